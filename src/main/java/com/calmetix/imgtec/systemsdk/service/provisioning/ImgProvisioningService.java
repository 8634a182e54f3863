/*
 * Serves provisioning requests over Binder and broadcasts provisioning events to registered
 * listeners. Start, accept and reject pass straight to the singleton ImgRacProvisioningNative. The
 * constructor registers this service through ImgRacProvisioningNative.getInstance, whose static
 * callbacks then call the two notify methods. Those methods deliver provisioning responses and
 * agreement messages to the listeners, unless the RCS application state is RCS_APPLICATION_NONE.
 */
package com.calmetix.imgtec.systemsdk.service.provisioning;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.provisioning.IImgRacProvisioning;
import com.calmetix.imgtec.systemsdk.api.provisioning.IProvisioningEventListener;
import com.calmetix.imgtec.systemsdk.api.provisioning.ProvisionParamsStruct;
import com.calmetix.imgtec.systemsdk.api.provisioning.ProvisionResponseStruct;
import com.calmetix.imgtec.systemsdk.api.provisioning.ServiceAgrementStruct;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext;

public class ImgProvisioningService extends IImgRacProvisioning.Stub {

	private RemoteCallbackList<IProvisioningEventListener> mCallbacks = null;
	/**
	 * Static and reassigned by every constructor, yet it always refers to the same singleton
	 * object.
	 */
	private static ImgRacProvisioningNative provisioningNInstance = null;

	public ImgProvisioningService() {
		// Only the first service given to getInstance becomes the event target; events are not
		// routed to later instances.
		provisioningNInstance = ImgRacProvisioningNative.getInstance(this);
		// ***Assign*** the ImgProvisioningServiceObject to the static Object
		// available in the ImgRacProvisioningNative class
		mCallbacks = new RemoteCallbackList<IProvisioningEventListener>();
	}

	@Override
	public long provisioningStart(String hostname,
			ProvisionParamsStruct param) {
		return provisioningNInstance.provisioningStart(hostname, param);
	}

	@Override
	public int provisioningAccept(long session_key) {
		return provisioningNInstance.provisioningAccept(session_key);
	}

	@Override
	public int provisioningReject(long session_key) {
		return provisioningNInstance.provisioningReject(session_key);
	}

	@Override
	public void addSessionListener(
			IProvisioningEventListener event_listener) throws RemoteException {
		// RemoteCallbackList keys entries by the listener's binder, so a repeated registration
		// leaves one entry.
		mCallbacks.register(event_listener);
	}

	@Override
	public void removeSessionListener(
			IProvisioningEventListener event_listener) throws RemoteException {
		mCallbacks.unregister(event_listener);
	}

	/* Start: API to notify the event from Native library */
	public void notifyOnPrivisioningResponseEventReceived(long session_key,
			ProvisionResponseStruct resp) throws RemoteException {
		// Events that arrive while no RCS application is active are dropped.
		if ((ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE)) {
			return;
		}
		if (mCallbacks != null) {

			// Listeners are called from the last index to the first; the first RemoteException
			// ends the loop and propagates, while finally still closes the broadcast.
			int N = mCallbacks.beginBroadcast();
			try {
				while (N > 0) {
					mCallbacks.getBroadcastItem(N - 1)
							.onProvisioningResponseEventReceived(session_key, resp);
					N--;
				}
			} finally {
				mCallbacks.finishBroadcast();
			}
		}
	}

	public void notifyOnPrivisioningUserMessageEventReceived(long session_key,
			ServiceAgrementStruct message) throws RemoteException {
		if ((ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE)) {
			return;
		}
		if (mCallbacks != null) {
			// Same broadcast as for responses, carrying the agreement message struct.
			int N = mCallbacks.beginBroadcast();
			try {
				while (N > 0) {
					mCallbacks.getBroadcastItem(N - 1)
							.onProvisioningUserMessageEventReceived(session_key,
									message);
					N--;
				}
			} finally {
				mCallbacks.finishBroadcast();
			}
		}
	}

	public void close() {
	}
}
