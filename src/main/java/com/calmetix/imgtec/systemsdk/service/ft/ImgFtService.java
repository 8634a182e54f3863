/*
 * Exposes file-transfer operations to binder clients and relays transfer events back to them.
 * Outgoing calls (sendFt, sendAccept, sendReject, sendComplete) pass their arguments straight to
 * the shared ImgRacFtNative singleton and return its result unchanged. Events travel the other
 * way: the static callbacks in ImgRacFtNative call the notify methods here, which broadcast to
 * every listener registered through addSessionListener. Progress, complete and terminated events
 * are dropped while the server context reports RCS_APPLICATION_NONE, but incoming-file events are
 * broadcast in every state.
 */
package com.calmetix.imgtec.systemsdk.service.ft;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.ApiOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;
import com.calmetix.imgtec.systemsdk.api.ft.FtReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.ft.IFtEventListener;
import com.calmetix.imgtec.systemsdk.api.ft.IImgRacFt;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext;

public class ImgFtService extends IImgRacFt.Stub {

	/**
	 * Static, so every ImgFtService shares it; getInstance hands back the same singleton each
	 * time.
	 */
	private static ImgRacFtNative ftNInstance = null;
	/**
	 * RemoteCallbackList keys listeners by their binder, so registering the same listener twice
	 * keeps one entry, and it drops entries whose client process has died.
	 */
	private RemoteCallbackList<IFtEventListener> mCallbacks = null;
	
	public ImgFtService()
	{
		// Only the first ImgFtService ever passed to getInstance is kept as the event target, so a
		// later instance can issue requests but does not receive events through this path.
		ftNInstance =ImgRacFtNative.getInstance(this);
		mCallbacks = new RemoteCallbackList<IFtEventListener>();
	}
	@Override
	public void addSessionListener(IFtEventListener l) throws RemoteException {
		mCallbacks.register(l);
	}

	@Override
	public void removeSessionListener(IFtEventListener l) throws RemoteException {
		mCallbacks.unregister(l);
	}

	@Override
	public void sendFile() throws RemoteException
	{
		//stub
	}
	
	@Override
	public ApiOutParamStruct sendFt(long appId,
			                           IdentityInfoStruct local_aor_uri, 
			                           IdentityInfoStruct remote_aor_uri, 
			                           String filename,
			                           ContentTypeStruct contentType,
			                           ThumbnailStruct thumbnail) throws RemoteException {
		System.out.println(" AppID is:: "+appId);
		// The struct from the native call is returned as is, with no check or conversion here.
		return ftNInstance.Sendft(appId,local_aor_uri, remote_aor_uri, filename,contentType,thumbnail);
	}   
	
	@Override
	public int sendAccept(long appId, long sessionId, String acceptedDpath){
			return ftNInstance.sendAccept(appId,sessionId,acceptedDpath);
	}
	 
	@Override
	public int sendReject(long appId, long session_id, long error_code,String reason_phrase) {
			return ftNInstance.sendReject(appId,session_id,error_code,reason_phrase);
	}
	
	@Override
	public int sendComplete(long appId, long session_id, long error_code) {
			return ftNInstance.sendComplete(appId,session_id,error_code);
	}

	public void close()
	{
		
	}
	
	
	public void notifyOnFtIncomingEventRecevied(final int eventType, final long sessionId, final FtReceivedStruct s)
			                                 throws RemoteException {
		// beginBroadcast returns the listener count and must be paired with finishBroadcast, which
		// the finally block guarantees even when a listener throws; without it the next
		// beginBroadcast would fail. Items are read from index count-1 down to 0, e.g. with 3
		// listeners the order is 2, 1, 0, and a RemoteException from one listener ends the loop
		// and propagates, so the lower-indexed listeners miss that event.
		int countCallback = mCallbacks.beginBroadcast();
		try {
			while (countCallback > 0) {
				--countCallback;
				mCallbacks.getBroadcastItem(countCallback).onFtIncomingEventRecevied(
					                                          eventType, 
					                                          sessionId, 
					                                          s);
			}
		} finally {
			mCallbacks.finishBroadcast();
		}
	}
	

	public void notifyOnFtInProgressEventRecevied(final int eventType, final long sessionId,final int progress)
                 throws RemoteException {
				
		// Returns before beginBroadcast, so with no active application the progress event is
		// discarded, not queued.
		if (ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return ;
		}
		int countCallback = mCallbacks.beginBroadcast();
		try {
		while (countCallback > 0) {
			--countCallback;
			mCallbacks.getBroadcastItem(countCallback).onFtInProgressEventRecevied(
					                                          eventType, 
					                                          sessionId, 
					                                          progress);
		}
		} finally {
		mCallbacks.finishBroadcast();
		}
}

	
	public void notifyOnFtCompleteEventRecevied(final int eventType, final long sessionId) throws RemoteException
	{
		// Same state filter as the progress event: a completion arriving with no active
		// application reaches no listener.
		if (ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return ; 
		}
		
		int countCallback = mCallbacks.beginBroadcast();
		try {
		while (countCallback > 0) {
			--countCallback;
			mCallbacks.getBroadcastItem(countCallback).onFtCompleteEventRecevied(
					                                          eventType, 
					                                          sessionId);
		}
		} finally {
		mCallbacks.finishBroadcast();
		}
	}
	
	
	public void notifyOnFtTerminatedEventRecevied(final int eventType, final long sessionId, final int errorCode,final String errorPhrase)
            throws RemoteException {
			// Same state filter; termination codes and phrases are passed to listeners unchanged.
			if (ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
				return ;
			}
			int countCallback = mCallbacks.beginBroadcast();
			try {
			while (countCallback > 0) {
				--countCallback;
				mCallbacks.getBroadcastItem(countCallback).onFtTerminatedEventRecevied(
						                                          eventType, 
						                                          sessionId,
						                                          errorCode,
						                                          errorPhrase);
			}
			} finally {
			mCallbacks.finishBroadcast();
			}
}

}
