/*
 * Carries a thumbnail's content type and file path across a Binder boundary as a Parcelable. The
 * Parcel constructor must read the fields in the order writeToParcel writes them: type first, then
 * file_path. Readers rebuild it through CREATOR, as FtReceivedStruct does with readParcelable.
 */
package com.calmetix.imgtec.systemsdk.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A thumbnail sent with a file or image: its content type and the path of its file.
 */
public class ThumbnailStruct implements Parcelable {
	public ContentTypeStruct type = null;
	public String file_path = null;

	public ThumbnailStruct() {
	}

	public ThumbnailStruct(Parcel in) {
		type = in.readParcelable(ContentTypeStruct.class.getClassLoader());
		file_path = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable also records the class name, so a null type arrives as null, and the
		// reader needs a class loader that can see ContentTypeStruct.
		dest.writeParcelable(type, 0);
		dest.writeString(file_path);
	}

	public static final Creator<ThumbnailStruct> CREATOR = new Creator<ThumbnailStruct>() {
		public ThumbnailStruct createFromParcel(Parcel in) {
			return new ThumbnailStruct(in);
		}

		public ThumbnailStruct[] newArray(int size) {
			return new ThumbnailStruct[size];
		}
	};
}
