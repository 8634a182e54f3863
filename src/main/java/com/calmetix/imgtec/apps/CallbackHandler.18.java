package com.calmetix.imgtec.apps;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.is.RejectIS;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.ImgCall;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.MessageList;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import com.calmetix.imgtec.systemsdk.api.is.IsTerminatedStruct;
import com.calmetix.imgtec.systemsdk.api.messaging.MessageInfoStruct;
import com.calmetix.imgtec.systemsdk.api.messaging.MmsReceivedStruct;
import java.util.Calendar;

public class CallbackHandler {

    /**
     * db, call and contact are static and must be set before any handler that uses them runs. They
     * are used as is, with no null check.
     */
    public static DBInterface db;

    public static ImgCall call;

    public static ImgContacts contact;

    Intent intent;

    /**
     * Requests the public profile, private profile and password from the platform layer in this
     * order.
     */
    public static void triggerSignin() {
        // get public profile
        ApiUtils.getPublicProfile(AppMain.mContext);

        // get private profile
        ApiUtils.getPrivatePofile(AppMain.mContext);

        // get Password
        ApiUtils.getPassword(AppMain.mContext);
    }

    /**
     * Each message is put at the front of the queue, so the button refresh runs before anything
     * already pending on that handler.
     */
    static void updateAudioButton() {
        if ((AppUtils.incallhandler != null)) {
            if (ApiUtils.getPresentCalls() > 0) {
                Message initalUpdate = AppUtils.incallhandler.obtainMessage();

                if (initalUpdate != null) {
                    initalUpdate.what = eAppServiceState.UPDATE_AUDIO_BUTTON.ordinal();
                    AppUtils.incallhandler.sendMessageAtFrontOfQueue(initalUpdate);
                }
            }
        }

        if ((AppUtils.incallvideohandler != null)) {
            if (ApiUtils.getPresentCalls() > 0) {
                Message initalUpdate = AppUtils.incallvideohandler.obtainMessage();

                if (initalUpdate != null) {
                    initalUpdate.what = eAppServiceState.UPDATE_AUDIO_BUTTON.ordinal();
                    AppUtils.incallvideohandler.sendMessageAtFrontOfQueue(initalUpdate);
                }
            }
        }

        // The outgoing screen is updated even when no call is present, unlike the two in-call
        // screens above.
        if ((AppUtils.outgoinghandler != null)) {
            Message initalUpdate = AppUtils.outgoinghandler.obtainMessage();

            if (initalUpdate != null) {
                initalUpdate.what = eAppServiceState.UPDATE_AUDIO_BUTTON.ordinal();
                AppUtils.outgoinghandler.sendMessageAtFrontOfQueue(initalUpdate);
            }

        }
    }

    /**
     * Reject always removes the session from the map, even when params is null. Only the outgoing
     * notifications are cleared, whatever the session's direction.
     */
    static void handleIsUserReject(IsTerminatedStruct obj) {
        long isSessionId = obj.isSessionId;

        IsParam params = GlobalData.IsMap.get(isSessionId);

        // Update Incall Screen
        if (params != null && (ApiUtils.getPresentCalls() > 0) && (null != AppUtils.incallhandler)) {
            Message isHandovermsg = AppUtils.incallhandler.obtainMessage();

            if (isHandovermsg != null) {
                if (params.isType == GlobalData.INCOMING) {
                    isHandovermsg.what = eAppServiceState.IN_CALL_IS_RECV_STOP.ordinal();
                } else {
                    isHandovermsg.what = eAppServiceState.IN_CALL_IS_SEND_STOP.ordinal();
                }

                AppUtils.incallhandler.sendMessage(isHandovermsg);
            }
        }
        // Discard IS screen
        if (null != AppUtils.ISImageHandler) {
            Message isHandovermsg = AppUtils.ISImageHandler.obtainMessage();

            if (isHandovermsg != null) {
                isHandovermsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.ISImageHandler.sendMessage(isHandovermsg);
            }
        }
        GlobalData.IsMap.remove(Long.valueOf(isSessionId));

        NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS_PROGRESS.ordinal());
    }

    /**
     * Cancel sends the share screen the terminated struct, then clears the notifications for the
     * session's direction. If params is null, only the incoming notifications are removed and the
     * map is not touched.
     */
    static void handleIsUserCancel(IsTerminatedStruct obj) {
        long isSessionId = obj.isSessionId;
        IsParam params = GlobalData.IsMap.get(isSessionId);
        Message msg = null;

        if (null != AppUtils.imagesharehandler) {
            msg = AppUtils.imagesharehandler.obtainMessage();
        }

        if (null != msg) {
            msg.what = eAppServiceState.DISCARD_SCREEN.ordinal();

            msg.obj = obj;
            AppUtils.imagesharehandler.sendMessage(msg);

        }

        NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS.ordinal());

        if (params != null) {
            if (params.isType == GlobalData.INCOMING) {
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS_PROGRESS.ordinal());
            } else {
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS_PROGRESS.ordinal());
            }

            if ((null != AppUtils.ISImageHandler)) {
                Message isHandovermsg = AppUtils.ISImageHandler.obtainMessage();

                if (isHandovermsg != null) {
                    isHandovermsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                    isHandovermsg.obj = obj;
                    AppUtils.ISImageHandler.sendMessage(isHandovermsg);

                }

            }

            // Update Incall Screen
            if ((ApiUtils.getPresentCalls() > 0)) {
                if (AppUtils.incallhandler != null) {
                    Message isHandovermsg = AppUtils.incallhandler.obtainMessage();
                    if (isHandovermsg != null) {
                        if (params.isType == GlobalData.INCOMING) {
                            isHandovermsg.what = eAppServiceState.IN_CALL_IS_RECV_STOP.ordinal();
                        } else {
                            isHandovermsg.what = eAppServiceState.IN_CALL_IS_SEND_STOP.ordinal();
                        }
                        AppUtils.incallhandler.sendMessage(isHandovermsg);
                    }
                }
            }
            // remove is_setup progress if present
            if (AppUtils.ISHandler != null) {
                Message handovermsg = AppUtils.ISHandler.obtainMessage();
                if (handovermsg != null) {
                    handovermsg.what = eAppServiceState.IS_TERMINATED.ordinal();
                    AppUtils.ISHandler.sendMessage(handovermsg);
                }
            }

            // The map entry is removed only when no image screen is open. Otherwise it stays in
            // GlobalData.IsMap after this call.
            if (null == AppUtils.ISImageHandler) {
                GlobalData.IsMap.remove(Long.valueOf(isSessionId));
            }

        }

        // Runs even when params is null, so the incoming progress notification is always removed.
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS_PROGRESS.ordinal());

    }

    /**
     * A network drop ends the session without checking discard. The map entry is always removed at
     * the end, once params was found.
     */
    public static void handleIsNetWorkDown(IsTerminatedStruct obj) {
        long isSessionId = obj.isSessionId;

        IsParam params = GlobalData.IsMap.get(isSessionId);

        if (params != null) {
            if (params.isType == GlobalData.INCOMING) {
                if (AppUtils.ISHandler != null) {
                    Message handovermsg = AppUtils.ISHandler.obtainMessage();
                    if (handovermsg != null) {
                        handovermsg.what = eAppServiceState.IS_TERMINATED.ordinal();
                        AppUtils.ISHandler.sendMessage(handovermsg);
                    }
                }

                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS.ordinal());
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS_PROGRESS.ordinal());
            } else {
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS.ordinal());
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS_PROGRESS.ordinal());
            }

            // Offset 0 opens the reject screen. Offset -1 updates no screens at all. Any other
            // offset closes the share screen and updates the in-call screen.
            if (0 == params.isOffset) {
                Intent ReijectISIntent = new Intent(AppMain.mContext, RejectIS.class);
                // startActivity needs this flag when the context is not an Activity.
                ReijectISIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppMain.mContext.startActivity(ReijectISIntent);
            }
            else if (-1 != params.isOffset) {
                if ((null != AppUtils.ISImageHandler)) {
                    Message isHandovermsg = AppUtils.ISImageHandler.obtainMessage();

                    if (isHandovermsg != null) {
                        isHandovermsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                        isHandovermsg.obj = obj;
                        AppUtils.ISImageHandler.sendMessage(isHandovermsg);

                    }
                }

                if ((ApiUtils.getPresentCalls() > 0)) {
                    // Update Incall Screen
                    if (AppUtils.incallhandler != null) {
                        Message isHandovermsg = AppUtils.incallhandler.obtainMessage();
                        if (isHandovermsg != null) {
                            if (params.isType == GlobalData.INCOMING) {
                                isHandovermsg.what = eAppServiceState.IN_CALL_IS_RECV_STOP.ordinal();
                            } else {
                                isHandovermsg.what = eAppServiceState.IN_CALL_IS_SEND_STOP.ordinal();
                            }

                            AppUtils.incallhandler.sendMessage(isHandovermsg);
                        }
                    }
                }
            }

            GlobalData.IsMap.remove(Long.valueOf(isSessionId));
        }

    }

    /**
     * Ends an image-share session. With discard true the share screen is closed and no progress
     * notification is shown. With discard false, the matching in-progress notification is shown
     * again and the screen is told the transfer completed. The map entry for the session is kept
     * unless isOffset is 0, or discard is true and no ISImageHandler exists.
     */
    public static void handleIsTerminate(IsTerminatedStruct obj, boolean discard) {
        long isSessionId = obj.isSessionId;

        IsParam params = GlobalData.IsMap.get(isSessionId);
        if (params != null) {
            if (params.isType == GlobalData.INCOMING) {
                if (AppUtils.ISHandler != null) {
                    Message handovermsg = AppUtils.ISHandler.obtainMessage();
                    if (handovermsg != null) {
                        handovermsg.what = eAppServiceState.IS_TERMINATED.ordinal();
                        AppUtils.ISHandler.sendMessage(handovermsg);

                    }
                }
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS.ordinal());
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS_PROGRESS.ordinal());
                if (!discard) {
                    NotificationMgr.getInstance(AppMain.mContext).showISInProgressNotification(
                            NotificationStates.INCOMING_IS_PROGRESS.ordinal(), params);
                }
            } else {
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS.ordinal());
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS_PROGRESS.ordinal());
                if (!discard) {
                    NotificationMgr.getInstance(AppMain.mContext).showISInProgressNotification(
                            NotificationStates.OUTGOING_IS_PROGRESS.ordinal(), params);
                }

            }

            if ((null != AppUtils.ISImageHandler)) {
                Message isHandovermsg = AppUtils.ISImageHandler.obtainMessage();

                if (isHandovermsg != null) {
                    if (discard) {
                        isHandovermsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                        isHandovermsg.obj = obj;
                    } else {
                        if (params.isType == GlobalData.OUTGOING) {
                            isHandovermsg.what = eAppServiceState.IS_SEND_COMPLETE.ordinal();
                            // obj carries the session id from params, not the terminated struct as
                            // in the discard branch. The receiver must read the type that matches
                            // what.
                            isHandovermsg.obj = params.isSessionID;
                        } else if (params.isType == GlobalData.INCOMING) {
                            isHandovermsg.what = eAppServiceState.IS_RECV_COMPLETE.ordinal();
                            isHandovermsg.obj = params.isSessionID;
                        }
                    }
                    AppUtils.ISImageHandler.sendMessage(isHandovermsg);

                }

            }

            // When ISImageHandler exists, the map entry is left in place here, so the session
            // stays in the map after this call.
            if (discard) {
                if (null == AppUtils.ISImageHandler) {
                    GlobalData.IsMap.remove(Long.valueOf(isSessionId));
                }
            }

            // An offset of 0 means the reject screen is shown and the map entry is removed
            // whatever discard is.
            if (0 == params.isOffset) {
                Intent ReijectISIntent = new Intent(AppMain.mContext, RejectIS.class);
                ReijectISIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppMain.mContext.startActivity(ReijectISIntent);
                GlobalData.IsMap.remove(Long.valueOf(isSessionId));
            }
            else if (-1 == params.isOffset) {
                if (discard) {
                    if (null == AppUtils.ISImageHandler) {
                        GlobalData.IsMap.remove(Long.valueOf(isSessionId));
                    }
                }
            }

        } else {
            Log.i("CallbackHandler", "Map Get Returned NULL");
        }
    }

    /**
     * Handles contact list and presence responses.
     * 
     * @param msg
     */
    public static void handleContactsStateChange(Message msg) {
        int notifType = msg.arg1;
        int status = msg.arg2;

        switch (notifType) {
            case 2:
                Log.i("CallbackHandler", "GLM_UPDATE_PRESINFO_RESP :::status::" + status);
                // For this type, msg.obj must be a non-null Long. Any other value throws while
                // unboxing or casting.
                long txid = (Long) msg.obj;

                // The presence flag is set only when the request succeeded and the reply matches
                // this client's own presence transaction.
                if ((status == 200) && (AppUtils.getSelfPresenceTxId() == txid)) {
                    AppUtils.setUpdateSelfPresenceFlag(true);
                }
                break;
            case 7:
                Log.i("CallbackHandler", "Contact Added indication STATUS  " + status);
                // On status 200 the contact list is fetched again before the screen is shown. Any
                // other status only shows a toast.
                if (200 == status) {
                    contact.getContacts(ApiUtils.activeAOR, true, 1);
                    showContactsScreen();
                } else {
                    Log.i("CallbackHandler", "Contact Added indication FAILEDDDDDDDDDDD");
                    Toast toast = Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.add_contact_failed),
                            Toast.LENGTH_LONG);
                    toast.show();
                }

                break;
            case 8:
                Log.i("CallbackHandler", "Contact Deleted indication");

                if (200 == status) {
                    contact.getContacts(ApiUtils.activeAOR, true, 1);
                    showContactsScreen();

                } else {
                    Toast toast = Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.contact_delete_failed),
                            Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
            case 9:
                Log.i("CallbackHandler", "Contact modified indication");

                if (200 == status) {
                    contact.getContacts(ApiUtils.activeAOR, true, 1);
                    showContactsScreen();
                } else {
                    Toast toast = Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.contact_update_failed),
                            Toast.LENGTH_LONG);
                    toast.show();
                }

                break;
            case 5:
                // The auto-start flag is used up once. The first time this type arrives with the
                // flag set, it is cleared and no screen is shown. Later arrivals show the contacts
                // screen.
                if (!GlobalData.getAutoStart()) {
                    showContactsScreen();
                } else {
                    GlobalData.setAutoStart(false);
                }

                break;
            default:
                break;

        }
    }

    /**
     * Scans all GlobalData.MAX_CALLS slots of ApiUtils.callinfo, so that array must hold at least
     * that many non-null entries. Any session whose mode is not audio counts as video, and empty
     * slots are skipped.
     */
    public static boolean isVideoCallInProgress() {
        CallSession session = null;

        for (int i = 0; i < GlobalData.MAX_CALLS; i++) {
            session = call.getSessionById(ApiUtils.callinfo[i].callId);
            if (session != null) {
                if (session.getCallMode() != CallSession.eCallMode.CALL_MODE_AUDIO) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only message event 1 is handled. For it, reason codes 1 and 4 store a failed delivery, 3
     * stores delivered, and any other code changes nothing.
     */
    public static void handleMessageEvent(Message msg) {

        if (msg != null) {
            MessageInfoStruct messageinfo = (MessageInfoStruct) msg.obj;
            Log.i("CallbackHandler", "handleMessageEvent");
            Log.i("CallbackHandler", "Message Event::" + messageinfo.messageevent);
            Log.i("CallbackHandler", "Reason Code::" + messageinfo.reasoncode);
            if (messageinfo.messageevent == 1)
            {
                long messageid = messageinfo.msgid;
                String messageidinString = Long.toString(messageid);
                // Stays -1 when the reason code is not handled, so the chat screen gets no update.
                int status = -1;

                Log.i("CallbackHandler", "MessageId:::" + messageinfo.msgid);

                switch (messageinfo.reasoncode) {
                    case 1:
                        Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.sms_send_failed) + messageinfo.remoteuri,
                                Toast.LENGTH_LONG).show();
                        db.updateSmsDeliveryStatus(messageid, null, DeliveryStatus.DLVRY_STAT_FAILED);
                        status = DeliveryStatus.DLVRY_STAT_FAILED.ordinal();
                        break;
                    case 3:
                        Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.sms_delivery_success) + messageinfo.remoteuri,
                                Toast.LENGTH_LONG).show();
                        db.updateSmsDeliveryStatus(messageid, null, DeliveryStatus.DLVRY_STAT_DELIVERED);
                        status = DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal();
                        break;
                    case 4:
                        Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.sms_delivery_failed) + messageinfo.remoteuri,
                                Toast.LENGTH_LONG).show();
                        db.updateSmsDeliveryStatus(messageid, null, DeliveryStatus.DLVRY_STAT_FAILED);
                        status = DeliveryStatus.DLVRY_STAT_FAILED.ordinal();
                        break;
                    default:
                        break;
                }

                // notify the chat screen of the new delivery status
                if (status >= 0) {
                    if (null != AppUtils.chathandler) {
                        Message mMSMsg = AppUtils.chathandler.obtainMessage();
                        if (null != mMSMsg) {
                            mMSMsg.what = eAppServiceState.UPDATE_SMS_STATUS.ordinal();
                            // The chat screen gets the message id as a string in obj and the
                            // DeliveryStatus ordinal in arg1.
                            mMSMsg.obj = messageidinString;
                            mMSMsg.arg1 = status;
                            AppUtils.chathandler.sendMessageAtFrontOfQueue(mMSMsg);
                        }
                    }
                }
            }
        } else {
            Log.i("CallbackHandler", "handleMessageEvent is null");
        }
    }

    /**
     * msg.arg1 selects the event, and for 1 and 3 msg.obj must be an MmsReceivedStruct.
     */
    public static void handleMMSEvent(Message msg) {

        Log.d("CallbackHandler", "Inside handleMMSEvent msg.arg1:" + msg.arg1);
        switch (msg.arg1) {
            case 1:
                MmsReceivedStruct mmssentstruct = (MmsReceivedStruct) msg.obj;
                long messageId = mmssentstruct.tx_id;
                Log.i("CallbackHandler", "message id:" + messageId);
                // The record is moved to sent items before the three list screens are told to
                // refresh, so they read the updated store.
                db.movetoDrafttoSentItems(messageId);

                if (AppUtils.messaginghandler != null) {
                    Message sentItemdelayed = AppUtils.messaginghandler.obtainMessage();
                    if (sentItemdelayed != null) {
                        sentItemdelayed.what = 204;
                    }
                    AppUtils.messaginghandler.sendMessageAtFrontOfQueue(sentItemdelayed);
                }

                if (AppUtils.drafthandler != null) {
                    Message sentItemdelayed = AppUtils.drafthandler.obtainMessage();
                    if (sentItemdelayed != null) {
                        sentItemdelayed.what = 204;
                    }
                    AppUtils.drafthandler.sendMessageAtFrontOfQueue(sentItemdelayed);
                }

                if (AppUtils.sentitemhandler != null) {
                    Message sentItemdelayed = AppUtils.sentitemhandler.obtainMessage();
                    if (sentItemdelayed != null) {
                        sentItemdelayed.what = 204;
                    }
                    AppUtils.sentitemhandler.sendMessageAtFrontOfQueue(sentItemdelayed);
                }
                Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.sms_send_success) + mmssentstruct.remote_aor_uri,
                        Toast.LENGTH_LONG).show();

                Log.i("CallbackHandler", "Inside IMG_MMS_SEND_COMPLETE");

                break;
            case 3:
                Log.i("CallbackHandler", "Inside IMG_MMS_RECV_COMPLETE");
                MmsReceivedStruct mmsreceivedstruct = (MmsReceivedStruct) msg.obj;
                Calendar calender = Calendar.getInstance();

                MessageList Msglist = new MessageList();
                // A received message starts unread. Its time is the local clock when it is
                // handled, not a time carried by the message.
                Msglist.read = false;

                // When the sender URI is null, caller keeps its default from MessageList.
                if (mmsreceivedstruct.remote_aor_uri != null) {
                    Msglist.caller = mmsreceivedstruct.remote_aor_uri;
                }

                Msglist.time = calender.getTime().toString();

                if (mmsreceivedstruct.name != null) {
                    Msglist.pathlist = mmsreceivedstruct.name;
                    Log.d("CallbackHandler", "received list is:" + Msglist.pathlist);
                } else {
                    Log.d("CallbackHandler", "received list is null");
                }

                // tx_id becomes the stored message id, the same field the send branch uses to find
                // the draft.
                Msglist.msgId = mmsreceivedstruct.tx_id;
                Log.i("CallbackHandler", "message id:" + Msglist.msgId);

                Msglist.ltype = MessageList.eMsgListType.INBOX;
                Msglist.msgType = MessageList.eMessageType.MMS;

                db.addMessageList(Msglist);

                Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.sms_received) + mmsreceivedstruct.remote_aor_uri,
                        Toast.LENGTH_LONG).show();

                if (AppUtils.inboxhandler != null) {
                    Message inboxmsghandler = AppUtils.inboxhandler.obtainMessage();
                    if (inboxmsghandler != null) {
                        inboxmsghandler.what = 204;
                        AppUtils.inboxhandler.sendMessageAtFrontOfQueue(inboxmsghandler);
                    }
                }

                if (AppUtils.messaginghandler != null) {
                    Message msghandler = AppUtils.messaginghandler.obtainMessage();
                    if (msghandler != null) {
                        msghandler.what = 204;
                    }
                    AppUtils.messaginghandler.sendMessageAtFrontOfQueue(msghandler);
                }
                break;
            case 4:
                Log.i("CallbackHandler", "Inside IMG_MMS_TERMINATED");
                break;
            default:
                break;
        }
    }

}
