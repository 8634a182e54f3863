/*
 * Sign-in tests for a client without Flow sign-in, each driven from launch through StartApp after
 * resetDefaultClientMode, so that launch shows the manual/auto choice. loginScreenWithDomain picks
 * manual configuration, long-clicks the logo to reach the server screen, sets the domain and then
 * the UDP transport on the further settings screen, and finishes both to come back to
 * LoginActivity. The sign-in test then tries empty, wrong and right credentials against a
 * subscriber registered in the NativeStack stub. Other tests copy the logs from the sign-in menu
 * and restore the server screen after the process has ended. change stands in for a preference
 * dialog's OK button.
 */
package com.calmetix.imgtec.apps.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.EditText;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.animation.ManualAutoSelection;
import com.calmetix.imgtec.apps.settings.CreateAccount;
import com.calmetix.imgtec.apps.settings.LoginActivity;
import com.calmetix.imgtec.apps.settings.OtherSettings;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * SIP/IMS sign-in of a client without Flow sign-in: manual configuration, the server and transport
 * screens, then user and password on LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void userPasswordAndDomainSignIn() {
        // The loopback address serves as the domain the stub stack is reached on.
        Activity login = loginScreenWithDomain("127.0.0.1");
        // empty fields and a wrong password are refused on the sign-in screen
        login.findViewById(R.id.lgn_sbtn).performClick();
        // StartApp.settle runs pending work and returns the activity in front; still being on
        // LoginActivity shows the attempt was refused.
        assertEquals(LoginActivity.class, StartApp.settle().getClass());
        assertEquals(login.getString(R.string.enter_proper_credentials), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.lg_userText)).setText("alice");
        ((EditText) login.findViewById(R.id.lg_pwdText)).setText("guess");
        login.findViewById(R.id.lgn_sbtn).performClick();
        assertEquals(LoginActivity.class, StartApp.settle().getClass());
        // A wrong password must leave the stack signed out as well as showing the failure toast.
        assertFalse(NativeStack.isSignedIn());
        assertEquals(login.getString(R.string.signin_fail_credentials), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.lg_pwdText)).setText("secret");
        login.findViewById(R.id.lgn_sbtn).performClick();

        assertEquals(MainTabActivity.class, StartApp.settle().getClass());
        assertTrue(NativeStack.isSignedIn());
        // After a successful sign-in the stored public profile is the user name typed on the
        // screen.
        assertEquals("alice", ApiUtils.getPublicProfile(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void copyLogsMenuSavesTheLogsForFeedback() {
        ApiUtils.resetDefaultClientMode(RuntimeEnvironment.getApplication());
        StartApp.launch().findViewById(R.id.manual_radio).performClick();
        Activity login = StartApp.settle();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(shadowOf(login).clickMenuItem(R.id.lgmCopylogs));
        StartApp.settle();
        String saved = ShadowToast.getTextOfLatestToast();
        // Formatting logs_copied with an empty argument gives the text in front of the path, so
        // what follows it in the toast is taken as the saved file's path, and that file must not
        // be empty.
        String prefix = login.getString(R.string.logs_copied, "");
        assertTrue(saved, saved.startsWith(prefix));
        assertTrue(new File(saved.substring(prefix.length())).length() > 0);
    }

    @Test
    public void serverScreenRestoredAfterTheProcessEndedShowsTheStoredDomain() throws Exception {
        ApiUtils.resetDefaultClientMode(RuntimeEnvironment.getApplication());
        StartApp.launch().findViewById(R.id.manual_radio).performClick();
        // A long click on the logo is the way from the sign-in screen to the server screen.
        StartApp.settle().findViewById(R.id.login_logo_ib).performLongClick();
        Activity server = StartApp.settle();
        assertEquals(CreateAccount.class, server.getClass());
        // the user leaves the screen, its state is saved, and the process ends in the background
        ActivityController<CreateAccount> left = Robolectric.buildActivity(CreateAccount.class, server.getIntent()).setup();
        Bundle saved = new Bundle();
        left.pause().saveInstanceState(saved).stop().destroy();
        // Closing every activity and clearing the static mContext field brings the state close to
        // a fresh process, where that static is unset.
        StartApp.closeAll();
        Field context = CreateAccount.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, null);

        // Recreated from the saved bundle, the screen's domain summary must come from the stored
        // domain parameters, since the static context is gone.
        CreateAccount restored = Robolectric.buildActivity(CreateAccount.class, server.getIntent()).setup(saved).get();
        PreferenceFragment prefs = (PreferenceFragment) restored.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(ApiUtils.getDomainParameters(RuntimeEnvironment.getApplication()).domainName, prefs.findPreference("rcs_server_address").getSummary());
    }

    /** Launch, choose manual configuration, set the domain and the transport on the server screens. */
    private static Activity loginScreenWithDomain(String domain) {
        ApiUtils.resetDefaultClientMode(RuntimeEnvironment.getApplication());
        Activity choice = StartApp.launch();
        // The subscriber is registered in the stub before any sign-in, so only these credentials
        // are accepted later.
        NativeStack.addSubscriber("alice", "secret");
        assertEquals(ManualAutoSelection.class, choice.getClass());
        choice.findViewById(R.id.manual_radio).performClick();
        Activity login = StartApp.settle();
        assertEquals(LoginActivity.class, login.getClass());

        login.findViewById(R.id.login_logo_ib).performLongClick();
        Activity server = StartApp.settle();
        assertEquals(CreateAccount.class, server.getClass());
        PreferenceFragment serverPrefs = (PreferenceFragment) server.getFragmentManager().findFragmentById(android.R.id.content);
        change(serverPrefs.findPreference("rcs_server_address"), domain);
        // The new domain must already be stored, which shows the screen's change listener accepted
        // and saved it.
        assertEquals(domain, ApiUtils.getCurrentDomain(RuntimeEnvironment.getApplication()));

        // Clicking the moresettings preference is expected to open OtherSettings.
        serverPrefs.onPreferenceTreeClick(serverPrefs.getPreferenceScreen(), serverPrefs.findPreference("moresettings"));
        Activity more = StartApp.settle();
        assertEquals(OtherSettings.class, more.getClass());
        PreferenceFragment morePrefs = (PreferenceFragment) more.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference transport = (ListPreference) morePrefs.findPreference("transport_protocol");
        change(transport, "UDP");
        // Choosing UDP is stored as transport value 1.
        assertEquals(1, ApiUtils.getTransportProtocol(RuntimeEnvironment.getApplication()));
        // The screens are finished in reverse order of opening, leaving the same LoginActivity
        // instance in front, which is returned.
        more.finish();
        StartApp.settle();
        server.finish();
        assertEquals(LoginActivity.class, StartApp.settle().getClass());
        return login;
    }

    /** The value the user enters in a preference's dialog, as its OK button hands it on. */
    private static void change(Preference preference, Object value) {
        // The value is written into the preference only when its change listener accepts it, as a
        // preference does when the dialog's OK is pressed; preferences other than the two handled
        // types are not updated.
        if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
            if (preference instanceof EditTextPreference) {
                ((EditTextPreference) preference).setText((String) value);
            } else if (preference instanceof ListPreference) {
                ((ListPreference) preference).setValue((String) value);
            }
        }
    }
}
