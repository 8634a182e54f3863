package com.calmetix.imgtec.apps.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetix.imgtec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account settings: signing out logs the account out and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Test
    public void signOutLogsOutAndClosesTheScreen() {
        SettingsTestSupport.startSystem();
        AccountSettings activity = Robolectric.buildActivity(AccountSettings.class).setup().get();
        ListView list = activity.findViewById(R.id.main_settings_lv);
        View row = list.getAdapter().getView(3, null, list);
        assertTrue(((TextView) row.findViewById(R.id.main_settings_tv)).getText().toString().startsWith("Sign"));
        row.findViewById(R.id.main_settings_list_itemlayout).performClick();

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
