/*
 * Shows the attachments of a message being composed as a list and lets the user open or remove
 * each one. The screen works directly on MessageCompose.list, so removing a row also removes it
 * from that compose list. AttachAdapter draws each row with a thumbnail or icon chosen by MIME
 * type, the file name and the size, and wires a delete icon to the row. Tapping a row hands the
 * file to another app through an ACTION_VIEW intent. When the list becomes empty or the back key
 * is pressed, GlobalData.list_flag is set before finishing; Inbox.onStart reads that flag and
 * replaces its static attachment list.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.GlobalData;

import java.util.ArrayList;

public class AttachmentList extends Activity {
	public static final String LOG_TAG = "AttachmentList";
	ArrayList<MmsComposeList> list = null;
	ListView listview;

	/**
	 * apdapter Instance for attachment screen listview
	 */
	AttachAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.attach_list);

		listview = (ListView) findViewById(R.id.ListView04);

		listview.setClickable(true);

		// The adapter keeps this same reference, so a removal in AttachAdapter changes
		// MessageCompose.list itself.
		list = MessageCompose.list;
		adapter = new AttachAdapter(this, list);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row position is used as an index into list, which the adapter shows in the
				// same order.
				onPlayButtonclick(position);
			}
		});
		Log.i(LOG_TAG, "on create");
		listview.setAdapter(adapter);

		registerForContextMenu(listview);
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
	public void onDestroy() {
		Log.i(LOG_TAG, "on destroy");
		super.onDestroy();
	}

	/**
	 * Called by the adapter once the last attachment is removed. The flag tells Inbox.onStart to
	 * start a fresh attachment list the next time it comes to the front.
	 */
	public void listempty() {
		GlobalData.list_flag = true;
		finish();
	}

	/**
	 * Method to open the attachment using differnt external application
	 * 
	 * @param mId
	 */
	public void onPlayButtonclick(int mId) {
		try {
			// Only types starting with image/, video/ or audio/ launch anything; any other type,
			// including the empty string that getView substitutes for a null type, does nothing.
			if (list.get(mId).type.startsWith("image/")) {
				String data2 = "file:////" + list.get(mId).path;

				Intent in4 = new Intent();
				in4.setAction(android.content.Intent.ACTION_VIEW);
				// The MIME type is set together with the URI so the system picks an app that
				// handles that type; if none exists, the catch below reports it.
				in4.setDataAndType(Uri.parse(data2), list.get(mId).type);
				startActivity(in4);

			} else if (list.get(mId).type.startsWith("video/")) {

				String data2 = "file:////" + list.get(mId).path;

				Intent in4 = new Intent();
				in4.setAction(android.content.Intent.ACTION_VIEW);
				in4.setDataAndType(Uri.parse(data2), list.get(mId).type);
				startActivity(in4);

			} else if (list.get(mId).type.startsWith("audio/")) {
				String data2 = "file:////" + list.get(mId).path;
				Intent in4 = new Intent();
				in4.setAction(android.content.Intent.ACTION_VIEW);
				in4.setDataAndType(Uri.parse(data2), list.get(mId).type);

				startActivity(in4);

			}
		} catch (ActivityNotFoundException e) {

			// A short toast is the only feedback the user gets; the screen stays open.
			Toast.makeText(this,
					"Activity not found to open this attachment",
					Toast.LENGTH_SHORT).show();
			Log.i(LOG_TAG, "ActivityNotFoundException");
			e.printStackTrace();
		}
	}

	/**
	 * Handles the back key
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The default label comes first but does not change matching, so the back key still takes
		// its own case. It sets the flag Inbox reads, finishes, and returns false. Every other key
		// goes to the normal handling.
		switch (event.getKeyCode()) {
		default:
			return super.dispatchKeyEvent(event);
		case KeyEvent.KEYCODE_BACK:
			GlobalData.list_flag = true;
			finish();
		}
		return false;
	}

	/**
	 * Adapter Class for attachment screen listview
	 * 
	 * 
	 */
	public class AttachAdapter extends BaseAdapter {

		public final String TAG = AttachAdapter.class.getSimpleName();

		private Context context;

		private ArrayList<MmsComposeList> inboxlist;

		public AttachAdapter(Context context,
				ArrayList<MmsComposeList> contactlist) {
			this.context = context;
			this.inboxlist = contactlist;
		}

		public int getCount() {
			if (inboxlist != null)
				return inboxlist.size();
			else
				return 0;
		}

		public Object getItem(int position) {
			if (inboxlist != null)
				return inboxlist.get(position);
			else
				return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertview, ViewGroup parent) {
			View view = convertview;
			if (inboxlist != null) {
				MmsComposeList mmslist = inboxlist.get(position);
				if (mmslist != null) {
					// Replacing a null type with an empty string lets every startsWith check below
					// run without a null check.
					if (mmslist.type == null)
						mmslist.type = "";
					// A row view is inflated only when the list has no recycled view to reuse.
					if (convertview == null) {

						LayoutInflater inflator = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						view = inflator
								.inflate(R.layout.attachmentlist, null);

					}

					ImageView iview = (ImageView) view
							.findViewById(R.id.attachtype);
					TextView path = (TextView) view.findViewById(R.id.fname);
					ImageView iview1 = (ImageView) view
							.findViewById(R.id.fdelete);

					if (mmslist.type.startsWith("image/")) {

						BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
						bmpFactoryOptions.inPurgeable = true;
						bmpFactoryOptions.outHeight = 100;
						bmpFactoryOptions.outWidth = 100;
						// inSampleSize 4 makes the decoder read a quarter of the width and height,
						// so a 1600x1200 image becomes 400x300 in memory before scaling.
						bmpFactoryOptions.inSampleSize = 4;

						Bitmap bit = BitmapFactory.decodeFile(mmslist.path,
								bmpFactoryOptions);
						
						if(bit != null) {
						
						// The sampled bitmap is stretched to exactly 100x100, so the aspect ratio
						// is not kept. When the file cannot be decoded, the default icon is shown
						// instead.
						Bitmap b = Bitmap.createScaledBitmap(bit, 100,
								100, true);
						
						if(b != null)
						
						iview.setImageBitmap(b);
						else 
							Log.i(TAG, "scaledBitmap is null");
						
					    }else
						    iview.setImageResource(R.drawable.default_cnt);
						

					} else if (mmslist.type.startsWith("video/")) {
						// MICRO_KIND asks for the smallest thumbnail size. A null result, for
						// example when the file cannot be read, falls back to the default icon.
						Bitmap thumb = ThumbnailUtils.createVideoThumbnail(
								mmslist.path, MediaStore.Images.Thumbnails.MICRO_KIND);

						if(thumb != null)
						iview.setImageBitmap(thumb);
						else
							iview.setImageResource(R.drawable.default_cnt);
					} else if (mmslist.type.startsWith("audio/")) {

						iview.setImageResource(R.drawable.music);

					}

					if(mmslist.path!= null) {
					// Only the text after the last slash is shown: "/sdcard/a/pic.jpg" shows
					// "pic.jpg". A path with no slash gives -1 + 1 = 0, so the whole path is
					// shown.
					int index = mmslist.path.lastIndexOf("/") + 1;

					path.setText(mmslist.path.substring(index));
					}

					TextView size = (TextView) view.findViewById(R.id.fsize);

					// The size is shown with a "Kb" suffix, matching the value Inbox.showMMSList
					// computes by dividing the byte length by 1024.
					size.setText(mmslist.size + "Kb");
					// The position is stored on the delete icon on every bind, so a recycled row
					// always carries the index of the item it now shows.
					iview1.setTag(position);

					iview1.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							// The index is read from the tag instead of the enclosing position so
							// the listener uses the value set at the latest bind.
							int index = (Integer) v.getTag();
							inboxlist.remove(index);
							// Removing the last attachment closes the screen through listempty.
							if (inboxlist.size() == 0)
								listempty();

							// The refresh redraws the rows, which moves every later item up by one
							// and re-tags it with its new position.
							notifyDataSetChanged();
						}
					});
				}

			}

			return view;
		}

	}

}
