/*
 * Opens the settings hub before each test and drives the dialogs and screens that its preference
 * rows, found by key, lead to. Each dialog test fills in fields and confirms through ok. It then
 * checks the values in ApiUtils parameter objects and in ImgSettings for the active account and
 * AOR, and reopens the dialog to see them shown again. Out-of-range entries are capped or refused
 * with a toast. The remaining tests follow rows that start other screens: call settings, the
 * accounts list, help and the auto-configuration account.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The advanced settings hub (Settings) and the dialogs its preference screen reaches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest {

    /**
     * The Settings activity, opened fresh before each test; open and back both work against it.
     */
    private Settings hub;

    @Before
    public void openHub() {
        hub = SettingsTestSupport.hub();
    }

    /** Taps the hub's row with this key and returns the dialog it opens. */
    private AlertDialog open(String key) {
        SettingsTestSupport.tap(hub, key);
        // The dialog is taken as the latest one shown, so this only works when the tap itself
        // raises a dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button posted, so the values are
        // stored before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void videoShareSettingsAreStoredPushedAndShownAgain() {
        AlertDialog dialog = open("vssettings");
        ((EditText) dialog.findViewById(R.id.vsmaxduration1)).setText("300");
        ((CheckBox) dialog.findViewById(R.id.autoacceptvs)).setChecked(true);
        ok(dialog);

        // One OK must write the duration to two stores: the app's video-share parameters and
        // ImgSettings for the active account and AOR.
        assertEquals(300, ApiUtils.getVsParams(hub).maxduration);
        assertTrue(ApiUtils.getVsParams(hub).autoAccept);
        assertEquals(300, ImgSettings.getInstance(hub).getVsMaxDurationParam(CallbackHandler.account.getAppID(), ApiUtils.activeAOR));

        // Reopening builds a new dialog, which must read the stored values back into its views.
        dialog = open("vssettings");
        assertEquals("300", ((EditText) dialog.findViewById(R.id.vsmaxduration1)).getText().toString());
        assertTrue(((CheckBox) dialog.findViewById(R.id.autoacceptvs)).isChecked());
    }

    @Test
    public void fileTransferSizesArePushedToTheStack() {
        AlertDialog dialog = open("ftsettings");
        ((EditText) dialog.findViewById(R.id.ftmaxsize1)).setText("30000");
        ((EditText) dialog.findViewById(R.id.ftmaxwarnsize1)).setText("25000");
        ok(dialog);
        // a maximum past its limit is capped; a warning size past the maximum is refused with a warning
        assertEquals(hub.getString(R.string.file_warn_size), ShadowToast.getTextOfLatestToast());
        // The 30000 entered is kept as 20480, and the 25000 warning size is above that stored
        // maximum, which produces the toast checked above.
        assertEquals(20480, ImgSettings.getInstance(hub).getFtMaxSize(CallbackHandler.account.getAppID(), ApiUtils.activeAOR));

        dialog = open("ftsettings");
        ((EditText) dialog.findViewById(R.id.ftmaxsize1)).setText("4096");
        ((EditText) dialog.findViewById(R.id.ftmaxwarnsize1)).setText("1024");
        ((CheckBox) dialog.findViewById(R.id.ftthumbnail)).setChecked(true);
        // The second round stays within limits, with the warning size below the maximum, so all
        // three values must be stored unchanged.
        ok(dialog);

        ImgSettings settings = ImgSettings.getInstance(hub);
        assertEquals(4096, settings.getFtMaxSize(CallbackHandler.account.getAppID(), ApiUtils.activeAOR));
        assertEquals(1024, settings.getFtWarnSize(CallbackHandler.account.getAppID(), ApiUtils.activeAOR));
        assertTrue(ApiUtils.getFtParams(hub).enableThumbnail);
        assertTrue(((CheckBox) open("ftsettings").findViewById(R.id.ftthumbnail)).isChecked());
    }

    @Test
    public void turnModeChosenInTheNatDialogIsKept() {
        AlertDialog dialog = open("natsettings");
        ((EditText) dialog.findViewById(R.id.turnip_name)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.turnport)).setText("3478");
        ((Spinner) dialog.findViewById(R.id.mainListView1)).setSelection(0);
        // Idling delivers the spinner selection before OK reads the dialog.
        shadowOf(getMainLooper()).idle();
        ok(dialog);

        // Spinner position 0 is stored as TURN protocol mode 0 and shown at position 0 again on
        // reopening.
        assertEquals(0, ApiUtils.getDomainParameters(hub).turnProtocolMode);
        assertEquals("127.0.0.1", ApiUtils.getDomainParameters(hub).turnProxy);
        dialog = open("natsettings");
        assertEquals(0, ((Spinner) dialog.findViewById(R.id.mainListView1)).getSelectedItemPosition());
        assertEquals("3478", ((EditText) dialog.findViewById(R.id.turnport)).getText().toString());
    }

    @Test
    public void transportChosenInMiscSettingsIsStoredForTheNextSignIn() throws Exception {
        AlertDialog dialog = open("miscsettings");
        ((Spinner) dialog.findViewById(R.id.msTransProtocolList)).setSelection(2);
        ok(dialog);

        // Spinner position 2 is stored as transport type 3, so the stored value is not the
        // position itself; reopening maps it back to position 2.
        assertEquals(3, CallbackHandler.settings.getTransProtocolType());
        dialog = open("miscsettings");
        assertEquals(2, ((Spinner) dialog.findViewById(R.id.msTransProtocolList)).getSelectedItemPosition());
    }

    @Test
    public void theHubReachesCallSettingsAccountsAndHelp() {
        // back closes the screen, checks the hub is in front, and returns the closed screen, so
        // its class can still be checked.
        assertEquals(CallSettings.class, back(SettingsTestSupport.tap(hub, "callsettings")).getClass());
        Activity list = SettingsTestSupport.tap(hub, "accountslist");
        assertEquals(AccountsList.class, list.getClass());
        PreferenceScreen rows = ((android.preference.PreferenceFragment) list.getFragmentManager()
                .findFragmentById(android.R.id.content)).getPreferenceScreen();
        // The accounts list is a preference screen with three entries, the first titled Default
        // Account.
        assertEquals(3, rows.getPreferenceCount());
        assertEquals("Default Account", rows.getPreference(0).getTitle().toString());
        back(list);

        Activity helpScreen = SettingsTestSupport.tap(hub, "help");
        assertEquals(HelpSettings.class, helpScreen.getClass());
        // About is reached from the help screen's button, not from the hub directly.
        helpScreen.findViewById(R.id.about_help_settings_bt).performClick();
        assertEquals(com.calmetix.imgtec.apps.About.class, StartApp.settle().getClass());
    }

    /** The screen closed with Back; the hub shows again. Returns the closed screen. */
    private Activity back(Activity screen) {
        // finish followed by settle must bring the hub to the front, so each screen checked this
        // way must have been started from the hub.
        screen.finish();
        assertEquals(hub, StartApp.settle());
        return screen;
    }

    @Test
    public void theHubReachesTheAutoConfigAccountWhosePasswordIsStored() {
        Activity screen = SettingsTestSupport.tap(hub, "autoconfigaccount");
        assertEquals(AutoConfigAccount.class, screen.getClass());
        Preference password = ((android.preference.PreferenceFragment) screen.getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference("autoconfig_password");
        // The password listener is called directly, as confirming its dialog would; it must accept
        // the value and store it where ApiUtils.getPassword reads it.
        assertTrue(password.getOnPreferenceChangeListener().onPreferenceChange(password, "n3wSecret"));
        assertEquals("n3wSecret", ApiUtils.getPassword(screen));
    }

    @Test
    public void aPollingPeriodPastItsLimitIsCappedAndTheChoiceShownAgain() {
        AlertDialog dialog = open("deviceconfig");
        ((EditText) dialog.findViewById(R.id.pollingperiod1)).setText("50000");
        ((CheckBox) dialog.findViewById(R.id.autostartcheck)).setChecked(false);
        // 50000 is past the polling limit: a toast states the condition, and 36000 is stored in
        // both the session parameters and ImgSettings and is shown on reopening, alongside the
        // cleared auto-start box.
        ok(dialog);

        assertEquals(hub.getString(R.string.poll_period_condition), ShadowToast.getTextOfLatestToast());
        assertEquals(36000, ApiUtils.getSessionParams(hub).pollingPeriod);
        assertEquals(36000, ImgSettings.getInstance(hub).getPollingPeriodParam(CallbackHandler.account.getAppID(), ApiUtils.activeAOR));
        dialog = open("deviceconfig");
        assertEquals("36000", ((EditText) dialog.findViewById(R.id.pollingperiod1)).getText().toString());
        assertEquals(false, ((CheckBox) dialog.findViewById(R.id.autostartcheck)).isChecked());
    }

    @Test
    public void chatServicesAndServerDialogsKeepWhatIsEntered() {
        AlertDialog dialog = open("chatsettings");
        ((EditText) dialog.findViewById(R.id.imsessiontimer1)).setText("600");
        ((CheckBox) dialog.findViewById(R.id.autoacceptgrchat)).setChecked(true);
        ok(dialog);
        dialog = open("servicesettings");
        ((CheckBox) dialog.findViewById(R.id.vsservice)).setChecked(false);
        ok(dialog);
        dialog = open("impssettings");
        ((EditText) dialog.findViewById(R.id.presence_name)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.presenceport)).setText("5062");
        ok(dialog);
        dialog = open("xdmssettings");
        ((EditText) dialog.findViewById(R.id.xdms_name)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.xdmsport)).setText("8080");
        ok(dialog);
        // The issettings dialog is confirmed without edits before any value is checked.
        ok(open("issettings"));

        // All checks run after five dialogs have been confirmed in a row, so confirming a later
        // dialog must leave the settings of earlier ones as entered.
        assertEquals(600, ApiUtils.getChatParams(hub).imSessionTimer);
        assertTrue(((CheckBox) open("chatsettings").findViewById(R.id.autoacceptgrchat)).isChecked());
        assertEquals(false, ApiUtils.getServiceValues(hub).videoShare);
        assertEquals(false, ((CheckBox) open("servicesettings").findViewById(R.id.vsservice)).isChecked());
        assertEquals("5062", ((EditText) open("impssettings").findViewById(R.id.presenceport)).getText().toString());
        assertEquals("127.0.0.1", ApiUtils.getDomainParameters(hub).impsserver);
        assertEquals(8080, ApiUtils.getDomainParameters(hub).impsport);
    }
}
