/*
 * Parcelable contact record passed across Binder, for example in the list given to
 * IContactEventListener.onContactsChanged. It holds groups, person presence, notes, presence
 * tuples, URI, display name, type, and arrays of phone and email entries. writeToParcel writes the
 * nine fields in a fixed order and readFromParcel reads them back in exactly that order, so the
 * two methods must change together. Arrays of Parcelables come back as Parcelable[] and are copied
 * element by element into typed arrays.
 */
package com.calmetix.imgtec.systemsdk.api.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.calmetix.imgtec.systemsdk.api.presence.PersonInfo;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceTupleStruct;

public class ContactInfoStruct implements Parcelable{


	public static final Parcelable.Creator<ContactInfoStruct> CREATOR = new Parcelable.Creator<ContactInfoStruct>() {
		public ContactInfoStruct createFromParcel(Parcel in) {
			return new ContactInfoStruct(in);
		}

		public ContactInfoStruct[] newArray(int size) {
			return new ContactInfoStruct[size];
		}
	};

	public ContactGroupInfoStruct[] groupName;
	public PersonInfo presenceInfo;
	public String[] presNotes;
	public PresenceTupleStruct[] tupleList;
	public String uri;
	public String displayname;
	public int contacttype;
	public TeleInfoStruct[] tele;
	public EmailInfoStruct[] email;

	/**
	 * Every reference field starts null and contacttype starts at -1.
	 */
	public ContactInfoStruct() 
	{
		groupName = null;
		presenceInfo = null;
		presNotes = null;
		tupleList = null;
		uri = null;
		displayname = null;
		contacttype = -1;
		tele = null;
		email = null;
	}

	/**
	 * Used by CREATOR. Any array the sender wrote as null stays null here.
	 */
	public ContactInfoStruct(Parcel in) 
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
		// Runs for every contact written, so a list of N contacts logs N lines.
		Log.d("ContactInfoStruct", "Write to Parcel");
		out.writeParcelableArray(groupName, 0);
		out.writeParcelable(presenceInfo, 0);
		out.writeStringArray(presNotes);
		out.writeParcelableArray(tupleList, 0);
		out.writeString(uri);
		out.writeString(displayname);
		out.writeInt(contacttype);
		out.writeParcelableArray(tele, 0);
		out.writeParcelableArray(email, 0);
	}

	void readFromParcel(Parcel in) 
	{
		Log.d("ContactInfoStruct", "Read from Parcel");
		// The element class's loader lets Parcel find each element's CREATOR. A null array reads
		// back as null and leaves groupName unset.
		Parcelable[] temp = in.readParcelableArray(ContactGroupInfoStruct.class.getClassLoader());
		if(temp != null)
		{
			ContactGroupInfoStruct[] vals = new ContactGroupInfoStruct[temp.length];
			int i = 0;
			while(i < temp.length)
			{
				// Throws ClassCastException if a different Parcelable type sits at this position
				// of the parcel.
				ContactGroupInfoStruct temp_zstring = (ContactGroupInfoStruct)temp[i];
				vals[i] = temp_zstring;
				i++;
			}
			groupName = vals;
		}		
		presenceInfo = in.readParcelable(PersonInfo.class.getClassLoader());
		// Pairs with writeStringArray and returns null when a null array was written.
		presNotes = in.createStringArray();
		temp = in.readParcelableArray(PresenceTupleStruct.class.getClassLoader());
		if(temp != null)
		{
			PresenceTupleStruct[] vals = new PresenceTupleStruct[temp.length];
			int i = 0;
			while(i < temp.length)
			{
				PresenceTupleStruct temp_zstring = (PresenceTupleStruct)temp[i];
				vals[i] = temp_zstring;
				i++;
			}
			tupleList = vals;
		}
		uri = in.readString();
		displayname = in.readString();
		// Read between the two strings and the tele array to mirror the write order. A value of -1
		// from the no-arg constructor survives the round trip.
		contacttype = in.readInt();
		temp = in.readParcelableArray(TeleInfoStruct.class.getClassLoader());
		if(temp != null)
		{
			TeleInfoStruct[] vals = new TeleInfoStruct[temp.length];
			int i = 0;
			while(i < temp.length)
			{
				TeleInfoStruct temp_zstring = (TeleInfoStruct)temp[i];
				vals[i] = temp_zstring;
				i++;
			}
			tele = vals;
		}
		// Read last because it is written last. Any field added at the end of writeToParcel must
		// also be read here.
		temp = in.readParcelableArray(EmailInfoStruct.class.getClassLoader());
		if(temp != null)
		{
			EmailInfoStruct[] vals = new EmailInfoStruct[temp.length];
			int i = 0;
			while(i < temp.length)
			{
				EmailInfoStruct temp_zstring = (EmailInfoStruct)temp[i];
				vals[i] = temp_zstring;
				i++;
			}
			email = vals;
		}
	}
}
