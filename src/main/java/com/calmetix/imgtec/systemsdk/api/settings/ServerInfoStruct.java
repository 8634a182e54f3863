package com.calmetix.imgtec.systemsdk.api.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel carrying presence and XCAP server settings. Parcel order groups fields by type.
 */
public class ServerInfoStruct implements Parcelable {
	
	public static final Parcelable.Creator<ServerInfoStruct> CREATOR = new Parcelable.Creator<ServerInfoStruct>() {
		 public ServerInfoStruct createFromParcel(Parcel in) {
		   return new ServerInfoStruct(in);
		 }

		 public ServerInfoStruct[] newArray(int size) {
		   return new ServerInfoStruct[size];
		 }
	};
	
	public String presServerIpAddress;  /** Presence Server IP Address */
	public int presServerPort;  /** Presence Server IP Port Number */
	public String xcapResUri; /** XCAP Resource Server URI */
	public String xcapResIpAddess;  /** XCAP Resource Server IP Address */
	public int xcapResPort; /** XCAP Resource Server IP Port */
	public String xcapPresUri;  /** XCAP Presence URI */
	public String xcapAuthUri;  /** XCAP Authorization URI */
	public String xcapAuthPassword; /** XCAP Authorization Server Password */
	public String RlsIpAddess;  /** RLS IP Address */
	public int RlsPort; /** RLS Server IP Port Number */
	public byte enableResourceSecurity; /** Enable resource list security */
	public byte enablePresenceRuleSecurity; /** Enable presence rule security */

	/**
	 * No defaults are set: strings stay null, ports and flags 0.
	 */
	public ServerInfoStruct(){
		
	}
	
	public ServerInfoStruct(Parcel parcel) {
		readFromParcel(parcel);
	}
	
	/**
	 * Reads seven strings, then the three ports, then the two security bytes. writeToParcel must
	 * keep this exact sequence. A mismatch moves values into neighbouring fields without any
	 * error.
	 */
	public void readFromParcel(Parcel in){
		 presServerIpAddress = in.readString();
		 xcapResIpAddess = in.readString();
		 RlsIpAddess = in.readString();
		 xcapResUri = in.readString();
		 xcapPresUri = in.readString();
		 xcapAuthUri = in.readString();
		 xcapAuthPassword = in.readString();
		 presServerPort = in.readInt(); 
		 xcapResPort = in.readInt();
		 RlsPort = in.readInt();
		 // Both security flags travel as single bytes and are 0 unless set.
		 enableResourceSecurity = in.readByte();
		 enablePresenceRuleSecurity = in.readByte();
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		 // Same sequence as readFromParcel. Change both together.
		 dest.writeString(presServerIpAddress);
		 dest.writeString(xcapResIpAddess);
		 dest.writeString(RlsIpAddess);
		 dest.writeString(xcapResUri);
		 dest.writeString(xcapPresUri);
		 dest.writeString(xcapAuthUri);
		 dest.writeString(xcapAuthPassword);
		 dest.writeInt(presServerPort); 
		 dest.writeInt(xcapResPort);
		 dest.writeInt(RlsPort);
		 dest.writeByte(enableResourceSecurity);
		 dest.writeByte(enablePresenceRuleSecurity);
		
	}

}
