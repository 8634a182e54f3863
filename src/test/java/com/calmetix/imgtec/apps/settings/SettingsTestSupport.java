/*
 * Test helpers that bring the app to a signed-up user and then drive the settings screens the way
 * a user's taps would. hub() signs up and opens the app's preferences entry; settingsTab() and
 * settingsRow() work on the main tabs' Settings list, and tap() works on any preference screen.
 * Each tap ends in StartApp.settle(), whose returned activity is the screen now in front, so calls
 * chain from one screen to the next. waitFor() covers results that arrive asynchronously, running
 * the main looper and the native stack until a condition holds.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.startup.StartupSupport;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Brings the app to where a user of the settings screens is: signed up from the launcher, on the main tabs. */
final class SettingsTestSupport {

    /**
     * Only static helpers; no instances.
     */
    private SettingsTestSupport() {}

    /**
     * The Robolectric application, used for package name, package manager and app-wide lookups.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The main tabs' Settings tab: its list of rows. */
    static ListView settingsTab(MainTabActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(String.valueOf(MainTabActivity.TAB_SETTINGS));
        // Settling lets the tab switch build the Settings fragment before its list is looked up.
        StartApp.settle();
        return main.findViewById(R.id.main_settings_lv);
    }

    /** A tap on the Settings tab's row with this label; returns the screen that shows then. */
    static Activity settingsRow(MainTabActivity main, String label) {
        ListView rows = settingsTab(main);
        // Only rows the list has laid out are children, so a label must be on a visible row to be
        // found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.main_settings_tv)).getText().toString())) {
                // The click goes to the row's item layout, which carries the click handling, not
                // to the label's TextView.
                row.findViewById(R.id.main_settings_list_itemlayout).performClick();
                return StartApp.settle();
            }
        }
        // Reached when no visible row's text equals the label exactly.
        throw new AssertionError("no row " + label);
    }

    /** A signed-up user; then the system's app-info page opens the app's preferences, the Settings hub. */
    static Settings hub() {
        // Sign-up has to come first; the preferences screen is opened for a user who already has
        // an account.
        StartupSupport.signedUp();
        Intent prefs = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app().getPackageName());
        // Resolving the implicit intent inside the app's own package finds the activity that
        // declares the preferences action, as the system's app-info page would.
        ActivityInfo found = app().getPackageManager().resolveActivity(prefs, 0).activityInfo;
        // The intent is made explicit with the resolved class before it is opened; the cast fails
        // the test if that activity is not Settings.
        return (Settings) StartApp.open(prefs.setClassName(found.packageName, found.name));
    }

    /** A tap on the row of this key on a preference screen; returns the screen that shows then. */
    static Activity tap(Activity screen, String key) {
        // The screen's preference fragment is expected in the activity's content frame.
        PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
        PreferenceScreen prefs = fragment.getPreferenceScreen();
        Preference pref = fragment.findPreference(key);
        ListAdapter rows = prefs.getRootAdapter();
        // The row's position is found by comparing identity with the root adapter's items, since
        // onItemClick takes a position rather than a preference.
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == pref) {
                // Null parent and view are passed because the screen only needs the position to
                // route the click to the preference.
                prefs.onItemClick(null, null, i, 0);
                return StartApp.settle();
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** Runs the main looper (and lets background tasks run) until the condition holds, at most 10 s. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because background work keeps running between polls
        // while the main looper is idled by hand.
        long wallEnd = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round first lets the native stack deliver its pending work, then runs what that
            // posted to the main looper, and only then checks.
            NativeStack.settle();
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a result that arrives in the last
            // round still passes.
            if (System.currentTimeMillis() > wallEnd) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                // A 20 ms pause between rounds gives background threads time without a busy spin.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
