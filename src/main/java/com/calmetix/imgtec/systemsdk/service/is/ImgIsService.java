/*
 * Binder service side of image sharing. Incoming IImgRacIs calls (share, accept, reject, complete)
 * go straight to the ImgRacIsNative singleton. Session events that come back through that class's
 * static callbacks are fanned out to every registered IIsEventListener. Building the service is
 * what registers it with ImgRacIsNative, so events can only reach listeners once a service exists.
 * Each notify method does nothing while the application state is RCS_APPLICATION_NONE.
 */
package com.calmetix.imgtec.systemsdk.service.is;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.ApiOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;
import com.calmetix.imgtec.systemsdk.api.is.IImgRacIs;
import com.calmetix.imgtec.systemsdk.api.is.IIsEventListener;
import com.calmetix.imgtec.systemsdk.api.is.IsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext;
import com.calmetix.imgtec.systemsdk.service.Log;

public class ImgIsService extends IImgRacIs.Stub {
	private static final String TAG = "ImgIsService";
	/**
	 * Static, so every instance shares it; getInstance always returns the same object, so each
	 * later constructor reassigns the same singleton here.
	 */
	private static ImgRacIsNative isNInstance;
	/**
	 * Holds the remote listeners; RemoteCallbackList drops a listener on its own when the
	 * listener's process dies.
	 */
	private RemoteCallbackList<IIsEventListener> mCallbacks = null;
	
	public ImgIsService(){
		// Only the first service ever built becomes the event target, because getInstance stores
		// its argument only when it creates the singleton.
		isNInstance = ImgRacIsNative.getInstance(this);
		mCallbacks = new RemoteCallbackList<IIsEventListener>();
	}

	public void close() {
		
	}

	@Override
	public void addSessionListener(IIsEventListener cb) throws RemoteException {
		mCallbacks.register(cb);
	}

	@Override
	public void removeSessionListener(IIsEventListener cb)
			throws RemoteException {
		mCallbacks.unregister(cb);
	}

	@Override
	public ApiOutParamStruct shareImage(long appid, IdentityInfoStruct local_aor, IdentityInfoStruct remote_aor, String description,
			ContentTypeStruct content_type, ThumbnailStruct thumb) throws RemoteException {
		System.out.println("::: AppID is:: " + appid );
		// The result object from the native call is returned to the binder caller as it is.
		return isNInstance.shareImage(appid, local_aor, remote_aor, description, content_type, thumb);
	}
	
	@Override
	public int  sendReject(long appid, long session_id, long reason_code, String reason_code_str){
		Log.d(TAG, "sendReject");
		return isNInstance.sendReject(appid, session_id, reason_code, reason_code_str);
	}
	
	@Override
	public int  sendAccept(long appid, long session_id, String filepath){
		return isNInstance.sendAccept(appid, session_id, filepath);
	}
	
	@Override
	public int sendComplete(long appid, long session_id, long reason_code){
		return isNInstance.sendComplete(appid, session_id, reason_code);
	}
	
	/**
	 * Listeners are visited from the last broadcast index down to 0. If one listener throws
	 * RemoteException, the loop ends, the listeners with lower indexes get no call for that event,
	 * and the exception reaches the caller.
	 */
	public void notifyOnIsIncomingEventRecevied(int event, long session_id, IsReceivedStruct data)
		throws RemoteException {
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}

		int N = mCallbacks.beginBroadcast();
		try {
		while(N > 0){
			mCallbacks.getBroadcastItem(N-1).onIsIncomingEventRecevied(event, session_id, data);
			N--;
		}
		} finally {
		// Runs in finally because RemoteCallbackList allows only one broadcast at a time; without
		// finishBroadcast, the next beginBroadcast would throw IllegalStateException.
		mCallbacks.finishBroadcast();
		}
	}
	
	public void notifyOnIsInProgressEventRecevied(int event, long session_id, int value)
	throws RemoteException {
	if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
		return;
	}

	int N = mCallbacks.beginBroadcast();
	try {
	while(N > 0){
		mCallbacks.getBroadcastItem(N-1).onIsInProgressEventRecevied(event, session_id, value);
		N--;
	}
	} finally {
	mCallbacks.finishBroadcast();
	}
	}
	
	public void notifyOnIsCompleteEventRecevied(int event, long session_id)
	throws RemoteException {
	if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
		return;
	}

	int N = mCallbacks.beginBroadcast();
	try {
	while(N > 0){
		mCallbacks.getBroadcastItem(N-1).onIsCompleteEventRecevied(event, session_id);
		N--;
	}
	} finally {
	mCallbacks.finishBroadcast();
	}
	}
	
	public void notifyOnIsTerminatedEventRecevied(int event, long session_id, int reason_code, String reason_str)
	throws RemoteException {
	if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
		return;
	}

	int N = mCallbacks.beginBroadcast();
	try {
	while(N > 0){
		mCallbacks.getBroadcastItem(N-1).onIsTerminatedEventRecevied(event, session_id, reason_code, reason_str);
		N--;
	}
	} finally {
	mCallbacks.finishBroadcast();
	}
	}

}
