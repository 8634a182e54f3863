/*
 * Parcelable holder for an upload's file id, download URL and upload URL, so the three strings can
 * travel as one intent extra.
 */
package com.calmetix.imgtec.apps.im.uploadfile;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadFtGotUrl implements Parcelable {
	private String fileId;
	private String downloadUrl;
	private String uploadUrl;

	public UploadFtGotUrl(String fileId, String downloadUrl, String uploadUrl) {
		this.fileId = fileId;
		this.downloadUrl = downloadUrl;
		this.uploadUrl = uploadUrl;
	}

	@Override
	public int describeContents() {
		// Zero because the parcel holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor; swapping two writes
		// would silently put one value in another's field.
		dest.writeString(fileId);
		dest.writeString(downloadUrl);
		dest.writeString(uploadUrl);
	}

	/**
	 * Android finds this field by the name CREATOR and uses it to rebuild instances when a parcel
	 * is read.
	 */
	public static final Parcelable.Creator<UploadFtGotUrl> CREATOR = new Parcelable.Creator<UploadFtGotUrl>() {
		public UploadFtGotUrl createFromParcel(Parcel in) {
			return new UploadFtGotUrl(in);
		}

		public UploadFtGotUrl[] newArray(int size) {
			return new UploadFtGotUrl[size];
		}
	};

	protected UploadFtGotUrl(Parcel in) {
		fileId = in.readString();
		downloadUrl = in.readString();
		uploadUrl = in.readString();
	}

	public String getFileId() {
		return fileId;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
