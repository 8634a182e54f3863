/*
 * Exposes capability queries over Binder and relays their asynchronous results back to clients. A
 * query goes through capabilityGetCapabilities to the native bridge, and the bridge's long result
 * is returned unchanged. Results arrive later through the bridge's static callbacks, which copy
 * them and call the two notify methods here. Each notify method fans the data out to every
 * listener added through addSessionListener, unless the RCS application state is
 * RCS_APPLICATION_NONE, in which case the event is dropped.
 */
package com.calmetix.imgtec.systemsdk.service.capability;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.capability.CapabilityResEventStruct;
import com.calmetix.imgtec.systemsdk.api.capability.ICapabilityEventListener;
import com.calmetix.imgtec.systemsdk.api.capability.IImgRacCapability;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext;
import com.calmetix.imgtec.systemsdk.service.Log;

import java.util.List;

public class ImgCapabilityService extends IImgRacCapability.Stub {

	private static final String TAG = "ImgCapabilityService";
	// Native Interface object reference
	private static ImgRacCapabilityNative capabilityNInstance = null;
	/**
	 * Holds the client listeners; RemoteCallbackList tracks each one by its binder and drops
	 * entries whose client process has died.
	 */
	private RemoteCallbackList<ICapabilityEventListener> mCallbacks = null;

	/**
	 * @ Constructor
	 */
	public ImgCapabilityService() {
		// The bridge is a process-wide singleton, and only the first service built becomes its
		// event target, so callbacks keep reaching that first instance even if another service is
		// constructed later.
		capabilityNInstance = ImgRacCapabilityNative.getInstance(this);
		mCallbacks = new RemoteCallbackList<ICapabilityEventListener>();
	}

	@Override
	public long capabilityGetCapabilities(long capabilityHandle,
			boolean getCurrentCapabilities, IdentityInfoStruct identityInfo,
			IdentityInfoStruct remoteSubscriberUri, boolean isCapability)
			throws RemoteException {
		return capabilityNInstance.capabilityGetCapabilities(capabilityHandle,
				getCurrentCapabilities, identityInfo, remoteSubscriberUri,
				isCapability);
	}

	public void close() {
	}

	@Override
	public void addSessionListener(ICapabilityEventListener listener)
			throws RemoteException {
		mCallbacks.register(listener);
	}

	@Override
	public void removeSessionListener(ICapabilityEventListener listener)
			throws RemoteException {
		mCallbacks.unregister(listener);
	}

	/**
	 * Passes a list of capability results on to all registered listeners.
	 * 
	 * @throws RemoteException
	 */
	public void notifyOnCapabilityEventReceived(int cmd_code,
			List<CapabilityResEventStruct> return_list_info)
			throws RemoteException {
		Log.d(TAG, "notifyOnCapabilityEventReceived");

		// With no RCS application active, the event is discarded and no listener is called.
		if (ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}

		// beginBroadcast takes a snapshot of the listeners and must be matched by finishBroadcast,
		// which the finally block guarantees; indices run from N-1 down to 0, so N = 3 calls items
		// 2, 1, 0.
		final int N = mCallbacks.beginBroadcast();
		try {
			for (int i = N; i > 0; --i) {
				// A RemoteException from one listener ends the loop and propagates to the native
				// callback, so listeners at lower indices miss this event.
				mCallbacks.getBroadcastItem(i - 1).onCapabilityEventReceived(
						cmd_code, return_list_info);
			}
		} finally {
			mCallbacks.finishBroadcast();
		}
	}

	/**
	 * Passes a single get-capability response on to all registered listeners.
	 * 
	 * @throws RemoteException
	 */
	public void notifyOnGetCapabilityResponseEventReceived(int cmd_code,
			CapabilityResEventStruct resStruct) throws RemoteException {
		Log.d(TAG, "notifyOnGetCapabilityResponseEventReceived");

		if (ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}

		final int N = mCallbacks.beginBroadcast();

		try {
			for (int i = N; i > 0; --i) {
				mCallbacks.getBroadcastItem(i - 1)
						.onGetCapabilityResponseEventReceived(cmd_code, resStruct);
			}
		} finally {
			mCallbacks.finishBroadcast();
		}
	}
}
