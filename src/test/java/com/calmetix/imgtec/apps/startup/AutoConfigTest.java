/*
 * Tests auto configuration from first launch, when client mode has been reset. agreementShown()
 * drives the setup screen through the auto choice with a loopback server address to the
 * provisioning server's terms screen. The two agreement tests then press accept or cancel on it.
 * The third test removes the phone-state permission and checks that the same steps skip the terms
 * and end on manual sign-in.
 */
package com.calmetix.imgtec.apps.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.animation.ManualAutoSelection;
import com.calmetix.imgtec.apps.animation.ServiceAgreement;
import com.calmetix.imgtec.apps.settings.LoginActivity;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Auto configuration: the provisioning server's agreement is shown; accepted, it signs in, rejected, it leads to manual sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AutoConfigTest {

    @Test
    public void agreementAcceptedSignsInWithTheIdentityIssuedForTheSim() {
        // Each test starts from the shared path to the terms screen, so the accept and cancel
        // buttons are the only difference.
        Activity agreement = agreementShown();
        agreement.findViewById(R.id.saOK).performClick();
        // The main tabs in front and a signed-in native stack together show that acceptance
        // finished sign-in.
        assertEquals(MainTabActivity.class, StartApp.settle().getClass());
        assertTrue(NativeStack.isSignedIn());
        // the AOR the server issued for this SIM, at the server the user named
        String aor = ApiUtils.getPublicProfile(RuntimeEnvironment.getApplication());
        // The stack must register with exactly the public profile stored in settings, not just any
        // identity.
        assertEquals(aor, NativeStack.ownAor());
        // The suffix ties the issued identity to the server address typed on the setup screen.
        assertTrue(aor, aor.endsWith("@127.0.0.1"));
    }

    @Test
    public void agreementRejectedLeadsToManualSignIn() {
        Activity agreement = agreementShown();
        agreement.findViewById(R.id.saCancel).performClick();
        // Cancelling sends the user to manual sign-in.
        assertEquals(LoginActivity.class, StartApp.settle().getClass());
        // Cancelling also turns the auto-configuration setting off, so a later launch does not
        // offer the agreement again.
        assertFalse(ApiUtils.getEnableAutoConfigParam(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void withoutThePhonePermissionAutoConfigurationLeadsToManualSignIn() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadowed telephony manager reports the phone-state permission as denied before
        // anything launches.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // Client mode is reset so launch shows the manual or auto choice screen instead of reusing
        // a configuration.
        ApiUtils.resetDefaultClientMode(app);
        Activity choice = StartApp.launch();
        assertEquals(ManualAutoSelection.class, choice.getClass());
        choice.findViewById(R.id.auto_radio).performClick();
        ((EditText) choice.findViewById(R.id.autoconfigserveruri)).setText("127.0.0.1");
        choice.findViewById(R.id.configproceed).performClick();
        // Without the permission the auto path ends on manual sign-in, with no terms screen in
        // between.
        assertEquals(LoginActivity.class, StartApp.settle().getClass());
    }

    private static Activity agreementShown() {
        // Resetting client mode comes before launch; otherwise launch would not stop on the choice
        // screen.
        ApiUtils.resetDefaultClientMode(RuntimeEnvironment.getApplication());
        Activity choice = StartApp.launch();
        assertEquals(ManualAutoSelection.class, choice.getClass());
        // The auto radio button has to be selected before the server field and proceed button lead
        // to provisioning.
        choice.findViewById(R.id.auto_radio).performClick();
        ((EditText) choice.findViewById(R.id.autoconfigserveruri)).setText("127.0.0.1");
        choice.findViewById(R.id.configproceed).performClick();
        Activity agreement = StartApp.settle();
        assertEquals(ServiceAgreement.class, agreement.getClass());
        // The title check confirms the terms page itself is showing, not just the activity class.
        assertEquals("Terms and conditions", ((TextView) agreement.findViewById(R.id.service_title_text)).getText().toString());
        return agreement;
    }
}
