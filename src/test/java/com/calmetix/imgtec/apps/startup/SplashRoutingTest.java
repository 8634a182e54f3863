/*
 * Launches the app through StartApp from three starting points and checks which activity it lands
 * on and which phone state ApiUtils then reports. The three starting points are nothing stored, an
 * account signed up before the process ended, and the client mode reset through
 * ApiUtils.resetDefaultClientMode.
 */
package com.calmetix.imgtec.apps.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.animation.ManualAutoSelection;
import com.calmetix.imgtec.apps.settings.FlowSignin;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgPhoneState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where SplashScreen leads, by the stored account, the client mode and the phone state. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    @Test
    public void firstLaunchOfAFlowClientStartsTheSystemAndAsksForTheNumber() {
        Activity shown = StartApp.launch();
        assertEquals(FlowSignin.class, shown.getClass());
        assertEquals(ImgPhoneState.IMG_PHONE_READY, ApiUtils.getCurrentImgPhoneState());
    }

    @Test
    public void nextLaunchWhenSignedUpGoesStraightToTheMainTabsAndSignsIn() {
        // signedUp runs the whole first-launch sign-up, and appClosed ends the process while
        // keeping the stored account, so the launch below is a second launch. The assertion shows
        // that the stack's sign-in ended with the process, so a signed-in stack after the launch
        // can only come from that launch.
        StartupSupport.signedUp();
        StartupSupport.appClosed();
        assertTrue(!NativeStack.isSignedIn());

        Activity shown = StartApp.launch();
        assertEquals(MainTabActivity.class, shown.getClass());
        assertTrue(NativeStack.isSignedIn());
        assertEquals(ImgPhoneState.IMG_PHONE_SIGNED_IN, ApiUtils.getCurrentImgPhoneState());
    }

    @Test
    public void clientWithoutFlowSignInIsOfferedManualOrAutoConfiguration() {
        ApiUtils.resetDefaultClientMode(RuntimeEnvironment.getApplication());
        Activity shown = StartApp.launch();
        assertEquals(ManualAutoSelection.class, shown.getClass());
    }
}
