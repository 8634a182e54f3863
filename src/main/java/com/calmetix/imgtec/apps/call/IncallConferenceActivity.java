/*
 * Extends the in-call screen with a three-column grid of conference participants and an unread
 * count for the conference chat. The participant list always ends with a sentinel add tile, and
 * updates from any thread are posted to the UI thread, where the list and its adapter change
 * together. A static reference lets other code reach the live screen. onCreate also wraps the
 * global in-call handler, so participant-added events only refresh the grid.
 */
package com.calmetix.imgtec.apps.call;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;

import java.util.ArrayList;

/**
 * The audio bridge-conference call screen: the in-call screen (started with AUDIO_CONF) plus the
 * grid of participants, ending with the add tile, and the unread count of the conference chat.
 */
public class IncallConferenceActivity extends InCallScreen {

	/**
	 * Set in onCreate and cleared only by the same instance in onDestroy, so destroying an older
	 * screen does not wipe the reference to a newer one.
	 */
	private static IncallConferenceActivity incallConfInstance = null;
	private final ArrayList<ConferenceMemberStruct> participants = new ArrayList<ConferenceMemberStruct>();
	private ConferenceParticipantsAdapter participantsAdapter;

	public static IncallConferenceActivity getIncallConfInstance() {
		return incallConfInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		incallConfInstance = this;
		// The add tile is told apart by its marker phone number and must stay last, since new
		// members are inserted at size minus one.
		ConferenceMemberStruct addTile = new ConferenceMemberStruct();
		addTile.phoneNumber = "ADD_PARTICIPANT_TO_CONFERENCE";
		participants.add(addTile);
		participantsAdapter = new ConferenceParticipantsAdapter(this, participants, new ArrayList<GroupMemberList>());
		RecyclerView rv = (RecyclerView) findViewById(R.id.conf_participants_rv);
		rv.setLayoutManager(new GridLayoutManager(this, 3));
		rv.setAdapter(participantsAdapter);
		rv.setVisibility(View.VISIBLE);

		// Group chat events about the conference come to the in-call handler; they only refresh
		// the grid here, everything else goes to the in-call screen.
		final Handler inCallHandler = AppUtils.incallhandler;
		// When no in-call handler has been set yet, no wrapper is installed and the grid gets no
		// refresh events.
		if (inCallHandler != null) {
			AppUtils.incallhandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == CallbackHandler.eAppServiceState.ADDED_PARTICIPANT_TO_CONFERENCE.ordinal()) {
						participantsAdapter.notifyDataSetChanged();
					} else {
						inCallHandler.handleMessage(msg);
					}
				}
			};
		}
	}

	/**
	 * Adds the member before the add tile, or replaces the entry of the same number. May be called
	 * from any thread.
	 */
	public void updateParticipantsList(final ConferenceMemberStruct member) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Members are matched by phone number. A known number is replaced in place and
				// only its cell redrawn; a new one goes in front of the add tile, so [A, add] plus
				// B becomes [A, B, add].
				for (int i = 0; i < participants.size(); i++) {
					if (participants.get(i).phoneNumber.equals(member.phoneNumber)) {
						participants.set(i, member);
						participantsAdapter.notifyItemChanged(i);
						return;
					}
				}
				participants.add(participants.size() - 1, member);
				participantsAdapter.notifyDataSetChanged();
			}
		});
	}

	public void deleteParticipant(final String phone, String groupId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the first entry with that number is removed; an unknown number changes
				// nothing.
				for (int i = 0; i < participants.size(); i++) {
					if (participants.get(i).phoneNumber.equals(phone)) {
						participants.remove(i);
						participantsAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
		});
	}

	public void updateUnreadMessagesCount(final String groupId) {
		// The count is read on the calling thread, and only the view update goes to the UI thread;
		// a count of zero hides the badge.
		final int count = ChatUtils.getUnreadMessagesCount(groupId, GlobalData.eChatType.GROUP_CHAT);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView unread = (TextView) findViewById(R.id.conf_unread_count);
				unread.setText(String.valueOf(count));
				unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * The call time shown on the screen, stored as the conference's history duration.
	 */
	public String getDurationOfConference() {
		// Returns the elapsed-time view's text exactly as it is displayed at the moment of the
		// call.
		return ((TextView) findViewById(R.id.elapsedTime)).getText().toString();
	}

	@Override
	protected void onDestroy() {
		if (incallConfInstance == this) {
			incallConfInstance = null;
		}
		super.onDestroy();
	}
}
