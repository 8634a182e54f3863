/*
 * Holds the four strings that describe one file to upload (item URI, file id, local path and
 * content type) so they can be passed through an Android Parcel. The parcel constructor and
 * writeToParcel must handle the fields in the same order, so any new field has to be added to both
 * at the same position.
 */
package com.calmetix.imgtec.apps.im.uploadfile;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadFtStruct implements Parcelable, Cloneable {

	private String itemUri = null;

	private String fileId = null;

	private String localFilePath = null;

	private String contentType = null;

	/**
	 * Reads the strings back in the order writeToParcel wrote them; a null field comes back as
	 * null.
	 */
	protected UploadFtStruct(Parcel in) {
		itemUri = in.readString();
		fileId = in.readString();
		localFilePath = in.readString();
		contentType = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances, or arrays of them, from a
	 * Parcel.
	 */
	public static final Creator<UploadFtStruct> CREATOR = new Creator<UploadFtStruct>() {
		@Override
		public UploadFtStruct createFromParcel(Parcel in) {
			return new UploadFtStruct(in);
		}

		@Override
		public UploadFtStruct[] newArray(int size) {
			return new UploadFtStruct[size];
		}
	};

	public UploadFtStruct(String itemUri, String fileId,
			String localFilePath, String contentType) {
		super();
		this.itemUri = itemUri;
		this.fileId = fileId;
		this.localFilePath = localFilePath;
		this.contentType = contentType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(itemUri);
		dest.writeString(fileId);
		dest.writeString(localFilePath);
		dest.writeString(contentType);
	}

	public String getItemUri() {
		return itemUri;
	}

	public String getFileId() {
		return fileId;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * Object.clone makes a shallow copy, so the copy shares the same immutable String fields.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
