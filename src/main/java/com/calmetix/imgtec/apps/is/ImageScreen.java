/*
 * Shows image shares for one outgoing and one incoming session id, with each session's state kept
 * in the shared GlobalData.IsMap under its session id. handleImageScreen reads the launching
 * intent and the map to choose what to draw. After that, three paths update the screen: progress
 * broadcasts arrive through the receiver, completion and discard events arrive on the static
 * AppUtils.ISImageHandler, and button clicks switch, stop or chat on the current session. isrecv
 * picks which of sendSessionId and recvSessionId is shown, and most methods read the map entry for
 * that id. The receiver is registered only between onResume and onPause, and the handler lives
 * only until onDestroy.
 */
package com.calmetix.imgtec.apps.is;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import com.calmetix.imgtec.systemsdk.api.is.IsTerminatedStruct;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class ImageScreen extends Activity implements View.OnClickListener {

	public static final String TAG = ImageScreen.class.getSimpleName();
	ImageView isImage = null;
	ImageView isStop = null;
	TextView textname;
	TextView textsize;
	ProgressBar pgbar;
	LinearLayout pgbarLL;
	/**
	 * Session ids of the outgoing and incoming shares; isrecv chooses which one is drawn and which
	 * one the stop, chat and GIF buttons act on.
	 */
	public long sendSessionId;
	public long recvSessionId;
	public boolean isrecv = false;
	/**
	 * Binary byte units that createProgressbar uses to format the file size: 1024^3, 1024^2 and
	 * 1024.
	 */
	double gb = 1.073741824E09;
	double mb = 1.048576E06;
	double kb = 1024.0;
	TextView isPercentage;
	int showNotificationOnStatusBar = 1;

	ImageView isSendRecv = null;
	ImageView isChat = null;
	Button isSendChat = null;
	/**
	 * Launch mode from the LAUNCH extra; it is static and is overwritten whenever an intent
	 * carries extras.
	 */
	public static int launch = 0;
	Button runGifAnimation = null;
	RelativeLayout chatlayout;

	IsParam imgShParam = null;
	/**
	 * It is created on the thread that builds the activity, so posted progress updates run on the
	 * UI thread.
	 */
	private Handler progressBarHandler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {

		Log.i(TAG, "OnCreate");

		setContentView(R.layout.imagescreen);

		init();

		GlobalData.isShowingImageScreen = true;
		// handleImageScreen and the completion messages enable the toggle only when the map holds
		// two or more entries.
		isSendRecv.setEnabled(false);

		handleImageScreen();

		isStop.setOnClickListener(this);
		isSendRecv.setOnClickListener(this);
		isChat.setOnClickListener(this);
		isSendChat.setOnClickListener(this);
		runGifAnimation.setOnClickListener(this);

		// Other code posts completion and discard events here. msg.obj is the session id as a Long
		// for completions and an IsTerminatedStruct, possibly null, for DISCARD_SCREEN; onDestroy
		// clears this field.
		AppUtils.ISImageHandler = new Handler() {
			public void handleMessage(Message msg) {

				if (msg.what == CallbackHandler.eAppServiceState.IS_RECV_COMPLETE
						.ordinal()) {
					Log.i(TAG, "In Handler Recv Complete");
					if (GlobalData.IsMap.size() >= 2) {
						isSendRecv.setEnabled(true);
						isSendRecv.setImageResource(R.drawable.receive_screen);
					}
					isImage.setVisibility(View.VISIBLE);
					pgbarLL.setVisibility(View.GONE);
					imgShParam = null;
					long sessionId = (Long) msg.obj;
					imgShParam = GlobalData.IsMap.get(sessionId);
					if (imgShParam != null) {
						if (imgShParam.isName == null) {
							Log.i(TAG, "Returning as Name is null");
							return;
						}
						// The received name is joined to the Pictures folder and checked through
						// canonical paths, so a name like ../x that resolves outside the folder is
						// dropped before any path is stored or decoded.
						String isfile = "/sdcard/Pictures/" + imgShParam.isName;
						if (!isInsideFolder("/sdcard/Pictures", isfile)) {
							Log.i(TAG, "Returning as Name is outside Pictures");
							return;
						}
						Log.i(TAG, "File Path " + isfile);
						// Storing the path here lets sendRecv, the GIF button and handleStopEvent
						// find the file and delete it later.
						imgShParam.isInProgress = false;
						imgShParam.isFilePath = isfile;
						setImageView(isfile);
					} else {
						Log.i(TAG, "Map get Returned NULL");
					}
				} else if (msg.what == CallbackHandler.eAppServiceState.IS_SEND_COMPLETE
						.ordinal()) {
					Log.i(TAG, "In Handler Send Complete");
					if (GlobalData.IsMap.size() >= 2) {
						isSendRecv.setEnabled(true);
						isSendRecv.setImageResource(R.drawable.send_screen);
					}
					imgShParam = null;
					long sessionId = (Long) msg.obj;
					imgShParam = GlobalData.IsMap.get(sessionId);

					if (imgShParam != null)
						imgShParam.isInProgress = false;
					pgbarLL.setVisibility(View.GONE);
				} else if (msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN
						.ordinal()) {
					// A null struct closes the screen, a struct for the current receive session
					// stops the receive side, and any other id is handled as the send side.
					IsTerminatedStruct is = (IsTerminatedStruct) msg.obj;
					if(is == null)
					{
						ImageScreen.this.finish();
					}
					else if (is != null && is.isSessionId == recvSessionId)
					{
						handleStopEvent(true);
					}
					else
					{
						handleStopEvent(false);
					}
				}
			}
		};
		super.onCreate(savedInstanceState);
	}

	/**
	 * Canonicalizing resolves .. segments and symlinks before the prefix test. The appended
	 * separator stops a sibling such as /sdcard/PicturesOld from matching and rejects the folder
	 * itself; an IOException counts as outside.
	 */
	private static boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * IS_NEW first drops the previous session of the same direction, and for a finished receive
	 * also deletes its file. Every remaining entry then sets the send or receive id by its isType.
	 * An entry is drawn only when launch does not point at the other direction: a progress bar if
	 * it is in progress, otherwise its image under further isrecv or launch conditions. imgShParam
	 * is left on the last entry visited.
	 */
	public void handleImageScreen() {
		Intent intent = getIntent();
		
		boolean isNew = false;
		// Without extras, isrecv and launch keep their previous values.
		if (intent.getExtras() != null) {
			isrecv = intent.getBooleanExtra("IS_RECV", false);
			isNew = intent.getBooleanExtra("IS_NEW", false);
			launch = intent.getIntExtra("LAUNCH", 0);

		} else {
			Log.i(TAG, "Bundle is null");
		}

		Log.i(TAG, "IS_RECV is :: " + isrecv);
		// clear the map
		if (isrecv == false) {
			if (isNew == true) {
				GlobalData.IsMap.remove(GlobalData.isSendSessionId);
			}
		} else {

			if (isNew == true) {
				
				imgShParam = GlobalData.IsMap.get(GlobalData.isRecvSessionId);
				
				// Only a finished, successful receive is removed; one still in progress stays in
				// the map.
				if (imgShParam != null && imgShParam.isSuccess == true) {
					// delete the received file from disk
					if (imgShParam.isFilePath != null) {
						File file = new File(imgShParam.isFilePath);
						file.delete();

					}
					GlobalData.IsMap.remove(GlobalData.isRecvSessionId);
				}
			}
		}

		// Entries are visited in the map's own order, so when several entries share a type, the
		// last one visited sets the session id.
		Iterator<Map.Entry<Long, IsParam>> it = GlobalData.IsMap.entrySet()
				.iterator();
		while (it.hasNext()) {

			imgShParam = it.next().getValue();

			if (imgShParam != null) {
				if (imgShParam.isType == GlobalData.INCOMING) {
					Log.i(TAG, "RECV SESSION ID is:: "
							+ imgShParam.isSessionID);
					// The receive id is recorded even when drawing is skipped because launch is
					// LAUNCH_SEND_IS.
					GlobalData.isRecvSessionId = imgShParam.isSessionID;
					recvSessionId = imgShParam.isSessionID;
						// check and enable the button
						if (launch != GlobalData.LAUNCH_SEND_IS) {
						if (GlobalData.IsMap.size() >= 2) {
							isSendRecv.setEnabled(true);
							isSendRecv
									.setImageResource(R.drawable.receive_screen);
						}
						isImage.setVisibility(View.GONE);
						if (imgShParam.isInProgress) {
							createProgressbar(recvSessionId);
						} else if (isrecv || launch == GlobalData.LAUNCH_NOTIFICATION_IS) {
							if (pgbarLL != null) {
								pgbarLL.setVisibility(View.GONE);
							}
							setImageView(imgShParam.isFilePath);
						}

					}
				} else {

					Log.i(TAG, "SEND SESSION ID is:: "
							+ imgShParam.isSessionID);
					// The send id is recorded even when drawing is skipped because launch is
					// LAUNCH_RECV_IS.
					GlobalData.isSendSessionId = imgShParam.isSessionID;
					sendSessionId = imgShParam.isSessionID;
						// check and enable the button
						if (launch != GlobalData.LAUNCH_RECV_IS) {
						if (GlobalData.IsMap.size() >= 2) {
							isSendRecv.setEnabled(true);
							isSendRecv.setImageResource(R.drawable.send_screen);
						}

						isImage.setVisibility(View.GONE);

						if (imgShParam.isInProgress) {
							createProgressbar(sendSessionId);
							// For an outgoing transfer the file path is already set, so the image
							// is drawn together with the progress bar.
							setImageView(imgShParam.isFilePath);
						} else if (isrecv == false) {
							setImageView(imgShParam.isFilePath);
							if (pgbarLL != null) {
								pgbarLL.setVisibility(View.GONE);
							}
						}
					}
				}
			} else {
				Log.i(TAG, "MAP is NULL");
			}
		}
	}

	protected void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent");
		// handleImageScreen reads getIntent(), so the new intent's extras must replace the old.
		setIntent(intent);
		handleImageScreen();
	}

	/**
	 * Shows the progress layout with the name, the formatted size and the current offset of the
	 * session's map entry; a missing entry leaves the view unchanged. Sizes are divided by the
	 * largest unit they exceed and rounded to two decimals. For example, 5,000,000 bytes exceeds
	 * mb (1,048,576) and gives 4.768...; times 100 this rounds to 477, so the text is 4.77MB. The
	 * tests are strict, so exactly 1024 bytes prints 1024Bytes.
	 */
	public void createProgressbar(long sessionId) {

		String size;
		double dsize;
		IsParam imageshare = GlobalData.IsMap.get(sessionId);
		if (imageshare == null) {
			return;
		}
		textname.setText(imageshare.isName);
		dsize = imageshare.isSize;
		if (dsize > gb) {
			dsize = dsize / gb;
			dsize = Math.round(dsize * 100);
			dsize = dsize / 100;
			size = dsize + "GB";
		} else if (dsize > mb) {
			dsize = dsize / mb;
			dsize = Math.round(dsize * 100);
			dsize = dsize / 100;
			size = dsize + "MB";
		} else if (dsize > kb) {
			dsize = dsize / kb;
			dsize = Math.round(dsize * 100);
			dsize = dsize / 100;
			size = dsize + "KB";
		} else
			size = imageshare.isSize + "Bytes";

		textsize.setText(size);
		// isSize and isOffset become the bar's maximum and value, so the filled fraction is the
		// share of bytes transferred.
		pgbar.setMax(imageshare.isSize);
		pgbar.setProgress(imageshare.isOffset);
		pgbarLL.setVisibility(View.VISIBLE);

	}

	public void init() {
		Log.i(TAG, "init...");
		isImage = (ImageView) findViewById(R.id.isimage);
		isStop = (ImageView) findViewById(R.id.stop_is);
		textname = (TextView) findViewById(R.id.imageProgFileName);
		textsize = (TextView) findViewById(R.id.imageProgFilesize);
		pgbar = (ProgressBar) findViewById(R.id.imgshprogressBar);
		pgbarLL = (LinearLayout) findViewById(R.id.imageshareLayout);
		isSendRecv = (ImageView) findViewById(R.id.issendrecv);
		isChat = (ImageView) findViewById(R.id.ischat);
		isSendChat = (Button) findViewById(R.id.issendchat);
		runGifAnimation = (Button) findViewById(R.id.rungifanimation);
		isPercentage = (TextView) findViewById(R.id.imageProgFilesavepercentage);
		 chatlayout = (RelativeLayout) findViewById(R.id.is_chat_layout);
	}

	/**
	 * The receiver is registered here and unregistered in onPause so the calls stay paired;
	 * progress broadcasts are handled only while the screen is in the foreground.
	 */
	protected void onResume() {
		Log.i(TAG, "Inside Resume");
		GlobalData.isShowingImageScreen = true;

		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(GlobalData.UPDATE_IS_PROG_ACTION);
		registerReceiver(receiver, intentfilter);
		AppUtils.checkAndShowOverlayScreen();
		super.onResume();

	}

	protected void onPause() {

		Log.i(TAG, "Inside OnPause");
		
		Log.i(TAG, "UnRegister the Receiver...");
		GlobalData.isShowingImageScreen = false;
		unregisterReceiver(receiver);
		

		super.onPause();

	}
	/**
	 * Size and offset come from the map entry, not from the broadcast, so that entry must already
	 * hold the new offset. The percentage is rounded up: offset 1 of size 1000 gives ceil(0.1) =
	 * 1%, and offset 250 of 1000 gives 25%. Nothing is posted once the offset reaches the size.
	 */
	public void updateISProgressBar(final long sessionId) {
		final IsParam imgshParam = GlobalData.IsMap.get(sessionId);
		if (imgshParam != null) {

			pgbar.setMax(imgshParam.isSize);
			if (imgshParam.isOffset < imgshParam.isSize) {
				progressBarHandler.post(new Runnable() {
					public void run() {
						// A zero size skips the percentage text rather than dividing by it.
						if(imgshParam.isSize != 0)
						{
							 double pgsize = imgshParam.isOffset / (double) imgshParam.isSize;
					         int percentage = (int) Math.ceil(pgsize*100);
					         String percent = percentage+"%";
					         isPercentage.setText(percent);
						}
						else
						{
							Log.i(TAG,
							"INVALID FILE SIZE................");	
							progressBarHandler.removeCallbacksAndMessages(progressBarHandler);
						}
						pgbar.setProgress(imgshParam.isOffset);
						
					}
					});
			}
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			Log.i(TAG, "Inside BroadCast Receiver");
			String action = intent.getAction();
			if (action.equals(GlobalData.UPDATE_IS_PROG_ACTION)) {

				// OFFSET is only logged; the bar reads its offset from the map entry.
				int offset = intent.getIntExtra("OFFSET", 0);
				Log.i(TAG, "IS offset ::::" + offset);
				long sessionid = intent.getLongExtra("SESSION_ID", 0);
				int createNew = intent.getIntExtra("CREATE_NEW", 0);

				// CREATE_NEW 0 is a progress tick and is applied only when it belongs to the
				// direction currently shown.
				if (createNew == 0) {
					if (sessionid == recvSessionId && isrecv == true) {
						updateISProgressBar(recvSessionId);
					} else if (sessionid == sendSessionId && isrecv == false) {
						updateISProgressBar(sendSessionId);
					}

				} else {
					// A new incoming session. If the map already holds more than two entries, the
					// old receive entry and its file are removed first; then the screen switches
					// to receiving the new session id.
					if (createNew == GlobalData.LAUNCH_RECV_IS) {
						// check and remove the file from sdcard
						// set to default image
						if (GlobalData.IsMap.size() > 2) {
							IsParam imgshParam = GlobalData.IsMap
									.get(GlobalData.isRecvSessionId);
							if (imgshParam != null) {
								if (imgshParam.isFilePath != null) {
									File file = new File(
											imgshParam.isFilePath);
									file.delete();
								}
								GlobalData.IsMap
										.remove(GlobalData.isRecvSessionId);
							}

						}

						isImage.setVisibility(View.GONE);
						isSendRecv.setEnabled(true);
						isSendRecv.setImageResource(R.drawable.receive_screen);
						createProgressbar(sessionid);
						recvSessionId = sessionid;
						GlobalData.isRecvSessionId = recvSessionId;
						isrecv = true;

					} else {
						// Any other non-zero CREATE_NEW is handled as a new outgoing session, and
						// isrecv is left unchanged.
						Log.i(TAG, "onReceive .......6666");
						createProgressbar(sessionid);
						sendSessionId = sessionid;
					}
				}

			}
		}
	};

	/**
	 * Decodes the file downsampled toward a 400-pixel target, rotates it when EXIF says 90
	 * degrees, and shows it; the GIF button appears only for .gif paths. A null path makes the
	 * image view visible without changing its content. Any failure, such as unreadable EXIF or a
	 * null bitmap, is caught and only printed.
	 */
	public void setImageView(String pathName) 
	{
		Log.i(TAG, "Inside setImageView ");
		
		Bitmap mIcon11;
		try {
			isImage.setVisibility(View.VISIBLE);
			if (pathName == null)
				return;
			
			if(pathName.endsWith(".gif"))
			{
				runGifAnimation.setVisibility(View.VISIBLE);
			}
			else
			{
				runGifAnimation.setVisibility(View.GONE);
			}

			ExifInterface ei = new ExifInterface(pathName);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			Log.i(TAG, "Orientation is:: " + orientation);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first decode only fills outWidth and outHeight, so the size is measured without
			// allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathName, options);

			options.inSampleSize = 1;
			int oldHeight = options.outHeight;
			int oldwidth = options.outWidth;
			Log.i(TAG, "Options Height and Width are : " + oldHeight + " "
					+ oldwidth);

			// The smaller of the two rounded ratios is used. For example, 1600 high by 1200 wide
			// gives 4 and 3, so inSampleSize is 3; images at most 400 in both sides keep 1.
			if (oldHeight > 400 || oldwidth > 400) {
				int heightRatio = Math.round((float) oldHeight
						/ (float) 400);
				int widthRatio = Math.round((float) oldwidth
						/ (float) 400);
				options.inSampleSize = (heightRatio < widthRatio) ? heightRatio
						: widthRatio;
			}

			Log.i(TAG, "InSample Size is "
					+ String.valueOf(options.inSampleSize));
			options.inJustDecodeBounds = false;
			mIcon11 = BitmapFactory.decodeFile(pathName, options);

			// Only ROTATE_90 is handled; every other orientation keeps the decoded size through
			// createScaledBitmap.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {

				// if orientation is of 90 degree then create a new
				// bitmap rotated at 90 degree
				Matrix matrix = new Matrix();
				matrix.postRotate(90);

				mIcon11 = Bitmap.createBitmap(mIcon11, 0, 0, mIcon11.getWidth(), mIcon11.getHeight(), matrix, true);

			} else {

				mIcon11 = Bitmap.createScaledBitmap(mIcon11, mIcon11.getWidth(), mIcon11.getHeight(), true);
			}
			if(isImage != null)
			{
				isImage.setImageDrawable(null);
				isImage.setImageBitmap(mIcon11);
			}
			else
			Log.i(TAG,"ImageView is NULL");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the static handler drops its reference to this finished screen.
	 */
	@Override
	public void onDestroy() {
		GlobalData.isShowingImageScreen = false;
		AppUtils.ISImageHandler = null;
		AppUtils.checkAndShowOverlayScreen();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switches between the two sessions: isrecv flips, the icon is set for the direction now
		// shown, and sendRecv draws the other session.
		case R.id.issendrecv:
			Log.i(TAG, "OnClik SendRecv Button");
			if (isrecv) {
				isSendRecv.setEnabled(true);
				isSendRecv.setImageResource(R.drawable.send_screen);
				isrecv = false;
				sendRecv(sendSessionId);

			} 
			else {
				isSendRecv.setEnabled(true);
				isSendRecv.setImageResource(R.drawable.receive_screen);
				isrecv = true;
				sendRecv(recvSessionId);
			}
			break;

		case R.id.stop_is:
			Log.i(TAG, "OnClik Stop");
			// isrecv true stops the receive side; false stops the send side.
			handleStopEvent(isrecv);
			break;

		case R.id.ischat:
			Log.i(TAG, "OnClik Chat Button");

			if(chatlayout.getVisibility() == View.INVISIBLE){
				chatlayout.setVisibility(View.VISIBLE);
			chatlayout.invalidate();
			}
			else
			{
				chatlayout.setVisibility(View.INVISIBLE);
				chatlayout.invalidate();
			}
			break;

		case R.id.issendchat:
			chatlayout.setVisibility(View.INVISIBLE);
			chatlayout.invalidate();
			// get the text from chat
			EditText ischattext = (EditText) findViewById(R.id.ischattext);
			String chattext = ischattext.getText().toString();
			Log.i(TAG, "sendchattttt " + chattext);
			// Blank text only hides the chat panel; any other text goes to the peer URI of the
			// session being shown.
			if (chattext == null || chattext.trim().length() == 0) {

			} else // send the chat
			{
				ischattext.setText("");
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(ischattext.getWindowToken(), 0);

				if (isrecv) {
					IsParam imgshParam = GlobalData.IsMap.get(recvSessionId);
					if (imgshParam != null) {
						String id = imgshParam.isUri;
						ChatUtils.sendChatMessageFromISnVS(id, chattext);
					}
				} else {
					IsParam imgshParam = GlobalData.IsMap.get(sendSessionId);
					if (imgshParam != null) {
						String id = imgshParam.isUri;
						ChatUtils.sendChatMessageFromISnVS(id, chattext);
					}
				}
			}
			break;
			
		case R.id.rungifanimation:
		{
			Log.i(TAG,"OnClick of Run Gif Animation Button");
			String filepath = null;
			IsParam imgshParam = null;
			if(isrecv)
			{
				imgshParam = GlobalData.IsMap.get(recvSessionId);
			}
			else
			{
				imgshParam = GlobalData.IsMap.get(sendSessionId);
			}
			if (imgshParam != null) {
				filepath = imgshParam.isFilePath;
			}
			if(filepath == null)
				return;
			
			Log.i(TAG, "Gif Animation file is: " + filepath);
			
			if(filepath.endsWith(".gif"))
			{
				this.getApplicationContext();
				Log.i(TAG, "IS file path is: " + filepath);
				
				
				Intent intent = new Intent(this,PlayGifAnimation.class);
				Bundle bundle = new Bundle();
				String gifpath = "file://"+filepath;
				bundle.putString("FILE_PATH",gifpath);
				intent.putExtras(bundle);
	        	startActivity(intent);
				
			}
			
		}
		break;
		}

	}

	/**
	 * grpMode true stops the receive session; false stops the send session. Each side clears its
	 * two notifications, tells the in-call handler when a call is active, and cancels through
	 * sendRejectResponse if the transfer is unfinished. A finished receive has its file deleted,
	 * while a finished send is only removed from the map. If entries remain, the screen switches
	 * to the other direction with the toggle disabled; otherwise it finishes.
	 */
	private void handleStopEvent(boolean grpMode) {
		pgbarLL.setVisibility(View.GONE);
		if (grpMode) {
			IsParam imgshParam = GlobalData.IsMap.get(recvSessionId);
			NotificationMgr.getInstance(ImageScreen.this)
					.removeNotification(
							CallbackHandler.NotificationStates.INCOMING_IS
									.ordinal());
			NotificationMgr.getInstance(ImageScreen.this)
					.removeNotification(
							CallbackHandler.NotificationStates.INCOMING_IS_PROGRESS
									.ordinal());
			if (ApiUtils.getPresentCalls() > 0) {
				if (AppUtils.incallhandler != null) {
					Message retMsg = AppUtils.incallhandler.obtainMessage();
					if (retMsg != null) {
						retMsg.what = CallbackHandler.eAppServiceState.IN_CALL_IS_RECV_STOP
								.ordinal();
						AppUtils.incallhandler.sendMessage(retMsg);
					}
				}

			}
			if (imgshParam != null) {
				if (imgshParam.isInProgress) {
					Log.i(TAG, "Cancel RECV IS...");
					try {
						CallbackHandler.is.sendRejectResponse(recvSessionId, 2,
								null);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					Toast.makeText(
							this.getApplicationContext(),
							getApplicationContext().getString(
									R.string.is_cancelled), Toast.LENGTH_SHORT)
							.show();
					GlobalData.IsMap.remove(recvSessionId);

				} else {
					if (imgshParam.isFilePath != null) {
						File file = new File(imgshParam.isFilePath);
						file.delete();

					}
					GlobalData.IsMap.remove(recvSessionId);
				}
			}

			if (GlobalData.IsMap.size() > 0) {

				isSendRecv.setEnabled(false);
				isSendRecv.setImageResource(R.drawable.sandr_dis);
				isrecv = false;
				sendRecv(sendSessionId);
			} else {

				finish();
			}

		} else {
			NotificationMgr.getInstance(ImageScreen.this).removeNotification(
					CallbackHandler.NotificationStates.OUTGOING_IS.ordinal());
			NotificationMgr
					.getInstance(ImageScreen.this)
					.removeNotification(
							CallbackHandler.NotificationStates.OUTGOING_IS_PROGRESS
									.ordinal());
			if (ApiUtils.getPresentCalls() > 0) {
				if (AppUtils.incallhandler != null) {
					Message retMsg = AppUtils.incallhandler.obtainMessage();
					if (retMsg != null) {
						retMsg.what = CallbackHandler.eAppServiceState.IN_CALL_IS_SEND_STOP
								.ordinal();
						AppUtils.incallhandler.sendMessage(retMsg);
					}
				}

			}

			IsParam imgshParam = GlobalData.IsMap.get(sendSessionId);

			if (imgshParam != null) {
				if (imgshParam.isInProgress || imgshParam.isSuccess == false) {
					Log.i(TAG, "Cancel SEND IS...");
					try {
						CallbackHandler.is.sendRejectResponse(sendSessionId, 2,null);
					} catch (RemoteException e) {
						e.printStackTrace();
					}

					Toast.makeText(
							this.getApplicationContext(),
							getApplicationContext().getString(
									R.string.is_cancelled), Toast.LENGTH_SHORT)
							.show();
					GlobalData.IsMap.remove(sendSessionId);
				} else {
					GlobalData.IsMap.remove(sendSessionId);
				}
			}
			if (GlobalData.IsMap.size() > 0) {
				isSendRecv.setEnabled(false);
				isSendRecv.setImageResource(R.drawable.sandr_dis);
				isrecv = true;
				sendRecv(recvSessionId);
			} else {
				finish();
			}
			AppUtils.checkAndShowOverlayScreen();
		}

	}

	/**
	 * Hides the chat panel and redraws the given session: its image, plus the progress bar while
	 * the transfer runs. An id missing from the map only hides the panel.
	 */
	public void sendRecv(long sessionId) {

		IsParam imgshParam = GlobalData.IsMap.get(sessionId);

		chatlayout.setVisibility(View.INVISIBLE);
		chatlayout.invalidate();

		if (imgshParam != null) {
			setImageView(imgshParam.isFilePath);
			if (imgshParam.isInProgress) {

				createProgressbar(sessionId);

			}
		}

	}

}
