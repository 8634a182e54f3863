/*
 * Shows the app's version name under a toolbar with an up arrow, and recolours that toolbar from
 * the saved theme choice each time the screen comes back to the front. onCreate looks up the
 * toolbar and the two text views and sets their text and font. onResume reads the theme index
 * through AppUtils and passes the matching colour to setThemecolor. onPause sets the slide
 * animations used when leaving the screen.
 */
package com.calmetix.imgtec.apps;

import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;

public class About extends AppCompatActivity {

	protected static final String TAG = "About";
    Toolbar toolbar;
    TextView versionTv = null;
    private TextView versionSubtitleTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
// The action bar is set up only when the layout has an app_toolbar; the title colour, elevation
// and transparent icon all go to the support action bar backed by it.
if(toolbar != null) {
    this.setSupportActionBar(toolbar);
    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    toolbar.setTitleTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c0));
    this.getSupportActionBar().setElevation(10.0f);
    this.getSupportActionBar().setIcon(new ColorDrawable(AppMain.rcsAppMain.getColorWithCompact(android.R.color.transparent)));
    this.getSupportActionBar().setDisplayShowTitleEnabled(true);
}
        versionTv = (TextView)findViewById(R.id.aboutVersion);
        versionTv.setText(AppUtils.getAppVersionName(getApplicationContext()));

        versionSubtitleTv = (TextView) findViewById(R.id.about_subtitleTv);
        // Both text views get the same regular font from FontCache.
        versionTv.setTypeface(FontCache.getFont(this,FontCache.setFont("Regular")));
        versionSubtitleTv.setTypeface(FontCache.getFont(this,FontCache.setFont("Regular")));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs in onResume, a theme picked on another screen is applied whenever this
        // screen returns to the front, not just when it is first created.
        updateUiWithSelectedThemeColor();
    }
    private void updateUiWithSelectedThemeColor() {
        // Theme indexes 1 to 9 each pick a named colour, for example 5 gives t_red; any other
        // value, including 0 or a negative index, falls through to the default purple.
        switch (AppUtils.getSelectedThemeColor(this)) {
            case 1:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact( R.color.t_orange ));
                break;
            case 2:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact( R.color.t_green ));
                break;
            case 3:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact( R.color.t_pink ));
                break;
            case 4:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact( R.color.t_sky_blue ));
                break;
            case 5:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact( R.color.t_red ));
                break;
            case 6:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact( R.color.t_brown ));
                break;
            case 7:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact( R.color.t_slate_gray ));
                break;
            case 8:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact( R.color.t_teal ));
                break;
            case 9:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact( R.color.t_blue ));
                break;
            default:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact( R.color.t_purple ));
                break;
        }
    }
    /**
     * Only the toolbar background is recoloured; toolbar is assigned in onCreate, which always
     * runs before onResume calls this.
     */
    public void setThemecolor(int color) {
        LightingColorFilter lcf = new LightingColorFilter(color, color);
        toolbar.setBackgroundColor(color);

    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "Inside onPause");
        // The transition is overridden before super.onPause so the two slide animations replace
        // the default for the change away from this screen.
        overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "Inside onDestroy");
        super.onDestroy();
    }
}
