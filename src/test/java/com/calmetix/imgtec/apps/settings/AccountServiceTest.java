/*
 * Checks the account authenticator from both ends. The package manager must resolve exactly one
 * service in this package for the authenticator action, and that service must be AccountService. A
 * created instance of it must then return a binder for that action and null for any other action.
 */
package com.calmetix.imgtec.apps.settings;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The Android account authenticator, as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    @Test
    public void theAuthenticatorIsRegisteredAndBindsOnlyForItsAction() {
        // setPackage limits the query to this app, so authenticators installed by other packages
        // cannot push the count above one.
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(SettingsTestSupport.app().getPackageName());
        List<ResolveInfo> found = SettingsTestSupport.app().getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        assertEquals(AccountService.class.getName(), found.get(0).serviceInfo.name);

        AccountService service = Robolectric.buildService(AccountService.class).create().get();
        assertNotNull(service.onBind(bind));
        // A foreign action gets no binder, so the service can be bound only for authentication.
        assertNull(service.onBind(new Intent("other")));
    }
}
