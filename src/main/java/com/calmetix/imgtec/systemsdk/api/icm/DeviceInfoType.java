/*
 * Parcelable pair of int codes, indType and deviceTypeInfo, that crosses a binder. Reading and
 * writing use the same field order, and the no-argument constructor marks both fields unset with
 * -1.
 */
package com.calmetix.imgtec.systemsdk.api.icm;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfoType implements  Parcelable {
	
	public int indType;
	public int deviceTypeInfo;

	public static final Creator<DeviceInfoType> CREATOR = new Creator<DeviceInfoType>() {
		@Override
		public DeviceInfoType createFromParcel(Parcel source) {
			return new DeviceInfoType(source);
		}

		@Override
		public DeviceInfoType[] newArray(int size) {
			return new DeviceInfoType[size];
		}
	};

	protected DeviceInfoType(Parcel in) {
		this.indType=in.readInt();
		this.deviceTypeInfo=in.readInt();
	}

	/**
	 * -1 in both fields marks an object whose values were never filled in.
	 */
	public DeviceInfoType() {
		indType=-1;
		deviceTypeInfo=-1;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(indType);
			dest.writeInt(deviceTypeInfo);
	}
}
