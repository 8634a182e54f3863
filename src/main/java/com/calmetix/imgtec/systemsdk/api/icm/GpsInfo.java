/*
 * Parcelable set of three doubles, longitute, latitude and altitude, that crosses a binder.
 * Objects are only created from a Parcel, which is read in the same order that writeToParcel
 * writes.
 */
package com.calmetix.imgtec.systemsdk.api.icm;

import android.os.Parcel;
import android.os.Parcelable;

public class GpsInfo implements Parcelable {
	public double longitute;
	public double latitude;
	public double altitude;

	public static final Creator<GpsInfo> CREATOR = new Creator<GpsInfo>() {
		@Override
		public GpsInfo createFromParcel(Parcel source) {
			return new GpsInfo(source);
		}

		@Override
		public GpsInfo[] newArray(int size) {
			return new GpsInfo[size];
		}
	};

	/**
	 * The read order longitute, latitude, altitude must match writeToParcel, or the coordinates
	 * swap places.
	 */
	public GpsInfo(Parcel source) {
		longitute = source.readDouble();
		latitude = source.readDouble();
		altitude = source.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(longitute);
		dest.writeDouble(latitude);
		dest.writeDouble(altitude);
	}

}
