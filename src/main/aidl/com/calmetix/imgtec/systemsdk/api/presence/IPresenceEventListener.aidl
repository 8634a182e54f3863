package com.calmetix.imgtec.systemsdk.api.presence;

import com.calmetix.imgtec.systemsdk.api.presence.PersonInfo;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceRuleStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceTupleStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceWatcherStruct;

interface IPresenceEventListener {
	void onAddDeleteUpdatePresenceEventReceived(int auid, int eventType);
	void onRemotePresenceEventReceived(int eventType, String remoteID, in String[] notes, in PresenceTupleStruct[] tupleStructs, in PersonInfo personInfo);
	void onRemotePresenceRuleEventReceived(int eventType, String remoteID, in PresenceRuleStruct[] presenceRuleStruct);
	void onPresenceWatcherEventReceived(int eventType, String remoteID, in PresenceWatcherStruct[] presenceWatcherStruct);
}
