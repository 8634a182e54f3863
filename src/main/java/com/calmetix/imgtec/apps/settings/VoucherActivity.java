/*
 * Activity that either shows an active subscription or lets the user enter a voucher code,
 * depending on what the provisioning service reports. Each onResume checks the auto-provision
 * setting and default client mode: when both match, AsyncTaskVoucherRunner fetches subscription
 * details and server time off the main thread, and its onPostExecute picks the subscription layout
 * or the voucher-entry layout. Otherwise a sign-out confirmation dialog is shown. The verify
 * button starts ApplyVoucherAsyncTask with the typed code and maps its numeric result to a toast,
 * or finishes the activity on success. Both tasks and the sign-out path share one progressDialog
 * field through the show, update and stop helpers, and onDestroy stops it.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.imgtec.flow.Provisioning;
import com.imgtec.flow.SubscriptionDetails;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

/**
 * Registered only as the click listener of the verify button, so onClick handles that single id.
 */
public class VoucherActivity extends AppCompatActivity implements View.OnClickListener{

	private static String TAG = "VoucherActivity";

	private EditText verifyEditTxt;
	private Button verifyBtn;
	private Toolbar toolbar;
	private ImageButton appImage;
	private RelativeLayout relativeLayout;
	private LinearLayout voucherSubscribedLayout;
	private TextView voucher_status_tv, voucher_expiry_tv;
	private Context mContext;
	/**
	 * Shared by both background tasks and the sign-out dialog; null means no dialog is held, and
	 * stopServiceProgressBar always sets it back to null.
	 */
	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher);
		initUI();

		// set toolbar
		toolbar = (Toolbar) findViewById(R.id.app_toolbar);
		// Kept hidden until a task's onPostExecute chooses a layout and makes it visible again.
		toolbar.setVisibility(View.GONE);

		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setIcon(
					new ColorDrawable(AppMain.rcsAppMain
							.getColorWithCompact(android.R.color.transparent)));
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setElevation(10);
			toolbar.setTitleTextColor(AppMain.rcsAppMain
					.getColorWithCompact(R.color.c0));
		}
		getSupportActionBar().setTitle(
				getString(R.string.title_activity_voucher));

		mContext = this;
		setListeners();

		// Runs on every layout pass and only logs the gap between root height and layout height,
		// e.g. a root of 1920 and a layout of 1200 logs 720.
		relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int heightDiff = relativeLayout.getRootView()
								.getHeight() - relativeLayout.getHeight();
						Log.d(TAG, "heightDiff:" + heightDiff);
					}
				});

	}

	private void initUI() {
		// view
		relativeLayout = (RelativeLayout) findViewById(R.id.voucher_signupRL);
		voucherSubscribedLayout = (LinearLayout) findViewById(R.id.voucher_subscribed_layout);
		appImage = (ImageButton) findViewById(R.id.voucher_login_logo_ib);
		verifyEditTxt = (EditText) findViewById(R.id.voucher_verify_edittxt);
		verifyBtn = (Button) findViewById(R.id.voucher_verify_verifybtn);
		verifyBtn.setBackgroundColor(AppMain.rcsAppMain
				.getColorWithCompact(AppUtils.getSelectedThemeColor()));
		voucher_status_tv = (TextView) findViewById(R.id.voucher_status_value_tv);
		voucher_expiry_tv = (TextView) findViewById(R.id.voucher_expiry_value_tv);
	}

	private void setListeners() {
		verifyBtn.setOnClickListener(this);
	}

	/**
	 * Hides the soft keyboard for whichever view has focus; does nothing when no view is focused.
	 */
	private void hideVkb() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			View v = getWindow().getCurrentFocus();
			if (v != null)
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voucher_verify_verifybtn:
			// The untrimmed text is what gets sent, so " ab12 " passes the check below and is
			// applied with its spaces.
			String code = verifyEditTxt.getText().toString();
			// Whitespace-only input is rejected by the trim and shown as an error on the field
			// instead of starting a request.
			if (verifyEditTxt.getText() != null && verifyEditTxt.getText().toString().trim().length() > 0) {
				hideVkb();
				// The thread pool executor lets this task run alongside the subscription check
				// rather than queue behind it on the serial default executor.
				new ApplyVoucherAsyncTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, code);
			} else {
				verifyEditTxt.setError(getApplicationContext().getString(R.string.verify_code_error));
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_to_right,
				R.anim.slide_in_from_left);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:

			Log.d(TAG, "Pressed HOME/BACK button");
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			Log.d(TAG, "upIntent::" + upIntent.getAction());
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				// This activity is NOT part of this app's task, so create a new
				// task
				// when navigating up, with a synthesized back stack.
				TaskStackBuilder.create(this)
						// Add all of this activity's parents to the back stack
						.addNextIntentWithParentStack(upIntent)
						// Navigate up to the closest parent
						.startActivities();
			} else {
				// This activity is part of this app's task, so simply
				// navigate up to the logical parent activity.
				NavUtils.navigateUpTo(this, upIntent);
			}
			// Same slide animations as onBackPressed, applied after either up-navigation path.
			overridePendingTransition(R.anim.slide_out_to_right,
					R.anim.slide_in_from_left);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//check if user has already subscribed to Flow
		updateUiWithSelectedThemeColor();
		// Runs on every resume, so returning to this activity repeats the subscription check or
		// the sign-out prompt.
		boolean isAutoProvisionEnabled = ApiUtils.isAutoProvisionEnabled(mContext);
		int defaultClientMode = ApiUtils.getDefaultClientMode(mContext);
		// The stored default mode is an int compared against the enum's ordinal, so it must be
		// saved as that ordinal to match.
		if(isAutoProvisionEnabled && (defaultClientMode == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal())){
			AsyncTaskVoucherRunner asyncTaskVoucherRunner = new AsyncTaskVoucherRunner();
			asyncTaskVoucherRunner.execute();
		}else{

			//user has signed out from Flow
			Log.d(TAG,"Inside onClick of Sign-Out ################");
			// The dialog cannot be dismissed by touching outside it. OK shows a "Signing out"
			// progress dialog that nothing here dismisses, so it stays until
			// stopServiceProgressBar runs, for example from onDestroy.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(R.string.signout_confirm_str);
			builder.setTitle("Alert");
			builder.setCancelable(false);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showServiceProgressBar("Signing out");
					AppUtils.setFlowAccountDeleted(mContext, false);
					CallbackHandler.account.logOut();
					//Clean up data Structures
					AppUtils.cleanUpDataStructures();
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "Inside onDestroy");
		// Dismisses any progress dialog before the window goes away.
		stopServiceProgressBar();
		super.onDestroy();
	}

	/**
	 * Theme indexes 1 to 9 map to fixed colors and any other value falls back to purple, e.g. 4
	 * gives sky blue and 0 gives purple.
	 */
	private void updateUiWithSelectedThemeColor() {
		switch (AppUtils.getSelectedThemeColor(this)) {

		case 1:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange));
			break;
		case 2:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_green));
			break;
		case 3:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink));
			break;
		case 4:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue));
			break;
		case 5:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_red));
			break;
		case 6:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown));
			break;
		case 7:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray));
			break;
		case 8:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal));
			break;
		case 9:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue));
			break;
		default:
			setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple));
			break;
		}
	}

	/**
	 * Only the toolbar background takes the color.
	 */
	public void setThemecolor(int color) {
		LightingColorFilter lcf = new LightingColorFilter(color, color);
		toolbar.setBackgroundColor(color);
	}
	// *******SHOW Progress Bar Methods**********************//
	private void updateTextOnProgressBar(String text)
	{
		if(null != progressDialog)
		{
			if(progressDialog.isShowing())
			{
				progressDialog.setMessage(text);
			}
		}
	}
	/**
	 * A new dialog is built when none exists or the old one is hidden; otherwise the showing one
	 * is reused. For example, "Connecting....." from onPreExecute is replaced in the same dialog
	 * by the progress text published from doInBackground. Nothing is shown while the activity is
	 * finishing.
	 */
	private void showServiceProgressBar(String text) {
		Log.d(TAG, "Inside showServiceProgressBar:" + text);
		if ((progressDialog == null) || (!progressDialog.isShowing())) {
			progressDialog = new ProgressDialog(VoucherActivity.this);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
		}
		progressDialog.setMessage(text);
		if(!isFinishing() && !progressDialog.isShowing())
			progressDialog.show();
	}

	/**
	 * Dismiss is skipped while finishing, but the reference is cleared either way so the next show
	 * builds a fresh dialog.
	 */
	private void stopServiceProgressBar() {
		if (progressDialog != null) {
			if(!isFinishing()){
				progressDialog.dismiss();	
			}
			progressDialog = null;
		}
	}

	/**
	 * respCode starts at 102, the failure code that onPostExecute reports with a toast;
	 * lCurrentTime stays null unless the server time call succeeds.
	 */
	private class AsyncTaskVoucherRunner extends AsyncTask<Void, String, Integer> {
		int respCode = 102;
		String lCurrentTime = null;
		@Override
		protected Integer doInBackground(Void... params) {
			publishProgress("Verifying your subscription");
			// The subscription result is returned even if fetching the server time throws; a null
			// lCurrentTime then makes compareDate return false.
			respCode = Provisioning.getInstance().getSubscriptionDetails();
			try {
				//get Current time for UTC
				lCurrentTime = Provisioning.getInstance().getFlowServerTime();

			} catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d(TAG, "Server Time Stamp:" + lCurrentTime);
			return respCode;
		}

		@Override
		protected void onPreExecute() {
			showServiceProgressBar("Connecting.....");
		}

		@Override
		protected void onPostExecute(Integer result) {

			// Only 200 with a total count above zero and an unexpired date shows the details. 102
			// shows a failure toast and returns with the toolbar still hidden. Every other
			// outcome, such as 200 with a count of 0, a null count or an expired date, falls
			// through to the voucher layout.
			if (null != result) {
				if (result == 200) {
					String totalCount = SubscriptionDetails.getInstance().getTotalCount();
					if(null != totalCount)
					{
						if(Integer.parseInt(totalCount)>0){
							boolean lComparisonLogic = compareDate(lCurrentTime);
							if(lComparisonLogic){
								stopServiceProgressBar();
								showSubscriptionDetails();
								return;
							}
						}
					}

				}else if (result == 102){
					stopServiceProgressBar();
					Toast.makeText(mContext, getString(R.string.get_sub_failed_str),
							Toast.LENGTH_LONG).show();
							return;
				}

			}
			stopServiceProgressBar();
			//show Voucher Layout
			showVoucherLayout();

		}

		/**
		 * Shows the code entry form and hides the subscribed panel; both layouts share the
		 * now-visible toolbar.
		 */
		private void showVoucherLayout(){
			//show voucher Layout
			relativeLayout.setVisibility(View.VISIBLE);
			voucherSubscribedLayout.setVisibility(View.GONE);
			toolbar.setVisibility(View.VISIBLE);
			toolbar.setTitle(getString(R.string.apply_voucher_title));
		}

		/**
		 * The expiry text is the raw string from SubscriptionDetails, not reformatted.
		 */
		private void showSubscriptionDetails(){
			SubscriptionDetails lSubscObj = SubscriptionDetails.getInstance();
			//show Subscription details
			relativeLayout.setVisibility(View.GONE);
			voucherSubscribedLayout.setVisibility(View.VISIBLE);
			toolbar.setVisibility(View.VISIBLE);
			toolbar.setTitle(getString(R.string.subscription_voucher_title));
			//set Subscription details
			voucher_status_tv.setText(getString(R.string.voucher_status_active));
			voucher_expiry_tv.setText(lSubscObj.getExpiryDate());
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			showServiceProgressBar(progress[0]);
		}

		/**
		 * Takes seconds, so 90 becomes 90000 milliseconds before formatting with the same
		 * seven-digit fraction pattern compareDate uses for server time.
		 */
		private String convertTime(long time){
			Date date = new Date(time*1000L); // *1000 is to convert seconds to milliseconds
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS"); // the format of your date
			String formattedDate = sdf.format(date);
			return formattedDate;
		}		

		/**
		 * Server time is parsed with a fractional-seconds pattern and the expiry without one, so
		 * each string must match its own pattern or the parse fails and false is returned.
		 */
		private boolean compareDate(String lCurrentTime) {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			String lExpiryDate=SubscriptionDetails.getInstance().getExpiryDate();
			// without a server time or expiry date the subscription cannot be confirmed
			if (lCurrentTime == null || lExpiryDate == null) {
				return false;
			}
			int result;
			try {
				Date a = sdf1.parse(lCurrentTime);
				Date b = sdf2.parse(lExpiryDate);
				result=a.compareTo(b);
			} catch(ParseException e) {
				e.printStackTrace();
				return false;
			}           
			// compareTo is zero or negative when server time is at or before expiry, so an expiry
			// equal to the server time still counts as active.
			if(result<=0)return true;
			else return false;	
		}
	}

	/**
	 * Takes the voucher code as its only parameter; any exception from applying it becomes 102,
	 * the same code as a server error.
	 */
	private class ApplyVoucherAsyncTask extends AsyncTask<String, String, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			publishProgress(getApplicationContext().getString(R.string.verifycation_code_str));
			int respCode = 0;
			try{
				String lVoucherCode = params[0];
				respCode = Provisioning.getInstance().applyVoucher(lVoucherCode);
				Log.d(TAG, "RetCode:" + respCode);
			}catch(Exception ex){
				ex.printStackTrace();
				respCode = 102;
			}

			return respCode;

		}

		@Override
		protected void onPostExecute(Integer result) {
			// 400 is an invalid code, 201 applied and closes the activity, 101 no network, 102
			// failure, and any other code also shows the invalid-code toast. Only 201 calls
			// finish; every other case leaves the form for another try. Toasts use the
			// application-level context from AppMain.
			if (null != result) {
				if(result == 400) {
					// got invalid voucher error
					stopServiceProgressBar();
					Toast.makeText(AppMain.mContext, getString(R.string.flow_voucher_invalid_code), Toast.LENGTH_SHORT).show();
				} else if(result == 201) {
					// successfully applied voucher
					stopServiceProgressBar();
					finish();
				} else if(result == 101) {
					// no network connection available
					stopServiceProgressBar();
					Toast.makeText(AppMain.mContext, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				} else if(result == 102) {
					// got network/server error during voucher
					stopServiceProgressBar();
					Toast.makeText(AppMain.mContext, getString(R.string.flow_voucher_failed), Toast.LENGTH_SHORT).show();
				} else{
					Toast.makeText(AppMain.mContext, getString(R.string.flow_voucher_invalid_code), Toast.LENGTH_SHORT).show();
					stopServiceProgressBar();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			showServiceProgressBar(getApplicationContext().getString(R.string.verifycation_code_str));
		}


		/**
		 * Uses updateTextOnProgressBar, so this only retitles the dialog opened in onPreExecute
		 * and never opens a new one.
		 */
		@Override
		protected void onProgressUpdate(String... progress) {
			Log.d(TAG, "Inside onProgressUpdate::"+progress[0]);
			updateTextOnProgressBar(progress[0]);
		}
	}

}
