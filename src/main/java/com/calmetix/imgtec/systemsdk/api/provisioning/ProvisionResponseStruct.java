/*
 * Carries a provisioning result (error code, domain name, identity list, capability flags) across
 * a Parcel; readFromParcel and writeToParcel must keep the same field order, or every field after
 * the first mismatch is misread.
 */
package com.calmetix.imgtec.systemsdk.api.provisioning;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

public class ProvisionResponseStruct implements Parcelable {

	public static final Parcelable.Creator<ProvisionResponseStruct> CREATOR = new Parcelable.Creator<ProvisionResponseStruct>() {
		 public ProvisionResponseStruct createFromParcel(Parcel in) {
		   return new ProvisionResponseStruct(in);
		 }

		 public ProvisionResponseStruct[] newArray(int size) {
		   return new ProvisionResponseStruct[size];
		 }
	};
	
	public int err_code;  /** Provisioning Error code */
	public String domain_name;  /** Domain Name */
	public IdentityInfoStruct[] aor_list;  /** AoR List */
	public int aor_capabs; /**  Aor capablities */
	
	public ProvisionResponseStruct() {
		
		err_code = -1;
		domain_name = null;
		aor_list = null;
		aor_capabs = -1;
	}
	
	public ProvisionResponseStruct(Parcel parcel) {
		readFromParcel(parcel);
	}
	
	private void readFromParcel(Parcel in){
		err_code = in.readInt();
		domain_name = in.readString();
		Parcelable[] aors = in.readParcelableArray( IdentityInfoStruct.class.getClassLoader());
		// readParcelableArray returns a plain Parcelable[], so Arrays.copyOf with the target class
		// builds a typed IdentityInfoStruct[] of the same length; the null check keeps a null list
		// null instead of throwing.
		aor_list = aors == null ? null : Arrays.copyOf(aors, aors.length, IdentityInfoStruct[].class);
		aor_capabs = in.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(err_code);
		dest.writeString(domain_name);
		// A null list is written as an empty marker and read back as null by readParcelableArray
		// above.
		dest.writeParcelableArray(aor_list, 0);
		dest.writeInt(aor_capabs);
		
	}
}
