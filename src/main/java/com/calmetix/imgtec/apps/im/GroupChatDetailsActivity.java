/*
 * Shows the details screen for one chat, named by the ITEM_URI extra, as either a one-to-one
 * contact view or a group view chosen by the CHAT_TYPE extra. onCreate binds the views, sets up
 * the toolbar and list, and publishes a handler in AppUtils so service callbacks can close this
 * screen or refresh the group name, photo and participants; onDestroy clears that handler again.
 * onResume fills the header and participant list each time the screen comes forward: for a contact
 * it loads the photo on a background task, and for a group it crops a stored photo to a centered
 * square. Call actions started from the participant list come back through
 * onRequestPermissionsResult, which uses the number stored by setCallingNumber. Leaving by back,
 * home or toolbar navigation first reopens the chat screen when that chat still has unread
 * messages.
 */
package com.calmetix.imgtec.apps.im;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.contacts.ChatContactsSelectionActivity;
import com.calmetix.imgtec.apps.contacts.ImageLoader;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.GroupInfo;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class GroupChatDetailsActivity extends AppCompatActivity {
	/**
	 * Request code for the rename screen; onActivityResult matches it to apply the returned title.
	 */
	final static int GROUP_TITLE_EDIT_REQUEST = 1;
	/**
	 * A result that arrives with this request code closes this screen too when it carries
	 * ChatContactsSelectionActivity.GROUP_ACTIVITY_FINISH_REQUEST.
	 */
	public static int GROUP_ACTIVITY_ON_RESULT_CODE = 4;
	private static final String TAG = "GroupChatDetailsActivity";
	private Context context;
	private Toolbar toolbar;
	private CollapsingToolbarLayout collapsingToolbar;
	private ImageView header;
	private RecyclerView recyclerView;
	private String itemUri = null;
	/**
	 * Ordinal of GlobalData.eChatType that selects the single or group layout; it is 0 when the
	 * extra is absent.
	 */
	private int chatType = 0;
	int mutedColor = R.attr.colorPrimary;
	GroupChatDetailsAdapter groupChatDetailsAdapter;
	/**
	 * Group name for group chats: it is shown as the title, passed to the rename screen, and used
	 * to build the fallback photo file name.
	 */
	private String groupNameOrContactName = null;
	/**
	 * Lets the anonymous handler pass this activity to the adapter, since inside the handler
	 * "this" is the Handler.
	 */
	GroupChatDetailsActivity sMe;
	private static ImageLoader mImageLoader;
	static int photoHeight;
	static int photoWidth;
	private LinearLayout imageContainer;
	/**
	 * Display size in pixels, recorded in onResume before the photo task starts and used as the
	 * target size when decoding sampled bitmaps.
	 */
	private int screenWidth;
	private int screenHeight;
	private ImageView singleChatImage;
	/**
	 * Contact URI that ImageLoaderTask reads on a worker thread; it is assigned just before the
	 * task is started.
	 */
	private Uri mContactUri;

	/**
	 * Number that the permission callback hands to the adapter's audio or video call methods once
	 * access is granted.
	 */
	private String callingNumber = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_details_layout);
		context = this;
		sMe = this;
		itemUri = getIntent().getStringExtra("ITEM_URI");
		chatType = getIntent().getIntExtra("CHAT_TYPE", 0);
		Log.d(TAG, "Item Uri:" + itemUri);
		Log.d(TAG, "chatType:" + chatType);
		// initUI has to run first, because setupDetailsLayout dereferences the views it looks up.
		initUI();
		setupDetailsLayout();

		// The handler is created on the main thread, so handleMessage runs there and may touch
		// views directly.
		AppUtils.groupChatDetailsHandler = new Handler() {
			@Override public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// DISCARD_SCREEN closes the screen only when the URI in the message matches this
				// chat.
				if (msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal()) {
					if (((String)msg.obj).equals(itemUri)) {
						finish();
					}
				} else if (msg.what == CallbackHandler.eAppServiceState.UPDATE_IN_GROUPS.ordinal()) {
					String itemURI = (String)msg.obj;
					int chattype = msg.arg1;

					// Only group updates for this same chat refresh the screen; updates for other
					// chats are ignored.
					if (chattype == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
						if (itemUri.equals(itemURI)) {

							GroupInfo groupInfo = CallbackHandler.db.getGroupChatDetailsByContribId(itemUri);
							if (groupInfo == null) {
								return;
							}
							groupNameOrContactName = groupInfo.groupName;
							collapsingToolbar.setTitle(groupNameOrContactName);
							updateGroupImage(groupInfo);
							ArrayList<GroupMemberList> participantList = CallbackHandler.db.getParticipantsByContributionId(itemUri);

							// The participant list is replaced by building a new adapter. The old
							// adapter's bottom sheet is dismissed first, so it does not stay open
							// over the stale list.
							if (groupChatDetailsAdapter == null) {
								groupChatDetailsAdapter = new GroupChatDetailsAdapter(sMe, participantList, itemUri, chattype);
								recyclerView.setAdapter(groupChatDetailsAdapter);
							} else {
								groupChatDetailsAdapter.dismissBottomSheet();
								groupChatDetailsAdapter = new GroupChatDetailsAdapter(sMe, participantList, itemUri, chattype);
								recyclerView.setAdapter(groupChatDetailsAdapter);
								recyclerView.invalidate();
							}
						}
					}
				}
			}

		};

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal()) {
			ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(itemUri);
			if(contactInfo != null) {
				// With no stored photo, a default contact icon is shown on a colored circle.
				if (contactInfo.contactPhotoBytes == null) {
					 singleChatImage.setVisibility(View.GONE);
					header.setVisibility(View.VISIBLE);
					header.getLayoutParams().height = 300;
					header.getLayoutParams().width = 300;
					header.setImageResource(R.drawable.default_cnt);
					// A color index is drawn once per contact and cached in AppMain, so the same
					// contact keeps the same color. For example, if random index 3 is drawn it is
					// stored, and colors_array_drawbles[3] is used on every later visit.
					Integer color = AppMain.getContactColor(contactInfo.contactId);
					if(color == null) {
						color = new Random().nextInt(AppUtils.colors_array.length);
						AppMain.setContactColor(contactInfo.contactId, color);
					}
					header.setBackgroundResource(AppUtils.colors_array_drawbles[color]);
				} else {
					// With a photo, the display size is recorded for decoding. The full-size image
					// view is shown, and the header is made INVISIBLE, which keeps its layout
					// space.
					Display display = getWindowManager().getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					screenWidth = size.x;
					screenHeight = size.y;
					singleChatImage.setVisibility(View.VISIBLE);
					header.setVisibility(View.INVISIBLE);
					mContactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,	String.valueOf(contactInfo.contactId));
					// Running on the thread pool means the load does not wait behind other
					// AsyncTasks queued on the default serial executor.
					new ImageLoaderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mContactUri);
				}

			} else {
				// When the URI is not a known contact, a generic image is shown on the last color
				// in the palette.
				singleChatImage.setVisibility(View.GONE);
				header.setVisibility(View.VISIBLE);
				header.getLayoutParams().height = 300;
				header.getLayoutParams().width = 300;
				header.setImageResource(R.drawable.ic_default_bg);
				header.setBackgroundResource(AppUtils.colors_array_drawbles[AppUtils.colors_array.length - 1]);
			}
			// Without a contact entry, the raw URI is the only name available for the title.
			if(contactInfo == null) {
				collapsingToolbar.setTitle(itemUri);
			} else {
				collapsingToolbar.setTitle(contactInfo.displayName);
			}

			// A single chat has no participant list, so the adapter gets null; it is created only
			// on the first resume.
			if (groupChatDetailsAdapter == null) {
				groupChatDetailsAdapter = new GroupChatDetailsAdapter(this, null, itemUri, chatType);
				recyclerView.setAdapter(groupChatDetailsAdapter);
			}
		} else if (chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
			// The default group icon is set first, so the header still shows something when no
			// photo file exists or decoding fails.
			header.setImageResource(R.drawable.ic_groupchat_contact);

			GroupInfo groupInfo = CallbackHandler.db.getGroupChatDetailsByContribId(itemUri);
			// If the group is missing from the database, the title and list are left as they are.
			if (groupInfo == null) {
				return;
			}
			groupNameOrContactName = groupInfo.groupName;
			collapsingToolbar.setTitle(groupNameOrContactName);
			ArrayList<GroupMemberList> participantList = CallbackHandler.db.getParticipantsByContributionId(itemUri);
			// The adapter is built only on the first resume; later membership changes arrive
			// through the UPDATE_IN_GROUPS handler.
			if (groupChatDetailsAdapter == null) {
				groupChatDetailsAdapter = new GroupChatDetailsAdapter(this,participantList, itemUri, chatType);
				recyclerView.setAdapter(groupChatDetailsAdapter);
			}

			updateGroupImage(groupInfo);
		}
	}

	/**
	 * Takes the photo path from confUri when present, otherwise <chat images dir>/<group
	 * name>.jpg, then shows the largest centered square of the decoded image in the header.
	 */
	private void updateGroupImage(GroupInfo groupInfo) {

		String photoPath = null;
		if(groupInfo != null && groupInfo.confUri != null) {
			photoPath = groupInfo.confUri;
		} else {
			// For example, a group named Team without confUri is looked up as Team.jpg in the flow
			// chat images directory.
			String sGroupPhotoPath = groupNameOrContactName + ".jpg";
			Log.i(TAG, "groupNameOrContactName ="+sGroupPhotoPath);

			photoPath = AppUtils.getFlowChatImagesDirPath() + "/" + sGroupPhotoPath;
		}
		Log.i(TAG, "photoPath ="+photoPath);
		File file = new File(photoPath);
		// If the file is missing or cannot be decoded, the header keeps its current image.
		if (file.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap myBitmap = BitmapFactory.decodeFile(photoPath, options);
			Bitmap croppedBmp = null;
			if (myBitmap == null) {
				return;
			}
			// Center square crop. For a landscape 800x600 image, x = 400 - 300 = 100 and the
			// square is 600x600. For a portrait 600x800 image, the offset moves to y = 100
			// instead.
			if (myBitmap.getWidth() >= myBitmap.getHeight()) {
				croppedBmp = Bitmap.createBitmap(myBitmap, myBitmap.getWidth() / 2
						- myBitmap.getHeight() / 2, 0, myBitmap.getHeight(),
						myBitmap.getHeight());
			} else {
				croppedBmp = Bitmap.createBitmap(myBitmap, 0,
						myBitmap.getHeight() / 2 - myBitmap.getWidth() / 2,
						myBitmap.getWidth(), myBitmap.getWidth());
			}

			header.setImageBitmap(croppedBmp);
		}
	}

	/**
	 * Decodes the contact photo on a worker thread and sets it on singleChatImage in
	 * onPostExecute, which runs on the main thread. It reads the mContactUri field rather than its
	 * argument.
	 */
	private class ImageLoaderTask extends AsyncTask<Uri, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Uri... params) {
			return loadContactPhoto(mContactUri);
		}

	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	    	singleChatImage.setImageBitmap(bitmap);
	    }
	}

	/**
	 * On API 14 and above, tries sources in turn: display_photo through MediaStore, then a
	 * descriptor for display_photo, then the thumbnail stream, then the photo sub-URI, and finally
	 * the bundled default icon. On older releases, only the photo sub-URI is read through a
	 * descriptor.
	 */
	private Bitmap loadContactPhoto(Uri uri) {
		AssetFileDescriptor afd = null;

		// Given a content Uri pointing to an image file, the ContentResolver can return an AssetFileDescriptor for the file.
		// On Android 4.0 (API Level 14) and above the full-size display photo is tried first
		Bitmap bitmap = null;
		if (Build.VERSION.SDK_INT >= 14) {
			Log.i(TAG, "################################Contact uri: " + uri.toString());
            Uri photoUri = Uri.withAppendedPath(uri, "display_photo");
            Log.i(TAG, "################################photo uri: " + photoUri.toString());

            // A FileNotFoundException here means the contact has no full-size photo, which starts
            // the chain of smaller fallbacks below.
            try {
				bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
				return bitmap;
			} catch (FileNotFoundException e) {
				e.printStackTrace();

				try {
					// Open file
					afd = getContentResolver().openAssetFileDescriptor(photoUri, "r");

				} catch(FileNotFoundException e1) {
					e1.printStackTrace();

					InputStream photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri);
				    Bitmap photo = null;
				    if (photoDataStream != null) {
				        photo = BitmapFactory.decodeStream(photoDataStream);
				        return photo;
				    } else {
				    	// Try with photo
                        Uri photoUri11 = Uri.withAppendedPath(uri, "photo");
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri11);
            			    Log.i(TAG, "################################photo uri11: " + photoUri11.toString());
                            return bitmap;
                        } catch(FileNotFoundException e2) {
                            e2.printStackTrace();
                            photo = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_big);
                            return photo;
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }

				    }
				} finally {
					if (afd != null) {
						return ImageLoader.decodeSampledBitmapFromDescriptor(afd.getFileDescriptor(), screenWidth, screenHeight);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch(SQLiteException e) {
				String conUris[] = uri.toString().split("/");
				Uri contactPhotoUri = Uri.parse("content://com.android.contacts/contacts/" + conUris[conUris.length-1] + "/display_photo");
				try {
					bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contactPhotoUri);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_default_big);
					return bitmap;
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
        } else {
			try {
		        // Opens a file descriptor for the contact's photo
		        Uri photoUri = Uri.withAppendedPath(uri, "photo");

		        try {
					// Open file
					afd = getContentResolver().openAssetFileDescriptor(photoUri, "r");

					if(afd != null) {
						return mImageLoader.decodeSampledBitmapFromDescriptor(afd.getFileDescriptor(), screenWidth, screenHeight);
					}

				} catch (FileNotFoundException e) {
                    bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_default_big);
					return bitmap;
				}
			} finally {
				// On this path the descriptor is closed whether decoding returned or threw.
				if (afd != null) {
					try {
						afd.close();
					} catch(IOException e2) {
					}
				}
			}
			// Reached when openAssetFileDescriptor returned null without throwing.
			return null;
		}    
		// Returns the bitmap from the SQLiteException retry, or null after the other caught
		// failures.
		return bitmap;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Replaces the exit animation for any pause, including navigation away.
		overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
	}

	@Override
	protected void onDestroy() {
		// Clears the global handler, so later service callbacks no longer reach this finished
		// screen.
		AppUtils.groupChatDetailsHandler = null;
		super.onDestroy();
	}


	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "Inside onActivityResult requestCode:" + requestCode);
		Log.d(TAG, "Inside onActivityResult resultCode:" + resultCode);

		super.onActivityResult(requestCode, resultCode, data);
		String message = null;


		// Check which request we're responding to
		if (requestCode == GROUP_TITLE_EDIT_REQUEST) {
			// Result code 2 from the rename screen carries the new name in MESSAGE; any other
			// result code leaves the title unchanged.
			switch (resultCode) {
				case 2:
					message= data.getStringExtra("MESSAGE");
					collapsingToolbar.setTitle(message);
					break;
				default:
					break;
			}
		} else if(requestCode == GROUP_ACTIVITY_ON_RESULT_CODE) {
			if(resultCode == ChatContactsSelectionActivity.GROUP_ACTIVITY_FINISH_REQUEST) {
				finish();
			}
		}
	}

	private void initUI() {
		singleChatImage = (ImageView) findViewById(R.id.single_chat_image);
		toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
		collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		header = (ImageView) findViewById(R.id.header);
		imageContainer = (LinearLayout) findViewById(R.id.image_container);
		recyclerView = (RecyclerView) findViewById(R.id.scrollableview);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.collapsing_chat_details_menu, menu);
		// The first menu item is shown only for group chats.
		if (chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal()) {
			menu.getItem(0).setVisible(false);
		} else {
			menu.getItem(0).setVisible(true);
		}
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The unread check runs first, so the chat screen is started before navigating up.
				checkIfUnreadMessageOnChatView();
				Log.d(TAG, "Pressed HOME/BACK button");
				Intent upIntent = NavUtils.getParentActivityIntent(this);
				Log.d(TAG, "upIntent::" + upIntent.getAction());
				if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
					// This activity is NOT part of this app's task, so create a new task
					// when navigating up, with a synthesized back stack.
					TaskStackBuilder.create(this)
							// Add all of this activity's parents to the back stack
							.addNextIntentWithParentStack(upIntent)
							// Navigate up to the closest parent
							.startActivities();
				} else {
					// This activity is part of this app's task, so simply navigate up to
					// the logical parent activity.
					NavUtils.navigateUpTo(this, upIntent);
				}
				overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
				return true;
			// Opens the rename screen with the current name and URI; its reply is handled in
			// onActivityResult under GROUP_TITLE_EDIT_REQUEST.
			case R.id.edit_action:
				Intent intent = new Intent(this, EditGroupNameActivity.class);
				intent.putExtra("GROUP_NAME_EDIT", groupNameOrContactName);
				intent.putExtra("GROUP_URI_EDIT", itemUri);
				startActivityForResult(intent,GROUP_TITLE_EDIT_REQUEST);
				overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Renames inline through a dialog; OK updates only the in-memory name and the toolbar title,
	 * and writes nothing to the database.
	 */
	private void displayEditgroupNameDialog() {
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.edit_groupname_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptsView);
		TextView tv = (TextView) promptsView.findViewById(R.id.edit_grpname_tv);
		tv.setTypeface(FontCache.getFont(this, FontCache.setFont("Regular")));

		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		userInput.setText(groupNameOrContactName);
		// Because the dialog cannot be cancelled, it closes only through OK or Cancel.
		alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Toast.makeText(context,"on click done" + userInput.getText(),Toast.LENGTH_SHORT).show();

						groupNameOrContactName = userInput.getText().toString();
						collapsingToolbar.setTitle(groupNameOrContactName);
					}
				}).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	private void setupDetailsLayout() {

		collapsingToolbar.setCollapsedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
		// Fixed size lets RecyclerView skip measuring itself again when the adapter's contents
		// change.
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(llm);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setIcon(new ColorDrawable(AppMain.rcsAppMain
					.getColorWithCompact(android.R.color.transparent)));
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			toolbar.setTitleTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c0));
		}

		// Set after setSupportActionBar, this listener replaces the toolbar's own navigation
		// handling, so the up arrow checks for unread messages and then just finishes.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				checkIfUnreadMessageOnChatView();
				finish();
			}
		});

		// The palette is generated asynchronously from the group icon, and the scrim colors are
		// applied when generation completes.
		Palette.from(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_groupchat_contact)).generate(
				new Palette.PaletteAsyncListener() {
					public void onGenerated(Palette palette) {
						mutedColor = palette.getMutedColor(R.color.primary_500);
						collapsingToolbar.setContentScrimColor(AppMain.rcsAppMain
								.getColorWithCompact(R.color.c5));
						collapsingToolbar.setStatusBarScrimColor(R.color.black_trans80);
					}
				});

		singleChatImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            }
        });
		header.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
			}
		});
	}

	/**
	 * Looks the chat up by URI and starts Chat with the unread count when that count is above
	 * zero; an unknown chat does nothing.
	 */
	private void checkIfUnreadMessageOnChatView() {
		// Reopen the chat screen if it still has unread messages

		ChatUtils.ChatTitleItem titleItem = ChatUtils.getChatItemByUri(itemUri);
		if (titleItem != null) {
			int noOfUnreadMsg = titleItem.numOfUnread;
			Log.d(TAG,"noOfUnreadMsg: " + noOfUnreadMsg);
			if (noOfUnreadMsg > 0) {
				Intent chatScreenIntent = new Intent(GroupChatDetailsActivity.this, Chat.class);
				chatScreenIntent.putExtra("UNREAD_MSG_COUNT", noOfUnreadMsg);
				startActivity(chatScreenIntent);
			}
		}
	}

	@Override public void onBackPressed() {
		super.onBackPressed();
		// The unread check still runs after the default back handling has started finishing this
		// screen, so the chat screen can open in its place.
		checkIfUnreadMessageOnChatView();
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// These request codes have to match the ones used when the call permissions were
		// requested: 2048 for audio, 1024 for video and 4096 for the conference bridge.
		switch (requestCode) {
			case 2048:
				// Received permission result for audio permission
				// Check if the only required permission has been granted
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Audio permission has been granted
					if(groupChatDetailsAdapter != null) {
						groupChatDetailsAdapter.doOneToOneAudioCall(callingNumber);
						// Records the permission state through AppUtils after the audio call has
						// started.
						AppUtils.setPermissionState(8);
					}
				}
				break;

			case 1024:
				// Received permission result for video call permission
				// Check if both required permissions have been granted
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					// Audio and video permissions have been granted
					if(groupChatDetailsAdapter != null) {
						groupChatDetailsAdapter.doOneToOneVideoCall(callingNumber);
						AppUtils.setPermissionState(24);
					}
				} else {
					// Denial or an empty result ends here without starting a call.
					return;
				}
				break;
			case 4096:
			{
				// Check if the only required permission has been granted
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Audio permission has been granted
					if(groupChatDetailsAdapter != null) {
						groupChatDetailsAdapter.startJoinBridgeConf();
					}
				}
				break;
			}
		}
	}

	/**
	 * Has to be set before a call permission is requested, otherwise the callback dials the
	 * previous number or null.
	 */
	public void setCallingNumber(String callingNumber) {
		this.callingNumber = callingNumber;
	}
}
