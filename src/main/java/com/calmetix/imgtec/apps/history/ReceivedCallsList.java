/*
 * Reuses the missed-call list, changing only the inherited type and empty-text fields in its
 * constructor; deleting simply delegates to the inherited missed-call delete.
 */
package com.calmetix.imgtec.apps.history;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;

/**
 * The Received tab of the call history: the missed-call list, keeping INCOMING entries.
 */
public class ReceivedCallsList extends MissedCallsList {

	public ReceivedCallsList() {
		listType = InOutType.INCOMING;
		emptyTextId = R.string.received_call_history_empty;
	}

	public void deleteReceivedCallHistory() {
		deleteMissedCallHistory();
	}
}
