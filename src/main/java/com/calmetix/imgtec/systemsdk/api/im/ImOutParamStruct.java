/*
 * Holds the result of a send as passed back over Binder: an int result, a long transaction id and
 * two string ids. The no-argument constructor sets ret and xact_id to -1 and both strings to null,
 * while the Parcel constructor fills every field through readFromParcel, in the order
 * writeToParcel emits them: int, long, string, string.
 */
package com.calmetix.imgtec.systemsdk.api.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable class to get parameter of IM message sent
 */
public class ImOutParamStruct implements Parcelable{
	public int ret;
	public long xact_id;
	public String msg_id;
	public String contribution_id;

	public ImOutParamStruct(){
		ret = -1;
		xact_id = -1;
		msg_id = null;
		contribution_id = null;
	}

	public ImOutParamStruct(Parcel in){
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in){
		ret = in.readInt();
		xact_id = in.readLong();
		msg_id = in.readString();
		contribution_id = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Changing this order or adding a field needs the same change in readFromParcel, or every
		// later field is misread.
		dest.writeInt(ret);
		dest.writeLong(xact_id);
		dest.writeString(msg_id);
		dest.writeString(contribution_id);
	}
	
	public static final Parcelable.Creator<ImOutParamStruct> CREATOR = new Parcelable.Creator<ImOutParamStruct>() {
		public ImOutParamStruct createFromParcel(Parcel in) {
			return new ImOutParamStruct(in); 
		}

		public ImOutParamStruct[] newArray(int size) {
			return new ImOutParamStruct[size];
		}
	};
}
