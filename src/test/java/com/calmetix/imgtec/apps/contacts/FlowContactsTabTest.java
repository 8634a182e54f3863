/*
 * Tests the contacts tab of MainTabActivity on a Flow client. setUp installs a test contacts
 * provider with three contacts and registers Alice's number as an app user. It then loads the
 * phone contacts, opens the contacts tab and keeps the ContactsTabLayout fragment it finds. The
 * Flow list fills asynchronously into the static ContactsTabLayout.flowContactsList, so setUp
 * polls until the list is non-empty before the tests run. Each test reads item counts from the
 * RecyclerView of one child page, found through list().
 */
package com.calmetix.imgtec.apps.contacts;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.contacts.contactsView.ContactsFragment;
import com.calmetix.imgtec.apps.contacts.contactsView.ContactsTabLayout;
import com.calmetix.imgtec.apps.contacts.contactsView.FavContactsFragment;
import com.calmetix.imgtec.apps.contacts.contactsView.FlowContactsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The contacts tab of a Flow client, as the main tabs show it: All lists the phone contacts, Flow the app users; search filters each. */
@RunWith(RobolectricTestRunner.class)
public class FlowContactsTabTest {

    /**
     * Set in setUp from the activity's fragments; it stays null if no ContactsTabLayout is
     * attached, and list() would then throw.
     */
    private ContactsTabLayout tabs;

    @Before
    public void setUp() throws Exception {
        TestContactsProvider provider = TestContactsProvider.install();
        AreaTestSupport.startContactsAndMessaging();
        // Only "No Number" is added without any number.
        provider.add("Alice Smith", false, "+447911123456");
        provider.add("Bob Jones", true, "+447911123457");
        provider.add("No Number", false);
        // Ties Alice's number to a SIP address, making her the single app user.
        AreaTestSupport.appUser("+447911123456", "sip:alice@127.0.0.1");
        // the app reads the phone's contacts once it has started
        CallbackHandler.contact.getPhoneNativeContacts();
        AreaTestSupport.settle();
        // The field is static and so outlives earlier tests in the same JVM; clearing it makes the
        // poll below wait for this activity's own list.
        ContactsTabLayout.flowContactsList = null;

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.setCurrentTab(MainTabActivity.TAB_CONTACTS);
        AreaTestSupport.settle();
        // If several ContactsTabLayout fragments were attached, the last one wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactsTabLayout) tabs = (ContactsTabLayout) f;
        }
        // Polls at most 100 times with 20 ms sleeps, about two seconds. If the list is still empty
        // the loop ends quietly, and the count assertions report the failure.
        for (int i = 0; i < 100 && (ContactsTabLayout.flowContactsList == null || ContactsTabLayout.flowContactsList.isEmpty()); i++) {
            Thread.sleep(20);
            AreaTestSupport.settle();
        }
        AreaTestSupport.settle();
    }

    /**
     * Searches the tab's child fragments for the first one of the given page class and returns its
     * contact list view. It throws an AssertionError naming the page when none is attached.
     */
    private <T extends Fragment> RecyclerView list(Class<T> page) {
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.rv_contact_list);
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    @Test
    public void allTabListsPhoneContactsAndSearchFiltersThem() {
        // Two rows are expected from the three contacts added.
        assertEquals(2, list(ContactsFragment.class).getAdapter().getItemCount());
        // A lower-case query should still match "Bob Jones", leaving one row.
        tabs.setSearchString("bob");
        AreaTestSupport.settle();
        assertEquals(1, list(ContactsFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void flowTabListsAppUsersAndSearchesByNameOrNumber() {
        // Only Alice was registered as an app user, so the Flow page shows one row.
        assertEquals(1, list(FlowContactsFragment.class).getAdapter().getItemCount());
        FlowContactsFragment flow = null;
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof FlowContactsFragment) flow = (FlowContactsFragment) f;
        }
        // The queries cover name matching regardless of case ("ALI") and number matching without
        // the leading '+'.
        flow.performSearch("ALI");
        assertEquals(1, list(FlowContactsFragment.class).getAdapter().getItemCount());
        flow.performSearch("7911123456");
        assertEquals(1, list(FlowContactsFragment.class).getAdapter().getItemCount());
        // Bob is a phone contact but not an app user, so the Flow search should find nothing and
        // show the empty-result text.
        flow.performSearch("bob");
        assertEquals(View.VISIBLE, flow.getView().findViewById(R.id.no_contacts_found_tv).getVisibility());
    }

    @Test
    public void favouritesTabShowsTheAppUsersPhoto() {
        // The static list is swapped for one Bob entry and restored in finally, so other tests see
        // the original.
        ArrayList<FlowPhotoContactsComposer> before = ContactsPages.photoContactsList;
        FlowPhotoContactsComposer photo = new FlowPhotoContactsComposer();
        photo.number = "+447911123457";
        ContactsPages.photoContactsList = new ArrayList<FlowPhotoContactsComposer>();
        ContactsPages.photoContactsList.add(photo);
        try {
            RecyclerView fav = list(FavContactsFragment.class);
            fav.getAdapter().notifyDataSetChanged();
            // A RecyclerView binds view holders only during layout; without measure and layout,
            // findViewHolderForAdapterPosition(0) returns null.
            fav.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            fav.layout(0, 0, 1080, 1920);
            View tile = fav.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(View.VISIBLE, tile.findViewById(R.id.rounded_iv_profile).getVisibility());
        } finally {
            ContactsPages.photoContactsList = before;
        }
    }
}
