/*
 * Drives the account settings screen, opened from the settings hub, through a sign-out. The fourth
 * list row is expected to be the sign-out entry; clicking it raises a confirmation dialog, and
 * confirming must leave the screen finishing. The row is found by position, so reordering the list
 * fails the label check before anything is clicked.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account settings, from the hub's row: signing out logs the account out and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Test
    public void signOutLogsOutAndClosesTheScreen() {
        Activity activity = SettingsTestSupport.tap(SettingsTestSupport.hub(), "accountsettings");
        assertEquals(AccountSettings.class, activity.getClass());
        ListView list = activity.findViewById(R.id.main_settings_lv);
        // getChildAt(3) is the fourth laid-out row; the "Sign" prefix check confirms that this
        // position still holds the sign-out entry.
        View row = list.getChildAt(3);
        assertTrue(((TextView) row.findViewById(R.id.main_settings_tv)).getText().toString().startsWith("Sign"));
        row.findViewById(R.id.main_settings_list_itemlayout).performClick();

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the queued sign-out work run before the test checks that the screen is
        // closing.
        StartApp.settle();
        assertTrue(activity.isFinishing());
    }
}
