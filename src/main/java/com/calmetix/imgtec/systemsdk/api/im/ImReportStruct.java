/*
 * Carries a received report: a message id string, an optional timestamp, an int type and session
 * and transaction ids. readFromParcel and writeToParcel share a fixed layout of string, nested
 * parcelable, int, long, long, and a change to one side must be mirrored on the other. The
 * no-argument constructor sets the references to null and the numbers to -1.
 */
package com.calmetix.imgtec.systemsdk.api.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable class to get received report data
 */
public class ImReportStruct implements Parcelable{
	public String msg_uid_p;
	public ImTimeStampStruct timestamp;
	public int type;
	public long session_id;
	public long xact_id;

	public ImReportStruct() {
		msg_uid_p = null;
		timestamp = null;
		type = -1;
		session_id = -1;
		xact_id = -1;
	}

	public ImReportStruct(Parcel in){
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in){
		msg_uid_p = in.readString();
		timestamp = in.readParcelable(ImTimeStampStruct.class.getClassLoader());
		type = in.readInt();
		session_id = in.readLong();
		xact_id = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msg_uid_p);
		// The nested object is written with flags 0 rather than the flags passed to this method; a
		// null timestamp is recorded as null and read back as null.
		dest.writeParcelable(timestamp, 0);
		dest.writeInt(type);
		dest.writeLong(session_id);
		dest.writeLong(xact_id);
	}
	
	public static final Parcelable.Creator<ImReportStruct> CREATOR = new Parcelable.Creator<ImReportStruct>() {
		public ImReportStruct createFromParcel(Parcel in) {
			return new ImReportStruct(in); 
		}

		public ImReportStruct[] newArray(int size) {
			return new ImReportStruct[size];
		}
	};
}
