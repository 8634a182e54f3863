/*
 * Carries a message-waiting summary across process boundaries as a Parcelable: the local address,
 * a subscription id, new, old and urgent message counts, and status, sender and class strings. A
 * Parcel stores values without names, so writeToParcel and readFromParcel must handle the fields
 * in exactly the same order. CREATOR is how Android rebuilds an instance from the incoming bytes.
 */
package com.calmetix.imgtec.systemsdk.api.call;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgWaitStruct implements Parcelable {

	public String 	localAorDisplayName = null;	/*Local aor displayname*/
	public String 	localAorUri = null;			/*Local aor uri*/
	public long 	subscriptionID = 0;			/*subscription id*/
	public int 		newMsgCount = 0;			/*New Msg count*/
	public int 		oldMsgCount = 0;			/*Old Msg count*/
	public int 		urgentNewMsgCount = 0;		/*Urgent Msg count*/
	public int 		urgentOldMsgCount = 0;		/*Old Urgent Msg count*/
	public String 	msgStatus = null;			/*Msg Status*/
	public String 	accountUri = null;			/*Msg Sender URI*/
	public String 	msgClass = null;			/*Msg Class*/
	
	public static final Parcelable.Creator<MsgWaitStruct> CREATOR 
	= new Parcelable.Creator<MsgWaitStruct>() {
		
		@Override
		public MsgWaitStruct createFromParcel(Parcel source) 
		{
			return new MsgWaitStruct(source);
		}
		
		@Override
		public MsgWaitStruct[] newArray(int size) 
		{
			return new MsgWaitStruct[size];
		}
	};

	/**
	 * Sets every field to the same defaults the field initialisers already give, so a fresh
	 * instance reports zero counts and null strings.
	 */
	public MsgWaitStruct()
	{
		localAorDisplayName = null;
		localAorUri = null;
		subscriptionID = 0;
		newMsgCount = 0;							
		oldMsgCount = 0;			
		urgentNewMsgCount = 0;
		urgentOldMsgCount = 0;
		msgStatus = null;
		accountUri = null;
		msgClass = null;	
	}
	
	public MsgWaitStruct(Parcel source)
	{
		readFromParcel(source);
	}

	/**
	 * Reads in a fixed order: two strings, one long, four ints, then three strings. A new field
	 * must be inserted at the same position here and in writeToParcel, or every later field is
	 * read from the wrong bytes.
	 */
	void readFromParcel(Parcel source)
	{
		localAorDisplayName = source.readString();
		localAorUri 		= source.readString();
		subscriptionID		= source.readLong();
		newMsgCount 		= source.readInt();								
		oldMsgCount 		= source.readInt();					
		urgentNewMsgCount	= source.readInt();					
		urgentOldMsgCount	= source.readInt();					
		msgStatus 			= source.readString();
		accountUri 			= source.readString();
		msgClass 			= source.readString();	

	}
	
	@Override
	public int describeContents() 
	{
		// Zero because no field holds a file descriptor.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// Null strings are written as null and come back as null from readString, so every String
		// field may be null on arrival.
		dest.writeString(localAorDisplayName);
		dest.writeString(localAorUri);
		dest.writeLong(subscriptionID);
		dest.writeInt(newMsgCount);								
		dest.writeInt(oldMsgCount);					
		dest.writeInt(urgentNewMsgCount);					
		dest.writeInt(urgentOldMsgCount);					
		dest.writeString(msgStatus);
		dest.writeString(accountUri);
		dest.writeString(msgClass);

	}
	
}
