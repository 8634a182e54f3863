/*
 * Before each test, two calls are made through NativeStack: one answered and one left to ring out.
 * The test then opens the History tab and checks its All, Received and Missed pages. Those pages
 * sit in static fields of CallHistoryPages, and the lists' selected indexes are static too, so
 * setUp clears them before signing in. Otherwise a page or an expanded row from an earlier test
 * would be read. Rows are counted through each list's historyListView, and refresh is called after
 * anything that changes the history, before counting.
 */
package com.calmetix.imgtec.apps.history;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.call.CallTestSupport;
import com.calmetix.imgtec.apps.call.InCallScreen;
import com.calmetix.imgtec.apps.call.IncomingCall;
import com.calmetix.imgtec.apps.call.OutgoingCall;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.calmetix.imgtec.apps.call.CallTestSupport.BOB;
import static com.calmetix.imgtec.apps.call.CallTestSupport.CAROL;
import static com.calmetix.imgtec.apps.call.CallTestSupport.click;
import static com.calmetix.imgtec.apps.call.CallTestSupport.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallHistoryTest {

    @Before
    public void callsHappened() throws Exception {
        CallHistoryPages.allCallHistoryFragment = null;
        CallHistoryPages.receivedCallHistoryFragment = null;
        CallHistoryPages.missedCallHistoryFragment = null;
        // historyFilterByUri is reset so each test starts in the per-call view. The filter test
        // switches it on through the menu.
        CallHistoryPages.historyFilterByUri = false;
        HistoryList.selectedIndex = -1;
        MissedCallsList.selectedIndex = -1;
        CallTestSupport.signIn();

        // Bob's call is answered and ended, Carol's rings out unanswered.
        long bob = NativeStack.incomingCall(BOB);
        click(opened(IncomingCall.class), R.id.icdaudio);
        opened(InCallScreen.class);
        NativeStack.remoteHangup(bob);
        long carol = NativeStack.incomingCall(CAROL);
        opened(IncomingCall.class);
        NativeStack.remoteHangup(carol);
        CallTestSupport.settle();
    }

    private static int rows(Object list) {
        ListView view = list instanceof HistoryList ? ((HistoryList) list).historyListView : ((MissedCallsList) list).historyListView;
        // A list whose adapter is not yet set counts as zero rows instead of throwing.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    /** The main screen's History tab, opened, with each of its pages loaded. */
    private CallHistoryPages openHistory() {
        MainTabActivity main = CallTestSupport.tab(MainTabActivity.TAB_HISTORY);
        refresh();
        // The pages fragment is the one in realtabcontent5 of the main activity's fragment
        // manager.
        return (CallHistoryPages) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent5);
    }

    private void refresh() {
        // The app rereads the history after a call and on a change of tab, and tells the pages to update.
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of 20 ms each, about one second, with every round settling and running
            // even delayed UI tasks. There is no early exit, so refresh always takes the full
            // time.
            CallTestSupport.settle();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
        CallTestSupport.settle();
    }

    /**
     * A tap on the audio call button of the expanded row of list, with the microphone not yet
     * allowed; the user allows it when asked. Returns the number of the call that then goes out.
     */
    private static String audioCallAfterGrant(ListView list, int row) {
        // The first click expands the row. The audio button belongs to that expanded row, so it is
        // looked up again after a settle.
        list.performItemClick(list.getChildAt(row), row, 0);
        CallTestSupport.settle();
        // performClick returns true only when a listener ran, so this also checks that the button
        // was wired.
        assertTrue(list.getChildAt(row).findViewById(R.id.cntCap_audio).performClick());
        CallTestSupport.settle();
        MainTabActivity main = MainTabActivity.getMainTabActivity();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The request has to come from the main activity, with RECORD_AUDIO as the first
        // permission asked.
        assertTrue("microphone asked for", asked != null && asked.requestedPermissions[0].equals(Manifest.permission.RECORD_AUDIO));
        // The permission is granted on the application shadow before the result callback runs, so
        // any check made inside the callback sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        opened(OutgoingCall.class);
        // Session 0's remote uri is taken as the number of the call placed from the row.
        return CallTestSupport.session(0).getremoteUri();
    }

    @Test
    public void tabsShowAllReceivedAndMissedCalls() {
        CallHistoryPages pages = openHistory();
        // A TabLayout's first child is its strip of tab views, so child 1 of that strip is the
        // second tab and child 2 the third.
        TabLayout tabs = (TabLayout) pages.getView().findViewById(R.id.call_history_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();   // the Received tab
        CallTestSupport.settle();
        // Pager item 1 confirms that the tap actually moved the pager.
        assertEquals(1, ((ViewPager) pages.getView().findViewById(R.id.chpViewPager)).getCurrentItem());
        // All holds both calls, and Received and Missed hold one each, with their empty-history
        // message hidden.
        assertEquals(2, rows(CallHistoryPages.allCallHistoryFragment));
        for (Object tab : new Object[]{CallHistoryPages.receivedCallHistoryFragment, CallHistoryPages.missedCallHistoryFragment}) {
            assertEquals(1, rows(tab));
            assertEquals(View.GONE, ((Fragment) tab).getView().findViewById(R.id.empty_history).getVisibility());
        }
        ListView received = ((ReceivedCallsList) CallHistoryPages.receivedCallHistoryFragment).historyListView;
        received.performItemClick(received.getChildAt(0), 0, 0);   // its row opens its actions
        CallTestSupport.settle();
        assertEquals(View.VISIBLE, received.getChildAt(0).findViewById(R.id.hccCapLL).getVisibility());
    }

    @Test
    public void filterByNumberListsNumbersThatOpenTheirDetails() {
        openHistory();
        MainTabActivity main = MainTabActivity.getMainTabActivity();
        // With two different callers, the by-number view also shows two rows. So the count alone
        // does not tell the modes apart; the tap below does.
        CallTestSupport.menuTap(main, main.getString(R.string.history_by_number));
        refresh();
        HistoryList all = (HistoryList) CallHistoryPages.allCallHistoryFragment;
        assertEquals(2, rows(all));   // one row per number

        ListView list = all.historyListView;
        // In by-number mode, tapping a row opens HistoryDetails for that number instead of
        // expanding the row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        HistoryDetails screen = CallTestSupport.opened(HistoryDetails.class);
        assertFalse(screen.isFinishing());
        // The details list holds that number's one call.
        assertEquals(1, ((ListView) screen.findViewById(R.id.hdList)).getAdapter().getCount());
    }

    @Test
    public void deleteOnTheMissedTabRemovesOnlyMissedCalls() {
        CallHistoryPages pages = openHistory();
        TabLayout tabs = (TabLayout) pages.getView().findViewById(R.id.call_history_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();   // the Missed tab
        CallTestSupport.settle();
        // The delete is confirmed through the latest AlertDialog's positive button. After refresh,
        // Missed is at zero while All drops from two rows to one.
        click(MainTabActivity.getMainTabActivity(), R.id.maintab_toolbar_deleteAll);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        refresh();
        assertEquals(0, rows(CallHistoryPages.missedCallHistoryFragment));
        assertEquals(1, rows(CallHistoryPages.allCallHistoryFragment));
    }

    @Test
    public void audioCallFromTheReceivedTabCallsThatRowOnceTheMicIsAllowed() {
        CallHistoryPages pages = openHistory();
        TabLayout tabs = (TabLayout) pages.getView().findViewById(R.id.call_history_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();   // the Received tab: Bob's call
        CallTestSupport.settle();
        ListView received = ((ReceivedCallsList) CallHistoryPages.receivedCallHistoryFragment).historyListView;
        // BOB.substring(5) drops the first five characters of the constant, so only the rest of it
        // must appear in the outgoing uri.
        assertTrue(audioCallAfterGrant(received, 0).contains(BOB.substring(5)));
    }

    @Test
    public void audioCallFromTheAllTabCallsTheExpandedRowOnceTheMicIsAllowed() {
        openHistory();
        ListView all = ((HistoryList) CallHistoryPages.allCallHistoryFragment).historyListView;
        // The second row's uri is read from the adapter before the call, so the check does not
        // depend on which caller sorts second.
        String second = ((HistoryList.HistoryComposer) all.getAdapter().getItem(1)).uri;
        assertTrue(audioCallAfterGrant(all, 1).contains(second.substring(5)));
    }
}
