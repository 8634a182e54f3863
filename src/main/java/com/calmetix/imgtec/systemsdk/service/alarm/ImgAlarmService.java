/*
 * Binder service for alarm events. Client calls to alarmCallback go down to the native alarm
 * bridge. Alarm-creation events coming back through notifyAlarmCreate are broadcast to every
 * registered IAlarmEventListener. The bridge keeps the first service handed to it, so only that
 * instance receives alarmCreate events.
 */
package com.calmetix.imgtec.systemsdk.service.alarm;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.alarm.IAlarmEventListener;
import com.calmetix.imgtec.systemsdk.api.alarm.IImgRacAlarm;

/**
 * ImgAlarmService.java Provides functionality related to ImgAlarmService related operations.
 * 
 */

public class ImgAlarmService extends IImgRacAlarm.Stub {

	private static final String TAG = "ImgAlarmService";
	private ImgRacAlarmNative alarmNative = null;
	private RemoteCallbackList<IAlarmEventListener> listeners = null;

	public ImgAlarmService() {
		alarmNative = ImgRacAlarmNative.getInstance(this);
		listeners = new RemoteCallbackList<IAlarmEventListener>();
	}
	
	public void close(){
		if(alarmNative != null){
		} 	
	}

	@Override
	public void alarmCallback() throws RemoteException {
		alarmNative.hsAlarmCallback();
	}

	@Override
	public void addAlarmSessionListener(IAlarmEventListener ialarmEventListener)
	        throws RemoteException {
		listeners.register(ialarmEventListener);
	}

	@Override
	public void removeAlarmSessionListener(
	        IAlarmEventListener ialarmEventListener) throws RemoteException {
		listeners.unregister(ialarmEventListener);
	}

	public void notifyAlarmCreate(long alarmEvent) throws RemoteException {
		// Listeners are visited from the highest index down to 0. A RemoteException from one
		// listener ends the loop early, but the finally block still pairs finishBroadcast with
		// beginBroadcast.
		int i = listeners.beginBroadcast();
		try {
			while (i > 0) {
				i--;
				listeners.getBroadcastItem(i).alarmCreate(alarmEvent);
			}
		} finally {
			listeners.finishBroadcast();
		}
	}

}
