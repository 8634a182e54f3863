/*
 * Binder service for SMS and MMS. sendSMS and sendMMS hand their arguments to the
 * ImgRacMessageNative singleton and return the long it produces. Message events that
 * ImgRacMessageNative receives come back through the notify methods to every registered
 * IMessageEventListener. The constructor registers this service with ImgRacMessageNative, and each
 * notify method skips delivery while the application state is RCS_APPLICATION_NONE.
 */
package com.calmetix.imgtec.systemsdk.service.messaging;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.messaging.IImgRacMessage;
import com.calmetix.imgtec.systemsdk.api.messaging.IMessageEventListener;
import com.calmetix.imgtec.systemsdk.api.messaging.MessageInfoStruct;
import com.calmetix.imgtec.systemsdk.api.messaging.MmsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext;
import com.calmetix.imgtec.systemsdk.service.Log;

public class ImgMessageService extends IImgRacMessage.Stub {

	private static final String TAG = "ImgMessageService";
	private static ImgRacMessageNative MsgNInstance;
	private RemoteCallbackList<IMessageEventListener> mCallbacks = null;

	public ImgMessageService() {
		// Only the first service built becomes the event target; getInstance ignores its argument
		// once the singleton exists.
		MsgNInstance = ImgRacMessageNative.getInstance(this);
		mCallbacks = new RemoteCallbackList<IMessageEventListener>();
	}

	/**
	 * send sms message method implementation
	 */
	@Override
	public long sendSMS(long appid, IdentityInfoStruct local_aor,
			IdentityInfoStruct remote_aor, String text, int ssmOption,
			int transport) throws RemoteException {
		// remote_aor must be non-null here, since its uri is read before the native call is made.
		Log.d(TAG, "sendsms:" + remote_aor.uri);
		Log.d(TAG, "calling JNI from android-sdk");
		return MsgNInstance.msgSendSMS(appid, local_aor, remote_aor, text,
				ssmOption, transport);
	}
	
	/**
	 * send mms message method implementation
	 */
	@Override
	public long sendMMS(long appid, IdentityInfoStruct local_aor,
			IdentityInfoStruct remote_aor, String file, int transport) throws RemoteException {
		Log.d(TAG, "calling JNI from android-sdk");
		return MsgNInstance.msgSendMMS(appid, local_aor, remote_aor, file, transport);
	}

	public void close() {

	}

	@Override
	public void addSessionListener(IMessageEventListener cb)
			throws RemoteException {
		mCallbacks.register(cb);
	}

	@Override
	public void removeSessionListener(IMessageEventListener cb)
			throws RemoteException {
		mCallbacks.unregister(cb);
	}

	public void notifyOnMessageEventReceived(MessageInfoStruct data)
			throws RemoteException {

		Log.d(TAG, "notifyOnMessageEventReceived");

		if (ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}

		// Walks the list from the highest broadcast index down. finishBroadcast in finally keeps
		// begin and finish paired even when a listener throws; otherwise the next beginBroadcast
		// would throw IllegalStateException.
		int N = mCallbacks.beginBroadcast();
		try {
			while (N > 0) {
				mCallbacks.getBroadcastItem(N - 1).onMessageEventReceived(data);
				N--;
			}
		} finally {
			mCallbacks.finishBroadcast();
		}
	}
	
	/**
	 * This two-argument overload delivers a received MMS to onMmsReceivedEventReceived; the
	 * four-argument overload below delivers transaction status to onMmsEventReceived.
	 */
	public void notifyOnMmsEventReceived(int event, MmsReceivedStruct data)
			throws RemoteException {

		Log.d(TAG, "notifyOnMmsEventReceived");

		if (ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}

		int N = mCallbacks.beginBroadcast();
		try {
			while (N > 0) {
				mCallbacks.getBroadcastItem(N - 1).onMmsReceivedEventReceived(event, data);
				N--;
			}
		} finally {
			mCallbacks.finishBroadcast();
		}
	}
	
	/**
	 * val and errorcode carry the reason code and reason text passed in by
	 * ImgRacMessageNative.onmmsEventRecevied.
	 */
	public void notifyOnMmsEventReceived(int event, long tx_id, int val, String errorcode)
			throws RemoteException {

		Log.d(TAG, "notifyOnMmsEventReceived");

		if (ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}

		int N = mCallbacks.beginBroadcast();
		try {
			while (N > 0) {
				mCallbacks.getBroadcastItem(N - 1).onMmsEventReceived(event, tx_id, val, errorcode);
				N--;
			}
		} finally {
			mCallbacks.finishBroadcast();
		}
	}

}
