/*
 * Parcelable for one contact phone number. writeToParcel and the Parcel constructor handle the
 * fields in the order addrloctype, number, type.
 */
package com.calmetix.imgtec.systemsdk.api.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One telephone number of a contact, with its location type and number type.
 */
public class TeleInfoStruct implements Parcelable {
	public int addrloctype;
	public String number;
	public int type;

	public TeleInfoStruct() {
	}

	public TeleInfoStruct(Parcel in) {
		// This read order must match writeToParcel exactly. Swapping the two ints would silently
		// exchange their values.
		addrloctype = in.readInt();
		number = in.readString();
		type = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(addrloctype);
		dest.writeString(number);
		dest.writeInt(type);
	}

	public static final Creator<TeleInfoStruct> CREATOR = new Creator<TeleInfoStruct>() {
		public TeleInfoStruct createFromParcel(Parcel in) {
			return new TeleInfoStruct(in);
		}

		public TeleInfoStruct[] newArray(int size) {
			return new TeleInfoStruct[size];
		}
	};
}
