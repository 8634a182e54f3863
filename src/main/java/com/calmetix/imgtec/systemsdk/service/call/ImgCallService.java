/*
 * Binder service for call control. Each IImgRacCall method passes its arguments to the matching
 * method of the ImgRacCallNative singleton and returns that result unchanged. Events flow the
 * other way: the bridge's static methods invoke the notify methods here, which return without
 * doing anything while the RCS application state is RCS_APPLICATION_NONE. Call-state,
 * message-waiting and stats events go to every listener in the RemoteCallbackList, while camera
 * start and stop requests go to a single listener picked from the Vector. addSessionListener fills
 * both collections, but close empties only the Vector.
 */
package com.calmetix.imgtec.systemsdk.service.call;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.view.Surface;

import com.calmetix.imgtec.systemsdk.api.call.CallInfoStruct;
import com.calmetix.imgtec.systemsdk.api.call.CallStatsStruct;
import com.calmetix.imgtec.systemsdk.api.call.ICallEventListener;
import com.calmetix.imgtec.systemsdk.api.call.IImgRacCall;
import com.calmetix.imgtec.systemsdk.api.call.MsgWaitStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext;
import com.calmetix.imgtec.systemsdk.service.Log;

import java.util.Vector;

/**
* ImgCallService.java
* Provides functionality related to call.
*
*/
public class ImgCallService extends IImgRacCall.Stub {

	private static final String TAG = "ImgCallService";
	/**
	 * Static, so all instances share it; because the bridge keeps the first service it was given,
	 * only the first ImgCallService constructed receives events from it.
	 */
	private static ImgRacCallNative callNInstance = null;
	/**
	* event listener object to notify message and call indication
	*/
	private RemoteCallbackList<ICallEventListener> mCallbacks = null;
	
	/**
	 * Registration-ordered copy of the listeners, read only by getFirstLiveListener to choose the
	 * single target for camera start and stop requests.
	 */
	private Vector<ICallEventListener> mListeners;
	
	/**
	* class constructor
	*/
	public ImgCallService(){
		mCallbacks = null;
		// getInstance is what hands this object to the bridge for upward events; on a second
		// construction it returns the existing bridge and keeps the earlier service.
		callNInstance = ImgRacCallNative.getInstance(this);
		mListeners = new Vector<ICallEventListener>();
		mCallbacks = new RemoteCallbackList<ICallEventListener>();
	}

	public void close(){
		// Clears only the Vector, so camera requests find no listener afterwards, while clients
		// still registered in mCallbacks keep receiving broadcast events.
		mListeners.removeAllElements();
	}

	@Override
	public long makeCall(long session_id, IdentityInfoStruct local_identity, IdentityInfoStruct remote_identity, boolean call_mode, int expiry) throws RemoteException {
		// Like every IImgRacCall method below, a pass-through: the returned long comes straight
		// from the native layer with no checks or translation here.
		return callNInstance.callMakeCall(session_id, local_identity, remote_identity, call_mode, expiry);
	}

	@Override
	public int answerCall(long session_id, long call_id, boolean call_mode, int expiry) throws RemoteException {
		return callNInstance.callAnswerCall(session_id, call_id, call_mode, expiry);
	}

	@Override
	public int holdCall(long session_id, long call_id) throws RemoteException {
		return callNInstance.callHoldCall(session_id, call_id);
	}

	@Override
	public CallStatsStruct getNetworkQualityLevel(long session_id,long call_id,boolean video) throws RemoteException {
		return callNInstance.getNetworkQualityLevel(session_id,call_id,video);
	}

	@Override
	public int unholdCall(long session_id, long call_id) throws RemoteException {
		return callNInstance.callUnHoldCall(session_id, call_id);
	}

	@Override
	public int switchCall(long session_id, long call_id1, long call_id2, boolean call_mode, int expiry) throws RemoteException {
		return callNInstance.callSwitchCall(session_id, call_id1, call_id2, call_mode, expiry);
	}

	@Override
	public int releaseCall(long session_id, IdentityInfoStruct local_identity, long call_id, boolean is_sip_call, int reason_code, int expiry) throws RemoteException {
		Log.i("ImgCallService","Inside releaseCall callId: " + call_id);
		return callNInstance.callReleaseCall(session_id, local_identity, call_id, is_sip_call, reason_code, expiry);
	}

	@Override
	public int startConference(long session_id, long call_id1, long call_id2) throws RemoteException {
		return callNInstance.callStartConference(session_id, call_id1, call_id2);
	}

	@Override
	public int stopConference(long session_id, long conf_id) throws RemoteException {
		return callNInstance.callStopConference(session_id, conf_id);
	}

	@Override
	public int splitConference(long sessionId, long confId) throws RemoteException {
		return callNInstance.callSplitConference(sessionId, confId);
	}

	@Override
	public int transferCall(long sessionId, long callId, IdentityInfoStruct transfer_uri, int transfer_type) throws RemoteException {
		return callNInstance.callTransferCall(sessionId, callId, transfer_uri, transfer_type);
	}

	@Override
	public int muteCall(long session_id, long call_id) throws RemoteException {
		return callNInstance.callMute(session_id, call_id);
	}

	@Override
	public int unmuteCall(long session_id, long call_id) throws RemoteException {
		return callNInstance.callUnMute(session_id, call_id);
	}

	@Override
	public int releaseComplete(long session_id, long call_id) throws RemoteException {
		return callNInstance.callReleaseComplete(session_id, call_id);
	}

	@Override
	public long answerBridgeConference(long session_id, long session_id2, boolean req_type) throws RemoteException {
		return callNInstance.callAnswerBridgeConference(session_id, session_id2, req_type);
	}

	@Override
	public long createBridgeConference(long session_id, IdentityInfoStruct local_identity, IdentityInfoStruct remote_identity, IdentityInfoStruct[] user_list, long call_id, boolean type) throws RemoteException {
		// Returns the native layer's long; user_list is passed on as the array reference received
		// here.
		return callNInstance.callCreateBridgeConference(session_id, local_identity, remote_identity, user_list, call_id, type);
	}

	@Override
	public int stopBridgeConference(long session_id, long bconf_id) throws RemoteException {
		return callNInstance.callStopBridgeConference(session_id, bconf_id);
	}

	@Override
	public int addPartyToBridgeConference(long session_id, long bconf_id,	IdentityInfoStruct user, long confId, int user_type) throws RemoteException {
		return callNInstance.callAddPartyToBridgeConference(session_id, bconf_id, user, confId, user_type);
	}

	@Override
	public int removePartyFromBridgeConference(long session_id, long bconf_id, IdentityInfoStruct user) throws RemoteException {
		return callNInstance.callRemovePartyFromBridgeConference(session_id, bconf_id, user);
	}

	@Override
	public int sendDtmfEvent(long session_id, long call_id, char digit) throws RemoteException {
		// The DTMF digit is passed on as a Java char without any validation in this class.
		return callNInstance.callSendDtmfEvent(session_id, call_id, digit);
	}

	@Override
	public int sendTelephoneEvent(long session_id, String digit, char method) throws RemoteException {
		return callNInstance.callSendTelephoneEvent(session_id, digit, method);
	}

	@Override
	public int setTxPowerLevel(long session_id, long call_id, byte power) throws RemoteException {
	return callNInstance.callSetTxPowerLevel(session_id, call_id, power);
	}

	@Override
	public int setSpkVolLevel(long session_id, long call_id, byte vol) throws RemoteException {
		return callNInstance.callSetSpkVolLevel(session_id, call_id, vol);
	}

	@Override
	public int sendUserResponse(long session_id, long call_id) throws RemoteException {
		return callNInstance.callSendUserResponse(session_id, call_id);
	}

	@Override
	public int changeCodecReq(long session_id, long call_id, byte codecId, byte codecMode) throws RemoteException {
		return callNInstance.callChangeCodecReq(session_id, call_id, codecId, codecMode);
	}

	@Override
	public int setCfmap(long session_id, long call_id, int map) throws RemoteException {
		return callNInstance.callSetCfmap(session_id, call_id, map);
	}

	@Override
	public int getCfmap(long session_id, long call_id) throws RemoteException {
		return callNInstance.callGetCfmap(session_id, call_id);
	}

	@Override
	public int disableCallWait(long session_id, long call_id, boolean flag) throws RemoteException {
		return callNInstance.callDisableCallWait(session_id, call_id, flag);
	}

	@Override
	public int setDtmfXport(long session_id, long dtmf_mode, int dtmf_flag) throws RemoteException {
		return callNInstance.callSetDtmfXport(session_id, dtmf_mode, dtmf_flag);
	}

	@Override
	public int getDtmfXport(long session_id, long call_id) throws RemoteException {
		return callNInstance.callGetDtmfXport(session_id, call_id);
	}

	@Override
	public int startVideoRequest(long session_id, long call_id) throws RemoteException {
		return callNInstance.callStartVideoRequest(session_id, call_id);
	}

	@Override
	public int stopVideoRequest(long session_id, long call_id) throws RemoteException {
		return callNInstance.callStopVideoRequest(session_id, call_id);
	}

	@Override
	public int startVideoResponse(long session_id, long call_id, int response_type, int expiry) throws RemoteException {
		return callNInstance.callStartVideoResponse(session_id, call_id, response_type, expiry);
	}

	@Override
	public int startPreview(long session_id, int camera_id, Surface surface) throws RemoteException {
		// The client's Surface goes directly to the native preview start; camera_id fills the
		// native video_option parameter.
		return callNInstance.callStartPreview(session_id, camera_id, surface);
	}

	@Override
	public int stopPreview(long session_id) throws RemoteException {
		return callNInstance.callStopPreview(session_id);
	}

	@Override
	public int remoteVideoDisplay(long session_id, long call_id, boolean flag, Surface surface) throws RemoteException {
		return callNInstance.callRemoteVideoDisplay(session_id, call_id, flag, surface);
	}

	@Override
	public int localVideoDisplay(long session_id, long call_id, boolean flag, Surface surface) throws RemoteException {
		return callNInstance.callLocalVideoDisplay(session_id, call_id, flag, surface);
	}

	@Override
	public int getCameraDevice(long session_id, long call_id, IdentityInfoStruct local_identity) throws RemoteException {
		// The native getter is callGetDeviceId; local_identity is passed as its device_info
		// argument.
		return callNInstance.callGetDeviceId(session_id, call_id, local_identity);
	}

	@Override
	public int setCameraDevice(long session_id, long call_id, IdentityInfoStruct local_identity, int deviceId) throws RemoteException {
		return callNInstance.callSetDeviceId(session_id, call_id, local_identity, deviceId);
	}

	@Override
	public int setVideoFullScreen(long session_id, long call_id, IdentityInfoStruct local_identity, int fullScreen) throws RemoteException {
		return callNInstance.callSetVideoFullScreen(session_id, call_id, local_identity, fullScreen);
	}

	@Override
	public int sdkRemoteSurfaceChangedUpdate() {
		return callNInstance.sdkRemoteSurfaceChangedUpdate();
	}

	@Override
	public int setCsCallStatus(int callState, long calluid, String mobileNumber, String mobileCountry_code) {
		return callNInstance.callSetCsCallStatus(callState, calluid, mobileNumber, mobileCountry_code);
	}

	@Override
	public void sdkPreprocRotation(int videoOption, int previewHeight, int previewWidth) throws RemoteException {
		// The int returned by the native sdkPreprocRotation is discarded, since this interface
		// method returns void.
		callNInstance.sdkPreprocRotation(videoOption, previewHeight, previewWidth);
	}

	@Override
	public void callProvideCameraFrame(byte[] data, int widthHeight) throws RemoteException {
		// The bridge method is synchronized, so concurrent frame deliveries through here run one
		// at a time on the bridge instance's lock.
		callNInstance.callProvideCameraFrame(data, widthHeight);
	}

	/**
	 * This method is called from application to register
	 * listener for call events.
	 * @param mCallEventListener
	 *
	 */
	@Override
	public void addSessionListener(ICallEventListener mCallEventListener) throws RemoteException {
		// Each call also appends to the Vector, even for a listener already present, so after a
		// repeated add the two collections can hold different counts.
		mCallbacks.register(mCallEventListener);
		mListeners.addElement(mCallEventListener);
	}

	/**
	 * This method is called from application to unregister
	 * listener to call event.
	 * @param mCallEventListener
	 *
	 */
	@Override
	public void removeSessionListener(ICallEventListener mCallEventListener) throws RemoteException {
		// mCallbacks matches by binder, and the loop below also matches by binder and drops only the
		// first matching entry.
		mCallbacks.unregister(mCallEventListener);
		// Vector's own methods lock the same object, so this scan-and-remove cannot interleave
		// with addElement or with getFirstLiveListener's iteration.
		synchronized (mListeners) {
			for (int j = 0; j < mListeners.size(); j++) {
				if (mListeners.get(j).asBinder() == mCallEventListener.asBinder()) {
					mListeners.remove(j);
					break;
				}
			}
		}
	}

	/**
	 * This method notify call event listener
	 * on call event.
	 * @param callEvent must not be null
	 *
	 */
	public void notifyOnCallEventReceived(CallInfoStruct callEvent) throws RemoteException {
		Log.d("ImgCallService","notifyOnCallEventReceived");
		// In the RCS_APPLICATION_NONE state the event reaches no listener and is not stored
		// anywhere in this class.
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}
		// beginBroadcast snapshots the registered callbacks and returns their count; with none it
		// returns 0 and the loop never runs, yet finishBroadcast must still be called.
		int i = mCallbacks.beginBroadcast();
		Log.d("ImgCallService","Inside notifyOnCallEventReceived i value..." + i);
		try {
			// Walks indices from count-1 down to 0, for three listeners 2, 1, 0. A RemoteException
			// from any listener leaves the loop and propagates, so lower-indexed listeners miss
			// this event.
			while (i > 0) {
				i--;
				mCallbacks.getBroadcastItem(i).onCallStateChanged(callEvent);
			}
		} finally {
			// Must pair with beginBroadcast even when a listener throws; otherwise the next
			// beginBroadcast would fail as already in a broadcast.
			mCallbacks.finishBroadcast();
		}
	}

	/**
	 * This method notify call event listener
	 * on message waiting indication.
	 * @param msgWaitEvent must not be null
	 *
	 */
	public void notifyOnMsgWaitIndication(MsgWaitStruct msgWaitEvent) throws RemoteException {
		Log.d("ImgCallService","onMsgWaitIndication");
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;   
		}
		// Same snapshot-and-countdown broadcast as notifyOnCallEventReceived, with the same early
		// stop when a listener throws.
		int i = mCallbacks.beginBroadcast();
		Log.d("ImgCallService","Inside onMsgWaitIndication i value..." + i);
		try {
			while (i > 0) {
				i--;
				mCallbacks.getBroadcastItem(i).onMsgWaitIndication(msgWaitEvent);
			}
		} finally {
			mCallbacks.finishBroadcast();
		}
	}

	/**
	 * Returns the first listener, in registration order, whose binder reports alive. Returns null
	 * if the Vector is empty or every entry's process is gone; dead entries are skipped but left
	 * in the Vector.
	 */
	private ICallEventListener getFirstLiveListener() {
		// Held for the whole iteration, because a Vector iterator fails if another thread modifies
		// the Vector mid-walk.
		synchronized (mListeners) {
			for (ICallEventListener listener : mListeners) {
				if (listener.asBinder().isBinderAlive()) {
					return listener;
				}
			}
		}
		return null;
	}

	/**
	 * This method notify the first call event listener when
	 * the stack requests the camera to start.
	 *
	 */
	public void notifyOnStartJavaCamera(int videoMode, int w, int h, int frameRate) throws RemoteException {
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}
		// Only the earliest live entry in mListeners is told; with no live listener registered,
		// the request is dropped.
		ICallEventListener listener = getFirstLiveListener();
		if (listener != null) {
			// A RemoteException from this one listener propagates to the bridge's StartJCamera
			// caller; no other listener is tried.
			listener.onStartJavaCamera(videoMode, w, h, frameRate);
		}
	}

	/**
	 * This method notify the first call event listener when
	 * the stack requests the camera to stop.
	 *
	 */
	public void notifyOnStopJavaCamera() throws RemoteException {
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}
		// Same single-listener rule as notifyOnStartJavaCamera, including dropping the request when
		// no live listener is found.
		ICallEventListener listener = getFirstLiveListener();
		if (listener != null) {
			// As with start, a RemoteException here propagates to the bridge's StopJCamera caller.
			listener.onStopJavaCamera();
		}
	}
	
	/**
	 * This method notify call event listener
	 * on call stats.
	 * @param callEvent must not be null
	 *
	 */
	public void notifyOnCallStatsIndication(CallStatsStruct callEvent) throws RemoteException {
		Log.d("ImgCallService","notifyOnCallStatsIndication");
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;   
		}
		// Stats use the same broadcast pattern; the struct is passed on as received, with no copy
		// made as there is for call events in the bridge.
		int i = mCallbacks.beginBroadcast();
		Log.d("ImgCallService","Inside notifyOnCallStatsIndication i value..." + i);
		try {
			while (i > 0) {
				i--;
				mCallbacks.getBroadcastItem(i).onCallStatsIndication(callEvent);
			}
		} finally {
			mCallbacks.finishBroadcast();
		}
	}

}
