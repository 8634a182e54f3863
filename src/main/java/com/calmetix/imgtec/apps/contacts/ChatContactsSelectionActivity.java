/*
 * Host screen for picking contacts in chat, forwarding and conference flows. The launching
 * intent's "CHATTYPE" extra selects a mode, which onCreate records in chatTypeDecisionVariable.
 * For that mode it adds either an ExpandableFlowContactsList or a CreateGroupFragment to
 * fragment_container under the tag "EXPANDABLE", passing mode-specific extras as fragment
 * arguments. Fragments are added only on first creation, because a recreated activity gets them
 * back from the FragmentManager. While alive, the activity publishes a Handler in
 * AppUtils.chatContactsSelectionHandler that closes it on a DISCARD_SCREEN message, and onDestroy
 * clears that reference.
 */
package com.calmetix.imgtec.apps.contacts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;

import java.util.ArrayList;

public class ChatContactsSelectionActivity extends AppCompatActivity {

	/**
	 * Mode codes carried in the "CHATTYPE" extra. Every value from 111 to 121 except 114 and 115
	 * selects a branch in onCreate.
	 */
	public static final int ADD_LIST_PARTICIPANTS_FROM_GROUP_CHAT_MODE = 113;
	public static final int GROUP_CHAT_MODE = 112;
	public static final int SINGLE_CHAT_MODE = 111;
	public static final int ADD_CALL_FROM_LIST_MODE = 116;
	public static final int ADD_LIST_PARTICIPANT_FROM_SINGLE_CHAT_MODE = 117;

	// Messages Forward
	public static final int SINGLE_CHAT_FORWARD_MODE = 118;
	public static final int MULTI_CHAT_FORWARD_MODE = 119;

	// Conference Call
	public static final int CONFERENCE_MODE = 120;
	public static final int ADD_PARTICIPANT_CONFERENCE_MODE = 121;
	
	// Group Info Flow
	public static final int COMING_FROM_GROUP_INFO_DONE_FLOW = 114;
	/**
	 * Like 114 above, this is not a value onCreate branches on. An intent carrying it, or carrying
	 * no CHATTYPE at all (getInt yields 0), adds no fragment and leaves chatTypeDecisionVariable
	 * at 0.
	 */
	public static final int COMING_FROM_GROUP_INFO_NAV_FLOW = 115;

	public static final String LOG_TAG = "ChatContactsSelectionActivity";

	public static final int GROUP_ACTIVITY_FINISH_REQUEST = 500;
	public static final int GROUP_ACTIVITY_NOT_FINISH_REQUEST = 501;

	/**
	 * Set only when this activity adds the fragment itself. After recreation both stay null,
	 * because the restored fragments are not reassigned here.
	 */
	private ExpandableFlowContactsList expFlowsListFragment;
	private CreateGroupFragment createGroupFragment;
	/**
	 * Current mode. It must be assigned before loadFragmentForGroupChat runs, because that method
	 * reads it to tell CONFERENCE_MODE from GROUP_CHAT_MODE.
	 */
	protected int chatTypeDecisionVariable = 0;
	private String groupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_contacts_selection_activity);


		Bundle bund = this.getIntent().getExtras();
		// A recreated activity already has its fragment restored by the FragmentManager.
		boolean restored = savedInstanceState != null;
		// A launch without extras skips every mode, so no fragment is added, but the discard
		// handler below is still installed.
		if (bund != null) {
			if (bund.getInt("CHATTYPE") == SINGLE_CHAT_MODE) {
				chatTypeDecisionVariable = SINGLE_CHAT_MODE;
				if (!restored)
					loadFragmentForSingleChat();
			} else if (bund.getInt("CHATTYPE") == GROUP_CHAT_MODE) {
				chatTypeDecisionVariable = GROUP_CHAT_MODE;
				if (!restored)
					loadFragmentForGroupChat();
			} else if (bund.getInt("CHATTYPE") == ADD_LIST_PARTICIPANTS_FROM_GROUP_CHAT_MODE) {
				chatTypeDecisionVariable = ADD_LIST_PARTICIPANTS_FROM_GROUP_CHAT_MODE;
				if (!restored)
				loadFragmentForAddParticipantsToGroupChat(
						bund.getString("ITEM_URI"),
						bund.<GroupMemberList> getParcelableArrayList("PARTICIPANT_LIST"));
			} else if (bund.getInt("CHATTYPE") == ADD_CALL_FROM_LIST_MODE) {
				chatTypeDecisionVariable = ADD_CALL_FROM_LIST_MODE;
				if (!restored)
					loadFragmentForAddCall();
			} else if (bund.getInt("CHATTYPE") == ADD_LIST_PARTICIPANT_FROM_SINGLE_CHAT_MODE) {
				chatTypeDecisionVariable = ADD_LIST_PARTICIPANT_FROM_SINGLE_CHAT_MODE;
				if (!restored)
				loadFragmentForAddParticipantsToSingleChat(bund
						.getString("ITEM_URI"));
			} else if (bund.getInt("CHATTYPE") == SINGLE_CHAT_FORWARD_MODE) {
				Log.v(LOG_TAG, "Copied Message:"+ bund.getString("COPIED_MSG"));
				chatTypeDecisionVariable = SINGLE_CHAT_FORWARD_MODE;
				// The intent key is "COPIED_MSG", but the fragment receives the text under
				// "COPIED_MESSAGE".
				if (!restored)
				loadFragmentForSingleChatForward(bund
						.getString("COPIED_MSG"));
			} else if (bund.getInt("CHATTYPE") == MULTI_CHAT_FORWARD_MODE) {
				chatTypeDecisionVariable = MULTI_CHAT_FORWARD_MODE;
				if (!restored)
				loadFragmentForSingleChatMultiMsgForward(bund
						.getStringArrayList("FORWARD_MSG_IDS"));
			} else if (bund.getInt("CHATTYPE") == CONFERENCE_MODE) {
				// Conference creation reuses the group-chat fragment. The mode assigned on the
				// previous line makes loadFragmentForGroupChat attach the CONFERENCE_MODE
				// argument.
				chatTypeDecisionVariable = CONFERENCE_MODE;
				if (!restored)
					loadFragmentForGroupChat();
			} 
			else if (bund.getInt("CHATTYPE") == ADD_PARTICIPANT_CONFERENCE_MODE) {
				chatTypeDecisionVariable = ADD_PARTICIPANT_CONFERENCE_MODE;
				// The active call is found by indexing ApiUtils.callinfo with
				// GlobalData.curSegCallIDIndex and then resolving that call id to a session. This
				// lookup also runs on recreation, so a recreated activity closes once the call is
				// gone.
				int indexActiveCall = GlobalData.curSegCallIDIndex;
				long activeCallId = ApiUtils.callinfo[indexActiveCall].callId;
				CallSession cur_call = null;
				if (CallbackHandler.call != null)
					cur_call = CallbackHandler.call
					.getSessionById(activeCallId);
				// Without a session there is nothing to add participants to. Returning right after
				// finish() also skips installing the discard handler.
				if (cur_call == null) {
					finish();
					return;
				}
				if (!restored)
				loadFragmentForAddParticipantToConference(
						cur_call.getGroupIdOfBconf(),
						cur_call.getBconfNumberTobeDial());
			}
		}

		// Published through a static field so other code can close this screen. handleMessage
		// reacts only to DISCARD_SCREEN and ignores every other what value.
		AppUtils.chatContactsSelectionHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN
						.ordinal()) {
					finish();
				}

			}
		};

	}

	/**
	 * Used by MULTI_CHAT_FORWARD_MODE. The message id list is passed to the fragment under the
	 * same "FORWARD_MSG_IDS" key it arrived with.
	 */
	private void loadFragmentForSingleChatMultiMsgForward(ArrayList<String> msgIds) {

		Log.v(LOG_TAG, "Message to be forward:"+ msgIds);
		Log.v(LOG_TAG, "Inside loadFragmentForSingleChatForward()");

		expFlowsListFragment = new ExpandableFlowContactsList();

		FragmentManager fragmentManager = this.getSupportFragmentManager();
		Bundle Forwardbundle = new Bundle();
		Forwardbundle.putStringArrayList("FORWARD_MSG_IDS", msgIds);
		expFlowsListFragment.setArguments(Forwardbundle);

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.fragment_container, expFlowsListFragment,
				"EXPANDABLE");
		fragmentTransaction.commit();

	}

	/**
	 * Used by SINGLE_CHAT_FORWARD_MODE. The fragment must look the text up by "COPIED_MESSAGE",
	 * not by the intent's "COPIED_MSG" key.
	 */
	private void loadFragmentForSingleChatForward(String copiedMsg) {

		Log.v(LOG_TAG, "Message to be forward:"+ copiedMsg);
		Log.v(LOG_TAG, "Inside loadFragmentForSingleChatForward()");

		expFlowsListFragment = new ExpandableFlowContactsList();

		FragmentManager fragmentManager = this.getSupportFragmentManager();
		Bundle Forwardbundle = new Bundle();
		Forwardbundle.putCharSequence("COPIED_MESSAGE", copiedMsg);
		expFlowsListFragment.setArguments(Forwardbundle);

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.fragment_container, expFlowsListFragment,
				"EXPANDABLE");
		fragmentTransaction.commit();

	}

	/**
	 * Unlike adding to a group chat, adding to a one-to-one chat uses CreateGroupFragment. It
	 * tells the fragment the originating mode through "FROM_SCREEN_MODE", alongside the chat's
	 * "ITEM_URI".
	 */
	private void loadFragmentForAddParticipantsToSingleChat(String item_uri) {

		createGroupFragment = new CreateGroupFragment();

		FragmentManager fragmentManager = this.getSupportFragmentManager();
		Bundle Addparticipantsbundle = new Bundle();
		Addparticipantsbundle.putCharSequence("ITEM_URI", item_uri);
		Addparticipantsbundle.putInt("FROM_SCREEN_MODE",
				ADD_LIST_PARTICIPANT_FROM_SINGLE_CHAT_MODE);

		createGroupFragment.setArguments(Addparticipantsbundle);

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.fragment_container, createGroupFragment,
				"EXPANDABLE");
		fragmentTransaction.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference means later senders find null instead of a handler bound
		// to this destroyed activity.
		AppUtils.chatContactsSelectionHandler = null;
	}

	/**
	 * The plain single-chat flow, like loadFragmentForAddCall, adds the list fragment with no
	 * arguments.
	 */
	private void loadFragmentForSingleChat() {

		expFlowsListFragment = new ExpandableFlowContactsList();
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.fragment_container, expFlowsListFragment,
				"EXPANDABLE");
		fragmentTransaction.commit();

	}

	/**
	 * Serves both GROUP_CHAT_MODE and CONFERENCE_MODE. Only conference mode gets an arguments
	 * bundle, so a plain group-chat fragment has no arguments at all.
	 */
	private void loadFragmentForGroupChat() {

		createGroupFragment = new CreateGroupFragment();

		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		if (chatTypeDecisionVariable == CONFERENCE_MODE) {

			Bundle ConferenceBundle = new Bundle();
			ConferenceBundle.putInt("CONFERENCE_MODE", CONFERENCE_MODE);
			createGroupFragment.setArguments(ConferenceBundle);
		}

		fragmentTransaction.add(R.id.fragment_container, createGroupFragment,
				"EXPANDABLE");
		fragmentTransaction.commit();

	}

	/**
	 * Adding to a group chat shows the list fragment with the chat's "ITEM_URI" and the current
	 * members under "PARTICIPANT_LIST", both as read from the intent.
	 */
	public void loadFragmentForAddParticipantsToGroupChat(String itemUri,
			ArrayList<GroupMemberList> participantsList) {

		expFlowsListFragment = new ExpandableFlowContactsList();

		FragmentManager fragmentManager = this.getSupportFragmentManager();
		Bundle Addparticipantsbundle = new Bundle();
		Addparticipantsbundle.putCharSequence("ITEM_URI", itemUri);
		Addparticipantsbundle
				.putParcelableArrayList("PARTICIPANT_LIST", participantsList);
		expFlowsListFragment.setArguments(Addparticipantsbundle);
		

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.fragment_container, expFlowsListFragment,
				"EXPANDABLE");
		fragmentTransaction.commit();
	}

	/**
	 * Arguments come from the active call session: its conference group id goes in as "ITEM_URI"
	 * and its number to dial as "CONFERENCE_NUMBER".
	 */
	public void loadFragmentForAddParticipantToConference(String itemUri,
			String bconfNo) {

		expFlowsListFragment = new ExpandableFlowContactsList();

		FragmentManager fragmentManager = this.getSupportFragmentManager();
		Bundle bundle = new Bundle();
		bundle.putCharSequence("ITEM_URI", itemUri);
		bundle.putString("CONFERENCE_NUMBER", bconfNo);
		expFlowsListFragment.setArguments(bundle);

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.fragment_container, expFlowsListFragment,
				"EXPANDABLE");
		fragmentTransaction.commit();
	}

	public void loadFragmentForAddCall() {

		
		expFlowsListFragment = new ExpandableFlowContactsList();
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.fragment_container, expFlowsListFragment,
				"EXPANDABLE");
		fragmentTransaction.commit();
	}

	/**
	 * Nothing in this class assigns the name, so it reads null until setGroupName is called.
	 */
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
