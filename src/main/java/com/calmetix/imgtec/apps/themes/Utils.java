/*
 * Defines the ten theme numbers, 0 to 9, and converts between them and colours. changeToTheme
 * records a choice both in a static field and in storage through AppUtils. getSelectedThemeColor
 * reads the stored choice back and resolves it to a colour resource. ThemeChangeActivity calls
 * changeToTheme when a colour button is clicked.
 */
package com.calmetix.imgtec.apps.themes;

import android.app.Activity;
import android.content.Context;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.core.AppUtils;

public class Utils {

    /**
     * Colour indices with the same values, 0 to 9, as the THEME_ constants below.
     */
    public static final int PURPLE = 0;
    public static final int ORANGE = 1;
    public static final int GREEN = 2;
    public static final int PINK = 3;
    public static final int SKY_BLUE = 4;
    public static final int RED = 5;
    public static final int BROWN = 6;
    public static final int SLATE_GRAY = 7;
    public static final int TEAL = 8;
    public static final int BLUE = 9;

    /**
     * Theme numbers that are passed to AppUtils for storage and matched in the switch statements.
     */
    public final static int THEME_PURPLE = 0;
    public final static int THEME_ORANGE = 1;
    public final static int THEME_GREEN = 2;
    public final static int THEME_PINK = 3;
    public final static int THEME_SKY_BLUE = 4;
    public final static int THEME_RED = 5;
    public final static int THEME_BROWN = 6;
    public final static int THEME_SLATE_GRAY = 7;
    public final static int THEME_TEAL = 8;
    public final static int THEME_BLUE = 9;

    /**
     * In-memory copy of the last theme chosen in this process. It is 0 until changeToTheme runs,
     * and it is not loaded back from storage.
     */
    private static int sTheme;

    /**
     * Updates the static copy before saving, so getStheme returns the new value even before
     * storage is read again.
     */
    public static void changeToTheme(Activity activity, int theme) {
        sTheme = theme;
        AppUtils.setSelectedThemeColor(activity, sTheme);
    }

    public static int getStheme() {
        return sTheme;
    }

    /**
     * Looks up the saved theme number and returns its colour. A value outside 0 to 9 falls back to
     * R.color.c1 here, not to purple; for example, a stored 3 gives R.color.t_pink.
     */
    public static int getSelectedThemeColor(Context mContext) {
        int color = AppMain.rcsAppMain.getColorWithCompact(R.color.c1);

        switch (AppUtils.getSelectedThemeColor(mContext)) {
            case THEME_PURPLE:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple);
                break;

            case THEME_ORANGE:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange);
                break;

            case THEME_GREEN:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_green);
                break;

            case THEME_PINK:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink);
                break;

            case THEME_SKY_BLUE:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue);
                break;

            case THEME_RED:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_red);
                break;

            case THEME_BROWN:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown);
                break;

            case THEME_SLATE_GRAY:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray);
                break;

            case THEME_TEAL:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal);
                break;
            case THEME_BLUE:
                color = AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue);
                break;
        }
        return color;
    }
}
