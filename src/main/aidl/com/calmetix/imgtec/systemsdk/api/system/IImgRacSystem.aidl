package com.calmetix.imgtec.systemsdk.api.system;

import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.ISystemEventListener;

interface IImgRacSystem {
	int systemInit();
	int systemStart(String eventTarget, int interfaceType);
	int systemReStart(boolean refresh, int interfaceType);
	int systemStop();
	int systemShutdown();
	void systemNatReset(in IdentityInfoStruct identity, long callId);
	String systemGetTargetIpAddr(in IdentityInfoStruct identity);
	void systemCopyLogsToSdcard(String command);
	void updateNetworkType(int network_type);
	void addSystemSessionListener(ISystemEventListener listener);
	void removeSystemSessionListener(ISystemEventListener listener);
	int getSystemServiceState();
	void setSystemServiceState(int state);
}
