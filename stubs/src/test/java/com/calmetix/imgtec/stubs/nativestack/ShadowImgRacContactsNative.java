/*
 * Stand-in for the network contact list (resource list on the XDM server) of the native RCS stack
 * behind ImgRacContactsNative, which can't be had: keeps the list, and answers get, add, update and
 * delete requests through onContactsChanged and onContactsEventReceived.
 */
package com.calmetix.imgtec.stubs.nativestack;

import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfoStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceRuleStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

@Implements(className = ShadowImgRacContactsNative.NATIVE)
public class ShadowImgRacContactsNative {

    static final String NATIVE = NativeStack.SVC + "contacts.ImgRacContactsNative";

    // ContactInfo.GLM_* response codes
    static final int GET_RESLIST_RESP = ContactInfo.GLM_GET_RESLIST_RESP, ADD_RSRC_RESP = ContactInfo.GLM_ADD_RSRC_RESP,
            DEL_RSRC_RESP = ContactInfo.GLM_DEL_RSRC_RESP, UPDATE_RSRC_RESP = ContactInfo.GLM_UPDATE_RSRC_RESP;

    static final Map<String, ContactInfoStruct> contacts = new ConcurrentSkipListMap<>();

    static long answer(int cmd, boolean ok) {
        long id = NativeStack.nextId();
        NativeStack.fire(NATIVE, "onContactsEventReceived", cmd, id, ok ? 200 : 404);
        return id;
    }

    @Implementation
    protected long contactsGetContactList(long contactListHandle, IdentityInfoStruct identityInfo, boolean isSuppressed,
            int contactLocation) {
        ContactInfoStruct[] list = contacts.values().toArray(new ContactInfoStruct[0]);
        NativeStack.fire(NATIVE, "onContactsChanged", GET_RESLIST_RESP, list);
        return NativeStack.nextId();
    }

    @Implementation
    protected long contactsAddContact(long contactListHandle, IdentityInfoStruct identityInfo, ContactInfoStruct contactToBeAdded,
            PresenceRuleStruct[] presenceSettingsOfContact) {
        if (contactToBeAdded == null || contactToBeAdded.uri == null) return -1;
        contacts.put(contactToBeAdded.uri, NativeStack.copy(contactToBeAdded));
        return answer(ADD_RSRC_RESP, true);
    }

    @Implementation
    protected long contactsUpdateContact(long contactListHandle, IdentityInfoStruct identityInfo, ContactInfoStruct updatedContact) {
        if (updatedContact == null || updatedContact.uri == null) return -1;
        boolean known = contacts.replace(updatedContact.uri, NativeStack.copy(updatedContact)) != null;
        return answer(UPDATE_RSRC_RESP, known);
    }

    @Implementation
    protected long contactsDeleteContact(long contactListHandle, IdentityInfoStruct identityInfo, String contactUri, int contactType) {
        if (contactUri == null) return -1;
        return answer(DEL_RSRC_RESP, contacts.remove(contactUri) != null);
    }
}
