package com.calmetix.imgtec.systemsdk.api.account;

import com.calmetix.imgtec.systemsdk.api.account.AorOutParam;
import com.calmetix.imgtec.systemsdk.api.account.IAccountEventListener;

interface IImgRacAccount {
	AorOutParam registerService(String name, int serviceType, String uName, String pwd, String domain, int locPort, long serviceId);
	int deRegisterService(long appID);
	int enableService(long appId, String aor, String didName, int func);
	int disableService(long appId, String aor, String didName, int func);
	int siginIn(long appId, String aor, String didName, String features);
	int siginOut(long appID, String aor, String didName);
	int getLocalCapabilities(long appId, String aor, String didName);
	AorOutParam addAccount(long appId, int type, String configName, String aor, String domain, int locPort);
	int deleteAccount(long appID, String aor, String didName);
	int registerRefreshAccount(long appId, String aor, String didName);
	void deleteDomainDir(String domain);
	void addAccountSessionListener(IAccountEventListener listener);
	void removeAccountSessionListener(IAccountEventListener listener);
}
