package com.calmetix.imgtec.nativestack;

import android.content.Intent;

import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.account.AorOutParam;
import com.calmetix.imgtec.systemsdk.api.account.IAccountEventListener;
import com.calmetix.imgtec.systemsdk.api.account.IImgRacAccount;
import com.calmetix.imgtec.systemsdk.api.account.RegInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.IImgRacSystem;
import com.calmetix.imgtec.systemsdk.api.system.ISystemEventListener;
import com.calmetix.imgtec.systemsdk.service.ImgRacServer;
import com.calmetix.imgtec.systemsdk.service.account.ImgAccountService;
import com.calmetix.imgtec.systemsdk.service.system.ImgSystemService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The sign-in script between the service layer and the native stack: system start gives the
 * normal state (READY), registering gives the AOR of the user at the domain and the normal state
 * for the account, and signing in goes through sign-in-in-progress to signed-in with the
 * registration; a wrong password ends in a sign-in failure instead.
 */
@RunWith(RobolectricTestRunner.class)
public class StackSignInTest {

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void signInScript() throws Exception {
        ImgRacServer server = Robolectric.buildService(ImgRacServer.class).create().get();
        ImgSystemService system = (ImgSystemService) server.onBind(new Intent(IImgRacSystem.class.getName()));
        ImgAccountService account = (ImgAccountService) server.onBind(new Intent(IImgRacAccount.class.getName()));
        system.addSystemSessionListener(new ISystemEventListener.Stub() {
            @Override public void onSystemStateChanged(int ind, int state, int opmode, int reason) {
                events.add("state " + ind + "/" + state + "/" + reason);
            }
            @Override public void onNetworkStateChanged(long appId, int type, String ip) {}
        });
        account.addAccountSessionListener(new IAccountEventListener.Stub() {
            @Override public void onAccountStateChanged(RegInfoStruct reg) {
                events.add("reg " + reg.reason_code + " " + reg.caller_uri + " " + (reg.expires > 0));
            }
            @Override public void onLocalCapabilityChanged(long appId, IdentityInfoStruct id, int caps) {}
        });
        // a stack of its own: what other tests (or the app's start-up) started is forgotten
        NativeStack.reset();
        events.clear();
        NativeStack.addSubscriber("alice", "secret");

        assertEquals(0, system.systemStart("config", 0));
        NativeStack.settle();
        assertInOrder("state 0/1/-1", "state 0/2/-1");

        AorOutParam aor = account.registerService("ALL", 1, "alice", "alice", "example.org", 0, 0);
        assertEquals(0, aor.ret);
        assertEquals("sip:alice@example.org", aor.aor);
        assertTrue(aor.appId > 0);
        NativeStack.settle();
        assertInOrder("state 1/2/-1");

        account.siginIn(aor.appId, aor.aor, "example.org", "wrong");
        NativeStack.settle();
        assertInOrder("state 1/6/-1", "reg 2005 sip:alice@example.org false", "state 1/2/5");

        account.siginIn(aor.appId, aor.aor, "example.org", "secret");
        NativeStack.settle();
        assertInOrder("state 1/6/-1", "reg 2000 sip:alice@example.org true", "state 1/7/-1");
        assertTrue(NativeStack.isSignedIn());
    }

    /** Shuts the stack down again, so no account stays signed in for the tests that follow. */
    @After
    public void forgetStack() {
        NativeStack.reset();
    }

    /** The events since the last check hold the expected ones in this order (the app may add others). */
    private void assertInOrder(String... expected) {
        List<String> seen;
        synchronized (events) {
            seen = new ArrayList<>(events);
            events.clear();
        }
        int at = 0;
        for (String e : seen) if (at < expected.length && e.equals(expected[at])) at++;
        assertEquals("in " + seen, Arrays.asList(expected), Arrays.asList(expected).subList(0, at));
    }
}
