/*
 * Serves the IImgRacIcm binder interface in two directions. Client calls that report signal
 * readings, device, battery, location, audio, user-action and upload data are passed one-for-one
 * to the ImgRacIcmNative instance obtained once in the constructor. The notify methods push
 * requests and state changes back to IIcmEventListener clients held in a RemoteCallbackList that
 * addIcmSessionListener fills. Every notify method follows the same broadcast pattern, and
 * notifyIcmReqSsid is the only one that also collects a reply.
 */
package com.calmetix.imgtec.systemsdk.service.icm;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.icm.DeviceDataRate;
import com.calmetix.imgtec.systemsdk.api.icm.DeviceInfoType;
import com.calmetix.imgtec.systemsdk.api.icm.GpsInfo;
import com.calmetix.imgtec.systemsdk.api.icm.IIcmEventListener;
import com.calmetix.imgtec.systemsdk.api.icm.IImgRacIcm;
import com.calmetix.imgtec.systemsdk.api.icm.MediaQualityIndication;
import com.calmetix.imgtec.systemsdk.api.icm.MobileDeviceInfo;
import com.calmetix.imgtec.systemsdk.api.icm.NetworkTypeInfo;
import com.calmetix.imgtec.systemsdk.service.Log;

public class ImgIcmService extends  IImgRacIcm.Stub {

    private static final String TAG = "ImgIcmService";
    /**
     * Fetched once in the constructor; every forwarding method below dereferences it without a
     * null check.
     */
    private ImgRacIcmNative icmNative = null;
    /**
     * Keyed by binder: registering the same listener twice keeps one entry, and entries of dead
     * client processes are dropped.
     */
    private RemoteCallbackList<IIcmEventListener> listeners = null;

    public ImgIcmService() {
        icmNative = ImgRacIcmNative.getInstance(this);
        listeners = new RemoteCallbackList<IIcmEventListener>();
    }
    
    public void close() {
        if (icmNative != null) {
        }
    }

    public void notifyIcmReqFileUpload(String fileName, String timeStamp, int formatType)
                                       throws RemoteException {

        // beginBroadcast snapshots the registered listeners and returns their count, and the
        // finishBroadcast in finally must always follow or the next beginBroadcast fails.
        // Listeners are called from the last index down to 0, and a RemoteException from any of
        // them stops the loop and propagates to the caller.
        int n = listeners.beginBroadcast();

        try {
            while (n > 0) {
                n--;
                listeners.getBroadcastItem(n).icmReqFileUpload(fileName, timeStamp, formatType);
            }
        } finally {
            listeners.finishBroadcast();
        }
    }

    /**
     * Same broadcast pattern, asking each listener's icmReqProcess to handle processId.
     */
    public void notifyIcmReqProcess(int processId) throws RemoteException {

        int n = listeners.beginBroadcast();

        try {
            while (n > 0) {
                n--;
                listeners.getBroadcastItem(n).icmReqProcess(processId);
            }
        } finally {
            listeners.finishBroadcast();
        }
    }
    
    /**
     * Sends no arguments; each listener's icmGetDataRates is called, and any data it produces must
     * come back through another call.
     */
    public void notifyIcmGetDataRates() throws RemoteException {
        Log.d(TAG, "Inside notifyIcmGetDataRates");
        int n = listeners.beginBroadcast();

        try {
            while (n > 0) {
                n--;
                listeners.getBroadcastItem(n).icmGetDataRates();
            }
        } finally {
            listeners.finishBroadcast();
        }
    }

    /**
     * Same as notifyIcmReqProcess but calls ncmReqProcess on each listener.
     */
    public void notifyNcmReqProcess(int processId) throws RemoteException {

        int n = listeners.beginBroadcast();

        try {
            while (n > 0) {
                n--;
                listeners.getBroadcastItem(n).ncmReqProcess(processId);
            }
        } finally {
            listeners.finishBroadcast();
        }
    }
    
    /**
     * Delivered to each listener's icmNetworkQualityNotify with state and eventMask as given.
     */
    public void notifyOnNetworkInfoChange(int state,
                                         NetworkTypeInfo eventMask)
                   throws RemoteException {
        Log.d(TAG, "Inside notifyOnRegStateChange");
        int N = listeners.beginBroadcast();
        try {
            while (N > 0) {
                N--;
                listeners.getBroadcastItem(N).icmNetworkQualityNotify(state,eventMask);
            }
        } finally {
            listeners.finishBroadcast();
        }
    }
    
    /**
     * Delivered to each listener's icmDeviceInfoTypeNotify.
     */
    public void notifyDeviceInfoTypeChange(int state,DeviceInfoType devInfo)
                   throws RemoteException {
        Log.d(TAG, "Inside notifyOnRegStateChange");
        int N = listeners.beginBroadcast();
        try {
            while (N > 0) {
                N--;
                listeners.getBroadcastItem(N).icmDeviceInfoTypeNotify(state,devInfo);
            }
        } finally {
            listeners.finishBroadcast();
        }
    }
    
    /**
     * Delivered to each listener's icmDeviceMotionNotify with only the state value.
     */
    public void notifyOnDeviceMotion(int state)
                   throws RemoteException {
        Log.d(TAG, "Inside notifyOnRegStateChange");
        int N = listeners.beginBroadcast();
        try {
            while (N > 0) {
                N--;
                listeners.getBroadcastItem(N).icmDeviceMotionNotify(state);
            }
        } finally {
            listeners.finishBroadcast();
        }
    }
    
    /**
     * Delivered to each listener's icmDeviceMediaNotify with state, mediaType and the indication
     * as given.
     */
    public void notifyOnMediaQualityChange(int state,
                                         int mediaType,
                                         MediaQualityIndication mediaQualityIndication)
                   throws RemoteException {
        Log.d(TAG, "Inside notifyOnRegStateChange");
        int N = listeners.beginBroadcast();
        try {
            while (N > 0) {
                N--;
                listeners.getBroadcastItem(N).icmDeviceMediaNotify(state,mediaType,mediaQualityIndication);
            }
        } finally {
            listeners.finishBroadcast();
        }
    }

    /**
     * Asks every listener for an SSID but keeps only the last reply, and because the loop counts
     * down, that reply comes from index 0. For example, if listeners 0 and 1 answer A and B, index
     * 1 is asked first (B), then index 0 (A), so A is returned. With no listeners the result is
     * null, and a null reply overwrites an earlier answer.
     */
    public String notifyIcmReqSsid() throws RemoteException {
        String ssid = null;
        Log.d(TAG, "Inside notifyOnRegStateChange");
        int N = listeners.beginBroadcast();
        try {
            while (N > 0) {
                N--;
                ssid = listeners.getBroadcastItem(N).icmReqSsid();
            };
        } finally {
            listeners.finishBroadcast();
        }
        return ssid;
    }

    /**
     * Register and unregister take effect from the next broadcast; a broadcast already under way
     * keeps its snapshot.
     */
    @Override
    public void addIcmSessionListener(IIcmEventListener lis)
            throws RemoteException {
        listeners.register(lis);
    }

    @Override
    public void removeIcmSessionListener(IIcmEventListener lis)
            throws RemoteException {
        listeners.unregister(lis);
    }

    /**
     * This override and each later one pass their arguments unchanged to icmNative; the
     * int-returning ones give back its result as is, with no checks or conversions here.
     */
    @Override
    public int ncmWifiMonitorSsNotify(String accessPointName,
            int signalStrength) throws RemoteException {
        return icmNative.ncmWifiMonitorSsNotify(accessPointName, signalStrength);
    }

    @Override
    public int ncmWifiMonitorSnrNotify(String accessPointName, int signalNoise)
            throws RemoteException {
        return icmNative.ncmWifiMonitorSnrNotify(accessPointName, signalNoise);
    }

    /**
     * doublePrecision and the network-type text go through untouched; their meaning lies with
     * icmNative.
     */
    @Override
    public int ncmCellMonitorSsNotify(String txtNwType,
                                      boolean doublePrecision,
                                      int signalStrength) throws RemoteException {
        return icmNative.ncmCellMonitorSsNotify(txtNwType, doublePrecision, signalStrength);
    }

    @Override
    public int ncmCellMonitorSnrNotify(String txtNwType,
                                       boolean doublePrecision,
                                       int signalNoise) throws RemoteException {
        return icmNative.ncmCellMonitorSnrNotify(txtNwType, doublePrecision, signalNoise);
    }

    @Override
    public int ncmCelldataMonitorSsNotify(String txtNwType, int signalStrength)
            throws RemoteException {
        return icmNative.ncmCelldataMonitorSsNotify(txtNwType, signalStrength);
    }

    @Override
    public int ncmCelldataMonitorSnrNotify(String txtNwType, int signalNoise)
            throws RemoteException {
        return icmNative.ncmCelldataMonitorSnrNotify(txtNwType, signalNoise);
    }

    @Override
    public int ncmCelldataMonitorEcioNotify(String txtNwType, int ecio)
            throws RemoteException {
        return icmNative.ncmCelldataMonitorEcioNotify(txtNwType, ecio);
    }

    /**
     * The update methods from here are void, so the client receives no result value; failure can
     * reach it only as an exception.
     */
    @Override
    public void updateMobileNumber(int accountId, String msisdn) throws RemoteException {
        icmNative.updateMobileNumber(accountId, msisdn);
    }

    @Override
    public void updateDeviceId(int accountId, String deviceId) throws RemoteException {
        icmNative.updateDeviceId(accountId, deviceId);
    }

    @Override
    public void updateMobileDeviceInfo(int accountId, MobileDeviceInfo deviceInfo)
                                       throws RemoteException {
        icmNative.updateMobileDeviceInfo(accountId, deviceInfo);
    }

    @Override
    public void updateBatteryInfo(int accountId, int batteryLevel, int batteryChargeStatus)
             throws RemoteException {
        icmNative.updateBatteryInfo(accountId, batteryLevel, batteryChargeStatus);
    }

    @Override
    public void updateScreenOrientation(int accountId, int newOrientation)
                throws RemoteException {
        icmNative.updateScreenOrientation(accountId, newOrientation);
    }

    @Override
    public void updateGpsInfo(int accountId, GpsInfo currentLocation) throws RemoteException {
        icmNative.updateGpsInfo(accountId, currentLocation);
    }

    @Override
    public void updateMobileDataOperator(int accountId, String txtMobileDataOperator)
                                       throws RemoteException {
        icmNative.updateMobileDataOperator(accountId, txtMobileDataOperator);
    }

    @Override
    public void updateAudioMode(int accountId, int audioMode) throws RemoteException {
        icmNative.updateAudioMode(accountId, audioMode);
    }

    /**
     * sendUserAction, updateUserExperience and updateDeviceDataRate take an actionId rather than
     * an accountId, and forward it as given.
     */
    @Override
    public void sendUserAction(int actionId, int userAction) throws RemoteException {
        icmNative.sendUserAction(actionId, userAction);
    }

    @Override
    public void updateUserExperience(int actionId, int point, String description, long param)
                                     throws RemoteException {
        icmNative.updateUserExperience(actionId, point, description, param);
    }

    @Override
    public void updateDeviceDataRate(int actionId, DeviceDataRate dataRate)  throws RemoteException {
        icmNative.updateDeviceDataRate(actionId, dataRate);
    }

    /**
     * Nothing here tracks upload state; path and status go to icmNative as given.
     */
    @Override
    public void updateFileUploadStatus(String path, int status) throws RemoteException {
        icmNative.updateFileUploadStatus(path, status);
    }

    /**
     * Takes no arguments; what the request carries is decided entirely by icmNative.
     */
    @Override
    public void sendFeedbackRequest() throws RemoteException {
        icmNative.sendFeedbackRequest();
    }

}
