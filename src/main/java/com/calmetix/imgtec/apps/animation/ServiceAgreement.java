/*
 * Shows a service agreement prompt whose title, message, session id and accept/reject visibility
 * come from the launching Intent, and passes the user's choice to the provisioning service.
 * Accepting calls provisioningAccept and shows a progress dialog. The screen then waits for two
 * listeners registered with CallbackHandler in onCreate: the provisioning listener, which on
 * success stores the first AOR and the domain and starts auto-config login, and the login
 * listener, which updates or dismisses the dialog and moves on to the main tab or login screen.
 * Rejecting turns off auto-config and goes to login. All instances share one static progress
 * dialog.
 */
package com.calmetix.imgtec.apps.animation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.settings.LoginActivity;
import com.calmetix.imgtec.apps.settings.LoginCallbackListener;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.provisioning.ImgProvisioningListener;
import com.calmetix.imgtec.systemsdk.api.provisioning.ProvisionResponseStruct;
import com.calmetix.imgtec.systemsdk.api.provisioning.ServiceAgrementStruct;

public class ServiceAgreement extends Activity implements View.OnClickListener {

	public static final String LOG_TAG = ServiceAgreement.class.getSimpleName();
	String message;
	String title;
	/**
	 * Read from the "SESSIONID" extra, defaulting to 0 when absent, and passed unchanged to
	 * provisioningAccept or provisioningReject.
	 */
	long session_id;
	Handler serviceAgreementHandler;

	/**
	 * Static, so it is shared by all instances; stopServiceProgressBar sets it back to null, so
	 * the next showServiceProgressBar builds a fresh dialog.
	 */
	static ProgressDialog progressDialog;
	/**
	 * Turns login state changes, which arrive after auto-config login starts, into progress text,
	 * toasts and screen changes.
	 */
	LoginCallbackListener mLoginListener = new LoginCallbackListener() {
		/*
		 * Called when the system state changes. The new state is the first
		 * argument; the second argument is a reason code for that state.
		 */
		@Override
		public void loginSystemCallback(
				ImgCommonInterface.ImgPhoneState systemState,
				ImgCommonInterface.SystemReason reasonCode) {
			Log.d(LOG_TAG, "Inside loginSystemCallback ::systemState:: "
					+ systemState + ":::reasonCode::" + reasonCode);
			switch (systemState) {

			case IMG_PHONE_SIGNING_IN: {
				updateTextOnProgressBar(getApplicationContext().getString(
						R.string.signing_in));
				break;
			}

			// A failed sign-in shows the reason and then returns to the login screen, finishing
			// this activity.
			case IMG_PHONE_SIGNING_FAILED: {
				showReasonPhrase(reasonCode);
				launchLoginScreen();
				break;
			}

			// Unlike a sign-in failure, this only shows the reason and dismisses the dialog,
			// leaving the user on this screen.
			case IMG_PHONE_FAILED: {
				showReasonPhrase(reasonCode);
				break;
			}

			case IMG_PHONE_SIGNED_IN: {
				// success
				CallbackHandler.initApps();
				stopServiceProgressBar();
				// The main tab opens only when the client is not the USA Reliance client and
				// auto-start is off; otherwise the dialog is dismissed and this screen stays open.
				if (!AppUtils.getIsUsaRelianceClient()) {
					if (!GlobalData.getAutoStart()) {
						Intent i = new Intent(getApplicationContext(),
								MainTabActivity.class);
						startActivity(i);
						finish();
						break;
					}
				}
				break;
			}

			case IMG_PHONE_SIGNED_OUT:
			{
				stopServiceProgressBar();
				Toast.makeText(
						getApplicationContext(),
						CallbackHandler.mServerFailureReasonPhrase.toString(),
						Toast.LENGTH_SHORT).show();
				// Cleared after being shown, so the next sign-out does not reuse this phrase.
				CallbackHandler.mServerFailureReasonPhrase = null;
				launchLoginScreen();
				break;
			}

			default:
				break;
			}
		}

		@Override
		public void loginNetworkCallback(
				ImgCommonInterface.NetworkState networkState) {
			switch (networkState) {
			// Network loss only dismisses the dialog, with no toast or navigation.
			case HS_VOIP_NWK_DOWN_IND: {
				stopServiceProgressBar();
				break;

			}
			default:
				break;
			}

		}
	};

	ProvisioningAppListener provisioningAppListener = new ProvisioningAppListener() {

		@Override
		public void provisioningUserMessageEventReceived(long session_id,
				ServiceAgrementStruct data) {

		}

		@Override
		public void provisioningResponseEventReceived(long session_id,
				ProvisionResponseStruct local) {
			// err_code is used as an index into the enum's values, so the response code maps by
			// declaration order; for example, err_code 0 selects the first declared constant.
			ImgProvisioningListener.ProvRespcode local_prv[] = ImgProvisioningListener.ProvRespcode
					.values();
			if (local != null) {
				Log.d(LOG_TAG, "Error code of provising response::"
						+ local.err_code);
				Log.d(LOG_TAG, "local.domain_name::" + local.domain_name);
				Log.d(LOG_TAG, "local_prv[local.err_code]::"
						+ local_prv[local.err_code]);
				switch (local_prv[local.err_code]) {
				case HS_IMS_PROV_RESP_SUCCESS: {
					// Only the first AOR is used
					ApiUtils.activeAOR.uri = local.aor_list[0].uri;
					ApiUtils.activeAOR.displayname = local.aor_list[0].uri;
					ApiUtils.setProfileParameters(getApplicationContext(),
							local.aor_list[0].uri, "", "");
					ApiUtils.setDomain(getApplicationContext(),
							local.domain_name);
					CallbackHandler.account.autoConfigLogin();
					break;
				}
				// These response codes take no action, leaving the screen and any shown dialog in
				// place.
				case HS_IMS_PROV_INVALID_ARGS: {
					break;
				}
				case HS_IMS_PROV_CONFIG_MODIFIED: {
					break;
				}
				case HS_IMS_PROV_PERM_DISABLE_RCSMODE: {
					break;
				}
				case HS_IMS_PROV_DISABLE_RCSMODE: {
					break;
				}
				case HS_IMS_PROV_RESP_FORBIBBEN_RETRY: {
					break;
				}
				case HS_IMS_PROV_DUPLICATE_REQ: {
					break;
				}
				case HS_IMS_PROV_RESP_TCPCONN_FAILED: {
					break;
				}
				case HS_IMS_PROV_RESP_BUILDURI_FAILED: {
					break;
				}
				case HS_IMS_PROV_RESP_INTERNAL_ERR: {
					break;
				}

				case HS_IMS_PROV_UPDATING_FAILED: {
					break;
				}
				// When the local config is used, or the code is not listed above, the user is sent
				// to the login screen.
				case HS_IMS_PROV_LOCAL_CONFIG_USED: {
					launchLoginScreen();
					break;
				}
				default:
					launchLoginScreen();
					break;
				}
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The listeners are registered before the buttons are wired, so callbacks triggered by an
		// accept can reach this screen.
		CallbackHandler.setLoginListenerObject(mLoginListener);
		CallbackHandler.setProvisioningAppListenerObject(provisioningAppListener);

		setContentView(R.layout.service_agreement);
        View okButton = findViewById(R.id.saOK);
		okButton.setOnClickListener(this);

        View cancelButton = findViewById(R.id.saCancel);
		cancelButton.setOnClickListener(this);

		message = getIntent().getStringExtra("MESSAGE");
		title = getIntent().getStringExtra("TITLE");
		session_id = getIntent().getLongExtra("SESSIONID", 0);
		// ACCEPT and REJECT default to true, so each button stays visible unless the Intent
		// explicitly sets its flag to false.
		if(!getIntent().getBooleanExtra("ACCEPT", true))
		{
			okButton.setVisibility(View.GONE);
			okButton.invalidate();
		}
		if(!getIntent().getBooleanExtra("REJECT", true))
		{
			cancelButton.setVisibility(View.GONE);
			cancelButton.invalidate();
		}
		TextView tv1 = (TextView) findViewById(R.id.service_title_text);
		TextView tv2 = (TextView) findViewById(R.id.service_message_text);

		tv1.setText(title);
		tv2.setText(message);

		serviceAgreementHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};

	}

	@Override
	protected void onPause() {
		Log.i(LOG_TAG, "Inside onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.i(LOG_TAG, "Inside onDestroy");
		// Dismisses the shared dialog so it is not left showing after this activity is gone.
		stopServiceProgressBar();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Log.i(LOG_TAG, "On Resumeeeeeeee ");
		super.onResume();
    }

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		Log.i(LOG_TAG, "onClick :::");

		switch (v.getId()) {
		case R.id.saOK:

			Log.d(LOG_TAG, "Session ID::" + session_id);
			// The provisioning result comes back asynchronously through
			// provisioningResponseEventReceived; the dialog is shown right after the request is
			// sent.
			CallbackHandler.provisioning.provisioningAccept(session_id);

			showServiceProgressBar(getApplicationContext().getString(R.string.configuring));
			break;
		case R.id.saCancel:
			// If the reject call throws RemoteException, the error is only printed, and
			// auto-config is still turned off before the user goes to the login screen.
			try {
				CallbackHandler.provisioning.provisioningReject(session_id);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			ApiUtils.setEnableAutoConfigParam(getApplicationContext(), false);
			launchLoginScreen();
			break;
		default:
			break;
		}
	}

	private void updateTextOnProgressBar(String message) {
		// The message changes only when a dialog is showing, so a signing-in update that arrives
		// with no dialog is dropped.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		}
	}

	private void showServiceProgressBar(String message) {
		// A dialog that is already showing is reused with its old message; otherwise a new
		// non-cancelable, indeterminate dialog is built with the given text.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(message);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
		}
		progressDialog.show();

	}

	/**
	 * Does nothing when no dialog exists, so lifecycle and callback code can call it more than
	 * once.
	 */
	void stopServiceProgressBar() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	void handleScreenTransition() {
		Intent toMainTabActivity = new Intent(getApplicationContext(),
				ServiceAgreement.class);
		startActivity(toMainTabActivity);
	}

	/**
	 * Maps a system reason to a localized string, shows it as a toast and dismisses the dialog.
	 * Several reasons share a string: REG_RETRY, SIGN_IN_TIMEOUT_RETRY and REG_TERMINATED all show
	 * reg_failure, and CRITICAL_ERROR, INTERNAL_ERROR and REASON_UNKNOWN all show internal_error.
	 */
	void showReasonPhrase(ImgCommonInterface.SystemReason reason) {

		String reasonPhrase = null;

		switch (reason) {
		case IMG_VOIP_SYS_BAD_CONFIG:
			reasonPhrase = getApplicationContext().getString(R.string.invalid_config);
			break;
		case IMG_VOIP_SYS_BAD_DOMAIN:
			reasonPhrase = getApplicationContext().getString(R.string.invalid_domain);
			break;
		case IMG_VOIP_SYS_CRITICAL_ERROR:
			reasonPhrase = getApplicationContext().getString(R.string.internal_error);
			break;
		case IMG_VOIP_SYS_EMERGENCY_MODE:
			reasonPhrase = getApplicationContext().getString(R.string.device_emergency);
			break;
		case IMG_VOIP_SYS_INIT_FAIL:
			reasonPhrase = getApplicationContext().getString(R.string.init_fail);
			break;

		case IMG_VOIP_SYS_INTERNAL_ERROR:
			reasonPhrase = getApplicationContext().getString(R.string.internal_error);
			break;

		case IMG_VOIP_SYS_INVALID_ARGS:
			reasonPhrase = getApplicationContext().getString(R.string.invalid_credentials);
			break;
		case IMG_VOIP_SYS_INVALID_PROFILE:
			reasonPhrase = getApplicationContext().getString(R.string.invalid_username);
			break;

		case IMG_VOIP_SYS_RECEIVED_IP:
			reasonPhrase = getApplicationContext().getString(R.string.received_ip);
			break;

		case IMG_VOIP_SYS_REASON_UNKNOWN:
			reasonPhrase = getApplicationContext().getString(R.string.internal_error);
			break;

		case IMG_VOIP_SYS_REG_RETRY:
		case IMG_VOIP_SYS_SIGN_IN_TIMEOUT_RETRY:
		case IMG_VOIP_SYS_REG_TERMINATED:
			reasonPhrase = getApplicationContext().getString(R.string.reg_failure);
			break;

		case IMG_VOIP_SYS_SIGNED_OUT:
			reasonPhrase = getApplicationContext().getString(R.string.signed_out);
			break;

		case IMG_VOIP_SYS_SIGN_IN_FAILED:
			reasonPhrase = getApplicationContext().getString(R.string.signin_fail_credentials);
			break;

		case IMG_VOIP_SYS_SUCCESS:
			reasonPhrase = getApplicationContext().getString(R.string.success);
			break;

		case IMG_VOIP_SYS_INVALID_USERNAME:
			reasonPhrase = getApplicationContext().getString(R.string.invalid_username);
			break;

		default:
			break;

		}
		Toast.makeText(getApplicationContext(), reasonPhrase,
				Toast.LENGTH_SHORT).show();
		stopServiceProgressBar();
	}


	/**
	 * Shows the text as a short toast and then dismisses the shared dialog.
	 */
	void showMessageAndStopProgress(String message) {
		Toast.makeText(getApplicationContext(), message.toString(),
				Toast.LENGTH_SHORT).show();
		stopServiceProgressBar();
	}

	/**
	 * Finishes this activity after starting login, so Back does not return to the agreement.
	 */
	void launchLoginScreen() {
		Intent toLoginscreen = new Intent(getApplicationContext(),
				LoginActivity.class);
		startActivity(toLoginscreen);
		this.finish();
	}
}
