/*
 * Parcelable email address with an int location, sent inside ContactInfoStruct.email. The fields
 * are written and read as a string and then an int. Changing only one side would misalign every
 * later field of the enclosing parcel.
 */
package com.calmetix.imgtec.systemsdk.api.contacts;

import android.os.Parcel;
import android.os.Parcelable;

public class EmailInfoStruct implements Parcelable{

	public static final Parcelable.Creator<EmailInfoStruct> CREATOR = new Parcelable.Creator<EmailInfoStruct>() {
		public EmailInfoStruct createFromParcel(Parcel in) {
			return new EmailInfoStruct(in);
		}

		public EmailInfoStruct[] newArray(int size) {
			return new EmailInfoStruct[size];
		}
	};

	public String address;
	public int  location;

	public EmailInfoStruct() 
	{
		address = null;
		// A fresh instance has a null address and location -1, and both values survive the round
		// trip.
		location = -1;
	}

	public EmailInfoStruct(Parcel in) 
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
		out.writeString(address);
		out.writeInt(location);
	}

	private void readFromParcel(Parcel in) 
	{
		address = in.readString();
		location = in.readInt();
	}	
}
