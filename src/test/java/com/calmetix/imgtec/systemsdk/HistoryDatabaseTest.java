/*
 * Writes one missed call through DBInterface into SQLite and reads it back with getUnifiedHistory,
 * once for missed calls of the same account and once for outgoing calls. Each test begins in open,
 * which gets the DBInterface singleton, initialises it, opens the adapter for writing and empties
 * the history, in that order. Emptying the history means that rows left by an earlier test cannot
 * be counted.
 */
package com.calmetix.imgtec.systemsdk;

import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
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

/** Call history written through DBInterface and read back from SQLite, filtered by direction. */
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
        // addHistory reports the insert as a boolean; false here means that nothing below could be
        // read back.
        assertTrue(db.addHistory(call));

        // The account id given here must match the one stored on the row for the row to be
        // returned.
        List<UnifiedHistory> missed = db.getUnifiedHistory(HistoryType.CALL_HISTORY, InOutType.MISSED, null, -1, -1, "imsi1");
        assertEquals(1, missed.size());
        assertEquals("sip:bob@127.0.0.1", missed.get(0).uri);
        assertEquals(42, missed.get(0).sessionID);
        assertEquals(InOutType.MISSED, missed.get(0).inoutType);
        assertEquals("00:00:10", missed.get(0).duration);
        // With no matching row the method returns null rather than an empty list, so the direction
        // filter is proven by that null.
        assertEquals(null, db.getUnifiedHistory(HistoryType.CALL_HISTORY, InOutType.OUTGOING, null, -1, -1, "imsi1"));
    }
}
