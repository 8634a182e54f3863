/*
 * Shows one contact, found by the URI in the launching intent: name, URI, phone, email, photo,
 * presence note, a favourite mark, and a row of capability tiles that start calls, shares, chat,
 * file transfer or a cellular call or SMS. onCreate reads the contact from
 * CallbackHandler.contact, enables only the tiles whose capability flag and system checks pass,
 * and builds a receiver. onResume registers that receiver and onPause unregisters it, so presence
 * broadcasts for this URI refresh the screen through updatePresenceStatus. The options menu turns
 * on edit mode, saves through updateContact, deletes with confirmation, or opens BlackList.
 */
package com.calmetix.imgtec.apps.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.call.SendVideoShare;
import com.calmetix.imgtec.apps.ft.SendFT;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.apps.is.SendIs;
import com.calmetix.imgtec.apps.messaging.MessageCompose;
import com.calmetix.imgtec.apps.settings.BlackList;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactGroupInfoStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfoStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.EmailInfoStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContactsListener;
import com.calmetix.imgtec.systemsdk.api.contacts.TeleInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import java.util.ArrayList;

/**
 * Serves as the click listener for the enabled capability tiles and, after Edit is chosen, for the
 * editable fields and the favourite icon; onClick tells them apart by view id.
 */
public class ContactDetails extends Activity implements View.OnClickListener{
	
	public static final String LOG_TAG = "ContactDetails";
	
	public String name = null;
	TextView uri_id = null;
	TextView phone_id = null;
	TextView email_id = null;
	TextView nn_id = null;
	ImageView contactPhoto = null;
	/**
	 * Kept from onCreateOptionsMenu so the Edit and Done handlers can swap the visibility of items
	 * 1 and 2.
	 */
	Menu menu2= null;
	/**
	 * Key of the shown contact, taken from the "URI" extra; used for every store lookup, for
	 * filtering broadcasts and as the target of every launched action.
	 */
	String uri = null;
	/**
	 * Starts as a drawable resource id taken straight from the "PRESENCE" extra;
	 * updatePresenceStatus later replaces it with the id returned by getAvailabilityStatusImage.
	 */
	int presenceStatus = 0;
	View rmtPresenceStatus = null;
	TextView rmtPresenceStatuMsg = null;
	BroadcastReceiver receiver = null;
	/**
	 * tv1 and toAdd are fields so the positive-button listener in openAlertDialog can copy the
	 * dialog's text into the tapped view.
	 */
	TextView tv1 = null;
	EditText toAdd = null;
	/**
	 * Its tag holds "1" for favourite and "0" otherwise; the Done handler reads the tag to decide
	 * the VIP group.
	 */
	ImageView favouriteView =  null;
	/**
	 * Static, and set to the application context rather than the activity; the cellular call and
	 * SMS actions use it.
	 */
	private static Context mContext;
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	       super.onCreate(savedInstanceState);
	       setContentView(R.layout.contact_details); 
	       mContext = getApplicationContext();

	       Intent intent = getIntent();
	       // name is stored but not read again in this class; the shown name comes from the stored
	       // contact instead.
	       name = intent.getStringExtra("NAME");
	       presenceStatus = intent.getIntExtra("PRESENCE", 0);
	       uri = intent.getStringExtra("URI");
	       
	       // Load values :
	       ContactInfo cNode = CallbackHandler.contact.getContactByUri(uri);
	       
	       // A URI missing from the contact store closes the screen at once; the return keeps the
	       // rest of onCreate from running with no contact.
	       if(cNode == null)
	       {
	    	   finish();
	    	   return;
	       }
	       // Turns the presence capabilities value into per-service flags; each tile below checks
	       // exactly one of them.
	       ApiUtils.CapabilityStatus infoStatus = ApiUtils.CapabilityStatus.getCapabilitiesByValue(getApplicationContext(), cNode.presence.capabilities);

			rmtPresenceStatus = findViewById(R.id.presence);
	   		// The "PRESENCE" extra is used directly as a background resource, so the caller must
	   		// pass a drawable id; the default 0 clears the background.
	   		rmtPresenceStatus.setBackgroundResource(presenceStatus);
	   		
	   		rmtPresenceStatuMsg = (TextView) findViewById(R.id.contact_details_status);
	   		
	   		// The note is written only when the presence carries one; otherwise the layout's own
	   		// text stays.
	   		if(cNode.presence != null){
	       		if(cNode.presence.personalNote != null){
	       			String presenceStatuMsg = cNode.presence.personalNote;
	       			rmtPresenceStatuMsg.setText(presenceStatuMsg);
	       			
	       		} 	

	       	}
	   		
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f,0.5f);
	    	alphaAnimation.setDuration(0);
	    	alphaAnimation. setFillAfter(true);

	    	// Each tile follows the same pattern: when enabled it gets the cap_fing background,
	    	// its children are shown at full opacity and it gets this activity as listener; when
	    	// disabled its children are dimmed to half and it has no listener, so taps do nothing.
	    	// Example: a battery level of 18 fails the check 18 > 18 and dims video share, while
	    	// 19 enables it.
	    	LinearLayout llayout = (LinearLayout)findViewById(R.id.cntCap_vs);
	    	 //If API active. and Combine VS status. can using. 
	    	 //Battery level <= 18 , Video Share icon can not use.
	    	if((infoStatus.videoShare || infoStatus.incallVideoShare) && ApiUtils.systemCheck() && (GlobalData.getBatterylevel() > 18)){
	    		 llayout.setBackgroundResource(R.drawable.cap_fing);
	    		 updateAlpha(llayout,1,1);
	 			 llayout.setOnClickListener(this);
	    	}else{
	    		updateAlpha(llayout,0.5f,0.5f);
	    	}
	    	
	    	llayout = (LinearLayout)findViewById(R.id.cntCap_is);
	    	//If API active. and IS status. can using. 
	    	if(infoStatus.imageShare && ApiUtils.systemCheck()){
	    		 llayout.setBackgroundResource(R.drawable.cap_fing);
	    		 updateAlpha(llayout,1,1);
	 			 llayout.setOnClickListener(this);
	    	}else{
	    		updateAlpha(llayout,0.5f,0.5f);
	    	}
	    	
	    	llayout = (LinearLayout)findViewById(R.id.cntCap_video);
	    	//If API active. and Combine Video call status. can using. 
	    	//Battery level <= 18 , Video call icon can not use.
	    	if(infoStatus.videoCall && ApiUtils.systemCheck() && (GlobalData.getBatterylevel() > 18)){
	    		 llayout.setBackgroundResource(R.drawable.cap_fing);
	    		 updateAlpha(llayout,1,1);
	 			 llayout.setOnClickListener(this);
	    	}else{
	    		updateAlpha(llayout,0.5f,0.5f);
	    	}
	    	
	    	llayout = (LinearLayout)findViewById(R.id.cntCap_audio);
	    	//If API active. and Combine Audio call status. can using. 
	    	if(infoStatus.audioCall && ApiUtils.systemCheck()){
	    		 llayout.setBackgroundResource(R.drawable.cap_fing);
	    		 updateAlpha(llayout,1,1);
	 			 llayout.setOnClickListener(this);
	    	}else{
	    		updateAlpha(llayout,0.5f,0.5f);
	    	}
	    	
	    	llayout = (LinearLayout)findViewById(R.id.cntCap_ft);
	    	//If API active. and Combine FT status. can using. 
	    	if(infoStatus.fileTransfer && ApiUtils.systemCheck()){
	    		 llayout.setBackgroundResource(R.drawable.cap_fing);
	    		 updateAlpha(llayout,1,1);
	 			 llayout.setOnClickListener(this);
	    	}else{
	    		updateAlpha(llayout,0.5f,0.5f);
	    	}
	    	
	    	llayout = (LinearLayout)findViewById(R.id.cntCap_chat);
	    	//If API active. and Combine IM status. can using. 
	    	if(infoStatus.im && ApiUtils.systemCheck()){
	    		 llayout.setBackgroundResource(R.drawable.cap_fing);
	    		 updateAlpha(llayout,1,1);
	 			 llayout.setOnClickListener(this);
	    	}else{
	    		updateAlpha(llayout,0.5f,0.5f);
	    	}
	    		    
	    	// The cellular call and SMS tiles get their own listeners instead of going through
	    	// onClick, and are never dimmed.
	    	llayout = (LinearLayout)findViewById(R.id.cntCap_csCall);
	    	// Cs call always can use.
	    	llayout.setOnClickListener(new View.OnClickListener(){
	    		@Override
				public void onClick(View v) {
					 AppUtils.actionCSCall(mContext, uri); 
				}
	    	});
	    	
	    	llayout = (LinearLayout)findViewById(R.id.cntCap_csSms);
	 		// Cs sms always can use.
	    	llayout.setOnClickListener(new View.OnClickListener(){
	    		@Override
				public void onClick(View v) {
					 AppUtils.actionCSMessaging(mContext, uri); 

				}
	    	});
	        
	        // Name, phone and email are cast to EditText so edit mode can type into them; the URI
	        // stays a TextView and is never re-enabled.
	        nn_id = (EditText) findViewById(R.id.editTextName1);
	        uri_id = (TextView) findViewById(R.id.editTextUri1);
	        phone_id = (EditText) findViewById(R.id.editTextPhone1);
	        email_id = (EditText) findViewById(R.id.editTextEmail1);
	        contactPhoto = (ImageView) findViewById(R.id.contact_detail_photo);   
	        favouriteView = (ImageView) findViewById(R.id.contact_detail_fav);
	        // Not favourite by default; only the group check below can set the tag to "1".
	        favouriteView.setTag("0");

	        if(cNode != null){
		        uri_id.setText(cNode.uri);
		        nn_id.setText(cNode.displayName);
		        if (cNode.telNo != null){
		        	phone_id.setText(cNode.telNo);
		        }

		        if (cNode.email != null)
		        {
		        	email_id.setText(cNode.email);
		        }
		        
		        // Without presence the photo comes from the stored image bytes; with presence the
		        // portrait icon is masked and shown, and if there is no icon the view keeps its
		        // layout image.
		        if(!GlobalData.getIsPresence()){
		    		AppUtils.setContactImageBytesToView(contactPhoto,cNode.contactPhotoBytes);
		    	}else{		    	
		    		if(cNode.presence != null){
		    			if(cNode.presence.portraitIcon != null){
		    				AppUtils.maskAndSetContactImage(contactPhoto, cNode.presence.portraitIcon, this);
		    			}
		    		}	    		
		    	}
		        
		        nn_id.setText(cNode.displayName);
		        
		        // Only the first group entry is examined; the contact counts as favourite when its
		        // groupType equals the VIP ordinal.
		        if(cNode.groupList != null)
		        {
		        	ContactGroupInfoStruct tempStruct = cNode.groupList[0];
		        	
		        	if(tempStruct != null)
		        	{
			        	if(tempStruct.groupType == ImgContactsListener.ContactGroupType.HS_GLM_GROUP_TYPE_VIP.ordinal())
			        	{
			        		favouriteView.setBackgroundResource(R.drawable.icon_fav_sel);		        		
			        		favouriteView.setTag("1");
			        	}
		        	}
		        }
	        }
	        
	        // Every field starts disabled and tinted c5, so the screen is read-only until the Edit
	        // menu item re-enables them.
	        favouriteView.setEnabled(false);    
		    nn_id.setEnabled(false);  
		    nn_id.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5));       
			nn_id.invalidate();
			
			uri_id.setEnabled(false); 
			uri_id.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5));
			uri_id.invalidate();
			
		    phone_id.setEnabled(false); 
		    phone_id.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5));
		    phone_id.invalidate();
		    
		    email_id.setEnabled(false);
		    email_id.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5));
		    email_id.invalidate();

	        // Built here but registered only in onResume; a broadcast for any other contact is
	        // ignored.
	        receiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					// Only a broadcast whose URI matches the URI this screen shows is applied.
					if (intent.getAction().equals(GlobalData.UPDATE_REMOTE_PRESENCE)){
						// This local uri shadows the field, so the check compares it against
						// ContactDetails.this.uri explicitly.
						String uri = intent.getStringExtra("URI");
						if (uri != null && uri.equals(ContactDetails.this.uri)){
							updatePresenceStatus(uri);
						}
					}
				}
			}; 
		                
	}
	
	/**
	 * A zero-duration animation with fill-after pins the alpha of each direct child at min
	 * (callers pass equal min and max), so the tile's own background stays fully opaque. The view
	 * must be a ViewGroup, because the cast has no fallback.
	 */
	private void updateAlpha(View view, float min,float max){
		AlphaAnimation alphaAnimation2 = new AlphaAnimation(min,max);
		alphaAnimation2.setDuration(0);
		alphaAnimation2. setFillAfter(true);
		
		ViewGroup vgv = (ViewGroup)view;
		for(int i =0 ;i < vgv.getChildCount();i++){
			vgv.getChildAt(i).startAnimation(alphaAnimation2);
		}
	}
	
	//Updating presence status 
		public void updatePresenceStatus(String uri) {
		    // Reads the contact again from the store instead of from the broadcast, and does
		    // nothing if the contact is gone.
		    ContactInfo cInfo = CallbackHandler.contact.getContactByUri(uri);
		    
		    if(cInfo == null) return;
		    
		    if(cInfo.presence != null){
		    	// presenceStatus now holds the image id shown for the current availability,
		    	// replacing the value passed in the intent.
		    	int status = AppUtils.getAvailabilityStatusImage(cInfo.presence.presenceStatus);
		    	rmtPresenceStatus.setBackgroundResource(status);
			 	//Set Presence status text
		    	rmtPresenceStatuMsg.setText(cInfo.presence.personalNote);
		    	rmtPresenceStatuMsg.invalidate();
		    	presenceStatus = status;
			 	rmtPresenceStatus.invalidate();
			 	
			 	//Set Presence status image
			    if(!GlobalData.getIsPresence()){
		    		// Same photo rule as in onCreate: the stored bytes without presence, otherwise
		    		// the masked portrait icon when one exists.
		    		AppUtils.setContactImageBytesToView(contactPhoto,cInfo.contactPhotoBytes);
		    	}else{		    	
		    		if(cInfo.presence != null){
		    			if(cInfo.presence.portraitIcon != null){
		    				AppUtils.maskAndSetContactImage(contactPhoto,cInfo.presence.portraitIcon,this);
		    			}
		    		}	    		
		    	}

		    }
		}
		
	/**
	 * Registration here is paired with unregistration in onPause, so the receiver is registered
	 * only while the screen is in the foreground.
	 */
	@Override
	protected void onResume() 
	{
		// UPDATE_CHAT_ACTION is also delivered, but the receiver acts only on
		// UPDATE_REMOTE_PRESENCE.
		IntentFilter filter = new IntentFilter();
		filter.addAction(GlobalData.UPDATE_CHAT_ACTION);
		filter.addAction(GlobalData.UPDATE_REMOTE_PRESENCE);
		registerReceiver(receiver, filter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
	}

	/**
	 * Responds only to the URI field's id, with a toast; any other view is ignored.
	 */
	public void textClickHandler(View view){
	    switch(view.getId()) {
	      case R.id.editTextUri1:
	    	  Toast.makeText(getApplicationContext(), "More Text Clicked.", Toast.LENGTH_LONG).show();
	    	  break;
	    }
	}
	
	/**
	 * Only flips the tag and icon on screen; nothing is stored until the Done handler reads the
	 * tag. The icon gets its listener only in edit mode.
	 */
	public void handleFavorite()
	{
		if(favouriteView.getTag() == "1")
		{
			favouriteView.setTag("0");
			favouriteView.setBackgroundResource(R.drawable.icon_fav);
		}
		else
		{
			favouriteView.setTag("1");
			favouriteView.setBackgroundResource(R.drawable.icon_fav_sel);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// The name, phone and email cases only make the field focusable. A tile reaches this
		// method only when onCreate enabled it, because disabled tiles never get a listener.
		switch(v.getId()) {
	      case R.id.editTextName1:
	    	  nn_id.setFocusable(true);
	    	  break;
	      case R.id.editTextPhone1:
	    	  phone_id.setFocusable(true);
	    	  break;
	      case R.id.editTextEmail1:
	    	  email_id.setFocusable(true);
	    	  break;
	      case R.id.contact_detail_fav:
		      handleFavorite();
		break;
	      case R.id.cntCap_vs:
	    	  handleVideoShare();
		break;
	      case R.id.cntCap_is:
	    	  handleImageShare();
		break;
	      case R.id.cntCap_video:
	    	  handleVideoCall();
		break;
	      case R.id.cntCap_audio:
	    	  handleAudioCall();
		break;
	      case R.id.cntCap_ft:
	    	  // File transfer always opens in file-selection mode for this single contact.
	    	  handleFileTransfer(uri,GlobalData.LaunchMode.FILE_SELECTION);
		break;
	      case R.id.cntCap_chat:
	    	  handleIM();
	    	break;

	    }
		
	}
	
	/**
	 * The dialog's hint is the view's current text; OK replaces that text with whatever was typed,
	 * even an empty string, and Cancel leaves it unchanged.
	 */
	void openAlertDialog(String title, View view){
		toAdd = new EditText(this);
		tv1 = (TextView)view;
		String a = tv1.getText().toString();
		toAdd.setHint(a);
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setView(toAdd);
		alertbox.setTitle(title);
		alertbox.setPositiveButton(getString(R.string.ok_cap), new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface arg0, int arg1) {
				String text = toAdd.getText().toString();
				tv1.setText(text);
			} 			
		})
		.setNegativeButton(getString(R.string.cancel_config), new
		DialogInterface.OnClickListener(){
			public void onClick(DialogInterface arg0, int arg1) {
			     // close dialog
				arg0.dismiss();
			} 
		});
		alertbox.show();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.contactdetailsmenu, menu);
        // Item 2 (Done) stays hidden until Edit is chosen; this relies on the item order in
        // contactdetailsmenu.
        menu.getItem(2).setVisible(false);
        menu2 = menu;
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        // Enables favourite, name, phone and email with this activity as listener, swaps Edit
        // (item 1) for Done (item 2) and tints the fields c5_20. The URI is not made editable.
        case R.id.Edit_contact_details_item:
        	System.out.println("we are in edit.....................");
     	   	favouriteView.setEnabled(true);
     	   	favouriteView.setOnClickListener(this);
     		nn_id.setEnabled(true);  
     		nn_id.setOnClickListener(this);
     		nn_id.invalidate();
     		
     		phone_id.setEnabled(true); 
     		phone_id.setOnClickListener(this);
     		phone_id.invalidate();
     		
     		email_id.setEnabled(true);
     		email_id.setFocusable(true);
     		email_id.setOnClickListener(this);
     		email_id.invalidate();  
     		
     		menu2.getItem(2).setVisible(true);
     		menu2.getItem(1).setVisible(false);
     		
     		nn_id.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_20));
     		phone_id.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_20));
     		email_id.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_20));
     		
            return true;  
        // Reads all four fields before disabling them, then builds the update from the text.
        case R.id.Done_Edit_contact_details_item:
     	   //Taking the data from the fields
     	   	String tempUri = uri_id.getText().toString();
     	   	String tempPhone = phone_id.getText().toString();
     		String tempEmail = email_id.getText().toString();
     		String tempName = nn_id.getText().toString();
     	   
     	    nn_id.setEnabled(false);   
     	    nn_id.invalidate();
     	    uri_id.setEnabled(false);  
     		uri_id.invalidate();
     	    phone_id.setEnabled(false); 
     	    phone_id.invalidate();
     	    email_id.setEnabled(false);
     	    email_id.invalidate();
     	    menu2.getItem(2).setVisible(false);
     	    menu2.getItem(1).setVisible(true);
     	    
     	    ContactInfo tempContactInfo = new ContactInfo();
     	   
     	    	if(tempUri.trim().length() > 0){
     	    		tempContactInfo.uri = tempUri;
     		}
     		
     		if(tempPhone.trim().length() > 0){
     			tempContactInfo.telNo = tempPhone;
     		}
     		
     		if(tempName.trim().length() > 0){
     			tempContactInfo.displayName = tempName;
     		}
     		
     		if(tempEmail.trim().length() > 0){
     			tempContactInfo.email = tempEmail;
     		}
     	   
     	   	// Looked up by the URI field's text, which edit mode never unlocks, so it is the same
     	   	// contact the screen loaded.
     	   	ContactInfo currentContact = CallbackHandler.contact.getContactByUri(tempUri);
     	   	   
     		// Fields that are blank after trim are left unset; for example a phone field of "  "
     		// leaves tele[0].number unset.
     		ContactInfoStruct contactInfo = new ContactInfoStruct();

     	   	if (tempUri.trim().length() > 0)
     	   	{
     	   		contactInfo.uri = tempUri;
     	   	}

     	   	if (tempName.trim().length() > 0)
     	   	{
     		   	contactInfo.displayname = tempName;
     	   	}
         		
     	    // Phone and email are always sent as one-element arrays, even when their values are
     	    // left unset.
     	    contactInfo.tele = new TeleInfoStruct[1];
     	    contactInfo.tele[0] = new TeleInfoStruct();
        		
     	    if (tempPhone.trim().length() > 0)
     	    {
     	    	contactInfo.tele[0].number = tempPhone;
     	    }
        		
     	    contactInfo.email = new EmailInfoStruct[1];
     	    contactInfo.email[0] = new EmailInfoStruct();
        		
     	    if (tempEmail.trim().length() > 0)
     	    {
       		   	contactInfo.email[0].address = tempEmail;
     	    }
        		
     	    // With existing groups the first entry is changed in place: VIP and not ticked becomes
     	    // NONE, non-VIP and ticked becomes VIP, anything else stays. With no groups a new
     	    // one-entry array is built holding VIP or NONE. If the contact is not found, groupName
     	    // stays unset.
     	    if(currentContact != null)
     	    {
     		   	contactInfo.groupName = currentContact.groupList;
     		   	
     		   	if(currentContact.groupList != null)
     		   	{
     		   		ContactGroupInfoStruct tempStruct = currentContact.groupList[0];
     		   		
     		   		if(tempStruct != null)
     		   		{

     	        	if(tempStruct.groupType == ImgContactsListener.ContactGroupType.HS_GLM_GROUP_TYPE_VIP.ordinal())
     	        	{
     	        		if(favouriteView.getTag().equals("1") != true)
     	        		{
     	        			tempStruct.groupType = ImgContactsListener.ContactGroupType.HS_GLM_GROUP_TYPE_NONE.ordinal();
     	        		}
     	        	}
     	        	else
     	        	{
     	        		if(favouriteView.getTag().equals("1"))
     	        		{
     	        			tempStruct.groupType = ImgContactsListener.ContactGroupType.HS_GLM_GROUP_TYPE_VIP.ordinal();
     	        		}
     				}
     	        }
     		   	}
     		   	else
     			{
     		   		contactInfo.groupName = new ContactGroupInfoStruct[1];
     		   		contactInfo.groupName[0] = new ContactGroupInfoStruct();
     		   		
     		   		if(favouriteView.getTag().equals("1"))
     		   		{
     		   			contactInfo.groupName[0].groupType = ImgContactsListener.ContactGroupType.HS_GLM_GROUP_TYPE_VIP.ordinal();
     		   		}
     		   		else
     		   		{
     					contactInfo.groupName[0].groupType = ImgContactsListener.ContactGroupType.HS_GLM_GROUP_TYPE_NONE.ordinal();
     		   		}
     			}
     	    }
        		
     	    // On success a toast is shown and the screen closes; on failure only a log line is
     	    // written, and the screen stays open with the fields read-only again.
     	    if(CallbackHandler.contact.updateContact(ApiUtils.activeAOR, contactInfo) == ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS)
     		{
     	        Log.i(LOG_TAG, "Contact updated successfully!!");
     			Toast.makeText(getApplicationContext(), getString(R.string.contact_update_success), Toast.LENGTH_SHORT).show();
     			finish();
     			
     	    }
     	    else
     	    {
     	        Log.i(LOG_TAG, "Contact updated Failed!!");
     		}
     	    return true;  
        case R.id.Delete_contact_details_item:
     	   //Delete confirmation dialog
     	   	AlertDialog.Builder builder = new AlertDialog.Builder(this);
     	   
     	   	builder.setTitle(getString(R.string.delete_contact));
     	   	builder.setIcon(android.R.drawable.btn_star);
     	  	builder.setMessage(getString(R.string.delete_contact_confirmation));
     	  
     	  	builder.setPositiveButton(getString(R.string.ok_cap), new DialogInterface.OnClickListener() {
     	        	 public void onClick(DialogInterface dialog, int which) {
     	        		 //User Clicked ok, Delete the contact.
     	        		String uri = uri_id.getText().toString();
         		         
         		         //To delete the contact.
         		        if(CallbackHandler.contact.deleteContact(ApiUtils.activeAOR, uri, 2) == ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS)
         		        {
         		        	// The presence rule is removed only after the contact was deleted,
         		        	// using an identity whose uri and displayname are both the contact
         		        	// URI.
         		        	Log.i(LOG_TAG, "Contact Deleted successfully!!");
         		        	
         		        	// Create an IdentityInfoStruct with uri and displayname set to be the same as the Uri
         		        	IdentityInfoStruct clientIdentity = new IdentityInfoStruct();
         		        	clientIdentity.uri = uri;
         		        	clientIdentity.displayname = uri;

         		        	// Delete the presence rule for the client
         					if (CallbackHandler.presence.deletePresenceRule(ApiUtils.activeAOR,  clientIdentity) != ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS)
         					{
         						Log.i(LOG_TAG, "Delete Presence rule Failed!!");
         					}
         		        } 
         		        
         		        else
             	   		{
             		        Log.i(LOG_TAG, "Contact Delete Failed!!");
         		        } 
         		        
         		        // The screen closes whether or not the delete succeeded.
         		        finish();
         		        
     	         	}
     	    	});
     	  
     	  	builder.setNegativeButton(getString(R.string.cancel_config),
     	    	new DialogInterface.OnClickListener() {
     	         	// Nothing to do here; the dialog closes on its own after a button press.
     	         	public void onClick(DialogInterface dialog, int which) {
     	        	 	//User Clicked cancel.
     	        	 	return;
     	         	}
     	    	});
     	 
     	  	builder.show();
     	  	return true;  
        case R.id.Blocked_services_contact_details_item:
     	   	// BlackList receives a one-item list holding only this contact's URI.
     	   	ArrayList<String> blockedUris = new ArrayList<String>();
     	   	blockedUris.add(uri);
     	   	startActivity(new Intent(this, BlackList.class).putStringArrayListExtra("BLACKLIST_URIS", blockedUris));
     	   	return true;
        default:
            // Any other item is also reported as handled.
            return true;
        }
    }
    
	private void handleAudioCall() {
		
		// Two present calls block a new one. When getCellNetwork returns 0, a cellular call is
		// placed instead; otherwise the outgoing call screen opens with 0, where handleVideoCall
		// passes 1.
		if(ApiUtils.getPresentCalls() == 2){
			Toast.makeText(getApplicationContext(), getString(R.string.max_calls_reached), Toast.LENGTH_SHORT).show();
			return;
		}
		
		Log.i(LOG_TAG, "Inside handleAudioCall ");
		
		if(AppUtils.getCellNetwork()== 0){   
			AppUtils.actionCSCall(mContext, uri);
		}else{
			AppUtils.openOutgoingCallScreen(this,0,uri);
		}
	}
		
	private void handleVideoCall() {
		
		// Same limit and network check as handleAudioCall; with getCellNetwork at 0 it places a
		// cellular call, not a video call.
		if(ApiUtils.getPresentCalls() == 2){
			Toast.makeText(getApplicationContext(), getString(R.string.max_calls_reached), Toast.LENGTH_SHORT).show();
			return;
		}
		Log.i(LOG_TAG, "Inside handleVideoCall ");
		if(AppUtils.getCellNetwork()== 0){   
			AppUtils.actionCSCall(mContext, uri);
		}else{
			AppUtils.openOutgoingCallScreen(this,1,uri);
		}
	}
	
	private void handleVideoShare() {
		Log.i(LOG_TAG, "Inside handleVideoShare ");
		
		Log.i(LOG_TAG, "Inside handleVideoShare 111");
		Intent intent2 = new Intent(this, SendVideoShare.class);
		
		Bundle b = new Bundle();
		// SendVideoShare gets the direction under "VSP" and the target URI under "DATA".
		b.putInt("VSP", GlobalData.OUTGOING);
		b.putString("DATA", uri);
	    intent2.putExtras(b);
		startActivity(intent2);
		 
	}
						
	private void handleImageShare() {
		Log.i(LOG_TAG, "Inside handleImageShare ");
		
		// SendIs receives the target under the "URI" key.
		Intent intent = new Intent(this, SendIs.class);
		Bundle b = new Bundle();
    	b.putString("URI", uri);
    	intent.putExtras(b);
		startActivity(intent);
	}
	
	private void handleIM() {
		Log.i(LOG_TAG, "Inside handleIM ");
		
		// Chat receives the contact under the "URI" key.
		Intent intent = new Intent(this, Chat.class);
		Bundle b = new Bundle();
    	b.putString("URI", uri);
    	intent.putExtras(b);
		startActivity(intent);
	}
	
	private void handleFileTransfer(String uriRecieved, GlobalData.LaunchMode mode) 
	{
		Log.i(LOG_TAG, "Inside handleFileTransfer ");

		Intent intent = new Intent(this, SendFT.class);
		Bundle bundle = new Bundle();
		// Both enums are sent as ordinals, so SendFT must map them back through the same enum
		// order.
		bundle.putInt("FT_TYPE", GlobalData.FtSendType.ONEURI_FILESELECTION.ordinal());
		bundle.putString("FT_URI", uriRecieved);
		bundle.putInt("FT_LAUNCH_MODE", mode.ordinal());
		intent.putExtras(bundle);
		startActivity(intent);
		
	}
	
    /**
     * Opens MessageCompose with the contact URI under the "NUM" key.
     */
    private void handleMessage() {
    	
    	Intent intent = new Intent(this, MessageCompose.class);
		Bundle b = new Bundle();
    	b.putString("NUM", uri);
    	intent.putExtras(b);	
		startActivity(intent);	
    	
    	Log.i(LOG_TAG, "Inside handleMessage ");
    }
	
	public void showPopup(View v) 
	{
	  // Shows the cdmoreactions menu anchored at the tapped view.
	  PopupMenu popup = new PopupMenu(this, v);
	  popup.getMenuInflater().inflate(R.menu.cdmoreactions, popup.getMenu());
	  popup.show();
	}
	
	public void showSubPopup(View v) 
	{
	  // Shows the cdsuboptions menu anchored at the tapped view.
	  PopupMenu popup = new PopupMenu(this, v);
	  popup.getMenuInflater().inflate(R.menu.cdsuboptions, popup.getMenu());
	  popup.show();
	}
}
