/*
 * Reports the state of a message exchange from the service: content type, destination and source
 * addresses, a lastactive timestamp, refresh time, status code, and session and transaction ids.
 * Objects come back through CREATOR and the Parcel constructor, and readFromParcel reads the eight
 * values in the order writeToParcel writes them. The no-argument constructor leaves the strings
 * and lastactive null and sets the int and long values to -1.
 */
package com.calmetix.imgtec.systemsdk.api.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable class to get status of sending message
 */
public class ImSendReceivedStatusStruct implements Parcelable{
	public String cont_type;
	public String dest_aor;
	public ImTimeStampStruct lastactive;
	public int refreshtime;
	public String src_aor;
	public int status;
	public long session_id;
	public long xct_id;

	public ImSendReceivedStatusStruct() {
		cont_type = null;
		dest_aor = null;
		lastactive = null;
		refreshtime = -1;
		src_aor = null;
		status = -1;
		session_id = -1;
		xct_id = -1;
	}

	public ImSendReceivedStatusStruct(Parcel in){
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in){
		cont_type = in.readString();
		dest_aor = in.readString();
		// lastactive may be null; writeParcelable records that and readParcelable returns null
		// here.
		lastactive = in.readParcelable(ImTimeStampStruct.class.getClassLoader());
		refreshtime = in.readInt();
		src_aor = in.readString();
		status = in.readInt();
		session_id = in.readLong();
		xct_id = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cont_type);
		dest.writeString(dest_aor);
		dest.writeParcelable(lastactive, 0);
		dest.writeInt(refreshtime);
		dest.writeString(src_aor);
		dest.writeInt(status);
		dest.writeLong(session_id);
		dest.writeLong(xct_id);
	}
	
	public static final Parcelable.Creator<ImSendReceivedStatusStruct> CREATOR = new Parcelable.Creator<ImSendReceivedStatusStruct>() {
		public ImSendReceivedStatusStruct createFromParcel(Parcel in) {
			return new ImSendReceivedStatusStruct(in); 
		}

		public ImSendReceivedStatusStruct[] newArray(int size) {
			return new ImSendReceivedStatusStruct[size];
		}
	};
}
