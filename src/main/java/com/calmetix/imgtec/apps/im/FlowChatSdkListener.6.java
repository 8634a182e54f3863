package com.calmetix.imgtec.apps.im;

import android.content.Context;
import android.media.AudioManager;
import android.os.HandlerThread;
import android.os.Message;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.sdk.chat.FlowBridgeConfEvent;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.ChatBlockMuteInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImTypeEnum;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;

/**
 * Receives chat SDK callbacks on its own handler thread and forwards bridge-conference events to
 * the UI as message 1012 on flowChatCallBackhandler.
 */
public class FlowChatSdkListener extends HandlerThread implements ChatSdkListener {
    String TAG = "FlowChatSdkListener";

    /**
     * Turns a bridge-conference event into a group-chat history line and a 1012 UI message.
     * requestId 2000 is an invite, 2001 an end, and 2006 to 2009 are hold, unhold, mute and
     * unmute. Any other id falls through the switch and does nothing. createdBy, groupId and
     * confNumber must be non-null, because each is dereferenced with equals(). eventObj is changed
     * in place: timeStamp, subject and message are overwritten before it is posted.
     */
    private void handleFlowBridgeConferenceInvite(int requestId, FlowBridgeConfEvent eventObj) {
        int bridgeConfStatus = 0;
        Message msg = null;
        ImHistory imHistory = null;
        ContactInfo ci = null;

        // A missing timestamp is filled with the server UTC time, so every history row and UI
        // message carries a time.
        if(eventObj.timeStamp == null) {
            eventObj.timeStamp = String.valueOf(AppMain.getServerUtcTimeNow());
        }
        switch(requestId) {
            case 2000: // bridge conference invite
                FlowChat.getInstance().isBridgeConfPresent(eventObj.confNumber, eventObj.groupId);
                // A blocked group drops the event with no history row, no UI message and no
                // ringtone. Returning here has the same effect as breaking out of the switch.
                ChatBlockMuteInfo blMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(eventObj.groupId);
                if((blMuteInfo != null) && (blMuteInfo.blockedValue == 1)) {
                    Log.d(TAG, "This contact is blocked :" + eventObj.groupId);
                    return;
                }
                imHistory = new ImHistory();
                imHistory.time = eventObj.timeStamp;
                // now check if this is "out"/"in"
                if(eventObj.createdBy.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    imHistory.msg_typ = MessageType.OUT;
                    imHistory.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                    imHistory.message = AppMain.mContext.getString(R.string.invited_you_bridge_conf);
                    // The conference state is stored as an enum ordinal. Reordering
                    // GroupChatBridgeConfStates would change what existing rows mean. The last
                    // argument is 1 when the local user created the conference and 0 otherwise.
                    bridgeConfStatus = GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal();
                    CallbackHandler.db.addGroupBconfInfo(eventObj.groupId, eventObj.confNumber, eventObj.subject, bridgeConfStatus, 1);
                } else {
                    Log.d(TAG, "eventObj.groupId:" + eventObj.groupId);
                    Log.d(TAG, "eventObj.confNumber:" + eventObj.confNumber);
                    bridgeConfStatus = GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal();
                    CallbackHandler.db.addGroupBconfInfo(eventObj.groupId, eventObj.confNumber, eventObj.subject, bridgeConfStatus, 0);
                    imHistory.msg_typ = MessageType.IN;
                    if((ci = CallbackHandler.contact.getContactByUri(eventObj.createdBy)) != null) {
                        if(ci.displayName != null) {
                            imHistory.message = AppMain.mContext.getString(R.string.invited_to_bridge_conf) + " " + ci.displayName;
                        } else {
                            imHistory.message = AppMain.mContext.getString(R.string.invited_to_bridge_conf) + " " + eventObj.createdBy;
                        }
                    } else {
                        imHistory.message = AppMain.mContext.getString(R.string.invited_to_bridge_conf) + " " + eventObj.createdBy;
                    }
                    imHistory.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                }
                // subject is replaced with the rendered history text, so the UI handler shows the
                // same string that is stored.
                eventObj.subject = imHistory.message;
                imHistory.messageID = eventObj.messageId;
                imHistory.subSessType = SubSessionType.SUB_BRIDGE_CONF_INVITE;
                imHistory.uniqueId = eventObj.groupId;
                imHistory.uri = eventObj.createdBy;
                imHistory.accountID = CoreSystem.getIMSI();
                imHistory.imTypeEnum = ImTypeEnum.GROUP_IM;

                CallbackHandler.db.addImHistory(imHistory);
                eventObj.message = imHistory.message;
                // update the order of latest messages...
                ChatUtils.ChatTitleItem item = ChatUtils.getChatItemByGroupId(eventObj.groupId);
                if (item != null) {
                    ChatUtils.updateChatWindowPosition(item, false);
                }
                // While the chat screen is hidden, the unread flag is always set. The UI message
                // and the chat-map update happen only when the default client mode is not VOIP.
                // While the screen is shown, the message is always posted.
                if(!GlobalData.isChatScreenShown) {
                    GlobalData.IS_CHAT_RECEIVED = true;

                    if(ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                        msg = flowChatCallBackhandler.obtainMessage();
                        if(msg != null) {
                            msg.what = 1012;
                            msg.arg1 = requestId;
                            msg.obj = eventObj;
                            flowChatCallBackhandler.sendMessage(msg);
                        }
                        ChatUtils.setChatMessagesMap(imHistory);
                    }
                } else {
                    msg = flowChatCallBackhandler.obtainMessage();
                    if(msg != null) {
                        msg.what = 1012;
                        msg.arg1 = requestId;
                        msg.obj = eventObj;
                        flowChatCallBackhandler.sendMessage(msg);
                    }
                }
                // A missing block/mute entry counts as not muted. The local user's own actions
                // never ring.
                if((blMuteInfo == null || blMuteInfo.muteValue != 1) &&
                        !eventObj.createdBy.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    CallbackHandler.playNotificationRingTone();
                }
                break;
            case 2001: // bridge conference end
                // The stored state is read before the block check. Only the branch for events from
                // others consults it.
                int status = CallbackHandler.db.getGroupBconfStatusFromConfNumber(eventObj.confNumber);
                blMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(eventObj.groupId);
                if((blMuteInfo != null) && (blMuteInfo.blockedValue == 1)) {
                    Log.d(TAG, "This contact is blocked :" + eventObj.groupId);
                    return;
                }
                imHistory = new ImHistory();
                imHistory.time = eventObj.timeStamp;
                // now check if this is "out"/"in"
                if(eventObj.createdBy.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    imHistory.message = AppMain.mContext.getString(R.string.ended_you_bridge_conf_by_you);
                    imHistory.msg_typ = MessageType.OUT;
                    imHistory.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                    // the conf was ended by this user: terminate the matching call
                    CallSession callSession = null;
                    String confNumberTobeDial = null;

                    // The current call slot must be a valid index into ApiUtils.callinfo before it
                    // is read. With no call module or no current call, only the history and row
                    // cleanup happen.
                    if(ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex) && (CallbackHandler.call != null)) {
                        callSession = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
                        if(callSession != null) {
                            confNumberTobeDial = callSession.getBconfNumberTobeDial();
                            // The call is ended when it was dialled for this conference number.
                            // Otherwise it is ended only if it belongs to the same group's bridge
                            // conference. A call unrelated to this conference is left alone.
                            if(eventObj.confNumber.equals(confNumberTobeDial)) {
                                // If the in-call handler exists, ending goes through it as
                                // ENDCALL_BCONF_MT. Audio is moved off Bluetooth SCO to the
                                // speaker, but only when the message was obtained. Without that
                                // handler, the session is released directly.
                                if(AppUtils.incallhandler != null) {
                                    Message msg1 = AppUtils.incallhandler.obtainMessage();
                                    if(msg1 != null) {
                                        Log.i(TAG, "**** ENDCALL ****");
                                        msg1.what = CallbackHandler.eAppServiceState.ENDCALL_BCONF_MT.ordinal();
                                        AppUtils.incallhandler
                                                .sendMessage(msg1);
                                        if (CallbackHandler.audiomgr
                                                .isBluetoothHeadsetConnected()) {
                                            AudioManager audioManager = (AudioManager) AppMain.mContext
                                                    .getSystemService(Context.AUDIO_SERVICE);
                                            audioManager
                                                    .setBluetoothScoOn(false);
                                            audioManager.stopBluetoothSco();
                                            audioManager.setSpeakerphoneOn(true);
                                        }

                                    }
                                } else {
                                    CallbackHandler.call.releaseCall(
                                            ApiUtils.activeAOR,
                                            callSession.getSessionId(),
                                            false, 0,
                                            4096);
                                }
                            } else {
                                Log.d(TAG, "Self Relesing call:" + callSession.getGroupIdOfBconf());
                                Log.d(TAG, "Self eventObj.groupId:" + eventObj.groupId);
                                if(eventObj.groupId.equals(callSession.getGroupIdOfBconf())) {
                                    Log.d(TAG, "Self Relesing call:" + callSession.getBconfNumberTobeDial());
                                    Log.d(TAG, "Self eventObj.confNumber:" + eventObj.confNumber);
                                    CallbackHandler.call.releaseCall(ApiUtils.activeAOR,
                                            callSession.getSessionId(),
                                            false, 0,
                                            4096);
                                }
                            }
                        }
                    }
                    // Deletion comes after the call lookup. The lookup uses the live call session,
                    // not this row.
                    CallbackHandler.db.deleteConfRowWithGroupIdAndConfNumber(eventObj.groupId, eventObj.confNumber);
                } else {
                    // An end event from someone else is dropped with no history row when the local
                    // state is neither IN_CONF nor JOIN. This drops ends for conferences this
                    // device never joined or was never invited to.
                    if(status != GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal() && status != GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal()) {
                        break;
                    }
                    imHistory.msg_typ = MessageType.IN;
                    if((ci = CallbackHandler.contact.getContactByUri(eventObj.createdBy)) != null) {
                        if(ci.displayName != null) {
                            imHistory.message = AppMain.mContext.getString(R.string.ended_you_bridge_conf) + " by " + ci.displayName;
                        } else {
                            imHistory.message = AppMain.mContext.getString(R.string.ended_you_bridge_conf) + " by " + eventObj.createdBy;
                        }
                    } else {
                        imHistory.message = AppMain.mContext.getString(R.string.ended_you_bridge_conf) + " by " + eventObj.createdBy;
                    }

                    // Re-reads the same state as status, keyed by confNumber only. An IDLE
                    // conference skips both the row deletion and the call teardown.
                    int state = CallbackHandler.db.getGroupBconfStatusFromConfNumber(eventObj.confNumber);
                    Log.d(TAG, "State:" + state);
                    if(state != GroupChatBridgeConfStates.GC_BCONF_IDLE.ordinal()) {
                        // The row is removed before the matching call is ended, and removed again
                        // afterwards.
                        CallbackHandler.db.deleteConfRowWithGroupIdAndConfNumber(eventObj.groupId, eventObj.confNumber);

                        CallSession callSession = null;
                        String confNumberTobeDial = null;

                        // Uses the same rule as for a self-ended conference. The active call is
                        // ended only if its conference number or its conference group matches the
                        // event.
                        if(ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex) && (CallbackHandler.call != null)) {
                            callSession = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
                            if(callSession != null) {
                                confNumberTobeDial = callSession.getBconfNumberTobeDial();
                                if(eventObj.confNumber.equals(confNumberTobeDial)) {
                                    if(AppUtils.incallhandler != null) {
                                        Message msg1 = AppUtils.incallhandler.obtainMessage();
                                        if(msg1 != null) {
                                            Log.i(TAG, "**** ENDCALL ****");
                                            msg1.what = CallbackHandler.eAppServiceState.ENDCALL_BCONF_MT.ordinal();
                                            AppUtils.incallhandler
                                                    .sendMessage(msg1);
                                            if (CallbackHandler.audiomgr
                                                    .isBluetoothHeadsetConnected()) {
                                                AudioManager audioManager = (AudioManager) AppMain.mContext
                                                        .getSystemService(Context.AUDIO_SERVICE);
                                                audioManager
                                                        .setBluetoothScoOn(false);
                                                audioManager.stopBluetoothSco();
                                                audioManager.setSpeakerphoneOn(true);
                                            }
                                        }
                                    } else {
                                        CallbackHandler.call.releaseCall(ApiUtils.activeAOR,
                                                callSession.getSessionId(),
                                                false, 0,
                                                4096);
                                    }
                                } else {
                                    Log.d(TAG, "Relesing call:" + callSession.getGroupIdOfBconf());
                                    Log.d(TAG, "eventObj.groupId:" + eventObj.groupId);
                                    if(eventObj.groupId.equals(callSession.getGroupIdOfBconf())) {
                                        Log.d(TAG, "Relesing call:" + callSession.getBconfNumberTobeDial());
                                        Log.d(TAG, "eventObj.confNumber:" + eventObj.confNumber);
                                        CallbackHandler.call.releaseCall(ApiUtils.activeAOR,
                                                callSession.getSessionId(),
                                                false, 0,
                                                4096);
                                    }
                                }
                            }
                        }
                        CallbackHandler.db.deleteConfRowWithGroupIdAndConfNumber(eventObj.groupId, eventObj.confNumber);
                    }
                    imHistory.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                }
                imHistory.messageID = eventObj.messageId;
                // SUB_BRIDGE_CONF_END tags the history row for both self-ended and remote-ended
                // conferences.
                imHistory.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
                imHistory.uniqueId = eventObj.groupId;
                imHistory.uri = eventObj.createdBy;
                imHistory.accountID = CoreSystem.getIMSI();
                imHistory.imTypeEnum = ImTypeEnum.GROUP_IM;

                CallbackHandler.db.addImHistory(imHistory);
                eventObj.message = imHistory.message;
                // Reuses the chat-title lookup declared in the invite case. The variable is in
                // scope across the whole switch.
                item = ChatUtils.getChatItemByGroupId(eventObj.groupId);
                if (item != null) {
                    ChatUtils.updateChatWindowPosition(item, false);
                }
                // Same posting rule as for invites, except that the chat-messages map is not
                // updated here.
                if(!GlobalData.isChatScreenShown) {
                    GlobalData.IS_CHAT_RECEIVED = true;
                    if(ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                        msg = flowChatCallBackhandler.obtainMessage();
                        if(msg != null) {
                            msg.what = 1012;
                            msg.arg1 = requestId;
                            msg.obj = eventObj;
                            flowChatCallBackhandler.sendMessage(msg);
                        }
                    }
                } else {
                    msg = flowChatCallBackhandler.obtainMessage();
                    if(msg != null) {
                        msg.what = 1012;
                        msg.arg1 = requestId;
                        msg.obj = eventObj;
                        flowChatCallBackhandler.sendMessage(msg);
                    }
                }
                if((blMuteInfo == null || blMuteInfo.muteValue != 1) &&
                        !eventObj.createdBy.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    CallbackHandler.playNotificationRingTone();
                }
                break;
            case 2006: // hold
            case 2007: // unhold
            case 2008: // mute
            case 2009: // unmute
                // Hold, unhold, mute and unmute are discarded unless the local state is IN_CONF.
                // This check runs before the block check, so even unblocked groups get nothing
                // when the user is not in the conference.
                status = CallbackHandler.db.getGroupBconfStatusFromConfNumber(eventObj.confNumber);
                if(status != GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal())     // discard
                    break;
                blMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(eventObj.groupId);
                if((blMuteInfo != null) && (blMuteInfo.blockedValue == 1)) {
                    Log.d(TAG, "This contact is blocked :" + eventObj.groupId);
                    return;
                }
                imHistory = new ImHistory();
                imHistory.time = eventObj.timeStamp;
                // now check if this is "out"/"in"
                if(eventObj.createdBy.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    imHistory.msg_typ = MessageType.OUT;
                    // The switch only reaches here with 2006 to 2009, so exactly one branch sets
                    // the message.
                    if(requestId == 2008) {
                        imHistory.message = AppMain.mContext.getString(R.string.you_muted_bridge_conf);
                    } else if(requestId == 2009) {
                        imHistory.message = AppMain.mContext.getString(R.string.you_unmuted_bridge_conf);
                    } else if(requestId == 2006) {
                        imHistory.message = AppMain.mContext.getString(R.string.you_hold_bridge_conf);
                    } else if(requestId == 2007) {
                        imHistory.message = AppMain.mContext.getString(R.string.you_unhold_bridge_conf);
                    }
                    imHistory.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                } else {
                    Log.d(TAG, "eventObj.groupId:" + eventObj.groupId);
                    Log.d(TAG, "eventObj.confNumber:" + eventObj.confNumber);
                    imHistory.msg_typ = MessageType.IN;
                    // Remote events put the actor's name before the string resource. The contact's
                    // display name is preferred, and the raw creator URI is used otherwise.
                    if((ci = CallbackHandler.contact.getContactByUri(eventObj.createdBy)) != null) {
                        if(ci.displayName != null) {
                            if(requestId == 2008) {
                                imHistory.message = ci.displayName + AppMain.mContext.getString(R.string.muted_bridge_conf);
                            } else if(requestId == 2009) {
                                imHistory.message = ci.displayName + AppMain.mContext.getString(R.string.unmuted_bridge_conf);
                            } else if(requestId == 2006) {
                                imHistory.message = ci.displayName + AppMain.mContext.getString(R.string.hold_bridge_conf);
                            } else if(requestId == 2007) {
                                imHistory.message = ci.displayName + AppMain.mContext.getString(R.string.unhold_bridge_conf);
                            }
                        } else {
                            if(requestId == 2008) {
                                imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.muted_bridge_conf);
                            } else if(requestId == 2009) {
                                imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.unmuted_bridge_conf);
                            } else if(requestId == 2006) {
                                imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.hold_bridge_conf);
                            } else if(requestId == 2007) {
                                imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.unhold_bridge_conf);
                            }
                        }
                    } else {
                        if(requestId == 2008) {
                            imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.muted_bridge_conf);
                        } else if(requestId == 2009) {
                            imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.unmuted_bridge_conf);
                        } else if(requestId == 2006) {
                            imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.hold_bridge_conf);
                        } else if(requestId == 2007) {
                            imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.unhold_bridge_conf);
                        }
                    }
                    imHistory.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                }
                // These events are shown only. No history row is written, so they disappear once
                // the UI message is consumed.
                eventObj.subject = imHistory.message;
                imHistory.messageID = eventObj.messageId;
                imHistory.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
                imHistory.uniqueId = eventObj.groupId;
                imHistory.uri = eventObj.createdBy;
                imHistory.accountID = CoreSystem.getIMSI();
                imHistory.imTypeEnum = ImTypeEnum.GROUP_IM;
                // dont store in localDB
                eventObj.message = imHistory.message;
                item = ChatUtils.getChatItemByGroupId(eventObj.groupId);
                if (item != null) {
                    ChatUtils.updateChatWindowPosition(item, false);
                }
                if(!GlobalData.isChatScreenShown) {
                    GlobalData.IS_CHAT_RECEIVED = true;
                    if(ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                        // arg2 carries the unread count only when the chat screen is hidden and
                        // the mode is not VOIP. In the other path arg2 is left unset.
                        int unreadMsgCount = ChatUtils.getUnreadChatUsersAllMsgCount();
                        Log.i(TAG, "getUnreadChatUsersCount:" + unreadMsgCount);
                        msg = flowChatCallBackhandler.obtainMessage();
                        if(msg != null) {
                            msg.what = 1012;
                            msg.arg1 = requestId;
                            msg.arg2 = unreadMsgCount;
                            msg.obj = eventObj;
                            flowChatCallBackhandler.sendMessage(msg);
                        }
                    }
                } else {
                    msg = flowChatCallBackhandler.obtainMessage();
                    if(msg != null) {
                        msg.what = 1012;
                        msg.arg1 = requestId;
                        msg.obj = eventObj;
                        flowChatCallBackhandler.sendMessage(msg);
                    }
                }
                // only hold/unhold by others rings
                if((blMuteInfo == null || blMuteInfo.muteValue != 1) &&
                        (requestId == 2006 || requestId == 2007) &&
                        !eventObj.createdBy.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    // Mute and unmute never ring, even when another participant triggers them.
                    CallbackHandler.playNotificationRingTone();
                }
                break;
        }
    }
}
