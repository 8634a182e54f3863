package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;

public class InCallScreen extends Activity implements View.OnClickListener
{
	/**
	 * Number of headset key-downs seen since the last headset key-up.
	 */
	private int keyDownCount = 0;
	
    public static final String TAG;

    /**
     * mHandler receives these as ordinal() message codes, so reordering the constants changes the
     * code sent for each mode.
     */
    public enum TimerModes
    {
        START_TIMER, 				/**< For Start Timer     */
        UPDATE_TIMER, 				/**< For Update TImer    */
        STOP_TIMER  				/**< For Stop Timer      */
    };

    long startTime = 0;

    // in-call buttons and their icons
    LinearLayout mute_button, speaker_button, addcall_button, psVideoCallLL, chatButtonLL, video_button, hold_button, merge_button, split_button, swap_button, dtmf_button;
    ImageView speaker_image, mute_image, hold_image, dtmf_icon;
    private ImageView incall_chat_iv, incall_video_iv, incall_addcall_iv, incall_swap_iv, incall_split_iv, incall_merge_iv, incall_transfer_iv;

    RelativeLayout nonDTMF;
    View sendShareContactLL = null, recvShareContactLL = null;
    ImageView sendShareContactImage = null, recvShareContactImage = null;

    TextView isSendFileName = null, isRecvFileName = null;

    View activecallLL = null, confViewLL = null, inactivecallLL = null, dtmfViewLL = null;
    TextView nameField = null, callCostText = null, dtmf_nameField = null;
    TextView callStatus = null, counter = null, twoCallCounter = null, dtmf_counter = null;

    LinearLayout audioQualityRL = null;
    TextView packetLossTv = null;
    
    Boolean isImgPresent = false;
	
    /**
     * Maps a packet-loss value to a quality label and colour: 5 or less is excellent, 6 to 20 is
     * average, and more than 20 is poor. For example, 12 shows average.
     */
    public void updateAudioPacketLossIndicator(int packetLoss)
    {
       // packetLossTv is assigned in initOptions, so a call made before that leaves the indicator
       // unchanged.
       if(packetLossTv != null)
       {
    	   if(packetLoss <= 5)
    	   {
    		   packetLossTv.setText(AppMain.mContext.getString(R.string.excellent));
    		   packetLossTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c11));
    	   }
    	   else if(packetLoss <= 20)
    	   {
    		   packetLossTv.setText(AppMain.mContext.getString(R.string.average));
    		   packetLossTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c10));
	       }
    	   else
    	   {
	           packetLossTv.setText(AppMain.mContext.getString(R.string.poor));
	           packetLossTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c9));
    	   }
       }
    }
	
	/**
	 * A headset hook or BUTTON_2 press is read from its key-up: fewer than two key-downs since the
	 * last key-up toggles mute on the call at segment index 0, and two or more (a second key-down
	 * before release, such as an auto-repeat while held) release that call instead.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_BUTTON_2:
		{
			int segIndex = 0;
			int id = ApiUtils.getCallidIndexBySegIndex(segIndex);
			
			if(!ApiUtils.isValidIndex(id))
			{
                Log.i(TAG,"the index is invalid hence returing : " + id);
			}
			else
			{
			    CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[id].callId);
			    // The mute icon, the button's selected state and the stack mute state are all
			    // changed together, so the button follows whatever isMuted() reports on the next
			    // press.
			    if(keyDownCount < 2)
			    {
			        if(true == session.isMuted())
			        {
			            // Un Mute	
			            AppUtils.showImage(mute_image, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute));
			            mute_button.setSelected(false);
						CallbackHandler.call.unmuteCall(ApiUtils.callinfo[id].callId);
			        }
			        else
			        {
			            AppUtils.showImage(mute_image, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute_sel));
						mute_button.setSelected(true);
			            CallbackHandler.call.muteCall(ApiUtils.callinfo[id].callId);
			        }
			    }
			    else if(keyDownCount >= 2)
			    {
					// Disconnect the call
                    CallbackHandler.call.releaseCall(ApiUtils.activeAOR, ApiUtils.callinfo[id].callId, false, 0, 4096);
			    }
			}
			
			// Reset on every path, including the invalid-index path, so the next press starts
			// counting from zero.
			keyDownCount = 0;
			return true;
		}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Counts key-downs of the headset keys so that onKeyUp can tell a short press from a held one.
	 * The call is released here as soon as the second key-down arrives, without waiting for the
	 * key-up.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_BUTTON_2:
		{
			// Only onKeyUp resets this counter, so any number of repeated key-downs before one
			// key-up keep adding to it.
			keyDownCount++;
			
			if(keyDownCount >= 2)
			{
				// Disconnect the call
				int segIndex = 0;
				
				int id = ApiUtils.getCallidIndexBySegIndex(segIndex);
				if(!ApiUtils.isValidIndex(id))
				{
                    Log.i(TAG,"the index is invalid hence returing : " + id);
				}
				else
				{
				    CallbackHandler.call.releaseCall(ApiUtils.activeAOR, ApiUtils.callinfo[id].callId, false, 0, 4096);
				}
			}
			
			return true;
		}
		// Returning true consumes the volume keys, so the Activity's default volume handling does
		// not also run.
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		{
			CallbackHandler.audiomgr.handleVolumeChange(keyCode);
			return true;
		}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The call at segment index 1 becomes current if it is connected. Otherwise the call at index
	 * 0 does. The current call is set before the swap, and the swap acts on that choice.
	 */
	void handleSplitConference()
	{
		Log.d(TAG, "Inside handleSplitConference");
		// Decide which of the two calls becomes the current one
		int id = ApiUtils.getCallidIndexBySegIndex(0);
		int id1 = ApiUtils.getCallidIndexBySegIndex(1);
		CallbackHandler.call.getSessionById(ApiUtils.callinfo[id].callId);
		CallSession session2 = CallbackHandler.call.getSessionById(ApiUtils.callinfo[id1].callId);
		
		// Only the second session is checked, so the first call is chosen for every state other
		// than CONNECTED.
		if(session2.getCurrentState() == CallSession.eCallState.CALL_STATE_CONNECTED)
		{
			Log.d(TAG, "Inide CONNECTED state of session1");
			GlobalData.setCurrentCallid(ApiUtils.callinfo[id1].callId);
			GlobalData.curSegCallIDIndex = id1;
		}
		else
		{
			GlobalData.setCurrentCallid(ApiUtils.callinfo[id].callId);
			GlobalData.curSegCallIDIndex = id;
		}
		// Calls swap
		handleSwapCalls();
		updateData();
	}
	
	/**
	 * Switches the screen to the conference view, hiding the share and two-call layouts and
	 * showing each party by name.
	 */
	void handleMergeConference()
	{
	    updateViewsBasedOnCallsState(3);      
	    
	    sendShareContactLL.setVisibility(View.GONE);
	    recvShareContactLL.setVisibility(View.GONE);
	    activecallLL.setVisibility(View.VISIBLE);
	    inactivecallLL.setVisibility(View.GONE);
	    confViewLL.setVisibility(View.VISIBLE);
	    sendShareContactLL.invalidate();
	    recvShareContactLL.invalidate();
	    activecallLL.invalidate();
	    inactivecallLL.invalidate();
	    confViewLL.invalidate();
	    
        int id1 = ApiUtils.getCallidIndexBySegIndex(0);
        int id2 = ApiUtils.getCallidIndexBySegIndex(1);
        CallSession session1 = CallbackHandler.call.getSessionById(ApiUtils.callinfo[id1].callId);
        CallSession session2 = CallbackHandler.call.getSessionById(ApiUtils.callinfo[id2].callId);
        TextView ConferenceUser1 = (TextView) findViewById(R.id.conference_user1);
        TextView ConferenceUser2 = (TextView) findViewById(R.id.conference_user2);
        
        // A contact's display name is shown when it is set. Otherwise, and when no contact
        // matches, the truncated profile name taken from the remote URI is used.
        ContactInfo ci = CallbackHandler.contact.getContactByUri(session1.getremoteUri());
        if (ci != null)
        {
        	if(ApiUtils.isNotNull(ci.displayName)) 
        	{
        		String displayName = ci.displayName;
                Log.i(TAG, " displayName0 ::::::::::::; " +displayName);
                ConferenceUser1.setText(displayName);
            }
        	else
        	{
                String displayName0 = AppMain.mContext.getString(R.string.no_name);
                Log.i(TAG, " displayName0 222244::" + displayName0);
                String displayName = ApiUtils.getTruncatedProfileName(session1.getremoteUri());
                ConferenceUser1.setText(displayName);
                Log.i(TAG, " displayName0 00000:::" + displayName);
            }
        }
        else
        {
        	String displayName = ApiUtils.getTruncatedProfileName(session1.getremoteUri());
        	ConferenceUser1.setText(displayName);
        }
        
        ci = CallbackHandler.contact.getContactByUri(session2.getremoteUri());
        if (ci != null)
        {
        	if(ApiUtils.isNotNull(ci.displayName)) 
        	{
        		String displayName = ci.displayName;
        		ConferenceUser2.setText(displayName);
                Log.i(TAG, " displayName1 ::::::::::::; " +displayName);
            }
        	else
        	{
                String displayName1 = AppMain.mContext.getString(R.string.no_name);
                Log.i(TAG, " displayName1 222244:::" + displayName1);
                String displayName2 = ApiUtils.getTruncatedProfileName(session2.getremoteUri());
                Log.i(TAG, " displayName1 00000::"+ displayName2);
                ConferenceUser2.setText(displayName2);
            }
        }
        else
        {
        	String displayName = ApiUtils.getTruncatedProfileName(session2.getremoteUri());
        	ConferenceUser2.setText(displayName);
        }
	
        // Video calling stays disabled while the conference is shown, and the button is dimmed to
        // 0.2 alpha to show this.
        psVideoCallLL.setEnabled(false);
        updateAlpha(psVideoCallLL, 0.2F, 0.2F);
	}
	
	/**
	 * Ends both legs of a conference at once. Both slot callIds are read by releaseComplete before
	 * resetCallInfo clears them, so these steps must stay in this order.
	 */
	void handleEndConference(long id)
	{
		Log.i(TAG, " Enter handleEndConference:::");
		Log.i(TAG, " getCurrentCallid " + id);
		Log.i(TAG, " getPresentCalls " + ApiUtils.getPresentCalls());
		// The timer is stopped and the present-call count is set to 0 before release, so later
		// updates see no active calls.
		mHandler.sendEmptyMessage(TimerModes.STOP_TIMER.ordinal());
		ApiUtils.setPresentCalls(0);
		stopProgressBar();
		//Handle Call Stop
		Log.i(TAG, "Calling Release  false ::::::::::::;" + id);
		CallbackHandler.call.releaseComplete(ApiUtils.callinfo[0].callId, false);
		CallbackHandler.call.releaseComplete(ApiUtils.callinfo[1].callId, false);
		GlobalData.setCurrentCallid(-1);
		GlobalData.curSegCallIDIndex = 0;
		ApiUtils.resetCallInfo(0);
		ApiUtils.resetCallInfo(1);
		
		Log.i(TAG, " Exit handleEndConference:::");
		finish();
	}
	
	/**
	 * Removes one of at most two calls by id. If another call is left, that call is moved to
	 * segment index 0 and becomes the current call. If none is left, the screen is torn down and
	 * finished.
	 */
	void handleRemoveCall(long curId)
	{
		Log.i(TAG, " In handleRemoveCall:::");
		//Get the 2 calls. One will be in Active state and one will be Inactive one.
		//If One the req is to end call of the active one. Then Inactive call id will be moved to active one id.
		long id = curId;
		Log.i(TAG, " getCurrentCallid " + id);
		Log.i(TAG, " getPresentCalls " + ApiUtils.getPresentCalls());
		
		int curSegIndex = GlobalData.getCallIdIndex(id);
		
		// Only slots 0 and 1 exist, so any other index means the id is not tracked and nothing is
		// changed.
		if((curSegIndex < 0) ||(curSegIndex > 1))
		{
            Log.i(TAG," invalid index hence returning ::: " + curSegIndex);
			return;
		}
		
		CallSession session = CallbackHandler.call.getSessionById(id);
		if(session == null)
		{
            Log.i(TAG, "Call Session is null");
			return;
		}
		
        // The states are read before anything is released, because the last-call branch uses them
        // to choose the releaseComplete flag.
        CallSession.eCallState currentState = session.getCurrentState();
        CallSession.eCallState previousState = session.getPreviousState();
		
		// check if call is already stopped
		if(-1 == ApiUtils.callinfo[curSegIndex].callId)
		{
			// A slot whose callId is already -1 has been reset by an earlier removal, so a
			// repeated remove for the same call does nothing.
			return;
		}
		// Check if we have 2 calls
		if(GlobalData.MAX_CALLS == ApiUtils.getPresentCalls())
		{
			findViewById(R.id.incall_addcall).invalidate();

			//If this call is in conference, the other call becomes the active one.
			if(true == session.inConference())
			{
				// In conference
                Log.i(TAG, " In Conference:::");
                // In a conference, the partner of the removed call is promoted whether or not the
                // removed call was the current one.
                int id1 = ApiUtils.getOtherIndex(curSegIndex);
                ApiUtils.callinfo[id1].segment_index = 0;
                GlobalData.curSegCallIDIndex = id1;
                updateActiveCallDetails(id1);
			}
			/* If the removed call is the active one, the call at segment index 1 becomes active */
			else if(GlobalData.curSegCallIDIndex == curSegIndex)
			{
				// Not In conference
                Log.i(TAG, " Not In Conference:::");
                // Outside a conference, a call is promoted only when the removed call was the
                // current one. The call at segment index 1 then moves to segment 0.
                int id1 = ApiUtils.getCallidIndexBySegIndex(1);
                ApiUtils.callinfo[id1].segment_index = 0;
                GlobalData.curSegCallIDIndex = id1;
                updateActiveCallDetails(id1);
			}
	          
	        updateData();
	        
	        // at this point we have only 1 active call. Set this as current call id.
	        GlobalData.setCurrentCallid(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
        }
        else if(1 == ApiUtils.getPresentCalls())
        {
        	int curSegIndex1 = GlobalData.curSegCallIDIndex;
            if(curSegIndex1 == curSegIndex)
            {
            	// Not In conference
                Log.i(TAG, " Not In Conference:::");
                int id1 = ApiUtils.getCallidIndexBySegIndex(1);
                ApiUtils.callinfo[id1].segment_index = 0;
                GlobalData.curSegCallIDIndex = id1;
                updateActiveCallDetails(id1);
            }
	          
            updateData();
	        
            // at this point we have only 1 active call. Set this as current call id.
            GlobalData.setCurrentCallid(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
        }
	    else
	    {
	        // route audio back to the handset for the last call
	        CallbackHandler.audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.HANDSET);
			// No other calls. All calls are finished. Here we have to finish this Activity.
			mHandler.sendEmptyMessage(TimerModes.STOP_TIMER.ordinal());
			// releaseComplete gets false only when the session has already gone from RELEASING to
			// IDLE. Every other state pair passes true.
			stopProgressBar();
			//Handle Call Stop
            if((previousState == CallSession.eCallState.CALL_STATE_RELEASING) && (currentState == CallSession.eCallState.CALL_STATE_IDLE))
            {
    			Log.i(TAG, "Calling Release  false ::::::::::::;" + id);
    			CallbackHandler.call.releaseComplete(id, false);
            }
            else
            {
    			Log.i(TAG, "Calling Release  true ::::::::::::;" + id);
    			CallbackHandler.call.releaseComplete(id, true);
            }
			  
            // The shared current-call state is cleared to -1 and slot 0 before finish(), so the
            // next call starts from an empty state.
            GlobalData.setCurrentCallid(-1);
            GlobalData.curSegCallIDIndex = 0;
            ApiUtils.resetCallInfo(curSegIndex);
            NotificationMgr.getInstance(this).removeNotification(CallbackHandler.NotificationStates.CALL_PROGRESS.ordinal());
			// The return skips the reset at the end of the method, because this branch has already
			// reset the slot.
			finish();
			return;
		}

		// The removed slot is cleared only after the surviving call has been promoted and set as
		// current, so those steps still see both entries.
		ApiUtils.resetCallInfo(curSegIndex);
	}

	/**
	 * Picks the transfer target slot: a current call id of 0 gives tocallid 1, and any other id
	 * gives 0.
	 */
	void handleAttendedTransfer()
	{
		Log.i(TAG, "********* In handleAttendeTransfer ");
		long currentId = GlobalData.getCurrentCallid();
        int tocallid = 0;
        if(0 == currentId)
        {
            tocallid = 1;
        }
        
        // Nothing more is done when no service handler is available.
        if(AppUtils.serviceHandler == null)
        {
            Log.i(TAG,"serviceHandler is NULL hence returning");
            return;
        }
		
        Log.i(TAG,"currentid : " + currentId + " tocallid : " + tocallid);
	}

	void handleBlindTransfer(String number)
	{
		Log.i(TAG, "********* In handleBlindTransfer ");
		if(AppUtils.serviceHandler == null)
		{
            Log.i(TAG,"serviceHandler is NULL hence returning");
            return;
		}
    }
	
	/**
	 * A startTime of 0 means the call timer has not started yet, so the first call here starts the
	 * timer and every later call only updates it.
	 */
	void updateCallTime()
	{
		if(0 == startTime)
		{
			mHandler.sendEmptyMessage(TimerModes.START_TIMER.ordinal());
		}
		else
		{
		    mHandler.sendEmptyMessage(TimerModes.UPDATE_TIMER.ordinal());
		}
	}
	
	/**
	 * Binds all in-call views and sets their click listeners. It must run after the content view
	 * is set, because findViewById returns null for views that are not yet inflated.
	 */
	void initOptions()
	{
	    chatButtonLL = (LinearLayout) findViewById(R.id.incall_chat_latest);
	    chatButtonLL.setOnClickListener(this);
       
        // END Button
        findViewById(R.id.incall_merge).setOnClickListener(this);
        findViewById(R.id.incall_endCall_iv).setOnClickListener(this);
        findViewById(R.id.dtmf_end).setOnClickListener(this);
        
        // ADD Call Button
        addcall_button = (LinearLayout) findViewById(R.id.incall_addcall);
        addcall_button.setOnClickListener(this);
        
        video_button = (LinearLayout) findViewById(R.id.incall_video);
        video_button.setOnClickListener(this);
        
        incall_chat_iv = (ImageView) findViewById(R.id.incall_chat_iv);
        incall_chat_iv.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_chat));
        
        incall_video_iv = (ImageView) findViewById(R.id.incall_video_iv);
        incall_video_iv.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_video));
        
        findViewById(R.id.incall_split).setOnClickListener(this);
        findViewById(R.id.incall_video_enable).setOnClickListener(this);
       
        findViewById(R.id.incall_videoshare_enable).setOnClickListener(this);
       
        // Swap Button
        swap_button = (LinearLayout) findViewById(R.id.incall_swap);
        AppMain.rcsAppMain.setBackGroundToView(swap_button, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button));
        swap_button.setOnClickListener(this);
        
        incall_swap_iv = (ImageView) findViewById(R.id.incall_swap_image);
        incall_swap_iv.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_swap));
        
        // This is for mute button.
        mute_button = (LinearLayout) findViewById(R.id.incall_mute);
        AppMain.rcsAppMain.setBackGroundToView(mute_button, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button));
        mute_image = (ImageView) findViewById(R.id.incall_mute_image);
        mute_image.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute));
        mute_button.setOnClickListener(this);
        
        // This is for dtmf button.
        dtmf_button = (LinearLayout) findViewById(R.id.incall_dtmf);
        AppMain.rcsAppMain.setBackGroundToView(dtmf_button, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button));
        dtmf_button.setOnClickListener(this);
        nonDTMF = (RelativeLayout) findViewById(R.id.incall_nonDtmlRL);
        
        // This is for hold button.
        hold_button = (LinearLayout) findViewById(R.id.incall_hold);
        AppMain.rcsAppMain.setBackGroundToView(hold_button, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button));
        hold_image = (ImageView) findViewById(R.id.incall_hold_image);
        hold_image.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold));
        hold_button.setOnClickListener(this);
	
        // This is for speaker button.
        speaker_button = (LinearLayout) findViewById(R.id.incall_speaker);
        AppMain.rcsAppMain.setBackGroundToView(speaker_button, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button));
        speaker_image = (ImageView) findViewById(R.id.incall_speaker_image);
        speaker_image.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_speaker));
        speaker_button.setOnClickListener(this);
         
        // Merge button
        merge_button = (LinearLayout) findViewById(R.id.incall_merge);
        AppMain.rcsAppMain.setBackGroundToView(merge_button, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button));
        
        // Split button
		split_button = (LinearLayout) findViewById(R.id.incall_split);
        AppMain.rcsAppMain.setBackGroundToView(split_button, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button));
        
        // Add call button
        incall_addcall_iv = (ImageView) findViewById(R.id.incall_addcall_icon);
        incall_addcall_iv.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_add_call));
        
        // Split button
        incall_split_iv = (ImageView) findViewById(R.id.incall_split_icon);
        incall_split_iv.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_split));
        split_button.setOnClickListener(this);

        // Merge button
        incall_merge_iv = (ImageView) findViewById(R.id.incall_merge_icon);
        incall_merge_iv.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_merge));
        merge_button.setOnClickListener(this);

        // Transfer Button
        incall_transfer_iv = (ImageView) findViewById(R.id.incall_transfer_image);
        incall_transfer_iv.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_transfer));
        
        // DTMF KEYS
        findViewById(R.id.dtmf_hide).setOnClickListener(this);
        findViewById(R.id.dtmfzero).setOnClickListener(this);
        findViewById(R.id.dtmfone).setOnClickListener(this);
        findViewById(R.id.dtmftwo).setOnClickListener(this);
        findViewById(R.id.dtmfthree).setOnClickListener(this);
        findViewById(R.id.dtmffour).setOnClickListener(this);
        findViewById(R.id.dtmffive).setOnClickListener(this);
        findViewById(R.id.dtmfsix).setOnClickListener(this);
        findViewById(R.id.dtmfseven).setOnClickListener(this);
        findViewById(R.id.dtmfeight).setOnClickListener(this);
        findViewById(R.id.dtmfnine).setOnClickListener(this);
        findViewById(R.id.dtmfstar).setOnClickListener(this);
        findViewById(R.id.dtmfhash).setOnClickListener(this);
        dtmfViewLL = findViewById(R.id.incall_dtmfLL);
        dtmf_icon = (ImageView) findViewById(R.id.incall_dtmf_icon);
        dtmf_icon.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_keypad));
        
        // Name and Counter fields
		callStatus = (TextView) findViewById(R.id.incall_statetv);
		callCostText = (TextView) findViewById(R.id.call_cost);
		nameField = (TextView) findViewById(R.id.nameField);
		dtmf_nameField = (TextView) findViewById(R.id.dtmfNameField);
		counter = (TextView) findViewById(R.id.elapsedTime);
		twoCallCounter = (TextView) findViewById(R.id.twoCallElapsedTime);
		dtmf_counter = (TextView) findViewById(R.id.dtmfElapsedTime);
      
		activecallLL = findViewById(R.id.incall_active_layout);
		activecallLL.setOnClickListener(setInCallActiveLayoutListener());
     
        confViewLL = findViewById(R.id.incall_conference_layout);
        inactivecallLL = findViewById(R.id.incall_twocall_layout);
        
        //File Share Options
        sendShareContactLL = findViewById(R.id.incall_share_send_contactlayout);
        recvShareContactLL = findViewById(R.id.incall_share_recv_contactlayout);
        sendShareContactImage = (ImageView) findViewById(R.id.incall_share_send_contactphoto);
        recvShareContactImage = (ImageView) findViewById(R.id.incall_share_recv_contactphoto);
        isRecvFileName = (TextView) findViewById(R.id.incall_is_recv_name);
        isSendFileName = (TextView) findViewById(R.id.incall_is_send_name);
        
       packetLossTv = (TextView)findViewById(R.id.incall_nqTV);
       audioQualityRL = (LinearLayout) findViewById(R.id.incall_nqRL);
       
       // Clears the shared file path and the image flag so no share from an earlier call carries
       // over.
       GlobalData.IsFilePath = null;
       isImgPresent = false;
	}
}
