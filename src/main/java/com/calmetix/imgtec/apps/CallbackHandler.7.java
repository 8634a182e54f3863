package com.calmetix.imgtec.apps;
import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.call.IncomingVideoShareRequest;
import com.calmetix.imgtec.apps.call.ReceiveVideoShare;
import com.calmetix.imgtec.apps.call.SendVideoShare;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.apps.im.GroupChatBridgeConfStates;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.ImgCall;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.is.ImgIs;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;
import com.calmetix.imgtec.systemsdk.api.videoshare.ImgVs;
import com.calmetix.imgtec.systemsdk.api.videoshare.VsParam;
import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * Static helpers that tear down in-call image and video sharing, resume a held call and close
 * every open screen. All state is shared through static fields here and in GlobalData, and nothing
 * is synchronized.
 */
public class CallbackHandler {
    /**
     * These service references are read without a null check in
     * unHoldActivePSCallWhileCsCallsPresent (call, db), stopISInCall() (is) and
     * mass_delete_account (account). They must be set before those methods run.
     */
    public static ImgCall call = null;
    public static ImgAccount account = null;
    public static DBInterface db = null;
    public static ImgIs is = null;
    public static ImgVs vs = null;


    /**
     * Resumes the call on segment 0 if the local side holds it. When that call is resumed and the
     * current group's bridge conference is in the conference state, the bridge conference is
     * resumed too. It returns quietly when there is no valid call index or no session.
     */
    public static void unHoldActivePSCallWhileCsCallsPresent() {
        // Only segment 0 is looked at; calls on other segments are never touched here.
        int callIdIndex = ApiUtils.getCallidIndexBySegIndex(0);
        if (!ApiUtils.isValidIndex(callIdIndex)) {
            Log.i("CallbackHandler",
                    "the index is invalid hence returing : " + callIdIndex);
            return;
        }

        CallSession session = call.getSessionById(ApiUtils.callinfo[callIdIndex].callId);
        if (session == null) {
            Log.i("CallbackHandler", "the session onject is null hence returing ::::: ");
            return;

        }
        // A call held only by the remote side is left as it is, because just the local hold can be
        // lifted from here.
        if ((session.getHeldState() == CallSession.eHeldState.HELD_LOCAL)
                || (session.getHeldState() == CallSession.eHeldState.HELD_BOTH)) {
            Log.i("CallbackHandler",
                    "Unhold Call with callid :::::::::::: "
                            + ApiUtils.callinfo[callIdIndex].callId);
            call.unholdCall(ApiUtils.callinfo[callIdIndex].callId);

            // The group comes from ChatUtils, not from the call, so this acts on whatever group is
            // current at the time.
            String conf_number = db.
                    getGroupBconfNumberFromGroupId(ChatUtils.getGroupId());

            int bconf_status = db.getGroupBconfStatusFromConfNumber(conf_number);

            // Status is stored as an ordinal, so reordering GroupChatBridgeConfStates changes
            // which stored value matches.
            if (bconf_status == GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal()) {

                // The bridge unhold is stamped with server UTC time, not device time.
                long utcnow = AppMain.getServerUtcTimeNow();

                FlowChat.getInstance().unholdBridgeConf(
                        ChatUtils.getGroupId(), conf_number, utcnow);
            }

        }

    }

    /**
     * Stops the image share sessions that are in a call and whose URI equals stop_IsUri, removing
     * them from IsMap. Other entries stay in the map.
     */
    public static void stopISInCall(String stop_IsUri) {
        if (GlobalData.IsMap.size() > 0) {
            Iterator<Map.Entry<Long, IsParam>> iterator = GlobalData.IsMap.entrySet()
                    .iterator();

            while (iterator.hasNext()) {
                Map.Entry<Long, IsParam> isEntry = iterator.next();

                IsParam isTempParam = isEntry.getValue();
                if (isTempParam != null) {
                    // Both conditions must hold; a share not flagged isInCall is kept even when
                    // its URI matches.
                    if ((true == isTempParam.isInCall) && (isTempParam.isUri.equals(stop_IsUri))) {
                        if (null != AppUtils.imagesharehandler) {
                            Message imageshare_message = AppUtils.imagesharehandler
                                    .obtainMessage();
                            if (null != imageshare_message) {
                                // Screens compare what against the DISCARD_SCREEN ordinal, so the
                                // enum order is part of this contract.
                                imageshare_message.what = eAppServiceState.DISCARD_SCREEN
                                        .ordinal();
                                AppUtils.imagesharehandler.sendMessage(imageshare_message);

                            }

                        }

                        if (null != AppUtils.ISImageHandler) {
                            Message ISImageMessage = AppUtils.ISImageHandler
                                    .obtainMessage();
                            if (null != ISImageMessage) {
                                ISImageMessage.what = eAppServiceState.DISCARD_SCREEN
                                        .ordinal();
                                AppUtils.ISImageHandler.sendMessage(ISImageMessage);

                            }
                        }
                        // Resetting the variables to initial values

                        GlobalData.IS_ISREQUEST_PENDING = 0;
                        GlobalData.IS_ISREQUEST_OBJECT = null;
                        // A RemoteException from the reject is only printed and cleanup continues,
                        // so the entry is still removed.
                        try {

                            if (null != is) {
                                is.sendRejectResponse(isTempParam.isSessionID,
                                        GlobalData.IS_REASON_USER_DECLINE, null);
                            }

                        } catch (RemoteException re) {
                            re.printStackTrace();

                        }

                        // IsFilePath is one global, so only the first matching entry deletes a
                        // file; later matches find it null.
                        if (GlobalData.IsFilePath != null) {
                            File f = new File(GlobalData.IsFilePath);
                            f.delete();
                            GlobalData.IsFilePath = null;
                        }
                        // Removing through the iterator keeps the entrySet iteration valid while
                        // the map shrinks.
                        iterator.remove();
                    }
                    // These notifications are cleared for every non-null entry, matched or not.
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.INCOMING_IS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.OUTGOING_IS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.INCOMING_IS_PROGRESS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.OUTGOING_IS_PROGRESS.ordinal());

                }
            }

            // The toast shows whenever the map was non-empty on entry, even if no entry matched.
            Toast.makeText(AppMain.mContext,
                    AppMain.mContext.getString(R.string.is_stopped),
                    Toast.LENGTH_LONG).show();

        }
        // Cleared again after the loop so the notifications also go when IsMap was empty.
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_IS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_IS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_IS_PROGRESS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_IS_PROGRESS.ordinal());

    }

    /**
     * Stops every image share in IsMap, whatever its isInCall flag or URI.
     */
    public static void stopISInCall() {
        if (GlobalData.IsMap.size() > 0) {
            Iterator<Map.Entry<Long, IsParam>> iterator = GlobalData.IsMap.entrySet()
                    .iterator();

            while (iterator.hasNext()) {
                Map.Entry<Long, IsParam> isEntry = iterator.next();

                IsParam isTempParam = isEntry.getValue();
                // Entries with a null value are skipped and stay in the map.
                if (isTempParam != null) {

                    if (null != AppUtils.imagesharehandler) {
                        Message imageshare_message = AppUtils.imagesharehandler
                                .obtainMessage();
                        if (null != imageshare_message) {
                            imageshare_message.what = eAppServiceState.DISCARD_SCREEN
                                    .ordinal();
                            AppUtils.imagesharehandler.sendMessage(imageshare_message);

                        }

                    }

                    if (null != AppUtils.ISImageHandler) {
                        Message ISImageMessage = AppUtils.ISImageHandler
                                .obtainMessage();
                        if (null != ISImageMessage) {
                            ISImageMessage.what = eAppServiceState.DISCARD_SCREEN
                                    .ordinal();
                            AppUtils.ISImageHandler.sendMessage(ISImageMessage);

                        }
                    }
                    // Resetting the variables to initial values

                    GlobalData.IS_ISREQUEST_PENDING = 0;
                    GlobalData.IS_ISREQUEST_OBJECT = null;
                    try {

                        is.sendRejectResponse(isTempParam.isSessionID,
                                GlobalData.IS_REASON_USER_DECLINE, null);
                    } catch (RemoteException re) {
                        re.printStackTrace();

                    }

                    if (GlobalData.IsFilePath != null) {
                        File f = new File(GlobalData.IsFilePath);
                        f.delete();
                        GlobalData.IsFilePath = null;
                    }
                    // Each non-null entry is removed, so afterwards only null-valued entries can
                    // remain.
                    iterator.remove();
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.INCOMING_IS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.OUTGOING_IS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.INCOMING_IS_PROGRESS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.OUTGOING_IS_PROGRESS.ordinal());

                }
            }

            Toast.makeText(AppMain.mContext,
                    AppMain.mContext.getString(R.string.is_stopped),
                    Toast.LENGTH_LONG).show();

        }
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_IS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_IS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_IS_PROGRESS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_IS_PROGRESS.ordinal());

    }

    /**
     * Stops the video share whose URI equals stop_VsUri, but only while VSInCall is true. The send
     * and receive video share screens are always told to discard, and the VS notifications are
     * always cleared.
     */
    public static void stopVSInCall(String stop_VsUri) {
        if (GlobalData.VsMap.size() > 0) {
            Iterator<Map.Entry<Long, VsParam>> iterator = GlobalData.VsMap.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, VsParam> entry = iterator.next();
                VsParam tempVsparam = entry.getValue();

                if (tempVsparam != null) {
                    if (true == GlobalData.VSInCall) {
                        // TextUtils.equals treats two nulls as equal, so a null stop_VsUri matches
                        // an entry with a null vsUri.
                        if (TextUtils.equals(tempVsparam.vsUri, stop_VsUri)) {
                            // The size is read before this entry is removed, so VSInCall is
                            // cleared only when the stopped share was the last one in the map.
                            if (1 == GlobalData.VsMap.size()) {
                                // Reset the VS In Call variable
                                GlobalData.VSInCall = false;
                            }
                            if (null != vs) {
                                vs.videoSharePause(tempVsparam.vsId);
                                vs.videoShareStop(tempVsparam.vsId,
                                        0, AppMain.mContext.getString(R.string.stopped));
                                // The entry is removed only when vs is set; without it the share
                                // stays in VsMap.
                                GlobalData.VsMap.remove(tempVsparam.vsId);
                            }

                        }
                    }
                }
            }
            // Shown whenever VsMap was non-empty on entry, whether or not a share matched.
            Toast.makeText(AppMain.mContext,
                    AppMain.mContext.getString(R.string.vs_stopped),
                    Toast.LENGTH_LONG).show();

        }

        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_VS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_VS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_VS_PROGRESS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_VS_PROGRESS.ordinal());

        // Sent even when VsMap was empty, so an open share screen always closes.
        if (null != AppUtils.sendVideoshareHandler) {
            Message videoshare_message = AppUtils.sendVideoshareHandler
                    .obtainMessage();
            if (null != videoshare_message) {
                videoshare_message.what = eAppServiceState.DISCARD_SCREEN
                        .ordinal();
                AppUtils.sendVideoshareHandler.sendMessage(videoshare_message);

            }

        }
        if (null != AppUtils.receiveVideoshareHandler) {
            Message videoshare_message = AppUtils.receiveVideoshareHandler
                    .obtainMessage();
            if (null != videoshare_message) {
                videoshare_message.what = eAppServiceState.DISCARD_SCREEN
                        .ordinal();
                AppUtils.receiveVideoshareHandler
                        .sendMessage(videoshare_message);

            }

        }

    }

    /**
     * Pauses and stops every video share in VsMap. Entries are not removed here, and the share
     * screens are not told to discard; finishActiveHandlers clears VsMap.
     */
    public static void stopVSInCall() {

        if (GlobalData.VsMap.size() > 0) {
            Iterator<Map.Entry<Long, VsParam>> iterator = GlobalData.VsMap.entrySet()
                    .iterator();

            while (iterator.hasNext()) {
                Map.Entry<Long, VsParam> vsEntry = iterator.next();
                VsParam tempVsparam = vsEntry.getValue();
                if (tempVsparam != null) {
                    // Because nothing is removed in this loop, the size is the same on every pass.
                    // VSInCall is cleared only if the map held exactly one session on entry; with
                    // two, it stays true.
                    if (1 == GlobalData.VsMap.size()) {
                        // Reset the VS In Call variable
                        GlobalData.VSInCall = false;
                    }
                    if (null != vs) {
                        vs.videoSharePause(tempVsparam.vsId);
                        vs.videoShareStop(tempVsparam.vsId,
                                0, AppMain.mContext.getString(R.string.stopped));
                    }

                }
            }
            Toast.makeText(AppMain.mContext,
                    AppMain.mContext.getString(R.string.vs_stopped),
                    Toast.LENGTH_LONG).show();

        }

        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_VS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_VS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_VS_PROGRESS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_VS_PROGRESS.ordinal());
    }

    /**
     * Starts app shutdown and returns at once; the blocking teardown runs on its own thread.
     */
    public static void mass_exit(final Context mcont) {
        // Set on the caller's thread so the exit state is visible before any teardown begins.
        ApiUtils.setExit(true);
        Thread exit_thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Order: deregister and delete the account first, then stop the ICM module and
                    // the phone system, then clear notifications and close screens.
                    mass_delete_account(mcont);
                    AppMain.rcsAppMain.stopIcmModule();
                    ImgPhone.getPhoneObject().systemStop();
                    NotificationMgr.getInstance(mcont)
                            .cancelAllNotifications();
                    finishAllActiveHandlers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        exit_thread.start();
    }

    /**
     * Deregisters, deletes the current domain's directory and marks the account as unregistered
     * and deleted.
     */
    public static void mass_delete_account(Context context) {
        ImgAccount.getInstance().deRegisterService();
        try {
            // Gives deregistration 100 ms before the domain directory is deleted.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; deletion still goes ahead.
            Log.d("CallbackHandler", "Inside InterruptedException:::" + e.getMessage());
        }
        account.deleteDomainDir(ApiUtils.getCurrentDomain(context));
        ApiUtils.isRegistered = false;
        ApiUtils.setIsAccountDeleted(true);
        ApiUtils.resetSelfPresenceToPreference(context);
    }

    /**
     * Closes everything finishActiveHandlers does, plus the settings and account creation screens.
     */
    public static void finishAllActiveHandlers() {
        finishActiveHandlers();
        if (null != AppUtils.createSettingshandler) {
            Message createsettings_message = AppUtils.createSettingshandler
                    .obtainMessage();
            if (null != createsettings_message) {
                createsettings_message.what = eAppServiceState.DISCARD_SCREEN
                        .ordinal();
                AppUtils.createSettingshandler
                        .sendMessage(createsettings_message);

            }

        }

        if (null != AppUtils.createaccounthandler) {
            Message createaccount_message = AppUtils.createaccounthandler
                    .obtainMessage();
            if (null != createaccount_message) {
                createaccount_message.what = eAppServiceState.DISCARD_SCREEN
                        .ordinal();
                AppUtils.createaccounthandler.sendMessage(createaccount_message);

            }

        }


    }

    /**
     * Queues DISCARD_SCREEN to each registered screen handler and skips null ones. It finishes the
     * video share activities directly and then clears the FT, VS and IS maps.
     */
    public static void finishActiveHandlers() {
        if (null != AppUtils.contactlisthandler) {
            Message contactlist_message = AppUtils.contactlisthandler.obtainMessage();
            if (null != contactlist_message) {
                contactlist_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.contactlisthandler.sendMessage(contactlist_message);

            }

        }


        if (null != AppUtils.incallvideohandler) {
            Message videocall_incall_msg = AppUtils.incallvideohandler.obtainMessage();
            if (null != videocall_incall_msg) {
                videocall_incall_msg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.incallvideohandler.sendMessage(videocall_incall_msg);

            }

        }

        if (null != AppUtils.incallhandler) {
            Message incall_message = AppUtils.incallhandler.obtainMessage();
            if (null != incall_message) {
                incall_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.incallhandler.sendMessage(incall_message);

            }

        }

        if (null != AppUtils.FTHandler) {
            Message fthandler_message = AppUtils.FTHandler.obtainMessage();
            if (null != fthandler_message) {
                fthandler_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.FTHandler.sendMessage(fthandler_message);
            }
        }


        if (null != AppUtils.ISImageHandler) {
            Message ISImageMessage = AppUtils.ISImageHandler.obtainMessage();
            if (null != ISImageMessage) {
                ISImageMessage.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.ISImageHandler.sendMessage(ISImageMessage);

            }
        }
        if (null != AppUtils.rcsContactslisthandler) {
            Message ContactslistMessage = AppUtils.rcsContactslisthandler
                    .obtainMessage();
            if (null != ContactslistMessage) {
                ContactslistMessage.what = eAppServiceState.DISCARD_SCREEN
                        .ordinal();
                AppUtils.rcsContactslisthandler
                        .sendMessage(ContactslistMessage);

            }

        }

        if (null != AppUtils.dialerhandler) {
            Message dialer_message = AppUtils.dialerhandler.obtainMessage();
            if (null != dialer_message) {
                dialer_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.dialerhandler.sendMessage(dialer_message);

            }

        }

        if (null != AppUtils.vchandler) {
            Message videocall_message = AppUtils.vchandler.obtainMessage();
            if (null != videocall_message) {
                videocall_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.vchandler.sendMessage(videocall_message);

            }

        }
        if (null != AppUtils.filetransferhandler) {
            Message filetransfer_message = AppUtils.filetransferhandler.obtainMessage();
            if (null != filetransfer_message) {
                filetransfer_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.filetransferhandler.sendMessage(filetransfer_message);

            }

        }
        if (null != AppUtils.videorequesthandler) {
            Message videorequest_message = AppUtils.videorequesthandler.obtainMessage();
            if (null != videorequest_message) {
                videorequest_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.videorequesthandler.sendMessage(videorequest_message);

            }

        }
        if (null != AppUtils.imagesharehandler) {
            Message imageshare_message = AppUtils.imagesharehandler.obtainMessage();
            if (null != imageshare_message) {
                imageshare_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.imagesharehandler.sendMessage(imageshare_message);

            }

        }

        if (null != AppUtils.outgoinghandler) {
            Message outcalldialer_message = AppUtils.outgoinghandler.obtainMessage();
            if (null != outcalldialer_message) {
                outcalldialer_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.outgoinghandler.sendMessage(outcalldialer_message);

            }

        }

        if (null != AppUtils.incominghandler) {
            Message incalldialer_message = AppUtils.incominghandler.obtainMessage();
            if (null != incalldialer_message) {
                incalldialer_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.incominghandler.sendMessage(incalldialer_message);

            }

        }


        if (null != AppUtils.chathandler) {
            Message chat_message = AppUtils.chathandler.obtainMessage();
            if (null != chat_message) {
                chat_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.chathandler.sendMessage(chat_message);

            }

        }

        if (null != AppUtils.historyhandler) {
            Message history_list = AppUtils.historyhandler.obtainMessage();
            if (null != history_list) {
                history_list.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.historyhandler.sendMessage(history_list);

            }

        }
        if (null != AppUtils.newwatcherhandler) {
            Message watcher = AppUtils.newwatcherhandler.obtainMessage();
            if (null != watcher) {
                watcher.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.newwatcherhandler.sendMessage(watcher);

            }

        }


        // These activities are finished directly rather than through a handler message.
        if (null != ReceiveVideoShare.receivevideoShareActivity) {
            ReceiveVideoShare.receivevideoShareActivity.finish();
        }

        if (null != SendVideoShare.sendvideoShareActivity) {
            SendVideoShare.sendvideoShareActivity.finish();
        }
        if (null != IncomingVideoShareRequest.IncomingVideoShareRequestActivity) {
            IncomingVideoShareRequest.IncomingVideoShareRequestActivity.finish();
        }
        if (null != AppUtils.messaginghandler) {
            Message watcher = AppUtils.messaginghandler.obtainMessage();
            if (null != watcher) {
                watcher.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.messaginghandler.sendMessage(watcher);

            }

        }

        if (null != AppUtils.inboxhandler) {
            Message inbox = AppUtils.inboxhandler.obtainMessage();
            if (null != inbox) {
                inbox.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.inboxhandler.sendMessage(inbox);

            }

        }

        if (null != AppUtils.drafthandler) {
            Message drafts = AppUtils.drafthandler.obtainMessage();
            if (null != drafts) {
                drafts.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.drafthandler.sendMessage(drafts);

            }

        }

        if (null != AppUtils.sentitemhandler) {
            Message sentitem = AppUtils.sentitemhandler.obtainMessage();
            if (null != sentitem) {
                sentitem.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.sentitemhandler.sendMessage(sentitem);
            }
        }

        // The maps are cleared right after the messages are queued. Screens handling
        // DISCARD_SCREEN later will therefore find them empty.
        GlobalData.FtMap.clear();
        GlobalData.VsMap.clear();
        GlobalData.IsMap.clear();
    }


}
