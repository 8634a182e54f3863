/*
 * Shows one conversation's stored history in a list and turns the user's taps into calls on
 * ChatUtils, FlowChat and the database. openItem resolves or creates the ChatUtils window from the
 * launching intent, both at onCreate and again at onNewIntent. Every path that changes messages
 * ends in refreshChatWindow, which rebuilds the list from CallbackHandler.db on the main thread.
 * Other code reaches the live screen through the static sInstance and through chatHandler, which
 * is placed in AppUtils.chathandler. onResume reclaims both, and onDestroy clears them only while
 * they still point here. Local upload and download broadcasts, handler messages and listener
 * callbacks all lead to the same reload.
 */
package com.calmetix.imgtec.apps.im;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.OpenableColumns;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.contacts.ChatContactsSelectionActivity;
import com.calmetix.imgtec.apps.ft.IncomingFT;
import com.calmetix.imgtec.apps.im.camera.CameraActivity;
import com.calmetix.imgtec.apps.im.downloadfile.DownloadIntents;
import com.calmetix.imgtec.apps.im.downloadfile.DownloadService;
import com.calmetix.imgtec.apps.im.uploadfile.FileUploadIntents;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.livevideo.imgmediaplayer.VideoLivePlayer;
import com.calmetix.imgtec.livevideo.imgmediaplayer.VideoStreamActivity;
import com.calmetix.imgtec.sdk.chat.ChatStatusObject;
import com.calmetix.imgtec.sdk.chat.FlowBridgeConfStatus;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.FtHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImTypeEnum;
import com.calmetix.imgtec.systemsdk.api.db.LiveStreamDetailsStruct;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.MsgEditStatus;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;
import com.calmetix.imgtec.systemsdk.api.ft.FtParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

/**
 * The chat window of one conversation, one-to-one (extra URI) or group (extras
 * FLOW_CHAT_GROUP_ID and SUBJECT); with neither, the window at ChatUtils.currentChatWinPos.
 * Sending, queueing and reports are ChatUtils' work; this screen shows the stored history and
 * hands the user's actions to ChatUtils and FlowChat. CallbackHandler also opens it for a native
 * file transfer (extras SUBTYPE "FT", SUBTYPE_EVENT, SUBSESSID): an incoming offer is put to the
 * user in IncomingFT, and the transfer's progress is shown until it completes or ends.
 */
public class Chat extends AppCompatActivity {

	private static final String TAG = "Chat";
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; the camera code is
	 * tested before the RESULT_OK check, the pick code after it.
	 */
	private static final int PICK_FILE = 301;
	private static final int SHOOT_PHOTO = 302;
	/**
	 * Minimum gap in milliseconds between typing notifications. With 3000 and lastTypingSent
	 * starting at 0, keystrokes at 0, 1000 and 3500 ms send only at 0 and 3500, because the test
	 * is strictly greater.
	 */
	private static final long TYPING_INTERVAL = 3000;

	/**
	 * The live chat screen. It is set on create and on resume, and onDestroy clears it only while
	 * it still points here, so an older instance finishing does not unset a newer one.
	 */
	private static Chat sInstance = null;

	/**
	 * The window this screen shows; null until openItem resolves one, and the screen finishes if
	 * none is found.
	 */
	private ChatUtils.ChatTitleItem item;
	/**
	 * The stored history in display order; list positions in the adapter and in both click
	 * listeners index straight into it.
	 */
	private final ArrayList<ImHistory> messages = new ArrayList<ImHistory>();
	private MessageAdapter adapter;
	private TextView titleView;
	private TextView statusView;
	private EditText inputView;
	/**
	 * Time in milliseconds of the last typing notification sent; the initial 0 lets the first
	 * keystroke send at once.
	 */
	private long lastTypingSent = 0;
	/** The chat images folder's names when the camera screen was opened: the pictures added since are sent on return. */
	private final ArrayList<String> beforeShot = new ArrayList<String>();
	/**
	 * Bridge conference status for this group, set only by chatHandler for a matching groupId;
	 * while it is non-null the menu shows the join entry.
	 */
	private FlowBridgeConfStatus bridgeConf = null;
	/**
	 * The file-transfer progress dialog and the session id it was opened for. A progress event of
	 * another session replaces the dialog, and FT_TERMINATED closes it only when the ids match.
	 */
	private Dialog ftProgress = null;
	private long ftProgressSession = 0;

	/**
	 * Lets ChatList and CallbackHandler paths reach the live screen; returns null when no Chat
	 * exists.
	 */
	public static Chat getChatInstance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_window);
		titleView = (TextView) findViewById(R.id.chat_title);
		statusView = (TextView) findViewById(R.id.chat_status);
		inputView = (EditText) findViewById(R.id.chat_input);
		ListView list = (ListView) findViewById(R.id.chat_messages);
		adapter = new MessageAdapter();
		list.setAdapter(adapter);
		// A long press offers the message options for that row; returning true consumes the press
		// so it is not also handled as a click.
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showMessageOptions(messages.get(position));
				return true;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only live-stream rows react to a tap; for them messageID carries the stream id
				// looked up in playLiveStream.
				if (messages.get(position).subSessType == SubSessionType.SUB_SESS_LIVE_STREAM) {
					playLiveStream(messages.get(position).messageID);
				}
			}
		});
		findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTypedMessage();
			}
		});
		findViewById(R.id.chat_attach).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any openable document type may be picked; the content URI that comes back is
				// copied by copyToChatDir before sending.
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(pick, PICK_FILE);
			}
		});
		findViewById(R.id.chat_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Snapshot of the images folder taken before the camera opens; onActivityResult
				// sends each file whose name is not in it. list() gives null for a missing folder,
				// leaving the snapshot empty so every file found later counts as new.
				String[] names = new File(AppUtils.getFlowChatImagesDirPath()).list();
				beforeShot.clear();
				if (names != null) {
					Collections.addAll(beforeShot, names);
				}
				startActivityForResult(new Intent(Chat.this, CameraActivity.class), SHOOT_PHOTO);
			}
		});
		inputView.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			public void afterTextChanged(Editable s) {
				long now = System.currentTimeMillis();
				// Sends at most one typing notification per TYPING_INTERVAL, and only once a
				// window is open, the field is non-empty and FlowChat is registered.
				if (item != null && s.length() > 0 && now - lastTypingSent > TYPING_INTERVAL && AppMain.isFlowChatRegistred()) {
					lastTypingSent = now;
					FlowChat.getInstance().sendTypingStatus(destination(), true, isGroup());
				}
			}
		});

		// Set before openItem, so replies to the presence and bridge queries that openItem sends
		// can already find this screen and its handler.
		sInstance = this;
		AppUtils.chathandler = chatHandler;
		openItem(getIntent());

		// Any of these five upload and download broadcasts reloads the history through
		// fileReceiver; the receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(FileUploadIntents.UPLOAD_STARTED_ACTION);
		filter.addAction(FileUploadIntents.UPLOAD_FINISH_ACTION);
		filter.addAction(FileUploadIntents.UPLOAD_FAILED_ACTION);
		filter.addAction(DownloadIntents.AUTO_DOWNLOAD_FT_RESP_ACTION);
		filter.addAction(DownloadIntents.DOWNLOAD_FT_RESP_ACTION);
		LocalBroadcastManager.getInstance(this).registerReceiver(fileReceiver, filter);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current for later reads; openItem then switches this same
		// screen to the new window without recreating it.
		setIntent(intent);
		openItem(intent);
	}

	/** Finds or creates the window the intent names and makes it the current one. */
	private void openItem(Intent intent) {
		Bundle extras = intent.getExtras();
		// Extras may be absent; each read checks for null, so an intent without extras falls
		// through to the current-window branch.
		String uri = extras != null ? extras.getString("URI") : null;
		// A call's remote URI (from the in-call screen) names the same chat as its number.
		uri = uri != null ? ApiUtils.getPhoneNumberFromUri(uri) : null;
		String groupId = extras != null ? extras.getString("FLOW_CHAT_GROUP_ID") : null;
		// A group id takes priority over a URI. An unknown group gets a window built from its id
		// and SUBJECT and is then looked up again.
		if (groupId != null) {
			item = ChatUtils.getChatItemByGroupId(groupId);
			if (item == null) {
				ChatUtils.CreateChatWindow(null, 0, GlobalData.eChatType.GROUP_CHAT, false, extras.getString("SUBJECT"), groupId);
				item = ChatUtils.getChatItemByGroupId(groupId);
			}
		} else if (uri != null) {
			item = ChatUtils.getChatItemByUri(uri);
			// An unknown number gets a new one-to-one window holding only that number; if the
			// second lookup still fails, item stays null and the screen finishes below.
			if (item == null) {
				ArrayList<String> list = new ArrayList<String>();
				list.add(uri);
				ChatUtils.CreateChatWindow(list, 0, GlobalData.eChatType.SINGLE_CHAT, false, null, null);
				item = ChatUtils.getChatItemByUri(uri);
			}
		} else {
			// With neither extra, the window at ChatUtils.currentChatWinPos is reopened; this may
			// be null.
			item = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
		}
		if (item == null) {
			finish();
			return;
		}
		// Marks this window current so onResume and ChatUtils agree on the chat in front. The
		// title falls back to the URI when the window has no name.
		ChatUtils.setCurrentChatWindowPostionToItem(item);
		titleView.setText(item.name != null ? item.name : item.uri);
		// Groups ask for the bridge conference list, whose replies set bridgeConf in chatHandler;
		// one-to-one chats ask for the peer's presence. Nothing is asked while FlowChat is
		// unregistered.
		if (isGroup() && AppMain.isFlowChatRegistred()) {
			FlowChat.getInstance().getBridgeConfList();
		} else if (!isGroup() && AppMain.isFlowChatRegistred()) {
			FlowChat.getInstance().getPresenceStatus(destination());
		}
		refreshChatWindow();
		// A file-transfer launch carries the session id. If GlobalData.FtMap no longer holds that
		// session, the lookup gives null and handleFtIndication does nothing.
		if ("FT".equals(extras != null ? extras.getString("SUBTYPE") : null)) {
			handleFtIndication(extras.getString("SUBTYPE_EVENT"), GlobalData.FtMap.get(extras.getLong("SUBSESSID")));
		}
	}

	/**
	 * An offer still pending goes to IncomingFT for accept or reject; any other transfer event of a
	 * session still held shows its progress.
	 */
	private void handleFtIndication(String event, FtParam param) {
		if (param == null) {
			return;
		}
		// Only an offer whose request state is still pending opens IncomingFT. A termination event
		// shows nothing, and every other event, including an offer already answered, shows
		// progress.
		if ("INCOMING_FT_INDICATION".equals(event) && param.ftRequestState == GlobalData.REQUEST_PENDING) {
			// The display name falls back to the raw URI when the contact book has no entry for
			// it.
			ContactInfo contact = CallbackHandler.contact.getContactByUri(param.remoteContactUri);
			Intent offer = new Intent(this, IncomingFT.class);
			offer.putExtra("FT_SESSIONID", param.ftSessionId);
			offer.putExtra("URI", param.remoteContactUri);
			offer.putExtra("DISPLAY_NAME", contact != null ? contact.displayName : param.remoteContactUri);
			offer.putExtra("FILE_NAME", param.fileName);
			offer.putExtra("FILE_SIZE", param.fileSize);
			offer.putExtra("THUMBNAIL_PATH", param.fileThumbnail != null ? param.fileThumbnail.file_path : null);
			startActivity(offer);
		} else if (!"FT_TERMINATION_INDICATION".equals(event)) {
			showFtProgress(param);
		}
	}

	/** The progress of a native file transfer in the prog_bar_ft dialog; fileOffSet is the stack's percentage. */
	private void showFtProgress(FtParam param) {
		// The dialog is reused only for the same session. For example, progress for session 7 and
		// then for session 9 dismisses the dialog for 7 and leaves one dialog, for 9.
		if (ftProgress == null || ftProgressSession != param.ftSessionId) {
			dismissFtProgress();
			ftProgress = new Dialog(this);
			ftProgress.setTitle(param.fileName);
			ftProgress.setContentView(R.layout.prog_bar_ft);
			ftProgress.setCancelable(true);
			ftProgress.show();
			ftProgressSession = param.ftSessionId;
		}
		((ProgressBar) ftProgress.findViewById(R.id.ftProgbar)).setProgress(param.fileOffSet);
	}

	/**
	 * Does nothing when no dialog is open; nulling the field makes the next showFtProgress build a
	 * new dialog.
	 */
	private void dismissFtProgress() {
		if (ftProgress != null) {
			ftProgress.dismiss();
			ftProgress = null;
		}
	}

	/** Plays a received stream in VideoLivePlayer. */
	private void playLiveStream(String streamId) {
		// An id with no stored stream does nothing.
		LiveStreamDetailsStruct stream = CallbackHandler.db.getLiveStreamWithStreamId(streamId);
		if (stream != null) {
			VideoLivePlayer.intentTo(this, stream.streamUrl, stream.streamID, stream.streamTitle, stream.phoneNumber, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		sInstance = this;
		AppUtils.chathandler = chatHandler;
		// ChatList.updateReceivedChat reads this flag to decide whether to forward new messages
		// here; onPause clears it.
		GlobalData.isChatScreenShown = true;
		if (item != null) {
			// Reclaims the current position and sends display reports each time the screen returns
			// to the front, since messages may have arrived meanwhile.
			ChatUtils.setCurrentChatWindowPostionToItem(item);
			markDisplayed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		GlobalData.isChatScreenShown = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver added in onCreate and dismisses the dialog so it does not
		// outlive the activity; the static fields are cleared only if no newer Chat has taken
		// them.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(fileReceiver);
		dismissFtProgress();
		if (sInstance == this) {
			sInstance = null;
			AppUtils.chathandler = null;
		}
	}

	private boolean isGroup() {
		// Reads item without a null check, so it must only run after openItem has found a window.
		return item.chatType == GlobalData.eChatType.GROUP_CHAT;
	}

	/** Where messages go: the number for a one-to-one chat, the group id for a group. */
	private String destination() {
		return isGroup() ? item.contributionID : item.uri;
	}

	private void sendTypedMessage() {
		// Whitespace-only input is not sent. The box is cleared only when ChatUtils accepts the
		// message, so refused text stays for another try; the list reloads either way.
		String text = inputView.getText().toString().trim();
		if (text.length() == 0 || item == null) {
			return;
		}
		if (ChatUtils.sendMessage(item, text)) {
			inputView.setText("");
		}
		refreshChatWindow();
	}

	/** Sends the display report for every message of this chat not yet shown. */
	private void markDisplayed() {
		if (CallbackHandler.db == null) {
			return;
		}
		// The unread map is keyed by message id. Reports go out only while FlowChat is registered,
		// but the unread count is reset and ChatList is refreshed either way.
		Hashtable<String, String> unread = CallbackHandler.db.getUnreadChatMessagesWithMsgIdByUri(item.uri);
		if (AppMain.isFlowChatRegistred()) {
			for (String msgId : unread.keySet()) {
				ChatUtils.sendDeliveryDisplayStatus(item.uri, isGroup() ? item.contributionID : null, msgId, 3, isGroup(), true);
			}
		}
		ChatUtils.updateUnreadMessages(isGroup() ? item.contributionID : item.uri, item.chatType);
		if (ChatList.getChatListInstance() != null) {
			ChatList.getChatListInstance().updateLastSentMessage(null, item);
		}
	}

	/** Reloads the stored history of this chat, and asks for any received file not yet downloaded. */
	public void refreshChatWindow() {
		// ChatUtils calls in from the chat worker thread too (replaceChatMessageId).
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// runOnUiThread re-enters this method on the main thread, so messages and the adapter
			// are only touched there.
			runOnUiThread(new Runnable() {
				public void run() {
					refreshChatWindow();
				}
			});
			return;
		}
		if (item == null || CallbackHandler.db == null) {
			return;
		}
		// The list is rebuilt from the database on every call, so edits, revokes and status
		// changes stored elsewhere appear after any reload.
		messages.clear();
		// ChatList makes the same query with 1 and treats element 0 as the newest, so reversing
		// here puts the newest message at the bottom.
		ArrayList<ImHistory> history = CallbackHandler.db.getImHistoryByUri(item.uri, -1, 0);
		if (history != null) {
			messages.addAll(history);
			Collections.reverse(messages);
		}
		// Every reload scans the incoming file rows and asks for the download of those still new;
		// requestDownload's status check skips files whose download has begun.
		for (ImHistory his : messages) {
			if (his.subSessType == SubSessionType.SUB_SESS_FT && his.msg_typ == MessageType.IN) {
				requestDownload(CallbackHandler.db.getFtHistoryWithFileId(his.messageID));
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void requestDownload(FtHistory ft) {
		// A received file is new (FT_UPLOAD_DOWNLOAD_NONE) until its download starts; until then
		// localFilePath holds only the sender's file name.
		if (ft == null || ft.getUrlFilePath == null || ft.fileStatus != FileUploadDwonloadStatus.FT_UPLOAD_DOWNLOAD_NONE.ordinal()) {
			return;
		}
		// Starts DownloadService to add the download, passing its URL, file id and content type;
		// AUTO_DOWNLOAD_FT_RESP_ACTION is among the broadcasts that reload this screen.
		Intent download = new Intent(this, DownloadService.class).setAction(DownloadIntents.AUTO_DOWNLOAD_FT_ACTION);
		download.putExtra(DownloadIntents.INTENT_TYPE, DownloadIntents.DownloadIntentTypes.ADD);
		download.putExtra(DownloadIntents.DOWNLOAD_URL, ft.getUrlFilePath);
		download.putExtra(DownloadIntents.FILE_ID, ft.fileId);
		download.putExtra(DownloadIntents.CONTENT_TYPE, ft.contentType);
		startService(download);
	}

	public void updateReceivedChatMessage(int chatType, Object msgObj) {
		// A new message reloads the list and is then reported as displayed, because the screen is
		// showing this chat.
		refreshChatWindow();
		markDisplayed();
	}

	/**
	 * The status object is not read; the whole history is reloaded from the database.
	 */
	public void updateChatMessageStatus(Object statusObj) {
		refreshChatWindow();
	}

	public void updateChatComposeStatus(ChatStatusObject statusObj) {
		// The status object is not read; the line shows the typing text until
		// removeChatComposeStatus blanks it.
		statusView.setText(R.string.chat_typing);
	}

	public void removeChatComposeStatus(ChatStatusObject statusObj) {
		statusView.setText("");
	}

	public void processEditChatIndication(int chatType, Object editObj) {
		refreshChatWindow();
	}

	public void processRevokeChatIndication(int chatType, Object revokeObj) {
		refreshChatWindow();
	}

	public void updateFlowChatWindowPresence(FlowChatPresence presence) {
		if (presence == null) {
			return;
		}
		// A presenceStatus of 1 shows online. Any other value shows last seen from timeStamp, and
		// with no timeStamp the line keeps its previous text.
		if (presence.presenceStatus == 1) {
			statusView.setText(R.string.chat_online);
		} else if (presence.timeStamp != null) {
			statusView.setText(getString(R.string.chat_last_seen, ChatUtils.getPresenceTime(presence.timeStamp)));
		}
	}

	public void replaceChatMessageId(String oldId, String newId, long timeStamp) {
		// The ids and time are not read; the history is reloaded.
		refreshChatWindow();
	}

	/** Starts the audio bridge of this group: a bridge group with the same members, as FCSL's retry does. */
	public void startBridgeConf() {
		// Only for an open group; a group with no stored participants creates nothing.
		if (item == null || !isGroup()) {
			return;
		}
		ArrayList<String> members = CallbackHandler.db.getParticipantsListByContibutionId(item.contributionID);
		if (members == null || members.isEmpty()) {
			return;
		}
		// The returned transaction id names the new window as text, so for example 42 becomes the
		// id "42".
		long txId = FlowChat.getInstance().createGroupForBridgeConf(item.name, members.toArray(new String[members.size()]), AppMain.getServerUtcTimeNow());
		// Until the server names the bridge group (2002) it waits under its transaction id, as on the contacts' conference path.
		ChatUtils.CreateChatWindow(null, 0, GlobalData.eChatType.GROUP_CHAT, true, item.name, String.valueOf(txId));
	}

	/** Shows the join entry while this group has a bridge conference. */
	public void updateJoinButtonStatus() {
		// bridgeConf is only cleared here, when the database has no bridge number for this group;
		// only chatHandler sets it. The menu is rebuilt either way.
		if (item != null && isGroup() && CallbackHandler.db.getGroupBconfNumberFromGroupId(item.contributionID) == null) {
			bridgeConf = null;
		}
		invalidateOptionsMenu();
	}

	/**
	 * Created along with the activity, so it handles messages on the main thread; CallbackHandler
	 * reaches it through AppUtils.chathandler.
	 */
	private final Handler chatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CallbackHandler.eAppServiceState.GROUP_BRIDGE_CONF_GET_LIST.ordinal()
					|| msg.what == CallbackHandler.eAppServiceState.BCONF_IS_PRESENT.ordinal()) {
				FlowBridgeConfStatus status = (FlowBridgeConfStatus) msg.obj;
				// Bridge replies are kept only when their groupId equals this window's
				// contribution id, so another group's conference never shows a join entry here.
				if (status != null && item != null && status.groupId != null && status.groupId.equals(item.contributionID)) {
					bridgeConf = status;
					invalidateOptionsMenu();
				}
			} else if (msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal()) {
				finish();
			} else if (msg.what == CallbackHandler.eAppServiceState.FT_IN_PROG.ordinal()) {
				// Progress events carry an FtParam and update or replace the dialog.
				showFtProgress((FtParam) msg.obj);
			} else if (msg.what == CallbackHandler.eAppServiceState.FT_SEND_COMPLETE.ordinal()
					|| msg.what == CallbackHandler.eAppServiceState.FT_RECV_COMPLETE.ordinal()) {
				// With this handler set, CallbackHandler leaves closing the session to the chat.
				dismissFtProgress();
				AppUtils.handleFtComplete(((FtParam) msg.obj).ftSessionId);
			} else if (msg.what == CallbackHandler.eAppServiceState.FT_TERMINATED.ordinal()) {
				// FT_TERMINATED carries the session id as a Long; only the dialog of that session
				// is closed, and one for another transfer stays.
				if (ftProgressSession == (Long) msg.obj) {
					dismissFtProgress();
				}
			} else {
				// Any other event code only reloads the history.
				refreshChatWindow();
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.chat_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Both entries hide while no window is open; join also needs a matching bridge status from
		// chatHandler.
		boolean group = item != null && isGroup();
		menu.findItem(R.id.chat_menu_conference).setVisible(group);
		menu.findItem(R.id.chat_menu_join).setVisible(group && bridgeConf != null);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();
		// Details, conference and stream read item without a null check and rely on openItem
		// having found a window; join without bridgeConf falls through to the superclass.
		if (id == R.id.chat_menu_details) {
			Intent details = new Intent(this, GroupChatDetailsActivity.class);
			details.putExtra("ITEM_URI", item.uri);
			details.putExtra("CHAT_TYPE", item.chatType.ordinal());
			startActivity(details);
			return true;
		} else if (id == R.id.chat_menu_conference) {
			startBridgeConf();
			return true;
		} else if (id == R.id.chat_menu_join && bridgeConf != null) {
			FlowChat.getInstance().joinToBridgeConf(bridgeConf.confNumber, bridgeConf.groupId, AppMain.getServerUtcTimeNow());
			return true;
		} else if (id == R.id.chat_menu_stream) {
			Intent stream = new Intent(this, VideoStreamActivity.class);
			// The stream screen gets the same extra key openItem reads: the group id for groups,
			// the URI otherwise.
			stream.putExtra(isGroup() ? "FLOW_CHAT_GROUP_ID" : "URI", destination());
			startActivity(stream);
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/** Own text can be edited or revoked; any message can be forwarded or shown with its info. */
	private void showMessageOptions(final ImHistory his) {
		// A message counts as own only when it is outgoing and not revoked, so a revoked one
		// offers just info and forward. The option indexes follow the array order: 0 info, 1
		// forward, 2 edit, 3 revoke.
		final boolean own = his.msg_typ == MessageType.OUT && his.deliveryStatus != DeliveryStatus.DLVRY_STAT_REVOKED;
		final boolean text = his.subSessType != SubSessionType.SUB_SESS_FT;
		String[] options = own
				? new String[] {getString(R.string.chat_info), getString(R.string.chat_forward), getString(R.string.chat_edit), getString(R.string.chat_revoke)}
				: new String[] {getString(R.string.chat_info), getString(R.string.chat_forward)};
		new AlertDialog.Builder(this).setItems(options, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				if (which == 0) {
					showMessageInfo(his);
				} else if (which == 1) {
					ArrayList<String> ids = new ArrayList<String>();
					ids.add(his.messageID);
					Intent forward = new Intent(Chat.this, ChatContactsSelectionActivity.class);
					forward.putExtra("CHATTYPE", 119);
					forward.putStringArrayListExtra("FORWARD_MSG_IDS", ids);
					startActivity(forward);
				} else if (which == 2 && text) {
					editMessage(his);
				} else if (which == 3) {
					// Revoke sends the request, stores the revoked status and the revoked-by-you
					// text through two database calls, and then reloads.
					FlowChat.getInstance().revokeMessage(destination(), his.messageID, isGroup());
					CallbackHandler.db.updateMessageandDeliveryStatus(his.messageID, getString(R.string.chat_revoked_by_you), DeliveryStatus.DLVRY_STAT_REVOKED);
					CallbackHandler.db.updateRevokeStatusOfIm(item.uri, his.messageID, item.uri, DeliveryStatus.DLVRY_STAT_REVOKED.ordinal());
					refreshChatWindow();
				}
			}
		}).show();
	}

	private void editMessage(final ImHistory his) {
		final EditText edit = new EditText(this);
		edit.setText(his.message);
		new AlertDialog.Builder(this).setTitle(R.string.chat_edit).setView(edit)
				.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						String newText = edit.getText().toString();
						// The database is updated only when FlowChat's edit call returns zero or
						// more. A negative result keeps the old text, and the delivery status is
						// kept in both cases.
						if (FlowChat.getInstance().editMessage(destination(), his.messageID, newText, isGroup()) >= 0) {
							CallbackHandler.db.updateMessageandDeliveryStatus(his.messageID, newText, his.deliveryStatus);
							CallbackHandler.db.updateMessageEditStatusWithMessageId(his.messageID, MsgEditStatus.MSG_EDIT_DONE);
							CallbackHandler.db.updateEditStatusOfIm(item.uri, his.messageID, item.uri, MsgEditStatus.MSG_EDIT_DONE.ordinal());
							refreshChatWindow();
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private void showMessageInfo(ImHistory his) {
		// Copies the row's fields into the info parcel, with enums as ordinals. File rows add
		// type, thumbnail and duration when their FtHistory exists.
		ChatMsgInfoData data = new ChatMsgInfoData();
		data.chatId = item.uri;
		data.chatType = item.chatType.ordinal();
		data.messageID = his.messageID;
		data.message = his.message;
		data.deliveryStatus = his.deliveryStatus.ordinal();
		data.time = his.time;
		data.subSessionType = his.subSessType.ordinal();
		if (his.subSessType == SubSessionType.SUB_SESS_FT) {
			FtHistory ft = CallbackHandler.db.getFtHistoryWithFileId(his.messageID);
			if (ft != null) {
				data.type = AppUtils.getTypeCodeOfFileFromMimeType(ft.contentType).ordinal();
				data.typeOfFile = data.type;
				data.thumnailFilePath = ft.thumnailFilePath;
				data.fileDuration = ft.fileDuration;
			}
		}
		Intent info = new Intent(this, ChatMessageInfoActivity.class);
		info.putExtra("MESSAGE_INFO_DATA", data);
		startActivity(info);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tested before the result code: any file in the images folder whose name is not in
		// beforeShot is sent as image/png. For example, a snapshot of a.png with the folder
		// holding a.png and b.png sends only b.png.
		if (requestCode == SHOOT_PHOTO && item != null) {
			// CameraActivity returns no result: it saves each picture in the chat images folder.
			File[] saved = new File(AppUtils.getFlowChatImagesDirPath()).listFiles();
			for (int i = 0; saved != null && i < saved.length; i++) {
				if (!beforeShot.contains(saved[i].getName())) {
					sendFile(saved[i].getAbsolutePath(), "image/png");
				}
			}
			return;
		}
		if (resultCode != RESULT_OK || data == null || item == null) {
			return;
		}
		// A picked document is copied into the app's folder and sent from there; a failed copy
		// sends nothing.
		if (requestCode == PICK_FILE && data.getData() != null) {
			String path = copyToChatDir(data.getData());
			if (path != null) {
				sendFile(path, getContentResolver().getType(data.getData()));
			}
		}
	}

	/** Copies a picked document into the chat's own folder for its kind. */
	private String copyToChatDir(Uri uri) {
		// The name starts as the URI's last segment, or a time-based name when there is none, and
		// the provider's display name replaces it when present.
		String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "file_" + System.currentTimeMillis();
		Cursor cursor = getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		// Keeps only the last path component, so the file is written directly into the folder
		// chosen below.
		name = new File(name).getName();
		String mime = getContentResolver().getType(uri);
		FileMimeType type = AppUtils.getTypeCodeOfFileFromMimeType(mime);
		// Images, video and audio go to their own folders; every other type goes to documents.
		String dir = type == FileMimeType.FILE_TYPE_IMAGE ? AppUtils.getFlowChatImagesDirPath()
				: type == FileMimeType.FILE_TYPE_VIDEO ? AppUtils.getFlowChatVideoDirPath()
				: type == FileMimeType.FILE_TYPE_AUDIO ? AppUtils.getFlowChatAudioDirPath()
				: AppUtils.getFlowChatDocumentDirPath();
		// An existing file of the same name is overwritten, since FileOutputStream truncates it.
		File out = new File(dir, name);
		out.getParentFile().mkdirs();
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream os = new FileOutputStream(out);
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8192-byte chunks until read returns no more bytes. Any exception during
			// the copy is logged and yields null, so nothing is sent.
			while ((n = in.read(buffer)) > 0) {
				os.write(buffer, 0, n);
			}
			in.close();
			os.close();
		} catch (Exception e) {
			Log.d(TAG, "copy failed: " + e.getMessage());
			return null;
		}
		return out.getAbsolutePath();
	}

	/**
	 * Stores the outgoing file as a pending FT row (history and FtHistory, status FT_UPLOAD_IDLE,
	 * file id a decimal long as the upload request needs) and starts the queue that uploads it.
	 */
	public void sendFile(String path, String contentType) {
		// A null type from the picker falls back to one derived from the path.
		if (contentType == null) {
			contentType = AppUtils.getMimeType(path);
		}
		// The current time in milliseconds is the id of both the history row and the FtHistory
		// row; that id links the two and names the thumbnail, so id 12345 gives 12345.jpg.
		String fileId = String.valueOf(System.currentTimeMillis());
		ImHistory his = new ImHistory();
		his.messageID = fileId;
		his.subSessType = SubSessionType.SUB_SESS_FT;
		his.msg_typ = MessageType.OUT;
		his.deliveryStatus = DeliveryStatus.DLVRY_STAT_SENDING;
		his.imTypeEnum = isGroup() ? ImTypeEnum.GROUP_IM : ImTypeEnum.SINGLE_IM;
		his.uri = item.uri;
		his.uniqueId = item.uri;
		// For file rows, the message text holds the local path; the adapter shows a media label
		// instead.
		his.message = path;
		his.time = String.valueOf(AppMain.getLocalUTCNow());
		his.accountID = CoreSystem.getIMSI();
		// Both rows are stored before the queue starts below, so the upload can find them.
		CallbackHandler.db.addImHistory(his);

		FtHistory ft = new FtHistory();
		ft.fileId = fileId;
		ft.uniqueId = item.uri;
		ft.localFilePath = path;
		ft.contentType = contentType;
		ft.fileSize = String.valueOf(ChatUtils.getFileSizeInKbFromFilePath(path));
		// Images and videos get a thumbnail, audio and video get a duration, and other types get
		// neither.
		FileMimeType type = AppUtils.getTypeCodeOfFileFromMimeType(contentType);
		if (type == FileMimeType.FILE_TYPE_IMAGE) {
			ft.thumnailFilePath = AppUtils.saveImageThumnailInAppPrivateDir(path, fileId + ".jpg");
		} else if (type == FileMimeType.FILE_TYPE_VIDEO) {
			ft.thumnailFilePath = AppUtils.saveVideoThumnailInAppPrivateDir(path, fileId + ".jpg");
		}
		if (type == FileMimeType.FILE_TYPE_AUDIO || type == FileMimeType.FILE_TYPE_VIDEO) {
			ft.fileDuration = ChatUtils.getFileDurationFromFile(path);
		}
		ft.fileStatus = FileUploadDwonloadStatus.FT_UPLOAD_IDLE.ordinal();
		CallbackHandler.db.addFtHistory(ft);

		// ChatUtils updates this window's position, then starts its pending-file queue. The reload
		// shows the new row with the sending icon, because DLVRY_STAT_SENDING falls to
		// statusIcon's default.
		ChatUtils.updateChatWindowPosition(item, false);
		ChatUtils.sendNextPendingFtMsg(item);
		refreshChatWindow();
	}

	private final BroadcastReceiver fileReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every registered broadcast is handled alike, without reading the intent.
			refreshChatWindow();
		}
	};

	/**
	 * Rows are recycled through convertView, and every view is set on each call, so no thumbnail
	 * or status is left over from an earlier row.
	 */
	private class MessageAdapter extends BaseAdapter {
		public int getCount() { return messages.size(); }
		public Object getItem(int position) { return messages.get(position); }
		public long getItemId(int position) { return position; }

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(Chat.this).inflate(R.layout.chat_message_row, parent, false);
			}
			ImHistory his = messages.get(position);
			TextView text = (TextView) convertView.findViewById(R.id.chat_row_text);
			TextView time = (TextView) convertView.findViewById(R.id.chat_row_time);
			ImageView status = (ImageView) convertView.findViewById(R.id.chat_row_status);
			ImageView thumb = (ImageView) convertView.findViewById(R.id.chat_row_thumb);
			boolean out = his.msg_typ == MessageType.OUT;
			((LinearLayout) convertView).setGravity(out ? Gravity.END : Gravity.START);
			String body = his.message;
			thumb.setVisibility(View.GONE);
			// File rows show a media-type label instead of their stored path, plus a thumbnail
			// when FtHistory has one; revoked file rows keep their stored text.
			if (his.subSessType == SubSessionType.SUB_SESS_FT && his.deliveryStatus != DeliveryStatus.DLVRY_STAT_REVOKED) {
				FtHistory ft = CallbackHandler.db.getFtHistoryWithFileId(his.messageID);
				body = ChatUtils.getLastMsgMediaType(his);
				if (ft != null && ft.thumnailFilePath != null) {
					thumb.setImageURI(Uri.fromFile(new File(ft.thumnailFilePath)));
					thumb.setVisibility(View.VISIBLE);
				}
			}
			// Incoming group messages are prefixed with the sender's URI, except status rows.
			if (isGroup() && !out && his.subSessType != SubSessionType.SUB_SESS_STATUS) {
				body = his.uri + ": " + body;
			}
			text.setText(body);
			time.setText(his.time != null ? ChatUtils.dateTobeShownInString(his.time) : "");
			// Delivery icons appear only on outgoing rows.
			status.setVisibility(out ? View.VISIBLE : View.GONE);
			status.setImageResource(statusIcon(his.deliveryStatus));
			return convertView;
		}
	}

	/**
	 * Statuses not listed, sending among them, use the sending icon.
	 */
	private static int statusIcon(DeliveryStatus status) {
		switch (status) {
			case DLVRY_STAT_DELIVERED:
				return R.drawable.ic_delivered_light;
			case DLVRY_STAT_DISPLAYED:
				return R.drawable.ic_displayed_idea;
			case DLVRY_STAT_FAILED:
				return R.drawable.ic_fail_light;
			case DLVRY_STAT_REVOKED:
				return R.drawable.ic_revoke_local;
			default:
				return R.drawable.ic_sending_light;
		}
	}
}
