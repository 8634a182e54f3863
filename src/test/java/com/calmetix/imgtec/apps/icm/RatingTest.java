/*
 * Answers an incoming call, lets it run for just over a second, ends it from the far side, and
 * works the UserExperienceActivity rating screen that then opens. The first test sets four stars
 * and a comment and checks where the result went. When AppMain has an ICM object, nothing may stay
 * stored locally; otherwise AppUtils must hold the rating and the comment. The second test lowers
 * the rating to none with the keypad and only checks that the screen still closes on submit.
 */
package com.calmetix.imgtec.apps.icm;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.call.CallTestSupport;
import com.calmetix.imgtec.apps.call.InCallScreen;
import com.calmetix.imgtec.apps.call.IncomingCall;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calmetix.imgtec.apps.call.CallTestSupport.BOB;
import static com.calmetix.imgtec.apps.call.CallTestSupport.click;
import static com.calmetix.imgtec.apps.call.CallTestSupport.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    @Before
    public void signIn() throws Exception {
        CallTestSupport.signIn();
    }

    @Test
    public void callIsRatedAfterItEnds() throws Exception {
        long id = NativeStack.incomingCall(BOB);
        click(opened(IncomingCall.class), R.id.icdaudio);
        opened(InCallScreen.class);
        // The wait is real time, so each test here takes more than a second.
        Thread.sleep(1100);   // some talk time
        NativeStack.remoteHangup(id);

        UserExperienceActivity rating = opened(UserExperienceActivity.class);
        RatingBar stars = (RatingBar) rating.findViewById(R.id.rateingBar);
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // The touch pair at the left edge comes first, and setRating then sets the value that is
        // submitted.
        stars.setRating(4);
        ((EditText) rating.findViewById(R.id.userExpReviewBox)).setText("clear line");
        click(rating, R.id.submitBtn);

        assertTrue(rating.isFinishing());
        IcmCallUserExpStruct stored = AppUtils.getCallUserExperience(RuntimeEnvironment.getApplication());
        if (AppMain.rcsAppMain.getIcm() != null) {
            assertNull("sent to ICM, not kept", stored);
        } else {
            // A rating of 4 is expected to be stored as ordinal 3 of the rating enum.
            assertEquals(3, stored.getUserExpRating().ordinal());
            assertEquals("clear line", stored.getComment());
        }
    }

    @Test
    public void ratingWithNoStarsIsSubmitted() throws Exception {
        long id = NativeStack.incomingCall(BOB);
        click(opened(IncomingCall.class), R.id.icdaudio);
        opened(InCallScreen.class);
        Thread.sleep(1100);
        NativeStack.remoteHangup(id);

        UserExperienceActivity rating = opened(UserExperienceActivity.class);
        RatingBar stars = (RatingBar) rating.findViewById(R.id.rateingBar);
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));   // one star
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // DPAD_LEFT lowers the rating by one step, from the touched value to zero.
        stars.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));   // and back to none
        click(rating, R.id.submitBtn);

        // Only finishing is checked. What is stored for a zero rating is not.
        assertTrue(rating.isFinishing());
    }
}
