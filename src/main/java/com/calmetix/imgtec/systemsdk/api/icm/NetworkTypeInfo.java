/*
 * Holds one network-quality report as a Parcelable passed to icmNetworkQualityNotify: adapter
 * identity, data rates, signal readings, and the latest and historical round-trip, packet-loss and
 * jitter figures. The default constructor fills in unset values. The Parcel constructor and
 * writeToParcel mirror each other field by field, and CREATOR lets Android rebuild instances from
 * a Parcel on the receiving side.
 */
package com.calmetix.imgtec.systemsdk.api.icm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wrapped class for NetworkTypeInfo.
 * This class used as parameter in icmNetworkQualityNotify.
 */


public class NetworkTypeInfo implements Parcelable {


    // trigger type
    public int indType;

    // adapter type
    public int nwkInfoAdptType;

    // adapter name
    public String nwkInfoAdptName;

    // ip address
    public String nwkInfoIpaddr;

    // dataRateAdapterName
    public String nwkInfoDataRatesAdapterName;

    // dataRateDown
    public int nwkInfoDataRatesDown;

    // dataRateUp
    public int nwkInfoDataRatesUp;

    // Signal strength
    public int nwkInfoSS;

    // signal quality
    public int nwkInfoSQ;

    // wifi ssid
    public String nwkInfoWifiSsid;

    // cellular data mob opertor
    public String nwkInfoCellDataMobOprtr;

    // cmp result
    public int latestIsViable;

    /**
     * These are the round-trip, packet-loss and jitter counterparts of latestIsViable, and each
     * defaults to -1 in the no-argument constructor.
     */
    public int latestIsRttOk;

    public int latestIsPktLossOk;

    public int latestIsJitterOk;

    // latest rtt average
    public long latestRttAvg;

    // latest PktLoss
    public long latestPktLoss;

    // latest PktLossRate
    public long latestPktLossRate;

    // latest Jitter
    public long latestJitter;

    // hist report
    public int historyNoOfReports;

    // history rtt average
    public long historyRttAvg;

    // history pkt loss avg
    public long historyPktsLossAvg;

    // history pkt loss rate avg
    public long historyPktLossRateAvg;

    // history jitter avg
    public long historyJitterAvg;

    /**
     * Every int field, including historyNoOfReports, defaults to -1 and every string to null, but
     * the long measurements default to 0. A 0 in latestRttAvg or in a history average therefore
     * looks the same as a value that was never filled.
     */
    public NetworkTypeInfo() {
        indType = -1;
        nwkInfoAdptType = -1;
        nwkInfoAdptName = null;
        nwkInfoIpaddr = null;
        nwkInfoDataRatesAdapterName = null;
        nwkInfoDataRatesDown = -1;
        nwkInfoDataRatesUp = -1;

        nwkInfoSS = -1;
        nwkInfoSQ = -1;
        nwkInfoWifiSsid = null;
        nwkInfoCellDataMobOprtr = null;
        latestIsViable = -1;
        latestIsRttOk = -1;
        latestIsPktLossOk = -1;
        latestIsJitterOk = -1;
        latestRttAvg = 0;
        latestPktLoss = 0;
        latestPktLossRate = 0;
        latestJitter = 0;
        historyNoOfReports = -1;
        historyRttAvg = 0;
        historyPktsLossAvg = 0;
        historyPktLossRateAvg = 0;
        historyJitterAvg = 0;
    }

    /**
     * Field order here must match writeToParcel exactly because values are read by position with
     * no tags. A new field needs its read and its write inserted at the same position on both
     * sides.
     */
    protected NetworkTypeInfo(Parcel in) {

        indType = in.readInt();
        nwkInfoAdptType = in.readInt();
        nwkInfoAdptName = in.readString();
        nwkInfoIpaddr = in.readString();
        nwkInfoDataRatesAdapterName = in.readString();
        nwkInfoDataRatesDown = in.readInt();

        nwkInfoDataRatesUp = in.readInt();
        nwkInfoSS = in.readInt();
        nwkInfoSQ = in.readInt();
        nwkInfoWifiSsid = in.readString();
        nwkInfoCellDataMobOprtr = in.readString();
        latestIsViable = in.readInt();
        latestIsRttOk = in.readInt();
        latestIsPktLossOk = in.readInt();
        latestIsJitterOk = in.readInt();
        // Reads switch from readInt to readLong at this point; reading any of these with the wrong
        // width would misalign every field after it.
        latestRttAvg = in.readLong();
        latestPktLoss = in.readLong();
        latestPktLossRate = in.readLong();
        latestJitter = in.readLong();
        historyNoOfReports = in.readInt();
        historyRttAvg = in.readLong();
        historyPktsLossAvg = in.readLong();
        historyPktLossRateAvg = in.readLong();
        historyJitterAvg = in.readLong();
    }

    /**
     * Android uses CREATOR to unparcel a single instance, or to allocate an array of them, when a
     * NetworkTypeInfo arrives through Binder.
     */
    public static final Creator<NetworkTypeInfo> CREATOR = new Creator<NetworkTypeInfo>() {
        @Override
        public NetworkTypeInfo createFromParcel(Parcel in) {
            return new NetworkTypeInfo(in);
        }

        @Override
        public NetworkTypeInfo[] newArray(int size) {
            return new NetworkTypeInfo[size];
        }
    };

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(indType);
        dest.writeInt(nwkInfoAdptType);
        // writeString accepts null and readString gives null back, so the null defaults of the
        // string fields survive a round trip.
        dest.writeString(nwkInfoAdptName);
        dest.writeString(nwkInfoIpaddr);
        dest.writeString(nwkInfoDataRatesAdapterName);
        dest.writeInt(nwkInfoDataRatesDown);

        dest.writeInt(nwkInfoDataRatesUp);
        dest.writeInt(nwkInfoSS);
        dest.writeInt(nwkInfoSQ);
        dest.writeString(nwkInfoWifiSsid);
        dest.writeString(nwkInfoCellDataMobOprtr);
        dest.writeInt(latestIsViable);
        dest.writeInt(latestIsRttOk);
        dest.writeInt(latestIsPktLossOk);
        dest.writeInt(latestIsJitterOk);
        dest.writeLong(latestRttAvg);
        dest.writeLong(latestPktLoss);
        dest.writeLong(latestPktLossRate);
        dest.writeLong(latestJitter);
        dest.writeInt(historyNoOfReports);
        dest.writeLong(historyRttAvg);
        dest.writeLong(historyPktsLossAvg);
        dest.writeLong(historyPktLossRateAvg);
        dest.writeLong(historyJitterAvg);

    }
}
