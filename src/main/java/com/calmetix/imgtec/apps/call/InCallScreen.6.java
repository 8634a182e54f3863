package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.contacts.ContactsList;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import java.io.FileNotFoundException;

/**
 * Renders the in-call controls for the active and inactive call slots and handles the conference
 * and transfer menu actions. Calls are identified by indexes into ApiUtils.callinfo.
 */
public class InCallScreen extends Activity implements View.OnClickListener {
	
	public static final String TAG;

	public boolean isAudioConference = false;
	public boolean doConference = false;

	long startTime = 0;

	TextView nameField = null;

	ImageView mute_image;
	ImageView hold_image;


	LinearLayout dtmf_button;
	LinearLayout mute_button;
	LinearLayout hold_button;
	LinearLayout psVideoCallLL;
	LinearLayout chatButtonLL;
	
	LinearLayout swap_button;


	TextView callStatus = null;
	TextView dtmf_nameField = null;
	TextView dtmf_counter = null;


	/**
	 * Fills in only the inactive call's name; the other session details are only logged. If there
	 * is no session for the index, it returns and leaves the field as it was.
	 */
	void updateInactiveCallDetails(int index) {

		Log.i(TAG,"Enter updateInactiveCallDetails" + index);

		// This local variable shadows the member nameField, so the active call's name field is not
		// touched here.
		TextView nameField = (TextView) this  
		.findViewById(R.id.incall_inactive_call_nameTv);

		Log.i(TAG, "the index is ::: " + index);

		CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[index].callId);

		if(null == session) {
			return;
		}


		ContactInfo contact = CallbackHandler.contact.getContactByUri(session.getremoteUri());

		if(null != contact) {
			nameField.setText(contact.displayName);
		} else {
			nameField.setText(ApiUtils.getTruncatedProfileName(session.getremoteUri()));
		}

		
		Log.i(TAG, "Call is Muted :" + session.isMuted());
		
		Log.i(TAG, "Call is in Conference :" + session.inConference());
		
				Log.i(TAG, "Call is in Held State:" + session.getHeldState());
		
		Log.i(TAG, "Call Current State :" + session.getCurrentState());
		
		Log.i(TAG,"Exit updateInactiveCallDetails" + index);

	}


	/**
	 * Refreshes the name, photo, button states, status text and timer for the call at index. It
	 * must run on every call state change, because each control's state is recomputed from the
	 * session.
	 */
	void updateActiveCallDetails (int index) {

		Log.i(TAG,"Enter updateActiveCallDetails:::"+index);
		String callStatusText = "";

		ImageView imageSrc = (ImageView) this.findViewById(R.id.incallImage);
		
		
		// With two calls the shared name field is hidden, and the active call's name goes to
		// incall_active_call_nameTv instead.
		if(ApiUtils.getPresentCalls() == 2)	{
			nameField.setVisibility(View.GONE);
		} else {
			nameField.setVisibility(View.VISIBLE);
		}


		CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[index].callId);
		Log.i(TAG, "ImgracAppUtils.callinfo[index].callId ::::: " + ApiUtils.callinfo[index].callId);

		if(null == session) {
			Log.i(TAG, "session object is null , hence returing");
			return;
		}


		session.getCallMode();



		ContactInfo contact = CallbackHandler.contact.getContactByUri(session.getremoteUri());

		if(null != contact) {
			nameField.setText(contact.displayName);
			dtmf_nameField.setText(contact.displayName);

			if(ApiUtils.getPresentCalls() == 2)	{
				nameField.setVisibility(View.GONE);
				TextView nameField1 = (TextView) this.findViewById(R.id.incall_active_call_nameTv);
				nameField1.setText(contact.displayName);
			} else {
				nameField.setVisibility(View.VISIBLE);
			}

			if(GlobalData.getIsPresence()) {

				if (null != contact.presence && null != contact.presence.portraitIcon) {
					Display display     = getWindowManager().getDefaultDisplay();   
					Point size          = new Point();                               
					display.getSize (size);                                         
					int width           = size.x;
					// The presence portrait is sized to the screen width and the screen height
					// minus 40 pixels. The local photo path below subtracts only 20.
					int height          = size.y-40;

					byte[] rawData = AppUtils.contactPhotoBytes(AppMain.mContext, contact);
					try {
						AppUtils.setContactImageincallscreen(imageSrc, rawData, width, height);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

			} else {

				if (contact.photo_id == null) {
					// no photo.
					imageSrc.setImageResource(0);
				} else {
					// got pic.
					Display display     = getWindowManager().getDefaultDisplay();   
					Point size          = new Point();                               
					display.getSize (size);                                         
					int width           = size.x;
					int height          = size.y-20;

					byte[] rawData = AppUtils.contactPhotoBytes(AppMain.mContext, contact);
					try {
						AppUtils.setContactImageincallscreen(imageSrc, rawData, width, height);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

				}
			}

		} else {

			String profile_name = session.getremoteDisplayName();

			Log.i(TAG, "the nameField is 1111:" + profile_name);

			// Conference calls show the session's display name, because the remote URI does not
			// identify a single party.
			if( isAudioConference || session.getBconfMtFlag() ) {
				nameField.setText(session.getremoteDisplayName());
			} else {
				nameField.setText(ApiUtils.getTruncatedProfileName(session.getremoteUri()));
				dtmf_nameField.setText(ApiUtils.getTruncatedProfileName(session.getremoteUri()));
			}
			
			if(ApiUtils.getPresentCalls() == 2)	{
				nameField.setVisibility(View.GONE);
				TextView nameField1 = (TextView) this.findViewById(R.id.incall_active_call_nameTv);
				nameField1.setText(ApiUtils.getTruncatedProfileName(session.getremoteUri()));
			} else {
				nameField.setVisibility(View.VISIBLE);
			}				
		}
		
		
		Log.i(TAG, "Call is Muted :" + session.isMuted());
		
		Log.i(TAG, "Call is in Conference :" + session.inConference());
		
		Log.i(TAG, "Call is in Held State:" + session.getHeldState());
		
		Log.i(TAG, "Call Current State :" + session.getCurrentState());
		
		// Mute and dtmf are reset to full alpha and enabled on every call, because the held
		// branches below dim them. This method is rerun on each state change, so skipping the
		// reset would leave them dimmed after a hold ends.
		if(session.isMuted()) {
			callStatusText =  AppMain.mContext.getString(R.string.on_mute);
			updateAlpha((View) mute_button,  1.0f ,   1.0f );
			
			Drawable drawable = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute_sel);
    		AppUtils.showImage(mute_image, drawable);

			mute_button.setSelected(true);
			mute_button.setEnabled(true);
		} else {
			Drawable drawable = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute);
    		AppUtils.showImage(mute_image, drawable);
			
			updateAlpha((View) mute_button,  1.0f ,   1.0f );
			mute_button.setSelected(false);
			mute_button.setEnabled(true);
		}

		updateAlpha((View) dtmf_button,  1.0f ,   1.0f );
		dtmf_button.setEnabled(true);

			// The status set here is provisional; both state branches below overwrite it.
			callStatus.setText((CharSequence)callStatusText);

		// This branch covers every state other than CALL_STATE_CONNECTED, including held and
		// not-yet-connected calls. Only the three held variants dim the controls; any other state
		// leaves them enabled from the reset above.
		if(session.getCurrentState() !=CallSession.eCallState.CALL_STATE_CONNECTED) {

			if(session.getHeldState() == CallSession.eHeldState.HELD_BOTH){
				
				if (!session.isMuted()){
					Log.i(TAG, "Mute is False");
					
					updateAlpha((View) mute_button, 0.2f, 0.2f ); 
					mute_button.setEnabled(false);
				}else {
					Log.i(TAG, "Mute is True");
					updateAlpha((View) mute_button,  0.2f, 0.2f ); 
					mute_button.setEnabled(false);
				}
				
				psVideoCallLL.setEnabled(false);
                psVideoCallLL.setSelected(false);
                updateAlpha(psVideoCallLL,  0.2f, 0.2f );
				
                updateAlpha((View) dtmf_button,  0.2f, 0.2f ); 
				dtmf_button.setEnabled(false);
				hold_button.setSelected(true);				
				Drawable drawable = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold_sel);
	    		AppUtils.showImage(hold_image, drawable);
				callStatus.setText(AppMain.mContext.getString(R.string.held_both));

			} else if(session.getHeldState() == CallSession.eHeldState.HELD_LOCAL) {
				updateAlpha((View) mute_button, 0.2f, 0.2f ); 
				mute_button.setEnabled(false);
				Log.i(TAG, "psVideoCallLL is local hold"+psVideoCallLL);
				
				psVideoCallLL.setEnabled(false);
                psVideoCallLL.setSelected(false);
                updateAlpha(psVideoCallLL,  0.2f, 0.2f );
				
				updateAlpha((View) dtmf_button,  0.2f, 0.2f ); 
				dtmf_button.setEnabled(false);

				hold_button.setSelected(true);
				Drawable drawable = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold_sel);
	    		AppUtils.showImage(hold_image, drawable);
				// Swapping is blocked by detaching the click listener rather than disabling the
				// view, and only when there are two or more separate calls.
				if(ApiUtils.getPresentCalls() > 1 && (!session.inConference()))
				{	
					updateAlpha((View) swap_button,  0.2f, 0.2f ); 
					//disable button click
					swap_button.setOnClickListener(null);
				}

				callStatus.setText(AppMain.mContext.getString(R.string.local_hold));
			} else if (session.getHeldState() == CallSession.eHeldState.HELD_REMOTE) {
				if (!session.isMuted()){
					Log.i(TAG, "Mute is False");
					updateAlpha((View) mute_button, 0.2f, 0.2f ); 
					mute_button.setEnabled(false);
				}else {
					Log.i(TAG, "Mute is True");
					updateAlpha((View) mute_button,  0.2f, 0.2f ); 
					mute_button.setEnabled(false);
				}

				psVideoCallLL.setEnabled(false);
                psVideoCallLL.setSelected(false);
                updateAlpha(psVideoCallLL,  0.2f, 0.2f );
				updateAlpha((View) dtmf_button,  0.2f, 0.2f ); 
				dtmf_button.setEnabled(false);
				// On a remote hold the local side has not held, so the hold button is shown
				// unselected with the themed normal icon.
				hold_button.setSelected(false);
				Drawable drawable = getDrawableAfterApplyThemeToDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold));
	    		AppUtils.showImage(hold_image, drawable);

				callStatus.setText(AppMain.mContext.getString(R.string.remote_hold));
			} else {
				if(true == session.inConference())
				{
					callStatus.setText(AppMain.mContext.getString(R.string.in_conference));

				}else {
					psVideoCallLL.setEnabled(true);
	                psVideoCallLL.setSelected(false);
	                updateAlpha(psVideoCallLL,  1.0f, 1.0f );
					callStatus.setText(AppMain.mContext.getString(R.string.connected));
				}

			}
		} else {

			hold_button.setSelected(false);
			Drawable drawable = getDrawableAfterApplyThemeToDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold));
    		AppUtils.showImage(hold_image, drawable);

			// An audio conference disables hold and dtmf but enables chat and routes its clicks to
			// this activity.
			if(isAudioConference) {
				hold_button.setEnabled(false);
				updateAlpha((View) hold_button, 0.2f, 0.2f );
				
				updateAlpha((View) dtmf_button,  0.2f, 0.2f ); 
				//disable button click
				dtmf_button.setEnabled(false);
				
				updateAlpha((View) chatButtonLL,  1.0f, 1.0f ); 
				chatButtonLL.setEnabled(true);
				chatButtonLL.setOnClickListener(this);
			}
			
			if(session.isMuted()) {
				callStatus.setText(AppMain.mContext.getString(R.string.on_mute));
			} else {
				callStatus.setText(AppMain.mContext.getString(R.string.connected));
			}

			// This forces onPrepareOptionsMenu to run again, so the menu items match the new call
			// state.
			invalidateOptionsMenu();
		} 
		dtmf_counter = (TextView) this.findViewById(R.id.dtmfElapsedTime);

		// This compares enum ordinals, so it depends on eCallState declaration order: every state
		// declared at or after CALL_STATE_CONNECTED starts the timer from the stored timer_value,
		// and any earlier state replaces the status text chosen above with the connecting text.
		if(session.getCurrentState().ordinal() >= CallSession.eCallState.CALL_STATE_CONNECTED.ordinal()) {
			startTime = ApiUtils.callinfo[index].timer_value;
			updateCallTime();
		} else {
			callStatus.setText(AppMain.mContext.getString(R.string.incall_connecting));
		}

		Log.i(TAG,"Exit updateActiveCallDetails");
	}
    
	
	@Override
	public boolean onCreateOptionsMenu(Menu options) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.incall_menu, options);

		Log.i(TAG, "AudioConference Flag is " + isAudioConference);

		return true;
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Items are addressed by position, so this only works while incall_menu keeps at least
		// seven items in the order this method assumes. Everything is hidden first, and then only
		// the items the current calls allow are shown again.
		menu.getItem(3).setVisible(false);
		menu.getItem(4).setVisible(false);
		menu.getItem(5).setVisible(false);
		menu.getItem(6).setVisible(false);
		
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
		menu.getItem(2).setVisible(false);
		
		if(true == ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex))
		{
			CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);

			if(session != null && session.getCurrentState() == 
				  CallSession.eCallState.CALL_STATE_HELD) {
	
				
				//if session is remoteheld state then dont allow to do conference
					if(session.getHeldState() ==CallSession.eHeldState.HELD_REMOTE || 
					    session.getHeldState() ==CallSession.eHeldState.HELD_BOTH) {
				
				    menu.getItem(0).setVisible(false);
				}
			}
		}
			
		// Item 1 is shown only when more than one call is present and the current segment's call
		// is not already in a conference.
		if(ApiUtils.getPresentCalls() > 1) {
			CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
			if(session != null){
				if((session.inConference() == false)){
				menu.getItem(1).setVisible(true);
				}
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent contactIntent;

		switch (item.getItemId()) {

		// Audio Conference: hold the current call before conferencing
		case R.id.maudioConference:
			// doConference is set before the hold, so the outcome of the hold can be recognised as
			// the first step of building a conference.
			doConference = true;

			long callId =  ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId;
			CallbackHandler.call.holdCall(callId);

			break;

		case R.id.maddparticipant:
			Log.i(TAG, "Add Participant 12345");
			// The launch mode ordinal is sent both as the DIVISOR extra and as the request code,
			// so the result can be matched to the mode.
			contactIntent = (new Intent(this, ContactsList.class))
			.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			contactIntent.putExtra("DIVISOR", GlobalData.ContactsLaunchModeStates.ADD_PARTICIPANT.ordinal());
			startActivityForResult(contactIntent,GlobalData.ContactsLaunchModeStates.ADD_PARTICIPANT.ordinal());
			Log.i(TAG, "Add Participant .................. 12345 ");

			break;

		case R.id.mremoveparticipant:
			contactIntent = (new Intent(this, ContactsList.class));  
			contactIntent.putExtra("DIVISOR", GlobalData.ContactsLaunchModeStates.REMOVE_PARTICIPANT.ordinal());
			startActivityForResult(contactIntent,
					GlobalData.ContactsLaunchModeStates.REMOVE_PARTICIPANT.ordinal());
			break;

		case R.id.mattendedTransfer:
			// Segment 0 is the transfer target and segment 1 is the call being transferred.
			int toIndex = ApiUtils.getCallidIndexBySegIndex(0);

			// The attended-transfer mode and target call id are stored globally before the
			// transfer is requested.
			GlobalData.MakeCallCallMode = GlobalData.eMakeCallMode.ATTENDED_TRANSFER.ordinal();
			GlobalData.MakeCallCallModeCid = ApiUtils.callinfo[toIndex].callId;

			int fromIndex = ApiUtils.getCallidIndexBySegIndex(1);

			Log.i(TAG, "mattendedTransfer :::::::: activeIndex  : " + toIndex + ":::::: inactiveIndex : " + fromIndex);

			if(true == ApiUtils.isValidIndex(toIndex) && (true == ApiUtils.isValidIndex(fromIndex)) )
			{	
				CallbackHandler.call.attendedTransferCall(ApiUtils.callinfo[toIndex].callId, 
						ApiUtils.callinfo[fromIndex].callId);
			} else {
				Log.i(TAG, "Invalid index");
			}
			break;

		case R.id.mblindTransfer:

			int index = ApiUtils.getCallidIndexBySegIndex(0);
			Intent intent = new Intent(this, CallTransferView.class);
			Bundle bundle = new Bundle();
			// A blind transfer acts on the call in segment 0.
			bundle.putLong("CALL_ID", ApiUtils.callinfo[index].callId);
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.mvideoconference:


			doConference = true;

			long CallId = ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId;
			CallbackHandler.call.holdCall(CallId);

			break;

		default:
			return super.onOptionsItemSelected(item); 
		} // switch ends  
		return true;
	}


	/**
	 * A three-way conference needs two valid call slots with live sessions, and at least one of
	 * them must be connected. It returns false on the first missing piece.
	 */
	private boolean isAbleToCreate3WayConference() {
		boolean status = false;

		int index = ApiUtils.getCallidIndexBySegIndex(0);

		if(false == ApiUtils.isValidIndex(index)) {
			Log.i(TAG, "the index is invalid hence returing : " + index);
			return false;
		}

		int otherIndex = ApiUtils.getOtherIndex(index);

		if(false == ApiUtils.isValidIndex(otherIndex)) {
			Log.i(TAG, "the otherindex is invalid hence returing : " + otherIndex);
			return false;
		}

		CallSession session1 = CallbackHandler.call.getSessionById(ApiUtils.callinfo[index].callId);

		if(null == session1) {
			Log.i(TAG, "the session onject is null hence returing ::::: "); 
			return false;
		}

		CallSession session2 = CallbackHandler.call.getSessionById(ApiUtils.callinfo[otherIndex].callId);

		if(null == session2) {
			Log.i(TAG, "the session2 onject is null hence returing ::::: ");  
			return false;
		}

		if((session1.getCurrentState() == CallSession.eCallState.CALL_STATE_CONNECTED) || 
				(session2.getCurrentState() == CallSession.eCallState.CALL_STATE_CONNECTED)) {
			status = true;
		}

		return status;
	}
}
