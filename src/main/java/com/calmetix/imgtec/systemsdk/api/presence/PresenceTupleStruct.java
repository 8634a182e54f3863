/*
 * Carries one presence tuple as a Parcelable: writeToParcel writes the fourteen fields in
 * declaration order, and readFromParcel, reached through CREATOR, reads them back in that order,
 * logging on entry to each. ImgPresence.setPresenceInfo builds a one-element array of these to
 * publish, and PresenceEventListener forwards the first received tuple to ImgContacts.
 */
package com.calmetix.imgtec.systemsdk.api.presence;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class PresenceTupleStruct implements Parcelable {
	public static final Creator<PresenceTupleStruct> CREATOR = new Creator<PresenceTupleStruct>() {
		@Override
		public PresenceTupleStruct createFromParcel(Parcel in) {
			return new PresenceTupleStruct(in);
		}

		@Override
		public PresenceTupleStruct[] newArray(int size) {
			return new PresenceTupleStruct[size];
		}
	};

	public int activity; // Activity /* Place Is (1)*/

	/**
	 * A byte, so it must pair with writeByte and readByte; setPresenceInfo sets it to 1.
	 */
	public byte availability; // IR Availability

	public int capabilities; // capabilities

	/**
	 * writeStringArray and createStringArray keep a null array null across the parcel, so contacts
	 * and notes may be left unset.
	 */
	public String[] contacts; // contacts /* Place Is (1) If Type and Media Not
								// Exists*/

	public int emotic_icon; // emot icon

	public String fav_links; // fav_links

	public String location; // location

	public String[] notes; // notes

	public String personal_note; // personal note /* Place Is (1)*/

	public String potrait_icon; // potait icon

	public String privacy; // privacy

	public String sphere; // sphere

	public String timestamp; // timestamp

	public int tuple_id; // Tuple id

	/**
	 * Ints start at -1 to mark them unset, except availability, which starts at 0.
	 */
	public PresenceTupleStruct() {
		activity = -1;
		availability = 0;
		capabilities = -1;
		contacts = null;
		emotic_icon = -1;
		fav_links = null;
		location = null;
		notes = null;
		personal_note = null;
		potrait_icon = null;
		privacy = null;
		sphere = null;
		timestamp = null;
		tuple_id = -1;
	}

	public PresenceTupleStruct(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Any change to field order or type here must be made in writeToParcel too, or every later
	 * field is misread.
	 */
	private void readFromParcel(Parcel in) {
		Log.d("PresenceTupleStruct", "readFromParcel");
		activity = in.readInt();
		availability = in.readByte();
		capabilities = in.readInt();
		contacts = in.createStringArray();
		emotic_icon = in.readInt();
		fav_links = in.readString();
		location = in.readString(); // location
		notes = in.createStringArray();
		personal_note = in.readString(); // personal note /* Place Is (1)*/
		potrait_icon = in.readString(); // potait
		privacy = in.readString(); // privacy
		sphere = in.readString(); // sphere
		timestamp = in.readString(); // timestamp
		tuple_id = in.readInt();
		Log.d("PresenceTupleStruct", "Exit readFromParcel");
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Log.d("PresenceTupleStruct", "writeToParcel");
		dest.writeInt(activity);
		dest.writeByte(availability);
		dest.writeInt(capabilities);
		dest.writeStringArray(contacts);
		dest.writeInt(emotic_icon);
		dest.writeString(fav_links);
		dest.writeString(location);
		dest.writeStringArray(notes);
		dest.writeString(personal_note);
		dest.writeString(potrait_icon);
		dest.writeString(privacy);
		dest.writeString(sphere);
		dest.writeString(timestamp);
		dest.writeInt(tuple_id);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
