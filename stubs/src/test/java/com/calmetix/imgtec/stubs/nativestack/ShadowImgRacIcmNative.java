/*
 * Stand-in for the connection-manager/quality-report part (ICM/NCM) of the native stack behind
 * ImgRacIcmNative, which can't be had: takes the device, network, battery, location and user-rating
 * reports the app sends and keeps the latest of each (NativeStack.settings, key "icm.<report>"),
 * as the stack keeps them for its reports to the server.
 */
package com.calmetix.imgtec.stubs.nativestack;

import com.calmetix.imgtec.systemsdk.api.icm.DeviceDataRate;
import com.calmetix.imgtec.systemsdk.api.icm.GpsInfo;
import com.calmetix.imgtec.systemsdk.api.icm.MobileDeviceInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

@Implements(className = ShadowImgRacIcmNative.NATIVE)
public class ShadowImgRacIcmNative {

    static final String NATIVE = NativeStack.SVC + "icm.ImgRacIcmNative";

    static int keep(String report, Object... values) {
        NativeStack.settings.put("icm." + report, values.length == 1 ? values[0] : Arrays.asList(values));
        return 0;
    }

    @Implementation protected void updateDeviceId(int paramId, String paramVal) { keep("deviceId", paramVal); }
    @Implementation protected void updateMobileNumber(int paramId, String paramVal) { keep("mobileNumber", paramVal); }
    @Implementation protected void updateAudioMode(int paramId, int paramVal) { keep("audioMode", paramVal); }
    @Implementation protected void updateScreenOrientation(int paramId, int paramVal) { keep("screenOrientation", paramVal); }
    @Implementation protected void updateBatteryInfo(int paramId, int type, int level) { keep("battery", type, level); }
    @Implementation protected void updateMobileDeviceInfo(int paramId, MobileDeviceInfo paramVal) { keep("deviceInfo", paramVal); }
    @Implementation protected void updateGpsInfo(int paramId, GpsInfo paramVal) { keep("gps", paramVal); }
    @Implementation protected void updateMobileDataOperator(int paramId, String paramVal) { keep("dataOperator", paramVal); }
    @Implementation protected void updateDeviceDataRate(int paramId, DeviceDataRate paramVal) { keep("dataRate", paramVal); }
    @Implementation protected int ncmWifiMonitorSsNotify(String SSID, int signalStrength) { return keep("wifiSs", SSID, signalStrength); }
    @Implementation protected int ncmWifiMonitorSnrNotify(String SSID, int snr) { return keep("wifiSnr", SSID, snr); }
    @Implementation protected int ncmCelldataMonitorSsNotify(String operator, int signalStrength) { return keep("celldataSs", operator, signalStrength); }
    @Implementation protected int ncmCelldataMonitorSnrNotify(String operator, int snr) { return keep("celldataSnr", operator, snr); }
    @Implementation protected int ncmCellMonitorSsNotify(String operator, boolean reportOnly, int reportDiffBar) { return keep("cellSs", operator, reportDiffBar); }
    @Implementation protected int ncmCellMonitorSnrNotify(String operator, boolean reportOnly, int reportDiffBar) { return keep("cellSnr", operator, reportDiffBar); }
    @Implementation protected int ncmCelldataMonitorEcioNotify(String operator, int reportDiffBar) { return keep("celldataEcio", operator, reportDiffBar); }
    @Implementation protected void sendFeedbackRequest() { keep("feedback", System.currentTimeMillis()); }
    @Implementation protected void updateFileUploadStatus(String requestId, int uploadStatus) { keep("upload." + requestId, uploadStatus); }
    @Implementation protected void sendUserAction(int instanceID, int actionType) { keep("userAction", instanceID, actionType); }
    @Implementation protected void updateUserExperience(int instanceID, int experienceType, String xmlDocString, long duration) {
        keep("userExperience", instanceID, experienceType, xmlDocString, duration);
    }
}
