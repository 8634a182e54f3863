/*
 * Tests the main tabs of a signed-up user who has granted contacts access: the fragment shown for
 * each tab, toolbar actions that change with the tab, the missed-call badge, the connection banner
 * and the app's own microphone dialog. Every test starts from signedUpWithContactsAllowed(),
 * switches tabs by string tag through the TabHost, and settles before checking. word() and
 * tabIndicator() find the parent views that are hidden or shown together, the box around a toolbar
 * action and the indicator holding a tab's badge.
 */
package com.calmetix.imgtec.apps.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.ActiveList;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.call.Phone;
import com.calmetix.imgtec.apps.contacts.ChatContactsSelectionActivity;
import com.calmetix.imgtec.apps.contacts.contactsView.ContactsTabLayout;
import com.calmetix.imgtec.apps.history.CallHistoryPages;
import com.calmetix.imgtec.apps.im.ChatList;
import com.calmetix.imgtec.apps.messaging.Messaging;
import com.calmetix.imgtec.apps.settings.MainSettings;
import com.calmetix.imgtec.core.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The main tabs of a signed-up user: each tab's fragment, the toolbar actions, the badges. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void eachTabShowsItsFragment() {
        // Contacts permissions are granted before sign-up, so tabs that read contacts load
        // normally.
        MainTabActivity main = signedUpWithContactsAllowed();
        // Both arrays are indexed by tab tag: tag 4, for example, must show MainSettings in
        // realtabcontent6.
        Class<?>[] fragments = {ChatList.class, ContactsTabLayout.class, Phone.class, CallHistoryPages.class,
                MainSettings.class, ActiveList.class, Messaging.class};
        int[] containers = {R.id.realtabcontent2, R.id.realtabcontent3, R.id.realtabcontent4, R.id.realtabcontent5,
                R.id.realtabcontent6, R.id.realtabcontent7, R.id.realtabcontent8};
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tabs are visited from the last down to 0, so each switch leaves a tab already checked,
        // and tab 0 is checked after being left.
        for (int tab = fragments.length - 1; tab >= 0; tab--) {
            tabs.setCurrentTabByTag(String.valueOf(tab));
            StartApp.settle();
            // The activity's own current tab must follow the TabHost, not just the view.
            assertEquals(tab, main.getCurrentTab());
            Fragment shown = main.getSupportFragmentManager().findFragmentById(containers[tab]);
            assertNotNull("fragment of tab " + tab, shown);
            assertEquals(fragments[tab], shown.getClass());
            // The fragment must be visible, not only attached to its container.
            assertTrue(shown.isVisible());
        }
    }

    @Test
    public void toolbarActionsFollowTheTab() {
        MainTabActivity main = signedUpWithContactsAllowed();
        TabHost tabs = main.findViewById(android.R.id.tabhost);

        tabs.setCurrentTabByTag(String.valueOf(MainTabActivity.TAB_CHAT));
        StartApp.settle();
        // The single-chat action shows on the chat tab, so the click below reaches a visible view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.maintab_toolbar_singleChat).getVisibility());
        main.findViewById(R.id.maintab_toolbar_singleChat).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue of started activities, so
        // it is the one the click started.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatContactsSelectionActivity.class.getName(), chat.getComponent().getClassName());
        // A default of 0 makes the check fail if the extra is missing.
        assertEquals(111, chat.getIntExtra("CHATTYPE", 0));

        tabs.setCurrentTabByTag(String.valueOf(MainTabActivity.TAB_CONTACTS));
        StartApp.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.maintab_toolbar_addcontact).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.maintab_toolbar_singleChat).getVisibility());
        // Both the icon and the box around it are checked, since the box holding the word hides or
        // shows with the action.
        assertEquals(View.VISIBLE, word(main, R.id.maintab_toolbar_addcontact).getVisibility());
        assertEquals(View.GONE, word(main, R.id.maintab_toolbar_singleChat).getVisibility());
        main.findViewById(R.id.maintab_toolbar_search).performClick();
        // Search replaces the toolbar with the search bar until the back control in the search bar
        // restores it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.searchview_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_layout).getVisibility());
        main.findViewById(R.id.nav_layout_search).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_layout).getVisibility());

        tabs.setCurrentTabByTag(String.valueOf(MainTabActivity.TAB_DIAL));
        StartApp.settle();
        // The dial tab hides search and add-contact, along with the add-contact box.
        assertEquals(View.GONE, main.findViewById(R.id.maintab_toolbar_search).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.maintab_toolbar_addcontact).getVisibility());
        assertEquals(View.GONE, word(main, R.id.maintab_toolbar_addcontact).getVisibility());
    }

    /** The box that holds a toolbar action's icon and its word. */
    private static View word(MainTabActivity main, int action) {
        // The parent view is taken as is; this relies on the action's view sitting directly in its
        // box.
        return (View) main.findViewById(action).getParent();
    }

    @Test
    public void missedCallBadgeShowsAwayFromTheHistoryTabOnly() {
        MainTabActivity main = signedUpWithContactsAllowed();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The badge is looked up under the History tab's indicator, not anywhere else on screen.
        TextView badge = (TextView) tabIndicator(main.getWindow().getDecorView(), "History").findViewById(R.id.tabPending);

        // The counter is a static field, so it is set directly before the update that reads it.
        AppUtils.missedCallCounter = 3;
        // Called while another tab is in front, the update shows the count on the History tab.
        main.updateMissedCallOnHistoryTab(true);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        tabs.setCurrentTabByTag(String.valueOf(MainTabActivity.TAB_HISTORY));
        StartApp.settle();
        // Going to the History tab hides the badge.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void connectionBannerNamesWhatIsStillConnecting() {
        MainTabActivity main = signedUpWithContactsAllowed();
        TextView banner = main.findViewById(R.id.statusText);
        // signed in with the SIP server; the chat server of the stand-in setup is not reachable
        assertTrue(com.calmetix.imgtec.apps.CallbackHandler.isRegistred());
        // false means not yet fully connected: the banner shows the chat-connecting text even
        // though SIP registration succeeded.
        main.displayConnectionStatus(false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(main.getString(R.string.rmq_connecting), banner.getText().toString());

        // true hides the banner again.
        main.displayConnectionStatus(true);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void conferenceAsksForTheMicrophoneInTheAppsOwnDialog() {
        MainTabActivity main = signedUpWithContactsAllowed();
        // The rationale flag is set to true, so the app shows its own explanation before asking
        // the system.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(String.valueOf(MainTabActivity.TAB_CONTACTS));
        StartApp.settle();
        // The conference action is clicked on the contacts tab, where the test expects it to be
        // reachable.
        main.findViewById(R.id.maintab_toolbar_conference_call).performClick();

        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertEquals(main.getString(R.string.mic_permission_need),
                ((TextView) asked.findViewById(R.id.permission_alart_text)).getText().toString());
        // Allow in the app's dialog leads on to the system permission request.
        asked.findViewById(R.id.allow).performClick();
        // The shadow keeps the last request, so request code and permission show what the Allow
        // button asked for.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(4096, request.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // The app's dialog is closed once the system request has been made.
        assertTrue(!asked.isShowing());
    }

    /** The indicator of the tab whose icon is described by name. */
    private static View tabIndicator(View root, String name) {
        // findViewById searches this whole subtree, so it finds the first tab icon under root; if
        // that icon's description does not match, the search goes down into the children.
        View icon = root.findViewById(R.id.tab_icon);
        if (icon != null && name.equals(icon.getContentDescription())) {
            // The tab icon's parent is the indicator that holds both the icon and its badge.
            return (View) icon.getParent();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tabIndicator(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no tab icon under root has that description.
        return null;
    }

    private static MainTabActivity signedUpWithContactsAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Returns the main tabs that sign-up leaves in front.
        return StartupSupport.signedUp();
    }
}
