package com.calmetix.imgtec.systemsdk.service.alarm;

import android.os.RemoteException;

/**
 * ImgRacAlarmNative.java
 * 
 *
 */
public class ImgRacAlarmNative {

	private static final String TAG = "ImgRacAlarmNative";
	public static ImgRacAlarmNative alarmNativeInstance = null;
	private static final String LOG_TAG = "ImgRacAlarmNative";
	private static ImgAlarmService serviceObject;
	
	private ImgRacAlarmNative(){
		
	}
	
	/**
	 * The first call creates the bridge; the service passed in the latest call is the one kept.
	 */
	public static ImgRacAlarmNative getInstance(ImgAlarmService serviceObject1) {
		if (alarmNativeInstance == null) {
			alarmNativeInstance = new ImgRacAlarmNative();
		}
		serviceObject = serviceObject1;
		return alarmNativeInstance;
	}
	
	public native void hsAlarmCallback();

	public static int alarmCreate(long alarm_event) throws RemoteException {
		if(serviceObject != null) {
			serviceObject.notifyAlarmCreate(alarm_event);
		}
		// Returns 1 whether or not a service was set.
		return 1;
	}
	
}
