package com.calmetix.imgtec.systemsdk.api.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Per-domain settings parcel. Field order in the parcel differs from declaration order.
 */
public class DomainInfoStruct implements Parcelable {
	
	public static final Parcelable.Creator<DomainInfoStruct> CREATOR = new Parcelable.Creator<DomainInfoStruct>() {
		 public DomainInfoStruct createFromParcel(Parcel in) {
		   return new DomainInfoStruct(in);
		 }

		 public DomainInfoStruct[] newArray(int size) {
		   return new DomainInfoStruct[size];
		 }
	};
	/** Domain Name */
	public String domainName;   
	
	public String impsserver;   /** Domain IMPS Server */
	public int impsport; /** Domain IMPS Port */
	public byte impssecure; /** Domain IMPS Secure */
	public int enableNat; /** Enable NAT for this domain name */
	/** Enable ICE for this domain name */
	public int enableIce;
	/**Stun Server*/
	public String stun;
	/**Stun Server IP Port Number*/
	public int stunPort;
	/** The transport protocol for SIP.*/
	public int transportProtocol;
	/**SIP ALG Detection option */
	public int sipAlgDetectOption;
	/**SIP ALG Detection Server Address */
	public String sipAlgDetectServer;
	/**SIP ALG Detection Port Number */
	public int sipAlgDetectPort;
	/**SIP NAT Traversal option */
	public int sipNatTraversalOption;
	/**SIP Proxy IP Address */
	public String sipProxy;
	/**SIP Proxy IP Port Number */
	public int sipProxyPort;
	/** TURN Operation Mode */
	public int turnOperationMode;
	/** TURN Proxy Address */
	public String turnProxy;
	/** TURN Proxy Port Number */
	public int turnProxyPort;
	/** TURN UserName */
	
	public String turnUserName;
	/** TURN Password */
	
	public String turnPassword;
	/** TURN Protocol Mode */
	
	public int turnProtocolMode;
	/** Domain Port */
	public int domainPort;
	/** X-CAP Root */
	public String xcapRoot;



	public DomainInfoStruct(Parcel parcel) {
		readFromParcel(parcel);
	}
	/**
	 * No defaults are set: strings stay null, numbers 0.
	 */
	public DomainInfoStruct(){
		
	}

	/**
	 * Parcel order is eight strings, twelve ints, the impssecure byte, xcapRoot, then
	 * transportProtocol, which is not declaration order. A field added to one method must go at
	 * the same spot in writeToParcel, or every later value lands in the wrong field.
	 */
	public void readFromParcel(Parcel in){
		
	 domainName = in.readString();
	 impsserver = in.readString();
	 sipAlgDetectServer = in.readString();
	 sipProxy = in.readString();
	 stun = in.readString();
	 turnPassword =  in.readString();
	 turnProxy = in.readString();
	 turnUserName = in.readString();
			
	 domainPort = in.readInt();
	 enableNat = in.readInt();  
	 enableIce = in.readInt(); 
	 impsport = in.readInt();
	 sipAlgDetectOption = in.readInt();
	 sipAlgDetectPort = in.readInt();
	 sipNatTraversalOption = in.readInt();
	 sipProxyPort = in.readInt();
	 stunPort  = in.readInt();
	 turnOperationMode  = in.readInt();
	 turnProtocolMode  = in.readInt();
	 turnProxyPort = in.readInt();
			
	 // xcapRoot follows the byte, unlike the other strings, so both methods must keep it here.
	 impssecure = in.readByte();
	 xcapRoot = in.readString();
	 
	 // transportProtocol is read last even though it is declared mid-class. New fields belong
	 // after it on both sides.
	 transportProtocol = in.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Mirrors readFromParcel field for field. Edit both together.
		dest.writeString(domainName);
		dest.writeString(impsserver);
		dest.writeString(sipAlgDetectServer);
		dest.writeString(sipProxy);
		dest.writeString(stun);
		dest.writeString(turnPassword);
		dest.writeString(turnProxy);
		dest.writeString(turnUserName);
		
		dest.writeInt(domainPort);
		dest.writeInt(enableNat);
		dest.writeInt(enableIce);
		dest.writeInt(impsport);
		dest.writeInt(sipAlgDetectOption);
		dest.writeInt(sipAlgDetectPort);
		dest.writeInt(sipNatTraversalOption);
		dest.writeInt(sipProxyPort);
		dest.writeInt(stunPort);
		dest.writeInt(turnOperationMode);
		dest.writeInt(turnProtocolMode);
		dest.writeInt(turnProxyPort);
		
		dest.writeByte(impssecure);
		dest.writeString(xcapRoot);
	 
		dest.writeInt(transportProtocol);
		
	}

}
