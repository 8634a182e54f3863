/*
 * Checks the Settings tab of a signed-up client: it must have six rows, and the rows at positions
 * 2, 3 and 5 must open the profile, account and call statistics screens. Each row is found by its
 * label from the settings string array. Each opened screen is closed again, so the main activity
 * is in front before the next row is tried.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.startup.StartupSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The Settings tab (MainSettings) of a signed-up flow client: rows by position. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {

    @Test
    public void eachRowOpensWhatItsPositionMeansForTheFlowClient() {
        MainTabActivity main = StartupSupport.signedUp();
        String[] rows = main.getResources().getStringArray(R.array.main_settings_array);
        assertEquals(6, SettingsTestSupport.settingsTab(main).getAdapter().getCount());
        Class<?>[] opens = {null, null, ProfileSettingsActivity.class, AccountActivity.class, null, CallStatistics.class};
        for (int row : new int[] {2, 3, 5}) {
            Activity shown = SettingsTestSupport.settingsRow(main, rows[row]);
            assertEquals(opens[row], shown.getClass());
            shown.finish();
            assertEquals(main, StartApp.settle());
        }
    }
}
