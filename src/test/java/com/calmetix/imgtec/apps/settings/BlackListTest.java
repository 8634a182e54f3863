package com.calmetix.imgtec.apps.settings;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.systemsdk.api.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The per-contact block list: each contact's blocked services stored, one contact after the other. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    @Test
    public void blockedServicesAreStoredPerContact() {
        CallbackHandler.initializeDB();
        CallbackHandler.db.addBlockedValueByContactUri("sip:bob@127.0.0.1", GlobalData.videoCallService);
        Intent intent = new Intent(SettingsTestSupport.app(), BlackList.class).putStringArrayListExtra("BLACKLIST_URIS",
                new ArrayList<>(Arrays.asList("sip:bob@127.0.0.1", "sip:carol@127.0.0.1")));
        BlackList screen = Robolectric.buildActivity(BlackList.class, intent).setup().get();

        assertEquals("sip:bob@127.0.0.1", ((TextView) screen.findViewById(R.id.blacklistTitle)).getText().toString());
        assertTrue(((CheckBox) screen.findViewById(R.id.videoserviceblacklist)).isChecked());
        ((CheckBox) screen.findViewById(R.id.chatserviceblacklist)).setChecked(true);
        screen.findViewById(R.id.blacklistok).performClick();

        assertEquals("sip:carol@127.0.0.1", ((TextView) screen.findViewById(R.id.blacklistTitle)).getText().toString());
        ((CheckBox) screen.findViewById(R.id.audioserviceblacklist)).setChecked(true);
        screen.findViewById(R.id.blacklistok).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(GlobalData.videoCallService | GlobalData.chatService,
                CallbackHandler.db.getBlockedValueByContactUri("sip:bob@127.0.0.1"));
        assertEquals(GlobalData.audioCallService, CallbackHandler.db.getBlockedValueByContactUri("sip:carol@127.0.0.1"));
    }
}
