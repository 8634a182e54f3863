/*
 * Describes one codec by index, connection mode, media type and name, and moves it through a
 * Parcel as three ints followed by a string.
 */
package com.calmetix.imgtec.systemsdk.api.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class CodecInfoStruct implements Parcelable {
	
	public static final Parcelable.Creator<CodecInfoStruct> CREATOR = new Parcelable.Creator<CodecInfoStruct>() {
		 public CodecInfoStruct createFromParcel(Parcel in) {
		   return new CodecInfoStruct(in);
		 }

		 public CodecInfoStruct[] newArray(int size) {
		   return new CodecInfoStruct[size];
		 }
	};
	/** Codec Index */
	public int codecIndex;
	/** Connection Mode */
	public int codecConnectMode;  
	/** Media Type */
	public int codecMediaType;   
	/** Codec Name */
	public String codecName;  
	
	public CodecInfoStruct() {
		// Each int field holds -1 and the name stays null until a caller or a parcel fills them
		// in.
		codecIndex = -1;
		codecConnectMode = -1;
		codecMediaType = -1;
		codecName = null;
	}
	
	public CodecInfoStruct(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * Public, so an existing instance can be refilled; the read order must match writeToParcel.
	 */
	public void readFromParcel(Parcel in){
		codecIndex = in.readInt();
		codecConnectMode = in.readInt();
		codecMediaType = in.readInt();
		codecName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(codecIndex);	
		dest.writeInt(codecConnectMode);
		dest.writeInt(codecMediaType);
		dest.writeString(codecName);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}


}
