/*
 * Shows a swipeable full-screen gallery of chat media, with one page per file id. Each page looks
 * up its FtHistory record and either decodes the image into a zoomable view or shows a video
 * thumbnail with a play button that hands the file to an outside player. The file id list and the
 * start position come from the launching intent or, after recreation, from the saved state.
 * Tapping media toggles the toolbar, and page scrolls keep an "N of total" counter current and
 * reapply the toolbar state. The forward button sends the current file id to a contact selection
 * screen, and back finishes with the message id as the result.
 */
package com.calmetix.imgtec.apps.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.contacts.ChatContactsSelectionActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.db.FtHistory;

import java.io.File;
import java.util.ArrayList;

public class ChatMediaView extends Activity  implements OnClickListener
{
	private static String LOG_TAG = ChatMediaView.class.getSimpleName();
	private SubsamplingScaleImageView imageHolder;
	private SubsamplingScaleImageView subSamplingImageView;
	private Bundle bundle;
	private ViewPager mViewPager;
	private String fileId;
	private ImageView videoImage,playBtnImage;
	private int flowDecider;
	private static int ON_VIDEO_PLAY_SCREEN = 1;
	private static int ON_VIDEO_PREVIEW_SCREEN = 2;
	private TextView mediaCount;
	private Toolbar toolbar_layout;
	private LinearLayout nav_layout_forward, nav_layout_back; 
	private CustomPagerAdapter mCustomPagerAdapter;
	/**
	 * Toolbar visibility as chosen by taps on the media; scrolling restores it from this flag
	 * rather than toggling it.
	 */
	private boolean isOptionsContainerVisible = true;
	private Bitmap videoBitmap;
	private int isOrientationChanged = 1;
	private RelativeLayout parentContainer;
	private String msgId;
	/**
	 * File ids shown by the pager, one page per id; getCount and every lookup index into this list
	 * by pager position.
	 */
	private ArrayList<String> listOfFileIds;
	/**
	 * Zero-based page to open first, taken from the intent or from saved state.
	 */
	private int presentIndexPosition = 0;
	/**
	 * One-based number of the page last reported by scrolling, shown as the N in "N of total".
	 */
	private int currentMediaOnDisplayPosition = 1;
	/**
	 * Zero-based page last selected; the forward button uses it and it is saved across recreation.
	 */
	private int currentViewPagerPosition;
	private String mImagePath;
	private String mVideoPath;
	private String localPath = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); 
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.v(LOG_TAG, ""+AppUtils.getScreenResolution(this));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.media_view_pager_layout);
		initializeLaunchElements();
		// After recreation the list and position are read back under the keys written in
		// onSaveInstanceState, which differ from the intent extra names.
		if (savedInstanceState != null) {
			Log.v(LOG_TAG, "Inside savedInstanceState if case");
			msgId = savedInstanceState.getString("MESSAGE_ID");
			listOfFileIds = savedInstanceState.getStringArrayList("FILE_IDS");
			presentIndexPosition = savedInstanceState.getInt("CURRENT_POSITION");
			Log.v(LOG_TAG, "media size:"+listOfFileIds.size());
			Log.v(LOG_TAG, "media position:"+presentIndexPosition);
		} else {
			Log.v(LOG_TAG, "Inside savedInstanceState else case");
			bundle = getIntent().getExtras();
			// Launch extras: FILE_IDS_LIST holds the ids, CLICKED_POSITION is a zero-based index
			// and messageId is returned as the result.
			if(bundle != null) {
				listOfFileIds = bundle.getStringArrayList("FILE_IDS_LIST");
				presentIndexPosition = bundle.getInt("CLICKED_POSITION");
				msgId = bundle.getString("messageId");
				Log.v(LOG_TAG, "media size:"+listOfFileIds.size());
				Log.v(LOG_TAG, "media position:"+presentIndexPosition);
			}
		}
		// The adapter is attached only after listOfFileIds is set, since getCount reads its size.
		mViewPager.setAdapter(mCustomPagerAdapter);
		mViewPager.setCurrentItem(presentIndexPosition);
		// the page change listener is added afterwards, so track the initial page here
		currentViewPagerPosition = presentIndexPosition;
		onViewPagerScrolled();
		
		// The result is set up front, so the caller receives the message id under MESSAGE whenever
		// the activity finishes, including through the back button.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("MESSAGE", msgId);
		setResult(RESULT_OK,returnIntent);
	}
	private void onViewPagerScrolled() {

		// Turns the zero-based start page into a one-based counter by adding the initial value 1;
		// opening at index 2 gives 3.
		currentMediaOnDisplayPosition = presentIndexPosition + currentMediaOnDisplayPosition;
		
		mViewPager.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Log.d(LOG_TAG, "onPageSelected:"+ position);
				currentViewPagerPosition =  position;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				int index = position + 1;
				if (index > currentMediaOnDisplayPosition) {
					mediaCount.setText(index + " of "+ listOfFileIds.size());
					currentMediaOnDisplayPosition = index;
					maintainToolBarState();
				} else if (index < currentMediaOnDisplayPosition) {
					mediaCount.setText(index + " of "	+ listOfFileIds.size());
					currentMediaOnDisplayPosition = index;
					maintainToolBarState();
				} else if (index == currentMediaOnDisplayPosition) {
					maintainToolBarState();
					mediaCount.setText(currentMediaOnDisplayPosition + " of "
							+ listOfFileIds.size());
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	private void initializeLaunchElements() {
		mediaCount = (TextView) findViewById(R.id.media_count_text);
		mediaCount.setVisibility(View.VISIBLE);
		nav_layout_forward = (LinearLayout) findViewById(R.id.app_two_images_tb_nav_forward_ll);
		nav_layout_forward.setOnClickListener(this);
		nav_layout_back = (LinearLayout) findViewById(R.id.app_two_images_tb_nav_back_ll);
		nav_layout_back.setOnClickListener(this);
		toolbar_layout = (Toolbar) findViewById(R.id.app_two_images_toolbar);
		toolbar_layout.setVisibility(View.VISIBLE);
		toolbar_layout.bringToFront();
		mViewPager = (ViewPager) findViewById(R.id.media_view_pager);
		mViewPager.setOnClickListener(this);
		// The adapter is an inner class that reads listOfFileIds, so it is created here but
		// attached in onCreate once the list exists.
		mCustomPagerAdapter = new CustomPagerAdapter(this);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only for request code 1 while flowDecider is 1: it sets isOrientationChanged to 2,
		// shows the video views again and builds a mini thumbnail from mVideoPath only if no
		// bitmap was made before.
		if (requestCode == 1 && flowDecider == 1) {
			isOrientationChanged  = 2;
			makeVideoViewsVisible();
			if (null == videoBitmap) {
				videoBitmap = ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
				videoImage.setImageBitmap(videoBitmap);
			}
		}
	}

	/**
	 * Works on the video and play views of the page instantiated last, since instantiateItem
	 * overwrites these fields for every page; the toolbar is raised so it stays above the page.
	 */
	private void makeVideoViewsVisible() {
		videoImage.setVisibility(View.VISIBLE);
		playBtnImage.setVisibility(View.VISIBLE);
		toolbar_layout.bringToFront();
	}
	
	private void makeImageViewsVisible() {
		subSamplingImageView.setVisibility(View.VISIBLE);
		toolbar_layout.bringToFront();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_two_images_tb_nav_back_ll:
			finish();
			break;
		case R.id.app_two_images_tb_nav_forward_ll:
			Log.v(LOG_TAG,"currentViewPagerPosition:"+currentViewPagerPosition);
			// Looks up the record for the page last selected; if the database has none for that
			// id, nothing is sent.
			FtHistory ft = CallbackHandler.db.getFtHistoryWithFileId(listOfFileIds.get(currentViewPagerPosition));
			if (ft != null) {
				sendMsgToNextScreen(new String(ft.fileId));
			}
			break;
		default:
			break;
		}
	}

	private void sendMsgToNextScreen(String currentMsg) {
		// The file id is passed as COPIED_MSG, together with CHATTYPE 118, to the contact
		// selection screen.
		Intent intent = new Intent(this, ChatContactsSelectionActivity.class);
		intent.putExtra("COPIED_MSG", currentMsg);
		intent.putExtra("CHATTYPE", 118);
		startActivity(intent);
	}
	
	/**
	 * Flips the flag and the toolbar together: a tap on a shown toolbar hides it, and the next tap
	 * shows it again.
	 */
	private void changeToolbarVisibility() {
		if (isOptionsContainerVisible) {
			Log.v(LOG_TAG, "invisible");
			isOptionsContainerVisible = false;
			toolbar_layout.setVisibility(View.INVISIBLE);
		}
		else {
			Log.v(LOG_TAG, "visible");
			isOptionsContainerVisible = true;
			toolbar_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
    /**
     * Builds each page from the shared listOfFileIds; every page inflates pager_item and stores
     * its views in the activity's fields, so those fields refer to the most recently instantiated
     * page.
     */
    class CustomPagerAdapter extends PagerAdapter 
    {
		Context mContext;
		LayoutInflater mLayoutInflater;

		public CustomPagerAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return listOfFileIds.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The inflated page view itself is the key that instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			Log.v(LOG_TAG, "instantiateItem position:"+position);
			View itemView = mLayoutInflater.inflate(R.layout.pager_item,container, false);
			subSamplingImageView = (SubsamplingScaleImageView) itemView.findViewById(R.id.imageView);
			subSamplingImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					changeToolbarVisibility();
				}
			});
			playBtnImage = (ImageView) itemView.findViewById(R.id.playButton);
			videoImage = (ImageView) itemView.findViewById(R.id.video_view);
			videoImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)  {
					changeToolbarVisibility();
				}
			});
				// The file's kind comes from the stored MIME type; a missing record, or one that
				// is neither image nor video, leaves the page with only its click listeners.
				FtHistory ftHistory = CallbackHandler.db.getFtHistoryWithFileId(listOfFileIds.get(position));
				if (ftHistory != null) {
					FileMimeType fileItemType = AppUtils.getTypeCodeOfFileFromMimeType(ftHistory.contentType);
					if (fileItemType == FileMimeType.FILE_TYPE_IMAGE) {
						Log.v(LOG_TAG, "image path:"+ftHistory.localFilePath);
						makeImageViewsVisible();
						// The page position is passed as viewImage's last argument.
						viewImage(ftHistory.localFilePath,position);
					} else if (fileItemType == FileMimeType.FILE_TYPE_VIDEO) {
						Log.v(LOG_TAG, "Video path:"+ ftHistory.localFilePath);
						makeVideoViewsVisible();
						// The record is stored on the play button so that its click handler finds
						// the file path of its own page.
						playBtnImage.setTag(ftHistory);
						// A stored thumbnail is shown only while onActivityResult has built no
						// bitmap; a null thumbnail path is only logged.
						if (videoBitmap == null) {
							if (ftHistory.thumnailFilePath != null) {
								showVideoPreviewScreen(ftHistory.thumnailFilePath);
							} else {
								Log.d(LOG_TAG, "ftHistory.thumnailFilePath:"	+ ftHistory.thumnailFilePath);
							}
						}
					}
				}
			playBtnImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					FtHistory ftHistory = (FtHistory) v.getTag();
					Log.v(LOG_TAG, "video path"+ ftHistory.localFilePath);
					viewVideo(ftHistory.localFilePath);
				}
			});
			container.addView(itemView);
			return itemView;
		}
		
		private void showVideoPreviewScreen(String thumnailFilePath)  {
			videoImage.setImageURI(Uri.parse(thumnailFilePath));
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Expects the root of pager_item to be a RelativeLayout; otherwise the cast fails.
			container.removeView((RelativeLayout) object);
		}
    }
    
    /**
     * Passes the path to AppUtils.decodeFile with 1200, 900 and the given int, then loads the
     * returned path into the zoomable view of the latest page.
     */
    private void viewImage(String filePath,int imageSampleSize) 
	{
    	Log.d(LOG_TAG, "Inside viewImage:"+filePath);
    	String newFilePath = AppUtils.decodeFile(filePath,1200,900,imageSampleSize);
    	Log.d(LOG_TAG, "Inside viewImage:"+filePath);
		Uri imageUri = Uri.parse(newFilePath);
		Log.d(LOG_TAG, "imageUri:"+imageUri);
		subSamplingImageView.setImage(ImageSource.uri(newFilePath));
	}

	private void viewVideo(String filePath) {
		Intent intent;
		Uri uri;
		 // From API 24 on, a FileProvider content URI with the authority of package name plus
		 // ".provider" is used, because file URIs can no longer be shared with other apps; the
		 // grant flags let the player open it. Any failure, such as a path outside the provider or
		 // no matching app, is caught and shown as a toast.
		 if (Build.VERSION.SDK_INT > 23) {
			 try {
					 Uri photoURI = FileProvider.getUriForFile(AppMain.mContext, AppMain.mContext.getPackageName() + ".provider", new File(filePath));
					 intent = new Intent(Intent.ACTION_VIEW, photoURI);
                     Uri uri1 = FileProvider.getUriForFile(AppMain.mContext, AppMain.mContext.getPackageName() + ".provider", new File(filePath));
                     intent.setDataAndType(uri1,"video/*");
					 intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					 startActivity(intent);
				}catch (Exception ex) {
					Log.d(LOG_TAG, "ex.getMessage():"+ex.getMessage());
					Toast.makeText(AppMain.mContext, "Failed to play video", Toast.LENGTH_SHORT).show();
				}
			}else {
				// Below API 24 a plain file URI is handed to the player directly.
				uri = Uri.fromFile(new File(filePath));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setDataAndType(uri, "video/*");
				startActivity(intent);
			}

	}
	/**
	 * Reapplies the flag without flipping it, so a swipe keeps whichever visibility the user last
	 * chose.
	 */
	private void maintainToolBarState() {
		if (isOptionsContainerVisible) {
			toolbar_layout.setVisibility(View.VISIBLE);
		} else {
			toolbar_layout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.v(LOG_TAG, "Inside onSaveInstanceState()");
		outState.putString("MESSAGE_ID", msgId);
		outState.putStringArrayList("FILE_IDS", listOfFileIds);
		outState.putInt("CURRENT_POSITION", currentViewPagerPosition);
	}
}
