/*
 * Steps through a list of contact URIs passed in the intent, one contact at a time. For each
 * contact it loads the stored bitmask of blocked services and ticks the matching checkboxes. When
 * the OK view is tapped, it turns the ticked boxes back into a bitmask and stores it for that URI.
 * currentId always points to the next URI to load, and currentUri holds the URI on screen; the
 * activity finishes once the last URI has been saved.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.GlobalData;

import java.util.ArrayList;

public class BlackList extends Activity implements  View.OnClickListener {
	
	CheckBox audioCall;
	CheckBox videoCall;
	CheckBox imageShare;
	CheckBox videoShare;
	CheckBox chat;
	CheckBox groupChat;
	CheckBox fileTransfer;
	CheckBox presence;
	TextView title;
	TextView listOk;
	/**
	 * Must end up non-null and non-empty, because onCreate loads the first entry straight away.
	 */
	ArrayList<String> SelectedUris=null;
	RelativeLayout listLL=null;
	/**
	 * Index of the next URI to load, not the index of the one on screen.
	 */
	int currentId=0;
	String currentUri=null;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		// Called before setContentView, because a window feature cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Bundle extras=null;
		
		Intent i=getIntent();
		extras=i.getExtras();
		if(extras!=null){
			// When the intent has no extras, SelectedUris stays null.
			SelectedUris=i.getStringArrayListExtra("BLACKLIST_URIS");
		}
		
		setContentView(R.layout.blacklist_config);
		
		init();
		
		listOk.setOnClickListener(this);
		
		getblackListValues();
		Log.i("JDOE","Size is "+SelectedUris.size());
		
	}
	
	
	public void init()
	{
		audioCall=(CheckBox)this.findViewById(R.id.audioserviceblacklist);
		videoCall=(CheckBox)this.findViewById(R.id.videoserviceblacklist);
		imageShare=(CheckBox)this.findViewById(R.id.isserviceblacklist);
		videoShare=(CheckBox)this.findViewById(R.id.vsserviceblacklist);
		chat=(CheckBox)this.findViewById(R.id.chatserviceblacklist);
		groupChat=(CheckBox)this.findViewById(R.id.groupchatserviceblacklist);
		fileTransfer=(CheckBox)this.findViewById(R.id.ftserviceblacklist);
		presence=(CheckBox)this.findViewById(R.id.presenceserviceblacklist);
		title=(TextView)this.findViewById(R.id.blacklistTitle);
		listLL=(RelativeLayout)this.findViewById(R.id.blacklistLL);
		listOk=(TextView)this.findViewById(R.id.blacklistok);
	}
	
	
	/**
	 * Reads the stored value for SelectedUris[currentId] and ticks a box for each bit that is set.
	 * It then shows the URI as the title and advances currentId.
	 */
	public void getblackListValues()
	{
		currentUri=null;
		currentUri=SelectedUris.get(currentId);
		Log.i("JDOE", "Get Values From DB URI:: "+ currentUri);
		int blockedservice=CallbackHandler.db.getBlockedValueByContactUri(currentUri);
		Log.i("JDOE","Get Values From DB URI:: "+ currentUri + "Value:: "+ blockedservice );

		// A stored value of -1 is treated as nothing blocked, so no box gets ticked.
		if(blockedservice==-1)
		{
			blockedservice=0;
		}
		Log.i("JDOE", "Value is "+ blockedservice);
		
		// These checks only ever tick boxes; clearing them is left to onClick.
		if((blockedservice&GlobalData.audioCallService)==GlobalData.audioCallService)
		{
			audioCall.setChecked(true);			
		}
		if((blockedservice&GlobalData.videoCallService)== GlobalData.videoCallService)
		{

			videoCall.setChecked(true);
		}
		if((blockedservice&GlobalData.imageShareService)== GlobalData.imageShareService)
		{
			imageShare.setChecked(true);
		}
		if((blockedservice&GlobalData.videoShareSevice)== GlobalData.videoShareSevice)
		{
			videoShare.setChecked(true);
		}
		if((blockedservice&GlobalData.chatService)== GlobalData.chatService)
		{
			chat.setChecked(true);
		}
		if((blockedservice&GlobalData.groupChatService)== GlobalData.groupChatService)
		{
			groupChat.setChecked(true);
		}
		if((blockedservice&GlobalData.fileTransferService)== GlobalData.fileTransferService)
		{
			fileTransfer.setChecked(true);
		}
		if((blockedservice&GlobalData.presenceService)== GlobalData.presenceService)
		{
			presence.setChecked(true);
		}
		
		
		title.setText(currentUri);
		currentId++;
		Log.i("JDOE", "CurrentId Value 2222 "+currentId);
		listLL.invalidate();
		
	}

	
	@Override
	public void onClick(View arg0) 
	{
		// Rebuilds the bitmask from scratch using only the boxes ticked now, so it replaces the
		// stored value rather than adding to it.
		int blockedservice=0;
		if(audioCall.isChecked())
		{
			blockedservice |=GlobalData.audioCallService;			
		}
		if(videoCall.isChecked())
		{
			blockedservice |=GlobalData.videoCallService;
		}
		if(imageShare.isChecked())
		{
			blockedservice |=GlobalData.imageShareService;
		}
		if(videoShare.isChecked())
		{
			blockedservice |=GlobalData.videoShareSevice;
		}
		if(chat.isChecked())
		{
			blockedservice |=GlobalData.chatService;
		}
		if(groupChat.isChecked())
		{
			blockedservice |=GlobalData.groupChatService;
		}
		if(fileTransfer.isChecked())
		{
			blockedservice |=GlobalData.fileTransferService;
		}
		if(presence.isChecked())
		{
			blockedservice |=GlobalData.presenceService;
		}
		
		
		
		Log.i("JDOE", "Store in DB URI:: "+ currentUri + "Value:: "+ blockedservice );
		CallbackHandler.db.addBlockedValueByContactUri(currentUri, blockedservice);
		Log.i("JDOE", "CurrentId Value 3333 "+currentId);
		// Boxes are cleared before the next load, because loading only ticks boxes; otherwise
		// ticks from this contact would carry over to the next.
		audioCall.setChecked(false);
		videoCall.setChecked(false);
		imageShare.setChecked(false);
		videoShare.setChecked(false);
		chat.setChecked(false);
		groupChat.setChecked(false);
		fileTransfer.setChecked(false);
		presence.setChecked(false);
		
		// For three URIs: onCreate loads index 0 and sets currentId to 1. The first tap saves URI
		// 0 and loads URI 1, and the second saves URI 1 and loads URI 2. The third tap saves URI
		// 2, and since 3 < 3 is false, it resets currentId and finishes.
		if(currentId<SelectedUris.size())
		{
			getblackListValues();
		}
		else
		{
			currentId=0;
			finish();
		}
			
	}

}
