/*
 * Describes the parameters for opening an IM session: an optional first message and subject,
 * arrays of content types and wrapped content types, two report-request bytes and a contribution
 * id. The Parcel constructor calls readFromParcel, which reads values in writeToParcel's order,
 * and CREATOR exposes that constructor to the framework. Every reference field defaults to null
 * and both bytes to 0.
 */
package com.calmetix.imgtec.systemsdk.api.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable class for session parameter of an IM message
 */
public class ImSessionParamStruct implements Parcelable {
	public String first_msg;
	public String subject;
	public String[] cont_types;
	public String[] cont_wrap_types;
	public byte delreport_reqd;
	public byte dispreport_reqd;
	public String contribution_id;
	
	public ImSessionParamStruct() {
		first_msg = null;
		subject = null;
		cont_types = null;
		cont_wrap_types = null;
		delreport_reqd = 0;
		dispreport_reqd = 0;
		contribution_id = null;
	}

	public ImSessionParamStruct(Parcel in){
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in){
		first_msg = in.readString();
		subject = in.readString();
		// createStringArray returns null when writeStringArray was given null, and otherwise a new
		// array of the written length, so an empty array stays empty rather than becoming null.
		cont_types = in.createStringArray();
		cont_wrap_types = in.createStringArray();
		delreport_reqd = in.readByte();
		dispreport_reqd = in.readByte();
		contribution_id = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(first_msg);
		dest.writeString(subject);
		dest.writeStringArray(cont_types);
		dest.writeStringArray(cont_wrap_types);
		dest.writeByte(delreport_reqd);
		dest.writeByte(dispreport_reqd);
		dest.writeString(contribution_id);
	}
	
	public static final Parcelable.Creator<ImSessionParamStruct> CREATOR = new Parcelable.Creator<ImSessionParamStruct>() {
		public ImSessionParamStruct createFromParcel(Parcel in) {
			return new ImSessionParamStruct(in); 
		}

		public ImSessionParamStruct[] newArray(int size) {
			return new ImSessionParamStruct[size];
		}
	};
}
