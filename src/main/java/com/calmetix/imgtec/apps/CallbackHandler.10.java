package com.calmetix.imgtec.apps;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.call.InCallScreen;
import com.calmetix.imgtec.apps.icm.UserExperienceActivity;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.apps.im.GroupChatBridgeConfStates;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.AudioMgr;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.core.Ringer;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.CallSessionObject;
import com.calmetix.imgtec.systemsdk.api.call.ImgCall;
import com.calmetix.imgtec.systemsdk.api.db.CallType;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.imgtec.flow.BalanceStruct;
import com.imgtec.flow.Provisioning;

/**
 * Routes call session state callbacks to screens, audio, notifications and history. Its state is
 * held in static fields shared across all calls.
 */
public class CallbackHandler {

    public static ImgCall call;
    public static ImgSettings settings;
    public static AudioMgr audiomgr;
    public static DBInterface db;
    public static Ringer ringer;
    Intent intent;
    /**
     * When true, the next ended call shows no call-ended toast. It is cleared after every ended
     * call.
     */
    public static boolean secondCallRejected =false;
    /**
     * Holds the session id of a call whose first-connect or first-end work has not run yet, and -1
     * when there is none. Each branch that consumes it resets it to -1 before doing the work, so a
     * later callback for the same session takes the "not new" path.
     */
    static long isNewCall = -1;

    /**
     * Single entry point for call state callbacks. It is static synchronized, so callbacks are
     * serialised on the class lock and never interleave their updates to the shared static call
     * state. It returns without doing anything when the session object is null, when its session
     * id maps to no valid call slot, or when the state repeats, except for HELD.
     */
    public static synchronized void handleCallStateChange(final CallSessionObject lineInfo)
    {
        if (lineInfo == null)
        {
            Log.i("CallbackHandler", "Session object is null hence returning");
            return;
        }

        Log.i("CallbackHandler", "callid ::::::::::::::::::::::::::::;;" + lineInfo.sessionId);
        /* get current call using line info object */
        CallSession session = call.getSessionById(lineInfo.sessionId);
        // The index must be checked before any access to ApiUtils.callinfo. The code treats slots
        // 0 and 1 as the two lines, and reads slot 0 as active and slot 1 as held.
        int callIdIndex = GlobalData.getCallIdIndex(lineInfo.sessionId);
        if(!ApiUtils.isValidIndex(callIdIndex)){
            Log.i("CallbackHandler", " Invalid index hence returing ::::::::::: ");
            return;
        }
        // The current call id is set before the repeat-state check below, so a repeated update
        // that is then ignored still makes this session the current one.
        GlobalData.setCurrentCallid(lineInfo.sessionId);
        Log.i("CallbackHandler", "currentState:::::::::::::::::::::::::::::;;" + lineInfo.currState);
        Log.i("CallbackHandler", "prevState::::::::::::::::::::;" +lineInfo.prevState);
        /* Avoid handling the same state again,
         * except for the held state, which may be reported several times.
         */
        if ((CallSession.eCallState.CALL_STATE_HELD != lineInfo.currState) && (lineInfo.currState == lineInfo.prevState))
        {
            Log.i("CallbackHandler", "Returning as current state is same as previous state");
            return;
        }
        switch (lineInfo.currState)
        {
            case CALL_STATE_RING_OUT:
                audiomgr.stopAudioPlayback();
                Log.i("CallbackHandler","In state CALL_STATE_RING_OUT :::::::::::::::::::::::: ");
                break;
            case CALL_STATE_CONNECTED:
                audiomgr.stopAudioPlayback();
                if (session == null) {
                    return;
                }

                // Coming from early media means the early media branch has already counted the
                // call, opened the screen and written history for it. This path only refreshes the
                // connected UI, or opens the in-call screen when no in-call handler exists, and
                // then returns before that work can run a second time.
                if ((session.getPreviousState() == CallSession.eCallState.CALL_STATE_EARLY_MEDIA))
                {
                    if(AppUtils.incallhandler != null)
                    {
                        Log.i("CallbackHandler", "Enable the Mute and Hold buttons");
                        Message msg = AppUtils.incallhandler.obtainMessage();
                        msg.what = eAppServiceState.UPDATE_CALL_CONNECTED_UI.ordinal();
                        msg.arg1 = callIdIndex;
                        msg.obj = lineInfo;
                        // Putting the message at the front of the queue makes it run before any UI
                        // messages that are already pending. Every handler message in this method
                        // except ENDCALL, BRIDGE_CONF_END and the contact list reset is sent this
                        // way.
                        AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg);
                    }
                    else
                    {
                        Log.i("CallbackHandler", "Handler is null::::;");
                        if(session.getBconfMtFlag()){// mobile-terminated bridge conference call: join the bridge conference
                            // The join time is taken from the server's UTC clock rather than the
                            // device clock.
                            long callStartTimeWrtServer = AppMain.getServerUtcTimeNow();
                            FlowChat.getInstance().joinToBridgeConf(session.getGroupIdOfBconf(), session.getBconfNumberTobeDial(), callStartTimeWrtServer);

                        }
                        openInCallScreen(session.getBconfMtFlag());
                    }
                    return;
                }
                if(AppUtils.incominghandler != null)
                {
                    Log.i("CallbackHandler", "Removing incominghandler in CALL_STATE_CONNECTED");
                    try {
                        // When auto-answer is on, audio starts with handset as the default mode. A
                        // RemoteException here is only printed, and the incoming screen is still
                        // discarded.
                        if (settings.getAutoAnswer()) {
                            audiomgr.startWithDefaultAudioMode(ImgSettings.eDefaultAudioMode.HANDSET);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    Message msg1 = AppUtils.incominghandler.obtainMessage();
                    if (msg1 != null) {
                        Log.i("CallbackHandler", "Incoming Call screen screen");
                        msg1.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                        msg1.arg1 = 0;
                        AppUtils.incominghandler.sendMessageAtFrontOfQueue(msg1);
                    }
                }

                if(AppUtils.outgoinghandler != null)
                {
                    Log.i("CallbackHandler", "Removing outgoinghandler in CALL_STATE_CONNECTED");
                    Message msg1 = AppUtils.outgoinghandler.obtainMessage();
                    if(msg1 != null){
                        Log.i("CallbackHandler", "Outgoing Call screen screen");
                        msg1.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                        msg1.arg1 = 0;

                        AppUtils.outgoinghandler.sendMessageAtFrontOfQueue(msg1);
                    }
                }
                // Any value other than -1 marks a coordinator (conference) call. Its whole
                // connected handling happens here, and the branch returns before the normal call
                // path.
                if(-1 != GlobalData.VCCoordinator )
                {
                    // coming to this state for coordinator call
                    Log.i("CallbackHandler","Opening the VC screen :::::::::::::::::::::::: ");
                    ApiUtils.callinfo[callIdIndex].timer_value = System.nanoTime();

                    if(lineInfo.callMode == CallSession.eCallMode.CALL_MODE_AUDIO)
                    {
                        if(ApiUtils.getPresentCalls() <= 0 )
                        {
                            ApiUtils.setPresentCalls(1);
                        }
                        Intent VCintent = new Intent(AppMain.mContext,InCallScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle b = new Bundle();
                        b.putBoolean("AUDIO_CONF", true);
                        VCintent.putExtras(b);
                        AppMain.mContext.startActivity(VCintent);
                    }
                    else
                    {
                        // A video conference call lowers the present-call count by one, never
                        // below zero. For example, 2 becomes 1 and 0 stays 0. An audio conference
                        // call instead raises a count of zero or less to 1.
                        int numpresentcall = ApiUtils.getPresentCalls();
                        if( numpresentcall >0)
                        {
                            ApiUtils.setPresentCalls(numpresentcall - 1);

                        }
                        Log.i("CallbackHandler", "CALL_STATE_CONNECTED:: Open Video Conf Screen");

                        if(AppUtils.incallhandler != null)
                        {
                            Log.i("CallbackHandler", "DISCARD incall screen");
                            Message msg1 = AppUtils.incallhandler.obtainMessage();
                            msg1.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                            msg1.arg1 = callIdIndex;
                            msg1.obj = lineInfo;
                            AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg1);
                        }

                        // The participant is added to the list before the screen opens, so the
                        // screen can see it.
                        GlobalData.videoConfList.add(lineInfo.conf_add_participant.uri);
                        openVideoConfScreen(lineInfo.sessionId);
                    }

                    if(ringer != null)
                    {
                        ringer.stopRing();
                    }

                    String conDuration = ApiUtils.getTimerValueWithSessionId(lineInfo.sessionId);
                    /* Add history */
                    if (lineInfo.callHistType != InOutType.OUTGOING)
                    {
                        UnifiedHistory history = new UnifiedHistory();
                        history.historyType = HistoryType.CALL_HISTORY;
                        history.inoutType = lineInfo.callHistType;
                        if(lineInfo.callMode == CallSession.eCallMode.CALL_MODE_AUDIO)
                        {
                            history.callType = CallType.AUDIO_CALL;
                        }
                        else
                        {
                            history.callType = CallType.VIDEO_CALL;
                        }
                        history.sessionID = lineInfo.sessionId;
                        // Flow clients store the remote display name as the history address. Other
                        // clients store the remote URI.
                        if (AppUtils.isFlowClient()) {
                            history.uri = lineInfo.remoteDisplayName;
                        } else {
                            history.uri = lineInfo.remoteUri;
                        }
                        history.accountId = CoreSystem.getIMSI();
                        history.duration = conDuration;
                        db.addHistory(history);
                        if (AppUtils.mainTabHandler != null) {
                            Message msg1 = AppUtils.mainTabHandler.obtainMessage();
                            if (msg1 != null) {
                                msg1.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
                                AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg1);
                            }
                        }
                    }
                    else
                    {
                        db.updateCallDurationWithSessionId(conDuration, lineInfo.sessionId);
                    }

                    if (ApiUtils.getPresentCalls() > 0 )
                    {
                        Log.i("CallbackHandler", "before calling show notification in call progress in call connected to bconf bridge...");
                        NotificationMgr.getInstance(AppMain.mContext).showCallNotification(NotificationStates.CALL_PROGRESS, lineInfo.sessionId);
                    }
                    // Slot 0 is read as the active line and slot 1 as the held line. When this
                    // session occupies one slot and the call in the other slot is audio, the
                    // default mode is set to speaker. When it occupies neither slot, audio is
                    // started with speaker as the default.
                    long activeCallSessionId = ApiUtils.callinfo[0].callId;
                    long heldCallSessionId = ApiUtils.callinfo[1].callId;
                    if (activeCallSessionId == lineInfo.sessionId)
                    {
                        CallSession heldSession = call.getSessionById(heldCallSessionId);
                        if (heldSession != null)
                        {
                            if (heldSession.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO)
                            {
                                audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                            }
                        }
                    }
                    else if(heldCallSessionId == lineInfo.sessionId)
                    {
                        CallSession heldSession = call.getSessionById(activeCallSessionId);
                        if (heldSession != null)
                        {
                            if (heldSession.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO)
                            {
                                audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                            }
                        }
                    }
                    else
                    {
                        audiomgr.startWithDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                    }
                    return;
                }
                else
                {
                    // The proximity sensor is registered only when its mode is not already on.
                    if(!GlobalData.getProximitySensorMode())
                    {
                        registerProximity();
                    }

                    if(isNewCall == lineInfo.sessionId)
                    {
                        isNewCall = -1;
                        Log.i("CallbackHandler", "Is new call true::::;");
                        removeMidCallScreens(true);
                        // Stores the connect moment in nanoseconds for this call slot.
                        ApiUtils.callinfo[callIdIndex].timer_value = System.nanoTime();
                        // A count of zero or less means this is the only call, so the count
                        // becomes 1, ringing stops and the in-call screen opens. Otherwise another
                        // call is already present and the count becomes 2.
                        if(ApiUtils.getPresentCalls() <= 0 )
                        {
                            Log.i("CallbackHandler", "Is present calls ::::;" + ApiUtils.getPresentCalls());

                            ApiUtils.setPresentCalls(1);

                            if (ringer != null)
                            {
                                ringer.stopRing();
                            }


                            acquireWiFiLock(AppMain.mContext);
                            if(lineInfo.isBconfMtCall){
                                long callStartTimeWrtServer = AppMain.getServerUtcTimeNow();
                                FlowChat.getInstance().joinToBridgeConf(session.getGroupIdOfBconf(), session.getBconfNumberTobeDial(), callStartTimeWrtServer);
                            }
                            openInCallScreen(lineInfo.isBconfMtCall);


                            // Video calls default to the speaker. Audio calls keep whatever mode
                            // is already set.
                            if (lineInfo.callMode != CallSession.eCallMode.CALL_MODE_AUDIO)
                            {
                                audiomgr.startWithDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                            }
                        }
                        else    /* Hold call is in progress  */
                        {
                            // Another call already exists, so this one becomes the second of the
                            // two lines.
                            ApiUtils.setPresentCalls(2);
                            long activeCallSessionId = ApiUtils.callinfo[0].callId;
                            long heldCallSessionId = ApiUtils.callinfo[1].callId;

                            if (activeCallSessionId == lineInfo.sessionId)
                            {

                                CallSession heldSession = call.getSessionById(heldCallSessionId);
                                if (heldSession != null)
                                {
                                    if (heldSession.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO)
                                    {
                                        // The mode switches to speaker only when the other line is
                                        // audio and this one is not. An audio call joining another
                                        // audio call leaves the default mode unchanged, and so
                                        // does a video call when the other line is video.
                                        if(lineInfo.callMode != CallSession.eCallMode.CALL_MODE_AUDIO)
                                        {
                                            audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                                        }
                                    }
                                }
                            }
                            else if(heldCallSessionId == lineInfo.sessionId)
                            {
                                CallSession heldSession = call.getSessionById(activeCallSessionId);
                                if (heldSession != null)
                                {
                                    if (heldSession.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO)
                                    {
                                        if(lineInfo.callMode != CallSession.eCallMode.CALL_MODE_AUDIO)
                                        {
                                            audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                                        }
                                    }
                                }
                            }
                            if (AppUtils.incallhandler != null){
                                Message msg = AppUtils.incallhandler.obtainMessage();
                                if (msg != null) {
                                    Log.i("CallbackHandler", "CallConnected screen");
                                    msg.what = eAppServiceState.CALL_CONNECTED.ordinal();
                                    msg.arg1 = callIdIndex;
                                    msg.obj = lineInfo;
                                    AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg);
                                }
                            }
                            else{
                                Log.i("CallbackHandler", "22222222222222222222s: Handler is null:::;");
                                if(lineInfo.isBconfMtCall){
                                    long callStartTimeWrtServer = AppMain.getServerUtcTimeNow();
                                    FlowChat.getInstance().joinToBridgeConf(session.getGroupIdOfBconf(), session.getBconfNumberTobeDial(), callStartTimeWrtServer);
                                }
                                openInCallScreen(lineInfo.isBconfMtCall);
                            }

                        }

                        String conDuration = ApiUtils.getTimerValueWithSessionId(lineInfo.sessionId);
                        /* Add/Update history */
                        if (lineInfo.callHistType != InOutType.OUTGOING) {
                            UnifiedHistory history = new UnifiedHistory();
                            history.historyType = HistoryType.CALL_HISTORY;
                            history.inoutType = lineInfo.callHistType;
                            if(lineInfo.callMode == CallSession.eCallMode.CALL_MODE_AUDIO)
                            {
                                history.callType = CallType.AUDIO_CALL;
                            }
                            else
                            {
                                history.callType = CallType.VIDEO_CALL;
                            }
                            history.sessionID = lineInfo.sessionId;
                            if (AppUtils.isFlowClient()  ) {
                                history.uri = lineInfo.remoteDisplayName;
                            } else {
                                history.uri = lineInfo.remoteUri;
                            }
                            history.accountId = CoreSystem.getIMSI();
                            history.duration = conDuration;
                            db.addHistory(history);
                            if (AppUtils.mainTabHandler != null) {
                                Message msg1 = AppUtils.mainTabHandler.obtainMessage();
                                if (msg1 != null) {
                                    msg1.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
                                    AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg1);
                                }
                            }
                        }
                        else
                        {
                            db.updateCallDurationWithSessionId(conDuration, lineInfo.sessionId);
                        }
                        if (ApiUtils.getPresentCalls() > 0 ) {
                            Log.i("CallbackHandler", "before calling show notification in call progress in call connected state...");
                            NotificationMgr.getInstance(AppMain.mContext).showCallNotification(NotificationStates.CALL_PROGRESS, lineInfo.sessionId);
                        }


                        /* Initiate the capability query for incoming and missed calls */
                        if (lineInfo.callHistType == InOutType.INCOMING
                                || lineInfo.callHistType == InOutType.MISSED) {

                            Log.i("CallbackHandler", "Initiate Capability Query from MT in CALL_STATE_CONNECTED" + lineInfo.remoteUri);
                            /* 2 seconds delay before the query */
                            initateCapabilityExchangeWithDelay(lineInfo.remoteUri, 2*1000, 0);
                        }

                        NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();

                    }
                    else
                    {
                        Log.i("CallbackHandler", "Is new call false::::;");
                        if(AppUtils.incallhandler != null){
                            // The capability query runs only when the in-call handler exists.
                            // Without the handler, nothing but a log line happens.
                            initateCapabilityExchangeWithDelay(lineInfo.remoteUri, 0,0);
                            Log.i("CallbackHandler", "UPDATE_CALL_CONNECTED_UI is new call false screen");
                            Message msg1 = AppUtils.incallhandler.obtainMessage();
                            msg1.what = eAppServiceState.UPDATE_CALL_CONNECTED_UI.ordinal();
                            msg1.arg1 = callIdIndex;
                            msg1.obj = lineInfo;
                            AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg1);
                        }
                        else
                        {
                            Log.i("CallbackHandler", "Handler is null::::;");
                        }
                    }


                }

                break;
            // This repeats the first-connect setup of the connected branch, so a call gets its
            // screen, count and history at whichever of early media or connected comes first.
            // Unlike the connected branch, it does not call removeMidCallScreens, reset the timer
            // or join a bridge conference in the first-call path.
            case CALL_STATE_EARLY_MEDIA:
                if(AppUtils.outgoinghandler != null)
                {
                    Log.i("CallbackHandler", "Removing outgoinghandler in CALL_STATE_EARLY_MEDIA");
                    Message msg1 = AppUtils.outgoinghandler.obtainMessage();
                    if(msg1 != null){
                        Log.i("CallbackHandler", "Outgoing Call screen screen");
                        msg1.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                        msg1.arg1 = 0;

                        AppUtils.outgoinghandler.sendMessageAtFrontOfQueue(msg1);
                    }
                }
                if(!GlobalData.getProximitySensorMode())
                {
                    registerProximity();
                }
                if (isNewCall == lineInfo.sessionId) {
                    isNewCall = -1;
                    Log.i("CallbackHandler", "Is new call true::::;");
                    if (ApiUtils.getPresentCalls() <= 0) {
                        Log.i("CallbackHandler", "Is present calls ::::;" + ApiUtils.getPresentCalls());

                        ApiUtils.setPresentCalls(1);

                        if (ringer != null)
                            ringer.stopRing();


                        acquireWiFiLock(AppMain.mContext);
                        openInCallScreen(lineInfo.isBconfMtCall);
                        if (lineInfo.callMode != CallSession.eCallMode.CALL_MODE_AUDIO) {
                            audiomgr.startWithDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                        }
                    } else    /* Hold call is in progress  */
                    {
                        ApiUtils.setPresentCalls(2);
                        long activeCallSessionId = ApiUtils.callinfo[0].callId;
                        long heldCallSessionId = ApiUtils.callinfo[1].callId;

                        if (activeCallSessionId == lineInfo.sessionId) {

                            CallSession heldSession = call.getSessionById(heldCallSessionId);
                            if (heldSession != null) {
                                if (heldSession.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO) {
                                    if(lineInfo.callMode != CallSession.eCallMode.CALL_MODE_AUDIO)
                                    {
                                        audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                                    }
                                }
                            }
                        } else if (heldCallSessionId == lineInfo.sessionId) {
                            CallSession heldSession = call.getSessionById(activeCallSessionId);
                            if (heldSession != null) {
                                if (heldSession.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO) {
                                    if(lineInfo.callMode != CallSession.eCallMode.CALL_MODE_AUDIO)
                                    {
                                        audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                                    }
                                }
                            }
                        }

                        if (AppUtils.incallhandler != null) {
                            Message msg = AppUtils.incallhandler.obtainMessage();
                            if (msg != null) {
                                Log.i("CallbackHandler", "CallConnected screen");
                                msg.what = eAppServiceState.CALL_CONNECTED.ordinal();
                                msg.arg1 = callIdIndex;
                                msg.obj = lineInfo;
                                AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg);
                            }
                        } else {
                            Log.i("CallbackHandler", "22222222222222222222s: Handler is null:::;");
                            openInCallScreen(lineInfo.isBconfMtCall);
                        }

                    }

                    String conDuration = ApiUtils.getTimerValueWithSessionId(lineInfo.sessionId);
                    /* Add/Update history */
                    if (lineInfo.callHistType != InOutType.OUTGOING) {
                        UnifiedHistory history = new UnifiedHistory();
                        history.historyType = HistoryType.CALL_HISTORY;
                        history.inoutType = lineInfo.callHistType;
                        if(lineInfo.callMode == CallSession.eCallMode.CALL_MODE_AUDIO)
                        {
                            history.callType = CallType.AUDIO_CALL;
                        }
                        else
                        {
                            history.callType = CallType.VIDEO_CALL;
                        }
                        history.sessionID = lineInfo.sessionId;
                        if (AppUtils.isFlowClient()  ) {
                            history.uri = lineInfo.remoteDisplayName;
                        } else {
                            history.uri = lineInfo.remoteUri;
                        }
                        history.accountId = CoreSystem.getIMSI();
                        history.duration = conDuration;
                        db.addHistory(history);
                        if (AppUtils.mainTabHandler != null) {
                            Message msg1 = AppUtils.mainTabHandler.obtainMessage();
                            if (msg1 != null) {
                                msg1.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
                                AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg1);
                            }
                        }
                    }
                    else
                    {
                        db.updateCallDurationWithSessionId(conDuration, lineInfo.sessionId);
                    }
                    if (ApiUtils.getPresentCalls() > 0 ) {
                        Log.i("CallbackHandler", "before calling show notification in call progress in call connected state...");
                        NotificationMgr.getInstance(AppMain.mContext).showCallNotification(NotificationStates.CALL_PROGRESS, lineInfo.sessionId);
                    }


                    /* Initiate the capability query for incoming and missed calls */
                    if (lineInfo.callHistType == InOutType.INCOMING
                            || lineInfo.callHistType == InOutType.MISSED) {

                        Log.i("CallbackHandler", "Initiate Capability Query from MT in CALL_STATE_CONNECTED" + lineInfo.remoteUri);
                        /* 2 seconds delay before the query */
                        initateCapabilityExchangeWithDelay(lineInfo.remoteUri, 2 * 1000, 0);
                    }

                    NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();

                } else {
                    Log.i("CallbackHandler", "Is new call false::::;");

                    if (AppUtils.incallhandler != null) {
                        initateCapabilityExchangeWithDelay(lineInfo.remoteUri, 0, 0);
                        Log.i("CallbackHandler", "UPDATE_CALL_CONNECTED_UI is new call false screen");
                        Message msg1 = AppUtils.incallhandler.obtainMessage();
                        msg1.what = eAppServiceState.UPDATE_CALL_CONNECTED_UI.ordinal();
                        msg1.arg1 = callIdIndex;
                        msg1.obj = lineInfo;
                        AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg1);
                    } else {
                        Log.i("CallbackHandler", "Handler is null::::;");
                    }
                }

                break;
            case CALL_STATE_HELD:
                Log.i("CallbackHandler","CALL_STATE_HELD");
                // notifyAll may only be called while holding the object's monitor, hence the
                // synchronized block. It wakes every thread waiting on holdSuccess for the hold to
                // take effect.
                if(GlobalData.holdSuccess != null)
                {
                    GlobalData.getInstance();
                    synchronized (GlobalData.holdSuccess)
                    {

                        GlobalData.getInstance();
                        GlobalData.holdSuccess.notifyAll();
                    }
                }

                if(AppUtils.incallhandler != null)
                {
                    Message msg1 = AppUtils.incallhandler.obtainMessage();
                    if(msg1 != null){
                        // The capability exchange runs only when the hold is local. A remote hold
                        // just updates the UI.
                        if(lineInfo.heldState == CallSession.eHeldState.HELD_LOCAL)
                        {
                            initateCapabilityExchangeWithDelay(lineInfo.remoteUri, 0, 0);
                        }
                        Log.i("CallbackHandler", "addcallhandler STATE_HELD");
                        msg1.what = eAppServiceState.STATE_HELD.ordinal();
                        msg1.arg1 = callIdIndex;
                        msg1.obj = lineInfo;
                        AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg1);
                    }


                }

                if(AppUtils.incallvideohandler != null)
                {
                    Message msg1 = AppUtils.incallvideohandler.obtainMessage();
                    if(msg1 != null){
                        Log.i("CallbackHandler", "incallvideohandler STATE_HELD");
                        msg1.what = eAppServiceState.STATE_HELD.ordinal();
                        msg1.arg1 = callIdIndex;
                        msg1.obj = lineInfo;
                        AppUtils.incallvideohandler.sendMessageAtFrontOfQueue(msg1);
                    }


                }
                else
                {
                    Log.i("CallbackHandler", "incallvideohandler Handler is null: HOLD:::;");
                }

                break;
            case CALL_STATE_IDLE:
                Log.d("CallbackHandler","prevState:"+session.getPreviousState());
                Log.d("CallbackHandler","Inside CALL_STATE_IDLE");

                String callDuration = ApiUtils.getTimerValueWithSessionId(lineInfo.sessionId);
                // "00:00" is treated as no talk time, so a call rating is requested only for calls
                // that lasted longer. Calls started from a push get a rating notification instead
                // of an activity.
                if(!callDuration.equals("00:00")){
                    if(!AppMain.rcsAppMain.getIsCallFromPush()){
                        Intent intent = new Intent(AppMain.mContext , UserExperienceActivity.class);
                        intent.putExtra("CALL_ID", lineInfo.sessionId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppMain.mContext.startActivity(intent);

                    }else{
                        NotificationMgr.getInstance(AppMain.mContext).showCallRatingNotification(lineInfo.sessionId);
                    }
                }
                AppMain.rcsAppMain.stopTimerOfHoldCall2Sec();

                Log.d("CallbackHandler","GlobalData.VCCoordinator:"+GlobalData.VCCoordinator);
                // This undoes the stopAudioPlayback done on ring-out and on connect.
                audiomgr.resumeAudioPlayback();

                if(AppUtils.callTransferHandler != null)
                {
                    Log.i("CallbackHandler", "DISCARD transfer screen if opened");
                    Message callTransferMsg = AppUtils.callTransferHandler.obtainMessage();
                    callTransferMsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                    callTransferMsg.arg1 = callIdIndex;
                    callTransferMsg.obj = session;
                    AppUtils.callTransferHandler.sendMessageAtFrontOfQueue(callTransferMsg);
                }

                if(AppUtils.chatContactsSelectionHandler != null)
                {
                    Log.i("CallbackHandler", "DISCARD ChatContactsSelection screen if opened");
                    Message callTransferMsg = AppUtils.chatContactsSelectionHandler.obtainMessage();
                    callTransferMsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                    AppUtils.chatContactsSelectionHandler.sendMessageAtFrontOfQueue(callTransferMsg);
                }
                // For a coordinator call, the video conference handler is sent BRIDGE_CONF_END in
                // normal queue order. Only when that handler is absent does this code reset
                // VCCoordinator to -1 and complete the release itself.
                if(-1 != GlobalData.VCCoordinator )
                {

                    if(AppUtils.incominghandler != null)
                    {
                        Log.i("CallbackHandler", "removeMidCallScreens incominghandler");
                        Message msg1 = AppUtils.incominghandler.obtainMessage();
                        if(msg1 != null){
                            Log.i("CallbackHandler", "Incoming Call screen screen");
                            msg1.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                            msg1.arg1 = 0;

                            AppUtils.incominghandler.sendMessageAtFrontOfQueue(msg1);
                        }
                    }

                    if(AppUtils.vchandler != null)
                    {
                        Message msg1 = AppUtils.vchandler.obtainMessage();
                        if(msg1 != null){
                            msg1.what = eAppServiceState.BRIDGE_CONF_END.ordinal();
                            msg1.arg1 = callIdIndex;
                            AppUtils.vchandler.sendMessage(msg1);
                        }
                    }
                    else
                    {
                        GlobalData.VCCoordinator = -1;
                        call.releaseComplete(lineInfo.sessionId, true);
                        if ((lineInfo.callMode != CallSession.eCallMode.CALL_MODE_AUDIO) && (AppUtils.incallhandler != null))
                        {
                            Log.i("CallbackHandler", "DISCARD incall screen CALL_STATE_IDLE");
                            Message msg1 = AppUtils.incallhandler.obtainMessage();
                            msg1.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                            msg1.arg1 = callIdIndex;
                            msg1.obj = lineInfo;
                            AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg1);
                        }

                    }

                    if(ringer != null)
                        ringer.stopRing();

                }
                else
                {
                    Log.i("CallbackHandler", "the isNewCall value:::::::::::::: "+ isNewCall);
                    if(lineInfo.prevState == lineInfo.currState){
                        Log.i("CallbackHandler", "lineInfo.state == lineInfo.prevState STATE ::::::::::;");
                        removeMidCallScreens(true);

                        /* Reset the call info data object */
                        ApiUtils.resetCallInfo(callIdIndex);
                        if(callIdIndex == 0){
                            if(ApiUtils.callinfo[1].callId != -1)
                                GlobalData.setCurrentCallid(ApiUtils.callinfo[1].callId);
                            else
                                GlobalData.setCurrentCallid(-1);
                        }
                        else {
                            if(ApiUtils.callinfo[0].callId != -1)
                                GlobalData.setCurrentCallid(ApiUtils.callinfo[0].callId);
                            else
                                GlobalData.setCurrentCallid(-1);

                        }
                        return;
                    }
                    // isNewCall still matching the session here means neither the connected branch
                    // nor the early media branch consumed it, so the call is ending before either
                    // of those states was handled for it. That is why this path writes the history
                    // row, and for incoming calls that were not rejected it treats the call as
                    // missed.
                    if(isNewCall == lineInfo.sessionId)
                    {
                        Log.i("CallbackHandler", "isNewCall TRUE");
                        isNewCall = -1;
                        UnifiedHistory history = new UnifiedHistory();
                        history.historyType = HistoryType.CALL_HISTORY;
                        if(lineInfo.callMode == CallSession.eCallMode.CALL_MODE_AUDIO)
                        {
                            history.callType = CallType.AUDIO_CALL;
                        }
                        else
                        {
                            history.callType = CallType.VIDEO_CALL;
                        }
                        history.sessionID = lineInfo.sessionId;
                        if(AppUtils.isFlowClient())
                        {
                            history.uri = lineInfo.remoteDisplayName;
                        }
                        else
                        {
                            history.uri = lineInfo.remoteUri;
                        }
                        history.accountId = CoreSystem.getIMSI();

                        // An incoming or missed call that was not rejected is handled as missed.
                        // The incoming screen is discarded, or its notification removed when no
                        // screen handler exists, and the missed-call counter is incremented.
                        if ((lineInfo.callHistType == InOutType.INCOMING) || (lineInfo.callHistType == InOutType.MISSED))
                        {
                            history.inoutType = lineInfo.callHistType;
                            if (AppUtils.callRejected == false) {
                                if (AppUtils.incominghandler != null) {
                                    Message msg1 = AppUtils.incominghandler.obtainMessage();
                                    if (msg1 != null) {
                                        Log.i("CallbackHandler", "Send message to Incoming Call screen");
                                        msg1.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                                        msg1.arg1 = 0;

                                        AppUtils.incominghandler.sendMessageAtFrontOfQueue(msg1);
                                    }
                                } else {
                                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_CALL.ordinal());
                                }

                                AppUtils.missedCallCounter++;
                                // The missed-call notification is skipped for one client type, but
                                // the counter above is still incremented.
                                if(!AppUtils.getIsUsaRelianceClient()){
                                    NotificationMgr.getInstance(AppMain.mContext).showMissedCallNotification(NotificationStates.CALL_MISSED.ordinal(), history.uri);
                                }
                                if((MainTabActivity.getMainTabActivity() != null) && (MainTabActivity.getMainTabActivity().getCurrentTab() != 3))
                                    MainTabActivity.getMainTabActivity().updateMissedCallOnHistoryTab(true);
                            }

                        }
                        else
                        {
                            history.inoutType = InOutType.OUTGOING;
                        }
                        // A bridge conference call overrides the direction chosen above with
                        // BCONF_IN. It leaves the bridge conference only when a conference number
                        // is known and the group is recorded as in the conference.
                        if (lineInfo.isBconfMtCall) {
                            history.inoutType = InOutType.BCONF_IN;
                            if ((lineInfo.bconfNumberTobeDial != null) && db.getGroupBconfStatusFromConfNumber(lineInfo.bconfNumberTobeDial) == GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal()) {
                                final long leaveTimeWrtServer = AppMain.getServerUtcTimeNow();
                                FlowChat.getInstance().leaveFromBridgeConf(lineInfo.groupIdOfBconf, lineInfo.bconfNumberTobeDial, leaveTimeWrtServer);
                            }
                        }
                        // The rejected flag is cleared once it has been read, so the next ended
                        // call starts out as not rejected.
                        AppUtils.callRejected =false;
                        // The add-versus-update choice reads lineInfo.callHistType, not
                        // history.inoutType. A bridge conference call that was relabelled BCONF_IN
                        // above is therefore still added or updated according to its original
                        // direction.
                        if (lineInfo.callHistType != InOutType.OUTGOING){
                            history.duration = callDuration;
                            db.addHistory(history);
                            if (AppUtils.mainTabHandler != null) {
                                Message msg1 = AppUtils.mainTabHandler.obtainMessage();
                                if (msg1 != null) {
                                    msg1.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
                                    AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg1);
                                }
                            }
                        }
                        else
                        {
                            db.updateCallDurationWithSessionId(callDuration, lineInfo.sessionId);

                            // The balance and duration message is sent only for outgoing calls
                            // that got past dialing, ring-out and remote release alert, and that
                            // lasted longer than "00:00".
                            if ((AppUtils.mainTabHandler != null)
                                    && (lineInfo.prevState != CallSession.eCallState.CALL_STATE_DIALING)
                                    && (lineInfo.prevState != CallSession.eCallState.CALL_STATE_REMOTE_RELEASE_ALERT)
                                    && (lineInfo.prevState != CallSession.eCallState.CALL_STATE_RING_OUT)
                                    && !(callDuration.equals("00:00")))
                            {
                                Message msg1 = AppUtils.mainTabHandler.obtainMessage();
                                if (msg1 != null) {
                                    msg1.what = eAppServiceState.SHOW_BALANCE_DURATION.ordinal();
                                    msg1.obj = lineInfo.sessionId;
                                    AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg1);
                                }

                            }

                        }

                        if (ringer != null) {
                            ringer.stopRing();
                        }
                        removeMidCallScreens(true);
                        /* Reset the call info data object */
                        ApiUtils.resetCallInfo(callIdIndex);
                        // After the slot is reset, the current call id moves to the other slot if
                        // any call remains.
                        int numPresentCalls = ApiUtils.getPresentCalls();
                        if(numPresentCalls > 0) {
                            if(ApiUtils.callinfo[0].callId == -1)
                                GlobalData.setCurrentCallid(ApiUtils.callinfo[1].callId);
                            else
                                GlobalData.setCurrentCallid(ApiUtils.callinfo[0].callId);
                        }
                        // Release is completed with false when the call came from RELEASING or
                        // from RING_IN. Every other previous state completes it with true.
                        if(((lineInfo.prevState == CallSession.eCallState.CALL_STATE_RELEASING) && lineInfo.currState == CallSession.eCallState.CALL_STATE_IDLE)
                                || ((lineInfo.prevState == CallSession.eCallState.CALL_STATE_RING_IN) && lineInfo.currState == CallSession.eCallState.CALL_STATE_IDLE))
                        {
                            Log.i("CallbackHandler", "Calling Release  false ::::::::::::;"+ lineInfo.sessionId);
                            call.releaseComplete(lineInfo.sessionId, false);
                        }
                        else
                        {
                            Log.i("CallbackHandler", "Calling Release  true ::::::::::::;"+ lineInfo.sessionId);
                            call.releaseComplete(lineInfo.sessionId, true);
                        }
                    }
                    else
                    {
                        Log.i("CallbackHandler", "isNewCall False");
                        removeMidCallScreens(false);
                        // Ending the call that set the make-call mode returns the mode to NORMAL
                        // and clears its call id to 0.
                        if(lineInfo.sessionId == GlobalData.MakeCallCallModeCid){
                            GlobalData.MakeCallCallMode = GlobalData.eMakeCallMode.NORMAL.ordinal();
                            GlobalData.MakeCallCallModeCid = 0;
                        }
                        CallSession.eCallState state;
                        // When no session is found on the other line, that line is treated as
                        // IDLE, so ringing does not resume.
                        int otherIndex = ApiUtils.getOtherIndex(callIdIndex);
                        CallSession otherSession = call.getSessionById(ApiUtils.callinfo[otherIndex].callId);
                        if(otherSession == null )
                        {
                            Log.i("CallbackHandler", "No Other Session Present");
                            state = CallSession.eCallState.CALL_STATE_IDLE;
                        }
                        else{
                            state = otherSession.getCurrentState();
                        }

                        /* Resume ringing if the other line is ringing */
                        if(state == CallSession.eCallState.CALL_STATE_RING_IN){

                            // The other line is still ringing in, so the ringer starts again, with
                            // speaker selected as the audio type for the ring.
                            audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, ImgSettings.eDefaultAudioMode.HANDSET);
                            ringer.startRing();


                        }
                        if(AppUtils.contactlisthandler!= null){
                            Message msg1 = AppUtils.contactlisthandler.obtainMessage();
                            if (msg1 != null) {
                                Log.i("CallbackHandler", "**** RESET_SERVICELAUNCH ****");
                                msg1.what = 205;
                                msg1.arg1 = callIdIndex;
                                AppUtils.contactlisthandler.sendMessage(msg1);
                            }
                        }
                        if(AppUtils.incallvideohandler != null)
                        {
                            Message msg1 = AppUtils.incallvideohandler.obtainMessage();
                            if(msg1 != null){
                                Log.i("CallbackHandler", "**** ENDCALL INVIDEO HANDLER ****");
                                msg1.what = eAppServiceState.ENDCALL.ordinal();
                                msg1.arg1 = callIdIndex;
                                msg1.obj = lineInfo;
                                AppUtils.incallvideohandler.sendMessage(msg1);

                            }
                        }
                        // Subtracting one tests whether this was the last call. With a count of 1,
                        // the proximity sensor and the Wi-Fi lock are released.
                        if( (ApiUtils.getPresentCalls() - 1) == 0 ){
                            unregisterProximity();

                            releaseWiFiLock();


                        }
                        // The count is lowered to at most 1: 2 becomes 1, 1 becomes 0 and 0 stays
                        // 0. It is never decremented below zero.
                        if(ApiUtils.getPresentCalls() > 1 ) {
                            ApiUtils.setPresentCalls(1);
                        }
                        else {
                            ApiUtils.setPresentCalls(0);
                        }
                        if( ApiUtils.getPresentCalls() == 0 ){
                            db.updateCallDurationWithSessionId(callDuration, lineInfo.sessionId);
                            // This uses the same filter as the new-call path: an outgoing call
                            // past dialing, ring-out and remote release alert, with a non-zero
                            // duration. Every other ended call only refreshes the history list.
                            if ((lineInfo.callHistType == InOutType.OUTGOING)
                                    && (lineInfo.prevState != CallSession.eCallState.CALL_STATE_DIALING)
                                    && (lineInfo.prevState != CallSession.eCallState.CALL_STATE_REMOTE_RELEASE_ALERT)
                                    && (lineInfo.prevState != CallSession.eCallState.CALL_STATE_RING_OUT)
                                    && !(callDuration.equals("00:00")))
                            {
                                if(AppUtils.mainTabHandler != null) {
                                    Message msg1 = AppUtils.mainTabHandler.obtainMessage();
                                    if (msg1 != null) {
                                        msg1.what = eAppServiceState.SHOW_BALANCE_DURATION.ordinal();
                                        msg1.obj = lineInfo.sessionId;
                                        AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg1);
                                    }
                                }
                                final boolean  isDialedCallForPstn = lineInfo.isPSTNCall;
                                if(isDialedCallForPstn){
                                    // The balance is refreshed on a new thread, outside the
                                    // synchronized handler. The subscription minutes are read
                                    // before and after getBalance, and the notification is shown
                                    // only when they differ. For example, 120 before and 115 after
                                    // shows 115, while 120 and 120 shows nothing. The inner
                                    // callDuration holds minutes and hides the outer duration
                                    // string.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int callDuration = BalanceStruct.getBalanceStructInstance().getSubscriptionMins();
                                            Provisioning.getInstance().getBalance(Provisioning.getInstance().getSelectedMobileNumberWithCountryCode());
                                            Log.d("CallbackHandler","********************It is PSTN Call***********");
                                            if(callDuration != BalanceStruct.getBalanceStructInstance().getSubscriptionMins()){
                                                NotificationMgr.getInstance(AppMain.rcsAppMain).showBalanceNotification(BalanceStruct.getBalanceStructInstance().getSubscriptionMins());
                                            }
                                        }
                                    }).start();
                                }else{
                                    Log.d("CallbackHandler","********************This not Redirected to PSTN call ***********");
                                }
                            }
                            else
                            {
                                if(AppUtils.mainTabHandler != null)
                                {

                                    Message msg1 = AppUtils.mainTabHandler.obtainMessage();
                                    if(msg1 != null){
                                        msg1.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
                                        AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg1);
                                    }
                                }
                            }

                            if(MainTabActivity.getMainTabActivity() == null && Chat.getChatInstance() == null){
                                AppMain.rcsAppMain.deinitializeSystem();
                            }
                        }

                        if(AppUtils.incallhandler != null){
                            Message msg1 = AppUtils.incallhandler.obtainMessage();
                            if (msg1 != null) {
                                Log.i("CallbackHandler", "**** ENDCALL ****");
                                msg1.what = eAppServiceState.ENDCALL.ordinal();
                                msg1.arg1 = callIdIndex;
                                msg1.obj = lineInfo;
                                AppUtils.incallhandler.sendMessage(msg1);
                                // When a Bluetooth headset is connected, SCO is turned off and the
                                // speakerphone is turned on after the ENDCALL message is sent.
                                if(audiomgr.isBluetoothHeadsetConnected() == true)
                                {
                                    AudioManager audioManager = (AudioManager) AppMain.mContext.getSystemService(Context.AUDIO_SERVICE);
                                    audioManager.setBluetoothScoOn(false);
                                    audioManager.stopBluetoothSco();
                                    audioManager.setSpeakerphoneOn(true);
                                }
                            }
                        }
                        else{
                            // This is read after the count was lowered above, so it is the number
                            // of calls that remain.
                            int numPresentCalls = ApiUtils.getPresentCalls();
                            stopISInCall(lineInfo.remoteUri);
                            stopVSInCall(lineInfo.remoteUri);
                            Log.i("CallbackHandler", "77777777777");

                            /* Reset the call info data object */
                            ApiUtils.resetCallInfo(callIdIndex);

                            // The current call id moves to whichever slot still holds a call. A
                            // slot with callId -1 is empty. The remaining call is unheld when it
                            // is held locally or held on both sides.
                            if(numPresentCalls > 0) {
                                if(ApiUtils.callinfo[0].callId == -1)
                                    GlobalData.setCurrentCallid(ApiUtils.callinfo[1].callId);
                                else
                                    GlobalData.setCurrentCallid(ApiUtils.callinfo[0].callId);
                                CallSession currentSession = call.getSessionById(GlobalData.getCurrentCallid());
                                if(CallSession.eHeldState.HELD_BOTH == currentSession.getHeldState() ||
                                        CallSession.eHeldState.HELD_LOCAL == currentSession.getHeldState()){
                                    call.unholdCall(GlobalData.getCurrentCallid());
                                }

                            }
                            else
                                GlobalData.setCurrentCallid(-1);


                            // In this path only a previous state of RELEASING selects false.
                            // RING_IN is not treated specially here, unlike the new-call path.
                            if((lineInfo.prevState == CallSession.eCallState.CALL_STATE_RELEASING) && lineInfo.currState == CallSession.eCallState.CALL_STATE_IDLE)
                                call.releaseComplete(lineInfo.sessionId, false);
                            else
                                call.releaseComplete(lineInfo.sessionId, true);

                        }
                        // The hold-on-add-call marker is reset to -1 whenever a call that was not
                        // new ends.
                        GlobalData.setIsHeldOnAddCall(-1);
                        Log.i("CallbackHandler", "new call :::::: false ::::;;;");
                    }




                }
                // Once no call remains, every call-related notification is removed and audio is
                // reset to handset. The system is deinitialised when neither the main tab activity
                // nor a chat is open.
                if(ApiUtils.getPresentCalls() == 0){
                    Log.i("CallbackHandler", "Inside removing all notifications");
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS_PROGRESS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS_PROGRESS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_CALL.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.CALL_PROGRESS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_CALL.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_VIDEO_REQ.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();
                    audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HANDSET, ImgSettings.eDefaultAudioMode.HANDSET);
                    if(MainTabActivity.getMainTabActivity() == null && Chat.getChatInstance() == null){
                        AppMain.rcsAppMain.deinitializeSystem();
                    }
                }
                /* Show the call-ended toast, with the reason if there is one */
                String reasonPhraseDisplayString = getCallReasonPhraseDisplayString(lineInfo.reasonPhrase);
                // A rejected second call suppresses the call-ended toast once. The flag is cleared
                // below after every ended call.
                if(!secondCallRejected) {
                    if (reasonPhraseDisplayString != null) {
                        // The reason text is appended directly after the call-ended string. When
                        // there is no reason, the plain string is shown.
                        Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.call_ended) + reasonPhraseDisplayString, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.call_ended), Toast.LENGTH_SHORT).show();
                    }
                }
                secondCallRejected = false;
                break;
            default:
                break;
        }
    }

}
