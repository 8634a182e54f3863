/*
 * Shows the participants of the current group chat and lets a coordinator remove them. onCreate
 * takes the chat item at ChatUtils.currentChatWinPos, resolves each participant URI to a stored
 * contact, drops duplicates and hands the list to GcContactsAdapter. Each row shows a name, status
 * text and either a presence icon or a contact photo. For a coordinator it also shows a close
 * button that calls deleteParticipant and then finishes the activity. The chat item and
 * coordinator flag sit in static fields set by onCreate and read by the adapter and
 * deleteParticipant.
 */
package com.calmetix.imgtec.apps.im;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import java.util.ArrayList;

public class GroupChatContacts extends Activity {

	public static final String TAG = "GroupContacts";

	ListView list = null;
	GcContactsAdapter adapter = null;
	/**
	 * Set in onCreate; deleteParticipant reads its sessionID, so it must be filled before any row
	 * is clicked.
	 */
	static ChatUtils.ChatTitleItem item;
	/**
	 * Copied from the chat item; decides whether rows show the close button.
	 */
	static boolean isCoordinator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.gc_contacts_list);

		list = (ListView) findViewById(R.id.gc_list);

		ArrayList<GcContactInfo> filledList = new ArrayList<GcContactInfo>();

		item = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
		// With no chat item the activity stays open with an empty list, since no adapter is set.
		if (item == null) {
			return;
		}

		isCoordinator = item.isCoordinator;
		int Total_URI = item.groupUriList.size();
		// An empty participant list closes the screen at once.
		if (Total_URI <= 0) {
			finish();
			return;
		}

		for (int i = 0; i < Total_URI; i++) {
			ChatUtils.GroupUriInfo uriInfo = item.groupUriList.get(i);
			if (uriInfo == null || uriInfo.uri == null) {
				continue;
			}

			// URIs without a matching stored contact are left out of the list.
			ContactInfo contactInfo = CallbackHandler.contact
					.getContactByUri(uriInfo.uri);

			if (contactInfo != null) {

				GcContactInfo ct = new GcContactInfo();

				ct.uri = uriInfo.uri;
				if (contactInfo.displayName != null) {
					ct.name = contactInfo.displayName;
				} else {
					ct.name = ct.uri;
				}

				// Status 0 reads active and 1 inactive; any other value leaves status_message
				// null, so the row shows empty text.
				if (uriInfo.availableStatus == 0) {
					ct.status_message = getString(R.string.active);
				} else if (uriInfo.availableStatus == 1) {
					ct.status_message = getString(R.string.inactive);
				}

				if (contactInfo.presence != null) {
					ct.contactIcon = contactInfo.presence.portraitIcon;
				}

				ct.contactPhotoId = contactInfo.photo_id;

				int contactsCount = filledList.size();
				// true while no entry with the same uri has been found
				boolean exist = true;

				// Linear scan over entries already added, so only the first entry for a URI is
				// kept; for example, URIs a, b, a yield a, b.
				for (int j = 0; j < contactsCount; j++) {
					GcContactInfo contact = filledList.get(j);
					if (contact != null && contact.uri != null
							&& contact.uri.equals(ct.uri)) {
						exist = false;
						break;
					}
				}
				if (exist == true) {
					filledList.add(ct);
				}
			}
		}

		adapter = new GcContactsAdapter(this, filledList);
		list.setAdapter(adapter);
	}

	public class GcContactsAdapter extends BaseAdapter {
		Context context;

		ArrayList<GcContactInfo> items = null;

		LayoutInflater mInflater;

		/**
		 * This constructor leaves mInflater unset; getView inflates from the parent instead.
		 */
		public GcContactsAdapter(Context context,
				ArrayList<GcContactInfo> items) {
			this.context = context;
			this.items = items;
		}

		public GcContactsAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			items = null;
		}

		public void addTitlesAdapter(GcContactInfo title) {
			if (items == null) {
				items = new ArrayList<GcContactInfo>();
			}

			items.add(title);
		}

		@Override
		public int getCount() {
			if (items != null)
				return items.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Read before the view is set up; a null entry leaves a recycled row showing its
			// previous content.
			final GcContactInfo m = items.get(position);

			ViewHolder holder;

			// Finds the child views once per new row and stores them in the tag, so recycled rows
			// skip findViewById.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent
						.getContext());

				convertView = inflater.inflate(R.layout.gc_contacts_row, null);

				holder = new ViewHolder();
				holder.contactName = (TextView) convertView
						.findViewById(R.id.gc_ct_name);
				holder.contactIcon = (ImageView) convertView
						.findViewById(R.id.gc_ct_image);
				holder.statusMessage = (TextView) convertView
						.findViewById(R.id.gc_ct_st_msg);
				holder.closeButton = (ImageView) convertView
						.findViewById(R.id.gc_ct_close);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (m != null) {
				holder.contactName.setText(m.getObjectName());
				holder.statusMessage.setText(m.getStatusMessage());

				// With presence on, the icon comes from the presence portrait; otherwise it comes
				// from the contact's photo id.
				if (GlobalData.getIsPresence()) {
					AppUtils.setImageOfView(holder.contactIcon,
							m.getStatusIcon());
				} else {
					AppUtils.setContactImageToView(holder.contactIcon,
							m.contactPhotoId);
				}

				// Visibility is set in both branches because convertView may come from a row with
				// the other setting.
				if (isCoordinator) {
					holder.closeButton.setVisibility(View.VISIBLE);

					holder.closeButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.i("GroupContacts", "Close button click");
							// The activity closes after every click, whether or not the delete
							// succeeded; on failure deleteParticipant only shows a toast.
							deleteParticipant(m.uri);
							finish();
						}
					});
				} else {
					holder.closeButton.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		class ViewHolder {
			TextView contactName;
			ImageView contactIcon;
			TextView statusMessage;
			ImageView closeButton;
		}
	}

	public class GcContactInfo {
		public String name = null;
		public String uri;
		public String contactIcon = null;
		public String status_message = null;
		public String contactPhotoId = null;

		GcContactInfo() {

		}

		public GcContactInfo(String name, String icon, String message) {
			this.name = name;
			this.contactIcon = icon;
			status_message = message;
		}

		public String getObjectName() {
			return this.name;
		}

		public String getStatusIcon() {
			return this.contactIcon;
		}

		public String getStatusMessage() {
			return this.status_message;
		}
	}

	/**
	 * Asks the chat API to remove the URI from the conference of the static chat item. Only on
	 * IMG_API_SUCCESS is the participant removed from the database and from the ChatUtils group
	 * list; otherwise a short toast reports the failure. A null URI does nothing.
	 */
	public void deleteParticipant(String uri) {
		if (uri == null) {
			return;
		}

		IdentityInfoStruct contact = new IdentityInfoStruct();

		contact.uri = uri;

		// The display name is added when the contact is known; otherwise only the URI is sent.
		ContactInfo ct = CallbackHandler.contact.getContactByUri(uri);

		if (ct != null) {
			contact.displayname = ct.displayName;
		}

		ImgCommonInterface.ApiReturnType ret = CallbackHandler.chat.deletePcptFromImConference(
				item.sessionID, contact);

		Log.i(TAG, "DELETE PARTICIPANTTTTTTTTTTTTTTT URI " + contact.uri);
		Log.i(TAG, "DELETE PARTICIPANTTTTTTTTTTTTTTT RET " + ret);

		if (ret == ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS) {
			CallbackHandler.db.removeParticipantFromGroupChat(item.sessionID,
					uri);
			ChatUtils.removeGroupChatParticipant(item.sessionID, uri);
		} else {
			Toast.makeText(
					getApplicationContext(),
					getApplicationContext().getString(
							R.string.unable_to_delete_participant),
					Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
