package com.calmetix.imgtec.systemsdk.api.system;

interface ISystemEventListener {
	void onSystemStateChanged(int indication, int state, int opmode, int reasoncode);
	void onNetworkStateChanged(long AppId, int nwk_ind_type, String TargetIp);
}
