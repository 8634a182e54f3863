/*
 * Feeds raw system events into SystemEventListener and reads the phone state that ApiUtils then
 * reports. Each case first forces the current state through ImgPhoneContext, because the same
 * event gives different results from different states. The second test stores two SIMs with the
 * default time zone moved between the two calls, so their stored local times are two hours apart.
 * It expects the first SIM to be reported as the oldest.
 */
package com.calmetix.imgtec.systemsdk;

import android.os.Looper;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgPhoneState;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.SystemReason;
import com.calmetix.imgtec.systemsdk.api.ImgPhoneContext;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;
import com.calmetix.imgtec.systemsdk.api.system.SystemEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stack's system events (indication, state, opmode, reason) as the SDK's state machine turns
 * them into the phone state that the screens read from ApiUtils.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of their own (the extra instrumented package sets it apart): these tests see the SDK
// without the start-up state that the app's tests leave in static fields.
@Config(application = android.app.Application.class, instrumentedPackages = "com.calmetix.imgtec.systemsdk.api")
public class SystemStateMachineTest {

    /**
     * These ints are passed as the event's indication, state and reason. OK (-1) is used where no
     * reason applies, and every other reason comes from a SystemReason ordinal, so that enum's
     * order must match what the state machine reads.
     */
    private static final int SYS_IND = 0, STATE_IND = 1, NORMAL = 2, START_FAIL = 5, SIGN_IN_PROGRESS = 6,
            SIGNED_IN = 7, OK = -1;

    private final SystemEventListener stack = new SystemEventListener();

    @Before
    public void setUp() {
        ImgPhone.getInstance(RuntimeEnvironment.getApplication());
        ApiUtils.getInstance();
    }

    /**
     * Sets the starting state, delivers the event with 1 as the third argument, then idles the
     * main looper before reading, so work the event queued there has run. For example, SYS_IND
     * with NORMAL from IDLE gives READY, while STATE_IND with NORMAL from IDLE stays IDLE.
     */
    private ImgPhoneState after(ImgPhoneState from, int ind, int state, int reason) {
        ImgPhoneContext.setImgPhoneState(from);
        stack.onSystemStateChanged(ind, state, 1, reason);
        shadowOf(Looper.getMainLooper()).idle();
        return ApiUtils.getCurrentImgPhoneState();
    }

    @Test
    public void nativeEventsDriveThePhoneState() {
        assertEquals(ImgPhoneState.IMG_PHONE_READY, after(ImgPhoneState.IMG_PHONE_IDLE, SYS_IND, NORMAL, OK));
        assertEquals(ImgPhoneState.IMG_PHONE_FAILED, after(ImgPhoneState.IMG_PHONE_IDLE, SYS_IND, START_FAIL,
                SystemReason.IMG_VOIP_SYS_INTERNAL_ERROR.ordinal()));
        // a state indication is not acted on while idle
        assertEquals(ImgPhoneState.IMG_PHONE_IDLE, after(ImgPhoneState.IMG_PHONE_IDLE, STATE_IND, NORMAL, OK));
        assertEquals(ImgPhoneState.IMG_PHONE_SIGNING_IN, after(ImgPhoneState.IMG_PHONE_AOR_REGISTRED, STATE_IND,
                SIGN_IN_PROGRESS, OK));
        assertEquals(ImgPhoneState.IMG_PHONE_SIGNED_IN, after(ImgPhoneState.IMG_PHONE_SIGNING_IN, STATE_IND, SIGNED_IN, OK));
        // From SIGNING_IN a NORMAL state is told apart by its reason: SIGN_IN_FAILED gives
        // SIGNING_FAILED, and SIGNED_OUT, below, gives SIGNED_OUT.
        assertEquals(ImgPhoneState.IMG_PHONE_SIGNING_FAILED, after(ImgPhoneState.IMG_PHONE_SIGNING_IN, STATE_IND, NORMAL,
                SystemReason.IMG_VOIP_SYS_SIGN_IN_FAILED.ordinal()));
        assertEquals(ImgPhoneState.IMG_PHONE_SIGNED_OUT, after(ImgPhoneState.IMG_PHONE_SIGNING_IN, STATE_IND, NORMAL,
                SystemReason.IMG_VOIP_SYS_SIGNED_OUT.ordinal()));
    }

    @Test
    public void theOldestSimIsTheOneStartedFirst() {
        TimeZone zone = TimeZone.getDefault();
        try {
            DBInterface db = DBInterface.getInstance(RuntimeEnvironment.getApplication());
            db.dbInit();
            db.mySQLiteAdapter.openToWrite();
            // The local clock reads 11 o'clock for the first SIM and 13 for the second, so the two
            // stored times differ without the test waiting.
            TimeZone.setDefault(zoneWhereItIs(11));
            db.addIMSI("imsi1");
            TimeZone.setDefault(zoneWhereItIs(13));   // two hours later, the same day
            db.addIMSI("imsi2");
            assertEquals("imsi1", db.getOldestSimDetails());
        } finally {
            // Restores the zone so that later tests in the same JVM do not run with a shifted
            // default.
            TimeZone.setDefault(zone);
        }
    }

    private static TimeZone zoneWhereItIs(int hour) {
        // The offset is whole hours from the current UTC hour, in milliseconds. For example, at 09
        // UTC an hour of 11 gives (11 - 9) * 3600000 = 7200000, which is UTC+2, and an hour of 13
        // gives UTC+4. Minutes pass through unchanged, so the two local readings differ by exactly
        // two hours.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        return new SimpleTimeZone((hour - utcHour) * 3600000, "test");
    }
}
