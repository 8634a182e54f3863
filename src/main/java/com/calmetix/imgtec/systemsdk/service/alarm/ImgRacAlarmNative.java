/*
 * Singleton alarm bridge. It declares the native hsAlarmCallback and a static alarmCreate that
 * forwards events to the ImgAlarmService stored on the first getInstance call.
 */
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
	
	public static ImgRacAlarmNative getInstance(ImgAlarmService serviceObject1) {
		if (alarmNativeInstance == null) {
			// Set only on the creating call; later callers get the same bridge, and their argument
			// is ignored.
			serviceObject = serviceObject1;
			alarmNativeInstance = new ImgRacAlarmNative();
		}
		return alarmNativeInstance;
	}
	
	public native void hsAlarmCallback();

	public static int alarmCreate(long alarm_event) throws RemoteException {
		if(serviceObject != null) {
			serviceObject.notifyAlarmCreate(alarm_event);
		}
		// Returns 1 whether or not a service is stored; with none, the event is dropped.
		return 1;
	}
	
}
