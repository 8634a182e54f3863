/*
 * Receives the service's ICM callbacks and hands each one synchronously, in list order, to every
 * listener that ImgIcm.getIcmObject().getIcmListener() returns. Nothing goes through a handler, so
 * listener code runs on the calling binder thread, and a slow listener holds up the ones after it.
 */
package com.calmetix.imgtec.systemsdk.api.icm;

/**
 * Remote callback target of the ICM service. Each request or notice is handed to every
 * ImgIcmListener that ImgIcm holds; the SSID question is answered by the last one asked.
 */
public class IcmEventListener extends IIcmEventListener.Stub {

	public void icmReqFileUpload(String fileName, String path, int instanceId) {
		for (ImgIcmListener l : ImgIcm.getIcmObject().getIcmListener()) {
			l.icmReqFileUpload(fileName, path, instanceId);
		}
	}

	public void icmReqProcess(int requestType) {
		for (ImgIcmListener l : ImgIcm.getIcmObject().getIcmListener()) {
			// The index is looked up inside the loop, so with no listeners nothing is looked up.
			// With at least one listener, a requestType below 0 or above 10 throws
			// ArrayIndexOutOfBoundsException before any listener runs.
			l.icmReqProcess(IcmConstants.PalRequestType.values()[requestType]);
		}
	}

	public void icmGetDataRates() {
		for (ImgIcmListener l : ImgIcm.getIcmObject().getIcmListener()) {
			l.icmGetDataRates();
		}
	}

	public void ncmReqProcess(int ifaceType) {
		for (ImgIcmListener l : ImgIcm.getIcmObject().getIcmListener()) {
			l.ncmReqProcess(ifaceType);
		}
	}

	public void icmNetworkQualityNotify(int instanceId, NetworkTypeInfo netQualityInfo) {
		for (ImgIcmListener l : ImgIcm.getIcmObject().getIcmListener()) {
			l.icmNetworkQualityNotify(instanceId, netQualityInfo);
		}
	}

	public void icmDeviceInfoTypeNotify(int instanceId, DeviceInfoType type) {
		for (ImgIcmListener l : ImgIcm.getIcmObject().getIcmListener()) {
			// Forwarded under the listener's method name icmDeviceInfoNotify.
			l.icmDeviceInfoNotify(instanceId, type);
		}
	}

	public void icmDeviceMotionNotify(int deviceMotion) {
		for (ImgIcmListener l : ImgIcm.getIcmObject().getIcmListener()) {
			l.icmDeviceMotionNotify(deviceMotion);
		}
	}

	public void icmDeviceMediaNotify(int type, int mediaQuality, MediaQualityIndication mediaIndication) {
		for (ImgIcmListener l : ImgIcm.getIcmObject().getIcmListener()) {
			// Forwarded under the listener's method name icmMediaNotify.
			l.icmMediaNotify(type, mediaQuality, mediaIndication);
		}
	}

	public String icmReqSsid() {
		// With no listeners the loop never runs and null is returned.
		String ssid = null;
		for (ImgIcmListener l : ImgIcm.getIcmObject().getIcmListener()) {
			ssid = l.icmReqSsid();
		}
		return ssid;
	}
}
