/*
 * Describes one presence rule: who it applies to, its sphere, its action and its transformation
 * attributes. It parcels the rule so ImgPresence can pass arrays of rules to the service and
 * PresenceEventListener can put received rules in a bundle.
 */
package com.calmetix.imgtec.systemsdk.api.presence;

import android.os.Parcel;
import android.os.Parcelable;

public class PresenceRuleStruct implements Parcelable {
	public static final Creator<PresenceRuleStruct> CREATOR = new Creator<PresenceRuleStruct>() {
		@Override
		public PresenceRuleStruct createFromParcel(Parcel in) {
			return new PresenceRuleStruct(in);
		}

		@Override
		public PresenceRuleStruct[] newArray(int size) {
			return new PresenceRuleStruct[size];
		}
	};

	public String identity; // presence rule identity(rcse)(subject,resource)

	public String sphere; // sphere (rcte)

	public int pres_rule_action; // presence action allow deny etc(transformation)

	public int trans_attrs; // transformation attributes

	/**
	 * -1 in the two int fields marks them unset until the caller fills them.
	 */
	public PresenceRuleStruct() {
		identity = null;
		sphere = null;
		pres_rule_action = -1;
		trans_attrs = -1;
	}

	public PresenceRuleStruct(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Must read in the order writeToParcel writes: two strings, then two ints.
	 */
	private void readFromParcel(Parcel in) {
		identity = in.readString();
		sphere = in.readString();
		pres_rule_action = in.readInt();
		trans_attrs = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(identity);
		dest.writeString(sphere);
		dest.writeInt(pres_rule_action);
		dest.writeInt(trans_attrs);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
