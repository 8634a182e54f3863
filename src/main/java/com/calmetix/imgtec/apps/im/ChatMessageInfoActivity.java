/*
 * Shows the delivery and read details of one chat message: the message bubble comes from a
 * ChatMsgInfoData parcel passed in the starting intent, and the per-recipient status comes from a
 * database query. onCreate builds the toolbar and calls initUI, which fills the bubble once.
 * onResume then calls loadData, which fills either the single-chat card or the two group lists,
 * and recolours the toolbar, so the status part is rebuilt on every resume. Group rows come from
 * two BaseAdapter inner classes that share the outer composerView field and the formatDateAndTime
 * helper. Both the theme colour and the delivery status arrive as plain ints and are mapped to
 * resources through switch or if chains.
 */
package com.calmetix.imgtec.apps.im;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.themes.TextShapeDrawable;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.MessageInfoStatus;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class ChatMessageInfoActivity extends AppCompatActivity {
    /**
     * Static so the theme and Glide code can reach it. It is assigned in onCreate before initUI
     * runs, and initUI relies on that order, because updateUiWithSelectedThemeColor and the Glide
     * call both read it.
     */
    private static Context context;
	RecyclerView.LayoutManager mLayoutManager;
    private LinearLayout chatMsgItembg;
    private LinearLayout chatMsgLL;
    private ImageView docTypeImage;
    private TextView chatmsgTv,chatMsgTime;
    private LinearLayout chatMsgdurationLL;
    private ImageView chatMsgDeliveredStatus;
    private FrameLayout chatMsgFTVideoFL;
    private FrameLayout chatMsgFtAudioFL;
    private LinearLayout fileDurationLL,chatMsgDurationLL;
    private TextView chatShareFileName,chatMsgFTDeliveredTimeTv;
    private FrameLayout chatMsgFtDocFL;
    private ImageView chatMsgFTVideoiv;
    private ImageView chatMsgFTVideoOverlayiv;
    private ImageView chatMsgPlayIv;
    private TextView chatMsgVideoDurationTv;
    private ImageView chatMsgVideoDurationIcon;
	private ImageView chatMsgFtdeliveredIconIv;
	private TextView singlechat_readbyTv,singlechat_read_dateTv;
	private TextView singlechat_deliveredToTv,singlechat_delivered_dateTv;
	private CardView grp_chatmsg_delivered_cardView,grp_chatmsg_read_cardView,single_chatmsg_cardView;
	private ListView chatMsgReadContactsList,chatMsgDeliveredContactsList;
	
	/**
	 * This and the fields below are copied from the parcel in initUI. msgType is compared with
	 * FileMimeType ordinals, msgStatus with DeliveryStatus ordinals and msgSubSessionType with
	 * SubSessionType ordinals, so reordering any of those enums changes what is shown.
	 */
	private int msgType;
    private String msgFT_duration;
    private String fileDuration;
    private  String msgThumbnail;
    private String msgTxt;
    private String msgID;
    private String grpID;
    private int chatType;
    private String msgTime;
    private int msgStatus;
    private int msgSubSessionType;
    
    private ReadMsgsListAdapter readmsgs_listAdapter;
    private DeliveredMsgsListAdapter deliveredmsgs_listAdapter;
    /**
     * Written by the getView of both adapters, each of which returns it as the row view, so it
     * only ever holds the row most recently built.
     */
    private View composerView=null;
    
    /**
     * Public and static so it can be read from outside the activity. Both exit paths set it to
     * true, and nothing in this class sets it back to false.
     */
    public static boolean isBackPressedAtInfoActivity = false;
    private Toolbar toolbar;
    private TextView titleTv;
    private LinearLayout navIconLL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Each step depends on the one before: the layout must be set before any findViewById, and
    	// context must be set before initUI, which reads it.
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.chat_msg_info_activity);
    	context = this;
    	toolbar = (Toolbar) findViewById(R.id.app_toolbar);
    	titleTv = (TextView)findViewById(R.id.toolbar_title);
    	titleTv.setText("Message info");
		navIconLL = (LinearLayout) findViewById(R.id.nav_layout);
		navIconLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toolbar's back area does the same as onBackPressed, raising the flag before
				// finishing so the slide-out animation applies to this exit.
				isBackPressedAtInfoActivity = true;
				finish();
				overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
			}
		});
		// Only the static bubble is filled here; the status cards are left to onResume through
		// loadData.
		initUI();
    }
    @Override
    public void onBackPressed() {
    	isBackPressedAtInfoActivity = true;
		finish();
		overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
    }
    private void initUI(){
    	chatMsgItembg = (LinearLayout) findViewById(R.id.chat_bubble_parent_layout);
		// Picks the right-side bubble drawable for the saved theme index. An index outside 0 to 9
		// leaves the layout's own background in place.
		updateUiWithSelectedThemeColor(chatMsgItembg);
    	
		docTypeImage = (ImageView) findViewById(R.id.docType);
	    chatShareFileName = (TextView) findViewById(R.id.chat_share_fileName);
	    chatMsgLL = (LinearLayout) findViewById(R.id.chat_msg_txt_LL);
	    chatmsgTv = (TextView) findViewById(R.id.chat_msg_txt);
	    chatMsgTime = (TextView) findViewById(R.id.chat_msg_time);
	    chatMsgDeliveredStatus = (ImageView) findViewById(R.id.chat_msg_delivered_status);
	    chatMsgFTVideoFL = (FrameLayout) findViewById(R.id.chat_share_video_FL);
	    chatMsgFtAudioFL = (FrameLayout) findViewById(R.id.chat_share_audio_FL);
	    chatMsgdurationLL = (LinearLayout) findViewById(R.id.chat_share_duration_LL);
	    chatMsgFtDocFL = (FrameLayout) findViewById(R.id.chat_share_doc_FL);
	    chatMsgFTVideoiv = (ImageView) findViewById(R.id.chat_share_image_item);
	    chatMsgFTVideoOverlayiv = (ImageView) findViewById(R.id.ic_film_overlay);
	    chatMsgPlayIv = (ImageView) findViewById(R.id.chat_msg_playIv);
	    fileDurationLL = (LinearLayout) findViewById(R.id.file_duration_layout);
	    chatMsgVideoDurationIcon = (ImageView) findViewById(R.id.chatmsg_duration_videoiconIv);
	    chatMsgVideoDurationTv = (TextView) findViewById(R.id.chatmsg_video_durationTv);
	    chatMsgFTDeliveredTimeTv = (TextView) findViewById(R.id.ft_delivery_display_timeTv);
	    chatMsgFtdeliveredIconIv = (ImageView) findViewById(R.id.ft_delivered_status);
	    grp_chatmsg_delivered_cardView = (CardView) findViewById(R.id.grp_chat_msg_read_list2_cardview);
	    grp_chatmsg_read_cardView = (CardView) findViewById(R.id.grp_chat_msg_read_list_cardview);
	    single_chatmsg_cardView = (CardView) findViewById(R.id.single_chatmsg_read_card_view);
	    singlechat_readbyTv =(TextView)findViewById(R.id.singlechat_read_by);
	    singlechat_read_dateTv =(TextView)findViewById(R.id.singlechat_read_by_date);
	    singlechat_deliveredToTv =(TextView)findViewById(R.id.singlechat_delivered);
	    singlechat_delivered_dateTv =(TextView)findViewById(R.id.singlechat_delivered_date);
	    chatMsgReadContactsList = (ListView) findViewById(R.id.grp_chat_msg_read_list); 
	    chatMsgDeliveredContactsList = (ListView) findViewById(R.id.grp_chat_msg_read_list2); 
	    // The activity must be started with this extra, since every field below is read from it
	    // without a null check.
	    ChatMsgInfoData chatMsgInfoData = getIntent().getParcelableExtra("MESSAGE_INFO_DATA");
	    grpID = chatMsgInfoData.getMsgItemChatId();
	    msgTxt = chatMsgInfoData.getInfoMessage();
	    chatType =chatMsgInfoData.getMsgItemChatType();
	    msgID = chatMsgInfoData.getInfoMsgID();
	    msgTime =chatMsgInfoData.getInfoMsgTime();
	    msgStatus = chatMsgInfoData.getMsgStatus();
	    msgType = chatMsgInfoData.getMsgType();
	    msgSubSessionType = chatMsgInfoData.getMsgSubsessionType();
	    msgFT_duration = chatMsgInfoData.getMsgFileDuration();
	    
	    // The int status is turned back into an enum so the icon switch can use it; an unknown
	    // ordinal gives null, which becomes icon id 0.
	    DeliveryStatus msgDlvStatus = getDeliveryStatus(msgStatus);
	    // Text messages in both one-to-one and group sessions use the same text bubble with its
	    // time and status icon. Sub-session types other than IM, group IM and FT show no bubble
	    // content at all.
	    if(msgSubSessionType == SubSessionType.SUB_SESS_IM.ordinal() || msgSubSessionType == SubSessionType.SUB_SESS_GRP_IM.ordinal()){
	    	chatMsgLL.setVisibility(View.VISIBLE);
	    	chatmsgTv.setText(msgTxt);
		    chatMsgTime.setText(ChatUtils.dateTobeShownInString(msgTime));
		    chatMsgDeliveredStatus.setImageResource(getStatusIconIDFromStatus(msgDlvStatus));
	    }else if(msgSubSessionType == SubSessionType.SUB_SESS_FT.ordinal()){
	    	chatMsgFTVideoFL.setVisibility(View.VISIBLE);
	    	chatMsgdurationLL.setVisibility(View.VISIBLE);
	    	chatMsgFTDeliveredTimeTv.setText(ChatUtils.dateTobeShownInString(msgTime));
			chatMsgFtdeliveredIconIv.setImageResource(getStatusIconIDFromStatus(msgDlvStatus));
		    msgThumbnail =chatMsgInfoData.getMsgFtThumbnail();
		    fileDuration = chatMsgInfoData.getMsgFileDuration();
		    // Image and video share the thumbnail view. The thumbnail string is used as a local
		    // file path, and Glide caches both the original and the resized result on disk.
		    if(msgType == FileMimeType.FILE_TYPE_IMAGE.ordinal() ||msgType == FileMimeType.FILE_TYPE_VIDEO.ordinal())  {
		    	
		    	// When there is no thumbnail path, the generic image-share drawable fills the
		    	// view.
		    	if(msgThumbnail != null){
		    		Glide.with(context).load(new File(msgThumbnail)).diskCacheStrategy(DiskCacheStrategy.ALL).into(chatMsgFTVideoiv);
		    	}
		    	else{
		    		// Sender image and  Receiver image Thumbnail not received place Default Image
		    		chatMsgFTVideoiv.setImageResource(R.drawable.ic_image_share_bubble);
		    	}
		    	
		    // An image hides the play button and duration. A video shows the play button, the
		    // duration text taken from the parcel and the video icon.
		    if(msgType == FileMimeType.FILE_TYPE_IMAGE.ordinal()) {
		    	chatMsgPlayIv.setVisibility(View.GONE);
		    	chatMsgVideoDurationTv.setVisibility(View.GONE);
		    	chatMsgVideoDurationIcon.setVisibility(View.GONE);
		    } else {
		    	chatMsgPlayIv.setVisibility(View.VISIBLE);
		    	chatMsgVideoDurationTv.setText(msgFT_duration);
		    	chatMsgVideoDurationIcon.setVisibility(View.VISIBLE);
		    	chatMsgVideoDurationIcon.setImageResource(R.drawable.ic_video_chat_listitem);
		    }
		    }
		    else if (msgType == FileMimeType.FILE_TYPE_AUDIO.ordinal()) {
		    	chatMsgFtAudioFL.setVisibility(View.VISIBLE);
		    	chatMsgFTVideoFL.setVisibility(View.GONE);
		    	chatMsgVideoDurationTv.setText(msgFT_duration);
		    	chatMsgVideoDurationIcon.setVisibility(View.VISIBLE);
		    	chatMsgVideoDurationIcon.setImageResource(R.drawable.ic_mic);
		    }
		    else if (msgType == FileMimeType.FILE_TYPE_TXT.ordinal()) {
		    	chatMsgFtDocFL.setVisibility(View.VISIBLE);
		    	chatMsgFTVideoFL.setVisibility(View.GONE);
		    	chatMsgVideoDurationTv.setText(msgFT_duration);
		    	docTypeImage.setImageResource(R.drawable.ic_ft_txt);
		    	chatShareFileName.setText("File");
		    }
		    else if (msgType == FileMimeType.FILE_TYPE_DOC.ordinal() || msgType == FileMimeType.FILE_TYPE_DOCX.ordinal()) {
		    	chatMsgFtDocFL.setVisibility(View.VISIBLE);
		    	chatMsgFTVideoFL.setVisibility(View.GONE);
		    	chatMsgVideoDurationTv.setText(msgFT_duration);
		    	docTypeImage.setImageResource(R.drawable.ic_ft_doc);
		    	chatShareFileName.setText("File");
		    }
		    else if (msgType == FileMimeType.FILE_TYPE_XLS.ordinal() || msgType == FileMimeType.FILE_TYPE_XLSX.ordinal()) {
		    	chatMsgFtDocFL.setVisibility(View.VISIBLE);
		    	chatMsgFTVideoFL.setVisibility(View.GONE);
		    	chatMsgVideoDurationTv.setText(msgFT_duration);
		    	docTypeImage.setImageResource(R.drawable.ic_ft_xcel);
		    	chatShareFileName.setText("File");
		    }
		    else if (msgType == FileMimeType.FILE_TYPE_PDF.ordinal()) {
		    	chatMsgFtDocFL.setVisibility(View.VISIBLE);
		    	chatMsgFTVideoFL.setVisibility(View.GONE);
		    	chatMsgVideoDurationTv.setText(msgFT_duration);
		    	docTypeImage.setImageResource(R.drawable.ic_ft_pdf);
		    	chatShareFileName.setText("File");
		    }
		    else if (msgType == FileMimeType.FILE_TYPE_OTHER.ordinal()) {
		    	chatMsgFtDocFL.setVisibility(View.VISIBLE);
		    	chatMsgFTVideoFL.setVisibility(View.GONE);
		    	chatMsgVideoDurationTv.setText(msgFT_duration);
		    	docTypeImage.setImageResource(R.drawable.ic_ft_other);
		    	chatShareFileName.setText("File");
		    }
	    }
		
    }
    
    /**
     * Maps an ordinal back to the enum by testing each constant in turn, for example the ordinal
     * of DLVRY_STAT_SENT returns DLVRY_STAT_SENT.
     */
    private DeliveryStatus getDeliveryStatus(int ord) {
        if(ord == DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal()){
            return DeliveryStatus.DLVRY_STAT_DELIVERED;
        }
        else if(ord == DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal()){
            return DeliveryStatus.DLVRY_STAT_DISPLAYED;
        }
        else if(ord == DeliveryStatus.DLVRY_STAT_FAILED.ordinal()){
            return DeliveryStatus.DLVRY_STAT_FAILED;
        }
        else if(ord == DeliveryStatus.DLVRY_STAT_SENT.ordinal()){
            return DeliveryStatus.DLVRY_STAT_SENT;
        }
        else if(ord == DeliveryStatus.DLVRY_STAT_DIFERRED.ordinal()){
            return DeliveryStatus.DLVRY_STAT_DIFERRED;
        }
        else if(ord == DeliveryStatus.DLVRY_STAT_SENDING.ordinal()){
            return DeliveryStatus.DLVRY_STAT_SENDING;
        }else if(ord == DeliveryStatus.DLVRY_STAT_REVOKED.ordinal()){
        	return DeliveryStatus.DLVRY_STAT_REVOKED;
        }
        else{
            // Any ordinal not listed, including negative values, gives null;
            // getStatusIconIDFromStatus turns that into 0.
            return null;
        }
    }

    /**
     * Runs on every onResume, so visibilities and adapters are set again each time, using whatever
     * the database holds at that moment.
     */
    private void loadData(){
    	ArrayList<MessageInfoStatus> delieveredParticipantsList = null;
    	// The same query is run twice with different status ordinals: once for participants who
    	// have displayed the message, and once for those it was only delivered to. Each call
    	// returns a separate list.
    	ArrayList<MessageInfoStatus> read_participatList = CallbackHandler.db.getReadParticipantsByContributionId(grpID,msgID,DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal());
    	delieveredParticipantsList =CallbackHandler.db.getReadParticipantsByContributionId(grpID,msgID,DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal());
    	// chatType 0 is one-to-one and 1 is group. Any other value leaves every card at its layout
    	// default.
    	if(chatType == 0) { // IM
    		grp_chatmsg_delivered_cardView.setVisibility(View.GONE);
    		grp_chatmsg_read_cardView.setVisibility(View.GONE);
    		single_chatmsg_cardView.setVisibility(View.VISIBLE);
    		
    		// In a one-to-one chat only the first entry is used. Its delivery time fills the
    		// delivered row and its display time fills the read row.
    		if(read_participatList != null && read_participatList.size() > 0) {
    			singlechat_deliveredToTv.setVisibility(View.VISIBLE);
    			singlechat_readbyTv.setVisibility(View.VISIBLE);
    			singlechat_delivered_dateTv.setText(formatDateAndTime(read_participatList.get(0).deliveryTime));
    			singlechat_read_dateTv.setText(formatDateAndTime(read_participatList.get(0).displayTime));
    		}
    		// A delivered-only entry shows its delivery time and hides the read label and date.
    		if(delieveredParticipantsList != null && delieveredParticipantsList.size() > 0 ) {
    			
    			singlechat_deliveredToTv.setVisibility(View.VISIBLE);
    			singlechat_delivered_dateTv.setText(formatDateAndTime(delieveredParticipantsList.get(0).deliveryTime));
    			singlechat_readbyTv.setVisibility(View.GONE);
    			singlechat_read_dateTv.setVisibility(View.GONE);
    		}
    	}
    	else if(chatType == 1) { // GC
    		single_chatmsg_cardView.setVisibility(View.GONE);
    		if (read_participatList != null && read_participatList.size() > 0) {
        		grp_chatmsg_read_cardView.setVisibility(View.VISIBLE);
    			readmsgs_listAdapter = new ReadMsgsListAdapter(this, read_participatList);
    			chatMsgReadContactsList.setAdapter(readmsgs_listAdapter);
    			
    			// The list is sized to its full content height so it does not scroll inside the
    			// page. The helper returns true only when the list has no adapter, which would end
    			// loadData before the delivered list is handled.
    			boolean b = setListViewHeight(chatMsgReadContactsList);
    			if (b) return;
        	}else{
        		grp_chatmsg_read_cardView.setVisibility(View.GONE);
        	}
    		if (delieveredParticipantsList != null && delieveredParticipantsList.size() > 0) {
    			grp_chatmsg_delivered_cardView.setVisibility(View.VISIBLE);
    			deliveredmsgs_listAdapter =new DeliveredMsgsListAdapter(this, delieveredParticipantsList);
    			chatMsgDeliveredContactsList.setAdapter(deliveredmsgs_listAdapter);
    			
    			boolean b = setListViewHeight(chatMsgDeliveredContactsList);
    			if (b) return;
    		}else {
    			grp_chatmsg_delivered_cardView.setVisibility(View.GONE);
        	}
    	}
    }
    
    /**
     * Accepts either epoch milliseconds as digits or a "yyyy-MM-dd HH:mm:ss" string, and returns
     * text shaped like "dd MMM yyyy, hh:mm a" in the device locale. Null input, or a string that
     * fails to parse, gives null.
     */
    private String formatDateAndTime(String timeStamp){
        if(timeStamp == null) return null;
    	Calendar currentTime = Calendar.getInstance();
        Date messageTime = null;
       
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A string of 13 characters or fewer is taken as a millisecond count, which is 13 digits
        // for current times. A short string that is not numeric makes Long.valueOf throw
        // NumberFormatException, and that exception is not caught here.
        if(timeStamp.length()<=13){
           // The number is formatted with the pattern and then parsed back, which yields a Date
           // truncated to whole seconds. For example, a value ending in 789 ms comes back with 0
           // ms.
           String date = formatter.format(Long.valueOf(timeStamp));

            try {
                messageTime = formatter.parse(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
        	 try {
        		 // A longer string must match the pattern from its start; otherwise ParseException
        		 // is printed and messageTime stays null.
        		 messageTime = formatter.parse(timeStamp);
             } catch (ParseException e) {
                 e.printStackTrace();
             }
        }
        
        if (messageTime != null){
        	// Each part is formatted on its own and then joined. Because "hh" and "a" are used,
        	// the clock is 12-hour with an AM/PM marker.
        	return (String) DateFormat.format("dd", messageTime)+" "+(String) DateFormat.format("MMM", messageTime)+" "+(String) DateFormat.format("yyyy", messageTime) +
        			", "+ (String) DateFormat.format("hh", messageTime)+":"+(String) DateFormat.format("mm", messageTime)+" "+(String) DateFormat.format("a", messageTime);
        }
        
        return null;
        
    }
    
    /**
     * Sets the ListView height to the sum of its rows so a ListView placed inside another
     * scrolling layout shows every row. It returns true only when there is no adapter, and in that
     * case leaves the height unchanged.
     */
    private boolean setListViewHeight(ListView listView) {
		BaseAdapter adapter = (BaseAdapter)listView.getAdapter();
		// Without an adapter there are no rows to measure, so the method stops here.
		if (adapter == null) return true;
		
		if (adapter instanceof ReadMsgsListAdapter) {
			adapter = (ReadMsgsListAdapter)listView.getAdapter();
		} else if (adapter instanceof DeliveredMsgsListAdapter) {
			adapter = (DeliveredMsgsListAdapter)listView.getAdapter();
		}
		
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh because convertView is null, which also makes the adapters
			// look up the contact again for every row measured.
			View listItem = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
			// natural height without being constrained by the list.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count minus one. For example, three rows of 60 px
		// with a 2 px divider give 180 + 4 = 184 px. Callers only reach this with a non-empty
		// list, so the count is never zero here.
		params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
		return false;
	}

    /**
     * Builds group rows for participants who displayed the message: contact name, avatar and
     * display time. The view fields are reassigned on each inflation, so they refer to the row
     * most recently built.
     */
    private class ReadMsgsListAdapter extends BaseAdapter {
    	private Context context;
    	private TextView contactNameTv;
        private ImageView contactPhotoIv;
        private TextView msgStatusTv;
        private ArrayList<MessageInfoStatus> readByContactsList;
        public ReadMsgsListAdapter(ChatMessageInfoActivity chatMsgInfoActivity,ArrayList<MessageInfoStatus> read_participatList) {
           this.context = chatMsgInfoActivity;
           this.readByContactsList = read_participatList;
        }
       
        /**
         * Both the row count and each row's content come straight from the list passed in; getItem
         * and getItemId give no real values.
         */
        public int getCount() {
           return readByContactsList.size();
        }
       
        public Object getItem(int position) {
           return null;
        }
       
        public long getItemId(int position) {
           return 0;
        }
       
        /**
         * Rows are filled only when a new view is inflated. A non-null convertView is returned as
         * it is, with whatever content it already holds.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            composerView = convertView;
            if (composerView == null) {
            	composerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_chat_read_msglist_item, null);
            	contactPhotoIv = (ImageView) composerView.findViewById(R.id.msg_item_photo_iv);
 	            contactNameTv = (TextView) composerView.findViewById(R.id.msg_item_name_tv);
 	        	msgStatusTv = (TextView)composerView.findViewById(R.id.msg_item_status_tv);
            	 	
            	// Participants are matched to contacts by their URI. When no contact is found, the
            	// raw URI is shown as the name.
            	ContactInfo item = CallbackHandler.contact.getContactByUri(readByContactsList.get(position).patUri);
            	if(item != null){
            		if (item.displayName != null) {
                        contactNameTv.setText(item.displayName);
                    } 
            		
	        		// Stored photo bytes take priority over the generated avatar.
	        		if (item.contactPhotoBytes != null) {             			
	        			AppUtils.setContactImageBytesToView(contactPhotoIv, item.contactPhotoBytes);
	        		} else {
	            		contactPhotoIv.setImageResource(R.drawable.ic_default_bg);	   
	            		// The avatar colour is an index into AppUtils.colors_array and is kept per
	            		// contact id in AppMain, so the same contact gets the same colour on every
	            		// screen.
	            		Integer colorCode = AppMain.getContactColor(Integer.parseInt("" + item.contactId));
	            		if(colorCode == null){
	            			// On first sight a random index is picked in the range 0 to
	            			// colors_array.length - 1 and stored, so later rows and later visits
	            			// reuse it.
	            			colorCode = new Random().nextInt(AppUtils.colors_array.length);
	            			AppMain.setContactColor(Integer.parseInt("" + item.contactId), colorCode);
	            		}
	            		
	            		// When display text can be derived from the name, a round text drawable in
	            		// the contact's colour is drawn. Otherwise a plain background from
	            		// colors_array_drawbles is used at the same index, which must therefore
	            		// have at least as many entries as colors_array.
	            		String text = AppUtils.getTextDisplayString(item.displayName);
	            		if (text != null) {
	            			TextShapeDrawable shapeDrawable = TextShapeDrawable.builder().buildRound(text,
	            					AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[colorCode]));
	            				 		
	            			contactPhotoIv.setImageDrawable(shapeDrawable);
	            		} else {
	            			contactPhotoIv.setBackgroundResource(AppUtils.colors_array_drawbles[colorCode]);
	            		}
	        		}
            	}else{
            		contactNameTv.setText(readByContactsList.get(position).patUri);
            	}
    	        
    	        // The read list shows the time the message was displayed, formatted by
    	        // formatDateAndTime; a null or unparseable time sets null text.
    	        msgStatusTv.setText(formatDateAndTime(readByContactsList.get(position).displayTime));

            }
            return composerView;
        }
    }
   
    /**
     * Same row layout and contact logic as the read adapter, but it is fed the delivered-only
     * participants and shows their delivery time.
     */
    private class DeliveredMsgsListAdapter extends BaseAdapter {
    	private Context context;
    	private TextView contactNameTv;
        private ImageView contactPhotoIv;
        private TextView msgStatusTv;
    	private ArrayList<MessageInfoStatus> deliveredToContactsList;
        public DeliveredMsgsListAdapter(ChatMessageInfoActivity chatMsgInfoActivity,ArrayList<MessageInfoStatus> delivered_participatList) {
        	this.context = chatMsgInfoActivity;
         	this.deliveredToContactsList = delivered_participatList;
        }
       
        public int getCount() {
           return deliveredToContactsList.size();
        }
       
        public Object getItem(int position) {
           return null;
        }
       
        public long getItemId(int position) {
           return 0;
        }
       
        public View getView(int position, View convertView, ViewGroup parent) {
            composerView = convertView;
            if (composerView == null) {
            	composerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_chat_read_msglist_item, null);
            	contactPhotoIv = (ImageView) composerView.findViewById(R.id.msg_item_photo_iv);
	            contactNameTv = (TextView) composerView.findViewById(R.id.msg_item_name_tv);
	        	msgStatusTv = (TextView)composerView.findViewById(R.id.msg_item_status_tv);
	        	// The time is set before the contact lookup, so it appears even when the contact
	        	// is missing and the URI is used as the name.
	        	msgStatusTv.setText(formatDateAndTime(deliveredToContactsList.get(position).deliveryTime));
	            	 	
            	ContactInfo item = CallbackHandler.contact.getContactByUri(deliveredToContactsList.get(position).patUri);
            	if(item != null){
            		if (item.displayName != null) {
                        contactNameTv.setText(item.displayName);
                    } 
        			
        			if (item.contactPhotoBytes != null) {             			
        				AppUtils.setContactImageBytesToView(contactPhotoIv, item.contactPhotoBytes);
        			} else {
	            		contactPhotoIv.setImageResource(R.drawable.ic_default_bg);	   
	            		Integer colorCode = AppMain.getContactColor(Integer.parseInt("" + item.contactId));
						if(colorCode == null){
							colorCode = new Random().nextInt(AppUtils.colors_array.length);
							AppMain.setContactColor(Integer.parseInt("" + item.contactId), colorCode);
						}
						
	            		String text = AppUtils.getTextDisplayString(item.displayName);
	            		if (text != null) {
	            			TextShapeDrawable shapeDrawable = TextShapeDrawable.builder().buildRound(text,
	            					AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[colorCode]));
	            				 		
	            			contactPhotoIv.setImageDrawable(shapeDrawable);
	            		} else {
	            			contactPhotoIv.setBackgroundResource(AppUtils.colors_array_drawbles[colorCode]);
	            		}
            		}
            	}else{
            		contactNameTv.setText(deliveredToContactsList.get(position).patUri);
            	}
            	
            	
            }
            return composerView;
        }
    }
   
    /**
     * Maps a status to the drawable shown beside the message time. Null and any status without a
     * case return 0, which is not a drawable resource.
     */
    public int getStatusIconIDFromStatus(DeliveryStatus status){
        if (status == null) return 0;
        switch (status) {
        case DLVRY_STAT_DELIVERED:
            return R.drawable.ic_displayed_white;
        case DLVRY_STAT_DISPLAYED:
            return R.drawable.ic_displayed_idea;
        case DLVRY_STAT_FAILED:
            return R.drawable.ic_fail_light;
        case DLVRY_STAT_SENT:
        // Sent and deferred messages share the same icon.
        case DLVRY_STAT_DIFERRED:
            return R.drawable.ic_delivered_light;
        case DLVRY_STAT_SENDING:
            return R.drawable.ic_sending_light;
        case DLVRY_STAT_REVOKED:
        	return R.drawable.ic_revoke_local;
        default:
            return 0;
        }
    }
    
    /**
     * loadData runs here rather than in onCreate so the status cards pick up receipts that arrived
     * while the activity was in the background.
     */
    @Override
    protected void onResume() {
		super.onResume();
		loadData();
		updateToolbarWithSelectedThemeColor();
    }

    /**
     * Theme indexes 1 to 9 each choose a toolbar colour. Index 0 and any other value fall through
     * to purple, which matches the purple bubble that index 0 selects in
     * updateUiWithSelectedThemeColor.
     */
    private void updateToolbarWithSelectedThemeColor() {
		int selectedColor = AppUtils.getSelectedThemeColor(this);
		
		switch (selectedColor) {
		case 1:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange));
			break;
		case 2:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_green));
			break;
		case 3:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink));
			break;
		case 4:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue));
			break;
		case 5:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_red));
			break;
		case 6:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown));
			break;
		case 7:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray));
			break;
		case 8:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal));
			break;
		case 9:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue));
			break;
		default:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple));
			break;
		}
	}
    
	/**
	 * Only the toolbar background takes the colour; the filter object created on the first line is
	 * not stored or applied.
	 */
	public void setThemecolor(int color){
		new LightingColorFilter(color, color);
		toolbar.setBackgroundColor(color);
	}
    
    /**
     * Uses the static context set in onCreate, so it must not run before onCreate has assigned it.
     */
    private void updateUiWithSelectedThemeColor(LinearLayout bgLayout) {
		int selectedColor = AppUtils.getSelectedThemeColor(context);
		
		switch (selectedColor) {
		case 1:
			AppMain.rcsAppMain.setBackGroundToView(bgLayout,
					AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_right_bubble_orange));
			break;
		case 2:
			AppMain.rcsAppMain.setBackGroundToView(bgLayout,
					AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_right_bubble_green));
			break;
		case 3:
			AppMain.rcsAppMain.setBackGroundToView(bgLayout,
					AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_right_bubble_pink));
			break;
		case 4:
			AppMain.rcsAppMain.setBackGroundToView(bgLayout,
					AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_right_bubble_skyblue));
			break;
		case 5:
			AppMain.rcsAppMain.setBackGroundToView(bgLayout,
					AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_right_bubble_red));
			break;
		case 6:
			AppMain.rcsAppMain.setBackGroundToView(bgLayout,
					AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_right_bubble_brown));
			break;
		case 7:
			AppMain.rcsAppMain.setBackGroundToView(bgLayout,
					AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_right_bubble_gray));
			break;
		case 8:
			AppMain.rcsAppMain.setBackGroundToView(bgLayout,
					AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_right_bubble_teal));
			break;
		case 9:
			AppMain.rcsAppMain.setBackGroundToView(bgLayout,
					AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_right_bubble_blue_new));
			break;
		// Index 0 has its own bubble here, while in the toolbar switch it falls to the default.
		case 0:
			AppMain.rcsAppMain.setBackGroundToView(bgLayout,
					AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_right_bubble_purple_oct6));
			break;
		// Unknown theme indexes leave the bubble background as the layout defines it.
		default:
			break;
		}
		
	}
    
}
