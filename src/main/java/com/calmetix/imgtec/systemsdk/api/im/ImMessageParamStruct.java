/*
 * Carries per-message settings (a content type, two report-request bytes and an optional
 * timestamp) across a Binder call as a Parcel. writeToParcel and readFromParcel must visit the
 * same fields in the same order, because a Parcel holds no field names. The nested
 * ImTimeStampStruct is written with its class name so that its CREATOR can be found on read.
 */
package com.calmetix.imgtec.systemsdk.api.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable class for sending attribute of IM message to service
 */
public class ImMessageParamStruct implements Parcelable{
	public String cont_type;
	public byte delreport_req;
	public byte dispreport_req;
	public ImTimeStampStruct timestamp;

	public ImMessageParamStruct() {
		cont_type = null;
		delreport_req = 0;
		dispreport_req = 0;
	}

	public ImMessageParamStruct(Parcel in){
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in){
		cont_type = in.readString();
		delreport_req = in.readByte();
		dispreport_req = in.readByte();
		// The timestamp class's loader resolves the nested type; a null timestamp written by
		// writeParcelable reads back as null.
		timestamp = in.readParcelable(ImTimeStampStruct.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cont_type);
		dest.writeByte(delreport_req);
		dest.writeByte(dispreport_req);
		dest.writeParcelable(timestamp, 0);
	}
	
	public static final Parcelable.Creator<ImMessageParamStruct> CREATOR = new Parcelable.Creator<ImMessageParamStruct>() {
		public ImMessageParamStruct createFromParcel(Parcel in) {
			return new ImMessageParamStruct(in); 
		}

		public ImMessageParamStruct[] newArray(int size) {
			return new ImMessageParamStruct[size];
		}
	};
}
