/*
 * App callback receiving the long value sent when an alarm is created.
 */
package com.calmetix.imgtec.systemsdk.api.alarm;

public interface ImgAlarmListener {
	void alarmCreate(long millis);
}
