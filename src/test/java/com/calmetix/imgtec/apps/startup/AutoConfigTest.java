package com.calmetix.imgtec.apps.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.animation.ManualAutoSelection;
import com.calmetix.imgtec.apps.animation.ServiceAgreement;
import com.calmetix.imgtec.apps.settings.LoginActivity;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Auto configuration: the provisioning server's agreement is shown, and accepted or rejected. */
@RunWith(RobolectricTestRunner.class)
public class AutoConfigTest {

    @Test
    public void agreementAcceptedConfiguresTheAccount() {
        Activity agreement = agreementShown();
        agreement.findViewById(R.id.saOK).performClick();
        StartApp.settle();
        // the configuration the server returned: the AOR assigned to this device and its domain
        String aor = ApiUtils.getPublicProfile(RuntimeEnvironment.getApplication());
        assertTrue(aor, aor.startsWith("sip:"));
        assertEquals(aor, ApiUtils.activeAOR.uri);
        assertTrue(aor.endsWith("@" + ApiUtils.getCurrentDomain(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void agreementRejectedLeadsToManualSignIn() {
        Activity agreement = agreementShown();
        agreement.findViewById(R.id.saCancel).performClick();
        assertEquals(LoginActivity.class, StartApp.settle().getClass());
        assertFalse(ApiUtils.getEnableAutoConfigParam(RuntimeEnvironment.getApplication()));
    }

    private static Activity agreementShown() {
        ApiUtils.resetDefaultClientMode(RuntimeEnvironment.getApplication());
        Activity choice = StartApp.launch();
        assertEquals(ManualAutoSelection.class, choice.getClass());
        choice.findViewById(R.id.auto_radio).performClick();
        ((EditText) choice.findViewById(R.id.autoconfigserveruri)).setText("127.0.0.1");
        choice.findViewById(R.id.configproceed).performClick();
        Activity agreement = StartApp.settle();
        assertEquals(ServiceAgreement.class, agreement.getClass());
        assertEquals("Terms and conditions", ((TextView) agreement.findViewById(R.id.service_title_text)).getText().toString());
        return agreement;
    }
}
