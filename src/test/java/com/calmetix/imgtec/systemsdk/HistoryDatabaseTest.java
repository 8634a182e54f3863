package com.calmetix.imgtec.systemsdk;

import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.FtHistory;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Call, IM and file-transfer history written through DBInterface and read back from SQLite. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of their own (the extra instrumented package sets it apart): these tests see the SDK
// without the start-up state that the app's tests leave in static fields.
@Config(application = android.app.Application.class, instrumentedPackages = "com.calmetix.imgtec.systemsdk.api")
public class HistoryDatabaseTest {

    private DBInterface db;

    @Before
    public void open() {
        db = DBInterface.getInstance(RuntimeEnvironment.getApplication());
        db.dbInit();
        db.mySQLiteAdapter.openToWrite();
        db.clearHistory();
    }

    @Test
    public void callHistoryIsFilteredByDirection() {
        UnifiedHistory call = new UnifiedHistory();
        call.historyType = HistoryType.CALL_HISTORY;
        call.inoutType = InOutType.MISSED;
        call.uri = "sip:bob@127.0.0.1";
        call.sessionID = 42;
        call.duration = "00:00:10";
        call.accountId = "imsi1";
        assertTrue(db.addHistory(call));

        List<UnifiedHistory> missed = db.getUnifiedHistory(HistoryType.CALL_HISTORY, InOutType.MISSED, null, -1, -1, "imsi1");
        assertEquals(1, missed.size());
        assertEquals("sip:bob@127.0.0.1", missed.get(0).uri);
        assertEquals(42, missed.get(0).sessionID);
        assertEquals(InOutType.MISSED, missed.get(0).inoutType);
        assertEquals("00:00:10", missed.get(0).duration);
        assertEquals(null, db.getUnifiedHistory(HistoryType.CALL_HISTORY, InOutType.OUTGOING, null, -1, -1, "imsi1"));
    }

    @Test
    public void imAndFtRowsReadBack() {
        ImHistory im = new ImHistory();
        im.uri = "sip:bob@127.0.0.1";
        im.message = "hello";
        im.messageID = "m-1";
        im.uniqueId = "u-1";
        im.msg_typ = MessageType.OUT;
        im.deliveryStatus = DeliveryStatus.DLVRY_STAT_SENT;
        assertTrue(db.addImHistory(im) != -1);
        ImHistory back = db.getImHistoryWithMessageId("m-1");
        assertEquals("hello", back.message);
        assertEquals(MessageType.OUT, back.msg_typ);
        assertEquals(DeliveryStatus.DLVRY_STAT_SENT, back.deliveryStatus);

        FtHistory ft = new FtHistory();
        ft.fileId = "f-1";
        ft.uniqueId = "u-1";
        ft.localFilePath = "/sdcard/a.jpg";
        ft.contentType = "image/jpeg";
        ft.fileSize = "2048";
        assertTrue(db.addFtHistory(ft) != -1);
        FtHistory ftBack = db.getFtHistoryWithFileId("f-1");
        assertEquals("/sdcard/a.jpg", ftBack.localFilePath);
        assertEquals("image/jpeg", ftBack.contentType);
        assertEquals("2048", ftBack.fileSize);
        assertEquals(1, db.getAllFtHistoryWithUniqueId("u-1").size());
    }
}
