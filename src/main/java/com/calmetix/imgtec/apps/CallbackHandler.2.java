package com.calmetix.imgtec.apps;

import android.os.Message;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.ImgCall;
import com.calmetix.imgtec.systemsdk.api.capability.CapabilityResEventStruct;
import com.calmetix.imgtec.systemsdk.api.capability.ImgCapabilityListener;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContactsListener;
import com.calmetix.imgtec.systemsdk.api.im.ImCBStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImConfInvStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImConfRecvMsgStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImConfStatusStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReportStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSendReceivedStatusStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSendResponseStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImgImListener;
import com.calmetix.imgtec.systemsdk.api.presence.ImgPresenceListener;
import com.calmetix.imgtec.systemsdk.api.presence.PersonInfo;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceRuleStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceWatcherStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import java.util.List;

/**
 * Turns SDK listener callbacks into Android Messages for the app's handlers. The what codes are
 * 503 for contacts, 505 for presence, 504 for IM, 508 for capability responses and
 * REMOTE_CAPABILITIES for capability events. contact and call must be set before capability events
 * arrive, since both are dereferenced without checks.
 */
public class CallbackHandler {

    public static ImgContacts contact = null;
    public static ImgCall call = null;
    /**
     * what code used for the overlay and contact-list capability messages.
     */
    public static final int REMOTE_CAPABILITIES = 203;
    public static IdentityInfoStruct identity = new IdentityInfoStruct();
    /**
     * Compared by equals with aor_uri in capability events. Null disables the overlay
     * notification.
     */
    public static String dialingNumber = null;

    static ImgContactsListener mContactsListener = new ImgContactsListener() {

        @Override
        public void onContactsChanged(int Ui_type) {

            // When no Message is obtained, every callback in this class only logs or drops the
            // event. Nothing is retried.
            Message message = callBackHandler.obtainMessage();

            if (message != null) {
                message.what = 503;
                message.arg1 = Ui_type;
                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }


        @Override
        public void onContactsEventReceived(int Ui_type, long ContactId, int Status) {

            Message message = callBackHandler.obtainMessage();

            if (message != null) {
                message.what = 503;
                message.arg1 = Ui_type;
                message.arg2 = Status;
                // ContactId is autoboxed, so the receiver must read obj as a Long.
                message.obj = ContactId;
                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }

        @Override
        public void onNativeContactsUpdateEventReceived(ImgContacts.ContactUpdateStatus status, ContactInfo contactInfo) {
            Message message = callBackHandler.obtainMessage();
            if (message != null) {
                message.what = 503;
                // 999 in arg1 marks a native contact update on what 503, where the other contact
                // callbacks put Ui_type.
                message.arg1 = 999;
                // arg2 is the enum ordinal, so reordering ContactUpdateStatus changes what
                // receivers see.
                message.arg2 = status.ordinal();
                message.obj = contactInfo;
                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }
    };


    static ImgPresenceListener mPresenceListener = new ImgPresenceListener() {
        @Override
        public void onAddDeleteUpdatePresenceEventReceived(int Ui_type, int Status) {

            Log.i("CallbackHandler", "onPresenceEventReceived1****************  " + Ui_type + "   " + Status);
        }

        @Override
        public void onRemotePresenceRuleEventReceived(int Ui_type, String attrs, PresenceRuleStruct[] presRuleInfo) {

            Log.i("CallbackHandler", "onPresenceEventReceived3*********************  " + Ui_type + "   " + attrs);

            // presRuleInfo must not be null. Rules are only logged and nothing is forwarded.
            int length = presRuleInfo.length;
            for (int i = 0; i < length; i++) {
                Log.i("CallbackHandler", "identity ID   " + presRuleInfo[i].identity);
                Log.i("CallbackHandler", "sphere    " + presRuleInfo[i].sphere);
                Log.i("CallbackHandler", "statusstatusstatus    " + presRuleInfo[i].pres_rule_action);
                Log.i("CallbackHandler", "eventtypeeventtype    " + presRuleInfo[i].trans_attrs);
            }

        }

        @Override
        public void onPresenceWatcherEventReceived(int Ui_type, String AOR, PresenceWatcherStruct[] watcherInfo) {

            Log.i("CallbackHandler", "onPresenceEventReceived4*******************  " + Ui_type + "AORR " + AOR);
            if (watcherInfo != null && watcherInfo.length > 0) {
                for (int length = watcherInfo.length, i = 0; i < length; ++i) {
                    // Only watcher entries with status 1 and eventtype 1 are forwarded, one
                    // message per matching entry. A null or empty array sends nothing.
                    if (watcherInfo[i].status == 1 && watcherInfo[i].eventtype == 1) {
                        Message message = callBackHandler.obtainMessage();

                        if (message != null) {
                            message.what = 505;
                            // arg1 507 on what 505 marks a watcher event, while 506 marks a remote
                            // presence update.
                            message.arg1 = 507;
                            message.obj = watcherInfo[i].uri;
                            callBackHandler.sendMessage(message);
                        } else {
                            Log.i("CallbackHandler", "Message is NULL hence returning");
                        }
                    }
                }
            }
        }

        @Override
        public void onRemotePresenceEventReceived(int Ui_type, String URI, PersonInfo remotePresenceInfo) {

            Log.i("CallbackHandler", "onPresenceEventReceived2*************  " + Ui_type + "   " + URI);

            Message message = callBackHandler.obtainMessage();

            if (message != null) {
                message.what = 505;
                message.arg1 = 506;
                // Only the URI is forwarded. remotePresenceInfo is not passed on.
                message.obj = URI;

                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }
    };

    static ImgCapabilityListener mCapabilityListener = new ImgCapabilityListener() {

        @Override
        public void onGetCapabilityResponseEventReceived(int ind_type, CapabilityResEventStruct info_struct) {
            Log.i("CallbackHandler", "CAPABILITY EVENT RECEIVED "
                    + ind_type + " XCACT IDD " + info_struct.xact_id + "RESPONSE CODE  "
                    + info_struct.resp_code + "SERVICE TAGS " + info_struct.serv_tags + " AORRRR "
                    + info_struct.aor_uri + "Is Rcs Client ::::" + info_struct.rcs_client);
            // Without presence, the capability state is derived from resp_code and serv_tags. With
            // presence, the SDK's rcs_client value is taken as given.
            if (!GlobalData.getIsPresence()) {
                int flag = 0;
                byte isRcsclient = -1;
                // isRcsclient codes: 1 when serv_tags > 0 and the URI is already in
                // capabilityList, 3 when it is known and serv_tags <= 0, 0 for 404, and 2 for an
                // unknown URI, 408, 480 or any other code. capabilityList is only updated for keys
                // already present; new URIs are never added here.
                switch (info_struct.resp_code) {
                    case 200:
                        if (info_struct.serv_tags > 0) {
                            if (contact.capabilityList.containsKey(info_struct.aor_uri)) {
                                if (contact.capabilityList.get(info_struct.aor_uri) != 1) {
                                    isRcsclient = 1;
                                    flag = 1;
                                    contact.capabilityList.put(info_struct.aor_uri, 1);
                                } else {
                                    isRcsclient = 1;
                                }
                            } else {
                                isRcsclient = 2;
                            }
                        } else {
                            if (contact.capabilityList.containsKey(info_struct.aor_uri)) {
                                isRcsclient = 3;
                                if (contact.capabilityList.get(info_struct.aor_uri) != 3) {
                                    contact.capabilityList.put(info_struct.aor_uri, 3);
                                    flag = 1;
                                }
                            } else {
                                isRcsclient = 2;
                            }
                        }
                        break;
                    case 404:
                        if (contact.capabilityList.containsKey(info_struct.aor_uri)) {
                            if (contact.capabilityList.get(info_struct.aor_uri) != 0) {
                                contact.capabilityList.put(info_struct.aor_uri, 0);
                                isRcsclient = 0;
                                flag = 1;
                            } else {
                                isRcsclient = 0;
                            }
                        } else {
                            // A 404 for a URI not in capabilityList still reports 0 but leaves the
                            // map unchanged and flag at 0.
                            isRcsclient = 0;
                        }
                        break;
                    case 408:
                    case 480:
                        isRcsclient = 2;
                        break;
                    default:
                        Log.d("CallbackHandler", "Inside default");
                        isRcsclient = 2;
                        break;
                }
                contact.setIsRcsClientOfContact(info_struct.aor_uri, isRcsclient);
                // With store-and-forward enabled, a contact is marked offline only when the result
                // code is 2.
                if (ApiUtils.getStoreAndFwd()) {
                    if (isRcsclient == 2) {
                        contact.setOfflineRcsClientOfContact(info_struct.aor_uri, true);
                    } else {
                        contact.setOfflineRcsClientOfContact(info_struct.aor_uri, false);
                    }
                }
                // Boxed to Long so that remove(xactid) calls remove(Object) and matches the id by
                // value, rather than being treated as a list index.
                Long xactid = info_struct.xact_id;
                // Polling responses only update the contact, without showing the capability box
                if (GlobalData.pollingTransactionIdList.contains(xactid)) {
                    Log.d("CallbackHandler", "Do not Show Capability box");
                    // Polling responses are forwarded only when the stored capability value
                    // actually changed (flag 1). Unchanged results are silent.
                    if (contact.capabilityList.get(info_struct.aor_uri) != null && flag == 1) {
                        info_struct.isChangeInCapability = (byte) flag;
                        Message message = callBackHandler.obtainMessage();
                        if (message != null) {
                            message.what = 508;
                            message.arg1 = info_struct.serv_tags;
                            message.obj = info_struct;
                            message.arg2 = isRcsclient;
                            callBackHandler.sendMessage(message);
                        }
                    }
                    // A polling id is consumed by its first response. A later response with the
                    // same id takes the show-box branch.
                    GlobalData.pollingTransactionIdList.remove(xactid);
                    Log.d("CallbackHandler", "Response Code of RCS Client " + isRcsclient);
                } else {
                    // Non-polling responses are always forwarded, with isChangeInCapability
                    // carrying whether the stored value changed.
                    Log.d("CallbackHandler", "Show Capability box");
                    Message message = callBackHandler.obtainMessage();
                    if (message != null) {
                        info_struct.isChangeInCapability = (byte) flag;
                        message.what = 508;
                        message.arg1 = info_struct.serv_tags;
                        message.obj = info_struct;
                        message.arg2 = isRcsclient;
                        callBackHandler.sendMessage(message);
                    } else {
                        Log.i("CallbackHandler", "Message is NULL hence returning");
                    }
                }
                contact.setCapabilitiesOfContact(info_struct.serv_tags, info_struct.aor_uri);
            } else {
                {

                    // setCapabilitiesOfContact runs inside this log argument, so deleting or
                    // guarding the log line also drops the only capability store in presence mode.
                    Log.d("CallbackHandler", "setCapabilitiesOfContact ret value:::"
                            + contact.setCapabilitiesOfContact(info_struct.serv_tags, info_struct.aor_uri));

                    Message message = callBackHandler.obtainMessage();

                    if (message != null) {
                        // In presence mode every response is reported as a change, and arg2
                        // carries the rcs_client value from the event instead of a locally derived
                        // code.
                        info_struct.isChangeInCapability = 1;
                        message.what = 508;
                        message.arg1 = info_struct.serv_tags;
                        message.obj = info_struct;
                        message.arg2 = (int) info_struct.rcs_client;
                        callBackHandler.sendMessage(message);
                    } else {
                        Log.i("CallbackHandler", "Message is NULL hence returning");
                    }
                }

            }
        }

        @Override
        public void onCapabilityEventReceived(int ind_type, List<CapabilityResEventStruct> list_capabilities) {

            // A null or empty list sends nothing. Each entry is handled independently and may
            // queue up to three messages.
            if (list_capabilities != null && list_capabilities.size() > 0) {
                for (CapabilityResEventStruct struct : list_capabilities) {

                    // isRcsclient stays -1 for a URI not in capabilityList, unlike the response
                    // path, which uses 2. In this branch it is only ever -1, 1 or 3, so the
                    // offline flag below is always set to false.
                    int flag = 0;
                    byte isRcsclient = -1;
                    if (!GlobalData.getIsPresence()) {
                        if (struct.serv_tags > 0) {

                            if (contact.capabilityList.containsKey(struct.aor_uri)) {
                                if (contact.capabilityList.get(struct.aor_uri) != 1) {
                                    flag = 1;
                                    contact.capabilityList.put(struct.aor_uri, 1);
                                }
                                isRcsclient = 1;
                            }
                        } else {
                            if (contact.capabilityList.containsKey(struct.aor_uri)) {
                                isRcsclient = 3;
                                if (contact.capabilityList.get(struct.aor_uri) != 3) {
                                    contact.capabilityList.put(struct.aor_uri, 3);
                                    flag = 1;
                                }
                            }
                        }

                        contact.setCapabilitiesOfContact(struct.serv_tags, struct.aor_uri);
                        contact.setIsRcsClientOfContact(struct.aor_uri, isRcsclient);
                        // The overlay is notified whenever the URI equals dialingNumber, whether
                        // or not the capability changed.
                        if (dialingNumber != null) {
                            if (dialingNumber.equals(struct.aor_uri)) {
                                if (AppUtils.inCallOverlayHandler != null) {
                                    Message message = AppUtils.inCallOverlayHandler.obtainMessage();
                                    if (message != null) {
                                        message.what = REMOTE_CAPABILITIES;
                                        message.arg1 = struct.serv_tags;
                                        message.obj = struct.aor_uri;
                                        // sendMessageAtFrontOfQueue puts each message ahead of
                                        // everything pending, so for a list with entries A then B,
                                        // B's message is handled before A's.
                                        AppUtils.inCallOverlayHandler.sendMessageAtFrontOfQueue(message);
                                    }
                                }
                            }
                        }
                        if (ApiUtils.getStoreAndFwd()) {

                            if (isRcsclient == 2) {
                                contact.setOfflineRcsClientOfContact(struct.aor_uri, true);
                            } else {
                                contact.setOfflineRcsClientOfContact(struct.aor_uri, false);
                            }
                        }
                    } else {
                        Log.d("CallbackHandler", "URI::::" + struct.aor_uri + "Is RCS CLIENT ::::" + struct.rcs_client);
                        contact.setCapabilitiesOfContact(struct.serv_tags, struct.aor_uri);
                        isRcsclient = struct.rcs_client;
                        contact.setIsRcsClientOfContact(struct.aor_uri, isRcsclient);
                        flag = 1;
                    }
                    // In presence mode flag is always 1, so every entry is pushed to the in-call
                    // and contact-list handlers.
                    if (flag == 1) {
                        if (AppUtils.incallhandler != null) {
                            if (ApiUtils.getPresentCalls() > 0) {
                                // Requires at least one present call and a valid curSegCallIDIndex
                                // into ApiUtils.callinfo. Only the current call's remote URI is
                                // compared.
                                CallSession sess = call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
                                if (sess != null) {
                                    String incallURI = sess.getremoteUri();
                                    if (struct.aor_uri.equals(incallURI)) {
                                        Message message = AppUtils.incallhandler.obtainMessage();
                                        if (message != null) {
                                            // The in-call handler receives the ordinal of
                                            // eAppServiceState.REMOTE_CAPABILITIES as its what
                                            // code, not the constant 203 used for the overlay and
                                            // contact-list handlers. Reordering that enum changes
                                            // the code.
                                            message.what = eAppServiceState.REMOTE_CAPABILITIES.ordinal();
                                            message.arg1 = struct.serv_tags;
                                            message.obj = struct.aor_uri;
                                            AppUtils.incallhandler.sendMessageAtFrontOfQueue(message);
                                        }
                                    }
                                }
                            }
                        }
                        if (AppUtils.contactlisthandler != null) {
                            Message message = AppUtils.contactlisthandler.obtainMessage();
                            if (message != null) {
                                struct.isChangeInCapability = (byte) flag;
                                message.what = REMOTE_CAPABILITIES;
                                message.arg1 = struct.serv_tags;
                                message.arg2 = isRcsclient;
                                message.obj = struct;
                                AppUtils.contactlisthandler.sendMessageAtFrontOfQueue(message);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Every IM event uses what 504 and passes ind_type in arg1. obj's type depends on the
     * callback, so receivers must check arg1 before casting obj.
     */
    static ImgImListener mImListener = new ImgImListener() {
        @Override
        public void onSessionImConnectEventReceived(int ind_type, long sess_id, long transactionId) {
            Message message = callBackHandler.obtainMessage();
            if (message != null) {
                // Ids are wrapped in a fresh ImCBStruct because a Message carries only one object.
                ImCBStruct struct = new ImCBStruct();
                struct.sessionID = sess_id;
                struct.xactID = transactionId;
                message.what = 504;
                message.arg1 = ind_type;
                message.obj = struct;
                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }

        @Override
        public void onSessionImConfReleasseEventReceived(int ind_type, long sess_id, long transactionId, int resp_code) {
            Message message = callBackHandler.obtainMessage();
            if (message != null) {
                ImCBStruct struct = new ImCBStruct();
                struct.sessionID = sess_id;
                struct.xactID = transactionId;
                // Release adds the response code. When no Message is obtained the event is dropped
                // without a log line, as in the next two callbacks.
                struct.responseCode = resp_code;
                message.what = 504;
                message.arg1 = ind_type;
                message.obj = struct;
                callBackHandler.sendMessage(message);
            }
        }

        @Override
        public void onImDeliveryReportEventRecevied(int ind_type, ImReportStruct info_struct) {
            Message message = callBackHandler.obtainMessage();
            if (message != null) {
                message.what = 504;
                message.arg1 = ind_type;
                message.obj = info_struct;
                callBackHandler.sendMessage(message);
            }
        }

        @Override
        public void onSessionImReceivedEventReceived(int ind_type, ImReceivedStruct info_struct) {
            Log.d("CallbackHandler", "Inside onSessionReceivedImEvent :: ind_type:" + ind_type);
            Message message = callBackHandler.obtainMessage();
            if (message != null) {
                message.what = 504;
                message.arg1 = ind_type;
                message.obj = info_struct;
                callBackHandler.sendMessage(message);
            }
        }

        @Override
        public void onImConfStatusEventRecevied(int ind_type, ImConfStatusStruct info_struct) {

            Message message = callBackHandler.obtainMessage();

            if (message != null) {
                message.what = 504;
                message.arg1 = ind_type;
                message.obj = info_struct;

                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }

        @Override
        public void onImConfRecvEventRecevied(int ind_type, ImConfRecvMsgStruct info_struct) {

            Message message = callBackHandler.obtainMessage();

            if (message != null) {
                message.what = 504;
                message.arg1 = ind_type;
                message.obj = info_struct;

                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }

        @Override
        public void onImConfInvEventRecevied(int ind_type, ImConfInvStruct invite_struct) {

            Message message = callBackHandler.obtainMessage();

            if (message != null) {
                message.what = 504;
                message.arg1 = ind_type;
                message.obj = invite_struct;

                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }

        @Override
        public void onImSendReceivedEventRecevied(int ind_type, ImSendReceivedStatusStruct info_struct) {

            Message message = callBackHandler.obtainMessage();

            if (message != null) {
                message.what = 504;
                message.arg1 = ind_type;
                message.obj = info_struct;

                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }

        @Override
        public void onImSendResponseEventRecevied(int ind_type, ImSendResponseStruct info_struct) {
            Log.d("CallbackHandler", "info_struct.imType::::::" + info_struct.imType);
            Message message = callBackHandler.obtainMessage();
            if (message != null) {
                message.what = 504;
                message.arg1 = ind_type;
                message.obj = info_struct;
                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }

        @Override
        public void onImReceivedEventRecevied(int ind_type, ImReceivedStruct info_struct) {
            Message message = callBackHandler.obtainMessage();
            if (message != null) {
                message.what = 504;
                message.arg1 = ind_type;
                message.obj = info_struct;
                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }
    };


}
