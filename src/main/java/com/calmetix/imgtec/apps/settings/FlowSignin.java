/*
 * Collects a country and a mobile number, then registers the user through Provisioning: it checks
 * whether the user exists, sends an OTP SMS, and creates an account when the number is unknown,
 * before handing off to SmsVerificationActivity. onCreate builds the country list and preselects a
 * country from saved preferences or from the SIM. It also registers mLoginListener, so system and
 * network state callbacks drive the progress dialog, the enabled state of the form and navigation.
 * triggerLoginMethod validates the number, stores it, fills the static publicUri and
 * profilePassword fields and starts FlowLoginAsyncTask, whose result may lead to
 * createAccountProcess and CreateAccountAsyncTaskRunner. The progressDialog and cdd fields are
 * shared by all these paths; each is created when first needed and set to null once dismissed.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.imgtec.flow.FlowCustomException;
import com.imgtec.flow.FlowRestRet;
import com.imgtec.flow.Provisioning;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.xpath.XPathExpressionException;

public class FlowSignin extends Activity {
	private static final String TAG = "FlowSignin";
	TextView countryCodeTv;
	AutoCompleteTextView countryText;
	ImageView appImage;
	TextView termsConditions;
	EditText userNameTv;
	Button loginBt;
	RelativeLayout relativeLayout;
	ScrollView parentScroll;
	ImageView signupBg ;

	/**
	 * Country entries from the string array. onCreate rewrites each one in place to the form
	 * DisplayName(RR),+NN, and every later lookup splits that form on the comma.
	 */
	String[] recourseList = null;
	ArrayAdapter<String> countryAdapter = null;
	/**
	 * Index into recourseList that was saved in preferences before this activity opened, or -1
	 * when none was saved. triggerLoginMethod compares it with the currently saved index to detect
	 * a changed country.
	 */
	int priviousSelectedCountryCode = -1;
	ProgressDialog progressDialog = null;
	/**
	 * Dialing prefix including its plus sign, taken from the part after the comma of the chosen
	 * entry; it is prepended to the typed number to form publicUri.
	 */
	String selectedCountryCode = null;
	/**
	 * Network settings dialog; it is set to null whenever it is dismissed, so
	 * showNetworkSettingsDialog builds a new one next time.
	 */
	CustomDialogClass cdd = null;
	Timer retryLoginFlowUserTimer = null;

	/**
	 * Loads the list and looks up the views. It must run before anything touches recourseList or
	 * the view fields, which is why onCreate calls it before rewriting the list. The flowSignin
	 * argument is not read.
	 */
	private void initialization(FlowSignin flowSignin) {
		recourseList = getResources().getStringArray(R.array.country_codes_str_array);
		countryCodeTv = (TextView) findViewById(R.id.country_code_tv);
		countryText = (AutoCompleteTextView) findViewById(R.id.autocomplete_country);
		countryText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		termsConditions = (TextView) findViewById(R.id.termscondiTV);
		appImage = (ImageView) findViewById(R.id.login_logo_ib);
		relativeLayout = (RelativeLayout) findViewById(R.id.signupRL);
		userNameTv = (EditText) findViewById(R.id.signNum);
		loginBt = (Button) findViewById(R.id.continue_bt);
		parentScroll = (ScrollView) findViewById(R.id.scroll_parent_login);
		parentScroll.setVerticalScrollBarEnabled(false);
		parentScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);

		termsConditions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://eula.vendor.example/portal/html/eula.html"));
				// The terms link is opened only when some activity can handle the view intent;
				// otherwise the tap has no effect.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}
			}
		});
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_mobile_flow);

		AppMain.rcsAppMain.requestRequiredPermissions(this);

		// Already signed in: the form is skipped, the main tabs open unless the client check says
		// otherwise, and the activity finishes in both cases.
		if (ApiUtils.getCurrentImgPhoneState() == ImgCommonInterface.ImgPhoneState.IMG_PHONE_SIGNED_IN) {
			if (!AppUtils.getIsUsaRelianceClient())
				startActivity(new Intent(getApplicationContext(),
						MainTabActivity.class));

			finish();
			return;
		}

		AppMain.rcsAppMain.stopTimerOfRewNewSession();

		// Shows the not-ready notification while no sign-in has completed.
		NotificationMgr.getInstance(FlowSignin.this).showAppNotification(
				FlowSignin.this, R.drawable.ic_app_busy,
				R.string.jtalk_not_ready);
		initialization(FlowSignin.this);
		// Rewrites each raw entry, read as dialing digits then region code, into display form. For
		// example an entry 44,GB becomes United Kingdom(GB),+44 under an English default locale.
		// An entry without a comma throws at arr[1] and stays unchanged.
		for (int index = 0; index < recourseList.length; index++) {
			try {
				String arr[] = recourseList[index].split("\\,");// ;
				String countryCode = arr[0];
				String countryCodeNumber = arr[1];
				Locale loc = new Locale("", arr[1]);
				String loc1 = loc.getDisplayCountry();
				recourseList[index] = recourseList[index].replace(
						recourseList[index], loc1 + "(" + countryCodeNumber
								+ ")," + "+" + countryCode);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		countryAdapter = new CountriesListAdapter(FlowSignin.this,
				android.R.layout.simple_dropdown_item_1line,
				android.R.id.text1,
				AppUtils.convertStringArrayToArraylist(recourseList));
		countryText.setAdapter(countryAdapter);

		countryText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The shown name carries a leading space set by the selection code. It is removed
				// here and the cursor moved to the end before the dropdown opens, and the flag
				// drawable is cleared.
				if (countryText.length() != 0
						&& countryText.getText().toString().substring(0, 1)
								.equals(" ")) {
					countryText.setText(countryText.getText().toString()
							.substring(1));
					countryText
							.setSelection(countryText.getText().length());

				}
				countryText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
				countryText.showDropDown();
			}
		});

		countryText.addTextChangedListener(new TextWatcher() {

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

				// Empty text clears the dialing prefix and the flag, while non-empty text keeps
				// the cursor at the end. Text that is only the single leading space is cleared
				// entirely.
				if (countryText.length() == 0) {
					countryCodeTv.setText("");
					countryText.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
				} else {
					countryText.setSelection(s.length());
				}
				if (s.toString().equals(" ")) {
					countryText.setText("");
					countryText.setSelection(0);
				}

			}
		});

		// Preselection order: the saved index first, then the SIM country, then a fixed default
		// index.
		priviousSelectedCountryCode = AppUtils.getSelectedCountryCode(AppMain.mContext);

		if (priviousSelectedCountryCode == -1) {
			/**
			 * get sim Country
			 */
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// The SIM's ISO code is matched against the code read from the display part of each
			// rewritten entry; on a match, the part after the comma, such as +44, becomes the
			// prefix. When nothing matches, the loop ends with index equal to the list length and
			// selectedCountryCode unchanged, and that index is still saved.
			if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				String countryCode = tm.getSimCountryIso().toUpperCase();
				Locale loc = new Locale("", countryCode);
				String countryName = loc.getDisplayCountry();
				Log.d(TAG, "Country Code :::::" + countryCode);
				int index = 0;
				for (; index < recourseList.length; index++) {
					String arr[] = recourseList[index].split("\\,");// ;
					String countryName1 = AppUtils
							.getParenthesesContent(arr[0]);
					String resultingNo = arr[1];
					if (countryName1.trim().equals(countryCode.trim())) {
						selectedCountryCode = resultingNo;
						break;
					}

				}
				Log.d(TAG, "Selected Country Code:::" + selectedCountryCode);
				Log.d(TAG, "Set Selected Number Index:::"
						+ index);
				/**
				 * Get the set the Image from the country Name
				 */
				
				try {

					int drawableID	= 0;
					// The flag is looked up by the lowercased ISO code as a drawable name, so GB
					// gives drawable/gb; both branches do the same lookup. A failure while loading
					// it is caught by the RuntimeException handler.
					if (Build.VERSION.SDK_INT >= 21) {
						
						drawableID = getResources()
							.getIdentifier("drawable/" + countryCode.trim().toLowerCase(),null,getPackageName());
						
						countryText.setCompoundDrawablesWithIntrinsicBounds( AppMain.rcsAppMain.getDrawableFromResourceId(drawableID), null, null, null);					
					}else{
						drawableID = getResources()
								.getIdentifier("drawable/" + countryCode.trim().toLowerCase(),null,getPackageName());
						countryText.setCompoundDrawablesWithIntrinsicBounds( AppMain.rcsAppMain.getDrawableFromResourceId(drawableID), null, null, null);						
					}
					
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					Log.d(TAG, "Resource not found");
					e.printStackTrace();
				}
				// The name is shown with a leading space, so the cursor goes one past the name
				// length.
				countryText.setText(" " + countryName);
				countryCodeTv.setText(selectedCountryCode);
				countryText.setSelection(countryName.length() + 1);
				Log.d(TAG, "shared code is -1 : sharedCode ==" + index);
				AppUtils.setSelectedCountryCode(getApplicationContext(), index);

			} else {
				Log.d(TAG, "SIM is not ready");
				// Without a ready SIM, a fixed prefix and list index are used and saved;
				// displayCountryTextView then overwrites selectedCountryCode from that entry.
				selectedCountryCode = "+91";
				int indexNumberSetFromDefaultSelection = 79;
				
				displayCountryTextView(indexNumberSetFromDefaultSelection);
				Log.d(TAG, "shared code is -1 : sim not found");
				AppUtils.setSelectedCountryCode(getApplicationContext(), indexNumberSetFromDefaultSelection);
			}
		} else {
			// Re-saves the stored index and shows its entry. selectedCountryCode is still null
			// when it is logged here; displayCountryTextView sets it.
			Log.d(TAG, "shared code not -1 : sharedCode =="
					+ priviousSelectedCountryCode);
			AppUtils.setSelectedCountryCode(getApplicationContext(), priviousSelectedCountryCode);

			Log.d(TAG, "shared code not -1 : Selected Country Code ====="
					+ selectedCountryCode);
			displayCountryTextView(priviousSelectedCountryCode);
		}

		// Prefills the number last stored by triggerLoginMethod.
		String number = AppUtils.getFlowPhoneNumber(getApplicationContext());
		if (number != null && number.trim().length() > 0) {
			userNameTv.setText(number);
			userNameTv.setSelection(number.length());
		}

		countryText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A picked item such as United Kingdom(GB),+44 gives +44 as the prefix. The index
				// of the first list entry with the same prefix is saved, so regions sharing one
				// prefix all save that first index.
				String result = parent.getItemAtPosition(position).toString();
				String[] arr = result.split("\\,");// ;
				Log.d(TAG, "setOnItemClickListener Country Code ===="
						+ parent.getItemAtPosition(position).toString());
				if (arr != null && arr.length > 0) {
					selectedCountryCode = arr[1];
					countryCodeTv.setText(selectedCountryCode);
					Log.d(TAG, "setOnItemClickListener Country Code +:::"
							+ selectedCountryCode);

					for (int i = 0; i < recourseList.length; i++) {
						String arrRecourse[] = recourseList[i].split("\\,");
						String countryCode = arrRecourse[1];
						if (countryCode.equals(selectedCountryCode)) {
							AppUtils.setSelectedCountryCode(
									getApplicationContext(), i);
							break;
						}
					}
				}
				String countryName = arr[0].trim();
				Log.d(TAG, "setOnItemClickListener countryName:::"
						+ countryName);
				/*
				 * Get the set the Image from the country Name
				 */
				try {
					// The lowercased ISO code inside the parentheses names the flag drawable; a
					// lookup failure leaves the field without a flag.
					String pngName = AppUtils.getParenthesesContent(
							countryName.toLowerCase());
					Log.d(TAG, "pngName:::" + pngName);
					int drawableID = getResources()
							.getIdentifier("drawable/" + pngName,null,getPackageName());
					countryText.setCompoundDrawablesWithIntrinsicBounds(
							AppMain.rcsAppMain.getDrawableFromResourceId(drawableID), null, null,
							null);

				} catch (StringIndexOutOfBoundsException | Resources.NotFoundException e) {

				}
				// Only the text before the parenthesis is shown, with the leading space that the
				// click handler strips.
				arr = countryName.split("\\(");
				if (arr.length > 0) {
					String countryCountryName = arr[0];
					countryText.setText(" " + countryCountryName);
				}

			}

		});
		// Routes login and network state callbacks from CallbackHandler to this activity.
		CallbackHandler.setLoginListenerObject(mLoginListener);

		loginBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides the keyboard from whichever view has focus before starting login.
				final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					View v = getWindow().getCurrentFocus();
					if (v != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}

				triggerLoginMethod();
			}
		});

		// The form starts with its controls enabled at full opacity.
		enableDisableUiElements(true);

		String domainName = ApiUtils.getCurrentDomain(AppMain.mContext);
		Log.d(
				TAG,
				"String domainName = ApiUtils.getCurrentDomain(ImgPhone.getSystemContext()):"
						+ domainName);

		// For one specific domain, a blocking info dialog about upgrading is shown over the form.
		if (domainName != null && domainName.trim().length() > 0
				&& domainName.equals("voip.legacy.example")) {
			showReauthenticateDialog();
		}
	}// end of onCreate()

	/**
	 * Shows entry numberIndex in the country field and sets selectedCountryCode from it. An index
	 * outside the list throws before any state changes and is only logged. The flag lookup has its
	 * own catch, so a missing drawable still lets the name and prefix display.
	 */
	private void displayCountryTextView(int numberIndex) {
		try {
			String arr[] = recourseList[numberIndex].split("\\,");// ;
			selectedCountryCode = arr[1].trim();
			String countryName = arr[0].trim();
			Log.d(TAG, "setOnItemClickListener countryName:::"+ countryName);
			/**
			 * Get the set the Image from the country Name
			 */
			
			try {
				String pngName = AppUtils.getParenthesesContent(countryName.toLowerCase());
				int drawableID = getResources().getIdentifier("drawable/" + pngName,null,getPackageName());
				countryText.setCompoundDrawablesWithIntrinsicBounds(AppMain.rcsAppMain.getDrawableFromResourceId(drawableID), null, null,
						null);
			} catch (StringIndexOutOfBoundsException | Resources.NotFoundException e) {
			}
			
			
			arr = countryName.split("\\(");
			if (arr.length > 0) {
				String countryCountryName = arr[0];
				countryText.setText(" " + countryCountryName);

			}

			countryText.setSelection(countryText.getText().length());
			Log.d(TAG, "countryCode::::::" + selectedCountryCode);
			countryCodeTv.setText(selectedCountryCode);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Validates the input and starts the login task. The order matters: the number is normalised
	 * and saved before publicUri is built, and the UI is disabled, which also shows the progress
	 * dialog, before the task starts.
	 */
	void triggerLoginMethod() {
		String temp = "";
		if (ApiUtils.getNetworkStatus() == ImgCommonInterface.NetworkState.HS_VOIP_NWK_DOWN_IND) {
			Toast.makeText(getApplicationContext(),
					getApplicationContext().getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (userNameTv.getText() != null
				&& userNameTv.getText().toString().trim().length() > 0) {
			String val = userNameTv.getEditableText().toString().trim();
			// Drops leading zeros but keeps one when all digits are zeros: 00123 gives 123 and 000
			// gives 0.
			val = val.replaceFirst("^0+(?!$)", "");
			userNameTv.setText(val);
			if (userNameTv.getText() == null
					|| userNameTv.getText().length() <= 0) {
				Toast.makeText(
						getApplicationContext(),
						getApplicationContext().getString(
								R.string.select_country_and_number),
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				temp = userNameTv.getText().toString().trim();
				// Inner spaces are removed, so 77 009 becomes 77009.
				temp = temp.replace(" ", "");
				String number = AppUtils.getFlowPhoneNumber(getApplicationContext());
				// When a country was saved before this screen opened and a number was stored, a
				// different country index or a different number marks the account as changed in
				// Provisioning before the new number is saved.
				if (priviousSelectedCountryCode != -1) {
					if (number != null) {
						if (AppUtils
								.getSelectedCountryCode(getApplicationContext()) != priviousSelectedCountryCode
								|| !number.equals(temp)) {
							Provisioning.getInstance().flowAccountChanged();
						}
					}
				}
				AppUtils.setFlowPhoneNumber(AppMain.mContext, temp);
			}
		} else {
			userNameTv.setError(getApplicationContext().getString(
					R.string.signup_mobilenumber_error));
			return;
		}
		// The URI is the prefix plus the digits, so +44 and 12345 give +4412345; the bare digits
		// also serve as the profile password. The static fields keep both visible to the account
		// creation path.
		publicUri = selectedCountryCode + temp;
		profilePassword = temp;

		if (publicUri != null && publicUri.length() > 0) {
			privateUri = publicUri;
			enableDisableUiElements(false);
			Provisioning.getInstance().setSelectedMobileNumber(publicUri);
			// Runs on the thread pool executor rather than the default serial one.
			new FlowLoginAsyncTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, publicUri, profilePassword);
		}else {
			Toast.makeText(getApplicationContext(),getApplicationContext()
				.getString(R.string.select_country_and_number),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Receives system and network states. FAILED and SIGNING_FAILED re-enable input and report the
	 * reason. SIGNED_IN starts the apps and, unless auto-start is set, opens the main tabs and
	 * finishes. SIGNING_IN only updates the dialog text.
	 */
	LoginCallbackListener mLoginListener = new LoginCallbackListener() {

		@Override
		public void loginSystemCallback(ImgCommonInterface.ImgPhoneState systemState,
				ImgCommonInterface.SystemReason reasonCode) {
			Log.d(TAG, "Inside loginSystemCallback ::systemState:: "
					+ systemState + ":::reasonCode::" + reasonCode);
			switch (systemState) {
			case IMG_PHONE_FAILED:
				enableDisableUiElements(true);
				showReasonPhrase(reasonCode);
				break;
			case IMG_PHONE_SIGNED_IN:
				CallbackHandler.initApps();
				if (!GlobalData.getAutoStart()) {
					Intent openRegisterd = new Intent(getApplicationContext(),
							MainTabActivity.class);
					startActivity(openRegisterd);
					stopServiceProgressBar();
					finish();
					return;
				}
				break;
			case IMG_PHONE_SIGNED_OUT:
				enableDisableUiElements(true);
				stopServiceProgressBar();
				// The server's failure phrase is shown once and then cleared, so a later sign-out
				// does not repeat it.
				if (CallbackHandler.mServerFailureReasonPhrase != null
						&& CallbackHandler.mServerFailureReasonPhrase.length() > 0)
					Toast.makeText(getApplicationContext(),
							CallbackHandler.mServerFailureReasonPhrase.toString(),
							Toast.LENGTH_SHORT).show();
				CallbackHandler.mServerFailureReasonPhrase = null;
				if (AppUtils.isFlowClient()) {
					ChatUtils.clearPendingPageReports();
				}
				break;
			case IMG_PHONE_SIGNING_FAILED:
				enableDisableUiElements(true);
				showReasonPhrase(reasonCode);
				// Asks the phone to copy its logs to external storage after a failed sign-in.
				CallbackHandler.phone.systemCopyLogsToSdcard("#*333#*");
				break;
			case IMG_PHONE_SIGNING_IN:
				updateTextOnProgressBar(getApplicationContext().getString(
						R.string.signing_in));
				break;
			default:
				break;
			}
		}

		@Override
		public void loginNetworkCallback(ImgCommonInterface.NetworkState state) {
			Log.d(TAG, "Insie loginNetworkCallback::state:" + state);
			switch (state) {
			// Network loss matters only before sign-in: the progress dialog is dropped and the
			// settings dialog is offered.
			case HS_VOIP_NWK_DOWN_IND:
				if (ApiUtils.getCurrentImgPhoneState() != ImgCommonInterface.ImgPhoneState.IMG_PHONE_SIGNED_IN) {
					stopServiceProgressBar();
					showNetworkSettingsDialog();
				}
				break;
			// A completed handoff dismisses the settings dialog if it is showing; control then
			// reaches default and ends.
			case HS_VOIP_NWK_HOFF_COMPLETE_IND:
				if (cdd != null && cdd.isShowing()) {
					cdd.dismiss();
					cdd = null;
				}
			default:
				break;
			}
		}

	};

	/**
	 * A zero duration with fill-after applies the alpha at once and keeps it. For example, 0.5 to
	 * 0.5 leaves the view half transparent until a call with 1 restores it.
	 */
	private void setAlphaToButton(View button, float startAlpha, float endAlpha) {
		AlphaAnimation alphaAnimation;
		alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
		alphaAnimation.setDuration(0);
		alphaAnimation.setFillAfter(true);
		button.startAnimation(alphaAnimation);
		button.invalidate();
	}

	/**
	 * Disabling also shows the signing-in progress dialog. Enabling does not dismiss it; that is
	 * left to stopServiceProgressBar.
	 */
	private void enableDisableUiElements(boolean mode) {
		userNameTv.setEnabled(mode);
		loginBt.setEnabled(mode);
		countryText.setEnabled(mode);
		if (mode) {
			setAlphaToButton(loginBt, 1, 1);
			setAlphaToButton(countryText, 1, 1);
		} else {
			showServiceProgressBar(getApplicationContext().getString(
					R.string.signing_in_1));
			setAlphaToButton(loginBt, 0.5f, 0.5f);
			setAlphaToButton(countryText, 0.5f, 0.5f);
		}
	}

	void openCreateAccount() {
		startActivity(new Intent(this, CreateAccount.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		// Only the copy-logs item has an action, yet every item is reported as handled.
		if (id == R.id.lgmCopylogs) {
			CallbackHandler.copyLogsToSdCard();
		}
		return true;
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i(TAG, "enter onNewIntent ::::::::::::::::::::::::::::::::::::::::::::::::::: ");
		intent.getExtras();
		// Re-registers the listener so callbacks reach this instance after a new intent.
		CallbackHandler.setLoginListenerObject(mLoginListener);
		super.onNewIntent(intent);
	}
	

	private int sendUserSms() {
		
		return 0;
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "On Resume");
		super.onResume();
		// When returning to the screen with the handoff complete, a still-open network dialog is
		// dismissed.
		if (ApiUtils.getNetworkStatus() == ImgCommonInterface.NetworkState.HS_VOIP_NWK_HOFF_COMPLETE_IND && cdd != null) {
			try {
				cdd.dismiss();
				cdd = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The dialog cannot be cancelled by touch or back, so only OK closes it.
	 */
	private void showReauthenticateDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// Setting Dialog Title
		alertDialog.setTitle("Info");

		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		// Setting Dialog Message
		alertDialog.setMessage(getString(R.string.upgrade_msg));

		// On pressing OK button
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		}); 

		// Showing Alert Message
		alertDialog.show();
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "Inside onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "Inside onDestroy");
		// Releases the progress dialog, the retry timer and the network dialog reference before
		// teardown.
		stopServiceProgressBar();
		stopRetryLoginFlowUserTimer();
		cdd = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Log.i(TAG,"onBackPressed in FlowSignin.......................");
		// Back sends the task to the background instead of finishing this activity.
		moveTaskToBack(true);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	private void updateTextOnProgressBar(String value) {
		// Changes the message only of a dialog already on screen; otherwise the call is ignored.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(value);
		}
	}

	private void showServiceProgressBar(String displayString) {
		Log.d(TAG, "Inside showServiceProgressBar:" + displayString);
		// A showing dialog is reused and only its message changes; otherwise a new non-cancelable,
		// indeterminate one is made. It is not shown while the activity is finishing.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(FlowSignin.this);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
		}
		progressDialog.setMessage(displayString);
		if (!isFinishing() && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void stopServiceProgressBar() {
		// Dismisses only while the activity is not finishing, but always clears the field, so the
		// next show builds a fresh dialog.
		if (progressDialog != null) {
			if (!isFinishing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Maps the reason to a message, shows it and always closes the progress dialog. SUCCESS,
	 * RECEIVED_IP and EMERGENCY_MODE do not re-enable the form, and unlisted reasons show no
	 * message.
	 */
	void showReasonPhrase(ImgCommonInterface.SystemReason reasonCode) {
		String displayString = null;
		switch (reasonCode) {
		case IMG_VOIP_SYS_BAD_CONFIG: {
			displayString = getString(R.string.invalid_config);
			enableDisableUiElements(true);
		}
			break;
		case IMG_VOIP_SYS_BAD_DOMAIN /*
									 * Wrong Domain
									 */: {
			displayString = getString(R.string.invalid_domain);
			enableDisableUiElements(true);
		}
			break;
		case IMG_VOIP_SYS_SUCCESS: {
			displayString = getString(R.string.success);
		}
			break;
		case IMG_VOIP_SYS_INIT_FAIL: {
			displayString = getString(R.string.init_fail);
			enableDisableUiElements(true);
		}
			break;
		case IMG_VOIP_SYS_RECEIVED_IP: {
			displayString = getString(R.string.received_ip);
		}
			break;
		case IMG_VOIP_SYS_REG_RETRY:
		case IMG_VOIP_SYS_SIGN_IN_TIMEOUT_RETRY:
		case IMG_VOIP_SYS_REG_TERMINATED:
			displayString = getString(R.string.reg_failure);
			enableDisableUiElements(true);
			break;
		case IMG_VOIP_SYS_SIGNED_OUT: {
			displayString = getString(R.string.signed_out);
			enableDisableUiElements(true);
		}
			break;
		case IMG_VOIP_SYS_INTERNAL_ERROR:
		case IMG_VOIP_SYS_REASON_UNKNOWN:
		case IMG_VOIP_SYS_CRITICAL_ERROR: {
			displayString = getString(R.string.internal_error);
			enableDisableUiElements(true);
		}
			break;
		case IMG_VOIP_SYS_SIGN_IN_FAILED:
			displayString = getString(R.string.signin_failed);
			enableDisableUiElements(true);
			break;
		case IMG_VOIP_SYS_INVALID_USERNAME:
		case IMG_VOIP_SYS_INVALID_PROFILE:
			displayString = getString(R.string.invalid_username);
			enableDisableUiElements(true);
			break;
		case IMG_VOIP_SYS_INVALID_ARGS: {
			displayString = getString(R.string.invalid_credentials);
			enableDisableUiElements(true);
		}
			break;
		case IMG_VOIP_SYS_EMERGENCY_MODE: {
			displayString = getString(R.string.device_emergency);
		}
			break;
		default:
			break;
		}
		if (displayString != null && displayString.length() > 0) {
			Toast.makeText(getApplicationContext(), displayString,
					Toast.LENGTH_SHORT).show();
		}
		stopServiceProgressBar();
	}

	/**
	 * Builds the dialog on first need and shows it only while the activity is alive and the dialog
	 * is not already showing, so repeated network-down callbacks show a single dialog.
	 */
	private void showNetworkSettingsDialog() {
		if (cdd == null)
			cdd = new CustomDialogClass(FlowSignin.this);

		if (!isFinishing() && !cdd.isShowing()) {
			cdd.show();
		}
	}

	/**
	 * Non-cancelable dialog offering the system settings; its exit button is hidden. Each path
	 * that closes it clears cdd so the outer class rebuilds it.
	 */
	private class CustomDialogClass extends Dialog implements
	android.view.View.OnClickListener {

		public Activity activity;
		public Dialog d;
		public Button settings, exit;

		public CustomDialogClass(Activity fwsigin) {
			super(fwsigin);
			this.activity = fwsigin;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_dialog);
			setCancelable(false);
			settings = (Button) findViewById(R.id.btn_settings);
			exit = (Button) findViewById(R.id.btn_exit);
			settings.setOnClickListener(this);
			exit.setOnClickListener(this);
			exit.setVisibility(View.GONE);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_settings:
				try {
					// If launching settings is refused with a SecurityException, the dialog closes
					// instead.
					activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
				} catch (SecurityException e) {
					Log.d(TAG, "Inside Exception :::" + e.getMessage());
					dismiss();
					cdd = null;
				}
				break;
			case R.id.btn_exit:
				dismiss();
				cdd = null;
				break;
			default:
				dismiss();
				cdd = null;
				break;
			}
		}
	}

	private void stopRetryLoginFlowUserTimer() {
		// Cancelling and clearing the timer makes repeated calls do nothing.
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
	 * Opens OTP verification and finishes this screen, so back does not return to it.
	 */
	private void openSmsVerifyActivity() {
		startActivity(new Intent(AppMain.mContext,SmsVerificationActivity.class));
		finish();
	}



	/**
	 * Static, so both async tasks and the dialogs read the same values; triggerLoginMethod sets
	 * publicUri and profilePassword before any reader runs.
	 */
	static String activeUri , publicUri, privateUri,profilePassword;
	/**
	 * Asks the user to confirm the number that will receive the SMS. OK starts account creation;
	 * Change closes the dialog and re-enables the form.
	 */
	private void createAccountProcess() {
		Log.d(TAG,"Not an FlowUser");
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		String flowuserAlert = getApplicationContext().getString(
				R.string.sms_will_set_str)+publicUri;
		alertDialogBuilder.setMessage(flowuserAlert);
		alertDialogBuilder.setTitle("Alert");
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("OK", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						CreateAccountAsyncTaskRunner createAccon = new CreateAccountAsyncTaskRunner();
						createAccon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,publicUri ,profilePassword);
					}
				}).setNegativeButton("Change", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								enableDisableUiElements(true);
							}
						});	 
		AlertDialog createNum = alertDialogBuilder.create();
		createNum.show();
	}

	private class CreateAccountAsyncTaskRunner extends
	AsyncTask<String, String, Integer> {
		/**
		 * Result kept when createAccount throws anything except FlowCustomException, which sets
		 * the invalid user result instead.
		 */
		private Integer res = FlowRestRet.FLOW_USER_CREATE_FAILED.ordinal();
		private String reasonPharse = null;

		@Override
		protected Integer doInBackground(String... params) {
			try {
				res = Provisioning.getInstance().createAccount(publicUri,
						AppUtils.getFlowEmailId(AppMain.mContext),
						AppUtils.getFlowFirstName(AppMain.mContext));
				if (res == FlowRestRet.FLOW_USER_EXISTS_USER.ordinal()) {
					publishProgress(getApplicationContext().getString(
							R.string.sendingmsg_str));
					res = Provisioning.getInstance().sendMessageForOtp();
				} else if (res == FlowRestRet.FLOW_USER_CREATE_SUCCESS
						.ordinal()) {
					Provisioning.getInstance().sendMessageForOtp();
				}
			} catch (KeyManagementException e) {
				e.printStackTrace();
				reasonPharse = e.getMessage();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				reasonPharse = e.getMessage();
			} catch (IOException e) {
				e.printStackTrace();
				reasonPharse = e.getMessage();
			} catch (XPathExpressionException e) {
				e.printStackTrace();
				reasonPharse = e.getMessage();
			} catch (FlowCustomException e) {
				e.printStackTrace();
				reasonPharse = e.getMessage();
				res = FlowRestRet.FLOW_USER_INVALID_USER.ordinal();
			}
			return res;
		}

		@Override
		protected void onPostExecute(Integer result) {
			Log.d(TAG, "result is " + result);
			if (result == null) {
				return;
			}
			// Create success or OTP success opens verification. Any other value closes the
			// progress dialog, re-enables the form and shows the caught exception message.
			if (result == FlowRestRet.FLOW_USER_CREATE_SUCCESS.ordinal()
					|| result == FlowRestRet.FLOW_SEND_OTP_SUCCESS
					.ordinal()) {
				stopServiceProgressBar();
				openSmsVerifyActivity();
			} else if (result == FlowRestRet.FLOW_SEND_OTP_FAILED.ordinal()) {
				stopServiceProgressBar();
				enableDisableUiElements(true);
				Toast.makeText(
						AppMain.mContext,
						AppMain.mContext.getString(R.string.flow_sms_failed),
						Toast.LENGTH_SHORT).show();
			} else if (result == FlowRestRet.FLOW_USER_INVALID_USER.ordinal()) {
				stopServiceProgressBar();
				enableDisableUiElements(true);
				Toast.makeText(
						AppMain.mContext,reasonPharse,Toast.LENGTH_SHORT).show();
			} else {
				stopServiceProgressBar();
				enableDisableUiElements(true);
				Toast.makeText(
						AppMain.mContext,reasonPharse,Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			// The dialog appears before the background work starts.
			showServiceProgressBar(getApplicationContext().getString(
					R.string.creating_str));
		}
		@Override
		protected void onProgressUpdate(String... values) {
			Log.d(TAG, "Inside onProgressUpdate::" + values[0]);
			updateTextOnProgressBar(values[0]);
		}
	}

	private class FlowLoginAsyncTask extends AsyncTask<String, String, Integer> {
		/**
		 * Both fields hold FAILED_TO_FOUND until doInBackground copies its local result into res.
		 */
		private int res = FlowRestRet.FLOW_USER_FAILED_TO_FOUND.ordinal();
		private String reasonPhrase = null;

		@Override
		protected Integer doInBackground(String... params) {
			String phoneNumber;
			int res = FlowRestRet.FLOW_USER_FAILED_TO_FOUND.ordinal();
			publishProgress(getApplicationContext().getString(
					R.string.signing_in_1));
			phoneNumber = params[0];
			try {
				// For a found user an OTP is sent and the OTP result is returned. A missing user
				// returns NOT_FOUND unchanged. Any exception leaves FAILED_TO_FOUND and records
				// its message.
				res = Provisioning.getInstance().checkUserExists(phoneNumber);
				if(res == FlowRestRet.FLOW_USER_FOUND.ordinal()){
					res = Provisioning.getInstance().sendMessageForOtp();
				}else if(res == FlowRestRet.FLOW_USER_NOT_FOUND.ordinal()){
					// user not exists
				}
			} catch (KeyManagementException e) {
				e.printStackTrace();
				reasonPhrase = e.getMessage();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				reasonPhrase = e.getMessage();
			} catch (IOException e) {
				e.printStackTrace();
				reasonPhrase = e.getMessage();
			} catch (XPathExpressionException e) {
				e.printStackTrace();
				reasonPhrase = e.getMessage();
			} catch (FlowCustomException e) {
				e.printStackTrace();
				reasonPhrase = e.getMessage();
			}
			this.res = res;
			return res;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(result != null){
				Log.d(TAG, "result.intValue():" + result.intValue());
				Log.d(TAG,"reasonPhrase:"+reasonPhrase);
			// OTP success and bad request both go to verification, and NOT_FOUND leads to the
			// create account prompt. Other results re-enable the form and show the exception
			// message or a default text.
			if(result == FlowRestRet.FLOW_SEND_OTP_SUCCESS.ordinal() || result == FlowRestRet.FLOW_SEND_OTP_BAD_REQUEST.ordinal()){
				stopServiceProgressBar();
				openSmsVerifyActivity();
			}else if (result == FlowRestRet.FLOW_USER_NOT_FOUND.ordinal()) {
				stopServiceProgressBar();
				createAccountProcess();
			}else if (result == FlowRestRet.FLOW_SEND_OTP_FAILED.ordinal()) {
				stopServiceProgressBar();
				enableDisableUiElements(true);
				if (reasonPhrase != null)
					Toast.makeText(AppMain.mContext, reasonPhrase, Toast.LENGTH_SHORT).show();
				else 
					Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.flow_sms_failed),
							Toast.LENGTH_SHORT).show();
			}else if(result == FlowRestRet.FLOW_USER_FAILED_TO_FOUND.ordinal()){
				stopServiceProgressBar();
				enableDisableUiElements(true);
				if(reasonPhrase != null)
					Toast.makeText(AppMain.mContext,reasonPhrase,Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.flow_failed_to_found),
							Toast.LENGTH_SHORT).show();

			}else {
				stopServiceProgressBar();
				enableDisableUiElements(true);
				if(reasonPhrase != null)
					Toast.makeText(AppMain.mContext,reasonPhrase,Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.flow_failed_to_found),
							Toast.LENGTH_SHORT).show();
			}
			}

		}

		@Override
		protected void onPreExecute() {
			// The first progress update from doInBackground replaces this text with signing_in_1.
			showServiceProgressBar(getApplicationContext().getString(
					R.string.signing_in_2));
		}

		@Override
		protected void onProgressUpdate(String... values) {
			Log.d(TAG, "Inside onProgressUpdate::" + values[0]);
			updateTextOnProgressBar(values[0]);
		}
	}
	
	
}
