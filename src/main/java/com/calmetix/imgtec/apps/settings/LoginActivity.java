/*
 * Shows a sign-in form prefilled from stored profile values, then starts either a normal
 * credential sign-in or, when the SIM, both auto-provision settings and the client mode allow, an
 * auto-configuration login through CallbackHandler.account. Results arrive later through
 * mLoginListener, which onCreate registers with CallbackHandler. The listener updates or closes
 * the single progress dialog, toasts failure reasons, and on a signed-in state initializes the
 * apps and may open MainTabActivity. A network-down state, found either by the check in
 * triggerLoginMethod or by a callback, opens CustomDialogClass to offer Wi-Fi settings, and a
 * handover-complete callback closes it. The progressDialog and cdd fields each hold at most one
 * dialog and go back to null when that dialog is dismissed. The credential fields are static and
 * so are shared by every instance.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.CopyLogger;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;

@SuppressWarnings("deprecation")
public class LoginActivity extends Activity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Static, so the last values read or typed are kept across instances in the process;
     * triggerLoginMethod overwrites them from the text fields on each attempt.
     */
    static String publicUri;
    static String activeUri;
    static String profilePassword;
    static String privateUri;
    /**
     * Null whenever no progress dialog is held, which is how showServiceProgressBar decides
     * whether to build a new one.
     */
    ProgressDialog progressDialog = null;
    private static int count;
    EditText userNameTv;
    TextView loginBt;
    ImageButton logoIbt = null;
    EditText authTv;
    EditText passwordTv;
    /**
     * The single network dialog. It is reset to null on every dismissal, so the next
     * showNetworkSettingsDialog call builds a fresh one.
     */
    CustomDialogClass cdd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        userNameTv = (EditText) findViewById(R.id.lg_userText);
        passwordTv = (EditText) findViewById(R.id.lg_pwdText);
        loginBt = (TextView) findViewById(R.id.lgn_sbtn);
        authTv = (EditText) findViewById(R.id.lg_authText);
        logoIbt = (ImageButton) findViewById(R.id.login_logo_ib);
        // Registering here, before any sign-in can start, lets the SDK state changes caused by
        // triggerLoginMethod reach this instance's listener.
        CallbackHandler.setLoginListenerObject(mLoginListener);

        // Stored profile values prefill the form; a null stored value leaves its field empty.
        publicUri = ApiUtils.getPublicProfile(LoginActivity.this);
        profilePassword = ApiUtils.getPassword(LoginActivity.this);
        privateUri = ApiUtils.getPrivatePofile(this.getApplicationContext());

        if (publicUri != null) {
            userNameTv.setText(publicUri);
        }
        if (privateUri != null) {
            authTv.setText(privateUri);
        }

        // Shows the busy notification while the app is not signed in; a credential sign-in in
        // triggerLoginMethod clears all notifications.
        NotificationMgr mngr = NotificationMgr.getInstance(LoginActivity.this);
        mngr.showAppNotification(LoginActivity.this, R.drawable.ic_app_busy, R.string.jtalk_not_ready);

        if (profilePassword != null) {
            passwordTv.setText(profilePassword);
        }

        // The authorization field is only used in RCS/SMS client mode. In any other mode it is
        // hidden, and triggerLoginMethod copies the public URI into the private one instead.
        int defaultClientMode = ApiUtils.getDefaultClientMode(getApplicationContext());
        if (defaultClientMode != ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal()) {
            findViewById(R.id.lg_authTextView).setVisibility(View.GONE);
            authTv.setVisibility(View.GONE);
        }

        passwordTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on a hardware Enter key event or on the soft keyboard's Done action;
                // returning false leaves the event unconsumed so the default editor handling still
                // runs.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.i(TAG, "Enter pressed");
                    triggerLoginMethod();
                }
                return false;
            }
        });

        loginBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                triggerLoginMethod();
            }
        });

        // If user long presses on logo for creating account
        logoIbt.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                openCreateAccount();
                return false;
            }
        });
    }

    // If user pressed the sign in button or enter key from buttom s/w, this
    // method would be called
    void triggerLoginMethod() {
        count = 0;
        // Checked first: when the network is down, no credentials are read and the Wi-Fi dialog is
        // shown instead.
        ImgCommonInterface.NetworkState networkState = ApiUtils.getNetworkStatus();
        if (networkState == ImgCommonInterface.NetworkState.HS_VOIP_NWK_DOWN_IND) {
            showNetworkSettingsDialog();
            return;
        }

        LoginActivity.publicUri = userNameTv.getText().toString().trim();
        profilePassword = passwordTv.getText().toString().trim();
        privateUri = authTv.getText().toString().trim();
        int defaultClientMode = ApiUtils.getDefaultClientMode(getApplicationContext());

        // Auto-configuration login needs every one of these: a non-empty subscriber ID, both
        // auto-provision flags on, RCS/SMS client mode, and a typed public URI equal to the stored
        // one. For example, typing a user other than the stored profile skips this path and falls
        // through to a normal credential sign-in.
        boolean enableAutoConfig = ApiUtils.isAutoProvisionEnabled(getApplicationContext());
        boolean enableAutoConfigParam = ApiUtils.getEnableAutoConfigParam(getApplicationContext());
        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if ((telMgr.getSubscriberId() != null) && (telMgr.getSubscriberId().length() > 0) && enableAutoConfig && enableAutoConfigParam
                && defaultClientMode == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal() && publicUri != null) {
            String localUri = ApiUtils.getPublicProfile(getApplicationContext());
            if (localUri != null)
                if (localUri.equals(publicUri)) {
                    showServiceProgressBar("Signing in");
                    CallbackHandler.account.autoConfigLogin();
                    return;
                }
        }

        // Outside RCS/SMS mode the hidden authorization field is ignored and the public URI
        // doubles as the private identity, so the emptiness check below in effect tests only the
        // user name and the password.
        if (defaultClientMode != ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal()) {
            privateUri = publicUri;
        }

        NotificationMgr notificationMgr = NotificationMgr.getInstance(getApplicationContext());
        notificationMgr.clearAllNotifications();
        // All three values must be non-empty after trimming. For example, a password of only
        // spaces trims to length 0, which produces the enter-proper-credentials toast without any
        // SDK call.
        if (publicUri != null && publicUri.trim().length() > 0 && privateUri != null && privateUri.trim().length() > 0 && profilePassword != null
                && profilePassword.trim().length() > 0) {
            // The profile is stored before the sign-in call, so it is kept even when siginIn does
            // not return success.
            ApiUtils.setProfileParameters(getApplicationContext(), publicUri, privateUri, profilePassword);
            // Only the immediate return value is checked here. On success the progress dialog
            // stays up until mLoginListener reports a later state.
            if (CallbackHandler.account.siginIn(publicUri, privateUri, profilePassword) == ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS) {
                showServiceProgressBar(getApplicationContext().getString(R.string.signing_in));
            } else {
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.signin_failed), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.enter_proper_credentials), Toast.LENGTH_SHORT).show();
        }

    }

    // If user long presses on the logo button, this method would be called
    void openCreateAccount() {
        Intent intent = new Intent(this, CreateAccount.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Copy logs runs CopyLogger on the shared thread pool rather than the default serial
        // executor, passing this activity as the only argument. Every item returns true, so every
        // selection counts as handled.
        if (item.getItemId() == R.id.lgmCopylogs) {
            CopyLogger mLogger = new CopyLogger(this);
            mLogger.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Activity[]{this});
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(TAG, "enter onNewIntent ::::::::::::::::::::::::::::::::::::::::::::::::::: ");
        intent.getExtras();
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "On Resume");
        super.onResume();
    }

    @Override
    protected void onPause(){
        Log.i(TAG, "Inside onPause");
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "Inside onDestroy");
        stopServiceProgressBar();
        cdd = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed in LoginActivity.......................");
        // Back moves the whole task to the background instead of finishing, so the login screen
        // and its field contents remain until the user returns.
        moveTaskToBack(true);
    }

    /**
     * Receives the SDK login events that CallbackHandler forwards once onCreate has registered
     * this object.
     */
    LoginCallbackListener mLoginListener = new LoginCallbackListener() {

        @Override
        public void loginSystemCallback(ImgCommonInterface.ImgPhoneState state, ImgCommonInterface.SystemReason reason) {
            Log.d(TAG, "Inside loginSystemCallback ::systemState:: " + state + ":::reasonCode::" + reason);
            switch (state) {
                case IMG_PHONE_SIGNING_IN:
                    // Changes the text only if a progress dialog is already visible; it never
                    // opens one.
                    updateTextOnProgressBar(getApplicationContext().getString(R.string.signing_in));
                    break;
                // Both failure states go through showReasonPhrase, which maps the reason to a
                // toast and closes the progress dialog.
                case IMG_PHONE_FAILED:
                    showReasonPhrase(reason);
                    break;
                case IMG_PHONE_SIGNING_FAILED:
                    showReasonPhrase(reason);
                    break;
                case IMG_PHONE_SIGNED_IN:
                    // The apps are initialized and the progress dialog is closed before any
                    // navigation. Without auto-start, this activity finishes; unless AppUtils
                    // reports the USA client flag, it first opens MainTabActivity. With auto-start
                    // it stays where it is. The IM session is then created here only when
                    // AppUtils.isUsingRabbitMQ() is false.
                    CallbackHandler.initApps();
                    stopServiceProgressBar();
                    boolean isAutoStart = GlobalData.getAutoStart();
                    if (!isAutoStart) {
                        boolean isUsaRelianceClient = AppUtils.getIsUsaRelianceClient();

                        if (!isUsaRelianceClient) {
                            Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }

                    if (!AppUtils.isUsingRabbitMQ()) {
                        CallbackHandler.createIMSessionOnNetworkUp();
                    }
                    break;
                case IMG_PHONE_SIGNED_OUT:
                    stopServiceProgressBar();
                    // The server's failure phrase is shown once and then cleared, so a stale
                    // phrase is not reused.
                    Toast.makeText(getApplicationContext(), CallbackHandler.mServerFailureReasonPhrase.toString(), Toast.LENGTH_SHORT).show();
                    CallbackHandler.mServerFailureReasonPhrase = null;
                    break;
            }
        }

        @Override
        public void loginNetworkCallback(ImgCommonInterface.NetworkState networkState) {
            switch (networkState) {
                // A network loss closes any visible sign-in progress and offers the Wi-Fi settings
                // dialog.
                case HS_VOIP_NWK_DOWN_IND:
                    stopServiceProgressBar();
                    showNetworkSettingsDialog();
                    break;
                case HS_VOIP_NWK_HOFF_COMPLETE_IND:
                    // Handover completion closes the network dialog only if one is showing;
                    // nulling cdd lets a later network loss build a new one.
                    if (cdd != null && cdd.isShowing()) {
                        cdd.dismiss();
                        cdd = null;
                    }
                    break;
            }

        }
    };

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void updateTextOnProgressBar(String progressString) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(progressString);
        }
    }

    private void showServiceProgressBar(String progression) {
        // A dialog that is already showing is reused with its current message unchanged. Otherwise
        // a new dialog is built that is indeterminate and cannot be cancelled by the user. Showing
        // is skipped while the activity is finishing.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(progression);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);

        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismissal is skipped while the activity is finishing, but the reference is cleared either
     * way, so the next show builds a new dialog.
     */
    private void stopServiceProgressBar() {
        if (progressDialog != null) {
            if (!isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Maps each SDK reason code to a localized string, toasts it, and then closes the progress
     * dialog. Several codes share one message; for example, a registration retry, a sign-in
     * timeout retry and a terminated registration all show the registration-failure text.
     */
    void showReasonPhrase(ImgCommonInterface.SystemReason reasonCode) {
        String toastMessage = null;
        switch (reasonCode) {
            case IMG_VOIP_SYS_BAD_CONFIG:
                toastMessage = getApplicationContext().getString(R.string.invalid_config);
                break;

            case IMG_VOIP_SYS_REG_RETRY:
            case IMG_VOIP_SYS_SIGN_IN_TIMEOUT_RETRY:
            case IMG_VOIP_SYS_REG_TERMINATED:
                toastMessage = getApplicationContext().getString(R.string.reg_failure);
                break;

            case IMG_VOIP_SYS_BAD_DOMAIN:
                toastMessage = getApplicationContext().getString(R.string.invalid_domain);
                break;

            case IMG_VOIP_SYS_CRITICAL_ERROR:
            case IMG_VOIP_SYS_INTERNAL_ERROR:
            case IMG_VOIP_SYS_REASON_UNKNOWN:
                toastMessage = getApplicationContext().getString(R.string.internal_error);
                break;

            case IMG_VOIP_SYS_EMERGENCY_MODE:
                toastMessage = getApplicationContext().getString(R.string.device_emergency);
                break;

            case IMG_VOIP_SYS_INIT_FAIL:
                toastMessage = getApplicationContext().getString(R.string.init_fail);
                break;

            case IMG_VOIP_SYS_INVALID_ARGS:
                toastMessage = getApplicationContext().getString(R.string.invalid_credentials);
                break;

            case IMG_VOIP_SYS_INVALID_PROFILE:
            case IMG_VOIP_SYS_INVALID_USERNAME:
                toastMessage = getApplicationContext().getString(R.string.invalid_username);
                break;

            case IMG_VOIP_SYS_RECEIVED_IP:
                toastMessage = getApplicationContext().getString(R.string.received_ip);
                break;

            case IMG_VOIP_SYS_SIGNED_OUT:
                toastMessage = getApplicationContext().getString(R.string.signed_out);
                break;

            case IMG_VOIP_SYS_SIGN_IN_FAILED:
                toastMessage = getApplicationContext().getString(R.string.signin_fail_credentials);
                break;

            case IMG_VOIP_SYS_SUCCESS:
                toastMessage = getApplicationContext().getString(R.string.success);
                break;
            default:
                break;

        }
        Toast.makeText(getApplicationContext(), toastMessage.toString(), Toast.LENGTH_SHORT).show();
        stopServiceProgressBar();

    }

    /**
     * Same ending as showReasonPhrase, but the caller supplies the message text.
     */
    void showMessageAndStopProgress(String message) {
        Toast.makeText(getApplicationContext(), message.toString(), Toast.LENGTH_SHORT).show();
        stopServiceProgressBar();
    }

    /**
     * Creates the dialog lazily and shows it only when it is not already visible. Repeated
     * network-down reports, from the check before sign-in and from the callback, therefore share
     * one dialog.
     */
    private void showNetworkSettingsDialog() {
        if (!isFinishing()) {
            if (cdd == null) {
                cdd = new CustomDialogClass(this);
            }
            if (!isFinishing() && !cdd.isShowing())
                cdd.show();
        }
    }

    /**
     * A non-static inner class, so it can start the Wi-Fi settings screen through the outer
     * LoginActivity and reset the outer cdd field when it closes.
     */
    private class CustomDialogClass extends Dialog implements android.view.View.OnClickListener {

        public Activity c;
        public Dialog d;
        public Button exit,
                settings;

        /**
         * Keeps the owning activity in c.
         */
        public CustomDialogClass(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, because Android rejects
            // window feature requests once the content has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog);
            settings = (Button) findViewById(R.id.btn_settings);
            exit = (Button) findViewById(R.id.btn_exit);
            settings.setOnClickListener(this);
            exit.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Every path dismisses the dialog and nulls cdd. For the settings button, the finally
            // block does this even when starting Wi-Fi settings throws a SecurityException, which
            // is only logged.
            switch (v.getId()) {
                case R.id.btn_settings:
                    try {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    } catch (SecurityException ex) {
                        Log.d(TAG, "Inside Exception :::" + ex.getMessage());
                    } finally {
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
}
