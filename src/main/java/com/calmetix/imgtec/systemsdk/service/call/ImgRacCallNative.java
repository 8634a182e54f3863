/*
 * Singleton bridge between the native call stack and ImgCallService. Instance native methods carry
 * service requests down. Static Java methods, one per event kind, carry events up by calling the
 * matching notify method on the service stored by the first getInstance call, and they do nothing
 * while no service is stored. Camera start and stop run under the class lock, while frame delivery
 * locks the bridge instance.
 */
package com.calmetix.imgtec.systemsdk.service.call;

import android.os.RemoteException;
import android.view.Surface;

import com.calmetix.imgtec.systemsdk.api.call.CallInfoStruct;
import com.calmetix.imgtec.systemsdk.api.call.CallStatsStruct;
import com.calmetix.imgtec.systemsdk.api.call.MsgWaitStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.Log;

/**
 * ImgRacCallNative.java
 * Class act as a bridge between JNI and the native call layer.
 *
 */
public class ImgRacCallNative {

	private static  final String TAG = "ImgRacCallNative";
	/**
	 * Created lazily by getInstance; once set, every later getInstance call returns this same
	 * object.
	 */
	public static   ImgRacCallNative callNativeInstance = null;
	/**
	 * Static target of all upward events; this class assigns it only alongside the instance, so it
	 * stays the first service passed in.
	 */
	private static ImgCallService serviceObject;
	
	private ImgRacCallNative(){
		
	}

	/*
	* @return CallNative singleton object
	*/
	public static ImgRacCallNative getInstance(ImgCallService serviceObject1){
		if(callNativeInstance == null){
			callNativeInstance = new ImgRacCallNative();
			// Set only on the creating call. For example, constructing two ImgCallService objects
			// leaves events flowing to the first one only.
			serviceObject = serviceObject1;
		}
		return callNativeInstance;
	}

	/**
	 * Parameter names differ from the service's; for example makeCall's expiry arrives here as
	 * request_type.
	 */
	public native long callMakeCall(long session_id, IdentityInfoStruct local_identity, IdentityInfoStruct user_uri, boolean call_mode, int request_type);

	public native int callAnswerCall(long session_id, long call_id, boolean call_mode, int request_type);

	public native int callHoldCall(long session_id, long call_id);

	public native CallStatsStruct getNetworkQualityLevel(long session_id,long call_id,boolean video);

	public native int callUnHoldCall(long session_id, long call_id);

	public native int callSwitchCall(long session_id, long call_id1, long call_id2, boolean call_mode, int request_type);

	public native int callReleaseCall(long session_id, IdentityInfoStruct local_identity, long call_id, boolean is_sip_call, int request_type, int response_type);

	public native int callStartConference(long session_id, long call_id1, long call_id2);

	public native int callStopConference(long session_id, long conf_id);

	public native int callSplitConference(long session_id, long conf_id);

	public native int callTransferCall(long session_id, long call_id, IdentityInfoStruct uri, int request_type);

	public native int callMute(long session_id, long call_id);

	public native int callUnMute(long session_id, long call_id);

	public native int callReleaseComplete(long session_id, long call_id);

	public native long callAnswerBridgeConference(long session_id, long call_id, boolean call_mode);

	public native long callCreateBridgeConference(long session_id, IdentityInfoStruct local_identity, IdentityInfoStruct remote_identity, IdentityInfoStruct[] user_uri, long call_id, boolean call_mode);

	public native int callStopBridgeConference(long session_id, long call_id);

	public native int callAddPartyToBridgeConference(long session_id, long call_id1, IdentityInfoStruct remote_identity, long call_id2, int call_mode);

	public native int callRemovePartyFromBridgeConference(long session_id, long call_id, IdentityInfoStruct user_uri);

	public native int callSendDtmfEvent(long session_id, long call_id, char dtmf_digit);

	public native int callSendTelephoneEvent(long session_id, String tel_event, char tel_digit);

	public native int callSetTxPowerLevel(long session_id, long call_id, byte tx_power);

	public native int callSetSpkVolLevel(long session_id, long call_id, byte spk_volume);

	public native int callSendUserResponse(long session_id, long call_id);

	public native int callChangeCodecReq(long session_id, long call_id, byte preference, byte voice_option);

	public native int callSetCfmap(long session_id, long call_id, int mode);

	public native int callGetCfmap(long session_id, long call_id);

	public native int callDisableCallWait(long session_id, long call_id, boolean flag);

	public native int callSetDtmfXport(long session_id, long call_id, int flags);

	public native int callGetDtmfXport(long session_id, long call_id);

	public native int callStartVideoRequest(long session_id, long call_id);

	public native int callStopVideoRequest(long session_id, long call_id);

	public native int callStartVideoResponse(long session_id, long call_id, int response_type, int request_type);

	public native int callStartPreview(long session_id, int video_option, Surface surfaceObject);

	public native int callStopPreview(long session_id);

	public native int callRemoteVideoDisplay(long session_id, long call_id, boolean codec_option, Surface surfaceObject);

	public native int callLocalVideoDisplay(long session_id, long call_id, boolean video_mode, Surface surfaceObject);

	public native int callGetDeviceId(long session_id, long call_id, IdentityInfoStruct device_info);

	public native int callSetDeviceId(long session_id, long call_id, IdentityInfoStruct device_info, int deviceId);

	public native int callSetVideoFullScreen(long session_id, long call_id, IdentityInfoStruct device_info, int fullScreen);

	public native int sdkRemoteSurfaceChangedUpdate();

	public native int sdkPreprocRotation(int videoOption, int previewHeight, int previewWidth);

	public native int callSetCsCallStatus(int call_state, long call_uid, String remote_digit, String remote_string);

	/**
	 * Synchronized on the bridge instance, so two threads providing frames cannot enter the native
	 * call at once; this lock is separate from the class lock used by StartJCamera and
	 * StopJCamera.
	 */
	public synchronized native void callProvideCameraFrame(byte[] frame, int widthHeight);

	public native static int videoRotation(int w, int h);
	
	/**
	 * Builds a fresh CallInfoStruct field by field and passes that, not the incoming object, to
	 * the service; fields not assigned below keep whatever new CallInfoStruct() sets.
	 */
	public static void onCallEventRecevied(CallInfoStruct info_struct) throws RemoteException{

		Log.d("ImgRacCallNative","Inside onCallEventRecevied:info_struct.call_event:" + info_struct.call_event);
		CallInfoStruct local = new CallInfoStruct();
		// Plain field assignment, so object-typed fields such as the strings refer to the same
		// objects as in the incoming struct.
		local.call_event = info_struct.call_event;
		local.call_type =info_struct.call_type;
		local.callee_display_name = info_struct.callee_display_name;
		local.callee_uri = info_struct.callee_uri;
		local.caller_display_name = info_struct.caller_display_name;
		local.caller_uri = info_struct.caller_uri;
		local.display_name = info_struct.display_name;
		local.reason_code = info_struct.reason_code;
		local.reason_phrase = info_struct.reason_phrase;
		local.session_id = info_struct.session_id;
		local.held_unheld_info = info_struct.held_unheld_info;
		local.hold_unhold_response_code = info_struct.hold_unhold_response_code;
		local.video_mode = info_struct.video_mode;
		local.fail_reason_code = info_struct.fail_reason_code;
		local.call_mode = info_struct.call_mode;
		local.video_call = info_struct.video_call;
		local.waiting_call = info_struct.waiting_call;
		local.session_id2 = info_struct.session_id2;
		local.trigger_rereg = info_struct.trigger_rereg;
		local.new_callee_recvd = info_struct.new_callee_recvd;
		local.bconf_flag = info_struct.bconf_flag;
		local.bconf_ind_type = info_struct.bconf_ind_type;
		local.video_pause_flag = info_struct.video_pause_flag;
		local.video_resume_flag = info_struct.video_resume_flag;
		// A new nested IdentityInfoStruct keeps the outgoing event from sharing this object with
		// the incoming one; only uri and displayname are carried over.
		local.conf_add_participant = new IdentityInfoStruct();
		// Both info_struct and its conf_add_participant must be non-null: both are dereferenced
		// before any check, and a null throws NullPointerException before any listener is told.
		Log.d("ImgRacCallNative","info_struct.conf_add_participant.uri:::" + info_struct.conf_add_participant.uri);
		local.conf_add_participant.uri = info_struct.conf_add_participant.uri;
		Log.d("ImgRacCallNative","local.conf_add_participant.uri:::" + local.conf_add_participant.uri);
		local.conf_add_participant.displayname = info_struct.conf_add_participant.displayname;
		// With no service stored, the copy is built and then discarded.
		if(serviceObject != null) {
			serviceObject.notifyOnCallEventReceived(local);
		}
	}
	
	public static void onMsgWaitIndication(MsgWaitStruct msg_wait_indication) throws RemoteException{

		Log.d("ImgRacCallNative","Inside onMsgWaitIndication:");
		// Unlike call events, the message-waiting struct is forwarded as received, without a copy.
		if(serviceObject != null) {
			serviceObject.notifyOnMsgWaitIndication(msg_wait_indication);
		}
	}
	
	public static void onCallStatsIndication(CallStatsStruct stats_indication) throws RemoteException{

		Log.d("ImgRacCallNative","Inside onCallStatsIndication:");
		if(serviceObject != null) {
			serviceObject.notifyOnCallStatsIndication(stats_indication);
		}
	}
	
	/**
	 * Holds the class lock for the whole listener callback, so a StopJCamera from another thread
	 * waits until this start notification returns.
	 */
	public static synchronized void StartJCamera(int videoMode,int width,int height,int frameRate) throws RemoteException{
		if(serviceObject != null) {
			serviceObject.notifyOnStartJavaCamera(videoMode, width, height, frameRate);
		}
	}
	
	/**
	 * A RemoteException raised by the chosen listener passes through to the caller of this method.
	 */
	public static synchronized void StopJCamera() throws RemoteException {
		if(serviceObject != null) {
			serviceObject.notifyOnStopJavaCamera();
		}
	}

}
