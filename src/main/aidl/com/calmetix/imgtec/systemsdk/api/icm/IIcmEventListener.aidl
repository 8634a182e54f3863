package com.calmetix.imgtec.systemsdk.api.icm;

import com.calmetix.imgtec.systemsdk.api.icm.DeviceInfoType;
import com.calmetix.imgtec.systemsdk.api.icm.MediaQualityIndication;
import com.calmetix.imgtec.systemsdk.api.icm.NetworkTypeInfo;

interface IIcmEventListener {
	void icmReqFileUpload(String fileName, String path, int instanceId);
	void icmReqProcess(int requestType);
	void icmGetDataRates();
	void ncmReqProcess(int ifaceType);
	void icmNetworkQualityNotify(int instanceId, in NetworkTypeInfo netQualityInfo);
	void icmDeviceInfoTypeNotify(int instanceId, in DeviceInfoType type);
	void icmDeviceMotionNotify(int deviceMotion);
	void icmDeviceMediaNotify(int type, int mediaQuality, in MediaQualityIndication mediaIndication);
	String icmReqSsid();
}
