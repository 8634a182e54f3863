/*
 * Signs a number up to reach the main tabs, then opens About from there. It compares each screen's
 * toolbar background with the t_blue colour resource and reads the version text About shows.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every screen takes the app's one theme colour, blue (theme 9); About shows the version. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Test
    public void screensTakeTheBlueThemeAndAboutShowsTheVersion() {
        MainTabActivity main = StartupSupport.signedUp();
        int blue = ContextCompat.getColor(main, R.color.t_blue);
        assertEquals(blue, background(main.findViewById(R.id.toolbar_layout)));
        Activity about = StartApp.open(new Intent(main, About.class));
        assertEquals(blue, background(about.findViewById(R.id.app_toolbar)));
        assertEquals("1.0", ((TextView) about.findViewById(R.id.aboutVersion)).getText().toString());
    }

    /**
     * The cast to ColorDrawable means that a toolbar whose background is not a plain colour fails
     * with a ClassCastException rather than an assertion message.
     */
    private static int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }
}
