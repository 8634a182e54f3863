/*
 * Tests files arriving over the native stack. Each test signs in, adds Bob as a phone contact and
 * makes sure the public Pictures folder exists. It also registers storage figures for the external
 * and data directories, so free-space queries get answers. The accepted-file test feeds a cached
 * file to NativeStack.incomingFile, expects Chat and then the IncomingFT prompt to open, accepts,
 * and compares the stored copy byte for byte. It also checks the progress dialog and the FtMap
 * session entry. The stranger test sends from CAROL, who is not a contact, and checks that the
 * latest wake lock is not held.
 */
package com.calmetix.imgtec.apps.ft;

import android.app.Dialog;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.call.CallTestSupport;
import com.calmetix.imgtec.apps.contacts.TestContactsProvider;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import static com.calmetix.imgtec.apps.call.CallTestSupport.BOB;
import static com.calmetix.imgtec.apps.call.CallTestSupport.CAROL;
import static com.calmetix.imgtec.apps.call.CallTestSupport.click;
import static com.calmetix.imgtec.apps.call.CallTestSupport.opened;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A file sent over the native stack (RabbitMQ chat off) is offered in the chat, accepted and stored intact. */
@RunWith(RobolectricTestRunner.class)
public class NativeFileTransferTest {

    private File pictures;

    @Before
    public void signIn() throws Exception {
        CallTestSupport.signIn();
        TestContactsProvider.install().add("Bob", false, "+447911000002");   // files come only from contacts
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.isDirectory() || pictures.mkdirs());              // present on a device
        // Each call registers 100000 blocks with 50000 free and 50000 available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
    }

    @Test
    public void acceptedFileArrivesIntact() throws Exception {
        byte[] data = "minutes of the meeting\n".getBytes("UTF-8");
        File sent = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(sent.toPath(), data);
        File stored = new File(pictures, "notes.txt");
        // Removes a copy left by an earlier run, so the comparison below reads only this run's
        // write.
        stored.delete();

        // The returned session id is checked against GlobalData.FtMap at the end.
        long session = NativeStack.incomingFile(BOB, sent.getPath());
        opened(Chat.class);   // the offer goes to the chat with the sender, which puts it to the user
        IncomingFT prompt = opened(IncomingFT.class);
        assertEquals("notes.txt", ((TextView) prompt.findViewById(R.id.is_incoming_filename)).getText().toString());

        click(prompt, R.id.iisaccept);
        assertTrue(prompt.isFinishing());
        // The accepted file is expected in Pictures under the name it was sent with.
        assertArrayEquals(data, Files.readAllBytes(stored.toPath()));
        Dialog progress = ShadowDialog.getLatestDialog();   // the chat's progress, closed on completion
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.ftProgbar)).getProgress());
        assertFalse(progress.isShowing());
        // Once the transfer finishes, its entry is expected to be gone from the map it was keyed
        // into.
        assertFalse("session closed", GlobalData.FtMap.containsKey(session));
    }

    @Test
    public void fileFromStrangerRefusedWithoutKeepingScreenOn() throws Exception {
        File sent = new File(RuntimeEnvironment.getApplication().getCacheDir(), "offer.txt");
        Files.write(sent.toPath(), "hello".getBytes("UTF-8"));

        NativeStack.incomingFile(CAROL, sent.getPath());   // Carol is not a contact
        // Lets the stack deliver the offer before the wake lock is inspected.
        NativeStack.settle();
        assertFalse("screen kept on", ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
