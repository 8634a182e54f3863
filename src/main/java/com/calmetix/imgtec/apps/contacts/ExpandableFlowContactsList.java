/*
 * Fragment that lets the user pick contacts or conversations for one of several chat and call
 * flows, chosen by the hosting ChatContactsSelectionActivity's chatTypeDecisionVariable. onCreate
 * reads arguments for the mode, and onCreateView inflates the layout, wires the widgets and fills
 * one ExpandableListView from one of three sources: flow-client contacts, the chat title list, or
 * a CursorLoader over the system contacts with a call-history tab loaded by an AsyncTask. Each
 * source is shown through a new ExpandableFlowContactsListAdapter or ExpandableCursorListAdapter
 * kept in a static field, and the search box filters those same lists. Group clicks, child clicks
 * and the done button then create groups, add participants, forward messages, open a chat or place
 * a call, and most of these paths finish the activity.
 */
package com.calmetix.imgtec.apps.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CursorTreeAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.BaseFragment;
import com.calmetix.imgtec.apps.BaseFragmentLifecycle;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.history.HistoryList;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.apps.im.ChatList;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.apps.themes.TextShapeDrawable;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.FtHistory;
import com.calmetix.imgtec.systemsdk.api.db.FtStatus;
import com.calmetix.imgtec.systemsdk.api.db.GroupInfo;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImTypeEnum;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.SessionStatus;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

/**
 * The fragment is its own listener for toolbar and tab clicks, for group clicks on the main list
 * and for the contacts CursorLoader, so every user action and every load result comes back to a
 * method of this class. It also receives onItemClick through the listener it hands to
 * SelectedContactsListAdapter.
 */
public class ExpandableFlowContactsList extends BaseFragment implements BaseFragmentLifecycle, ItemClickListener, View.OnClickListener, ExpandableListView.OnGroupClickListener, LoaderManager.LoaderCallbacks<Cursor>
{

	public static final String LOG_TAG = "ExpandableFlowContactsList";
	ExpandableListView flowContactsListView = null;
	ExpandableListView flowContactsSingleListView = null;


	
	/**
	 * Hosting activity, assigned in onCreateView; content queries, toasts, layout inflation and
	 * the Chat intents all go through it, so it must be set before initViews runs.
	 */
	Activity mContext = null;

	TextView textForEmptyLayout = null;

	/**
	 * Assigned this instance in onCreate.
	 */
	ExpandableFlowContactsList sMe = null;

	/**
	 * Position of the group most recently expanded, written by the expand listener in initViews.
	 * onGroupClick collapses it when a different group is clicked, so the previously opened group
	 * closes. -1 means no group has been expanded yet.
	 */
	private int lastExpandedPosition = -1;
	private View lv = null;

	/**
	 * Static, so it is shared by every instance of the fragment; performSearch clears and refills
	 * it for the contact modes, and the adapter built from it holds this same list.
	 */
	static ArrayList<FlowContactsComposer> searchResults = new ArrayList<FlowContactsComposer>();
	
	/**
	 * Rows built by populateChatList and searched by performSearch in modes 118 and 119. Static,
	 * so the rows survive between instances until the next populateChatList empties the list.
	 */
	static ArrayList<ChatList.ChatListObject> items = new ArrayList<ChatList.ChatListObject>();
	/**
	 * Chat rows whose name contains the search text; cleared at the start of each performSearch.
	 */
	static ArrayList<ChatList.ChatListObject> chatSearchItem = new ArrayList<ChatList.ChatListObject>();

	/**
	 * Call-history rows that match the search text in mode 116; cleared at the start of each
	 * performSearch.
	 */
	static ArrayList<HistoryList.HistoryComposer> searchResultsForCallHistory = new ArrayList<HistoryList.HistoryComposer>();

	/**
	 * True while the all-contacts tab of mode 116 is shown. It routes the text watcher to the
	 * loader instead of performSearch and makes sendToNextScreen read the clicked row from the
	 * contacts cursor rather than from the history list.
	 */
	private boolean isAllContactsViewSelected = false;
	/**
	 * In modes 118 and 119, true while the chat list is shown. forwardMessage, forwardMultiMessage
	 * and goToChatScreenWhileSharing read it to know whether list groups are ChatListObject rows
	 * or FlowContactsComposer rows, so it must stay in step with the adapter on screen.
	 */
	private boolean isChatListPopulated = false;
	/**
	 * In modes 118 and 119, true while the flow-contacts list is shown instead of the chat list;
	 * performSearch only filters flowContactsList when this is set.
	 */
	private boolean isflowContactListPopulated = false;
	/**
	 * Set when the call-history tab is opened in mode 116; performSearch filters historyItems only
	 * while it is true.
	 */
	private boolean isCallHistoryListPopulated = false;
	
	/**
	 * Hosting activity cast in onCreate; its chatTypeDecisionVariable selects the branch taken in
	 * almost every method below, and getGroupName supplies the name used when creating groups.
	 */
	private ChatContactsSelectionActivity act;

	private TextView doneBtn;
	private TextView empty;
	/**
	 * Filter passed to the contacts loader; onCreateLoader turns an empty string into null so the
	 * unfiltered URI is used. It is also shown and dialled from the no-result panel.
	 */
	private String mSearchTerm;
	/**
	 * Full path of the chosen group image, built in onCreate by joining
	 * AppUtils.getFlowChatImagesDirPath() and the GROUP_IMAGE_NAME argument with "/"; passed to
	 * createGroup and stored as the group's confUri.
	 */
	private String groupImageName = null;

	/**
	 * Static and replaced by every settingUpImageLoader call, so the row binders of all adapters
	 * use the loader of the latest view created.
	 */
	private static ImageLoader mImageLoader;
	/**
	 * Last trimmed search text, written by performSearch.
	 */
	private static String searchStr;

	/**
	 * Call-history rows built by populateHistoryList; null until the history tab is first loaded,
	 * then emptied and refilled on each load.
	 */
	private ArrayList<HistoryList.HistoryComposer> historyItems = null;
	/**
	 * Existing group members; addParticipant refuses a number already listed here. Filled from
	 * PARTICIPANT_LIST in mode 113 and from the database in mode 121, and left empty in other
	 * modes.
	 */
	private ArrayList<GroupMemberList> groupParticipantsList = new ArrayList<GroupMemberList>();
	
	/**
	 * Group or conversation identifier passed as ITEM_URI; used as the group id when adding
	 * participants and added as a member when mode 117 creates a group.
	 */
	private String itemUri = null;
	/**
	 * Value of the COPIED_MESSAGE argument in mode 118; forwardMessage looks it up as a message
	 * id, and it is set to null once forwarded.
	 */
	private String copiedMsg = null;
	/**
	 * CONFERENCE_NUMBER argument in mode 121, passed to addToGroupBridgeConf.
	 */
	private String mConferenceNum = null;
	/**
	 * FORWARD_MSG_IDS argument in mode 119; each id is forwarded in list order and the list is set
	 * to null afterwards.
	 */
	private ArrayList<String> multiMsgForwardMsgIds = null;
	
	/**
	 * Reacts to every edit of the search box, including the setText("") calls made after
	 * selections, so clearing the box also reloads or refilters the full list.
	 */
	private final TextWatcher searchWatcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			
			Log.d(LOG_TAG, "Inside TextChanges isAllContactsViewSelected:"+isAllContactsViewSelected);
			
			 // In the all-contacts tab the contacts provider does the filtering: the loader is
			 // restarted and onCreateLoader builds a filter URI from mSearchTerm.
			 if (isAllContactsViewSelected)
			 {
				 mSearchTerm = String.valueOf(s);
	                // Restart the loader with the new query term
	                getLoaderManager().restartLoader(ContactsQuery.QUERY_ID, null,
	                		ExpandableFlowContactsList.this);
	            }
			 else
			 {
				 // Every other view filters its in-memory list instead.
				 performSearch(String.valueOf(s));
			 }
			
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
			
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};

	/**
	 * Static list of flow contacts in name order, rebuilt by populateFlowContactsListData through
	 * sortAndAdd; performSearch reads it as the source for contact searches.
	 */
	public static ArrayList<FlowContactsComposer> flowContactsList;


	/**
	 * Both lists are re-created empty by each performSearch.
	 */
	public static ArrayList<FlowContactsComposer> noResultForSearchList;
	public static ArrayList<ChatList.ChatListObject> noResultForChatHistorySearchList;

	/**
	 * Shared selection from SelectedContactsForConferenceCall.getInstance(); it is cleared after
	 * the done button, on the back navigation and in onResume unless the groupInfoFlow argument is
	 * 114 or 115.
	 */
	private SelectedContactsForConferenceCall mSelectedContact;
	private LinearLayout multiSelecionContainer;
	private SelectedContactsListAdapter mSelectedContactsAdapter;
	private RelativeLayout noResultForContactListRL;
	/**
	 * Static cursor adapter for the all-contacts tab; initAllContactsView creates it with no
	 * cursor and onLoadFinished replaces it with one wrapping the loaded cursor.
	 */
	private static ExpandableCursorListAdapter allContactsCursorAdapter;

	private ImageView nav_icon_iv;
	private LinearLayout nav_layout_done;
	private TextView selectContactsTitle;
	private LinearLayout nav_icon_layout;

	private LinearLayout flowContactsBtn;
	private LinearLayout contactCallHistoryBtn;

	private ImageView flowContactsStatus;
	private ImageView contactCallHistoryStatus;
	private EditText searchView;
	private LinearLayout tabContainer;
	
	private static final int childpos = 0;
	/**
	 * Static adapter for the main list, replaced every time a list is populated or filtered; the
	 * previous adapter is simply dropped.
	 */
	static ExpandableFlowContactsListAdapter exflowContactsAdapter;
	private GroupInfoList groupInfoList;
	private RecyclerView recyclerView;
	private  ProgressBar mProgressBar;
	/**
	 * Static photo size in pixels, taken from the layout params of the first photo view inflated
	 * while the width is still 0 or less; both thumbnail loaders scale to it.
	 */
	static int photoWidth;
	static int photoHeight;
	/**
	 * Set to true by the state-change handler and handed to mImageLoader.loadImage when cursor
	 * rows bind.
	 */
	static boolean refreshFlag;
	/**
	 * Group id returned by createGroupForBridgeConf; the countdown handler deletes that pending
	 * group only when it is greater than 0.
	 */
	private long conf_txId;
	private TextView noResultForContactsListTV;
	private ImageView noResultForContactListIV;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Overwritten for each phone row read in fetchPhoneNumbers, so it holds the display name of
	 * the last row read.
	 */
	private String displayName;
	/**
	 * Theme color last applied by setThemecolor; reused to tint the contacts tab icon when the
	 * contacts tab of modes 118 or 119 is opened.
	 */
	private int color;
	private Toolbar toolbar_layout;
	private TextView toolbar_title;

	private long counter;

	/**
	 * Inserts obj before the first entry whose name sorts after it ignoring case, so a list built
	 * only through this method stays in ascending name order. Example: list [Anna, Carl] and obj
	 * Bob; at i = 1 "Carl".compareToIgnoreCase("Bob") > 0, so Bob is inserted at index 1, giving
	 * [Anna, Bob, Carl].
	 */
	static void sortAndAdd(FlowContactsComposer obj)
	{
		// A null list or null obj makes this a no-op.
		if (flowContactsList == null || obj == null)
		{
			return;
		}

		int len = flowContactsList.size();

		for (int i = 0; i < len; i++)
		{
			FlowContactsComposer currentNode = flowContactsList.get(i);

			// An entry with the same contactId met before the insertion point means the contact is
			// already listed, so nothing is added.
			if (currentNode != null && currentNode.contactId == obj.contactId)
			{
				return;
			}

			// Entries with a null name are skipped for ordering, and an obj with a null name never
			// satisfies this test, so it falls through to the append below.
			if (currentNode != null && currentNode.name != null
					&& obj.name != null)
			{
				if (currentNode.name.compareToIgnoreCase(obj.name) > 0)
				{
					flowContactsList.add(i, obj);
					return;
				}
			}
		}
		// Reached when no scanned entry sorts after obj: it goes at the end.
		flowContactsList.add(obj);
	}

	/**
	 * Turns a stored message time in the "E, MMM dd yyyy HH:mm:ss" pattern into a list label:
	 * "hh:mm a" when its day-of-month string equals today's, otherwise "dd MMM". A null input
	 * returns null.
	 */
	static String getFilteredTIme(String sCurrentDate)
	{

		if (sCurrentDate == null)
		{
			return null;
		}

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat(
				"E, MMM dd yyyy HH:mm:ss");
		String filteredDate = null;
		Date convertedDate = null;
		Date currentDate = c.getTime();
			

		// A parse failure is swallowed and leaves filteredDate null, so the method then returns
		// null and callers show no time.
		try
		{
			convertedDate = df.parse(sCurrentDate);
			if (convertedDate != null)
			{
				filteredDate = (String) DateFormat.format("dd", convertedDate);
			}
		}
		catch (Exception e)
		{
		}

		String todayDate = (String) DateFormat.format("dd", currentDate);

		if (todayDate != null && filteredDate != null)
		{
			// Only the two-digit day strings are compared.
			if (todayDate.equals(filteredDate))
			{
				return (String) DateFormat.format("hh", convertedDate)
						+ ":"
						+ (String) DateFormat.format("mm",
								convertedDate)
						+ " "
						+ (String) DateFormat.format("a",
								convertedDate);
			}
			else
			{
				return filteredDate
						+ " "
						+ (String) DateFormat.format("MMM",
								convertedDate);
			}
		}
		return null;
	}

	/**
	 * Rebuilds items from ChatUtils.chatUriList, one ChatListObject per conversation, filling
	 * name, photo, presence and a last-message preview, then shows them through a chat-history
	 * adapter. A conversation is added only when its history lookup returns at least one record.
	 */
	private void populateChatList()
	{
		Log.i(LOG_TAG, "IN POPULATE TITLES");
		// Empties the shared static list in place before the refill.
		items.removeAll(items);
		ChatList.ChatListObject obj = null;

		int sz = ChatUtils.chatUriList.size();
		
		// With no conversations the empty text is shown and the chat-received notification is
		// removed.
		if (sz > 0)
		{
			textForEmptyLayout.setVisibility(View.GONE);
		}
		else
		{
			textForEmptyLayout.setVisibility(View.VISIBLE);
			textForEmptyLayout.setText("No data to show");
			NotificationMgr.getInstance(AppMain.mContext).removeNotification(CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal());
		}

		for (int i = 0; i < sz; i++)
		{
			ChatUtils.ChatTitleItem titleItem = ChatUtils.chatUriList.get(i);
			int status = 0;
			String imagePath = null;
			String photoId = null;
			String statustMsg = null;
			String time = null;
			ArrayList<ImHistory> lmH = null;
			ContactInfo info = null;
			GroupInfo groupInfo = null;
		
			// Group chats take their name and image from the stored group record, falling back to
			// the group_chat string, and write the name back into ChatUtils so other screens see
			// it. Their history and unread count are keyed by contributionID, while single chats
			// are keyed by uri.
			if(titleItem.chatType == GlobalData.eChatType.GROUP_CHAT)
			{
				
				groupInfo = CallbackHandler.db.getGroupChatDetailsByContribId(titleItem.contributionID);
				titleItem.name = (groupInfo != null) ? groupInfo.groupName : mContext.getString(R.string.group_chat);
				
				ChatUtils.updateGroupChatInfoByContributionID(titleItem.contributionID, titleItem);
				// Only the first record of the returned list is read below, as the preview
				// message.
				lmH = CallbackHandler.db.getImHistoryByUri(titleItem.contributionID, 1, 0);
				titleItem.numOfUnread = CallbackHandler.db.getChatUnreadCountByUri(titleItem.contributionID);
				photoId = (groupInfo != null) ? groupInfo.confUri : null;
			}
			else
			{
				// For single chats the contact record supplies name, number line and photo id;
				// presence fields are read only when info.presence is not null.
				info = CallbackHandler.contact
						.getContactByUri(titleItem.uri);
		
	
				if (info != null)
				{
						if (info.presence != null)
						{
							imagePath = info.presence.portraitIcon;
							status = AppUtils
									.getAvailabilityStatusImage(info.presence.presenceStatus);
							statustMsg = info.presence.personalNote;
						}
						photoId = info.photo_id;
						titleItem.name = info.displayName;
						titleItem.mobileNumber = AppUtils.convertIntPhoneType(info.telNoType)
								+ "   " + info.uri;
						titleItem.contactId = info.contactId;

				}
				else
				{
					// An unknown number shows its uri as the name, with the label that
					// AppUtils.convertIntPhoneType returns for 7.
					titleItem.name = titleItem.uri;
					titleItem.mobileNumber = AppUtils.convertIntPhoneType(7);
				}
				
				lmH = CallbackHandler.db.getImHistoryByUri(titleItem.uri, 1, 0);
				titleItem.numOfUnread = CallbackHandler.db.getChatUnreadCountByUri(titleItem.uri);
				
			}
		

			obj = new ChatList.ChatListObject();
			obj.num_messages = titleItem.numOfUnread;
			obj.uri = titleItem.uri;
			obj.name = titleItem.name;
			obj.status = status;
			obj.status_message = statustMsg;
			obj.icon = imagePath;
			obj.contactPhotoId = photoId;
			obj.phoneNumber = titleItem.mobileNumber;
			obj.contactId = titleItem.contactId;
			obj.chatType = titleItem.chatType.ordinal();
	
			// The preview text is chosen in steps: a status record uses its raw text; a file
			// transfer shows the media label from ChatUtils.getLastMsgMediaType unless it was
			// revoked, in which case the stored text is kept; an incoming group message is
			// prefixed with the sender's display name or, for an unknown sender, the sender uri.
			if (lmH != null && lmH.size() > 0)
			{
				ImHistory his = lmH.get(0);
					
				if (his.message != null && his.time != null)
				{
					String msg = his.message;
					time = getFilteredTIme(his.time);

				
					// Set first for status records; the single or group branches below can
					// overwrite it for the same record.
					if(his.subSessType == SubSessionType.SUB_SESS_STATUS){
						obj.lastMsg = his.message;
					}
					
					if(his.imTypeEnum == ImTypeEnum.SINGLE_IM)
					{
						if(his.subSessType == SubSessionType.SUB_SESS_FT){
							if(his.deliveryStatus == DeliveryStatus.DLVRY_STAT_REVOKED)
							{
								obj.lastMsg = his.message;
							}
							else
							{
								obj.lastMsg = ChatUtils.getLastMsgMediaType(his);
							}
						}
						else
						{
							obj.lastMsg = msg;
						}
					}
					else if(his.imTypeEnum == ImTypeEnum.GROUP_IM)
					{
						if(his.msg_typ == MessageType.IN)
						{
							ContactInfo conInfo = CallbackHandler.contact.getContactByUri(his.uri);
							if(conInfo != null)
							{
								if(his.subSessType == SubSessionType.SUB_SESS_FT){
	
									if(his.deliveryStatus == DeliveryStatus.DLVRY_STAT_REVOKED)
									{
										obj.lastMsg = his.message;
									}
									else
									{
										obj.lastMsg = ChatUtils.getLastMsgMediaType(his);
									}
								}
								else
								{
									obj.lastMsg = conInfo.displayName + " : " + msg;
								}
							}
							else
							{
								if(his.subSessType == SubSessionType.SUB_SESS_FT){
									if(his.deliveryStatus == DeliveryStatus.DLVRY_STAT_REVOKED)
									{
										obj.lastMsg = his.message;
									}
									else
									{
										obj.lastMsg = ChatUtils.getLastMsgMediaType(his);
									}
								}
								else
								{
									obj.lastMsg = his.uri + " : " + msg;
								}
							}
						}
						else
						{

							if(his.subSessType == SubSessionType.SUB_SESS_FT){
								if(his.deliveryStatus == DeliveryStatus.DLVRY_STAT_REVOKED)
								{
									obj.lastMsg = his.message;
								}
								else
								{
									obj.lastMsg = ChatUtils.getLastMsgMediaType(his);
								}
							}
							else
							{
								obj.lastMsg = msg;
							}
						}
					}
						
					// Each branch above leaves lastMsgTime together with lastMsg;
					// setGroupElementsForChatHistoryElements shows both only when neither is null.
					obj.lastMsgTime = time;
							
				}
				else
					if(his.subSessType == SubSessionType.SUB_SESS_FT)
					{
						obj.lastMsg = ChatUtils.getLastMsgMediaType(his);
						obj.lastMsgTime = getFilteredTIme(his.time);
					}
				items.add(obj);
			}
			
		}

		// Mode 118 or 119 is kept in the adapter as comingFrom; the rows themselves are drawn by
		// setGroupElementsForChatHistoryElements.
		if(act.chatTypeDecisionVariable == 118)
		{
			exflowContactsAdapter = new ExpandableFlowContactsListAdapter(
					mContext, items, true, 118);
		}
		else
		{
			exflowContactsAdapter = new ExpandableFlowContactsListAdapter(
				mContext, items, true, 119);

		}
		
		 flowContactsListView.setAdapter(exflowContactsAdapter);

	}
	
	/**
	 * Places a call to number after normalising it with AppUtils.getNumberWithCountryCode. It
	 * stops with a toast when the number cannot be normalised or when ApiUtils.getPresentCalls()
	 * reports 2 calls, otherwise it picks the call path from AppUtils.getCellNetwork().
	 */
	private void handleAudioCall(String number)
	{
		// A null number does nothing; the no-result panel can pass a null search term here.
		if (number == null)
		{
			return;
		}

		String num = AppUtils.getNumberWithCountryCode(number);
		
		if(num == null){
			Toast.makeText(AppMain.mContext, mContext.getString(R.string.use_valid_number), Toast.LENGTH_LONG).show();
			return;
		}
		if(ApiUtils.getPresentCalls() == 2){
			Toast.makeText(mContext, mContext.getString(R.string.max_calls_reached), Toast.LENGTH_SHORT).show();
			return;
		}
		Log.i(LOG_TAG, "Inside handleAudioCall ");
		// When getCellNetwork() returns 0 the call goes through AppUtils.actionCSCall, and both
		// presence branches make that same call; any other value opens the outgoing call screen
		// with 0 as its second argument.
		if (AppUtils.getCellNetwork() == 0)
		{
			if (!GlobalData.getIsPresence())
			{
				AppUtils.actionCSCall(mContext,num);
			}
			else
			{
				AppUtils.actionCSCall(mContext,num);
			}
		}
		else
		{
			AppUtils.openOutgoingCallScreen(mContext, 0, num);
		}
	}

	/**
	 * Reads the call history on a thread-pool thread through AsyncTaskRunner; the list is filled
	 * later in onPostExecute on the main thread, so historyItems is not ready when this method
	 * returns.
	 */
	public void populateCallHistoryList()
	{
		AsyncTaskRunner asyncTask = new AsyncTaskRunner();
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	public void onItemClick(boolean isClicked) {
		if(isClicked)
		{
			multiSelecionContainer.setVisibility(View.GONE);
			nav_layout_done.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Slides the view up by its own height over 500 ms with fill-after, marks it GONE at once and
	 * shows a toast.
	 */
	private void animateToDisappear(View toDisappear) {
        TranslateAnimation animation = new TranslateAnimation(
                0, 0,
                0, -toDisappear.getHeight());
        animation.setDuration(500);
        animation.setFillAfter(true);

        toDisappear.startAnimation(animation);
        toDisappear.setVisibility(View.GONE);
        Toast.makeText(mContext, "All selected contacts removed", Toast.LENGTH_SHORT).show();
    }

	/**
	 * Reads the arguments each mode needs into fields before any view exists; modes not listed
	 * here read nothing. act must be a ChatContactsSelectionActivity, otherwise the cast throws
	 * ClassCastException.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sMe = this;
		Bundle bdl = getArguments();
		act = (ChatContactsSelectionActivity)getActivity();
		
		Log.v(LOG_TAG,"chatTypeDecisionVariable:"+act.chatTypeDecisionVariable);
		
		if(bdl != null)
		{
			// Modes 117 and 112 both turn GROUP_IMAGE_NAME into a full path under the flow chat
			// images directory.
			if(act.chatTypeDecisionVariable == 117)
			{
				itemUri = bdl.getString("ITEM_URI");
				groupImageName = bdl.getString("GROUP_IMAGE_NAME");
				if(groupImageName != null){
					groupImageName = AppUtils.getFlowChatImagesDirPath()+"/"+groupImageName;
				}
			}
			else if(act.chatTypeDecisionVariable == 113)
			{
				itemUri = bdl.getString("ITEM_URI");
				groupParticipantsList = bdl.getParcelableArrayList("PARTICIPANT_LIST");
			}
			else if(act.chatTypeDecisionVariable == 118)
			{
				copiedMsg = bdl.getString("COPIED_MESSAGE");
			}
			else if(act.chatTypeDecisionVariable == 119)
			{
				multiMsgForwardMsgIds = bdl.getStringArrayList("FORWARD_MSG_IDS");
			}
			else if(act.chatTypeDecisionVariable == 112)
			{
				groupImageName = bdl.getString("GROUP_IMAGE_NAME");
				if(groupImageName != null){
					groupImageName = AppUtils.getFlowChatImagesDirPath()+"/"+groupImageName;
				}
			}
			else if(act.chatTypeDecisionVariable == 121)
			{
				itemUri = bdl.getString("ITEM_URI");
				mConferenceNum = bdl.getString("CONFERENCE_NUMBER");
				// Mode 121 loads the current members from the database instead of from the
				// arguments.
				groupParticipantsList = CallbackHandler.db.getParticipantsByContributionId(itemUri);
			}
		}

	}

	/**
	 * Re-applies the theme on every resume, then decides whether the shared selection survives:
	 * groupInfoFlow 114 or 115 keeps it and rebuilds the strip, any other value, or no arguments,
	 * clears it. Bundle.getInt returns 0 when the key is absent.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		updateSelectedThemeToDrawable();
		Bundle  bundle = getArguments();
		if(bundle != null){
			if(bundle.getInt("groupInfoFlow") == 114){
				// The strip and done button reappear only when contacts are still selected.
				if(mSelectedContact.listItemCount() > 0){
					multiSelecionContainer.setVisibility(View.VISIBLE);
					nav_layout_done.setVisibility(View.VISIBLE);
				}
				// Clearing the search triggers the text watcher, which refilters the list with an
				// empty string.
				searchView.setText("");
				mSelectedContactsAdapter = new SelectedContactsListAdapter(mContext,mSelectedContact, recyclerView, this);
				recyclerView.setAdapter(mSelectedContactsAdapter);
				// Keeps the newest selected contact in view at the end of the horizontal strip.
				recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
			}
			else if(bundle.getInt("groupInfoFlow") == 115){
				if(mSelectedContact.listItemCount() > 0){
					multiSelecionContainer.setVisibility(View.VISIBLE);
					nav_layout_done.setVisibility(View.VISIBLE);
				}
				searchView.setText("");
				mSelectedContactsAdapter = new SelectedContactsListAdapter(mContext,mSelectedContact, recyclerView, this);
				recyclerView.setAdapter(mSelectedContactsAdapter);
				recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
			}
			else{
				mSelectedContact.clearContactIds();
			}
		}
		else{
			mSelectedContact.clearContactIds();
		}
		
		
	}

	/**
	 * Maps the stored theme index to a palette color: 1 orange, 2 green, 3 pink, 4 sky blue, 5
	 * red, 6 brown, 7 slate gray, 8 teal, 9 blue, and any other value purple. It then tints the
	 * three selected tab icons through setThemecolor.
	 */
	private void updateSelectedThemeToDrawable() {
		Drawable contactsDrawable = AppMain.rcsAppMain
				.getDrawableFromResourceId(R.drawable.ic_contact_tab_sel);
		Drawable callHistoryDrawable = AppMain.rcsAppMain
				.getDrawableFromResourceId(R.drawable.ic_history_tab_sel);
		Drawable mcsContactsDrawable = AppMain.rcsAppMain
				.getDrawableFromResourceId(R.drawable.ic_chat_tab_sel);
		switch (AppUtils.getSelectedThemeColor(getActivity())) {

		case 1:
			setThemecolor(
					AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange),
					contactsDrawable, callHistoryDrawable, mcsContactsDrawable);
			break;
		case 2:
			setThemecolor(
					AppMain.rcsAppMain.getColorWithCompact(R.color.t_green),
					contactsDrawable, callHistoryDrawable, mcsContactsDrawable);
			break;
		case 3:
			setThemecolor(
					AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink),
					contactsDrawable, callHistoryDrawable, mcsContactsDrawable);
			break;
		case 4:
			setThemecolor(AppMain.rcsAppMain
					.getColorWithCompact(R.color.t_sky_blue), contactsDrawable,
					callHistoryDrawable, mcsContactsDrawable);
			break;
		case 5:
			setThemecolor(
					AppMain.rcsAppMain.getColorWithCompact(R.color.t_red),
					contactsDrawable, callHistoryDrawable, mcsContactsDrawable);
			break;
		case 6:
			setThemecolor(
					AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown),
					contactsDrawable, callHistoryDrawable, mcsContactsDrawable);
			break;
		case 7:
			setThemecolor(
					AppMain.rcsAppMain
							.getColorWithCompact(R.color.t_slate_gray),
					contactsDrawable, callHistoryDrawable, mcsContactsDrawable);
			break;
		case 8:
			setThemecolor(
					AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal),
					contactsDrawable, callHistoryDrawable, mcsContactsDrawable);
			break;
		case 9:
			setThemecolor(
					AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue),
					contactsDrawable, callHistoryDrawable, mcsContactsDrawable);
			break;
		default:
			setThemecolor(
					AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple),
					contactsDrawable, callHistoryDrawable, mcsContactsDrawable);
			break;
		}
	}

	/**
	 * Applies newColor to the toolbar, the three tab drawables and the progress bar, and remembers
	 * it in color. LightingColorFilter(newColor, newColor) multiplies each channel by newColor/255
	 * and then adds newColor, clamped at 255; with a newColor channel of 128, a pixel channel of
	 * 200 becomes 200*128/255 ≈ 100, plus 128, which gives 228.
	 */
	private void setThemecolor(int newColor, Drawable contactsDrawable,
			Drawable callHistoryDrawable, Drawable mcsContactsDrawable) {

		LightingColorFilter filter = new LightingColorFilter(newColor,
				newColor);
		toolbar_layout.setBackgroundColor(newColor);
		mcsContactsDrawable.setColorFilter(filter);
		contactsDrawable.setColorFilter(filter);
		callHistoryDrawable.setColorFilter(filter);
		// The countdown progress bar is tinted with MULTIPLY mode instead.
		mProgressBar
				.getIndeterminateDrawable()
				.setColorFilter(newColor, android.graphics.PorterDuff.Mode.MULTIPLY);
		color = newColor;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		// mContext must be set before initViews, which uses it to load the search box font.
		mContext = getActivity();
		mSelectedContact = SelectedContactsForConferenceCall.getInstance();
		setHasOptionsMenu(true);

		// the root view from layout
		lv = inflater.inflate(
				R.layout.expandable_flow_contacts, container, false);
		// init the widgets here
		initViews(lv);

		flowContactsListView.setOnGroupClickListener(this);

		// The image loader is created before any list is filled, so row binders find mImageLoader
		// when rows bind.
		settingUpImageLoader();
		loadScreenBasedOnAppFlow();

		searchView.addTextChangedListener(searchWatcher);
		
		mSwipeRefreshLayout = (SwipeRefreshLayout) lv.findViewById(R.id.flow_contacts_swipe_refresh_layout);
		Log.i(LOG_TAG, "on onCreateView");
		// Pull to refresh asks CallbackHandler.getAorOfAllContacts(true) to refresh the
		// flow-contact data and stops the spinner at once; the list itself is not rebuilt here.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				CallbackHandler.getAorOfAllContacts(true);
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
		
		// Fills the list for the mode. Modes 111, 112, 113, 117, 120 and 121 show flow contacts,
		// 118 and 119 show conversations, and 116 shows the system contacts tab while its loader
		// runs.
		if(act.chatTypeDecisionVariable == 111){
			populateFlowContactsListData();
		}
		else if(act.chatTypeDecisionVariable == 118){
			// makeBottomTabVisible has already set isChatListPopulated in
			// loadScreenBasedOnAppFlow, so searches and forwards treat these rows as
			// conversations.
			populateChatList();
		}else if(act.chatTypeDecisionVariable == 119){
			populateChatList();
		}
		else if(act.chatTypeDecisionVariable == 112)
		{
			selectContactsTitle.setText(getResources().getString(R.string.add_group_participants));
			populateFlowContactsListData();
		}
		else if(act.chatTypeDecisionVariable == 113)
		{
			populateFlowContactsListData();

		}
        else if(act.chatTypeDecisionVariable == 121)
		{
			populateFlowContactsListData();

		}
        else if(act.chatTypeDecisionVariable == 117){
			
			
			selectContactsTitle.setText(getResources().getString(R.string.add_group_participants));
			Log.v(LOG_TAG,"Inside ADD_LIST_PARTICIPANT_FROM_SINGLE_CHAT_MODE");
			populateFlowContactsListData();
			
		}else if(act.chatTypeDecisionVariable == 116){
			
			// Mode 116 opens on the all-contacts tab, so the contacts icon is marked selected and
			// the history icon is not.
			flowContactsStatus.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_contact_tab_sel));
			contactCallHistoryStatus.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_history_tab));
			
			populateAllContactsListData();
		}else if(act.chatTypeDecisionVariable == 120){
			selectContactsTitle.setText(getResources().getString(R.string.conference_participants));
			populateFlowContactsListData();
		}
		return lv;
	}

	/**
	 * Shows the bottom tabs with the chat tab selected and marks the chat list as the current
	 * source for search and forwarding.
	 */
	private void makeBottomTabVisible(){
		tabContainer.setVisibility(View.VISIBLE);
		flowContactsStatus.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_chat_tab_sel));
		contactCallHistoryStatus.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_contact_tab));
		isChatListPopulated = true;
	}
	
	
	/**
	 * Switches to the all-contacts tab and attaches the cursor adapter, which holds no cursor
	 * until the loader delivers one.
	 */
	private void populateAllContactsListData() {

		isAllContactsViewSelected = true;
		Log.v(LOG_TAG, "Inside populateAllContactsListData()");
		
		flowContactsListView.setAdapter(allContactsCursorAdapter);
	
		
	}

	private void settingUpImageLoader()
	{
		// Decoding depends on the type of data: byte arrays, passed for history rows, go to
		// loadContactPhotoThumbnail, and anything else is cast to a String thumbnail URI, passed
		// for contact-cursor rows, and goes to loadContactPhotoThumbnailForAllContacts; any other
		// type would throw ClassCastException.
		mImageLoader = new ImageLoader(getActivity(),
				getListPreferredItemHeight()) {
			@Override
			protected Bitmap processBitmap(Object data) {
				if (data instanceof byte[]) {
					return loadContactPhotoThumbnail((byte[]) data,
							getImageSize());
				} else {
					return loadContactPhotoThumbnailForAllContacts((String) data,
							getImageSize());
				}
			}
		};

		// The cache is registered with the activity's support FragmentManager and the value 0.1f.
		mImageLoader.addImageCache(getActivity().getSupportFragmentManager(),
				0.1f);

	}

	/**
	 * Sets up the list and the selection strip for the mode. Modes 112, 113, 117, 120 and 121
	 * allow multiple selection, 111 single selection, 118 and 119 single selection with chat and
	 * contacts tabs, and 116 the contacts and history tabs backed by the loader; any other value
	 * only shows a toast.
	 */
	private void loadScreenBasedOnAppFlow()
	{
		
	
		if(act.chatTypeDecisionVariable == 112)
		{
			initGroupChatComponents(lv);
		}
		else if(act.chatTypeDecisionVariable == 111)
		{
			initSingleChatComponents(lv);
		} else if(act.chatTypeDecisionVariable == 118)
		{
			initSingleChatComponents(lv);
			makeBottomTabVisible();
		}
		else if(act.chatTypeDecisionVariable == 119)
		{
			initSingleChatComponents(lv);
			makeBottomTabVisible();
		}
		else if(act.chatTypeDecisionVariable == 116)
		{
			// Initialize the cursor adapter here
			
			initAllContactsView();
			
			// The state-change handler is installed before the loader starts, so adapter refresh
			// messages have a receiver.
			handlerForStateChanges();
			
			initBottomTabComponents(lv);
				
			//Initialize the Loader
			getLoaderManager().initLoader(ContactsQuery.QUERY_ID, null, this);
			
		}else if(act.chatTypeDecisionVariable == 113)
		{
			initGroupChatComponents(lv);

		}
        else if(act.chatTypeDecisionVariable == 121)
		{
			initGroupChatComponents(lv);
		}
        else if(act.chatTypeDecisionVariable == 117)
		{
			initGroupChatComponents(lv);
		}
		else if(act.chatTypeDecisionVariable == 120)
		{
			initGroupChatComponents(lv);
		}else{
			
			Toast.makeText(getActivity(), "Something somewhere went terribly wrong!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Installs the Handler that reacts to the conference countdown. A finished countdown deletes
	 * the pending bridge group from the database and from the chat titles when conf_txId is
	 * positive; a finished or cancelled countdown closes the screen. It has to be installed before
	 * startConferenceCountdownTimer is called so the messages reach it.
	 */
	private void handleForConferenceCountDownTimer() {
		AppUtils.countdownTimerHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (CallbackHandler.eAppServiceState.CONFERENCE_COUNTDOWN_TIMER_FINISHED
						.ordinal() == msg.what) {
					if(conf_txId > 0){
						mProgressBar.setVisibility(View.GONE);
						String conf_txId_str = String.valueOf(conf_txId);
						
						CallbackHandler.db.deleteGroupChatByContribId(conf_txId_str, true, true);
						ChatUtils.removeGroupChatTitleItemWithGroupId(String.valueOf(conf_txId));
						
						// The fragment may already be detached when the message arrives, so the
						// activity is checked before finishing.
						if(getActivity() != null){
							getActivity().finish();
						}
					}
				} else if (CallbackHandler.eAppServiceState.CONFERENCE_COUNTDOWN_TIMER_CANCELLED
						.ordinal() == msg.what) {
					mProgressBar.setVisibility(View.GONE);
					
					if(getActivity() != null){
						getActivity().finish();
					}
				}
			}

		};
	}
	
	/**
	 * Starts with a null cursor; onLoadFinished replaces this adapter once the contacts query
	 * returns.
	 */
	private void initAllContactsView() {
		Log.v(LOG_TAG, "Initializing tab layout for add call screen");
		allContactsCursorAdapter = new ExpandableCursorListAdapter(null,getActivity());
	}
	
	/**
	 * Reads the photo blob behind a contact thumbnail URI and returns it scaled to photoWidth by
	 * photoHeight and clipped by the mask drawable, or null. It runs on the image loader's
	 * background thread, called from processBitmap.
	 */
	private Bitmap loadContactPhotoThumbnailForAllContacts(String photoData, int imageSize)
	{

		// Ensures the Fragment is still added to an activity. As this method is
		// called in a background thread, there's the possibility the Fragment
		// is no longer attached and added to an activity. If so, no need to spend
		// resources loading the contact photo.
		if (!isAdded() || getActivity() == null)
		{
			Log.d(LOG_TAG, "Fragment is not added to ViewPager or Activity Null");
			return null;
		}
		Bitmap thumbmNailBitmap = null;

		if (photoData != null)
		{
			// The URI comes from PHOTO_THUMBNAIL_URI of the contacts cursor; the query asks for
			// its PHOTO column only.
			Uri thumbUri = Uri.parse(photoData);

			byte[] data = null;
			Cursor cursor1 = ImgPhone.getSystemContext().getContentResolver()
					.query(thumbUri, new String[] { ContactsContract.Contacts.Photo.PHOTO }, null,
							null, null);
			try
			{
				// A null cursor throws inside the try and is caught, which leaves data null and
				// returns a null bitmap.
				if (cursor1.moveToFirst())
				{
					data = cursor1.getBlob(0);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (cursor1 != null)
				{
					cursor1.close();
				}
			}
			final byte[] imageData = data;

			// Nothing to decode when no photo blob was read
			if (imageData != null)
			{
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				options.inJustDecodeBounds = false;

				Log.d(LOG_TAG, "Image Size:::" + imageSize);

				int heightRatio = (int) Math.ceil(options.outHeight
						/ (float) photoHeight);
				int widthRatio = (int) Math.ceil(options.outWidth
						/ (float) photoWidth);

				// When either ratio exceeds 1 the smaller of the two becomes the sample size:
				// heightRatio 4 and widthRatio 2 give inSampleSize 2.
				if (heightRatio > 1 || widthRatio > 1)
				{
					if (heightRatio > widthRatio)
					{
						options.inSampleSize = widthRatio;
					}
					else
					{
						options.inSampleSize = heightRatio;
					}
				}
				
				options.outWidth = photoWidth;
				options.outHeight = photoHeight;
				
				// Decodes the byte array, with the defined options

				try
				{
					// The decoded image is forced to exactly photoWidth by photoHeight;
					// createScaledBitmap throws IllegalArgumentException while these sizes are
					// still 0, and a failed decode makes it throw NullPointerException, and both
					// are caught below and return null.
					Bitmap resizedBitmap = Bitmap.createScaledBitmap(
							BitmapFactory.decodeByteArray(imageData, 0,
									imageData.length, options),
									photoWidth, photoHeight, false);

					Bitmap mask_bg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mask);
					// The output takes the mask's size and the photo is drawn at its top-left
					// corner; any area the photo does not cover stays transparent.
					Bitmap output = Bitmap.createBitmap(mask_bg.getWidth(), mask_bg.getHeight(),Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(output);

					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

					// DST_IN keeps the photo pixels only where the mask is opaque, scaling their
					// alpha by the mask's alpha, which gives the masked avatar shape.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

					canvas.drawBitmap(resizedBitmap, 0, 0,null);
					canvas.drawBitmap(mask_bg, 0, 0, paint);
					paint.setXfermode(null);
					thumbmNailBitmap = output;
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
					return null;
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
					return null;
				}
			}
		}
		return thumbmNailBitmap;
	}
	
	/**
	 * Returns the theme's preferred list item height in pixels.
	 */
	private int getListPreferredItemHeight() {
		// The theme attribute is resolved as a dimension and converted to pixels with the display
		// metrics; a value of 64dp on a display of density 2.0 gives 128.
		final TypedValue typedValue = new TypedValue();

		// Resolve list item preferred height theme attribute into typedValue
		getActivity().getTheme().resolveAttribute(
				android.R.attr.listPreferredItemHeight, typedValue, true);

		// Create a new DisplayMetrics object
		final DisplayMetrics metrics = new DisplayMetrics();

		// Populate the DisplayMetrics
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		// Return theme value based on DisplayMetrics
		return (int) typedValue.getDimension(metrics);
	}
	
	
	/*
	 * Handler to get the various callbacks after state Changes.
	 */
	private void handlerForStateChanges() {
		
		// Stored in AppUtils so code outside this fragment can post to it. what 201 only sets
		// refreshFlag, and what 999 also asks the cursor adapter to redraw; other codes are
		// ignored.
		AppUtils.expandableFlowContactslisthandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 201) {
					refreshFlag = true;
				} else if (msg.what == 999) {
					if (allContactsCursorAdapter != null)
					{
						allContactsCursorAdapter.notifyDataSetChanged();
						
					}else
					{
						Log.d(LOG_TAG, "Contacts Adapter is Nulll");
					}
					refreshFlag = true;

				}

			}

		};
	}
	
	/**
	 * Looks up and configures every widget the other methods use; each lookup assumes the
	 * expandable_flow_contacts layout holds the id.
	 */
	private void initViews(View view)
	{
		
		noResultForContactListRL = (RelativeLayout)view.findViewById(R.id.no_result_container_element);
		noResultForContactListIV = (ImageView) view.findViewById(R.id.no_result_image);
        noResultForContactsListTV = (TextView) view.findViewById(R.id.no_result_name);
		ImageView moreDetailBtn = (ImageView) view.findViewById(R.id.more_details_btn);
		moreDetailBtn.setOnClickListener(this);
		
		toolbar_layout = (Toolbar)view.findViewById(R.id.app_toolbar);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			toolbar_layout.setElevation(10.0f);
		}
		nav_icon_layout = (LinearLayout) view.findViewById(R.id.onSelect_nav_layout);

		nav_icon_iv = (ImageView)view.findViewById(R.id.nav_icon_iv);
		nav_icon_layout.setOnClickListener(this);
		nav_layout_done = (LinearLayout) view.findViewById(R.id.nav_layout_Done);
		nav_layout_done.setVisibility(View.GONE);
		doneBtn = (TextView)view.findViewById(R.id.done_btn);
		// The done button is labelled with the create_str string in every mode.
		doneBtn.setText(getString(R.string.create_str));
		doneBtn.setTypeface(FontCache.getFont(getActivity(), FontCache.setFont("Regular")));
		doneBtn.setOnClickListener(this);
		// Progress bar shown while the conference countdown runs.
		mProgressBar = (ProgressBar)view.findViewById(R.id.countdowntimer_progressbar);
		selectContactsTitle = (TextView)view.findViewById(R.id.title_select_contacts);
		selectContactsTitle.setTypeface(FontCache.getFont(getActivity(), FontCache.setFont("Medium")));
		
		textForEmptyLayout = (TextView) view.findViewById(R.id.empty_history);
		textForEmptyLayout.setVisibility(View.GONE);
		searchView = (EditText) view.findViewById(R.id.searchText);
		searchView.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
		
		contactCallHistoryStatus = (ImageView) view
				.findViewById(R.id.contact_history_status_image);
		flowContactsStatus = (ImageView) view
				.findViewById(R.id.flow_contacts_status_image);
		
		
		tabContainer = (LinearLayout) view.findViewById(R.id.tab_container);
		
		flowContactsBtn = (LinearLayout)view.findViewById(R.id.launch_btn_one);
		flowContactsBtn.setOnClickListener(this);

		contactCallHistoryBtn = (LinearLayout)view.findViewById(R.id.launch_btn_three);
		contactCallHistoryBtn.setOnClickListener(this);

		flowContactsListView = (ExpandableListView) view.findViewById(R.id.ex_flow_list);
		// Disabled transcript mode keeps the list from scrolling to the bottom when its data
		// changes.
		flowContactsListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
		 // Recording the expanded group lets onGroupClick collapse it when another group is
		 // clicked.
		 flowContactsListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			 
             @Override
             public void onGroupExpand(int groupPosition) {
            	 Log.v(LOG_TAG, "Inside onGroupExpanded: pos:"+groupPosition);
            	 lastExpandedPosition = groupPosition;
             }
		 });
		
		 
		 flowContactsSingleListView = (ExpandableListView) view.findViewById(R.id.ex_flow_list_single_element);
		 flowContactsSingleListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
		 
		
		 recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		 
		 
	}
	
	/**
	 * Adds one number of the clicked contact to the shared selection and redraws the strip. A
	 * child click adds the number at childPosition, and a group click adds the first number. The
	 * user's own number, compared after country-code normalisation, is refused with a toast.
	 */
	private void addSelectedContactToList(ExpandableListView listView,int groupPosition,boolean isChildClicked,int childPosition)
	{
		// The strip and done button are shown when the selection is empty before this add, and
		// they stay visible even if the add below returns early.
		if (mSelectedContact.listItemCount() == 0) {
			Log.v(LOG_TAG, "Inside addSelectedContactToList if condition");
			multiSelecionContainer.setVisibility(View.VISIBLE);
			nav_layout_done.setVisibility(View.VISIBLE);
		}
		
		String self = AppUtils.getFlowUserId(AppMain.mContext);

		// The cast holds because the group modes that reach here show FlowContactsComposer rows.
		FlowContactsComposer obj = (FlowContactsComposer) listView.getExpandableListAdapter().getGroup(groupPosition);
		
		if(isChildClicked)
		{
			String filteredNumber = AppUtils.getNumberWithCountryCode(obj.numbers.get(childPosition).phoneNumber);
			if(self.equals(filteredNumber))
			{
				Toast.makeText(mContext, "You can not add your number!", Toast.LENGTH_SHORT).show();
				return;
			}
			mSelectedContact.addContact(filteredNumber);
			
		}
		else
		{
			// A contact without numbers cannot be added.
			if(obj.numbers.isEmpty())
			{
				return;
			}
			String filteredNumber = AppUtils.getNumberWithCountryCode(obj.numbers.get(0).phoneNumber);
			if(self.equals(filteredNumber))
			{
				Toast.makeText(mContext, "You can not add your number!", Toast.LENGTH_SHORT).show();
				return;
			}
			mSelectedContact.addContact(filteredNumber);
		}
		
		
        // Clearing the search text makes the watcher refilter with an empty string, which brings
        // back the full list.
        if(searchView != null && searchView.getText() != null && searchView.getText().length() > 0){
			searchView.setText("");
		}

        // A new adapter is built over the shared selection on each add, and the strip scrolls to
        // the contact just added at its end.
        mSelectedContactsAdapter = new SelectedContactsListAdapter(mContext,mSelectedContact, recyclerView, this);
		recyclerView.setAdapter(mSelectedContactsAdapter);
		recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
		
	}
    
	/**
	 * Single-selection layout: tabs hidden, horizontal strip hidden, one checked item at a time.
	 */
	private void initSingleChatComponents(View lView)
	{
		Log.v(LOG_TAG, "Initializing single chat");
		tabContainer.setVisibility(View.GONE);
		LinearLayoutManager layoutManager
        = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);
		multiSelecionContainer = (LinearLayout) lView.findViewById(R.id.multiSelecionContainer);
		multiSelecionContainer.setVisibility(View.GONE);
		flowContactsListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

	}
	
	/**
	 * Multi-selection layout for the group modes; the strip keeps its layout visibility until
	 * addSelectedContactToList shows it.
	 */
	private void initGroupChatComponents(View lView)
	{
		Log.v(LOG_TAG, "Initializing group chat");
		tabContainer.setVisibility(View.GONE);
		// List item view wraps
		multiSelecionContainer = (LinearLayout) lView.findViewById(R.id.multiSelecionContainer);
		// Multiple choice lets several list rows stay checked while contacts are collected.
		flowContactsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		LinearLayoutManager layoutManager
        = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		
	}
	
	/**
	 * Mode 116 layout: horizontal strip hidden and bottom tabs shown.
	 */
	private void initBottomTabComponents(View lView)
	{
		// List item view wraps
		LinearLayoutManager layoutManager
        = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);
		
		multiSelecionContainer = (LinearLayout) lView.findViewById(R.id.multiSelecionContainer);
		multiSelecionContainer.setVisibility(View.GONE);
		tabContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Filters the list on screen by case-insensitive substring and shows the matches through a new
	 * adapter. The source depends on the mode and tab: flow contacts in the contact modes, call
	 * history in mode 116, and conversations or flow contacts in modes 118 and 119. Example: input
	 * " Ann " is trimmed to "Ann" and matches the name "Joanna" through "joanna".contains("ann").
	 */
	public void performSearch(String searchString)
	{
		// Calls can arrive from the text watcher after the fragment is detached; they are ignored
		// then.
		if (!isAdded())
        {
            Log.d(LOG_TAG, "Fragment is not added to ViewPager");
            return;
        }
		
		Log.d(LOG_TAG, "Inside performSearch");
		

		String str = searchString.toString();
		// An empty string is contained in every string, so clearing the box returns every row with
		// a non-null name.
		str = str.toString().trim();
		
		searchStr = str;
		
		searchResults.clear();
		chatSearchItem.clear();
        searchResultsForCallHistory.clear();
		
		noResultForSearchList = new ArrayList<ExpandableFlowContactsList.FlowContactsComposer>();
		if(noResultForSearchList.size() > 0)
		{
			noResultForSearchList.clear();
		}
		
		noResultForChatHistorySearchList = new ArrayList<ChatList.ChatListObject>();
		if(noResultForChatHistorySearchList.size() > 0)
		{
			noResultForChatHistorySearchList.clear();
		}
       

        if (act.chatTypeDecisionVariable == 111
                || act.chatTypeDecisionVariable == 112
                || act.chatTypeDecisionVariable == 117
                || act.chatTypeDecisionVariable == 113
                || act.chatTypeDecisionVariable == 120
                || act.chatTypeDecisionVariable == 121)
		{
            // A contact matches on its name first; only when the name misses are its numbers
            // checked, with a plain contains against the lowercased text.
            if (flowContactsList != null) {
                for (int i = 0; i < flowContactsList.size(); i++) {
                    FlowContactsComposer obj = flowContactsList.get(i);
                    if (obj != null) {
                        boolean isInResultSet = false;
                        if (obj.name != null) {
                            if (str != null) {
                                if (obj.name.toLowerCase().contains(str.toLowerCase())) {
                                    searchResults.add(flowContactsList.get(i));
                                    isInResultSet = true;
                                }
                            }
                        }
    
                        if (!isInResultSet) {
                            int len = flowContactsList.get(i).numbers.size();
                            for (int k = 0; k < len; k++) {
                                PhoneDetails obj2 = flowContactsList.get(i).numbers.get(k);
                                if (obj2.phoneNumber != null) {
                                    if (str != null) {
                                        if (obj2.phoneNumber.contains(str.toLowerCase())) {
                                            searchResults.add(flowContactsList.get(i));
                                        }
                                    }
                                }
                            }
    
                        }
                    }
                }
                // comingFrom 11 leaves the flow badge visible, since only 10 hides it in
                // setGroupElements.
                exflowContactsAdapter = new ExpandableFlowContactsListAdapter(mContext, searchResults, 11);
                if (flowContactsListView != null) {
                    flowContactsListView.setAdapter(exflowContactsAdapter);
                } else {
                    Log.d(LOG_TAG, "Inside Perform Search FlowContactsListView is null");
                }
                exflowContactsAdapter.notifyDataSetChanged();
            }
		}
		else if (act.chatTypeDecisionVariable == 116)
		{	
			// History is searched only once the history tab has loaded; in the all-contacts tab
			// the watcher never calls this method.
			if(isCallHistoryListPopulated && historyItems != null){
				
                Log.v("Dark", "1");
				for (int i = 0;i < historyItems.size();i++)
				{
					
					HistoryList.HistoryComposer obj = historyItems.get(i);
					if (obj == null)
					{
						continue;
					}
					
					Log.v("Dark", "2");
					
					boolean isInResultSet = false;
					if (obj.name != null)
					{
						if (str != null)
						{
							if (obj.name.toLowerCase().contains(str.toLowerCase()))
							{
								Log.v("Dark", "3");
								searchResultsForCallHistory.add(historyItems.get(i));
								isInResultSet = true;
							}
						}
					}
					
					if (!isInResultSet)
					{
						Log.v("Dark", "4");

						// The same row checked again, this time by its number.
						HistoryList.HistoryComposer obj2 = historyItems.get(i);
						if (obj2.number != null)
						{
							if (str != null)
							{
								if (obj2.number.contains(str.toLowerCase()))
								{
									Log.v("Dark", "5");
									searchResultsForCallHistory.add(historyItems.get(i));
								}
							}
						}
					}
				}
				
				exflowContactsAdapter = new ExpandableFlowContactsListAdapter(mContext, searchResultsForCallHistory,true);
				
				if (flowContactsListView != null)
				{
					flowContactsListView.setAdapter(exflowContactsAdapter);
				}
				else
				{
					Log.d(LOG_TAG, "Inside Perform Search is null");
				}
				exflowContactsAdapter.notifyDataSetChanged();
			}
		}
		else if (act.chatTypeDecisionVariable == 118 || 
				act.chatTypeDecisionVariable == 119)
		{
			// Conversations are matched on their name only, not on their number or last message.
			if(isChatListPopulated){
				if (items != null) {
					for (int i = 0; i < items.size(); i++) {
						ChatList.ChatListObject obj = items.get(i);
						if (obj != null) {
							if (obj.getObjectName() != null) {
								if (str != null) 
								{
									if (obj.getObjectName().toLowerCase().contains(
											str.toLowerCase())) 
									{
										chatSearchItem.add(items.get(i));
									}
								}
							}
						}
					}
					
					if(act.chatTypeDecisionVariable == 118)
					{
						exflowContactsAdapter = new ExpandableFlowContactsListAdapter(
								mContext, chatSearchItem, true, 118);
					}
					else
					{
						exflowContactsAdapter = new ExpandableFlowContactsListAdapter(
								mContext, chatSearchItem, true, 119);
					}
					if (flowContactsListView != null) {
						flowContactsListView.setAdapter(exflowContactsAdapter);
					} else {
						Log.d(LOG_TAG,
								"Inside Perform Search FlowContactsListView is null");
					}
					
					
					exflowContactsAdapter.notifyDataSetChanged();
				}
			}
			else if(isflowContactListPopulated && flowContactsList != null)
			{
				for (int i = 0; i < flowContactsList.size(); i++)
				{
					FlowContactsComposer obj = flowContactsList.get(i);
					if (obj == null)
					{
						continue;
					}
					
					boolean isInResultSet = false;
					if (obj.name != null)
					{
						if (str != null)
						{
							if (obj.name.toLowerCase().contains(str.toLowerCase()))
							{
								searchResults.add(flowContactsList.get(i));
								isInResultSet = true;
							}
						}
					}
					
					if (!isInResultSet)
					{
						int len = flowContactsList.get(i).numbers.size();
						for (int k = 0; k < len; k++)
						{
							PhoneDetails obj2 = flowContactsList.get(i).numbers.get(k);
							if (obj2.phoneNumber != null)
							{
								if (str != null)
								{
									if (obj2.phoneNumber.contains(str.toLowerCase()))
									{
										searchResults.add(flowContactsList.get(i));
									}
								}
							}
						}
					}
					
					
				}
				exflowContactsAdapter = new ExpandableFlowContactsListAdapter(mContext, searchResults, 11);
			
				if (flowContactsListView != null)
				{
					flowContactsListView.setAdapter(exflowContactsAdapter);
				}
				else
				{
					Log.d(LOG_TAG, "Inside Perform Search FlowContactsListView is null");
				}
				exflowContactsAdapter.notifyDataSetChanged();
				
			}
		}
	}

	/**
	 * Rebuilds flowContactsList from AppMain's flow client table, which maps a uri to its flow
	 * AOR, then shows it with comingFrom 11. Entries without a ContactInfo record are left out,
	 * and the rest are inserted in name order through sortAndAdd, since the Hashtable enumeration
	 * order does not sort them.
	 */
	void populateFlowContactsListData()
{

	if (flowContactsList == null)
	{
		flowContactsList = new ArrayList<FlowContactsComposer>();
	}
	else
	{
		// Empties the shared static list in place, so the adapter built from it no longer shows
		// the previous rows.
		flowContactsList.removeAll(flowContactsList);
	}

	Hashtable<String,String> flowClientList = AppMain.rcsAppMain.getFlowClientList();
	
	for (Enumeration<String> e = flowClientList.keys(); e.hasMoreElements();) {
		
		FlowContactsComposer obj = new FlowContactsComposer();
		obj.uri = e.nextElement();
		String flowClientAor = flowClientList.get(obj.uri);
		obj.flowAor = flowClientAor;
		
		ContactInfo info = CallbackHandler.contact.getContactByUri(obj.uri);
		
		if(info != null)
		{
			// The display name falls back to the contact uri when it is missing.
			if (info.displayName != null)
			{
				obj.name = info.displayName;
			}
			else
			{
				obj.name = info.uri;
			}
			
			obj.contactId = info.contactId;
			
			// Only numbers found in the flow-user map become child rows; fetchPhoneNumbers also
			// records in CallbackHandler whether the contact counts as a flow user.
			obj.numbers = fetchPhoneNumbers(obj.contactId);
			sortAndAdd(obj);
		}
		 
		
	}
	
	Log.d(LOG_TAG, "flowContactsList size:"+flowContactsList.size());
	exflowContactsAdapter = new ExpandableFlowContactsListAdapter(
			mContext, flowContactsList, 11);

	if (flowContactsListView != null) {
		flowContactsListView.setAdapter(exflowContactsAdapter);
		exflowContactsAdapter.notifyDataSetChanged();
		flowContactsListView.invalidate();
	} else {
		Log.d(LOG_TAG, "flowContactsListView is null");
	}

}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Caches the views of a cursor row: group rows use name, photo, status text and status icon,
	 * and child rows only phone_number.
	 */
	static class ViewHolder
	{
		TextView contactName;
		ImageView favIcon;
        TextView phone_number;
		TextView status_message;
		ImageView status_icon;
		ImageView contactPhoto;	

	}

	/**
	 * One flow-contact row: uri and flowAor come from the flow client table, name and contactId
	 * from the contact record, and numbers become the group's child rows.
	 */
	public static class FlowContactsComposer
	{
		public String flowAor = null;
		public String uri = null;
		public List<PhoneDetails> numbers = null;
		public String name = null;
		public long contactId = 0;
		public int counter = -1;
	}

	/**
	 * Duplicate check used by fetchPhoneNumbers, which calls it only with a non-empty list: a
	 * number matches when it equals an entry's number and either the type fields are the same
	 * reference or the labels are equal.
	 */
	private boolean isContactInList(ArrayList<PhoneDetails> list,
			PhoneDetails obj)
	{
		// An empty list reports true; otherwise true only on a match
		boolean inlist = true;
		for (int i = 0; i < list.size(); i++)
		{
			PhoneDetails anObj = list.get(i);
			// Compare the number and the type instead of comparing object
			// references
			if (anObj.phoneNumber.equals(obj.phoneNumber)
					&& (anObj.type == obj.type || (anObj.label != null && anObj.label
					    .equals(obj.label))))
			{
				return true;
			}
			inlist = false;
		}

		return inlist;
	}

	/**
	 * One phone number of a contact: type holds the text label shown before the number, label the
	 * raw LABEL column, and phoneNumber the number with separators stripped.
	 */
	private class PhoneDetails
	{
		private String type;
        private String label;
		private String phoneNumber;
	}

	/**
	 * Returns the phone numbers of a contact that belong to flow users, without repeats. Each
	 * Phone row is stripped of separators, labelled, normalised with the country code and kept
	 * only when checkIsFlowUserFromMap accepts it.
	 */
	private ArrayList<PhoneDetails> fetchPhoneNumbers(long contactId)
	{
		PhoneDetails obj;
		ArrayList<PhoneDetails> list = new ArrayList<PhoneDetails>();

		Cursor cursor = mContext.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
				new String[] { "" + contactId }, null);

		if (cursor != null)
		{
			int favoriteIndex = -1;	
            
            while(cursor.moveToNext())
		    {
		    	obj = new PhoneDetails();
		    			
				String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				
				int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                obj.label = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                obj.phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
                // A type of 0 takes the row's own LABEL text as its label; any other type goes
                // through AppUtils.convertIntPhoneType.
                if (type != 0) {
                    obj.type = AppUtils.convertIntPhoneType(type);
                }else{
                    obj.type = obj.label;
                }
                
                displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                
                if (favoriteIndex == -1) {
                    favoriteIndex = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED));
                }
                
                
                String filteredNumber = AppUtils.getNumberWithCountryCode(obj.phoneNumber);
                
                
                // The duplicate check runs only once a number has been kept; the first accepted
                // row is added directly.
                if(list.size() > 0){
                	if(!isContactInList(list,obj))
                	{ 
                		if(CallbackHandler.checkIsFlowUserFromMap(filteredNumber)){
                			list.add(obj);
                		}
                	}
                	
                }
                else{
                	if(CallbackHandler.checkIsFlowUserFromMap(filteredNumber)){
                		list.add(obj);
            		}
                }
		    	
				
	   	    }

			cursor.close();
		}
		
		// For a flow client the contact's flag in CallbackHandler is updated; bindGroupView reads
		// it back through getIsFlowFromMap to show the flow badge. Every kept number already
		// passed the same check in the same normalised form, so a non-empty list normally sets 1
		// on its first entry, and an empty list leaves the flag unchanged.
		if(AppUtils.isFlowClient())
		{
			if(list != null){
				if(list.size() > 0){
					int size = list.size();
					PhoneDetails obj1 = null;
					for(int i =0;i< size;i++)
					{
						obj1 = list.get(i);
						String mobileNumber = AppUtils.getNumberWithCountryCode(PhoneNumberUtils.stripSeparators(obj1.phoneNumber));
						if(CallbackHandler.checkIsFlowUserFromMap(mobileNumber))
						{
							CallbackHandler.updateIsFlowContactIdInMap((int)contactId, 1);
							return list;
						}else{
							CallbackHandler.updateIsFlowContactIdInMap((int)contactId, 0);
						}
					}
				}
				return list;
			}
			return list;
		}else{
			return list;
		}

	}

	/**
	 * Handles the toolbar, tab and done clicks. The search box is cleared first, so any list
	 * refilled below starts unfiltered.
	 */
	@Override
	public void onClick(View v)
	{
		if(searchView != null && searchView.getText() != null && searchView.getText().length() > 0){
			searchView.setText("");
		}
		
		switch (v.getId())
		{
		case R.id.done_btn:
			// Server time passed to FlowChat as the creation time of the group.
			long currentTThen = AppMain.getServerUtcTimeNow();
			// Mode 112 creates a group of the selected numbers with the chosen image.
			// createPendingGroup records it locally even when the returned id is 0 or less, and
			// then the screen closes.
			if (act.chatTypeDecisionVariable == 112)
			{
				
				ArrayList<String> selectedContact = mSelectedContact.getSelectedContacts();
				String[] participants = selectedContact.toArray(new String[selectedContact.size()]);
				long LMessageId = FlowChat.getInstance().createGroup(act.getGroupName(),participants,groupImageName,currentTThen);
				Log.d(LOG_TAG, "Create Group Tx Id:"+LMessageId);
				
				Log.d(LOG_TAG, "groupImageName:"+groupImageName);
				
				if(LMessageId > 0){
					Log.d(LOG_TAG, "Create Group Tx Id:"+LMessageId);
				}
				else{
					Log.d(LOG_TAG, "Failed Group Tx Id:"+LMessageId);
				}
				
				createPendingGroup(LMessageId,act.getGroupName());
				getActivity().finish();
				
			}else if(act.chatTypeDecisionVariable == 117)
			{
				// Mode 117 adds the current chat partner to the selection before creating the
				// group, then asks the chat screen to close itself through DISCARD_SCREEN and
				// reports GROUP_ACTIVITY_FINISH_REQUEST to the caller.
				mSelectedContact.addContact(itemUri);
				Log.d(LOG_TAG, "Item Uri:"+itemUri);
				ArrayList<String> selectedContact = mSelectedContact.getSelectedContacts();
				String[] participants = selectedContact.toArray(new String[selectedContact.size()]);
				
				for(int i=0;i< participants.length;i++)
				{
					Log.d(LOG_TAG, "Pact in group:"+participants[i]);
				}
				
				long LMessageId = FlowChat.getInstance().createGroup(act.getGroupName(),participants,groupImageName,currentTThen);
				Log.d(LOG_TAG, "Create Group Tx Id:"+LMessageId);
				
				Log.d(LOG_TAG, "Inisde ADD_LIST_PARTICIPANT_FROM_SINGLE_CHAT_MODE groupImageName:"+groupImageName);
				
				if(LMessageId > 0){
					Log.d(LOG_TAG, "Create Group Tx Id:"+LMessageId);
				}
				else{
					Log.d(LOG_TAG, "Failed Group Tx Id:"+LMessageId);
				}
				
				createPendingGroup(LMessageId,act.getGroupName());
				
				//Discard the Screen
				if (AppUtils.chathandler != null) {
					Message msg = AppUtils.chathandler.obtainMessage();
					if (msg != null) {
						msg.what = CallbackHandler.eAppServiceState.DISCARD_SCREEN
								.ordinal();
						AppUtils.chathandler.sendMessage(msg);
					}
				}
				
				getActivity().setResult(ChatContactsSelectionActivity.GROUP_ACTIVITY_FINISH_REQUEST, null);
				getActivity().finish();
				
			}else if (act.chatTypeDecisionVariable == 120)
			{
				ArrayList<String> selectedContact = mSelectedContact.getSelectedContacts();
				String[] participants = selectedContact.toArray(new String[selectedContact.size()]);
				// Mode 120 creates a bridge-conference group. On success the countdown handler is
				// installed before the timer starts, so the timer's messages have a receiver; on
				// failure a toast is shown and the screen closes at once.
				conf_txId = FlowChat.getInstance().createGroupForBridgeConf(act.getGroupName(),participants,currentTThen);
				Log.d(LOG_TAG, "Create Group Tx Id:"+conf_txId);
				
				if(conf_txId > 0){
					Log.d(LOG_TAG, "Create Group Tx Id:"+conf_txId);
					
					handleForConferenceCountDownTimer();
					AppMain.rcsAppMain.startConferenceCountdownTimer();

				    if(AppMain.rcsAppMain.isConferenceCountdownTimerRunning()){
					   mProgressBar.setVisibility(View.VISIBLE);
					}
					    
					createPendingGroupForBridgeConf(conf_txId,act.getGroupName());
					
				}
				else{
					Log.d(LOG_TAG, "Failed Group Tx Id:"+conf_txId);
					Toast.makeText(mContext, getResources().getString(R.string.failed_establish_conference), Toast.LENGTH_SHORT).show();
					getActivity().finish();
				}
				
			}
			// The selection is cleared only after createPendingGroup and
			// createPendingGroupForBridgeConf have read it for the offline member list.
			mSelectedContact.clearContactIds();

			break;
		case R.id.launch_btn_one:

				// In modes 118 and 119 the first tab shows the conversations; in mode 116 it shows
				// the all-contacts cursor list.
				if(act.chatTypeDecisionVariable == 118 ||
						act.chatTypeDecisionVariable == 119){
					if(!isChatListPopulated){
						isChatListPopulated = true;
						//handle for tab leaf change
						flowContactsStatus.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_chat_tab_sel));
						contactCallHistoryStatus.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_contact_tab));
					}
					else{
						Log.v(LOG_TAG, "correct data, no view change");
					}
					populateChatList();
					isflowContactListPopulated = false;
				}else{
						if(!isAllContactsViewSelected){
							isAllContactsViewSelected = true;
							//handle for tab leaf change
							Log.v(LOG_TAG, "Bottom tab flow contact list clicked");
							flowContactsStatus.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_contact_tab_sel));
							contactCallHistoryStatus.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_history_tab));
							
							
						}else{
							Log.v(LOG_TAG, "correct data, no view change");
							
						}
						populateAllContactsListData();
						//Set history list to false
						isCallHistoryListPopulated = false;
				}
				break;
		case R.id.launch_btn_three:
		
			// In modes 118 and 119 the third tab shows flow contacts; in mode 116 it starts the
			// background call-history load.
			if(act.chatTypeDecisionVariable == 118 ||
					act.chatTypeDecisionVariable == 119){
				
				if(!isflowContactListPopulated){
					isflowContactListPopulated = true;
					//handle for tab leaf change
					flowContactsStatus.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_chat_tab));
					contactCallHistoryStatus.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_contact_tab_sel));
					

					Drawable contactsDrawable = AppMain.rcsAppMain
							.getDrawableFromResourceId(R.drawable.ic_contact_tab_sel);
					// Applies the cached theme color to the selected contacts-tab drawable.
					contactsDrawable.setColorFilter(new LightingColorFilter(color, color));
					
				}else{
					Log.v(LOG_TAG, "correct data, no view change");
					
				}
				isChatListPopulated = false;
				populateFlowContactsListData();
						
			}else{
				
				if(isAllContactsViewSelected){
				isAllContactsViewSelected = false;
				//handle for tab leaf change
				flowContactsStatus.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_contact_tab));
				contactCallHistoryStatus.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_history_tab_sel));
				Log.v(LOG_TAG, "Bottom tab chat list clicked");
				}
					else{
				Log.v(LOG_TAG, "correct data, no view change");
					}
				isCallHistoryListPopulated = true;
				populateCallHistoryList();
			}
			break;

		case R.id.more_details_btn :
			Log.v(LOG_TAG, "More info button clicked");
			goToGroupChatContactInfoScreen();
            break;
		// Back navigation: hides the keyboard, drops the selection and, in modes 117 and 113,
		// reports GROUP_ACTIVITY_NOT_FINISH_REQUEST before closing.
		case R.id.onSelect_nav_layout:
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		    mSelectedContact.clearContactIds();
		    if(act.chatTypeDecisionVariable == 117 || act.chatTypeDecisionVariable == 113)
		    {
		    	getActivity().setResult(ChatContactsSelectionActivity.GROUP_ACTIVITY_NOT_FINISH_REQUEST, null);
		    }
		    getActivity().finish();
			break;
			
		default:
			break;
		}
		
		
	}

	/**
	 * Opens a local chat window for a new bridge-conference group. A positive id keys the window
	 * and marks it GC_NOT_CONNECTED; otherwise the current time in seconds is the key, the state
	 * is GC_DOWN_NW_ERR and the selected numbers are attached as members. The GroupInfo built here
	 * is not passed to the database.
	 */
	private void createPendingGroupForBridgeConf(long LMessageId,String groupName) 
	{

		Log.d(LOG_TAG, "Inside createPendingGroupForBridgeConf:"+groupName);
		
		// Seconds since the epoch, used as the key when no group id was returned: 12,345,678 ms
		// gives 12,345.
		long currentTime = System.currentTimeMillis() / 1000;
		GroupInfo groupInfo = new GroupInfo();
		groupInfo.groupName = groupName;
		groupInfo.subject = groupName;
		groupInfo.confUri = groupImageName;
		
		if(LMessageId > 0)
		{
			groupInfo.status = SessionStatus.SESS_STAT_STARTED;	
			groupInfo.contribId = String.valueOf(LMessageId);
		}
		else{
			groupInfo.status = SessionStatus.SESS_STAT_GC_NO_NW;
			groupInfo.contribId = String.valueOf(currentTime);
		}

		groupInfo.isCoordinator = true;
		
		if(LMessageId > 0)
		{ 
			//group Id is created.
			ChatUtils.CreateChatWindow(null, 0, GlobalData.eChatType.GROUP_CHAT, true, groupName,String.valueOf(LMessageId));
			ChatUtils.updateFlowGroupChatStatusWithGroupId(String.valueOf(LMessageId),GlobalData.eChatSessionStatus.GC_NOT_CONNECTED);
			
		}
		else
		{
			//group Id is not created..
			ChatUtils.CreateChatWindow(null, 0, GlobalData.eChatType.GROUP_CHAT, true, groupName,String.valueOf(currentTime));
			ChatUtils.updateFlowGroupChatStatusWithGroupId(String.valueOf(currentTime),GlobalData.eChatSessionStatus.GC_DOWN_NW_ERR);
			
			ArrayList<GroupMemberList> groupListMemberList = new ArrayList<GroupMemberList>();
			
			ArrayList<String> selectedContacts = mSelectedContact.getSelectedContacts();
			
			for(int i = 0;i < selectedContacts.size() ;i++)
			{
				GroupMemberList obj = new GroupMemberList();
				obj.groupMember = selectedContacts.get(i);
				groupListMemberList.add(obj);
			}
			
			ChatUtils.addGroupMembersInChatTitleItem(String.valueOf(currentTime),groupListMemberList);
		}
	
	}

	/**
	 * Records a new group locally so it appears in the chat list before the server answers. The
	 * GroupInfo is stored, a chat window is opened under the group id or, without one, under the
	 * current time in seconds with the members saved, and a "group created by you" status message
	 * is written.
	 */
	private void createPendingGroup(long LMessageId,String groupName) {

		Log.d(LOG_TAG, "Inside createPendingGroup:"+groupName);
		
		long currentTime = System.currentTimeMillis() / 1000;
		GroupInfo groupInfo = new GroupInfo();
		groupInfo.groupName = groupName;
		groupInfo.subject = groupName;
		groupInfo.confUri = groupImageName;
		
		if(LMessageId > 0)
		{
			groupInfo.status = SessionStatus.SESS_STAT_STARTED;	
			groupInfo.contribId = String.valueOf(LMessageId);
		}
		else{
			groupInfo.status = SessionStatus.SESS_STAT_GC_NO_NW;
			groupInfo.contribId = String.valueOf(currentTime);
		}

		groupInfo.isCoordinator = true;
		// Stored with status SESS_STAT_STARTED under the returned id, or SESS_STAT_GC_NO_NW under
		// the time key.
		CallbackHandler.db.addGroupInfo(groupInfo);
		
		if(LMessageId > 0)
		{ 
			//group Id is created.
			ChatUtils.CreateChatWindow(null, 0, GlobalData.eChatType.GROUP_CHAT, true, groupName,String.valueOf(LMessageId));
			ChatUtils.updateFlowGroupChatStatusWithGroupId(String.valueOf(LMessageId),GlobalData.eChatSessionStatus.GC_NOT_CONNECTED);
			
		}
		else
		{
			//group Id is not created..
			ChatUtils.CreateChatWindow(null, 0, GlobalData.eChatType.GROUP_CHAT, true, groupName,String.valueOf(currentTime));
			ChatUtils.updateFlowGroupChatStatusWithGroupId(String.valueOf(currentTime),GlobalData.eChatSessionStatus.GC_DOWN_NW_ERR);
			
			// The time key replaces the id, so the status message below is filed under the same
			// key as the offline group.
			LMessageId = currentTime;
			
			ArrayList<GroupMemberList> groupListMemberList = new ArrayList<GroupMemberList>();
			
			ArrayList<String> selectedContacts = mSelectedContact.getSelectedContacts();
			
			for(int i = 0;i < selectedContacts.size() ;i++)
			{
				GroupMemberList obj = new GroupMemberList();
				obj.groupMember = selectedContacts.get(i);
				groupListMemberList.add(obj);
			}
			
			ChatUtils.addGroupMembersInChatTitleItem(String.valueOf(currentTime),groupListMemberList);
			CallbackHandler.db.addGroupChatParticipantsWithGroupId(String.valueOf(currentTime),groupListMemberList,groupInfo);
			
		}

		//Add a status message to chat window...
		ImHistory obj = new ImHistory();
		obj.message = AppMain.mContext.getString(R.string.group_created_by_you);
		obj.msg_typ = MessageType.OUT;
		obj.messageID = String.valueOf(LMessageId);
		Log.d(LOG_TAG, "history.messageID:"+obj.messageID);
		obj.uniqueId = String.valueOf(LMessageId);
		obj.subSessType = SubSessionType.SUB_SESS_STATUS;
		obj.uri = AppUtils.getFlowUserId(AppMain.rcsAppMain);
		obj.sessionID = 0;
		obj.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
		obj.accountID = CoreSystem.getIMSI();
		obj.imTypeEnum = ImTypeEnum.GROUP_IM;
		CallbackHandler.db.addImHistory(obj);
		
		// An open ChatList screen is told about the new group directly.
		if(ChatList.getChatListInstance() != null)
		{
			ChatList.getChatListInstance().updateGroupCreated(obj);
		}
	}

	/**
	 * Replaces this fragment in fragment_container with a new GroupInfoList; the commit runs
	 * asynchronously.
	 */
	private void goToGroupChatContactInfoScreen() 
	{
		groupInfoList = new GroupInfoList(mContext);
		final FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();

		ft.replace(R.id.fragment_container, groupInfoList);
		ft.commit();
		
	}
	
	/**
	 * Hides the soft keyboard using the window token of the focused view, and does nothing when no
	 * view has focus.
	 */
	public void hideVKB() {
		if (getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (mContext.getWindow().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(mContext.getWindow()
						.getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	/**
	 * Decides what a group click does for the mode. Returning true consumes the click so the group
	 * does not expand; returning false lets the list expand so the user can pick one of several
	 * numbers, with a child listener installed for that pick. Chat-list rows report 0 children, so
	 * they always take the fewer-than-one branch.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView listView, View view,
			int groupPosition, long id)
	{
		if(searchView.getText().length() > 0){
			hideVKB();
		}
		int childPosition = 0;
		// Closes the group opened earlier so only the latest one stays open.
		if (lastExpandedPosition != -1
				&& groupPosition != lastExpandedPosition)
		{
			flowContactsListView.collapseGroup(lastExpandedPosition);
		}
		
		if(act.chatTypeDecisionVariable == 112 ||
				act.chatTypeDecisionVariable == 117 ||
				act.chatTypeDecisionVariable == 120){
			
			Log.v(LOG_TAG, "Inside case one, multi selection");
			
			// The selection plus 2 may not pass 10: with 8 numbers selected 8+2=10 is allowed and
			// a 9th can be added, while with 9 selected 9+2=11 opens the limit dialog instead.
			if(act.chatTypeDecisionVariable == 120 && mSelectedContact.getSelectedContacts().size() + 2 > 10){
				
				final Dialog dialog = new Dialog(getActivity());
		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        View layout = inflater.inflate(R.layout.confirmation_dialog, null, false);
		        dialog.setCanceledOnTouchOutside(false);
		        dialog.setContentView(layout);
		        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		        
		        TextView txt = (TextView) dialog.findViewById(R.id.txt_dialog_title);
		        Button cancel = (Button) dialog.findViewById(R.id.btn_ok);
		        
				cancel.setTypeface(FontCache.getFont(getActivity(), FontCache.setFont("Medium")));
				txt.setTypeface(FontCache.getFont(getActivity(), FontCache.setFont("Regular")));
				txt.setText("Max participants allowed to select are 9 only");
				
		        cancel.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
                        
		                dialog.dismiss();
		            }
		        });
		        
		        dialog.show();
		        
			}else{
				// A contact with one number is added directly and its group collapsed.
				if(listView.getExpandableListAdapter()
						.getChildrenCount(groupPosition) == 1)
				{
					addSelectedContactToList(listView, groupPosition,false,childPosition);

					listView.collapseGroup(groupPosition);

					return true;

				}
				else if (listView.getExpandableListAdapter()
						.getChildrenCount(groupPosition) > 1)
				{
					// The listener replaces any earlier child listener and stays installed for
					// later child clicks.
					flowContactsListView
							.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
								@Override
								public boolean onChildClick(ExpandableListView parent,
										View v, int groupPosition, int childPosition,
										long id)
								{
									
									addSelectedContactToList(parent, groupPosition, true, childPosition);
				
									parent.collapseGroup(groupPosition);
									return false;
								}

								
							});
					return false;
				}
				else if (listView.getExpandableListAdapter()
						.getChildrenCount(groupPosition) < 1)
				{
					
					
					// With no numbers, addSelectedContactToList returns without adding.
					addSelectedContactToList(listView, groupPosition,false,childPosition);
					Log.v(LOG_TAG, "TODO: Special case");
					return true;
				}
				else
				{
					searchView.setText("");
					return false;
				}
			}
			
			
		}else if(act.chatTypeDecisionVariable == 118){
			
            Log.v(LOG_TAG, "Inside case two, single selection for Forward single chat");
			if(listView.getExpandableListAdapter()
					.getChildrenCount(groupPosition) == 1){
                Log.v(LOG_TAG, "Copied Msg if case:"+copiedMsg+"::child::"+listView.getExpandableListAdapter()
                        .getChildrenCount(groupPosition));
                forwardMessage(copiedMsg,listView,groupPosition,childPosition);
				copiedMsg = null;
				searchView.setText("");
				return true;
			}else if(listView.getExpandableListAdapter()
					.getChildrenCount(groupPosition) > 1){
				
				flowContactsListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id)
					{
                        Log.v(LOG_TAG, "Copied Msg else if case:"+copiedMsg+"::child::"+parent.getExpandableListAdapter()
                                .getChildrenCount(groupPosition));
                        forwardMessage(copiedMsg, parent, groupPosition, childPosition);
						searchView.setText("");
						copiedMsg = null;
						return false;
					}

					
				});
			return false;
				
			}else if(listView.getExpandableListAdapter()
					.getChildrenCount(groupPosition) < 1){
				
                Log.v(LOG_TAG, "Copied Msg second else if case:"+copiedMsg+"::child::"+listView.getExpandableListAdapter()
                        .getChildrenCount(groupPosition));
                forwardMessage(copiedMsg, listView, groupPosition, childPosition);
				copiedMsg = null;
				searchView.setText("");
				return true;
			}
			else
			{
				searchView.setText("");
				return false;
			}
			
		}
		else if(act.chatTypeDecisionVariable == 119)
		{
			// Mode 119 forwards every stored id to the clicked target in order; only the last call
			// opens the chat screen. With 3 ids the calls pass isLast false, false, true.
			Log.v(LOG_TAG, "Inside case two, single selection for Multi msg Forward single chat");
			if(listView.getExpandableListAdapter()
					.getChildrenCount(groupPosition) == 1){

					Log.v(LOG_TAG, "Multi Msg forward if case:::child::"+listView.getExpandableListAdapter()
							.getChildrenCount(groupPosition));	
					if(multiMsgForwardMsgIds != null)
					{
						// Fixed before the loop so that i == acutalSize - 1 marks the final id.
						int acutalSize = multiMsgForwardMsgIds.size();
						int i = 0;
						for(i = 0;i < multiMsgForwardMsgIds.size();i++)
						{
							String msgId = multiMsgForwardMsgIds.get(i);
							if(i == ( acutalSize - 1))
							{
								forwardMultiMessage(msgId,listView,groupPosition,0,true);
							}
							else
							{
								forwardMultiMessage(msgId,listView,groupPosition,0,false);
							}
							
						}
					}
					multiMsgForwardMsgIds = null;
					searchView.setText("");
					return true;
			}else if(listView.getExpandableListAdapter()
					.getChildrenCount(groupPosition) > 1){
				
			
				flowContactsListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id)
					{
						
							Log.v(LOG_TAG, "Multi Msg forward else if case:::child::"+parent.getExpandableListAdapter()
									.getChildrenCount(groupPosition));
							if(multiMsgForwardMsgIds != null)
							{
								int acutalSize = multiMsgForwardMsgIds.size();
								int i = 0;
								for(i = 0;i < multiMsgForwardMsgIds.size();i++)
								{
									String msgId = multiMsgForwardMsgIds.get(i);
									if(i == ( acutalSize - 1))
									{
										forwardMultiMessage(msgId, parent, groupPosition, childPosition, true);
									}
									else
									{
										forwardMultiMessage(msgId, parent, groupPosition, childPosition, false);
									}
								}
							}
							multiMsgForwardMsgIds = null;
							searchView.setText("");
							return false;
					}
				});
			return false;
				
			}else if(listView.getExpandableListAdapter()
					.getChildrenCount(groupPosition) < 1){
				
					Log.v(LOG_TAG, "Multi Msg forward else if case child::"+listView.getExpandableListAdapter()
							.getChildrenCount(groupPosition));
					if(multiMsgForwardMsgIds != null)
					{
						int acutalSize = multiMsgForwardMsgIds.size();
						int i = 0;
						for(i = 0;i < multiMsgForwardMsgIds.size();i++)
						{
							String msgId = multiMsgForwardMsgIds.get(i);
							if(i == ( acutalSize - 1))
							{
								forwardMultiMessage(msgId,listView,groupPosition,0,true);
							}
							else
							{
								forwardMultiMessage(msgId,listView,groupPosition,0,false);
							}
						}
					}
					multiMsgForwardMsgIds = null;
					searchView.setText("");
					return true;
				}
			else
			{
				searchView.setText("");
				return false;
			}
			
		}
		else if(act.chatTypeDecisionVariable == 111 ||
				act.chatTypeDecisionVariable == 113 || 
				act.chatTypeDecisionVariable == 121){
			
			// Modes 111, 113 and 121: 111 opens a chat with the chosen number, while 113 and 121
			// add it to an existing group.
			Log.v(LOG_TAG, "Inside case two, single selection");
			
			if(listView.getExpandableListAdapter()
					.getChildrenCount(groupPosition) == 1){
				
				if(act.chatTypeDecisionVariable != 113 && act.chatTypeDecisionVariable != 121){
					goToChatScreen(listView, groupPosition,childPosition);
				}else{
					addParticipant(listView,groupPosition,childPosition);
				}

				searchView.setText("");
				return true;
			}else if(listView.getExpandableListAdapter()
					.getChildrenCount(groupPosition) > 1){
				
				flowContactsListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id)
					{
						if(act.chatTypeDecisionVariable != 113 && act.chatTypeDecisionVariable != 121){
							goToChatScreen(parent, groupPosition, childPosition);
						}else{
							addParticipant(parent, groupPosition,childPosition);
						}
						searchView.setText("");
						return false;
					}
					
				});
			return false;
				
			}else if(listView.getExpandableListAdapter()
					.getChildrenCount(groupPosition) < 1){
				
				if(act.chatTypeDecisionVariable != 113 && act.chatTypeDecisionVariable != 121){
					goToChatScreen(listView, groupPosition,childPosition);
				}else{
					addParticipant(listView, groupPosition,childPosition);
				}
				searchView.setText("");
				return true;
			}
			else
			{
				searchView.setText("");
				return false;
			}
			
			
		}else if(act.chatTypeDecisionVariable == 116){
			
			// Mode 116 places a call to the clicked history row or contact number.
			Log.v(LOG_TAG, "Inside case three, exceptional case of adding a call");

			if(listView.getExpandableListAdapter()
					.getChildrenCount(groupPosition) == 1){
				
				Log.v(LOG_TAG, "1 child: pos 1:"+groupPosition);
				sendToNextScreen(listView, groupPosition,false,0);
				searchView.setText("");
				return true;
			}else if(listView.getExpandableListAdapter()
					.getChildrenCount(groupPosition) > 1){
				
				flowContactsListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id)
					{
						
						Log.v(LOG_TAG, "More then 1 child : pos 2:"+groupPosition);
						sendToNextScreen(parent, groupPosition,true,childPosition);
						searchView.setText("");
						return false;
					}
				});
			return false;
				
			}else if(listView.getExpandableListAdapter()
					.getChildrenCount(groupPosition) < 1){
				
				Log.v(LOG_TAG, "No child pos 3:"+groupPosition);
				sendToNextScreen(listView, groupPosition,false,0);
				searchView.setText("");
				return true;
			}
			else
			{
				searchView.setText("");
				return false;
			}
			
			
		}
		return false;
	}
	
	/**
	 * Adds the chosen number to an existing group, only while AppMain reports FlowChat as
	 * registered. A number already in groupParticipantsList only shows a toast. Mode 113 uses
	 * addToGroup and reports GROUP_ACTIVITY_FINISH_REQUEST; mode 121 uses addToGroupBridgeConf
	 * with the conference number.
	 */
	private void addParticipant(ExpandableListView listView,int groupPosition,int childPosition)
	{
		
		Log.d(LOG_TAG, "Group Chat URI:"+itemUri);
		
		if(AppMain.isFlowChatRegistred()){
				
			FlowContactsComposer obj = (FlowContactsComposer) listView.getExpandableListAdapter().getGroup(groupPosition);
			// A child position past the contact's numbers, for example 0 for a contact without
			// numbers, ends here.
			if(obj.numbers.size() <= childPosition)
			{
				return;
			}
			String filteredNumber = AppUtils.getNumberWithCountryCode(obj.numbers.get(childPosition).phoneNumber);
	
			int len = groupParticipantsList.size();
		
			for(int i = 0;i< len ;i++)
			{
				// Members are compared as country-code-normalised numbers.
				if(groupParticipantsList.get(i).groupMember.equals(filteredNumber)){
					Toast.makeText(mContext, "Already a group member!", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
		
			long currentTThen = AppMain.getServerUtcTimeNow();
			if(act.chatTypeDecisionVariable == 113)
			{
				FlowChat.getInstance().addToGroup(itemUri, filteredNumber,currentTThen);
				getActivity().setResult(ChatContactsSelectionActivity.GROUP_ACTIVITY_FINISH_REQUEST, null);
			}
            else if(act.chatTypeDecisionVariable == 121){
            	
            	FlowChat.getInstance().addToGroupBridgeConf(mConferenceNum,itemUri, filteredNumber,currentTThen);
            }

			getActivity().finish();
		}
	}
	
	/**
	 * Forwards one stored message to the clicked target. A revoked message only shows a toast; a
	 * file transfer is resent with its file record and shows a toast when the media cannot be
	 * sent; other messages are resent as text. Only when isLast is set does the chat screen open.
	 */
	private void forwardMultiMessage(String msgId,ExpandableListView listView,int groupPosition,int childPosition,boolean isLast){
		
		Log.v(LOG_TAG, "Inside forwardMultiMessage child position:"+childPosition);
		
		ImHistory history = CallbackHandler.db.getImHistoryWithMessageId(msgId);
		if(history != null && history.deliveryStatus == DeliveryStatus.DLVRY_STAT_REVOKED)
		{
			Toast.makeText(AppMain.mContext, getString(R.string.revoked_message_is_not_forward), Toast.LENGTH_SHORT).show();
			return;
		}
			String uri = null;

			// In the chat list the group itself is the target; rows have no children, so
			// childPosition is 0 there.
			if(isChatListPopulated){
				if (childPosition == 0) {
					ChatList.ChatListObject obj = (ChatList.ChatListObject) listView.getExpandableListAdapter().getGroup(groupPosition);
					uri = obj.getObjectUri();
					Log.v(LOG_TAG, ":lUri:" + uri);
				}
			}
			else
			{
				FlowContactsComposer obj = (FlowContactsComposer)listView.getExpandableListAdapter().getGroup(groupPosition);
				if(obj.numbers.size() <= childPosition)
				{
					return;
				}
				PhoneDetails obj_details = obj.numbers.get(childPosition);
				// In the contacts list the target is the chosen number with its country code.
				uri = AppUtils.getNumberWithCountryCode(obj_details.phoneNumber);
			}
			
			
			ChatUtils.ChatTitleItem titleItem = ChatUtils.getChatItemByUri(uri);
			
			// A missing conversation is created first so the message has a chat window to go to.
			if(titleItem == null){
				ArrayList<String> mUriList = new ArrayList<String>();
				mUriList.add(uri);
				ChatUtils.CreateChatWindow(mUriList, 0, GlobalData.eChatType.SINGLE_CHAT, false, null,null);
				
				titleItem = ChatUtils.getChatItemByUri(uri);
			}
			// When the id has no history record nothing is sent, but the chat screen can still
			// open.
			if(history != null){
				
				if(history.subSessType == SubSessionType.SUB_SESS_FT){
					
					FtHistory obj_hist = CallbackHandler.db.getFtHistoryWithFileId(msgId);
					if(obj_hist != null){
						boolean b = ChatUtils.sendForwardedFtMessage(titleItem, obj_hist,history.message);
						if(!b){
							Toast toast = Toast.makeText(mContext, getString(R.string.media_content_not_ava), Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0,0);
							toast.show();
						}
					}
				}
				else{
					ChatUtils.sendMessage(titleItem, history.message);
				}
			}
			
			if(isLast)
			{
				goToChatScreenWhileSharing(listView,groupPosition,childPosition,titleItem);
			}
	}
	
	/**
	 * Single-message forward with the same steps as forwardMultiMessage, except that a failed
	 * media send closes the screen without opening the chat, and a successful send always opens
	 * it.
	 */
	private void forwardMessage(String msgId,ExpandableListView listView,int groupPosition,int childPosition){
		
		Log.v(LOG_TAG, ":child position:"+childPosition);
		ImHistory history = CallbackHandler.db.getImHistoryWithMessageId(msgId);
		if(history != null && history.deliveryStatus == DeliveryStatus.DLVRY_STAT_REVOKED)
		{
			Toast.makeText(AppMain.mContext, getString(R.string.revoked_message_is_not_forward), Toast.LENGTH_SHORT).show();
			return;
		}
			String uri = null;

			if(isChatListPopulated){
				if (childPosition == 0) {
					ChatList.ChatListObject obj = (ChatList.ChatListObject) listView.getExpandableListAdapter().getGroup(groupPosition);
					uri = obj.getObjectUri();
					Log.v(LOG_TAG, ":lUri:" + uri);
				}
			}
			else
			{
				FlowContactsComposer obj = (FlowContactsComposer)listView.getExpandableListAdapter().getGroup(groupPosition);
				if(obj.numbers.size() <= childPosition)
				{
					return;
				}
				PhoneDetails obj_details = obj.numbers.get(childPosition);
				uri = AppUtils.getNumberWithCountryCode(obj_details.phoneNumber);
			}
			
			
			ChatUtils.ChatTitleItem titleItem = ChatUtils.getChatItemByUri(uri);
			
			if(titleItem == null){
				ArrayList<String> mUriList = new ArrayList<String>();
				mUriList.add(uri);
				ChatUtils.CreateChatWindow(mUriList, 0, GlobalData.eChatType.SINGLE_CHAT, false, null,null);
				
				titleItem = ChatUtils.getChatItemByUri(uri);
			}
			if(history != null){
				
				if(history.subSessType == SubSessionType.SUB_SESS_FT){
					
					FtHistory obj_hist = CallbackHandler.db.getFtHistoryWithFileId(msgId);
					if(obj_hist != null){
						boolean b = ChatUtils.sendForwardedFtMessage(titleItem, obj_hist,history.message);
						if(!b){
							Toast toast = Toast.makeText(mContext, getString(R.string.media_content_not_ava), Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0,0);
							toast.show();
							getActivity().finish();
							return;
						}
					}
				}
				else{
					ChatUtils.sendMessage(titleItem, history.message);
				}
			}
			
			goToChatScreenWhileSharing(listView,groupPosition,childPosition,titleItem);
		
	}

	/**
	 * Opens the Chat activity for the forward target and closes this screen. Group conversations
	 * are identified by SUBJECT and FLOW_CHAT_GROUP_ID extras and single ones by a URI extra; a
	 * contacts-list target uses the chosen number with its country code.
	 */
	private void goToChatScreenWhileSharing(ExpandableListView listView,int groupPosition,int childPosition,ChatUtils.ChatTitleItem titleItem)
	{
		if (isChatListPopulated)
		{
			
			if (childPosition == 0)
			{
				ChatList.ChatListObject obj   = (ChatList.ChatListObject) listView.getExpandableListAdapter()
						.getGroup(groupPosition);
				String lUri = obj.getObjectUri();
				Log.v(LOG_TAG, ":lUri:" + lUri);
				
				if(titleItem.chatType == GlobalData.eChatType.GROUP_CHAT){
					
					Intent intent = new Intent(mContext, Chat.class);
					intent.putExtra("SUBJECT", titleItem.name);
					intent.putExtra("FLOW_CHAT_GROUP_ID", titleItem.contributionID);
					mContext.startActivity(intent);
					getActivity().finish();
				}
				else
				{
					Intent intent = new Intent(mContext, Chat.class);
					Bundle bundle = new Bundle();
					bundle.putString("URI", lUri);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					getActivity().finish();
				}
			}

		} else
		{
			
			FlowContactsComposer obj = (FlowContactsComposer) listView
					.getExpandableListAdapter().getGroup(groupPosition);
			PhoneDetails obj_details = obj.numbers.get(childPosition);
			String filteredNumber = AppUtils
					.getNumberWithCountryCode(obj_details.phoneNumber);
			Intent intent = new Intent(mContext, Chat.class);
			Bundle bundle = new Bundle();
			bundle.putString("URI", filteredNumber);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
			getActivity().finish();
		}
	}
	
	/**
	 * Opens a chat with the chosen number of a contact. Any exception is printed and leaves the
	 * screen open: a contact without numbers makes get(0) throw, so nothing happens.
	 */
	private void goToChatScreen(ExpandableListView listView,int groupPosition,int childPosition) {
		
		try{
			FlowContactsComposer obj = (FlowContactsComposer) listView
					.getExpandableListAdapter().getGroup(groupPosition);
			PhoneDetails obj_details = obj.numbers.get(childPosition);
			String filteredNumber = AppUtils
					.getNumberWithCountryCode(obj_details.phoneNumber);
			Intent intent = new Intent(mContext, Chat.class);
			Bundle bundle = new Bundle();
			bundle.putString("URI", filteredNumber);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
			getActivity().finish();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * In mode 116, calls the number behind the clicked row and then closes the screen; every other
	 * mode only closes it. A history row calls its stored number, and a contact-cursor row
	 * re-queries the contact's Phone rows.
	 */
	private void sendToNextScreen(ExpandableListView listView, int pos,boolean isChildListItemClicked,int index)
	{
		FlowContactsComposerTransferObj obj = new FlowContactsComposerTransferObj();
		
		if(act.chatTypeDecisionVariable == 116){
			
				if (!isAllContactsViewSelected)
				{
					String number = null;
					HistoryList.HistoryComposer obj_details = (HistoryList.HistoryComposer) listView.getExpandableListAdapter().getGroup(pos);
					number = obj_details.getObjectNumber();
					
					handleAudioCall(number);
					
				}
				else if (isAllContactsViewSelected)
				{
					String number = null;
					
					// The cursor row gives the contact id used to query its numbers.
					Cursor currentContact = (Cursor) listView.getItemAtPosition(pos);
					
					int contactId = currentContact.getInt(currentContact.getColumnIndex(ContactsContract.Contacts._ID));

					// A group click keeps the last number the query returns.
					if(!isChildListItemClicked)
					{
						Log.v(LOG_TAG, "group item clicked");
					
						Cursor mCursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { ""+ contactId }, null);
											
						if (mCursor != null && mCursor.getCount() > 0)
						{
						 	// the last number of the contact is kept
						 	while (mCursor.moveToNext()){
								number = mCursor.getString(mCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								Log.v(LOG_TAG, "group number:"+number);
							}
														
							mCursor.close();
						}
									
					}else{
								Log.v(LOG_TAG, "child item clicked");
								// A child click walks the rows until the counter reaches the
								// clicked index: with index 1 the loop reads row 0, then row 1,
								// and stops there.
								int i = 0;
								Cursor mCursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { ""+ contactId }, null);
											
								if (mCursor != null && mCursor.getCount() > 0)
								{
									// stop at the clicked child's number
									while (mCursor.moveToNext()){
										number = mCursor.getString(mCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
										Log.v(LOG_TAG, "Child Number:"+number);
										if(i == index){
											break;
										}
										i++;
									}
								
									mCursor.close();
								}
					}
					handleAudioCall(number.trim());

				}
	
		}

		getActivity().finish();
	}

	/**
	 * Parcelable carrier of a single contact number. The constructor reading a Parcel and
	 * writeToParcel must handle the fields in the same order — uri, flowAor, phoneNumber, name,
	 * contactId, counter — or values land in the wrong fields.
	 */
	public static class FlowContactsComposerTransferObj implements Parcelable
	{

		public String flowAor = null;
		public String uri = null;
		public String phoneNumber = null;
		public String name = null;
		public long contactId = 0;
		public int counter = -1;

		public FlowContactsComposerTransferObj()
		{
		}

		protected FlowContactsComposerTransferObj(Parcel in)
		{
			uri = in.readString();
			flowAor = in.readString();
			phoneNumber = in.readString();
			name = in.readString();
			contactId = in.readLong();
			counter = in.readInt();
		}

		public static final Creator<FlowContactsComposerTransferObj> CREATOR = new Creator<FlowContactsComposerTransferObj>()
		{
			@Override
			public FlowContactsComposerTransferObj createFromParcel(Parcel in)
			{
				return new FlowContactsComposerTransferObj(in);
			}

			@Override
			public FlowContactsComposerTransferObj[] newArray(int size)
			{
				return new FlowContactsComposerTransferObj[size];
			}
		};

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int arg1)
		{

			parcel.writeString(uri);
			parcel.writeString(flowAor);
			parcel.writeString(phoneNumber);
			parcel.writeString(name);
			parcel.writeLong(contactId);
			parcel.writeInt(counter);
		}
	}

	/**
	 * One adapter for three data sources, selected by the constructor used: flow contacts with
	 * their numbers as children, call history, or conversations. Each method tests call history
	 * first, then chat history, and falls back to contacts, so the two boolean flags decide which
	 * list is read.
	 */
	public static class ExpandableFlowContactsListAdapter extends
			BaseExpandableListAdapter
	{
		private Context mContext;
		private List<FlowContactsComposer> flowContactsList;

		private RelativeLayout groupElementParent;
		private LinearLayout groupChildElement;

		private int comingFrom = 0;
		private boolean isViewAtChatHistory = false;
		private boolean isViewAtCallHistory = false;
		private ArrayList<HistoryList.HistoryComposer> unifHistory;
		private ArrayList<ChatList.ChatListObject> chatHistoryItems;

		/**
		 * Contact rows; comingFrom 10 hides the flow badge in setGroupElements.
		 */
		public ExpandableFlowContactsListAdapter(Context context,ArrayList<FlowContactsComposer> listDataChildb, int comingFrom)
		{

			mContext = context;
			this.flowContactsList = listDataChildb;
			this.comingFrom = comingFrom;
		}

		
        /**
         * History rows; isViewAtCallHistory must be true for the list to be read.
         */
        public ExpandableFlowContactsListAdapter(Context context,ArrayList<HistoryList.HistoryComposer> unifHistory, boolean isViewAtCallHistory)
		{

			mContext = context;
			this.unifHistory = unifHistory;
			this.isViewAtCallHistory = isViewAtCallHistory;
		}

		/**
		 * Conversation rows; isViewAtChatHistory must be true for the list to be read.
		 */
		public ExpandableFlowContactsListAdapter(Context context,ArrayList<ChatList.ChatListObject> chatHistoryItems, boolean isViewAtChatHistory, int comingFrom)
		{
			mContext = context;
			this.chatHistoryItems = chatHistoryItems;
			this.isViewAtChatHistory = isViewAtChatHistory;
			this.comingFrom = comingFrom;
		}

		@Override
		public int getGroupCount()
		{
			if(isViewAtCallHistory)
			{
				return unifHistory.size();	
			}
			else if(isViewAtChatHistory)
			{
				return chatHistoryItems.size();	
			}
            else 
			{
				return flowContactsList.size();
			}
		}

		/**
		 * Only contact rows have children, one per number, so history and chat groups never expand
		 * and their clicks take the fewer-than-one branch of onGroupClick.
		 */
		@Override
		public int getChildrenCount(int groupPosition)
		{
			if(isViewAtCallHistory)
			{
				return 0;
			}
			else if(isViewAtChatHistory)
			{
				return 0;
			}
			else
			{
			    return flowContactsList.get(groupPosition).numbers.size();
					
			}
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			if(isViewAtCallHistory)
			{
				return unifHistory.get(groupPosition);
			}
			else if(isViewAtChatHistory)
			{
				return chatHistoryItems.get(groupPosition);
			}
			else
			{
				return flowContactsList.get(groupPosition);
			}
		}

		/**
		 * History and chat groups have no children, so getChildView, which casts to PhoneDetails,
		 * is only asked for contact numbers.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			if(isViewAtCallHistory)
			{
				return new ArrayList<HistoryList.HistoryComposer>();
			}
			else if(isViewAtChatHistory)
			{
				return new ArrayList<ChatList.ChatListObject>();
			}
			else
			{
				return flowContactsList.get(groupPosition).numbers
						.get(childPosition);
			}
		}

		/**
		 * Ids are the positions and are declared unstable, so the list does not keep state by id
		 * across adapter swaps.
		 */
		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			if(isViewAtCallHistory)
			{
				return 0;
			}
			else
			{
				return childPosition;
			}
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		/**
		 * Inflates the row layout for the data source when no recycled view is given, then fills
		 * it with the matching set method.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent)
		{
			

			if(isViewAtChatHistory)
			{
				ChatList.ChatListObject obj = (ChatList.ChatListObject)getGroup(groupPosition);
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.chat_list_composer, null);
				}
				setGroupElementsForChatHistoryElements(obj,convertView);
				
			}
			else if(isViewAtCallHistory)
			{
				HistoryList.HistoryComposer obj = (HistoryList.HistoryComposer)getGroup(groupPosition);
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.history_call_composer, null);
				}
				setGroupParentElementForContactHistoryItem(obj,convertView);
			}
			else
			{
				FlowContactsComposer obj = (FlowContactsComposer) getGroup(groupPosition);
				if (convertView == null)
				{
					LayoutInflater inflater = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(
							R.layout.expandable_contacts_row, null);
				}
			
				setGroupElements(obj,convertView);
			}

			return convertView;
		}

		

		/**
		 * Shows the label and the number separated by a space, for example "Work 12345".
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent)
		{

			final int lCildCount = getChildrenCount(groupPosition);
			PhoneDetails obj = (PhoneDetails)getChild(groupPosition, childPosition);
			String number = obj.phoneNumber;
			String numberType = obj.type;

			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.list_item, null);
			}
			groupChildElement = (LinearLayout) convertView
					.findViewById(R.id.childElement);

			TextView txtListChild = (TextView) convertView
					.findViewById(R.id.lblListItem);

			txtListChild.setText(numberType + " " + number);

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}
		
		
		/**
		 * Fills a call-history row: name, number line, time, call-type icon and avatar. The avatar
		 * is the photo bytes through the image loader, otherwise a letter badge in the contact's
		 * stored color, otherwise a plain color. In a flow client the small app badge shows only
		 * when the number is in the flow-user map.
		 */
		private void setGroupParentElementForContactHistoryItem(HistoryList.HistoryComposer obj,View lv)
		{
			ImageView contactPhoto = (ImageView) lv.findViewById(R.id.hccIcon);
			ImageView presence = (ImageView) lv.findViewById(R.id.hccStatIcon);
			ImageView statusType = (ImageView) lv.findViewById(R.id.hccType);
			

			TextView groupName = (TextView) lv.findViewById(R.id.hccName);
			TextView groupStat = (TextView) lv.findViewById(R.id.hccNumber);
			TextView groupTime = (TextView) lv.findViewById(R.id.hccTime);

			RelativeLayout groupElementParentRLayout = (RelativeLayout) lv
					.findViewById(R.id.hccRL);
			
			RelativeLayout  groupElementParentRLayoutMain = (RelativeLayout) lv.findViewById(R.id.hccMainRL);

			// The first inflated photo view fixes the static thumbnail size used by both decoders.
			if (photoWidth <= 0)
			{
				android.view.ViewGroup.LayoutParams dimensions = contactPhoto.getLayoutParams();
				photoHeight = dimensions.height;
				photoWidth = dimensions.width;

			}

			if (obj != null)
			{
				groupName.setText(obj.getObjectName());
				if (obj.getObjectNumber() != null)
				{
					// A known number with type 0 gets no number line here; in a flow client with a
					// contact record it becomes the custom label plus the number below.
					if (obj.getObjectNumberType() != 0)
					{
						groupStat.setText(AppUtils.convertIntPhoneType(obj.getObjectNumberType())+ "   " + obj.getObjectNumber());
					}
				}
				else
				{
					groupStat.setText(AppUtils.convertIntPhoneType(obj.getObjectNumberType())
							+ "   " + obj.getObjectNumber());
				}
				groupTime.setText(obj.getObjectTime());
				ContactInfo cInfo = CallbackHandler.contact.getContactByUri(obj.uri);
				contactPhoto.setImageDrawable(null);
				contactPhoto.invalidate();

				if (!GlobalData.getIsPresence())
				{
					if (cInfo != null
							&& cInfo.contactPhotoBytes != null
							&& mImageLoader != null) {
						mImageLoader.loadImage(cInfo.contactPhotoBytes,
								contactPhoto, false);
					} else {
						contactPhoto.setImageResource(R.drawable.ic_default_bg);
						if (cInfo != null) {

							// The color index is chosen at random once per contact and saved in
							// AppMain, so the contact keeps the same color in every list.
							Integer currentColor = AppMain
									.getContactColor(cInfo.contactId);
							if (currentColor == null) {
								currentColor = new Random()
										.nextInt(AppUtils.colors_array.length);
								AppMain.setContactColor(cInfo.contactId,
										currentColor);
							}
							String firstStr = AppUtils
									.getTextDisplayString(cInfo.displayName);

							if (firstStr != null) {
								Log.i(LOG_TAG, "displayLetterStr:"
										+ firstStr + "Color value: "
										+ currentColor);

								TextShapeDrawable fontDrawable = TextShapeDrawable
										.builder().buildRound(
												firstStr,
												AppMain.rcsAppMain
														.getColorWithCompact(AppUtils.colors_array[currentColor]));
								contactPhoto.setImageDrawable(fontDrawable);

							} else {

								contactPhoto
										.setBackgroundResource(AppUtils.colors_array_drawbles[currentColor]);

							}
						} else {
							// Unknown numbers use the last entry of the color drawable palette.
							contactPhoto
									.setBackgroundResource(AppUtils.colors_array_drawbles[AppUtils.colors_array.length - 1]);

						}
					}
				}
				else
				{
					presence.setImageResource(obj.getObjectPresence());
				}
				
				// The presence icon is hidden by default and shown again only by the flow-client
				// checks below.
				presence.setVisibility(View.GONE);
				statusType.setImageResource(obj.getObjectCallType());
				if(AppUtils.isFlowClient())
				{
					if(cInfo != null)
					{
						if(obj.getObjectNumberType() == 0){
							groupStat.setText(cInfo.customTelNumName+"   "+obj.getObjectNumber());
						}
						
						if(cInfo.uri != null){
							if(CallbackHandler.checkIsFlowUserFromMap(AppUtils.getNumberWithCountryCode(cInfo.uri)))
							{
								presence.setVisibility(View.VISIBLE);
								presence.setImageResource(R.drawable.ic_app_small);
							}else{
								presence.setVisibility(View.GONE);
							}
						}else{
							presence.setVisibility(View.GONE);
						}
						
						
					}
					else
					{
						if(CallbackHandler.checkIsFlowUserFromMap(AppUtils.getNumberWithCountryCode(obj.uri)))
						{
							presence.setVisibility(View.VISIBLE);
							presence.setImageResource(R.drawable.ic_app_small);
						}else{
							presence.setVisibility(View.GONE);
						}
					}
					
				}
			}
		}
		
		/**
		 * Fills a conversation row: name, number line, status icon, the last message and time when
		 * both exist, and an avatar. The avatar comes from the photo id, otherwise a letter badge
		 * for single chats, while group chats keep the group icon. The unread count is always
		 * hidden on this screen.
		 */
		private void setGroupElementsForChatHistoryElements(ChatList.ChatListObject obj,View lv)
		{
			
			
			TextView groupName = (TextView) lv.findViewById(R.id.clcName);
			ImageView groupStatIcon = (ImageView) lv.findViewById(R.id.clcIcon);
			TextView groupNumMsg = (TextView) lv.findViewById(R.id.clcNumOfMsg);
			TextView groupStatTxt = (TextView) lv.findViewById(R.id.clcStatText);
			ImageView groupStatImg = (ImageView) lv.findViewById(R.id.clcStatIcon);
			
			TextView groupStatTime = (TextView) lv.findViewById(R.id.clcStatTime);
			TextView groupNumber = (TextView) lv.findViewById(R.id.clcNumber);
			RelativeLayout  groupElementParentRLayoutMain = (RelativeLayout) lv.findViewById(R.id.clcMainRL);
			
			if(obj != null)
			{
				
				groupName.setText(obj.getObjectName());
				groupNumMsg.setVisibility(View.INVISIBLE);
				if(obj.lastMsg != null && obj.lastMsgTime != null)
				{
					groupStatTxt.setText(obj.lastMsg);
					groupStatTime.setText(obj.lastMsgTime);
				}
				else
				{
					groupStatTxt.setText("");
					groupStatTime.setText("");
				}

				groupStatImg.setImageResource(obj.getStatusIcon());

				groupNumber.setText(obj.phoneNumber);
					
				if(obj.chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal())
				{
					groupStatIcon.setImageResource(R.drawable.ic_default_bg);
				}
				else if(obj.chatType == GlobalData.eChatType.GROUP_CHAT.ordinal())
				{
					groupStatIcon.setImageResource(R.drawable.ic_group_contact_icon);
				}
				
				// Rows without a contact id (-1) take the last palette index and are not stored,
				// while known contacts get a stored random index.
				Integer currentColor = AppMain.getContactColor(obj.contactId);
				if(currentColor == null){
					if(obj.contactId != -1){
						currentColor = new Random().nextInt(AppUtils.colors_array.length);
						AppMain.setContactColor(obj.contactId, currentColor);
					}else{
						currentColor = AppUtils.colors_array.length -1 ;
					}
				}

				
				if(obj.getContactPhotoId() == null){
					
					
					if(obj.chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal())
					{
							
						String firstStr = AppUtils.getTextDisplayString(obj.getObjectName());
				
						if(firstStr != null)
						{
							Log.i(LOG_TAG,"displayLetterStr:"+firstStr+"Color value: "+currentColor);
							TextShapeDrawable fontDrawable =  TextShapeDrawable.builder().buildRound(firstStr,AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[currentColor]));
							groupStatIcon.setImageDrawable(fontDrawable);
							
						}
						else
						{
							
							groupStatIcon.setBackgroundResource(AppUtils.colors_array_drawbles[currentColor]);

						}
					
					}
				}
				else
				{
					if(obj.chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal())
					{
					
						AppUtils.setContactImageToView(groupStatIcon, obj.getContactPhotoId());
					}
					else if(obj.chatType == GlobalData.eChatType.GROUP_CHAT.ordinal())
					{
						AppUtils.setGroupImageToViewInChatList(groupStatIcon, obj.getContactPhotoId());
					}	
				}
				
				
			}
			
		}

		/**
		 * Fills a flow-contact row: name, flow badge and avatar. With presence on, the portrait
		 * icon is used; otherwise the stored photo bytes or a letter badge in the contact's color.
		 * A uri without a contact record gets the default image on the last palette color.
		 */
		private void setGroupElements(FlowContactsComposer obj,View lv)
		{
			String contactName = obj.name;
			ContactInfo cinfo = CallbackHandler.contact.getContactByUri(obj.uri);

			groupElementParent = (RelativeLayout) lv.findViewById(R.id.cntMain);
			TextView groupName = (TextView) lv.findViewById(R.id.crName);
			groupName.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
			ImageView groupStatIcon = (ImageView) lv.findViewById(R.id.crIcon);
			ImageView groupStatImg = (ImageView) lv
					.findViewById(R.id.crStatIcon);

			// comingFrom 10 hides the badge; the adapters built in this class pass 11.
			if(comingFrom == 10)
			{
				groupStatImg.setVisibility(View.GONE);
			}
			
			groupStatImg.setImageResource(R.drawable.ic_app_small);

			groupName.setText(contactName);

			if (cinfo != null)
			{
				groupStatIcon.setImageDrawable(null);
				groupStatIcon.invalidate();

				if (GlobalData.getIsPresence())
				{
					if (cinfo.presence != null
							&& cinfo.presence.portraitIcon != null)
					{
						AppUtils.maskAndSetContactImage(groupStatIcon, cinfo.presence.portraitIcon,mContext);
					
					}
				}else{
					if(cinfo.contactPhotoBytes == null)
					{	
						
						groupStatIcon.setImageResource(R.drawable.ic_default_bg);
						Integer currentColor = AppMain.getContactColor(cinfo.contactId);
						if(currentColor == null){
							currentColor = new Random().nextInt(AppUtils.colors_array.length);
							AppMain.setContactColor(cinfo.contactId, currentColor);
						}
						
						String firstStr = AppUtils.getTextDisplayString(cinfo.displayName);
						if(firstStr != null)
						{
							Log.i(LOG_TAG,"displayLetterStr:"+firstStr+"Color value: "+currentColor);
							TextShapeDrawable fontDrawable =  TextShapeDrawable.builder().buildRound(firstStr,AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[currentColor]));
							groupStatIcon.setImageDrawable(fontDrawable);
							
						}
						else
						{
							
							groupStatIcon.setBackgroundResource(AppUtils.colors_array_drawbles[currentColor]);
							
						}
					
					}
					else
					{
					
						AppUtils.setContactImageBytesToView(groupStatIcon, cinfo.contactPhotoBytes);
						
					}
					
				}
			}
			else
			{
				groupStatIcon.setImageResource(R.drawable.ic_default_bg);
				groupStatIcon.setBackgroundResource(AppUtils.colors_array_drawbles[AppUtils.colors_array.length-1]);
			}
		}

		private void checkGroupElement(int groupPosition)
		{
		}

		private void checkChildElement(int groupPosition, int childPosition)
		{

		}

	}

	/**
	 * Builds the system contacts query for QUERY_ID: all contacts, or the filter URI with the
	 * encoded search term, limited by SELECTION and sorted by upper(display_name) so names order
	 * without regard to case. Any other id is logged and returns null.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bdl)
	{

		if (id == ContactsQuery.QUERY_ID)
		{
			Log.v(LOG_TAG, "Inside onCreateLoader");
			Log.v(LOG_TAG, "Id:"+id);
			
			if (mSearchTerm != null)
            {
                // An empty search term means no filter
                if (mSearchTerm.length() == 0){
                    mSearchTerm = null;
                }
            }
            final Uri contentUri = mSearchTerm == null
                    // All contacts
                    ?   ContactsQuery.CONTENT_URI
                    // Contacts filtered by the search term
                    :  Uri.withAppendedPath(ContactsQuery.FILTER_URI, Uri.encode(mSearchTerm));
						
			return new CursorLoader(
					getActivity(),
					contentUri,
					ContactsQuery.PROJECTION,
					ContactsQuery.SELECTION,
					null,
					"upper(display_name)");
		} else
		{
			Log.e(LOG_TAG,
					"onCreateLoader - incorrect ID provided (" + id + ")");
		}
		return null;
	}

	/**
	 * Wraps each loaded cursor in a new ExpandableCursorListAdapter and reattaches it, then shows
	 * either the list or the no-result panel. The loader uses QUERY_ID 3, so the -1 branch is not
	 * taken for it.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		int internalLoader = loader.getId();
		Log.d(LOG_TAG,
				"onLoadFinished() for loader_id " + internalLoader);
		if (!(internalLoader == -1))
		{
			if (!data.isClosed())
			{
				Log.d(LOG_TAG,"data.getCount() " + data.getCount());
				allContactsCursorAdapter = new ExpandableCursorListAdapter(data,getActivity());
				populateAllContactsListData();
			}

			// With no results the list is hidden and the panel shows the search term; tapping it
			// dials the term unless it holds a letter. "12ab" matches the letter pattern and only
			// shows a toast, while "5551234" is passed to handleAudioCall, and a null term makes
			// that call do nothing.
			if (data.getCount() == 0) {
				Log.d(LOG_TAG, "data.getCount() is 0:searchTerm:"
						+ mSearchTerm);
				mSwipeRefreshLayout.setVisibility(View.GONE);
				noResultForContactsListTV.invalidate();
				noResultForContactListRL.setVisibility(View.VISIBLE);
				noResultForContactListIV.setImageResource(R.drawable.ic_default_bg);
				noResultForContactListIV.setBackgroundResource(AppUtils.colors_array_drawbles[AppUtils.colors_array.length-1]);
				noResultForContactsListTV.setText(mSearchTerm);
				noResultForContactsListTV.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
				noResultForContactListRL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(mSearchTerm != null && mSearchTerm.matches(".*[a-zA-Z]+.*"))
						{
							Toast.makeText(
									mContext,
									"Please provide a valid number to call.",
									Toast.LENGTH_LONG).show();
						}else{
							handleAudioCall(mSearchTerm);
						}
					}
				});
			}else{
				Log.d(LOG_TAG, "data.getCount() is not 0");
				mSwipeRefreshLayout.setVisibility(View.VISIBLE);
				noResultForContactListRL.setVisibility(View.GONE);
			}
		} else
		{
			allContactsCursorAdapter.setGroupCursor(data);
		}

	}
	
	/**
	 * CursorTreeAdapter over the contacts cursor: each group row is a contact, and its children
	 * come from a Phone query run by getChildrenCursor when the group needs them.
	 */
	public class ExpandableCursorListAdapter extends CursorTreeAdapter{
	      
	     
	     /**
	      * Contact id of the group row bound last, used to look up its color.
	      */
	     private int contactIdOfParent;
		private LayoutInflater mInflater;
		private Activity activity;
	   
	     public ExpandableCursorListAdapter(Cursor cursor, Activity activity) {
	    	 super(cursor, activity);
	    	this. activity = activity;
 			mInflater = LayoutInflater.from(activity);
	     }
	     
	     @Override
	     protected Cursor getChildrenCursor(Cursor groupCursor)
	     {
	     
	          Log.d(LOG_TAG, "In getChildrenCursor");
	          
	          // ContactsQuery.ID is column 0 of PROJECTION, the contact _ID.
	          int contactId = groupCursor.getInt(ContactsQuery.ID);
	         
	          // The Phone rows of this contact become its child rows; CursorTreeAdapter takes
	          // ownership of the returned cursor.
	          Cursor mCursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
      				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
								new String[] { "" + contactId }, null);
	          
	          return mCursor;    
	     }


	     @Override
	     protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) 
	     {
	          //inflate the layout for your group(parent) item

	          Log.d(LOG_TAG, "In newGroupView");
	          
	          View contactRowView = mInflater.inflate(R.layout.contacts_row, parent, false);
	          ViewHolder holder = new ViewHolder();

			  holder.contactName = ((TextView) contactRowView.findViewById(R.id.crName));
	          holder.contactPhoto = ((ImageView) contactRowView.findViewById(R.id.crIcon));
	          
	          holder.status_message = ((TextView) contactRowView.findViewById(R.id.crStatText));
	          holder.status_icon = ((ImageView) contactRowView.findViewById(R.id.crStatIcon));
	          
	          holder.contactName.setTypeface(FontCache.getFont(context, FontCache.setFont("Regular")));
	          holder.status_message.setTypeface(FontCache.getFont(context, FontCache.setFont("Regular")));
			  
			
			  // Like the history rows, the first inflated photo view fixes the static thumbnail
			  // size when none is set yet.
			  if (photoWidth <= 0) {
				  android.view.ViewGroup.LayoutParams dimensions = holder.contactPhoto
						.getLayoutParams();
					photoHeight = dimensions.height;
					photoWidth = dimensions.width;
			  }
	          
			contactRowView.setTag(holder);
			return contactRowView;
	     }
	     
	     @Override
	     protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded)
	     {
	          //bind the data with the group(parent) view here

	          Log.d(LOG_TAG, "In bindGroupView");
	          
	          ViewHolder holder = (ViewHolder) view.getTag();
	          
				int contactIdParam = cursor.getInt(ContactsQuery.ID);
				contactIdOfParent = contactIdParam;
				String photoUriString = cursor.getString(ContactsQuery.PHOTO_THUMBNAIL_DATA);
				String displayName = cursor.getString(ContactsQuery.DISPLAY_NAME);
	          
				holder.contactName.setText(displayName);
	          
				if(AppUtils.isFlowClient()){

					// Flag written by fetchPhoneNumbers through updateIsFlowContactIdInMap; 1
					// shows the app badge.
					int status = CallbackHandler.getIsFlowFromMap(contactIdParam);

					if (status == 1) {
						holder.status_icon.setVisibility(View.VISIBLE);
						holder.status_icon.setImageResource(R.drawable.ic_app_small);
					} else {
						holder.status_icon.setVisibility(View.GONE);
					}
				}else{
					holder.status_icon.setVisibility(View.GONE);
				}
	          
	         holder.contactPhoto.setImageResource(R.drawable.ic_default_bg);
		
	          // Same per-contact stored random color as the other adapters, so a contact looks the
	          // same in every list.
	          Integer currentColor = AppMain.getContactColor(contactIdOfParent);
	          if(currentColor == null)
	          {
	               currentColor = new Random().nextInt(AppUtils.colors_array.length);
	               AppMain.setContactColor(contactIdOfParent, currentColor);
	          }
	          
	          // The thumbnail URI string goes to the image loader, whose processBitmap sends
	          // strings to loadContactPhotoThumbnailForAllContacts; without a URI a letter badge
	          // or a plain color is shown.
	          if (photoUriString != null && mImageLoader != null) 
	          {
					mImageLoader.loadImage(photoUriString, holder.contactPhoto, refreshFlag);

		  } else 
	          {
		  	  String firstStr = AppUtils.getTextDisplayString(displayName);
			  if(firstStr != null)
			  {
				  Log.i(LOG_TAG,"displayLetterStr:"+firstStr+"Color value: "+currentColor);
				  TextShapeDrawable fontDrawable =  TextShapeDrawable.builder().buildRound(firstStr,AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[currentColor]));
				  holder.contactPhoto.setImageDrawable(fontDrawable);
			  }
			  else
			  {
				  holder.contactPhoto.setBackgroundResource(AppUtils.colors_array_drawbles[currentColor]);
			  }  

	          }

	     }
	     
	     @Override
	     protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) 
	     {
	          //inflate the layout for your child item

	          Log.d(LOG_TAG, "In newChildView");
	          
	          View childItem = mInflater.inflate(R.layout.list_item, parent, false);
	          
	          ViewHolder holder = new ViewHolder();
	          holder.phone_number = (TextView) childItem.findViewById(R.id.lblListItem);
	          
	          childItem.setTag(holder); 
	        
	          return childItem;
	     }
	     
	     /**
	      * Child rows show the converted type label and the raw number, for example "Mobile
	      * 12345".
	      */
	     @Override
	     protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild)
	     {
	          //bind the data with the child view here
	          
	          Log.d(LOG_TAG, "In bindChildView");
			  ViewHolder holder = (ViewHolder) view.getTag();
	          String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

	          int typeNum = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
	          String type = AppUtils.convertIntPhoneType(typeNum);
	          String conv_number = type + " " + number;
	          
	          holder.phone_number.setText(conv_number);
	          
	          
	     }
	}
	
	/**
	 * Drops the cursors when the loader resets; a NullPointerException from an adapter that no
	 * longer exists is logged and ignored.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> arg0)
	{
		int loaderId = arg0.getId();
		if(loaderId != -1)
		{
			try
            {
				allContactsCursorAdapter.setChildrenCursor(loaderId, null);
            }
            catch (NullPointerException e) {
                Log.w("TAG", "Adapter expired, try again on the next query: " + e.getMessage());
            }
		}else{
			allContactsCursorAdapter.setGroupCursor(null);
		}
		
	}
	
	/**
	 * Constants for the contacts loader; the index constants below must match the order of
	 * PROJECTION, because the adapter reads columns by position.
	 */
	public interface ContactsQuery {
        // An identifier for the loader
        final static int QUERY_ID = 3;

        // A content URI for the Contacts table
        final static Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;

        // The search/filter query Uri
        final static Uri FILTER_URI = ContactsContract.Contacts.CONTENT_FILTER_URI;

        // The selection clause for the CursorLoader query: contacts that have a display name
        // and at least one phone number. The search string itself is appended to FILTER_URI.
        @SuppressLint("InlinedApi")
        final static String SELECTION = ContactsContract.Contacts.DISPLAY_NAME + "<>'' AND " +
                  ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";
        
        /**
         * onCreateLoader passes "upper(display_name)" as its sort order instead of this constant.
         */
        @SuppressLint("InlinedApi")
        final static String SORT_ORDER = ContactsContract.Contacts.DISPLAY_NAME;

        // The query projection (columns to fetch from the provider)
        @SuppressLint("InlinedApi")
        final static String[] PROJECTION = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
                ContactsContract.Contacts.DISPLAY_NAME,
        };

        /**
         * Column positions in PROJECTION: 0 _ID, 1 LOOKUP_KEY, 2 DISPLAY_NAME, 3
         * PHOTO_THUMBNAIL_URI and 4 the repeated DISPLAY_NAME.
         */
        final static int ID = 0;
        final static int PHOTO_THUMBNAIL_DATA = 3;
        final static int LOOKUP_KEY = 1;
        final static int DISPLAY_NAME = 2;
        final static int SORT_KEY = 4;
    }

	@Override
	public void onResumeFragment() {
		
		
	}

	@Override
	public void onPauseFragment() {
		
		
	}
	
	/**
	 * Loads the unified history off the main thread; onPostExecute runs on the main thread, where
	 * populateHistoryList can touch the list view.
	 */
	private class  AsyncTaskRunner extends AsyncTask<Void, String, ArrayList<UnifiedHistory>>{
        
        @Override
        protected ArrayList<UnifiedHistory> doInBackground(Void... id) {

            return AppMain.rcsAppMain.getCallHistoryList();
        }

        @Override
        protected void onPostExecute(ArrayList<UnifiedHistory> result) {

            populateHistoryList(result);
            
        } 
    }
	
	 /**
	  * Rebuilds historyItems from the unified history and shows it through a history adapter. Only
	  * CALL_HISTORY rows pass the first filter, so each kept row takes the final branch: incoming,
	  * outgoing or otherwise missed, and contactId keeps its starting value of -1. Rows without a
	  * uri are skipped.
	  */
	 public void populateHistoryList(ArrayList<UnifiedHistory> unified_history) {
		
		 	if(historyItems == null){
		 		historyItems = new ArrayList<HistoryList.HistoryComposer>();
		 	}else
		 	{
		 		// Empties the list in place so rows from the previous load are not repeated.
		 		historyItems.removeAll(historyItems);
		 	}
			
		 	long contactId = -1;
		 	if(unified_history != null)
		 	{
				Log.i(LOG_TAG, "no of rows are:"+unified_history.size());
			
				int direction = -1;
				
				for(int i=0;i<unified_history.size();i++)
				{
					
					if(unified_history.get(i).historyType != HistoryType.CALL_HISTORY)
					{
						continue;
					}
					
					int rowType;
					int icon;
					if (unified_history.get(i).historyType == HistoryType.IM_HISTORY) {
	                	   rowType = HistoryType.IM_HISTORY.ordinal();
	                	   contactId = unified_history.get(i).sessionID;
	                	   icon = R.drawable.chat_history;
	                   }else if (unified_history.get(i).historyType == HistoryType.GROUP_IM_HISTORY) {
	            	   		 rowType = HistoryType.GROUP_IM_HISTORY.ordinal();
	                	     contactId = unified_history.get(i).sessionID;
	                	     icon = R.drawable.chat_history;
	                   }
	                   else if(unified_history.get(i).historyType == HistoryType.VS_HISTORY) {
	                	   
	                	    	rowType = HistoryType.VS_HISTORY.ordinal();
		                       if(unified_history.get(i).inoutType == InOutType.INCOMING){
		                    	   icon = R.drawable.incoming_vs;
		                    	   direction = InOutType.INCOMING.ordinal();
		                       }
		                       else{
		                    	   icon = R.drawable.outgoing_vs;
		                    	   direction = InOutType.OUTGOING.ordinal();
		                       }
	                	   
	                   }
	                   else if(unified_history.get(i).historyType == HistoryType.FILE_TRANSFER) {
		                   contactId = unified_history.get(i).sessionID;
		                  	 
		                   rowType = HistoryType.FILE_TRANSFER.ordinal();
		                   
		                   if(unified_history.get(i).inoutType == InOutType.INCOMING){
	                            if(unified_history.get(i).ftStatus == FtStatus.FT_SUCCESS){
	                         	   icon = R.drawable.incoming_ft;
	                            }
	                            else{
	                         	   icon = R.drawable.incoming_ft_failed;
	                            }
	                         	   direction = InOutType.INCOMING.ordinal();
		                   }
	                       else{
	                    	   if(unified_history.get(i).ftStatus == FtStatus.FT_SUCCESS){
		                    		 icon = R.drawable.outgoing_ft;
		                    	 }
	                    	   else
	                    	   {
	                    		   icon = R.drawable.outgoing_ft_failed;
	                    	   }
		                       direction = InOutType.OUTGOING.ordinal();
	                       }
	                   }
	                   else if(unified_history.get(i).historyType == HistoryType.IS_HISTORY) {
	                	   contactId = unified_history.get(i).sessionID;
	                	 
	                	   rowType = HistoryType.IS_HISTORY.ordinal();
	                	   
	                	   if(unified_history.get(i).inoutType == InOutType.INCOMING)
	                   		{
	                		   	if(unified_history.get(i).ftStatus == FtStatus.FT_SUCCESS)
	                      		 {
	                      		 	icon = R.drawable.incoming_is;
	                      		 }
	                      		else
	                      		{
	                      		 	icon = R.drawable.incoming_is_failed;
	                      		 }
	                   			direction = InOutType.INCOMING.ordinal();
	                   		}
	                       else{
	                    	    if(unified_history.get(i).ftStatus == FtStatus.FT_SUCCESS)
                      		 {
	                    	    	icon = R.drawable.outgoing_is;
                      		 }
	                    	    else{
	                      	      icon = R.drawable.outgoing_is_failed;
	                       	   }
	                    	    direction = InOutType.OUTGOING.ordinal();
	                     			
	                       }
	                   }
	                   else
	                   {
	                       rowType = HistoryType.CALL_HISTORY.ordinal();
	                       
	                       if(unified_history.get(i).inoutType == InOutType.INCOMING){
	                            icon = R.drawable.incoming_call;
	                            direction = InOutType.INCOMING.ordinal();
	                       }
	                       else if(unified_history.get(i).inoutType == InOutType.OUTGOING){
	                          direction = InOutType.OUTGOING.ordinal();
	                          icon = R.drawable.outgoing_call;
	                       }
	                       else{
	                    	   icon = R.drawable.missed_call;
	                    	   direction = InOutType.MISSED.ordinal();
	                       }
	                    
	                   }
					
					ContactInfo info = CallbackHandler.contact.getContactByUri(unified_history.get(i).uri);
					String uri = unified_history.get(i).uri;
					Log.d(LOG_TAG, "unified_history.get(index).uri:"+unified_history.get(i).uri);
					if(uri != null){
						String name;
						String imagePath;
						int presence;
						String number;
						int uriType;

						if(info != null)
						{
							name = info.displayName;
							imagePath = info.presence.portraitIcon;
							presence  = AppUtils.getAvailabilityStatusImage(info.presence.presenceStatus);
							// A uri containing "*" is kept as the number; otherwise the number is
							// looked up in CallbackHandler by the contact's AOR.
							number = !uri.contains("*") ? CallbackHandler.getPhoneNumberFromMapByAor(info.uri) : uri;
							uriType = info.telNoType;
						}
						else
						{
							// Unknown numbers show their uri as the name, with a default image
							// name, an offline presence icon and uriType -1.
							name = unified_history.get(i).uri;
							number = !uri.contains("*") ? CallbackHandler.getPhoneNumberFromMapByAor(uri) : uri;
							imagePath = "drawable/default_cnt";
							presence = R.drawable.offline;
							uriType = -1;
						}
					
						String time = unified_history.get(i).time;
						long callHistoryItemId = unified_history.get(i).sno;
						String duration = unified_history.get(i).duration;
						HistoryList.HistoryComposer obj = new HistoryList.HistoryComposer(name, time, imagePath, presence, icon, uri, rowType, contactId, direction, number, uriType, callHistoryItemId, duration);
						historyItems.add(obj);
					}
				}
		 	}else
		 	{
				Log.i(LOG_TAG, "there is no entry in UNIFIED history with given credentials......");
		 	}
		
		 	exflowContactsAdapter = new ExpandableFlowContactsListAdapter(
					mContext, historyItems,true);
		 	
			flowContactsListView.setAdapter(exflowContactsAdapter);
			
		}
	 
	 /**
	  * Scales raw photo bytes to photoWidth by photoHeight and clips them with the mask drawable,
	  * using the same sample-size rule and DST_IN compositing as
	  * loadContactPhotoThumbnailForAllContacts. Null bytes, a failed decode or a photo size still
	  * at 0 all return null.
	  */
	 private Bitmap loadContactPhotoThumbnail(byte[] photoData, int imageSize) {
			
		  		Bitmap thumbmNailBitmap = null;

				final byte[] imageData = photoData;

				if (imageData != null) {
					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					options.inJustDecodeBounds = false;

					int heightRatio = (int) Math.ceil((float) options.outHeight
							/ (float) photoHeight);
					int widthRatio = (int) Math.ceil((float) options.outWidth
							/ (float) photoWidth);

					// Either ratio above 1 makes the smaller of the two the sample size:
					// heightRatio 3 and widthRatio 5 give inSampleSize 3.
					if (heightRatio > 1 || widthRatio > 1) {
						if (heightRatio > widthRatio) {
							options.inSampleSize = widthRatio;
						} else {
							options.inSampleSize = heightRatio;
						}
					}
					
					options.outWidth = photoWidth;
					options.outHeight = photoHeight;
					
					// Decodes the byte array, with the defined options
					try {
						Bitmap resizedBitmap = Bitmap.createScaledBitmap(
								BitmapFactory.decodeByteArray(imageData, 0,
										imageData.length, options),
										photoWidth, photoHeight, false);

						Bitmap mask_bg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mask);
						// The output takes the mask's size, and DST_IN keeps the photo only where
						// the mask is opaque.
						Bitmap output = Bitmap.createBitmap(mask_bg.getWidth(), mask_bg.getHeight(),Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(output);

						Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

						paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

						canvas.drawBitmap(resizedBitmap, 0, 0,null);
						canvas.drawBitmap(mask_bg, 0, 0, paint);
						paint.setXfermode(null);
						thumbmNailBitmap = output;
					} catch (NullPointerException e) {
						e.printStackTrace();
						return null;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						return null;
					}
				}
			return thumbmNailBitmap;
		}
}
