/*
 * Implements the IImgRacSettings Binder interface so other components, including other processes,
 * can read and change call, codec, messaging and domain settings. Nearly every override forwards
 * its arguments unchanged to the matching native method on the shared ImgRacSettingsNative
 * instance and returns that result as is. Status codes and values therefore come straight from
 * native code. The constructor must run before any method, because it fills the static
 * settingsNInstance that every forwarding method dereferences. Apart from a debug log in
 * setDomainDetails, the Java code here only handles name differences between the interface and the
 * native class, and widens struct types to Object.
 */
package com.calmetix.imgtec.systemsdk.service.settings;

import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.settings.CodecInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ConfigParam;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IImgRacSettings;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ServerInfoStruct;
import com.calmetix.imgtec.systemsdk.service.Log;

/**
 * Extending the generated Stub makes this object a Binder. The Stub unmarshals incoming
 * transactions and dispatches them to these overrides, which run on Binder threads when the caller
 * is in another process.
 */
public class ImgSettingsService extends IImgRacSettings.Stub {

    /**
     * Static, so all ImgSettingsService objects share it. Each constructor assigns it again, but
     * getInstance always returns the same object, so its value does not change after the first
     * construction.
     */
    private static ImgRacSettingsNative settingsNInstance;
    
    public ImgSettingsService() {
        // Passes this service in, but ImgRacSettingsNative keeps only the service from the first
        // construction.
        settingsNInstance = ImgRacSettingsNative.getInstance(ImgSettingsService.this);
    }

    public void close() {
    	
    }
    @Override
    public int getDomainDetails(long threadIdentifier, IdentityInfoStruct id, DomainInfoStruct dObj) throws RemoteException {
    	// id is an IdentityInfoStruct here and widens to Object in the native signature, while
    	// dObj passes as is.
    	return settingsNInstance.sdkGetDomainDetails(threadIdentifier, id, dObj);
    }

    @Override

    public int updateDomainParams(DomainInfoStruct dObj, String sNode, String sValue) throws RemoteException {
        // Forwards no identity or thread id, only the struct and the node and value pair.
        return settingsNInstance.sdkUpdateDomainParams(dObj, sNode, sValue);
    }


    @Override
    public int setDomainDetails(long threadIdentifier, IdentityInfoStruct id, DomainInfoStruct domainObj, String sProfileNode,String sDomainNode, String sUserNode, String sTimerNode, String sReg4GNode) throws RemoteException {

        // The null check guards only the log line. A null domainObj is still forwarded to the
        // native call below, so native code decides what happens then.
        if(null != domainObj) {
            // Logs only the enableNat field, under a literal tag rather than any shared constant.
            Log.d("ImgSettingsService", "domainObj.enableNat:" +domainObj.enableNat);
        }
        // Keeps the interface's argument order exactly, so the five node strings reach native code
        // in the same positions.
        return settingsNInstance.sdkSetDomainDetails(threadIdentifier, id, domainObj, sProfileNode,sDomainNode, sUserNode, sTimerNode, sReg4GNode);
    }


    @Override
    public int deleteDomainDetails(long threadIdentifier, IdentityInfoStruct id) throws RemoteException {
        return 0;
    }

    @Override
    public boolean isDomainAvailable(String sDomainName) throws RemoteException {
    	// Returns the native boolean directly, with no conversion.
    	return settingsNInstance.sdkIsDomainAvailable(sDomainName);
    }

    @Override
    public int setPresenceServerConfiguration(long threadIdentifier, IdentityInfoStruct id, ServerInfoStruct  serverInfoStruct) throws RemoteException {
        // ServerInfoStruct widens to Object in the native signature, and the same object reaches
        // native code.
        return settingsNInstance.sdkSetPresenceServerConfiguration(threadIdentifier, id, serverInfoStruct);
    }

    @Override
    public int getPresenceServerConfiguration(long threadIdentifier, IdentityInfoStruct id, ServerInfoStruct  serverInfoStruct) throws RemoteException {
         // The result is the native int, and any data returned beyond it can come back only
         // through serverInfoStruct.
         return settingsNInstance.sdkGetPresenceServerConfiguration(threadIdentifier, id, serverInfoStruct);
    }

    @Override
    public int setCallWaitingFlag(boolean bCallWaitFlag) throws RemoteException {
    	// Setters from here on return the native int status unchanged. Nothing on the Java side
    	// inspects it, retries or throws on failure.
    	return settingsNInstance.setCallWaitingFlag(bCallWaitFlag);
    }

    /**
     * Declared without throws RemoteException, like several overrides below. An override may drop
     * a checked exception, so this still matches the interface.
     */
    @Override
    public boolean getCallWaitingFlag() {
    	return settingsNInstance.getCallWaitingFlag();
    }

    @Override
    public int setClirFlag(boolean bClirFlag) throws RemoteException {
    	return settingsNInstance.setClirFlag(bClirFlag);
    }

    @Override
    public boolean getClirFlag() throws RemoteException {
    	return settingsNInstance.getClirFlag();
    }

    @Override
    public int setAnonymousCallrej(boolean bAnonymousFlag) throws RemoteException {
    	return settingsNInstance.setAnonymousCallrej(bAnonymousFlag);
    }

    @Override
    public boolean getAnonymousCallRej() throws RemoteException {
    	return settingsNInstance.getAnonymousCallRej();
    }

    @Override
    public int setCxferFlag(boolean bCxferFlag) {
    	return settingsNInstance.setCxferFlag(bCxferFlag);
    }

    @Override
    public boolean getCxferFlag() {
    	return settingsNInstance.getCxferFlag(); 
    }

    @Override
    public int setVadType(int iVadType) {
      // Int options such as the VAD type pass through without any range check here.
      return settingsNInstance.setVadType(iVadType);
    }

    @Override
    public int getVadType() {
      return settingsNInstance.getVadType();
    }

    @Override
    public int setDTMFType(int iDTMFType) {
      return settingsNInstance.setDTMFType(iDTMFType);
    }

    @Override
    public int getDTMFType() {
      return settingsNInstance.getDTMFType();
    }

    @Override
    public int setRegistrationRefreshTime(int iRegistrationRefreshTime) {
      // The refresh time reaches native code exactly as the caller gave it.
      return settingsNInstance.setRegistrationRefreshTime(iRegistrationRefreshTime);
    }

    @Override
    public int getRegistrationRefreshTime() {
      return settingsNInstance.getRegistrationRefreshTime();
    }

    @Override
    public int setCallTransferOption(int iCallTransferOption) {
      return settingsNInstance.setCallTransferOption(iCallTransferOption);
    }

    @Override
    public int getCallTransferOption() {
      return settingsNInstance.getCallTransferOption();
    }

    @Override
    public int setTransProtocolType(int iTransProtocolType) {
      // The transport protocol type is a raw int, and its meaning is defined only in native code.
      return settingsNInstance.setTransProtocolType(iTransProtocolType);
    }

    @Override
    public int getTransProtocolType() {
      return settingsNInstance.getTransProtocolType();
    }

    @Override
    public int setKeepAliveTimeout(int iKeepAliveTimeout) {
      return settingsNInstance.setKeepAliveTimeout(iKeepAliveTimeout);
    }

    @Override
    public int getKeepAliveTimeout() {
      return settingsNInstance.getKeepAliveTimeout();
    }

    @Override
    public int setKeepAliveOption(int iKeepAliveFlag) {
      return settingsNInstance.setKeepAliveOption(iKeepAliveFlag);
    }

    @Override
    public int getKeepAliveOption() {
      return settingsNInstance.getKeepAliveOption();
    }

    @Override
    public int setThreewayConfFlag(boolean threeWayConfFlag) throws RemoteException {
    	// Only the parameter spelling differs from the native method; the boolean passes through
    	// untouched.
    	return settingsNInstance.setThreewayConfFlag(threeWayConfFlag);
    }

    @Override
    public boolean getThreewayConfFlag() throws RemoteException {
    	return settingsNInstance.getThreewayConfFlag();
    }

    @Override
    public int setAutoAnsrTimeout(int iTimeOut) throws RemoteException {
    	return settingsNInstance.setAutoAnsrTimeout(iTimeOut);
    }

    @Override
    public int getAutoAnsrTimeout() throws RemoteException {
    	return settingsNInstance.getAutoAnsrTimeout();
    }

    @Override
    public int setAutoAnswer(boolean bIsAutoAnswer) throws RemoteException {
    	return settingsNInstance.setAutoAnswer(bIsAutoAnswer);
    }

    @Override
    public boolean getAutoAnswer() throws RemoteException {
    	return settingsNInstance.getAutoAnswer();
    }

    @Override
    public int setCallRedirection(int iRedirMode) throws RemoteException {
    	return settingsNInstance.setCallRedirection(iRedirMode);
    }

    @Override
    public int getCallRedirection() throws RemoteException {
    	return settingsNInstance.getCallRedirection();
    }

    @Override
    public int setCfwdAlways(boolean bEnableFlag,String sUriId) throws RemoteException {
    	// sUriId becomes the native number argument, and the enable flag goes with it in the same
    	// call.
    	return settingsNInstance.setCfwdAlways(bEnableFlag, sUriId);
    }

    @Override
    public String getCfwdAlways() throws RemoteException {
    	return settingsNInstance.getCfwdAlways();
    }

    @Override
    public int setCfwdOnBusy(boolean bEnableFlag, String sUriId) throws RemoteException {
    	return settingsNInstance.setCfwdOnBusy(bEnableFlag,sUriId);
    }


    @Override
    public String getCfwdOnBusy() throws RemoteException {
    	return settingsNInstance.getCfwdOnBusy();
    }

    @Override
    public int setCfwdOnNoAnswer(boolean bEnableFlag,String sUriId, int iTimeOut) throws RemoteException {
    	// All three values go in one native call. Reading them back takes getCfwdOnNoAnswerTimeout
    	// and getCfwdOnNoAnswerNumber, since no single getter returns all three.
    	return settingsNInstance.setCfwdOnNoAnswer(bEnableFlag,sUriId,iTimeOut);
    }


    @Override
    public int getCfwdOnNoAnswerTimeout() throws RemoteException {
    	return settingsNInstance.getCfwdOnNoAnswerTimeout();
    }

    @Override
    public String getCfwdOnNoAnswerNumber() throws RemoteException {
    	return settingsNInstance.getCfwdOnNoAnswerNumber();
    }


    @Override
    public int setDndFlag(boolean bDndFlag) throws RemoteException {
    	// Do-not-disturb is a single boolean with no identity argument.
    	return settingsNInstance.setDndFlag(bDndFlag);
    }

    @Override
    public boolean getDndFlag() throws RemoteException {
    	return settingsNInstance.getDndFlag();
    }

    @Override
    public int setVoiceMailNumber(String sVoiceMailNumber) throws RemoteException {
    	return settingsNInstance.setVoiceMailNumber(sVoiceMailNumber);
    }

    @Override
    public String getVoiceMailNumber() throws RemoteException {
    	return settingsNInstance.getVoiceMailNumber();
    }


    @Override
    public int setAudioMode(int iAudioMode) throws RemoteException {
    	return settingsNInstance.setAudioMode(iAudioMode);
    }

    @Override
    public int getAudioMode() throws RemoteException {
    	return settingsNInstance.getAudioMode();
    }

    @Override
    public String setVideoConfig(String sMime) throws RemoteException {
    	// Returns the String produced by native code, unlike the int status most setters return.
    	// sMime fills the native videoConfig parameter.
    	return settingsNInstance.setVideoConfig(sMime);
    }

    @Override
    public int setOtherParam(long threadIdentifier, IdentityInfoStruct id, ConfigParam configParamObj, String sValue) throws RemoteException {
    	// ConfigParam widens to Object for the native call, and the new value travels separately
    	// as sValue.
    	return settingsNInstance.setOtherParam(threadIdentifier, id, configParamObj, sValue);
    }

    @Override
    public ConfigParam getOtherParam(long threadIdentifier, IdentityInfoStruct id, String sName, int nType) throws RemoteException {
    	// Returns the ConfigParam built natively to the Binder caller. Its contents are whatever
    	// native code set.
    	return settingsNInstance.getOtherParam(threadIdentifier, id, sName, nType);
    }

    @Override
    public boolean setFirstMsgInvite(long threadIdentifier, IdentityInfoStruct id, boolean first_msg_invite) throws RemoteException {
    	// Returns a native boolean rather than an int status.
    	return settingsNInstance.setFirstMsgInvite(threadIdentifier, id, first_msg_invite);
    }

    @Override
    public boolean getFirstMsgInvite(long threadIdentifier, IdentityInfoStruct id) throws RemoteException {
    	return settingsNInstance.getFirstMsgInvite(threadIdentifier, id);
    }

    @Override
    public int setVsMaxDurationParam(long threadIdentifier, IdentityInfoStruct id, long vsMaxDur)throws RemoteException {
    	// The duration stays a long all the way to native code.
    	return settingsNInstance.setVsMaxDurationParam(threadIdentifier, id, vsMaxDur);
    }

    @Override
    public long getVsMaxDurationParam(long threadIdentifier, IdentityInfoStruct id) throws RemoteException {
    	return settingsNInstance.getVsMaxDurationParam(threadIdentifier, id);
    }

    @Override
    public int setPollingPeriodParam(long threadIdentifier, IdentityInfoStruct id, long polPerParam) throws RemoteException {
    	// The polling period is scoped by thread and identity like the other identity-keyed
    	// values.
    	return settingsNInstance.setPollingPeriodParam(threadIdentifier, id, polPerParam);
    }

     
    @Override
    public long getPollingPeriodParam(long threadIdentifier, IdentityInfoStruct id) throws RemoteException {
    	return settingsNInstance.getPollingPeriodParam(threadIdentifier, id);
    }

    @Override
    public int setMessageStoreUrl(long threadIdentifier, IdentityInfoStruct id, String _sMessageStoreUrlId) throws RemoteException {
    	// The URL string passes to native code unchanged.
    	return settingsNInstance.setMessageStoreUrl(threadIdentifier, id, _sMessageStoreUrlId);
    }

    @Override
    public String getMessageStoreUrl(long threadIdentifier, IdentityInfoStruct id) throws RemoteException {
    	return settingsNInstance.getMessageStoreUrl(threadIdentifier, id);
    }

    @Override
    public int setGroupChatUri(long threadIdentifier, IdentityInfoStruct id, String _sGroupChatURIId) throws RemoteException {
    	return settingsNInstance.setGroupChatUri(threadIdentifier, id, _sGroupChatURIId);
    }

    @Override
    public String getGroupChatUri(long threadIdentifier, IdentityInfoStruct id) throws RemoteException {
    	return settingsNInstance.getGroupChatUri(threadIdentifier, id);
    }


    @Override
    public int setConferenceUri(long threadIdentifier, IdentityInfoStruct id, String  sConfServerUri) throws RemoteException {
    	// The interface names this setConferenceUri, but the native method is setConferenceURI.
    	// Renaming either side means updating this call as well.
    	return settingsNInstance.setConferenceURI(threadIdentifier, id, sConfServerUri);
    }

    @Override
    public String getConferenceUri(long threadIdentifier, IdentityInfoStruct id) throws RemoteException {
    	// Maps the interface getter onto native getConferenceURI in the same way.
    	return settingsNInstance.getConferenceURI(threadIdentifier, id);
    }
 

    @Override
    public int setImMaxSize(long threadIdentifier, IdentityInfoStruct id, int sImMaxSizeId) throws RemoteException {
    	return settingsNInstance.setImMaxSize(threadIdentifier, id, sImMaxSizeId);
    }
      
    @Override
    public int getImMaxSize(long threadIdentifier, IdentityInfoStruct id) throws RemoteException {
    	return settingsNInstance.getImMaxSize(threadIdentifier, id);
    }


    @Override
    public int setFtMaxSize(long threadIdentifier, IdentityInfoStruct id, int _sFTMaxSize) throws RemoteException {
    	// The file transfer size limits are plain ints, and nothing here compares the max size
    	// against the warn size.
    	return settingsNInstance.setFtMaxSize(threadIdentifier, id, _sFTMaxSize);
    }

    @Override
    public int getFtMaxSize(long threadIdentifier, IdentityInfoStruct id) throws RemoteException {
    	return settingsNInstance.getFtMaxSize(threadIdentifier, id);
    }

    @Override
    public int setFtWarnSize(long threadIdentifier, IdentityInfoStruct id, int _sFtWarnSize) throws RemoteException {
    	return settingsNInstance.setFtWarnSize(threadIdentifier, id, _sFtWarnSize);
    }

    @Override
    public int getFtWarnSize(long threadIdentifier, IdentityInfoStruct id) throws RemoteException {
    	return settingsNInstance.getFtWarnSize(threadIdentifier, id);
    }

    @Override
    public int setImageShareMaxSize(long threadIdentifier, IdentityInfoStruct id, int _sImageShareMaxSize) throws RemoteException {
    	// The image share limit is scoped by thread and identity and passed through as an int.
    	return settingsNInstance.setImageShareMaxSize(threadIdentifier, id, _sImageShareMaxSize);
    }

    @Override
    public int getImageShareMaxSize(long threadIdentifier, IdentityInfoStruct id) throws RemoteException {
    	return settingsNInstance.getImageShareMaxSize(threadIdentifier, id);
    }

    @Override
    public boolean getGLMPresenceAvailability() throws RemoteException {
    	// Takes no arguments, so the availability returned is chosen by native code alone.
    	return settingsNInstance.getGLMPresenceAvailability();
    }

    @Override
    public int setInstanceId(int sInstanceNumber, String sInstanceId) throws RemoteException {
    	// sInstanceNumber is an int despite its prefix, and both values go straight through.
    	return settingsNInstance.setInstanceId(sInstanceNumber, sInstanceId);
    }

    @Override
    public int setSecureOutboundProxy(int sNumber, String sAddress) throws RemoteException {
    	return settingsNInstance.setSecureOutboundProxy(sNumber, sAddress);
    }

    @Override
    public int setJBSize(int sJBsize) throws RemoteException {
    	// The interface name setJBSize maps to native setJBsize, which differs only in
    	// capitalisation.
    	return settingsNInstance.setJBsize(sJBsize);
    }


    @Override
    public int setTurnValues(String sTurnName, String sTurnValue) throws RemoteException {
    	return settingsNInstance.setTurnValues(sTurnName, sTurnValue);
    }

    @Override
    public int setIce(int bIceFlag) throws RemoteException {
    	// The ICE flag is an int, not a boolean, in both directions.
    	return settingsNInstance.setIce(bIceFlag);
    }

    @Override
    public int getIce() throws RemoteException {
    	return settingsNInstance.getIce();
    }

    @Override
    public int setAec(int sAecFlag) throws RemoteException {
    	// The AEC flag is likewise an int and is passed through unchanged.
    	return settingsNInstance.setAec(sAecFlag);
    }

    @Override
    public int getAec() throws RemoteException {
    	return settingsNInstance.getAec();
    }

    @Override
    public int setAuthName(String sDomain, String sName) throws RemoteException {
    	return settingsNInstance.setAuthName(sDomain, sName);
    }

    @Override
    public int deleteProfile(String profile_name, String domain_name) throws RemoteException {
    	// Keeps the order of profile name then domain name, the same as deleteDomain below.
    	return settingsNInstance.deleteProfile(profile_name, domain_name);
    }

    @Override
    public int deleteDomain(String profile_name, String domain_name) throws RemoteException {
    	// Takes the same two names as deleteProfile, and the native side decides which one it
    	// uses.
    	return settingsNInstance.deleteDomain(profile_name, domain_name);
    }


    @Override
    public CodecInfoStruct[] getCodecList(long threadIdentifier, IdentityInfoStruct id) throws RemoteException {
    	// Returns the array from native code as is, so handling of a null or empty result rests
    	// with native code and the Stub.
    	return settingsNInstance.getCodecList(threadIdentifier, id);
    }

    @Override
    public int setCodecPriority(long threadIdentifier, IdentityInfoStruct id, int codecType, int codecPriority) throws RemoteException {
    	// The codec type and priority are raw ints passed with the identity, and they are not
    	// validated here.
    	return settingsNInstance.setCodecPriority(threadIdentifier, id, codecType, codecPriority);
    }
}
