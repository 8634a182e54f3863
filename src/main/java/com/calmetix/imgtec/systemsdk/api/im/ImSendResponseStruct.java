/*
 * Carries the service's response to a send: destination address, reason phrase, response code,
 * session and transaction ids, and an int imType. Its parcel layout is fixed by what
 * readFromParcel and writeToParcel agree on, not by the order the fields are declared in.
 */
package com.calmetix.imgtec.systemsdk.api.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable class to get response of sending message
 */
public class  ImSendResponseStruct implements Parcelable{
	public String dest_aor;
	public String reason_phrase;
	public int response_code;
	public int imType;
	public long session_id;
	public long xct_id;
	
	public ImSendResponseStruct() {
		dest_aor = null;
		reason_phrase = null;
		response_code = -1;
		session_id = -1;
		xct_id = -1;
		imType = -1;
	}
	
	public ImSendResponseStruct(Parcel in){
		readFromParcel(in);
	}
	
	private void readFromParcel(Parcel in){
		dest_aor = in.readString();
		reason_phrase = in.readString();
		response_code = in.readInt();
		// imType is declared before the ids but is read last, after xct_id, matching its write at
		// the end of writeToParcel; reordering only one side would misalign every value after it.
		session_id = in.readLong();
		xct_id = in.readLong();
		imType = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(dest_aor);
		dest.writeString(reason_phrase);
		dest.writeInt(response_code);
		dest.writeLong(session_id);
		dest.writeLong(xct_id);
		dest.writeInt(imType);
	}
	
	public static final Parcelable.Creator<ImSendResponseStruct> CREATOR = new Parcelable.Creator<ImSendResponseStruct>() {
		public ImSendResponseStruct createFromParcel(Parcel in) {
			return new ImSendResponseStruct(in); 
		}

		public ImSendResponseStruct[] newArray(int size) {
			return new ImSendResponseStruct[size];
		}
	};
}
