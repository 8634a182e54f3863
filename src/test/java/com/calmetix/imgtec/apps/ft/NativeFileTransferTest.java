package com.calmetix.imgtec.apps.ft;

import android.content.Intent;
import android.os.Environment;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.call.CallTestSupport;
import com.calmetix.imgtec.apps.contacts.TestContactsProvider;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ft.FtParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import static com.calmetix.imgtec.apps.call.CallTestSupport.BOB;
import static com.calmetix.imgtec.apps.call.CallTestSupport.click;
import static com.calmetix.imgtec.apps.call.CallTestSupport.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A file sent over the native stack (RabbitMQ chat off) is offered, accepted and stored intact. */
@RunWith(RobolectricTestRunner.class)
public class NativeFileTransferTest {

    private File pictures;

    @Before
    public void signIn() throws Exception {
        CallTestSupport.signIn();
        TestContactsProvider.install().add("Bob", false, "+447911000002");   // files come only from contacts
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.isDirectory() || pictures.mkdirs());              // present on a device
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
    }

    /** The prompt for the pending offer, opened with the extras IncomingFT reads. */
    private static IncomingFT prompt(long session) {
        FtParam ft = GlobalData.FtMap.get(session);
        assertEquals(GlobalData.REQUEST_PENDING, ft.ftRequestState);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomingFT.class)
                .putExtra("FT_SESSIONID", session).putExtra("URI", ft.remoteContactUri)
                .putExtra("DISPLAY_NAME", ft.remoteContactUri).putExtra("FILE_NAME", ft.fileName)
                .putExtra("FILE_SIZE", ft.fileSize);
        return Robolectric.buildActivity(IncomingFT.class, intent).setup().get();
    }

    @Test
    public void acceptedFileArrivesIntact() throws Exception {
        byte[] data = "minutes of the meeting\n".getBytes("UTF-8");
        File sent = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(sent.toPath(), data);
        File stored = new File(pictures, "notes.txt");
        stored.delete();

        long session = NativeStack.incomingFile(BOB, sent.getPath());
        settle();
        IncomingFT prompt = prompt(session);
        assertEquals("notes.txt", ((android.widget.TextView) prompt.findViewById(R.id.is_incoming_filename)).getText().toString());

        click(prompt, R.id.iisaccept);
        assertTrue(prompt.isFinishing());
        assertArrayEquals(data, Files.readAllBytes(stored.toPath()));
        assertFalse(GlobalData.FtMap.containsKey(session) && GlobalData.FtMap.get(session).ftRequestState == GlobalData.REQUEST_PENDING);
    }
}
