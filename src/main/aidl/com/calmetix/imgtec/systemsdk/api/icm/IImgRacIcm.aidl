package com.calmetix.imgtec.systemsdk.api.icm;

import com.calmetix.imgtec.systemsdk.api.icm.DeviceDataRate;
import com.calmetix.imgtec.systemsdk.api.icm.GpsInfo;
import com.calmetix.imgtec.systemsdk.api.icm.IIcmEventListener;
import com.calmetix.imgtec.systemsdk.api.icm.MobileDeviceInfo;

interface IImgRacIcm {
	void addIcmSessionListener(IIcmEventListener lis);
	void removeIcmSessionListener(IIcmEventListener lis);
	int ncmWifiMonitorSsNotify(String accessPointName, int signalStrength);
	int ncmWifiMonitorSnrNotify(String accessPointName, int signalNoise);
	int ncmCellMonitorSsNotify(String txtNwType, boolean doublePrecision, int signalStrength);
	int ncmCellMonitorSnrNotify(String txtNwType, boolean doublePrecision, int signalNoise);
	int ncmCelldataMonitorSsNotify(String txtNwType, int signalStrength);
	int ncmCelldataMonitorSnrNotify(String txtNwType, int signalNoise);
	int ncmCelldataMonitorEcioNotify(String txtNwType, int ecio);
	void updateMobileNumber(int accountId, String msisdn);
	void updateDeviceId(int accountId, String deviceId);
	void updateMobileDeviceInfo(int accountId, in MobileDeviceInfo deviceInfo);
	void updateBatteryInfo(int accountId, int batteryLevel, int batteryChargeStatus);
	void updateScreenOrientation(int accountId, int newOrientation);
	void updateGpsInfo(int accountId, in GpsInfo currentLocation);
	void updateMobileDataOperator(int accountId, String txtMobileDataOperator);
	void updateAudioMode(int accountId, int audioMode);
	void sendUserAction(int actionId, int userAction);
	void updateUserExperience(int actionId, int point, String description, long param);
	void updateDeviceDataRate(int actionId, in DeviceDataRate dataRate);
	void updateFileUploadStatus(String path, int status);
	void sendFeedbackRequest();
}
