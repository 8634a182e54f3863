/*
 * Declares the JNI entry points for a settings store kept in native code. Every method is a native
 * stub whose body lives in a native library, so this class holds no setting values itself. One
 * instance is created lazily by getInstance and handed to ImgSettingsService, which forwards each
 * Binder call to the matching method here and returns the native result unchanged. Most setters
 * return an int status, and getters return the value directly. Methods that take a
 * threadIdentifier and an id scope the call to one identity; the others select nothing through
 * their arguments.
 */
package com.calmetix.imgtec.systemsdk.service.settings;

import com.calmetix.imgtec.systemsdk.api.settings.CodecInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ConfigParam;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;

/**
 * The private constructor plus getInstance keep callers to one object. The native methods are
 * instance methods, so under JNI the native side receives this object as the receiver on every
 * call. Calling any of them before the implementing library is loaded throws UnsatisfiedLinkError.
 */
public class ImgRacSettingsNative {

    private static final String TAG = "ImgRacSettingsNative";
    /**
     * Holds the single instance once getInstance has run, and is null before the first call.
     */
    public static ImgRacSettingsNative settingsNativeInstance;
    /**
     * Records the service passed on the first getInstance call; later calls never replace it.
     */
    private static ImgSettingsService serviceObject;

    private ImgRacSettingsNative() {}

    /**
     * Creates the instance on the first call and returns the same object on every call after. For
     * example, if two ImgSettingsService objects are constructed, both receive this one instance,
     * and serviceObject keeps referring to the first service.
     */
    public static ImgRacSettingsNative  getInstance(ImgSettingsService imgSettingsService) {
        if(settingsNativeInstance == null) {
            settingsNativeInstance = new ImgRacSettingsNative();
            // This assignment sits inside the null branch, so only the argument of the first call
            // is stored.
            serviceObject = imgSettingsService;
        }
        // Returns the stored instance whether or not it was created on this call.
        return settingsNativeInstance;
    } 

 /*---------------------------------------------------------------------------
     * Domain related Parameters
     * ------------------------------------------------------------------------*/
 
    public native int sdkGetDomainDetails(long threadIdentifier, Object id, DomainInfoStruct dObj);

    /**
     * Takes no threadIdentifier or id. It updates one node of the given DomainInfoStruct, named by
     * sNode, with a string value, and how names are matched is decided in native code.
     */
    public native int sdkUpdateDomainParams(DomainInfoStruct dObj, String sNode, String sValue);

    /**
     * Writes the domain held in dObj for identity id. The five strings from sProfileNode to
     * sReg4GNode pass to native code unchanged. ImgSettingsService forwards dObj here even when it
     * is null.
     */
    public native int sdkSetDomainDetails(
            long threadIdentifier,
            Object id,
            DomainInfoStruct dObj,
            String sProfileNode,
            String sDomainNode,
            String sUserNode,
            String sTimerNode,
            String sReg4GNode);

    /**
     * Looks up by name alone and returns the native boolean directly, with no status code.
     */
    public native boolean sdkIsDomainAvailable(String sDomainName);

    /**
     * id and serverInfoStruct are typed Object here, so any object can cross JNI.
     * ImgSettingsService passes an IdentityInfoStruct and a ServerInfoStruct, so the native side
     * sees those runtime classes.
     */
    public native int sdkSetPresenceServerConfiguration(
            long threadIdentifier,
            Object id,
            Object serverInfoStruct);

    /**
     * Has the same argument shape as the setter. Because the method returns only an int, any
     * configuration beyond that status can come back only through the passed serverInfoStruct.
     */
    public native int sdkGetPresenceServerConfiguration(
            long threadIdentifier,
            Object id,
            Object serverInfoStruct);


   /*---------------------------------------------------------------------------
    * Profile Settings
    *---------------------------------------------------------------------------*/

    public native int setCallWaitingFlag(boolean bCallWaitFlag);

    /**
     * The getters in this block take no identity or thread arguments, so the value read is chosen
     * by native code alone.
     */
    public native boolean getCallWaitingFlag();

    public native int setClirFlag(boolean bClirFlag);

    public native boolean getClirFlag();

    public native int setAnonymousCallrej(boolean bAnonymousFlag);

    public native boolean getAnonymousCallRej();

    public native int setCxferFlag(boolean bCxferFlag) ;

    public native boolean getCxferFlag();

    /**
     * VAD type, DTMF type and the int options that follow are raw ints. Nothing on the Java side
     * checks their range, so any validation happens natively.
     */
    public native int setVadType(int iVadType);

    public native int getVadType();

    public native int setDTMFType(int iDTMFType);

    public native int getDTMFType();

    public native int setRegistrationRefreshTime(int iRegistrationRefreshTime);

    public native int getRegistrationRefreshTime();

    public native int setCallTransferOption(int iCallTransferOption);

    public native int getCallTransferOption();

    public native int setTransProtocolType(int iTransProtocolType);

    public native int getTransProtocolType();

    public native int setKeepAliveTimeout(int iKeepAliveTimeout);

    public native int getKeepAliveTimeout();

    public native int setKeepAliveOption(int iKeepAliveFlag);

    public native int getKeepAliveOption() ;


    /*---------------------------------------------------------------------------
     * Call Settings 
     * ------------------------------------------------------------------------*/

    public native int setThreewayConfFlag(boolean threWayConfFlag);

    public native boolean getThreewayConfFlag();

    public native int setAutoAnsrTimeout(int timeout);

    public native int getAutoAnsrTimeout();

    public native int setAutoAnswer(boolean isAutoAnswer);

    public native boolean getAutoAnswer();

    /**
     * The redirection mode is a raw int and is not checked here.
     */
    public native int setCallRedirection(int iRedirMode);

    public native int getCallRedirection();


    /*---------------------------------------------------------------------------
     * Call Forwarding
     * ------------------------------------------------------------------------*/

    public native int setCfwdAlways(boolean enable, String number);

    /**
     * Returns only the forwarding target as a String. The enable flag given to setCfwdAlways has
     * no separate getter in this class.
     */
    public native String getCfwdAlways();

    public native int setCfwdOnBusy(boolean enable, String number);

    public native String getCfwdOnBusy();

    public native int setCfwdOnNoAnswer(boolean enable, String number, int timeout);

    /**
     * The no-answer rule is set in one call with three values but read back through two getters,
     * this timeout and the number below. Its enable flag has no getter.
     */
    public native int getCfwdOnNoAnswerTimeout();

    public native String getCfwdOnNoAnswerNumber();


    /*---------------------------------------------------------------------------
     * Call DND
     * ------------------------------------------------------------------------*/

    public native int setDndFlag(boolean bDndFlag);

    public native boolean getDndFlag();

 /*---------------------------------------------------------------------------
     * Codec Settings
     * ------------------------------------------------------------------------*/
 
    public native int setCodecPriority(long threadIdentifier, Object id, int codecType, int codecPriority);
 
    /**
     * Returns an array built by native code for the identity, which decides its length and order.
     */
    public native CodecInfoStruct [] getCodecList(long threadIdentifier, Object id);
 
    /**
     * Is keyed only by codec type, not by thread or identity, unlike the two codec methods above.
     */
    public native boolean sdkIsEnableCodec(int iCodecType);


 /*---------------------------------------------------------------------------
     * Voicemail Settings
     * ------------------------------------------------------------------------*/
 
    public native int setVoiceMailNumber(String sVoiceMailNumber);
 
    public native String getVoiceMailNumber();

 /*---------------------------------------------------------------------------
     * Audio Settings
     * ------------------------------------------------------------------------*/
 
    public native int setAudioMode(int iAudioMode);
 
    public native int getAudioMode();
 

 /*---------------------------------------------------------------------------
     * Video Settings
     * ------------------------------------------------------------------------*/
 
    public native String setVideoConfig(String videoConfig);
 
 
 /*---------------------------------------------------------------------------
     * Config Params Setting
     * ------------------------------------------------------------------------*/

    public native int setOtherParam(long threadIdentifier, Object id, Object configParamObj, String sValue);
 
    /**
     * Looks up a parameter by sName and nType for the identity and returns a ConfigParam built
     * natively. setOtherParam instead takes the ConfigParam object plus a separate string value.
     */
    public native ConfigParam getOtherParam(long threadIdentifier, Object id, String sName, int nType);

 /*---------------------------------------------------------------------------
     *  Message Settings
     * ------------------------------------------------------------------------*/
 
    public native boolean setFirstMsgInvite(long threadIdentifier, Object id, boolean first_msg_invite);
 
    /**
     * The matching setter returns a boolean rather than the int status most setters use.
     */
    public native boolean getFirstMsgInvite(long threadIdentifier, Object id);
 

 /*---------------------------------------------------------------------------
     * VS Max Duration
     * ------------------------------------------------------------------------*/
 
    public native int setVsMaxDurationParam(long threadIdentifier, Object id, long vsMaxDur);
 
    /**
     * The duration is a long on both the set and get side.
     */
    public native long getVsMaxDurationParam(long threadIdentifier, Object id);

 /*---------------------------------------------------------------------------
     * Presence Settings 
     * ------------------------------------------------------------------------*/
 
    public native int setPollingPeriodParam(long threadIdentifier, Object id, long polPerParam);
 
    public native long getPollingPeriodParam(long threadIdentifier, Object id);


 /*---------------------------------------------------------------------------
     * Message Store
     * ------------------------------------------------------------------------*/
 
    public native int setMessageStoreUrl(long threadIdentifier, Object id, String _sMessageStoreUrlId);
 
    public native String getMessageStoreUrl(long threadIdentifier, Object id);


 /*---------------------------------------------------------------------------
     * Conference
     * ------------------------------------------------------------------------*/
 

    public native int setGroupChatUri(long threadIdentifier, Object id, String _sGroupChatURIId);
 
    public native String getGroupChatUri(long threadIdentifier, Object id);
 
    public native int setConferenceURI(long threadIdentifier, Object id, String sConfServerUri) ;
 
    /**
     * Spelled with URI in capitals here. The service's setConferenceUri and getConferenceUri
     * forward to these names.
     */
    public native String getConferenceURI(long threadIdentifier, Object id);
 

 /*---------------------------------------------------------------------------
     * Chat (Message)
     * ------------------------------------------------------------------------*/
 
    public native int setImMaxSize(long threadIdentifier, Object id, int sImMaxSizeId);
 
    public native int getImMaxSize(long threadIdentifier, Object id);
 

 /*---------------------------------------------------------------------------
     * FT
     * ------------------------------------------------------------------------*/
 
    public native int setFtMaxSize(long threadIdentifier, Object id, int _sFTMaxSize);
 
    public native int getFtMaxSize(long threadIdentifier, Object id);
 
    public native int setFtWarnSize(long threadIdentifier, Object id, int _sFtWarnSize);
 
    /**
     * The warn size and max size are separate native values, and nothing here relates one to the
     * other.
     */
    public native int getFtWarnSize(long threadIdentifier, Object id);

 /*---------------------------------------------------------------------------
     * Image Share
     * ------------------------------------------------------------------------*/
 
    public native int setImageShareMaxSize(long threadIdentifier, Object id, int _sImageShareMaxSize);
 
    public native int getImageShareMaxSize(long threadIdentifier, Object id);

 /*---------------------------------------------------------------------------
     * Presence Availability
     * ------------------------------------------------------------------------*/
 
    public native boolean getGLMPresenceAvailability();

 /*---------------------------------------------------------------------------
     * Reg Instance Id
     * ------------------------------------------------------------------------*/
 
    public native int setInstanceId(int sInstanceNumber, String sInstanceId);
 
    /**
     * The proxy address is selected by the int sNumber, which passes straight through.
     */
    public native int setSecureOutboundProxy(int sNumber, String sAddress);


    /**
     * Named setJBsize here, while the service method is setJBSize.
     */
    public native int setJBsize(int sJBsize);
 

    public native int setTurnValues(String sTurnName, String sTurnValue);

    /**
     * The ICE flag, and the AEC flag below, travel as ints rather than booleans in both
     * directions.
     */
    public native int setIce(int bIceFlag);

    public native int getIce();

    public native int setAec(int sAecFlag);

    public native int getAec();

    /**
     * Pairs a domain with an auth name; both are plain strings passed through.
     */
    public native int setAuthName(String sDomain, String sName);



 /*---------------------------------------------------------------------------
     *  Profile and Domain Removal
     * ------------------------------------------------------------------------*/
 
    public native int deleteProfile(String profile_name, String domain_name);
 
    /**
     * deleteProfile and deleteDomain both take a profile name first and a domain name second.
     */
    public native int deleteDomain(String profile_name, String domain_name); 
}
