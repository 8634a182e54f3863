/*
 * Holds one shared snapshot of device time and server UTC time and uses it to adjust message
 * timestamps. initSendMessageDisplayModelClass must run first, because it records the time zone,
 * the device clock and the server time that the other methods read.
 */
package com.calmetix.imgtec.apps.im;

import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.core.Log;

import java.util.Calendar;
import java.util.TimeZone;

public class SendMessageDisplayModelClass {

    private final String TAG = SendMessageDisplayModelClass.class.getSimpleName();

    private Calendar mCalendar;
    private long mCurrentTime;
    private long mGMTOffset;
    private TimeZone mTimeZone;

    private long lTu,lTsend, lTsendchat, lToffset;
    private static SendMessageDisplayModelClass sendMessageDisplayModelClassInstance;

    private SendMessageDisplayModelClass(){}

    public static SendMessageDisplayModelClass getInstance(){
        if (sendMessageDisplayModelClassInstance == null){
            sendMessageDisplayModelClassInstance = new SendMessageDisplayModelClass();
        }
        return sendMessageDisplayModelClassInstance;
    }

    public void initSendMessageDisplayModelClass(){
        Log.d(TAG,"Inside SendMessageDisplayModelClass");

        mCalendar = Calendar.getInstance();

        mTimeZone = mCalendar.getTimeZone();

        mCurrentTime = mCalendar.getTimeInMillis();

        // If this is zero, getMsgTimeStampToBeSent returns 0 for every message.
        lTu = AppMain.getServerUtcTimeNow();
    }

    long getRawOffset() {
        Log.d(TAG,"Inside getRawOffset()");

        // Needs mTimeZone from the init call; the raw offset leaves out daylight saving.
        mGMTOffset = mTimeZone.getRawOffset();

        Log.d(TAG,"rawOffsetIs:"+mGMTOffset);

        return mGMTOffset;

    }

    public long getMsgTimeStampToBeSent(long timestampMessage1) {

        long timeToBeSent = 0;
        if (lTu != 0) {
            lTsend = timestampMessage1;
            lTsendchat = mCurrentTime;
            // The message's age relative to the init snapshot is taken off the server time; for
            // example lTu 10000, mCurrentTime 5000 and timestamp 4000 give 9000.
            timeToBeSent = lTu - (lTsendchat - lTsend);


        }
        return timeToBeSent;

    }

    public long getMsgTimeOffsetToBeSent(long timestampMessage1) {

        lTsend = timestampMessage1;
        lTsendchat = mCurrentTime;
        // mCurrentTime is fixed at init, so the offset is positive for messages stamped before
        // that moment and does not follow the running clock.
        lToffset =  lTsendchat - lTsend;

        return lToffset;

    }


}
