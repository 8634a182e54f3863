/*
 * Parcelable result holder returned over Binder. The Parcel constructor reads ret, aor and appId
 * in exactly the order writeToParcel writes them, so a new field has to go at the same position in
 * both.
 */
package com.calmetix.imgtec.systemsdk.api.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What registering an application or adding an account gives back: the result code, the AOR and
 * the application id.
 */
public class AorOutParam implements Parcelable {
	/**
	 * Holds -1 and appId holds 0 until the Parcel constructor overwrites them.
	 */
	public int ret = -1;
	public String aor = null;
	public long appId = 0;

	public AorOutParam() {
	}

	public AorOutParam(Parcel in) {
		ret = in.readInt();
		aor = in.readString();
		appId = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ret);
		dest.writeString(aor);
		dest.writeLong(appId);
	}

	public static final Creator<AorOutParam> CREATOR = new Creator<AorOutParam>() {
		public AorOutParam createFromParcel(Parcel in) {
			return new AorOutParam(in);
		}

		public AorOutParam[] newArray(int size) {
			return new AorOutParam[size];
		}
	};
}
