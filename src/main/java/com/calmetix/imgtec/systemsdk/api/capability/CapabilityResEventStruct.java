/*
 * Parcelable record of one capability result: a transaction id, a response code, service tag bits,
 * the remote address and two byte flags. Instances travel from the service through
 * ICapabilityEventListener. writeToParcel and readFromParcel must keep the same field order.
 */
package com.calmetix.imgtec.systemsdk.api.capability;

import android.os.Parcel;
import android.os.Parcelable;

public class CapabilityResEventStruct implements Parcelable {
	/**
	 * The three numeric fields default to -1 until a parcel or a caller sets them.
	 */
	public long xact_id = -1;							/* Unique API reference number */
	public int resp_code = -1;							/* Capabilities response code */
	public int serv_tags = -1;							/* Supported services info */
	public String aor_uri = null;						/* Address of Receiver */
	public byte rcs_client = 0;							/* rcs client */
	public byte isChangeInCapability = 0;				/* Change in capability */

	public static final Parcelable.Creator<CapabilityResEventStruct> CREATOR 
	= new Parcelable.Creator<CapabilityResEventStruct>() {

		@Override
		public CapabilityResEventStruct createFromParcel(Parcel source) 
		{
			return new CapabilityResEventStruct(source);
		}

		@Override
		public CapabilityResEventStruct[] newArray(int size) 
		{
			return new CapabilityResEventStruct[size];
		}
	}; 	

	public CapabilityResEventStruct()
	{
		xact_id = -1;		
		resp_code = -1;
		serv_tags = -1;
		aor_uri = null;
		rcs_client = 0;
		isChangeInCapability = 0;
	}
	
	public CapabilityResEventStruct(Parcel source)
	{
		readFromParcel(source);
	}

	/**
	 * Reads in this order: long, int, int, string, byte, byte. aor_uri may arrive as null, because
	 * writeString and readString carry null through. Reordering either this method or
	 * writeToParcel alone shifts every later field.
	 */
	void readFromParcel(Parcel source)
	{
		xact_id = source.readLong();
		resp_code = source.readInt();
		serv_tags = source.readInt();
		aor_uri = source.readString();
		rcs_client = source.readByte();
		isChangeInCapability = source.readByte();
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeLong(xact_id);
		dest.writeInt(resp_code);
		dest.writeInt(serv_tags);
		dest.writeString(aor_uri);
		dest.writeByte(rcs_client);
		dest.writeByte(isChangeInCapability);
	}

}
