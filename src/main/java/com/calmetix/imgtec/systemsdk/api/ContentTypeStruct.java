/*
 * Holds a media type and subtype string pair and flattens it through an Android Parcel; CREATOR
 * rebuilds instances by calling the Parcel constructor, which reads the two strings in the order
 * writeToParcel wrote them.
 */
package com.calmetix.imgtec.systemsdk.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentTypeStruct implements Parcelable {
    public String  media_type_p;
    public String  media_sub_type_p;

    public ContentTypeStruct() {
    	media_type_p       = null;
    	media_sub_type_p   = null;
    }

    public ContentTypeStruct(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<ContentTypeStruct> CREATOR = new Creator<ContentTypeStruct>() {
        public ContentTypeStruct createFromParcel(Parcel in) {
            return new ContentTypeStruct(in);
        }

        public ContentTypeStruct[] newArray(int size) {
            return new ContentTypeStruct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    private void readFromParcel(Parcel in) {
    	// Reads must mirror writeToParcel's order, type then subtype, or the two values come back
    	// swapped; a null string written to a Parcel reads back as null.
    	media_type_p        = in.readString();
    	media_sub_type_p    = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(media_type_p);
    	dest.writeString(media_sub_type_p);
    }
}
