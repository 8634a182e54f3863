/*
 * Exercises the call settings screen, a preference fragment opened from the settings hub, and its
 * Save menu entry. Values go in through enter, which runs each preference's change listener before
 * keeping the text, as the preference's dialog would. Save must close the screen back to the hub
 * and write the forwarding numbers, the no-answer timeout and the do-not-disturb and call-waiting
 * flags into CallbackHandler.settings. Reopening the screen then shows the stored values again.
 */
package com.calmetix.imgtec.apps.settings;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;

import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.CallbackHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Call settings: forwarding and call features saved to ImgSettings from the Save menu. */
@RunWith(RobolectricTestRunner.class)
public class CallSettingsTest {

    /**
     * The settings hub opened before each test; open starts the screen from it, and save checks
     * that it is in front again after saving.
     */
    private Settings hub;

    @Before
    public void openHub() {
        hub = SettingsTestSupport.hub();
    }

    /** The hub's Call settings row. */
    private CallSettings open() {
        return (CallSettings) SettingsTestSupport.tap(hub, "callsettings");
    }

    /** The Save menu entry; the screen closes back to the hub. */
    private void save(CallSettings activity) {
        shadowOf(activity).clickMenuItem(com.calmetix.imgtec.R.id.msave);
        assertTrue(activity.isFinishing());
        assertEquals(hub, StartApp.settle());
    }

    private static PreferenceFragment prefs(CallSettings activity) {
        // The preferences live in a fragment placed in the activity's content frame, so the
        // fragment is looked up by that container id.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Types a value into an edit preference's dialog and confirms it, as a user does. */
    private static void enter(PreferenceFragment f, String key, String value) {
        EditTextPreference p = (EditTextPreference) f.findPreference(key);
        // The listener decides: when it refuses a value, the text keeps its previous value, which
        // lets the range test read back the old summary.
        if (p.getOnPreferenceChangeListener().onPreferenceChange(p, value)) {
            p.setText(value);
        }
    }

    @Test
    public void forwardingAndFeaturesAreSavedAndShownAgain() throws Exception {
        CallSettings activity = open();
        PreferenceFragment f = prefs(activity);
        enter(f, "cfwdalways", "+15550000001");
        enter(f, "cfwdbusy", "+15550000002");
        enter(f, "cfwdnoanswer", "+15550000003");
        enter(f, "cfwdnoanswertimeout", "30");
        ((CheckBoxPreference) f.findPreference("dnd")).setChecked(true);
        ((CheckBoxPreference) f.findPreference("callwaiting")).setChecked(true);
        save(activity);

        assertEquals("+15550000001", CallbackHandler.settings.getCfwdAlways());
        assertEquals("+15550000002", CallbackHandler.settings.getCfwdOnBusy());
        assertEquals("+15550000003", CallbackHandler.settings.getCfwdOnNoAnswerNumber());
        assertEquals(30, CallbackHandler.settings.getCfwdOnNoAnswerTimeout());
        assertTrue(CallbackHandler.settings.getDndFlag());
        assertTrue(CallbackHandler.settings.getCallWaitingFlag());

        PreferenceFragment again = prefs(open());
        assertEquals("+15550000001", again.findPreference("cfwdalways").getSummary());
        assertTrue(((CheckBoxPreference) again.findPreference("dnd")).isChecked());
        // After all three forwarding numbers are saved, the timeout preference is enabled; in the
        // next test, with none of them left set, it is disabled.
        assertTrue(again.findPreference("cfwdnoanswertimeout").isEnabled());
    }

    @Test
    public void anEmptyNumberTurnsForwardingOff() throws Exception {
        CallSettings activity = open();
        enter(prefs(activity), "cfwdalways", "+15550000001");
        save(activity);

        activity = open();
        // An empty number passes the listener and is saved; the stored value may then be null or
        // empty, so the check accepts both.
        enter(prefs(activity), "cfwdalways", "");
        save(activity);

        String number = CallbackHandler.settings.getCfwdAlways();
        assertTrue(number == null || number.isEmpty());
        assertFalse(prefs(open()).findPreference("cfwdnoanswertimeout").isEnabled());
    }

    @Test
    public void aNoAnswerTimeoutOutside1To180IsRefused() {
        CallSettings activity = open();
        PreferenceFragment f = prefs(activity);
        // 45 lies within 1 to 180 and is kept; 200 lies outside, so the listener refuses it, the
        // summary still reads 45, and a toast gives the allowed range.
        enter(f, "cfwdnoanswertimeout", "45");
        enter(f, "cfwdnoanswertimeout", "200");
        assertEquals("45", f.findPreference("cfwdnoanswertimeout").getSummary());
        assertEquals(activity.getString(com.calmetix.imgtec.R.string.call_fwd_values_between),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
