/*
 * Stores the VOIP client mode before launch, then opens MainTabActivity asking for the history
 * tab. It checks that the chat container is absent while the history fragment is the one shown and
 * visible.
 */
package com.calmetix.imgtec.apps.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.history.CallHistoryPages;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgDefaultClientMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In voice-only (VOIP) mode the main tabs have no chat tab; the tabs are still named by their tags. */
@RunWith(RobolectricTestRunner.class)
public class VoiceOnlyTabsTest {

    @Test
    public void requestedTabOpensWithoutTheChatTab() {
        // The mode is stored by its enum ordinal under DEFAULT_CLIENT_MODE, so reordering
        // ImgDefaultClientMode would change which mode this test selects. It is written before
        // StartApp.launch so that start-up already sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("defaultclientmode", 0).edit()
                .putInt("DEFAULT_CLIENT_MODE", ImgDefaultClientMode.VOIP.ordinal()).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        StartApp.launch();
        Intent history = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra("CURRENT_TAB", MainTabActivity.TAB_HISTORY);
        MainTabActivity main = (MainTabActivity) StartApp.open(history);

        // The check relies on the layout ids: realtabcontent2 must be missing, and the history
        // fragment is looked up in realtabcontent5 even though the tabs are requested by their
        // tag.
        assertNull(main.findViewById(R.id.realtabcontent2));
        assertEquals(MainTabActivity.TAB_HISTORY, main.getCurrentTab());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent5);
        assertEquals(CallHistoryPages.class, shown.getClass());
        assertTrue(shown.isVisible());
    }
}
