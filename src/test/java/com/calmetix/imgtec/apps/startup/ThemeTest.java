package com.calmetix.imgtec.apps.startup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.About;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.themes.ThemeChangeActivity;
import com.calmetix.imgtec.apps.themes.Utils;
import com.calmetix.imgtec.core.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A colour picked on the theme screen is stored and the screens opened later take it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Test
    public void pickedColourIsStoredAndAppliedToLaterScreens() {
        MainTabActivity main = StartupSupport.signedUp();
        Activity themes = StartApp.open(new Intent(main, ThemeChangeActivity.class));
        themes.findViewById(R.id.orange_view).performClick();
        assertEquals(Utils.ORANGE, AppUtils.getSelectedThemeColor(RuntimeEnvironment.getApplication()));
        int orange = ContextCompat.getColor(themes, R.color.t_orange);
        assertEquals(orange, background(themes.findViewById(R.id.app_toolbar)));
        themes.finish();
        StartApp.settle();

        // the main tabs pick it up when they come back, About when it opens
        assertEquals(orange, background(main.findViewById(R.id.toolbar_layout)));
        Activity about = StartApp.open(new Intent(main, About.class));
        assertEquals(orange, background(about.findViewById(R.id.app_toolbar)));
        assertEquals("1.0", ((TextView) about.findViewById(R.id.aboutVersion)).getText().toString());
    }

    private static int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }
}
