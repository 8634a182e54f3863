/*
 * Shows one call's quality statistics as a read-only list and lets the user export them by mail.
 * onCreate loads a CallStatsStruct through AppUtils into lCallStats, and both the list adapter and
 * the mail button read it. The eCallStats constants fix the order and the number of rows and of
 * exported lines. Both paths map each constant to a label string, a value and a unit, with
 * bandwidth values divided by 1000. The floating button writes a text file to the external
 * Download folder and passes it to a mail chooser, while onResume recolours the toolbar from the
 * saved theme index.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NavUtils;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.call.CallStatsStruct;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CallStatistics extends AppCompatActivity {
    /**
     * Directory of the export file. It is reassigned on every export, and because it is static it
     * is shared by all instances of this activity.
     */
    private static String FILE = "";
    private static String TAG = "CallStatistics";
    private Context mContext;
    private FloatingActionButton sendStat;
    private Toolbar toolbar;
    /**
     * Statistics for the call shown here, loaded once in onCreate. When null the list shows no
     * rows and the phone number label is left unchanged.
     */
    CallStatsStruct lCallStats = null;

    /**
     * Builds the toolbar, loads the statistics, attaches the adapter and wires the export button.
     * lCallStats is assigned before setAdapter, so the adapter's first getCount already sees the
     * loaded value.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_statistics);
        this.toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        // The layout may lack the toolbar, so action bar setup only runs when it was found.
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // A transparent drawable gives the action bar an icon that shows nothing next to the
            // title.
            getSupportActionBar().setIcon(new ColorDrawable(AppMain.rcsAppMain.getColorWithCompact(android.R.color.transparent)));
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setElevation(10.0f);
            this.toolbar.setTitleTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c0));
        }
        this.mContext = this;
        this.lCallStats = AppUtils.getCallStatsStruct(getApplicationContext());
        ListView lsv = (ListView) findViewById(R.id.clslist);
        lsv.setAdapter(new CustomCallStatisticsAdapter());
        TextView clsNumberTv = (TextView) findViewById(R.id.clsNumberTv);
        if (this.lCallStats != null) {
            // phoneNumber is stored in URI form, so ApiUtils turns it into a plain number for
            // display.
            clsNumberTv.setText(ApiUtils.getPhoneNumberFromUri(this.lCallStats.phoneNumber));
            clsNumberTv.setTypeface(FontCache.getFont(this, FontCache.setFont("Regular")));
        }
        this.sendStat = (FloatingActionButton) findViewById(R.id.callStatSendMail);
        this.sendStat.setBackgroundTintList(ColorStateList.valueOf(AppMain.rcsAppMain.getColorWithCompact(R.color.list_selector_blue)));
        // Each click rebuilds the file from the current lCallStats and opens a new chooser, so
        // repeated clicks overwrite the same file.
        this.sendStat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(CallStatistics.TAG, "Sending Call Statistics");
                sendCallStatisticsInMail();
            }

            private void sendCallStatisticsInMail() {
                // Resolves to the Download folder under the primary external storage root, for
                // example "/storage/emulated/0/Download" on many devices.
                CallStatistics.FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download";
                File file = new File(CallStatistics.FILE, "CallStatistics.txt");
                try {
                    // Without an append flag FileOutputStream truncates any earlier
                    // CallStatistics.txt, so the file only ever holds the latest export.
                    FileOutputStream fos = new FileOutputStream(file);
                    StringBuilder sb = new StringBuilder();
                    eCallStats[] cls = eCallStats.values();
                    // The first line of the file is the raw phoneNumber, without the conversion
                    // used on screen.
                    sb.append(CallStatistics.this.lCallStats.phoneNumber + "\n");
                    // One line is written per eCallStats constant, in declaration order, matching
                    // the row order of the on-screen list.
                    for (int i = 0; i < eCallStats.values().length; i++) {
                        String str = "";
                        // A constant with no case here leaves str as "", so an extra enum value
                        // produces an empty line until a case is added.
                        switch (cls[i]) {
                            case SND_MAX_BW:
                                str = CallStatistics.this.getString(R.string.send_bw_max_str) + "  ";
                                // The value is divided by 1000 before the kbps unit is appended.
                                // If the field is integral the result is truncated, so 64999 would
                                // print as 64.
                                str = str + String.valueOf(CallStatistics.this.lCallStats.sndMaxBw / 1000) + " " + CallStatistics.this.getString(R.string.kbps_str);
                                break;
                            case SND_AVG_BW:
                                str = CallStatistics.this.getString(R.string.send_bw_avg_str) + "  ";
                                str = str + String.valueOf(CallStatistics.this.lCallStats.sndAvgBw / 1000) + " " + CallStatistics.this.getString(R.string.kbps_str);
                                break;
                            case SND_SD_BW:
                                str = CallStatistics.this.getString(R.string.send_bw_sd_str) + " ";
                                str = str + String.valueOf(CallStatistics.this.lCallStats.sndSdBw / 1000) + " " + CallStatistics.this.getString(R.string.kbps_str);
                                break;
                            case RCV_MAX_BW:
                                str = CallStatistics.this.getString(R.string.recv_bw_max_str) + "  ";
                                str = str + String.valueOf(CallStatistics.this.lCallStats.rcvMaxBw / 1000) + " " + CallStatistics.this.getString(R.string.kbps_str);
                                break;
                            case RCV_AVG_BW:
                                str = CallStatistics.this.getString(R.string.recv_bw_avg_str) + "  ";
                                str = str + String.valueOf(CallStatistics.this.lCallStats.rcvAvgBw / 1000) + " " + CallStatistics.this.getString(R.string.kbps_str);
                                break;
                            case RCV_SD_BW:
                                str = CallStatistics.this.getString(R.string.recv_bw_sd_str) + "  ";
                                str = str + String.valueOf(CallStatistics.this.lCallStats.rcvSdBw / 1000) + " " + CallStatistics.this.getString(R.string.kbps_str);
                                break;
                            case JIT_MAX:
                                str = CallStatistics.this.getString(R.string.jitter_max_str) + "  ";
                                // Jitter and packet loss values are written unscaled, followed by
                                // the ms or percentage unit string.
                                str = str + String.valueOf(CallStatistics.this.lCallStats.jitMax) + " " + CallStatistics.this.getString(R.string.ms_str);
                                break;
                            case JIT_AVG:
                                str = CallStatistics.this.getString(R.string.jitter_avg_str) + "  ";
                                str = str + String.valueOf(CallStatistics.this.lCallStats.jitMean) + " " + CallStatistics.this.getString(R.string.ms_str);
                                break;
                            case JIT_SD:
                                str = CallStatistics.this.getString(R.string.jitter_sd_str) + "  ";
                                str = str + String.valueOf(CallStatistics.this.lCallStats.jitSd) + " " + CallStatistics.this.getString(R.string.ms_str);
                                break;
                            case NW_LOSS_PERCENT_AVG:
                                str = CallStatistics.this.getString(R.string.pkt_loss_avg_str) + "  ";
                                str = str + String.valueOf(CallStatistics.this.lCallStats.nwLossPercentAvg) + " " + CallStatistics.this.getString(R.string.percentage_str);
                                break;
                            case NW_LOSS_PERCENT_MAX:
                                str = CallStatistics.this.getString(R.string.pkt_loss_max_str) + "  ";
                                str = str + String.valueOf(CallStatistics.this.lCallStats.nwLossPercentMax) + " " + CallStatistics.this.getString(R.string.percentage_str);
                                break;
                            case NW_LOSS_PERCENT_SD:
                                str = CallStatistics.this.getString(R.string.pkt_loss_sd_str) + "  ";
                                str = str + String.valueOf(CallStatistics.this.lCallStats.nwLossPercentSd) + " " + CallStatistics.this.getString(R.string.percentage_str);
                                break;
                        }
                        sb.append(str + "\n");
                    }
                    try {
                        // getBytes uses the platform default charset, so the file's encoding
                        // follows the device default.
                        fos.write(sb.toString().getBytes());
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                    return;
                }
                String[] emailReceipients = new String[]{"support@mail.example"};
                // The mailto data only applies until setType below runs; Intent.setType clears the
                // data URI, so the chooser offers apps that accept text/plain.
                Intent email = new Intent("android.intent.action.SEND", Uri.parse("mailto:"));
                email.setType("text/plain");
                email.putExtra("android.intent.extra.SUBJECT", "Call Statistics Summary");
                // EXTRA_EMAIL takes an array of addresses that prefills the recipient field.
                email.putExtra("android.intent.extra.EMAIL", emailReceipients);
                // From API 24 the platform rejects file URIs shared with other apps, so newer
                // devices get a FileProvider content URI and older ones a plain file URI.
                if (Build.VERSION.SDK_INT > 23) {
                    try {
                        // The authority is the package name plus ".provider". It has to match a
                        // provider declared in the manifest whose paths cover the Download folder,
                        // otherwise getUriForFile throws.
                        email.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(CallStatistics.this.mContext, CallStatistics.this.mContext.getApplicationContext().getPackageName() + ".provider", file));
                    } catch (Exception ex) {
                        Log.d(CallStatistics.TAG, "ex.getMessage():" + ex.getMessage());
                        Toast.makeText(AppMain.mContext, "Failed  to send CallStatistics", 0).show();
                    }
                } else {
                    email.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                }
                email.putExtra("android.intent.extra.TEXT", "Please find attached Call Statistics Summary document");
                // createChooser lets the user pick a mail app each time, with "Email:" as the
                // chooser title.
                CallStatistics.this.startActivity(Intent.createChooser(email, "Email:"));
            }
        });
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void applySelectedThemeToButton(Button cancel) {
        int btnColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple);
        switch (AppUtils.getSelectedThemeColor(this.mContext)) {
            case 0:
                btnColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple);
                return;
            case 1:
                btnColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange);
                return;
            case 2:
                btnColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_green);
                return;
            case 3:
                btnColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink);
                return;
            case 4:
                btnColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue);
                return;
            case 5:
                btnColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_red);
                return;
            case 6:
                btnColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown);
                return;
            case 7:
                btnColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray);
                return;
            case 8:
                btnColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal);
                return;
            case 9:
                btnColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue);
                return;
            default:
                return;
        }
    }

    /**
     * Reapplies the theme colour on every resume, so a theme changed in another screen shows up
     * when the user returns here.
     */
    protected void onResume() {
        super.onResume();
        updateUiWithSelectedThemeColor();
    }

    private void updateUiWithSelectedThemeColor() {
        // Indices 1 to 9 pick the matching colour. Every other value, including 0 and unknown
        // indices, falls to purple.
        switch (AppUtils.getSelectedThemeColor(this)) {
            case 1:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange));
                return;
            case 2:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_green));
                return;
            case 3:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink));
                return;
            case 4:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue));
                return;
            case 5:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_red));
                return;
            case 6:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown));
                return;
            case 7:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray));
                return;
            case 8:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal));
                return;
            case 9:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue));
                return;
            default:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple));
                return;
        }
    }

    /**
     * Only the toolbar background takes the colour. It relies on the toolbar found in onCreate not
     * being null.
     */
    public void setThemecolor(int themecolor) {
        new LightingColorFilter(themecolor, themecolor);
        this.toolbar.setBackgroundColor(themecolor);
    }

    /**
     * Handles the action bar Up arrow and passes every other item to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        Log.d(TAG, "Pressed HOME/BACK button");
        // The parent intent comes from the parent activity declared for this activity in the
        // manifest.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        Log.d(TAG, "upIntent::" + upIntent.getAction());
        // When this screen was started in another app's task, Up builds a fresh back stack through
        // the parent. Otherwise it returns to the existing parent in this task.
        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
            TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
        } else {
            NavUtils.navigateUpTo(this, upIntent);
        }
        // Runs after the navigation call so the slide animation applies to the transition it just
        // started, the same one Back uses.
        overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
        return true;
    }

    /**
     * Back keeps the default finish but swaps in the same slide transition used by Up.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
    }

    /**
     * Caches the three text views of a row in the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    private class CallStatHolder {
        TextView nameView;
        TextView unitsView;
        TextView valueView;

        private CallStatHolder() {
        }
    }

    /**
     * Serves one non-clickable row per eCallStats constant, reading the values straight from the
     * enclosing activity's lCallStats.
     */
    private class CustomCallStatisticsAdapter extends BaseAdapter {

        CustomCallStatisticsAdapter() {
        }

        /**
         * With statistics loaded the count equals the number of enum constants, 12 at present.
         * Otherwise it is 0, so getView is never asked for a row.
         */
        public int getCount() {
            if (CallStatistics.this.lCallStats != null) {
                return eCallStats.values().length;
            }
            return 0;
        }

        /**
         * No item object or stable id is exposed, because getView works only from the position.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * position is used as an index into eCallStats.values(), so the row order follows the
         * enum's declaration order.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            CallStatHolder holder = null;
            // This early return only matters if the adapter is called while lCallStats is null,
            // which getCount's 0 normally prevents.
            if (CallStatistics.this.lCallStats == null) {
                return null;
            }
            eCallStats[] cls = eCallStats.values();
            // New rows are inflated without a parent and have fonts set once, while recycled rows
            // reuse the holder stored in their tag.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_stastics_item, null);
                holder = new CallStatHolder();
                holder.nameView = (TextView) view.findViewById(R.id.cltName);
                holder.valueView = (TextView) view.findViewById(R.id.cltValue);
                holder.unitsView = (TextView) view.findViewById(R.id.cltValueUnits);
                holder.nameView.setTypeface(FontCache.getFont(CallStatistics.this.mContext, FontCache.setFont("Regular")));
                holder.valueView.setTypeface(FontCache.getFont(CallStatistics.this.mContext, FontCache.setFont("Regular")));
                holder.unitsView.setTypeface(FontCache.getFont(CallStatistics.this.mContext, FontCache.setFont("Regular")));
                view.setTag(holder);
            } else {
                holder = (CallStatHolder) view.getTag();
            }
            // Every constant needs a case here. A recycled row hitting a missing case would keep
            // the label and value of the row it last showed.
            switch (cls[position]) {
                case SND_MAX_BW:
                    holder.nameView.setText(R.string.send_bw_max_str);
                    // Bandwidth values are divided by 1000 exactly as in the export, so the screen
                    // and the file show the same numbers.
                    holder.valueView.setText(String.valueOf(CallStatistics.this.lCallStats.sndMaxBw / 1000));
                    holder.unitsView.setText(R.string.kbps_str);
                    break;
                case SND_AVG_BW:
                    holder.nameView.setText(R.string.send_bw_avg_str);
                    holder.valueView.setText(String.valueOf(CallStatistics.this.lCallStats.sndAvgBw / 1000));
                    holder.unitsView.setText(R.string.kbps_str);
                    break;
                case SND_SD_BW:
                    holder.nameView.setText(R.string.send_bw_sd_str);
                    holder.valueView.setText(String.valueOf(CallStatistics.this.lCallStats.sndSdBw / 1000));
                    holder.unitsView.setText(R.string.kbps_str);
                    break;
                case RCV_MAX_BW:
                    holder.nameView.setText(R.string.recv_bw_max_str);
                    holder.valueView.setText(String.valueOf(CallStatistics.this.lCallStats.rcvMaxBw / 1000));
                    holder.unitsView.setText(R.string.kbps_str);
                    break;
                case RCV_AVG_BW:
                    holder.nameView.setText(R.string.recv_bw_avg_str);
                    holder.valueView.setText(String.valueOf(CallStatistics.this.lCallStats.rcvAvgBw / 1000));
                    holder.unitsView.setText(R.string.kbps_str);
                    break;
                case RCV_SD_BW:
                    holder.nameView.setText(R.string.recv_bw_sd_str);
                    holder.valueView.setText(String.valueOf(CallStatistics.this.lCallStats.rcvSdBw / 1000));
                    holder.unitsView.setText(R.string.kbps_str);
                    break;
                case JIT_MAX:
                    holder.nameView.setText(R.string.jitter_max_str);
                    // Jitter and loss values are shown unscaled, with ms or percentage as the
                    // unit.
                    holder.valueView.setText(String.valueOf(CallStatistics.this.lCallStats.jitMax));
                    holder.unitsView.setText(R.string.ms_str);
                    break;
                case JIT_AVG:
                    holder.nameView.setText(R.string.jitter_avg_str);
                    holder.valueView.setText(String.valueOf(CallStatistics.this.lCallStats.jitMean));
                    holder.unitsView.setText(R.string.ms_str);
                    break;
                case JIT_SD:
                    holder.nameView.setText(R.string.jitter_sd_str);
                    holder.valueView.setText(String.valueOf(CallStatistics.this.lCallStats.jitSd));
                    holder.unitsView.setText(R.string.ms_str);
                    break;
                case NW_LOSS_PERCENT_AVG:
                    holder.nameView.setText(R.string.pkt_loss_avg_str);
                    holder.valueView.setText(String.valueOf(CallStatistics.this.lCallStats.nwLossPercentAvg));
                    holder.unitsView.setText(R.string.percentage_str);
                    break;
                case NW_LOSS_PERCENT_MAX:
                    holder.nameView.setText(R.string.pkt_loss_max_str);
                    holder.valueView.setText(String.valueOf(CallStatistics.this.lCallStats.nwLossPercentMax));
                    holder.unitsView.setText(R.string.percentage_str);
                    break;
                case NW_LOSS_PERCENT_SD:
                    holder.nameView.setText(R.string.pkt_loss_sd_str);
                    holder.valueView.setText(String.valueOf(CallStatistics.this.lCallStats.nwLossPercentSd));
                    holder.unitsView.setText(R.string.percentage_str);
                    break;
            }
            view.invalidate();
            return view;
        }

        /**
         * Returning false makes every row unselectable, so taps give no highlight and no click
         * events.
         */
        public boolean isEnabled(int position) {
            return false;
        }
    }

    /**
     * The declaration order here sets both the on-screen row order and the line order of the
     * exported file. A new constant needs a case in both switches.
     */
    public enum eCallStats {
        SND_MAX_BW,
        SND_AVG_BW,
        SND_SD_BW,
        RCV_MAX_BW,
        RCV_AVG_BW,
        RCV_SD_BW,
        JIT_MAX,
        JIT_AVG,
        JIT_SD,
        NW_LOSS_PERCENT_AVG,
        NW_LOSS_PERCENT_MAX,
        NW_LOSS_PERCENT_SD
    }
}
