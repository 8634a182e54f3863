/*
 * Holds a timestamp as eight int fields, tm_hour through tm_year, and moves them across Binder.
 * The other message classes embed it with writeParcelable and read it back through this class's
 * CREATOR. Each field starts at -1 in the no-argument constructor, and values are copied as given,
 * with no range check or conversion.
 */
package com.calmetix.imgtec.systemsdk.api.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable class of time stamp
 */

public class ImTimeStampStruct implements Parcelable{
	
	public int tm_hour;
	public int tm_mday;
	public int tm_min;
	public int tm_mon;
	public int tm_msec;
	public int tm_sec;
	public int tm_wday;
	public int tm_year;

	public ImTimeStampStruct() {
		tm_hour = -1;
		tm_mday = -1;
		tm_min = -1;
		tm_mon = -1;
		tm_msec = -1;
		tm_sec = -1;
		tm_wday = -1;
		tm_year = -1;
	}

	public ImTimeStampStruct(Parcel in){
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in){
		tm_hour = in.readInt();
		tm_mday = in.readInt();
		tm_min = in.readInt();
		tm_mon = in.readInt();
		tm_msec = in.readInt();
		tm_sec = in.readInt();
		tm_wday = in.readInt();
		tm_year = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The eight ints are written in declaration order, which readFromParcel reproduces;
		// inserting a field means updating both methods at the same position.
		dest.writeInt(tm_hour);
		dest.writeInt(tm_mday);
		dest.writeInt(tm_min);
		dest.writeInt(tm_mon);
		dest.writeInt(tm_msec);
		dest.writeInt(tm_sec);
		dest.writeInt(tm_wday);
		dest.writeInt(tm_year);
	}
	
	public static final Parcelable.Creator<ImTimeStampStruct> CREATOR = new Parcelable.Creator<ImTimeStampStruct>() {
		public ImTimeStampStruct createFromParcel(Parcel in) {
			return new ImTimeStampStruct(in); 
		}

		public ImTimeStampStruct[] newArray(int size) {
			return new ImTimeStampStruct[size];
		}
	};
}
