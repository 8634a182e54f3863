/*
 * Carries an API call's integer result and transaction id across Android Parcel boundaries;
 * writeToParcel writes ret then xact_id, and the Parcel constructor reads them back in that same
 * order, so both must change together.
 */
package com.calmetix.imgtec.systemsdk.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class defines all DataTypes needed for Api output parameter.
 */
public class ApiOutParamStruct implements Parcelable {

	public int     ret;
	public long    xact_id;

	/**
	 * This function intializes some default values.
	 */
	public ApiOutParamStruct() {
		// Both fields start at -1 until a call result or a Parcel fills them.
		ret       = -1;
		xact_id   = -1L;
	}

	public ApiOutParamStruct(Parcel in) {
		readFromParcel(in);
	}

	public static final Creator<ApiOutParamStruct> CREATOR = new Creator<ApiOutParamStruct>() {
		public ApiOutParamStruct createFromParcel(Parcel in) {
			return new ApiOutParamStruct(in);
		}

		public ApiOutParamStruct[] newArray(int size) {
			return new ApiOutParamStruct[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	private void readFromParcel(Parcel in) {
		ret       = in.readInt();
		xact_id   = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ret);
		dest.writeLong(xact_id);
	}

}
