package com.calmetix.imgtec.systemsdk.api.im;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * This class holds incoming IM2WayMessage attributes.
 */
public class ImConfInvStruct implements Parcelable{

	public static final Parcelable.Creator<ImConfInvStruct> CREATOR= new Parcelable.Creator<ImConfInvStruct>()
	{
		@Override
		public ImConfInvStruct createFromParcel(Parcel source) {
			return new ImConfInvStruct(source);
		}

		@Override
		public ImConfInvStruct[] newArray(int size) {
			return new ImConfInvStruct[size];
		}		
	};
	
	/**
	 * Success or fail
	 */
	public int status = -1;
	
	/**
	 * The AOR of conference.
	 */
	public String conf_aor = null;
	
	/**
	 * The AOR of originator of this chat
	 */
	public String rem_aor = null;
	
	/**
	 * The display name of originator for invite.
	 */
	public String rem_display_name = null;
	
	/**
	 * The display name of conference.
	 */
	public String conf_display_name = null;
	
	/**
	 * Subject of the IM-2-Way Chat
	 */
	public String subject = null;
	
	/**
	 * List of participants in this chat
	 */
	public String[] pcpts = null;
	
	/**
	 * Session ID of the chat session
	 */
	public long session_id = -1L;
	
	/**
	 * TX ID of the txn initiating this chat
	 */
	public long xct_id = -1L;
	
	/**
	 * Contribution ID of the chat.
	 */
	public String contribution_id = null;
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Moving or adding a field on
	 * only one side shifts every later value.
	 */
	private void readFromParcel(Parcel p){
		status = p.readInt();
		conf_aor = p.readString();
		rem_aor = p.readString();
		rem_display_name = p.readString();
		conf_display_name = p.readString();
		subject = p.readString();
		// createStringArray gives back null when a null array was written, so a null pcpts
		// survives the trip.
		pcpts = p.createStringArray();
		session_id = p.readLong();
		xct_id = p.readLong();
		contribution_id = p.readString();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(status);
		dest.writeString(conf_aor);
		dest.writeString(rem_aor);
		dest.writeString(rem_display_name);
		dest.writeString(conf_display_name);
		dest.writeString(subject);
		dest.writeStringArray(pcpts);
		dest.writeLong(session_id);
		dest.writeLong(xct_id);
		dest.writeString(contribution_id);
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Used by CREATOR. Every field is overwritten from the parcel, so the defaults above apply
	 * only to the no-arg constructor.
	 */
	public ImConfInvStruct(Parcel source)
	{readFromParcel(source);}
	
	public ImConfInvStruct() {}
}
