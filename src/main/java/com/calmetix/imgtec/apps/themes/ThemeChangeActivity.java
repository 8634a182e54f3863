/*
 * Lets the user pick one of ten toolbar colour themes from a set of buttons, and keeps the toolbar
 * in step with the stored choice. onCreate inflates the layout and sets up the toolbar. It then
 * finds the buttons, gives them a shared font and sends their clicks to this activity. A click
 * paints the toolbar at once and passes the theme number to Utils.changeToTheme, which stores it
 * through AppUtils. On each resume, updateToolbarThemeColor reads that stored number back and
 * recolours the toolbar, so the colour holds after leaving and returning.
 */
package com.calmetix.imgtec.apps.themes;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;

/**
 * Implements OnClickListener so that one onClick method serves all ten colour buttons, telling
 * them apart by view id.
 */
public class ThemeChangeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One button per theme colour, filled in by initUI from the layout ids; setListeners and
     * onClick rely on them being non-null.
     */
    private Button vPurple, vOrange, vGreen, vPink, vSkyBlue;
    private Button vRed, vBrown, vSlateGray, vTeal, vBlue;

    /**
     * Recoloured both by onClick and by updateToolbarThemeColor on every resume.
     */
    private Toolbar toolbar;
    /**
     * The activity itself, kept so that font lookups and the stored-theme lookup can use a
     * Context.
     */
    private Context mContext;

    protected static final String TAG = "ThemeChange";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme_change_activity);
        mContext = this;

        // The title setup below runs only when the layout contains this toolbar.
        toolbar = (Toolbar) findViewById(R.id.app_toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setTitleTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c0));
            // A transparent ColorDrawable as the icon keeps the action bar from showing a visible
            // icon beside the title.
            getSupportActionBar().setIcon(new ColorDrawable(AppMain.rcsAppMain.getColorWithCompact(android.R.color.transparent)));
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        // initUI must run before setListeners, because setListeners calls methods on the button
        // fields that initUI assigns.
        initUI();
        setListeners();
    }

    private void initUI() {
        vPurple = (Button) findViewById(R.id.purple_view);
        vOrange = (Button) findViewById(R.id.orange_view);
        vGreen = (Button) findViewById(R.id.green_view);
        vPink = (Button) findViewById(R.id.pink_view);
        vSkyBlue = (Button) findViewById(R.id.sky_blue_view);
        vRed = (Button) findViewById(R.id.red_view);
        vBrown = (Button) findViewById(R.id.brown_view);
        vSlateGray = (Button) findViewById(R.id.slate_gray_view);
        vTeal = (Button) findViewById(R.id.teal_view);
        vBlue = (Button) findViewById(R.id.blue_view);

        // Every button gets the same "Regular" typeface, fetched through FontCache with this
        // activity as the Context.
        vPurple.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
        vOrange.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
        vGreen.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
        vPink.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
        vSkyBlue.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
        vRed.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
        vBrown.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
        vSlateGray.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
        vTeal.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
        vBlue.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
    }


    private void setListeners() {
        vPurple.setOnClickListener(this);
        vOrange.setOnClickListener(this);
        vGreen.setOnClickListener(this);
        vPink.setOnClickListener(this);
        vSkyBlue.setOnClickListener(this);
        vRed.setOnClickListener(this);
        vBrown.setOnClickListener(this);
        vSlateGray.setOnClickListener(this);
        vTeal.setOnClickListener(this);
        vBlue.setOnClickListener(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored theme each time the activity comes to the front, so the toolbar
        // matches the saved choice.
        updateToolbarThemeColor();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "Inside onPause");
        // Called before super.onPause so that the slide animations apply to the transition away
        // from this screen.
        overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "Inside onDestroy");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each case first paints the toolbar with the matching colour resource, so the change
        // shows without waiting for a resume, and then saves the theme number. A view id not
        // listed here does nothing.
        switch (view.getId()) {

            case R.id.purple_view:
                toolbar.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple));
                Utils.changeToTheme(this, Utils.THEME_PURPLE);
                break;

            case R.id.orange_view:
                toolbar.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange));
                Utils.changeToTheme(this, Utils.THEME_ORANGE);
                break;

            case R.id.green_view:
                toolbar.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_green));
                Utils.changeToTheme(this, Utils.THEME_GREEN);
                break;

            case R.id.pink_view:
                toolbar.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink));
                Utils.changeToTheme(this, Utils.THEME_PINK);
                break;

            case R.id.sky_blue_view:
                toolbar.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue));
                Utils.changeToTheme(this, Utils.THEME_SKY_BLUE);
                break;

            case R.id.red_view:
                toolbar.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_red));
                Utils.changeToTheme(this, Utils.THEME_RED);
                break;

            case R.id.brown_view:
                toolbar.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown));
                Utils.changeToTheme(this, Utils.THEME_BROWN);
                break;

            case R.id.slate_gray_view:
                toolbar.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray));
                Utils.changeToTheme(this, Utils.THEME_SLATE_GRAY);
                break;

            case R.id.teal_view:
                toolbar.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal));
                Utils.changeToTheme(this, Utils.THEME_TEAL);
                break;

            case R.id.blue_view:
                toolbar.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue));
                Utils.changeToTheme(this, Utils.THEME_BLUE);
                break;
        }
    }

    /**
     * Maps the theme number saved by AppUtils to its colour resource and sets it as the toolbar
     * background. For example, a stored value of 8 (THEME_TEAL) gives R.color.t_teal.
     */
    public void updateToolbarThemeColor() {

        // Purple is the fallback, so a stored value outside the ten THEME_ constants, such as 12,
        // leaves the toolbar purple.
        int default_color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple);
        int color = default_color;

        switch (AppUtils.getSelectedThemeColor(mContext)) {
            case Utils.THEME_PURPLE:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple);
                break;

            case Utils.THEME_ORANGE:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange);
                break;

            case Utils.THEME_GREEN:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_green);
                break;

            case Utils.THEME_PINK:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink);
                break;

            case Utils.THEME_SKY_BLUE:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue);
                break;

            case Utils.THEME_RED:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_red);
                break;

            case Utils.THEME_BROWN:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown);
                break;

            case Utils.THEME_SLATE_GRAY:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray);
                break;

            case Utils.THEME_TEAL:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal);
                break;

            case Utils.THEME_BLUE:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue);
                break;
        }

        toolbar.setBackgroundColor(color);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
