/*
 * Parcelable wrapper for a single int motion value that crosses a binder. It holds -1 when built
 * without a Parcel, and reading and writing handle that one int symmetrically.
 */
package com.calmetix.imgtec.systemsdk.api.icm;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceMotionIndication implements  Parcelable {
	
	public int deviceMotion;
	
	public static final Creator<DeviceMotionIndication> CREATOR = new Creator<DeviceMotionIndication>() {
		@Override
		public DeviceMotionIndication createFromParcel(Parcel source) {
			return new DeviceMotionIndication(source);
		}

		@Override
		public DeviceMotionIndication[] newArray(int size) {
			return new DeviceMotionIndication[size];
		}
	};

	protected DeviceMotionIndication(Parcel in) {
		this.deviceMotion=in.readInt();
	}

	/**
	 * -1 marks a motion value that was never filled in.
	 */
	public DeviceMotionIndication() {
		deviceMotion=-1;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(deviceMotion);
	}
}
