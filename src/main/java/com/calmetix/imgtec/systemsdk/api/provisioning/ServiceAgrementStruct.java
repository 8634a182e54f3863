/*
 * Holds a service agreement prompt, a title, a message and two button bytes, and moves it through
 * a Parcel in one fixed order: title, message, accept byte, reject byte.
 */
package com.calmetix.imgtec.systemsdk.api.provisioning;

import android.os.Parcel;
import android.os.Parcelable;

/** STRUCT (title, user_message, button)  
 */
public class ServiceAgrementStruct implements Parcelable {
	public static final Parcelable.Creator<ServiceAgrementStruct> CREATOR = new Parcelable.Creator<ServiceAgrementStruct>() {
		 public ServiceAgrementStruct createFromParcel(Parcel in) {
		   return new ServiceAgrementStruct(in);
		 }

		 public ServiceAgrementStruct[] newArray(int size) {
		   return new ServiceAgrementStruct[size];
		 }
	};
	
	public String title; /** Display Title */
	public String message;  /** User Message to be displayed for Service Agreement */
	public byte accept_btn; /** Accept button */
	public byte reject_btn; /** Reject button */
	
	public ServiceAgrementStruct() {
		title = null;
		message = null;
		// Both button bytes stay 0 until a caller sets them or a parcel fills them in.
		accept_btn = 0;
		reject_btn = 0;
	}
	
	public ServiceAgrementStruct(Parcel parcel) {
		readFromParcel(parcel);
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes; reordering either side would shift every
	 * later field.
	 */
	private void readFromParcel(Parcel in){
		title = in.readString();
		message = in.readString();
		accept_btn = in.readByte();
		reject_btn = in.readByte();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(message);
		dest.writeByte(accept_btn);
		dest.writeByte(reject_btn);
		
	}

}
