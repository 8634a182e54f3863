/*
 * Opens the add contact screen from the contacts tab's toolbar, fills in a URI, name, number and
 * email, and saves. It then reads the contact list that NativeStack's ShadowImgRacContactsNative
 * keeps, looking the entry up by URI, and checks the fields that were stored.
 */
package com.calmetix.imgtec.apps.contacts;

import android.widget.EditText;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfoStruct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding an IMS contact keeps the URI, name, number and email the user typed in the network contact list. */
@RunWith(RobolectricTestRunner.class)
public class AddContactTest {

    @Test
    public void storesNameNumberAndEmail() throws Exception {
        AreaTestSupport.startContactsAndMessaging();
        AreaTestSupport.mainTabs(MainTabActivity.TAB_CONTACTS).findViewById(R.id.maintab_toolbar_addcontact).performClick();
        // The add screen is built from the intent the toolbar button started, since Robolectric
        // records started intents without opening their screens.
        AddContact screen = Robolectric.buildActivity(AddContact.class, AreaTestSupport.lastStarted()).setup().get();
        ((EditText) screen.findViewById(R.id.editTextUri2)).setText("sip:dave@127.0.0.1");
        ((EditText) screen.findViewById(R.id.editTextName2)).setText("Dave");
        ((EditText) screen.findViewById(R.id.editTextPhone2)).setText("+447911000111");
        ((EditText) screen.findViewById(R.id.editTextEmail2)).setText("dave@example.org");
        // performClick returns true only when a click listener ran; the settle then lets the save
        // finish before the screen is checked.
        assertTrue(screen.findViewById(R.id.update_button2).performClick());
        AreaTestSupport.settle();
        assertTrue(screen.isFinishing());

        // the network contact list the stack stand-in keeps
        Field list = Class.forName("com.calmetix.imgtec.stubs.nativestack.ShadowImgRacContactsNative")
                .getDeclaredField("contacts");
        // The contacts map is a static field reached by reflection; the field is static, so get
        // takes null.
        list.setAccessible(true);
        ContactInfoStruct dave = ((Map<String, ContactInfoStruct>) list.get(null)).get("sip:dave@127.0.0.1");
        assertEquals("Dave", dave.displayname);
        // The typed number and email are stored as the first entries of the tele and email arrays.
        assertEquals("+447911000111", dave.tele[0].number);
        assertEquals("dave@example.org", dave.email[0].address);
    }
}
