/*
 * Brings up the SDK as the app does. It creates the ImgPhone and ApiUtils singletons, starts the
 * hosted services and then ImgRacServer, and waits for the local SERVER_STATUS broadcast before
 * the ImgIs client binds. NativeStack then offers a five-byte file, and the listener records each
 * callback as a string in events, so both order and content can be asserted. Accepting that
 * session should give SUCCESS, end with a receive-complete event and leave the same bytes at the
 * chosen path. Accepting an unknown id should give FAILURE.
 */
package com.calmetix.imgtec.systemsdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ApiReturnType;
import com.calmetix.imgtec.systemsdk.api.is.ImgIs;
import com.calmetix.imgtec.systemsdk.api.is.ImgIsListener;
import com.calmetix.imgtec.systemsdk.api.is.IsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The image-share client bound to its service in ImgRacServer, which is started as the app starts it: an image offered by the network
 * reaches the app's listener through service, client stub and ApiCallbackHandler; accepting it
 * maps the stack's 0 to SUCCESS and the image arrives; accepting a session nobody offered maps
 * the stack's -1 to FAILURE.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of their own (the extra instrumented package sets it apart): these tests see the SDK
// without the start-up state that the app's tests leave in static fields.
@Config(application = android.app.Application.class, instrumentedPackages = "com.calmetix.imgtec.systemsdk.api")
public class ImageShareClientTest {

    /**
     * Holds one line per listener callback in arrival order: the incoming event is expected first
     * and the complete event last.
     */
    private final List<String> events = new ArrayList<String>();

    @Test
    public void boundClientReachesServiceAndListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImgPhone.getInstance(app);
        ApiUtils.getInstance();
        // A one-element array, because the anonymous receiver can change an element but cannot
        // assign a captured local.
        final boolean[] ready = {false};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { ready[0] = true; }
        }, new IntentFilter(ApiUtils.SERVER_STATUS));
        // The app starts its server, and binds only once the server reports ready (after its first-run extraction).
        StartApp.hostServices();
        ApiUtils.startImgRacServer(app, R.drawable.ic_app_busy, R.string.jtalk_not_ready, R.string.app_name);
        // Runs at most 20 settle rounds. If SERVER_STATUS never arrives, the loop simply ends and
        // the binding below goes ahead without the ready signal.
        for (int i = 0; i < 20 && !ready[0]; i++) StartApp.settle();

        ImgIs client = ImgIs.getInstance();
        client.initService();
        // Settling here lets the binding finish before the listener is added and the offer is
        // made.
        NativeStack.settle();
        client.addListener(new ImgIsListener() {
            public void onIsIncomingEventRecevied(int type, long id, IsReceivedStruct s) { events.add("incoming " + s.name); }
            public void onIsInProgressEventRecevied(int type, long id, int progress) { events.add(type + " " + progress); }
            public void onIsCompleteEventRecevied(int type, long id) { events.add("complete " + type); }
            public void onIsTerminatedEventRecevied(int type, long id, int code, String phrase) { events.add("terminated"); }
        });

        File image = new File(app.getCacheDir(), "photo.jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        FileOutputStream out = new FileOutputStream(image);
        out.write(bytes);
        out.close();
        // The returned session id is the one the accept below must name.
        long session = NativeStack.incomingImage("sip:bob@127.0.0.1", image.getPath());
        NativeStack.settle();
        assertEquals("incoming photo.jpg", events.get(0));

        File received = new File(app.getFilesDir(), "received.jpg");
        assertEquals(ApiReturnType.IMG_API_SUCCESS, client.sendAcceptResponse(session, received.getPath()));
        NativeStack.settle();
        // Only the last event is checked, so any number of progress events may arrive between the
        // incoming event and the complete event.
        assertEquals("complete " + ImgIsListener.IMG_IS_RECV_COMPLETE, events.get(events.size() - 1));
        assertArrayEquals(bytes, java.nio.file.Files.readAllBytes(received.toPath()));

        // Only one session was created in this test, so session + 1000 names an id the stack never
        // offered.
        assertEquals(ApiReturnType.IMG_API_FAILURE, client.sendAcceptResponse(session + 1000, received.getPath()));
    }
}
