package com.calmetix.imgtec.systemsdk.api.presence;

import com.calmetix.imgtec.systemsdk.api.presence.IPresenceEventListener;
import com.calmetix.imgtec.systemsdk.api.presence.PersonInfo;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceRuleStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceTupleStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

interface IImgRacPresence {
	long presenceSetPresInfo(long session_key, in IdentityInfoStruct identity, in PresenceTupleStruct[] tuple, in PersonInfo person, in String[] pres_note);
	long presenceGetPresInfo(long session_key, in IdentityInfoStruct identity, in IdentityInfoStruct target);
	long presenceAddPresRule(long session_key, in IdentityInfoStruct identity, in IdentityInfoStruct target, in PresenceRuleStruct[] rule);
	long presenceUpdatePresRule(long session_key, in IdentityInfoStruct identity, in IdentityInfoStruct target, in PresenceRuleStruct[] rule);
	long presenceDeletePresRule(long session_key, in IdentityInfoStruct identity, in IdentityInfoStruct target);
	void addSessionListener(IPresenceEventListener event_listener);
	void removeSessionListener(IPresenceEventListener event_listener);
}
