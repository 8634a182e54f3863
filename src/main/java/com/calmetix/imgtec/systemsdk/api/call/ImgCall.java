/*
 * Wraps a bound call service in one shared instance that apps use to place, answer, hold, switch,
 * conference, transfer and release calls, and that also runs the device camera for video. Most
 * call methods first look up the local CallSession by id and ask it to accept a request code
 * through processRequest. They then forward the request, with the account's app id, over the
 * IImgRacCall binder and turn the integer reply into an ApiReturnType. The binder and the session
 * list are created in the service connection callbacks, so until initService has bound and
 * connected, the call methods skip the remote step or find no sessions. Camera state lives in
 * static fields shared by StartJCamera, StopJCamera, ReattachPreview, the orientation listener and
 * onPreviewFrame, which hands each preview frame to the service and queues its buffer again.
 * Orientation changes become multiples of 90 degrees, applied both to the on-screen preview and to
 * the service's preprocessing rotation.
 */
package com.calmetix.imgtec.systemsdk.api.call;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ApiReturnType;
import com.calmetix.imgtec.systemsdk.api.ImgService;
import com.calmetix.imgtec.systemsdk.api.Log;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Implements Camera.PreviewCallback so that the single instance, sMe, can be registered as the
 * buffered preview callback in StartJCamera, CamPreviewRotate and ReattachPreview. Its instance
 * methods all go through the one binder field mImgRacCall, which is null whenever the service is
 * not bound.
 */
public final class ImgCall extends ImgService implements  Camera.PreviewCallback {
    private static final String TAG = "ImgCall";
    /**
     * Stored statically through setContext. It is read by the orientation listener that
     * StartJCamera builds and by the display lookup in GetSetOrientation, so it should be set
     * before the camera starts.
     */
    public static Context mContext;
    /**
     * The one open camera. It is non-null only between StartJCamera and StopJCamera, and the
     * rotation, reattach and orientation routines return early or skip their work while it is
     * null.
     */
    public static Camera camera = null;
    /**
     * The id passed to StartJCamera. The rotation code treats id 1 as the mirrored camera and
     * every other id as unmirrored.
     */
    public static int curCameraID;
    /**
     * Sensor listener that StartJCamera creates and enables and StopJCamera disables; it sends
     * each sensor angle to GetSetOrientation.
     */
    public static OrientationEventListener listener;
    /**
     * Created lazily by getInstance and also handed to the camera as its preview callback, so
     * onPreviewFrame runs on this same instance.
     */
    private static ImgCall sMe;
    /**
     * Cap on concurrent sessions. makeCall, createBridgeConference and joinToBridgeConference all
     * return -1 once the session list holds two entries.
     */
    private final int MAX_CALLS_SUPPORTED = 2;
    /**
     * Created on the first service connection and kept across reconnects. It is null before that,
     * which is why check_make_call_allow answers false until the service has connected.
     */
    public List<CallSession> mCallSessionList = null;
    /**
     * Surface holder the camera draws into. It is set by setPreviewHolder and attached again each
     * time the preview is restarted.
     */
    public static SurfaceHolder previewHolder = null;
    /**
     * 0xFF marks an orientation that is not yet resolved. StartJCamera and SetBackgroundMode reset
     * both fields to it, so the next orientation that resolves to a real code differs from
     * PreviousOrientation and triggers a rotation.
     */
    public static int PreviousOrientation = 0xFF;
    /**
     * One of the ORIENTATION_* codes 0 to 3 once resolved. GetSetOrientation multiplies it by 90
     * to get the rotation in degrees.
     */
    public static int CurrentOrientation = 0xFF;
    /**
     * At 0, GetSetOrientation reads the display rotation and also turns the on-screen preview. Any
     * other value makes it read the sensor angle and update only the service's preprocessing
     * rotation.
     */
    public static int BackGroundMode = 0;
    public static int numCaptureBuffers = 4;
    /**
     * Four preview buffers, each bufSize bytes, allocated by StartJCamera and queued back to the
     * camera whenever the preview is restarted.
     */
    public static byte[] buffer1;
    public static byte[] buffer2;
    public static byte[] buffer3;
    public static byte[] buffer4;
    /**
     * Bytes per preview frame, height * width * 3 / 2; for 640 by 480 that is 460800.
     */
    public static int bufSize;
    public static int mOrientation = 0;
    /**
     * Stays 0 until the first preview frame after StartJCamera; onPreviewFrame then runs one
     * orientation pass and sets it to 1 so that later frames skip that pass.
     */
    public static int flag = 0;
    // Set once camera stop is initiated; ReattachPreview is skipped while it is set.
    public static int cam_stop_initiated_flag = 0;
    /**
     * Number of cameras found by StartJCamera; when there is exactly one, camera 0 is opened
     * whatever id was requested.
     */
    static int cameraCount;
    public static final int HS_MSM_SUCCESS = 0;
    public static final int HS_MSM_REQ_INPROGRESS = 1;
    public static final int HS_MSM_SYS_START_FAIL = 2;
    public static final int HS_MSM_REQ_INVALID = 3;
    public static final int HS_MSM_REQ_UNAUTH = 4;
    public static final int HS_MSM_INVALID_ARGS = 5;
    public static final int HS_MSM_INVALID_TARGET = 6;
    public static final int HS_MSM_NOMORE_CALLS_ALLOWED = 7;
    public static final int HS_MSM_FAILURE = (-1);
    public static final int HS_MSM_CALLID_INVALID = 8;
    public static final int HS_MSM_CALLEE_INVALID = 9;
    public static final int HS_MSM_CALLER_INVALID = 10;
    public static final int HS_MSM_APPID_INVALID = 11;
    public static final int HS_MSM_DUPLICATE_REQ = 12;
    public static final int HS_MSM_SERVICE_NOTREG = 13;
    public static final int HS_MSM_APP_NOTREG = 14;
    public static final int HS_MSM_NOT_SUPPORTED = 15;
    public static final int HS_MSM_NOT_ALLOWED = 16;
    public static final int HS_MSM_CODEC_NOT_ENABLED = 17;
    public static final int HS_MSM_CAPABILITY_SUPPORTED = 18;
    public static final int HS_MSM_CAPABILITY_REQUESTED = 19;
    public static final int HS_MSM_CAPABILITY_REGISTERED = 20;
    public static final int HS_MSM_INTERNAL_ERR = 21;
    /**
     * The codes count quarter turns, so code * 90 gives degrees: PORTRAIT_NORMAL is 0,
     * LANDSCAPE_NORMAL 90, PORTRAIT_INVERTED 180 and LANDSCAPE_INVERTED 270.
     */
    public static final int ORIENTATION_PORTRAIT_NORMAL = 0;
    public static final int ORIENTATION_PORTRAIT_INVERTED = 2;
    public static final int ORIENTATION_LANDSCAPE_NORMAL = 1;
    public static final int ORIENTATION_LANDSCAPE_INVERTED = 3;
    static Camera.Parameters parameters;
    static List<Camera.Size> sizes;
    static Camera.Size size;
    private ImgCallListener mlistener;
    /**
     * Binder proxy to the call service. It is set in onServiceConnected and cleared on disconnect
     * or by releaseService, and most methods skip the remote call while it is null.
     */
    private IImgRacCall mImgRacCall = null;
    /**
     * Call event callback - implementation
     */
    private ICallEventListener callListener = new CallEventListener();
    /**
     * Application listeners, readable through getCallListeners. The service is only ever given the
     * single callListener, and this vector is cleared when the service disconnects.
     */
    private Vector<ImgCallListener> listeners = new Vector<ImgCallListener>();
    /**
     * These callbacks control when the binder and the session list exist. Each sends a local
     * CALL_SERVICE_STATUS broadcast carrying a boolean status extra: true on connect, false on
     * disconnect.
     */
    private ServiceConnection callConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Wraps the raw binder in the generated proxy so that later calls go through the
            // IImgRacCall interface.
            mImgRacCall = IImgRacCall.Stub.asInterface(service);

            Intent intent = new Intent();
            intent.setAction("com.calmetix.imgtec.systemsdk.api.CALL_SERVICE_STATUS");
            intent.putExtra("status", true);
            // The status broadcast is sent only when a system context exists; without one, the
            // connection still completes but nobody is told.
            if (null != ImgPhone.getSystemContext()) {
                LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
            }
            // An existing list is kept rather than replaced, so sessions recorded before a
            // reconnect stay visible to getSessionById.
            if (mCallSessionList == null) {
                mCallSessionList = new ArrayList<CallSession>();
            } else {
                Log.d(TAG, "mCallSessionList is not null::::the size of mCallSessionList is::" + mCallSessionList.size());
            }

            Log.d(TAG, "Connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG, "DisConnected");

            Intent intent = new Intent();
            intent.setAction("com.calmetix.imgtec.systemsdk.api.CALL_SERVICE_STATUS");
            intent.putExtra("status", false);
            if (null != ImgPhone.getSystemContext()) {
                LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
            }

            // Everything tied to the lost service is dropped: application listeners, all local
            // sessions, the present-call count, and the call info ApiUtils keeps for slots 0 and
            // 1. A later reconnect therefore starts with no calls.
            listeners.clear();
            mCallSessionList.clear();
            ApiUtils.setPresentCalls(0);
            ApiUtils.resetCallInfo(0);
            ApiUtils.resetCallInfo(1);
            // With the binder cleared, the call methods skip remote work, and initService will
            // bind again on its next call.
            mImgRacCall = null;
        }
    };

    /**
     * Private so that instances come only from getInstance; it only logs the current app id.
     */
    private ImgCall() {
        Log.i(TAG, "app id iss" + ImgAccount.getInstance().getAppID());
    }

    /**
     * Returns the single instance, creating it on first use. The same object is later passed to
     * the camera as its preview callback.
     */
    public static ImgCall getInstance() {
        if (sMe == null) {
            sMe = new ImgCall();
        }

        return sMe;
    }
    
    /**
     * Rotates the on-screen preview for a screen angle in degrees, a multiple of 90 supplied by
     * GetSetOrientation. The angle is combined with the camera's mount angle from CameraInfo. For
     * cameras other than id 1 it is subtracted: mount 90 and angle 270 give (90 - 270 + 360) % 360
     * = 180. The method is static and synchronized on the class.
     */
    public static synchronized void CamPreviewRotate(int mediaNotificationIdentifier) {		
		
		int current_api_level = Build.VERSION.SDK_INT;
		
		// There is nothing to rotate before StartJCamera or after StopJCamera.
		if(camera == null) {
			return;
		}
		
		
		Camera.CameraInfo camInfo =
	            new android.hardware.Camera.CameraInfo();
		
		Camera.getCameraInfo(curCameraID, camInfo);
		int rotation = 0;
		
		// Only id 1 takes the mirrored path: mount 270 with angle 0 gives 270, then (360 - 270) %
		// 360 = 90, and mount 270 with angle 90 gives 0, which stays 0.
		if (curCameraID == 1){
			 rotation = (camInfo.orientation + mediaNotificationIdentifier) % 360;
			 rotation = (360 - rotation) % 360;

		}
		else{
			rotation = (camInfo.orientation - mediaNotificationIdentifier + 360) % 360;
		}
		
		// On API level 10 and below, the preview is stopped, the holder attached again, the
		// rotation applied, the four buffers and the buffered callback registered again, and the
		// preview restarted. Newer levels only call setDisplayOrientation on the running preview.
		if (current_api_level <= 10 ) {
					
		Log.e("LOG_TAG", "**********ANDROID VERSION GINGERBREAD***********");
		camera.stopPreview();
		// A failure to attach the holder is only logged; the rotation, buffer queueing and restart
		// still go ahead.
		try {
            camera.setPreviewDisplay(previewHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
		
		camera.setDisplayOrientation(rotation);
		camera.addCallbackBuffer(buffer1);
		camera.addCallbackBuffer(buffer2);
		camera.addCallbackBuffer(buffer3);
		camera.addCallbackBuffer(buffer4);
		camera.setPreviewCallbackWithBuffer(sMe);
		camera.startPreview();
			
		}
		else {
			
		Log.e("LOG_TAG", "**********ANDROID VERSION ICS***********");	  
	    camera.setDisplayOrientation(rotation);
		}
	}
    

    /**
     * @return the registered call listeners
     */
    public Vector<ImgCallListener> getCallListeners() {
        // Returns the live vector itself, so a caller that changes it changes the registered
        // listeners.
        return listeners;
    }

    /**
     * Does nothing unless both the phone object and the system context exist. When unbound, it
     * binds with BIND_AUTO_CREATE using an intent whose action is the IImgRacCall class name,
     * limited to the app's own package; the binder then arrives in onServiceConnected. When
     * already bound, it sends the status-true broadcast again, so the caller gets the same signal
     * as after a fresh connection.
     */
    public void initService() {
        if ((null != ImgPhone.getPhoneObject()) && (null != ImgPhone.getSystemContext())) {
            if (mImgRacCall == null) {
                Intent serviceIntent = new Intent(IImgRacCall.class.getName());
                serviceIntent.setPackage(ImgPhone.getSystemContext().getPackageName());
                ImgPhone.getSystemContext().bindService(serviceIntent, callConnection, Context.BIND_AUTO_CREATE);
            } else {
                Intent intent = new Intent();
                intent.setAction("com.calmetix.imgtec.systemsdk.api.CALL_SERVICE_STATUS");
                intent.putExtra("status", true);
                if (null != ImgPhone.getSystemContext()) {
                    LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Unbinds only while a binder is held, then clears mImgRacCall so that a later initService
     * binds again.
     */
    public void releaseService() {
        // Without a system context nothing is unbound and the binder is kept.
        if (null != ImgPhone.getSystemContext()) {
            if (null != mImgRacCall) {
                ImgPhone.getSystemContext().unbindService(callConnection);
                mImgRacCall = null;
            }
        }
    }

    /**
     * Accepts only ImgCallListener instances and ignores duplicates. Each newly added listener
     * registers the shared callListener with the service again when bound. If that remote call
     * throws, the exception skips addElement, so the listener is not stored.
     */
    public void addListener(Object listener) {

        try {
            if (listener instanceof ImgCallListener) {
                if (listeners.contains(listener) == false) {

                    if (null != mImgRacCall) {
                        mImgRacCall.addSessionListener(callListener);
                    }

                    listeners.addElement((ImgCallListener) listener);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * For any ImgCallListener, the shared callListener is unregistered from the service first,
     * whichever listener was passed and however many remain. The given listener is then removed
     * from the vector. A RemoteException skips the local removal.
     */
    public void removeListener(Object listener) {
        try {
            if (listener instanceof ImgCallListener) {
                if (null != mImgRacCall) {
                    mImgRacCall.removeSessionListener(callListener);
                }

                if (listeners.isEmpty() == false) {
                    listeners.removeElement(listener);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by ImgService; this implementation does nothing.
     */
    @Override
    public void getSessionList() {

    }

    /**
     * Places an outgoing call and returns the service's session id or a failure value. It refuses
     * with -1 when check_make_call_allow says no, when two sessions already exist, or when a fresh
     * CallSession rejects request 0. Otherwise it asks the service, and only for a valid id starts
     * the session and records it as OUTGOING with its mode and both parties' URIs and names.
     */
    public long makeCall(IdentityInfoStruct callInfo,
                         IdentityInfoStruct calledPartyInfo, boolean callType,
                         int bridgeConferenceOrCallMode) {

        long Callid = -1;
        long sessionId = Callid;

        Log.i(TAG, "makeCall app id is " + ImgAccount.getInstance().getAppID());

        try {

            if (check_make_call_allow() == false) {
                Log.d(TAG, "Inside make call api failed ");
                return Callid;
            }

            if (mCallSessionList.size() >= MAX_CALLS_SUPPORTED) {
                return Callid;
            }

            CallSession callobj = new CallSession(this);

            // Request 0 is the code this class uses for every new session; a refusal returns -1
            // without contacting the service.
            if (callobj.processRequest(0) != ApiReturnType.IMG_API_SUCCESS) {
                return Callid;
            }

            // When the service is unbound, sessionId stays -1 and is returned through the failure
            // check below.
            if (null != mImgRacCall) {
                sessionId = mImgRacCall.makeCall(ImgAccount.getInstance()
                                                         .getAppID(), callInfo, calledPartyInfo, callType,
                                                 bridgeConferenceOrCallMode);
            }

            Log.i(TAG, "sessionId:: " + sessionId);

            // Any value at or below the ordinal of IMG_API_INTERNAL_ERR counts as an error code
            // rather than a session id and is returned unchanged. The -1 left by an unbound
            // service falls in this range because ordinals start at 0.
            if (sessionId <= ApiReturnType.IMG_API_INTERNAL_ERR.ordinal()) {
                Log.d(TAG, "Make Call API Failed");
                return sessionId;
            }

            // The session is started and filled in only once a real id exists, so a failed setup
            // never starts a session.
            callobj.startSession(sessionId);
            callobj.updateMoOrMtType(InOutType.OUTGOING);
            callobj.setCallMode(bridgeConferenceOrCallMode, callType);
            callobj.setUriInfo(callInfo.uri, callInfo.displayname,
                               calledPartyInfo.uri, calledPartyInfo.displayname);

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return sessionId;
    }

    /**
     * Returns null when the service is unbound or the remote call throws; otherwise it returns the
     * stats object the service builds for this call id and media type.
     */
    public CallStatsStruct getNetworkQualityLevel(long callId,
            boolean callType) {
        Log.i(TAG, "getNetworkQualityLevel callId : " + callId);
        Log.i(TAG, "getNetworkQualityLevel isVideoCall : " + callType);
        CallStatsStruct callstatobj = null;

        try {
            if (null != mImgRacCall) {
                callstatobj = mImgRacCall.getNetworkQualityLevel(ImgAccount
                        .getInstance().getAppID(), callId, callType);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return callstatobj;
    }

    /**
     * Ends a session, which must exist and accept request 4 before the service is asked. A reply
     * of 0 gives IMG_API_SUCCESS. A RemoteException is logged and the method still returns
     * IMG_API_SUCCESS.
     */
    public ApiReturnType releaseCall(IdentityInfoStruct affectedPartyInfo,
                                     long sessionId, boolean callType, int causeCode, int callState) {
        int isRet = -1;
        ApiReturnType output = ApiReturnType.IMG_API_FAILURE;

        Log.i(TAG, "releaseCall session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if ((output = csObj.processRequest(4)) != ApiReturnType.IMG_API_SUCCESS) {
                return output;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.releaseCall(ImgAccount.getInstance()
                                                        .getAppID(), affectedPartyInfo, sessionId, callType,
                                                causeCode, callState);
            }

            Log.i(TAG, "releaseCall call service return value : " + isRet);

            if (isRet != 0) {
                // Service replies are shifted by one against the enum ordinals: a reply of 2
                // yields the constant at index 3, and the -1 left by an unbound service yields
                // index 0.
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Sends the same service request as releaseCall but skips the local lookup and the request 4
     * check. It can therefore end a call that has no CallSession, or one whose state would refuse
     * the release.
     */
    public ApiReturnType releaseCallInternal(IdentityInfoStruct affectedPartyInfo,
            long sessionId, boolean callType, int causeCode, int callState) {
        int isRet = -1;

        Log.i(TAG, "releaseCallInternal session id : " + sessionId);

        try {
            if (null != mImgRacCall) {
                isRet = mImgRacCall.releaseCall(ImgAccount.getInstance()
                        .getAppID(), affectedPartyInfo, sessionId, callType,
                        causeCode, callState);
            }

            Log.i(TAG, "releaseCall call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Answers an incoming session. A waiting call is answered directly when no other session is
     * active. Otherwise the active session must accept request 2, and the service moves from it to
     * the new call in one switchCall. A call that is not waiting is answered directly.
     */
    public ApiReturnType answerCall(long sessionId, boolean callType,
                                    int bridgeConferenceOrCallMode) {
        int isRet = -1;
        CallSession activeCallSession = null;
        ApiReturnType output = ApiReturnType.IMG_API_FAILURE;

        Log.i(TAG, "answerCall session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            // This runs before the state check, so the direction stays INCOMING even when the
            // check then refuses.
            csObj.updateMoOrMtType(InOutType.INCOMING);

            if ((output = csObj.processRequest(1)) != ApiReturnType.IMG_API_SUCCESS) {
                return output;
            }

            Log.i(TAG, "answerCall call waiting : "
                  + csObj.isWaitingCall());

            if (true == csObj.isWaitingCall()) {
                // getActiveSession returns the first connected, early-media or remotely held
                // session, in list order.
                activeCallSession = getActiveSession();

                if (null == activeCallSession) {
                    Log.i(TAG, "answerCall active session null");

                    isRet = mImgRacCall.answerCall(ImgAccount.getInstance()
                                                           .getAppID(), sessionId, callType,
                                                   bridgeConferenceOrCallMode);
                } else {
                    // The active session's request 2 check comes before the switch; if it refuses,
                    // the service is not asked to touch either call.
                    if ((output = activeCallSession
                                          .processRequest(2)) != ApiReturnType.IMG_API_SUCCESS) {
                        return output;
                    }

                    Log.i(TAG, "before switch call active session : "
                          + activeCallSession.getSessionId());

                    if (null != mImgRacCall) {
                        isRet = mImgRacCall.switchCall(ImgAccount.getInstance()
                                                               .getAppID(), activeCallSession.getSessionId(),
                                                       sessionId, callType, bridgeConferenceOrCallMode);
                    }
                }
            } else {
                if (null != mImgRacCall) {
                    isRet = mImgRacCall.answerCall(ImgAccount.getInstance()
                                                           .getAppID(), sessionId, callType,
                                                   bridgeConferenceOrCallMode);
                }
            }

            Log.i(TAG, "answerCall call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Puts a session on hold once it accepts request 2; the reply is mapped as in releaseCall.
     */
    public ApiReturnType holdCall(long sessionId) {
        int isRet = -1;
        ApiReturnType output = ApiReturnType.IMG_API_FAILURE;

        Log.i(TAG, "holdCall session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if ((output = csObj.processRequest(2)) != ApiReturnType.IMG_API_SUCCESS) {
                return output;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.holdCall(
                        ImgAccount.getInstance().getAppID(), sessionId);
            }

            Log.i(TAG, "holdCall call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Resumes a held session once it accepts request 3, the same code that startConference uses
     * for its held leg.
     */
    public ApiReturnType unholdCall(long sessionId) {
        int isRet = -1;
        ApiReturnType output = ApiReturnType.IMG_API_FAILURE;

        Log.i(TAG, "unholdCall session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if ((output = csObj.processRequest(3)) != ApiReturnType.IMG_API_SUCCESS) {
                return output;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.unholdCall(ImgAccount.getInstance()
                                                       .getAppID(), sessionId);
            }

            Log.i(TAG, "unholdCall call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Switches from one session to another. Both must exist, and the source must accept request 2.
     * The target is checked with request 2 when HELD, with request 1 when RING_IN, and not at all
     * in any other state. Only then is one switchCall sent to the service.
     */
    public ApiReturnType switchCall(long fromSessionId, long toSessionId,
                                    boolean callType, int bridgeConferenceOrCallMode) {
        int isRet = -1;
        ApiReturnType output = ApiReturnType.IMG_API_FAILURE;

        Log.i(TAG, "switchCall from session id : " + fromSessionId
              + " to session id : " + toSessionId);

        try {
            CallSession fromCsObj = getSessionById(fromSessionId);
            CallSession toCsObj = getSessionById(toSessionId);

            if ((null == fromCsObj) || (null == toCsObj)) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if ((output = fromCsObj.processRequest(2)) != ApiReturnType.IMG_API_SUCCESS) {
                return output;
            }

            if (toCsObj.getCurrentState() == CallSession.eCallState.CALL_STATE_HELD) {
                if ((output = toCsObj.processRequest(2)) != ApiReturnType.IMG_API_SUCCESS) {
                    return output;
                }
            } else if (toCsObj.getCurrentState() == CallSession.eCallState.CALL_STATE_RING_IN) {
                if ((output = toCsObj.processRequest(1)) != ApiReturnType.IMG_API_SUCCESS) {
                    return output;
                }
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.switchCall(ImgAccount.getInstance()
                                                       .getAppID(), fromSessionId, toSessionId, callType,
                                               bridgeConferenceOrCallMode);
            }

            Log.i(TAG, "switchCall call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Completes a release. The service is told only when callType is true, and the method returns
     * IMG_API_SUCCESS whatever the service replies.
     */
    public ApiReturnType releaseComplete(long sessionId, boolean callType) {
        int isRet = -1;

        Log.i(TAG, "releaseComplete session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);
            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if (callType) {
                if (null != mImgRacCall) {
                    isRet = mImgRacCall.releaseComplete(ImgAccount
                                                                .getInstance().getAppID(), sessionId);
                }

                Log.i(TAG, "releaseComplete call service return value : "
                      + isRet);
            }

            if (csObj != null) {
                // Local removal comes after the remote call and is skipped only if that call
                // throws.
                csObj.removeSession();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Merges an active and a held session. Both must exist, but only the held one must accept a
     * request, code 3, before the service is told.
     */
    public ApiReturnType startConference(long activeSessionId,
                                         long heldSessionId) {
        int isRet = -1;
        ApiReturnType output = ApiReturnType.IMG_API_FAILURE;

        Log.i(TAG, "statConference active session id : " + activeSessionId
              + " held session id : " + heldSessionId);

        try {
            CallSession activeCsObj = getSessionById(activeSessionId);
            CallSession heldCsObj = getSessionById(heldSessionId);

            if ((null == activeCsObj) || (null == heldCsObj)) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if ((output = heldCsObj.processRequest(3)) != ApiReturnType.IMG_API_SUCCESS) {
                return output;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.startConference(ImgAccount.getInstance()
                                                            .getAppID(), activeSessionId, heldSessionId);
            }

            Log.i(TAG, "startConference call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Ends a conference through its active session, which must exist, have conferenceStatus true
     * and accept request 4. Failing any of these returns IMG_API_INVALID_SESSION or the refusal
     * without contacting the service.
     */
    public ApiReturnType stopConference(long activeSessionId) {
        int isRet = -1;
        ApiReturnType output = ApiReturnType.IMG_API_FAILURE;

        Log.i(TAG, "stopConference active session id : " + activeSessionId);

        try {
            CallSession csObj = getSessionById(activeSessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if (csObj.conferenceStatus == false) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if ((output = csObj.processRequest(4)) != ApiReturnType.IMG_API_SUCCESS) {
                return output;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.stopConference(ImgAccount.getInstance()
                                                           .getAppID(), activeSessionId);
            }

            Log.i(TAG, "stopConference call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Splits a conference. Both sessions must report inConference, and the held one must accept
     * request 2. The service receives only the active session id, so heldSessionId is used for the
     * local checks alone.
     */
    public ApiReturnType splitConference(long activeSessionId,
                                         long heldSessionId) {
        int isRet = -1;
        ApiReturnType output = ApiReturnType.IMG_API_FAILURE;

        Log.i(TAG, "splitConference active session id : " + activeSessionId
              + " held session id : " + heldSessionId);

        try {
            CallSession activeCsObj = getSessionById(activeSessionId);
            CallSession heldCsObj = getSessionById(heldSessionId);

            if ((null == activeCsObj) || (null == heldCsObj)) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if ((activeCsObj.inConference() == false)
                || (heldCsObj.inConference() == false)) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            output = heldCsObj.processRequest(2);
            Log.i(TAG, "splitConference after process request ret : "
                  + output);

            if (output != ApiReturnType.IMG_API_SUCCESS) {
                return output;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.splitConference(ImgAccount.getInstance()
                                                            .getAppID(), activeSessionId);
            }

            Log.i(TAG, "splitConference call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Accepts a bridge-conference invitation once the session accepts request 1. The reply is held
     * in a long and cast to int before the one-place shift onto ApiReturnType.
     */
    public ApiReturnType answerBridgeConference(long sessionId, boolean callType) {
        long isRet = -1;
        ApiReturnType output = ApiReturnType.IMG_API_FAILURE;

        Log.i(TAG, "answerBridgeConference session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if ((output = csObj
                                  .processRequest(1)) != ApiReturnType.IMG_API_SUCCESS) {
                return output;
            }

            Log.i(TAG, "answerBridgeConference call waiting : "
                  + csObj.isWaitingCall());

            if (null != mImgRacCall) {
                isRet = mImgRacCall.answerBridgeConference(ImgAccount.getInstance()
                                                                   .getAppID(), sessionId, callType);
            }

            Log.i(TAG, "answerBridgeConference call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[(int) isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }


    /*
     * The following api is for the bridge conference initiator (MO side)
     */
    public long createBridgeConference(IdentityInfoStruct callInfo, IdentityInfoStruct calledPartyInfo, IdentityInfoStruct[] confMembersList,
                                       long bconfMemberbListLength, boolean callType, String groupId, int bconfFlowFlag) {

        // Unlike makeCall, this path does not consult check_make_call_allow, and it sends the
        // member list and its length to the service. The group id and flow flag are not sent; they
        // are stored on the session along with call mode 3, BCONF_OUT and the MO flag that
        // checkIsBridgeConferenceGoingOn looks for.
        long Callid = -1;
        long sessionId = Callid;

        Log.i(TAG, "createBridgeConference app id is " + ImgAccount.getInstance().getAppID());

        try {

            if (mCallSessionList.size() >= MAX_CALLS_SUPPORTED) {
                return Callid;
            }

            CallSession callobj = new CallSession(this);

            if (callobj.processRequest(0) != ApiReturnType.IMG_API_SUCCESS) {
                return Callid;
            }

            if (null != mImgRacCall) {
                sessionId = mImgRacCall.createBridgeConference(ImgAccount.getInstance()
                                                                       .getAppID(), callInfo, calledPartyInfo, confMembersList,
                                                               bconfMemberbListLength, callType);
            }

            Log.i(TAG, "sessionId:: " + sessionId);

            // Only -1 counts as failure here; every other reply is started as a session id.
            if (sessionId == -1) {
                return Callid;
            }

            callobj.startSession(sessionId);
            callobj.setGroupIdOfBconf(groupId);
            callobj.setBconfInitiaterFlowFlag(bconfFlowFlag);
            callobj.updateMoOrMtType(InOutType.BCONF_OUT);
            callobj.setCallMode(3, callType);
            callobj.setBconfMoFlag(true);
            callobj.setUriInfo(callInfo.uri, callInfo.displayname,
                               calledPartyInfo.uri, calledPartyInfo.displayname);

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return sessionId;
    }

    /* The following API is for the bridge conference participant (MT side) */
    public long joinToBridgeConference(IdentityInfoStruct callInfo,
                                       IdentityInfoStruct calledPartyInfo, boolean callType, int bconfFlag,
                                       String groupId) {

        // Joins a bridge conference as a participant by placing an ordinary service makeCall, with
        // bconfFlag as the call mode, after the same allow and two-session checks as makeCall. On
        // success, the session is marked BCONF_IN with the MT flag, the group id and the number to
        // dial.
        long Callid = -1;
        long sessionId = Callid;

        Log.i(TAG, "joinBridgeConference app id is " + ImgAccount.getInstance().getAppID());

        try {

            if (check_make_call_allow() == false) {
                Log.d(TAG, "Inside joinBridgeConference call api failed ");
                return Callid;
            }

            if (mCallSessionList.size() >= MAX_CALLS_SUPPORTED) {
                return Callid;
            }

            CallSession callobj = new CallSession(this);

            if (callobj.processRequest(0) != ApiReturnType.IMG_API_SUCCESS) {
                return Callid;
            }

            // The called party's URI is read before the service call and stored on the session as
            // the conference number to dial.
            String bconfNoToBeDialed = calledPartyInfo.uri;

            if (null != mImgRacCall) {
                sessionId = mImgRacCall.makeCall(ImgAccount.getInstance()
                                                         .getAppID(), callInfo, calledPartyInfo, callType, bconfFlag);
            }

            Log.i(TAG, "sessionId:: " + sessionId);

            // Same error threshold as makeCall: values up to the IMG_API_INTERNAL_ERR ordinal are
            // returned unchanged and no session is started.
            if (sessionId <= ApiReturnType.IMG_API_INTERNAL_ERR.ordinal()) {
                Log.d(TAG, "joinBridgeConference API Failed");
                return sessionId;
            }

            callobj.startSession(sessionId);
            callobj.setBconfMtFlag(true);
            callobj.setGroupIdOfBconf(groupId);
            callobj.setBconfNumberTobeDial(bconfNoToBeDialed);
            callobj.updateMoOrMtType(InOutType.BCONF_IN);
            callobj.setCallMode(bconfFlag, callType);
            callobj.setUriInfo(callInfo.uri, callInfo.displayname,
                               calledPartyInfo.uri, calledPartyInfo.displayname);

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return sessionId;
    }

    /**
     * Ends a bridge conference; as in releaseCall, the session must exist and accept request 4
     * first.
     */
    public ApiReturnType stopBridgeConference(long activeSessionId) {
        int isRet = -1;
        ApiReturnType output = ApiReturnType.IMG_API_FAILURE;

        Log.i(TAG, "stopBridgeConference active session id : " + activeSessionId);

        try {
            CallSession csObj = getSessionById(activeSessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if ((output = csObj.processRequest(4)) != ApiReturnType.IMG_API_SUCCESS) {
                return output;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall
                                .stopBridgeConference(ImgAccount.getInstance()
                                                              .getAppID(), activeSessionId);
            }

            Log.i(TAG, "stopBridgeConference call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * No local session check. Every reply, success included, is mapped as values()[isRet + 1], so
     * a reply of 0 gives values()[1]. An unbound service and a RemoteException both end in
     * values()[0].
     */
    public ApiReturnType addPartyToBridgeConference(long activeSessionId, IdentityInfoStruct calledParty, long calledPartyInfoLength, int bconfFlag) {
        int isRet = -1;

        try {
            if (null != mImgRacCall) {
                isRet = mImgRacCall.addPartyToBridgeConference(ImgAccount.getInstance().getAppID(), activeSessionId, calledParty, calledPartyInfoLength, bconfFlag);
            }

            return ApiReturnType.values()[isRet + 1];
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.values()[0];
    }

    /**
     * Same handling as addPartyToBridgeConference: no session lookup, reply n becomes values()[n +
     * 1], and the unbound and RemoteException paths both give values()[0].
     */
    public ApiReturnType removePartyFromBridgeConference(long activeSessionId, IdentityInfoStruct calledPartyInfo) {
        int isRet = -1;

        try {
            if (null != mImgRacCall) {
                isRet = mImgRacCall.removePartyFromBridgeConference(ImgAccount.getInstance().getAppID(), activeSessionId, calledPartyInfo);
            }

            return ApiReturnType.values()[isRet + 1];
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.values()[0];
    }

    /**
     * Transfers fromSessionId to the party of toSessionId. The target identity is copied from the
     * destination session's remote URI and display name and sent with transfer type 2. Neither
     * session is asked to accept a request first.
     */
    public ApiReturnType attendedTransferCall(long fromSessionId, long toSessionId) {
        int isRet = -1;

        Log.i(TAG, "attended transferCall from session id : " + fromSessionId + " to session id : " + toSessionId);

        try {
            CallSession fromCsObj = getSessionById(fromSessionId);
            CallSession toCsObj = getSessionById(toSessionId);

            if ((null == fromCsObj) || (null == toCsObj)) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            IdentityInfoStruct targetDetails = new IdentityInfoStruct();
            targetDetails.uri = toCsObj.getremoteUri();
            targetDetails.displayname = toCsObj.getremoteDisplayName();

            if (null != this.mImgRacCall) {
                isRet = this.mImgRacCall.transferCall(ImgAccount
                                                              .getInstance().getAppID(), fromSessionId,
                                                      targetDetails, 2);
            }

            Log.i(TAG, "transferCall call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Transfers a session to an identity given by the caller, using transfer type 0. The only
     * local check is that the session exists.
     */
    public ApiReturnType blindTransferCall(long sessionId, IdentityInfoStruct serverIdentity) {
        int isRet = -1;

        Log.i(TAG, "blind transferCall session id : " + sessionId + " to : "
              + serverIdentity);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if (null != this.mImgRacCall) {
                isRet = this.mImgRacCall.transferCall(ImgAccount
                                                              .getInstance().getAppID(), sessionId, serverIdentity,
                                                      0);
            }

            Log.i(TAG, "transferCall call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Sends one DTMF digit on an existing session. Any non-zero reply becomes IMG_API_FAILURE
     * instead of the shifted mapping, so the -1 of an unbound service also counts as failure.
     */
    public ApiReturnType sendDtmfEvent(long sessionId, char dtmfDigit) {
        int isRet = -1;

        Log.i(TAG, "sendDtmfEvent session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.sendDtmfEvent(ImgAccount.getInstance()
                                                          .getAppID(), sessionId, dtmfDigit);
            }

            Log.i(TAG, "sendDtmfEvent call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.IMG_API_FAILURE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Keyed by a string id rather than a session id, with no local lookup. The reply is mapped as
     * values()[n + 1] even on success.
     */
    public ApiReturnType sendTelephoneEvent(String id, char dtmfChar) {
        int isRet = -1;

        try {
            if (null != mImgRacCall) {
                isRet = mImgRacCall.sendTelephoneEvent(ImgAccount.getInstance()
                                                               .getAppID(), id, dtmfChar);
            }

            return ApiReturnType.values()[isRet + 1];
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.values()[0];
    }

    /**
     * Mutes an existing session; existence is checked but no request code is.
     */
    public ApiReturnType muteCall(long sessionId) {
        int isRet = -1;

        Log.i(TAG, "muteCall session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.muteCall(ImgAccount.getInstance().getAppID(), sessionId);
            }

            Log.i(TAG, "muteCall call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * The reverse of muteCall, with the same existence-only check and the same reply mapping.
     */
    public ApiReturnType unmuteCall(long sessionId) {
        int isRet = -1;

        Log.i(TAG, "unmuteCall session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.unmuteCall(ImgAccount.getInstance()
                                                       .getAppID(), sessionId);
            }

            Log.i(TAG, "unmuteCall call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Passes the gain byte to the service unchanged once the session is known to exist.
     */
    public ApiReturnType setTxPowerLevel(long sessionId, byte gain) {
        int isRet = -1;

        Log.i(TAG, "setTxPowerLevel session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.setTxPowerLevel(ImgAccount.getInstance()
                                                            .getAppID(), sessionId, gain);
            }

            Log.i(TAG, "setTxPowerLevel call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Passes the volume byte to the service unchanged once the session is known to exist.
     */
    public ApiReturnType setSpkVolLevel(long sessionId, byte vol) {
        int isRet = -1;

        Log.i(TAG, "setSpkVolLevel session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.setSpkVolLevel(ImgAccount.getInstance()
                                                           .getAppID(), sessionId, vol);
            }

            Log.i(TAG, "setSpkVolLevel call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * No session lookup; a reply of 0 maps to values()[1], and an unbound or failing call maps to
     * values()[0].
     */
    public ApiReturnType sendUserResponse(long sessionId) {
        int isRet = -1;

        try {
            if (null != mImgRacCall) {
                isRet = mImgRacCall.sendUserResponse(ImgAccount.getInstance()
                                                             .getAppID(), sessionId);
            }

            return ApiReturnType.values()[isRet + 1];
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.values()[0];
    }

    /**
     * Both codec ids are forwarded as given, without a session check; the reply uses the same
     * shifted mapping.
     */
    public ApiReturnType changeCodecReq(long sessionId, byte audioCodecId,
                                        byte voCodecId) {
        int isRet = -1;

        try {
            if (null != mImgRacCall) {
                isRet = mImgRacCall.changeCodecReq(ImgAccount.getInstance()
                                                           .getAppID(), sessionId, audioCodecId, voCodecId);
            }

            return ApiReturnType.values()[isRet + 1];
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.values()[0];
    }

    /**
     * This setter and the getters and setters after it, up to getDtmfXport, forward straight to
     * the service with no session lookup. Their only local outcome is values()[0], for an unbound
     * service or a remote failure.
     */
    public ApiReturnType setCfmap(long sessionId, int newCfmap) {
        int isRet = -1;

        try {
            if (null != mImgRacCall) {
                isRet = mImgRacCall.setCfmap(ImgAccount.getInstance()
                                                     .getAppID(), sessionId, newCfmap);
            }

            return ApiReturnType.values()[isRet + 1];
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.values()[0];
    }

    /**
     * The value read comes back through the shifted mapping, so a service reply r arrives as the
     * ApiReturnType constant at index r + 1.
     */
    public ApiReturnType getCfmap(long sessionId) {
        int isRet = -1;

        try {
            if (null != mImgRacCall) {
                isRet = mImgRacCall
                                .getCfmap(ImgAccount.getInstance().getAppID(),
                                          sessionId);
            }

            return ApiReturnType.values()[isRet + 1];
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.values()[0];
    }

    public ApiReturnType disableCallWait(long sessionId, boolean status) {
        int isRet = -1;

        try {
            if (null != mImgRacCall) {
                isRet = mImgRacCall.disableCallWait(ImgAccount.getInstance()
                                                            .getAppID(), sessionId, status);
            }

            return ApiReturnType.values()[isRet + 1];
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.values()[0];
    }

    public ApiReturnType setDtmfXport(long sessionId, int dtmfXport) {
        int isRet = -1;

        try {
            if (null != mImgRacCall) {
                isRet = mImgRacCall.setDtmfXport(ImgAccount.getInstance()
                                                         .getAppID(), sessionId, dtmfXport);
            }

            return ApiReturnType.values()[isRet + 1];
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.values()[0];
    }

    /**
     * Like getCfmap, the reply r is returned as the enum constant at index r + 1, not as a plain
     * number.
     */
    public ApiReturnType getDtmfXport(long sessionId) {
        int isRet = -1;

        try {
            if (null != mImgRacCall) {
                isRet = mImgRacCall
                                .getDtmfXport(ImgAccount.getInstance().getAppID(), sessionId);
            }

            return ApiReturnType.values()[isRet + 1];
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.values()[0];
    }

    /**
     * Asks the service to add video to an existing session; the reply is mapped as in releaseCall.
     */
    public ApiReturnType startVideoRequest(long sessionId) {
        int isRet = -1;

        Log.i(TAG, "startVideoRequest session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.startVideoRequest(ImgAccount
                                                              .getInstance().getAppID(), sessionId);
            }

            Log.i(TAG, "startVideoRequest call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Asks the service to drop video from an existing session; the reply is mapped as in
     * releaseCall.
     */
    public ApiReturnType stopVideoRequest(long sessionId) {
        int isRet = -1;

        Log.i(TAG, "stopVideoRequest session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.stopVideoRequest(ImgAccount.getInstance()
                                                             .getAppID(), sessionId);
            }

            Log.i(TAG, "stopVideoRequest call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Answers a video request with the local and remote video modes given by the caller, once the
     * session is known to exist.
     */
    public ApiReturnType startVideoResponse(long sessionId, int localVideoMode,
                                            int remoteVideoMode) {
        int isRet = -1;

        Log.i(TAG, "startVideoResponse session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.startVideoResponse(ImgAccount
                                                               .getInstance().getAppID(), sessionId,
                                                       localVideoMode, remoteVideoMode);
            }

            Log.i(TAG, "startVideoResponse call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.values()[isRet + 1];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Gives the service a Surface and an orientation. No session is involved, and the reply uses
     * the values()[n + 1] mapping.
     */
    public ApiReturnType startPreview(int orientation, Surface holder) {
        int isRet = -1;

        try {
            if (null != mImgRacCall) {
                isRet = mImgRacCall.startPreview(ImgAccount.getInstance()
                                                         .getAppID(), orientation, holder);
            }

            return ApiReturnType.values()[isRet + 1];
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.values()[0];
    }

    /**
     * Unlike the other service calls here, this one passes no app id, only the session id.
     */
    public ApiReturnType stopPreview(long sessionID) {
        int isRet = -1;

        try {
            if (null != mImgRacCall) {
                isRet = mImgRacCall.stopPreview(sessionID);
            }

            return ApiReturnType.values()[isRet + 1];
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.values()[0];
    }

    /**
     * Turns the remote video on the given Surface on or off. Any non-zero reply, including the -1
     * of an unbound service, becomes IMG_API_FAILURE.
     */
    public ApiReturnType remoteVideoDisplay(long sessionId, boolean enable,
                                            Surface surface) {
        int isRet = -1;

        Log.i(TAG, "remoteVideoDisplay session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.remoteVideoDisplay(ImgAccount
                                                               .getInstance().getAppID(), sessionId, enable,
                                                       surface);
            }

            Log.i(TAG, "remoteVideoDisplay call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.IMG_API_FAILURE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /**
     * Local counterpart of remoteVideoDisplay, with the same existence check and the same collapse
     * of non-zero replies to IMG_API_FAILURE.
     */
    public ApiReturnType localVideoDisplay(long sessionId, boolean enable,
                                           Surface surface) {
        int isRet = -1;

        Log.i(TAG, "localVideoDisplay session id : " + sessionId);

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ApiReturnType.IMG_API_INVALID_SESSION;
            }

            if (null != mImgRacCall) {
                isRet = mImgRacCall.localVideoDisplay(ImgAccount.getInstance()
                                                              .getAppID(), sessionId, enable, surface);
            }

            Log.i(TAG, "localVideoDisplay call service return value : " + isRet);

            if (isRet != 0) {
                return ApiReturnType.IMG_API_FAILURE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ApiReturnType.IMG_API_SUCCESS;
    }

    /* 0 : Foreground mode, 1 : Background mode */
    public void setBackGroundModeValue(int isBkgMode) {
        // Only stores the mode, which takes effect on the next GetSetOrientation pass;
        // SetBackgroundMode is the separate call that resets the stored orientations.
        ImgCall.BackGroundMode = isBkgMode;
    }

    /**
     * Returns the service's device type for the session, or -1 when the session is unknown, the
     * service is unbound or the remote call throws.
     */
    public int getCameraDevice(long sessionId, IdentityInfoStruct callInfo) {
        Log.i(TAG, " session id : " + sessionId);

        int devType = -1;

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return devType;
            }

            if (null != mImgRacCall) {
                devType = mImgRacCall.getCameraDevice(ImgAccount
                                                              .getInstance().getAppID(), sessionId, callInfo);
            }

            Log.i(TAG, "Camera device : " + devType);

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return devType;

    }

    /**
     * No local session check; returns -1 when unbound or on a RemoteException, and the service's
     * reply otherwise.
     */
    public int setCameraDevice(long sessionId, IdentityInfoStruct callInfo,
                               int devType) {
        int ret = -1;

        try {
            if (null != mImgRacCall) {
                ret = mImgRacCall.setCameraDevice(ImgAccount.getInstance()
                                                          .getAppID(), sessionId, callInfo, devType);
            }

            Log.i(TAG, "Camera device ret: " + ret);

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;

    }

    /**
     * The color value is forwarded unchanged. Returns -1 when the session is unknown, the service
     * is unbound or the call throws.
     */
    public int setVideoFullScreen(long sessionId, IdentityInfoStruct callInfo, int color) {

        Log.i(TAG, " session id : " + sessionId);

        int ret = -1;

        try {
            CallSession csObj = getSessionById(sessionId);

            if (null == csObj) {
                return ret;
            }

            if (null != mImgRacCall) {
                ret = mImgRacCall.setVideoFullScreen(ImgAccount.getInstance()
                                                             .getAppID(), sessionId, callInfo, color);
            }

            Log.i(TAG, "deviceMode ret: " + ret);

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * The context is stored in a static field, so it is shared process-wide and read later by
     * StartJCamera and GetSetOrientation.
     */
    public void setContext(Context context) {
        ImgCall.mContext = context;
    }

    /**
     * StartJCamera, CamPreviewRotate and ReattachPreview each attach the camera to whatever holder
     * is stored here at the time they run.
     */
    public void setPreviewHolder(SurfaceHolder holder) {
        ImgCall.previewHolder = holder;
    }

    /**
     * A RemoteException propagates to the caller instead of being caught; the method returns -1
     * when unbound.
     */
    public int sdkRemoteSurfaceChangedUpdate() throws RemoteException {
        int ret = -1;
        if (null != mImgRacCall) {
            ret = mImgRacCall.sdkRemoteSurfaceChangedUpdate();
        }
        return ret;
    }

    /**
     * Passes the action, session id and party details straight through. Like
     * sdkRemoteSurfaceChangedUpdate, it lets RemoteException reach the caller and returns -1 when
     * unbound.
     */
    public int setCsCallStatus(int action, long sessionId, String uri,
                               String displayName) throws RemoteException {
        int ret = -1;
        if (null != mImgRacCall) {
            ret = mImgRacCall.setCsCallStatus(action, sessionId, uri,
                                              displayName);
        }
        return ret;
    }

    /**
     * Appends without checking for duplicates or the two-session cap; makeCall and the
     * bridge-conference methods check the list size before they start a session.
     */
    public void addSession(CallSession csSess) {
        mCallSessionList.add(csSess);
    }

    public void removeSession(CallSession csSess) {
        mCallSessionList.remove(csSess);
    }

    /**
     * -1 is the id left by a failed call setup, so it never matches. Otherwise a linear search
     * returns the first session whose id matches, or null.
     */
    public CallSession getSessionById(long sessionId) {
        if (sessionId == -1) {
            return null;
        }

        if (mCallSessionList.size() > 0) {
            for (CallSession csObj : mCallSessionList) {
                if (csObj.getSessionId() == sessionId) {
                    return csObj;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first session in list order that is connected, in early media, or held by the
     * remote side; a session held only locally does not count.
     */
    public CallSession getActiveSession() {
        if (mCallSessionList.size() <= 0) {
            return null;
        }

        for (CallSession csObj : mCallSessionList) {
            if ((csObj.getCurrentState() == CallSession.eCallState.CALL_STATE_CONNECTED)
                || (csObj.getCurrentState() == CallSession.eCallState.CALL_STATE_EARLY_MEDIA)
                || (((csObj.getCurrentState() == CallSession.eCallState.CALL_STATE_HELD) && (csObj
                                                                                                    .getHeldState() == CallSession.eHeldState.HELD_REMOTE)))) {
                return csObj;
            }
        }
        return null;
    }

    /**
     * Decides whether a new outgoing or joining call may start. A null list means the service has
     * not connected, so the answer is false. A RELEASING session shows a short busy Toast but does
     * not block, while a DIALING or RING_IN session blocks at once. Example: one CONNECTED and one
     * RELEASING session give a Toast and true, and makeCall's two-session cap then refuses.
     */
    private boolean check_make_call_allow() {
        print_call_states_log_console();

        if (mCallSessionList == null) {
            return false;
        }
        if (mCallSessionList.size() == 0) {
            return true;
        }
        if (mCallSessionList.size() > 0) {
            for (CallSession csObj : mCallSessionList) {
                if (csObj.getCurrentState() == CallSession.eCallState.CALL_STATE_RELEASING) {
                    Toast.makeText(ImgPhone.getSystemContext(), "System busy,Please wait to place call", Toast.LENGTH_SHORT).show();
                }
                if ((csObj.getCurrentState() == CallSession.eCallState.CALL_STATE_DIALING) ||
                    (csObj.getCurrentState() == CallSession.eCallState.CALL_STATE_RING_IN)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Stricter than check_make_call_allow: RELEASING also blocks, and no Toast is shown. It reads
     * the list size directly, so the service must have connected first.
     */
    public boolean checkIncomingCallAllow() {
        print_call_states_log_console();

        if (mCallSessionList.size() == 0) {
            return true;
        }
        if (mCallSessionList.size() > 0) {
            for (CallSession csObj : mCallSessionList) {
                if ((csObj.getCurrentState() == CallSession.eCallState.CALL_STATE_DIALING) ||
                    (csObj.getCurrentState() == CallSession.eCallState.CALL_STATE_RING_IN) ||
                    (csObj.getCurrentState() == CallSession.eCallState.CALL_STATE_RELEASING)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True as soon as any session carries the MO flag set by createBridgeConference or the MT flag
     * set by joinToBridgeConference.
     */
    public boolean checkIsBridgeConferenceGoingOn() {
        if (mCallSessionList.size() == 0) {
            return false;
        }

        if (mCallSessionList.size() > 0) {
            for (CallSession csObj : mCallSessionList) {
                if ((csObj.getBconfMoFlag() == true) ||
                    (csObj.getBconfMtFlag() == true)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logs nothing when the list is null, which lets check_make_call_allow call it before its own
     * null check.
     */
    void print_call_states_log_console() {
        if (mCallSessionList != null) {
            Log.d(TAG, "Call list size :" + mCallSessionList.size());
            if (mCallSessionList.size() > 0) {
                for (CallSession csObj : mCallSessionList) {
                    Log.d(TAG, "Session Id:" + csObj.getSessionId());
                    Log.d(TAG, "Present State :" + csObj.getCurrentState());
                    Log.d(TAG, "Previous State :" + csObj.getPreviousState());
                }
            }
        }
    }

    /**
     * Empties the list but keeps the object, so later lookups find no sessions rather than a null
     * list.
     */
    public void clearCallSessionList() {
        if (mCallSessionList != null) {
            Log.d(TAG, "Before clearing the call session list");
            mCallSessionList.clear();
        }
    }
    
    /**
     * Computes the same rotation as CamPreviewRotate and sends it to the service with the current
     * camera id, so preprocessing follows the device even in background mode, where the on-screen
     * preview is left alone. Example for a non-mirrored camera: mount 90 and angle 90 give (90 -
     * 90 + 360) % 360 = 0.
     */
    private void PreprocRotate(int mediaNotificationIdentifier) 
    {
        Camera.CameraInfo camInfo =            
            new android.hardware.Camera.CameraInfo();  
        
        Camera.getCameraInfo(curCameraID, camInfo);      
        int rotation = 0;
          
        if (curCameraID == 1){
             rotation = (camInfo.orientation + mediaNotificationIdentifier) % 360;
             // The mirrored value is computed but the unmirrored rotation is passed on
             int mirrored_rotation = (360 - rotation) % 360;
        }
        else{
            rotation = (camInfo.orientation - mediaNotificationIdentifier + 360) % 360;
        }
	
        try {
                // Skipped while unbound; a remote failure is only logged.
                if (null != mImgRacCall) {
			mImgRacCall.sdkPreprocRotation(254, rotation, curCameraID);
                }
		
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

   /**
    * Resolves CurrentOrientation from the display in foreground mode or from the sensor angle
    * otherwise, then acts only on a change. On a change, foreground mode rotates the preview, and
    * both modes update the service's preprocessing, each by CurrentOrientation * 90 degrees. It is
    * called from the orientation listener and once from the first preview frame, and it is
    * synchronized on the instance.
    */
   public synchronized void GetSetOrientation(Context context, int orientation)
    {  

        Display display = 
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay();
        // i holds one of the Surface.ROTATION_* constants for the default display.
        int i = display.getOrientation();

	// Nothing is resolved or rotated once StopJCamera has released the camera.
	if(camera == null) {
            return;
        }
	
        switch (BackGroundMode) {
        case 0: {
            switch (i) {
            case Surface.ROTATION_0:
                CurrentOrientation = ORIENTATION_PORTRAIT_NORMAL;
                break;

            case Surface.ROTATION_90:
                CurrentOrientation = ORIENTATION_LANDSCAPE_NORMAL;
                break;

            // A display turned 180 degrees keeps the previous code, so no rotation is issued.
            // Straight after a reset, the code stays 0xFF, equal to PreviousOrientation, and
            // nothing happens.
            case Surface.ROTATION_180:
                break;

            case Surface.ROTATION_270:
            // ROTATION_270 and any unknown value both map to code 3, which is 270 degrees.
            default:
                CurrentOrientation = ORIENTATION_LANDSCAPE_INVERTED;
                break;
            }
        }
        break;

        // Sensor bands, all with exclusive bounds: 0 to 30 or 330 to 360 give code 0, 60 to 120
        // give 3, and 240 to 300 give 1. Example: a sensor angle of 90 yields code 3 and a
        // rotation of 270, while an angle of exactly 0, as passed from onPreviewFrame, lies in no
        // band.
        default:
            /* Sensor angle ranges; angles outside them keep the current orientation */
            if ((((orientation > 0) && (orientation < 30)) || 
		 ((orientation > 330) && (orientation < 360)))) {
                CurrentOrientation = ORIENTATION_PORTRAIT_NORMAL;
            } else if (((orientation > 60) && (orientation < 120))) {
                CurrentOrientation = ORIENTATION_LANDSCAPE_INVERTED;
            } else if (((orientation > 150) && (orientation < 210))) {
		// The 150 to 210 band also leaves the code as it was, so sensor mode never produces the
		// inverted-portrait code.
		CurrentOrientation = CurrentOrientation;
            } else if (((orientation > 240) && (orientation < 300))) {
                CurrentOrientation = ORIENTATION_LANDSCAPE_NORMAL;
            } else {
		CurrentOrientation = CurrentOrientation;
	    }
            break;
        }

        // Because of this comparison, repeated sensor events within one band cause no work.
        // PreviousOrientation is updated only after both rotations have been applied.
        if (CurrentOrientation != PreviousOrientation)
        {	Log.e("LOG_TAG", "**********CamPreviewRotate ******************"+ CurrentOrientation+ PreviousOrientation);
            if(BackGroundMode == 0) {
                // The on-screen preview is turned only in foreground mode; with code 1, the angle
                // passed is 90.
                CamPreviewRotate(CurrentOrientation * 90);
            }
            PreprocRotate(CurrentOrientation * 90);
            PreviousOrientation = CurrentOrientation;
        }
	
    }
   
  /**
   * Binds the camera again to the current previewHolder. It stops the preview, attaches the
   * holder, queues the four buffers again with this instance as the buffered callback, and
   * restarts. It returns 0 in every case, including a null camera or a holder that cannot be
   * attached.
   */
  public synchronized int ReattachPreview() {
      Log.e("LOG_TAG", "**********ReattachPreview ******************");
	
	if(cam_stop_initiated_flag == 1) {		
		return 0;	
	}
	
      if (camera != null) {
	  try {
	      camera.stopPreview();
	  if(camera != null) {
	      camera.setPreviewDisplay(previewHolder);
	      camera.addCallbackBuffer(buffer1);
	      camera.addCallbackBuffer(buffer2);
	      camera.addCallbackBuffer(buffer3);
	      camera.addCallbackBuffer(buffer4);
	      camera.setPreviewCallbackWithBuffer(sMe);
	      camera.startPreview();
	  }
	  } catch (IOException e) {
	      e.printStackTrace();
	  }
	  
      }
      
      return 0;
  }
  

   /**
    * The argument is not stored. The method only resets both orientation fields to 0xFF, so the
    * next orientation that resolves to a real code is treated as new and applied again;
    * setBackGroundModeValue is what changes the mode.
    */
   public int SetBackgroundMode(int value) {
		Log.e("LOG_TAG", "**********setbackgroundmode ******************");
		
		CurrentOrientation = 0xFF;
		PreviousOrientation = 0xFF;
      return 0;
  }
  

  
  /**
   * Opens and starts the camera for video capture. It resets the stop flag, the orientation state
   * and the first-frame flag, then opens camera 0 when only one camera exists, or device_id
   * otherwise. It sets the preview size, attaches previewHolder, allocates four frame buffers,
   * queues them with this instance as the buffered callback, and starts the preview. Finally, it
   * creates and enables a sensor listener that drives GetSetOrientation.
   */
  synchronized void StartJCamera(int device_id, int height, int width, int frame_duration)

  {
	
	Log.e("LOG_TAG", "**********StartJCam*********** device_id" + device_id);
	
	curCameraID = device_id;
	// Clearing the stop flag lets ReattachPreview work again after an earlier StopJCamera.
	cam_stop_initiated_flag = 0;
	CurrentOrientation = 0xFF;
	PreviousOrientation = 0xFF;
	flag = 0;
	
	cameraCount = Camera.getNumberOfCameras();
    Log.e("LOG_TAG", "**** cameraCount ******* "+ cameraCount);
	  if (cameraCount == 1) {
		  camera = Camera.open(0);
	 }
	else {
		camera = Camera.open(device_id);
	}
      
      if (camera != null) {
		  try {
		  parameters = camera.getParameters();
		  sizes =  parameters.getSupportedPictureSizes();
		  size = sizes.get(0);
		  parameters.setPreviewSize(height, width);
		  camera.setParameters(parameters);
		  camera.setPreviewDisplay(previewHolder);
		  
		  // 1.5 bytes per pixel; 320 by 240 gives 320 * 240 * 3 / 2 = 115200 bytes per buffer.
		  bufSize = ( height * width * 3 )/2;
		  buffer1 = new byte[bufSize];
		  buffer2 = new byte[bufSize];
		  buffer3 = new byte[bufSize];
		  buffer4 = new byte[bufSize];
      	  
		  // Four queued buffers let the camera keep filling frames while earlier ones are still
		  // being passed to the service; onPreviewFrame returns each buffer after use.
		  camera.addCallbackBuffer(buffer1);
		  camera.addCallbackBuffer(buffer2);
		  camera.addCallbackBuffer(buffer3);
		  camera.addCallbackBuffer(buffer4);
		  
		  Log.e("LOG_TAG", "**********Callback buffer registration******************");	
		  
		  camera.setPreviewCallbackWithBuffer(sMe);
		  camera.startPreview();
		  }
		  
		 catch (IOException e) {
			  // If attaching the holder fails, buffer allocation and preview start are skipped,
			  // but the orientation listener below is still created.
			  e.printStackTrace();
		  }
		
      }
      
    // Created whether or not a camera is set; each sensor event is ignored while camera is null.
    listener = new OrientationEventListener(mContext, SensorManager.SENSOR_DELAY_UI) 
      {
                public void onOrientationChanged(int orientation) 
                {
			if(camera == null) {
				return;
			}

			ImgCall.this.GetSetOrientation(mContext, orientation);
              }
          };
          
      listener.enable();
    }
 
    
  /**
   * Sets the stop flag first, so ReattachPreview refuses from now on. If a camera is open, it then
   * disables the sensor listener, clears the preview callback, stops the preview and releases the
   * camera, and finally nulls the shared field that the other camera routines check.
   */
  synchronized void StopJCamera()
  {
	    cam_stop_initiated_flag = 1;
		if(camera!=null) {
			Log.e("LOG_TAG", "**********StopJCamera ******************");
		    listener.disable();
			camera.setPreviewCallback(null);
		    camera.stopPreview();
			camera.release();
			camera = null;
		}
  }  
  
    /**
     * Receives each filled buffer. Non-empty frames are passed to the service together with their
     * length. Any exception there, including one from a null binder, is logged, and the buffer is
     * still queued back. The camera parameter shadows the static field.
     */
    public void onPreviewFrame(byte[] data, Camera camera) {
        Log.e("ImgCall", "********** onPreviewFrame called ******************");	
		if(data != null && data.length > 0) {
			try {
					mImgRacCall.callProvideCameraFrame(data,data.length);
				}catch (Exception e) {
				Log.e("ImgCall", "******* onPreviewFrame Exception ********");
				e.printStackTrace();
			}
			if(camera != null) {
				// Returning the buffer keeps the queue of four in use; once all four were held,
				// the camera would have no buffer to fill and frames would be dropped.
				camera.addCallbackBuffer(data);
			}
		}
		if(flag == 0)
		{
			// Angle 0 is resolved through the display in foreground mode. In background mode it
			// falls in no sensor band, so only an earlier sensor reading can set the orientation.
			GetSetOrientation(mContext, 0);
			flag = 1;
		}
		
    }
}
