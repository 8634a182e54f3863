/*
 * Shows a settings menu as a list of icon-and-label rows, and sends each tap to an activity, a
 * feedback log copy or an account deletion. The rows, icons and string array depend on the default
 * client mode and on whether the app is a flow client. Icons are reloaded and tinted with the
 * stored theme color on every resume before a new adapter is built, so the list always shows the
 * current theme. Taps are matched by the label's index in the adapter's string array, so each icon
 * array and its string array must line up. Account deletion runs in a background task that drives
 * one shared progress dialog, and the feedback row may first wait for a storage permission grant
 * that arrives in onRequestPermissionsResult under request code 32.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.About;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.BaseFragment;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.CopyLogger;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.TermsAndConditionsActivity;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.apps.themes.ThemeChangeActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.imgtec.flow.FlowRestRet;
import com.imgtec.flow.Provisioning;

import java.util.ArrayList;

public class MainSettings extends BaseFragment {

	private static final String TAG = "MainSettings";
	/**
	 * Set in onCreateView and read by the adapter, the dialogs and the deletion task; it is
	 * static, so every instance of this fragment writes the same field.
	 */
	static Activity lContext;
	BroadcastReceiver receiver = null;
	private ProgressBar progressbar;
	ProgressDialog progressDialog = null;
	Drawable aboutIcon = null;
	Drawable termsAndConditions = null;
	Drawable profileIcon = null;
	Drawable signoutIcon = null;
	Drawable feedbackIcon = null;
	Drawable callStatsIcon = null;
	Drawable deleteIcon = null;
	Drawable ic_callSettingsIcon = null;
	ListView lv = null;

	View lsettingsView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field so onResume can look up the list view each time the fragment returns.
		lsettingsView = inflater.inflate(R.layout.main_settings_activity, container, false);
		lContext = getActivity();
		// setThemecolor tints this spinner, so it must be found here, before onResume calls
		// updateUiWithSelectedThemeColor.
		progressbar = (ProgressBar) lsettingsView.findViewById(R.id.progressbar);

		return lsettingsView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Must come first, because the Drawable fields below are null until this loads them.
		updateUiWithSelectedThemeColor();


		int clientMode = ApiUtils.getDefaultClientMode(lContext);
		final boolean autoProvision = ApiUtils.isAutoProvisionEnabled(lContext);
		Customlistadapter adapter;
		// Branch order matters: the RCSSMSCLIENT mode wins over isFlowClient, which wins over the
		// FLOWCLIENT mode. getView reads image_id[position] for every label, so each string array
		// may hold no more entries than the icon array paired with it (five or six here).
		if( clientMode == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal()) {
			Drawable icon[] = new Drawable[]{aboutIcon, termsAndConditions, callStatsIcon, deleteIcon, feedbackIcon, ic_callSettingsIcon};
			adapter = new Customlistadapter(lContext, icon, getResources().getStringArray(R.array.main_settings_array_rjio));
		}
		else if(AppUtils.isFlowClient()) {
			Drawable icon[] = new Drawable[]{aboutIcon, termsAndConditions, profileIcon, signoutIcon, feedbackIcon, callStatsIcon};
			adapter = new Customlistadapter(lContext, icon, getResources().getStringArray(R.array.main_settings_array));
		}
		else if( clientMode == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal()) {
			Drawable icon[] = new Drawable[]{aboutIcon, termsAndConditions, callStatsIcon, deleteIcon, feedbackIcon};
			adapter = new Customlistadapter(lContext, icon, getResources().getStringArray(R.array.main_settings_flowclient_notauto_array));
		} else {
			Drawable icon[] = new Drawable[]{aboutIcon, termsAndConditions, callStatsIcon, signoutIcon, feedbackIcon, ic_callSettingsIcon};
			adapter = new Customlistadapter(lContext, icon, getResources().getStringArray(R.array.main_settings_array_calmetix));
		}
		// A fresh adapter is set on every resume, so a theme or client mode change made elsewhere
		// shows up when the user comes back.
		lv = (ListView)lsettingsView.findViewById(R.id.main_settings_lv);
		lv.setAdapter(adapter);
		lv.invalidate();
	}

	/**
	 * Pairs each label with the icon at the same index and attaches the tap handling to each row.
	 */
	private class Customlistadapter extends ArrayAdapter<String> {
		Drawable[] image_id;
		String[] color_names;
		Context context;
		public Customlistadapter(Activity context, Drawable[] image_id, String[] color_names) {
			super(context, R.layout.main_settings_list_item, color_names);
			this.color_names = color_names;
			this.image_id = image_id;
			this.context = context;
		}

		@Override
		public void setNotifyOnChange(boolean notifyOnChange) {
			super.setNotifyOnChange(notifyOnChange);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				view = inflater.inflate(R.layout.main_settings_list_item, parent,false);
			}
			// The listener is bound again on each getView because rows are recycled, and the
			// handler reads the label from the tapped view rather than trusting a captured
			// position.
			final LinearLayout l = (LinearLayout)view.findViewById(R.id.main_settings_list_itemlayout);
			TextView textView = (TextView)view.findViewById(R.id.main_settings_tv);
			textView.setText(color_names[position]);
			textView.setTypeface(FontCache.getFont(context, FontCache.setFont("Regular")));
			ImageView imageView = (ImageView)view.findViewById(R.id.main_settings_iv);
			imageView.setImageDrawable(image_id[position]);

			l.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView lvTV = null;
					String itemName = null;
					Intent intent=null;
					lvTV = (TextView) v.findViewById(R.id.main_settings_tv);
					// The action depends only on which index of the current label array matches
					// this text, not on the icon shown. Index 0 opens About, 1 opens the terms, 2
					// opens profile settings, 3 opens the account page, 4 starts feedback, 5 opens
					// a mode-specific call screen, 6 deletes the account and 7 opens theme
					// selection.
					itemName = lvTV.getText().toString();
					int clientMode = ApiUtils.getDefaultClientMode(lContext);
					boolean autoProvision = ApiUtils.isAutoProvisionEnabled(lContext);
					if( itemName != null) {
						if (itemName.equals(color_names[0])) {
							Log.d(TAG, "Inside onClick of About ################");
							intent = new Intent(lContext, About.class);
						} else if(itemName.equals(color_names[1])) {
							Log.d(TAG, "Inside onClick of Terms and Conditions ################");
							intent = new Intent(getActivity(), TermsAndConditionsActivity.class);
						} else if(itemName.equals(color_names[2])) {
							Log.d(TAG, "Inside onClick of Accounts ################");
							String account;
							// An auto-provisioned flow client takes the flow user id, and every
							// other case takes the display name of the active AOR.
							if (clientMode == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal() && autoProvision) {
								account = AppUtils.getFlowUserId(lContext);
							} else {
								account = ApiUtils.activeAOR.displayname;
							}
							intent = new Intent(getActivity(), ProfileSettingsActivity.class);
						} else if(itemName.equals(color_names[3])){
							intent = new Intent(getActivity(), AccountActivity.class);
						} else if(itemName.equals(color_names[4])){
							// A true result means a permission is missing and a prompt may be up.
							// feedbackDialog then runs later from onRequestPermissionsResult with
							// the same code 32 once the grant comes back.
							if (checkExternalStoragePermissionFragment(MainTabActivity.getMainTabActivity(), 32, true)){
								return;
							}
							feedbackDialog(clientMode, autoProvision);
						}
						else if(itemName.equals(color_names[5])){
							Log.d(TAG, "Inside onClick of Call ################");
							// Same precedence as onResume: RCS SMS mode opens call settings, a
							// flow client opens call statistics, and anything else opens media
							// settings.
							if(clientMode == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal())
								intent = new Intent(context, CallSettings.class);
							else if(AppUtils.isFlowClient()){
								intent = new Intent(lContext, CallStatistics.class);
							}
							else {
								intent = new Intent(lContext, MediaSettings.class);
							}
						}
						else if(itemName.equals(color_names[6])){
							// Only flow clients get the delete prompt. For others the intent stays
							// null and the tap does nothing.
							if(AppUtils.isFlowClient()) {
								AlertDialog.Builder builder = new AlertDialog.Builder(lContext);
								LayoutInflater li = lContext.getLayoutInflater();
								View view = li.inflate(R.layout.alert_label_layout, null);

								builder.setView(view);
								TextView title = (TextView) view.findViewById(R.id.alertTitle);
								title.setTypeface(FontCache.getFont(context, FontCache.setFont("Regular")));
								title.setText("Alert");

								TextView alertMessage = (TextView) view.findViewById(R.id.alertmessage);
								alertMessage.setTypeface(FontCache.getFont(context, FontCache.setFont("Regular")));
								alertMessage.setText("Do you want to Delete Account ?");

								// Not cancelable, so the prompt can only close through OK or
								// Cancel.
								builder.setCancelable(false);
								builder.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int i) {
												DeleteFlowUserAsyncTask mDeleteFlowUserAsyncTask = new DeleteFlowUserAsyncTask();
												// THREAD_POOL_EXECUTOR lets the task run in parallel
												// instead of queuing behind other AsyncTasks on the
												// default serial executor.
												mDeleteFlowUserAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											}
										})
										.setNegativeButton("Cancel",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialogInterface, int i) {
														dialogInterface.dismiss();
													}
												});
								builder.show();
							}
						}
						else if(itemName.equals(color_names[7])){
							Log.d(TAG, "Inside onClick of About ################");
							intent = new Intent(lContext, ThemeChangeActivity.class);
						}
						// Only rows that set an intent launch an activity. The feedback and delete
						// rows start their own work and set none.
						if (intent != null){
							startActivity(intent);
							// Called right after startActivity so the slide animations apply to
							// this transition.
							lContext.overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
						}
					}
				}
			});				
			return view;
		}
	}

	/**
	 * Loads all eight icons into the fields that onResume reads, then tints them by the stored
	 * theme number. Values 1 to 9 pick a named color, and any other value, including 0, falls
	 * through to purple. ic_callSettingsIcon is not passed to setThemecolor, so it keeps its own
	 * colors.
	 */
	private void updateUiWithSelectedThemeColor() {

		aboutIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_about);
		termsAndConditions = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_terms);
		profileIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_profile_settings);
		signoutIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_wallet);
		feedbackIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_feedback);
		callStatsIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_statistics);
		deleteIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_delete_account);
		ic_callSettingsIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_call_settings);

		switch (AppUtils.getSelectedThemeColor(lContext)) {
			case 1: //orange
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange), aboutIcon, profileIcon, signoutIcon, feedbackIcon, callStatsIcon, deleteIcon);
				break;
			case 2: //green
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_green), aboutIcon, profileIcon, signoutIcon, feedbackIcon, callStatsIcon, deleteIcon);
				break;
			case 3: //Pink
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink), aboutIcon, profileIcon, signoutIcon, feedbackIcon, callStatsIcon, deleteIcon);
				break;
			case 4: //SkyBlue
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue), aboutIcon, profileIcon, signoutIcon, feedbackIcon, callStatsIcon, deleteIcon);
				break;
			case 5: //red
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_red), aboutIcon, profileIcon, signoutIcon, feedbackIcon, callStatsIcon, deleteIcon);
				break;
			case 6: //brown
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown), aboutIcon, profileIcon, signoutIcon, feedbackIcon, callStatsIcon, deleteIcon);
				break;
			case 7: //Slate Gray
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray), aboutIcon, profileIcon, signoutIcon, feedbackIcon, callStatsIcon, deleteIcon);
				break;
			case 8: //Teal
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal), aboutIcon, profileIcon, signoutIcon, feedbackIcon, callStatsIcon, deleteIcon);
				break;
			case 9: // Blue
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue), aboutIcon, profileIcon, signoutIcon, feedbackIcon, callStatsIcon, deleteIcon);
				break;
			default: //purple
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple), aboutIcon, profileIcon, signoutIcon, feedbackIcon, callStatsIcon, deleteIcon);
				break;
		}
	}

	private void setThemecolor(int color, Drawable about, Drawable profile, Drawable signout, Drawable feedback, Drawable callStat, Drawable delete) {
		// With the same color as multiplier and adder, each channel becomes src*c/255 + c, clamped
		// to 255, and alpha is left alone. For a channel value c = 128, a source of 0 gives 128
		// and a source of 255 gives 128 + 128 = 256, clamped to 255. Dark pixels take the theme
		// color and light ones stay light.
		LightingColorFilter colorFilter = new LightingColorFilter(color, color);
		// Read from the field instead of a parameter, so it must already be loaded by
		// updateUiWithSelectedThemeColor.
		termsAndConditions.setColorFilter(colorFilter);
		about.setColorFilter(colorFilter);
		profile.setColorFilter(colorFilter);
		signout.setColorFilter(colorFilter);
		feedback.setColorFilter(colorFilter);
		callStat.setColorFilter(colorFilter);
		delete.setColorFilter(colorFilter);
		// MULTIPLY scales each spinner pixel by the theme color, so white parts take the color and
		// black parts stay black.
		progressbar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Runs on the UI thread from the deletion task's onPreExecute and onProgressUpdate, so one
	 * dialog moves through "Connecting.....", "Deleting Account" and "Signing out". A dialog is
	 * built only when none is showing, and show is skipped while the activity is finishing.
	 */
	private void showServiceProgressBar(String action) {
		if(progressDialog != null && progressDialog.isShowing()){
			/* Reuse the dialog that is already showing */
			progressDialog.setMessage(action);
		} else {
			progressDialog = new ProgressDialog(lContext);
			progressDialog.setMessage(action);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
		}
		if (!lContext.isFinishing() && !progressDialog.isShowing())
			progressDialog.show();
	}
	/**
	 * The field is cleared even when dismiss is skipped for a finishing activity, so the next
	 * showServiceProgressBar builds a new dialog.
	 */
	private void stopServiceProgressBar(){
		if(progressDialog != null){
			if (!lContext.isFinishing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}
	/**
	 * Asks the provisioning service to delete the flow user, then clears local account state on
	 * the worker thread. It returns true only when every step finishes.
	 */
	private class DeleteFlowUserAsyncTask extends AsyncTask<Void, String, Boolean> {
		@Override
		protected void onPreExecute() {
			showServiceProgressBar("Connecting.....");
		}
		@Override
		protected Boolean doInBackground(Void... arg0) {
			publishProgress("Deleting Account");
			try {
				// Success is only the ordinal of FLOW_USER_DELETE_SUCCESS. Any other code returns
				// false before any local state is touched.
				if( Provisioning.getInstance().deleteFlowUser() != FlowRestRet.FLOW_USER_DELETE_SUCCESS.ordinal()){
					return false;
				}
				else
				{
					// Local teardown order: set the deleted and factory-launch flags, reset the
					// chat connection, notify provisioning, clear stored flow history, log out,
					// clear shared data structures, then empty the chat URI list.
					AppUtils.setFlowAccountDeleted(lContext, true);
					AppUtils.setFactoryLaunchForGroups(lContext, true);
					AppMain.rcsAppMain.resetFlowChatConnection();
					Provisioning.getInstance().flowAccountDeleted();


					if ( CallbackHandler.db != null ) {
						CallbackHandler.db.clearAllFlowHistory();
					}

					publishProgress("Signing out");
					CallbackHandler.account.logOut();
					AppUtils.cleanUpDataStructures();
					if (ChatUtils.chatUriList != null && !ChatUtils.chatUriList.isEmpty() ) {
						ChatUtils.chatUriList.removeAll(ChatUtils.chatUriList);
					}
				}
			} catch (Exception e) {
				// An exception in any step, including the local cleanup after a successful delete
				// call, makes the task report false.
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(String... status) {
			showServiceProgressBar(status[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Only a false result dismisses the dialog and shows the failure toast. A true result
			// does nothing here.
			if ( result != null && !result) {
				stopServiceProgressBar();
				Toast.makeText(lContext, lContext.getString(R.string.failed_to_delete_user), Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

	/**
	 * Returns false only when both storage permissions are already granted. True tells the caller
	 * to stop. When showRequestPermission is true it also either shows the rationale dialog or
	 * requests the permissions.
	 */
	private boolean checkExternalStoragePermissionFragment(Activity context, final int requestCode, boolean showRequestPermission) {
		// Both storage permissions must be granted for a false result. If either is missing, the
		// code goes on to the request path.
		if ( ( PermissionChecker.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")
				== PermissionChecker.PERMISSION_GRANTED )
				&& 	( PermissionChecker.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE")
				== PermissionChecker.PERMISSION_GRANTED ))
		{
			return false;
		}
		// With showRequestPermission false, the caller only learns that access is missing and no
		// UI is shown.
		if (!showRequestPermission){
			return true;
		} else
		{
			// Shows the in-app explanation only when the system says a rationale is due. Otherwise
			// it requests directly, and a snackbar follows in onRequestPermissionsResult if denied.
			if (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE") ||
					shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {

				final Dialog dialog = new Dialog(context);

				// The first button requests both permissions and closes the dialog. The second
				// button only closes it.
				View.OnClickListener l2m1 = new View.OnClickListener() {
					public void onClick(View v) {
						requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
						dialog.dismiss();
					}
				};

				View.OnClickListener l2m2 = new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				};

				ArrayList<Integer> imageArray = new ArrayList<>();
				imageArray.add(R.drawable.ic_folder_new);
				// The explanation dialog shows a single folder icon and the storage message, with
				// the two listeners above as its buttons.
				AppMain.rcsAppMain.permissionDialog(dialog, getResources().getString(R.string.external_permission_need), imageArray, l2m1, l2m2);
			} else {
				requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
			}
		}
		// Returns true after any prompt, because the grant arrives later in
		// onRequestPermissionsResult rather than here.
		return true;
	}

	//launch the profile settings page
	private void redirectToUserProfilePage(){
		Log.v(TAG, "To Be launhed");
		Intent intent = new Intent(getActivity(), ProfileSettingsActivity.class);
		startActivity(intent);
	}
	/**
	 * Copies logs for feedback by running a CopyLogger on the thread pool, with the activity as
	 * both its constructor argument and its execute parameter.
	 */
	public void feedbackDialog(int clientMode,boolean autoProvision) {
		if( autoProvision && (clientMode == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal()) ) {
			Log.d(TAG, "Inside onClick of Feedback ################");
			CopyLogger logger = new CopyLogger(lContext);
			logger.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lContext);
		} else {
			Log.d(TAG, "Inside onClick of Feedback ################");
			CopyLogger logger = new CopyLogger(lContext);
			logger.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lContext);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 32:
				// Only grantResults[0] is checked, and it holds the write permission because the
				// request lists it first. An empty result, as when the request is interrupted,
				// does nothing. A denial that no longer shows a rationale means the user chose not
				// to be asked again, so a snackbar explains the need instead.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					int clientMode = ApiUtils.getDefaultClientMode(lContext);
					final boolean autoProvision = ApiUtils.isAutoProvisionEnabled(lContext);
					feedbackDialog(clientMode, autoProvision);
					AppUtils.setPermissionState(32);
				} else if (grantResults.length > 0
						&& !shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
					String msg = getResources().getString(R.string.snackbar_external_permission_need);
					AppMain.rcsAppMain.snackbarPermissionAlert(getActivity(),msg);
				}
				break;
		}
	}
}
