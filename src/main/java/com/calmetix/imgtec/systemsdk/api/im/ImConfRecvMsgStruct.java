package com.calmetix.imgtec.systemsdk.api.im;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * This class holds Parcellable properties of incoming conference Message 
 */
public class ImConfRecvMsgStruct implements Parcelable{

	public static final Parcelable.Creator<ImConfRecvMsgStruct> CREATOR= new Parcelable.Creator<ImConfRecvMsgStruct>()
	{
		@Override
		public ImConfRecvMsgStruct createFromParcel(Parcel source) {
			return new ImConfRecvMsgStruct(source);
		}

		@Override
		public ImConfRecvMsgStruct[] newArray(int size) {
			return new ImConfRecvMsgStruct[size];
		}		
	};
	
	
	/**
	 * Source AOR of the message.
	 */
	public String src_aor = null;
	
	/**
	 * The message data.
	 */
	public String data = null;
	
	/**
	 * Session ID of the chat session
	 */
	public long session_id = -1L;
	
	/**
	 * TX ID of the txn initiating this chat
	 */
	public long xct_id = -1L;
	
	/**
	 * Message UID of the message.
	 */
	public String msg_uid = null;
	
	/**
	 * Defines whether a displayed report is required.
	 * 1 for true and 0 for false
	 */
	public byte disprep_reqd = 0;
	
	/**
	 * Field order mirrors writeToParcel, and any change must be made in both methods. Used by the
	 * parcel constructor, which replaces every default above.
	 */
	private void readFromParcel(Parcel p){
		src_aor = p.readString();
		data = p.readString();
		session_id = p.readLong();
		xct_id = p.readLong();
		msg_uid = p.readString();
		// Sent as a single byte. The value is taken as written, so nothing here restricts it to 1
		// or 0.
		disprep_reqd = p.readByte();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(src_aor);
		dest.writeString(data);
		dest.writeLong(session_id);
		dest.writeLong(xct_id);
		dest.writeString(msg_uid);
		dest.writeByte(disprep_reqd);
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
	public ImConfRecvMsgStruct(Parcel source)
	{readFromParcel(source);}
	
	public ImConfRecvMsgStruct() {}
	
}
