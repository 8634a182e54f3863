/*
 * Runs the SMS code screen: it collects a seven-character code, verifies it through Provisioning,
 * fetches provisioning details, starts sign-in, and lets the user ask for a new code. Typing goes
 * only into superOne, and a TextWatcher copies each character into one of seven display boxes; the
 * verify button or a handler message with what == 1 joins the boxes and passes them to
 * OtpVerifyAsyncTask. That task and the login callbacks in mLoginListener share a single
 * ProgressDialog, kept in progressDialog, and either opens the next screen or shows the reason for
 * failure. A resend runs ResendSmsAsyncTask, which starts a 90-second CounterClass countdown
 * before the resend row comes back. onCreate must call initUI before setListeners, the handler and
 * the watcher, because all of them use the views that initUI binds.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.imgtec.flow.FlowCustomException;
import com.imgtec.flow.FlowRestRet;
import com.imgtec.flow.Provisioning;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.xml.xpath.XPathExpressionException;

import org.json.JSONException;

public class SmsVerificationActivity extends Activity  implements View.OnClickListener,View.OnKeyListener{

	/**
	 * Tag used by every log call in this class.
	 */
	protected static final String TAG = "SmsVerificationActivity";
	private ScrollView parentScroll;
	private ImageButton appImage;
	/**
	 * Every click on a box moves focus here, because initUI makes the seven boxes non-focusable.
	 */
	private EditText superOne;
	/**
	 * Each box shows one character; concatAllOtpEditText reads them in order from first to
	 * seventh.
	 */
	private EditText firstOtp;
	private EditText secondOtp;
	private EditText thirdOtp;
	private EditText fourthOtp;
	private EditText fifthOtp;
	private EditText sixthOtp;
	private EditText seventhOtp;
	private TextView errorMsg;
	private  Button resendCodeBtn;
	private LinearLayout resendCodell,countDownTimerLL;
	private TextView timerMin,timerMintv;
	private TextView timerSectv;
	private TextView timerSec;
	/**
	 * Set and started only after a resend succeeds.
	 */
	private CounterClass timer;
	private TextView numberTv;
	private Button verifyBtn;
	Timer retryLoginFlowUserTimer = null;
	   /**
	    * Shared by showServiceProgressBar, updateTextOnProgressBar and stopServiceProgressBar;
	    * null means no dialog is being tracked.
	    */
	   ProgressDialog progressDialog = null;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		return true;
	}

	/**
	 * Every item is reported as handled, and no action is taken.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem featureItem) {

		return true;
	}
	/**
	 * Hides the soft keyboard of whichever view holds focus; if no view has focus, nothing
	 * happens.
	 */
	private void hideVkb() {
		InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(null != mgr) {
			View view = getWindow().getCurrentFocus();
			if(null != view) { 
				mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);   
			}
		}
	}


	/**
	 * The resend branch hides the resend row and shows the countdown row before the request
	 * starts, so the button cannot be pressed again while the request is pending.
	 */
	@Override
	public void onClick(View v) {
		String otpCode = null;
		switch(v.getId()){
		case R.id.resend_otp_btn:
			hideVkb();
			resendCodell.setVisibility(View.INVISIBLE);
			countDownTimerLL.setVisibility(View.VISIBLE);
			resendSms();
			break;
		case R.id.sms_verify_verifybtn:
			// The code is read before the keyboard is hidden. The thread-pool executor means the
			// task is not queued behind a ResendSmsAsyncTask started with execute().
			otpCode = concatAllOtpEditText();
			hideVkb();
			new OtpVerifyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, otpCode);
			
			break;
		// A click on any of the seven boxes does the same thing: focus moves to superOne.
		case R.id.first_otp:
			otpFieldOnClickHandle();
			break;
		case R.id.second_otp:
			otpFieldOnClickHandle();
			break;
		case R.id.third_otp:
			otpFieldOnClickHandle();
			break;
		case R.id.fourth_otp:
			otpFieldOnClickHandle();
			break;
		case R.id.fifth_otp:
			otpFieldOnClickHandle();
			break;
		case R.id.sixth_otp:
			otpFieldOnClickHandle();
			break;
		case R.id.seventh_otp:
			otpFieldOnClickHandle();
			break;
		default:
			break;
		}

	}
	/**
	 * Gives focus to superOne, so the next key presses reach the watcher that fills the boxes.
	 */
	private void otpFieldOnClickHandle()
	{
		showKeyboard();
		superOne.setFocusable(true);
		superOne.setFocusableInTouchMode(true);
		superOne.requestFocus();
		
	}
	/**
	 * toggleSoftInput flips the keyboard state, so a tap while the keyboard is already showing can
	 * hide it.
	 */
	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
	}
	
	/**
	 * Trimmed box contents are joined without separators, and an empty box adds nothing; boxes
	 * holding "1", "2", "" and "4" produce "124", and seven empty boxes produce "".
	 */
	private String concatAllOtpEditText()
	{
		String strAppend = new String();
		StringBuilder textReceived = new StringBuilder();
		
		
		
		strAppend = firstOtp.getText().toString().trim();
		textReceived.append(strAppend);
		
		strAppend = secondOtp.getText().toString().trim();
		textReceived.append(strAppend);
		
		strAppend = thirdOtp.getText().toString().trim();
		textReceived.append(strAppend);
		
		strAppend = fourthOtp.getText().toString().trim();
		textReceived.append(strAppend);
		
		strAppend = fifthOtp.getText().toString().trim();
		textReceived.append(strAppend);
		
		strAppend = sixthOtp.getText().toString().trim();
		textReceived.append(strAppend);
		
		strAppend = seventhOtp.getText().toString().trim();
		textReceived.append(strAppend);
		
		return textReceived.toString();
		
		
	}
	/**
	 * The single argument is the code to check. The result is a FlowRestRet ordinal. reasonPhrase
	 * is written on the background thread and read in onPostExecute.
	 */
	private class OtpVerifyAsyncTask extends AsyncTask<String, String, Integer> {
		private String reasonPhrase = null;
		
		@Override
		protected Integer doInBackground(String... otpcode) {
			// Default result. loginFlowUser overwrites it unless an exception is thrown before
			// that call returns.
			int returnStatus = FlowRestRet.FLOW_USER_LOGIN_FAILED.ordinal();
			String selectedPhnNum = null;
			 // Each publishProgress string reaches onProgressUpdate on the UI thread and replaces
			 // the dialog text.
			 publishProgress(getApplicationContext().getString(R.string.verifycation_code_str));
			
			
			try {
				selectedPhnNum = Provisioning.getInstance().getSelectedMobileNumberWithCountryCode();
				returnStatus = Provisioning.getInstance().loginFlowUser(selectedPhnNum,otpcode[0]);
				// Only a successful login goes on to provisioning; any other status from
				// loginFlowUser, such as an invalid code or an unknown user, is returned
				// unchanged.
				if (returnStatus == FlowRestRet.FLOW_USER_LOGIN_SUCCESS.ordinal()) {
					 //Provisioning flow......
						 publishProgress(getApplicationContext().getString(R.string.signing_in_2));
					  int retStatus = Provisioning.getInstance().getProvisioningDetails();
					  
						// A 200 starts the RCS login and keeps the success status. A 408 becomes
						// NO_NETWORK with a network message. Any other code, for example 500,
						// becomes FAILED with reasonPhrase left null, so the user sees the generic
						// flow_login_failed toast.
						if (retStatus == 200) {
							 publishProgress(getApplicationContext().getString(R.string.signing_in));
							    Provisioning.getInstance().triggerRcsLogin(false); 
							} else if (retStatus == 408) {
								reasonPhrase = getString(R.string.no_network);
								returnStatus = FlowRestRet.FLOW_USER_LOGIN_NO_NETWORK.ordinal();
							} else {
								returnStatus = FlowRestRet.FLOW_USER_LOGIN_FAILED.ordinal();
							}
					
				
					
				}
				
			} catch (KeyManagementException e) {
				// Each checked exception from the login or provisioning calls becomes FAILED, and
				// the exception message is used as the toast text.
				e.printStackTrace();
				reasonPhrase = e.getMessage();
				returnStatus = FlowRestRet.FLOW_USER_LOGIN_FAILED.ordinal();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				reasonPhrase = e.getMessage();
				returnStatus = FlowRestRet.FLOW_USER_LOGIN_FAILED.ordinal();
			} catch (IOException e) {
				e.printStackTrace();
				reasonPhrase = e.getMessage();
				returnStatus = FlowRestRet.FLOW_USER_LOGIN_FAILED.ordinal();
			} catch (XPathExpressionException e) {
				e.printStackTrace();
				reasonPhrase = e.getMessage();
				returnStatus = FlowRestRet.FLOW_USER_LOGIN_FAILED.ordinal();
			} catch (JSONException e) {
				e.printStackTrace();
				reasonPhrase = e.getMessage();
				returnStatus = FlowRestRet.FLOW_USER_LOGIN_FAILED.ordinal();
			}catch (FlowCustomException e) {
				// Unlike the other exceptions, FlowCustomException is reported as NO_NETWORK.
				e.printStackTrace();
				
					e.printStackTrace();
					reasonPhrase = e.getMessage();
					returnStatus = FlowRestRet.FLOW_USER_LOGIN_NO_NETWORK.ordinal();
				
			}			
			return returnStatus;
		}
		
		/**
		 * On success, this screen moves on only when auto start is enabled. Otherwise the dialog
		 * stays up and loginSystemCallback carries the flow forward. A status matched by no branch
		 * leaves the dialog as it is.
		 */
		@Override
		protected void onPostExecute(Integer returnStatus) {
			if (returnStatus != null) {
				if (returnStatus == FlowRestRet.FLOW_USER_LOGIN_SUCCESS.ordinal()) {
					
					if (ApiUtils.getisAutoStartEnabled(AppMain.mContext))
						openMainTabActivity();
				}//user not found
				else if (returnStatus == FlowRestRet.FLOW_USER_NOT_FOUND
						.ordinal()) {
					stopRetryLoginFlowUserTimer();
					 stopServiceProgressBar();
					Toast.makeText(
							AppMain.mContext,
							getString(R.string.flow_login_user_not_found),
							Toast.LENGTH_SHORT).show();
				} //invalid otp code
				else if (returnStatus == FlowRestRet.FLOW_USER_LOGIN_INVALID_CODE.ordinal()) {
					 // After an invalid code the dialog is dismissed and an inline error is shown;
					 // the boxes keep their contents so the user can correct them.
					 stopServiceProgressBar();
					errorMsg.setVisibility(View.VISIBLE);
					errorMsg.setText(getString(R.string.confirmaton_code_incorrect_text));
				}
				
				else if (returnStatus == FlowRestRet.FLOW_USER_LOGIN_FAILED
						.ordinal()) {
					stopRetryLoginFlowUserTimer();
					 stopServiceProgressBar();
					// The exception message, when there is one, takes priority over the generic
					// failure string.
					if (reasonPhrase != null)
						Toast.makeText(AppMain.mContext, reasonPhrase,
								Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(AppMain.mContext,
								getString(R.string.flow_login_failed),
								Toast.LENGTH_SHORT).show();
				} else if (returnStatus == FlowRestRet.FLOW_USER_LOGIN_NO_NETWORK
						.ordinal()) {
					stopRetryLoginFlowUserTimer();
					 stopServiceProgressBar();
					if (reasonPhrase != null)
						Toast.makeText(AppMain.mContext, reasonPhrase,
								Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(AppMain.mContext,
								getString(R.string.flow_login_failed),
								Toast.LENGTH_SHORT).show();

				}
				

			}
		}
		

		@Override
		protected void onPreExecute() {
			// Shows the dialog on the UI thread before doInBackground starts, so its first
			// progress update has a dialog to write to.
			showServiceProgressBar(getApplicationContext().getString(R.string.verifycation_code_str));

		}

		@Override
		protected void onProgressUpdate(final String... value) {
			// Each publishProgress call passes exactly one string, so value[0] holds the whole
			// message.
			Log.d(TAG, "Inside onProgressUpdate::"+value[0]);
		 updateTextOnProgressBar(value[0]);

		}
	}
	
	/**
	 * Writes only to a dialog that is on screen; after stopServiceProgressBar, a late progress
	 * update does nothing and does not bring the dialog back.
	 */
	private void updateTextOnProgressBar(final String text) {
		if (progressDialog != null) {
			if (!(progressDialog.isShowing())) {
				return;
			}

			progressDialog.setMessage(text);
		}
	}

	/**
	 * An existing dialog is reused only while it is showing; otherwise a new non-cancelable,
	 * indeterminate one is created. show() is skipped when the activity is finishing, because
	 * showing a dialog for a finishing window can fail.
	 */
	private  void showServiceProgressBar(String msg) {
		Log.d(TAG, "Inside showServiceProgressBar:" + msg);
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
		} else if (!(progressDialog.isShowing())) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
		}
		progressDialog.setMessage(msg);
		if (!isFinishing() && !(progressDialog.isShowing()))
			progressDialog.show();
	}
	/**
	 * dismiss() is skipped while finishing, but the reference is always cleared, so the next show
	 * builds a fresh dialog.
	 */
	private void stopServiceProgressBar() {
		if (progressDialog != null) {
			if (!isFinishing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}	
	/**
	 * Cancels the timer and nulls the field, so repeated calls do no harm.
	 */
	private void stopRetryLoginFlowUserTimer() {
		if (retryLoginFlowUserTimer != null) {
			retryLoginFlowUserTimer.cancel();
			retryLoginFlowUserTimer = null;
		}
	}
	private class RetryLoginFlowUser extends TimerTask {
		private int retryCount = 0;
		@Override
		public void run() {
		}

	}
	
	
	/**
	 * Binds the views and makes the seven boxes non-focusable, so taps reach onClick instead of
	 * opening an editor. It also registers mLoginListener with CallbackHandler; field initializers
	 * run at construction, so the listener already exists when this is called.
	 */
	@SuppressWarnings("deprecation")
	private void initUI()
	{
		errorMsg = (TextView)findViewById(R.id.error_msg);
		errorMsg.setVisibility(View.INVISIBLE);
		superOne = (EditText)findViewById(R.id.super_one);
		superOne.setOnKeyListener(this);
		firstOtp = (EditText)findViewById(R.id.first_otp);
		firstOtp.setOnClickListener(this);
		firstOtp.setFocusable(false);
		
		secondOtp = (EditText)findViewById(R.id.second_otp);
		secondOtp.setOnClickListener(this);
		secondOtp.setFocusable(false);
		thirdOtp = (EditText)findViewById(R.id.third_otp);
		thirdOtp.setOnClickListener(this);
		thirdOtp.setFocusable(false);
		fourthOtp = (EditText)findViewById(R.id.fourth_otp);
		fourthOtp.setOnClickListener(this);
		fourthOtp.setFocusable(false);
		fifthOtp = (EditText)findViewById(R.id.fifth_otp);
		fifthOtp.setOnClickListener(this);
		fifthOtp.setFocusable(false);
		sixthOtp = (EditText)findViewById(R.id.sixth_otp);
		sixthOtp.setOnClickListener(this);
		sixthOtp.setFocusable(false);
		seventhOtp = (EditText)findViewById(R.id.seventh_otp);
		seventhOtp.setOnClickListener(this);
		seventhOtp.setFocusable(false);
		resendCodell = (LinearLayout)findViewById(R.id.resend_container);
		resendCodeBtn = (Button)findViewById(R.id.resend_otp_btn);
		countDownTimerLL = (LinearLayout)findViewById(R.id.sms_resend_timer);
		parentScroll = (ScrollView)findViewById(R.id.scroll_parent_otp);
		parentScroll.setVerticalScrollBarEnabled(false);
		parentScroll.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		timerMin = (TextView)findViewById(R.id.timer_min);
		timerSec = (TextView)findViewById(R.id.timer_sec);
		timerMintv = (TextView)findViewById(R.id.timer_min_tv);
		timerSectv = (TextView)findViewById(R.id.timer_sec_tv);
		numberTv = (TextView)findViewById(R.id.sms_verify_phnnum_tv);
		verifyBtn = (Button)findViewById(R.id.sms_verify_verifybtn);
		//apply custom font
		Typeface fontFamily = FontCache.getFont(SmsVerificationActivity.this, "fonts/Roboto-Light.ttf");
		numberTv.setTypeface(fontFamily);
		
		// The displayed number is the country code with a plus, followed by the stored flow phone
		// number.
		String phnNum = AppUtils.getCountryCodeWithPlus()+ 
				AppUtils.getFlowPhoneNumber(AppMain.mContext);
	
		Log.d(TAG, "Public User:" + phnNum);

		numberTv.setText("Your SMS verification code has been sent to " + phnNum);
		// enableResendBtn sets the countdown row to INVISIBLE; the next line changes it to GONE so
		// it takes no space at first.
		enableResendBtn();
		
		countDownTimerLL.setVisibility(View.GONE);
		CallbackHandler.setLoginListenerObject(mLoginListener);
	} //end of init UI

	/**
	 * Receives sign-in state from CallbackHandler and, on the UI side, updates or dismisses the
	 * shared dialog or opens the next screen.
	 */
	LoginCallbackListener mLoginListener = new LoginCallbackListener() {

		@Override
		public void loginSystemCallback(ImgCommonInterface.ImgPhoneState systemState, ImgCommonInterface.SystemReason reasonCode) {

			Log.d(TAG, "Inside loginSystemCallback ::systemState:: " + systemState
					+ ":::reasonCode::" + reasonCode);
			switch (systemState) {
			case IMG_PHONE_SIGNING_IN:
				updateTextOnProgressBar(getApplicationContext().getString(R.string.signing_in));
				break;
			// Once signed in, the apps are initialised and the dialog is closed; if GlobalData
			// reports auto start off, the user details screen opens.
			case IMG_PHONE_SIGNED_IN:
				CallbackHandler.initApps();
				stopServiceProgressBar();
				if (false == GlobalData.getAutoStart()) {
					openLoginUserDetailsScreen();
				}
				break;
			// The server failure phrase is shown once and then cleared, so a later sign-out does
			// not show it again.
			case IMG_PHONE_SIGNED_OUT:
				stopServiceProgressBar();
				if (null != CallbackHandler.mServerFailureReasonPhrase
						&& (CallbackHandler.mServerFailureReasonPhrase.length() > 0)) {
					Toast.makeText(getApplicationContext(), CallbackHandler.mServerFailureReasonPhrase.toString(),
							Toast.LENGTH_SHORT).show();
				}
				CallbackHandler.mServerFailureReasonPhrase = null;
				if (AppUtils.isFlowClient()) {
					ChatUtils.clearPendingPageReports();
				}
				break;
			// After the reason toast, the phone object is asked to copy its logs, using the given
			// string argument.
			case IMG_PHONE_SIGNING_FAILED:
				showReasonPhrase(reasonCode);
				
				CallbackHandler.phone.systemCopyLogsToSdcard("#*333#*");
				break;
			case IMG_PHONE_FAILED:
				
				showReasonPhrase(reasonCode);

				break;
			default:
				break;
			}
		}
		@Override
		public void loginNetworkCallback(ImgCommonInterface.NetworkState state) {

			Log.d(TAG, "Insie loginNetworkCallback::state:" + state);
			switch (state) {
			

			default:
				break;
			}

		}
	};

	/**
	 * finish() removes this screen, so Back from the details screen does not come back here.
	 */
	private void openLoginUserDetailsScreen() {
		startActivity(new Intent(getApplicationContext(), LoginUserDetailsActivity.class));
		finish();
	}

	/**
	 * Maps a reason code to a string resource; IMG_VOIP_SYS_REG_RETRY, for example, gives
	 * reg_failure. Codes with no case produce no toast. The dialog is dismissed in every case.
	 */
	void showReasonPhrase(ImgCommonInterface.SystemReason reasonCode) {
		String reasonPhase = null;
		switch (reasonCode) {
		case IMG_VOIP_SYS_SIGN_IN_FAILED:
			reasonPhase = getString(R.string.signin_failed);
			break;
		case IMG_VOIP_SYS_SIGN_IN_TIMEOUT_RETRY:
		case IMG_VOIP_SYS_REG_RETRY:
		case IMG_VOIP_SYS_REG_TERMINATED:
			reasonPhase = getString(R.string.reg_failure);
			break;
		case IMG_VOIP_SYS_INIT_FAIL:
			reasonPhase = getString(R.string.init_fail);
			break;
		case IMG_VOIP_SYS_SIGNED_OUT:
			reasonPhase = getString(R.string.signed_out);
			break;
		case IMG_VOIP_SYS_EMERGENCY_MODE:
			reasonPhase = getString(R.string.device_emergency);
			break;
		case IMG_VOIP_SYS_BAD_CONFIG:
			reasonPhase = getString(R.string.invalid_config);
			break;
		case IMG_VOIP_SYS_INVALID_ARGS:
			reasonPhase = getString(R.string.invalid_credentials);
			break;
		case IMG_VOIP_SYS_INVALID_USERNAME:
		case IMG_VOIP_SYS_INVALID_PROFILE:
			reasonPhase = getString(R.string.invalid_username);
			break;
		case IMG_VOIP_SYS_BAD_DOMAIN:
			reasonPhase = getString(R.string.invalid_domain);
			break;
		case IMG_VOIP_SYS_INTERNAL_ERROR:
		case IMG_VOIP_SYS_CRITICAL_ERROR:
		case IMG_VOIP_SYS_REASON_UNKNOWN:
			reasonPhase = getString(R.string.internal_error);
			break;
		case IMG_VOIP_SYS_RECEIVED_IP:
			reasonPhase = getString(R.string.received_ip);
			break;
		case IMG_VOIP_SYS_SUCCESS:
			reasonPhase = getString(R.string.success);
			break;
		default:
			break;

		}
		if (null != reasonPhase && reasonPhase.length() > 0) {
			Toast.makeText(getApplicationContext(), reasonPhase, Toast.LENGTH_SHORT).show();
		}
		stopServiceProgressBar();

	}//end showReasonPhrase
	/**
	 * A zero-duration AlphaAnimation with fillAfter sets the view's alpha at once and keeps it
	 * after the animation ends.
	 */
	private void updateAlpha(View v, float from, float to) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
		alphaAnimation.setDuration(0);
		alphaAnimation.setFillAfter(true);
		v.startAnimation(alphaAnimation);
		v.invalidate();
	}

	/**
	 * Must run after initUI, since both buttons are null until findViewById assigns them.
	 */
	private void setListeners()
	{
		resendCodeBtn.setOnClickListener(this);
		verifyBtn.setOnClickListener(this);
		
	}
	/**
	 * Countdown shown until the SMS code can be resent
	 */
	public class CounterClass extends CountDownTimer {
		/**
		 * Seconds within the current minute, as of the latest tick.
		 */
		private  int time;
		
		/**
		 * The first argument is the total countdown length in milliseconds, the second the
		 * interval between ticks.
		 */
		public CounterClass(long timeInMilliSeconds, long timeOut) {

			super(timeInMilliSeconds, timeOut);

		}

		/**
		 * At the end of the countdown, the timer row is hidden and the resend row shown again.
		 */
		@Override
		public void onFinish() {

			countDownTimerLL.setVisibility(View.GONE);
			enableResendBtn();
		}
		@Override
		public void onTick(long milliSeconds) {

		// Builds mm:ss from minutes within the hour and seconds within the minute; 75,400 ms gives
		// 1 minute (0 hours) and 75 - 60 = 15 seconds, which is "01:15".
		String strCountDown = String.format(
		"%02d:%02d",
		TimeUnit.MILLISECONDS.toMinutes(milliSeconds)
		- TimeUnit.HOURS
		.toMinutes(TimeUnit.MILLISECONDS
				.toHours(milliSeconds)), TimeUnit.MILLISECONDS
		.toSeconds(milliSeconds)
		- TimeUnit.MINUTES
		.toSeconds(TimeUnit.MILLISECONDS
				.toMinutes(milliSeconds)));
		time = (int) (TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
		Log.d(TAG, strCountDown + "time:::" + time);
		timerMintv.setText("min");
		timerSectv.setText("sec");
		timerMin.setText(String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds))));
		timerSec.setText(String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds))));
		}

		}
	 /**
	  * Shows the resend row and hides the countdown row, the reverse of what the resend click
	  * does.
	  */
	 private void enableResendBtn() {
			resendCodell.setVisibility(View.VISIBLE);
			countDownTimerLL.setVisibility(View.INVISIBLE);
	 }
	 private class ResendSmsAsyncTask extends AsyncTask<Void, Void, Integer>
		{
		 private String reasonPharse = null;
			@Override
			protected Integer doInBackground(Void... params) {
				// Default result, returned unchanged when sendMessageForOtp throws; reasonPharse
				// then holds the exception message, which is only logged.
				int res = FlowRestRet.FLOW_SEND_OTP_FAILED.ordinal();
				try {
					res = Provisioning.getInstance().sendMessageForOtp();
				} catch (KeyManagementException e) {
					e.printStackTrace();
					reasonPharse = e.getMessage();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					reasonPharse = e.getMessage();
				} catch (IOException e) {
					e.printStackTrace();
					reasonPharse = e.getMessage();
				} catch (FlowCustomException e) {
					e.printStackTrace();
					reasonPharse = e.getMessage();
				}
				Log.d(TAG, "Return Value of sendMessageForOtp:" + res);
				Log.d(TAG, "reasonPharse of sendMessageForOtp:" + reasonPharse);
				return res;
			}
			@Override
			protected void onPostExecute(Integer res) {
				if (res != null) {
					 if (res == FlowRestRet.FLOW_SEND_OTP_SUCCESS.ordinal()){
						 // 90 s at 1 s ticks, so the first tick displays about 01:30. onClick has
						 // already made the countdown row visible.
						 timer = new CounterClass(90*1000, 1000);
						 timer.start();
					} else if (res == FlowRestRet.FLOW_SEND_OTP_BAD_REQUEST.ordinal()) {
						// Every failure branch brings the resend row back, so the user can try
						// again without waiting for a countdown.
						enableResendBtn();
						Toast.makeText(AppMain.mContext, getString(R.string.sms_sms_failed), Toast.LENGTH_SHORT)
								.show();
					}else if (res == FlowRestRet.FLOW_SEND_OTP_FAILED.ordinal()) {
						enableResendBtn();
						Toast.makeText(AppMain.mContext, getString(R.string.flow_sms_failed), Toast.LENGTH_SHORT)
								.show();
					}else {
						enableResendBtn();
						Toast.makeText(AppMain.mContext, getString(R.string.flow_sms_failed), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}//end of onPostExecute
		}//end of ResendSmsAsyncTask
	 /**
	 * Method to resend SMS code to the user
	 */
	private void resendSms() {
		// execute() runs the task on AsyncTask's serial executor.
		new ResendSmsAsyncTask().execute();
	}//end of resendSMS
	@Override
	protected void onPause() {

		Log.i(TAG, "Inside onPause");
		super.onPause();
	}
	 /**
	  * Back sends the whole task to the background instead of finishing, so this screen and its
	  * state survive.
	  */
	 @Override
		public void onBackPressed() {
		 moveTaskToBack(false);
		}
	 /**
	  * Clearing the static handler stops incoming SMS code messages from reaching this destroyed
	  * activity.
	  */
	 @Override
			protected void onDestroy() {

		 	Log.i(TAG, "Inside onDestroy");
				stopServiceProgressBar();
				AppUtils.flowSmsVerifyHandler = null;
				super.onDestroy();

			}
		/**
		 * The watcher only ever fills boxes and never empties them, so deletes are handled here.
		 * When delete is released and superOne has n characters left, box n+1 is cleared; 3
		 * characters left clears fourthOtp. Returning false lets the EditText handle the key as
		 * usual.
		 */
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if ((v.getId() == R.id.super_one) && (keyCode == KeyEvent.KEYCODE_DEL)
					&& (event.getAction() == KeyEvent.ACTION_UP)) {
				if (superOne.getText().length() == 6) {
					seventhOtp.getText().clear();
				} else if (superOne.getText().length() == 5) {
					sixthOtp.getText().clear();
				} else if (superOne.getText().length() == 4) {
					fifthOtp.getText().clear();
				} else if (superOne.getText().length() == 3) {
					fourthOtp.getText().clear();
				} else if (superOne.getText().length() == 2) {
					thirdOtp.getText().clear();
				} else if (superOne.getText().length() == 1) {
					secondOtp.getText().clear();
				} else if (superOne.getText().length() == 0) {
					firstOtp.getText().clear();
				} else {
					Toast.makeText(this, "All clear", Toast.LENGTH_SHORT).show();
				} 
			} 

			return false;
		}//end of onKey
		@Override
		protected void onCreate(Bundle savedInstanceState) {

			// The layout must be set before initUI looks up its views.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.login_otp_flow);
			initUI();
			setListeners();
			// A Handler built with no arguments uses the looper of the thread that creates it;
			// created here in onCreate, it handles its messages on the main thread, which makes
			// the view updates below possible.
			AppUtils.flowSmsVerifyHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// 1: SMS code received, 2: open main tab, 3: back to login
					if (msg.what == 1) {
						String code = (String) msg.obj;
						Log.d(TAG, "Received SMS Code:" + code);
						// Only all-digit codes are used. divideDistributeSMScode fills the boxes
						// only for exactly seven digits, so a digit string of any other length
						// leaves the boxes as they were, and their current contents are sent
						// instead.
						if (code != null && TextUtils.isDigitsOnly(code)) {
						 Log.d(TAG, "SMS code is :" + code);
						 divideDistributeSMScode(code);
						 String otpCode = concatAllOtpEditText();
						 hideVkb();
						 new OtpVerifyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, otpCode);
							
						}

					} else if (msg.what == 2) {
						openMainTabActivity();
					} else if (msg.what == 3) {
						openLoginActivity();
					}
				};
			};
			superOne.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
					
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					// superOne is the only field that takes typing. The seven boxes only mirror
					// it, so at length n the first n characters are copied into boxes one to n; for
					// example, typing "5" as the third character sets thirdOtp to "5". Text longer
					// than seven characters is ignored.
					if (superOne.getText().length() > 7) {
			        } else {
			            Log.d(TAG, "Inside Textwatcher:afterTextChanged");
						if (superOne.getText().length() >= 1) {
							firstOtp.setText(String.valueOf(s.charAt(0)));
						}
						if (superOne.getText().length() >= 2) {
							secondOtp.setText(String.valueOf(s.charAt(1)));
						}
						if (superOne.getText().length() >= 3) {
							thirdOtp.setText(String.valueOf(s.charAt(2)));
						}
						if (superOne.getText().length() >= 4) {
							fourthOtp.setText(String.valueOf(s.charAt(3)));
						}
						if (superOne.getText().length() >= 5) {
							fifthOtp.setText(String.valueOf(s.charAt(4)));
						}
						if (superOne.getText().length() >= 6) {
							sixthOtp.setText(String.valueOf(s.charAt(5)));
						}
						if (superOne.getText().length() == 7) {
							seventhOtp.setText(String.valueOf(s.charAt(6)));
						}
			        }
				
				}
			});

		} //end of onCreate


		/**
		 * Any length other than seven leaves every box untouched.
		 */
		private void divideDistributeSMScode(String code) {
			char[] numberArray = code.toCharArray();
			if (numberArray.length == 7) {
				firstOtp.setText(String.valueOf(numberArray[0]));
				secondOtp.setText(String.valueOf(numberArray[1]));
				thirdOtp.setText(String.valueOf(numberArray[2]));
				fourthOtp.setText(String.valueOf(numberArray[3]));
				fifthOtp.setText(String.valueOf(numberArray[4]));
				sixthOtp.setText(String.valueOf(numberArray[5]));
				seventhOtp.setText(String.valueOf(numberArray[6]));
			}

		}
		/**
		 * The dialog is dismissed before finish() so it does not outlive this window.
		 */
		private void openMainTabActivity()
		{
			Intent mainAct = new Intent(AppMain.mContext,
					MainTabActivity.class);
			startActivity(mainAct);
			stopServiceProgressBar();
			finish();
		}
		 /**
		  * Goes back to the sign-in screen and finishes this one, so Back does not return here.
		  */
		 void openLoginActivity()
		{
			Intent mainAct = new Intent(AppMain.mContext,
					FlowSignin.class);
			startActivity(mainAct);
			finish();
		}

}
