/*
 * Parcelable description of an incoming transfer, carrying the addresses of both parties and
 * details of the item. writeToParcel and readFromParcel handle the fields in one fixed order that
 * differs from their declaration order. CREATOR rebuilds instances through the Parcel constructor,
 * which in turn calls readFromParcel.
 */
package com.calmetix.imgtec.systemsdk.api.is;

import android.os.Parcel;
import android.os.Parcelable;

import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;

public class IsReceivedStruct implements Parcelable {

	public String local_aor_uri = null;
	public String local_aor_displayname = null;
	public String remote_aor_uri = null;
	public String remote_aor_displayname = null;
	public String name = null;
	public int size = 0;
	public long session_id = 0;
	public ContentTypeStruct type = null;
	public ThumbnailStruct thumbnail = null;

	public IsReceivedStruct() {
	}

	public IsReceivedStruct(Parcel p) {
		readFromParcel(p);
	}

	/**
	 * Reads must match writeToParcel slot for slot. If one side changes without the other, each
	 * later value lands in the wrong field.
	 */
	private void readFromParcel(Parcel p) {
		local_aor_displayname = p.readString();
		local_aor_uri = p.readString();
		name = p.readString();
		remote_aor_displayname = p.readString();
		remote_aor_uri = p.readString();
		size = p.readInt();
		session_id = p.readLong();
		// Each nested object is read with its own class's loader. writeParcelable writes a marker
		// for null, so a null type or thumbnail comes back as null.
		type = p.readParcelable(ContentTypeStruct.class.getClassLoader());
		thumbnail = p.readParcelable(ThumbnailStruct.class.getClassLoader());

	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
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

	/**
	 * Parcelable requires this for unmarshalling. newArray only allocates, so its elements start
	 * as null.
	 */
	public static final Parcelable.Creator<IsReceivedStruct> CREATOR = new Parcelable.Creator<IsReceivedStruct>() {
		public IsReceivedStruct createFromParcel(Parcel in) {
			return new IsReceivedStruct(in);
		}

		public IsReceivedStruct[] newArray(int size) {
			return new IsReceivedStruct[size];
		}
	};

}
