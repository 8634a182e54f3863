/*
 * Opens a phone contact from the contacts tab as an RCS client and checks its details screen. The
 * contact's three numbers collapse to two once formatting and repeats are removed, and messaging
 * the second one opens MessageCompose with that number. The provider is installed before start-up
 * so the contacts tab reads from it.
 */
package com.calmetix.imgtec.apps.contacts;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.messaging.MessageCompose;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A phone contact's details: its numbers, normalised and without repeats, and a message to one of them. */
@RunWith(RobolectricTestRunner.class)
public class ContactDisplayDetailsTest {

    @Test
    public void listsNumbersOnceAndMessagesTheChosenOne() {
        TestContactsProvider provider = TestContactsProvider.install();
        AreaTestSupport.startContactsAndMessaging();
        AreaTestSupport.rcsClient();
        // The first two numbers differ only in spaces and a dash, so they normalise to one entry,
        // leaving two rows.
        long id = provider.add("Carol King", false, "+44 7911 123-456", "+447911123456", "+447911654321");

        ListView contacts = ((ContactsList) AreaTestSupport.mainTabs(MainTabActivity.TAB_CONTACTS)
                .getSupportFragmentManager().findFragmentById(R.id.realtabcontent3)).getListView();
        // The returned provider id is passed as the row's item id, and that is how the details
        // screen is asked for this contact.
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, id);
        ContactDisplayDetails details = Robolectric.buildActivity(ContactDisplayDetails.class,
                AreaTestSupport.lastStarted()).setup().get();
        ListView numbers = (ListView) details.findViewById(R.id.cdd_numbers);
        assertEquals(2, numbers.getAdapter().getCount());

        // Picking the second row opens an action dialog for that number.
        numbers.performItemClick(numbers.getAdapter().getView(1, null, numbers), 1, 1);
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        // The third action is the message entry, which starts MessageCompose.
        shadowOf(actions).clickOnItem(2);
        Intent compose = AreaTestSupport.lastStarted();
        assertEquals(MessageCompose.class.getName(), compose.getComponent().getClassName());
        // The number is carried in the NUM extra in its normalised form.
        assertEquals("+447911654321", compose.getStringExtra("NUM"));
    }
}
