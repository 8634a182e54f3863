/*
 * Carries the client and terminal details sent with IImgRacProvisioning.provisioningStart, a float
 * version plus eight strings, across Binder as a Parcelable. Proxy writes it with writeToParcel
 * after a non-null flag, and Stub rebuilds it through CREATOR and the Parcel constructor.
 */
package com.calmetix.imgtec.systemsdk.api.provisioning;

import android.os.Parcel;
import android.os.Parcelable;

public class ProvisionParamsStruct implements Parcelable {
	public float version;
	public String config_servuri ;
	public String imei;
	public String rcs_version;
	public String client_vendor;
	public String client_version;
	public String terminal_vendor;
	public String terminal_model;
	public String terminal_sw_version;

	public static final Parcelable.Creator<ProvisionParamsStruct> CREATOR
			= new Parcelable.Creator<ProvisionParamsStruct>() {
				public ProvisionParamsStruct createFromParcel(Parcel in) {
					return new ProvisionParamsStruct(in);
				}

				public ProvisionParamsStruct[] newArray(int size) {
					return new ProvisionParamsStruct[size];
				}
			};

	public ProvisionParamsStruct() {
		// -1.0f marks the version as unset; all strings start null, which Parcel writes and reads
		// back as null.
		version = -1.0f;
		config_servuri = null;
		imei = null;
		rcs_version = null;
		client_vendor = null;
		client_version = null;
		terminal_vendor = null;
		terminal_model = null;
		terminal_sw_version = null;
	}

	public ProvisionParamsStruct(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Read order must mirror writeToParcel exactly, the float first and then the eight strings, or
	 * every field after a mismatch gets the wrong value.
	 */
	private void readFromParcel(Parcel in) {
		version = in.readFloat();
		config_servuri = in.readString();
		imei = in.readString();
		rcs_version = in.readString();
		client_vendor = in.readString();
		client_version = in.readString();
		terminal_vendor = in.readString();
		terminal_model = in.readString();
		terminal_sw_version = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(version);
		dest.writeString(config_servuri);
		dest.writeString(imei);
		dest.writeString(rcs_version);
		dest.writeString(client_vendor);
		dest.writeString(client_version);
		dest.writeString(terminal_vendor);
		dest.writeString(terminal_model);
		dest.writeString(terminal_sw_version);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
