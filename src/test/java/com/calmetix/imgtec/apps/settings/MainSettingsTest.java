package com.calmetix.imgtec.apps.settings;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetix.imgtec.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Settings tab (MainSettings) of a signed-in flow client: rows by position. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {

    private FragmentActivity host;
    private ListView list;

    @Before
    public void showTab() {
        SettingsTestSupport.startSystem();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainSettings()).commitNow();
        shadowOf(getMainLooper()).idle();
        list = host.findViewById(R.id.main_settings_lv);
    }

    /** Taps the row with this label and returns the screen it starts, or null. */
    private Intent tap(String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.main_settings_tv)).getText().toString().equals(label)) {
                row.findViewById(R.id.main_settings_list_itemlayout).performClick();
                shadowOf(getMainLooper()).idle();
                return shadowOf(host).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + label);
    }

    private String row(int position) {
        return host.getResources().getStringArray(R.array.main_settings_array)[position];
    }

    @Test
    public void eachRowOpensWhatItsPositionMeansForTheFlowClient() {
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(ProfileSettingsActivity.class.getName(), tap(row(2)).getComponent().getClassName());
        assertEquals(AccountActivity.class.getName(), tap(row(3)).getComponent().getClassName());
        assertEquals(CallStatistics.class.getName(), tap(row(5)).getComponent().getClassName());
    }
}
