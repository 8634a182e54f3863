/*
 * Sets up a client without flow sign-in through auto-configuration from a configuration server,
 * then changes the media settings screen. Each change must reach CallbackHandler.settings at once,
 * with no save step. Picking a codec moves it to the top of both the active account's codec list
 * and the spinner, and the ICE and AEC boxes toggle stored values.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Media settings, the Settings tab's row of a client without flow sign-in: codec priority, ICE and AEC pushed to ImgSettings. */
@RunWith(RobolectricTestRunner.class)
public class MediaSettingsTest {

    @Test
    public void codecPriorityIceAndAecAreSet() {
        // a client without flow sign-in, set up from its configuration server, as AutoConfigTest does
        ApiUtils.resetDefaultClientMode(RuntimeEnvironment.getApplication());
        Activity choice = StartApp.launch();
        choice.findViewById(R.id.auto_radio).performClick();
        ((EditText) choice.findViewById(R.id.autoconfigserveruri)).setText("127.0.0.1");
        choice.findViewById(R.id.configproceed).performClick();
        StartApp.settle().findViewById(R.id.saOK).performClick();
        MainTabActivity main = (MainTabActivity) StartApp.settle();
        Activity screen = SettingsTestSupport.settingsRow(main, "Media Settings");
        assertEquals(MediaSettings.class, screen.getClass());
        Spinner codecs = screen.findViewById(R.id.mediaCodecsList);
        // The third codec's name is read before it is selected, because the selection reorders the
        // adapter.
        String third = (String) codecs.getAdapter().getItem(2);

        codecs.setSelection(2);
        // Idling the main looper delivers the spinner's selection callback, which does the
        // reordering and the storing.
        shadowOf(getMainLooper()).idle();
        assertEquals(third, CallbackHandler.settings.getCodecList(ApiUtils.activeAOR)[0].codecName);
        assertEquals(third, codecs.getAdapter().getItem(0));

        CheckBox ice = screen.findViewById(R.id.mediaIceCB);
        boolean iceWas = ice.isChecked();
        ice.performClick();
        // The stored value follows the new box state: clearing a ticked box stores 0, while
        // ticking stores 1 for ICE and 2 for AEC.
        assertEquals(iceWas ? 0 : 1, CallbackHandler.settings.getIce());
        CheckBox aec = screen.findViewById(R.id.mediaAecCB);
        boolean aecWas = aec.isChecked();
        aec.performClick();
        assertEquals(aecWas ? 0 : 2, CallbackHandler.settings.getAec());
    }
}
