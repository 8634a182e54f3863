/*
 * Holds one person's presence details and moves them across Binder as a Parcelable. writeToParcel
 * flattens the eight fields in a fixed order, and CREATOR rebuilds an object through the Parcel
 * constructor, which reads them back in that same order.
 */
package com.calmetix.imgtec.systemsdk.api.presence;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonInfo implements Parcelable {
	public static final Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {
		@Override
		public PersonInfo createFromParcel(Parcel in) {
			return new PersonInfo(in);
		}

		@Override
		public PersonInfo[] newArray(int size) {
			return new PersonInfo[size];
		}
	};

	public String pstatus_icon; // Person status icon

	public int status; // Person icon status(0 for invalid ,1 for urn, 2 for
						// rcs)

	public int overridingWillingness; // Person willingness in general terms

	public String note; // Person note

	public String linkLabel; // Person link label

	public int priorityIntegral; // Person priority

	public int priorityDecimal; // Person priority

	public String link; // Person link

	/**
	 * Unset strings start as null, and status and overridingWillingness start as -1;
	 * ImgPresence.setPresenceInfo overwrites willingness with a BasicWilling ordinal, 0 to 2.
	 */
	public PersonInfo() {
		pstatus_icon = null;
		status = -1;
		overridingWillingness = -1;
		note = null;
		linkLabel = null;
		priorityIntegral = 0;
		priorityDecimal = 0;
		link = null;
	}

	public PersonInfo(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads must follow writeToParcel exactly; swapping two reads of the same type would silently
	 * exchange their values.
	 */
	private void readFromParcel(Parcel in) {
		pstatus_icon = in.readString();
		status = in.readInt();
		overridingWillingness = in.readInt();
		note = in.readString();
		linkLabel = in.readString();
		priorityIntegral = in.readInt();
		priorityDecimal = in.readInt();
		link = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pstatus_icon);
		dest.writeInt(status);
		dest.writeInt(overridingWillingness);
		dest.writeString(note);
		dest.writeString(linkLabel);
		dest.writeInt(priorityIntegral);
		dest.writeInt(priorityDecimal);
		dest.writeString(link);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
