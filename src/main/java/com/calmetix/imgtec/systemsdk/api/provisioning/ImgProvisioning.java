/*
 * Wraps the bound provisioning service for the rest of the SDK as a single shared instance.
 * initService binds to the service in the app's own package, and the ServiceConnection stores the
 * resulting interface, registers one shared callback if any listeners are waiting, and sends a
 * local PROVISIONING_SERVICE_STATUS broadcast with a boolean status extra. The provisioning calls
 * forward to the service when connected and turn its integer result into an ApiReturnType by
 * position. Application listeners live in a Vector; on disconnect they are cleared and must be
 * added again.
 */
package com.calmetix.imgtec.systemsdk.api.provisioning;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.ImgService;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import java.util.Vector;

public class ImgProvisioning extends ImgService {
	private static ImgProvisioning sMe ;
	private IImgRacProvisioning mImgRacProvisioning = null ;
	private ImgProvisioningListener mlistener;
	private IProvisioningEventListener provisioningListener = new ProvisioningEventListener();
	private Vector<ImgProvisioningListener>listeners = new Vector<ImgProvisioningListener>();

	private ImgProvisioning() {}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static ImgProvisioning getInstance() {
		if ( sMe == null ) {
			synchronized(ImgProvisioning.class) {
				sMe = new ImgProvisioning() ;
			}
		}
		return sMe ;
	}

	private ServiceConnection provisioningConnection = new ServiceConnection () {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mImgRacProvisioning = IImgRacProvisioning.Stub.asInterface(service);
			if (!listeners.isEmpty()) {
				try {
					mImgRacProvisioning.addSessionListener(provisioningListener);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			Intent intent = new Intent();
			intent.setAction("com.calmetix.imgtec.systemsdk.api.PROVISIONING_SERVICE_STATUS");
			intent.putExtra("status", true);
			if(ImgPhone.getSystemContext() != null)
				LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Intent intent = new Intent();
			intent.setAction("com.calmetix.imgtec.systemsdk.api.PROVISIONING_SERVICE_STATUS");
			intent.putExtra("status", false);
			if(ImgPhone.getSystemContext() != null)
				LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
			// Dropping the listeners and the interface means callers must call addListener again
			// after a reconnect before the callback is registered.
			listeners.clear();
			mImgRacProvisioning = null ;
		}
	};

	public void initService() {
		if(ImgPhone.getSystemContext() != null) {
			if(mImgRacProvisioning == null) {
				Intent intent = new Intent(IImgRacProvisioning.class.getName());
				intent.setPackage(ImgPhone.getSystemContext().getPackageName());
				ImgPhone.getSystemContext().bindService(intent, provisioningConnection, ImgPhone.getSystemContext().BIND_AUTO_CREATE);
			} else {
				Intent intent = new Intent();
				intent.setAction("com.calmetix.imgtec.systemsdk.api.PROVISIONING_SERVICE_STATUS");
				intent.putExtra("status", true);
				if(ImgPhone.getSystemContext() != null)
					LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
			}
		}
	}

	@SuppressWarnings("unused")
	public void releaseService() {
		if(ImgPhone.getSystemContext() != null) {
			ImgPhone.getSystemContext().unbindService(provisioningConnection);
			mImgRacProvisioning = null ;
		}
	}

	/**
	 * Returns the live vector itself, so changes made by the caller affect which listeners this
	 * class holds.
	 */
	public Vector<ImgProvisioningListener> getProvisioningListeners() {
		return listeners;
	}

	public void getSessionList() {

	}

	public ImgCommonInterface.ApiReturnType provisioningStart(String ver, ProvisionParamsStruct conf_params) {
		long lRet = -1 ;
		try {
			if ( mImgRacProvisioning != null ) {
				lRet = mImgRacProvisioning.provisioningStart(ver, conf_params);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Any result above the ordinal of IMG_API_INTERNAL_ERR maps to values()[1]; smaller ones
		// shift up by one, so -1 from a missing connection or a RemoteException maps to
		// values()[0] and 0 maps to values()[1].
		if(lRet > ImgCommonInterface.ApiReturnType.IMG_API_INTERNAL_ERR.ordinal()) {
			return ImgCommonInterface.ApiReturnType.values()[1];
		} else {
			return ImgCommonInterface.ApiReturnType.values()[(int) (lRet+1)];
		}
	}

	public ImgCommonInterface.ApiReturnType provisioningAccept(long aSessionId) {
		int lRet = -1;
		try {
			if(mImgRacProvisioning != null)
				lRet = mImgRacProvisioning.provisioningAccept(aSessionId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Same shift as provisioningStart without the upper clamp: -1 gives values()[0], and a
		// service result of 2 gives values()[3].
		return ImgCommonInterface.ApiReturnType.values()[lRet + 1];
	}

	/**
	 * Unlike provisioningAccept, a RemoteException here is not caught and reaches the caller.
	 */
	public ImgCommonInterface.ApiReturnType provisioningReject(long aSessionId) throws RemoteException {
		int lRet = -1;
		if(mImgRacProvisioning != null)
			lRet = mImgRacProvisioning.provisioningReject(aSessionId);
		return ImgCommonInterface.ApiReturnType.values()[lRet + 1];
	}

	@Override
	public void addListener(Object listener) {
		try {
		// Don't bother if the object isn't the specific delegate type
			if ((listener instanceof ImgProvisioningListener) &&
					!listeners.contains(listener)) {
				// The single shared binder callback is registered with the service for each new
				// listener. When not yet connected, it is registered on connect.
				if ( mImgRacProvisioning != null ) {
					mImgRacProvisioning.addSessionListener(provisioningListener);
				}
				listeners.addElement((ImgProvisioningListener)listener);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void removeListener(Object listener) {
		try {
			// Don't bother if the object isn't the specific delegate type
			if (listener instanceof ImgProvisioningListener) {
				if ( mImgRacProvisioning != null ) {
					// Removes the one shared callback from the service, the same object that every
					// addListener call registered.
					mImgRacProvisioning.removeSessionListener(provisioningListener);
				}
				if ( listeners != null && listeners.size() > 0)
					listeners.removeElement(listener);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
