// Stand-in for com.imgtec.flow.GetFlowServerTimeRun of the maker's Flow server client: fetches the
// server's UTC time into AppMain. The stand-in server is this machine, so its time is this clock.
package com.imgtec.flow;

import com.calmetix.imgtec.apps.AppMain;

public class GetFlowServerTimeRun implements Runnable {

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		AppMain.localTimeWhileFetchingServerUTC = now;
		AppMain.serverTimeInMills = now;
	}
}
