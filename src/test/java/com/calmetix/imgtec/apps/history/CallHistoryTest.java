package com.calmetix.imgtec.apps.history;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.call.CallTestSupport;
import com.calmetix.imgtec.apps.call.InCallScreen;
import com.calmetix.imgtec.apps.call.IncomingCall;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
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
        CallHistoryPages.historyFilterByUri = false;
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
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    /** Opens the history tabs and waits until each has loaded what the calls stored. */
    private CallHistoryPages openHistory() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CallHistoryPages pages = new CallHistoryPages();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pages).commitNow();
        refresh();
        return pages;
    }

    private void refresh() {
        // As the app does after a call: the history is reread and the tabs are told to update.
        AppMain.rcsAppMain.readCallHistoryFromDb();
        for (int i = 0; i < 50; i++) {
            CallTestSupport.settle();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
        CallTestSupport.settle();
    }

    @Test
    public void tabsShowAllReceivedAndMissedCalls() {
        openHistory();
        assertEquals(2, rows(CallHistoryPages.allCallHistoryFragment));
        assertEquals(1, rows(CallHistoryPages.receivedCallHistoryFragment));
        assertEquals(1, rows(CallHistoryPages.missedCallHistoryFragment));
    }

    @Test
    public void filterByNumberListsNumbersThatOpenTheirDetails() {
        openHistory();
        HistoryList all = (HistoryList) CallHistoryPages.allCallHistoryFragment;
        RoboMenu menu = new RoboMenu(RuntimeEnvironment.getApplication());
        all.onCreateOptionsMenu(menu, all.getActivity().getMenuInflater());
        all.onOptionsItemSelected(menu.findItem(R.id.hmFilterByUri));
        refresh();
        assertTrue(CallHistoryPages.historyFilterByUri);
        assertEquals(2, rows(all));

        ListView list = all.historyListView;
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HistoryDetails.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("URI").startsWith("+44791100000"));
        HistoryDetails screen = Robolectric.buildActivity(HistoryDetails.class, details).setup().get();
        assertFalse(screen.isFinishing());
        // The details list holds that number's one call.
        assertEquals(1, ((ListView) screen.findViewById(R.id.hdList)).getAdapter().getCount());
    }

    @Test
    public void deleteOnTheMissedTabRemovesOnlyMissedCalls() {
        CallHistoryPages pages = openHistory();
        ((android.support.v4.view.ViewPager) pages.getView().findViewById(R.id.chpViewPager)).setCurrentItem(2);
        CallHistoryPages.deleteHistoryBasedOnCurrentTab();
        refresh();
        assertEquals(0, rows(CallHistoryPages.missedCallHistoryFragment));
        assertEquals(1, rows(CallHistoryPages.allCallHistoryFragment));
    }
}
