/*
 * Parcelable set of media settings for starting or accepting a share: codec, local and remote
 * Surface targets, and a record flag. It is written and read in the order codec, flag, local
 * surface, remote surface, and both methods must keep that order.
 */
package com.calmetix.imgtec.systemsdk.api.videoshare;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Surface;

public class VideoShareParamsStruct implements Parcelable{
	public int codec;
	public Surface local_dispinfo;
	public Surface rmt_dispinfo;
	public byte record_flag;
	
	/**
	 * A codec of -1 means unset; record_flag 0 means no recording requested.
	 */
	public VideoShareParamsStruct() {
		codec = -1;
		record_flag = 0;
		local_dispinfo = null;
		rmt_dispinfo = null;
	}

	public int describeContents() {
		return 0;
	}

	public VideoShareParamsStruct(Parcel in) {
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
		codec = in.readInt();
		record_flag = in.readByte();
		// Surface's class loader is needed to rebuild the Surface objects; a null surface written
		// by writeParcelable comes back as null.
		local_dispinfo = in.readParcelable(Surface.class.getClassLoader());
		rmt_dispinfo = in.readParcelable(Surface.class.getClassLoader());	
	}

	public static final Creator<VideoShareParamsStruct> CREATOR = new Creator<VideoShareParamsStruct>() {
		public VideoShareParamsStruct createFromParcel(Parcel in) {
			return new VideoShareParamsStruct(in);
		}

		public VideoShareParamsStruct[] newArray(int size) {
			return new VideoShareParamsStruct[size];
		}
	};

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(codec);
		out.writeByte(record_flag);
		out.writeParcelable(local_dispinfo, 0);
		out.writeParcelable(rmt_dispinfo, 0);
	}
}
