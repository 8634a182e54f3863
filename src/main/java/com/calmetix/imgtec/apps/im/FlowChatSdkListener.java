package com.calmetix.imgtec.apps.im;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.call.ConferenceMemberStruct;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import java.util.ArrayList;
import java.util.Hashtable;

// Routes incoming chat, group, file transfer, live stream and conference events
// to their handlers on the main thread.
public class FlowChatSdkListener extends HandlerThread implements ChatSdkListener {

    private Handler workerHandler;
    String TAG = FlowChatSdkListener.class.getSimpleName();

    private Hashtable<String, ArrayList<ConferenceMemberStruct>> participantsHashTable = null;

    public FlowChatSdkListener() {
        super("FlowChatSdk Worker Thread");
        // Starts the thread when the listener is built, so its Looper is ready before any event
        // arrives. Field initializers, including the main-thread handler below, have already run
        // by this point.
        start();
    }

    /**
     * Bound to the main looper, so every case below runs on the UI thread whatever thread posts
     * the message. Toasts, notifications and chat list updates depend on this.
     */
    private Handler flowChatCallBackhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The what field selects the event family and arg1 selects the event within it.
            // Unknown pairs are dropped without logging.
            switch (msg.what) {
                // conference connection lost
                case 2000:
                    Toast.makeText(AppMain.mContext, AppMain.mContext.getResources().getString(R.string.conf_conn_lost), Toast.LENGTH_SHORT).show();
                    break;
                case 1001:
                    switch (msg.arg1) {
                        case 10:
                            processDeliveryDisplayResponseOnMainThread(msg);
                            break;
                        case 11:
                            processChatIncomingMessageOnMainThread(msg);
                            break;
                        case 12:
                            processChatDeliveryStatusOnMainThread(msg);
                            break;
                        case 13:
                            processChatTypingStatusOnMainThread(msg);
                            break;
                        case 14:
                            processChatEditMessageOnMainThread(msg);
                            break;
                        case 15:
                            processChatRevokeMessageOnMainThread(msg);
                            break;
                        // Shares the delivery status handler with arg1 12, so both codes must
                        // carry the payload that handler expects.
                        case 20:
                            processChatDeliveryStatusOnMainThread(msg);
                            break;
                        case 50:
                            processChatPresenceStatusonMainThread(msg);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1002:
                    switch (msg.arg1) {
                        case 2002:
                            msg.getData();
                            // This always passes code 27 to the chat list, like case 27 below.
                            // Unlike case 27, it posts no notification when no chat list exists,
                            // so the event is lost.
                            if (AppUtils.isFlowClient() && ChatList.getChatListInstance() != null) {
                                try {
                                    // The chat list instance is fetched again here rather than
                                    // reused from the check. A NullPointerException is caught so
                                    // that it does not escape handleMessage on the main thread.
                                    ChatList.getChatListInstance().updateReceivedChat(27, true, msg.obj);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 2010:
                            participantAddedToConferenceonMainThread(msg);
                            break;
                        case 27:
                            if (AppUtils.isFlowClient()) {
                                if (ChatList.getChatListInstance() != null) {
                                    try {
                                        ChatList.getChatListInstance().updateReceivedChat(27, true, msg.obj);
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // no chat list on screen: notify the user instead
                                    Log.d(FlowChatSdkListener.this.TAG, "Chat list is null....");
                                    // The notification is sent with the CHAT_RECEIVED ordinal and
                                    // msg.obj passed through unchanged.
                                    NotificationMgr.getInstance(AppMain.mContext)
                                            .showIncomingIMGroupCreatedNotification(CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal(),
                                                    msg.obj, true);
                                }
                            }
                            break;
                        case 28:
                            participantAddedToGroupChatonMainThread(msg);
                            break;
                        case 29:
                            participantRemovedFromGroupChatOnMainThread(msg);
                            break;
                        case 30:
                            processExitFromGroupOnMainThread(msg);
                            break;
                        case 31:
                            processMadeAsAdminOnMainThread(msg);
                            break;
                        case 34:
                            processGroupNameUpdateOnMainThread(msg);
                            break;
                        case 35:
                            processGroupImageUpdateOnMainThread(msg);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1003:
                    switch (msg.arg1) {
                        case 21:
                            processIncomingGroupChatMessageOnMainThread(msg);
                            break;
                        case 24:
                            processEditGroupChatMessageOnMainThread(msg);
                            break;
                        case 25:
                            processRevokeGroupChatMessageonMainThread(msg);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1005:
                    handleGetGroupsOnMainThread();
                    break;
                case 1006:
                    handleGroupChatFtOnMainThread(msg);
                    break;
                case 1007:
                    handleSingleChatFtOnMainThread(msg);
                    break;
                case 1008: {
                    // Only arg1 values 90, 91, 92 and 98 are handled. Any other live stream code
                    // falls through and is ignored.
                    if(msg.arg1 == 91) {
                        processSingleChatIncomingLiveStreamOnMainThread(msg);
                    }else if(msg.arg1 == 92){
                        processGroupChatIncomingLiveStreamOnMainThread(msg);
                    }
                    else if(msg.arg1 == 90 || msg.arg1 == 98){
                        processLiveStreamUrlsOnMainThread(msg);
                    }
                    break;
                }
                case 1009:{
                    handleLiveStreamStatusOnMainThread(msg);
                    break;
                }
                case 1010:{
                    handleLiveStreamStoponMainThread(msg);
                    break;
                }
                case 1011:
                    handleUpdateGroupsImagesOnMainThread();
                    break;
                case 1012:
                    handleFlowBridgeConferenceInviteOnMainThread(msg);
                    break;
                case 1013:
                    handleFlowBridgeConferenceJoinLeftOnMainThread(msg);
                    break;

                // Unrecognised event families are ignored without any log.
                default:
                    break;
            }
        }
    };

}
