/*
 * Exposes video share operations over Binder as the IImgRacVs stub, forwarding each call unchanged
 * to the native bridge and returning its result. The constructor registers this service with
 * ImgRacVsNative, so native indications come back through the notify methods. Those methods pass
 * each indication to every IVsEventListener added through addSessionListener. Nothing is broadcast
 * while the RCS application state is RCS_APPLICATION_NONE.
 */
package com.calmetix.imgtec.systemsdk.service.videoshare;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.view.Surface;

import com.calmetix.imgtec.systemsdk.api.ApiOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.IImgRacVs;
import com.calmetix.imgtec.systemsdk.api.videoshare.IVsEventListener;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareIndStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareParamsStruct;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext;

/**
 * Service class for VideoShare Feature
 *
 */
public class ImgVsService extends IImgRacVs.Stub{
	
	/**
	 * Static, so all instances share one bridge; because the bridge keeps only its first service,
	 * native indications reach only the first ImgVsService constructed.
	 */
	private static ImgRacVsNative vsNInstance;
	/**
	 * RemoteCallbackList tracks remote listeners by their binder and drops a listener when its
	 * process dies.
	 */
	private RemoteCallbackList<IVsEventListener> mCallbacks = null;; 




	public ImgVsService() 
	{
		// Runs before the callback list is created, but native indications only touch mCallbacks
		// after construction completes.
		vsNInstance = ImgRacVsNative.getInstance(ImgVsService.this);
		mCallbacks = new RemoteCallbackList<IVsEventListener>();
	}

	/**
	 * Starts the VideoShare Session with the contact specified by the user
	 */
	@Override
	public ApiOutParamStruct vsStart(long contextHandle,IdentityInfoStruct callerIdentity,IdentityInfoStruct calleeIdentity, int dir_type, String displayName, VideoShareParamsStruct vs_params) throws RemoteException
	{
		// displayName is passed in the native reason_phrase position, and the returned struct
		// comes straight from native code.
		return vsNInstance.vsStart(contextHandle, callerIdentity, calleeIdentity,  dir_type,  displayName,  vs_params);
	}


	/**
	 * Accepts the incoming VideoShare Session
	 */
	@Override
	public int vsAccept(long contextHandle, long callId, VideoShareParamsStruct vs_params) throws RemoteException
	{
		return vsNInstance.vsAccept(contextHandle, callId, vs_params);
	}

	/**
	 * Terminates the ongoing VideoShare Session
	 */
	@Override
	public int vsStop(long contextHandle, long callId, int sip_error, String reason_phrase) throws RemoteException
	{
		return vsNInstance.vsStop(contextHandle, callId, sip_error, reason_phrase);
	}



	/**
	 * rejects the VideoShare Session
	 */
	@Override
	public int vsReject(long contextHandle, long callId, int sip_error, String reason_phrase) throws RemoteException
	{
		return vsNInstance.vsReject(contextHandle, callId, sip_error, reason_phrase);
	}


	/**
	 * Pause the ongoing VideoShare Session
	 */
	@Override
	public int vsPause(long contextHandle, long callId) throws RemoteException
	{
		return vsNInstance.vsPause(contextHandle, callId);
	}


	/**
	 *  Resume the on going the VideoShare Session
	 */
	@Override
	public int vsResume(long contextHandle,long callId, Surface surface, boolean res) throws RemoteException
	{
		// The boolean is passed as the native Mute argument.
		return vsNInstance.vsResume(contextHandle,callId, surface, res);
	}

	@Override
	public void addSessionListener(IVsEventListener cb) throws RemoteException {
		// Registering the same listener binder twice leaves a single entry.
		mCallbacks.register(cb);
	}

	@Override
	public void removeSessionListener(IVsEventListener cb)throws RemoteException {
		mCallbacks.unregister(cb);
	}

	/**
	 * Notifies the client regarding the VideoShare events.
	 * 
	 * @param vsIndStruct
	 *            the VideoShare indication.
	 */
	public void notifyOnVsEventReceived(final VideoShareIndStruct vsIndStruct) throws RemoteException {
		
		// In the RCS_APPLICATION_NONE state the event is discarded, not queued, so listeners never
		// see it.
		if(ImgRacServerContext.getRcsApplicationState()==ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE)
			return;
		// beginBroadcast snapshots the listeners and returns their count. The loop visits indexes
		// from count-1 down to 0, so a count of 3 visits 2, 1, 0.
		int n = mCallbacks.beginBroadcast();
		try {
		while (n > 0) {
			n--;
			// A RemoteException thrown here leaves the loop and propagates, so lower-index
			// listeners do not get this event.
			mCallbacks.getBroadcastItem(n).onVsEventReceived(vsIndStruct);
		}
		} finally {
		// Must pair with every beginBroadcast, since starting another broadcast while one is open
		// throws IllegalStateException.
		mCallbacks.finishBroadcast();
		}
		
	}

	/**
	 * Notifies the client regarding the VideoShare events.
	 * 
	 * @param vsIndtype
	 * @param videoShareId
	 * @param status
	 */
	public void notifyOnVsPauseResumeEventRecevied(int vsIndtype,long videoShareId, boolean status) throws RemoteException {
		
		if(ImgRacServerContext.getRcsApplicationState()==ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE)
			return;
		int n = mCallbacks.beginBroadcast();
		try {
		while (n > 0) {
			n--;
			// status carries the native res flag unchanged.
			mCallbacks.getBroadcastItem(n).onVsPauseResumeEventRecevied(vsIndtype,videoShareId, status);
		}
		} finally {
		mCallbacks.finishBroadcast();
		}
	}

	/**
	 * Notifies the client regarding the VideoShare events.
	 * 
	 * @param vsIndtype
	 * @param videoShareId
	 */
	public void notifyOnVsAlertAcceptEventRecevied(int vsIndtype,long videoShareId) throws RemoteException {
		
		if(ImgRacServerContext.getRcsApplicationState()==ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE)
			return;
		int n = mCallbacks.beginBroadcast();
		try {
		while (n > 0) {
			n--;
			mCallbacks.getBroadcastItem(n).onVsAlertAcceptEventRecevied(vsIndtype,videoShareId);
		}
		} finally {
		mCallbacks.finishBroadcast();
		}
	}

	/**
	 * Notifies the client regarding the VideoShare events.
	 * 
	 * @param vsIndtype
	 * @param videoShareId
	 * @param errCode
	 * @param reason
	 */
	public void notifyOnVsAcceptFailedRejectEventRecevied(int vsIndtype,long videoShareId,int errCode, String reason) throws RemoteException {
		
		if(ImgRacServerContext.getRcsApplicationState()==ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE)
			return;
		int n = mCallbacks.beginBroadcast();
		try {
		while (n > 0) {
			n--;
			// When the call comes from ImgRacVsNative, reason is always the fixed text "Failed".
			mCallbacks.getBroadcastItem(n).onVsAcceptFailedRejectEventRecevied(vsIndtype,videoShareId,errCode,reason);
		}
		} finally {
		mCallbacks.finishBroadcast();
		}
	}

	/**
	 * Has no body, so listeners stay registered and the native bridge keeps this service after
	 * close.
	 */
	public void close()
	{

	}


}
