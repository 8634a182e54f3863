/*
 * Parcelable pair of a group type and a URI, carried in ContactInfoStruct.groupName across Binder.
 * writeToParcel writes the int and then the string, and readFromParcel must read them in that same
 * order or both fields come back shifted.
 */
package com.calmetix.imgtec.systemsdk.api.contacts;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactGroupInfoStruct implements Parcelable{


	public static final Parcelable.Creator<ContactGroupInfoStruct> CREATOR = new Parcelable.Creator<ContactGroupInfoStruct>() {
		public ContactGroupInfoStruct createFromParcel(Parcel in) {
			return new ContactGroupInfoStruct(in);
		}

		public ContactGroupInfoStruct[] newArray(int size) {
			return new ContactGroupInfoStruct[size];
		}
	};

	public int groupType;
	public String uri;

	public ContactGroupInfoStruct() 
	{
		// A fresh instance has type 0 and a null uri, and Parcel string methods carry a null uri
		// through as null.
		groupType = 0;
		uri = null;
	}

	public ContactGroupInfoStruct(Parcel in) 
	{
		readFromParcel(in);
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(groupType);
		out.writeString(uri);
	}

	private void readFromParcel(Parcel in) 
	{
		groupType = in.readInt();
		uri = in.readString();
	}
}
