/*
 * Launches the app through StartApp under different starting conditions and checks which screen
 * SplashScreen leaves in front, along with the phone state and sign-in state of the stub stack.
 * Without any setup the client uses Flow sign-in, so a first launch asks for the number. After
 * sign-up and closing the app, a launch goes to the main tabs and signs in by itself. Resetting
 * the client mode leads to the manual/auto choice, and a down network keeps the splash with a
 * dialog.
 */
package com.calmetix.imgtec.apps.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.animation.ManualAutoSelection;
import com.calmetix.imgtec.apps.animation.SplashScreen;
import com.calmetix.imgtec.apps.settings.FlowSignin;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgPhoneState;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.NetworkState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Where SplashScreen leads, by the stored account, the client mode and the phone state. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    @Test
    public void firstLaunchOfAFlowClientStartsTheSystemAndAsksForTheNumber() {
        // No sign-up has happened and the client mode is left at its default, so the number screen
        // is expected.
        Activity shown = StartApp.launch();
        assertEquals(FlowSignin.class, shown.getClass());
        assertEquals(ImgPhoneState.IMG_PHONE_READY, ApiUtils.getCurrentImgPhoneState());
    }

    @Test
    public void nextLaunchWhenSignedUpGoesStraightToTheMainTabsAndSignsIn() {
        StartupSupport.signedUp();
        StartupSupport.appClosed();
        // appClosed leaves the stack signed out, so the sign-in checked below must come from this
        // launch.
        assertTrue(!NativeStack.isSignedIn());

        Activity shown = StartApp.launch();
        assertEquals(MainTabActivity.class, shown.getClass());
        assertTrue(NativeStack.isSignedIn());
        assertEquals(ImgPhoneState.IMG_PHONE_SIGNED_IN, ApiUtils.getCurrentImgPhoneState());
    }

    @Test
    public void clientWithoutFlowSignInIsOfferedManualOrAutoConfiguration() {
        // Resetting the client mode makes the client one without Flow sign-in.
        ApiUtils.resetDefaultClientMode(RuntimeEnvironment.getApplication());
        Activity shown = StartApp.launch();
        assertEquals(ManualAutoSelection.class, shown.getClass());
    }

    @Test
    public void launchWhileTheNetworkIsDownOffersTheNetworkSettings() {
        // The network status outlives a single test, so it is saved here and put back in the
        // finally block for the tests that follow.
        NetworkState before = ApiUtils.getNetworkStatus();
        ApiUtils.setNetworkStatus(NetworkState.HS_VOIP_NWK_DOWN_IND);
        try {
            Activity shown = StartApp.launch();
            // With the network down the splash stays in front instead of routing onward.
            assertEquals(SplashScreen.class, shown.getClass());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog != null && dialog.isShowing());
            // The message is looked for among all texts visible in the dialog's view tree, so its
            // exact layout does not matter.
            assertTrue(StartApp.visibleTexts(dialog.getWindow().getDecorView()).contains(shown.getString(R.string.no_network)));
        } finally {
            ApiUtils.setNetworkStatus(before);
        }
    }
}
