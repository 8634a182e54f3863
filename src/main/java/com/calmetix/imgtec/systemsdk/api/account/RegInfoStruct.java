/*
 * Parcelable record of registration details, carried to onAccountStateChanged. Fields are written
 * to a Parcel and read back in the same fixed order.
 */
package com.calmetix.imgtec.systemsdk.api.account;

import android.os.Parcel;
import android.os.Parcelable;

public class RegInfoStruct implements Parcelable {

    /**
     * -1 and null mark fields that were never filled in.
     */
    public int reason_code = -1;
    public int expires = -1;
    public String reason_phrase = null;
    public String if_name = null;
    public String caller_uri = null;
    public String caller_display_name = null;

    public RegInfoStruct() {

    }

    public RegInfoStruct (Parcel in) {
        readFromParcel (in);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel (Parcel dest, int flags) {

        // The order here must match readFromParcel exactly; the ints come first, then the four
        // strings.
        dest.writeInt (reason_code);
        dest.writeInt (expires);
        dest.writeString (reason_phrase);
        dest.writeString (if_name);
        dest.writeString (caller_uri);
        dest.writeString (caller_display_name);
    }

    private void readFromParcel (Parcel in) {

        reason_code = in.readInt();
        expires = in.readInt();
        reason_phrase = in.readString();
        if_name = in.readString();
        caller_uri = in.readString();
        caller_display_name = in.readString();
    }

    /**
     * Android reads these objects back from a Parcel through this CREATOR.
     */
    public static final Parcelable.Creator <RegInfoStruct> CREATOR = new Parcelable.Creator <RegInfoStruct> () {

        public RegInfoStruct createFromParcel (Parcel in) {
            return new RegInfoStruct (in);
        }

        public RegInfoStruct[] newArray (int size) {
            return new RegInfoStruct [size];
        }
    };

}
