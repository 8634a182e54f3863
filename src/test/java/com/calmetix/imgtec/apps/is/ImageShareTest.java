package com.calmetix.imgtec.apps.is;

import android.graphics.Bitmap;
import android.os.Environment;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.call.CallTestSupport;
import com.calmetix.imgtec.apps.contacts.TestContactsProvider;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

import static com.calmetix.imgtec.apps.call.CallTestSupport.BOB;
import static com.calmetix.imgtec.apps.call.CallTestSupport.click;
import static com.calmetix.imgtec.apps.call.CallTestSupport.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageShareTest {

    @Before
    public void signIn() throws Exception {
        CallTestSupport.signIn();
        TestContactsProvider.install().add("Bob", false, "+447911000002");   // shares come only from contacts
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);   // free space for the image
    }

    /**
     * Writes an 8x8 PNG into the app's cache directory, so the offered file really exists.
     */
    private static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void sharedImageIsAcceptedAndShown() throws Exception {
        NativeStack.incomingImage(BOB, picture("holiday.png").getPath());
        ReceiveIs request = opened(ReceiveIs.class);
        assertEquals("holiday.png", ((android.widget.TextView) request.findViewById(R.id.is_incoming_filename)).getText().toString());

        click(request, R.id.iisaccept);
        // The offer screen closes itself on either button.
        assertTrue(request.isFinishing());
        opened(ImageScreen.class);
        // Passes if the share entry is already gone, or if the remaining one is marked incoming.
        assertTrue(GlobalData.IsMap.isEmpty() || GlobalData.IsMap.values().iterator().next().isType == GlobalData.INCOMING);
    }

    @Test
    public void rejectedImageShareEnds() throws Exception {
        NativeStack.incomingImage(BOB, picture("other.png").getPath());
        ReceiveIs request = opened(ReceiveIs.class);
        click(request, R.id.iisreject);
        assertTrue(request.isFinishing());
        // A rejected share leaves no entry behind.
        assertTrue(GlobalData.IsMap.isEmpty());
    }
}
