/*
 * Shows one direction of call history (missed by default, set by listType) as a list. Tapping a
 * row expands a bar of action buttons for that contact, and long-press selection deletes rows.
 * onCreateView stores the activity and this fragment in static fields, then populateData runs a
 * background load. That load either keeps the unified-history rows matching listType as
 * HistoryComposer rows or, when CallHistoryPages.historyFilterByUri is set, loads distinct URIs
 * into a name-only list. HistoryAdapter draws the rows and, for the row at the static
 * selectedIndex, calls showCapabilityDialog to enable or dim each action from the contact's
 * capabilities and global settings. Calls that need camera or microphone permission park the
 * tapped row in missedCallListObj and finish from onRequestPermissionsResult.
 */
package com.calmetix.imgtec.apps.history;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.CardView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.call.SendVideoShare;
import com.calmetix.imgtec.apps.contacts.AddContact;
import com.calmetix.imgtec.apps.contacts.ContactDetails;
import com.calmetix.imgtec.apps.contacts.ContactDisplayDetails;
import com.calmetix.imgtec.apps.contacts.ImageLoader;
import com.calmetix.imgtec.apps.ft.SendFT;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.apps.is.SendIs;
import com.calmetix.imgtec.apps.messaging.MessageCompose;
import com.calmetix.imgtec.apps.settings.RoamingNotification;
import com.calmetix.imgtec.apps.themes.TextShapeDrawable;
import com.calmetix.imgtec.core.AppUtils;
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
import java.util.Random;

/**
 * Much of the state lives in static fields (mContext, missedCallsList, selectedIndex, the image
 * loader, the action mode), so the most recently created instance is the one the static click
 * handlers and helpers act on.
 */
public class MissedCallsList extends BaseFragment implements BaseFragmentLifecycle{

	public static final String LOG_TAG = "MissedCallsList";
	/**
	 * Holds either HistoryAdapter or HistoryNameListAdapter, depending on which load path ran
	 * last.
	 */
	ListView historyListView = null;
	/**
	 * Made visible when a load or a deletion leaves no rows, hidden otherwise.
	 */
	TextView empty;   // per list, as ReceivedCallsList is this list too (so is historyAdapter)
	/**
	 * Set from getActivity() in onCreateView; every static helper below starts activities through
	 * it, so it must be set before any row button is tapped.
	 */
	static Activity mContext;
	/**
	 * The same list object is handed to HistoryAdapter as its items, so removals and selection
	 * flips made here show in the adapter after notifyDataSetChanged. Each load clears and refills
	 * it rather than replacing it.
	 */
	private ArrayList<HistoryComposer> historyItems = null;
	/**
	 * Built in onCreateView; it reacts only to UPDATE_REMOTE_PRESENCE broadcasts that carry a
	 * non-null URI extra.
	 */
	BroadcastReceiver receiver = null;
	/**
	 * Position of the expanded row; -1 means no row is expanded. A tap toggles it, while onPause
	 * and any multi-select check change reset it to -1.
	 */
	static int selectedIndex = -1;
	/**
	 * Hidden once either background load finishes, whatever the result.
	 */
	ProgressBar progressBar = null;
	/**
	 * Root view inflated in onCreateView and returned to the framework.
	 */
	View lv = null;

	/**
	 * Mutable row model built in populateHistoryList. presence and def_photo are rewritten in
	 * place by updatePresenceStatus, name by updateContactNames, and selected is flipped by the
	 * adapter during multi-select.
	 */
	public static class HistoryComposer {
		/**
		 * Copies each argument into the field of the same name; selected always starts false, so a
		 * rebuilt list begins with nothing selected.
		 */
		public HistoryComposer(String name, String time, String def_photo, int presence, int call_type,
				String uri, int service_type, long sessionId, int inOutType, String number, int numberType, long sno) {

			this.def_photo = def_photo;
			this.name = name;
			this.time = time;
			this.presence = presence;
			this.call_type = call_type;
			this.uri = uri;
			this.service_type = service_type;
			this.sessionId = sessionId;
			this.inOutType = inOutType;
			this.number = number;
			this.numberType = numberType;
			this.selected = false;
			this.sno = sno;
		}

		/**
		 * True while the row is picked in multi-select; removeSelectedItems deletes exactly these
		 * rows and removeSelection clears them all.
		 */
		public boolean selected;
		/**
		 * Portrait path from the contact's presence data, or "drawable/default_cnt" for numbers
		 * with no contact.
		 */
		public String def_photo;
		public String name;
		public String time;
		/**
		 * Holds a drawable resource id for the availability image, not a raw status; numbers with
		 * no contact get R.drawable.offline.
		 */
		public int presence;
		/**
		 * Drawable resource id of the direction icon that the adapter draws into hCallType.
		 */
		public int call_type;
		public String uri;
		/**
		 * Ordinal of the HistoryType assigned to the row.
		 */
		public int service_type;
		/**
		 * Stays -1 for call rows, because the call branch of populateHistoryList never assigns it.
		 */
		public long sessionId;
		/**
		 * Ordinal of the InOutType direction chosen for the row.
		 */
		public int inOutType;
		/**
		 * For a URI containing '*', the URI itself; for any other URI, the phone number mapped
		 * from it by CallbackHandler.
		 */
		public String number;
		/**
		 * Telephone number type of the contact, or -1 for numbers with no contact; the adapter
		 * shows a type label only when this is not 0.
		 */
		public int numberType;
		/**
		 * Serial number of the history record; every deletion passes it to
		 * deleteFromHistoryBySerialNumber.
		 */
		public long sno;

		/**
		 * The getters return the live field values, so a later in-place update shows on the next
		 * redraw.
		 */
		public String getObjectName()
		{
			return name;
		}

		public String getObjectNumber()
		{
			return number;
		}

		public int getObjectNumberType()
		{
			return numberType;
		}	

		public String getObjectTime()
		{
			return time;
		}

		public String getObjectIcon()
		{
			return def_photo;
		}

		public int getObjectPresence()
		{
			return presence;
		}

		public int getObjectCallType()
		{
			return call_type;
		}

		/**
		 * isSelected and setSelected mirror the public selected field, which toggleSelection also
		 * writes directly.
		 */
		public boolean isSelected()	
		{
			return selected;
		}

		public void setSelected(boolean selected)
		{
			this.selected = selected;
		}

	}

	/**
	 * Assigned to the instance in onCreateView; the static showCapabilityDialog reaches the
	 * permission checks and missedCallListObj through it.
	 */
	static MissedCallsList missedCallsList;
	// The Received tab (ReceivedCallsList) is this list with another entry type and empty text.
	InOutType listType = InOutType.MISSED;
	/**
	 * String resource for the empty view, read once in onCreateView.
	 */
	int emptyTextId = R.string.missed_call_history_empty;

	/**
	 * Opens ContactDetails for the row's URI with its name and presence image id as extras; used
	 * on the presence path of the details button.
	 */
	public static void openContactDetails(HistoryComposer obj){
		Intent intent = new Intent(mContext,ContactDetails.class);
		Bundle bundle = new Bundle();
		bundle.putString("URI",obj.uri);
		bundle.putString("NAME",obj.name);
		bundle.putInt("PRESENCE",obj.presence);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}


	/**
	 * Fills the expanded action bar of one row. It computes the contact's capability flags,
	 * adjusts them for client mode and global switches, then wires a listener to each button and
	 * either enables it at full alpha or disables it at half alpha. HistoryAdapter.getView calls
	 * it only for the row at selectedIndex, each time that row is redrawn.
	 */
	private static void showCapabilityDialog(Context context, HistoryViewHolder holder, HistoryComposer obj){
		// A null holder or row leaves the bar as it was.
		if(holder == null || obj == null){
			Log.i(LOG_TAG, "the object is null hence returing::::::   ");
			return;
		}
		// Starts from the capability value stored for this URI; the checks below only turn flags
		// off, except the store-and-forward case, which turns IM on.
		ApiUtils.CapabilityStatus cap = ApiUtils.CapabilityStatus.getCapabilitiesByValue(context, CallbackHandler.contact.getCapabilitiesOfContact(obj.uri));
		// On the flow client, a number not found in the flow-user map loses both video call and
		// IM.
		if(AppUtils.isFlowClient() && !CallbackHandler.checkIsFlowUserFromMap(AppUtils.getNumberWithCountryCode(obj.uri))) {
			cap.videoCall = cap.im = false;
		}
		// Global switches override per-contact capability: with video call or video share switched
		// off, the matching button is always disabled.
		if (GlobalData.getVideoCall() == false) {
			cap.videoCall = false;
		}
		if (GlobalData.getVideoShare() == false) {
			cap.videoShare = false;
		}		
		// The contact must also be RCS-enabled; for any other contact IM stays off.
		if ((cap.im == false) && (true == ApiUtils.getStoreAndFwd()) && (CallbackHandler.contact.isTheContactRcsEnabled(obj.uri))) {
			// If store and fwd is enabled then IM capability must be enabled to provide chat functionality with such contacts (rcs contacts)
			Log.d(LOG_TAG, "IM must be enabled as store and forward is enabled");
			cap.im = true;

		}

		// The contact is looked up once and captured by the details listener, so a click acts on
		// the contact as it was when the row was drawn.
		final ContactInfo contact = CallbackHandler.contact.getContactByUri(obj.uri);
		View detailsLL = holder.detailsLL;
		// Numbers with no contact show the add-contact icon and known contacts the details icon;
		// the click handler branches on the same null test.
		if (contact == null) {
			holder.detailsIcon.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.add_contact));
		} else {
			holder.detailsIcon.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.cap_details));
		}
		detailsLL.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Without a contact, presence mode opens AddContact with the URI as NAME;
				// otherwise the system contacts insert screen opens, prefilled with the URI as the
				// phone number.
				if (contact == null) {
					if(GlobalData.getIsPresence()) {
						Intent i = new Intent(context,AddContact.class);
						Bundle bundle = new Bundle();
						bundle.putString("NAME", obj.uri);
						i.putExtras(bundle);
						context.startActivity(i);
					}
					else {
						try{
							
							Intent intent = new Intent(Intent.ACTION_INSERT);
							intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
							intent.putExtra(ContactsContract.Intents.Insert.PHONE,obj.uri);
							context.startActivity(intent);
						}catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				} else {
					// With a contact, presence mode uses openContactDetails. Otherwise
					// ContactDisplayDetails opens with a content URI built by appending contactId
					// to Contacts.CONTENT_URI, and a negative contactId does nothing.
					if(GlobalData.getIsPresence()) {
					openContactDetails(obj);
					}
					else {
						if(CallbackHandler.contact != null && contact != null && contact.contactId >= 0){
							Uri uri = ContactsContract.Contacts.CONTENT_URI;
							// Example: contactId 42 gives the Contacts content URI followed by
							// "/42".
							uri = Uri.withAppendedPath(uri, String.valueOf(contact.contactId));
							Intent intent = new Intent(context, ContactDisplayDetails.class);
							Bundle bundle = new Bundle();
							bundle.putString("URI", uri+"");
							bundle.putString("DISPLAYNAME", contact.displayName);
							bundle.putLong("CONTACTID", contact.contactId);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
							mContext.overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left); 
						}
					}
				}
			}
		});


		// Without presence the stored number is used, with presence the URI; this method never
		// disables the CS call or CS messaging buttons.
		holder.csCallLL.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Log.i(LOG_TAG, "The CS_call clicked :::: ");
				if(!GlobalData.getIsPresence()) {
					AppUtils.actionCSCall(context, obj.number);
				}else {
					AppUtils.actionCSCall(context, obj.uri);
				}
			}
		});

		holder.csMessagingLL.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Log.i(LOG_TAG, "The CS_Messaging  clicked :::: ");
				if(!GlobalData.getIsPresence()) {
					AppUtils.actionCSMessaging(context, obj.number);
				}else {
					AppUtils.actionCSMessaging(context, obj.uri);
				}

			}
		});

		// Roaming gate shared with chat and both PS calls. ALWAYS_OFF shows a toast, and
		// ALWAYS_ASK opens RoamingNotification for a result under ROAMING_SERVICE. Any other
		// setting, or not roaming, goes straight to the action.
		View videoShareLL = holder.videoShareLL;
		videoShareLL.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Log.i(LOG_TAG, "The video share clicked :::: ");

				int paramVal = AppUtils.getRoamingParam(context);
				if (ApiUtils.getRoaming()) {
					if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == paramVal) {
						Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
					} else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == paramVal) {
						Intent in = new Intent(AppMain.mContext,RoamingNotification.class);
						Bundle bundle = new Bundle();
						bundle.putInt("SERVICE", 32);
						in.putExtras(bundle);
						((Activity)context).startActivityForResult(in, ROAMING_SERVICE);
					} else {
						handleVideoShare(obj);
					}
				} else {
					handleVideoShare(obj);
				}
			}
		});


		// Enabled only when either kind of video share is supported, systemCheck passes, the
		// battery level is above 18 and AppUtils allows the VS button; a level of exactly 18
		// disables it.
		if((cap.videoShare || cap.incallVideoShare) && ApiUtils.systemCheck()  && (GlobalData.getBatterylevel() > 18)){
			if(AppUtils.isVSCapabilityTobeShown()){
				// Alpha 1.0 with enabled marks a usable button, and 0.5 with disabled an
				// unavailable one; a disabled view does not fire its click listener.
				CallbackHandler.updateAlpha(videoShareLL, 1.0, 1.0);
				videoShareLL.setEnabled(true);
			} else {
				CallbackHandler.updateAlpha(videoShareLL, 0.5, 0.5);
				videoShareLL.setEnabled(false);
			}
		}else{
			CallbackHandler.updateAlpha(videoShareLL, 0.5, 0.5);
			videoShareLL.setEnabled(false);
		}



		View psVideoCallLL = holder.psVideoCallLL;
		psVideoCallLL.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The row is parked on the fragment first, so onRequestPermissionsResult can
				// finish the call if a permission request is made.
				missedCallsList.missedCallListObj = obj;
				//Check for permission to camera and mic.
				if (missedCallsList.checkCameraAndMicPermissionForFragment(MainTabActivity.getMainTabActivity(), 1024, true)) {
					// A true result means camera or microphone is missing and a request is under
					// way; the call is then placed from the result for request code 1024, not
					// here.
					return;
				}
				makePsVideoCall(mContext,obj);
			}
		});

		// Video call also needs no circuit-switched call in progress and a battery level above 18.
		if((cap.videoCall)  && (ApiUtils.getNumberOfPresentCsCalls() <= 0) && ApiUtils.systemCheck() && (GlobalData.getBatterylevel() > 18)){
			CallbackHandler.updateAlpha(psVideoCallLL, 1.0, 1.0);
			psVideoCallLL.setEnabled(true);
		}else {
			CallbackHandler.updateAlpha(psVideoCallLL, 0.5, 0.5);
			psVideoCallLL.setEnabled(false);
		}


		View psAudioCallLL = holder.psAudioCallLL;
		psAudioCallLL.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Parks the row for the 2048 permission result, as the video button does for 1024.
				missedCallsList.missedCallListObj = obj;
				//Check for permission.
				if (missedCallsList.checkMicPermissionForFragment(MainTabActivity.getMainTabActivity(), 2048, true)) {
					// Microphone missing: the call waits for onRequestPermissionsResult instead of
					// starting now.
					return;
				}
				makePsAudioCall(mContext, obj);
			}
		});

		// Audio call needs the capability, no CS call present and systemCheck; unlike video it has
		// no battery condition.
		if((cap.audioCall) && (ApiUtils.getNumberOfPresentCsCalls() <= 0) && ApiUtils.systemCheck()){
			CallbackHandler.updateAlpha(psAudioCallLL, 1.0, 1.0);
			psAudioCallLL.setEnabled(true);
		} else {
			CallbackHandler.updateAlpha(psAudioCallLL, 0.5, 0.5);
			psAudioCallLL.setEnabled(false);
		}



		View chatLL = holder.chatLL;
		chatLL.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Log.i(LOG_TAG, "The chat clicked :::: ");
				// Same roaming gate as video share, with its own SERVICE value for
				// RoamingNotification.
				int paramVal = AppUtils.getRoamingParam(context);
				if (ApiUtils.getRoaming()) {
					if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == paramVal) {
						Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
					} else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == paramVal ) {
						Intent in = new Intent(AppMain.mContext,RoamingNotification.class);
						Bundle bundle = new Bundle();
						bundle.putInt("SERVICE", 2);
						in.putExtras(bundle);
						((Activity)context).startActivityForResult(in, ROAMING_SERVICE);
					} else {
						boolean from_gallery = false;
						handleIM(from_gallery,obj);
					}
				} else {
					boolean from_gallery = false;
					handleIM(from_gallery,obj);
				}
			}
		});


		// Chat depends only on the IM flag, which the store-and-forward rule above may have set,
		// and on systemCheck.
		if((cap.im) && ApiUtils.systemCheck()){
			CallbackHandler.updateAlpha(chatLL, 1.0, 1.0);
			chatLL.setEnabled(true);
		} else{
			CallbackHandler.updateAlpha(chatLL, 0.5, 0.5);
			chatLL.setEnabled(false);
		}





		View fileTransferLL = holder.fileTransferLL;
		fileTransferLL.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Log.i(LOG_TAG, "The file transfer clicked :::: ");
				// File transfer and image share open their pickers in FILE_SELECTION mode and skip
				// the roaming check.
				handleFileTransfer(obj.uri,GlobalData.LaunchMode.FILE_SELECTION);


			}
		});

		if( cap.fileTransfer && ApiUtils.systemCheck()){
			CallbackHandler.updateAlpha(fileTransferLL, 1.0, 1.0);
			fileTransferLL.setEnabled(true);
		} else{
			CallbackHandler.updateAlpha(fileTransferLL, 0.5, 0.5);
			fileTransferLL.setEnabled(false);
		}




		View imageShareLL = holder.imageShareLL;
		imageShareLL.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Log.i(LOG_TAG, "The image share clicked :::: ");
				handleImageShare(obj.uri,GlobalData.LaunchMode.FILE_SELECTION);
			}
		});

		// Image share also needs AppUtils to allow the IS button.
		if(cap.imageShare && ApiUtils.systemCheck()){
			if(AppUtils.isISCapabilityTobeShown()){ 
				CallbackHandler.updateAlpha(imageShareLL, 1.0, 1.0);
				imageShareLL.setEnabled(true);
			} else {
				CallbackHandler.updateAlpha(imageShareLL, 0.5, 0.5);
				imageShareLL.setEnabled(false);
			}
		}
		else{
			CallbackHandler.updateAlpha(imageShareLL, 0.5, 0.5);
			imageShareLL.setEnabled(false);
		}


		View psMessagingLL = holder.psMessagingLL;
		psMessagingLL.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{

				Log.i(LOG_TAG, "The sms clicked :::: ");

				// Opens MessageCompose addressed to the row's URI.
				handleSms(obj);
			}
		});

		// The SMS button depends on the sms flag and systemCheck only.
		if(cap.sms && ApiUtils.systemCheck()){
			CallbackHandler.updateAlpha(psMessagingLL, 1.0, 1.0);
			psMessagingLL.setEnabled(true);
		} else {
			CallbackHandler.updateAlpha(psMessagingLL, 0.5, 0.5);
			psMessagingLL.setEnabled(false);
		}

	}


	/**
	 * Places a call to the row in callMode 0 or 1 after two guards. With no cell network it falls
	 * back to a CS call, using the number or the URI as the CS buttons do; otherwise it opens the
	 * outgoing call screen in the given mode.
	 */
	private static void handleCall(HistoryComposer obj, int callMode)
	{
		// A null result from getNumberWithCountryCode stops the call and shows a valid-number
		// toast.
		if( null == AppUtils.getNumberWithCountryCode(obj.uri))
		{
			Toast.makeText(AppMain.mContext,AppMain.mContext.getString(R.string.use_valid_number), Toast.LENGTH_LONG).show();

			return;
		}
		// With exactly two calls already present, a max-calls toast is shown instead of calling.
		if(ApiUtils.getPresentCalls() == 2) {
			Toast.makeText(mContext, mContext.getString(R.string.max_calls_reached), Toast.LENGTH_SHORT).show();
			return;
		}

		Log.i(LOG_TAG, "Inside handleAudioCall :::obj.uri:: "+obj.uri );

		// A cell network value of 0 sends the call down the CS path instead of the outgoing call
		// screen.
		if(AppUtils.getCellNetwork() == 0){

			if(!GlobalData.getIsPresence()) {
				AppUtils.actionCSCall(mContext, obj.number);
			}else {
				AppUtils.actionCSCall(mContext, obj.uri);
			}
		}
		else {
			AppUtils.openOutgoingCallScreen(mContext, callMode ,obj.uri);
		}	
	}

	/**
	 * Opens Chat for the row's URI with a slide transition; a null row does nothing.
	 */
	private static void handleIM(boolean from_gallery,HistoryComposer obj)
	{
		Log.i(LOG_TAG, "Inside handleIM " );

		if(obj == null ){
			return;
		}

		Intent intent = new Intent(mContext, Chat.class);
		Bundle bundle = new Bundle();
		bundle.putString("URI", obj.uri);
		intent.putExtras(bundle);
		mContext.startActivity(intent);

		mContext.overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);

	}

	/**
	 * Starts SendVideoShare as an outgoing share, with VSP set to GlobalData.OUTGOING and the URI
	 * as DATA.
	 */
	private static void handleVideoShare(HistoryComposer obj)
	{
		Log.i(LOG_TAG, "Inside handleVideoShare " );
		Log.i(LOG_TAG, "Inside handleVideoShare 111");
		Intent intent = new Intent(mContext, SendVideoShare.class);
		Bundle bundle = new Bundle();
		bundle.putInt("VSP", GlobalData.OUTGOING);
		bundle.putString("DATA", obj.uri);


		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * Starts SendFT for one URI with file selection. FT_TYPE and FT_LAUNCH_MODE travel as enum
	 * ordinals, so the receiving screen must read them back with the same enum order.
	 */
	private static void handleFileTransfer(String uri,GlobalData.LaunchMode launchMode)
	{
		Log.i(LOG_TAG, "Inside handleFileTransfer " );

		Intent intent = new Intent(mContext, SendFT.class);
		Bundle bundle = new Bundle();
		bundle.putInt("FT_TYPE", GlobalData.FtSendType.ONEURI_FILESELECTION.ordinal());
		bundle.putString("FT_URI", uri);
		bundle.putInt("FT_LAUNCH_MODE", launchMode.ordinal());
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * Starts SendIs with the URI and the launch mode as an ordinal.
	 */
	private static void handleImageShare(String uri,GlobalData.LaunchMode launchMode)
	{
		Log.i(LOG_TAG, "Inside handleImageShare " );

		Intent intent = new Intent(mContext, SendIs.class);
		Bundle bundle = new Bundle();
		bundle.putString("URI", uri);
		bundle.putInt("LAUNCH_MODE",launchMode.ordinal());
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * Opens MessageCompose with the row's URI as NUM.
	 */
	private static void handleSms(HistoryComposer obj)
	{
		Intent intent = new Intent(mContext, MessageCompose.class);
		Bundle bundle = new Bundle();
		bundle.putString("NUM", obj.uri);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		Log.i(LOG_TAG, "Inside handleMessage " );

	}



	/**
	 * Applies the roaming gate, then hands the row to handleCall in audio mode.
	 * onRequestPermissionsResult also calls it once the microphone is granted, so the roaming
	 * check runs after the permission step.
	 */
	private static void makePsAudioCall(Context context, HistoryComposer obj){
		Log.i(LOG_TAG, "The audio_call clicked :::: ");
		int paramVal = AppUtils.getRoamingParam(context);
		if (ApiUtils.getRoaming()) {
			if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == paramVal) {
				Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
			} else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == paramVal) {
				Intent in = new Intent(AppMain.mContext,RoamingNotification.class);
				Bundle bundle = new Bundle();
				bundle.putInt("SERVICE", 128);
				in.putExtras(bundle);
				((Activity)context).startActivityForResult(in, ROAMING_SERVICE);
			} else {
				int callMode = 0; // 0 => audio , 1 => video
				handleCall(obj,callMode);
			}
		} else {
			int callMode = 0; // 0 => audio , 1 => video
			handleCall(obj,callMode);
		}
	}

	/**
	 * Video counterpart of makePsAudioCall, reached again from the 1024 permission result.
	 */
	private static void makePsVideoCall(Context context, HistoryComposer obj){
		Log.i(LOG_TAG, "The video_call clicked :::: ");
		int paramVal = AppUtils.getRoamingParam(context);
		if (ApiUtils.getRoaming()) {
			if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == paramVal) {
				Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
			} else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == paramVal) {
				Intent in = new Intent(AppMain.mContext,RoamingNotification.class);
				Bundle bundle = new Bundle();
				bundle.putInt("SERVICE", 256);
				in.putExtras(bundle);
				((Activity)context).startActivityForResult(in, ROAMING_SERVICE);
			} else {
				int callMode = 1; // 0 => audio , 1 => video
				handleCall(obj,callMode);
			}
		} else {
			int callMode = 1; // 0 => audio , 1 => video
			handleCall(obj,callMode);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		lv = inflater.inflate(R.layout.call_history,container,false);
		mContext = getActivity();
		missedCallsList = this;
		setHasOptionsMenu(true);
		historyListView = (ListView) lv.findViewById(R.id.history_list);
		empty = (TextView) lv.findViewById(R.id.empty_history);
		
		// emptyTextId decides which empty message this instance shows.
		empty.setText(mContext.getResources().getString(emptyTextId));
		progressBar = (ProgressBar) lv.findViewById(R.id.ch_animprogress);
		Log.i(LOG_TAG, "on onCreateView");
		// Photo bytes given to the loader are decoded and masked by loadContactPhotoThumbnail,
		// sized by the loader's getImageSize().
		mImageLoader = new ImageLoader(getActivity(), 50) {
			@Override
			protected Bitmap processBitmap(Object data) {
				return loadContactPhotoThumbnail((byte[]) data, getImageSize());
			}
		};
		mImageLoader.addImageCache(getActivity().getSupportFragmentManager(), 0.1f);
		receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context,Intent intent)
			{
				// A presence update for one URI refreshes the matching rows in place; a broadcast
				// without a URI is ignored.
				if(intent.getAction().equals(GlobalData.UPDATE_REMOTE_PRESENCE)) {
					String uri = intent.getStringExtra("URI");
					if(uri == null)
						return;
					updatePresenceStatus(uri);
				}
			}
		};
		// Tap and multi-select listeners are attached before the first load, so they are ready
		// once an adapter arrives.
		setHistoryListClickListener();
		// Loading runs on a background executor; the list stays empty and the progress bar visible
		// until onPostExecute.
		populateData();

		return lv;
	}

	/**
	 * Reloads the whole list through populateData, returning early when the fragment is not
	 * attached.
	 */
	public void performSearch(String query)
	{
		if(!this.isAdded())
		{
			Log.d(LOG_TAG, "Inside performSearch Fragment is not added to ViewPager");
			return;
		}
		populateData();
	}

	/**
	 * Request code for RoamingNotification launches from the roaming gates.
	 */
	public static final int ROAMING_SERVICE = 300;
	/**
	 * Target thumbnail size, taken once from the first inflated row's icon layout params in
	 * HistoryAdapter.getView; 0 until then.
	 */
	static int photoHeight;
	static int photoWidth;
	/**
	 * Shared loader created in onCreateView; rows with contact photo bytes load their icon through
	 * it.
	 */
	private static ImageLoader mImageLoader;
	/**
	 * Backing list for HistoryNameListAdapter, cleared and refilled on each URI-mode load.
	 */
	static ArrayList<String> historyUriList;
	static HistoryNameListAdapter historyNameListAdapter ;
	/**
	 * Turns raw photo bytes into a masked thumbnail. The bytes are decoded, scaled to photoWidth x
	 * photoHeight and drawn onto a bitmap the size of R.drawable.mask, and the mask is then drawn
	 * over them. Returns null for null bytes, or when decoding or scaling throws
	 * NullPointerException or IllegalArgumentException.
	 */
	private Bitmap loadContactPhotoThumbnail(byte[] imageData, int imageSize) 
	{
		if (imageData != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inJustDecodeBounds = false;
			final int heightRatio = (int) Math.ceil(options.outHeight / (float) photoHeight);
			final int widthRatio = (int) Math.ceil(options.outWidth / (float) photoWidth);
			if(heightRatio > 1 || widthRatio > 1) {
				if (heightRatio > widthRatio)
					options.inSampleSize = widthRatio;
				else
					options.inSampleSize = heightRatio;
			}
			options.outHeight = photoHeight;
			options.outWidth = photoWidth;
			try {
				// Undecodable bytes give a null bitmap, and the next call then throws
				// NullPointerException, which is caught below.
				Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
				// createScaledBitmap throws IllegalArgumentException while photoWidth or
				// photoHeight is still 0, so the method returns null before any row has fixed the
				// size.
				bitmap = Bitmap.createScaledBitmap(bitmap, photoWidth, photoHeight, false);

				Bitmap maskBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mask);

				// Keep only the part of the photo covered by the mask
				Bitmap result = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				// With DST_IN the result keeps the photo pixels scaled by the mask's alpha, so
				// wherever the mask is transparent the thumbnail is transparent.
				Canvas mCanvas = new Canvas(result);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

				// Photo first, mask second; in the other order DST_IN would keep the mask instead
				// of the photo.
				mCanvas.drawBitmap(bitmap, 0, 0, null);
				mCanvas.drawBitmap(maskBitmap, 0, 0, paint);

				paint.setXfermode(null);
				return result;
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	/**
	 * Deletes every non-null row from the database by serial number and from the list, then
	 * updates the empty view and redraws. Example: [A, null, B] deletes A, steps over null and
	 * deletes B, leaving [null], so the empty view stays hidden.
	 */
	public void deleteMissedCallHistory()
	{
		if (historyItems == null) {
			return;
		}
		// The index advances only past null entries; each removal shifts the next row into slot i.
		for (int i = 0; i < historyItems.size();) {
			final HistoryComposer history = historyItems.get(i);
			if (history == null)    {
				i++;
				continue;
			}
			CallbackHandler.db.deleteFromHistoryBySerialNumber(history.sno);
			historyItems.remove(i);
		}
		if(historyItems.size() < 1) {
			empty.setVisibility(View.VISIBLE);    
		} else {
			empty.setVisibility(View.GONE);
		}

		// historyAdapter shares historyItems, so notifying it is enough to redraw.
		historyAdapter.notifyDataSetChanged();
	}
	/**
	 * Ends any open multi-select; onDestroyActionMode then clears the selected flags.
	 */
	public void onHistoryListPause() {
		if(actionMode != null) {
			actionMode.finish();
		}		
	}

	/**
	 * Reloads from the database when the fragment is attached.
	 */
	public void onHistoryListResume() {
		Log.d(LOG_TAG, "Inside onHistoryListResume");
		if(!this.isAdded())
		{
			Log.d(LOG_TAG, "Fragment is not added to ViewPager");
			return;
		}
		populateData();
		return;
	}

	@Override
	public void onPause()
	{
		// Collapses the expanded row and ends multi-select, so the page shows neither when it
		// returns.
		super.onPause();
		selectedIndex = -1;
		if(actionMode != null) {
			actionMode.finish();
		}
	}

	/**
	 * Refreshes the presence image and portrait of every row with this URI from the contact store.
	 * Returns without change when the adapter is empty, the URI has no contact, or the contact has
	 * no presence data.
	 */
	public void updatePresenceStatus(String uri) {
		int count = historyAdapter.getCount();
		if(count <= 0) return;
		ContactInfo contact = CallbackHandler.contact.getContactByUri(uri);
		if(contact == null)
			return;
		for(int i=0 ; i < count; i++) {
			HistoryComposer history = historyAdapter.getItem(i);
			// history.uri is non-null for every row, because populateHistoryList adds only rows
			// with a URI.
			if( history.uri.equals(uri)) {
				if (contact.presence != null) {
					history.presence = AppUtils.getAvailabilityStatusImage(contact.presence.presenceStatus);
					history.def_photo = contact.presence.portraitIcon;
					// Notifies once per matching row.
					historyAdapter.notifyDataSetChanged();
					historyListView.invalidate();            
				}
			}
		}
	}


	/**
	 * Re-resolves each row's name from its URI; a URI with no contact name shows the URI itself.
	 * Null rows and rows without a URI keep their name.
	 */
	public void updateContactNames() {
		if(historyItems == null) return;
		int historyItemsSize = historyItems.size();
		for (int i = 0 ; i < historyItemsSize; i++) {
			final HistoryComposer history = historyItems.get(i);
			if ( history == null) {
				continue;
			}
			if (history.uri == null)
				continue;

			final String name = CallbackHandler.contact.getContactNameOfNumber(history.uri);

			if(name != null)
			{
				history.name = name;

			} else {
				history.name = history.uri;
			}

		}
		// Before the first row-mode load finishes there is no adapter, and only the data changes.
		if (historyAdapter != null) {
			historyAdapter.notifyDataSetChanged();
		}
	}



	/**
	 * Picks the load path from CallHistoryPages.historyFilterByUri: full rows filtered by
	 * listType, or distinct URIs only. Both run on THREAD_POOL_EXECUTOR, so two quick calls can
	 * load in parallel, and whichever onPostExecute runs last decides what is shown.
	 */
	void populateData()
	{
		if(!CallHistoryPages.historyFilterByUri) {
			new AsyncTaskRunner().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}
		else {
			new AsyncTaskRunnerUri().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

	}


	/**
	 * Loads the unified history off the UI thread and keeps only listType rows; onPostExecute then
	 * builds the adapter on the UI thread.
	 */
	private class AsyncTaskRunner extends AsyncTask<Void, String, ArrayList<UnifiedHistory>> {

		@Override
		protected ArrayList<UnifiedHistory> doInBackground(Void... params) {

			final ArrayList<UnifiedHistory> historyList = AppMain.rcsAppMain.getCallHistoryList();
			if (historyList!=null && !historyList.isEmpty()) {
				final ArrayList<UnifiedHistory> missedCallList = new ArrayList<UnifiedHistory>();
				for (int index = 0; index < historyList.size(); index++) {
					// Only listType entries (MISSED, or INCOMING for ReceivedCallsList) are kept. No history at all returns null, and history
					// without missed calls returns an empty list; both make populateHistoryList
					// return false.
					if (historyList.get(index).inoutType == listType) {
						missedCallList.add(historyList.get(index));
					}
				}
				return missedCallList;
			} else {
				return null;
			}

		}

		@Override
		protected void onPostExecute(ArrayList<UnifiedHistory> history) {
			if (!populateHistoryList(history)) {
				empty.setVisibility(View.VISIBLE);

			} else {
				empty.setVisibility(View.GONE);
			}
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * URI-mode loader: fetches the distinct URIs from the history database in the background.
	 */
	private class AsyncTaskRunnerUri extends AsyncTask<Void, String, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(Void... params) {

			return CallbackHandler.db.getDistinctURI();
		}

		@Override
		protected void onPostExecute(ArrayList<String> history) {
			if (!populateHistoryUriList(history)) {
				empty.setVisibility(View.VISIBLE);

			} else {
				empty.setVisibility(View.GONE);
			}
			progressBar.setVisibility(View.GONE);
		}
	}




	/**
	 * Rebuilds historyItems from the filtered history and attaches a fresh HistoryAdapter over it.
	 * Returns true when at least one row was added. Rows that are not CALL_HISTORY, or that have a
	 * null URI, are dropped, so a non-empty input can still return false.
	 */
	boolean populateHistoryList(ArrayList<UnifiedHistory> unified_history){
		if (historyItems == null) {
			historyItems = new ArrayList<HistoryComposer>();
		} else {
			// Clearing in place keeps the list object that the previous adapter also holds.
			historyItems.removeAll(historyItems);
		}
		if(unified_history != null)
		{

			// These carry over between iterations; call rows always reassign id, call_type and
			// inOut, while gSessionID stays -1.
			int id = -1, inOut = -1, call_type = -1;
			long gSessionID = -1;

			Log.i(LOG_TAG, "no of rows are" + unified_history.size() );
			for (int index = 0; index < unified_history.size(); index++) {

				// Rows of any other history type add nothing to the list.
				if (unified_history.get(index).historyType == HistoryType.CALL_HISTORY) {


					/***************ACS***************/
					if (unified_history.get(index).historyType == HistoryType.IM_HISTORY) {
						id = HistoryType.IM_HISTORY.ordinal();
						gSessionID = unified_history.get(index).sessionID;
						call_type = R.drawable.chat_history;

					}
					/***************GROUP ACS***************/
					else if (unified_history.get(index).historyType == HistoryType.GROUP_IM_HISTORY) {
						id =  HistoryType.GROUP_IM_HISTORY.ordinal();
						gSessionID = unified_history.get(index).sessionID;
						call_type = R.drawable.chat_history;
					}
					/***************VS***************/
					else if (unified_history.get(index).historyType == HistoryType.VS_HISTORY) {
						id = HistoryType.VS_HISTORY.ordinal();
						if (unified_history.get(index).inoutType == InOutType.INCOMING) {
							call_type = R.drawable.incoming_vs;
							inOut = InOutType.INCOMING.ordinal();
						} else {
							call_type = R.drawable.outgoing_vs;
							inOut = InOutType.OUTGOING.ordinal();
						}
					}

					/***************FT***************/
					else if (unified_history.get(index).historyType == HistoryType.FILE_TRANSFER) {
						gSessionID = unified_history.get(index).sessionID;
						id = HistoryType.FILE_TRANSFER.ordinal();
						if (unified_history.get(index).inoutType == InOutType.INCOMING) {
							if(unified_history.get(index).ftStatus == FtStatus.FT_SUCCESS)
								call_type = R.drawable.incoming_ft;
							else
								call_type = R.drawable.incoming_ft_failed;
							inOut = InOutType.INCOMING.ordinal();
						} else {
							if(unified_history.get(index).ftStatus == FtStatus.FT_SUCCESS)
								call_type = R.drawable.outgoing_ft;
							else
								call_type = R.drawable.outgoing_ft_failed;
							inOut = InOutType.OUTGOING.ordinal();
						}
					}


					/***************IS***************/
					else if (unified_history.get(index).historyType == HistoryType.IS_HISTORY) {
						gSessionID = unified_history.get(index).sessionID;
						id = HistoryType.IS_HISTORY.ordinal();
						if (unified_history.get(index).inoutType == InOutType.INCOMING) {
							if(unified_history.get(index).ftStatus == FtStatus.FT_SUCCESS) 
								call_type = R.drawable.incoming_is;
							else
								call_type = R.drawable.incoming_is_failed;
							inOut = InOutType.INCOMING.ordinal();
						} else {
							if(unified_history.get(index).ftStatus == FtStatus.FT_SUCCESS) 
								call_type = R.drawable.outgoing_is;
							else
								call_type = R.drawable.outgoing_is_failed;
							inOut = InOutType.OUTGOING.ordinal();
						}
					}

					/***************CALL HISTORY***************/
					else {
						// INCOMING and OUTGOING get their own icons; every other direction, MISSED
						// included, gets the missed icon and the MISSED ordinal. Example: a MISSED
						// row gives call_type R.drawable.missed_call and inOut MISSED.ordinal().
						id = HistoryType.CALL_HISTORY.ordinal();
						if (unified_history.get(index).inoutType == InOutType.INCOMING) {
							call_type = R.drawable.incoming_call;
							inOut = InOutType.INCOMING.ordinal();
						} else if (unified_history.get(index).inoutType == InOutType.OUTGOING) {
							inOut = InOutType.OUTGOING.ordinal();
							call_type = R.drawable.outgoing_call;
						} else { 
							call_type = R.drawable.missed_call;
							inOut = InOutType.MISSED.ordinal();
						}
					}




					// A known contact supplies name, portrait, presence image and number type; a
					// URI with no contact falls back to the URI as name, offline presence, the
					// default photo and type -1.
					ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(unified_history.get(index).uri);
					String uri = unified_history.get(index).uri;

					Log.d(LOG_TAG, "unified_history.get(index).uri:" + uri);

					if(uri != null){
						String name = null, photo_path = null, number = null;
						int presence = -1, phoneNumberType = -1; 
						if(contactInfo != null){
							name = contactInfo.displayName;
							photo_path = contactInfo.presence.portraitIcon;
							presence = AppUtils.getAvailabilityStatusImage(contactInfo.presence.presenceStatus);
							// A URI containing '*' is kept as the number; any other is mapped to a
							// phone number through the contact's own URI.
							if (!uri.contains("*"))
								number = CallbackHandler.getPhoneNumberFromMapByAor(contactInfo.uri);
							else
								number = uri;
							phoneNumberType = contactInfo.telNoType;
						} else {
							name = unified_history.get(index).uri;
							// Same '*' rule, applied to the history URI because there is no
							// contact URI.
							if (!uri.contains("*"))
								number = CallbackHandler.getPhoneNumberFromMapByAor(uri);
							else
								number = uri;
							phoneNumberType = -1;
							presence = R.drawable.offline;
							photo_path = "drawable/default_cnt";

						}


						String time  = unified_history.get(index).time;
						// Later deletions remove this record from the database by sno.
						long sno = unified_history.get(index).sno;
						HistoryComposer item = new HistoryComposer(name, time, photo_path, presence, call_type, 
								uri, id, gSessionID, inOut, number, phoneNumberType, sno);
						historyItems.add(item);
					}
				}
			}
		} else {
			Log.i(LOG_TAG, "there is no entry in UNIFIED history with given credentials......");
		}  

		// A new adapter on each pass, over the same list object.
		historyAdapter = new HistoryAdapter(mContext,historyItems);
		if(historyListView != null){
			historyListView.setAdapter(historyAdapter);
			historyAdapter.notifyDataSetChanged();
			historyListView.invalidate(); 

		}
		// The count comes from historyItems, which holds only rows added in this pass.
		return (historyAdapter.getCount() > 0 );
	}

	/**
	 * Fills historyUriList with the non-null URIs and attaches a new HistoryNameListAdapter.
	 * Returns false for null or empty input, and in that case the list view's adapter is not
	 * replaced.
	 */
	boolean populateHistoryUriList(ArrayList<String> unique_uri){
		if (historyUriList == null){
			historyUriList = new ArrayList<String>();
		} 
		else{
			// Cleared in place; the previous name adapter holds the same list.
			historyUriList.removeAll(historyUriList);
		}

		if(unique_uri != null && unique_uri.size() > 0)
		{
			String uri;
			for (int index = 0,size = unique_uri.size(); index < size; index++) {
				uri = unique_uri.get(index);
				String new_uri = new String(uri);
				if (uri != null) {
					historyUriList.add(new_uri);
				}

			}
			historyNameListAdapter= new HistoryNameListAdapter(mContext,historyUriList);
			historyListView.setAdapter(historyNameListAdapter);
			historyNameListAdapter.notifyDataSetChanged();
			historyListView.invalidate(); 
			return true;

		}
		return false;
	}

	/**
	 * One row per distinct URI in URI-filter mode; the action bar stays collapsed, and a tap opens
	 * HistoryDetails instead.
	 */
	private final class HistoryNameListAdapter extends BaseAdapter {
		Context context;
		ArrayList<String> items;
		public HistoryNameListAdapter(Context context, ArrayList<String> arrayList){
			this.context = context;
			this.items = arrayList;
		}

		@Override
		public int getCount() {
			if(items != null) {
				return items.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int pos) {
			return items.get(pos);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			int clientType = ApiUtils.getDefaultClientMode(AppMain.mContext);
			String uri = items.get(position);
			HistoryViewHolder holder;
			// NORMAL transcript mode scrolls to the end on a data change only when the last item
			// is already visible.
			historyListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
			// Views are inflated once and reused through the tag holder; client-mode visibility is
			// applied only at inflation, so a recycled row keeps the layout it was built with.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext()); 
				view = inflater.inflate(R.layout.history_call_composer, null);
				holder = new HistoryViewHolder();
				holder.hIcon = (ImageView) view.findViewById(R.id.hccIcon);
				holder.hPresence = (ImageView) view.findViewById(R.id.hccStatIcon);
				holder.hCallType  = (ImageView) view.findViewById(R.id.hccType);
				holder.hName = (TextView) view.findViewById(R.id.hccName);
				holder.hNumber = (TextView) view.findViewById(R.id.hccNumber);
				holder.hTime = (TextView) view.findViewById(R.id.hccTime);
				holder.hName.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
				holder.hNumber.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
				holder.hTime.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
				holder.capabilitiesLayout =  (LinearLayout) view.findViewById(R.id.hccCapLL);
				holder.csCallLL =  (LinearLayout) view.findViewById(R.id.cntCap_csCall);
				holder.csMessagingLL =  (LinearLayout) view.findViewById(R.id.cntCap_csSms);
				holder.psAudioCallLL =  (LinearLayout) view.findViewById(R.id.cntCap_audio);
				holder.psMessagingLL =  (LinearLayout) view.findViewById(R.id.cntCap_msg);
				holder.psVideoCallLL =  (LinearLayout) view.findViewById(R.id.cntCap_video);
				holder.videoShareLL =  (LinearLayout) view.findViewById(R.id.cntCap_vs);
				holder.imageShareLL =  (LinearLayout) view.findViewById(R.id.cntCap_is);
				holder.fileTransferLL =  (LinearLayout) view.findViewById(R.id.cntCap_ft);
				holder.chatLL =  (LinearLayout) view.findViewById(R.id.cntCap_chat);
				holder.detailsLL =  (LinearLayout) view.findViewById(R.id.cntCap_Arw2);
				holder.secondRowLL = (LinearLayout) view.findViewById(R.id.second_row_capa_ll);


				
				
				// VVOIP hides the second action row and chat, and VOIP also hides video call.
				// RCSSMSCLIENT hides the second row and CS messaging and shows chat and PS
				// messaging; FLOWCLIENT hides only the second row, and RCSCLIENT keeps the layout
				// as inflated.
				if(clientType == (ImgCommonInterface.ImgDefaultClientMode.VVOIP.ordinal())){
					holder.secondRowLL.setVisibility(View.GONE);
					holder.chatLL.setVisibility(View.GONE);
				}
				else if(clientType == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()){
					holder.secondRowLL.setVisibility(View.GONE);
					holder.chatLL.setVisibility(View.GONE);
					holder.psVideoCallLL.setVisibility(View.GONE);
				}
				else if(clientType == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal()){
					holder.secondRowLL.setVisibility(View.GONE);
					holder.chatLL.setVisibility(View.VISIBLE);
					holder.psMessagingLL.setVisibility(View.VISIBLE);
					holder.csMessagingLL.setVisibility(View.GONE);
				}else if (clientType == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal()) {
					holder.secondRowLL.setVisibility(View.GONE);
				}else if (clientType == ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal()) {
					
				}
				
				view.setTag(holder);
			} else {
				holder = (HistoryViewHolder) view.getTag();
			}

			// Always collapsed, with an arrow in place of the direction icon.
			holder.capabilitiesLayout.setVisibility(View.GONE);
			holder.hCallType.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.arrow));

			if(uri != null)
			{
				// A contact shows its display name, or its URI when the name is null, with its
				// telephone number; a URI with no contact shows the URI and an empty number.
				ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(uri);
				if(contactInfo != null) {
					if (contactInfo.displayName != null) {
						holder.hName.setText(contactInfo.displayName);
					} else {
						holder.hName.setText(contactInfo.uri);
					}
					holder.hNumber.setText(contactInfo.telNo);
					AppUtils.maskAndSetContactImage(holder.hIcon, null, context);
					holder.hTime.setText("Status Text");
				} else {
					holder.hName.setText(uri);
					holder.hNumber.setText("");
				}
			}


			// On the flow client the small app icon marks numbers found in the flow-user map; a
			// contact whose URI is null always has the icon hidden.
			if (AppUtils.isFlowClient() && uri!=null) {
				ContactInfo mContactInfoFlow = CallbackHandler.contact.getContactByUri(uri);
				if(mContactInfoFlow!=null){
					if (mContactInfoFlow.uri!=null) {
						if (CallbackHandler.checkIsFlowUserFromMap(uri)) {
							holder.hPresence.setVisibility(View.VISIBLE);
							holder.hPresence.setImageResource(R.drawable.ic_app_small);
						}else{
							holder.hPresence.setVisibility(View.GONE);
						}
					} else{
						holder.hPresence.setVisibility(View.GONE);
					}

				}else{
					if (CallbackHandler.checkIsFlowUserFromMap(uri)) {
						holder.hPresence.setVisibility(View.VISIBLE);
						holder.hPresence.setImageResource(R.drawable.ic_app_small);
					}else{
						holder.hPresence.setVisibility(View.GONE);
					}
				}
			}
			view.invalidate();
			return (view);
		}

	}


	/**
	 * Main row adapter. When built by populateHistoryList its items list is the fragment's
	 * historyItems, and the selection and removal helpers work on historyItems directly.
	 */
	private final class HistoryAdapter extends BaseAdapter{
		Context context;
		ArrayList<HistoryComposer> items;
		LayoutInflater mInflater;
		/**
		 * Leaves items null, so getCount returns 0.
		 */
		public HistoryAdapter(Context context){
			super();
			mInflater = LayoutInflater.from(context);

		}

		public HistoryAdapter(Context context, ArrayList<HistoryComposer> arrayList){
			this.context = context;
			this.items = arrayList;
		}
		/**
		 * Appends without notifying; callers must call notifyDataSetChanged.
		 */
		public void addHistoryAdapter(HistoryComposer composer ){

			items.add(composer);
		}
		@Override
		public int getCount() {
			if(items != null) {
				return items.size();
			}
			return 0;
		}

		@Override
		public HistoryComposer getItem(int pos) {
			return items.get(pos);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		/**
		 * Removes from historyItems, which is the same list as items when built by
		 * populateHistoryList.
		 */
		public void remove(HistoryComposer data)
		{
			historyItems.remove(data);
			notifyDataSetChanged();
		}

		/**
		 * Flips selected at a list position, so pos must be in range of historyItems.
		 */
		public void toggleSelection(int pos)
		{
			historyItems.get(pos).selected = !(historyItems.get(pos).selected);
			notifyDataSetChanged();
		}

		/**
		 * Deletes the selected rows from the database and the list, updates the empty view, and
		 * posts CALL_HISTORY_UPDATE at the front of the main tab handler's queue. It does not
		 * notify the adapter itself; onActionItemClicked does that next.
		 */
		public void removeSelectedItems(){
			if (historyItems == null) {
				return;
			}

			Message msg =null;
			// i advances only when a row is kept. Example: selections [true, true, false] remove
			// slot 0 twice, then keep the last row at i = 0.
			for (int i = 0; i < historyItems.size();){
				final HistoryComposer history = historyItems.get(i);
				if (history.selected == true)    {
					CallbackHandler.db.deleteFromHistoryBySerialNumber(history.sno);
					historyItems.remove(i);
					continue;
				}
				i++;
			}

			
			if(historyItems.size() < 1) {
				empty.setVisibility(View.VISIBLE);	 
			} else {
				empty.setVisibility(View.GONE);
			}
			
			// No message is posted while the main tab handler is unset.
			if((AppUtils.mainTabHandler != null) && (msg = AppUtils.mainTabHandler.obtainMessage()) != null)	{
				msg.what = CallbackHandler.eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
				AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg);
			}

		}

		/**
		 * Clears every selected flag without notifying; onDestroyActionMode notifies after calling
		 * it.
		 */
		public void removeSelection(){
			final int historyItemsSize = historyItems.size();
			for (int i = 0; i < historyItemsSize; i++) {
				final HistoryComposer history = historyItems.get(i);
				history.selected = false;
			}
		}

		/**
		 * Binds one history row: name, number with its type label, reformatted time, photo or
		 * letter badge, selection colors and direction icon. The row at selectedIndex also gets
		 * the expanded action bar.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final HistoryComposer item = items.get(position);
			HistoryViewHolder holder;
			int clientType = ApiUtils.getDefaultClientMode(context);
			historyListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
			if (view == null) {

				LayoutInflater inflater = LayoutInflater.from(parent.getContext()); 
				view = inflater.inflate(R.layout.history_call_composer, null);
				holder = new HistoryViewHolder();
				holder.hIcon = (ImageView) view.findViewById(R.id.hccIcon);
				holder.hPresence = (ImageView) view.findViewById(R.id.hccStatIcon);
				holder.hCallType  = (ImageView) view.findViewById(R.id.hccType);
				holder.hName = (TextView) view.findViewById(R.id.hccName);
				holder.hNumber = (TextView) view.findViewById(R.id.hccNumber);
				holder.hTime = (TextView) view.findViewById(R.id.hccTime);
				holder.hName.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
				holder.hNumber.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
				holder.hTime.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
				holder.capabilitiesLayout =  (LinearLayout) view.findViewById(R.id.hccCapLL);
				holder.hccRL = (RelativeLayout) view.findViewById(R.id.hccRL);
				holder.hccMainRL = (RelativeLayout) view.findViewById(R.id.hccMainRL);
				holder.csCallLL =  (LinearLayout) view.findViewById(R.id.cntCap_csCall);
				holder.csMessagingLL =  (LinearLayout) view.findViewById(R.id.cntCap_csSms);
				holder.psAudioCallLL =  (LinearLayout) view.findViewById(R.id.cntCap_audio);
				holder.psMessagingLL =  (LinearLayout) view.findViewById(R.id.cntCap_msg);
				holder.psVideoCallLL =  (LinearLayout) view.findViewById(R.id.cntCap_video);
				holder.videoShareLL =  (LinearLayout) view.findViewById(R.id.cntCap_vs);
				holder.imageShareLL =  (LinearLayout) view.findViewById(R.id.cntCap_is);
				holder.fileTransferLL =  (LinearLayout) view.findViewById(R.id.cntCap_ft);
				holder.chatLL =  (LinearLayout) view.findViewById(R.id.cntCap_chat);
				holder.detailsLL =  (LinearLayout) view.findViewById(R.id.cntCap_Arw2);
				holder.detailsIcon =  (ImageView) view.findViewById(R.id.cntCapDetails);
				holder.secondRowLL = (LinearLayout) view.findViewById(R.id.second_row_capa_ll);
				holder.callIcon =  (ImageView) view.findViewById(R.id.cap_call_iv);
				holder.videoIcon =  (ImageView) view.findViewById(R.id.cap_video_iv);
				holder.chatIcon =  (ImageView) view.findViewById(R.id.cap_chat_iv);
				holder.callIcon.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_audio));
				holder.videoIcon.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_video));
				holder.chatIcon.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_chat));
				// The first inflated row fixes the static thumbnail size from its icon's layout
				// params; loadContactPhotoThumbnail scales photos to it.
				if(photoWidth <= 0 ){
					android.view.ViewGroup.LayoutParams layoutParam = holder.hIcon.getLayoutParams();
					photoHeight = layoutParam.height;
					photoWidth = layoutParam.width;
				}


				// Same client-mode rules as the name list, except that RCSSMSCLIENT hides PS
				// messaging here as well.
				if(clientType == ImgCommonInterface.ImgDefaultClientMode.VVOIP.ordinal()){
					holder.secondRowLL.setVisibility(View.GONE);
					holder.chatLL.setVisibility(View.GONE);
				}
				else if(clientType == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()){
					holder.secondRowLL.setVisibility(View.GONE);
					holder.chatLL.setVisibility(View.GONE);
					holder.psVideoCallLL.setVisibility(View.GONE);
				}
				else if(clientType == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal()){
					holder.secondRowLL.setVisibility(View.GONE);
					holder.chatLL.setVisibility(View.VISIBLE);
					holder.psMessagingLL.setVisibility(View.GONE);
					holder.csMessagingLL.setVisibility(View.GONE);
				}else if (clientType == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal()) {
					holder.secondRowLL.setVisibility(View.GONE);
					
				}else if (clientType == ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal()) {
				
				}
				view.setTag(holder);
			} else {
				holder = (HistoryViewHolder) view.getTag();
			}


			holder.hName.setText(item.getObjectName());
					// The number line shows the type label and number when the type is not 0; with
					// type 0 only the flow-client block below sets it.
					if(item.getObjectNumber() != null) {
						if(item.getObjectNumberType() != 0) {      
							holder.hNumber.setText(AppUtils.convertIntPhoneType( item.getObjectNumberType() ) +"   " +item.getObjectNumber());
						} 
					}
					else {
						holder.hNumber.setText(AppUtils.convertIntPhoneType( item.getObjectNumberType() ) +"   " +item.getObjectNumber());
					}
			Log.i(LOG_TAG, "history time =" + item.getObjectTime());
			// Converts the stored 24-hour time to a 12-hour display with an AM/PM marker.
			String time = AppUtils.formateDateFromstring("EEE, MMM dd yyyy HH:mm:ss", "dd MMM yyyy hh:mm a",
					item.getObjectTime());
			holder.hTime.setText(time);
			ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(item.uri);
			// The icon is cleared first, so a recycled view does not show the previous row's photo
			// while a new one loads.
			holder.hIcon.setImageDrawable(null);
			holder.hIcon.invalidate();
			holder.historyitem_cardview = (CardView)view.findViewById(R.id.call_history_cardview);
			// A selected row gets the blue card on a c0 background; any other row gets a
			// transparent background and a c0 card.
			if (item.selected == true ) {
				holder.hccMainRL.setBackgroundColor(context.getResources().getColor(R.color.c0));
				holder.historyitem_cardview.setCardBackgroundColor(context.getResources().getColor(R.color.list_selector_blue));
			}else {
				holder.hccMainRL.setBackgroundColor(Color.TRANSPARENT);
				holder.historyitem_cardview.setCardBackgroundColor(context.getResources().getColor(R.color.c0));
			}
			// Without presence, photo bytes go through the image loader. Failing that, a known
			// contact gets a round letter badge in its color, or a plain color background when
			// there is no display letter, and a number with no contact gets the last color.
			if(!GlobalData.getIsPresence()) {
				if (contactInfo != null && contactInfo.contactPhotoBytes != null  ) {
					mImageLoader.loadImage(contactInfo.contactPhotoBytes, holder.hIcon, false);
				} else {
					holder.hIcon.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_default_bg));
					Integer contact_color = null;
					if(contactInfo != null) {
						contact_color = AppMain.getContactColor(contactInfo.contactId);
						if(contact_color == null){
							// A contact with no stored color gets a random index into
							// colors_array, saved by contactId so later redraws use the same
							// color.
							contact_color =  new Random().nextInt(AppUtils.colors_array.length);
							AppMain.setContactColor(contactInfo.contactId,contact_color);
						}
						String displayLetter = AppUtils.getTextDisplayString(contactInfo.displayName);
						if (displayLetter != null) {
							Log.i(LOG_TAG, "displayLetterStr:"+displayLetter+"Color value: "+contact_color);
							TextShapeDrawable drawable = TextShapeDrawable.builder().buildRound(displayLetter, AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[contact_color]));
							holder.hIcon.setImageDrawable(drawable);
						}else {
							holder.hIcon.setBackgroundResource(AppUtils.colors_array_drawbles[contact_color]);
						}
					}
					else {
						holder.hIcon.setBackgroundResource(AppUtils.colors_array_drawbles[AppUtils.colors_array.length - 1]);
					}
				}
			} else {
				// With presence, the presence image is set, but the next line hides it; only the
				// flow-client block can show the app icon there.
				holder.hPresence.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(item.getObjectPresence()));
			}
			holder.hPresence.setVisibility(View.GONE);
			holder.hCallType.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(item.getObjectCallType()));
			// Only the row at selectedIndex shows and binds the action bar; every other row is
			// collapsed.
			if(selectedIndex == position){
				holder.hccRL.setBackgroundColor(context.getResources().getColor(R.color.c6));
				holder.capabilitiesLayout.setVisibility(View.VISIBLE);
				showCapabilityDialog(context,holder, item);
			}else{
				holder.hccRL.setBackgroundResource(0);
				holder.capabilitiesLayout.setVisibility(View.GONE);
			}



			// On the flow client a contact with number type 0 shows its custom number name instead
			// of a type label. The app icon marks numbers, taken with their country code, that are
			// found in the flow-user map.
			if (AppUtils.isFlowClient()) {
				if(contactInfo != null){
					if (item.getObjectNumberType() == 0) {     
						holder.hNumber.setText(contactInfo.customTelNumName +"   " +item.getObjectNumber());
					} 
					if (contactInfo.uri!=null) {
						if (CallbackHandler.checkIsFlowUserFromMap(AppUtils.getNumberWithCountryCode(contactInfo.uri))) {
							holder.hPresence.setVisibility(View.VISIBLE);
							holder.hPresence.setImageResource(R.drawable.ic_app_small);
						}else{
							holder.hPresence.setVisibility(View.GONE);
						}
					} else{
						holder.hPresence.setVisibility(View.GONE);
					}

				}else{
					if (CallbackHandler.checkIsFlowUserFromMap(AppUtils.getNumberWithCountryCode(item.uri))) {
						holder.hPresence.setVisibility(View.VISIBLE);
						holder.hPresence.setImageResource(R.drawable.ic_app_small);
					}else{
						holder.hPresence.setVisibility(View.GONE);
					}
				}
			}

			view.invalidate();
			return (view);
		}

	}
	/**
	 * While true, a plain tap toggles selection instead of expanding the row.
	 */
	static boolean isMultiSelectionMode = false;
	/**
	 * The contextual action bar in use, or null; both pause paths finish it.
	 */
	static ActionMode actionMode;
	/**
	 * Replaced on every row-mode load; null until the first one finishes.
	 */
	HistoryAdapter historyAdapter;
	/**
	 * Attaches the tap handler and the modal multi-choice handler to the list.
	 */
	public void setHistoryListClickListener() {

		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {


				if(isMultiSelectionMode == true){
					historyAdapter.toggleSelection(position);
					return;
				}

				// In row mode a tap toggles the bar on this row and collapses any other; in URI
				// mode it opens HistoryDetails for the tapped URI. Example: tapping row 3 while
				// selectedIndex is 3 sets it to -1, and tapping row 5 next sets it to 5.
				if(!CallHistoryPages.historyFilterByUri){
					historyAdapter.getItem(position);
					if (selectedIndex == position) {
						selectedIndex = -1;
					}else {
						selectedIndex = position;
					}

					itemView.invalidate();
					historyAdapter.notifyDataSetChanged();
					// Scrolls the list toward the tapped row.
					historyListView.smoothScrollToPosition(position);
				}else{
					final String obj = (String) historyNameListAdapter.getItem(position);
					Intent intent = new Intent (mContext,HistoryDetails.class);
					Bundle bundle = new Bundle();
					bundle.putString("URI", obj);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

		});

		// A long-press starts the framework's modal multi-select, handled by the listener below.
		historyListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		historyListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

			@Override
			public void onItemCheckedStateChanged(ActionMode mode, int position,long id, boolean checked) {
				isMultiSelectionMode = true;
				historyAdapter.toggleSelection(position); 
				selectedIndex = -1;
				historyAdapter.notifyDataSetChanged();
				actionMode = mode;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				// Respond to clicks on the actions in the CAB
				switch (item.getItemId()) {
				// Delete removes the selected rows and then closes the bar; closing runs
				// onDestroyActionMode, which clears the remaining flags.
				case R.id.hmDelete:
					historyAdapter.removeSelectedItems();
					mode.finish(); // Action picked, so close the CAB
					isMultiSelectionMode = false;
					historyAdapter.notifyDataSetChanged();
					return true;
				default:
					return false;
				}
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Returning false cancels the action mode, so URI mode has no multi-select.
				if (CallHistoryPages.historyFilterByUri) {
					return false;
				}
				// Inflate the menu for the CAB
				MenuInflater inflater = mode.getMenuInflater();
				inflater.inflate(R.menu.history_menu, menu);
				return true;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				// Selected items are deselected when the CAB is removed.
				historyAdapter.removeSelection();
				isMultiSelectionMode = false;
				historyAdapter.notifyDataSetChanged();
				actionMode = null;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// The menu does not change after creation, so nothing needs updating.
				return false;
			}
		});		
	}






	/**
	 * View references cached per inflated row through setTag. HistoryNameListAdapter fills only
	 * some of them, so fields such as hccRL and detailsIcon stay null on its rows.
	 */
	static class HistoryViewHolder{

		ImageView hPresence;
		ImageView hIcon;
		ImageView hCallType;
		TextView hName;
		TextView hNumber;
		TextView hTime;
		CheckBox hdeleteitem;
		LinearLayout capabilitiesLayout ;
		LinearLayout csCallLL ;
		LinearLayout csMessagingLL;
		LinearLayout psAudioCallLL ;
		LinearLayout psMessagingLL ;
		LinearLayout psVideoCallLL;
		LinearLayout videoShareLL;
		LinearLayout imageShareLL;
		LinearLayout fileTransferLL;
		LinearLayout chatLL;
		LinearLayout secondRowLL;
		RelativeLayout hccRL;
		RelativeLayout hccMainRL;
		LinearLayout detailsLL;
		ImageView detailsIcon;
		ImageView callIcon;
		ImageView videoIcon;
		ImageView chatIcon;
		CardView historyitem_cardview;
	}

	/**
	 * Each of these three methods opens the main tab screen unless the AppUtils client check
	 * returns true.
	 */
	void openDialer() {
		if(!AppUtils.getIsUsaRelianceClient())
			startActivity(new Intent(mContext, MainTabActivity.class));
	}

	void openIM() {
		if(!AppUtils.getIsUsaRelianceClient())
			startActivity(new Intent(mContext, MainTabActivity.class));
	}

	void openContacts() {
		if(!AppUtils.getIsUsaRelianceClient())
			startActivity(new Intent(mContext, MainTabActivity.class));
	}


	/**
	 * Both BaseFragmentLifecycle hooks only log.
	 */
	@Override
	public void onPauseFragment() {
		Log.d(LOG_TAG, "Inside onPauseFragment");
	}

	@Override
	public void onResumeFragment() {
		Log.d(LOG_TAG, "Inside onResumeFragment");
	}


	/**
	 * The entry whose call button was tapped last, on this tab or the other one. It is read
	 * only when a permission request returns.
	 */
	private HistoryComposer missedCallListObj = null;
	/**
	 * Finishes a call held back by the permission checks. Code 1024 continues a video call and
	 * 2048 an audio call for missedCallListObj, then a permission state is recorded through
	 * AppUtils. Only the first grant result is read; for 1024 that is CAMERA, the first of the two
	 * permissions requested. A denial or an empty result leaves the call unplaced.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 1024:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (missedCallListObj != null) {
						makePsVideoCall(mContext, missedCallListObj);
					}
					AppUtils.setPermissionState(24);
				}
			}
			break;
		case 2048: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (missedCallListObj != null) {
					makePsAudioCall(mContext, missedCallListObj);
				}
				AppUtils.setPermissionState(8);
			}
			break;
		}

		}
	}

	/*
    * Check if the permission has already been granted to application or not, if not then request Mic permission.
    */
	public boolean checkMicPermissionForFragment(final Activity activity, final int permissionRequestCode, boolean requestIfMissing) {
		// Requesting permission at runtime.
		if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) !=
				PackageManager.PERMISSION_GRANTED) {
			// Returns true whenever RECORD_AUDIO is missing, even with requestIfMissing false, so
			// callers stop; it returns false only when the permission is already granted.
			if (requestIfMissing == true) {
				// When a rationale is due, a custom dialog whose Allow button makes the request is
				// shown. Otherwise the system request is made directly and a snackbar appears.
				if(shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
					final Dialog dialog = new Dialog(activity);
					View.OnClickListener allowAction = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The request goes through this fragment, so the result comes back to
							// this fragment's onRequestPermissionsResult with
							// permissionRequestCode.
							MissedCallsList.this.requestPermissions(
									new String[]{Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
							dialog.dismiss();
						}
					};
					View.OnClickListener denyAction = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					};
					// The dialog shows a single microphone icon.
					ArrayList<Integer> permissionGroupIcons = new ArrayList<Integer>();
					permissionGroupIcons.add(R.drawable.ic_microphone);
					AppMain.rcsAppMain.permissionDialog(dialog, getResources().getString(R.string.mic_permission_need),
							permissionGroupIcons, allowAction, denyAction);
				} else {
					MissedCallsList.this.requestPermissions(
							new String[]{Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
					AppMain.rcsAppMain.snackbarPermissionAlert(MissedCallsList.this.getActivity(),
							getResources().getString(R.string.mic_permission_need));
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Same contract as checkMicPermissionForFragment for the CAMERA and RECORD_AUDIO pair: it
	 * returns true if either is missing, and it always requests both together, CAMERA first.
	 */
	public boolean checkCameraAndMicPermissionForFragment(final Activity activity, final int permissionRequestCode, boolean requestIfMissing) {
		//Requesting permission at runtime.
		if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) !=
				PackageManager.PERMISSION_GRANTED ||
				PermissionChecker.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) !=
						PackageManager.PERMISSION_GRANTED) {
			if (requestIfMissing == true) {
				// A rationale due for either permission shows the custom dialog with microphone
				// and user icons.
				if(shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || shouldShowRequestPermissionRationale
						(Manifest.permission.RECORD_AUDIO)) {
					//Show permission dialog.
					final Dialog dialog = new Dialog(activity);
					View.OnClickListener allowAction = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							MissedCallsList.this.requestPermissions(
									new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
							dialog.dismiss();
						}
					};
					View.OnClickListener denyAction = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					};
					ArrayList<Integer> permissionGroupIcons = new ArrayList<Integer>();
					permissionGroupIcons.add(R.drawable.ic_microphone);
					permissionGroupIcons.add(R.drawable.ic_male_user);
					AppMain.rcsAppMain.permissionDialog(dialog, getResources().getString(R.string.camera_and_mic_permission_need),
							permissionGroupIcons, allowAction, denyAction);
				} else {
					// Direct request for both permissions, followed by a snackbar about the camera
					// and microphone need.
					MissedCallsList.this.requestPermissions(
							new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
					AppMain.rcsAppMain.snackbarPermissionAlert(MissedCallsList.this.getActivity(),
							getResources().getString(R.string.snackbar_camera_and_mic_permission_need));
				}
			}
			return true;
		}
		return false;
	}

}
