/*
 * Runs FetchPhoneNumbersForContact against contacts in the in-memory provider, reading one
 * contact's numbers by its contacts content uri and its id.
 */
package com.calmetix.imgtec.apps.contacts;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the contact screens rest on: numbers lose their separators and repeats; filters keep what matches. */
@RunWith(RobolectricTestRunner.class)
public class ContactRulesTest {

    @Test
    public void numbersAreStrippedOfSeparatorsAndRepeatsDropped() {
        TestContactsProvider provider = TestContactsProvider.install();
        AreaTestSupport.startContactsAndMessaging();
        // The first two numbers differ only by spaces, brackets and a hyphen, so both become
        // +447911123456 and one is dropped. The 0044 number keeps its leading zeros and only loses
        // its spaces, giving 00447911654321.
        long id = provider.add("Erin", false, "+44 (7911) 123-456", "+447911123456", "0044 7911 654321");
        ArrayList<PhoneDetailsClass> numbers = new FetchPhoneNumbersForContact(RuntimeEnvironment.getApplication(),
                Uri.parse("content://com.android.contacts/contacts/" + id), "Erin", id).fetchPhoneNumbers();
        assertEquals(2, numbers.size());
        assertEquals("+447911123456", numbers.get(0).phoneNumber);
        // The numbers come back in the provider's row order, so the surviving first number comes
        // before the 0044 one.
        assertEquals("00447911654321", numbers.get(1).phoneNumber);
    }

    @Test
    public void contactWithoutNumbersGivesNoEntries() {
        TestContactsProvider provider = TestContactsProvider.install();
        AreaTestSupport.startContactsAndMessaging();
        // A contact added with no numbers still has a contacts row, so the lookup succeeds but
        // yields an empty list.
        long id = provider.add("Frank", false);
        assertTrue(new FetchPhoneNumbersForContact(RuntimeEnvironment.getApplication(),
                Uri.parse("content://com.android.contacts/contacts/" + id), "Frank", id).fetchPhoneNumbers().isEmpty());
    }
}
