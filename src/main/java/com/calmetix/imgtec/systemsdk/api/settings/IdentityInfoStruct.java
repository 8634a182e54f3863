package com.calmetix.imgtec.systemsdk.api.settings;

import android.os.Parcel;
import android.os.Parcelable;

/** STRUCT (URI, display_name) to be filled in when adding/querying identity. */
public class IdentityInfoStruct implements Parcelable {
	
	/**
	 * Also used when a ProvisionResponseStruct reads its identity array from a parcel.
	 */
	public static final Parcelable.Creator<IdentityInfoStruct> CREATOR = new Parcelable.Creator<IdentityInfoStruct>() {
		 public IdentityInfoStruct createFromParcel(Parcel in) {
			return new IdentityInfoStruct(in);
			 
		 }

		 public IdentityInfoStruct[] newArray(int size) {
		   return new IdentityInfoStruct[size];
		 }
	};
	
	public String uri; /** The URI of the identity, as a string */
	public String displayname;  /** The display name for the identity */

	public IdentityInfoStruct(){
		
	}
	
	public IdentityInfoStruct(Parcel parcel) {
		readFromParcel(parcel);
	}
	
	/**
	 * Public, so an existing instance can be refilled. uri comes before displayname, matching
	 * writeToParcel.
	 */
	public void readFromParcel(Parcel in){
		 
		uri = in.readString();
		displayname = in.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uri);
		dest.writeString(displayname);
		
	}
}
