/*
 * Runs a screen for writing an SMS or MMS: the user types recipients, text and an optional
 * subject, attaches media that is picked or captured, then sends or backs out. Media results come
 * back through onActivityResult, which resolves a file path and hands it to onAddAttachment; each
 * attachment is kept in the static list and counted in attachcount. A nonzero attachcount makes a
 * send go out as MMS, and msg_length holds the attachments' total size in KB. On send,
 * onMenuSendMessage splits the recipient field and, for each recipient, calls
 * CallbackHandler.imgmsg and records the message in CallbackHandler.db. When nothing was sent, the
 * back key stores the form as a draft; a draft passed in through intent extras is loaded again in
 * onCreate.
 */
package com.calmetix.imgtec.apps.messaging;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.MessageList;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import java.io.File;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Activity that is also the click listener for its four toolbar buttons; onClick picks the action
 * from the clicked view's id.
 */
public class MessageCompose extends Activity implements OnClickListener{
	public static final String LOG_TAG = "MessageCompose";
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 * SELECT_IMAGE, SELECT_VIDEO and SELECT_MUSIC also serve as the select_type argument of
	 * onAddAttachment, which uses it to choose the preview icon.
	 */
	public static final int SELECT_IMAGE = 3;
	public static final int SELECT_VIDEO = 6;
	public static final int SELECT_MUSIC = 4;
	public static final int RECORD_SOUND = 5;
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	/**
	 * Camera request codes; like the pick codes, they are also passed on as select_type so
	 * onAddAttachment treats a captured image or video like a picked one.
	 */
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	public static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
	
	/**
	 * Reloaded from ApiUtils.getDomainParameters for every recipient during a send. It is static,
	 * so it keeps the last loaded value across instances.
	 */
	static DomainInfoStruct accountSettingParam;
	
	/**
	 * Path of the last picked image or video, resolved from the result uri by getPath; null when
	 * the uri could not be resolved.
	 */
	private String selectedImagePath;
	
	EditText to_text_view;
	EditText text_view;
	EditText sub_text;
	public Context mcontext;
	/**
	 * Number of attachments. Zero means plain SMS for sending, for drafts and for the length
	 * counter. It is static, so onCreate resets it before loading any draft.
	 */
	public static int attachcount;

	
	TextView msglen_view;
	/**
	 * Attachment entries in the order they were added; each entry's id is the value of attachcount
	 * right after it was counted, so ids start at 1.
	 */
	public static ArrayList<MmsComposeList> list = null;
	
	
	Dialog contactDialog = null;
	Dialog detailDialog = null;
	
	/**
	 * Prefill values taken from the launching intent's extras NUM, MSG, ID, PATH, SUB and TIME;
	 * each is null when its extra is absent.
	 */
	String caller = null;
	String message = null;
	String attachpath = null;
	String msg_date = null;
	String msg_time = null;
	String msg_subject = null;
	/**
	 * Together with msg_id, identifies the draft row that the back key deletes when a reopened
	 * draft has been emptied.
	 */
	String draft_time = null;
	
	/**
	 * Id of the draft being edited, from extra ID (0 if absent); used only while
	 * GlobalData.draft_flag is set.
	 */
	long msg_id = 0;
	
	int report = 0;
	
	/**
	 * Total attachment size in KB. Display code adds the text's KB, shows the sum, then subtracts
	 * it again, so between calls the field holds attachments only.
	 */
	long msg_length = 0;	
	/**
	 * Set when a send starts or the back key is handled, so a later back press does not store the
	 * form as a draft.
	 */
	boolean send_flag = false;

	ListView toSearchListView = null;
	ToSearchAdapter toSearchAdapter = null;
	/**
	 * Suggestions for the recipient field, cleared and refilled on every edit; ToSearchAdapter is
	 * given this same list object.
	 */
	ArrayList<ToSearchComposer> toSearchList = new ArrayList<ToSearchComposer>();
	
	/**
	 * Regular expression for String.split: a comma or a semicolon separates recipients, so "a,b;c"
	 * becomes ["a", "b", "c"].
	 */
	String toDelimiters = ",|;";
	/**
	 * Segment size for the SMS counter, e.g. 170 characters count as 2 messages.
	 */
	int noOfCharsPerSms = 160;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagecompose);
		Log.d(LOG_TAG, "onCreate");
		text_view = (EditText)findViewById(R.id.sms_textview);
		to_text_view = (EditText)findViewById(R.id.to_textview);
		msglen_view = (TextView)findViewById(R.id.editText2);
		sub_text = (EditText)findViewById(R.id.mms_sub_view);
		toSearchListView = (ListView) findViewById(R.id.mcToSearchList);
		// list and attachcount are static and keep values from an earlier compose screen, so they
		// are cleared here before addAttachmentsFromDrafts can add to them.
		attachcount = 0;
		list = new ArrayList<MmsComposeList>();
		GlobalData.list_flag = false;
		mcontext = this;
		
		
		// Reads the draft or prefill values before any views are filled, since the blocks below
		// decide what to show from these fields.
		if((getIntent() != null))
		{
    		caller = getIntent().getStringExtra("NUM");
            message = getIntent().getStringExtra("MSG");
            msg_id = getIntent().getLongExtra("ID",0);
            attachpath = getIntent().getStringExtra("PATH");
            msg_subject = getIntent().getStringExtra("SUB");
            draft_time = getIntent().getStringExtra("TIME");
		}
        
		text_view.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,int before, int count) {               
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			public void afterTextChanged(Editable s)
			{
				// Updates the counter after each text edit; which form it takes depends on whether
				// there are attachments.
				long increment = 0;
				long chlen = s.toString().length();
				// SMS form "remaining/segments": 170 characters give 170/160+1 = 2 segments and
				// 170%160 = 10, shown as "10/2"; exactly 160 characters show "0/2".
				if(attachcount == 0)
				{
					String str_length = "";
					int len = text_view.getText().toString().length();
					int noOfSms = (len / noOfCharsPerSms) + 1;
					int remChars = len % noOfCharsPerSms;
					str_length = remChars + "/" + noOfSms;
					msglen_view.setText(str_length);
				}
				else
				{
					// MMS form: text length in whole KB (integer division, so 2100 characters give
					// 2) is added for the display only. With 500 KB attached it shows
					// "502/3072KB"; if the sum is 0 or 1, the text's character count is shown with
					// a B suffix instead.
					increment = chlen / 1024;
					msg_length += increment;
					if(msg_length > 1)
					{
						msglen_view.setText(msg_length+"/"+3072+"KB");
					}
					else
					{
						msglen_view.setText(chlen+"B"+"/"+3072+"KB");
					}
					// Takes the text share back out so msg_length again holds only the
					// attachments.
					msg_length -= increment;
				}
			}
		});
        
        if( caller != null)
        {
           to_text_view.append(caller);
        }
		if(message != null)
		{	
            text_view.setText(message);
		}
		// The subject row stays hidden unless the prefill carries a non-empty subject.
		if((msg_subject != null) && (msg_subject.length() > 0))
		{
			showSubjectField();
			sub_text.setText(msg_subject);
		}
		// A draft keeps its attachments as one string of paths; addAttachmentsFromDrafts splits it
		// and rebuilds list and attachcount.
		if((attachpath != null) && (attachpath.length() > 0))
		{
			addAttachmentsFromDrafts();
		}
		
		// Fixes the date and time at which the screen opened; messageDetails shows these values.
		// Calendar.HOUR is the 12-hour field (0 to 11) and MONTH counts from 0, hence the +1.
		// Minutes are not zero-padded, so 9:05 in the morning gives "9:5 AM".
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mHour = c.get(Calendar.HOUR);
        int mMinute = c.get(Calendar.MINUTE);
        String timezone = "AM";
        if(c.get(Calendar.AM_PM) == 0)
        	timezone = "AM";
        else
        	timezone = "PM";
		msg_date = mDay + "/" + (mMonth + 1) + "/" + mYear;
        msg_time = mHour + ":" + mMinute +" " + timezone;
        
		View sendButton = findViewById(R.id.msg_contacts);
		sendButton.setFocusable(true);
		sendButton.setOnClickListener(this);
		
		View insertButton = findViewById(R.id.msg_insert);
		insertButton.setOnClickListener(this);

		View setButton = findViewById(R.id.msg_settings);
		setButton.setOnClickListener(this);

		View sendButton1 = findViewById(R.id.msg_send);
		sendButton1.setOnClickListener(this);
		
		// Removes list entry 0, sets attachcount to 0 and switches the counter back to the text
		// form "length/(1200-length)". The button is hidden when more than one file is attached,
		// so it acts only when exactly one is shown.
		ImageView attachmentDelete = (ImageView)findViewById(R.id.attachdelete);
		attachmentDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				attachcount = 0;		
				LinearLayout imageLL = (LinearLayout)findViewById(R.id.attach_image_item_ll);
				imageLL.setVisibility(View.GONE);
				list.remove(0);
				long chlen = text_view.getText().length();
				msglen_view.setText(chlen+"/"+(1200-chlen));
				msg_length = 0;
				Toast.makeText(MessageCompose.this, "Message Converting to SMS.......", Toast.LENGTH_SHORT).show();
			}
		});

		
		// Tapping the attachment row opens the single attachment (id 1) in a viewer, or the
		// AttachmentList screen when there are several.
		LinearLayout attachmentItem = (LinearLayout)findViewById(R.id.attach_image_item_ll);
		attachmentItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(1 == attachcount)
				{
					OnOpenAttachment(1);
				}
				else if(attachcount > 1)
				{
					openListScreen();					
				}
			}
		});
			
		toSearchListView.setOnItemClickListener(new OnItemClickListener(){
    		@Override
    		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    		{
    		
    			// Replaces the partly typed last recipient with the chosen contact. Every token
    			// except the last is kept, joined with commas, and "name<uri>," is appended, so
    			// "Bob<b>,al" plus contact Alice becomes "Bob<b>,Alice<uri>,".
    			ToSearchComposer contact = toSearchList.get(position);
    			if(contact != null)
    			{
    				String toStr = to_text_view.getText().toString().trim();
    				String newStr = "";
    				if(toStr == null)
    				{
    					return;
    				}
    				
					String[] toArray = toStr.split(toDelimiters);					
					if(toArray != null)
					{
						int size = toArray.length;
						for(int i = 0;i < size-1;i++)
						{
							newStr += toArray[i] + ",";
						}
					}
					
					newStr += (contact.name + "<" + contact.uri + ">,");

					to_text_view.setText("");
					// Appending fires the recipient watcher, which can show the suggestion list
					// again, so the list is hidden only after the new text is in place.
					to_text_view.append(newStr);
					toSearchListView.setVisibility(View.GONE);    				
    			}
    		}
    	});  

		to_text_view.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				
				// Filters the cached contacts against the last recipient token on every change to
				// the field.
				String toStr = to_text_view.getText().toString().trim();
				String searchStr = getActualSearchString(toStr);
				int chklen = searchStr.length(), charlen = s.length();
				toSearchList.clear();

				// Hide the suggestions when nothing is typed or a separator was just entered
				if((chklen == 0) || ((charlen-1 >= start) && ((s.charAt(start) == ',') || (s.charAt(start) == ';'))))
				{
					toSearchListView.setVisibility(View.GONE);
					return ;
				}

				// When the contact cache is null, the suggestions were cleared above but the list
				// view keeps its current visibility.
				if(CallbackHandler.contact.getCachedContacts() != null)
				{
					for(int i = 0; i < CallbackHandler.contact.getCachedContacts().size(); i++)
					{
						ToSearchComposer contact = new ToSearchComposer();
						contact.name = CallbackHandler.contact.getCachedContacts().get(i).displayName;
						contact.uri = CallbackHandler.contact.getCachedContacts().get(i).uri;
						boolean foundFlag = false;
						
						// Matching is a case-insensitive substring test on the name first and on
						// the uri only if the name failed, so a contact appears at most once;
						// contacts with a null name never appear.
						if(null != contact.name && searchStr != null && contact.name.toLowerCase().contains(searchStr.toLowerCase()))
						{
							toSearchList.add(contact);	
							foundFlag = true;
						}

						if((!foundFlag) && null != contact.name && (null != contact.uri && searchStr != null && contact.uri.toLowerCase().contains(searchStr.toLowerCase())))
						{
							toSearchList.add(contact);	
						}
						
					}
					
					if(toSearchList.size() <= 0)
					{
						toSearchListView.setVisibility(View.GONE);
					}
					else
					{
						toSearchListView.setVisibility(View.VISIBLE);
						// A new adapter is made on every keystroke; its items field is static, so
						// it always reads the current toSearchList.
						toSearchAdapter = new ToSearchAdapter(mcontext,toSearchList);
						toSearchListView.setAdapter(toSearchAdapter);
						toSearchAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}

			public void afterTextChanged(Editable s)
			{
			}
		});
	}
	
	/**
	 * Returns the last token of the recipient text. "a, bo" gives " bo" with its inner leading
	 * space. "" splits to [""] and gives "". ",," splits to an empty array, so the whole string
	 * ",," is returned.
	 */
	String getActualSearchString(String toStr)
	{
		String[] to = toStr.split(toDelimiters);
		if(to != null && to.length > 0)
		{
			return to[to.length-1];
		}
		
		return toStr;
	}
	
	/**
	 * Only logs the new orientation; neither orientation branch changes the layout.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    Log.d(LOG_TAG, "on Orientation" +newConfig.orientation);
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	    { 
	    }
	    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	    {
	    }
   }
	
	protected void onPause()
	{
		Log.d(LOG_TAG,"onPause");
		super.onPause();
	}
	protected void onResume()
	{
		Log.d(LOG_TAG, "onResume");
	    super.onResume();
	}
	protected void onStart()
	{
		Log.d(LOG_TAG, "onStart");
		
		// Another part of the app sets GlobalData.list_flag; it is cleared before updatelist runs,
		// so each setting triggers one refresh of the attachment row.
		if(true == GlobalData.list_flag)
		{
			GlobalData.list_flag = false;
		    updatelist();
		}
		
		super.onStart();
	}
	protected void onStop()
	{
		Log.d(LOG_TAG, "onStop");
		super.onStop();
	}
	/**
	 * No result is requested; changes to the attachments are picked up in onStart through
	 * GlobalData.list_flag.
	 */
	public void openListScreen()
	{
		Intent mintent = new Intent(MessageCompose.this,AttachmentList.class);
    	startActivity(mintent);

	}
	
	public void openImageFolder()
	{
		Intent intent = new Intent();
		String temp = "image";
		intent.setType(temp+"/*");
    	intent.setAction(Intent.ACTION_PICK);
    	startActivityForResult(intent, SELECT_IMAGE);
	}
	
	public void openvideoFolder()
	{
		Intent intent = new Intent();
		String temp = "video";
    	intent.setType(temp+"/*");
    	intent.setAction(Intent.ACTION_PICK);
    	startActivityForResult(intent, SELECT_VIDEO);
	}
	
	public void openMusic()
	{
		// Picks a track from external audio media; the result's data uri is resolved by
		// getAudioPath.
		Intent MusicIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		
		startActivityForResult(MusicIntent, SELECT_MUSIC);
	}

	public void openImageCapture()
	{
		// No output file is supplied, so onActivityResult takes the saved image's location from
		// the returned intent's data uri.
		Intent mintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(mintent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}
	public void openVideoCapture()
	{
    	Intent mintent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    	// EXTRA_VIDEO_QUALITY 0 asks the camera for its low-quality setting.
    	mintent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        mintent.putExtra("return-data", true);
       
        startActivityForResult(mintent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
	}
	public void openAudioCapture()
	{
		// A device may have no sound recorder; the ActivityNotFoundException is caught and only
		// logged, so nothing visible happens.
		try{
		    Intent mintent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
	        startActivityForResult(mintent, RECORD_SOUND);
		    }
		catch(ActivityNotFoundException e) {
			Log.d(LOG_TAG, "Exception:"+e.getMessage());
			}
	}
	/**
	 * Returns the file path from the DATA column. The result is null for a null uri or when the
	 * query returns no cursor, no row or no such column.
	 */
	public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        return ApiUtils.getFilePathfromUri(uri, this);
    }
	
    /**
     * Unlike getPath there is no null check here; both callers test the uri before calling.
     */
    public String getAudioPath(Uri uri) {
        return ApiUtils.getFilePathfromUri(uri, this);
    }
    
	public void OnOpenAttachment(int id)
	{
		// Walks list from the end and opens every entry whose id matches. Entries with a null
		// type, or a type that is not image/, video/ or audio/, are skipped.
		int i = list.size(); 
		Log.i(LOG_TAG, "list size is::"+i);
		while(i > 0)
		{
			--i;
			if(list.get(i).id == id)
			{
				String fileType = list.get(i).type; 	
				if(null == fileType)
					continue;
				try {
					if(true == fileType.startsWith("image/"))
					{
						// The path is turned into a file uri and viewed with the entry's stored
						// MIME type. If no app handles that type, a toast is shown instead of
						// failing.
						String url = "file:////"+list.get(i).path;
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						Uri uri = Uri.parse(url);
						intent.setDataAndType(uri, list.get(i).type);
						startActivity(intent);
					}
					else if(true == fileType.startsWith("video/"))
					{
						String url = "file:////"+list.get(i).path;
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						Uri uri = Uri.parse(url);
						intent.setDataAndType(uri, list.get(i).type);
						startActivity(intent);
					}
					else if(true == fileType.startsWith("audio/"))
					{
						String url = "file:////"+list.get(i).path;
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						Uri uri = Uri.parse(url);
						intent.setDataAndType(uri, list.get(i).type);
						startActivity(intent);
					}
				}catch (ActivityNotFoundException e) {
					Toast.makeText(MessageCompose.this, "Activity not found to open this attachment", Toast.LENGTH_SHORT).show();
					Log.i(LOG_TAG,"ActivityNotFoundException");
					e.printStackTrace();
				}
			}
		}
	}
	public void onClick(View arg0)
	{
		if(arg0.getId() == R.id.msg_contacts)
		{
		}
		else if(arg0.getId() == R.id.msg_insert)
		{
			openAttachmentDialog();
		}
		else if(arg0.getId() == R.id.msg_settings)
		{
			openSettingsScreen();
		}
		else if(arg0.getId() == R.id.msg_send)
		{
			onMenuSendMessage();
		}
	}
	public void onDestroy()
	{
		Log.d(LOG_TAG, "onDestroy");
		super.onDestroy();
		
	}	
	/**
	 * Shows msg_date and msg_time, which record when this screen was opened, not when a message
	 * was sent.
	 */
	public void messageDetails()
	{
		detailDialog = new Dialog(this);
		detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		detailDialog.setContentView(R.layout.messagedetailsdialog);
		detailDialog.setCancelable(true);
        Log.i(LOG_TAG,"detailDialog");	
        
		TextView date = (TextView)detailDialog.findViewById(R.id.mdetailsdate);
	    TextView time = (TextView)detailDialog.findViewById(R.id.mdetailstime);
	   
	    Log.d(LOG_TAG, "date::"+msg_date);
	    Log.d(LOG_TAG, "time::"+msg_time);
	    
	    date.setText(msg_date);	
	    time.setText(msg_time);
	    
        detailDialog.show();
	}   
	
	public void showSubjectField()
	{
		LinearLayout linear02 = (LinearLayout)findViewById(R.id.linear02);
		linear02.setVisibility(View.VISIBLE);
		
		TextView subject = (TextView)findViewById(R.id.sub);
		subject.setVisibility(View.VISIBLE);
		
		sub_text.setVisibility(View.VISIBLE);
	}
		
	public void onMenuSendMessage()
	{		
		// Each recipient token becomes its own message: one send call and one message-list row per
		// recipient, all sharing the same text, subject and attachments.
		if(to_text_view.getText() != null)
		{
			IdentityInfoStruct toItem = new IdentityInfoStruct();
       		Calendar c = Calendar.getInstance();
           	String recipient = to_text_view.getText().toString();
           	String msg = text_view.getText().toString();     
    		String subject = sub_text.getText().toString();
    		Log.d(LOG_TAG, "***********   In onOptionsItemSelected  msg_data =*******************   "+msg_id);
			if(recipient.length() > 0)
			{
    			String[] contact = recipient.split(toDelimiters);
				if(contact != null)
				{
					for(String item : contact)
					{
						// Blank tokens, e.g. from "a,,b" or a trailing separator, are skipped.
						item = item.trim();
						if(item == null || item.length() <= 0)
						{
							continue;
						}
						
						MessageList listdata = new MessageList();
						Log.i(LOG_TAG, "Contact Number::"+item);

						// Entries picked from the suggestions look like "name<uri>"
						String[] parts = item.split("<|>");
						if(parts != null && parts.length > 1)
						{
							item = parts[1];
						}
						
						listdata.caller = item;
					
						// Subject and text are copied only when non-empty, so empty fields keep
						// MessageList's default values.
						if(subject != null && subject.length() > 0)
						{
				 			listdata.sub = subject;
						}
				 		
				 		if(msg != null && msg.length() > 0)
						{
				 		listdata.msg = msg;
						}
				 		
				 		if(attachcount > 0 )
				 		{
				 			// Joins all attachment paths with commas, e.g. "/a.jpg" and "/b.mp3"
				 			// give "/a.jpg,/b.mp3"; with one attachment there is no comma.
				 			String Attach_Path = "";
				 			listdata.msgType = MessageList.eMessageType.MMS;
				 			if(list != null)
				 			{
				 				int size = list.size();
				 				Log.d(LOG_TAG, "list size is::"+size);
				 				for(int i = 0;i < size;i++)
				 				{
				 					Attach_Path += list.get(i).path;
				 					if(i < size-1)
				 						Attach_Path +=",";
				 				}
				 				listdata.pathlist = Attach_Path;
				 				Log.d(LOG_TAG, "Attached files path is::"+Attach_Path);
				 			}
				 		}
				 		else
				 		{
				 			listdata.msgType = MessageList.eMessageType.SMS;
				 		}
				 		listdata.time = c.getTime().toString();
				 		// Every row is first stored in the DRAFTS list; only a successful SMS is
				 		// moved to sent items below.
				 		listdata.ltype = MessageList.eMsgListType.DRAFTS;
					 	long tx_id = 0;
					    
						accountSettingParam = ApiUtils.getDomainParameters(this);
						// A recipient equal to ";" turns off GlobalData.delivery_report_flag
						// before the report setting is read below.
						if(item.equalsIgnoreCase(";"))
						{
							toItem.uri = item;
							toItem.displayname = item;
							GlobalData.delivery_report_flag = false;
							Log.d(LOG_TAG, "multiple recipient state is true");
						}
						else if(true == item.contains("sip:"))
						{
							toItem.uri = item;
							try{
							// Takes the ten characters from index 5 to 14 as the display name; a
							// uri shorter than 15 characters throws, and the whole uri is used
							// instead.
							toItem.displayname = item.substring(5, 15);
							}
							catch(StringIndexOutOfBoundsException e)
							{
								toItem.displayname = item;
								Log.d(LOG_TAG, "StringIndexOutOfBoundsException"+e.getMessage()+e);
							}
						}
						else
						{
							toItem.uri = item;
							toItem.displayname = item;
						}
					   
			        	int delivery_report = 0;
			        	if(true == GlobalData.delivery_report_flag)
			        	{
			        		delivery_report = 1;
			        	}
			        	else
			        	{
			        		delivery_report = 0;
			        	}

			        	// Set before the send so that the back key can no longer store this form
			        	// as a draft.
			        	send_flag = true;
						if((attachcount > 0)&&(listdata.pathlist !=null))
						{
							// sendMMS returns the stack's transaction id; 0 is treated as failure
							// and shown as a toast, but the row is still stored below.
							tx_id = CallbackHandler.imgmsg.sendMMS(toItem,listdata.pathlist,delivery_report,ApiUtils.activeAOR);	
						
							if(tx_id == 0)
							{
				    		   Toast.makeText(this, "send failed from jni to msm", Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
			                Calendar send_time = Calendar.getInstance();
			                SimpleDateFormat date_format = new SimpleDateFormat("E, MMM dd yyyy HH:mm:ss");
							// The SMS history needs the chat item's sessionID, so a single chat
							// window is created for this uri first when none exists, then looked
							// up again.
							if(null == ChatUtils.getChatItemByUri(toItem.uri))
							{
								ArrayList<String> contactItems = new ArrayList<String>();
								contactItems.add(toItem.uri);
								
								ChatUtils.CreateChatWindow(contactItems, 0, GlobalData.eChatType.SINGLE_CHAT, false, null,null);	
							}

							ChatUtils.ChatTitleItem chatTitle = ChatUtils.getChatItemByUri(toItem.uri);
							int subSessionID = ChatUtils.getSmsMessageId();
							tx_id = CallbackHandler.imgmsg.sendSMS(toItem, msg,subSessionID,delivery_report,ApiUtils.activeAOR);
							ImHistory history = new ImHistory();
							    
				            // The history message id is the SMS sub-session id followed by the
				            // send time in the format above; for a negative sub-session id, the
				            // chat session id, the time and the uri are used instead.
				            if(subSessionID >= 0)
				            	history.messageID = String.valueOf(subSessionID) + date_format.format(send_time.getTime());
				            else
				            	history.messageID = String.valueOf(chatTitle.sessionID) + date_format.format(send_time.getTime()) + toItem.uri;

				            history.subSessID = subSessionID;
				            history.message = msg;
				            history.msg_typ = MessageType.OUT;
				            history.sessionID = chatTitle.sessionID;
				            history.deliveryStatus = DeliveryStatus.DLVRY_STAT_SENDING;
				            history.uri = toItem.uri;
				            history.uniqueId = toItem.uri;
				            history.subSessType = SubSessionType.SUB_SESS_SMS;
				            history.accountID = CoreSystem.getIMSI();
				            
				            // Logs the outgoing SMS in the chat history with status SENDING.
				            CallbackHandler.db.addImHistory(history);
						}
						Log.d(LOG_TAG, "tx_id from stack is::"+tx_id);
						// When editing a draft, the first recipient updates the draft row and
						// clears the flag, so any further recipients add new rows.
						if(!GlobalData.draft_flag)
						{
				 			listdata.msgId = tx_id;
				 			CallbackHandler.db.addMessageList(listdata);
						}
						else
						{
							GlobalData.draft_flag = false;
							long id = msg_id;
							listdata.msgId = tx_id;
				 			CallbackHandler.db.updateDraftMessage(id, listdata);
						}
						// An MMS row moves to sent items when the stack reports it sent; a sent SMS moves now.
						if(listdata.msgType == MessageList.eMessageType.SMS && tx_id > 0)
							CallbackHandler.db.movetoDrafttoSentItems(tx_id);

						}
					
				}
				
		 			// Runs after all recipients are processed, whatever each send returned, and
		 			// closes the screen.
		 			attachcount = 0;
		 			msg_length = 0;

		 			finish();
				}
				else
				{
					// The List is empty
					  Toast.makeText(MessageCompose.this, "Enter atleast one Recipient", Toast.LENGTH_SHORT).show();
				}					
		   }
	}		
	public void openSettingsScreen()
	{
		Intent mintent = new Intent(this,MessageSettings.class);
        startActivity(mintent);
	}
	/**
	 * Opens a six-choice dialog (pick image, video or music; capture image, video or audio). Each
	 * choice starts its picker and closes the dialog, and the result comes back through
	 * onActivityResult.
	 */
	public void openAttachmentDialog() 
	{
		contactDialog = new Dialog(this,android.R.style.Theme_Holo_Light_Dialog);
		contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		contactDialog.setContentView(R.layout.attachment_dialog);
		contactDialog.setCancelable(true);
        
		View image = contactDialog.findViewById(R.id.attimg);
		image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.i(LOG_TAG, "The image clicked :::: ");
				openImageFolder();
				contactDialog.dismiss();
			}
		});
		
		View video = contactDialog.findViewById(R.id.attvideo);
		video.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.i(LOG_TAG, "The video clicked :::: ");
				openvideoFolder();
				contactDialog.dismiss();
			}
		});
		
		View audio = contactDialog.findViewById(R.id.attaudio);
		audio.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.i(LOG_TAG, "The music clicked :::: ");
				openMusic();
				contactDialog.dismiss();
			}
		});

		View imagecap = contactDialog.findViewById(R.id.attimagecap);
		imagecap.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.i(LOG_TAG, "The image_capture clicked :::: ");
				openImageCapture();
				contactDialog.dismiss(); 
			}
		});
		
		View videocap = contactDialog.findViewById(R.id.attvideocap);
		videocap.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.i(LOG_TAG, "The video_capture clicked :::: ");
				openVideoCapture();
				contactDialog.dismiss();
			}
		});
		
		View audiocap = contactDialog.findViewById(R.id.attaudiocap);
		audiocap.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.i(LOG_TAG, "The audio_capture clicked :::: ");
				openAudioCapture();
				contactDialog.dismiss();
			}
		});
		
		
        contactDialog.show();	
	}
	public void  storeToDrafts(String msg, String recipient, String subject)
	{
		Boolean updateState = false;
	 	String Attach_Path = "";
		MessageList listdata = new MessageList();
		Calendar c = Calendar.getInstance();
		
		// The id is the local time of day in milliseconds: the zone and daylight offsets are added
		// before taking the remainder of one day, so it lies in 0..86399999. At local 01:00:00.500
		// the id is 3600500.
		long tDelta = c.get(Calendar.ZONE_OFFSET)+c.get(Calendar.DST_OFFSET);
		long oneDay = 1000*60*60*24; // one Day = 86400000 
		long msg_id = (c.getTimeInMillis()+tDelta)%oneDay;
		// Null arguments leave the matching MessageList fields at their defaults.
		if(recipient != null)
		{
			listdata.caller = recipient;
		}
 		if(subject != null)
 		{
 			listdata.sub = subject;
 		}
 		Log.d(LOG_TAG, "subject is::"+listdata.sub);
 		if(msg != null)
 		{
 			listdata.msg = msg;
 		}
 		// With attachments, the draft is stored as MMS with its paths joined by commas; otherwise
 		// as SMS with an empty path list.
 		if(attachcount > 0 )
 		{
 			listdata.msgType = MessageList.eMessageType.MMS;

 			if(list != null)
 			{
 				int size = list.size();
 				Log.d(LOG_TAG, "list size is::"+size);
 				for(int i = 0;i < size;i++)
 				{
 					Attach_Path += list.get(i).path;
 					if(i < size-1)
 						Attach_Path +=",";
 				}
 				listdata.pathlist = Attach_Path;
 				Log.d(LOG_TAG, "Attached files path is::"+Attach_Path);
 			}
 		}
 		else
 		{
 			listdata.msgType = MessageList.eMessageType.SMS;
 			listdata.pathlist = "";
 		}
 		
 		// A new draft gets the time-of-day id. A reopened draft is updated under its original id,
 		// which is this.msg_id because the local msg_id hides the field. In both cases the write
 		// is skipped when CallbackHandler.db is null.
 		if(!GlobalData.draft_flag)
 		{
 			listdata.msgId = msg_id;
 			listdata.time = c.getTime().toString();
 			listdata.ltype = MessageList.eMsgListType.DRAFTS;
 			if(null != CallbackHandler.db)
 				CallbackHandler.db.addMessageList(listdata);
 		}
 		else
 		{
 			if(null != CallbackHandler.db)
 			{
 				listdata.msgId = this.msg_id;
 				updateState = CallbackHandler.db.updateDraftMessage(this.msg_id, listdata);
 				Log.d(LOG_TAG, "draft update state::"+updateState);
 			}
 			GlobalData.draft_flag = false;
 		}
		
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Cancelled or failed pickers are ignored. For picks, data is read without a null check.
		if (resultCode == RESULT_OK)
        {

			if (requestCode == SELECT_IMAGE)
	        {
				Bitmap bitmap;
				Uri selectedImageUri = data.getData();
		        selectedImagePath = getPath(selectedImageUri);
		        
		        if(null != selectedImagePath)
		        {
		        	Log.d(LOG_TAG, "***********image path*******************   "+selectedImagePath);
		        	// First pass reads only the image bounds; decodeFile returns no bitmap in this
		        	// mode.
		        	BitmapFactory.Options options = new BitmapFactory.Options();
	                options.inJustDecodeBounds = true;
	                
	                bitmap = BitmapFactory.decodeFile(selectedImagePath, options);
	                // Calculate inSampleSize
	                
	                options.inSampleSize = 1;

	                int imageHeight = options.outHeight;
	                int imageWidth = options.outWidth;                
	                 // Sample size is the smaller of the rounded height/100 and width/100. A
	                 // 3000x4000 image gives 30 and 40, so 30 is used; a 120x90 image gives 1 and
	                 // 1 and is decoded full size.
	                 if (imageHeight > 100 || imageWidth > 100) {
	                    final int halfHeight = Math.round((float)imageHeight / (float)100);
	                    final int halfWidth = Math.round((float)imageWidth / (float)100);
	               
	                    options.inSampleSize = halfHeight < halfWidth?halfHeight: halfWidth;
	                }
	                options.inJustDecodeBounds = false;
	                bitmap = BitmapFactory.decodeFile(selectedImagePath, options);

                    if(null != bitmap)
                    {
                    
	                	// Scaling to the bitmap's own width and height leaves its size unchanged.
	                	bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
	                
			        	onAddAttachment(bitmap,selectedImagePath,SELECT_IMAGE);
	                }
                    else
                    {
                    	Log.d(LOG_TAG, "Image Decoding is failed");
                    }
		        }
	        }
	        else if (requestCode == SELECT_VIDEO)
	        {
                Uri videoData  = data.getData();   
             	Bitmap bmp;
         	   	selectedImagePath = getPath(videoData);
         	   	
         	   	if(null != selectedImagePath)
		        {
             	   // Get Id of video file.
             	   String idStr = videoData.toString().substring(37);
             	   int vId = 0;

         	        // If that text is not a number, vId stays 0 and the thumbnail lookup uses id
         	        // 0.
         	        try {
         	            // parse String into integer
         	        	vId = Integer.parseInt(idStr);
         	        } catch (NumberFormatException e) {
         	            Log.d(LOG_TAG,"Could not parse " + e);
         	        }                
         	        ContentResolver crThumb = getContentResolver();
                     BitmapFactory.Options options = new BitmapFactory.Options();
         	        options.inSampleSize = 1;                 
         	        bmp = MediaStore.Video.Thumbnails.getThumbnail(crThumb, vId, MediaStore.Video.Thumbnails.MICRO_KIND, options);
         	        // Without a thumbnail the video is not attached at all; the failure is only
         	        // logged.
         	        if(null != bmp)
         	        {
         	        	onAddAttachment(bmp,selectedImagePath,SELECT_VIDEO);
         	        	Toast.makeText(MessageCompose.this, "selected video file path is:"+ selectedImagePath, Toast.LENGTH_SHORT).show();
             	   
         	        }
                	else
                    {
                    	Log.d(LOG_TAG, "create thumbnail is failed");
                    }
		        }
	        }
			else
			{
				Intent intentdata = null;
				if(requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE)
				{

					intentdata = data;
		            if (intentdata != null)
		            {
		                 Uri imagex = intentdata.getData();
		                
		            	 String filePath =  getPath(imagex);
		            	 Log.d(LOG_TAG, "***********CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE*******************   "+filePath);   
	                
		            	 // Same two-pass downscale as for a picked image; if decoding fails, the
		            	 // capture is not attached.
		            	 if(null != filePath)
				        {
					 		Bitmap bitmap;
					 		
						     BitmapFactory.Options options = new BitmapFactory.Options();
			                 options.inJustDecodeBounds = true;
			                
			                BitmapFactory.decodeFile(filePath, options);
			                // Calculate inSampleSize
			                
			                options.inSampleSize = 1;

			                int imageHeight = options.outHeight;
			                int imageWidth = options.outWidth;                
			                 if (imageHeight > 100 || imageWidth > 100) {
			                    final int halfHeight = Math.round((float)imageHeight / (float)100);
			                    final int halfWidth = Math.round((float)imageWidth / (float)100);
			               
			                    options.inSampleSize = halfHeight < halfWidth?halfHeight: halfWidth;
			                }
			                options.inJustDecodeBounds = false;
			                bitmap = BitmapFactory.decodeFile(filePath, options);
			            	
			            	if(null != bitmap)
			            	{
					            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
					            onAddAttachment(bitmap,filePath,CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
			            	}
				        }
		            }
		            else
		            {
		            	Log.d(LOG_TAG, "image capture data is null");
		            }
				}
				else if(requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE)
				{
					 intentdata = data;
					Log.d(LOG_TAG, "***********CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE*******************   ");
					if(intentdata!= null)
					{
						Uri imagex = intentdata.getData();
						String file_path = getPath(imagex);
						Log.d(LOG_TAG, "video capture file_path is::"+file_path);
						// The thumbnail is built from the file path; onAddAttachment shows a
						// default icon when it is null.
						onAddAttachment(ThumbnailUtils.createVideoThumbnail(file_path, MediaStore.Images.Thumbnails.MICRO_KIND),file_path,CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
					}
				}
				else if(requestCode == SELECT_MUSIC)
		        {
					Log.d(LOG_TAG, "*******SELECT_MUSIC*******************   ");
		        	Uri musicData  = data.getData();                
	         	    if(null != musicData)
			        {
	            	 	String audioPath = getAudioPath(musicData);
	            	 	// Audio has no preview bitmap; onAddAttachment shows the music icon for
	            	 	// SELECT_MUSIC.
	            	 	onAddAttachment(null,audioPath,SELECT_MUSIC);
	                 }
	         	   else
	         		 Log.d(LOG_TAG, "music file path is null");
			     }
				else if(requestCode == RECORD_SOUND)
		        {
					String audioPath = "";
					Log.d(LOG_TAG, "***********CAPTURE_AUDIO*******************   ");
		        	Uri musicData  = data.getData();                
	         	    if(null != musicData)
			        {
	         	    	audioPath = getAudioPath(musicData);
	            	 	// A recording is attached with select type SELECT_MUSIC, so it looks the
	            	 	// same as a picked track.
	            	 	onAddAttachment(null,audioPath,SELECT_MUSIC);
	                 }
	         	   else
	         		 Log.d(LOG_TAG, "music file path is null");
			     }
			}
	         
        }
    }
	
	public void addAttachmentsFromDrafts()
	{
		// Rebuilds list, attachcount and msg_length from the draft's stored paths, then draws the
		// attachment row and the counter.
		String attachPaths[]  = ApiUtils.convertStringToArray(attachpath);
        LinearLayout imageLL = (LinearLayout)findViewById(R.id.attach_image_item_ll);
        ImageView imageView = (ImageView)findViewById(R.id.attachtype);
        ImageView removeButton = (ImageView)findViewById(R.id.attachdelete);
        TextView filename = (TextView)findViewById(R.id.fname);
        TextView filesize = (TextView)findViewById(R.id.fsize);
        
        String file_Name = null;
        
        if(attachPaths != null)
        {
        	int size = attachPaths.length;
        	Log.d(LOG_TAG, "string array length::"+size);
	        for(int i=0;i<size;i++)
	        {
	        	
	        	// A null entry ends the scan; entries after it are ignored.
	        	if(attachPaths[i] == null)
	        		break;
	        	MmsComposeList listitem  = new  MmsComposeList();
	            try {
	            	File file = new File(attachPaths[i]);    		
					
		    		// File.length gives 0 for a missing file, so a lost file still counts as an
		    		// attachment of 0 KB. Sizes are whole KB, so a 1500-byte file counts as 1.
		    		long file_size =  file.length();
		    		attachcount++;
					file_size = file_size / (1024);
	           		String mimeType = null;
	           		Log.d(LOG_TAG,"File length :" + file_size + "KB");
	            	// The MIME type is guessed from the file extension, e.g. "a.jpg" gives
	            	// "image/jpeg"; unknown extensions give null, and only ".3ga" gets a fallback
	            	// type.
	            	mimeType = URLConnection.guessContentTypeFromName(attachPaths[i]);
				    listitem.path = attachPaths[i];
				    if(null != mimeType)
				    {
				    	listitem.type = mimeType;
				    }
				    else
				    {
						if(true == attachPaths[i].endsWith(".3ga"))
						{
							listitem.type = "audio/.3ga";
						}
				    }
				    listitem.id = attachcount;
				    listitem.size = file_size;
				    list.add(listitem);
	                
			    } catch (Exception e) {
			    	listitem.size = 0;
			        Log.d(LOG_TAG,"File not found : " + e.getMessage() + e);
			    }
	            msg_length += listitem.size;
	            
				if(null != listitem.path)
				{
					// The file name is the part after the last slash: "/sdcard/x/a.jpg" gives
					// "a.jpg", and a path without a slash is used whole.
					int index = listitem.path.lastIndexOf("/") + 1;
					file_Name = listitem.path.substring(index);
				}
			 }
	            
	            if(attachcount > 0)
			    {
			    	imageLL.setVisibility(View.VISIBLE);
				    removeButton.setVisibility(View.VISIBLE);
				    if(1 == attachcount)
				    {
				    	// A null type becomes "" so the startsWith checks below do not throw.
				    	if(null == list.get(0).type)
				    		list.get(0).type = "";
				    	// Set image only if the image preset	
					    String type = list.get(0).type ; 
					    if(true == type.startsWith("image/"))
					    {
						    String imagePath = list.get(0).path;
						    // Decodes at a quarter of each dimension, then scales to a 100x100
						    // preview; the default icon is shown if decoding fails.
						    BitmapFactory.Options options = new BitmapFactory.Options();
				            options.inPurgeable = true;
				            options.outHeight = 100;
				            options.outWidth = 100;
				        
				            options.inSampleSize = 4;    

				            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
				            if(null != bitmap)
				            {		
				                Bitmap bm = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
				                imageView.setImageBitmap(bm);
				            }
				            else
				            {
				            	imageView.setImageResource(R.drawable.default_cnt);
				            }
					    }
					    else if(true == type.startsWith("video/"))
					    {
					    	Bitmap bm = null;
					    	bm =ThumbnailUtils.createVideoThumbnail(list.get(0).path,MediaStore.Images.Thumbnails.MICRO_KIND);
					    	if(null != bm)
					    	{
					    		imageView.setImageBitmap(bm);
					    	}
					    	else
					    	{
					    		imageView.setImageResource(R.drawable.default_cnt);
					    	}
					    }
					    else if(true == type.startsWith("audio/"))
					    {
					    	imageView.setImageResource(R.drawable.music);
					    }
					   
					    String size_Str = msg_length + "Kb";					 		
					    filesize.setText(size_Str);
					      					      
					    // Set file name if file name is not null
					    if(file_Name != null)
						{
						   filename.setText(file_Name);
						}
				    }
				    else if(attachcount  > 1)
				    {
				    	// in case add attachments >1 then show the multiple attachments image
				    	imageView.setImageResource(R.drawable.multiple);
				    	filename.setText("("+attachcount+") files attached");
				    	String size_Str = msg_length + "Kb";			 		
					    filesize.setText(size_Str);
					    removeButton.setVisibility(View.GONE);
				    }
			    }
	            
			    // Same display step as the text watcher: for 500 KB of files and 3000 characters,
			    // 500 + 2 gives "502/3072KB", and msg_length goes back to 500.
			    long index = text_view.getText().length();
			    long inc = msg_length+(index / 1024);
				msg_length = inc;
				msglen_view.setText(msg_length+"/"+3072+"KB");
				msg_length = inc-(index / 1024);
		}

    }
	
	/**
	 * Adds one file after a size check. The file's KB plus the current attachments plus the text's
	 * KB must not exceed 3072, e.g. 2900 + 200 + 1 = 3101 is rejected with a toast and msg_length
	 * restored to 2900. A null path makes new File throw, which is caught, so nothing is added.
	 */
	public void onAddAttachment(Bitmap bm1, String filePath, int select_type) 
	{		
		LinearLayout imageLL = (LinearLayout)findViewById(R.id.attach_image_item_ll);
        ImageView imageView = (ImageView)findViewById(R.id.attachtype);
        ImageView removeButton = (ImageView)findViewById(R.id.attachdelete);
        TextView filename = (TextView)findViewById(R.id.fname);
        TextView filesize = (TextView)findViewById(R.id.fsize);
        
        String file_Name = null;
        MmsComposeList listitem  = new  MmsComposeList();
        
        	
        try {
           	File file = new File(filePath);    		
			
    		long fileSize =  file.length();
    		
			fileSize = fileSize / (1024);
			Log.d(LOG_TAG,"File length :" + fileSize + " KB");
			msg_length += fileSize;
			long length_txt = text_view.getText().length();
			msg_length +=(length_txt / 1024);
			if(msg_length > 3072)
			{
				msg_length -= (length_txt / 1024);
				msg_length -= fileSize;
				Toast.makeText(MessageCompose.this, "MMS size exceed.........", Toast.LENGTH_SHORT).show();
				return;
			}
			msglen_view.setText(msg_length+"/"+3072+"KB");
			msg_length -= (length_txt / 1024);
			// The count goes up only after the size check passes, and the new count becomes this
			// entry's id.
			attachcount++; 
	        String mimeType = null;
		        mimeType = URLConnection.guessContentTypeFromName(filePath);
		    
		    Log.d(LOG_TAG,"mimetype::"+mimeType);	
		    listitem.path = filePath;
		    if(null != mimeType)
		    {
		    	listitem.type = mimeType;
		    }
		    else
		    {
				if(true == filePath.endsWith(".3ga"))
				{
					listitem.type = "audio/.3ga";
				}
		    }
		    listitem.id = attachcount;
		    listitem.size = fileSize;
		    list.add(listitem)  ;
		    
	    } catch (Exception e) {
	        Log.d(LOG_TAG,"File not found : " + e.getMessage() + e);
	        return;
	    }
            
    		int index = filePath.lastIndexOf("/") + 1;
			file_Name = filePath.substring(index);
		
			Log.d(LOG_TAG,"Attachment Count::"+attachcount);
			
		 // The first attachment gets a preview chosen by select_type, its own size and name, and a
		 // toast that the message is becoming MMS.
		 if(attachcount == 1)
		 {
		    // Only one attachment: show its own details
			imageLL.setVisibility(View.VISIBLE);
			removeButton.setVisibility(View.VISIBLE);
			Toast.makeText(MessageCompose.this, "Message Converting to MMS..........", Toast.LENGTH_SHORT).show();
			if((select_type == SELECT_IMAGE)||(select_type == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE))
			{
				if(bm1 != null)
				{    			
					imageView.setImageBitmap(bm1);		        
				}
				else
				{
					imageView.setImageResource(R.drawable.default_cnt);
				}
			}
			else if((select_type == SELECT_VIDEO)||(select_type ==  CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE))
		    {
		    	if(bm1 != null)
	    		{		
			    	imageView.setImageBitmap(bm1);
		    	}
	    		else
	    		{
	    			imageView.setImageResource(R.drawable.default_cnt);
	    		}
		    }
			else if((select_type ==  SELECT_MUSIC)||(select_type ==  RECORD_SOUND))
		    {
				imageView.setImageResource(R.drawable.music);
		    }
			
			String size_Str = listitem.size + "Kb";
			filesize.setText(size_Str);	 
    		
			// Set file name if file name is not null
			if(file_Name != null)
			{
				filename.setText(file_Name);
			}
		 }
		 else if(attachcount  > 1) 
		 {
			    // in case add attachments more than one then show the multiple image
			 	imageView.setImageResource(R.drawable.multiple);
			 	filename.setText("("+attachcount+") files attached");
			 	String size_Str = msg_length + "Kb";			 		
			    filesize.setText(size_Str);
			    removeButton.setVisibility(View.GONE);
		 }
	
	}
		
	/**
	 * Redraws the attachment row and the counter from list after it may have been changed
	 * elsewhere; attachcount and msg_length are recomputed from list rather than trusted.
	 */
	public void updatelist()
	{
		LinearLayout imageLL = (LinearLayout)findViewById(R.id.attach_image_item_ll);
        ImageView imageView = (ImageView)findViewById(R.id.attachtype);
        ImageView removeButton = (ImageView)findViewById(R.id.attachdelete);
        TextView filename = (TextView)findViewById(R.id.fname);
        TextView filesize = (TextView)findViewById(R.id.fsize);
		Log.d(LOG_TAG,"Attachment Count::"+attachcount);
		
        long file_size = 0;
        
        // An empty list returns the screen to SMS state and hides the attachment row.
        if(list.size() == 0)
        {
        	attachcount = 0;
			msg_length = 0;
        	imageLL.setVisibility(View.GONE);
        }
        // For a single entry the preview is rebuilt from its type. msg_length takes the size
        // stored in the entry, not the file length read just above. If anything throws, the screen
        // falls back to the empty state.
        if(1 == list.size())
        {
        	try {
				 	File file = new File(list.get(0).path);    		
					
		    		 file_size =  file.length();
					file_size = file_size / (1024);
					attachcount = 1;
					if(null == list.get(0).type)
						list.get(0).type = "";
				 	// Set image only if the image preset	
					    String type = list.get(0).type ; 
					    if(true == type.startsWith("image/"))
					    {
						    String imagePath = list.get(0).path;
						    BitmapFactory.Options options = new BitmapFactory.Options();
				            options.inPurgeable = true;
				            options.outHeight = 100;
				            options.outWidth = 100;
				        
				            options.inSampleSize = 4;    

				            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
				            if(null != bitmap)
				            {		
				                Bitmap bm = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
				                imageView.setImageBitmap(bm);
				            }
				            else
				            {
				            	imageView.setImageResource(R.drawable.default_cnt);
				            }
					    }
					    else if(true == type.startsWith("video/"))
					    {
					    	Bitmap bm = null;
					    	bm =ThumbnailUtils.createVideoThumbnail(list.get(0).path,MediaStore.Images.Thumbnails.MICRO_KIND);
					    	if(null != bm)
					    	{
					    		imageView.setImageBitmap(bm);
					    	}
					    	else
					    	{
					    		imageView.setImageResource(R.drawable.default_cnt);
					    	}
					    }
					    else if(true == type.startsWith("audio/"))
					    {
					    	imageView.setImageResource(R.drawable.music);
					    }
					  
			    msg_length = list.get(0).size;
			    String size_Str = msg_length  + "Kb";			 		
			    filesize.setText(size_Str);
			    removeButton.setVisibility(View.VISIBLE);
			    String h = list.get(0).path;
			    String file_Name = null;
				int index = h.lastIndexOf("/") + 1;
				file_Name = h.substring(index);
				 if(file_Name != null)
				 {
					 filename.setText(file_Name);
				 }
            } catch (Exception e) {
            	attachcount = 0;
				msg_length = 0;
	        	imageLL.setVisibility(View.GONE);
	            Log.d(LOG_TAG,"File not found : " + e.getMessage() + e);
            }
        }
        // With several entries, count and total KB are recomputed by reading each file again; a
        // file that throws is logged and left out of the count.
        if(list.size() > 1 )
        {
        	msg_length = 0;
       		attachcount = 0;
       		for(int i=0;i<list.size();i++)
       		{
       			try{
	    		     File file = new File(list.get(i).path);    		
	    		     file_size =  file.length();
	    		     attachcount++;
					 file_size = file_size / (1024);
				     msg_length += file_size ;
       			} catch (Exception e) {
					Log.d(LOG_TAG,"File not found : " + e.getMessage() + e);
				}
				Log.d(LOG_TAG, "msglength is::"+msg_length);
       		}
		    filename.setText("("+attachcount+") files attached");
		    String size_Str = msg_length + "Kb";			 		
		    filesize.setText(size_Str);
		    removeButton.setVisibility(View.GONE);
         }
        long index = text_view.getText().length();
        // Counter in KB form with the text's KB added for display only, or the text form
        // "length/(1200-length)" when no attachments remain.
        if(attachcount > 0)
        {
		    long inc = msg_length+(index / 1024);
			msg_length = inc;
			msglen_view.setText(msg_length+"/"+3072+"KB");
			msg_length = inc-(index / 1024);
        }
        else
        {
        	msglen_view.setText(index+"/"+(1200-index));
        }
	}
	// handling the back key: save unsent content as a draft
	public boolean dispatchKeyEvent(KeyEvent event){
		boolean flag;
		
		// Only the key-up of back is handled here; its key-down and every other event go to the
		// superclass.
		if(event.getAction() == KeyEvent.ACTION_UP) {
			int keyCodeReceived = event.getKeyCode();
			switch(keyCodeReceived){
			case KeyEvent.KEYCODE_BACK:
				// If nothing was sent, an empty form deletes the reopened draft (only when
				// draft_time is known); any content at all is stored through storeToDrafts.
				if(send_flag == false)
				{
					String toStr = to_text_view.getText().toString();
		    		String msg = text_view.getText().toString();
		    		String subject = sub_text.getText().toString();
		    		int attach = attachcount;
		    		    		
		    		if(toStr.length() == 0 && msg.length() ==0 && attach == 0&&subject.length() == 0)
		    		{
		    			if((GlobalData.draft_flag)&&(draft_time != null))
		    			{
		    				GlobalData.draft_flag = false;
		    			 	if(null != CallbackHandler.db)
		    			 		CallbackHandler.db.deleteFromMessageList(msg_id,draft_time);
		    			}
		    		}
		    		else
		    		{
		    			storeToDrafts(msg ,toStr , subject);
		    		}
				}
				
				// Set so a repeated back event cannot store the draft twice while the screen
				// closes.
				send_flag = true;
				finish();
			
				flag = false;
					
 
		        break;
		    	
			default:
				flag = super.dispatchKeyEvent(event);
			break;
			}
		}
		else
			flag = super.dispatchKeyEvent(event);
		return flag;
	}
	
 /**
  * One recipient suggestion: a cached contact's display name and uri; the click handler turns it
  * into "name<uri>,".
  */
 public static class ToSearchComposer
	{
		public String name;
		public String uri;
		
		public ToSearchComposer(String name, String uri) 
		{
			super();
			this.name = name;
			this.uri = uri;
		}	
		public ToSearchComposer() 
		{
			super();
			name = null;
			uri = null;
		}	
	}

 /**
  * List adapter for the suggestions. items is static, so every instance reads the list from the
  * most recent two-argument constructor, and getCount is 0 until one has run.
  */
 public static class ToSearchAdapter extends BaseAdapter {
	 static class ToSearchViewHolder {
		 TextView name;
		 TextView uri;
	 }
		
	 		Context context;
			LayoutInflater mInflater;
			static ArrayList<ToSearchComposer> items;

			public ToSearchAdapter(Context context) {
				mInflater = LayoutInflater.from(context);
			}
			
			public ToSearchAdapter(Context context, ArrayList<ToSearchComposer> objects) {
				 this.context = context;
				 items = objects;
			}
			
			 public void addHistoryAdapter(ToSearchComposer item) {
			       items.add(item);
			}
			
			public int getCount() {
				int length = 0;
				if(items != null)
				{
					length = items.size();
				}
				return length;
			}

			public Object getItem(int position) {
				return items.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			/**
			 * Reuses a recycled row by reading its view holder from the tag, and inflates a new
			 * row only when none is given.
			 */
			public View getView(int position, View row, ViewGroup parent) {
				Log.i(LOG_TAG, "Inside getView:::::::::");
				View v = row;
				ToSearchViewHolder holder;
				ToSearchComposer contact = items.get(position);
				
				if (null == v) {
					// No recycled view: inflate a new row
		            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		            v = inflater.inflate(R.layout.sms_to_search_row, null);
		           
		            holder = new ToSearchViewHolder();
					holder.name = (TextView) (v.findViewById(R.id.toContactName));
					holder.uri = (TextView) (v.findViewById(R.id.toContactNumber));
					
					v.setTag(holder);
				} else {
					holder = (ToSearchViewHolder) v.getTag();
				}
				
				holder.name.setText(contact.name);
				holder.uri.setText(contact.uri);
				v.invalidate();
				return v;
			}
	 	}
}
