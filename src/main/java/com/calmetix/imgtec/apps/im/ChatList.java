/*
 * Keeps the chat tab's rows in step with ChatUtils' window list and the database. Every listener
 * callback ends in refresh, which rebuilds the rows on the main thread. For each window it reads
 * the unread count and either the newest stored message or a typing note, then applies the search
 * filter to the name and last message. The static sInstance lets Chat and the listener reach the
 * live tab; it is set on view creation and resume and cleared on destroy only if unchanged.
 * Tapping a row opens Chat with the extras its openItem reads.
 */
package com.calmetix.imgtec.apps.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.BaseFragment;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.sdk.chat.ChatStatusObject;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.db.ChatBlockMuteInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;

import java.util.ArrayList;

/**
 * The chat tab: one row per window in ChatUtils.chatUriList (newest first) with its last
 * message, time and unread count, filtered by the search text. Every event the listener
 * reports rebuilds the rows from ChatUtils and the database.
 */
public class ChatList extends BaseFragment {

	private static ChatList sInstance = null;

	/**
	 * Only the rows that pass the search filter, in window order; list positions index straight
	 * into it.
	 */
	private final ArrayList<ChatListObject> rows = new ArrayList<ChatListObject>();
	/**
	 * Group ids or phone numbers of peers now typing; a row whose URI is listed shows the typing
	 * text instead of its last message.
	 */
	private final ArrayList<String> typingUris = new ArrayList<String>();
	/**
	 * The search text, lower-cased; empty means every row shows.
	 */
	private String searchString = "";
	private RowAdapter adapter;
	private TextView emptyView;

	/** One row of the chat list; ExpandableFlowContactsList renders the same rows. */
	public static class ChatListObject {
		public String uri;
		public String name;
		public int num_messages;
		public int status;
		public String status_message;
		public String icon;
		public String contactPhotoId;
		public String phoneNumber;
		public int contactId;
		public int chatType;
		public String lastMsg;
		public String lastMsgTime;

		public String getObjectUri() { return uri; }
		public String getObjectName() { return name; }
		public String getContactPhotoId() { return contactPhotoId; }
		public int getStatusIcon() { return status; }
	}

	public static ChatList getChatListInstance() {
		return sInstance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_list, container, false);
		ListView list = (ListView) view.findViewById(R.id.chat_list_view);
		emptyView = (TextView) view.findViewById(R.id.chat_list_empty);
		adapter = new RowAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Group rows pass their URI as the group id along with the subject, and other rows
				// pass it as the URI.
				ChatListObject obj = rows.get(position);
				Intent intent = new Intent(getActivity(), Chat.class);
				if (obj.chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
					intent.putExtra("FLOW_CHAT_GROUP_ID", obj.uri);
					intent.putExtra("SUBJECT", obj.name);
				} else {
					intent.putExtra("URI", obj.uri);
				}
				startActivity(intent);
			}
		});
		// Set before refresh, which also needs the adapter made above or it returns early.
		sInstance = this;
		refresh();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared only if no other instance has taken the field since.
		if (sInstance == this) {
			sInstance = null;
		}
	}

	public void onChatListResume() {
		// Reclaims the static instance and rebuilds the rows.
		sInstance = this;
		refresh();
	}

	public void onChatListPause() {
	}

	public void setSearchString(String search) {
		// Lower-cased once here because refresh compares it against lower-cased names and
		// messages; null counts as empty.
		searchString = search == null ? "" : search.toLowerCase();
		refresh();
	}

	/**
	 * While this tab exists the listener hands received messages only to it, so the chat window
	 * open on top gets them from here.
	 */
	public void updateReceivedChat(int event, boolean isNew, Object obj) {
		refresh();
		// A message is forwarded only while a Chat is both alive and in front; otherwise it waits
		// in the database for Chat's next reload.
		if (GlobalData.isChatScreenShown && Chat.getChatInstance() != null) {
			Chat.getChatInstance().updateReceivedChatMessage(event, obj);
		}
	}

	public void updateDeliveryDisplayStatus(ChatStatusObject statusObj) {
		refresh();
	}

	public void updateChatComposeStatus(ChatStatusObject statusObj) {
		// The key is the group id when set, else the phone number. Duplicates are not added, so a
		// single remove clears it.
		String who = statusObj.groupID != null ? statusObj.groupID : statusObj.phoneNumber;
		if (who != null && !typingUris.contains(who)) {
			typingUris.add(who);
		}
		refresh();
	}

	public void removeChatComposeStatus(ChatStatusObject statusObj) {
		// Removing an absent key leaves the list unchanged.
		typingUris.remove(statusObj.groupID != null ? statusObj.groupID : statusObj.phoneNumber);
		refresh();
	}

	public void updateLastSentMessage(String message, ChatUtils.ChatTitleItem item) {
		// The arguments are not read; the rows are rebuilt.
		refresh();
	}

	public void updateTempGroupId(String tempId, String groupId) {
		refresh();
	}

	public void updateMute(ChatBlockMuteInfo info) {
		refresh();
	}

	public void updateGroupCreated(ImHistory history) {
		refresh();
	}

	/** Rebuilds the rows from the chat windows and their newest stored message. */
	private void refresh() {
		// ChatUtils calls in from the chat worker thread too (updateTempGroupId).
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Posts itself to the main looper, so every change to the rows happens there.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					refresh();
				}
			});
			return;
		}
		// Before onCreateView has made the adapter, or without a database, there is nothing to
		// draw.
		if (adapter == null || CallbackHandler.db == null) {
			return;
		}
		rows.clear();
		for (int i = 0; i < ChatUtils.chatUriList.size(); i++) {
			ChatUtils.ChatTitleItem item = ChatUtils.chatUriList.get(i);
			// Windows without a URI are skipped.
			if (item == null || item.uri == null) {
				continue;
			}
			ChatListObject obj = new ChatListObject();
			obj.uri = item.uri;
			obj.name = item.name != null ? item.name : item.uri;
			obj.chatType = item.chatType.ordinal();
			obj.contactId = item.contactId;
			obj.phoneNumber = item.mobileNumber;
			obj.num_messages = CallbackHandler.db.getChatUnreadCountByUri(item.uri);
			// Writes the count back into the window object shared with ChatUtils.chatUriList.
			item.numOfUnread = obj.num_messages;
			// Reads only the newest message, with a count of 1. A file message that is not revoked
			// shows its media label instead of its path.
			ArrayList<ImHistory> last = CallbackHandler.db.getImHistoryByUri(item.uri, 1, 0);
			if (last != null && last.size() > 0) {
				ImHistory his = last.get(0);
				obj.lastMsg = his.subSessType == SubSessionType.SUB_SESS_FT && his.deliveryStatus != DeliveryStatus.DLVRY_STAT_REVOKED
						? ChatUtils.getLastMsgMediaType(his) : his.message;
				obj.lastMsgTime = his.time != null ? ChatUtils.dateTobeShownInString(his.time) : null;
			}
			// A typing peer overrides the last message, so the search below matches against the
			// typing text.
			if (typingUris.contains(item.uri)) {
				obj.lastMsg = getString(R.string.chat_typing);
			}
			// Matching ignores case: the search "an" keeps a row named "Dan", or a row whose last
			// message contains "an".
			if (searchString.length() == 0 || obj.name.toLowerCase().contains(searchString)
					|| (obj.lastMsg != null && obj.lastMsg.toLowerCase().contains(searchString))) {
				rows.add(obj);
			}
		}
		// The empty note shows when there are no windows or the search matches none.
		emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	private class RowAdapter extends BaseAdapter {
		public int getCount() { return rows.size(); }
		public Object getItem(int position) { return rows.get(position); }
		public long getItemId(int position) { return position; }

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_row, parent, false);
			}
			ChatListObject obj = rows.get(position);
			((TextView) convertView.findViewById(R.id.chat_list_name)).setText(obj.name);
			((TextView) convertView.findViewById(R.id.chat_list_last_msg)).setText(obj.lastMsg);
			((TextView) convertView.findViewById(R.id.chat_list_time)).setText(obj.lastMsgTime);
			TextView unread = (TextView) convertView.findViewById(R.id.chat_list_unread);
			unread.setText(String.valueOf(obj.num_messages));
			// The badge hides at zero unread.
			unread.setVisibility(obj.num_messages > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
