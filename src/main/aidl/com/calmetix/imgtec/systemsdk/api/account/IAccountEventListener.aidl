package com.calmetix.imgtec.systemsdk.api.account;

import com.calmetix.imgtec.systemsdk.api.account.RegInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

interface IAccountEventListener {
	void onAccountStateChanged(in RegInfoStruct regInfo);
	void onLocalCapabilityChanged(long appId, in IdentityInfoStruct identity, int capbMask);
}
