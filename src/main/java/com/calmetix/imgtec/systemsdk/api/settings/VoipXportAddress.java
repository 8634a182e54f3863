/*
 * Holds an address string and a long port and passes them through a Parcel as a string then a
 * long.
 */
package com.calmetix.imgtec.systemsdk.api.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class VoipXportAddress implements Parcelable {
	
	public static final Parcelable.Creator<VoipXportAddress> CREATOR = new Parcelable.Creator<VoipXportAddress>() {
		 public VoipXportAddress createFromParcel(Parcel in) {
		   return new VoipXportAddress(in);
		 }

		 public VoipXportAddress[] newArray(int size) {
		   return new VoipXportAddress[size];
		 }
	};
	
	/**
	 * Package-private with no setter and no no-argument constructor, so outside this package an
	 * instance gets its values from a Parcel.
	 */
	String ip_address; /**  IP Address */
	long portno; /**  Port Number */

	public VoipXportAddress(Parcel parcel) {
		readFromParcel(parcel);
	}
	
	private void readFromParcel(Parcel in){
		ip_address = in.readString();
		portno = in.readLong();
		
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ip_address);
		dest.writeLong(portno);
	}
}
