/*
 * Stand-in for the configuration store of the native SIP/IMS stack behind ImgRacSettingsNative,
 * which can't be had: domains and profiles (sdkGetDomainDetails fills the struct it is handed),
 * the presence server, the codec list and its priorities, and every other setting, stored by the
 * setter's name in NativeStack.settings and returned by the matching getter.
 */
package com.calmetix.imgtec.stubs.nativestack;

import com.calmetix.imgtec.systemsdk.api.settings.CodecInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ConfigParam;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ServerInfoStruct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(className = ShadowImgRacSettingsNative.NATIVE)
public class ShadowImgRacSettingsNative {

    static final String NATIVE = NativeStack.SVC + "settings.ImgRacSettingsNative";

    /** Domains by name, as created by sdkSetDomainDetails; the last one created is the active one. */
    static final Map<String, DomainInfoStruct> domains = new ConcurrentHashMap<>();
    static volatile String activeDomain;
    /** The codecs the media engine has (payload type, name, audio 0 / video 1), in priority order. */
    static final List<CodecInfoStruct> codecs = new ArrayList<>();

    static {
        reset();
    }

    static synchronized void reset() {
        domains.clear();
        activeDomain = null;
        codecs.clear();
        Object[][] known = {{0, "PCMU", 0}, {8, "PCMA", 0}, {9, "G722", 0}, {18, "G729", 0}, {97, "AMR-WB", 0},
                {111, "OPUS", 0}, {96, "H264", 1}, {98, "VP8", 1}};
        for (Object[] k : known) {
            CodecInfoStruct c = new CodecInfoStruct();
            c.codecIndex = (Integer) k[0];
            c.codecName = (String) k[1];
            c.codecMediaType = (Integer) k[2];
            c.codecConnectMode = 3;
            codecs.add(c);
        }
    }

    static int put(String key, Object value) {
        if (value == null) NativeStack.settings.remove(key); else NativeStack.settings.put(key, value);
        return 0;
    }

    static long num(String key) {
        Object v = NativeStack.settings.get(key);
        return v instanceof Number ? ((Number) v).longValue() : v instanceof Boolean ? ((Boolean) v ? 1 : 0) : 0;
    }

    static boolean bool(String key) {
        Object v = NativeStack.settings.get(key);
        return v instanceof Boolean ? (Boolean) v : v instanceof Number && ((Number) v).intValue() != 0;
    }

    static String str(String key) {
        Object v = NativeStack.settings.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** A field of the active domain, e.g. "sipProxy". */
    static Object domainValue(String field) {
        DomainInfoStruct d = activeDomain == null ? null : domains.get(activeDomain);
        try {
            return d == null ? null : DomainInfoStruct.class.getField(field).get(d);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @Implementation
    protected int sdkGetDomainDetails(long threadIdentifier, Object id, DomainInfoStruct dObj) {
        DomainInfoStruct d = activeDomain == null ? null : domains.get(activeDomain);
        if (d == null || dObj == null) return -1;
        NativeStack.copyFields(d, dObj);
        return 0;
    }

    @Implementation
    protected int sdkUpdateDomainParams(DomainInfoStruct dObj, String sNode, String sValue) {
        if (dObj == null) return -1;
        String name = dObj.domainName != null ? dObj.domainName : activeDomain;
        if (name == null || !domains.containsKey(name)) return -1;
        domains.put(name, NativeStack.copy(dObj));
        put("xcapauthuri", sNode);
        return put("xcapauthpassword", sValue);
    }

    /** Creates a domain with its profile: public and private identity, password, XCAP credentials. */
    @Implementation
    protected int sdkSetDomainDetails(long threadIdentifier, Object id, DomainInfoStruct dObj, String sProfileNode,
            String sDomainNode, String sUserNode, String sTimerNode, String sReg4GNode) {
        if (dObj == null || dObj.domainName == null || dObj.domainName.isEmpty()) return -1;
        domains.put(dObj.domainName, NativeStack.copy(dObj));
        activeDomain = dObj.domainName;
        put("publicprofile", sProfileNode);
        put("privateprofile", sDomainNode);
        put("password", sUserNode);
        put("xcapauthuri", sTimerNode);
        return put("xcapauthpassword", sReg4GNode);
    }

    @Implementation
    protected boolean sdkIsDomainAvailable(String sDomainName) {
        return sDomainName != null && domains.containsKey(sDomainName);
    }

    @Implementation
    protected int sdkSetPresenceServerConfiguration(long threadIdentifier, Object id, Object serverInfoStruct) {
        return serverInfoStruct instanceof ServerInfoStruct ? put("presenceserver", NativeStack.copy(serverInfoStruct)) : -1;
    }

    @Implementation
    protected int sdkGetPresenceServerConfiguration(long threadIdentifier, Object id, Object serverInfoStruct) {
        Object s = NativeStack.settings.get("presenceserver");
        if (s == null || serverInfoStruct == null) return -1;
        NativeStack.copyFields(s, serverInfoStruct);
        return 0;
    }

    /** Presence (the group list manager) is available once a presence server is configured. */
    @Implementation
    protected boolean getGLMPresenceAvailability() {
        Object s = NativeStack.settings.get("presenceserver");
        return s != null && ((ServerInfoStruct) s).presServerIpAddress != null
                && !((ServerInfoStruct) s).presServerIpAddress.isEmpty();
    }

    @Implementation
    protected int setCfwdAlways(boolean enable, String number) {
        return put("cfwdalways", enable ? number : "");
    }

    @Implementation
    protected int setCfwdOnBusy(boolean enable, String number) {
        return put("cfwdonbusy", enable ? number : "");
    }

    @Implementation
    protected int setCfwdOnNoAnswer(boolean enable, String number, int timeout) {
        put("cfwdonnoanswertimeout", timeout);
        return put("cfwdonnoanswernumber", enable ? number : "");
    }

    /** Moves a codec to the given place (1 = first) in the list. */
    @Implementation
    protected synchronized int setCodecPriority(long threadIdentifier, Object id, int codecType, int codecPriority) {
        for (CodecInfoStruct c : codecs) {
            if (c.codecIndex == codecType) {
                codecs.remove(c);
                codecs.add(Math.max(0, Math.min(codecs.size(), codecPriority - 1)), c);
                return 0;
            }
        }
        return -1;
    }

    @Implementation
    protected synchronized CodecInfoStruct[] getCodecList(long threadIdentifier, Object id) {
        CodecInfoStruct[] list = new CodecInfoStruct[codecs.size()];
        for (int i = 0; i < list.length; i++) list[i] = NativeStack.copy(codecs.get(i));
        return list;
    }

    @Implementation
    protected synchronized boolean sdkIsEnableCodec(int iCodecType) {
        for (CodecInfoStruct c : codecs) if (c.codecIndex == iCodecType) return true;
        return false;
    }

    /** The media engine takes the video configuration and reports the one it now uses. */
    @Implementation
    protected String setVideoConfig(String videoConfig) {
        put("videoconfig", videoConfig);
        return str("videoconfig");
    }

    /** Stores a named parameter (sValue is its name). */
    @Implementation
    protected int setOtherParam(long threadIdentifier, Object id, Object configParamObj, String sValue) {
        return configParamObj == null || sValue == null ? -1 : put("other." + sValue, NativeStack.copy(configParamObj));
    }

    @Implementation
    protected ConfigParam getOtherParam(long threadIdentifier, Object id, String sName, int nType) {
        Object v = NativeStack.settings.get("other." + sName);
        if (v != null) return NativeStack.copy((ConfigParam) v);
        ConfigParam p = new ConfigParam();
        p.type = nType;
        return p;
    }

    @Implementation
    protected boolean setFirstMsgInvite(long threadIdentifier, Object id, boolean first_msg_invite) {
        put("firstmsginvite", first_msg_invite);
        return true;
    }

    @Implementation
    protected int setSecureOutboundProxy(int sNumber, String sAddress) {
        return put("secureoutboundproxy", sAddress + ":" + sNumber);
    }

    @Implementation
    protected int setTurnValues(String sTurnName, String sTurnValue) {
        return put("turn." + sTurnName, sTurnValue);
    }

    /** Drops the profile (identities, password) of a domain that exists. */
    @Implementation
    protected int deleteProfile(String profile_name, String domain_name) {
        if (!domains.containsKey(String.valueOf(domain_name)) && !domains.containsKey(String.valueOf(profile_name))) return -1;
        for (String k : new String[] {"publicprofile", "privateprofile", "password"}) put(k, null);
        return 0;
    }

    /** Removes the domain named by either argument (callers pass them in both orders). */
    @Implementation
    protected int deleteDomain(String profile_name, String domain_name) {
        String name = domain_name != null && domains.containsKey(domain_name) ? domain_name : profile_name;
        if (name == null || domains.remove(name) == null) return -1;
        if (name.equals(activeDomain)) activeDomain = null;
        return 0;
    }

    // settings that pair a setter with a getter
    @Implementation protected int setCallWaitingFlag(boolean bCallWaitFlag) { return put("callwaitingflag", bCallWaitFlag); }
    @Implementation protected boolean getCallWaitingFlag() { return bool("callwaitingflag"); }
    @Implementation protected int setClirFlag(boolean bClirFlag) { return put("clirflag", bClirFlag); }
    @Implementation protected boolean getClirFlag() { return bool("clirflag"); }
    @Implementation protected int setAnonymousCallrej(boolean bAnonymousFlag) { return put("anonymouscallrej", bAnonymousFlag); }
    @Implementation protected boolean getAnonymousCallRej() { return bool("anonymouscallrej"); }
    @Implementation protected int setCxferFlag(boolean bCxferFlag) { return put("cxferflag", bCxferFlag); }
    @Implementation protected boolean getCxferFlag() { return bool("cxferflag"); }
    @Implementation protected int setVadType(int iVadType) { return put("vadtype", iVadType); }
    @Implementation protected int getVadType() { return (int) num("vadtype"); }
    @Implementation protected int setDTMFType(int iDTMFType) { return put("dtmftype", iDTMFType); }
    @Implementation protected int getDTMFType() { return (int) num("dtmftype"); }
    @Implementation protected int setRegistrationRefreshTime(int iRegistrationRefreshTime) { return put("registrationrefreshtime", iRegistrationRefreshTime); }
    @Implementation protected int getRegistrationRefreshTime() { return (int) num("registrationrefreshtime"); }
    @Implementation protected int setCallTransferOption(int iCallTransferOption) { return put("calltransferoption", iCallTransferOption); }
    @Implementation protected int getCallTransferOption() { return (int) num("calltransferoption"); }
    @Implementation protected int setTransProtocolType(int iTransProtocolType) { return put("transprotocoltype", iTransProtocolType); }
    @Implementation protected int getTransProtocolType() { return (int) num("transprotocoltype"); }
    @Implementation protected int setKeepAliveTimeout(int iKeepAliveTimeout) { return put("keepalivetimeout", iKeepAliveTimeout); }
    @Implementation protected int getKeepAliveTimeout() { return (int) num("keepalivetimeout"); }
    @Implementation protected int setKeepAliveOption(int iKeepAliveFlag) { return put("keepaliveoption", iKeepAliveFlag); }
    @Implementation protected int getKeepAliveOption() { return (int) num("keepaliveoption"); }
    @Implementation protected int setThreewayConfFlag(boolean threWayConfFlag) { return put("threewayconfflag", threWayConfFlag); }
    @Implementation protected boolean getThreewayConfFlag() { return bool("threewayconfflag"); }
    @Implementation protected int setAutoAnsrTimeout(int timeout) { return put("autoansrtimeout", timeout); }
    @Implementation protected int getAutoAnsrTimeout() { return (int) num("autoansrtimeout"); }
    @Implementation protected int setAutoAnswer(boolean isAutoAnswer) { return put("autoanswer", isAutoAnswer); }
    @Implementation protected boolean getAutoAnswer() { return bool("autoanswer"); }
    @Implementation protected int setCallRedirection(int iRedirMode) { return put("callredirection", iRedirMode); }
    @Implementation protected int getCallRedirection() { return (int) num("callredirection"); }
    @Implementation protected String getCfwdAlways() { return str("cfwdalways"); }
    @Implementation protected String getCfwdOnBusy() { return str("cfwdonbusy"); }
    @Implementation protected int getCfwdOnNoAnswerTimeout() { return (int) num("cfwdonnoanswertimeout"); }
    @Implementation protected String getCfwdOnNoAnswerNumber() { return str("cfwdonnoanswernumber"); }
    @Implementation protected int setDndFlag(boolean bDndFlag) { return put("dndflag", bDndFlag); }
    @Implementation protected boolean getDndFlag() { return bool("dndflag"); }
    @Implementation protected int setVoiceMailNumber(String sVoiceMailNumber) { return put("voicemailnumber", sVoiceMailNumber); }
    @Implementation protected String getVoiceMailNumber() { return str("voicemailnumber"); }
    @Implementation protected int setAudioMode(int iAudioMode) { return put("audiomode", iAudioMode); }
    @Implementation protected int getAudioMode() { return (int) num("audiomode"); }
    @Implementation protected boolean getFirstMsgInvite(long threadIdentifier, Object id) { return bool("firstmsginvite"); }
    @Implementation protected int setVsMaxDurationParam(long threadIdentifier, Object id, long vsMaxDur) { return put("vsmaxdurationparam", vsMaxDur); }
    @Implementation protected long getVsMaxDurationParam(long threadIdentifier, Object id) { return num("vsmaxdurationparam"); }
    @Implementation protected int setPollingPeriodParam(long threadIdentifier, Object id, long polPerParam) { return put("pollingperiodparam", polPerParam); }
    @Implementation protected long getPollingPeriodParam(long threadIdentifier, Object id) { return num("pollingperiodparam"); }
    @Implementation protected int setMessageStoreUrl(long threadIdentifier, Object id, String _sMessageStoreUrlId) { return put("messagestoreurl", _sMessageStoreUrlId); }
    @Implementation protected String getMessageStoreUrl(long threadIdentifier, Object id) { return str("messagestoreurl"); }
    @Implementation protected int setGroupChatUri(long threadIdentifier, Object id, String _sGroupChatURIId) { return put("groupchaturi", _sGroupChatURIId); }
    @Implementation protected String getGroupChatUri(long threadIdentifier, Object id) { return str("groupchaturi"); }
    @Implementation protected int setConferenceURI(long threadIdentifier, Object id, String sConfServerUri) { return put("conferenceuri", sConfServerUri); }
    @Implementation protected String getConferenceURI(long threadIdentifier, Object id) { return str("conferenceuri"); }
    @Implementation protected int setImMaxSize(long threadIdentifier, Object id, int sImMaxSizeId) { return put("immaxsize", sImMaxSizeId); }
    @Implementation protected int getImMaxSize(long threadIdentifier, Object id) { return (int) num("immaxsize"); }
    @Implementation protected int setFtMaxSize(long threadIdentifier, Object id, int _sFTMaxSize) { return put("ftmaxsize", _sFTMaxSize); }
    @Implementation protected int getFtMaxSize(long threadIdentifier, Object id) { return (int) num("ftmaxsize"); }
    @Implementation protected int setFtWarnSize(long threadIdentifier, Object id, int _sFtWarnSize) { return put("ftwarnsize", _sFtWarnSize); }
    @Implementation protected int getFtWarnSize(long threadIdentifier, Object id) { return (int) num("ftwarnsize"); }
    @Implementation protected int setImageShareMaxSize(long threadIdentifier, Object id, int _sImageShareMaxSize) { return put("imagesharemaxsize", _sImageShareMaxSize); }
    @Implementation protected int getImageShareMaxSize(long threadIdentifier, Object id) { return (int) num("imagesharemaxsize"); }
    @Implementation protected int setInstanceId(int sInstanceNumber, String sInstanceId) { return put("instanceid", sInstanceId); }
    @Implementation protected int setJBsize(int sJBsize) { return put("jbsize", sJBsize); }
    @Implementation protected int setIce(int bIceFlag) { return put("ice", bIceFlag); }
    @Implementation protected int getIce() { return (int) num("ice"); }
    @Implementation protected int setAec(int sAecFlag) { return put("aec", sAecFlag); }
    @Implementation protected int getAec() { return (int) num("aec"); }
    @Implementation protected int setAuthName(String sDomain, String sName) { return put("authname", sName); }
}
