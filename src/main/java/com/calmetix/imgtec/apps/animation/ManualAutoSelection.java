/*
 * Lets the user choose manual or automatic configuration and, for automatic, runs provisioning and
 * follows it through to sign-in. Manual stores auto-config as disabled and goes to login; Auto
 * stores it as enabled and reveals a server URI field for Proceed to use. In SMS client mode,
 * Proceed first sends a text and starts provisioning only once delivery is reported; in any other
 * mode, Proceed starts provisioning at once on a background thread. Results come back through the
 * two listeners registered in onCreate. A successful provisioning response starts autoConfigLogin,
 * whose sign-in states drive the shared progress dialog and end in MainTabActivity or
 * LoginActivity, while a user message leads to ServiceAgreement. Failures fall back to
 * LoginActivity and finish this screen.
 */
package com.calmetix.imgtec.apps.animation;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.settings.LoginActivity;
import com.calmetix.imgtec.apps.settings.LoginCallbackListener;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.provisioning.ImgProvisioningListener;
import com.calmetix.imgtec.systemsdk.api.provisioning.ProvisionParamsStruct;
import com.calmetix.imgtec.systemsdk.api.provisioning.ProvisionResponseStruct;
import com.calmetix.imgtec.systemsdk.api.provisioning.ServiceAgrementStruct;

public class ManualAutoSelection extends Activity {

	public static final String TAG = ManualAutoSelection.class.getSimpleName();

	Button proceed = null;
	Button cancelBt = null;
	/**
	 * Static, so one dialog is shared by every instance of this activity; showServiceProgressBar
	 * reuses it while it is showing, and stopServiceProgressBar dismisses it and nulls the
	 * reference.
	 */
	static ProgressDialog progressDialog;
	RelativeLayout auto = null;
	RelativeLayout manual = null;
	LinearLayout autoLL = null;
	LinearLayout manualLL = null;
	TextView manualTxt = null;
	EditText autoConfigServerUri = null;
	/**
	 * Starts as the stored auto-config URI and is overwritten with the field text in
	 * startProvisioning; the provisioning thread reads it to fill config_servuri.
	 */
	String serverUri = null;
	/**
	 * Created on first use by showNetworkSettingsDialog and kept, so the handoff callback can
	 * dismiss the same instance.
	 */
	CustomDialogClass cdd = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manual_auto);

		/* Set Listener object */
		CallbackHandler.setLoginListenerObject(mLoginListener);
		// Provisioning and sign-in results reach this screen through these listeners, so they are
		// registered before any button can start either.
		CallbackHandler.setProvisioningAppListenerObject(provisioningAppListener);

		NotificationMgr.getInstance(this).showAppNotification(this, R.drawable.ic_app_busy, R.string.jtalk_not_ready);
		manual = (RelativeLayout) findViewById(R.id.manual_radio);
		auto = (RelativeLayout) findViewById(R.id.auto_radio);
		manualLL = (LinearLayout) findViewById(R.id.manual_autoLL);
		manualTxt = (TextView) findViewById(R.id.manual_auto_text);

		autoConfigServerUri = (EditText) findViewById(R.id.autoconfigserveruri);
		autoLL = (LinearLayout) findViewById(R.id.autoconfigserverLL);
		// The saved auto-config URI prefills the field; when none is stored, the layout's own text
		// stays.
		serverUri = ApiUtils.getAutoConfigServerUri(getApplicationContext());
		Log.i(TAG, "Auto Config Server Uri OnCreate is :: " + serverUri);
		if (serverUri != null) {
			autoConfigServerUri.setText(serverUri);
		}
		/* Save Button elements that are present in this page */
		proceed = (Button) findViewById(R.id.configproceed);
		cancelBt = (Button) findViewById(R.id.configcancel);

		manual.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Manual saves auto-config as disabled before leaving for the login screen, which
				// also finishes this activity.
				ApiUtils.setEnableAutoConfigParam(getApplicationContext(), false);
				launchLoginScreen();
			}
		});

		auto.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Auto hides the manual option and its text, saves auto-config as enabled and
				// reveals the URI field; nothing is sent until Proceed is pressed.
				manualLL.setVisibility(View.GONE);
				manualTxt.setVisibility(View.GONE);
				ApiUtils.setEnableAutoConfigParam(getApplicationContext(), true);
				autoLL.setVisibility(View.VISIBLE);
				autoLL.invalidate();
			}
		});

		cancelBt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Cancel returns to login without touching the stored auto-config flag.
				launchLoginScreen();
			}
		});
		proceed.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The dialog opens before the branch so both paths show it; the SMS receivers and
				// provisioning later change its text or close it.
				showServiceProgressBar(getBaseContext().getString(R.string.sending_txt_msg_to_server));
				// In SMS client mode the device id, behind a fixed prefix, goes out by text first;
				// provisioning then starts only from the delivery receiver in sendSMS.
				if (ApiUtils.getDefaultClientMode(getApplicationContext()) == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal()) {

					TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String imeiNumber = "FLOWIMG " + telManager.getDeviceId();
					sendSMS("+15550100000", imeiNumber);
				} else {
					startProvisioning();
				}
			}
		});
	}

	/**
	 * Both receivers are registered before the message is sent, so neither result is missed, and
	 * each unregisters itself on its first result. A successful send only changes the dialog text;
	 * a successful delivery starts provisioning. Any other result returns to login, with a toast
	 * for no service, radio off or non-delivery.
	 */
	private void sendSMS(String phoneNumber, String message) {
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		// The two PendingIntents differ by action, so both can exist with request code 0 without
		// one replacing the other.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(SENT), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent(DELIVERED), 0);

		// ---when the SMS has been sent---
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					updateTextOnProgressBar(getBaseContext().getString(R.string.wait_for_delivery_report));
					unregisterReceiver(this);
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					unregisterReceiver(this);
					launchLoginScreen();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.no_service), Toast.LENGTH_SHORT).show();
					unregisterReceiver(this);
					launchLoginScreen();
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					unregisterReceiver(this);
					launchLoginScreen();
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.radio_off), Toast.LENGTH_SHORT).show();
					unregisterReceiver(this);
					launchLoginScreen();
					break;
				default:
					unregisterReceiver(this);
					launchLoginScreen();
				}
			}
		}, new IntentFilter(SENT));

		// ---when the SMS has been delivered---
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					startProvisioning();
					unregisterReceiver(this);
					break;
				case Activity.RESULT_CANCELED:
					Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.sms_not_deliver), Toast.LENGTH_SHORT).show();
					unregisterReceiver(this);
					launchLoginScreen();
					break;
				default:
					unregisterReceiver(this);
					launchLoginScreen();
				}
			}
		}, new IntentFilter(DELIVERED));

		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
	}

	/**
	 * The typed URI is saved first, then the request is built and submitted off the main thread. A
	 * non-success return or any exception disables auto-config, closes the dialog and returns to
	 * login.
	 */
	private void startProvisioning() {
		Log.i(TAG, "startProvisioning Auto Configuration");
		if (autoConfigServerUri.getText().toString() != null) {
			// The typed text replaces serverUri and is persisted, so the next launch prefills the
			// field with it.
			serverUri = autoConfigServerUri.getText().toString();
			Log.i(TAG, "Auto Config Server Uri is :: " + serverUri);
			ApiUtils.setAutoConfigServerUri(getApplicationContext(), serverUri);
		}
		showServiceProgressBar(getBaseContext().getString(R.string.starting_auto_config));
		new Thread() {
			public void run() {

				try {
					ProvisionParamsStruct provParams = new ProvisionParamsStruct();
					// When serverUri is null, config_servuri keeps whatever default
					// ProvisionParamsStruct gives it.
					if (serverUri != null) {
						provParams.config_servuri = serverUri;
					}
					provParams.client_vendor = CoreSystem.getClientVendor();
					provParams.client_version = CoreSystem.getClientVersion();
					provParams.terminal_model = CoreSystem.getTerminalModel();
					provParams.terminal_sw_version = CoreSystem.getTerminalSoftwareVersion();
					provParams.terminal_vendor = CoreSystem.getTerminalVendor();
					TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String imsi;
					// SMS client mode identifies the device by its device id; other modes use the
					// subscriber id.
					if (ApiUtils.getDefaultClientMode(getApplicationContext()) == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal()) {
						imsi = telManager.getDeviceId();
					} else {
						imsi = telManager.getSubscriberId();
					}
					// Only a failure return is handled here; on success the screen keeps the
					// dialog up and waits for provisioningAppListener or mLoginListener.
					ImgCommonInterface.ApiReturnType ret = CallbackHandler.provisioning.provisioningStart(imsi, provParams);
					if (ret != ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS) {
						ApiUtils.setEnableAutoConfigParam(getApplicationContext(), false);
						stopServiceProgressBar();
						launchLoginScreen();
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					ApiUtils.setEnableAutoConfigParam(getApplicationContext(), false);
					stopServiceProgressBar();
					launchLoginScreen();
				}
			}
		}.start();
	}

	// Call back listener for Login activity to handle system callbacks to
	// update the UI
	LoginCallbackListener mLoginListener = new LoginCallbackListener() {

		// Signing in only changes the dialog text; a failed sign-in shows the reason and returns
		// to login. Signed in runs CallbackHandler.initApps, closes the dialog and opens
		// MainTabActivity, unless the AppUtils client check or GlobalData.getAutoStart is true, in
		// which case this screen stays. Signed out shows the server's reason phrase, clears it and
		// returns to login; IMG_PHONE_FAILED shows the reason and stays here.
		@Override
		public void loginSystemCallback(ImgCommonInterface.ImgPhoneState systemState, ImgCommonInterface.SystemReason reasonCode) {

			Log.d(TAG, "Inside loginSystemCallback ::systemState:: " + systemState + ":::reasonCode::" + reasonCode);

			switch (systemState) {
			case IMG_PHONE_SIGNING_IN:
				updateTextOnProgressBar(getApplicationContext().getString(R.string.signing_in));
				break;
			case IMG_PHONE_SIGNING_FAILED:
				showReasonPhrase(reasonCode);
				launchLoginScreen();
				break;
			case IMG_PHONE_SIGNED_IN:
				/* Perform all the Initialization's */
				CallbackHandler.initApps();
				stopServiceProgressBar();
				if (!AppUtils.getIsUsaRelianceClient() && !GlobalData.getAutoStart()) {
					Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case IMG_PHONE_SIGNED_OUT:
				stopServiceProgressBar();
				/* If we receive any reason Phrase from server show for user. */
				Toast.makeText(getApplicationContext(), CallbackHandler.mServerFailureReasonPhrase.toString(), Toast.LENGTH_SHORT).show();
				/* Null the reason phrase after displaying */
				CallbackHandler.mServerFailureReasonPhrase = null;
				launchLoginScreen();
				break;

			case IMG_PHONE_FAILED:
				showReasonPhrase(reasonCode);
				break;
			default:
				break;
			}

		}

		// Network down closes the progress dialog and offers the Wi-Fi settings dialog; a
		// completed handoff dismisses that dialog if it exists and is showing. Other states change
		// nothing.
		@Override
		public void loginNetworkCallback(ImgCommonInterface.NetworkState networkState) {

			switch (networkState) {
			case HS_VOIP_NWK_DOWN_IND:
				stopServiceProgressBar();
				showNetworkSettingsDialog();
				break;

			case HS_VOIP_NWK_HOFF_COMPLETE_IND:
				if (cdd != null) {
					if (cdd.isShowing()) {
						cdd.dismiss();
					}
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * This method updates the text of the Service Progress Bar if it is showing.
	 * 
	 * @param text
	 *            Text to display in this Progress Bar.
	 */
	private void updateTextOnProgressBar(String text) {
		// Updates are dropped when no dialog is showing, so a late receiver or callback never
		// reopens it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(text);
		}
	}

	@Override
	public void onBackPressed() {
		// Back sends the whole task to the background instead of finishing this activity.
		moveTaskToBack(true);
	}

	/**
	 * This method displays Service Progress Bar.
	 * 
	 * @param text
	 *            Text to display in this Progress Bar.
	 */
	private void showServiceProgressBar(String text) {
		// A dialog that is already showing is reused with the new text; otherwise a new
		// non-cancelable, indeterminate one replaces the static reference.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(text);
		} else {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(text);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
		}
		// No dialog is shown once the activity is finishing.
		if (!this.isFinishing())
			progressDialog.show();
	}

	/**
	 * This method stops Service Progress Bar.
	 */
	void stopServiceProgressBar() {
		// Nulling the static reference makes the next show build a fresh dialog for the current
		// activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "Inside onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "Inside onDestroy");
		// The shared dialog is closed here so it does not outlive this activity.
		stopServiceProgressBar();
		super.onDestroy();
	}

	/**
	 * This method is to show reason phrase to the user if login case fails
	 * 
	 * @param reason
	 */
	void showReasonPhrase(ImgCommonInterface.SystemReason reason) {
		String reasonPhrase = null;

		// Several reasons share one message: the two retry codes and the terminated code map to
		// reg_failure, and the critical, internal and unknown codes map to internal_error.
		switch (reason) {
		case IMG_VOIP_SYS_INIT_FAIL:
			reasonPhrase = getApplicationContext().getString(R.string.init_fail);
			break;
		case IMG_VOIP_SYS_INVALID_PROFILE:
		case IMG_VOIP_SYS_INVALID_USERNAME:
			reasonPhrase = getApplicationContext().getString(R.string.invalid_username);
			break;
		case IMG_VOIP_SYS_BAD_DOMAIN:
			reasonPhrase = getApplicationContext().getString(R.string.invalid_domain);
			break;
		case IMG_VOIP_SYS_RECEIVED_IP:
			reasonPhrase = getApplicationContext().getString(R.string.received_ip);
			break;
		case IMG_VOIP_SYS_SIGN_IN_FAILED:
			reasonPhrase = getApplicationContext().getString(R.string.signin_fail_credentials);
			break;
		case IMG_VOIP_SYS_SIGNED_OUT:
			reasonPhrase = getApplicationContext().getString(R.string.signed_out);
			break;
		case IMG_VOIP_SYS_REG_RETRY:
		case IMG_VOIP_SYS_SIGN_IN_TIMEOUT_RETRY:
		case IMG_VOIP_SYS_REG_TERMINATED:
			reasonPhrase = getApplicationContext().getString(R.string.reg_failure);
			break;
		case IMG_VOIP_SYS_CRITICAL_ERROR:
			reasonPhrase = getApplicationContext().getString(R.string.internal_error);
			break;
		case IMG_VOIP_SYS_INTERNAL_ERROR:
			reasonPhrase = getApplicationContext().getString(R.string.internal_error);
			break;
		case IMG_VOIP_SYS_REASON_UNKNOWN:
			reasonPhrase = getApplicationContext().getString(R.string.internal_error);
			break;
		case IMG_VOIP_SYS_EMERGENCY_MODE:
			reasonPhrase = getApplicationContext().getString(R.string.device_emergency);
			break;
		case IMG_VOIP_SYS_BAD_CONFIG:
			reasonPhrase = getApplicationContext().getString(R.string.invalid_config);
			break;
		case IMG_VOIP_SYS_INVALID_ARGS:
			reasonPhrase = getApplicationContext().getString(R.string.invalid_credentials);
			break;
		case IMG_VOIP_SYS_SUCCESS:
			reasonPhrase = getApplicationContext().getString(R.string.success);
			break;
		default:
			break;
		}
		Toast.makeText(getApplicationContext(), reasonPhrase, Toast.LENGTH_SHORT).show();
		// The dialog is closed after the toast, so callers such as the IMG_PHONE_FAILED branch
		// need no separate stop.
		stopServiceProgressBar();
	}

	/**
	 * This method displays appropriate message
	 * 
	 * @param msgString
	 *            Message to display.
	 */
	void showMessageAndStopProgress(String msgString) {
		Toast.makeText(getApplicationContext(), msgString.toString(), Toast.LENGTH_SHORT).show();
		stopServiceProgressBar();
	}

	/**
	 * This method launches Login Activity screen.
	 */
	void launchLoginScreen() {
		// Failure paths and the Manual and Cancel buttons end here: LoginActivity is started and
		// this activity finishes right after.
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Dialog offering to open the Wi-Fi settings or to exit.
	 */
	private class CustomDialogClass extends Dialog implements android.view.View.OnClickListener {
		public Activity c;
		public Dialog d;
		public Button settings, exit;

		public CustomDialogClass(Activity c) {
			super(c);
			this.c = c;
		}

		/**
		 * The custom_dialog layout must provide btn_settings and btn_exit; both are routed to
		 * onClick below.
		 */
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_dialog);
			settings = (Button) findViewById(R.id.btn_settings);
			exit = (Button) findViewById(R.id.btn_exit);
			settings.setOnClickListener(this);
			exit.setOnClickListener(this);
		}

		/**
		 * startActivity and finish belong to the outer activity. Because of the finally block,
		 * Settings finishes that activity even when opening the Wi-Fi settings screen throws
		 * SecurityException. Exit dismisses and finishes without opening anything, and any other
		 * view only dismisses.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_settings:
				try {
					startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				} catch (SecurityException e) {
					Log.d(TAG, "Inside Exception :::" + e.getMessage());
				} finally {
					dismiss();
					finish();
				}

				break;
			case R.id.btn_exit:
				dismiss();
				finish();
				break;
			default:
				dismiss();
				break;
			}

		}
	}

	/**
	 * This method shows network setting dialog
	 */
	private void showNetworkSettingsDialog() {
		// Only one dialog is ever built; a later network-down event reuses it.
		if (cdd == null) {
			cdd = new CustomDialogClass(this);
		}
		// Showing is skipped when the activity is finishing or the dialog is already up.
		if (this.isFinishing() || cdd.isShowing()) {
		} else {
			cdd.show();
		}
	}

	ProvisioningAppListener provisioningAppListener = new ProvisioningAppListener() {

		@Override
		public void provisioningUserMessageEventReceived(long sessionID, ServiceAgrementStruct msgReceived) {
			// A user message needs a body and a positive session id; its text, title and session
			// id go to ServiceAgreement, which replaces this screen. Otherwise the user goes back
			// to login.
			if (null != msgReceived && sessionID > 0) {
				Intent intent = new Intent(getApplicationContext(), ServiceAgreement.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("MESSAGE", msgReceived.message);
				mBundle.putString("TITLE", msgReceived.title);
				mBundle.putLong("SESSIONID", sessionID);
				intent.putExtras(mBundle);
				startActivity(intent);
				finish();

			} else {
				launchLoginScreen();
			}
		}

		@Override
		public void provisioningResponseEventReceived(long sessionID, ProvisionResponseStruct provRespMsg) {
			// err_code is read as an ordinal of ProvRespcode, so it must lie within the range of
			// values(). A null response is ignored.
			ImgProvisioningListener.ProvRespcode[] mRespCodes = ImgProvisioningListener.ProvRespcode.values();
			if (null != provRespMsg) {
				Log.d(TAG, "Error code of provising response::" + provRespMsg.err_code);
				Log.d(TAG, "local.domain_name::" + provRespMsg.domain_name);
				Log.d(TAG, "local_prv[local.err_code]::" + mRespCodes[provRespMsg.err_code]);
				switch (mRespCodes[provRespMsg.err_code]) {
				case HS_IMS_PROV_RESP_SUCCESS:
					// Success needs at least one AOR. The first AOR's uri becomes the active AOR's
					// uri and display name and the stored profile identity, and the domain is
					// saved. autoConfigLogin then starts, and its progress arrives through
					// mLoginListener.
					ApiUtils.activeAOR.uri = provRespMsg.aor_list[0].uri;
					ApiUtils.activeAOR.displayname = provRespMsg.aor_list[0].uri;
					ApiUtils.setProfileParameters(getApplicationContext(), provRespMsg.aor_list[0].uri, "", "");
					ApiUtils.setDomain(getApplicationContext(), provRespMsg.domain_name);
					CallbackHandler.account.autoConfigLogin();
					break;
				case HS_IMS_PROV_LOCAL_CONFIG_USED:
					launchLoginScreen();
					break;
				case HS_IMS_PROV_CONFIG_MODIFIED:
				case HS_IMS_PROV_DISABLE_RCSMODE:
				case HS_IMS_PROV_PERM_DISABLE_RCSMODE:
				// These codes leave the screen and any open dialog as they are.
				case HS_IMS_PROV_DUPLICATE_REQ:
				case HS_IMS_PROV_INVALID_ARGS:
				case HS_IMS_PROV_RESP_BUILDURI_FAILED:
				case HS_IMS_PROV_RESP_TCPCONN_FAILED:
				case HS_IMS_PROV_RESP_FORBIBBEN_RETRY:
				case HS_IMS_PROV_RESP_INTERNAL_ERR:
				case HS_IMS_PROV_UPDATING_FAILED:
					break;
				default:
					launchLoginScreen();
				}

			}
		}
	};

}
