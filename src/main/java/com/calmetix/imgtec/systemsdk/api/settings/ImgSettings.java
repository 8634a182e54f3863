package com.calmetix.imgtec.systemsdk.api.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ApiReturnType;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgPhoneInstanceType;
import com.calmetix.imgtec.systemsdk.api.ImgService;
import com.calmetix.imgtec.systemsdk.api.Log;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

/**
 * Client-side wrapper around the IImgRacSettings binder service. Each call forwards to the bound
 * interface. When it is unbound, calls return a fixed default (-1, 0, false, null or the first
 * ApiReturnType constant) rather than touching a null interface.
 */
public class ImgSettings extends ImgService {
    private static ImgSettings mInstance;
    private Context mSettingsContext;
    public static final String TAG = "ImgSettings";

    private ImgSettings(Context context)
    {
        mSettingsContext = context;
    }
    public static ImgSettings getInstance(Context context)
    {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (mInstance == null)
        {
            synchronized(ImgSettings.class)
            {
                if (mInstance == null)
                {
                    // Only the first caller's context is kept; later calls return the existing
                    // instance and ignore their argument.
                    mInstance = new ImgSettings(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null until getInstance has run at least once; it never creates the instance.
     */
    public static ImgSettings retrunSettingsInstance()
    {
        return mInstance;
    }
    /**
     * Basic audio configuration information
     */
    public enum eAudioType {
        HEADSET,
        SPEAKER,
        HANDSET,
        BT_HEADSET   /** Bluetooth device as input/output */
    }

    public enum eDefaultAudioMode{
        HANDSET,
        SPEAKER
    }


    /**
     * Static and shared by every instance. It is set when the binding connects and cleared on
     * disconnect. Every method checks it for null because calls can arrive before the bind
     * completes or after the service goes away.
     */
    private static IImgRacSettings mImgSettings;


    /**
     * Binds the first time; once the interface is held, a repeat call only rebroadcasts the ready
     * status.
     */
    @Override
    public void initService() {
        // With no system context there is nothing to bind with, so the call does nothing and sends
        // no status broadcast.
        if(ImgPhone.getSystemContext() != null){
            if(mImgSettings == null){
                // The action is the AIDL interface name. The package set below restricts the
                // intent to this app's own package; Android 5.0 and later reject implicit intents
                // passed to bindService.
                Intent serviceIntent = new Intent(IImgRacSettings.class.getName());
                serviceIntent.setPackage(ImgPhone.getSystemContext().getPackageName());
                ImgPhone.getSystemContext().bindService(serviceIntent, settingsConnection, Context.BIND_AUTO_CREATE);
            }else{
                // Already bound: broadcast the settings service status
                Intent intent = new Intent();
                // Receivers get the same true status as after a fresh connection, so a second
                // initialisation still tells listeners the service is ready.
                intent.setAction("com.calmetix.imgtec.systemsdk.api.SETTINGS_SERVICE_STATUS");
                intent.putExtra("status", true);
                if(ImgPhone.getSystemContext() != null){
                    LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
                }
            }
        }
    }

    @Override
    public void releaseService() {
        if(ImgPhone.getSystemContext() != null){
            // unbindService throws IllegalArgumentException if this connection is not currently
            // bound, for example when initService never bound it or this runs twice.
            if(mImgSettings != null){
                ImgPhone.getSystemContext().unbindService(settingsConnection);
                mImgSettings = null;
            }
        }
    }


    @Override
    public void addListener(Object listener) {

    }

    @Override
    public void removeListener(Object listener) {

    }

    @Override
    public void getSessionList() {

    }

    /**
     * A single connection object serves both bind and unbind; unbindService must receive the same
     * instance that bindService got.
     */
    private ServiceConnection settingsConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {

            // Assigned before the status broadcast so receivers reacting to it find the interface
            // in place.
            mImgSettings = IImgRacSettings.Stub.asInterface(service);

            // Broadcast the settings service status
            Intent intent = new Intent();
            intent.setAction("com.calmetix.imgtec.systemsdk.api.SETTINGS_SERVICE_STATUS");
            intent.putExtra("status", true);
            if(ImgPhone.getSystemContext() != null){
                LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
            }
            Log.d(TAG, "Connected");
            // This call also stores the presence result in GlobalData, so the log line after it
            // reports the stored flag.
            getGLMPresenceAvailability();
            Log.d(TAG, "GlobalData.getIsPresence() ============>>>> : "+ GlobalData.getIsPresence());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            /* Disconnection spotted */
            Intent intent = new Intent();
            intent.setAction("com.calmetix.imgtec.systemsdk.api.SETTINGS_SERVICE_STATUS");
            intent.putExtra("status", false);
            if(ImgPhone.getSystemContext() != null){
                LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
            }
            // LocalBroadcastManager.sendBroadcast delivers later on the main thread. Receivers of
            // the false status therefore run after this assignment and find no interface.
            mImgSettings = null;
        }
    };

    /**
     * This method will update user specific server configuration details
     * @param domainInfo struct containing domain information
     * @param strName name of the domain
     * @param strValue value of parameter
     */
    public ApiReturnType updateDomainParams(DomainInfoStruct domainInfo, String strName, String strValue)
    {
        ApiReturnType objRetType = ApiReturnType.IMG_API_SUCCESS;
        int iRetval = -1;
        Log.d(TAG, "Enter updateDomainParams...");

        if (domainInfo == null)
        {
            objRetType = ApiReturnType.IMG_API_FAILURE;
            return objRetType;
        }
        try {
            if (mImgSettings != null)
            {
                // Left at -1 when the service is unbound, which the check below turns into a
                // failure.
                iRetval = mImgSettings.updateDomainParams(domainInfo, strName, strValue);
            }
            // Only -1 counts as failure; any other remote value, including other negatives, is
            // reported as success. When the service is unbound the initial -1 is kept, so an
            // unbound call fails.
            if (iRetval == -1)
            {
                objRetType = ApiReturnType.IMG_API_FAILURE;
                Log.d(TAG, "updateDomainParams Failure" + iRetval);
                return objRetType;
            }
            else
            {
                objRetType = ApiReturnType.IMG_API_SUCCESS;
                Log.d(TAG, "updateDomainParams - No impact" + iRetval);
                return objRetType;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // Returns the first declared ApiReturnType constant, the same slot that -1 maps to in
            // the index-based methods. It is not named as IMG_API_FAILURE, so it depends on
            // declaration order.
            return ApiReturnType.values()[0];
        }
    }

    //TODO:Need to support multiple domain account creation)
    /**
     * This method will create a domain,This should be the initial step for user with out account
     * @param identityInfo pointer to Identity information structure
     * @param objDomain domain information structure
     * @param strAppId application ID

     */
    public ApiReturnType createAccount(IdentityInfoStruct identityInfo, DomainInfoStruct objDomain,
                                       String strAppId, String strAppName, String strName, String strValue, String strDefaultValue)
    {

        // TODO check string whether it contains only numerical digit

        int iRetval = -1;
        ApiReturnType objRetType = ApiReturnType.IMG_API_SUCCESS;

        // identityInfo, strValue and strDefaultValue are not checked and go to the service as
        // given.
        if(objDomain == null || strAppId == null || strAppName == null || strName == null )
        {
            return ApiReturnType.IMG_API_FAILURE;
        }
        else
        {
            try {
                if (mImgSettings != null)
                {
                    // The app id sent is the fixed value 1L, not the ImgAccount app id that
                    // getActiveDomainDetails uses.
                    iRetval = mImgSettings.setDomainDetails(1L, identityInfo, objDomain, strAppId, strAppName, strName, strValue, strDefaultValue);

                }
                // An unbound service keeps iRetval at -1, so creation reports failure without
                // reaching the service.
                if (iRetval == -1)
                {
                    objRetType = ApiReturnType.IMG_API_FAILURE;
                    Log.d(TAG, "CreateAccount Failure" + iRetval);
                    return objRetType;
                }
                else
                {
                    objRetType = ApiReturnType.IMG_API_SUCCESS;
                    Log.d(TAG, "CreateAccount - No impact" + iRetval);
                    return objRetType;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                return ApiReturnType.values()[0];
            }
        }
    }

    public ApiReturnType getActiveDomainDetails(IdentityInfoStruct identityInfo, DomainInfoStruct objDomain)
    {
        // TODO check string whether it contains only numerical digit


        int iRetval = -1;
        ApiReturnType objRetType = ApiReturnType.IMG_API_SUCCESS;

        if (objDomain == null || identityInfo == null)
        {
            return ApiReturnType.IMG_API_FAILURE;
        }
        else
        {
            try {
                if (mImgSettings != null)
                {
                    // ImgAccount.getInstance() is read on every call, so the app id is whatever
                    // that instance holds at call time.
                    iRetval = mImgSettings.getDomainDetails(ImgAccount.getInstance().getAppID(), identityInfo, objDomain);

                }
                if (iRetval == -1)
                {
                    objRetType = ApiReturnType.IMG_API_FAILURE;
                    Log.d(TAG, "getActiveDomainDetails Failure" + iRetval);
                    return objRetType;
                }
                else
                {
                    objRetType = ApiReturnType.IMG_API_SUCCESS;
                    Log.d(TAG, "getActiveDomainDetails - No impact" + iRetval);
                    return objRetType;
                }
            } catch (RemoteException e) {
                e.printStackTrace();

                return ApiReturnType.values()[0];
            }
        }
    }

    /**
     * This api will check the domain availability
     *
     * @param strDomainName
     * @return boolean value of true on success and false on failure
     */
    public boolean isDomainAvailable(String strDomainName)
    {
        boolean result = false;
        try {
            if (mImgSettings != null)
            {
                // false means unavailable, unbound or a failed remote call; callers cannot
                // distinguish them.
                result = mImgSettings.isDomainAvailable(strDomainName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * This api shall be used to set presence server configuration information
     *
     * @param iAppID
     * @param objIdentityInfo
     * @param objServerData
     * @return
     */
    public ApiReturnType presenceServerConfiguration(long iAppID, IdentityInfoStruct objIdentityInfo,ServerInfoStruct objServerData)
    {
        // There is no null check on the structs here; they go to the service as given, and an
        // unbound service gives failure.
        int iRetval = -1;
        ApiReturnType objRetType = ApiReturnType.IMG_API_SUCCESS;
        try {
            if (mImgSettings != null)
            {
                iRetval = mImgSettings.setPresenceServerConfiguration(iAppID, objIdentityInfo, objServerData);
            }
            if (iRetval == -1)
            {
                objRetType = ApiReturnType.IMG_API_FAILURE;
                Log.d(TAG, "server configuration Failure" + iRetval);
                return objRetType;
            }
            else
            {

                objRetType = ApiReturnType.IMG_API_SUCCESS;
                Log.d(TAG, "No impact" + iRetval);
                return objRetType;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return ApiReturnType.values()[0];
        }
    }

    /**
     * This api shall be used to get presence server configuration information
     *
     * @param iAppID
     * @param objIdentityInfo
     * @param objServerData
     * @return
     */
    public ApiReturnType getpresenceServerConfiguration(long iAppID, IdentityInfoStruct objIdentityInfo, ServerInfoStruct objServerData)
    {
        int iRetval = -1;
        ApiReturnType objRetType = ApiReturnType.IMG_API_SUCCESS;
        try {
            if (mImgSettings != null)
            {
                iRetval = mImgSettings.getPresenceServerConfiguration(iAppID, objIdentityInfo,objServerData);
            }

            if (iRetval == -1)
            {
                objRetType = ApiReturnType.IMG_API_FAILURE;
                Log.d(TAG, "server configuration Failure" + iRetval);
                return objRetType;
            }
            else
            {
                objRetType = ApiReturnType.IMG_API_SUCCESS;
                Log.d(TAG, "No impact" + iRetval);
                return objRetType;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return ApiReturnType.values()[0];
        }
    }


    /**
     * This api will delete whole account related details
     *
     * @return
     */
    public ApiReturnType DeleteAccount(IdentityInfoStruct identityInfo)
    {
        int iRetval = -1;
        try {
            if (mImgSettings != null)
            {
                iRetval = mImgSettings.deleteDomainDetails(1, identityInfo);
            }
            // Uses the same one-off index mapping as setAuthName. An unbound service gives -1 and
            // so the first constant; a remote code outside -1 to count-2 throws
            // ArrayIndexOutOfBoundsException.
            return ApiReturnType.values()[iRetval+1];
        } catch (RemoteException e) {
            e.printStackTrace();
            return ApiReturnType.values()[0];
        }

    }

    //call related
    public int setCallWaitingFlag(boolean bFlag) throws RemoteException {
        // Methods declared with throws RemoteException let it reach the caller, unlike the later
        // methods that catch and print it. Setters return -1 when the service is unbound.
        return mImgSettings != null ? mImgSettings.setCallWaitingFlag(bFlag) : -1;
    }

    public boolean getCallWaitingFlag() throws RemoteException {
        // An unbound service reads as false, which cannot be told apart from the flag being off.
        return (mImgSettings != null ? mImgSettings.getCallWaitingFlag() : false);
    }

    public int setClirFlag(boolean bFlag) throws RemoteException {
        return mImgSettings != null ? mImgSettings.setClirFlag(bFlag) : -1;
    }

    public boolean getClirFlag() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getClirFlag() : false);
    }

    public int setAnonymousCallrej(boolean bFlag) throws RemoteException {
        return mImgSettings != null ? mImgSettings.setAnonymousCallrej(bFlag) : -1;
    }

    public boolean getAnonymousCallRej() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getAnonymousCallRej() : false);
    }

    public int setCxferFlag(boolean bFlag) throws RemoteException {
        return mImgSettings != null ? mImgSettings.setCxferFlag(bFlag) : -1;
    }

    public boolean getCxferFlag() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getCxferFlag() : false);
    }

    public int setVadType(int iVadType) throws RemoteException {
        Log.i(TAG, "setVadType:::: "+iVadType);
        return mImgSettings != null ? mImgSettings.setVadType(iVadType) : -1;
    }

    public int getVadType() throws RemoteException {
        // An unbound service returns 0, which cannot be told apart from a stored 0. The
        // auto-answer timeout, redirection, no-answer timeout and audio-mode getters return -1
        // instead.
        return (mImgSettings != null ? mImgSettings.getVadType() : 0);
    }

    /**
     * sets the protocol type
     * @param protocolType
     * @return result of the service, -1 if the service is not connected
     * @throws RemoteException
     */
    public int setTransProtocolType (int protocolType) throws RemoteException {
        Log.i(TAG, "setTransProtocolType:::: "+protocolType);
        return mImgSettings != null ? mImgSettings.setTransProtocolType(protocolType) : -1;
    }

    /**
     * gets the previously set protocol type
     * @return the protocol type saved in settings
     * @throws RemoteException
     */
    public int getTransProtocolType() throws RemoteException{
        return (mImgSettings != null ? mImgSettings.getTransProtocolType() : 0);
    }

    public int setKeepAliveTimeout(int iKeepAliveTimer) throws RemoteException {
        Log.i(TAG, "setKeepAliveTimeout:::: "+iKeepAliveTimer);
        return mImgSettings != null ? mImgSettings.setKeepAliveTimeout(iKeepAliveTimer) : -1;
    }

    public int getKeepAliveTimeout() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getKeepAliveTimeout() : 0);
    }

    public int setRegistrationRefreshTime(int iRegRefreshTime) throws RemoteException {
        Log.i(TAG, "setRegistrationRefreshTime:::: "+iRegRefreshTime);
        return mImgSettings != null ? mImgSettings.setRegistrationRefreshTime(iRegRefreshTime) : -1;
    }

    public int getRegistrationRefreshTime() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getRegistrationRefreshTime() : 0);
    }

    public int setDTMFType(int iDTMFType) throws RemoteException {
        Log.i(TAG, "setDTMFType:::: "+iDTMFType);
        return mImgSettings != null ? mImgSettings.setDTMFType(iDTMFType) : -1;
    }

    public int getDTMFType() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getDTMFType() : 0);
    }

    public int setCallTransferOption(int iCallTransferOption) throws RemoteException {
        Log.i(TAG, "setCallTransferOption:::: "+iCallTransferOption);
        return mImgSettings != null ? mImgSettings.setCallTransferOption(iCallTransferOption) : -1;
    }

    public int getCallTransferOption() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getCallTransferOption() : 0);
    }

    public int setKeepAliveOption(int iKeepAliveOption) throws RemoteException {
        Log.i(TAG, "setKeepAliveOption:::: "+iKeepAliveOption);
        return mImgSettings != null ? mImgSettings.setKeepAliveOption(iKeepAliveOption) : -1;
    }

    public int getKeepAliveOption() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getKeepAliveOption() : 0);
    }

    public int setThreewayConfFlag(boolean bFlag) throws RemoteException {
        return mImgSettings != null ? mImgSettings.setThreewayConfFlag(bFlag) : -1;
    }

    public boolean getThreewayConfFlag() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getThreewayConfFlag() : false);
    }

    public int setAutoAnsrTimeout(int iSeconds) throws RemoteException {
        return mImgSettings != null ? mImgSettings.setAutoAnsrTimeout(iSeconds) : -1;
    }

    public int getAutoAnsrTimeout() throws RemoteException {
        // Returns -1 when unbound, unlike the 0 default of the keep-alive and refresh-time
        // getters.
        return mImgSettings != null ? mImgSettings.getAutoAnsrTimeout() : -1;
    }

    public int setAutoAnswer(boolean bFlag) throws RemoteException {
        return mImgSettings != null ? mImgSettings.setAutoAnswer(bFlag) : -1;
    }

    public boolean getAutoAnswer() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getAutoAnswer() : false);
    }

    public int setCallRedirection(int iMode) throws RemoteException {
        return mImgSettings != null ? mImgSettings.setCallRedirection(iMode) : -1;
    }

    public int getCallRedirection() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getCallRedirection() : -1);
    }

    public int setCfwdAlways(boolean bFlag, String strNumber) throws RemoteException {
        return mImgSettings != null ? mImgSettings.setCfwdAlways(bFlag, strNumber) : -1;
    }

    public String getCfwdAlways() throws RemoteException {
        // Returns null when the service is unbound.
        return (mImgSettings != null ? mImgSettings.getCfwdAlways() : null);
    }

    public int setCfwdOnBusy(boolean bFlag, String strNumber) throws RemoteException {
        return mImgSettings != null ? mImgSettings.setCfwdOnBusy(bFlag, strNumber) : -1;
    }

    public String getCfwdOnBusy() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getCfwdOnBusy() : null);
    }

    public int setCfwdOnNoAnswer(boolean bFlag, String strNumber, int iSeconds) throws RemoteException {
        return mImgSettings != null ? mImgSettings.setCfwdOnNoAnswer(bFlag, strNumber, iSeconds) : -1;
    }

    public int getCfwdOnNoAnswerTimeout() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getCfwdOnNoAnswerTimeout() : -1);
    }

    public String getCfwdOnNoAnswerNumber() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getCfwdOnNoAnswerNumber() : null);
    }

    public int setDndFlag(boolean bFlag) throws RemoteException {
        return mImgSettings != null ? mImgSettings.setDndFlag(bFlag) : -1;
    }

    public boolean getDndFlag() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getDndFlag() : false);
    }
    public int setVoiceMailNumber(String strVoiceMailNumber) throws RemoteException {
        return mImgSettings != null ? mImgSettings.setVoiceMailNumber(strVoiceMailNumber) : -1;
    }

    public String getVoiceMailNumber() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getVoiceMailNumber() : null);
    }

    public int setAudioMode(int iMode) throws RemoteException {
        return mImgSettings != null ? mImgSettings.setAudioMode(iMode) : -1;
    }

    /**
     * get the audio mode of app
     *
     * @return audio mode of app, -1 if the service is not connected
     * @throws RemoteException
     */
    public int getAudioMode() throws RemoteException {
        return (mImgSettings != null ? mImgSettings.getAudioMode() : -1);
    }

    /**
     * set video config
     *
     * @param strConfig
     *            , configuration string
     * @return
     * @throws RemoteException
     */
    public String setVideoConfig(String strConfig) throws RemoteException {
        // Returns null when unbound, with no separate status for the caller.
        return mImgSettings != null ? mImgSettings.setVideoConfig(strConfig) : null;
    }


    //These APIs are added to set other callcontroller parameters
    public int setOtherParam(long appId, IdentityInfoStruct identityInfo, ConfigParam  cfgParamId, String strParamValue) throws RemoteException {
        return mImgSettings != null ? mImgSettings.setOtherParam(appId, identityInfo, cfgParamId, strParamValue) : -1;

    }


    //these APIs are added to get other settings parameters
    public Object getOtherParam(long appId, IdentityInfoStruct identityInfo, String szParamId, int paramLength) throws RemoteException{
        // Returns null when unbound. A non-null result has whatever runtime type the service
        // returns for szParamId.
        return mImgSettings != null ? mImgSettings.getOtherParam(appId, identityInfo, szParamId, paramLength) : null;
    }

    /**
     * This API can be used to set First Message INVITE parameter
     * @param appId - Application ID
     * @param identityInfo - Identity information
     * @param bFirstMessageInvite - TRUE to send the INVITE message followed by a MESSAGE message when an IM is initiated
     * @return true/false
     */
    public boolean setFirstMsgInviteParam(long appId, IdentityInfoStruct identityInfo, boolean bFirstMessageInvite) {
        boolean bReturn = false;
        try {
            // false covers a remote false, an unbound service and a caught RemoteException alike.
            bReturn = mImgSettings != null ? mImgSettings.setFirstMsgInvite(appId, identityInfo, bFirstMessageInvite) : false;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bReturn;
    }

    /**
     * This API can be used to get First Message INVITE parameter
     * @param appId - Application ID
     * @param identityInfo - Identity information
     * @return - TRUE to send the INVITE message followed by a MESSAGE message when an IM is initiated - FALSE
     * otherwise
     */
    public boolean getFirstMsgInviteParam(long appId, IdentityInfoStruct identityInfo) {
        boolean bReturn = false;
        try {
            bReturn = mImgSettings != null ? mImgSettings.getFirstMsgInvite(appId, identityInfo) : false;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bReturn;
    }


    //These APIs are added to set call control configuration parameters

    /**
     * This API can be used to set VS max duration param
     * @param appId - Application ID
     * @param identityInfo - Identity information
     * @param durationInSec - Call duration in seconds
     */
    public int setVsMaxDurationParam(long appId, IdentityInfoStruct identityInfo, long durationInSec) {
        int iReturn = -1;
        try {
            // -1 is both the unbound default and the value a RemoteException leaves behind.
            iReturn = mImgSettings != null ? mImgSettings.setVsMaxDurationParam(appId, identityInfo, durationInSec) : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    /**
     * This API can be used to get VS max duration param
     * @param appId - Application ID
     * @param identityInfo - Identity information
     * @return call duration in seconds
     */
    public long getVsMaxDurationParam(long appId, IdentityInfoStruct identityInfo) {
        long lReturn = -1;
        try {
            // Both branches are widened to long. -1 stands for unbound or RemoteException and
            // cannot be told apart from a stored -1.
            lReturn = mImgSettings != null ? mImgSettings.getVsMaxDurationParam(appId, identityInfo) : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return lReturn;
    }

    /**
     * This API can be used to set polling period param
     * @param appId - Application ID
     * @param identityInfo - Identity information
     * @param pollingPeriod - polling time period in secs
     */
    public int setPollingPeriodParam(long appId, IdentityInfoStruct identityInfo, long pollingPeriod) {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ? mImgSettings.setPollingPeriodParam(appId, identityInfo, pollingPeriod) : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    /**
     * This API can be used to get polling period param
     * @param appId - Application ID
     * @param identityInfo - Identity information
     * @return polling time period in secs
     */
    public long getPollingPeriodParam(long appId, IdentityInfoStruct identityInfo) {
        long lReturn = -1;
        try {
            lReturn = mImgSettings != null ? mImgSettings.getPollingPeriodParam(appId, identityInfo) : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return lReturn;
    }

    //These APIs are added to set messaging configuration parameters

    /**
     * This API can be used to set message store URL param
     *
     * @param appId
     *            - Application ID
     * @param identityInfo
     *            - Identity information
     * @param strMessageStoreURL
     *            - URL of the message store server
     */
    public int setMessageStoreUrl(long appId, IdentityInfoStruct identityInfo, String strMessageStoreURL) {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ?
                    mImgSettings.setMessageStoreUrl(appId, identityInfo,
                            strMessageStoreURL)
                    : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    /**
     * This API can be used to get message store URL param
     *
     * @param appId
     *            - Application ID
     * @param identityInfo
     *            - Identity information
     * @return URL of the message store server
     */
    public String getMessageStoreUrl(long appId, IdentityInfoStruct identityInfo) {
        String strReturn = null;
        try {
            strReturn = mImgSettings != null ? mImgSettings.getMessageStoreUrl(
                    appId, identityInfo) : null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return strReturn;
    }


    /**
     * This API can be used to set group chat URI param
     *
     * @param appId
     *            - Application ID
     * @param identityInfo
     *            - Identity information
     * @param strGroupChatUri
     *            - Group chat URI
     */
    public int setGroupChatUri(long appId, IdentityInfoStruct identityInfo, String strGroupChatUri) {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ? mImgSettings.setGroupChatUri(appId,
                    identityInfo, strGroupChatUri) : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    /**
     * This API can be used to get group chat URI param
     *
     * @param appId
     *            - Application ID
     * @param identityInfo
     *            - Identity information
     * @return Group chat URI
     */
    public String getGroupChatUri(long appId, IdentityInfoStruct identityInfo) {
        String strReturn = null;
        try {
            strReturn = mImgSettings != null ? mImgSettings.getGroupChatUri(appId,
                    identityInfo) : null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return strReturn;
    }

    /**
     * This API can be used to set Conference URI param
     *
     * @param appId
     *            - Application ID
     * @param identityInfo
     *            - Identity information
     * @param strConferenceUri
     *            - Conference URI
     */
    public int setConferenceUri(long appId, IdentityInfoStruct identityInfo, String strConferenceUri) throws RemoteException {
        // Unlike the neighbouring setters, this one lets RemoteException reach the caller.
        return mImgSettings != null ? mImgSettings.setConferenceUri(appId,
                identityInfo, strConferenceUri) : -1;
    }

    /**
     * This API can be used to get Conference URI param
     *
     * @param appId
     *            - Application ID
     * @param identityInfo
     *            - Identity information
     * @return - Conference URI
     */
    public String getConferenceUri(long appId, IdentityInfoStruct identityInfo) throws RemoteException {
        return mImgSettings != null ? mImgSettings.getConferenceUri(appId, identityInfo) : null;
    }

    /**
     * This API can be used to set max instant message size param
     *
     * @param appId
     *            - Application ID
     * @param identityInfo
     *            - Identity information
     * @param iMaxImSize
     *            - max size of a single instant message
     */
    public int setImMaxSzie(long appId, IdentityInfoStruct identityInfo, int iMaxImSize) {
        int iReturn = -1;
        try {
            // The public name is setImMaxSzie, but the call goes to the service's setImMaxSize.
            iReturn = mImgSettings != null ? mImgSettings.setImMaxSize(appId,
                    identityInfo, iMaxImSize) : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    /**
     * This API can be used to get max instant message size param
     *
     * @param appId
     *            - Application ID
     * @param identityInfo
     *            - Identity information
     * @return max size of a single instant message
     */
    public int getImMaxSize(long appId, IdentityInfoStruct identityInfo) {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ? mImgSettings.getImMaxSize(appId,
                    identityInfo) : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    /**
     * This API can be used to set max size of file send in fileTransfer
     *
     * @param appId
     *            - Application ID
     * @param identityInfo
     *            - Identity information
     * @param iMaxFtSize
     *            - max size of a single file transfer
     */
    public int setFtMaxSzie(long appId, IdentityInfoStruct identityInfo, int iMaxFtSize) {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ? mImgSettings.setFtMaxSize(appId,
                    identityInfo, iMaxFtSize) : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    /**
     * This API can be used to get max size file can be send in file transfer
     *
     * @param appId
     *            - Application ID
     * @param identityInfo
     *            - Identity information
     * @return max size of single file
     */
    public int getFtMaxSize(long appId, IdentityInfoStruct identityInfo) {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ? mImgSettings.getFtMaxSize(appId,
                    identityInfo) : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    // This API can be used to set the value of warning threshold rate of the file size)
    /**
     * @param applicationID
     * @param identityInfoStructObj
     * @param maxFileSize
     * @return
     */
    public int setFtWarnSzie(long applicationID,
                             IdentityInfoStruct identityInfoStructObj, int maxFileSize){
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ? mImgSettings.setFtWarnSize(applicationID,
                    identityInfoStructObj, maxFileSize) : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return iReturn;
    }
    // This API can be used to get the value of warning threshold rate of the file size)
    public int getFtWarnSize(long applicationID,
                             IdentityInfoStruct identityInfoStructObj){
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ? mImgSettings.getFtWarnSize(applicationID,
                    identityInfoStructObj) : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return iReturn;
    }


    /*
     * This API can be used to set Image Share max size param * @param appId - Application ID
     * @param identityInfo - Identity information
     * @param iImageShareSize - max size of image share
     */
    public int setImageShareMaxSize(long appId, IdentityInfoStruct identityInfo, int iImageShareSize) {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ?
                    mImgSettings.setImageShareMaxSize(appId,
                            identityInfo, iImageShareSize) : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

     /*This API can be used to get Image Share max size param
     * @param appId - Application ID
     * @param identityInfo - Identity information
     * @return - max size of image share
     */
    public int getImageShareMaxSize(long appId, IdentityInfoStruct identityInfo) {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ? mImgSettings.getImageShareMaxSize(appId, identityInfo) : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }


   /* Checks if Presence exists in the network. The presence flag in GlobalData is set to the result. * @return true if Presence available in the network , false otherwise */
    public boolean getGLMPresenceAvailability() {
        boolean glmPresenceEnabled = false;
        try {
            if (mImgSettings != null)
            {
                // Stays false when unbound or on RemoteException.
                glmPresenceEnabled = mImgSettings.getGLMPresenceAvailability();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        GlobalData.setIsPresence(glmPresenceEnabled);
        return glmPresenceEnabled;
    }

    /**
     *
     * @param instanceType instance type through which the app is opened
     * @param instanceId this is returned by the host app
     * @return
     */
    public int setInstanceId (ImgPhoneInstanceType instanceType, String instanceId)
    {
        int retVal = -1;
        try {
            // The GCM id is looked up only when the service is bound; otherwise -1 is returned and
            // instanceId is not used.
            if (mImgSettings != null)
            {
                // Get gcm registration id, so that instance id can be created with same token
                String gcmRegistationId = ApiUtils.getGcmRegistrationIdForRegistration(ImgPhone.getSystemContext());
                // A null, empty or whitespace-only GCM id is ignored, and the caller's instanceId
                // is kept.
                if(gcmRegistationId != null && gcmRegistationId.trim().length() > 0){
                    // Dont use provided instane id for reg, use the gcm registration id.
                    instanceId = gcmRegistationId;
                    Log.d(TAG, "GcmRegistration Id as Setting Instace Id:" + instanceId);
                }
                // The enum ordinal is what crosses the binder, so reordering ImgPhoneInstanceType
                // changes which type the service receives. A null instanceType throws
                // NullPointerException here, and it is not caught.
                retVal = mImgSettings.setInstanceId(instanceType.ordinal(), instanceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * This API can be used to set secure outbound proxy parameters
     * @param secureType - secure type based on enum
     * @param strSecurePort - secure port
     */
    public int setSecureOutboundProxy(int secureType, String strSecurePort) {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ?
                    mImgSettings.setSecureOutboundProxy(secureType, strSecurePort)
                    : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    /**
     * This API can be used to set jitter buffer parameters
     *
     * @param iJBSize
     *            - jitter buffer size
     */
    public int setJBSize(int iJBSize) {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ?
                    mImgSettings.setJBSize(iJBSize)
                    : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    /**
     * This API can be used to set TURN server values
     *
     * @param strTurnIpPort
     *            - Turn server ip and port
     * @param strTurnCredentials
     *            - Trun server credentials
     */
    public int setTurnValues(String strTurnIpPort, String strTurnCredentials) {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ?
                    mImgSettings.setTurnValues(strTurnIpPort, strTurnCredentials)
                    : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    /**
     * This API can be used to set ICE param
     *
     * @param iIceType
     *            - ICE value
     */
    public int setIce(int iIceType) {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ?
                    mImgSettings.setIce(iIceType)
                    : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    /**
     * This API can be used to get ICE param
     */
    public int getIce() {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ?
                    mImgSettings.getIce()
                    : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    /**
     * This API can be used to set AEC param
     *
     * @param iAecType
     *            - AEC value
     */
    public int setAec(int iAecType) {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ?
                    mImgSettings.setAec(iAecType)
                    : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    /**
     * This API can be used to get AEC param
     */
    public int getAec() {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ?
                    mImgSettings.getAec()
                    : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iReturn;
    }

    /**
     * This API can be used to set default authentication name
     * @param strDefaultName - Default authentication name
     */
    public ApiReturnType setAuthName(String appID, String strDefaultName) {
        // Stays -1 when the service is unbound or the remote call throws, so both cases become the
        // first ApiReturnType constant below.
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ?
                    mImgSettings.setAuthName(appID,strDefaultName)
                    : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The remote result is used as an array index shifted by one: -1 maps to the first
        // declared ApiReturnType constant, 0 to the second, and so on. The meaning of each remote
        // code therefore depends on the declaration order of ApiReturnType. A result below -1, or
        // at or beyond the constant count, throws ArrayIndexOutOfBoundsException here.
        return ApiReturnType.values()[iReturn+1];
    }

    /**
     * This API can be used to cleanup default profile and its settings
     */
    public ApiReturnType deleteProfile(String strAppID, String strProfileName)
    {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ?  mImgSettings.deleteProfile (strAppID , strProfileName) : -1;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Same index mapping: an unbound service or a caught RemoteException leaves -1 and yields
        // the first ApiReturnType constant.
        return ApiReturnType.values()[iReturn+1];
    }

    /**
     * This API can be used to delete a domain of an application
     */
    public ApiReturnType deleteDomain(String strAppID,String strDomainName)
    {
        int iReturn = -1;
        try {
            iReturn = mImgSettings != null ? mImgSettings.deleteDomain(strAppID ,strDomainName) : -1;
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
        // Same index mapping as deleteProfile; the result depends on ApiReturnType declaration
        // order.
        return ApiReturnType.values()[iReturn+1];
    }


    public CodecInfoStruct[] getCodecList(IdentityInfoStruct identityStruct)
    {
        CodecInfoStruct[] codec = null;
        try {
            if (mImgSettings != null)
            {
                // Returns null, not an empty array, when unbound or on RemoteException.
                codec = mImgSettings.getCodecList(ImgAccount.getInstance().getAppID(),identityStruct);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return codec;
    }

    public ApiReturnType setCodecPriority(IdentityInfoStruct identity, int codecId,int priority) {
        int ret = -1;
        try {
            if(mImgSettings != null) ret = mImgSettings.setCodecPriority(ImgAccount.getInstance().getAppID(),identity,codecId,priority);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // ret stays -1 when unbound or on RemoteException, which maps to the first ApiReturnType
        // constant.
        return ApiReturnType.values()[ret+1];
    }
}
