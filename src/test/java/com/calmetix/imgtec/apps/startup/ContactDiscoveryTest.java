package com.calmetix.imgtec.apps.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.GetAorOfEachContactIntentService;
import com.calmetix.imgtec.apps.contacts.TestContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Flow contact discovery: each phone contact is marked as an app user or not from the known AORs. */
@RunWith(RobolectricTestRunner.class)
public class ContactDiscoveryTest {

    @Test
    public void phoneContactsAreMarkedByWhetherTheirNumberIsAnAppUser() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        TestContactsProvider contacts = TestContactsProvider.install();
        long bob = contacts.add("Bob", false, "+44 7911 123457");
        long carol = contacts.add("Carol", false, "+44 7911 123458");
        StartupSupport.signedUp();
        // the AOR check found Bob's number among the app's users
        CallbackHandler.db.addFlowAor("+447911123457", "sip:+447911123457@127.0.0.1");
        AppMain.rcsAppMain.readFlowAorListFromDb();
        CallbackHandler.contact.getPhoneNativeContacts();
        StartApp.settle();

        GetAorOfEachContactIntentService.startGetAorOfEachContactIntentService(app);
        StartApp.settle();
        assertEquals(Integer.valueOf(1), AppMain.rcsAppMain.getFlowContactIdList().get((int) bob));
        // a contact that is no app user is not marked (no entry counts as 0)
        assertEquals(Integer.valueOf(0), AppMain.rcsAppMain.getFlowContactIdList().getOrDefault((int) carol, 0));
    }
}
