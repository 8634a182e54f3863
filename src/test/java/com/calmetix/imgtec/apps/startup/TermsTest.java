/*
 * Opens the terms screen and the web-view screen through StartApp after a first launch. For each
 * screen it reads, through Robolectric's WebView shadow, the url that screen last loaded: the
 * fixed licence page for the terms screen, and for WebViewActivity the url passed in its FIRE_URL
 * extra.
 */
package com.calmetix.imgtec.apps.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.TermsAndConditionsActivity;
import com.calmetix.imgtec.apps.animation.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The terms screen shows the licence page in the app's web view; a given page url is shown instead. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @Test
    public void termsShowTheLicencePageAndAGivenUrlReplacesIt() {
        // The app is launched first, so it has started before the two screens are opened on their
        // own intents.
        StartApp.launch();
        Activity terms = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), TermsAndConditionsActivity.class));
        WebView page = terms.findViewById(R.id.webView1);
        assertEquals("https://eula.example/portal/html/eula.html", shadowOf(page).getLastLoadedUrl());

        Activity web = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("FIRE_URL", "http://127.0.0.1/help.html"));
        assertEquals("http://127.0.0.1/help.html", shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}
