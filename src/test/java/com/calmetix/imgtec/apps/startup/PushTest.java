/*
 * Tests push messages that arrive after the app has been closed. push() builds the same data
 * bundle a push would carry, looks up the service the app declares for the Firebase messaging
 * event and passes the message straight to that service's onMessageReceived. The type-1 push with
 * a call message must start the app and sign in. The type-2 chat push, and a push with an empty
 * message, must leave the stack signed out and start no service.
 */
package com.calmetix.imgtec.apps.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push reaches the app while none of its screens runs: it starts and signs in, or only reconnects chat. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void callPushWakesTheAppWhichSignsIn() throws Exception {
        // The user signs up first and then the app is closed, so the push finds an account but no
        // running screens.
        StartupSupport.signedUp();
        StartupSupport.appClosed();

        push("1", "incoming call");
        // Settling lets the sign-in that the push started finish before the flags are read.
        StartApp.settle();
        assertTrue(AppMain.rcsAppMain.getIsCallFromPush());
        assertTrue(NativeStack.isSignedIn());
    }

    @Test
    public void chatPushOnlyReconnectsChatAndPushWithoutMessageDoesNothing() throws Exception {
        StartupSupport.signedUp();
        StartupSupport.appClosed();

        // The empty-message push comes first, so the check below covers both pushes together.
        push("1", "");
        push("2", "new message");
        StartApp.settle();
        assertFalse(AppMain.rcsAppMain.getIsCallFromPush());
        assertFalse(NativeStack.isSignedIn());
        // No service was started by either push.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** Delivers a push as the system does: to the service that declares the push event's intent filter. */
    private static void push(String type, String msg) throws Exception {
        Bundle data = new Bundle();
        data.putString("from", "sender");
        data.putString("pushtype", type);
        data.putString("msg", msg);
        // The event intent is limited to the app's package, so the lookup finds the app's own
        // messaging service.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo receiver = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        // The service is built from the resolved class name and created before the message is
        // handed to it, so it has its lifecycle as under the system.
        Robolectric.buildService(Class.forName(receiver.serviceInfo.name).asSubclass(FirebaseMessagingService.class), event)
                .create().get().onMessageReceived(new RemoteMessage(data));
    }
}
