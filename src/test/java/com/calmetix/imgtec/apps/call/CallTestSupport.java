/*
 * Helpers the call tests share: sign-in through StartupSupport, waiting on NativeStack.settle, and
 * building started screens from the queue that ShadowApplication keeps. Screens are built here
 * directly rather than by StartApp.settle, so a test picks the started screen it expects, and each
 * helper that acts ends with a settle so the app has reacted before the next assertion. Calls are
 * looked up through the ApiUtils.callinfo slots and CallbackHandler.call.
 */
package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.startup.StartupSupport;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the call tests: a signed-in app, the screens it opens, the stack's events. */
public final class CallTestSupport {

    /**
     * These URIs are compared exactly against each session's remote URI, so the stack must report
     * them in this same form.
     */
    public static final String BOB = "tel:+447911000002";
    public static final String CAROL = "tel:+447911000003";

    private CallTestSupport() {}

    /**
     * First launch as a user does it (StartupSupport.signedUp): the number signs up, the app starts
     * its server and signs in; returns the main screen it shows.
     */
    public static MainTabActivity signIn() {
        // The host keeps the SDK's call slots from test to test: the far ends hang up what is left.
        for (int i = 0; i < ApiUtils.callinfo.length; i++) {
            // A slot with a callId above 0 counts as live; the far end hangs each one up, and the
            // settle that follows clears the slots before sign-in starts.
            if (ApiUtils.callinfo[i].callId > 0) NativeStack.remoteHangup(ApiUtils.callinfo[i].callId);
        }
        settle();
        MainTabActivity main = StartupSupport.signedUp();
        assertTrue("signed in", NativeStack.isSignedIn());
        return main;
    }

    /** The newest call history entry the app stored. */
    public static UnifiedHistory lastCall() {
        // Entry 0 of the call history, taken across all directions for the SIM's IMSI, is the one
        // returned; an empty history throws IndexOutOfBoundsException.
        return CallbackHandler.db.getUnifiedHistory(HistoryType.CALL_HISTORY, InOutType.ALL, null, -1, -1, CoreSystem.getIMSI()).get(0);
    }

    public static void settle() {
        NativeStack.settle();
    }

    /** The next screen the app started of this class (others before it are skipped), created and resumed. */
    public static <T extends Activity> T opened(Class<T> cls) {
        // The settle comes first so the app's starts are queued; the loop removes non-matching
        // intents for good, so they cannot be opened by a later call.
        settle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                // setup brings the screen to resumed, and the settle after it lets the screen's
                // start-up work finish before it is returned.
                T activity = Robolectric.buildActivity(cls, intent).setup().get();
                settle();
                return activity;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not opened");
    }

    /**
     * The main screen's tab of tag chosen. The host's TabHost (Robolectric's shadow) adds no
     * indicator views to its strip, so the tab is chosen as a tap on the strip chooses it.
     */
    public static MainTabActivity tab(int tag) {
        // The tag is the tab's int constant as a string, and setting it directly picks the tab
        // just as a tap on the strip would.
        MainTabActivity main = MainTabActivity.getMainTabActivity();
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(String.valueOf(tag));
        settle();
        return main;
    }

    /** The dial pad of the main screen's Dialer tab. */
    public static Phone dialPad() {
        // The first Phone fragment among the main screen's support fragments is returned.
        for (Fragment f : tab(MainTabActivity.TAB_DIAL).getSupportFragmentManager().getFragments()) {
            if (f instanceof Phone) return (Phone) f;
        }
        throw new AssertionError("no dial pad");
    }

    public static void click(Activity activity, int id) {
        // performClick returns false when the view has no click listener, which fails the test.
        assertTrue(activity.findViewById(id).performClick());
        settle();
    }

    public static void click(Fragment fragment, int id) {
        assertTrue(fragment.getView().findViewById(id).performClick());
        settle();
    }

    /**
     * A tap on the overflow button of the screen's action bar (above the screen's content), then
     * on the entry titled title; returns the titles of the entries the menu offered.
     */
    public static java.util.List<String> menuTap(Activity activity, String title) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The overflow button is found by its content description, and exactly one match is
        // required.
        activity.getWindow().getDecorView().findViewsWithText(found, "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("overflow button", found.size() == 1);
        int[] bar = new int[2], content = new int[2];
        found.get(0).getLocationInWindow(bar);
        activity.findViewById(android.R.id.content).getLocationInWindow(content);
        // The content must start at or below the bar's bottom edge: a bar at y=24 with height 56
        // requires the content's top at 80 or lower.
        assertTrue("content below the bar", content[1] >= bar[1] + found.get(0).getHeight());
        assertTrue(found.get(0).performClick());
        settle();
        // The first ListView is searched for depth first in the latest popup's content.
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        java.util.List<String> offered = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            offered.add(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        assertTrue("no menu entry " + title, offered.contains(title));
        // The click goes to the first entry with that title, passing a null view and id 0.
        list.performItemClick(null, offered.indexOf(title), 0);
        settle();
        return offered;
    }

    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        // For a view that is not a ViewGroup the loop condition fails at once, so a plain view
        // that is not a ListView returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The session of the call in slot index. */
    public static CallSession session(int index) {
        // The slot's callId is mapped to its session, and a free slot, or one with no session,
        // fails the assertion.
        CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[index].callId);
        assertNotNull("call in slot " + index, session);
        return session;
    }

    /** The session of the call to or from uri. */
    public static CallSession sessionWith(String uri) {
        // Every slot is scanned, and the first session whose remote URI equals uri exactly is
        // returned.
        for (int i = 0; i < ApiUtils.callinfo.length; i++) {
            CallSession s = CallbackHandler.call.getSessionById(ApiUtils.callinfo[i].callId);
            if (s != null && uri.equals(s.getremoteUri())) return s;
        }
        throw new AssertionError("no call with " + uri);
    }
}
