/*
 * Binder callback passing each created alarm's time to the first listener in the ImgAlarm
 * singleton.
 */
package com.calmetix.imgtec.systemsdk.api.alarm;

import android.os.RemoteException;

public class AlarmEventListener extends IAlarmEventListener.Stub {

	@Override
	public void alarmCreate(long millis) throws RemoteException {

		ImgAlarm.getAlarmObject().getAlarmListener().elementAt(0)
				.alarmCreate(millis);
	}

}
