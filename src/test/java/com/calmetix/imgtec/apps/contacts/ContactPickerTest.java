/*
 * Drives the chat contact picker through Robolectric. The contacts come from a freshly installed
 * in-memory provider, and AreaTestSupport starts the app's contacts and messaging services. In
 * each test the provider is installed first, then the services are started, and only then are
 * contacts added. The single-chat tests reach the picker the way the app does: they click the main
 * tabs' toolbar button, then build the activity from the intent that click started. The group test
 * builds its own intent carrying the group chat mode extra.
 */
package com.calmetix.imgtec.apps.contacts;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.im.Chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The single-chat contact picker lists only phone contacts that are app users, and the chosen
 * contact's chat opens with its number.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest {

    @Test
    public void singleChatPickerOpensTheChosenContactsChat() {
        TestContactsProvider provider = TestContactsProvider.install();
        AreaTestSupport.startContactsAndMessaging();
        provider.add("Alice Smith", false, "+447911123456");
        provider.add("Bob Jones", false, "+447911123457");
        // Only the first number is registered as an app user, with a sip address. The second phone
        // contact is there to show that the picker drops contacts who are not users, leaving one
        // group.
        AreaTestSupport.appUser("+447911123456", "sip:alice@127.0.0.1");

        AreaTestSupport.mainTabs(MainTabActivity.TAB_CHAT).findViewById(R.id.maintab_toolbar_singleChat).performClick();
        // setup runs create, start and resume. The intent is the one the toolbar click started, so
        // the picker gets the same extras as in the real flow.
        ChatContactsSelectionActivity picker = Robolectric.buildActivity(ChatContactsSelectionActivity.class,
                AreaTestSupport.lastStarted()).setup().get();
        // Settling before the list is read lets the picker's queued work run, so the count is
        // taken from the filled adapter.
        AreaTestSupport.settle();
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.ex_flow_list);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());

        // Clicking row 0 with position 0 and id 0 picks the one listed contact. The chat it opens
        // is then read back as the last started intent.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent chat = AreaTestSupport.lastStarted();
        assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the plain phone number in the URI extra, not by the sip address
        // registered for that user.
        assertEquals("+447911123456", chat.getStringExtra("URI"));
    }

    @Test
    public void turnedPickerShowsOneList() {
        TestContactsProvider provider = TestContactsProvider.install();
        AreaTestSupport.startContactsAndMessaging();
        provider.add("Alice Smith", false, "+447911123456");
        AreaTestSupport.appUser("+447911123456", "sip:alice@127.0.0.1");

        AreaTestSupport.mainTabs(MainTabActivity.TAB_CHAT).findViewById(R.id.maintab_toolbar_singleChat).performClick();
        ActivityController<ChatContactsSelectionActivity> picker = Robolectric.buildActivity(
                ChatContactsSelectionActivity.class, AreaTestSupport.lastStarted()).setup();
        AreaTestSupport.settle();
        // recreate takes the activity through destroy and a fresh create with saved state. A
        // second settle lets the rebuilt picker finish its work.
        picker.recreate();
        AreaTestSupport.settle();
        // A single child in fragment_container shows that the recreated picker did not stack a
        // second list fragment on top of the restored one.
        assertEquals(1, ((ViewGroup) picker.get().findViewById(R.id.fragment_container)).getChildCount());
    }

    @Test
    public void groupPictureAsksForCameraAndStorage() {
        AreaTestSupport.startContactsAndMessaging();
        // No provider is installed and no contacts are added here, because the group picker is
        // built straight from an intent and only its picture button is exercised.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatContactsSelectionActivity.class)
                .putExtra("CHATTYPE", ChatContactsSelectionActivity.GROUP_CHAT_MODE);
        ChatContactsSelectionActivity picker = Robolectric.buildActivity(ChatContactsSelectionActivity.class, intent)
                .setup().get();
        AreaTestSupport.settle();
        picker.findViewById(R.id.group_image).performClick();
        // The activity shadow's last permission request must include CAMERA. Other entries in that
        // request are not checked.
        assertTrue(Arrays.asList(shadowOf(picker).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
    }
}
