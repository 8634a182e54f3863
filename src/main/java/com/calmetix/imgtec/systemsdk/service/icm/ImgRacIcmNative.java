/*
 * Connects Java code with native ICM/RAC code in both directions. The instance methods are
 * declared native and push device, network, monitoring and feedback updates down to native code.
 * The static methods are the callback entry points, and each one forwards to the single
 * ImgIcmService kept in a static field. Until getInstance has stored a non-null service, every
 * callback returns 0 or null, or does nothing. The network, device-info and media-quality
 * callbacks copy chosen fields into a fresh object and, for the first two, turn the numeric
 * indication type into an IcmConstants enum ordinal before forwarding.
 */
package com.calmetix.imgtec.systemsdk.service.icm;

import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.Log;
import com.calmetix.imgtec.systemsdk.api.icm.DeviceDataRate;
import com.calmetix.imgtec.systemsdk.api.icm.DeviceInfoType;
import com.calmetix.imgtec.systemsdk.api.icm.DeviceMotionIndication;
import com.calmetix.imgtec.systemsdk.api.icm.GpsInfo;
import com.calmetix.imgtec.systemsdk.api.icm.IcmConstants;
import com.calmetix.imgtec.systemsdk.api.icm.MediaQualityIndication;
import com.calmetix.imgtec.systemsdk.api.icm.MobileDeviceInfo;
import com.calmetix.imgtec.systemsdk.api.icm.NetworkTypeInfo;

/**
 * Represents JAVA Bridge to native functions/callbacks
 */
public class ImgRacIcmNative {

    /**
     * Log tag used by most log calls here; icmGetDataRates writes the same text as a literal
     * instead.
     */
    private static final String TAG = "ImgRacIcmNative";
    /**
     * Lazily created singleton, returned by every getInstance call after the first.
     */
    private static ImgRacIcmNative icmNativeInstance = null;
    /**
     * Service shared by all static callbacks. It is assigned only in the same branch that creates
     * the singleton, so the first getInstance argument is the one that sticks.
     */
    private static ImgIcmService serviceObject = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private ImgRacIcmNative() {
    }

    /**
     * Only the first call stores serviceObj and builds the instance; later calls return that
     * instance and ignore their argument. If the first call passes null, callbacks stay inert for
     * good, because serviceObject is never assigned again. The check-then-create sequence has no
     * synchronization.
     */
    public static ImgRacIcmNative getInstance(ImgIcmService serviceObj) {
        if (icmNativeInstance == null) {
            serviceObject = serviceObj;
            icmNativeInstance = new ImgRacIcmNative();
        }

        return icmNativeInstance;
    }


    /*****************************************************************************************************************
     * native functions for RAC
     *****************************************************************************************************************/
    /**
     *  Update Updateable Parameters of DeviceInfoIcmNode
     */
    public native void updateDeviceId(int paramId, String paramVal);

    public native void updateMobileNumber(int paramId, String paramVal);

    public native void updateAudioMode(int paramId, int paramVal);

    public native void updateScreenOrientation(int paramId, int paramVal);

    public native void updateBatteryInfo(int paramId, int type, int level);

    public native void updateMobileDeviceInfo(int paramId, MobileDeviceInfo paramVal);

    public native void updateGpsInfo(int paramId, GpsInfo paramVal);

    public native void updateMobileDataOperator(int paramId, String paramVal);

    public native void updateDeviceDataRate(int paramId, DeviceDataRate paramVal);

    /**
     * CMMonitor functions. To allow signal strength notifications or stop them.
     */
    public native int ncmWifiMonitorSsNotify(String SSID, int signalStrength);

    public native int ncmWifiMonitorSnrNotify(String SSID, int snr);

    public native int ncmCelldataMonitorSsNotify(String operator, int signalStrength);

    public native int ncmCelldataMonitorSnrNotify(String operator, int snr);

    /**
     *  EcmCellMonitor API.
     */
    public native int ncmCellMonitorSsNotify(String operator, boolean reportOnly, int reportDiffBar);

    public native int ncmCellMonitorSnrNotify(String operator, boolean reportOnly, int reportDiffBar);

    /**
     *  CellDataMonitor API.
     */
    public native int ncmCelldataMonitorEcioNotify(String operator, int reportDiffBar);

    /**
     *  EcmSendFeedbackRequest function.
     */
    public native void sendFeedbackRequest();

    /**
     *  Upload progress status API.
     */
    public native void updateFileUploadStatus(String requestId, int uploadStatus);

    /**
     * Send the user action to the ICM Server
     */
    public native void sendUserAction(int instanceID, int actionType);

    /**
     * Send the user experience report to the ICM Server
     */
    public native void updateUserExperience(int instanceID, int experienceType, String xmlDocString, long duration);

    /*****************************************************************************************************************
     * callback functions for ICM
     *****************************************************************************************************************/

    /**
     * function that request client to upload file to a file store using
     * the file name provided
     *
     * @param requestId session id provide by ICM that request client to identify
     *               the request, status and time of upload completion
     * @param fileUrl file name to be uploaded to file store
     */
    public static int icmReqFileUpload(String requestId, String fileUrl, int uiExpDuration) {
        // Returns 1 only when the notify call completed, and 0 when there is no service or it
        // threw RemoteException, which is printed rather than propagated.
        if (serviceObject != null) {
            try {
                serviceObject.notifyIcmReqFileUpload(requestId, fileUrl, uiExpDuration);
                return 1;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Unlike icmReqFileUpload, this returns 1 whenever a service is present, even if the notify
     * call threw RemoteException, so the native caller cannot tell a failed delivery apart.
     */
    public static int ncmReqProcess(int ncmProcessType) {
        if (serviceObject != null) {
            try {
                serviceObject.notifyNcmReqProcess(ncmProcessType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return 1;
        }
        return 0;
    }

    /**
     * Same contract as ncmReqProcess: 1 if a service exists (whether or not delivery succeeded), 0
     * otherwise.
     */
    public static int icmReqProcess(int type){
        if (serviceObject != null) {
            try {
                serviceObject.notifyIcmReqProcess(type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return 1;
        }
        return 0;
    }

    /**
     * Same contract as ncmReqProcess. Once the service is notified, it is expected to supply the
     * rates; nothing is returned here beyond the 1/0 flag.
     */
    public static int icmGetDataRates() {
        Log.d("ImgRacIcmNative", "Inside ImgRacIcmNative -> icmGetDataRates");
        if (serviceObject != null) {
            try {
                serviceObject.notifyIcmGetDataRates();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return 1;
        }
        return 0;
    }

    /**
     * Synchronously asks the service for the SSID and returns it. Returns null when there is no
     * service or the remote call throws, so the native caller must handle null.
     */
    public static String icmgetSsidName()
    {
        String ssidName = null;
        Log.d(TAG, "Inside ImgRacIcmNative -> icmgetSsidName");
        if (serviceObject != null) {
            try {
                ssidName = serviceObject.notifyIcmReqSsid();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ssidName;
    }

    /**
     * function for posting user's current network information
     *
     * @param networkTypeInfo network info sent by ICM
     */
    public static void onNetworkInfoReceived(NetworkTypeInfo networkTypeInfo) throws RemoteException {
        // The argument is dereferenced without a check, so a null argument throws
        // NullPointerException. RemoteException from the service is propagated to the caller, not
        // caught.
        Log.d(TAG, "Inside onNetworkInfoReceived");
        // A fresh object is built, so the forwarded value carries only the fields copied for this
        // indication type; the rest keep their NetworkTypeInfo defaults.
        NetworkTypeInfo netTyp = new NetworkTypeInfo();
        int indType = 0;
        indType = networkTypeInfo.indType;
        Log.d(TAG, "Network Type indication:" + indType);
        // Indication 1 (viability) copies the adapter, data-rate, signal, SSID and operator
        // fields, plus the latest and history quality metrics.
        if (indType == 1) {
            Log.d(TAG, "Network Viability");
            netTyp.nwkInfoAdptType = networkTypeInfo.nwkInfoAdptType;
            netTyp.nwkInfoAdptName = networkTypeInfo.nwkInfoAdptName;
            netTyp.nwkInfoIpaddr = networkTypeInfo.nwkInfoIpaddr;

            netTyp.nwkInfoDataRatesAdapterName = networkTypeInfo.nwkInfoDataRatesAdapterName;
            netTyp.nwkInfoDataRatesDown = networkTypeInfo.nwkInfoDataRatesDown;
            netTyp.nwkInfoDataRatesUp = networkTypeInfo.nwkInfoDataRatesUp;

            netTyp.nwkInfoSS = networkTypeInfo.nwkInfoSS;
            netTyp.nwkInfoSQ = networkTypeInfo.nwkInfoSQ;

            netTyp.nwkInfoWifiSsid = networkTypeInfo.nwkInfoWifiSsid;

            netTyp.nwkInfoCellDataMobOprtr = networkTypeInfo.nwkInfoCellDataMobOprtr;

            Log.d(TAG, "nwkInfoAdptType:" + networkTypeInfo.nwkInfoAdptType);
            Log.d(TAG, "nwkInfoAdptName:" + networkTypeInfo.nwkInfoAdptName);
            Log.d(TAG, "nwkInfoIpaddr:" + networkTypeInfo.nwkInfoIpaddr);

            Log.d(TAG, "nwkInfoDataRatesAdapterName:" + networkTypeInfo.nwkInfoDataRatesAdapterName);
            Log.d(TAG, "nwkInfoDataRatesDown:" + networkTypeInfo.nwkInfoDataRatesDown);
            Log.d(TAG, "nwkInfoDataRatesUp:" + networkTypeInfo.nwkInfoDataRatesUp);

            Log.d(TAG, "nwkInfoSS:" + networkTypeInfo.nwkInfoSS);
            Log.d(TAG, "nwkInfoSQ:" + networkTypeInfo.nwkInfoSQ);

            Log.d(TAG, "nwkInfoWifiSsid:" + networkTypeInfo.nwkInfoWifiSsid);

            Log.d(TAG, "nwkInfoCellDataMobOprtr:" + networkTypeInfo.nwkInfoCellDataMobOprtr);

            netTyp.latestIsViable = networkTypeInfo.latestIsViable;
            netTyp.latestIsRttOk = networkTypeInfo.latestIsRttOk;
            netTyp.latestIsPktLossOk = networkTypeInfo.latestIsPktLossOk;
            netTyp.latestIsJitterOk = networkTypeInfo.latestIsJitterOk;
            netTyp.latestRttAvg = networkTypeInfo.latestRttAvg;
            netTyp.latestPktLoss = networkTypeInfo.latestPktLoss;
            netTyp.latestPktLossRate = networkTypeInfo.latestPktLossRate;
            netTyp.latestJitter = networkTypeInfo.latestJitter;

            Log.d(TAG, "latestIsViable:" + networkTypeInfo.latestIsViable);
            Log.d(TAG, "latestIsRttOk:" + networkTypeInfo.latestIsRttOk);
            Log.d(TAG, "latestIsPktLossOk:" + networkTypeInfo.latestIsPktLossOk);
            Log.d(TAG, "latestIsJitterOk:" + networkTypeInfo.latestIsJitterOk);
            Log.d(TAG, "latestRttAvg:" + networkTypeInfo.latestRttAvg);
            Log.d(TAG, "latestPktLoss:" + networkTypeInfo.latestPktLoss);
            Log.d(TAG, "latestPktLossRate:" + networkTypeInfo.latestPktLossRate);
            Log.d(TAG, "latestJitter:" + networkTypeInfo.latestJitter);

            netTyp.historyNoOfReports = networkTypeInfo.historyNoOfReports;
            netTyp.historyRttAvg = networkTypeInfo.historyRttAvg;
            netTyp.historyPktsLossAvg = networkTypeInfo.historyPktsLossAvg;
            netTyp.historyPktLossRateAvg = networkTypeInfo.historyPktLossRateAvg;
            netTyp.historyJitterAvg = networkTypeInfo.historyJitterAvg;

            Log.d(TAG, "historyNoOfReports:" + networkTypeInfo.historyNoOfReports);
            Log.d(TAG, "historyRttAvg:" + networkTypeInfo.historyRttAvg);
            Log.d(TAG, "historyPktsLossAvg:" + networkTypeInfo.historyPktsLossAvg);
            Log.d(TAG, "historyPktLossRateAvg:" + networkTypeInfo.historyPktLossRateAvg);
            Log.d(TAG, "historyJitterAvg:" + networkTypeInfo.historyJitterAvg);

        } else if (indType == 2) {
            Log.d(TAG, "Network Local");
            netTyp.nwkInfoAdptType = networkTypeInfo.nwkInfoAdptType;
            netTyp.nwkInfoAdptName = networkTypeInfo.nwkInfoAdptName;
            netTyp.nwkInfoIpaddr = networkTypeInfo.nwkInfoIpaddr;

            netTyp.nwkInfoDataRatesAdapterName = networkTypeInfo.nwkInfoDataRatesAdapterName;
            netTyp.nwkInfoDataRatesDown = networkTypeInfo.nwkInfoDataRatesDown;
            netTyp.nwkInfoDataRatesUp = networkTypeInfo.nwkInfoDataRatesUp;

            netTyp.nwkInfoSS = networkTypeInfo.nwkInfoSS;
            netTyp.nwkInfoSQ = networkTypeInfo.nwkInfoSQ;

            netTyp.nwkInfoWifiSsid = networkTypeInfo.nwkInfoWifiSsid;

            netTyp.nwkInfoCellDataMobOprtr = networkTypeInfo.nwkInfoCellDataMobOprtr;

            Log.d(TAG, "nwkInfoAdptType:" + networkTypeInfo.nwkInfoAdptType);
            Log.d(TAG, "nwkInfoAdptName:" + networkTypeInfo.nwkInfoAdptName);
            Log.d(TAG, "nwkInfoIpaddr:" + networkTypeInfo.nwkInfoIpaddr);

            Log.d(TAG, "nwkInfoDataRatesAdapterName:" + networkTypeInfo.nwkInfoDataRatesAdapterName);
            Log.d(TAG, "nwkInfoDataRatesDown:" + networkTypeInfo.nwkInfoDataRatesDown);
            Log.d(TAG, "nwkInfoDataRatesUp:" + networkTypeInfo.nwkInfoDataRatesUp);

            Log.d(TAG, "nwkInfoSS:" + networkTypeInfo.nwkInfoSS);
            Log.d(TAG, "nwkInfoSQ:" + networkTypeInfo.nwkInfoSQ);

            Log.d(TAG, "nwkInfoWifiSsid:" + networkTypeInfo.nwkInfoWifiSsid);

            Log.d(TAG, "nwkInfoCellDataMobOprtr:" + networkTypeInfo.nwkInfoCellDataMobOprtr);
        } else if (indType == 3) {
            Log.d(TAG, "Network Remote");

            netTyp.nwkInfoAdptType = networkTypeInfo.nwkInfoAdptType;
            netTyp.nwkInfoSS = networkTypeInfo.nwkInfoSS;
            netTyp.nwkInfoSQ = networkTypeInfo.nwkInfoSQ;

            Log.d(TAG, "nwkInfoAdptType:" + networkTypeInfo.nwkInfoAdptType);
            Log.d(TAG, "nwkInfoSS:" + networkTypeInfo.nwkInfoSS);
            Log.d(TAG, "nwkInfoSQ:" + networkTypeInfo.nwkInfoSQ);
        }

        // Maps indications 1, 2 and 3 to ICM_VIABILITY, ICM_LOCAL_NETWORK and ICM_REMOTE_NETWORK,
        // passing the enum ordinal. For example, indType 2 sends ICM_LOCAL_NETWORK.ordinal(), so
        // reordering NetworkType changes the number the service receives. Any other indType is
        // logged but never forwarded.
        if (serviceObject != null) {
            if (indType == 1) {
                serviceObject.notifyOnNetworkInfoChange(IcmConstants.NetworkType.ICM_VIABILITY.ordinal(), netTyp);
            } else if (indType == 2) {
                serviceObject.notifyOnNetworkInfoChange(IcmConstants.NetworkType.ICM_LOCAL_NETWORK.ordinal(), netTyp);
            } else if (indType == 3) {
                serviceObject.notifyOnNetworkInfoChange(IcmConstants.NetworkType.ICM_REMOTE_NETWORK.ordinal(), netTyp);
            }
        }

    }

    /**
     * function for posting user's current Device information
     *
     * @param deviceInfoType device info sent by ICM
     * @see DeviceInfoType
     */

    public static void onDeviceInfoTypeReceived(DeviceInfoType deviceInfoType) throws RemoteException {

        Log.d(TAG, "Inside onDeviceInfoTypeReceived");

        // Only deviceTypeInfo is carried into the copy. The indication reaches the service solely
        // as the ordinal argument, and the copy's own indType keeps its default, which is what the
        // next log line prints.
        DeviceInfoType devInfoType = new DeviceInfoType();

        devInfoType.deviceTypeInfo = deviceInfoType.deviceTypeInfo;
        Log.d(TAG, "Device Info Type indication:" + devInfoType.indType);
        Log.d(TAG, "devInfoType.deviceTypeInfo:" + devInfoType.deviceTypeInfo);

        if (serviceObject != null) {
            // Maps 1 to LOCAL_BATTERY, 2 to REMOTE_AUDIO_MODE and 3 to REMOTE_BATTERY by enum
            // ordinal; any other value forwards nothing. As with network info, reordering
            // IcmConstants.DeviceInfo shifts the numbers sent.
            if (deviceInfoType.indType == 1) {
                serviceObject.notifyDeviceInfoTypeChange(IcmConstants.DeviceInfo.LOCAL_BATTERY.ordinal(), devInfoType);
            } else if (deviceInfoType.indType == 2) {
                serviceObject.notifyDeviceInfoTypeChange(IcmConstants.DeviceInfo.REMOTE_AUDIO_MODE.ordinal(), devInfoType);
            } else if (deviceInfoType.indType == 3) {
                serviceObject.notifyDeviceInfoTypeChange(IcmConstants.DeviceInfo.REMOTE_BATTERY.ordinal(), devInfoType);
            } else {
                int indType = deviceInfoType.indType;
            }
        }
    }

    /**
     * function for posting user's Device Motion Info
     *
     * @param deviceMotionIndication device motion info sent by ICM
     * @see com.calmetix.imgtec.systemsdk.api.icm.DeviceMotionIndication
     */

    public static void onDeviceMotionReceived(DeviceMotionIndication deviceMotionIndication) throws RemoteException {

        // Forwards only the deviceMotion field, with no copy. A null argument throws
        // NullPointerException, and RemoteException propagates to the caller.
        Log.d(TAG, "Inside onDeviceMotionReceived");
        Log.d(TAG, "deviceMotionIndication:" + deviceMotionIndication.deviceMotion);
        if (serviceObject != null) {
            serviceObject.notifyOnDeviceMotion(deviceMotionIndication.deviceMotion);
        }
    }

    /**
     * function for posting user's Media Quality Indication
     *
     * @param mediaQuality Media Quality Type indication sent by ICM
     * @see MediaQualityIndication
     */

    public static void onMediaQualityReceived(MediaQualityIndication mediaQuality) throws RemoteException {

        Log.d(TAG, "Inside onMediaQualityReceived");

        // Copies the three fields into a new object that is handed to the service. typeId and
        // callId are also passed as separate arguments.
        MediaQualityIndication mediaQualityInfo = new MediaQualityIndication();
        mediaQualityInfo.typeId = mediaQuality.typeId;
        mediaQualityInfo.callId = mediaQuality.callId;
        mediaQualityInfo.mediaQuality = mediaQuality.mediaQuality;
        Log.d(TAG, " mediaQualityIndication.typeId :" + mediaQuality.typeId + "mediaQualityIndication.callId :" + mediaQuality.callId + "mediaQualityIndication.mediaQuality :" + mediaQuality.mediaQuality);

        if (serviceObject != null) {
            // callId is read from the original and typeId from the copy; both hold identical
            // values because they were just copied.
            serviceObject.notifyOnMediaQualityChange(mediaQualityInfo.typeId, mediaQuality.callId, mediaQualityInfo);
        }
    }

}
