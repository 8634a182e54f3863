/*
 * Lets the user tick RCS-enabled contacts as recipients for files shared from another app.
 * onCreate keeps the cached contacts that are RCS enabled, storing their URIs and display labels
 * in two lists of the same order. On send, the checked rows are mapped back to URIs and forwarded
 * with the incoming file lists to SendFT, and the picker closes.
 */
package com.calmetix.imgtec.apps.conference;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.ft.SendFT;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;

import java.util.ArrayList;

/**
 * Picks the RCS contacts that files shared from another app (extras GALLERY_PATH, THUMBNAIL,
 * CONTENT_TYPE, FILE_EXTENSION) go to, and hands both lists to SendFT as MULTIURI_MULTIFILE.
 */
public class RcsContactsList extends Activity implements View.OnClickListener {

	/**
	 * Index i here belongs to row i of the list adapter, which is why onClick can map checked
	 * positions straight to URIs.
	 */
	private final ArrayList<String> uris = new ArrayList<String>();
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rcs_contacts_list);
		ArrayList<String> names = new ArrayList<String>();
		// Without a contact API the list is simply empty.
		if (CallbackHandler.contact != null) {
			for (ContactInfo c : CallbackHandler.contact.getCachedContacts()) {
				if (CallbackHandler.contact.isTheContactRcsEnabled(c.uri)) {
					uris.add(c.uri);
					// A contact without a display name is listed by its URI.
					names.add(c.displayName != null ? c.displayName : c.uri);
				}
			}
		}
		list = (ListView) findViewById(R.id.rcs_list);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		findViewById(R.id.rcs_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> selected = new ArrayList<String>();
		// Positions never checked read as false from the sparse array.
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < uris.size(); i++) {
			if (checked.get(i)) {
				selected.add(uris.get(i));
			}
		}
		// Sending with nothing ticked does nothing and leaves the picker open.
		if (selected.isEmpty()) {
			return;
		}
		// The file lists are passed on unchanged under the names SendFT reads.
		Bundle in = getIntent().getExtras();
		Intent ft = new Intent(this, SendFT.class);
		ft.putExtra("FT_TYPE", GlobalData.FtSendType.MULTIURI_MULTIFILE.ordinal());
		ft.putExtra("FT_SELECTED_URIS", selected);
		ft.putExtra("FT_FILES_PATH", in.getStringArrayList("GALLERY_PATH"));
		ft.putExtra("FT_SELECTED_URIS_THUMB_NAIL", in.getStringArrayList("THUMBNAIL"));
		ft.putExtra("FT_SELECTED_URIS_CONTENT_TYPE", in.getStringArrayList("CONTENT_TYPE"));
		ft.putExtra("FT_SELECTED_URIS_FILE_EXTENSIONS", in.getStringArrayList("FILE_EXTENSION"));
		startActivity(ft);
		// Finishing means Back from the transfer screen does not come back to the picker.
		finish();
	}
}
