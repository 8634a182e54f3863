/*
 * Parcelable value that carries one video-share indication across the binder: its type, caller and
 * callee names and URIs, reason code and phrase, and session id. The parcel has no field tags, so
 * writeToParcel and readFromParcel must keep the same order and types, and any new field must be
 * added to both in step.
 */
package com.calmetix.imgtec.systemsdk.api.videoshare;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoShareIndStruct implements Parcelable{
	public int           ind_type;
	public String	    callee_display_name; 
	public String		callee_uri;
	public String 	    caller_display_name;
	public String 	    caller_uri; 
	public int         reason_code;
	public String      reason_phrase;
	public long		video_share_id;
	
	/**
	 * -1 for numbers and null for strings mark values the service has not filled.
	 */
	public VideoShareIndStruct() { 
		ind_type = -1;
		callee_display_name = null;
		callee_uri = null;
		caller_display_name = null;
		caller_uri = null;
		reason_code = -1;
		reason_phrase = null;
		video_share_id = -1;
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	public VideoShareIndStruct(Parcel in) {
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
		ind_type = in.readInt();
		callee_display_name = in.readString();
		callee_uri = in.readString();
		caller_display_name = in.readString();
		caller_uri = in.readString();
		reason_code = in.readInt();
		reason_phrase = in.readString();
		video_share_id = in.readLong();
	}

	/**
	 * Android finds this static CREATOR field by name when it unparcels the type.
	 */
	public static final Parcelable.Creator<VideoShareIndStruct> CREATOR = new Parcelable.Creator<VideoShareIndStruct>() {
		public VideoShareIndStruct createFromParcel(Parcel in) {
			return new VideoShareIndStruct(in);
		}

		public VideoShareIndStruct[] newArray(int size) {
			return new VideoShareIndStruct[size];
		}

	};

	/**
	 * The flags argument is ignored.
	 */
	public void writeToParcel(Parcel out, int arg1) {
		out.writeInt(ind_type);
		out.writeString(this.callee_display_name);
		out.writeString(this.callee_uri);
		out.writeString(this.caller_display_name);
		out.writeString(this.caller_uri);
		out.writeInt(this.reason_code);
		out.writeString(this.reason_phrase);
		out.writeLong(this.video_share_id);
	}
}
