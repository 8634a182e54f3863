/*
 * Carries one call's media statistics, such as codecs, bandwidth, jitter, loss, quality scores and
 * round-trip delay, across Binder as a Parcelable. writeToParcel and readFromParcel share one
 * field order, and CREATOR rebuilds instances through the Parcel constructor. The listener stub
 * reads a presence int before calling it, so a null struct arrives as null. Every numeric field
 * starts at 0 and phoneNumber starts at null.
 */
package com.calmetix.imgtec.systemsdk.api.call;

import android.os.Parcel;
import android.os.Parcelable;

public class CallStatsStruct implements Parcelable {

	//Phone Number
	public String phoneNumber = null;
	
	//Call Id
	public long callId = 0;
	
	//Snd Codec
	public int sndCodec = 0;
	
	//Rcv Codec
	public int rcvCodec = 0;
		
	//Send Codec Bitrate
	public int sndCodecBitRate = 0;
	
	//Receive Codec Bitrate
	public int rcvCodecBitRate = 0;
	
	//Send Packets Count
	public int sndPktsCount = 0;
		
	//ALL(Send Direction) Bandwidth Max/Avg/Sd
	public int sndMaxBw = 0;
	public int sndAvgBw = 0;
	public int sndSdBw = 0;
	
	//ALL(Receive Direction) Bandwidth Max/Avg/Sd
	public int rcvMaxBw = 0;
	public int rcvAvgBw = 0;
	public int rcvSdBw = 0;

	//ALL(MRFP Jitter) 
	public int jitMax = 0;
	public int jitMean = 0;
	public int jitSd = 0;
	public int jitBufSize = 0;
	public int pktLossCount = 0;
	public int intervalPktLoss = 0;

	//Network Loss Percent 
	public int nwLossPercentAvg = 0;
	public int nwLossPercentMax = 0;
	public int nwLossPercentSd = 0;	
	
	//ALL(MOS Values)
	public int avgEmosInt = 0;
	public int avgEmosDecmial = 0;
	
	//ALL(RFactor)
	public int avgRFactorInt = 0;
	public int avgRFactorDecimal = 0;
	
	//ALL(RTT)
	public int roundTripDelay = 0;
		
	/**
	 * Reassigns the same zero and null values the field initializers already give, so changing a
	 * default means changing it in both places.
	 */
	public CallStatsStruct() {
    	phoneNumber = null;
    	callId = 0;
    	avgEmosDecmial = 0;
    	avgEmosInt = 0;
    	avgRFactorDecimal = 0;
    	avgRFactorInt = 0;
    	jitBufSize = 0;
    	jitMax = 0;
    	jitMean = 0;
    	jitSd = 0;
    	nwLossPercentAvg = 0;
    	nwLossPercentMax = 0;
    	nwLossPercentSd = 0;
    	pktLossCount = 0;
    	rcvAvgBw = 0;
    	rcvCodec = 0;
    	rcvCodecBitRate = 0;
    	rcvMaxBw = 0;
    	rcvSdBw = 0;
    	sndAvgBw = 0;
    	sndCodec = 0;
    	sndCodecBitRate = 0;
    	sndMaxBw = 0;
    	sndPktsCount = 0;
    	sndSdBw = 0;
    	roundTripDelay = 0;
    	intervalPktLoss = 0;
	}

	
	public CallStatsStruct(Parcel source){

		readFromParcel(source);
	}
	
	/**
	 * Read order follows writeToParcel, not declaration order: intervalPktLoss is declared beside
	 * pktLossCount but sits last on the wire, after roundTripDelay. A new field must therefore be
	 * added at the same position in both methods.
	 */
	void readFromParcel(Parcel source)	{

		// readString returns null when writeString was given null, so a missing phone number
		// survives the round trip.
		phoneNumber = source.readString();
		callId = source.readLong();
		sndCodec = source.readInt();
		rcvCodec = source.readInt();
		sndCodecBitRate = source.readInt();
		rcvCodecBitRate = source.readInt();
		sndPktsCount = source.readInt();
		sndMaxBw = source.readInt();
		sndAvgBw = source.readInt();
		sndSdBw = source.readInt();
		rcvMaxBw = source.readInt();
		rcvAvgBw = source.readInt();
		rcvSdBw = source.readInt();
		jitMax = source.readInt();
		jitMean = source.readInt();
		jitSd = source.readInt();
		jitBufSize = source.readInt();
		pktLossCount = source.readInt();
		nwLossPercentAvg = source.readInt();
		nwLossPercentMax = source.readInt();
		nwLossPercentSd = source.readInt();
		avgEmosInt = source.readInt();
		avgEmosDecmial = source.readInt();
		avgRFactorInt = source.readInt();
		avgRFactorDecimal = source.readInt();
		roundTripDelay = source.readInt();
		intervalPktLoss = source.readInt();
	}
	
	
	/**
	 * 0 means no file descriptors are among the flattened contents; every field is a primitive or
	 * a String.
	 */
	public int describeContents() {
		return 0;
	}

	
	public static final Parcelable.Creator<CallStatsStruct> CREATOR
 	= new Creator<CallStatsStruct>()
 	{

		public CallStatsStruct createFromParcel(Parcel source) {
			return new CallStatsStruct(source);
		}

		
		public CallStatsStruct[] newArray(int size) {
			return new CallStatsStruct[size];
		}
	};

	/**
	 * flags is not used; 27 values are written: one String, one long and 25 ints.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(phoneNumber);
		dest.writeLong(callId);
		dest.writeInt(sndCodec);
		dest.writeInt(rcvCodec);
		dest.writeInt(sndCodecBitRate);
		dest.writeInt(rcvCodecBitRate);
		dest.writeInt(sndPktsCount);
		dest.writeInt(sndMaxBw);
		dest.writeInt(sndAvgBw);
		dest.writeInt(sndSdBw);
		dest.writeInt(rcvMaxBw);
		dest.writeInt(rcvAvgBw);
		dest.writeInt(rcvSdBw);
		dest.writeInt(jitMax);
		dest.writeInt(jitMean);
		dest.writeInt(jitSd);
		dest.writeInt(jitBufSize);
		dest.writeInt(pktLossCount);
		dest.writeInt(nwLossPercentAvg);
		dest.writeInt(nwLossPercentMax);
		dest.writeInt(nwLossPercentSd);
		dest.writeInt(avgEmosInt);
		dest.writeInt(avgEmosDecmial);
		dest.writeInt(avgRFactorInt);
		dest.writeInt(avgRFactorDecimal);
		dest.writeInt(roundTripDelay);
		dest.writeInt(intervalPktLoss);
	}

}
