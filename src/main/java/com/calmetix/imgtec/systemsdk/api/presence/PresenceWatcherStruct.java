/*
 * Holds one presence watcher entry, two strings and two ints, so it can cross a Binder call as a
 * Parcelable; CREATOR rebuilds it through the Parcel constructor, and the no-argument constructor
 * starts both ints at -1.
 */
package com.calmetix.imgtec.systemsdk.api.presence;

import android.os.Parcel;
import android.os.Parcelable;

public class PresenceWatcherStruct implements Parcelable {
	public String watcher_id;
	public String uri ;
	public int status ;
	//-1: none;0:closed;1:open:other:reserved
	public int eventtype;
	//watcher subscribe/unsubscribe -1:none; 0:unsubscribe; 1:subscribe
	
	public static final Parcelable.Creator<PresenceWatcherStruct> CREATOR = new Parcelable.Creator<PresenceWatcherStruct>() {
		public PresenceWatcherStruct createFromParcel(Parcel in) {
			return new PresenceWatcherStruct(in);
		}

		public PresenceWatcherStruct[] newArray(int size) {
			return new PresenceWatcherStruct[size];
		}
	};

	public PresenceWatcherStruct() {
		watcher_id = null;
		uri = null;
		status = -1;
		eventtype = -1;
	}

	public PresenceWatcherStruct(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; reordering either side alone would
	 * shift every later field.
	 */
	private void readFromParcel(Parcel in) {
		watcher_id = in.readString();
		uri = in.readString();
		status = in.readInt();
		eventtype = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(watcher_id);
		dest.writeString(uri);
		dest.writeInt(status);
		dest.writeInt(eventtype);
	}

	@Override
	public int describeContents() {
		return 0;
	}}
