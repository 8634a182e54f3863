/*
 * Lists the attachments of one message and lets the user open each in an external viewer. The rows
 * come from a static list shared with SentItems or Inbox, chosen by GlobalData.sentitems_flag, not
 * from the intent. Intent extras give the sender, date, message id and a PATH string for the menu
 * actions. The menu mirrors MessageRead's, except that forward passes PATH instead of the body.
 * Both the back key and onDestroy reset list_flag to true and sentitems_flag to false, so the next
 * launch uses the inbox list unless sentitems_flag is set again first.
 */
package com.calmetix.imgtec.apps.messaging;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.GlobalData;

import java.util.ArrayList;

public class ReceivedList extends Activity 
{  
	public static final String LOG_TAG = ReceivedList.class.getSimpleName();
	String caller = null;
	String time = null;
	long msgid = 0;
	/**
	 * Raw PATH extra, passed on unchanged when forwarding; the displayed rows do not come from it.
	 */
	String attachment_list = null;
	/**
	 * Shared by reference with SentItems or Inbox; the adapter and onPlayButtonclick index the
	 * same object, so a row position maps to the same entry in both.
	 */
	ArrayList<MmsComposeList> list = null;
	ListView listview;
	ReceiveAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attach_list);
		caller = getIntent().getStringExtra("NUM");
		time = getIntent().getStringExtra("DATE");
		msgid = getIntent().getLongExtra("MSGID", 0);
		attachment_list  = getIntent().getStringExtra("PATH");
		listview = (ListView) findViewById(R.id.ListView04);
		listview.setClickable(true);
		// Relies on sentitems_flag being set before launch; a null source list gives an empty
		// screen, since the adapter reports zero rows.
		if(true == GlobalData.sentitems_flag) {
			list = SentItems.mlist;
		}else {
			list  = Inbox.mlist;
		}
		 adapter = new ReceiveAdapter(this,  list);
		 // A row tap opens that attachment through onPlayButtonclick with the same position.
		 listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        	 @Override
	        	 public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
	        		 onPlayButtonclick(position);
	        	 } 
	         }); 
		Log.i(LOG_TAG, "on create");
		listview.setAdapter(adapter);
		//register the list for context menu.
		registerForContextMenu(listview);
	}
	/**
	 * Adapter over the attachment list; a null list yields a count of 0 and null items.
	 */
	public class ReceiveAdapter extends BaseAdapter
	{
		public final String TAG = ReceiveAdapter.class.getSimpleName();
		private Context context;
		private ArrayList<MmsComposeList> inboxlist = null;
		public ReceiveAdapter(Context context, ArrayList<MmsComposeList> inboxlist)
		{
			this.context = context;
			this.inboxlist = inboxlist;
		}

		@Override
		public int getCount() {

			if(this.inboxlist != null)
				return this.inboxlist.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {

			if(this.inboxlist != null)
				return this.inboxlist.get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item ID.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			if(this.inboxlist != null && this.inboxlist.get(position) != null)
			{
				MmsComposeList entry = this.inboxlist.get(position);
				// Views are inflated only when none is recycled; a reused view keeps its previous
				// contents until overwritten below.
				if(convertView == null)
				{
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.attachmentlist, null);

				}
				ImageView type = (ImageView) convertView.findViewById(R.id.attachtype);
				
				TextView type_text = (TextView) convertView.findViewById(R.id.fname);
				ImageView type_delete = (ImageView) convertView.findViewById(R.id.fdelete);
				
				String filetype = entry.type;
				
				// A sample size of 4 decodes at a quarter of each dimension, so a 1600x1200 file
				// decodes to 400x300 before being scaled to a fixed 100x100, ignoring aspect
				// ratio. An undecodable file gets the default icon.
				if(filetype.startsWith("image/"))
				{
					final BitmapFactory.Options      options; 
					options = new BitmapFactory.Options(); 
					options.inPurgeable = true; 
					options.outHeight = 100;
					options.outWidth = 100;
					options.inSampleSize  = 4;
					Bitmap bm = BitmapFactory.decodeFile(entry.path,options);
					
					if(bm != null)
					{
						Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, 100,100, true);
						if(resizedBitmap != null) {
							type.setImageBitmap(resizedBitmap);
						}
						else {
							Log.i(TAG, "scaledBitmap is null");
						}
					}
					else{
						type.setImageResource(R.drawable.default_cnt);
					}
				}
				else if(filetype.startsWith("video/"))
				{
					// A null video thumbnail, for example when one cannot be made from the file,
					// falls back to the default icon.
					Bitmap bm = ThumbnailUtils.createVideoThumbnail(entry.path, MediaStore.Video.Thumbnails.MICRO_KIND);
					if(bm != null)
					{
						type.setImageBitmap(bm);
					}
					else {
						type.setImageResource(R.drawable.default_cnt);
					}
				}
				else if(filetype.startsWith("audio/"))
				{
					// Types other than image, video or audio set no icon in this method.
					type.setImageResource(R.drawable.music);
				}
				if(entry.path != null) {
					// lastIndexOf returns -1 when there is no slash, and +1 turns that into 0, so
					// the whole path is shown. For example, "/sdcard/a/pic.jpg" shows "pic.jpg".
					int counter = entry.path.lastIndexOf("/") + 1;
					String filename = entry.path.substring(counter);
					type_text.setText(filename);
				}
				
				TextView fsize = (TextView) convertView.findViewById(R.id.fsize);
				// The stored size is shown as is with a "Kb" suffix; no unit conversion happens
				// here.
				fsize.setText(entry.size+"Kb");
				
				// The tag carries the row position so the click listener can find its entry.
				type_delete.setTag(Integer.valueOf(position));
				
				type_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) 
					{
						// Reads the position back from the tag, shows that entry's path in a toast
						// and asks the list to redraw.
						int position = Integer.valueOf(v.getTag().toString());
						Toast.makeText(getApplicationContext(), "file successfully saved at::"+inboxlist.get(position).path, Toast.LENGTH_LONG).show();
						
						notifyDataSetChanged();
					}
				});
				
			}
			return convertView;
		}
		

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.message_menu, menu);
		Log.i(LOG_TAG, "***********   In onCreateOptionsMenu ************************");
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		super.onPrepareOptionsMenu(menu);
		Log.i(LOG_TAG, "***********   In onPrepareOptionsMenu ************************");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) {
		case R.id.mdelete:
		{
			// Deletion also needs a non-null DATE extra; otherwise the item does nothing and the
			// screen stays open.
			if(CallbackHandler.db != null && time != null)
			{
					CallbackHandler.db.deleteFromMessageList(msgid,time);
					GlobalData.delete_flag = true;
				
					finish();
			}
			break;
		}
		case R.id.mforward:
		{
			openComposeScreen(1);
			break;
		}
		case R.id.mreply:
		{
			openComposeScreen(0);
			break;
		}
		case R.id.mmactive:
		{
			// Same client check as in MessageRead: MainTabActivity starts only when it returns
			// false.
			if(!AppUtils.getIsUsaRelianceClient())
				startActivity(new Intent(getApplicationContext(),MainTabActivity.class));
			break;
		}
		}
		Log.i(LOG_TAG, "***********   In onOptionsItemSelected *******************   "+item.getItemId());
		return true;
	}

	/**
	 * Like MessageRead's version, except that forward (val 1) passes the PATH string instead of
	 * the message text.
	 */
	private void openComposeScreen(int val) 
	{
		Intent mComposeIntent = new Intent(ReceivedList.this, MessageCompose.class);
		Bundle mBundle = new Bundle();
		if(val == 0) {
			if(caller != null)
			{
				mBundle.putString("NUM", caller);
				mComposeIntent.putExtras(mBundle);
			}
		}
		else if(val == 1)
		{
			if(attachment_list != null)
			{
				mBundle.putString("PATH",attachment_list);
			}
			mComposeIntent.putExtras(mBundle);
		}
		startActivity(mComposeIntent);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onStart() {

		super.onStart();
		Log.i(LOG_TAG, "on start");
	}

	@Override
	public void onDestroy()
	{
		Log.i(LOG_TAG, "on destroy");
		// Resets the shared flags so a later ReceivedList picks Inbox.mlist by default.
		GlobalData.list_flag = true;
		GlobalData.sentitems_flag = false;
		super.onDestroy();
		
	}
	/**
	 * Each of the three MIME families builds a file URI from the entry's path and fires
	 * ACTION_VIEW with the entry's type. Other types do nothing. When no installed app handles the
	 * intent, the ActivityNotFoundException is caught and shown as a toast; other exceptions are
	 * not caught.
	 */
	public void onPlayButtonclick(int position)
	{
		try
		{            
			String filetype = list.get(position).type;
			
			if(filetype.startsWith("image/"))
			{
				
				String imagePath = "file:////" + list.get(position).path;
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(imagePath),list.get(position).type);
				startActivity(intent);

			}
			else if(filetype.startsWith("video/"))
			{
		
				String imgPath = "file:////" + list.get(position).path;
				Intent in = new Intent();
				in.setAction(android.content.Intent.ACTION_VIEW);
				in.setDataAndType(Uri.parse(imgPath),list.get(position).type);
				startActivity(in);

			}
			else if(filetype.startsWith("audio/"))
			{
				String imgPath = "file:////" + list.get(position).path;
				Intent in = new Intent();
				in.setAction(android.content.Intent.ACTION_VIEW);
				in.setDataAndType(Uri.parse(imgPath),list.get(position).type);
				startActivity(in);

			}
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(ReceivedList.this,"Activity not found to open this attachment", Toast.LENGTH_SHORT).show();
			Log.i(LOG_TAG,"ActivityNotFoundException");
			e.printStackTrace();
		}
	}
	//handle back button on attachment screen.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		// Despite its name, this holds the key code, not the key action.
		int action = event.getKeyCode();
		switch (action)
		{ 
			case KeyEvent.KEYCODE_BACK:
			{           
				Log.i(LOG_TAG, "Backbutton pressed");

				// Resets the same flags as onDestroy before finishing. This runs for both the
				// press and the release event of the back key, and returning false means super
				// never sees either.
				GlobalData.list_flag = true;
				GlobalData.sentitems_flag = false;
				finish();

				return false; 
			} 
		} 
	
		return super.dispatchKeyEvent(event);
	}

}
