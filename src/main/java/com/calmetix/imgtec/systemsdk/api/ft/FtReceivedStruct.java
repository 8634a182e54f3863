/*
 * Parcelable for one incoming file offer, placed by FtEventListener in msg.obj for the incoming
 * event. readFromParcel and writeToParcel walk the fields in one fixed order that differs from the
 * declaration order, with the two nested parcelables last.
 */
package com.calmetix.imgtec.systemsdk.api.ft;

import android.os.Parcel;
import android.os.Parcelable;

import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;

/**
 * An incoming file offer: both parties, the file name, size and type, the session and thumbnail.
 */
public class FtReceivedStruct implements Parcelable {

	/**
	 * Every field defaults to null or 0, so a struct built with the no-argument constructor writes
	 * null strings and null parcelables.
	 */
	public String local_aor_uri = null;
	public String local_aor_displayname = null;
	public String remote_aor_uri = null;
	public String remote_aor_displayname = null;
	public String name = null;
	public int size = 0;
	public long session_id = 0;
	public ContentTypeStruct type = null;
	public ThumbnailStruct thumbnail = null;

	public FtReceivedStruct() {
	}

	public FtReceivedStruct(Parcel p) {
		readFromParcel(p);
	}

	private void readFromParcel(Parcel p) {
		// For each party the display name is read before the URI, matching writeToParcel. Swapping
		// either pair would silently exchange the values.
		local_aor_displayname = p.readString();
		local_aor_uri = p.readString();
		name = p.readString();
		remote_aor_displayname = p.readString();
		remote_aor_uri = p.readString();
		size = p.readInt();
		session_id = p.readLong();
		// Each nested parcelable is read with its own class's loader, which readParcelable needs
		// to resolve the class name written with it.
		type = p.readParcelable(ContentTypeStruct.class.getClassLoader());
		thumbnail = p.readParcelable(ThumbnailStruct.class.getClassLoader());

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flag) {
		p.writeString(local_aor_displayname);
		p.writeString(local_aor_uri);
		p.writeString(name);
		p.writeString(remote_aor_displayname);
		p.writeString(remote_aor_uri);
		p.writeInt(size);
		p.writeLong(session_id);
		p.writeParcelable(type, 0);
		p.writeParcelable(thumbnail, 0);
	}

	public static final Parcelable.Creator<FtReceivedStruct> CREATOR = new Parcelable.Creator<FtReceivedStruct>() {
		public FtReceivedStruct createFromParcel(Parcel in) {
			return new FtReceivedStruct(in);
		}

		public FtReceivedStruct[] newArray(int size) {
			return new FtReceivedStruct[size];
		}
	};

}
