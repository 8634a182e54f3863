/*
 * Opens the main tabs on the contacts tab as an RCS client and reads the ContactsList fragment
 * hosted in realtabcontent3. setUp adds three contacts, one starred and one with no number, so
 * each test can count which rows remain.
 */
package com.calmetix.imgtec.apps.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The contacts tab of a non-Flow client: phone contacts with a number, search, and a tapped row. */
@RunWith(RobolectricTestRunner.class)
public class ContactsListTest {

    private TestContactsProvider provider;
    private long alice;

    @Before
    public void setUp() {
        provider = TestContactsProvider.install();
        AreaTestSupport.startContactsAndMessaging();
        AreaTestSupport.rcsClient();
        // The id that add returns is kept, so the tapped-row test can compare it with the
        // CONTACTID extra of the details intent.
        alice = provider.add("Alice Smith", false, "+447911123456");
        provider.add("Bob Jones", true, "+447911123457");
        provider.add("No Number", false);
    }

    private ContactsList show() {
        return (ContactsList) AreaTestSupport.mainTabs(MainTabActivity.TAB_CONTACTS)
                .getSupportFragmentManager().findFragmentById(R.id.realtabcontent3);
    }

    @Test
    public void listsPhoneContactsThatHaveANumber() {
        ListAdapter adapter = show().getListView().getAdapter();
        // Three contacts were added, but the one with no number is left out, giving two rows. The
        // starred contact is still listed.
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void searchKeepsMatchingNames() {
        ContactsList list = show();
        ((EditText) list.getView().findViewById(R.id.searchEntry)).setText("Bob");
        AreaTestSupport.settle();
        assertEquals(1, list.getListView().getAdapter().getCount());
    }

    @Test
    public void tappedRowOpensDetailsAndWiresItsActions() {
        ListView lv = show().getListView();
        View row = lv.getAdapter().getView(0, null, lv);
        // The item id is taken from the adapter, so the click carries that contact's own id
        // through to the details intent.
        lv.performItemClick(row, 0, lv.getAdapter().getItemId(0));
        Intent details = AreaTestSupport.lastStarted();
        assertEquals(ContactDisplayDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(alice, details.getLongExtra("CONTACTID", -1));

        // The row view is fetched again after the click because the same tap also expands it. Only
        // a fresh view shows the capability bar and the call and chat buttons with listeners
        // attached.
        View expanded = lv.getAdapter().getView(0, null, lv);
        assertEquals(View.VISIBLE, expanded.findViewById(R.id.crCapLL).getVisibility());
        assertTrue(expanded.findViewById(R.id.cntCap_csCall).hasOnClickListeners());
        assertTrue(expanded.findViewById(R.id.cntCap_chat).hasOnClickListeners());
    }
}
