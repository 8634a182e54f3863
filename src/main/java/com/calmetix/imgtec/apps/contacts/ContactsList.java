/*
 * Shows the device contacts that have a display name and a phone number as a searchable list. A
 * CursorLoader queries the Contacts provider, using the filter URI whenever a search term is set,
 * and onLoadFinished hands the cursor to ContactsAdapter. That adapter builds rows, shows a photo
 * or a text avatar, and opens a capability button row under the selected contact. Those buttons
 * start call, chat, share, transfer and SMS activities, with a roaming check on some of them.
 * State is shared through static fields (context, mAdapter, selectedContactId, selectedNumber,
 * refreshFlag), so onCreate must run before the static helpers or the handler are used.
 */
package com.calmetix.imgtec.apps.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.BaseFragmentLifecycle;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.call.SendVideoShare;
import com.calmetix.imgtec.apps.ft.SendFT;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.apps.is.SendIs;
import com.calmetix.imgtec.apps.messaging.MessageCompose;
import com.calmetix.imgtec.apps.settings.RoamingNotification;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;

import java.util.ArrayList;
import java.util.Random;

/**
 * A fragment containing a list of contacts.
 */
public class ContactsList extends ListFragment implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>,BaseFragmentLifecycle{

    private static final String TAG = "ContactsList";
	/**
	 * Set to true by the handler's 201 and 999 messages and cleared on every onScroll callback; it
	 * is passed as the last argument to every image loader load and text-drawable call.
	 */
	static boolean refreshFlag=false;
	/**
	 * Request code used with startActivityForResult when the roaming setting asks the user before
	 * a service starts.
	 */
	public static final int ROAMING_SERVICE = 300;
    /**
     * The hosting activity, assigned in onCreate. Every static handleX helper starts its activity
     * through it, so none of them can run before onCreate.
     */
    static Activity context;
    /**
     * First phone number of the selected contact with separators stripped. onItemClick sets it and
     * bindView passes it to showCapabilityDialog for the highlighted row.
     */
    public static String selectedNumber;
    /**
     * Static so that onContactsListResume and the contact-list handler can reach the adapter
     * without an instance of the fragment.
     */
    private static ContactsAdapter mAdapter; // The main query adapter
    /**
     * Null means an unfiltered query; onCreateLoader picks the filter URI only when this is
     * non-null.
     */
    private String mSearchTerm; // Stores the current search query term
    public static Button searchClrButton;
    public static EditText searchEntry;
    /**
     * Assigned in onActivityCreated; updateFlowStatusOfVisisbleRows reads the visible range and
     * child views from it.
     */
    static ListView contactsListview;
    private ImageLoader mImageLoader;
    /**
     * Photo size taken from the first inflated row's photo layout params; it stays 0 until newView
     * runs, and processBitmap scales loaded files to it.
     */
    static int photoWidth=0;
    static int photoHeight=0;
    /**
     * Contact id of the expanded row, or -1 for none. onItemClick toggles it, onPause resets it
     * and bindView compares each row against it.
     */
    static int selectedContactId = -1;
    public static int selectedPosition=-1;
    /**
     * Redraws the bound rows without requerying; it does nothing before onCreate has created the
     * adapter.
     */
    public static void onContactsListResume()
    {
    	if(mAdapter == null)
    		return;
    	mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Places an audio call unless two calls are already present. A cell network value of 0 routes
     * to AppUtils.actionCSCall; any other value opens the outgoing call screen with type 0.
     */
    private static void handleAudioCall(String uri){
    	if(uri==null)
    		return;
    	// The limit check uses equality, so only a count of exactly 2 shows the max-calls toast
    	// and stops the call.
    	int calls_cnt = ApiUtils.getPresentCalls();
    	if(calls_cnt==2){
    		Toast.makeText(context, context.getString(R.string.max_calls_reached), Toast.LENGTH_SHORT).show();
    		return;
    	}
    	Log.i(TAG,"Inside handleAudioCall ");
    	if (AppUtils.getCellNetwork() == 0) {
    		if(!GlobalData.getIsPresence())
    			AppUtils.actionCSCall(  context, uri);
    		else
    			AppUtils.actionCSCall(  context, uri);
        }else{
        	AppUtils.openOutgoingCallScreen(context,0,uri);
            
        }
    }
    /**
     * Same flow as handleAudioCall, but with no null check on uri, and it passes type 1 to the
     * outgoing call screen.
     */
    private static void handleVideoCall(String uri){
    	int calls_cnt=ApiUtils.getPresentCalls();
    	if(calls_cnt==2){
    		Toast.makeText(context, context.getString(R.string.max_calls_reached), Toast.LENGTH_SHORT).show();
    		return;
    	}
    	Log.i(TAG,"Inside handleVideoCall ");
    	if (AppUtils.getCellNetwork() == 0) {
    		if(!GlobalData.getIsPresence())
    			AppUtils.actionCSCall(  context, uri);
    		else
    			AppUtils.actionCSCall(  context, uri);
    		
        }else{
        	AppUtils.openOutgoingCallScreen(context,1,uri);
        }
    }
    /**
     * Opens the Chat activity with the contact URI under the "URI" extra.
     */
    private static void handleIM(boolean groupChat,String uria ){
    	Log.i(TAG,"Inside handleIM ");
    	
    	Intent chat3 = new Intent(context, Chat.class);
		Bundle bundle = new Bundle();
		bundle.putString("URI", uria);
		chat3.putExtras(bundle);
		context.startActivity(chat3);
	
    }

	/**
	 * Starts SendVideoShare as an outgoing share: the "VSP" extra carries GlobalData.OUTGOING and
	 * "DATA" carries the contact URI.
	 */
	private static void handleVideoShare(String uri) {
		Log.i(TAG,"Inside handleVideoShare ");
			Log.i(TAG,"Inside handleVideoShare 111");
      	   
    		Intent vsshare = new Intent(context, SendVideoShare.class);
			Bundle bundle = new Bundle();
			bundle.putInt("VSP", GlobalData.OUTGOING);
			bundle.putString("DATA", uri);
			vsshare.putExtras(bundle);
			context.startActivity(vsshare);
		
	}
	/**
	 * The send type and launch mode are sent as enum ordinals, so SendFT has to map them back with
	 * the same enum order.
	 */
	private static void handleFileTransfer(String uri,GlobalData.LaunchMode lm) {
		Log.i(TAG,"Inside handleFileTransfer ");
		Intent sendFTActivity = new Intent(context, SendFT.class);
		Bundle bundle = new Bundle();
		bundle.putInt("FT_TYPE", GlobalData.FtSendType.ONEURI_FILESELECTION.ordinal());
		bundle.putString("FT_URI", uri);
		bundle.putInt("FT_LAUNCH_MODE", lm.ordinal());
		sendFTActivity.putExtras(bundle);
		context.startActivity(sendFTActivity);
	}
	/**
	 * The launch mode travels as an ordinal under "LAUNCH_MODE", with the contact under "URI".
	 */
	private static void handleImageShare(String uri,GlobalData.LaunchMode lm) {
		Log.i(TAG,"Inside handleImageShare ");
		Intent isActivity = new Intent(context, SendIs.class);
		Bundle bundle = new Bundle();
		bundle.putString("URI", uri);
		bundle.putInt("LAUNCH_MODE", lm.ordinal());
		isActivity.putExtras(bundle);
		context.startActivity(isActivity);	
	}
	/**
	 * Opens MessageCompose with the number under the "NUM" extra.
	 */
	private static void handleSms(String uri) {
		Intent smsactivity = new Intent(context, MessageCompose.class);
		Bundle bundle = new Bundle();
		bundle.putString("NUM", uri);
		smsactivity.putExtras(bundle);
		context.startActivity(smsactivity);	
		Log.i(TAG,"Inside handleMessage ");
	}
	/**
	 * Shows no dialog. It wires click listeners onto the capability buttons of an expanded row and
	 * sets each button to full or half alpha and enabled or disabled. It first builds the
	 * capability set for the uri, then adjusts it for flow membership, the global video switches
	 * and store-and-forward, and only then gates each button. It returns early when holder or uri
	 * is null, which leaves the row's previous listeners in place.
	 */
	private static void showCapabilityDialog(final Context context, ViewHolder holder, final String uri) {
    	if(holder == null || uri ==null)
        {
        	Log.i(TAG,"the object is null hence returing::::::   ");
        	return;
        }
        // Converts the capability value stored for this contact into the boolean fields read
        // below.
        ApiUtils.CapabilityStatus cs = ApiUtils.CapabilityStatus.getCapabilitiesByValue(context, CallbackHandler.contact.getCapabilitiesOfContact(uri));
        
        // For a flow client, a number missing from the flow map (looked up with its country code)
        // loses IM and video call, whatever the contact store reported.
        if(AppUtils.isFlowClient() && 
				false == CallbackHandler.checkIsFlowUserFromMap(AppUtils.getNumberWithCountryCode(uri))){
        	cs.im = false;
        	cs.videoCall = false;
        } 
        Log.i(TAG,"sms  "+cs.sms);
        Log.i(TAG,"im  "+cs.im);
        Log.i(TAG,"fileTransfer  "+cs.fileTransfer);
        Log.i(TAG,"imageShare  "+cs.imageShare);
        Log.i(TAG,"incallVideoShare  "+cs.incallVideoShare);
        Log.i(TAG,"videoShare  "+cs.videoShare);
        Log.i(TAG,"presence  "+cs.presence);
        Log.i(TAG,"audioCall "+cs.audioCall);
        Log.i(TAG,"videoCall "+cs.videoCall);
        
        // The global feature switches override per-contact capability; video call and video share
        // are turned off when the feature is off.
        if(!GlobalData.getVideoCall()){
			cs.videoCall =false;
		}
		if(!GlobalData.getVideoShare()){
			cs.videoShare =false;
		}
        // Runs after the flow override, so store-and-forward can turn IM back on for an
        // RCS-enabled contact even when the flow check turned it off.
        if(!cs.im && true == ApiUtils.getStoreAndFwd() && CallbackHandler.contact.isTheContactRcsEnabled(uri)) {
        	Log.d(TAG,"IM must be enabled as store and forward is enabled");
        	cs.im = true;
        }
        
        // Opens the system contact card only when presence is off and the contact is known with a
        // non-negative id. Inside, the local Uri shadows the String parameter uri.
        holder.detailsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(!GlobalData.getIsPresence()){
            		ContactInfo ci =CallbackHandler.contact.getContactByUri(uri);
            		if(ci!=null && ci.contactId >= 0)
					{
						Intent contact_intent = new Intent(Intent.ACTION_VIEW);
					    Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(ci.contactId));
					    contact_intent.setData(uri);
					    context.startActivity(contact_intent);
					}
            	}
			}
        });
        
        // The CS call and CS messaging buttons have no enable or alpha gating in this method.
        holder.csCallLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "The CS_call clicked :::: ");
				
				if(!GlobalData.getIsPresence())
					AppUtils.actionCSCall(  context, uri);
				else
					AppUtils.actionCSCall(  context, uri);
			}
		});
        holder.csMessagingLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 Log.i(TAG, "The CS_Messaging  clicked :::: ");
				
				 if(!GlobalData.getIsPresence())
					 AppUtils.actionCSMessaging(  context, uri);
				 else
					 AppUtils.actionCSMessaging(  context, uri);
			}
		});
        
        final LinearLayout videoShareLL = holder.videoShareLL;
        // Roaming pattern shared by video share, video call, audio call and chat. When roaming,
        // ALWAYS_OFF shows a toast, ALWAYS_ASK opens RoamingNotification with a service code (32
        // here) for result ROAMING_SERVICE, and any other setting proceeds; when not roaming it
        // proceeds at once. The cast requires context to be an Activity.
        videoShareLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "The video share clicked :::: ");
				int netValue = AppUtils.getRoamingParam(context);
				if (ApiUtils.getRoaming()) {
	                if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == netValue) {
	                	Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
	                } else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == netValue) {
	                    Intent intent = new Intent(AppMain.mContext, RoamingNotification.class);
	                    Bundle bundle = new Bundle();
	                    bundle.putInt("SERVICE", 32);
	                    intent.putExtras(bundle);
	                    ((Activity)context).startActivityForResult(intent, ROAMING_SERVICE);
	                } else {
						handleVideoShare(uri);
	                }
	            }else{
					handleVideoShare(uri);
	            }
				
			}
		});
        // Video share is dimmed when neither share capability is present, the system check fails
        // or the battery is at most 18. For example, a battery of 18 dims it, while 19 with
        // capability still needs isVSCapabilityTobeShown to enable it.
        if((!cs.videoShare && !cs.incallVideoShare) || !ApiUtils.systemCheck() || GlobalData.getBatterylevel() <= 18)
        {
        	CallbackHandler.updateAlpha(videoShareLL,0.5,0.5);
        	videoShareLL.setEnabled(false);
        }else
        {
        	if(AppUtils.isVSCapabilityTobeShown())
        	{
        		CallbackHandler.updateAlpha(videoShareLL,1.0,1.0);
        		videoShareLL.setEnabled(true);
        	}
        	else
        	{
        		CallbackHandler.updateAlpha(videoShareLL,0.5,0.5);
            	videoShareLL.setEnabled(false);
        	}
        }
        
       
        
        // Video call uses the same roaming pattern with service code 256.
        final LinearLayout psVideoCallLL = holder.psVideoCallLL;
        psVideoCallLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "The video_call clicked :::: ");
				int netValue = AppUtils.getRoamingParam(context);
				if (ApiUtils.getRoaming()) {
	                if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == netValue) {
						Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
	                } else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == netValue) {
	                    Intent intent = new Intent(AppMain.mContext, RoamingNotification.class);
	                    Bundle bundle = new Bundle();
	                    bundle.putInt("SERVICE", 256);
	                    intent.putExtras(bundle);
	                   ((Activity)context).startActivityForResult(intent, ROAMING_SERVICE);
	                } else {
						handleVideoCall(uri);
	                }
	            }else{
					handleVideoCall(uri);
					
	            }
				
			}
		});
        // Enabled only when all of these hold: video call capability, zero present CS calls, a
        // passing system check and a battery above 18.
        if(cs.videoCall && ApiUtils.getNumberOfPresentCsCalls() <= 0 && ApiUtils.systemCheck() && (GlobalData.getBatterylevel() > 18)){
    		CallbackHandler.updateAlpha(psVideoCallLL,1.0,1.0);
        	psVideoCallLL.setEnabled(true);
        }else{
        	CallbackHandler.updateAlpha(psVideoCallLL,0.5,0.5);
        	psVideoCallLL.setEnabled(false);
        }
        
        final LinearLayout psAudioCallLL = holder.psAudioCallLL;
        // This unconditional enable is followed by the capability check below, which sets the
        // final state.
        CallbackHandler.updateAlpha(psAudioCallLL,1.0,1.0);
    	psAudioCallLL.setEnabled(true);
    	psAudioCallLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "The audio_call clicked :::: ");
				int netValue = AppUtils.getRoamingParam(context);
				if (ApiUtils.getRoaming()) {
	                if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == netValue) {
	                	Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
	                } else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == netValue) {
	                    Intent intent = new Intent(AppMain.mContext, RoamingNotification.class);
	                    Bundle bundle = new Bundle();
	                    // Audio call uses service code 128 in the roaming request.
	                    bundle.putInt("SERVICE", 128);
	                    intent.putExtras(bundle);
	                    ((Activity)context).startActivityForResult(intent, ROAMING_SERVICE);
	                } else {
						handleAudioCall(uri);
	                }
	            }else{
					handleAudioCall(uri);
	            }
				
			}
		});
        // Unlike video call, audio call is not gated by battery level.
        if(cs.audioCall && ApiUtils.getNumberOfPresentCsCalls() <= 0 && ApiUtils.systemCheck()){
    		CallbackHandler.updateAlpha(psAudioCallLL,1.0,1.0);
        	psAudioCallLL.setEnabled(true);
        }else{
			/*Audio call should be disabled if there are ongoing CS calls*/
        	CallbackHandler.updateAlpha(psAudioCallLL,0.5,0.5);
        	psAudioCallLL.setEnabled(false);
        }
        
        final LinearLayout chatLL = holder.chatLL;
        chatLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "The chat clicked :::: ");
				
				int netValue = AppUtils.getRoamingParam(context);
				if (ApiUtils.getRoaming()) {
	                if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == netValue) {
	                	Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
	                } else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == netValue) {
	                    Intent intent = new Intent(AppMain.mContext, RoamingNotification.class);
						Bundle bundle = new Bundle();
	                    // Chat uses service code 2 in the roaming request.
	                    bundle.putInt("SERVICE", 2);
	                    intent.putExtras(bundle);
	                   ((Activity)context).startActivityForResult(intent, ROAMING_SERVICE);
	                } else {
	                	handleIM(false,uri);
	                }
	            }else{
					handleIM(false,uri);
	            }
				
			}
		});
        if(cs.im && ApiUtils.systemCheck()){
    		CallbackHandler.updateAlpha(chatLL,1.0,1.0);
        	chatLL.setEnabled(true);
        }else{
        	CallbackHandler.updateAlpha(chatLL,0.5,0.5);
        	chatLL.setEnabled(false);
        }
        
        final LinearLayout fileTransferLL = holder.fileTransferLL;
        // File transfer, image share and PS messaging start directly, without the roaming check.
        fileTransferLL.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
				Log.i(TAG, "The file transfer clicked :::: ");
				handleFileTransfer(uri, GlobalData.LaunchMode.FILE_SELECTION);
			}
		});
        if(cs.fileTransfer && ApiUtils.systemCheck()){
        	CallbackHandler.updateAlpha(fileTransferLL,1.0,1.0);
        	fileTransferLL.setEnabled(true);
        }else{
        	CallbackHandler.updateAlpha(fileTransferLL,0.5,0.5);
        	fileTransferLL.setEnabled(false);
        }
        
        final LinearLayout imageShareLL = holder.imageShareLL;
        imageShareLL.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
				Log.i(TAG, "The image share clicked :::: ");
				handleImageShare(uri, GlobalData.LaunchMode.FILE_SELECTION);
			}
		});
        // Image share needs the capability, a passing system check and isISCapabilityTobeShown;
        // failing any of them dims and disables it.
        if(cs.imageShare && ApiUtils.systemCheck())
        {
        	if(AppUtils.isISCapabilityTobeShown())
        	{
        		CallbackHandler.updateAlpha(imageShareLL,1.0,1.0);
            	imageShareLL.setEnabled(true);
        	}
        	else
        	{
        		CallbackHandler.updateAlpha(imageShareLL,0.5,0.5);
            	imageShareLL.setEnabled(false);
        	}
        	
        }else{
        	CallbackHandler.updateAlpha(imageShareLL,0.5,0.5);
        	imageShareLL.setEnabled(false);
        }
        
        final LinearLayout psMessagingLL = holder.psMessagingLL;
        psMessagingLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "The PS SMS clicked :::: ");
				handleSms(uri);
				
			}
		});
        // PS messaging is enabled only when the contact has SMS capability and the system check
        // passes.
        if(cs.sms && ApiUtils.systemCheck()){
        	CallbackHandler.updateAlpha(psMessagingLL,1.0,1.0);
        	psMessagingLL.setEnabled(true);
        }else{
        	CallbackHandler.updateAlpha(psMessagingLL,0.5,0.5);
        	psMessagingLL.setEnabled(false);
        }
    }
     
    
    /*****************************************************************
     *  Section:Fragment Life Cycle Functions                         *
     ******************************************************************/   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before onCreateView and onActivityCreated: it sets the static context, creates
        // the adapter with no cursor and builds the image loader they rely on.
        super.onCreate(savedInstanceState);
        Log.i(TAG,"On Create");

        context = getActivity();
        // Since this is a list, always use a ContactsAdapter for the ListView
        mAdapter = new ContactsAdapter(getActivity());

        // The loader is sized by the theme's preferred list item height. processBitmap reads
        // photoHeight and photoWidth at load time, so it uses whatever newView has captured by
        // then.
        mImageLoader = new ImageLoader(getActivity(), getListPreferredItemHeight()) {
            @Override
            protected Bitmap processBitmap(Object data) {
                // Loads the photo file at the given path, scaled to the row's photo size.
                return AppUtils.loadFileToBitmap(context, (String)data, photoHeight, photoWidth);
            }
        };
        
        // Add a cache to the image loader
        mImageLoader.addImageCache(getActivity().getSupportFragmentManager(), 0.1f);
        
       
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.i(TAG,"On onCreateView");
        // Inflates the list layout. The search frame is made visible only for non-flow clients;
        // flow clients keep the layout's default visibility.
        final View rootView = inflater.inflate(R.layout.contacts_list, container, false);
        
        setHasOptionsMenu(true);
        searchEntry = (EditText) rootView.findViewById(R.id.searchEntry);
        if(!AppUtils.isFlowClient())
        {
        	FrameLayout searchFL = (FrameLayout)rootView.findViewById(R.id.searchFL);
            searchFL.setVisibility(View.VISIBLE);
        }
        searchClrButton = (Button) rootView.findViewById(R.id.searchClr);
        searchClrButton.setVisibility(View.GONE);
        
        // Every text change trims the text, shows the clear button once there is at least one
        // character and hides it at zero, then restarts loader 1. Whitespace-only input such as "
        // " trims to empty, so the term becomes null and the full list returns.
        searchEntry.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String SearchKey = searchEntry.getText().toString().trim();
				int count_tmp=SearchKey.length();
				
				if(count_tmp>=1 && searchClrButton.getVisibility()==View.GONE)
				{
					searchClrButton.setVisibility(View.VISIBLE);
				}
				else if(count_tmp==0)
				{
					searchClrButton.setVisibility(View.GONE);
					
				}
				if (SearchKey != null && SearchKey.length() > 0) 
		        {    
		            mSearchTerm = SearchKey;
		        } 
		        else
		        {
		            mSearchTerm = null;
		        }
	    	// Restart the loader
	        getLoaderManager().restartLoader(1, null, ContactsList.this);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        // Clearing the text fires onTextChanged, which resets the term to null and reloads the
        // full list.
        searchClrButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchEntry.getText().clear();
				searchEntry.setText("");	
			}
		});
        // Publishes a handler through AppUtils so other code can ask this list to refresh. Message
        // 201 only sets refreshFlag; message 999 redraws the rows when the adapter exists and also
        // sets the flag. Other message codes are ignored.
        AppUtils.contactlisthandler =new Handler() {
        	@Override
            public void handleMessage(Message msg) {
            	super.handleMessage(msg);
            	if(msg.what==201){
            		refreshFlag=true;
            	}
            	else if(msg.what==999){
            		
            		if(mAdapter!=null){
                		mAdapter.notifyDataSetChanged();
                	}else{
                		Log.d(TAG,"Contacts Adapter is Nulll");
                	}
                	refreshFlag=true;
               
            	}
            	
            	
            	}
            };
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       
        
        // The adapter exists from onCreate, so it can be attached here before any cursor arrives;
        // getCount returns 0 until one does.
        setListAdapter(mAdapter);
        getListView().setOnItemClickListener(this);

        contactsListview = getListView();
        // Set the OnScrollListener for the ListView so that we can pause/unpause the image
        // loading process while the list is flinging, to improve performance.
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Image work is paused only during a fling and resumed for any other scroll state,
                // for both bitmap and text-shape loading.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                        mImageLoader.setPauseWork(true);
                        mImageLoader.setTextShapePauseWork(true);
                } else {
                	 mImageLoader.setPauseWork(false);
                	 mImageLoader.setTextShapePauseWork(false);
                
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
            	// Any scroll clears refreshFlag, so later image loads made while scrolling pass
            	// false.
            	refreshFlag=false;
            }
        });
        // Uses the same id as performSearch and the search watcher, so later restarts replace this
        // query rather than add a second one.
        getLoaderManager().initLoader(1, null, this);
        
       
    }


    @Override
    public void onPause() {
        super.onPause();
        // In case the fragment is paused while it's fling scrolling
        mImageLoader.setPauseWork(false);
        mImageLoader.setTextShapePauseWork(false);
        // Clearing the selection means every row comes back collapsed after the pause.
        selectedContactId = -1;
    }

    
        
    /**
     * Sets or clears the search term and restarts loader 1. It returns early when the fragment is
     * not added, because the loader manager is not usable then; an empty string is treated like
     * null.
     */
    public void performSearch(String mSearchText) {
        // "Restarts" the loader. This triggers the loader to resume, using the new mSearchTerm.
    	if(!isAdded())
    	{
    		Log.d(TAG, "Fragment is not added to ViewPager");
    		return;
    	}
        if (mSearchText != null && mSearchText.length() > 0) 
        {    
            mSearchTerm = mSearchText;
        } 
        else
        {
            mSearchTerm = null;
        }
        
        getLoaderManager().restartLoader(1, null, this);
    }
    
    /**
     * Hides the keyboard, reads the tapped row from the adapter cursor and toggles the selection,
     * then always opens ContactDisplayDetails. Tapping contact 42 once passes CONTACTID 42 and
     * fetches its first number; tapping it again clears the selection and passes -1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	String displayname="";
    	
    	ViewHolder holder=(ViewHolder) view.getTag();
 
    	InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    	if(getActivity().getWindow().getCurrentFocus()!=null){
    		imm.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
    	}
    	Cursor cursor = mAdapter.getCursor();
    	// Moves the adapter's shared cursor; the adapter repositions it itself before binding each
    	// row.
    	cursor.moveToPosition(position);
    	int contact_id = cursor.getInt(ContactsQuery.ID);
    	cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns._ID));
    	displayname = cursor.getString(ContactsQuery.DISPLAY_NAME);
    	// The displayed name wins over the cursor name because bindView may have replaced it with
    	// the name from photoContactsList.
    	if(holder != null)
    		displayname = holder.contactName.getText().toString();
    	Log.i(TAG, "displayname ::::"+displayname);
    		// Builds a lookup URI from the row's id and lookup key; it is used to fetch phone
    		// numbers and is passed on as the "URI" extra.
    		Uri contactUri= ContactsContract.Contacts.getLookupUri(cursor.getLong(ContactsQuery.ID),cursor.getString(ContactsQuery.LOOKUP_KEY));
    		Cursor uriCur = getActivity().getContentResolver().query(contactUri, null, null, null, null);
    		if(uriCur!=null){
    			uriCur.close();
    		}
    	
			if(selectedContactId == contact_id){
				selectedContactId =-1;
			}else{ 
				selectedContactId = contact_id;
				ArrayList<PhoneDetailsClass> numbers = new FetchPhoneNumbersForContact(context, contactUri, displayname, contact_id).fetchPhoneNumbers();
				// Only the first phone number returned is used for the selection.
				String number = numbers.isEmpty() ? null : numbers.get(0).phoneNumber;
				selectedNumber = PhoneNumberUtils.stripSeparators(number);
			}
			Log.i(TAG, "###################################selected contact id:" + selectedContactId);
			Intent contactDetailsIntent = new Intent(context, ContactDisplayDetails.class);
	    	Bundle extras = new Bundle();
	    	extras.putString("URI", ""+contactUri);
	    	extras.putString("DISPLAYNAME", displayname);
	    	extras.putLong("CONTACTID", selectedContactId);
	    	contactDetailsIntent.putExtras(extras);
	    	context.startActivity(contactDetailsIntent);
	    	// Applies the slide animation to the activity just started.
	    	context.overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
    }
   
    
    /**
     * A {@link CursorAdapter} over the rows of {@link ContactsContract.Contacts} that also
     * provides alphabetical sections for fast scrolling.
     */
    private class ContactsAdapter extends CursorAdapter implements SectionIndexer {
        /**
         * Inflates row layouts in newView.
         */
        private LayoutInflater mInflater; // Stores the layout inflater used to inflate the view layouts with
        /**
         * Supplies fast-scroll sections from the display name column; it gets its cursor in
         * swapCursor.
         */
        private AlphabetIndexer mAlphabetIndexer; // Stores the AlphabetIndexer instance
        
        /**
         * Instantiates a new Contacts Adapter.
         * @param context A context that has access to the app's layout.
         */
        public ContactsAdapter(Context context) {
            // Starts with no cursor. Flags 0 request neither auto-requery nor a content observer,
            // so new data arrives only through loader swaps.
            super(context, null, 0);
           
            // Stores inflater for use later
            mInflater = LayoutInflater.from(context);
            
            // Initialize the AlphabetIndexer on the display name column
            mAlphabetIndexer = new AlphabetIndexer(null, ContactsQuery.DISPLAY_NAME, getString(R.string.alphabet_str));
            
        }
        
    /**
     * Inflates a row and caches its views in a ViewHolder stored as the view's tag, so bindView
     * and onItemClick can reach them. The client mode chosen at inflation decides which capability
     * buttons are hidden.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

    	final View itemLayout = mInflater.inflate(R.layout.contacts_row, viewGroup, false);
      
    	ViewHolder holder=new ViewHolder();
    	
    	int mode = ApiUtils.getDefaultClientMode(context);
    	
    	holder.contactName = (TextView) itemLayout.findViewById(R.id.crName);
    	holder.contactName.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));
        
        holder.contactPhoto = (ImageView) itemLayout.findViewById(R.id.crIcon);
        
        holder.status_message = (TextView) itemLayout.findViewById(R.id.crStatText);
        
        holder.status_icon = (ImageView) itemLayout.findViewById(R.id.crStatIcon);
        
        holder.capabilitiesLayout = (LinearLayout) itemLayout.findViewById(R.id.crCapLL);
        
        holder.crRL = (RelativeLayout) itemLayout.findViewById(R.id.crRL);
        
        holder.csCallLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_csCall);
        holder.csMessagingLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_csSms);
        holder.psAudioCallLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_audio);
        holder.psMessagingLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_msg);
        holder.psVideoCallLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_video);
        holder.videoShareLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_vs);
        holder.imageShareLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_is);
        holder.fileTransferLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_ft);
        holder.chatLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_chat);
        holder.detailsLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_Arw2);
        // Photo size is read from the first row whose layout params give a positive width.
        // MATCH_PARENT or WRAP_CONTENT are negative, so with those it is re-read on each newView.
        if(photoWidth <=0)
        {
	        ViewGroup.LayoutParams params = holder.contactPhoto.getLayoutParams();
	        photoHeight = params.height;
	        photoWidth = params.width;
	    }
        holder.secondRowLL = (LinearLayout) itemLayout.findViewById(R.id.second_row_capa_ll);
        // VVOIP and VOIP hide the second row and chat, and VOIP also hides video call.
        // RCSSMSCLIENT hides PS and CS messaging but shows chat and the second row. FLOWCLIENT
        // hides only the second row.
        if(mode == ImgCommonInterface.ImgDefaultClientMode.VVOIP.ordinal()){
        	holder.secondRowLL.setVisibility(View.GONE);
        	holder.chatLL.setVisibility(View.GONE);
        }else if(mode == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()){
        	holder.secondRowLL.setVisibility(View.GONE);
        	holder.chatLL.setVisibility(View.GONE);
        	holder.psVideoCallLL.setVisibility(View.GONE);
        }else if(mode == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal()){
        	holder.psMessagingLL.setVisibility(View.GONE);
        	holder.chatLL.setVisibility(View.VISIBLE);
        	holder.secondRowLL.setVisibility(View.VISIBLE);
        	holder.csMessagingLL.setVisibility(View.GONE);
        	
        	
        }else if(mode == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal()){
        	holder.secondRowLL.setVisibility(View.GONE);
        }else if(mode == ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal()){
        	// The RCS client keeps the default row layout
        }
        itemLayout.setTag(holder);
        return itemLayout;
    }

	/**
	 * Binds the name, flow badge, selection state and photo for one row. Rows are recycled, so
	 * every view state set here is also reset on the other branch.
	 */
	@Override
    public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
        
        int contactID=cursor.getInt(ContactsQuery.ID);
        
        String contactName = cursor.getString(ContactsQuery.DISPLAY_NAME);
       
        // Parentheses, dashes and whitespace are removed, so "(555) 123-4567" becomes
        // "5551234567". Flow clients then add the country code so the number can match entries in
        // photoContactsList.
        String contactNumber = AppUtils.retrieveContactNumber(contactID);
        	if(contactNumber != null){
				contactNumber = contactNumber.replaceAll("[()\\-\\s]", "");
				if(AppUtils.isFlowClient()){
					contactNumber = AppUtils.getNumberWithCountryCode(contactNumber);
				}
        	}
        holder.contactName.setText(contactName);
        
        if(AppUtils.isFlowClient())
	   	{
	   		// The flow badge is shown only when the flow map holds 1 for this contact id.
	   		if(CallbackHandler.getIsFlowFromMap(contactID) == 1)
	   		{
	   			holder.status_icon.setVisibility(View.VISIBLE);
	   			holder.status_icon.setImageResource(R.drawable.ic_app_small);
	   		}
	   		else
	   			holder.status_icon.setVisibility(View.GONE);
	   	}
	   	else
	   	{
	   		holder.status_icon.setVisibility(View.GONE);
	   	}
        
        holder.status_message.setText("");
        
    	// The selected row gets the highlight color and an expanded capability row wired by
    	// showCapabilityDialog; all other rows are collapsed and lose their background.
    	if(selectedContactId ==contactID){
    		holder.crRL.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c6));
    		holder.capabilitiesLayout.setVisibility(View.VISIBLE);
			showCapabilityDialog(context, holder, selectedNumber);
    	}else{
    		holder.crRL.setBackgroundResource(0);
    		holder.capabilitiesLayout.setVisibility(View.GONE);
    	}
        // Gets the photo URI
        if(ContactsPages.photoContactsList==null || ContactsPages.photoContactsList.size()==0)
        {
        	setTextAvatar(holder.contactPhoto, contactName, contactID);
        }
        
        // Scans the photo list for this row's number. Each non-matching entry before a match sets
        // the text avatar again, and a match sets the name and status, loads the thumbnail and
        // stops the scan. A null contactNumber never matches, so the row keeps the text avatar.
        if(ContactsPages.photoContactsList!=null)
        {
        	for (int k=0;k<ContactsPages.photoContactsList.size();k++)
        	{	
        		FlowPhotoContactsComposer fp = ContactsPages.photoContactsList.get(k);
        		if(fp!=null && fp.number.equals(contactNumber))
        		{
        			if(fp.name !=null)
        			{
        				Log.i(TAG,"contactName ::::"+fp.name);
        				holder.contactName.setText(fp.name);
        			}
        			if(fp.statusmag!=null)
        			{
        				Log.i(TAG,"status message ::::"+fp.statusmag);
        				holder.status_message.setText(fp.statusmag);
        			}
        			else
        			{
        				holder.status_message.setText("");
        			}
        			mImageLoader.loadImage(fp.thumbnailUri, holder.contactPhoto,refreshFlag);
        			break;
        		}
        		else
        		{
        			setTextAvatar(holder.contactPhoto, contactName, contactID);
        		}
        	}
        }
    }
    
    /**
     * Draws initials on a per-contact color. The color index is random in [0, colors_array.length)
     * the first time and stored in AppMain, so later binds reuse it. When no display string can be
     * made, the default image is shown on that color's drawable, so colors_array_drawbles must be
     * at least as long as colors_array.
     */
    private void setTextAvatar(ImageView photo, String contactName, int contactID) {
    	String str = AppUtils.getTextDisplayString(contactName);
    	Integer colorNum = AppMain.getContactColor(contactID);
    	if(colorNum == null) {
    		colorNum = new Random().nextInt(AppUtils.colors_array.length);
    		AppMain.setContactColor(contactID, colorNum);
    	}
    	if(str!=null){
    		mImageLoader.setTextDrawable(str, photo,colorNum, refreshFlag);
    	}
    	else{
    		photo.setImageResource(R.drawable.ic_default_bg);
    		photo.setBackgroundResource(AppUtils.colors_array_drawbles[colorNum]);
    	}
    }

    /**
     * Overrides swapCursor to move the new Cursor into the AlphabetIndex as well as the
     * CursorAdapter.
     */
    @Override
    public Cursor swapCursor(Cursor cursor) {
        // Update the AlphabetIndexer with new cursor as well
        if (cursor != null) {    	
            // A null cursor is not passed on, so the indexer keeps its last cursor; the getCursor
            // null checks below stop it from being queried then.
            mAlphabetIndexer.setCursor(cursor);    
        }
        return super.swapCursor(cursor);
    }

    @Override
    public int getCount() {
    
    	// Returns 0 before the first load and after a loader reset.
    	if(getCursor()==null) {
    		
    		return 0;
    	}else {
    		
    		return super.getCount();
    	}
    	
        
    }
    
    /**
     * Returns the indexer's sections, or null if the indexer is missing.
     */
    public Object[] getSections() {
        if(mAlphabetIndexer != null) {
        	
             return mAlphabetIndexer.getSections();
        }
              
        return null;
    }

    /**
     * Maps a section to a row position; it returns 0 while there is no cursor.
     */
    public int getPositionForSection(int sectionIndex) {
    	if(getCursor()==null)
        {
        	return 0;
        }
        if(mAlphabetIndexer != null) {
             return mAlphabetIndexer.getPositionForSection(sectionIndex);
              
        }
        
        return 0;
    }

    /**
     * Maps a row to its section; it returns 0 while there is no cursor.
     */
    public int getSectionForPosition(int position) {
    	if(getCursor()==null)
        {
        	return 0;
        }
        if (mAlphabetIndexer != null) {
            return mAlphabetIndexer.getSectionForPosition(position);
        }
        return 0;
    }
}

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnContactsInteractionListener {
        /**
         * Callback for when an item has been selected.
         */
        public void onContactSelected(Uri contactUri);

        void onSelectionCleared();
    }

    /**
     * This interface defines constants used to query the content provider for
     * details about a contact.
     */
    public interface ContactsQuery {
        
        // An identifier for the loader
        final static int QUERY_ID = 1;
        
        // A content URI for the Contacts table
        @SuppressLint("InlinedApi")
		final static Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;

        // The search/filter query Uri
        @SuppressLint("InlinedApi")
		final static Uri FILTER_URI = ContactsContract.Contacts.CONTENT_FILTER_URI;
        
        // The selection clause for the CursorLoader query. The search criteria defined here
        // restrict results to contacts that have a display name and a phone number.
        // Notice that the search on the string provided by the user is implemented by appending
        // the search string to CONTENT_FILTER_URI.
        @SuppressLint("InlinedApi")
        final static String SELECTION = ContactsContract.Contacts.DISPLAY_NAME + "<>''" + " AND " + ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";

        // The desired sort order for the returned Cursor: by display name.
        @SuppressLint("InlinedApi")
		final static String SORT_ORDER = ContactsContract.Contacts.DISPLAY_NAME;

        // The projection for the CursorLoader query. This is a list of columns that the Contacts
        // Provider should return in the Cursor.
        @SuppressLint("InlinedApi")
		final static String[] PROJECTION = {

                // The identifying column for a contact.
                ContactsContract.Contacts._ID,

                // The lookup key column.
                ContactsContract.Contacts.LOOKUP_KEY,

                // The display name column.
                ContactsContract.Contacts.DISPLAY_NAME,

                // The sort key column, which is the display name as well.
                ContactsContract.Contacts.DISPLAY_NAME,

        };

        // The query column numbers which map to each value in the projection
        final static int ID = 0;
        /**
         * These indexes must follow PROJECTION order; index 3 repeats the display name column, so
         * SORT_KEY and DISPLAY_NAME read the same value.
         */
        final static int LOOKUP_KEY = 1;
        final static int DISPLAY_NAME = 2;
        final static int SORT_KEY = 3; 

    }
    

	/**
	 * Row view cache. newView fills it and stores it as the row tag; bindView, onItemClick and
	 * updateFlowStatusOfVisisbleRows read it back from the tag.
	 */
	static class ViewHolder {
		TextView contactName;
		ImageView contactPhoto;
		ImageView favIcon;
		TextView status_message;
		ImageView status_icon;
		LinearLayout capabilitiesLayout;
		RelativeLayout crRL;
		LinearLayout csCallLL;
		LinearLayout csMessagingLL;
		LinearLayout psAudioCallLL;
		LinearLayout psMessagingLL;
		LinearLayout psVideoCallLL;
		LinearLayout videoShareLL;
		LinearLayout imageShareLL;
		LinearLayout fileTransferLL;
		LinearLayout chatLL;
		LinearLayout detailsLL;
		LinearLayout secondRowLL;
	}
	
	/**
	 * Refreshes the flow badge and text avatar of the rows on screen only. It needs
	 * contactsListview and a loaded cursor, so it can only run after onActivityCreated and a
	 * finished load. Each row is rebound through the adapter's getView and then overridden.
	 */
	public void updateFlowStatusOfVisisbleRows()
	{
		// A flow client with a known contact uri is checked against the flow map by uri; any other
		// case shows no badge.
		int firstViewPos = contactsListview.getFirstVisiblePosition();
		int lastViewPos = contactsListview.getLastVisiblePosition();
		Cursor flowCursor  = mAdapter.getCursor();
		for(int pos = firstViewPos; pos <= lastViewPos;pos++)
		{
			flowCursor.moveToPosition(pos);
			int contactId = flowCursor.getInt(ContactsQuery.ID);
			ContactInfo ci = CallbackHandler.contact.getContactByContactId(contactId);
			String contactName = flowCursor.getString(ContactsQuery.DISPLAY_NAME);
			boolean statusFlow = false;
			if(AppUtils.isFlowClient() && ci != null && ci.uri !=null)
			{
				statusFlow = CallbackHandler.checkIsFlowUserFromMap(ci.uri);
			}
			// Child views are indexed from the first visible row
			View v = contactsListview.getChildAt(pos - firstViewPos);
 			// Child views are offset from the first visible row: with the first visible position
 			// at 10, position 12 is child 2. Passing it as convertView makes getView rebind that
 			// same row through bindView before the overrides below.
 			View view = contactsListview.getAdapter().getView(pos, v, contactsListview);
			ViewHolder holder = (ViewHolder) view.getTag();
			if(statusFlow)
			{
				Log.d(TAG,"Is Flow Client ...setting the status");
	    		holder.status_icon.setVisibility(View.VISIBLE);
	    		holder.status_icon.setImageResource(R.drawable.ic_app_small);
			}
			else
				holder.status_icon.setVisibility(View.GONE);
			// Applies the same color rule as setTextAvatar, so a contact keeps its color between
			// the two paths.
			String str = AppUtils.getTextDisplayString(contactName);
			Integer colorNum = AppMain.getContactColor(contactId);
            if(colorNum == null) 
            {
            	colorNum = new Random().nextInt(AppUtils.colors_array.length);
            	AppMain.setContactColor(contactId, colorNum);
            }
			if(str!=null)
				mImageLoader.setTextDrawable(str, holder.contactPhoto,colorNum, refreshFlag);
			else {
				holder.contactPhoto.setImageResource(R.drawable.ic_default_bg);
				// The color was stored just above when it was missing, so this second lookup
				// returns a value.
				holder.contactPhoto.setBackgroundResource(AppUtils.colors_array_drawbles[AppMain.getContactColor(contactId)]);
			}
			
			// Invalidates the row and its photo so the changed badge and avatar are redrawn.
			view.invalidate();
			holder.contactPhoto.invalidate();
		}

	}

	/**
	 * Opens MainTabActivity unless the client-type check in AppUtils returns true.
	 */
	void openDialer() {
		if (!AppUtils.getIsUsaRelianceClient()) {
            startActivity(new Intent(context, MainTabActivity.class));
        }
	}

	/**
	 * Same target and same condition as openDialer.
	 */
	void openIM() {
		if (!AppUtils.getIsUsaRelianceClient()) {
            startActivity(new Intent(context, MainTabActivity.class));
        }

	}
	
	/**
	 * Resolves the theme's preferred list item height into pixels using the display metrics; the
	 * value sizes the image loader.
	 */
	private int getListPreferredItemHeight() {
	    final TypedValue typedValue = new TypedValue();

	    getActivity().getTheme().resolveAttribute(
	            android.R.attr.listPreferredItemHeight, typedValue, true);

	    final DisplayMetrics metrics = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

	    return (int) typedValue.getDimension(metrics);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Only loader id 1 is served. A search term is URI-encoded and appended to the filter URI,
		// so "Ann Lee" becomes filter/Ann%20Lee. Rows must have a non-empty name and a phone
		// number and are sorted by upper(display_name), which is case-insensitive.
		if (id == ContactsQuery.QUERY_ID) {
			Uri contentUri;
			
			contentUri = mSearchTerm == null
					? ContactsQuery.CONTENT_URI
					: Uri.withAppendedPath(ContactsQuery.FILTER_URI,Uri.encode(mSearchTerm));
			
			/* Make sure that users only see named contacts with a phone number,
			   sorted case-insensitively by display name */
			return new CursorLoader(getActivity(),
					contentUri,
					ContactsQuery.PROJECTION,
					ContactsQuery.SELECTION,
					null, "upper(" + ContactsQuery.SORT_ORDER + ")");
		}

		// Any other id is logged and gets no loader.
		Log.e(TAG, "onCreateLoader - incorrect ID provided (" + id + ")");
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (loader.getId() == ContactsQuery.QUERY_ID) {
			// The swap also updates the alphabet indexer. Fast scroll is turned on only once data
			// has arrived.
			mAdapter.swapCursor(data);
			getListView().setFastScrollEnabled(true);
			getListView().setFastScrollAlwaysVisible(true);
			getListView().setScrollingCacheEnabled(true);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == ContactsQuery.QUERY_ID) {
			// Drops the cursor; from then on getCount and the section lookups return 0 through
			// their null checks.
			mAdapter.swapCursor(null);
		}
		
	}

	@Override
	public void onResumeFragment() {
		// Coming back to this page clears the filter and reloads the full list; the search box
		// text is left as it was.
		performSearch(null);
	}
	
	/**
	 * Nothing to do when the page is left; the selection is reset in onPause.
	 */
	@Override
	public void onPauseFragment() {
		
	}
	
	
	}
