/*
 * Makes one call end to end and checks the statistics it leaves behind. A signed-up client dials a
 * number from the Dial tab, the far end answers, the call runs for about a second and is ended,
 * and the rating screen that follows is cancelled. The Settings tab's Call Statistics row must
 * then show that number with non-zero bandwidth figures. Its mail button must start a send intent
 * wrapped in a chooser and write the statistics to Download/CallStatistics.txt, starting with the
 * number.
 */
package com.calmetix.imgtec.apps.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.call.InCallScreen;
import com.calmetix.imgtec.apps.icm.UserExperienceActivity;
import com.calmetix.imgtec.apps.startup.StartupSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A call is made, answered and hung up; the Settings tab's Call Statistics show that call, and mail them. */
@RunWith(RobolectricTestRunner.class)
public class CallStatisticsTest {

    @Test
    public void theEndedCallsStatisticsAreShownAndExported() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The Download directory is created beforehand so the exported statistics file has a
        // directory to be written into.
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        MainTabActivity main = StartupSupport.signedUp();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tabs are selected by tag, and the tag is the tab constant turned into a string.
        tabs.setCurrentTabByTag(String.valueOf(MainTabActivity.TAB_DIAL));
        StartApp.settle();
        ((EditText) main.findViewById(R.id.dialer_textview)).setText("+447911123456");
        main.findViewById(R.id.dialacall).performClick();
        Activity inCall = StartApp.settle();   // the far end answers
        assertEquals(InCallScreen.class, inCall.getClass());
        // The call needs some connected time, or the bandwidth figures checked below could still
        // read zero.
        Thread.sleep(1100);   // some talk time
        inCall.findViewById(R.id.incall_endCall_iv).performClick();
        Activity rating = StartApp.settle();
        assertEquals(UserExperienceActivity.class, rating.getClass());
        rating.findViewById(R.id.cancelBtn).performClick();
        assertEquals(main, StartApp.settle());

        tabs.setCurrentTabByTag(String.valueOf(MainTabActivity.TAB_SETTINGS));
        StartApp.settle();
        ListView settings = main.findViewById(R.id.main_settings_lv);
        // The row is found by its label rather than its position, so the loop keeps working if the
        // rows are reordered.
        for (int i = 0; i < settings.getChildCount(); i++) {
            View row = settings.getChildAt(i);
            if ("Call Statistics".equals(((TextView) row.findViewById(R.id.main_settings_tv)).getText().toString())) {
                row.findViewById(R.id.main_settings_list_itemlayout).performClick();
            }
        }
        Activity stats = StartApp.settle();
        assertEquals(CallStatistics.class, stats.getClass());
        assertEquals("+447911123456", ((TextView) stats.findViewById(R.id.clsNumberTv)).getText().toString());
        ListView rows = stats.findViewById(R.id.clslist);
        for (int i : new int[] {0, 1, 3, 4}) {   // send and receive bandwidth, maximum and average
            assertNotEquals("0", ((TextView) rows.getChildAt(i).findViewById(R.id.cltValue)).getText().toString());
        }

        stats.findViewById(R.id.callStatSendMail).performClick();
        // The started activity is a chooser, and the mail intent itself travels in its
        // EXTRA_INTENT extra.
        Intent mail = shadowOf(stats).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The file's first line must be exactly the dialled number, ended by a newline.
        String text = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Download/CallStatistics.txt").toPath()));
        assertTrue(text, text.startsWith("+447911123456\n"));
    }
}
