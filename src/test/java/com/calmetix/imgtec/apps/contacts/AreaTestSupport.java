/*
 * Holds the shared setup of the contacts and messaging tests. startContactsAndMessaging gives each
 * test a fresh process, binds the contacts and messaging APIs, opens the database and settles;
 * appUser, rcsClient and mainTabs then shape what the screens show. settle and lastStarted step
 * the app between actions and fetch the screen it asked to open, which the tests build themselves.
 * startContactsAndMessaging must run before appUser, since that writes through CallbackHandler.db.
 */
package com.calmetix.imgtec.apps.contacts;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgDefaultClientMode;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.messaging.ImgMessage;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the contacts and messaging tests: the SDK parts they use, bound as start-up binds them. */
public final class AreaTestSupport {

    /**
     * Only static helpers, so no instance is made.
     */
    private AreaTestSupport() {}

    /** Binds the contacts and messaging APIs to the app's own service, as start-up does, and opens the database. */
    public static void startContactsAndMessaging() {
        // A fresh process and the hosted services come first, since every binding below relies on
        // them.
        StartApp.freshProcess();
        StartApp.hostServices();
        // a new process has no Drafts screen open
        GlobalData.draft_flag = false;
        Application app = RuntimeEnvironment.getApplication();
        // The user has let the app read the phone's contacts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // The country the user picks at sign-in, which number formatting reads.
        AppUtils.setSelectedCountryCode(app,
                Arrays.asList(app.getResources().getStringArray(R.array.country_codes_str_array)).indexOf("44,GB"));
        // The phone instance is made before the contact and messaging APIs. Contacts get the
        // application context before initService, and the database is opened only after both
        // services start.
        ImgPhone.getInstance(app);
        CallbackHandler.contact = ImgContacts.getInstance();
        CallbackHandler.contact.setApplicationContext(app);
        CallbackHandler.contact.initService();
        CallbackHandler.imgmsg = ImgMessage.getInstance();
        CallbackHandler.imgmsg.initService();
        CallbackHandler.initializeDB();
        settle();
    }

    /** Records number as a user of the app with its Flow AOR, as the app's AOR check stores it, and reloads the table. */
    public static void appUser(String number, String aor) {
        // The row is written first and the in-memory table reloaded afterwards; without the reload
        // the screens would not see the new user.
        CallbackHandler.db.addFlowAor(number, aor);
        AppMain.rcsAppMain.readFlowAorListFromDb();
    }

    /** The app set up as an RCS client (not a Flow client). */
    public static void rcsClient() {
        // Mode 0 is Context.MODE_PRIVATE; the client mode is stored as the enum's ordinal, and
        // commit writes it before returning.
        RuntimeEnvironment.getApplication().getSharedPreferences("defaultclientmode", 0).edit()
                .putInt("DEFAULT_CLIENT_MODE", ImgDefaultClientMode.RCSCLIENT.ordinal()).commit();
    }

    /** The main screen, showing this tab. */
    public static MainTabActivity mainTabs(int tab) {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(String.valueOf(tab));
        settle();
        return main;
    }

    /** Lets the stack, the main thread and the loaders' worker threads finish what they started. */
    public static void settle() {
        // Four rounds, each running pending NativeStack work, draining the main looper and
        // sleeping 40 ms so that worker threads can post back; a last drain runs what the final
        // sleep let through.
        for (int round = 0; round < 4; round++) {
            NativeStack.settle();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so a caller can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last screen the app started, or null. */
    public static Intent lastStarted() {
        settle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent last = null, i;
        // Every queued start is consumed and only the last is kept, so earlier starts are lost;
        // null is returned when none were queued.
        while ((i = app.getNextStartedActivity()) != null) {
            last = i;
        }
        return last;
    }
}
