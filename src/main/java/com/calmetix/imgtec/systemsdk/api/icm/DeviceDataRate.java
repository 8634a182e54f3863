/*
 * Parcelable record of an adapter name with its down and upload speeds, so it can cross a binder.
 * It can only be built from a Parcel, and it reads its fields in the same order that writeToParcel
 * writes them.
 */
package com.calmetix.imgtec.systemsdk.api.icm;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceDataRate implements Parcelable {
	public String adptName;
	public int downSpeed;
	public int uploadSpeed;

	public static final Creator<DeviceDataRate> CREATOR = new Creator<DeviceDataRate>() {
		@Override
		public DeviceDataRate createFromParcel(Parcel source) {
			return new DeviceDataRate(source);
		}

		@Override
		public DeviceDataRate[] newArray(int size) {
			return new DeviceDataRate[size];
		}
	};

	/**
	 * Reads the string first, then downSpeed, then uploadSpeed; changing this order without
	 * changing writeToParcel corrupts the values.
	 */
	public DeviceDataRate(Parcel source) {
		adptName = source.readString();
		downSpeed = source.readInt();
		uploadSpeed = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(adptName);
		dest.writeInt(downSpeed);
		dest.writeInt(uploadSpeed);
	}
}
