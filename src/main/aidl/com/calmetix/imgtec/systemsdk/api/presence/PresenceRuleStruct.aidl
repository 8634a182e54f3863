package com.calmetix.imgtec.systemsdk.api.presence;

parcelable PresenceRuleStruct;
