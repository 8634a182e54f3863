/*
 * Shows the history of one contact, named by the "URI" extra, as a list with a bar of action
 * buttons (calls, messaging, video and image share, file transfer, chat, contact details).
 * onCreate binds the views into static fields, hides buttons by client mode, stores the activity
 * in the static context and calls onLaunch; onNewIntent calls onLaunch again. onLaunch fills the
 * shared history list from the unified history database and then wires and enables the buttons
 * through updateCapabilities. Roaming-gated buttons may start RoamingNotification for request 300,
 * and onActivityResult then runs the chosen action. The static helpers launch through the static
 * context, so onCreate must have run first.
 */
package com.calmetix.imgtec.apps.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.call.SendVideoShare;
import com.calmetix.imgtec.apps.contacts.ContactDetails;
import com.calmetix.imgtec.apps.ft.SendFT;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.apps.is.SendIs;
import com.calmetix.imgtec.apps.messaging.MessageCompose;
import com.calmetix.imgtec.apps.settings.RoamingNotification;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.FtStatus;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;

import java.util.ArrayList;

/**
 * One instance is live at a time as far as the static fields go: each onCreate overwrites the
 * views and context that the static helpers and click listeners use.
 */
public class HistoryDetails extends Activity {

	private static final String TAG = "HistoryDetails";
	/**
	 * Shared with HistoryDetailsAdapter.items once populateHistoryDetailsList builds an adapter
	 * over it, and kept across launches so later refreshes change the same list object the adapter
	 * reads.
	 */
	static ArrayList<HistoryList.HistoryComposer> historyDetailsList = null;

	/**
	 * Static so the static updateCapabilities and handler methods can reach them without an
	 * instance; set in onCreate before onLaunch reads any of them.
	 */
	static ListView historyDetailsView = null;
	static ImageView contactIcon = null;
	static ImageView statusIcon = null;
	static TextView contactName = null;

	static LinearLayout csCallLL = null;
	static LinearLayout csMessagingLL = null;
	static LinearLayout psAudioCallLL = null;
	static LinearLayout psMessagingLL = null;
	static LinearLayout psVideoCallLL = null;
	static LinearLayout videoShareLL = null;
	static LinearLayout imageShareLL = null;
	static LinearLayout fileTransferLL = null;
	static LinearLayout chatLL = null;
	static LinearLayout detailsLL = null;
	static LinearLayout secondRowLL = null;

	HistoryDetailsAdapter historyDetailsAdapter = null;
	/**
	 * Latest created instance. Handlers start activities, show toasts and call
	 * startActivityForResult through it, so roaming results come back to this activity's
	 * onActivityResult.
	 */
	static Activity context;

	/**
	 * Does nothing when presence is off, so the details button is inert in that mode; otherwise it
	 * opens ContactDetails with the contact's URI and display name.
	 */
	public static void openContactDetails(ContactInfo contactInfo) {
		if (GlobalData.getIsPresence() == false) {
			return;
		}
		Intent cntDetailsIntent = new Intent(context, ContactDetails.class);
		Bundle b = new Bundle();
		b.putString("URI", contactInfo.uri);
		b.putString("NAME", contactInfo.displayName);
		cntDetailsIntent.putExtras(b);
		context.startActivity(cntDetailsIntent);
	}

	/**
	 * Does nothing for a null contact, leaving every button with whatever listener and state it
	 * had before. Otherwise it builds the contact's capability flags, lets global switches
	 * override them, then for each button sets a click listener and chooses full alpha and enabled
	 * or half alpha and disabled; a disabled view does not pass taps to its listener, so the flags
	 * decide which actions can run.
	 */
	private static void updateCapabilities(final Context context,
			final ContactInfo contactInfo) {
		ApiUtils.CapabilityStatus cap;

		if (contactInfo != null) {
			// The flags come from the contact's capability value as returned by
			// CallbackHandler.contact, converted by ApiUtils.CapabilityStatus.
			cap = ApiUtils.CapabilityStatus.getCapabilitiesByValue(
					context,
					CallbackHandler.contact
							.getCapabilitiesOfContact(contactInfo.uri));
			// The global video call and video share switches win over the contact: when off, those
			// buttons end up disabled even if the contact supports them.
			if (GlobalData.getVideoCall() == false) {
				cap.videoCall = false;
			}
			if (GlobalData.getVideoShare() == false) {
				cap.videoShare = false;
			}
			// With store-and-forward on, chat is offered to any RCS-enabled contact even when it
			// does not report IM right now, since messages can be held and delivered later.
			if (cap.im == false && true == ApiUtils.getStoreAndFwd()
					&& CallbackHandler.contact.isTheContactRcsEnabled(contactInfo.uri)) {
				Log.d(TAG, "IM must be enabled as store and forward is enabled");
				cap.im = true;
			}

			detailsLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openContactDetails(contactInfo);
				}
			});

			csCallLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, "The CS_call clicked :::: ");

					// Presence off means contacts are addressed by telephone number; with presence
					// on the URI is used. handleAudioCall and handleVideoCall use the same rule.
					if (GlobalData.getIsPresence() == false) {
						AppUtils.actionCSCall(context, contactInfo.telNo);
					} else {
						AppUtils.actionCSCall(context, contactInfo.uri);
					}
				}
			});

			csMessagingLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, "The CS_Messaging  clicked :::: ");

					if (GlobalData.getIsPresence() == false) {
						AppUtils.actionCSMessaging(context, contactInfo.telNo);
					} else {
						AppUtils.actionCSMessaging(context, contactInfo.uri);
					}
				}
			});

			videoShareLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, "The video share clicked :::: ");
					// Read on every click, so a changed roaming setting applies without reopening
					// the screen.
					final int roaming= AppUtils.getRoamingParam(context);

					// Not roaming: share at once. Roaming with ALWAYS_OFF: toast and stop. Roaming
					// with ALWAYS_ASK: ask through RoamingNotification below. Roaming with any
					// other setting: share at once. The video call, audio call and chat listeners
					// follow the same tree.
					if (ApiUtils.getRoaming()) {
						if(GlobalData.RoamingSetting.ALWAYS_OFF.ordinal()== roaming){
							Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
							return;
						}
					}else{
						handleVideoShare(contactInfo.uri);
						return;
					}

					// The SERVICE extra tells RoamingNotification which action was requested. The
					// result comes back to this activity under request code 300, and
					// onActivityResult starts the share when the user says yes.
					if(GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == roaming){
						Intent intent = new Intent(AppMain.mContext, RoamingNotification.class);
						Bundle b = new Bundle();
						b.putInt("SERVICE", 32);
						intent.putExtras(b);
						HistoryDetails.context.startActivityForResult(intent, 300);
					}else{
						handleVideoShare(contactInfo.uri);
					}
				}
			});

			// Video share needs contact support (normal or in-call), a passing system check,
			// battery above 18 (a level of exactly 18 disables it) and
			// AppUtils.isVSCapabilityTobeShown; failing any one dims and disables the button.
			if ((cap.videoShare || cap.incallVideoShare)
					&& ApiUtils.systemCheck()
					&& GlobalData.getBatterylevel() > 18) {
				if (AppUtils.isVSCapabilityTobeShown()) {
					CallbackHandler.updateAlpha(videoShareLL, 1.0, 1.0);
					videoShareLL.setEnabled(true);
				} else {
					CallbackHandler.updateAlpha(videoShareLL, 0.5, 0.5);
					videoShareLL.setEnabled(false);
				}
			} else {
				CallbackHandler.updateAlpha(videoShareLL, 0.5, 0.5);
				videoShareLL.setEnabled(false);
			}

			psVideoCallLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, "The video_call clicked :::: ");
					final int roaming= AppUtils.getRoamingParam(context);

					if (ApiUtils.getRoaming()) {
						if(GlobalData.RoamingSetting.ALWAYS_OFF.ordinal()== roaming){
							Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
							return;
						}
					}else{
						handleVideoCall(contactInfo);
						return;
					}

					if(GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == roaming){
						Intent intent = new Intent(AppMain.mContext, RoamingNotification.class);
						Bundle b = new Bundle();
						// onActivityResult maps this SERVICE value back to handleVideoCall, so the
						// two numbers must stay in step.
						b.putInt("SERVICE", 256);
						intent.putExtras(b);
						HistoryDetails.context.startActivityForResult(intent, 300);
					}else{
						handleVideoCall(contactInfo);
					}
				}
			});

			// Video call is also blocked while any CS call is present, i.e. when
			// getNumberOfPresentCsCalls returns 1 or more.
			if (cap.videoCall
					&& ApiUtils.getNumberOfPresentCsCalls() <= 0
					&& ApiUtils.systemCheck()
					&& GlobalData.getBatterylevel() > 18) {
				CallbackHandler.updateAlpha(psVideoCallLL, 1.0, 1.0);
				psVideoCallLL.setEnabled(true);
			} else {
				CallbackHandler.updateAlpha(psVideoCallLL, 0.5, 0.5);
				psVideoCallLL.setEnabled(false);
			}

			psAudioCallLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final int roaming = AppUtils.getRoamingParam(context);
					Log.i(TAG, "The audio_call clicked :::: ");

					if (ApiUtils.getRoaming()) {
						if(GlobalData.RoamingSetting.ALWAYS_OFF.ordinal()== roaming){
							Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
							return;
						}
					}else{
						handleAudioCall(contactInfo);
						return;
					}

					if(GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == roaming){
						Intent intent = new Intent(AppMain.mContext, RoamingNotification.class);
						Bundle b = new Bundle();
						// Matched in onActivityResult to handleAudioCall.
						b.putInt("SERVICE", 128);
						intent.putExtras(b);
						HistoryDetails.context.startActivityForResult(intent, 300);
					}else{
						handleAudioCall(contactInfo);
					}
				}
			});

			// Unlike video call, audio call has no battery threshold; it needs only the
			// capability, no present CS calls and the system check.
			if (cap.audioCall && ApiUtils.getNumberOfPresentCsCalls() <= 0
					&& ApiUtils.systemCheck()) {
				CallbackHandler.updateAlpha(psAudioCallLL, 1.0, 1.0);
				psAudioCallLL.setEnabled(true);
			} else {
				CallbackHandler.updateAlpha(psAudioCallLL, 0.5, 0.5);
				psAudioCallLL.setEnabled(false);
			}

			chatLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final int roaming= AppUtils.getRoamingParam(context);

					Log.i(TAG, "The chat clicked :::: ");

					if (ApiUtils.getRoaming()) {
						if(GlobalData.RoamingSetting.ALWAYS_OFF.ordinal()== roaming){
							Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
							return;
						}
					}else{
						handleIM(false, contactInfo.uri);
						return;
					}

					if(GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == roaming){
						Intent intent = new Intent(AppMain.mContext, RoamingNotification.class);
						Bundle b = new Bundle();
						// Matched in onActivityResult to handleIM.
						b.putInt("SERVICE", 2);
						intent.putExtras(b);
						HistoryDetails.context.startActivityForResult(intent, 300);
					}else{
						handleIM(false, contactInfo.uri);
					}

				}
			});

			// cap.im may have been forced true by the store-and-forward rule above.
			if (cap.im && ApiUtils.systemCheck()) {
				CallbackHandler.updateAlpha(chatLL, 1.0, 1.0);
				chatLL.setEnabled(true);
			} else {
				CallbackHandler.updateAlpha(chatLL, 0.5, 0.5);
				chatLL.setEnabled(false);
			}

			// File transfer and image share skip the roaming checks and launch directly on click.
			fileTransferLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, "The file transfer clicked :::: ");
					handleFileTransfer(contactInfo.uri,
							GlobalData.LaunchMode.FILE_SELECTION);

				}
			});

			if (cap.fileTransfer && ApiUtils.systemCheck()) {
				CallbackHandler.updateAlpha(fileTransferLL, 1.0, 1.0);
				fileTransferLL.setEnabled(true);
			} else {
				CallbackHandler.updateAlpha(fileTransferLL, 0.5, 0.5);
				fileTransferLL.setEnabled(false);
			}

			imageShareLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, "The image share clicked :::: ");
					handleImageShare(contactInfo.uri,
							GlobalData.LaunchMode.FILE_SELECTION);

				}
			});

			// Image share also needs AppUtils.isISCapabilityTobeShown; the two-level check mirrors
			// video share but without the battery rule.
			if (cap.imageShare && ApiUtils.systemCheck()) {
				if (AppUtils.isISCapabilityTobeShown()) {
					CallbackHandler.updateAlpha(imageShareLL, 1.0, 1.0);
					imageShareLL.setEnabled(true);
				} else {
					CallbackHandler.updateAlpha(imageShareLL, 0.5, 0.5);
					imageShareLL.setEnabled(false);
				}
			} else {
				CallbackHandler.updateAlpha(imageShareLL, 0.5, 0.5);
				imageShareLL.setEnabled(false);
			}

			// Clicks here only write a log line; the button's look and enabled state still follow
			// cap.sms below.
			psMessagingLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, "The image share clicked :::: ");

				}
			});

			if (cap.sms && ApiUtils.systemCheck()) {
				CallbackHandler.updateAlpha(psMessagingLL, 1.0, 1.0);
				psMessagingLL.setEnabled(true);
			} else {
				CallbackHandler.updateAlpha(psMessagingLL, 0.5, 0.5);
				psMessagingLL.setEnabled(false);
			}
		}
	}

	/**
	 * Refuses with a toast when ApiUtils.getPresentCalls() is exactly 2. Otherwise, when
	 * AppUtils.getCellNetwork() is 0 it places a CS call (number or URI by presence mode); for any
	 * other value it opens the outgoing call screen with 0 and the URI.
	 */
	private static void handleAudioCall(ContactInfo contactInfo) {
		if (ApiUtils.getPresentCalls() == 2) {
			Toast.makeText(context, context.getString(R.string.max_calls_reached), Toast.LENGTH_SHORT).show();
		} else {
			Log.i(TAG, "Inside handleAudioCall ");
			if (AppUtils.getCellNetwork() == 0) {
				if (GlobalData.getIsPresence() == false) {
					AppUtils.actionCSCall(context, contactInfo.telNo);
				} else {
					AppUtils.actionCSCall(context, contactInfo.uri);
				}
			} else {
				AppUtils.openOutgoingCallScreen(context,
				        0, contactInfo.uri);
			}
		}
	}

	/**
	 * Same flow as handleAudioCall, but the outgoing call screen gets 1; with cell network 0 it
	 * also falls back to a plain CS call, so no video is attempted then.
	 */
	private static void handleVideoCall(ContactInfo contactInfo) {
		if (ApiUtils.getPresentCalls() == 2) {
			Toast.makeText(context, context.getString(R.string.max_calls_reached), Toast.LENGTH_SHORT).show();
		} else {
			Log.i(TAG, "Inside handleVideoCall ");
			if (AppUtils.getCellNetwork() == 0) {
				if (GlobalData.getIsPresence() == false) {
					AppUtils.actionCSCall(context, contactInfo.telNo);
				} else {
					AppUtils.actionCSCall(context, contactInfo.uri);
				}
			} else {
				AppUtils.openOutgoingCallScreen(context,
				        1, contactInfo.uri);
			}
		}
	}

	/**
	 * Opens Chat for the given URI and replaces the default transition with the slide animations;
	 * isGroup does not change what is sent.
	 */
	private static void handleIM(boolean isGroup, String subject) {
		Log.i(TAG, "Inside handleIM ");
		Intent intent = new Intent(context, Chat.class);
		Bundle b = new Bundle();
		b.putString("URI", subject);
		intent.putExtras(b);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.slide_out_from_right,
				R.anim.slide_in_to_left);
	}

	/**
	 * Starts SendVideoShare with VSP set to GlobalData.OUTGOING and the contact URI under DATA.
	 */
	private static void handleVideoShare(String uri) {
		Log.i(TAG, "Inside handleVideoShare ");
		Intent intent = new Intent(context, SendVideoShare.class);
		Bundle b = new Bundle();
		b.putInt("VSP", GlobalData.OUTGOING);
		b.putString("DATA", uri);
		intent.putExtras(b);
		context.startActivity(intent);
	}

	/**
	 * Enum values travel as ordinals, so SendFT must decode them against the same enum order;
	 * reordering FtSendType or LaunchMode changes what the receiver sees.
	 */
	private static void handleFileTransfer(String uri,
			GlobalData.LaunchMode launchMode) {
		Log.i(TAG, "Inside handleFileTransfer ");
		Intent intent = new Intent(context, SendFT.class);
		Bundle b = new Bundle();
		b.putInt("FT_TYPE", GlobalData.FtSendType.ONEURI_FILESELECTION.ordinal());
		b.putString("FT_URI", uri);
		b.putInt("FT_LAUNCH_MODE", launchMode.ordinal());
		intent.putExtras(b);
		context.startActivity(intent);
	}

	/**
	 * Like handleFileTransfer, the launch mode is sent as its ordinal under LAUNCH_MODE, with the
	 * target URI under URI.
	 */
	private static void handleImageShare(String uri,
			GlobalData.LaunchMode launchMode) {
		Log.i(TAG, "Inside handleImageShare ");
		Intent intent = new Intent(context, SendIs.class);
		Bundle b = new Bundle();
		b.putString("URI", uri);
		b.putInt("LAUNCH_MODE", launchMode.ordinal());
		intent.putExtras(b);
		context.startActivity(intent);
	}

	/**
	 * Passes the row's URI to MessageCompose under the NUM key.
	 */
	private static void handleMessage(HistoryList.HistoryComposer composer) {

		Intent intent = new Intent(context, MessageCompose.class);
		Bundle b = new Bundle();
		b.putString("NUM", composer.uri);
		intent.putExtras(b);
		context.startActivity(intent);
		Log.i(TAG, "Inside handleMessage ");
	}

	/**
	 * Views are looked up first because onLaunch, called last, writes the contact name and the
	 * list through the static fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// here we get all the UI objects to activity from xml
		setContentView(R.layout.history_details);
		historyDetailsView = (ListView) findViewById(R.id.hdList);
		contactIcon = (ImageView) findViewById(R.id.hdContactIcon);
		statusIcon = (ImageView) findViewById(R.id.hdStatIcon);
		contactName = (TextView) findViewById(R.id.hdContactName);
		csCallLL = (LinearLayout) findViewById(R.id.hdCsCall);
		csMessagingLL = (LinearLayout) findViewById(R.id.hdSms);
		psAudioCallLL = (LinearLayout) findViewById(R.id.hdAudio);
		psMessagingLL = (LinearLayout) findViewById(R.id.hdMessage);
		psVideoCallLL = (LinearLayout) findViewById(R.id.hdVideo);
		videoShareLL = (LinearLayout) findViewById(R.id.hdVideoShare);
		imageShareLL = (LinearLayout) findViewById(R.id.hdImageShare);
		fileTransferLL = (LinearLayout) findViewById(R.id.hdFileTransfer);
		chatLL = (LinearLayout) findViewById(R.id.hdChat);
		detailsLL = (LinearLayout) findViewById(R.id.hdCntDetails);
		secondRowLL = (LinearLayout) findViewById(R.id.second_hDetails_ll);

		// Check Client mode and set visibility of views accordingly.
		int clientMode = ApiUtils.getDefaultClientMode(AppMain.mContext);

		// Modes are compared by ordinal. VVOIP hides the second row and chat; VOIP also hides
		// video call; RCSSMSCLIENT hides the second row and both messaging buttons but forces chat
		// visible; FLOWCLIENT hides only the second row; RCSCLIENT and any other value keep the
		// layout as inflated.
		if (clientMode == ImgCommonInterface.ImgDefaultClientMode.VVOIP.ordinal()) {
			secondRowLL.setVisibility(View.GONE);
			chatLL.setVisibility(View.GONE);
		} else if (clientMode == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
			secondRowLL.setVisibility(View.GONE);
			chatLL.setVisibility(View.GONE);
			psVideoCallLL.setVisibility(View.GONE);
		} else if (clientMode == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal()) {
			secondRowLL.setVisibility(View.GONE);
			chatLL.setVisibility(View.VISIBLE);
			psMessagingLL.setVisibility(View.GONE);
			csMessagingLL.setVisibility(View.GONE);
		} else if (clientMode == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal()) {
			secondRowLL.setVisibility(View.GONE);
		} else if (clientMode == ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal()) {
		}

		historyDetailsView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> a, View v, int pos,
							long id) {
					}
				});

		// Must be set before onLaunch so that any handler or roaming dialog started afterwards
		// goes through this instance.
		context = this;// saving reference to "this" instance of activity

		// updateCapabilities receives the application context, which its listeners use for toasts,
		// the roaming setting and CS actions; handlers use the static activity context instead.
		onLaunch(getApplicationContext(), getIntent());
	}

	/**
	 * Starts MainTabActivity unless the AppUtils client check returns true; openContacts does
	 * exactly the same.
	 */
	void openIM() {
		if (!AppUtils.getIsUsaRelianceClient()) {
			Intent mainTabIntent = new Intent(this, MainTabActivity.class);
			startActivity(mainTabIntent);
		}
	}

	void openContacts() {
		if (!AppUtils.getIsUsaRelianceClient()) {
			Intent mainTabIntent = new Intent(this, MainTabActivity.class);
			startActivity(mainTabIntent);

		}
	}

	/**
	 * Asks the database for every history type in every direction for this URI, passing -1 twice
	 * and the current IMSI, then turns each UnifiedHistory row into a HistoryList.HistoryComposer
	 * and hands the list to a new adapter.
	 */
	void populateHistoryDetailsList(String uri) {
		// Declared outside the loop, so a row kind that does not assign one of these keeps the
		// value from the previous row, or the initial value on the first: IM rows keep inout, call
		// and VS rows keep sessionID, and contactNumber keeps the last known contact's number.
		int topRowIcon = -1;
		int inout = -1;
		int timelinetype = -1;
		// Stays -1 throughout and is passed both as the starting presence status and as the
		// composer's presence icon argument.
		int presenceicon = -1;
		long sessionID = -1;
		String contactNumber = null;
		ArrayList<Object> historyList = null;
		Object historyListObjet = null;
		final String imsi = CoreSystem.getIMSI();
		historyListObjet = CallbackHandler.db.getUnifiedHistory(
				HistoryType.ALL_HISTORY, InOutType.ALL, uri, -1, -1, imsi);
		if (historyListObjet != null) {
			historyList = (ArrayList<Object>) historyListObjet;
		}

		// Cleared in place instead of replaced so that the static adapter list, which points at
		// this object, sees the new rows; removeAll of itself empties it.
		if (historyDetailsList == null)
			historyDetailsList = new ArrayList<HistoryList.HistoryComposer>();
		else
			historyDetailsList.removeAll(historyDetailsList);
		// fill the history list using timeline ArrayList row by row
		if (historyList != null) {// timeLine not null
			Log.i(TAG, "no of rows are" + historyList.size());
			for (int i = 0; i < historyList.size(); i++) {
				// IM and group IM rows use the chat icon and keep their session ID; VS, file
				// transfer and image share rows pick an icon by direction, and for the latter two
				// any status other than FT_SUCCESS shows the failed icon.
				if (((UnifiedHistory) historyList.get(i)).historyType == HistoryType.IM_HISTORY) {
					timelinetype = HistoryType.IM_HISTORY.ordinal();
					sessionID = ((UnifiedHistory) historyList.get(i)).sessionID;
					topRowIcon = R.drawable.chat;
				} else if (((UnifiedHistory) historyList.get(i)).historyType == HistoryType.GROUP_IM_HISTORY) {
					timelinetype = HistoryType.GROUP_IM_HISTORY.ordinal();
					sessionID = ((UnifiedHistory) historyList.get(i)).sessionID;
					topRowIcon = R.drawable.chat;
				} else if (((UnifiedHistory) historyList.get(i)).historyType == HistoryType.VS_HISTORY) {
					timelinetype = HistoryType.VS_HISTORY.ordinal();
					if (((UnifiedHistory) historyList.get(i)).inoutType == InOutType.INCOMING) {
						topRowIcon = R.drawable.incoming_vs;
						inout = InOutType.INCOMING.ordinal();
					} else {
						topRowIcon = R.drawable.outgoing_vs;
						inout = InOutType.OUTGOING.ordinal();
					}
				} else if (((UnifiedHistory) historyList.get(i)).historyType == HistoryType.FILE_TRANSFER) {
					sessionID = ((UnifiedHistory) historyList.get(i)).sessionID;
					timelinetype = HistoryType.FILE_TRANSFER.ordinal();
					if (((UnifiedHistory) historyList.get(i)).inoutType == InOutType.INCOMING) {
						if (((UnifiedHistory) historyList.get(i)).ftStatus == FtStatus.FT_SUCCESS) {
							topRowIcon = R.drawable.incoming_ft;
						} else if (((UnifiedHistory) historyList.get(i)).ftStatus == FtStatus.FT_FAILED) {
							topRowIcon = R.drawable.incoming_ft_failed;
						} else {
							topRowIcon = R.drawable.incoming_ft_failed;
						}
						inout = InOutType.INCOMING.ordinal();
					} else {
						if (((UnifiedHistory) historyList.get(i)).ftStatus == FtStatus.FT_SUCCESS) {
							topRowIcon = R.drawable.outgoing_ft;
						} else if (((UnifiedHistory) historyList.get(i)).ftStatus == FtStatus.FT_FAILED) {
							topRowIcon = R.drawable.outgoing_ft_failed;
						} else {
							topRowIcon = R.drawable.outgoing_ft_failed;
						}
						inout = InOutType.OUTGOING.ordinal();
					}
				} else if (((UnifiedHistory) historyList.get(i)).historyType == HistoryType.IS_HISTORY) {
					sessionID = ((UnifiedHistory) historyList.get(i)).sessionID;
					timelinetype = HistoryType.IS_HISTORY.ordinal();
					if (((UnifiedHistory) historyList.get(i)).inoutType == InOutType.INCOMING) {
						if (((UnifiedHistory) historyList.get(i)).ftStatus == FtStatus.FT_SUCCESS) {
							topRowIcon = R.drawable.incoming_is;
						} else if (((UnifiedHistory) historyList.get(i)).ftStatus == FtStatus.FT_FAILED) {
							topRowIcon = R.drawable.incoming_is_failed;
						} else {
							topRowIcon = R.drawable.incoming_is_failed;
						}
						inout = InOutType.INCOMING.ordinal();
					} else {
						if (((UnifiedHistory) historyList.get(i)).ftStatus == FtStatus.FT_SUCCESS) {
							topRowIcon = R.drawable.outgoing_is;
						} else if (((UnifiedHistory) historyList.get(i)).ftStatus == FtStatus.FT_FAILED) {
							topRowIcon = R.drawable.outgoing_is_failed;
						} else {
							topRowIcon = R.drawable.outgoing_is_failed;
						}
						inout = InOutType.OUTGOING.ordinal();
					}
				} else {
					// Every type not matched above is treated as a call; an inoutType that is
					// neither INCOMING nor OUTGOING is shown as missed.
					timelinetype = HistoryType.CALL_HISTORY.ordinal();
					if (((UnifiedHistory) historyList.get(i)).inoutType == InOutType.INCOMING) {
						topRowIcon = R.drawable.incoming_call;
						inout = InOutType.INCOMING.ordinal();
					} else if (((UnifiedHistory) historyList.get(i)).inoutType == InOutType.OUTGOING) {
						inout = InOutType.OUTGOING.ordinal();
						topRowIcon = R.drawable.outgoing_call;
					} else {
						topRowIcon = R.drawable.missed_call;
						inout = InOutType.MISSED.ordinal();
					}
				}
				// A known contact supplies display name, portrait, presence image and phone
				// number; an unknown URI is shown as its raw text with the default portrait and
				// the offline icon.
				ContactInfo ci = CallbackHandler.contact
						.getContactByUri(((UnifiedHistory) historyList.get(i)).uri);
				String contactName = null;
				String contactPresenceImage = null;
				int contactPresenceStatus = presenceicon;

				if (ci != null) {
					contactName = ci.displayName;
					contactPresenceImage = ci.presence.portraitIcon;
					contactPresenceStatus = AppUtils
							.getAvailabilityStatusImage(ci.presence.presenceStatus);
					contactNumber = ci.telNo;
				} else {
					contactName = ((UnifiedHistory) historyList.get(i)).uri;
					contactPresenceImage = "drawable/default_cnt";
					contactPresenceStatus = R.drawable.offline;
				}

				// The row's time string is passed in the message text slot, and sno becomes the
				// row index.
				String messageText = ((UnifiedHistory) historyList.get(i)).time;
				String uriOfRow = ((UnifiedHistory) historyList.get(i)).uri;
				long index = ((UnifiedHistory) historyList.get(i)).sno;
				String duration = ((UnifiedHistory) historyList.get(i)).duration;
				HistoryList.HistoryComposer row = new HistoryList.HistoryComposer(contactName,
						messageText, contactPresenceImage, contactPresenceStatus,
						topRowIcon, uriOfRow, timelinetype, sessionID,
						inout, contactNumber, presenceicon, index, duration);
				historyDetailsList.add(row);
			}
		} else {
			Log.i(TAG,
					"there is no entry in UNIFIED history with given credentials......");
		}

		// The adapter constructor points the static HistoryDetailsAdapter.items at this list, so
		// every adapter instance now reads these rows.
		historyDetailsAdapter = new HistoryDetailsAdapter(this,
				historyDetailsList);
		historyDetailsView.setAdapter(historyDetailsAdapter);
		historyDetailsAdapter.notifyDataSetChanged();
		historyDetailsView.invalidate();

	}

	/**
	 * Reloads the screen for the new intent's URI, reusing the views from onCreate.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		onLaunch(getApplicationContext(), intent);
	}

	/**
	 * Acts only on request 300 with a result that carries RETURN_VALUE true; a cancelled dialog or
	 * a null data intent does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RoamingNotification answers request 300 with RETURN_VALUE and the SERVICE value the
		// click sent. "Yes" runs the action that click asked for, for this screen's contact.
		if (requestCode != 300 || data == null || !data.getBooleanExtra("RETURN_VALUE", false)) {
			return;
		}
		// The contact comes from the intent that started this activity, not from the result.
		ContactInfo ci = CallbackHandler.contact.getContactByUri(getIntent().getStringExtra("URI"));
		// A missing SERVICE reads as 0, which matches no branch, so nothing starts.
		int service = data.getIntExtra("SERVICE", 0);
		if (service == 32) {
			handleVideoShare(ci.uri);
		} else if (service == 256) {
			handleVideoCall(ci);
		} else if (service == 128) {
			handleAudioCall(ci);
		} else if (service == 2) {
			handleIM(false, ci.uri);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reads the URI, shows the contact name only for a known contact, then fills the list before
	 * wiring buttons; updateCapabilities gets the possibly null contact and skips all wiring for
	 * it.
	 */
	public void onLaunch(Context context, Intent intent) {
		String uri = intent.getStringExtra("URI");

		if (uri == null) {
			this.finish();
		}

		ContactInfo ci = CallbackHandler.contact.getContactByUri(uri);
		if (ci != null) {
			contactName.setText(ci.displayName);
		}

		populateHistoryDetailsList(uri);
		updateCapabilities(context, ci);
	}

	/**
	 * Adapter over a list of URI strings, each drawn with active_list_row as the contact's display
	 * name (or URI when there is no name), a masked contact image and fixed status text.
	 */
	public static class HistoryNameListAdapter extends BaseAdapter {
		Context context;
		LayoutInflater mInflater = null;
		static class ViewHolder {
			TextView contactName;
			ImageView contactIcon;
			ImageView statusIcon;
			TextView statusMsg;
		}
		ArrayList<String> items = null;

		/**
		 * This constructor sets the inflater but leaves context null, while the other sets context
		 * but not the inflater; getView inflates through the parent's context, and this.context is
		 * what it passes to maskAndSetContactImage.
		 */
		public HistoryNameListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			items = null;
		}

		public HistoryNameListAdapter(Context context, ArrayList<String> items) {
			this.context = context;
			this.items = items;
		}

		/**
		 * Creates the list on first use; the same URI can be added more than once and then shows
		 * as two rows.
		 */
		public void addTitlesAdapter(String uri) {
			if (items == null)
				items = new ArrayList<String>();
			items.add(uri);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the list view shows no rows instead of failing.
			if (items != null)
				return items.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			// ArrayList.get throws for a position outside 0 to size minus 1.
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Standard holder pattern: lookups run only when a row view is first inflated, and
			// recycled views bring their holder through the tag.
			String uri = items.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.active_list_row, null);
				holder = new ViewHolder();

				holder.contactName = (TextView) convertView
						.findViewById(R.id.alrCntName);
				holder.contactIcon = (ImageView) convertView
						.findViewById(R.id.alrCntIcon);
				holder.statusIcon = (ImageView) convertView
						.findViewById(R.id.alrCntStatIcon);
				holder.statusMsg = (TextView) convertView
						.findViewById(R.id.alrCntStatText);

				// Storing the view in tag for reuse
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (uri != null) {
				ContactInfo contactInfo = CallbackHandler.contact
						.getContactByUri(uri);
				if (contactInfo != null) {
					if (contactInfo.displayName != null)
						holder.contactName.setText(contactInfo.displayName);
					else
						holder.contactName.setText(contactInfo.uri);
					AppUtils.maskAndSetContactImage(holder.contactIcon, null,
							this.context);
					// Every row gets the same fixed status text.
					holder.statusMsg.setText("Status Text");
				}
			}
			return convertView;
		}
	}

	/**
	 * Renders HistoryComposer rows with history_call_composer: name, time and the call type icon,
	 * plus a contact image chosen by presence mode.
	 */
	public static class HistoryDetailsAdapter extends BaseAdapter {
		Context context;
		LayoutInflater mInflater = null;

		static class HistoryViewHolder {
			ImageView hIcon;
			ImageView hPresence;
			ImageView hCallType;
			CheckBox  hdeleteitem;
			TextView hName;
			TextView hTime;
			LinearLayout capabilitiesLayout;
		}

		/**
		 * Static, so all instances share one list and the last two-argument constructor call
		 * decides what every instance shows.
		 */
		static ArrayList<HistoryList.HistoryComposer> items = null;

		public HistoryDetailsAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public HistoryDetailsAdapter(Context context,
				ArrayList<HistoryList.HistoryComposer> items) {
			this.context = context;
			HistoryDetailsAdapter.items = items;

		}

		/**
		 * Appends to the shared list; the list must already exist, and the caller must call
		 * notifyDataSetChanged for the row to appear.
		 */
		public void addHistoryAdapter(HistoryList.HistoryComposer list) {
			items.add(list);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i(TAG, "Inside getView:::::::::");
			HistoryViewHolder holder;
			// Read before recycling so the composer for this position is ready for the bind below.
			HistoryList.HistoryComposer composer = items.get(position);

			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.history_call_composer, null);

				holder = new HistoryViewHolder();
				holder.hIcon = (ImageView) convertView.findViewById(R.id.hccIcon);
				holder.hPresence = (ImageView) convertView.findViewById(R.id.hccStatIcon);
				holder.hCallType = (ImageView) convertView.findViewById(R.id.hccType);
				holder.hName = (TextView) convertView.findViewById(R.id.hccName);
				holder.hTime = (TextView) convertView.findViewById(R.id.hccTime);
				holder.capabilitiesLayout = (LinearLayout) convertView
						.findViewById(R.id.hccCapLL);

				// Storing the view in tag for reuse
				convertView.setTag(holder);
			} else {
				holder = (HistoryViewHolder) convertView.getTag();
			}
			// set defaults
			holder.hIcon.setVisibility(View.GONE);
			// Reset on every bind because recycled rows may carry state from another position.
			holder.hPresence.setVisibility(View.GONE);
			holder.capabilitiesLayout.setVisibility(View.GONE);

			holder.hName.setText(composer.getObjectName());
			holder.hTime.setText(composer.getObjectTime());

			ContactInfo contactInfo = CallbackHandler.contact
					.getContactByUri(composer.uri);
			// Presence off: the image comes from the contact's stored photo bytes, or a default
			// when the URI is not a known contact. Presence on: the composer's default photo and
			// presence icon are used.
			if (GlobalData.getIsPresence() == false) {
				if (contactInfo != null) {
					AppUtils.setContactImageBytesToView(holder.hIcon,
							contactInfo.contactPhotoBytes);
				} else {
					// If contact is not available set default image.
					AppUtils.setContactImageToView(holder.hIcon, null);
				}
			} else {
				AppUtils.setImageOfView(holder.hIcon, composer.def_photo);
				holder.hPresence.setImageResource(composer.getObjectPresence());
			}

			// The presence icon ends hidden for every row whichever branch ran; only its image
			// changes.
			holder.hPresence.setVisibility(View.GONE);
			// Shows the icon held by the composer for this row.
			holder.hCallType.setImageResource(composer.getObjectCallType());

			// Logs the row name and the composer's selected flag on each bind.
			Log.i(TAG, "###########Text is ############" + composer.getObjectName()
					+ " checked value for " + composer.isSelected());

			convertView.invalidate();
			return convertView;
		}

	}

}
