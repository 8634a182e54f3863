package com.calmetix.imgtec.apps.im;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.im.uploadfile.UploadFtGotUrl;
import com.calmetix.imgtec.apps.im.uploadfile.UploadFtService;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.livevideo.imgmediaplayer.VideoStreamActivity;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.sdk.chat.FlowBridgeConfStatus;
import com.calmetix.imgtec.sdk.chat.FlowBridgeConfUserStatus;
import com.calmetix.imgtec.sdk.chat.GCSdkObject;
import com.calmetix.imgtec.sdk.chat.GcBridgeConfMgmtObject;
import com.calmetix.imgtec.sdk.chat.StreamDetails;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.ChatBlockMuteInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.GroupInfo;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImTypeEnum;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.SessionStatus;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * SDK callbacks arrive here and are turned into Messages for handlers, so the receiving threads do
 * the database and UI work. The what codes (1002, 1013, 1017, 1018) must match what those handlers
 * switch on.
 */
public class FlowChatSdkListener extends HandlerThread implements ChatSdkListener {
    String TAG = "FlowChatSdkListener";
    private Handler workerHandler;

    @Override
    public void onBridgeConfGetDetais(int result, String groupId, String confNumber,
                            FlowBridgeConfUserStatus[] flowBridgeConfUserStatusList){
        // Null ids or an empty status list mean no message is posted, so the 1017 receiver never
        // gets a partial detail.
        if (groupId == null || confNumber == null || flowBridgeConfUserStatusList == null ||
                flowBridgeConfUserStatusList.length <=0) {
            return;
        }
        FlowBconfDetail fBconfDetail = new FlowBconfDetail();
        fBconfDetail.groupId = groupId;
        fBconfDetail.confNumber = confNumber;
        fBconfDetail.flowBridgeConfUserStatusList = new FlowBridgeConfUserStatus[flowBridgeConfUserStatusList.length];
        // Arrays.copyOf copies the array but not its elements. The handler gets its own array that
        // still points at the SDK's status objects.
        fBconfDetail.flowBridgeConfUserStatusList = Arrays.copyOf(flowBridgeConfUserStatusList, flowBridgeConfUserStatusList.length);
        Message message = workerHandler.obtainMessage();
        if (message != null) {
            message.what = 1017;
            message.arg1 = result;
            message.obj = fBconfDetail;
            workerHandler.sendMessage(message);
        }

    }

    @Override
    public void onBridgeConfGetList(int result, FlowBridgeConfStatus[] flowBridgeConfStatusList){
        // Only null is rejected here. An empty array is still forwarded, and it is passed as is,
        // not copied.
        if (flowBridgeConfStatusList == null) {
            return;
        }
        Message message = workerHandler.obtainMessage();
        if (message != null) {
            message.what = 1018;
            message.arg1 = result;
            message.obj = flowBridgeConfStatusList;
            workerHandler.sendMessage(message);
        }
    }



    @Override
    public void onGetFileUrlListener(long memoryId, String filename, String fileURL) {
        // The memory id becomes the decimal file id, for example 42 gives "42".
        String fileId = String.valueOf(memoryId);

        UploadFtGotUrl upFtGotUrlObj = new UploadFtGotUrl(fileId, filename, fileURL);
        // The GOT_URL action tells UploadFtService that the URL for this file id has arrived.
        Intent upLtGotUrlServiceIntent = new Intent(AppMain.mContext, UploadFtService.class);
        upLtGotUrlServiceIntent.setAction
                ("com.calmetix.imgtec.apps.im.uploadfile.GOT_URL");
        upLtGotUrlServiceIntent.putExtra("gotUrlObj", upFtGotUrlObj);
        ComponentName name = AppMain.mContext.startService(upLtGotUrlServiceIntent);
        // startService returns null when no matching service is found. That case is only logged
        // and not retried.
        if (name == null) {
            Log.d(TAG, "name NULLLlllllllllllllll");
        } else {
            Log.d(TAG, "name :" + name);
        }
    }

    @Override
    public void onBridgeConfIsPresent(int result,FlowBridgeConfStatus flowBridgeConfStatus ) {
        // Without a chat handler, the present event is dropped and only a log line is written.
        if (AppUtils.chathandler != null) {
            Message message = AppUtils.chathandler.obtainMessage();
            if (message != null) {
                Log.i(TAG, "**** BRIDGE CONFERENCE IS PRESENT ****");
                // The message code is an enum ordinal, so reordering eAppServiceState changes the
                // value the receiver expects.
                message.what = CallbackHandler.eAppServiceState.BCONF_IS_PRESENT.ordinal();
                message.obj = flowBridgeConfStatus;
                AppUtils.chathandler.sendMessage(message);
            } else {
                Log.i(TAG, "**** BRIDGE CONERENCE IS PRESENT CHAT HANDLER MESSAGE IS NULL ****");
            }
        } else {
            Log.i(TAG, "**** BRIDGE CONERENCE IS PRESENT CHAT HANDLER IS NULL ****");
        }
    }

    /**
     * Expects StreamDetails in obj, and arg1 is passed through. If no VideoStreamActivity is
     * registered, the message is ignored.
     */
    public void processLiveStreamUrlsOnMainThread(Message message) {
        Log.d(TAG, "Inside processLiveStreamUrlsOnMainThread event:");
        StreamDetails streamDetails = (StreamDetails) message.obj;
        if (VideoStreamActivity.getVideoStreamActivity() != null) {
            try {
                // A NullPointerException thrown while processing the URLs is printed and not
                // rethrown.
                VideoStreamActivity.getVideoStreamActivity().processLiveVideoStreamUrls(streamDetails,message.arg1);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Handles the group conference events by code: 2010 adds a participant, 2004 is a join, 2005
     * is a leave and 2003 deletes the group chat. Any other code does nothing.
     */
    private void handleFlowBridgeConferenceJoinLeft(int eventType, GcBridgeConfMgmtObject gcObject) {
        ImHistory ImHistoryObj;
        boolean isConfJoin = false;
        // A missing timestamp is filled with the server UTC time now, so the history row written
        // below always has a time.
        if (gcObject.timeStamp == null) {
            gcObject.timeStamp = String.valueOf(AppMain.getServerUtcTimeNow());
        }


        switch (eventType) {
            case 2010: {
                ArrayList<GroupMemberList> lGrpList = null;
                // Each member is mapped to its phone number and admin flag. If there are no
                // members, lGrpList stays null.
                if (gcObject != null && gcObject.membersList != null) {
                    Log.d(TAG, "Inside onGCManagementListener GroupMember length:" + gcObject.membersList.length);
                    lGrpList = new ArrayList<GroupMemberList>();
                    for (int i = 0; i < gcObject.membersList.length; i++) {
                        GroupMemberList grpMemInfo = new GroupMemberList();
                        grpMemInfo.groupMember = gcObject.membersList[i].phoneNumber;
                        grpMemInfo.isCordinator = gcObject.membersList[i].adminStatus;
                        lGrpList.add(grpMemInfo);
                    }

                }
                Log.d(TAG, "Inside participantAddedToGroupChat");
                if (gcObject == null) {
                    return;
                }

                ChatBlockMuteInfo chatBlockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(gcObject.groupID);
                // Blocked groups (blockedValue == 1) are dropped before any database, window or
                // notification change is made.
                if (chatBlockMuteInfo != null && (chatBlockMuteInfo.blockedValue == 1)) {
                    Log.d(TAG, "This contact is blocked :" + gcObject.groupID);
                    return;
                }

                GroupInfo groupInfoObj = null;
                groupInfoObj = CallbackHandler.db.getGroupChatDetailsByContribId(gcObject.groupID);
                // For a known group, the in-memory group, its chat item and the stored row are all
                // marked connected before the participants are written.
                if (groupInfoObj != null) {

                    // Mark the known group and its chat item as connected.
                    groupInfoObj.status = SessionStatus.SESS_STAT_CONNECTED;
                    ChatUtils.ChatTitleItem chatTitleItem = ChatUtils.getChatItemByContributionID(gcObject.groupID);
                    if (chatTitleItem != null) {
                        chatTitleItem.sessionStatus = GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED;
                        ChatUtils.updateChatWindowPosition(chatTitleItem,false);
                    }

                    CallbackHandler.db.updateGroupChatStatusByContribId(gcObject.groupID, SessionStatus.SESS_STAT_CONNECTED.ordinal());
                    // Self being added is stored along with the selected number.
                    if ((gcObject.selectedNumber.equals(AppUtils.getFlowUserId(AppMain.mContext)))) {
                        CallbackHandler.db.addGroupChatParticipantsWithGroupIdInSelfNumberAdded(gcObject.groupID, lGrpList, groupInfoObj);
                    } else {
                        CallbackHandler.db.addGroupChatParticipantsWithGroupId(gcObject.groupID, lGrpList, groupInfoObj);
                    }
                } else {
                    // For an unknown group, the chat window is created from the member addresses
                    // first, and then the group row and its participants are stored. This branch
                    // walks lGrpList, which is only filled when membersList was present.
                    ArrayList<String> ToAddr = new ArrayList<String>();
                    for (int i = 0; i < lGrpList.size(); i++) {
                        ToAddr.add(lGrpList.get(i).groupMember);
                        Log.d(TAG, "lGrpList.get(i).groupMember:" + lGrpList.get(i).groupMember);
                    }
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.groupName = gcObject.groupName;
                    groupInfo.isCoordinator = false;
                    groupInfo.subject = gcObject.groupName;
                    groupInfo.groupName = gcObject.groupName;
                    groupInfo.status = SessionStatus.SESS_STAT_CONNECTED;
                    groupInfo.contribId = gcObject.groupID;
                    ChatUtils.CreateChatWindow(ToAddr, -1L, GlobalData.eChatType.GROUP_CHAT, false,
                            gcObject.groupName, gcObject.groupID);
                    CallbackHandler.db.addGroupInfo(groupInfo);
                    CallbackHandler.db.addGroupChatParticipantsWithGroupId(groupInfo.contribId, lGrpList, groupInfo);
                    ChatUtils.updateFlowGroupChatStatusWithGroupId(gcObject.groupID,
                            GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);
                }

                // Runs on both branches, so the selected number is always added to the in-memory
                // participant list.
                ChatUtils.addGroupChatParticipantWithGroupId(gcObject.groupID, gcObject.selectedNumber);

                ContactInfo participantAddedContactDetails = CallbackHandler.contact.getContactByUri(gcObject.selectedNumber);
                ContactInfo contactInfoObj = CallbackHandler.contact.getContactByUri(gcObject.phoneNumber);

                // The history text depends on who is the own user id. If it equals selectedNumber,
                // the text is "<adder> added you". If it equals phoneNumber, the text is "you
                // added <target>". Otherwise it is "<adder> added <target>". A contact's
                // displayName is used in place of the number only when it is non-null.
                ImHistoryObj = new ImHistory();
                if (participantAddedContactDetails != null && participantAddedContactDetails.displayName != null) {
                    if (AppUtils.getFlowUserId(AppMain.mContext).equals(gcObject.selectedNumber)) {
                        if (contactInfoObj != null && contactInfoObj.displayName != null) {
                            ImHistoryObj.message = contactInfoObj.displayName + AppMain.mContext.getString(R.string.added_you);
                        } else {
                            ImHistoryObj.message = gcObject.phoneNumber + AppMain.mContext.getString(R.string.added_you);
                        }
                    } else {
                        if (AppUtils.getFlowUserId(AppMain.mContext).equals(gcObject.phoneNumber)) {
                            if (contactInfoObj != null && contactInfoObj.displayName != null) {
                                ImHistoryObj.message = AppMain.mContext.getString(R.string.you) + AppMain.mContext.getString(R.string.added) + participantAddedContactDetails.displayName;
                            } else {
                                ImHistoryObj.message = AppMain.mContext.getString(R.string.you) + AppMain.mContext.getString(R.string.added) + gcObject.selectedNumber;
                            }
                        } else {
                            if (contactInfoObj != null && contactInfoObj.displayName != null) {
                                ImHistoryObj.message = contactInfoObj.displayName + AppMain.mContext.getString(R.string.added) + participantAddedContactDetails.displayName;
                            } else {
                                ImHistoryObj.message = gcObject.phoneNumber + AppMain.mContext.getString(R.string.added) + participantAddedContactDetails.displayName;
                            }
                        }
                    }
                } else {
                    if (AppUtils.getFlowUserId(AppMain.mContext).equals(gcObject.selectedNumber)) {
                        if (contactInfoObj != null && contactInfoObj.displayName != null) {
                            ImHistoryObj.message = contactInfoObj.displayName + AppMain.mContext.getString(R.string.added_you);
                        } else {
                            ImHistoryObj.message = gcObject.phoneNumber + AppMain.mContext.getString(R.string.added_you);
                        }
                    } else {
                        if (AppUtils.getFlowUserId(AppMain.mContext).equals(gcObject.phoneNumber)) {
                            if (contactInfoObj != null && contactInfoObj.displayName != null) {
                                ImHistoryObj.message = AppMain.mContext.getString(R.string.you) + AppMain.mContext.getString(R.string.added) + gcObject.selectedNumber;
                            } else {
                                ImHistoryObj.message = AppMain.mContext.getString(R.string.you) + AppMain.mContext.getString(R.string.added) + gcObject.selectedNumber;
                            }
                        } else {
                            if (contactInfoObj != null && contactInfoObj.displayName != null) {
                                ImHistoryObj.message = contactInfoObj.displayName + AppMain.mContext.getString(R.string.added) + gcObject.selectedNumber;
                            } else {
                                ImHistoryObj.message = gcObject.phoneNumber + AppMain.mContext.getString(R.string.added) + gcObject.selectedNumber;
                            }
                        }
                    }

                }

                ImHistoryObj.uri = gcObject.selectedNumber;
                ImHistoryObj.msg_typ = MessageType.IN;
                // This is string concatenation, not addition. For example, "g7" + 123456789 gives
                // "g7123456789", so repeated add events for one group get different ids.
                ImHistoryObj.messageID = gcObject.groupID + System.nanoTime();
                ImHistoryObj.uniqueId = gcObject.groupID;
                ImHistoryObj.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                ImHistoryObj.subSessType = SubSessionType.SUB_SESS_STATUS;
                ImHistoryObj.accountID = CoreSystem.getIMSI();

                // Copying the built text back onto gcObject means the handlers that receive it
                // show the same text that was stored in history.
                gcObject.message = ImHistoryObj.message;
                ImHistoryObj.time = gcObject.timeStamp;
                ImHistoryObj.imTypeEnum = ImTypeEnum.GROUP_IM;
                CallbackHandler.db.addImHistory(ImHistoryObj);

                if (AppUtils.incallhandler != null) {
                    Message message = AppUtils.incallhandler.obtainMessage();
                    if (message != null) {
                        Log.i(TAG, "**** ADDED_PARTICIPANT_TO_CONFERENCE ****");
                        message.what = CallbackHandler.eAppServiceState.ADDED_PARTICIPANT_TO_CONFERENCE.ordinal();
                        message.obj = gcObject;
                        AppUtils.incallhandler.sendMessage(message);
                    }
                }
                // When the chat screen is hidden, the notify message is sent only if the default
                // client mode is not VOIP. When the screen is shown, it is always sent.
                if (GlobalData.isChatScreenShown == false) {
                    if (ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                        Message message = flowChatCallBackhandler.obtainMessage();
                        if (message != null) {
                            message.what = 1002;
                            message.arg1 = 2010;
                            message.obj = gcObject;
                            flowChatCallBackhandler.sendMessage(message);
                        }
                    }
                } else {
                    Message message = flowChatCallBackhandler.obtainMessage();
                    if (message != null) {
                        message.what = 1002;
                        message.arg1 = 2010;
                        message.obj = gcObject;
                        flowChatCallBackhandler.sendMessage(message);
                    }
                }
                // The ringtone plays unless the group is muted (muteValue == 1) or the own user
                // did the adding.
                if ((chatBlockMuteInfo == null || (chatBlockMuteInfo.muteValue != 1)) &&
                        (!(gcObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))))) {
                    CallbackHandler.playNotificationRingTone();
                }
                // Marks the selected participant with status 1 only after history, handler
                // messages and the ringtone are done.
                ChatUtils.updateGroupChatParticipantStatusWithGroupId(gcObject.groupID, gcObject.selectedNumber, 1);
            }
            break;

            // There is no break here on purpose. A join runs the 2005 body with isConfJoin set to
            // true, and that flag picks the wording and skips the leave-only database write.
            case 2004:
                isConfJoin = true;
            case 2005: {
                ChatBlockMuteInfo chatBlockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(gcObject.groupID);
                if (chatBlockMuteInfo != null && (chatBlockMuteInfo.blockedValue == 1)) {
                    Log.d(TAG, "This contact is blocked :" + gcObject.groupID);
                    return;
                }

                ImHistoryObj = new ImHistory();
                ImHistoryObj.time = gcObject.timeStamp;
                // Events caused by the own user are stored as outgoing; everyone else's are stored
                // as incoming.
                if (gcObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    if (isConfJoin) {
                        ImHistoryObj.message = AppMain.mContext.getString(R.string.you_joined_to_bridge_conf);
                    } else {
                        ImHistoryObj.message = AppMain.mContext.getString(R.string.you_left_conference);
                    }
                    ImHistoryObj.msg_typ = MessageType.OUT;
                    ImHistoryObj.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                    if (isConfJoin == false) {
                        if(gcObject.confNumber != null) {
                            CallbackHandler.db.addGroupBconfInfo(gcObject.groupID,gcObject.confNumber,null,GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal(),0);
                        } else {
                            Log.d(TAG, "eventObj.confNumber is null for this group id:" + gcObject.groupID);
                        }
                    }
                } else {
                    if (isConfJoin) {
                        Log.d(TAG, "eventObj.groupId:" + gcObject.groupID);
                        Log.d(TAG, "eventObj.confNumber:" + gcObject.confNumber);
                    }
                    ImHistoryObj.msg_typ = MessageType.IN;

                    ContactInfo contactInfoObj = CallbackHandler.contact.getContactByUri(gcObject.phoneNumber);
                    if (contactInfoObj != null) {
                        if (contactInfoObj.displayName != null){
                            if (isConfJoin) {
                                ImHistoryObj.message = contactInfoObj.displayName + AppMain.mContext.getString(R.string.joined_to_bridge_conf);
                            } else {
                                ImHistoryObj.message = contactInfoObj.displayName + AppMain.mContext.getString(R.string.left_conference);
                            }
                        } else {
                            if(isConfJoin) {
                                ImHistoryObj.message = gcObject.phoneNumber + AppMain.mContext.getString(R.string.joined_to_bridge_conf);
                            } else {
                                ImHistoryObj.message = gcObject.phoneNumber+AppMain.mContext.getString(R.string.left_conference);
                            }
                        }
                    } else {
                        if (isConfJoin) {
                            ImHistoryObj.message = gcObject.phoneNumber + AppMain.mContext.getString(R.string.joined_to_bridge_conf);
                        } else {
                            ImHistoryObj.message = gcObject.phoneNumber + AppMain.mContext.getString(R.string.left_conference);
                        }
                    }
                    ImHistoryObj.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                }
                gcObject.message = ImHistoryObj.message;
                // Join and leave rows reuse the SDK's messageId, unlike the add event, which
                // builds its own id.
                ImHistoryObj.messageID = gcObject.messageId;
                ImHistoryObj.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
                ImHistoryObj.uniqueId = gcObject.groupID;
                ImHistoryObj.uri = gcObject.phoneNumber;
                ImHistoryObj.accountID = CoreSystem.getIMSI();
                ImHistoryObj.imTypeEnum = ImTypeEnum.GROUP_IM;
                CallbackHandler.db.addImHistory(ImHistoryObj);

                ChatUtils.ChatTitleItem chatTitleItem = ChatUtils.getChatItemByGroupId(gcObject.groupID);
                if (chatTitleItem != null) {
                    ChatUtils.updateChatWindowPosition(chatTitleItem,false);
                }

                if (GlobalData.isChatScreenShown == false) {
                    // The received flag is set whenever the screen is hidden, even in VOIP mode,
                    // where no message is sent.
                    GlobalData.IS_CHAT_RECEIVED = true;
                    if(ApiUtils.getDefaultClientMode(AppMain.mContext)
                            != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                        Message message = flowChatCallBackhandler.obtainMessage();
                        if (message != null) {
                            message.what = 1013;
                            message.arg1 = eventType;
                            message.obj = gcObject;
                            flowChatCallBackhandler.sendMessage(message);
                        }
                    }
                } else {
                    Message message = flowChatCallBackhandler.obtainMessage();
                    if (message != null) {
                        message.what = 1013;
                        message.arg1 = eventType;
                        message.obj = gcObject;
                        flowChatCallBackhandler.sendMessage(message);
                    }
                }

                // Uses the same rule as the add event: no sound when the group is muted or the own
                // user joined or left.
                if(((chatBlockMuteInfo == null || (chatBlockMuteInfo.muteValue != 1)) &&
                        (!(gcObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext)))))) {
                    CallbackHandler.playNotificationRingTone();
                }
            }
            break;

            case 2003: {
                CallbackHandler.db.deleteGroupChatByContribId(gcObject.groupID, true, true);
                // The group details screen, if one is open, is told to close for this groupID.
                // Without a handler, only a log line remains.
                if (AppUtils.groupChatDetailsHandler != null) {
                    Message message = AppUtils.groupChatDetailsHandler.obtainMessage();
                    if (message != null) {
                        message.what = CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal();
                        message.obj = gcObject.groupID;
                        AppUtils.groupChatDetailsHandler.sendMessage(message);
                    }
                } else {
                    Log.i(TAG, "groupChatDetailsHandler Handler is null");
                }

                // Unlike join and leave, the delete notice is sent whatever the screen state or
                // client mode, and no block check is made first.
                Message message = flowChatCallBackhandler.obtainMessage();
                if (message != null) {
                    message.what = 1013;
                    message.arg1 = eventType;
                    message.obj = gcObject;
                    flowChatCallBackhandler.sendMessage(message);
                }
                // Here only the own-user check gates the ringtone; the mute setting is not
                // consulted.
                if (!gcObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    CallbackHandler.playNotificationRingTone();
                }

                break;
            }
        }
    }

    /**
     * Routes group message events by code: 24 is an edit, 25 is a revoke and 21 is an incoming
     * message. Other codes are ignored.
     */
    private void handleFlowGroupChatMessaging(int eventType, GCSdkObject gcObject) {
        switch (eventType) {
            case 24:
                processEditGroupChatMessage(gcObject);
                break;

            case 25:
                processRevokeGroupChatMessage(gcObject);
                break;

            case 21:
                processIncomingGroupChatMessage(gcObject);
                break;
        }
    }
}
