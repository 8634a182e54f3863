/*
 * Turns asynchronous callback messages into calls on the first registered listener of each feature
 * singleton (call, capability, IM, file transfer, presence, messaging, image share, video share,
 * contacts, provisioning, account, system), and runs the login and sign-in flow. System
 * indications arrive as bundles, are decoded into an ImgSysIndStruct and passed to
 * systemEventProcess. That method is a state machine keyed on the shared phone state in
 * ImgPhoneContext: it moves the state on, reports to the first system listener, and can start
 * sign-in, domain deletion or a system restart. Login requests build the phoneContext and then
 * either create and register a domain profile, or compare domain, transport, app version and
 * profile against the existing context to choose between deregistering, logging in again and
 * deleting and recreating the account. State is shared through the phoneContext, mPublicUri and
 * mPassword fields, the static ApiUtils.activeAOR and the static GlobalData structures.
 */
package com.calmetix.imgtec.systemsdk.api;

import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ApiReturnType;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgDefaultClientMode;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgPhoneInstanceType;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgPhoneState;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.NetworkState;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.PhoneSystemState;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.StartMode;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.SystemOpMode;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.SystemReason;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.SystemState;
import com.calmetix.imgtec.systemsdk.api.account.AorOutParam;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.account.RegInfoStruct;
import com.calmetix.imgtec.systemsdk.api.call.CallSessionObject;
import com.calmetix.imgtec.systemsdk.api.call.CallStatsStruct;
import com.calmetix.imgtec.systemsdk.api.call.ImgCall;
import com.calmetix.imgtec.systemsdk.api.call.MsgWaitStruct;
import com.calmetix.imgtec.systemsdk.api.capability.CapabilityResEventStruct;
import com.calmetix.imgtec.systemsdk.api.capability.ImgCapability;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.ft.FtReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.ft.ImgFt;
import com.calmetix.imgtec.systemsdk.api.im.ImConfInvStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImConfRecvMsgStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImConfStatusStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReportStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSendReceivedStatusStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSendResponseStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImgIm;
import com.calmetix.imgtec.systemsdk.api.is.ImgIs;
import com.calmetix.imgtec.systemsdk.api.is.IsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.messaging.ImgMessage;
import com.calmetix.imgtec.systemsdk.api.messaging.MessageInfoStruct;
import com.calmetix.imgtec.systemsdk.api.messaging.MmsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.presence.ImgPresence;
import com.calmetix.imgtec.systemsdk.api.presence.PersonInfo;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceRuleStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceWatcherStruct;
import com.calmetix.imgtec.systemsdk.api.provisioning.ImgProvisioning;
import com.calmetix.imgtec.systemsdk.api.provisioning.ProvisionResponseStruct;
import com.calmetix.imgtec.systemsdk.api.provisioning.ServiceAgrementStruct;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.settings.ServerInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ServicesInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;
import com.calmetix.imgtec.systemsdk.api.videoshare.ImgVs;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareIndStruct;

import java.util.List;

import static com.calmetix.imgtec.systemsdk.api.ImgPhoneContext.getImgPhoneState;
import static com.calmetix.imgtec.systemsdk.api.ImgPhoneContext.setImgPhoneState;

/**
 * Every message runs on the Looper thread this Handler is bound to, so callbacks and login
 * requests are handled one at a time in the order they were posted. handleMessage and
 * systemEventProcess are also synchronized on the instance. A state set by one message is
 * therefore in place before the next queued indication is decoded.
 */
public class ApiCallbackHandler extends Handler {

    /**
     * Null means no login context exists. The first-login paths fill it. It is cleared on
     * registration failure, on shutdown indications and after a domain is deleted, so the next
     * login request takes the null branch. createDomainProfile, callSignin and
     * deleteDomainProfileStart dereference it directly, so they may only run while it is set.
     */
    ImgPhoneContext phoneContext = null;
    /**
     * Public identity from the latest login request, or read from ApiUtils by
     * autoConfigRequestLogin. deleteAccountAndRegisterApp reuses it when it rebuilds the context,
     * and registerServiceWithDomainProfile receives it as its uri.
     */
    String mPublicUri = null;
    /**
     * Password kept next to mPublicUri for the same rebuild paths. callSignin later sends it to
     * logIn through phoneContext.getPassword().
     */
    String mPassword = null;
    /**
     * Plain holder for one decoded system indication. handleMessage overwrites all three fields,
     * so the constructor defaults only describe an indication that has not yet been filled in.
     */
    private class ImgSysIndStruct {
        public ImgSysIndStruct(){

            sysState = ImgCommonInterface.SystemState.IMG_VOIP_SYS_NEED_STARTUPINFO;
            reasonCode = ImgCommonInterface.SystemReason.IMG_VOIP_SYS_SUCCESS;
            opMode = ImgCommonInterface.SystemOpMode.IMG_VOIP_SYS_OPMODE_NORMAL;
        }
        public ImgCommonInterface.SystemState sysState;
        public ImgCommonInterface.SystemReason reasonCode;
        public ImgCommonInterface.SystemOpMode opMode;

    }
    /**
     * The indication kinds systemEventProcess switches on. handleMessage only produces the first
     * two: IND 0 maps to HS_MSM_SYS_IND and any other value to HS_MSM_STATE_IND. Every state
     * branch ignores the remaining kinds.
     */
    private enum ImgSystemInd {
        HS_MSM_SYS_IND,
        HS_MSM_STATE_IND,
        HS_MSM_ERR_IND,
        HS_MSM_INFO_IND,
        HS_MSM_REGISTRATION_IND,
        HS_MSM_NETWORK_IND,
        HS_MSM_CAP_MOD_IND,
        HS_MSM_PROV_IND,
        HS_MSM_EUCR_IND,
        HS_MSM_SUPPSERVS_IND,
        HS_MSM_AUTO_REGAPP_IND
    };
    private static final String TAG = "ApiCallbackHandler";
    /**
     * Takes no arguments and writes the same fixed defaults into the static GlobalData account and
     * server structures on each call. DEF_ADDR and DEF_PORT are assigned first because the SIP
     * proxy, IMPS, presence and XCAP fields below copy them. Moving those two lines lower would
     * make the copies take the previous values.
     */
    public static void setConfigurationBasedOnAccountType(){


            // The domain name is set to the same address literal that DEF_ADDR receives on the
            // next line.
            GlobalData.accountSettingParam.domainName = "203.0.113.10";
              GlobalData.DEF_ADDR = "203.0.113.10";
             GlobalData.DEF_PORT  = 6060;

            // SIP proxy, STUN and TURN all point at DEF_ADDR. Only the SIP proxy uses DEF_PORT;
            // STUN and TURN get their own fixed ports.
            GlobalData.accountSettingParam.sipProxy = GlobalData.DEF_ADDR;
            GlobalData.accountSettingParam.sipProxyPort = GlobalData.DEF_PORT;
            GlobalData.accountSettingParam.stun = GlobalData.DEF_ADDR;
            GlobalData.accountSettingParam.stunPort = 3489;
            GlobalData.accountSettingParam.turnProxy = GlobalData.DEF_ADDR;
            GlobalData.accountSettingParam.turnProxyPort = 3478;
            // TURN protocol mode 1 and the TURN credentials are stored as given. NAT handling is
            // switched on while ICE stays off.
            GlobalData.accountSettingParam.turnProtocolMode = 1;
            GlobalData.accountSettingParam.turnUserName = "TURN_USERNAME";
            GlobalData.accountSettingParam.turnPassword = "TURN_PASSWORD";
            GlobalData.accountSettingParam.enableNat = 1;
            GlobalData.accountSettingParam.enableIce = 0;
            // SIP ALG detection is disabled: option, port and NAT-traversal option are zero, and
            // the detection server is left blank to match.
            GlobalData.accountSettingParam.sipAlgDetectOption = 0;
            GlobalData.accountSettingParam.sipAlgDetectPort = 0;
            GlobalData.accountSettingParam.sipAlgDetectServer = "";
            GlobalData.accountSettingParam.sipNatTraversalOption =0;
            // The IMPS endpoint reuses the default address and port, with its secure flag set to
            // 0.
            GlobalData.accountSettingParam.impsserver = GlobalData.DEF_ADDR;
            GlobalData.accountSettingParam.impsport = GlobalData.DEF_PORT;
            GlobalData.accountSettingParam.impssecure = 0;

        // Presence and XCAP resource-list endpoints share the default address and port.
        GlobalData.serverSettingParam.presServerIpAddress = GlobalData.DEF_ADDR;
        GlobalData.serverSettingParam.presServerPort = GlobalData.DEF_PORT;
        GlobalData.serverSettingParam.xcapResIpAddess = GlobalData.DEF_ADDR;
        GlobalData.serverSettingParam.xcapResPort = GlobalData.DEF_PORT;

            // Unlike the other endpoints, the RLS server is given a host name rather than
            // DEF_ADDR, but it keeps DEF_PORT.
            GlobalData.serverSettingParam.RlsIpAddess  =   "rls.example";
            GlobalData.serverSettingParam.RlsPort = GlobalData.DEF_PORT;
            // Both XCAP document paths contain one %s slot for the per-user part of the path, and
            // both start with the xcapRoot set below.
            GlobalData.serverSettingParam.xcapPresUri = "/xcap-root/pres-rules/users/%s/pres-rules.xml";
            GlobalData.serverSettingParam.xcapResUri = "/xcap-root/resource-lists/users/%s/resource-list.xml";
            // Both XCAP security flags are 0, so the XCAP auth URI and password are left null.
            GlobalData.serverSettingParam.enablePresenceRuleSecurity = 0;
            GlobalData.serverSettingParam.enableResourceSecurity = 0;
            GlobalData.serverSettingParam.xcapAuthUri = null;
            GlobalData.serverSettingParam.xcapAuthPassword = null;
            GlobalData.accountSettingParam.xcapRoot =  "/xcap-root";

    }
    /**
     * Posts the new phone system state to ApiUtils.mHandler rather than acting on it directly, so
     * handlePhoneSystemState runs on that handler's thread. The state travels as its ordinal in
     * arg1 and is decoded with PhoneSystemState.values()[arg1]. Encoding and decoding use the same
     * enum, so they stay in step.
     */
    public static void handlePhoneSystemListener(PhoneSystemState state)
    {
        Message msg = ApiUtils.mHandler.obtainMessage();
        Log.d(TAG , "handlePhoneSystemListener");
        // obtainMessage takes a Message from the global pool. If none is returned, the state
        // change is dropped and only logged.
        if(msg != null)
        {
            msg.what = ApiUtils.PHONE_SYSTEM_CALL_BACK;
            msg.arg1 = state.ordinal();
            Log.i(TAG , "Message :: "+msg.arg1);
            ApiUtils.mHandler.sendMessage(msg);
        }
        else
        {
            Log.i(TAG , "Message is NULL hence returning");
        }
    }

    /**
     * Decodes the ordinal posted by handlePhoneSystemListener. An index outside the enum range
     * throws ArrayIndexOutOfBoundsException. Only the two airplane-mode states do anything: ON
     * stores 1 and OFF stores 0 in GlobalData; every other state is ignored. It returns 0 in every
     * case, and handleMessage discards the result.
     */
    static int handlePhoneSystemState(int state) {

        Log.d(TAG, "handlePhoneSystemState State -- "+state);
        PhoneSystemState phoneState[] = PhoneSystemState.values();
        Log.d(TAG, " State -- "+phoneState[state]);

        switch(phoneState[state])
        {
            case IMG_VOIP_PHONE_AIR_PLANE_MODE_OFF:
            {
                GlobalData.setAirPlaneMode(0);
            }
            break;
            case IMG_VOIP_PHONE_AIR_PLANE_MODE_ON:
            {
                GlobalData.setAirPlaneMode(1);
            }
            break;


        }
        return 0;
    }

    /**
     * Routes each message by msg.what. For feature callbacks only the listener at index 0 is
     * notified, and only when the list is not empty, so with no listener the event is dropped. The
     * payload is cast from msg.obj or read from the bundle according to the key layout of each
     * case. A payload of the wrong runtime type makes the cast throw ClassCastException on the
     * handler thread.
     */
    @Override
    public synchronized void handleMessage(Message msg) {
        super.handleMessage(msg);



        switch(msg.what)
        {
            // The native system indication comes as four ints in the bundle. A missing key reads
            // as 0 because Bundle.getInt defaults to 0.
            case ApiUtils.SYS_CALL_BACK:

                int ind = msg.getData().getInt("IND");       //IND - 0, specifies ImgSystemInd
                int state = msg.getData().getInt("STATE");
                Log.d(TAG, "Inside SYS_CALL_BACK; state:"+state);
                int opMode = msg.getData().getInt("OPMODE");
                int rCode = msg.getData().getInt("RCODE");

                SystemState enumState[] = SystemState.values();
                SystemState mState = SystemState.IMG_VOIP_SYS_NEED_STARTUPINFO;

                // The native state number is mapped case by case rather than by ordinal, because
                // the native range starts at -1. For example, 7 becomes IMG_VOIP_SYS_SIGNED_IN.
                // Any number outside -1 to 9 keeps the default IMG_VOIP_SYS_NEED_STARTUPINFO.
                switch( state ) {
                    case -1:
                        mState = SystemState.IMG_VOIP_SYS_NEED_STARTUPINFO;
                        break;
                    case 0:
                        mState = SystemState.IMG_VOIP_SYS_DOWN;
                        break;
                    case 1:
                        mState = SystemState.IMG_VOIP_SYS_STARTING;
                        break;
                    case 2:
                        mState = SystemState.IMG_VOIP_SYS_NORMAL;
                        break;
                    case 3:
                        mState = SystemState.IMG_VOIP_SYS_IN_CONFIG_MODE;
                        break;
                    case 4:
                        mState = SystemState.IMG_VOIP_SYS_IN_LOOPBACK_MODE;
                        break;
                    case 5:
                        mState = SystemState.IMG_VOIP_SYS_START_FAIL;
                        break;
                    case 6:
                        mState = SystemState.IMG_VOIP_SYS_SIGN_IN_PROGRESS;
                        break;
                    case 7:
                        mState = SystemState.IMG_VOIP_SYS_SIGNED_IN;
                        break;
                    case 8:
                        mState = SystemState.IMG_VOIP_SYS_SIGN_OUT_IN_PROGRESS;
                        break;
                    case 9:
                        mState = SystemState.IMG_VOIP_SYS_SHUTTING_DOWN;
                        break;
                }

                // The reason code is used directly as a SystemReason ordinal. A negative value
                // keeps IMG_VOIP_SYS_SUCCESS, so -1 reports success. A value at or above the enum
                // size would throw ArrayIndexOutOfBoundsException.
                SystemReason enumRCode[] = SystemReason.values();
                SystemReason reason = SystemReason.IMG_VOIP_SYS_SUCCESS;
                if(rCode >= 0) {
                    reason = enumRCode[rCode];
                }

                ImgSysIndStruct sysIndStruct = new ImgSysIndStruct();
                sysIndStruct.sysState = mState;
                sysIndStruct.reasonCode = reason;
                // Only 1 selects normal mode. Any other value, including a missing key read as 0,
                // selects diagnostic mode.
                if(opMode == 1) {
                    sysIndStruct.opMode = SystemOpMode.IMG_VOIP_SYS_OPMODE_NORMAL;
                }
                else {
                    sysIndStruct.opMode = SystemOpMode.IMG_VOIP_SYS_OPMODE_DIAGNOSTIC;
                }

                // IND 0 is treated as a system indication and every other IND as a state
                // indication. This matters because several phone states react to only one of the
                // two; IMG_PHONE_AOR_REGISTRED, for example, acts only on HS_MSM_STATE_IND.
                if(ind == 0) {
                    systemEventProcess(ImgSystemInd.HS_MSM_SYS_IND, sysIndStruct);
                }
                else {
                    systemEventProcess(ImgSystemInd.HS_MSM_STATE_IND, sysIndStruct);
                }

                break;

            // arg1 chooses the payload type: 0 means msg.obj is a CallSessionObject for a call
            // state change, and any other value means it is a MsgWaitStruct for a message-waiting
            // indication.
            case ApiUtils.CALL_CALL_BACK:

                Log.d(TAG, "Inside CALL_CALL_BACK");

                if(msg.arg1 == 0) {  //session status change event, session object/Callback)
                    CallSessionObject sessionObject = (CallSessionObject) msg.obj;
                    if(!ImgCall.getInstance().getCallListeners().isEmpty())
                        ImgCall.getInstance().getCallListeners().get(0).onCallStateChanged(sessionObject);
                }
                else {
                    MsgWaitStruct mwiIndicationStruct = (MsgWaitStruct) msg.obj;
                    if(!ImgCall.getInstance().getCallListeners().isEmpty())
                        ImgCall.getInstance().getCallListeners().get(0).onMsgWaitIndication(mwiIndicationStruct);
                }

                break;

            // The payload type is chosen with instanceof. Anything that is not a
            // CapabilityResEventStruct, a null obj included, is cast to a raw List and passed as a
            // capability event; a null obj reaches the listener as null. arg1 goes to the listener
            // unchanged.
            case ApiUtils.CAPABILITY_CALL_BACK:
                Log.d(TAG, "Inside CAPABILITY_CALL_BACK");
                final int capsArg = msg.arg1;

                if(msg.obj instanceof CapabilityResEventStruct) {

                    CapabilityResEventStruct capbResponse = (CapabilityResEventStruct) msg.obj;
                    if(!ImgCapability.getInstance().getCapabilityListeners().isEmpty())
                        ImgCapability.getInstance().getCapabilityListeners().get(0).onGetCapabilityResponseEventReceived(capsArg, capbResponse);
                }
                else {
                    List capabilityEvent = (List) msg.obj;
                    if(!ImgCapability.getInstance().getCapabilityListeners().isEmpty())
                        ImgCapability.getInstance().getCapabilityListeners().get(0).onCapabilityEventReceived(capsArg, capabilityEvent);
                }



                break;

            case ApiUtils.IM_CALL_BACK:

                Log.d(TAG, "Inside IM_CALL_BACK");
                handleIMStateChange(msg);
                break;

            case ApiUtils.FT_CALL_BACK:

                Log.d(TAG, "Inside FT_CALL_BACK");
                handleFtStateChange(msg);
                break;

            // When presence is off the method returns before dispatching. This has the same effect
            // as break because nothing follows the switch.
            case ApiUtils.PRESENCE_CALL_BACK:

                Log.d(TAG, "Inside PRESENCE_CALL_BACK");
                if( !GlobalData.getIsPresence()){
                    return;
                }
                handlePresenceStateChange(msg);
                break;

            case ApiUtils.MESSAGE_CALLBACK:

                Log.d(TAG, "Inside MESSAGE_CALLBACK");
                // The payload is cast before the listener check, so a wrong payload type throws
                // even when nobody is listening.
                MessageInfoStruct messageInfo = (MessageInfoStruct) msg.obj;
                if(!ImgMessage.getInstance().getMsgListeners().isEmpty())
                    ImgMessage.getInstance().getMsgListeners().get(0).onMessageEventReceived(messageInfo);
                break;

            case ApiUtils.IS_CALL_BACK:

                Log.d(TAG, "Inside IS_CALL_BACK");
                handleIsStateChange(msg);
                break;

            // The empty check is made here because handleMMSEvent calls get(0) without checking
            // the list itself.
            case ApiUtils.MMS_CALL_BACK:

                Log.d(TAG, "Inside MMS_CALL_BACK");
                if(!ImgMessage.getInstance().getMsgListeners().isEmpty()) {
                    handleMMSEvent(msg);
                }
                break;

            case ApiUtils.VIDEOSHARE_CALL_BACK:

                Log.i(TAG, "Inside VIDEOSHARE_CALL_BACK");
                handleVsStateChange(msg);
                break;

            // Posted by handlePhoneSystemListener, with the PhoneSystemState ordinal in arg1.
            case ApiUtils.PHONE_SYSTEM_CALL_BACK:
                handlePhoneSystemState(msg.arg1);
                break;

            // Network indications carry APPID, NWINDTYPE and TARGETIP in the bundle. Codes 0 to 4
            // map to the listed states. Any other code, including a negative one or a missing key
            // read as 0... read as 0 maps to HS_VOIP_NWK_DOWN_IND, while every code other than 0
            // to 4 maps to HS_VOIP_NWK_CONNECTED. For example, 7 reports CONNECTED.
            case ApiUtils.NW_CALL_BACK:

                Log.d(TAG, "Inside NW_CALL_BACK");
                long nwAppId = msg.getData().getLong("APPID");
                int nwIndType = msg.getData().getInt("NWINDTYPE");
                String targetIpAddr = msg.getData().getString("TARGETIP");

                NetworkState enumNwState = NetworkState.HS_VOIP_NWK_DOWN_IND;
                switch(nwIndType) {

                    case 0:
                        enumNwState = NetworkState.HS_VOIP_NWK_DOWN_IND;
                        break;
                    case 1:
                        enumNwState = NetworkState.HS_VOIP_NWK_HOFF_IND;
                        break;
                    case 2:
                        enumNwState = NetworkState.HS_VOIP_NWK_HOFF_COMPLETE_IND;
                        break;
                    case 3:
                        enumNwState = NetworkState.HS_VOIP_NWK_OTHER_IF_DOWN_IND;
                        break;
                    case 4:
                        enumNwState = NetworkState.HS_VOIP_NWK_IF_INUTILE;
                        break;
                    default:
                        enumNwState = NetworkState.HS_VOIP_NWK_CONNECTED;
                }

                // The system listener collection is read with elementAt, and only its first
                // element receives the network change.
                if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                    ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onNetworkStateChanged(nwAppId, enumNwState, targetIpAddr);
                break;

            // The transaction id comes from the TXID bundle key. The payload type chooses between
            // a provisioning response and a user message (service agreement). Any other payload
            // type is dropped without notice.
            case ApiUtils.PROVISIONING_CALL_BACK:
                Log.d(TAG, "Inside PROVISIONING_CALL_BACK");
                final long trsnxId = msg.getData().getLong("TXID");

                if(msg.obj instanceof ProvisionResponseStruct) {
                    ProvisionResponseStruct provisionMessage = (ProvisionResponseStruct) msg.obj;
                    if(!ImgProvisioning.getInstance().getProvisioningListeners().isEmpty())
                        ImgProvisioning.getInstance().getProvisioningListeners().get(0).onProvisioningResponseEventReceived(trsnxId, provisionMessage);
                }
                else if(msg.obj instanceof ServiceAgrementStruct) {

                    ServiceAgrementStruct serviceMessage = (ServiceAgrementStruct) msg.obj;
                    if(!ImgProvisioning.getInstance().getProvisioningListeners().isEmpty())
                        ImgProvisioning.getInstance().getProvisioningListeners().get(0).onProvisioningUserMessageEventReceived(trsnxId, serviceMessage);
                }
                break;

            // Like PRESENCE_CALL_BACK, this is gated on presence being enabled. arg2 carries the
            // entry count passed to onContactsChanged.
            case ApiUtils.GLM_CALL_BACK:
                Log.d(TAG, "Inside GLM_CALL_BACK");
                if(!GlobalData.getIsPresence())
                {
                    return;
                }
                final int numOfEntries = msg.arg2;
                if(!ImgContacts.getInstance().getListeners().isEmpty())
                    ImgContacts.getInstance().getListeners().get(0).onContactsChanged(numOfEntries);
                break;
            // Unlike GLM_CALL_BACK, this case is not gated on presence. msg.obj must hold a Long:
            // the cast unboxes it, so a null obj throws NullPointerException. arg1 is the event
            // type and arg2 the count.
            case ApiUtils.GLM_EVENT_CALL_BACK:
                Log.d(TAG, "Inside GLM_EVENT_CALL_BACK");
                final int count = msg.arg2;
                final Long id = (long)msg.obj;
                if(!ImgContacts.getInstance().getListeners().isEmpty())
                    ImgContacts.getInstance().getListeners().get(0).onContactsEventReceived(msg.arg1, id, count);
                break;

            // Handled through a literal what value instead of an ApiUtils constant. msg.obj must
            // be a CallStatsStruct.
            case 519:   // CALL_STATS_CALL_BACK
                Log.d(TAG, "Inside CALL_STATS_CALL_BACK");
                CallStatsStruct callStatsStruct = (CallStatsStruct) msg.obj;
                if(!ImgCall.getInstance().getCallListeners().isEmpty())
                    ImgCall.getInstance().getCallListeners().get(0).onCallStatsIndication(callStatsStruct);
                break;

            // The missed session is released through releaseCallInternal for the active AOR, using
            // the fixed flag arguments shown. This happens before the listener check, so the
            // session is released even when no call listener is registered.
            case 520:   // MISSED_CALL_CALL_BACK
                Log.d(TAG, "Inside MISSED_CALL_CALL_BACK");
                CallSessionObject sessionObject = (CallSessionObject) msg.obj;
                ImgCall.getInstance().releaseCallInternal(ApiUtils.activeAOR, sessionObject.sessionId, false, 0, 0x00001000);
                if(!ImgCall.getInstance().getCallListeners().isEmpty())
                    ImgCall.getInstance().getCallListeners().get(0).onMissedCallReceived(sessionObject);
                break;

            // The payload type chooses the event. A RegInfoStruct reports an account state change.
            // An IdentityInfoStruct reports a local capability change, with APPID and CAPB read
            // from the bundle. Any other type is ignored.
            case ApiUtils.REG_CALL_BACK:

                Log.d(TAG, "Inside REG_CALL_BACK");
                if(msg.obj instanceof RegInfoStruct) {

                    RegInfoStruct regInfo = (RegInfoStruct) msg.obj;
                    if(!ImgAccount.getInstance().getAccountListeners().isEmpty())
                        ImgAccount.getInstance().getAccountListeners().get(0).onAccountStateChanged(regInfo);
                }
                else if(msg.obj instanceof IdentityInfoStruct) {
                    long appId = msg.getData().getLong("APPID");
                    int capbMask = msg.getData().getInt("CAPB");
                    IdentityInfoStruct identityInfoStruct = (IdentityInfoStruct) msg.obj;
                    if(!ImgAccount.getInstance().getAccountListeners().isEmpty())
                        ImgAccount.getInstance().getAccountListeners().get(0).onLocalCapabilityChanged(appId, identityInfoStruct, capbMask);
                }
                break;
            // The literal codes 1000 to 1003 carry account requests rather than native callbacks.
            // Handling them here runs the login and logout flows on the same thread as the
            // indications those flows later depend on.
            case 1003:  // AUTO_CONFIG_LOGIN_REQUEST
                Log.d(TAG, "Before Calling the autoConfigRequestLogin");
                autoConfigRequestLogin();
                break;
            case 1000:  // APP_LOGIN_REQUEST
                Log.d(TAG, "Before Calling the processAppLoginRequest");
                processAppLoginRequest(msg);
                break;
            case 1001:  // APP_LOG_OUT_REQUEST
                processAppLogOutRequest();
                break;
            case 1002:  // APP_START_SYSTEM_REQUEST
                processAppStartSystemRequest();
                break;
        }
    }

    /**
     * Same flow as processAppLoginRequest, except that the public identity and password come from
     * ApiUtils stored settings instead of the message bundle. On the null-context path it
     * registers the service straight away, with no createDomainProfile step and no app-version
     * check.
     */
    private void autoConfigRequestLogin(){

        Log.d(TAG,"Inside autoConfigRequestLogin..");

        mPublicUri = ApiUtils.getPublicProfile(ImgPhone.getSystemContext());
        mPassword = ApiUtils.getPassword(ImgPhone.getSystemContext());

        // No context yet: build one from stored domain and profiles. The state is set to
        // IMG_PHONE_AOR_REGISTRED before registering, so that a later HS_MSM_STATE_IND with
        // IMG_VOIP_SYS_NORMAL finds that state and starts callSignin.
        if (phoneContext == null) {

            Log.d(TAG, "phonecontext null case");
            String currentDomain = ApiUtils.getCurrentDomain(ImgPhone.getSystemContext());
            String myProfile = ApiUtils.getPrivatePofile(ImgPhone.getSystemContext());
            phoneContext = new ImgPhoneContext(myProfile, mPublicUri, mPassword, currentDomain);

            setImgPhoneState(ImgPhoneState.IMG_PHONE_AOR_REGISTRED);

            // If registration fails, the context and app id are reset so the next request starts
            // fresh. The listener receives IMG_PHONE_FAILED with IMG_VOIP_SYS_INVALID_ARGS.
            if (!registerServiceWithDomainProfile(mPublicUri)) {

                phoneContext = null;
                ImgAccount.getInstance().resetAppId();
                setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                if (!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                    ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                            ImgCommonInterface.SystemReason.IMG_VOIP_SYS_INVALID_ARGS);
            }
        } else {

            //If new user name is entered in Login or
            //If user name is not changed
            //If the protocol is changed
            //If there is any change in App version

            setImgPhoneState(ImgPhoneState.IMG_PHONE_AOR_CHANGED);
            // A context already exists, so the state is IMG_PHONE_AOR_CHANGED from here on unless
            // a branch below overwrites it. In that state, a later HS_MSM_SYS_IND with
            // IMG_VOIP_SYS_NORMAL and SUCCESS or RECEIVED_IP deletes the domain and registers
            // again through deleteAccountAndRegisterApp(true).
            String currentDomain = ApiUtils.getCurrentDomain(ImgPhone.getSystemContext());
            String myProfile = ApiUtils.getPrivatePofile(ImgPhone.getSystemContext());

            // The current domain is compared with the one stored in the context. A different
            // domain skips to the deregister-only branch at the end.
            if(currentDomain.equals(phoneContext.getDomain()))
            {
                //If there is no change in domain then check that any change in the protocol and change in app version if Yes,then deregister the service
                if(ApiUtils.getChangeInTransportProtocol(ImgPhone.getSystemContext()) || ApiUtils.isChangeInAppVersion(ImgPhone.getSystemContext())){

                    // After a successful deregister, all three change flags are cleared, so the
                    // next login does not see the same change again. The state stays
                    // IMG_PHONE_AOR_CHANGED, and the re-registration waits for the following
                    // system indication.
                    if(ImgAccount.getInstance().deRegisterService() == ApiReturnType.IMG_API_SUCCESS)
                    {
                        ApiUtils.setChangeInTransportProtocol(ImgPhone.getSystemContext(),false);
                        ApiUtils.setChangeInDomainParams(ImgPhone.getSystemContext(),false);
                        ApiUtils.setChangeInAppVersion(ImgPhone.getSystemContext(),false);

                    }
                    else
                    {
                        setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                        if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                            ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                    ImgCommonInterface.SystemReason.IMG_VOIP_SYS_INTERNAL_ERROR);
                    }
                }
                else
                {
                    // Pending domain parameter changes are pushed to the settings layer before any
                    // login, and the flag is cleared. The result of updateDomainParams is not
                    // checked.
                    if(ApiUtils.getChangeInDomainParams(ImgPhone.getSystemContext())){

                        updateDomainParams();
                        ApiUtils.setChangeInDomainParams(ImgPhone.getSystemContext(),false);

                    }

                    String publicProfile = ApiUtils.getPublicProfile(ImgPhone.getSystemContext());
                    // Same public profile: the existing AOR is reused. The state goes back to
                    // IMG_PHONE_AOR_REGISTRED, the auth name is updated if the private profile
                    // changed, and logIn is called with activeAOR.uri from the earlier
                    // registration.
                    if(publicProfile.equals(phoneContext.getProfile())) {

                        setImgPhoneState(ImgPhoneState.IMG_PHONE_AOR_REGISTRED);
                        if(!myProfile.equals(phoneContext.getAuthName())) {
                            phoneContext.setAuthName(myProfile);

                            // If the settings layer rejects the new auth name, the flow reports
                            // IMG_VOIP_SYS_INVALID_ARGS and returns before logIn.
                            if(ImgSettings.retrunSettingsInstance().setAuthName(myProfile, publicProfile) != ApiReturnType.IMG_API_SUCCESS) {
                                setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                    ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                    		SystemReason.IMG_VOIP_SYS_INVALID_ARGS);
                                return;
                            }
                        }
                        String pass = ApiUtils.getPassword(ImgPhone.getSystemContext());
                        if(ImgAccount.getInstance().logIn(ApiUtils.activeAOR.uri, publicProfile, pass) != ApiReturnType.IMG_API_SUCCESS) {
                            setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                            if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                		SystemReason.IMG_VOIP_SYS_INVALID_ARGS);
                        }
                    }
                    else
                    {
                        // A different public profile means the old account and its profile are
                        // deleted. The context is then rebuilt from the values read at the top of
                        // this method, a new domain profile is created, and the account is added
                        // with addAccountToDomain instead of registerService before logging in.
                        if(ImgAccount.getInstance().deleteAccount(phoneContext.getProfile(), phoneContext.getProfile()) == ApiReturnType.IMG_API_SUCCESS) {
                            ImgSettings.retrunSettingsInstance().deleteProfile(currentDomain, phoneContext.getProfile());
                            phoneContext = null;
                            ImgAccount.getInstance().resetAppId();

                            phoneContext = new ImgPhoneContext(myProfile, mPublicUri, mPassword, currentDomain);

                            if(createDomainProfile()) {

                                if(addAccountToDomain()) {
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_AOR_REGISTRED);
                                    String pass = ApiUtils.getPassword(ImgPhone.getSystemContext());

                                    // logIn uses the AOR that addAccountToDomain has just stored
                                    // in ApiUtils.activeAOR, so the two calls must keep this
                                    // order.
                                    if(ImgAccount.getInstance().logIn(ApiUtils.activeAOR.uri, publicProfile, pass) != ApiReturnType.IMG_API_SUCCESS) {
                                        setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                        if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                            ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                            		SystemReason.IMG_VOIP_SYS_INTERNAL_ERROR);
                                    }
                                } else {

                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                        		SystemReason.IMG_VOIP_SYS_INVALID_ARGS);
                                }
                            } else {

                                // If domain profile creation fails, the context and app id are
                                // reset as on the first-login failure path.
                                phoneContext = null;
                                ImgAccount.getInstance().resetAppId();
                                setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                    ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                    		SystemReason.IMG_VOIP_SYS_INVALID_ARGS);
                            }
                        } else {
                            // If deleting the old account fails, the old context is kept and
                            // IMG_VOIP_SYS_INTERNAL_ERROR is reported.
                            setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                            if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                		SystemReason.IMG_VOIP_SYS_INTERNAL_ERROR);
                        }
                    }
                }
            }
            else
            {
                //If The Domain name is changed then deregister the service
                if(ImgAccount.getInstance().deRegisterService() != ApiReturnType.IMG_API_SUCCESS)
                {
                    // The domain changed and deregister failed: report an internal error. On
                    // success nothing else happens here; the state stays IMG_PHONE_AOR_CHANGED for
                    // the next system indication.
                    setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                ImgCommonInterface.SystemReason.IMG_VOIP_SYS_INTERNAL_ERROR);
                }
            }

        }
    }

    /**
     * Changes no state. It only tells the first system listener the current phone state, with
     * reason IMG_VOIP_SYS_START_DUPLICATE.
     */
    private void processAppStartSystemRequest() {
        Log.d(TAG, "Inside processAppStartSystemRequest(called when got the duplicate request for systemStart from MSM)"+ImgPhoneContext.getImgPhoneState());
        if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
            ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
            		SystemReason.IMG_VOIP_SYS_START_DUPLICATE);
    }

    /**
     * Does nothing without a context. Otherwise it signs out, passing the context profile as both
     * identity arguments. The result is not checked; the state changes come later from sign-out
     * indications handled in systemEventProcess.
     */
    private void processAppLogOutRequest() {

        if(phoneContext == null)
            return;

        if(ImgAccount.getInstance() != null)
        {
            ImgAccount.getInstance().siginOut(phoneContext.getProfile(), phoneContext.getProfile());
        }
    }

    /**
     * Adds an account for the context identity and stores the returned AOR as the active one. It
     * returns false when there is no context, when the client mode matches none of the four
     * branches, or when the add reports a nonzero ret.
     */
    private boolean addAccountToDomain() {

        if(phoneContext == null)
            return false;

        AorOutParam out = null;
        String currentProfile = phoneContext.getProfile();
        String privatePofile = phoneContext.getProfile();
        String currentDomain = phoneContext.getDomain();
        // The stored client mode is compared with ImgDefaultClientMode ordinals and mapped to the
        // numeric phone type in the comment below. For example, a mode equal to
        // RCSCLIENT.ordinal() adds the account with type 255, and VVOIP and VOIP both use 1.
        int mode = ApiUtils.getDefaultClientMode(ImgPhone.getSystemContext());
        // phone types: 1 VVoIP, 7 RCS SMS client, 5 Flow client, 255 RCS client
        if(mode == ImgDefaultClientMode.VVOIP.ordinal() || mode == ImgDefaultClientMode.VOIP.ordinal())
            out = ImgAccount.getInstance().addAccount(1, privatePofile, currentProfile, currentDomain, 0 );
        else if(mode ==ImgDefaultClientMode.RCSSMSCLIENT.ordinal())
            out = ImgAccount.getInstance().addAccount(7, privatePofile, currentProfile, currentDomain, 0 );
        else if(mode == ImgDefaultClientMode.FLOWCLIENT.ordinal())
            out = ImgAccount.getInstance().addAccount(5, privatePofile, currentProfile, currentDomain, 0);
        else if(mode == ImgDefaultClientMode.RCSCLIENT.ordinal())
            out = ImgAccount.getInstance().addAccount(255, privatePofile, currentProfile, currentDomain, 0);

        // out stays null when no mode matched, and then the method falls through to return false.
        if(out != null)
        {
            {
                if(out.ret != 0)
                {
                    Log.d(TAG, "Add account failed");
                    return false;
                }
                else
                {
                    // ApiUtils.activeAOR is static and shared: later logIn and release calls read
                    // this uri. GlobalData is given the same value as the current account.
                    ApiUtils.activeAOR.uri = out.aor;
                    Log.d(TAG, "Add account out.aor:::::::::::::"+out.aor);
                    Log.d(TAG, "Add account activeUri:::::::::::::"+ApiUtils.activeAOR.uri);
                    String displayName = ApiUtils.getProfileDisplayName(ImgPhone.getSystemContext());
                    // A null or empty display name falls back to the profile string.
                    if(displayName != null &&  displayName.length()> 0 )
                        ApiUtils.activeAOR.displayname = displayName;
                    else
                        ApiUtils.activeAOR.displayname = currentProfile;

                    GlobalData.setCurrentActiveAccount(ApiUtils.activeAOR.uri);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handles a login request whose bundle carries USER_NAME and PASS_WORD; either one is null if
     * its key is missing. Apart from this source of credentials and the app-version check on the
     * null-context path, the branches mirror autoConfigRequestLogin.
     */
    private void processAppLoginRequest(Message msg) {

        mPublicUri = msg.getData().getString("USER_NAME");
        mPassword = msg.getData().getString("PASS_WORD");
        if (phoneContext == null) {

            Log.d(TAG,"PhoneContext is nulll");
            String currentDomain = ApiUtils.getCurrentDomain(ImgPhone.getSystemContext());
            String myProfile = ApiUtils.getPrivatePofile(ImgPhone.getSystemContext());
            // Check if app has been updated or not
            if(ApiUtils.isChangeInAppVersion(ImgPhone.getSystemContext())) {
                Log.d(TAG,"Application is Updated");
                // if the domain exists in db, delete it and register again
                if(ImgSettings.retrunSettingsInstance().isDomainAvailable(currentDomain)) {
                    Log.d(TAG,"Removing Domain:"+currentDomain);
                    deleteAccountAndRegisterApp(false);
                    return;
                }
            }
            // A fresh context is built from stored domain and private profile plus the credentials
            // in the message. It must be set before createDomainProfile, which reads it.
            phoneContext = new ImgPhoneContext(myProfile, mPublicUri, mPassword, currentDomain);

            if(createDomainProfile()) {
                // IMG_PHONE_AOR_REGISTRED is set before registering, so the queued
                // HS_MSM_STATE_IND with NORMAL that follows leads to callSignin.
                setImgPhoneState(ImgPhoneState.IMG_PHONE_AOR_REGISTRED);
                if(!registerServiceWithDomainProfile(mPublicUri)) {
                    setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                    phoneContext = null;
                    ImgAccount.getInstance().resetAppId();
                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                            ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                            SystemReason.IMG_VOIP_SYS_INVALID_ARGS);
                }
            } else {
                // If domain profile creation fails, the context and app id are reset and
                // IMG_VOIP_SYS_INVALID_ARGS is reported.
                phoneContext = null;
                ImgAccount.getInstance().resetAppId();
                setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                        SystemReason.IMG_VOIP_SYS_INVALID_ARGS);
            }
        } else {

            //If new user name is entered in Login or
            //If user name is not changed
            //If the protocol is changed
            //If there is any change in App version

            setImgPhoneState(ImgPhoneState.IMG_PHONE_AOR_CHANGED);
            // A context exists: the same comparison of domain, transport, app version and profile
            // as in autoConfigRequestLogin follows, except that a rebuilt context uses the message
            // credentials.
            String currentDomain = ApiUtils.getCurrentDomain(ImgPhone.getSystemContext());
            String myProfile = ApiUtils.getPrivatePofile(ImgPhone.getSystemContext());

            if(currentDomain.equals(phoneContext.getDomain()))
            {
                //If there is no change in domain then check that any change in the protocol and change in app version if Yes,then deregister the service
                if(ApiUtils.getChangeInTransportProtocol(ImgPhone.getSystemContext()) || ApiUtils.isChangeInAppVersion(ImgPhone.getSystemContext())){

                    // After a successful deregister, the transport, domain-parameter and
                    // app-version flags are all cleared. The state stays IMG_PHONE_AOR_CHANGED
                    // until the next system indication.
                    if(ImgAccount.getInstance().deRegisterService() == ApiReturnType.IMG_API_SUCCESS)
                    {
                        ApiUtils.setChangeInTransportProtocol(ImgPhone.getSystemContext(),false);
                        ApiUtils.setChangeInDomainParams(ImgPhone.getSystemContext(),false);
                        ApiUtils.setChangeInAppVersion(ImgPhone.getSystemContext(), false);

                    }
                    else
                    {
                        setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                        if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                            ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                    ImgCommonInterface.SystemReason.IMG_VOIP_SYS_INTERNAL_ERROR);
                    }
                }
                else
                {
                    // Pending domain parameters are applied before the profile comparison. The
                    // result of updateDomainParams is not checked.
                    if(ApiUtils.getChangeInDomainParams(ImgPhone.getSystemContext())){

                        updateDomainParams();
                        ApiUtils.setChangeInDomainParams(ImgPhone.getSystemContext(),false);

                    }

                    String publicProfile = ApiUtils.getPublicProfile(ImgPhone.getSystemContext());
                    // Same public profile: the AOR is reused and logIn runs again after any
                    // auth-name update.
                    if(publicProfile.equals(phoneContext.getProfile())) {

                        setImgPhoneState(ImgPhoneState.IMG_PHONE_AOR_REGISTRED);
                        if(!myProfile.equals(phoneContext.getAuthName())) {
                            phoneContext.setAuthName(myProfile);

                            // If the settings layer rejects the auth name, logIn is skipped and
                            // IMG_VOIP_SYS_INVALID_ARGS is reported.
                            if(ImgSettings.retrunSettingsInstance().setAuthName(myProfile, publicProfile) != ApiReturnType.IMG_API_SUCCESS) {
                                setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                    ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                    		SystemReason.IMG_VOIP_SYS_INVALID_ARGS);
                                return;
                            }
                        }
                        String pass = ApiUtils.getPassword(ImgPhone.getSystemContext());
                        if(ImgAccount.getInstance().logIn(ApiUtils.activeAOR.uri, publicProfile, pass) != ApiReturnType.IMG_API_SUCCESS) {
                            setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                            if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                		SystemReason.IMG_VOIP_SYS_INVALID_ARGS);
                        }
                    }
                    else
                    {

                        // A different public profile: delete the old account and profile, rebuild
                        // the context, create the domain profile, add the account and log in, in
                        // that order.
                        if(ImgAccount.getInstance().deleteAccount(phoneContext.getProfile(), phoneContext.getProfile()) == ApiReturnType.IMG_API_SUCCESS) {
                            ImgSettings.retrunSettingsInstance().deleteProfile(currentDomain, phoneContext.getProfile());
                            phoneContext = null;
                            ImgAccount.getInstance().resetAppId();

                            phoneContext = new ImgPhoneContext(myProfile, mPublicUri, mPassword, currentDomain);

                            if(createDomainProfile()) {

                                if(addAccountToDomain()) {
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_AOR_REGISTRED);
                                    String pass = ApiUtils.getPassword(ImgPhone.getSystemContext());

                                    // logIn depends on addAccountToDomain having stored the new
                                    // AOR in ApiUtils.activeAOR.
                                    if(ImgAccount.getInstance().logIn(ApiUtils.activeAOR.uri, publicProfile, pass) != ApiReturnType.IMG_API_SUCCESS) {
                                        setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                        if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                            ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                            		SystemReason.IMG_VOIP_SYS_INTERNAL_ERROR);
                                    }
                                } else {

                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                        		SystemReason.IMG_VOIP_SYS_INVALID_ARGS);
                                }
                            } else {

                                // If profile creation fails, the context and app id are reset so
                                // the next request takes the null-context path.
                                phoneContext = null;
                                ImgAccount.getInstance().resetAppId();
                                setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                    ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                    		SystemReason.IMG_VOIP_SYS_INVALID_ARGS);
                            }
                        } else {
                            // If deleting the old account fails, the existing context is kept and
                            // IMG_VOIP_SYS_INTERNAL_ERROR is reported.
                            setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                            if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                		SystemReason.IMG_VOIP_SYS_INTERNAL_ERROR);
                        }
                    }
                }
            }
            else
            {
                //If The Domain name is changed then deregister the service
                if(ImgAccount.getInstance().deRegisterService() != ApiReturnType.IMG_API_SUCCESS)
                {
                    // The domain changed and deregister failed: IMG_PHONE_FAILED with
                    // IMG_VOIP_SYS_INTERNAL_ERROR.
                    setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                ImgCommonInterface.SystemReason.IMG_VOIP_SYS_INTERNAL_ERROR);
                }
            }

        }
    }

    /**
     * Registers the service for all actions ("ALL"), with uri used as both identity arguments and
     * the current domain as the account. The client mode maps to the same numeric phone types as
     * in addAccountToDomain. A nonzero ret gives false. On success the returned AOR becomes
     * ApiUtils.activeAOR and the GlobalData current account.
     */
    private boolean registerServiceWithDomainProfile(String uri){

        AorOutParam aorOutParam = null;
        String action = "ALL";

        int appType = ApiUtils.getDefaultClientMode(ImgPhone.getSystemContext());
        String account = ApiUtils.getCurrentDomain(ImgPhone.getSystemContext());
        // phone types: 1 VVoIP, 7 RCS SMS client, 5 Flow client, 255 RCS client
        if(appType == ImgDefaultClientMode.VVOIP.ordinal() || appType == ImgDefaultClientMode.VOIP.ordinal())
            aorOutParam = ImgAccount.getInstance().registerService(action, 1, uri, uri, account, 0);
        else if(appType ==ImgDefaultClientMode.RCSSMSCLIENT.ordinal())
            aorOutParam = ImgAccount.getInstance().registerService(action, 7, uri, uri, account, 0);
        else if(appType == ImgDefaultClientMode.FLOWCLIENT.ordinal())
            aorOutParam = ImgAccount.getInstance().registerService(action, 5, uri, uri, account, 0);
        else if(appType == ImgDefaultClientMode.RCSCLIENT.ordinal())
            aorOutParam = ImgAccount.getInstance().registerService(action, 255, uri, uri, account, 0);

        if(aorOutParam != null)
        {
            {
                // ret is the native status: 0 is success, and any other value counts as failure.
                if(aorOutParam.ret != 0)
                {
                    Log.d(TAG, "Register app failed");
                    return false;
                }
                else
                {
                    // The app id returned with the AOR is only logged here. The display name uses
                    // the same fallback as addAccountToDomain, except that the fallback value is
                    // uri.
                    ApiUtils.activeAOR.uri = aorOutParam.aor;
                    Log.d(TAG, "out.aor:::::::::::::"+aorOutParam.aor);
                    Log.d(TAG, "activeUri:::::::::::::"+ApiUtils.activeAOR.uri);
                    Log.d(TAG, "App Id:::::::::::::"+aorOutParam.appId);

                    String displayName = ApiUtils.getProfileDisplayName(ImgPhone.getSystemContext());
                    if(displayName != null &&  displayName.length()> 0 )
                        ApiUtils.activeAOR.displayname = displayName;
                    else
                        ApiUtils.activeAOR.displayname = uri;

                    GlobalData.setCurrentActiveAccount(ApiUtils.activeAOR.uri);
                }
            }
        }
        return true;
    }

    /**
     * arg1 is the IM event code, and it chooses both the payload source and the listener method.
     * Because of the early return when no IM listener exists, the cases that call get(0) without
     * their own check still have a listener. Codes not listed are dropped.
     */
    private void handleIMStateChange(Message msg) {

        int state = msg.arg1;
        if(ImgIm.getInstance().getImListeners().isEmpty())
            return;

        switch (state) {

            // Codes 0 and 18 both carry an ImSendResponseStruct and go to the same send-response
            // callback, with the code passed through.
            case 0:
            case 18:
                ImSendResponseStruct imSendResponseStruct = (ImSendResponseStruct) msg.obj;
                if(!ImgIm.getInstance().getImListeners().isEmpty())
                    ImgIm.getInstance().getImListeners().get(0).onImSendResponseEventRecevied(state, imSendResponseStruct);
                break;

            case 1:
                ImReceivedStruct imReceivedStruct = (ImReceivedStruct) msg.obj;
                ImgIm.getInstance().getImListeners().get(0).onImReceivedEventRecevied(state, imReceivedStruct);
                break;

            case 2:
                ImSendReceivedStatusStruct imSendReceivedStatusStruct = (ImSendReceivedStatusStruct) msg.obj;
                if(!ImgIm.getInstance().getImListeners().isEmpty())
                    ImgIm.getInstance().getImListeners().get(0).onImSendReceivedEventRecevied(state, imSendReceivedStatusStruct);
                break;

            case 3:
                ImReportStruct imReportStruct = (ImReportStruct) msg.obj;
                if(!ImgIm.getInstance().getImListeners().isEmpty())
                    ImgIm.getInstance().getImListeners().get(0).onImDeliveryReportEventRecevied(state, imReportStruct);
                break;

            // Codes 4 and 7 both carry an ImReceivedStruct for session messages.
            case 4:
            case 7:
                ImReceivedStruct sessionImReceivedStruct = (ImReceivedStruct) msg.obj;
                ImgIm.getInstance().getImListeners().get(0).onSessionImReceivedEventReceived(state, sessionImReceivedStruct);
                break;

            // Session connect events have no obj payload. The session id and transaction id come
            // from the SESSIONID and TXID bundle keys.
            case 5:
                long sessionId = msg.getData().getLong("SESSIONID");
                long transactionIdentifier = msg.getData().getLong("TXID");
                if(!ImgIm.getInstance().getImListeners().isEmpty())
                    ImgIm.getInstance().getImListeners().get(0).onSessionImConnectEventReceived(state, sessionId, transactionIdentifier);
                break;

            // Codes 6, 8 and 15 are release-type events. They carry SESSIONID, TXID and RCODE in
            // the bundle instead of an obj payload.
            case 6:
            case 8:
            case 15:
                long conSessionId = msg.getData().getLong("SESSIONID");
                long conTransactionId = msg.getData().getLong("TXID");
                int conReason = msg.getData().getInt("RCODE");
                ImgIm.getInstance().getImListeners().get(0).onSessionImConfReleasseEventReceived(state, conSessionId, conTransactionId, conReason);
                break;

            case 9:
                ImConfInvStruct imConfInvStruct = (ImConfInvStruct) msg.obj;
                if(!ImgIm.getInstance().getImListeners().isEmpty())
                    ImgIm.getInstance().getImListeners().get(0).onImConfInvEventRecevied(state, imConfInvStruct);
                break;

            // Six codes share the conference status payload. The listener tells them apart by the
            // state value passed in.
            case 10:
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
                ImConfStatusStruct imConfStatusStruct = (ImConfStatusStruct) msg.obj;
                if(!ImgIm.getInstance().getImListeners().isEmpty())
                    ImgIm.getInstance().getImListeners().get(0).onImConfStatusEventRecevied(state, imConfStatusStruct);
                break;

            case 11:
                ImConfRecvMsgStruct imConfRecvMsgStruct = (ImConfRecvMsgStruct) msg.obj;
                if(!ImgIm.getInstance().getImListeners().isEmpty())
                    ImgIm.getInstance().getImListeners().get(0).onImConfRecvEventRecevied(state, imConfRecvMsgStruct);
                break;
        }
    }

    /**
     * arg1 is the presence event code. Codes 2, 10, 11 and 12 carry only a user id in arg2. Code 3
     * carries a URI in the bundle and a PersonInfo in obj. Codes 13 and 14 carry a URI plus an
     * array in the bundle. Any other code is dropped.
     */
    private void handlePresenceStateChange(Message msg) {

        int state = msg.arg1;
        if(ImgPresence.getInstance().getPresenceListeners().isEmpty())
            return;

        switch(state) {

            case 2:
            case 10:
            case 11:
            case 12:
                int uid = msg.arg2;
                if(!ImgPresence.getInstance().getPresenceListeners().isEmpty())
                    ImgPresence.getInstance().getPresenceListeners().get(0).onAddDeleteUpdatePresenceEventReceived(state, uid);
                break;

            case 3:
                String uri = msg.getData().getString("URI");       //uri,person Info
                PersonInfo personInfo = (PersonInfo) msg.obj;
                if(!ImgPresence.getInstance().getPresenceListeners().isEmpty())
                    ImgPresence.getInstance().getPresenceListeners().get(0).onRemotePresenceEventReceived(state, uri, personInfo);
                break;

            case 13:
                String pRuleUri = msg.getData().getString("URI");     //uri, presence rules in bundle
                // The array stored under PRULEARRAY must have PresenceRuleStruct[] as its runtime
                // type, otherwise this cast throws ClassCastException. The same holds for
                // WATCHERARRAY below.
                PresenceRuleStruct[] presenceRuleStruct = (PresenceRuleStruct[]) msg.getData().getParcelableArray("PRULEARRAY");
                if(!ImgPresence.getInstance().getPresenceListeners().isEmpty())
                    ImgPresence.getInstance().getPresenceListeners().get(0).onRemotePresenceRuleEventReceived(state, pRuleUri, presenceRuleStruct);
                break;

            case 14:
                String pWatcherUri = msg.getData().getString("URI");    //uri, watchers in bundle
                PresenceWatcherStruct[]  presenceWatcherStruct = (PresenceWatcherStruct[]) msg.getData().getParcelableArray("WATCHERARRAY");
                if(!ImgPresence.getInstance().getPresenceListeners().isEmpty())
                    ImgPresence.getInstance().getPresenceListeners().get(0).onPresenceWatcherEventReceived(state, pWatcherUri, presenceWatcherStruct);
                break;
        }
    }

    /**
     * Has no empty check of its own; it relies on handleMessage having checked the message
     * listeners. Codes 1 and 3 carry an MmsReceivedStruct. Code 4 carries SESSIONID, RCODE and
     * RPHRASE in the bundle. Other codes are ignored.
     */
    private void handleMMSEvent(Message msg) {
        int state = msg.arg1;
        switch(state)
        {
            case 1:
            case 3:
                MmsReceivedStruct mmsReceivedStruct = (MmsReceivedStruct) msg.obj;
                ImgMessage.getInstance().getMsgListeners().get(0).onMmsReceivedEventReceived(state, mmsReceivedStruct);
                break;

            case 4:
                long sessionId = msg.getData().getLong("SESSIONID");
                int reason = msg.getData().getInt("RCODE");
                String phrase = msg.getData().getString("RPHRASE");

                ImgMessage.getInstance().getMsgListeners().get(0).onMmsEventReceived(state, sessionId, reason, phrase);
                break;
        }
    }

    /**
     * arg1 groups video share events into four payload layouts: obj struct, UID only, UID with
     * code and phrase, and UID with a remote flag. Codes outside 0 to 13 are ignored.
     */
    private void handleVsStateChange(Message msg) {
        int state = msg.arg1;
        if(ImgVs.getInstance().getVsListeners().isEmpty())
            return;

        switch(state)
        {
            case 0:
            case 1:
            case 5:
                VideoShareIndStruct videoShareIndStruct = (VideoShareIndStruct) msg.obj;
                ImgVs.getInstance().getVsListeners().get(0).onVsEventReceived(videoShareIndStruct);
                break;

            case 2:
            case 3:
            case 6:
                long vsUid = msg.getData().getLong("UID");
                ImgVs.getInstance().getVsListeners().get(0).onVsAlertAcceptEventRecevied(state, vsUid);
                break;

            case 4:
            case 7:
            case 8:
            case 9:
                long vsAcceptFailUid = msg.getData().getLong("UID");
                int vsAcceptFailCode = msg.getData().getInt("RCODE");
                String vsAcceptFailPhrase = msg.getData().getString("RPHRASE");
                ImgVs.getInstance().getVsListeners().get(0).onVsAcceptFailedRejectEventRecevied(state, vsAcceptFailUid, vsAcceptFailCode, vsAcceptFailPhrase);
                break;

            case 10:
            case 11:
            case 12:
            case 13:
                long vsCallUid = msg.getData().getLong("UID");
                // ISREMOTE reads as false when absent, so a pause or resume without the key is
                // reported as local.
                boolean vsIsRemote = msg.getData().getBoolean("ISREMOTE");
                ImgVs.getInstance().getVsListeners().get(0).onVsPauseResumeEventRecevied(state, vsCallUid, vsIsRemote);
                break;
        }
    }


    /**
     * arg1 groups file transfer events. Codes 0 and 3 report progress, with the percentage in
     * arg2. Codes 1 and 4 report completion. Code 2 is an incoming transfer with an
     * FtReceivedStruct. Code 5 is termination, with RCODE and RPHRASE. Every case reads the
     * session id from SESSIONID.
     */
    private void handleFtStateChange(Message msg) {

        int state = msg.arg1;
        if(ImgFt.getInstance().getFtListeners().isEmpty())
            return;

        switch (state) {
            case 0:
            case 3:
                long progressSessionId = msg.getData().getLong("SESSIONID");
                int progressPercent = msg.arg2;
                ImgFt.getInstance().getFtListeners().get(0).onFtInProgressEventRecevied(state, progressSessionId, progressPercent);
                break;

            case 1:
            case 4:
                long completeSessionId = msg.getData().getLong("SESSIONID");
                ImgFt.getInstance().getFtListeners().get(0).onFtCompleteEventRecevied(state, completeSessionId);
                break;

            case 2:
                long incomingSessionId = msg.getData().getLong("SESSIONID");
                FtReceivedStruct ftreceivedStruct = (FtReceivedStruct) msg.obj;
                ImgFt.getInstance().getFtListeners().get(0).onFtIncomingEventRecevied(state, incomingSessionId, ftreceivedStruct);
                break;

            case 5:
                long terminateSessionId = msg.getData().getLong("SESSIONID");
                int reason = msg.getData().getInt("RCODE");
                String phrase = msg.getData().getString("RPHRASE");
                ImgFt.getInstance().getFtListeners().get(0).onFtTerminatedEventRecevied(state, terminateSessionId, reason, phrase);
                break;

        }
    }

    /**
     * Uses the same code layout as handleFtStateChange, applied to image share: progress
     * percentage in arg2 for 0 and 3, completion for 1 and 4, incoming IsReceivedStruct for 2,
     * termination with RCODE and RPHRASE for 5.
     */
    private void handleIsStateChange(Message msg) {

        int state = msg.arg1;
        if(ImgIs.getInstance().getIsListeners().isEmpty())
            return;

        switch (state) {

            case 0:
            case 3:
                long progressSessionId = msg.getData().getLong("SESSIONID");
                int progressPercent = msg.arg2;
                ImgIs.getInstance().getIsListeners().get(0).onIsInProgressEventRecevied(state, progressSessionId, progressPercent);
                break;

            case 1:
            case 4:
                long completeSessionId = msg.getData().getLong("SESSIONID");
                ImgIs.getInstance().getIsListeners().get(0).onIsCompleteEventRecevied(state, completeSessionId);
                break;

            case 2:
                long incomingSessionId = msg.getData().getLong("SESSIONID");
                IsReceivedStruct ftreceivedStruct = (IsReceivedStruct) msg.obj;
                ImgIs.getInstance().getIsListeners().get(0).onIsIncomingEventRecevied(state, incomingSessionId, ftreceivedStruct);
                break;

            case 5:
                long terminateSessionId = msg.getData().getLong("SESSIONID");
                int reason = msg.getData().getInt("RCODE");
                String phrase = msg.getData().getString("RPHRASE");
                ImgIs.getInstance().getIsListeners().get(0).onIsTerminatedEventRecevied(state, terminateSessionId, reason, phrase);
                break;

        }
    }

    /**
     * Two-level state machine: the outer switch is the current ImgPhoneState, then the indication
     * kind, then the decoded system state. Any combination not listed leaves the state unchanged
     * and reports nothing. Each reported transition sets the new state before notifying the first
     * system listener, so the listener reads the new state through getImgPhoneState.
     */
    private synchronized void systemEventProcess(ImgSystemInd event, Object message){

        ImgPhoneState lState = ImgPhoneContext.getImgPhoneState();

        Log.d(TAG, "ImgSystemInd:::"+event);
        Log.d(TAG, "ImgPhoneState:::"+lState);

        switch (lState) {

            // Idle: only system indications count. NORMAL moves to READY. START_FAIL is swallowed
            // once when the stored reason is IMG_VOIP_SYS_BAD_CONFIG. That case is set up by the
            // AOR_REGISTRED branch: it stores BAD_CONFIG, deregisters, deletes the domain and
            // restarts, so one failure reported after that restart resets the stored reason to
            // SUCCESS instead of moving to FAILED.
            case IMG_PHONE_IDLE:
                switch (event) {
                    case HS_MSM_SYS_IND :
                        if(message instanceof ImgSysIndStruct) {
                            ImgSysIndStruct lIndStruct = (ImgSysIndStruct)message;
                            switch (lIndStruct.sysState) {
                                case IMG_VOIP_SYS_NORMAL:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_READY);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    break;
                                case IMG_VOIP_SYS_START_FAIL :
                                    if(ImgPhoneContext.getSysReasonCode() != SystemReason.IMG_VOIP_SYS_BAD_CONFIG) {

                                        setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                        if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                            ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                    lIndStruct.reasonCode);
                                    }
                                    else {
                                        ImgPhoneContext.setSysReasonCode(SystemReason.IMG_VOIP_SYS_SUCCESS);
                                    }
                                    break;
                                default :
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Waiting for the service to come up after registration; only state indications count.
            // NORMAL first pushes pending domain parameters, then calls callSignin, which acts
            // only for reason SUCCESS or RECEIVED_IP. The state stays here until SIGN_IN_PROGRESS
            // arrives.
            case IMG_PHONE_AOR_REGISTRED:
                switch(event) {
                    case HS_MSM_STATE_IND:
                        if(message instanceof ImgSysIndStruct) {
                            ImgSysIndStruct lIndStruct = (ImgSysIndStruct)message;
                            switch (lIndStruct.sysState) {
                                case IMG_VOIP_SYS_NORMAL:
                                    if(ApiUtils.getChangeInDomainParams(ImgPhone.getSystemContext())){
                                        updateDomainParams();
                                        ApiUtils.setChangeInDomainParams(ImgPhone.getSystemContext(),false);

                                    }
                                    callSignin(lIndStruct.reasonCode);
                                    break;
                                case IMG_VOIP_SYS_SIGN_IN_PROGRESS:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_SIGNING_IN);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    break;

                                case IMG_VOIP_SYS_START_FAIL :
                                    // With a bad configuration the service is deregistered, and
                                    // the domain is deleted and the system restarted only if
                                    // deregistration succeeds. If it fails, the state and listener
                                    // are left untouched.
                                    if(lIndStruct.reasonCode == SystemReason.IMG_VOIP_SYS_BAD_CONFIG){
                                        ImgPhoneContext.setSysReasonCode(lIndStruct.reasonCode);
                                        ApiReturnType ret = ImgAccount.getInstance().deRegisterService();
                                        Log.d(TAG, "Deregister app ret value:::"+ret);
                                        if(ret == ApiReturnType.IMG_API_SUCCESS ) {
                                            deleteDomainProfileStart();
                                        }

                                    } else {
                                        setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                        if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                            ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                    lIndStruct.reasonCode);
                                    }
                                    break;
                                // DOWN and STARTING are transient while the service comes up, so
                                // they do nothing here.
                                case IMG_VOIP_SYS_DOWN :
                                    break;
                                case IMG_VOIP_SYS_STARTING :
                                    break;
                                default :
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Set by the login paths when a context already existed. A system indication NORMAL
            // with SUCCESS or RECEIVED_IP deletes the domain stored in the current context and
            // registers again. Any other reason code in NORMAL is ignored, while START_FAIL
            // reports a failure.
            case IMG_PHONE_AOR_CHANGED:
                switch(event) {
                    case HS_MSM_SYS_IND:
                        if(message instanceof ImgSysIndStruct) {
                            ImgSysIndStruct lIndStruct = (ImgSysIndStruct)message;
                            Log.d(TAG, "lIndStruct.sysState:::"+lIndStruct.sysState);
                            Log.d(TAG, "lIndStruct.reasonCode:::"+lIndStruct.reasonCode);
                            switch(lIndStruct.sysState) {
                                case IMG_VOIP_SYS_NORMAL:
                                    if(lIndStruct.reasonCode ==  SystemReason.IMG_VOIP_SYS_SUCCESS ||(lIndStruct.reasonCode == SystemReason.IMG_VOIP_SYS_RECEIVED_IP)) {
                                        // delete the current domain and register again
                                        deleteAccountAndRegisterApp(true);
                                    }
                                    break;

                                case IMG_VOIP_SYS_START_FAIL:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    break;

                                default:
                                    break;
                            }
                        }
                        break;
                    default :
                        break;
                }
                break;
            // While signing in, state and system indications are handled the same way. Under
            // NORMAL, the reason decides: SIGNED_OUT moves to SIGNED_OUT and SIGN_IN_FAILED moves
            // to SIGNING_FAILED; at most one of the two checks can match a given reason.
            case IMG_PHONE_SIGNING_IN:

                switch(event) {

                    case HS_MSM_STATE_IND:
                        if(message instanceof ImgSysIndStruct) {
                            ImgSysIndStruct lIndStruct = (ImgSysIndStruct)message;
                            switch(lIndStruct.sysState) {
                                case IMG_VOIP_SYS_NORMAL:

                                    if(lIndStruct.reasonCode == SystemReason.IMG_VOIP_SYS_SIGNED_OUT) {
                                        setImgPhoneState(ImgPhoneState.IMG_PHONE_SIGNED_OUT);
                                        if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                            ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                    lIndStruct.reasonCode);
                                    }

                                    // The auth name is cleared so the next login with the same
                                    // public profile sees a mismatch and sets the auth name again.
                                    // Trace: the login path compares myProfile with null, the
                                    // comparison is false, and setAuthName runs before logIn.
                                    if(lIndStruct.reasonCode == SystemReason.IMG_VOIP_SYS_SIGN_IN_FAILED) {
                                        // system does not being signed in, so do not delete the domain
                                        if(phoneContext != null) {
                                            phoneContext.setAuthName(null);
                                        }

                                        setImgPhoneState(ImgPhoneState.IMG_PHONE_SIGNING_FAILED);
                                        if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                            ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                    lIndStruct.reasonCode);
                                    }
                                    break;
                                case IMG_VOIP_SYS_START_FAIL:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    break;
                                case IMG_VOIP_SYS_SIGNED_IN:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_SIGNED_IN);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    break;
                                default :
                                    break;
                            }
                        }
                        break;

                    case HS_MSM_SYS_IND:
                        if(message instanceof ImgSysIndStruct) {
                            ImgSysIndStruct lIndStruct = (ImgSysIndStruct)message;
                            switch(lIndStruct.sysState) {
                                case IMG_VOIP_SYS_NORMAL:

                                    if(lIndStruct.reasonCode == SystemReason.IMG_VOIP_SYS_SIGNED_OUT) {
                                        setImgPhoneState(ImgPhoneState.IMG_PHONE_SIGNED_OUT);
                                        if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                            ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                    lIndStruct.reasonCode);
                                    }

                                    if(lIndStruct.reasonCode == SystemReason.IMG_VOIP_SYS_SIGN_IN_FAILED) {
                                        // system does not being signed in, so do not delete the domain
                                        if(phoneContext != null) {
                                            phoneContext.setAuthName(null);
                                        }

                                        setImgPhoneState(ImgPhoneState.IMG_PHONE_SIGNING_FAILED);
                                        if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                            ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                    lIndStruct.reasonCode);
                                    }
                                    break;

                                case IMG_VOIP_SYS_START_FAIL:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    break;
                                case IMG_VOIP_SYS_SIGNED_IN:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_SIGNED_IN);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    break;
                                default :
                                    break;
                            }
                        }
                        break;
                    default :
                        break;
                }
                break;
            // Nothing in this method leaves SIGNING_FAILED; only the login paths, which set the
            // state themselves, move on from here.
            case IMG_PHONE_SIGNING_FAILED:
                switch(event) {

                    default :
                        break;
                }
                break;

            // Signed in. A state indication of SHUTTING_DOWN returns to IDLE and
            // SIGN_OUT_IN_PROGRESS moves to SIGNED_OUT without reporting. A system indication
            // NORMAL with reason SIGNED_OUT goes straight to READY. START_FAIL under either kind
            // reports FAILED.
            case IMG_PHONE_SIGNED_IN:

                switch(event){
                    case HS_MSM_STATE_IND:
                        if(message instanceof ImgSysIndStruct) {
                            ImgSysIndStruct lIndStruct = (ImgSysIndStruct)message;
                            switch(lIndStruct.sysState) {

                                case IMG_VOIP_SYS_SHUTTING_DOWN:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_IDLE);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    // The context and app id are cleared after the listener is
                                    // notified, so the next login request takes the null-context
                                    // path and registers from scratch.
                                    phoneContext = null;
                                    ImgAccount.getInstance().resetAppId();
                                    break;
                                case IMG_VOIP_SYS_SIGN_OUT_IN_PROGRESS:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_SIGNED_OUT);
                                    //DO NOT REPORT TO APPLICATION LAYER
                                    break;
                                case IMG_VOIP_SYS_START_FAIL:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    break;
                                default :
                                    break;
                            }
                        }
                        break;
                    case HS_MSM_SYS_IND:
                        if(message instanceof ImgSysIndStruct) {
                            ImgSysIndStruct lIndStruct = (ImgSysIndStruct)message;
                            switch(lIndStruct.sysState) {
                                case IMG_VOIP_SYS_NORMAL:

                                    if(lIndStruct.reasonCode == SystemReason.IMG_VOIP_SYS_SIGNED_OUT) {
                                        setImgPhoneState(ImgPhoneState.IMG_PHONE_READY);
                                        if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                            ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                    lIndStruct.reasonCode);
                                    }
                                    break;
                                case IMG_VOIP_SYS_SHUTTING_DOWN:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_IDLE);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    phoneContext = null;
                                    ImgAccount.getInstance().resetAppId();
                                    break;
                                case IMG_VOIP_SYS_START_FAIL:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    break;
                                case IMG_VOIP_SYS_SIGN_OUT_IN_PROGRESS:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_SIGNED_OUT);
                                    //DO NOT REPORT TO APPLICATION LAYER
                                    break;

                                default :
                                    break;
                            }
                        }
                        break;
                    default :
                        break;
                }
                break;

            // Signed out. NORMAL under either indication kind clears the global data and moves to
            // READY. SHUTTING_DOWN returns to IDLE and clears the context, and START_FAIL reports
            // FAILED.
            case IMG_PHONE_SIGNED_OUT:
                switch(event) {

                    case HS_MSM_STATE_IND:
                        if(message instanceof ImgSysIndStruct) {
                            ImgSysIndStruct lIndStruct = (ImgSysIndStruct)message;
                            switch(lIndStruct.sysState) {

                                case IMG_VOIP_SYS_SHUTTING_DOWN:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_IDLE);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    phoneContext = null;
                                    ImgAccount.getInstance().resetAppId();
                                    break;
                                case IMG_VOIP_SYS_START_FAIL:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    break;
                                case IMG_VOIP_SYS_NORMAL:
                                    // Global data is cleared before the READY notification, so the
                                    // listener never sees data left from the signed-out session.
                                    GlobalData.clean_global_data_struct();
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_READY);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    break;
                                default :
                                    break;
                            }
                        }
                        break;
                    case HS_MSM_SYS_IND:
                        if(message instanceof ImgSysIndStruct) {
                            ImgSysIndStruct lIndStruct = (ImgSysIndStruct)message;
                            switch(lIndStruct.sysState) {
                                case IMG_VOIP_SYS_NORMAL:
                                    GlobalData.clean_global_data_struct();
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_READY);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    break;
                                case IMG_VOIP_SYS_SHUTTING_DOWN:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_IDLE);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    phoneContext = null;
                                    ImgAccount.getInstance().resetAppId();
                                    break;
                                case IMG_VOIP_SYS_START_FAIL:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    break;
                                default :
                                    break;
                            }
                        }
                        break;
                    default :
                        break;
                }
                break;

            // As with SIGNING_FAILED, nothing here reacts to indications; only the login paths set
            // a new state.
            case IMG_PHONE_FAILED :
                switch(event) {

                    default :
                        break;
                }
                break;

            // Ready: only a system indication SHUTTING_DOWN is handled. It returns to IDLE and
            // drops the context and app id so a later login starts fresh.
            case IMG_PHONE_READY:

                switch(event) {

                    case HS_MSM_SYS_IND:
                        if(message instanceof ImgSysIndStruct) {
                            ImgSysIndStruct lIndStruct = (ImgSysIndStruct)message;
                            switch(lIndStruct.sysState) {

                                case IMG_VOIP_SYS_SHUTTING_DOWN:
                                    setImgPhoneState(ImgPhoneState.IMG_PHONE_IDLE);
                                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                                lIndStruct.reasonCode);
                                    phoneContext = null;
                                    ImgAccount.getInstance().resetAppId();

                                    break;
                                default :
                                    break;
                            }
                        }
                        break;
                    default :
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs only for reason SUCCESS or RECEIVED_IP. It configures the presence server for the
     * current app id and active AOR, sets the device instance id and the secure outbound proxy,
     * and then logs in with the context credentials. phoneContext must be non-null here. The logIn
     * result is not checked; progress comes from the later SIGN_IN_PROGRESS and SIGNED_IN
     * indications.
     */
    private void callSignin(SystemReason reason)
    {

        switch(reason) {
            case IMG_VOIP_SYS_SUCCESS:
            case IMG_VOIP_SYS_RECEIVED_IP:
                Log.i(TAG, "SUCCESS SYSTEM NORMAL");
                ApiUtils.getServerParameters(ImgPhone.getSystemContext());
                ImgSettings.retrunSettingsInstance().presenceServerConfiguration(ImgAccount.getInstance().getAppID(), ApiUtils.activeAOR, GlobalData.serverSettingParam);
                String uuid = null;
                ServicesInfoStruct stServiceInfo = ApiUtils.getServiceValues(ImgPhone.getSystemContext());
                boolean audio = stServiceInfo.audioCall;
                boolean chat = stServiceInfo.chat;
                boolean ft = stServiceInfo.fileTransfer;
                boolean imageShare = stServiceInfo.imageShare;
                boolean videoShare = stServiceInfo.videoShare;
                boolean smsSend = stServiceInfo.smsService;
                boolean mmsSend = stServiceInfo.mmsService;
                // ANDROID_ID is read through the content resolver and may be null or empty. In
                // that case no instance id is set, and login proceeds without it.
                uuid = Settings.Secure.getString(ImgPhone.getSystemContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                if(uuid != null && uuid.length() > 0)
                {
                    Log.d(TAG, "uuid::::"+uuid);
                    ImgSettings.retrunSettingsInstance().setInstanceId(ImgPhoneInstanceType.HS_VOIP_INSTID_IMEI, uuid);
                }

                Log.d(TAG, "ApiUtils.activeAOR.uri:"+ApiUtils.activeAOR.uri);

                // The secure outbound proxy is set from the stored proxy port and address before
                // logIn, so the login uses it.
                ImgSettings.retrunSettingsInstance().setSecureOutboundProxy(ApiUtils.getSipProxyPort(ImgPhone.getSystemContext()), ApiUtils.getSipProxy(ImgPhone.getSystemContext()));

                ImgAccount.getInstance().logIn(ApiUtils.activeAOR.uri, phoneContext.getProfile(), phoneContext.getPassword());

                break;
            default :
                break;
        }
    }

    /**
     * Only acts when the context domain is deleted. It then stops the system, sets IDLE, drops the
     * context and app id, and restarts in normal mode. IDLE is set before the restart so that
     * indications from the new start go through the IDLE branch, where a START_FAIL following the
     * BAD_CONFIG path is swallowed once. If deletion fails, nothing changes.
     */
    private void deleteDomainProfileStart() {

        if(ImgSettings.retrunSettingsInstance().deleteDomain(phoneContext.getDomain(), phoneContext.getProfile()) == ApiReturnType.IMG_API_SUCCESS) {
            // After domain is deleted
            // setting go back to one of the idle state e.g. IMG_PHONE_IDLE
            ImgPhone.getPhoneObject().systemStop();
            ImgPhoneContext.setImgPhoneState(ImgPhoneState.IMG_PHONE_IDLE);
            phoneContext = null;
            ImgAccount.getInstance().resetAppId();
            // restart the system in normal mode
            new Thread() {
                // systemStart runs on a new thread, so this handler returns first and the
                // indications the restart produces are queued behind it. An exception from the
                // start is only logged.
                @Override
                public void run(){

                    try {
                        ImgPhone.getPhoneObject().systemStart(StartMode.IMG_VOIP_NORMAL_MODE);
                    } catch(Exception e) {

                        Log.d(TAG,"Exce:"+e.getMessage());
                    }
                }
            }.start();
        }
    }

    /**
     * With true, the domain is deleted using the current context's domain and profile, so
     * phoneContext must be set. With false, the stored current domain and private profile are
     * used, which works when no context exists yet. After a successful delete, the context is
     * rebuilt from mPublicUri and mPassword and registered through createDomainProfile and
     * registerServiceWithDomainProfile. Every failure resets the context and reports
     * IMG_VOIP_SYS_INVALID_ARGS.
     */
    private void deleteAccountAndRegisterApp(boolean deleteAccount) {

        String currentDomain;
        String privatePofile;
        ApiReturnType rType;

        if(deleteAccount) {
            rType = ImgSettings.retrunSettingsInstance().deleteDomain(phoneContext.getDomain(), phoneContext.getProfile());
        }
        else {
            currentDomain = ApiUtils.getCurrentDomain(ImgPhone.getSystemContext());
            privatePofile = ApiUtils.getPrivatePofile(ImgPhone.getSystemContext());
            rType = ImgSettings.retrunSettingsInstance().deleteDomain(currentDomain, privatePofile);
        }
        if(rType == ApiReturnType.IMG_API_SUCCESS) {

            phoneContext = null;
            ImgAccount.getInstance().resetAppId();

            // Clearing the app-version flag stops processAppLoginRequest from sending the next
            // null-context login back into this method.
            ApiUtils.setChangeInAppVersion(ImgPhone.getSystemContext(), false);
            currentDomain = ApiUtils.getCurrentDomain(ImgPhone.getSystemContext());
            privatePofile = ApiUtils.getPrivatePofile(ImgPhone.getSystemContext());
            phoneContext =  new ImgPhoneContext(privatePofile, mPublicUri, mPassword, currentDomain);
            if(createDomainProfile()) {
                // The state is set to IMG_PHONE_AOR_REGISTRED before registering, so the following
                // NORMAL state indication leads to sign-in.
                setImgPhoneState(ImgPhoneState.IMG_PHONE_AOR_REGISTRED);
                if(!registerServiceWithDomainProfile(mPublicUri)) {
                    setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                    phoneContext = null;
                    ImgAccount.getInstance().resetAppId();
                    if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                        ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                                ImgCommonInterface.SystemReason.IMG_VOIP_SYS_INVALID_ARGS);
                }
            }
            else
            {
                phoneContext = null;
                ImgAccount.getInstance().resetAppId();
                setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
                if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                    ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                            ImgCommonInterface.SystemReason.IMG_VOIP_SYS_INVALID_ARGS);
            }
        } else {
            // If the domain delete fails, the context and app id are also dropped, so the next
            // login starts from the null-context path.
            phoneContext = null;
            ImgAccount.getInstance().resetAppId();
            setImgPhoneState(ImgPhoneState.IMG_PHONE_FAILED);
            if(!ImgPhone.getPhoneObject().getSystemListener().isEmpty())
                ImgPhone.getPhoneObject().getSystemListener().elementAt(0).onSystemStateChanged(getImgPhoneState(),
                        ImgCommonInterface.SystemReason.IMG_VOIP_SYS_INVALID_ARGS);
        }
    }

    /**
     * Sends the stored domain parameters, with the XCAP auth URI and password taken from the
     * stored server parameters, to the settings layer. Only IMG_API_FAILURE gives false; any other
     * return value counts as success. The callers in this class ignore the result.
     */
    private boolean updateDomainParams() {

        DomainInfoStruct domainInfoStruct = ApiUtils.getDomainParameters(ImgPhone.getSystemContext());
        ServerInfoStruct serverStruct = ApiUtils.getServerParameters(ImgPhone.getSystemContext());

        if(ImgSettings.retrunSettingsInstance().updateDomainParams(domainInfoStruct, serverStruct.xcapAuthUri, serverStruct.xcapAuthPassword) == ApiReturnType.IMG_API_FAILURE)
            return false;
        else
            return true;
    }

    /**
     * Creates the settings account for the context profile, using the stored private profile, the
     * context password, the domain parameters and the XCAP credentials. phoneContext must be set.
     * The identity uri is the profile, and its display name falls back to the profile when the
     * stored display name is null or empty. Only IMG_API_FAILURE counts as failure.
     */
    private boolean createDomainProfile() {

        String publicProfileName = phoneContext.getProfile();
        String password = phoneContext.getPassword();
        String privatePofile = ApiUtils.getPrivatePofile(ImgPhone.getSystemContext());
        IdentityInfoStruct idStruct = new IdentityInfoStruct();
        String displayName = ApiUtils.getProfileDisplayName(ImgPhone.getSystemContext());
        if(displayName != null &&  displayName.length()> 0 )
            idStruct.displayname = displayName;                   // set Device display name
        else
            idStruct.displayname = phoneContext.getProfile();

        idStruct.uri = phoneContext.getProfile();

        DomainInfoStruct domainInfoStruct = ApiUtils.getDomainParameters(ImgPhone.getSystemContext());
        ServerInfoStruct serverStruct = ApiUtils.getServerParameters(ImgPhone.getSystemContext());

        Log.d(TAG, "Before accountSettingParam.enableNat:"+domainInfoStruct.enableNat);
        // NAT is switched off on this domain structure before the account is created, whatever
        // value the stored parameters held.
        domainInfoStruct.enableNat = 0;
        Log.d(TAG, "After accountSettingParam.enableNat:"+domainInfoStruct.enableNat);

        if(ImgSettings.retrunSettingsInstance().createAccount(idStruct, domainInfoStruct, publicProfileName, privatePofile, password, 
        		serverStruct.xcapAuthUri, serverStruct.xcapAuthPassword) == ApiReturnType.IMG_API_FAILURE)
        {
            return false;
        } else {
            return true;
        }

    }

}
