package com.calmetix.imgtec.apps.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.systemsdk.api.call.CallStatsStruct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The statistics of the last call, as stored after it, shown and exported by mail. */
@RunWith(RobolectricTestRunner.class)
public class CallStatisticsTest {

    @Test
    public void theLastCallsStatisticsAreShownAndExported() throws Exception {
        CallStatsStruct stats = new CallStatsStruct();
        stats.phoneNumber = "sip:+15550009999@127.0.0.1";
        stats.sndMaxBw = 64000;
        stats.jitMax = 12;
        AppUtils.setCallStatsStruct(SettingsTestSupport.app(), stats);
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();

        CallStatistics activity = Robolectric.buildActivity(CallStatistics.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.clsNumberTv)).getText().toString().contains("5550009999"));
        ListView rows = activity.findViewById(R.id.clslist);
        TextView first = rows.getAdapter().getView(0, null, rows).findViewById(R.id.cltValue);
        assertEquals("64", first.getText().toString());

        activity.findViewById(R.id.callStatSendMail).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", attachment.getScheme());
        String text = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Download/CallStatistics.txt").toPath()));
        assertTrue(text.startsWith(stats.phoneNumber + "\n"));
        assertTrue(text.contains(activity.getString(R.string.send_bw_max_str) + "  64 " + activity.getString(R.string.kbps_str)));
    }
}
