/*
 * Carries one incoming message from the service to a client: body text, source and destination
 * addresses with display names, session and transaction ids, an optional timestamp, a message id,
 * a subject and two byte flags. CREATOR calls the Parcel constructor, and readFromParcel consumes
 * the twelve values in the order writeToParcel writes them. Strings and the nested timestamp may
 * be null; the two ids default to -1 and the byte flags to 0.
 */
package com.calmetix.imgtec.systemsdk.api.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
* Parcelable class for data received from service
*/
public class ImReceivedStruct implements Parcelable{
	public String data;
	public String src_aor;
	public String src_aor_display_name;
	public String dest_aor;
	public String dest_aor_display_name;
	public long session_id;
	public long xct_id;
	public ImTimeStampStruct time_stamp;
	public byte disprep_req;
	public String msg_uid;
	public String subject;
	public byte storeFwd;

	public ImReceivedStruct() {
		data = null;
		src_aor = null;
		src_aor_display_name = null;
		dest_aor = null;
		dest_aor_display_name = null;
		session_id = -1;
		xct_id = -1;
		time_stamp = null;
		disprep_req = 0;
		msg_uid = null;
		subject = null;
		storeFwd = 0;
	}

	public ImReceivedStruct(Parcel in){
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in){
		data = in.readString();
		src_aor = in.readString();
		src_aor_display_name = in.readString();
		dest_aor = in.readString();
		dest_aor_display_name = in.readString();
		session_id = in.readLong();
		xct_id = in.readLong();
		// The nested timestamp sits between the ids and disprep_req, so both sides must keep it at
		// this position; the class loader of ImTimeStampStruct lets the Parcel find its CREATOR.
		time_stamp = in.readParcelable(ImTimeStampStruct.class.getClassLoader());
		disprep_req = in.readByte();
		msg_uid = in.readString();
		subject = in.readString();
		storeFwd = in.readByte();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(data);
		dest.writeString(src_aor);
		dest.writeString(src_aor_display_name);
		dest.writeString(dest_aor);
		dest.writeString(dest_aor_display_name);
		dest.writeLong(session_id);
		dest.writeLong(xct_id);
		dest.writeParcelable(time_stamp, 0);
		dest.writeByte(disprep_req);
		dest.writeString(msg_uid);
		dest.writeString(subject);
		dest.writeByte(storeFwd);
	}
	
	public static final Parcelable.Creator<ImReceivedStruct> CREATOR = new Parcelable.Creator<ImReceivedStruct>() {
		public ImReceivedStruct createFromParcel(Parcel in) {
			return new ImReceivedStruct(in); 
		}

		public ImReceivedStruct[] newArray(int size) {
			return new ImReceivedStruct[size];
		}
	};
}
