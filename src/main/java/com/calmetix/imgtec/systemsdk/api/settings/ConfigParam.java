/*
 * Carries one configuration value in a Parcel with an int type; every slot (int, string, address,
 * int list, string list) is written and read each time, whatever the type.
 */
package com.calmetix.imgtec.systemsdk.api.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ConfigParam implements Parcelable {
	
	public static final Parcelable.Creator<ConfigParam> CREATOR = new Parcelable.Creator<ConfigParam>() {
		 public ConfigParam createFromParcel(Parcel in) {
		   return new ConfigParam(in);
		 }

		 public ConfigParam[] newArray(int size) {
		   return new ConfigParam[size];
		 }
	};
	
	public int type;
	public int intValue;
	public String strValue;
	public VoipXportAddress ipAddress;
	public ArrayList<Integer> intList;
	public ArrayList<String> strList;
	
	/**
	 * Leaves all fields at Java defaults: type 0, intValue 0 and null references.
	 */
	public ConfigParam(){
		
	}
	
	public ConfigParam(Parcel parcel) {
		readFromParcel(parcel);
	}
	
	@SuppressWarnings("unchecked")
	private void readFromParcel(Parcel in){
		
		type = in.readInt();
		intValue = in.readInt();
		strValue = in.readString();
		ipAddress = in.readParcelable(VoipXportAddress.class.getClassLoader());
		// readArrayList yields a raw ArrayList, hence the unchecked suppression; a list written as
		// null by writeList reads back as null.
		intList = in.readArrayList(Integer.class.getClassLoader());
		strList = in.readArrayList(String.class.getClassLoader());
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(type);
		dest.writeInt(intValue);
		dest.writeString(strValue);
		dest.writeParcelable(ipAddress, 0);
		dest.writeList(intList);
		dest.writeList(strList);
	}
	
}
