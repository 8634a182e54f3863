package com.calmetix.imgtec.apps.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.fcm.FcmMessagingService;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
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
    public void callPushWakesTheAppWhichSignsIn() {
        StartupSupport.signedUp();
        StartupSupport.appClosed();

        push("1", "incoming call");
        StartApp.settle();
        assertTrue(AppMain.rcsAppMain.getIsCallFromPush());
        assertTrue(NativeStack.isSignedIn());
    }

    @Test
    public void chatPushOnlyReconnectsChatAndPushWithoutMessageDoesNothing() {
        StartupSupport.signedUp();
        StartupSupport.appClosed();

        push("1", "");
        push("2", "new message");
        StartApp.settle();
        assertFalse(AppMain.rcsAppMain.getIsCallFromPush());
        assertFalse(NativeStack.isSignedIn());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    private static void push(String type, String msg) {
        Bundle data = new Bundle();
        data.putString("from", "sender");
        data.putString("pushtype", type);
        data.putString("msg", msg);
        Robolectric.buildService(FcmMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }
}
