/*
 * Client-side singleton that binds to the alarm service, keeps local ImgAlarmListener objects and
 * relays alarm calls to the service. getInstance must be called with a context before initService,
 * which binds, or, if already bound, rebroadcasts availability. Connecting and disconnecting
 * publish a local ALARM_SERVICE_STATUS broadcast carrying a boolean status. One shared
 * AlarmEventListener binder is registered with the service when local listeners are added or
 * already exist at connect time, and incoming alarm times reach the first local listener through
 * it. The service handle, context and instance are static, so all callers share one binding.
 */
package com.calmetix.imgtec.systemsdk.api.alarm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.calmetix.imgtec.systemsdk.api.Log;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import java.util.Vector;

public class ImgAlarm {

	public static final String TAG = "ImgAlarm";
	/**
	 * Null means not bound; it is set on connect and cleared on disconnect or in releaseService.
	 */
	private static IImgRacAlarm mImgRacAlarm;
	private ServiceConnection alarmConnection;
	private static Context mAlarmContext;
	private static ImgAlarm mInstance = null;
	private Vector<ImgAlarmListener> listeners = new Vector<ImgAlarmListener>();

	private ImgAlarmListener mlistener;

	/**
	 * One callback binder shared by every local listener; the service only ever sees this object,
	 * not the individual listeners.
	 */
	private IAlarmEventListener alarmListener = new AlarmEventListener();
			
	private ImgAlarm(Context context) {

		mAlarmContext = context;

		alarmConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				mImgRacAlarm = IImgRacAlarm.Stub.asInterface(binder);
				// Listeners added before binding were stored only locally, so the shared callback
				// is registered now.
				if (!listeners.isEmpty()) {
					try {
						mImgRacAlarm.addAlarmSessionListener(alarmListener);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				// Tell local receivers that the alarm service is available
				Intent intent = new Intent();
				intent.setAction("com.calmetix.imgtec.systemsdk.api.ALARM_SERVICE_STATUS");
				intent.putExtra("status", true);

				if (mAlarmContext != null)
					LocalBroadcastManager.getInstance(mAlarmContext)
							.sendBroadcast(intent);

				Log.d(TAG, "Connected");

			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Intent intent = new Intent();
				intent.setAction("com.calmetix.imgtec.systemsdk.api.ALARM_SERVICE_STATUS");
				intent.putExtra("status", false);

				if (mImgRacAlarm != null) {
					if (mAlarmContext != null) {
						LocalBroadcastManager.getInstance(mAlarmContext)
								.sendBroadcast(intent);
					}
				}
				// Disconnect also drops the local listeners, so callers must add them again after
				// rebinding.
				listeners.clear();
				mImgRacAlarm = null;
				Log.d(TAG, "DisConnected");

			}
		};

	}

	public static ImgAlarm getInstance(Context context) {
		// Double-checked locking creates one instance; a later call with a different context still
		// returns the first instance and keeps its context.
		if(null == mInstance){
			synchronized (ImgAlarm.class) {
				if(null == mInstance){
					mInstance = new ImgAlarm(context);
				}
			}
		}
		
		return mInstance;
	}

	public static ImgAlarm getAlarmObject() {
		if (mInstance != null) {
			return mInstance;
		}

		return null;
	}

	public static Context getAlarmContext() {
		
		return mAlarmContext;
	}

	public Vector<ImgAlarmListener> getAlarmListener() {
		
		return listeners;
	}

	public void initService() {
		
		if(mAlarmContext != null){
		if (mImgRacAlarm == null) {
			Intent serviceIntent = new Intent(IImgRacAlarm.class.getName());
			// The service is looked up by the interface's class name within the package of
			// ImgPhone's system context.
			serviceIntent.setPackage(ImgPhone.getSystemContext().getPackageName());
			Log.d(TAG,
					"Inside initAlarm service.....bind alarm service return value............"
							+ mAlarmContext.bindService(serviceIntent,
									alarmConnection, Context.BIND_AUTO_CREATE));

		}

		else {
			// Already bound: report the service as available again
			Log.d(TAG, "Inside Else case of mImgRacAlarm not nullll");
			Intent intent = new Intent();
			intent.setAction("com.calmetix.imgtec.systemsdk.api.ALARM_SERVICE_STATUS");
			intent.putExtra("status", true);

			if (mAlarmContext != null) {
				LocalBroadcastManager.getInstance(mAlarmContext).sendBroadcast(
						intent);
			}
		}
		}else{
			Log.d(TAG, "mAlarmContext is nulllllllllllll................");
		}

	}

	public void releaseService() {

		if (alarmConnection != null) {

			// Unbinding is skipped when no service handle exists, such as before the connection
			// completes.
			if (mImgRacAlarm != null) {
				if (mAlarmContext != null) {
					mAlarmContext.unbindService(alarmConnection);
				}
				mImgRacAlarm = null;

			}
			Log.d(TAG, "releaseService()");
		}

		else {
			Toast.makeText(mAlarmContext, "Cannot unbind - service not bound",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void addAlarmEventListener(ImgAlarmListener listener) {
		try {
			// Duplicate listeners are ignored. If the service is not connected, the listener is
			// stored locally and registered remotely on connect.
			if (!listeners.contains(listener)) {
				// Registration with the service happens before the local add, so a RemoteException
				// leaves the listener out of the local list.
				if (mImgRacAlarm != null) {
					mImgRacAlarm.addAlarmSessionListener(alarmListener);
				}
				listeners.addElement(listener);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void removeAlarmEventListener(ImgAlarmListener listener) {
		try {
			// The shared callback is unregistered even when other local listeners remain.
			if (mImgRacAlarm != null) {
				mImgRacAlarm.removeAlarmSessionListener(alarmListener);
			}
			if (listeners != null && listeners.size() > 0) {
				listeners.removeElement(listener);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void alarmCallback() {
		try {
			// When unbound, the call is silently dropped.
			if (mImgRacAlarm != null) {
				mImgRacAlarm.alarmCallback();
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
