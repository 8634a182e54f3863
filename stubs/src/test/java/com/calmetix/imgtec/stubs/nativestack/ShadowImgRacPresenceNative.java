/*
 * Stand-in for the presence part of the native RCS stack (presence server and XDM rules) behind
 * ImgRacPresenceNative, which can't be had: stores what a user publishes and the rules set for
 * watchers, and answers publish, fetch and rule requests through the static on* callbacks.
 */
package com.calmetix.imgtec.stubs.nativestack;

import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.presence.PersonInfo;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceRuleStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceTupleStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(className = ShadowImgRacPresenceNative.NATIVE)
public class ShadowImgRacPresenceNative {

    static final String NATIVE = NativeStack.SVC + "presence.ImgRacPresenceNative";

    // ContactInfo.GLM_* codes
    static final int UPDATE_PRESINFO_RESP = ContactInfo.GLM_UPDATE_PRESINFO_RESP, REMOTE_PRESINFO = ContactInfo.GLM_REMOTE_PRESINFO,
            ADD_PRESRULE_RESP = ContactInfo.GLM_ADD_PRESRULE_RESP, DEL_PRESRULE_RESP = ContactInfo.GLM_DEL_PRESRULE_RESP,
            UPDATE_PRESRULE_RESP = ContactInfo.GLM_UPDATE_PRESRULE_RESP, REMOTE_PRESRULES = ContactInfo.GLM_REMOTE_PRESRULES;

    /** Published presence by uri: {tuples, person, notes}. */
    static final Map<String, Object[]> published = new ConcurrentHashMap<>();
    static final Map<String, PresenceRuleStruct[]> rules = new ConcurrentHashMap<>();

    static long answer(int event) {
        long id = NativeStack.nextId();
        NativeStack.fire(NATIVE, "onAddDeleteUpdatePresenceEventReceived", event, (int) id);
        return id;
    }

    @Implementation
    protected long presenceSetPresInfo(long session_key, IdentityInfoStruct identity, PresenceTupleStruct[] tuple,
            PersonInfo person, String[] pres_note) {
        String uri = NativeStack.uri(identity);
        if (uri == null) return -1;
        published.put(uri, new Object[] {tuple, person, pres_note});
        return answer(UPDATE_PRESINFO_RESP);
    }

    @Implementation
    protected long presenceGetPresInfo(long session_key, IdentityInfoStruct identity, IdentityInfoStruct target) {
        String uri = NativeStack.uri(target);
        if (uri == null) return -1;
        Object[] p = published.get(uri);
        PersonInfo person = p != null && p[1] != null ? (PersonInfo) p[1] : new PersonInfo();
        PresenceTupleStruct[] tuples = p != null ? (PresenceTupleStruct[]) p[0] : null;
        String[] notes = p != null ? (String[]) p[2] : null;
        NativeStack.fire(NATIVE, "onRemotePresenceEventReceived", REMOTE_PRESINFO, uri, notes, tuples, person);
        return NativeStack.nextId();
    }

    @Implementation
    protected long presenceAddPresRule(long session_key, IdentityInfoStruct identity, IdentityInfoStruct target,
            PresenceRuleStruct[] rule) {
        return setRules(target, rule, ADD_PRESRULE_RESP);
    }

    @Implementation
    protected long presenceUpdatePresRule(long session_key, IdentityInfoStruct identity, IdentityInfoStruct target,
            PresenceRuleStruct[] rule) {
        return setRules(target, rule, UPDATE_PRESRULE_RESP);
    }

    private static long setRules(IdentityInfoStruct target, PresenceRuleStruct[] rule, int event) {
        String uri = NativeStack.uri(target);
        if (uri == null || rule == null) return -1;
        rules.put(uri, rule);
        long id = answer(event);
        NativeStack.fire(NATIVE, "onRemotePresenceRuleEventReceived", REMOTE_PRESRULES, uri, rule);
        return id;
    }

    @Implementation
    protected long presenceDeletePresRule(long session_key, IdentityInfoStruct identity, IdentityInfoStruct target) {
        String uri = NativeStack.uri(target);
        if (uri == null || rules.remove(uri) == null) return -1;
        return answer(DEL_PRESRULE_RESP);
    }
}
