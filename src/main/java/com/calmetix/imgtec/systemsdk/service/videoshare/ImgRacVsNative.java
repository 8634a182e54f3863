/*
 * Bridges video share calls between Java and native code: the instance methods are declared native
 * and run outside Java, and the static callbacks pass indications from native code back to one
 * ImgVsService. getInstance builds the single instance and records the service, so it must run
 * before callbacks can reach anyone. Until then serviceObject is null and each callback returns
 * without effect. Only the service given on the first getInstance call is kept.
 */
package com.calmetix.imgtec.systemsdk.service.videoshare;

import android.os.RemoteException;
import android.view.Surface;

import com.calmetix.imgtec.systemsdk.api.ApiOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareIndStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareParamsStruct;

/**
  * Utility class to handle VideoShare native implementation
  */
public class ImgRacVsNative {

	public native int vsReject(long chat_handle, long callId, int sip_error, String reason_phrase);
	public native int vsAccept(long chat_handle, long callId,VideoShareParamsStruct vs_params);
	public native int vsStop (long chat_handle, long callId, int sip_error, String reason_phrase);
	public native ApiOutParamStruct vsStart(long chat_handle,IdentityInfoStruct caller_identity,IdentityInfoStruct callee_identity, int dir_type, String reason_phrase, VideoShareParamsStruct vs_params);
	public native int vsPause(long chat_handle, long callId);
	public native int vsResume(long chat_handle, long callId, Surface surface, boolean Mute);

	/**
	 * Created by the first getInstance call and returned unchanged by every later call.
	 */
	public static ImgRacVsNative vsNativeInstance = null;
	/**
	 * Target for relayed native indications, assigned only when the instance is created, so a
	 * later getInstance with another service leaves the first one in place.
	 */
	private static ImgVsService serviceObject = null;

	private static final String TAG = "ImgRacVsNative";

    private ImgRacVsNative()
    {   }

	public  static ImgRacVsNative getInstance(ImgVsService obj) {
		if (vsNativeInstance == null)
		{
			vsNativeInstance = new ImgRacVsNative();
			serviceObject = obj;
		}
		return vsNativeInstance;
	}
	

	// onVsEventRecevied()
    public static void onVsEventRecevied(VideoShareIndStruct vsStruct) throws RemoteException
    {
    	// A new struct is always built and sent, so a null input still notifies listeners, with an
    	// indication whose fields keep their default values.
    	VideoShareIndStruct vsIndStruct = new VideoShareIndStruct();
    	
    	if (null != vsStruct)
    	{
    		// Only these eight fields are copied; any other field of the incoming struct is not
    		// passed on.
    		vsIndStruct.ind_type = vsStruct.ind_type;
    		vsIndStruct.video_share_id = vsStruct.video_share_id;
    		vsIndStruct.callee_display_name = vsStruct.callee_display_name;
    		vsIndStruct.callee_uri = vsStruct.callee_uri;
    		vsIndStruct.caller_display_name = vsStruct.caller_display_name;
    		vsIndStruct.caller_uri = vsStruct.caller_uri;
    		vsIndStruct.reason_phrase = vsStruct.reason_phrase;
    		vsIndStruct.reason_code = vsStruct.reason_code;
    	}
    	// Indications that arrive before getInstance has recorded a service are dropped silently.
    	if (null != serviceObject )
            serviceObject.notifyOnVsEventReceived(vsIndStruct);
    }

    // onVsPauseResumeEventRecevied()
    public static void onVsPauseResumeEventRecevied(int vsIndtype,long vshareId, boolean res) throws RemoteException
    {
    	if (null!= serviceObject )
    		serviceObject.notifyOnVsPauseResumeEventRecevied(vsIndtype,vshareId,res);
    }

    // onVsAlertAcceptEventRecevied
    public static void onVsAlertAcceptEventRecevied(int vsIndtype,long vshareId) throws RemoteException
    {
    	if (null!= serviceObject )
    		serviceObject.notifyOnVsAlertAcceptEventRecevied(vsIndtype,vshareId);
    }

    // onVsAcceptFailedRejectEventRecevied
    public static void onVsAcceptFailedRejectEventRecevied(int vsIndtype,long vshareId,int error) throws RemoteException
    {
    	// The reason text is always "Failed", whatever error code native code reports.
    	if (null!= serviceObject )
    		serviceObject.notifyOnVsAcceptFailedRejectEventRecevied(vsIndtype,vshareId,error, "Failed");
    }

}
