/*
 * Runs the keypad dialer screen: it builds the keypad, types digits and symbols at the cursor of
 * one edit field, plays a tone for each key, and dims the add-contact icon while the field is
 * empty. The audio, video and voicemail buttons pass through a runtime permission check and then
 * the roaming policy before handleAudioCall or handleVideoCall reads the field. Those two methods
 * place a packet or circuit-switched call, run a blind transfer, refill the field with the latest
 * outgoing number when it is empty, or, for audio, act on "#*" service codes. State is shared
 * through static fields: the voicemail badge view read by updateMwiView, the dialer handler in
 * AppUtils, and the call mode and call id in GlobalData. onCreateView must run first, because
 * every other instance method uses the views it looks up.
 */
package com.calmetix.imgtec.apps.call;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.BaseFragment;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.contacts.AddContact;
import com.calmetix.imgtec.apps.settings.RoamingNotification;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.call.ImgCall;
import com.calmetix.imgtec.systemsdk.api.call.MsgWaitStruct;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.hs.videosdk.HsVideoSdkAidlClient;
import com.hs.videosdk.HsVideoSdkMenu;

import java.util.ArrayList;

/**
 * This class is the handler for the Keypad Dialer. It displays a concrete fragment 
 * which extends BaseFragment
 */
public class Phone extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

	public static final String LOG_TAG = Phone.class.getSimpleName();	
	ImgCall icall = null;
	RelativeLayout mainView = null;
	View clearButton = null;    



	Context context = null;
	View dialOne = null;
	View dialZero = null;
	View dialTwo = null;
	View dialThree = null;
	View dialFour = null;
	View dialFive = null;
	View dialSix = null;
	View dialSeven = null;
	View dialEight = null;
	View dialNine = null;
	View dialHash = null;
	View dialStar = null;
	/**
	 * Static so that the static updateMwiView can reach it from outside any instance; it is null
	 * until the first view is created, and each later onCreateView replaces it.
	 */
	static TextView msgWaitView=null;
	TextView dialertext=null;
	TextView dvqmtext=null;

	/**
	 * The single source of the dialed text: key presses, the clear button, contact adding and both
	 * call paths read or change this field.
	 */
	EditText et=null;

	private TextView mOneTv;
	private TextView mTwoTv;
	private TextView mThreeTv;
	private TextView mFourTv;
	private TextView mFiveTv;
	private TextView mSixTv;
	private TextView mSevenTv;
	private TextView mEightTv;
	private TextView mNineTv;
	private TextView mZeroTv;
	private TextView mStarTv;
	private TextView mHashTv;

	private TextView mAbcTv;
	private TextView mGhiTv;
	private TextView mTuvTv;
	private TextView mMnoTv;

	private TextView mPlusTv;

	private TextView mDefTv;
	private TextView mJklTv;
	private TextView mPqrsTv;
	private TextView mWxyzTv;
	/**
	 * Its visible alpha is set only through setAlphaToAddContactImage, 0.5 while the field is
	 * empty and 1.0 once it holds text.
	 */
	ImageView addContactImageView = null;
	View v = null;

	/**
	 * Request code passed to startActivityForResult when the roaming notification screen is opened
	 * from either call path; 0x12C is 300.
	 */
	public static final int ROAMING_SERVICE = 0x12C;
	/**
	 * Toggle flag for the video menu: 0 means hidden and 1 means shown, flipped by each long press
	 * on the hash key.
	 */
	int mDailerVideoMenuLongClicked = 0;
	HsVideoSdkMenu mHsMenu = null;
	int mServiceConnected = 0;

	HsVideoSdkAidlClient mConnectionMethods = null;

	private void initializeCallService() {
	}


	/**
	 * Sums new and urgent new messages from CallbackHandler.mwiInfo, so 2 new plus 1 urgent shows
	 * "3"; a zero sum or no info hides the badge. Runs from onDialResume and from the dialer
	 * handler on REFRESH_UI.
	 */
	public static void updateMwiView() {
		if(null == msgWaitView)
			return;   
		if(CallbackHandler.mwiInfo!=null) {
			MsgWaitStruct tempMsgWaitStruct= CallbackHandler.mwiInfo;
			int count = tempMsgWaitStruct.newMsgCount
					+ tempMsgWaitStruct.urgentNewMsgCount;

			if(count > 0) {
				msgWaitView.setVisibility(View.VISIBLE);
				msgWaitView.setText(count+"");
			}
			else
				msgWaitView.setVisibility(View.GONE);
		}
		else {
			msgWaitView.setVisibility(View.GONE);
		}
	}

	/**
	 * Passing true hides the add-contact, voicemail and video call buttons; false shows
	 * add-contact and video call, refreshes the badge and calls updateDialTab(false, 0) on the
	 * main tab activity when one exists. A null activity does nothing.
	 */
	public static void onDialResume(boolean bRemoveDialButtonView, Activity activity) {
		Log.d(LOG_TAG, "Inside onDialResume");

		if(null == activity) {
			return;
		}

		if(bRemoveDialButtonView) {

			LinearLayout contactsView = (LinearLayout)activity.findViewById(R.id.dialaddcall);
			contactsView.setVisibility(View.GONE);            

			activity.findViewById(R.id.dialvoicemsg).setVisibility(View.GONE);
			activity.findViewById(R.id.dialvcall).setVisibility(View.GONE);
		} else {

			LinearLayout contactsView = (LinearLayout)activity.findViewById(R.id.dialaddcall);
			// In the show branch a layout without the add-call view ends the method before any
			// other view is touched.
			if(null == contactsView) {
				Log.d(LOG_TAG, "contactsView is null");
				return;
			}
			contactsView.setVisibility(View.VISIBLE);  

			// Only the flow client hides voicemail here; otherwise the voicemail view keeps
			// whatever visibility it already had.
			if(AppUtils.isFlowClient()) {
				activity.findViewById(R.id.dialvoicemsg).setVisibility(View.GONE);
			}
			activity.findViewById(R.id.dialvcall).setVisibility(View.VISIBLE);

			updateMwiView();
			if(MainTabActivity.getMainTabActivity() != null)
				MainTabActivity.getMainTabActivity().updateDialTab(false,0);
		}
	}

	private ImageView clearIv, dialacallAudio, dialacallVideo,dialvoicemsgIv;

	/* {@inheritDoc}
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		v = inflater.inflate(R.layout.keypad, container, false);


		mainView = (RelativeLayout)v.findViewById(R.id.keypad);
		clearButton = v.findViewById(R.id.dclear);
		clearIv = (ImageView)v.findViewById(R.id.dclear_iv);
		// The icons are set as drawables so that updateSelectedThemeToDrawable can later tint them
		// with a color filter.
		clearIv.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.key_clear));
		dialertext=((TextView) v.findViewById(R.id.signin_status_textview));
		dvqmtext=((TextView) v.findViewById(R.id.dvqm_textview));
		addContactImageView = (ImageView)v.findViewById(R.id.addContact_iv);
		addContactImageView.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.add_contact));

		msgWaitView = (TextView) v.findViewById(R.id.dialPending);

		// On the flow client the voicemail button is hidden, disabled, unfocusable and dimmed, and
		// no click listener is attached to it further down.
		if(AppUtils.isFlowClient()) {
			LinearLayout view = (LinearLayout)v.findViewById(R.id.dialvoicemsg);    	        
			view.setVisibility(View.GONE);
			view.setEnabled(false);
			view.setFocusable(false);
			CallbackHandler.updateAlpha(view,.5,.5);
		}
		// Cached activity used later for fonts, the theme color and toasts.
		context = this.getActivity();
		et=(EditText)v.findViewById(R.id.dialer_textview);
		et.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));
		et.setTextIsSelectable(true);

		// The watcher only brightens the icon for non-blank text; dimming is done explicitly by
		// clearData, onLongClick, clearAll, handleContactView and onResume.
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				Log.i(LOG_TAG,"Entered text in aftertextchanged: "+et.getText().toString());
				if(et!=null) {
					if(et.getText().toString() != null && et.getText().toString().trim().length() > 0) {
						setAlphaToAddContactImage(1.0f, 1.0f);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		// Restore the cursor and re-enable the dial keys on every layout change
		mainView.getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener(){         
			@Override
			public void onGlobalLayout() {
				 
				Rect r = new Rect();
				mainView.getWindowVisibleDisplayFrame(r);

				mainView.getRootView().getHeight();

				// Moves the cursor to the end of the text on every layout pass.
				et.setSelection(et.getText().length());
				et.setCursorVisible(true);
				// Re-enables only keys one to nine; zero, star and hash are not touched by
				// enableDialKeys.
				enableDialKeys(true);
				clearButton.setVisibility(View.VISIBLE);
				clearButton.setEnabled(true);
			}
		});

		// Initialize addContact's image with alpha
		String number = et.getText().toString();
		// Full opacity for existing text, half for an empty field.
		if(number!=null && number.length()>0) {
			setAlphaToAddContactImage(1.0f, 1.0f);
		} else {
			setAlphaToAddContactImage(.5f, .5f);
		}

		// Each key registers this fragment as its click listener, and onClick tells them apart by
		// view id.
		dialOne = v.findViewById(R.id.dialone);
		dialOne.setFocusable(true);
		dialOne.setOnClickListener(this);
		mOneTv = (TextView)v.findViewById(R.id.one);
		mOneTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));

		dialTwo = v.findViewById(R.id.dialtwo);
		dialTwo.setFocusable(true);
		dialTwo.setOnClickListener(this);
		mTwoTv = (TextView)v.findViewById(R.id.two);
		mAbcTv = (TextView)v.findViewById(R.id.abc);
		mTwoTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));
		mAbcTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));

		dialThree = v.findViewById(R.id.dialthree);
		dialThree.setFocusable(true);
		dialThree.setOnClickListener(this);
		mThreeTv = (TextView)v.findViewById(R.id.three);
		mDefTv = (TextView)v.findViewById(R.id.def);
		mThreeTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));
		mDefTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));

		dialFour = v.findViewById(R.id.dialfour);
		dialFour.setOnClickListener(this);
		mFourTv = (TextView)v.findViewById(R.id.four);
		mGhiTv = (TextView)v.findViewById(R.id.ghi);
		mFourTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));
		mGhiTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));

		dialFive = v.findViewById(R.id.dialfive);
		dialFive.setOnClickListener(this);
		mFiveTv = (TextView)v.findViewById(R.id.five);
		mJklTv = (TextView)v.findViewById(R.id.jkl);
		mFiveTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));
		mJklTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));


		dialSix = v.findViewById(R.id.dialsix);
		dialSix.setOnClickListener(this);
		mSixTv = (TextView)v.findViewById(R.id.six);
		mMnoTv = (TextView)v.findViewById(R.id.mno);
		mSixTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));
		mMnoTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));

		dialSeven = v.findViewById(R.id.dialseven);
		dialSeven.setOnClickListener(this);
		mSevenTv = (TextView)v.findViewById(R.id.seven);
		mPqrsTv = (TextView)v.findViewById(R.id.pqrs);
		mSevenTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));
		mPqrsTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));

		dialEight = v.findViewById(R.id.dialeight);
		dialEight.setOnClickListener(this);
		mEightTv = (TextView)v.findViewById(R.id.eight);
		mTuvTv = (TextView)v.findViewById(R.id.tuv);
		mEightTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));
		mTuvTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));

		dialNine = v.findViewById(R.id.dialnine);
		dialNine.setOnClickListener(this);
		mNineTv = (TextView)v.findViewById(R.id.nine);
		mWxyzTv = (TextView)v.findViewById(R.id.wxyz);
		mNineTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));
		mWxyzTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));

		dialStar = v.findViewById(R.id.dialstar);
		dialStar.setOnClickListener(this);
		mZeroTv = (TextView)v.findViewById(R.id.zero);
		mPlusTv = (TextView)v.findViewById(R.id.plus);
		mZeroTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));
		mPlusTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));

		dialHash = v.findViewById(R.id.dialhash);
		dialHash.setOnClickListener(this);
		mStarTv = (TextView)v.findViewById(R.id.star);
		mHashTv = (TextView)v.findViewById(R.id.hash);
		mStarTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));
		mHashTv.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));

		// Same view as dialHash; it gets a second, long-click listener for the video menu.
		View dialhashFocus = v.findViewById(R.id.dialhash);
		dialhashFocus.setFocusable(true);

		/**
		 * Video menu, toggled by a long press on the hash key
		 */
		mHsMenu = new HsVideoSdkMenu(this.getActivity(), 0);
		// Returning true consumes the long press, so the normal click that would insert "#" does
		// not follow.
		dialhashFocus.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				/**
				 * Toggle the video menu between shown and hidden
				 */
				if(mDailerVideoMenuLongClicked == 1) {
					System.out.println("Video Menu in DialerScreen !!!!!!!!!!!!Hiding VideoMenu");
					mHsMenu.HideVideoMenu();
					mDailerVideoMenuLongClicked = 0;
				} else {
					System.out.println("Video Menu in DialerScreen !!!!!!!!!!!!Showing VideoMenu");
					mHsMenu.ShowVideoMenu(0);
					mDailerVideoMenuLongClicked = 1;
				}
				return true;
			}
		});

		dialZero = v.findViewById(R.id.dialzero);
		dialZero.setOnClickListener(this);

		// A long press on zero inserts "+" with tone 0; returning true stops a "0" from also being
		// typed.
		dialZero.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				setData("+");
				AppMain.mToneGenerator.playTone(0);

				return true;
			}
		});

		// The audio and video call buttons both route into onClick.
		View dialacall = v.findViewById(R.id.dialacall);
		dialacallAudio = (ImageView)v.findViewById(R.id.dialacall_audio); 
		dialacallAudio.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_audio));
		dialacall.setOnClickListener(this);

		View dialvcall = v.findViewById(R.id.dialvcall);
		dialacallVideo = (ImageView)v.findViewById(R.id.dialacall_video); 
		dialacallVideo.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_video));
		dialvcall.setOnClickListener(this);

		// To disable video call button if default client is VOIP
		if(ApiUtils.getDefaultClientMode(getActivity().getApplicationContext()) == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
			CallbackHandler.updateAlpha(dialvcall, .5, .5);
			dialvcall.setEnabled(false);
		}

		// dialvoicemsgIv is only assigned in this branch, which is why onResume guards its
		// invalidate with the same condition.
		if(!AppUtils.isFlowClient()) {
			View dialvoicemsg = v.findViewById(R.id.dialvoicemsg);
			dialvoicemsgIv = (ImageView)v.findViewById(R.id.dialvoicemsg_iv);  
			dialvoicemsg.setOnClickListener(this);
		}
		// A tap removes one character before the cursor; a long press empties the field.
		clearButton.setOnClickListener(this);
		clearButton.setOnLongClickListener(this);

		try {
			View dialaddcall=v.findViewById(R.id.dialaddcall);
			dialaddcall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleContactView();
				}
			});
		} catch(ActivityNotFoundException e) {
			Log.e(LOG_TAG, e.getMessage());
		}

		try {
			View dialcalllog=v.findViewById(R.id.dialcalllog);
			dialcalllog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleCalllog();
				}
			});
		} catch(ActivityNotFoundException e) {
			Log.e(LOG_TAG, e.getMessage());
		}

		initializeCallService();

		// Shows the display name of the active account in the status text when an account is
		// active.
		if(ApiUtils.activeAOR!=null) {
			dialertext.setText(ApiUtils.activeAOR.displayname);
		}

		// Shows the stored DVQM code, or an empty string when none is set; handleAudioCall
		// refreshes the same view after a service code.
		if(ApiUtils.isNotNull(GlobalData.DVQMCode)) {
			dvqmtext.setText(GlobalData.DVQMCode);
		} else {
			dvqmtext.setText("");
		}

		// Each new view replaces the shared dialer handler, so other components can post
		// REFRESH_UI to refresh the badge. The no-argument Handler binds to the looper of the
		// thread that creates it, here the UI thread.
		AppUtils.dialerhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == CallbackHandler.eAppServiceState.REFRESH_UI.ordinal()) {
					updateMwiView();
				}
			}
		};

		return v;
	}


	/** Life cycle onResume() */
	@Override
	public void onResume() {
		// Applies the theme tint on each resume and dims the icon for an empty field, then
		// invalidates the images so they redraw with the new filter.
		super.onResume();

		updateSelectedThemeToDrawable();

		// If the number in AddContact's edit text box empty, set addContact's alpha property 
		if(et!=null && et.getText().length() == 0) {
			setAlphaToAddContactImage(.5f, .5f);
		}

		if(!AppUtils.isFlowClient())dialvoicemsgIv.invalidate();
		clearIv.invalidate();
	}

	/** UpDate The Drawable Theme */
	private void updateSelectedThemeToDrawable() {
		// The filter is applied to these drawable objects, so the image views that hold them show
		// the tint.
		Drawable addContactDrawable = addContactImageView.getDrawable();
		Drawable dialacallAudioDrawable = dialacallAudio.getDrawable();
		Drawable dialacallVideoDrawable = dialacallVideo.getDrawable();
		Drawable clearDrawable = clearIv.getDrawable();

		// Theme values 1 to 9 pick a color; any other value, 0 included, falls through to purple.
		int themeColorInt = AppUtils.getSelectedThemeColor(context);
		switch(themeColorInt) {
		case 1: setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange),addContactDrawable, dialacallAudioDrawable, dialacallVideoDrawable,clearDrawable);
		break;
		case 2: setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_green),addContactDrawable, dialacallAudioDrawable, dialacallVideoDrawable,clearDrawable);
		break;
		case 3: setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink),addContactDrawable, dialacallAudioDrawable, dialacallVideoDrawable,clearDrawable);
		break;
		case 4:setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue),addContactDrawable, dialacallAudioDrawable, dialacallVideoDrawable,clearDrawable);
		break;
		case 5: setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_red),addContactDrawable, dialacallAudioDrawable, dialacallVideoDrawable,clearDrawable);
		break;
		case 6: setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown),addContactDrawable, dialacallAudioDrawable, dialacallVideoDrawable,clearDrawable);
		break;
		case 7: setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray),addContactDrawable, dialacallAudioDrawable, dialacallVideoDrawable,clearDrawable);
		break;
		case 8: setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal),addContactDrawable, dialacallAudioDrawable, dialacallVideoDrawable,clearDrawable);
		break;
		case 9: setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue),addContactDrawable, dialacallAudioDrawable, dialacallVideoDrawable,clearDrawable);
		break;
		default:setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple),addContactDrawable, dialacallAudioDrawable, dialacallVideoDrawable,clearDrawable);
		break;
		}

	}

	/** The Method updating the Drawable)*/
	private void setThemecolor(int colorInt,Drawable addContactDrawable,Drawable dialacallAudioDrawable,Drawable dialacallVideoDrawable,Drawable clearDrawable) {
		// With the same color as multiplier and addend, each channel becomes pixel*c/255 + c,
		// capped at 255. For c = 128, a channel of 0 becomes 128 and a channel of 255 becomes 255,
		// so dark pixels take on the theme color.
		LightingColorFilter ddrawableColorFilter = new LightingColorFilter(colorInt, colorInt);
		addContactDrawable.setColorFilter(ddrawableColorFilter);
		dialacallAudioDrawable.setColorFilter(ddrawableColorFilter);
		dialacallVideoDrawable.setColorFilter(ddrawableColorFilter);
		clearDrawable.setColorFilter(ddrawableColorFilter);
	}

	/**
	 * Enables or disables the digit keys, dimming them when disabled
	 * @param enable  A boolean represent dial key response
	 */
	private void enableDialKeys(boolean enable) {

		// Disabled keys are drawn at half alpha, enabled keys fully opaque.
		float alphaFloat = 0;
		if(!enable) {
			alphaFloat = 0.5f;
		} else {
			alphaFloat = 1.0f;
		}

		CallbackHandler.updateAlpha(dialOne,alphaFloat,alphaFloat);
		dialOne.setEnabled(enable);

		CallbackHandler.updateAlpha(dialTwo,alphaFloat,alphaFloat);
		dialTwo.setEnabled(enable);

		CallbackHandler.updateAlpha(dialThree,alphaFloat,alphaFloat);
		dialThree.setEnabled(enable);

		CallbackHandler.updateAlpha(dialFour,alphaFloat,alphaFloat);
		dialFour.setEnabled(enable);

		CallbackHandler.updateAlpha(dialFive,alphaFloat,alphaFloat);
		dialFive.setEnabled(enable);

		CallbackHandler.updateAlpha(dialSix,alphaFloat,alphaFloat);
		dialSix.setEnabled(enable);

		CallbackHandler.updateAlpha(dialSeven,alphaFloat,alphaFloat);
		dialSeven.setEnabled(enable);

		CallbackHandler.updateAlpha(dialEight,alphaFloat,alphaFloat);
		dialEight.setEnabled(enable);

		CallbackHandler.updateAlpha(dialNine,alphaFloat,alphaFloat);
		dialNine.setEnabled(enable);
	}

	/** The handleContactView Function*/
	void handleContactView() {

		String num = et.getText().toString();        
		Log.i(LOG_TAG,"DIAL NUMBERRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR "+num
				+" ACTIVE URIIIIIIII "+ ApiUtils.activeAOR.uri);
		// A blank field ends the method before anything is cleared or launched.
		if(null == num || num.trim().length() == 0)
			return;

		// The field is emptied before the contact screen opens, so the number survives only in the
		// intent extras.
		et.setText("");
		// With presence on, the app's own AddContact screen gets the number under "NAME";
		// otherwise the system insert-contact screen is opened with the phone number filled in.
		if(GlobalData.getIsPresence()) {
			Intent contact = new Intent(this.getActivity(), AddContact.class);
			Bundle bunch = new Bundle();
			bunch.putString("NAME", num);
			contact.putExtras(bunch);
			startActivity(contact);    		
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_INSERT);
				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, num);
				startActivity(intent);
				Activity activity = this.getActivity();
				// overridePendingTransition must come right after startActivity to apply to that
				// transition.
				activity.overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}        

		// The field is now empty, so the icon is dimmed to match.
		setAlphaToAddContactImage(.5f, .5f);

	}
	void handleCalllog() {
		// Skipped on the reliance client; otherwise it opens MainTabActivity, just as
		// handleContactList and handleIm do.
		if(!AppUtils.getIsUsaRelianceClient())
		{
			Intent calllog = new Intent(this.getActivity(), MainTabActivity.class);
			startActivity(calllog);
		}
	}

	void handleContactList() {
		if(!AppUtils.getIsUsaRelianceClient())
		{
			Intent cl = new Intent(this.getActivity(), MainTabActivity.class);
			startActivity(cl);
		}
	}

	void handleIm() {
		if(!AppUtils.getIsUsaRelianceClient())
		{
			Intent cl = new Intent(this.getActivity(), MainTabActivity.class);
			startActivity(cl);
		}
	}

	/** Call this function when butten is clicked*/
	@Override
	public void onClick(View v) {
		Log.i(LOG_TAG, "The butten clicked :::: " );
		switch(v.getId()) {
		case R.id.dclear:
			clearData();
			break;
		case R.id.dialone:
			// Each key inserts its character at the cursor through setData and plays the tone of
			// the same digit; star plays tone 10 and hash tone 11.
			setData("1");
			AppMain.mToneGenerator.playTone(1);
			break;
		case R.id.dialtwo:
			AppMain.mToneGenerator.playTone(2);
			setData("2");
			break;
		case R.id.dialthree:
			setData("3");
			AppMain.mToneGenerator.playTone(3);
			break;
		case R.id.dialfour:
			setData("4");
			AppMain.mToneGenerator.playTone(4);
			break;
		case R.id.dialfive:
			setData("5");
			AppMain.mToneGenerator.playTone(5);
			break;
		case R.id.dialsix:
			setData("6");
			AppMain.mToneGenerator.playTone(6);
			break;
		case R.id.dialseven:
			setData("7");
			AppMain.mToneGenerator.playTone(7);
			break;
		case R.id.dialeight:
			setData("8");
			AppMain.mToneGenerator.playTone(8);
			break;
		case R.id.dialnine:
			setData("9");
			AppMain.mToneGenerator.playTone(9);
			break;
		case R.id.dialhash:
			setData("#");
			AppMain.mToneGenerator.playTone(11);
			break;
		case R.id.dialstar:
			setData("*");
			AppMain.mToneGenerator.playTone(10);
			break;
		case R.id.dialzero:
			setData("0");
			AppMain.mToneGenerator.playTone(0);
			break;
		case R.id.dialvcall:
			// Initiate video call request only when allow permissions of Camera and Mic
			if(checkCameraAndMicPermissionForFragment(getActivity(), 1024, true)) {
				return;
			}
			videoCallRequest();
			break;
		case R.id.dialvoicemsg:
			// The voicemail number from the settings is put in the field and dialled as an audio
			// call below. Without a voicemail number the tap does nothing.
			String voiceMailNumber = null;
			try {
				voiceMailNumber = CallbackHandler.settings.getVoiceMailNumber();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if(!ApiUtils.isNotNull(voiceMailNumber)) {
				break;
			}
			// There is no break, so execution falls into the audio case and the voicemail number
			// goes through the same mic check and audio call.
			et.setText(voiceMailNumber);
		case R.id.dialacall:
			// Initiate audio call only when allow permissions of Mic
			if(checkMicPermissionForFragment(getActivity(), 2048, true)) {
				return;
			}
			audioCallRequest();
			break;
		// The call status id and unknown ids do nothing.
		case R.id.call_status:
		default:


		}

	}

	/**
	 * This function is invoked when initiate a video call request from dial menu
	 * @param activity  The hosting activity of this fragment
	 * @param permissionRequestCode Request permission code value
	 * @param ShowCustomCameraMicPermissionDialog A boolean allow alert box to show(set true)
	 */
	private boolean checkCameraAndMicPermissionForFragment(Activity activity, int permissionRequestCode, boolean ShowCustomCameraMicPermissionDialog){

		// Returns false only when both permissions are granted, letting the caller go on; every
		// true return tells the caller to stop.
		if(PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED
				&& PermissionChecker.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_GRANTED) {
			return false;
		}

		// custom alert need not show
		if(!ShowCustomCameraMicPermissionDialog) return true;

		// if no rationale is due, ask the system directly; a permanent denial is reported in onRequestPermissionsResult()
		if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) && !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
			// The system is asked directly only when neither permission offers a rationale. If
			// either one does, the dialog asks for both.
			requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO},permissionRequestCode);
		}else {
			// "Yes" asks the system for both permissions; "No" only dismisses the dialog, so the
			// call is not retried.
			final Dialog dialog = new Dialog(activity);
			View.OnClickListener onclickYes = new View.OnClickListener() {
				public void onClick(View v) {

					Phone.this.requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO},permissionRequestCode);
					dialog.dismiss();
				}
			};
			View.OnClickListener onclickNo = new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();			
				}
			};
			// Icons shown in the dialog, camera first, then microphone.
			final ArrayList<Integer> drawableId = new ArrayList<Integer>();
			drawableId.add(R.drawable.ic_camera);
			drawableId.add(R.drawable.ic_microphone);
			AppMain.rcsAppMain.permissionDialog(dialog,getResources().getString(R.string.camera_and_mic_permission_need),drawableId,onclickYes,onclickNo);
		}
		return true;
	}

	/**
	 * This function is invoked from video call button click of dial menu
	 */
	private void videoCallRequest() {
		Log.i(LOG_TAG, "ImgracAppUtils.systemCheck() "+ApiUtils.systemCheck());
		// A video call needs the system check to pass and the battery above 18, so a level of
		// exactly 18 shows the network or battery toast. With video calling off, nothing happens.
		if (true ==ApiUtils.systemCheck() && GlobalData.getBatterylevel() > 18)
	    { 
			if(GlobalData.getVideoCall())
			{
				int rosettings = AppUtils.getRoamingParam(getActivity());
				if(ApiUtils.getRoaming())
				{        	
					// While roaming: ALWAYS_OFF shows a toast, ALWAYS_ASK opens the roaming
					// notification with SERVICE 256, and any other setting places the call at
					// once.
					if(GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == rosettings)
		        	{
		        		Toast.makeText(context, (context.getString(R.string.rcs_disabled_on_roaming)), Toast.LENGTH_LONG).show();
		        	}
		        	else if(GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == rosettings)
		        	{
		        		Intent activateRcs = new Intent(AppMain.mContext, RoamingNotification.class);
		            	Bundle b = new Bundle();
		            	b.putInt("SERVICE", 256);
		            	activateRcs.putExtras(b);
		            	startActivityForResult(activateRcs, ROAMING_SERVICE);
		        	}
		        	else
		        	{
		        		// The field is cleared only when handleVideoCall returns true; a redial
		        		// fill or an invalid number returns false and keeps the text.
		        		if(handleVideoCall())
		        			clearAll();
		        	}
				}
				else
				{
					if(handleVideoCall())
						clearAll();
				}
			}
	    }
		else {
			Toast.makeText(getActivity(), getActivity().getString(R.string.nw_down_or_battery_low), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This function is invoked from audio call button click of dial menu
	 */
	private void audioCallRequest() {
		// Same roaming handling as video, but with SERVICE 128 and no battery or system check;
		// handleAudioCall makes its own system check.
		int rosettings = AppUtils.getRoamingParam(getActivity());
        if(ApiUtils.getRoaming())
        {        	
        	if(GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == rosettings)
        	{
        		Toast.makeText(context, (context.getString(R.string.rcs_disabled_on_roaming)), Toast.LENGTH_LONG).show();
        	}
        	else if(GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == rosettings)
        	{
        		Intent activateRcs = new Intent(AppMain.mContext, RoamingNotification.class);
            	Bundle b = new Bundle();
            	b.putInt("SERVICE", 128);
            	activateRcs.putExtras(b);        		
            	startActivityForResult(activateRcs, ROAMING_SERVICE);
        	}
        	else
        	{
        		// clearAll runs only on a true result, so a refilled redial number stays in the
        		// field for the next press.
        		if(handleAudioCall())
         	        clearAll();
        	}
        }
        else
	     {
		     if(handleAudioCall())
		        	clearAll();
	     }
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// An empty grantResults array, as for a cancelled request, does nothing. A denial whose
		// rationale is no longer offered is treated as permanent and shows a snackbar.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode){
			case 1024:{ //Camera and Mic permission
				// Codes 1024 and 2048 match the ones onClick passes to the permission checks; a
				// full grant re-runs the matching call request.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					videoCallRequest();
					AppUtils.setPermissionState(24);
				} else if (grantResults.length > 0 && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) && !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
					AppMain.rcsAppMain.snackbarPermissionAlert(getActivity(),getResources().getString(R.string.snackbar_camera_and_mic_permission_need));
				}
				break;
			}
			case 2048:{	//Mic permission
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					audioCallRequest();
					AppUtils.setPermissionState(8);
				} else if (grantResults.length > 0 && !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
					AppMain.rcsAppMain.snackbarPermissionAlert(getActivity(),getResources().getString(R.string.snackbar_mic_permission_need));
				}
				break;
			}
		}
	}

	/**
	 * This function is invoked from audio call button if MIC permission denied.
	 * @param activity  The hosting activity of this fragment
	 * @param permissionRequestCode Request permission code value 
	 * @param ShowCustomMicPermissionDialog A boolean allow alert box to show(set true)
	 */
	private boolean checkMicPermissionForFragment(Activity activity, int permissionRequestCode, boolean ShowCustomMicPermissionDialog){

		// Returns false only when the mic is already granted; in every other case it returns true
		// after requesting or showing the dialog.
		if(PermissionChecker.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_GRANTED) {
			return false;
		}

		// custom alert need not show
		if(!ShowCustomMicPermissionDialog) return true;

		// if no rationale is due, ask the system directly; a permanent denial is reported in onRequestPermissionsResult()
		if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)){
			// Without a rationale to show, the system dialog is opened directly; after a permanent
			// denial, onRequestPermissionsResult reports it with a snackbar.
			requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},permissionRequestCode);
		} else {
			final Dialog dialog = new Dialog(activity);
			View.OnClickListener onclickYes = new View.OnClickListener() {
				public void onClick(View v) {
					requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},permissionRequestCode);
					dialog.dismiss();
				}
			};
			View.OnClickListener onclickNo = new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
			final ArrayList<Integer> drawableId = new ArrayList<Integer>();
			drawableId.add(R.drawable.ic_microphone);
			AppMain.rcsAppMain.permissionDialog(dialog, getResources().getString(R.string.mic_permission_need), drawableId, onclickYes, onclickNo);
		}
		return true;
	}

	/**
	 * This function is invoked from the audio call path to remove activities of call transfer call and chat contact selection 
	 */
	private void finishAddCallTransferCallActivity() {
		// Posts DISCARD_SCREEN to the front of each registered handler's queue, so those screens
		// close before other pending messages; unregistered handlers are skipped.
		if(AppUtils.callTransferHandler != null) {
			Message msg = AppUtils.callTransferHandler.obtainMessage();
			msg.what = CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal();
			AppUtils.callTransferHandler.sendMessageAtFrontOfQueue(msg);
		}
		// if ChatContactsSelection acivity opened 
		if(AppUtils.chatContactsSelectionHandler != null) {
			Log.i(LOG_TAG, "DISCARD ChatContactsSelection screen if opened");
			Message msg = AppUtils.chatContactsSelectionHandler.obtainMessage();
			msg.what = CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal();
			AppUtils.chatContactsSelectionHandler.sendMessageAtFrontOfQueue(msg);
		}
	}

	/** This clear all */
	public void clearAll() {
		// Empties the field in place and dims the icon; both call paths use it after a call is
		// placed.
		et.getText().clear();
		setAlphaToAddContactImage(.5f, .5f);
	}

	@Override
	public boolean onLongClick(View v) {
		// Only the clear button registers this listener; other ids return false so the event is
		// not consumed.
		Editable digits = et.getText();
		int id = v.getId();
		switch (id) {
		case R.id.dclear:
			// Delete the contents of the line.
			digits.clear();
			setAlphaToAddContactImage(.5f, .5f);
			AppMain.mToneGenerator.playTone(0);
			return true;
		default:
			return false;
		}
	}


	/**
	 * This function is used to do circuit switched calling.  
	 */
	void actionCSCall() {
		// Passes the raw field text to the circuit-switched call, not the country-code formatted
		// number.
		String number = et.getText().toString();        
		AppUtils.actionCSCall(getActivity().getApplicationContext(), number);
	}

	/**
	 * This function is used to change the alpha property of  add contact button
	 * @param startAlpha The start alpha value
	 * @param endAlpha The end Alpha value
	 */
	private void setAlphaToAddContactImage(float startAlpha, float endAlpha) {
		// A zero-duration animation with fillAfter keeps the alpha applied after it ends. Every
		// caller passes equal start and end values, so the icon changes at once while the view's
		// own alpha property stays the same.
		final AlphaAnimation alphaFrom = new AlphaAnimation(startAlpha, endAlpha);

		alphaFrom.setDuration(0);
		alphaFrom.setFillAfter(true);

		addContactImageView.startAnimation(alphaFrom);
	}
	/** This function returns the number of the latest outgoing call, or null*/
	public String getLatestOutgoingCallNumber() {
		// Asks for outgoing entries of all history types and treats the first entry as the latest,
		// returning its uri; an empty or null list gives null.
		ArrayList<UnifiedHistory> logs = CallbackHandler.db.getUnifiedHistory(HistoryType.ALL_HISTORY, InOutType.OUTGOING, null, -1, -1, null);
		if(logs != null && logs.size() > 0) {
			UnifiedHistory history = logs.get(0);
			if(history != null) {
				return history.uri;
			}
		}
		return null;
	}

	/**
	 * This function places an audio call to the dialed number or handles a "#*" service code
	 */
	boolean handleAudioCall() {
		String num = et.getText().toString();        
		Log.i(LOG_TAG,"DIAL NUMBERRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR "+num
				+" ACTIVE URIIIIIIII "+ ApiUtils.activeAOR.uri);

		Log.i(LOG_TAG,"To be dial number::: "+num);
		// An empty field is filled with the latest outgoing number and the cursor is moved to its
		// end. Returning false keeps the text, so the next press dials it; with no history the
		// press does nothing.
		if(num!=null && num.equals("")) {
			String nLatestDialedNumber = getLatestOutgoingCallNumber();
			Log.i(LOG_TAG,"Latest Dialed Number::: "+nLatestDialedNumber);
			if(nLatestDialedNumber == null) {
				return false;
			}
			setData(nLatestDialedNumber);
			et.setSelection(nLatestDialedNumber.length());
			return false;
		}

		// Only a field of spaces gets here: the transfer and selection screens are discarded and
		// true is returned.
		if(null == num || num.trim().length() == 0) {
			finishAddCallTransferCallActivity();
			return true;
		}


		if(num.startsWith("#*")) {
			try {

				// Codes 333 and 444 empty the field and hand the code to systemCopyLogsToSdcard.
				// The other codes leave it in place, and the caller clears it when this method
				// returns true.
				if(num.equals("#*333#*")==true || num.equals("#*444#*")==true) { 
					// Copy the system logs to the sdcard
					et.setText("");
					CallbackHandler.phone.systemCopyLogsToSdcard(num);
				} else if(num.equals("#*555#*")) {
					// Code 555 finishes the active handlers when the system check passes, or shows
					// a no-network toast otherwise.
					if (true == ApiUtils.systemCheck()) {
						CallbackHandler.finishActiveHandlers();                 	
					}
					else {
						Toast.makeText(getActivity(), getActivity().getApplicationContext().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
					}
				} else if(num.equals("#*666#*")) {
					CallbackHandler.shutdown();
				} else if(num.equals("#*772#*")) { 
					// Codes 772, 773 and 770 set network type 2, 3 or 0, then re-enable the
					// service for the active account with mask 0xFF.
					CallbackHandler.phone.updateNetworkType(2);
					CallbackHandler.account.enableService(ApiUtils.activeAOR.uri,ApiUtils.getCurrentDomain(getActivity()),0xFF);
				} else if(num.equals("#*773#*")) { 
					CallbackHandler.phone.updateNetworkType(3);
					CallbackHandler.account.enableService(ApiUtils.activeAOR.uri,ApiUtils.getCurrentDomain(getActivity()),0xFF);
				} else if(num.equals("#*770#*")) { 
					CallbackHandler.phone.updateNetworkType(0);
					CallbackHandler.account.enableService(ApiUtils.activeAOR.uri,ApiUtils.getCurrentDomain(getActivity()),0xFF);
				} else if(num.startsWith("#*774#*")) {
					// Splitting on runs of '#' and '*' leaves an empty first element, so
					// "#*774#*20" becomes "", "774", "20" and numList[2] is "20".
					String numList[] = num.split("[\\#*]+");
					if(numList.length > 1) {
						Log.i(LOG_TAG, "Setting JB Size::: "+numList[2]);
						// The log branches treat a 0 return from setJBSize as success.
						if(ImgSettings.retrunSettingsInstance().setJBSize(Integer.parseInt(numList[2]))==0) {
							Log.i(LOG_TAG, "Setting JB Size SUCCESS::: "+numList[2]);
						} else {
							Log.i(LOG_TAG, "Setting JB Size FAILED::: "+numList[2]);
						}
					}                   
				} else if(num.equals("#*11#*22#*33#*")) {
					// The 33 code turns logging on in the settings and in both log classes; the 44
					// code turns it off in the same three places.
					ApiUtils.setLogEnabledDisabled(AppMain.mContext, true);
					Log.setLogEnabledDisabled(true);
					com.calmetix.imgtec.systemsdk.api.Log.setLogEnabledDisabled(true);

				} else if(num.equals("#*11#*22#*44#*")) {
					ApiUtils.setLogEnabledDisabled(AppMain.mContext, false);
					Log.setLogEnabledDisabled(false);
					com.calmetix.imgtec.systemsdk.api.Log.setLogEnabledDisabled(false);

				} else {
					// Any other "#*" code goes to setVideoConfig; its result is stored as the DVQM
					// code and shown, or the view is cleared when the result is empty.
					GlobalData.DVQMCode = com.calmetix.imgtec.systemsdk.api.settings.ImgSettings.getInstance(getActivity()).setVideoConfig(num);;
					et.setText("");
					if(ApiUtils.isNotNull(GlobalData.DVQMCode)) {
						dvqmtext.setText(GlobalData.DVQMCode);
					} else {
						dvqmtext.setText("");
					}
				}
			} catch (Exception e) {
			}
		} else {
			//Check for country code 
			String formattedNum = AppUtils.getNumberWithCountryCode(num);
			if(formattedNum == null) {
				Toast.makeText(AppMain.mContext, (AppMain.mContext.getString(R.string.use_valid_number)), Toast.LENGTH_LONG).show();
				return false;
			}

			// When the system check fails, nothing is dialed, yet the screens are still discarded
			// and true is returned.
			if (true ==ApiUtils.systemCheck())	{
				if(GlobalData.eMakeCallMode.NORMAL.ordinal() == GlobalData.MakeCallCallMode)        	 
				{
					Log.i(LOG_TAG, "::::::::::::: MAKE CAll ::::::::::::::::::");						
					// A blank formatted number is passed on as null.
					if(formattedNum.trim().length() <= 0)
						formattedNum = null;    				
					// A cell network value of 0 places a circuit-switched call and returns before
					// the screens are discarded.
					if(AppUtils.getCellNetwork() == 0)
					{
						actionCSCall();
						return true;
					}
					else
						AppUtils.openOutgoingCallScreen(getActivity(), 0, formattedNum);
				}
				else if(GlobalData.eMakeCallMode.BLIND_TRANSFER.ordinal() == GlobalData.MakeCallCallMode)      {
					Log.i(LOG_TAG, ":::::::::::::blindTransferCall::::::::::::::::::");
					Log.i(LOG_TAG, "Current cid is : "+GlobalData.MakeCallCallModeCid +"the uri is : "+formattedNum);
					Log.i(LOG_TAG, "::::::::::::::::::::::::::::::::::::::::::::");
					IdentityInfoStruct identity=new IdentityInfoStruct();
					identity.uri=ApiUtils.getTruncatedProfileName(formattedNum);
					// The transfer target is the truncated profile name of the number; the mode
					// and call id are then reset so the next dial is a normal call.
					CallbackHandler.call.blindTransferCall(GlobalData.MakeCallCallModeCid, identity);
					GlobalData.MakeCallCallMode = GlobalData.eMakeCallMode.NORMAL.ordinal();
					GlobalData.MakeCallCallModeCid = 0;
				}
				else
				{    	                
					// Any call mode other than normal or blind transfer gets a no-network toast.
					Toast.makeText(getActivity(), getActivity().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			}
		}    
		// Placed calls and service codes end here, closing the transfer and selection screens
		// before returning true.
		finishAddCallTransferCallActivity();
		return true;
	}

	/**
	 * This function is used to call video call
	 */
	boolean handleVideoCall() {
		// Unlike the audio path, this has no "#*" codes and no system check; a blank formatted
		// number places nothing yet still returns true.
		String num = et.getText().toString();        
		Log.i(LOG_TAG,"DIAL NUMBERRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR "+num
				+" ACTIVE URIIIIIIII "+ ApiUtils.activeAOR.uri);

		if(num!=null && num.equals("")) {
			String nLatestDialedNumber = getLatestOutgoingCallNumber();
			Log.i(LOG_TAG,"Latest Dialed Number::: "+nLatestDialedNumber);
			if(nLatestDialedNumber == null) {
				return false;
			}
			setData(nLatestDialedNumber);
			et.setSelection(nLatestDialedNumber.length());
			return false;
		}

		//Check for country code 
		String formattedNum = AppUtils.getNumberWithCountryCode(num);
		if(formattedNum == null) {
			Toast.makeText(AppMain.mContext, (AppMain.mContext.getString(R.string.use_valid_number)), Toast.LENGTH_LONG).show();
			return false;
		}

		if(formattedNum!=null && formattedNum.trim().length() > 0) {
			// Blind transfer is checked first; in any other mode the number is dialed as a video
			// call of type 1, or as a circuit-switched call when the cell network value is 0.
			if(GlobalData.eMakeCallMode.BLIND_TRANSFER.ordinal() == GlobalData.MakeCallCallMode) {
				Log.i(LOG_TAG, ":::::::::::::blindTransferCall::::::::::::::::::");
				Log.i(LOG_TAG, "Current cid is : "+GlobalData.MakeCallCallModeCid +"the uri is : "+formattedNum);
				Log.i(LOG_TAG, "::::::::::::::::::::::::::::::::::::::::::::");
				IdentityInfoStruct identity=new IdentityInfoStruct();
				identity.uri=ApiUtils.getTruncatedProfileName(formattedNum);
				CallbackHandler.call.blindTransferCall(GlobalData.MakeCallCallModeCid, identity);
				GlobalData.MakeCallCallMode = GlobalData.eMakeCallMode.NORMAL.ordinal();
				GlobalData.MakeCallCallModeCid = 0;
			} else {
				if(AppUtils.getCellNetwork() == 0) {
					actionCSCall();
					return true;
				}
				else
					AppUtils.openOutgoingCallScreen(getActivity(), 1, formattedNum);
			}
		}

		return true;
	}


	/**
	 * This function used to open InCallScreen.class 
	 */
	void showInCallScreen() {  

		// Starts InCallScreen directly with the hosting activity as the source.
		Intent callIntent = new Intent();
		callIntent.setClass(getActivity(), InCallScreen.class);
		startActivity(callIntent);        	
	}


	/**
	 * This function is used to change the text of 
	 * edit text  when key pad button is clicked
	 */
	private void setData(String string) {
		if(et.getText().toString() != null) {
			// Inserts at the selection start and moves the cursor one past that point. For "12"
			// with the cursor at 1, pressing 9 gives "192" with the cursor at 2; a longer insert
			// leaves the cursor after its first character, which is why the redial paths move it
			// to the end afterwards.
			int selStartPosition = et.getSelectionStart();
			et.getText().insert(selStartPosition, string);
			et.requestFocus();
			et.setCursorVisible(true);
			et.setSelection(selStartPosition+1);
		} else {
			et.setText(string);
		}

		// Any insert means the field has text, so the icon is brightened.
		setAlphaToAddContactImage(1.0f, 1.0f);
	}

	/**
	 * This function is used to clear the clear  button is clicked
	 */
	private void clearData() {

		String currentString=et.getText().toString();

		// A field of only spaces returns without clearing anything.
		if(currentString != null && currentString.trim().length()==0) {
			return;
		} else if (1 == currentString.length()) {
			et.setText("");
			et.setCursorVisible(true);
			setAlphaToAddContactImage(.5f, .5f);  
		} else {
			// get cursor position
			int editTextCurPosition = et.getSelectionStart();
			Log.d(LOG_TAG, "getSelectionStart = " + editTextCurPosition);
			// Deletes the character before the cursor, so "123" with the cursor at 3 becomes "12"
			// with the cursor at 2; a cursor at 0 deletes nothing.
			if (0 < editTextCurPosition) {
				Editable editable = et.getEditableText();
				editable.delete(editTextCurPosition - 1, editTextCurPosition);
				editable.length();
				Selection.setSelection(editable, editTextCurPosition - 1);
			}
		}
	}

	/** 
	 * This function returns the text number
	 */
	public String getDialText() {
		// Returns the current field text as a string.
		return et.getText().toString();
	}

	/** 
	 * This function set the text number
	 */
	public void getDialText(String text) {
		// Despite its name this sets the field text, and the watcher brightens the icon when that
		// text is not blank.
		et.setText(text);
	}
}
