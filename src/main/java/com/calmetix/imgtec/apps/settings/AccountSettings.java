/*
 * Lists account actions from the accounts_settings_array resource and reacts to taps on them. The
 * first entry shows the active user's display name in a toast, the fourth runs sign-out, and the
 * second and third only log. Sign-out and closing the screen are linked by a broadcast: the OK
 * handler shows a progress dialog, logs out, clears app data, then sends FINISH_ACTION. The
 * receiver registered in onResume then dismisses the dialog and finishes the activity. The
 * progressDialog field is set by showServiceProgressBar and cleared by stopServiceProgressBar,
 * which both the receiver and onDestroy call.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;

public class AccountSettings extends Activity {
	
	 ProgressDialog       progressDialog          = null;
	 BroadcastReceiver    receiver                = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_settings_activity);
		
		Customlistadapter imgrectAdapter = new Customlistadapter(
				AccountSettings.this,
				this.getResources().getStringArray(
						R.array.accounts_settings_array));
		ListView settingsList = (ListView) findViewById(R.id.main_settings_lv);
		settingsList.setAdapter(imgrectAdapter);
	// The receiver is only created here; it starts getting broadcasts once onResume registers it
	// with a FINISH_ACTION filter, including the one this screen sends from its own sign-out
	// handler.
	receiver = new BroadcastReceiver()
     {
         @Override
         public void onReceive(Context context, Intent intent)
         {
            	// Any other action is ignored, although the filter only admits FINISH_ACTION.
            	if(intent.getAction().equals(AppUtils.FINISH_ACTION))
                {
            		Log.d("AccountSettings", "Received the Finish Action::::");
            		stopServiceProgressBar();
            		finish();
                } 
         }
         
     };
	}
	
	@Override
	protected void onDestroy()
	{
		// Dismisses any dialog still open before the window goes away; unregisterReceiver follows,
		// so the receiver must already have been registered by onResume.
		stopServiceProgressBar();
		unregisterReceiver(receiver);
		receiver = null;
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() 
	{
		// Finishes directly instead of relying on the default back handling.
		finish();
	}
	
	@Override
    protected void onResume()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppUtils.FINISH_ACTION);
        this.registerReceiver(receiver, filter);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    
    private void showServiceProgressBar(String title)
    {
    	// A new dialog is built when none exists or the current one is hidden; a dialog that is
    	// already showing is reused and keeps its old message.
    	if (progressDialog == null || progressDialog.isShowing() == false) {
 		    progressDialog = new ProgressDialog(this);
 		    progressDialog.setMessage(title);
 		    progressDialog.setCancelable(false);
 		    progressDialog.setIndeterminate(true);
 		}
 		// A dialog is never shown on an activity that is finishing.
 		if (!isFinishing()) {
 			progressDialog.show();
 		}
    }


    private void stopServiceProgressBar()
    {
    	// The field is cleared even when dismiss is skipped, so the next showServiceProgressBar
    	// builds a fresh dialog.
    	if (progressDialog != null) {
 		    if (!isFinishing()) {
 		    	progressDialog.dismiss();
 			}
 			progressDialog = null;
 		}
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	private class Customlistadapter extends ArrayAdapter<String> {

		String[] 	color_names;
		TextView	viewTv;
		Context context;

		public Customlistadapter(Activity context, String[] _color_names) {
			super(context, R.layout.main_settings_list_item,
					_color_names);
			color_names = _color_names;
			this.context = context;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// The inflater is fetched on every call but only used when there is no recycled view
			// to reuse.
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if(view==null) {
				view = inflater.inflate(R.layout.main_settings_list_item, parent, false);
			}
			LinearLayout itemLayout = (LinearLayout) view
					.findViewById(R.id.main_settings_list_itemlayout);
			viewTv = (TextView) view.findViewById(R.id.main_settings_tv);
			// The row text is the array entry at this position, and the click handler below
			// compares that text back against the array to choose the action.
			viewTv.setText(color_names[position]);

			// A new listener is set on each getView call, replacing any listener left from an
			// earlier binding of a recycled row.
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView textView = (TextView) v
							.findViewById(R.id.main_settings_tv);
					String colorname = (String) textView.getText();

					if (colorname != null) {
						// Matching is by text, not position, so two equal entries in the array
						// would both run the first branch that matches.
						if (colorname.equals(color_names[0])) {
							Log.d("AccountSettings", "Inside onClick of Profile ################");
							// The toast reads displayname from the static ApiUtils.activeAOR, so
							// that field must be set before this row is tapped.
							Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.username_str)+ ApiUtils.activeAOR.displayname, Toast.LENGTH_LONG).show();
							return;
						}

						else if (colorname.equals(color_names[1])) {
							Log.d("AccountSettings", "Inside onClick of Payment Info ################");
						
						}
						
						else if (colorname.equals(color_names[2])) {
							Log.d("AccountSettings", "Inside onClick of Delete Account ################");
							
						}
						else if (colorname.equals(color_names[3])) {
							Log.d("AccountSettings", "Inside onClick of Sign-Out ################");
							
							  // With setCancelable(false), the dialog closes only through OK or
							  // Cancel.
							  final AlertDialog.Builder builder = new AlertDialog.Builder(AccountSettings.this);
			                	builder.setMessage("Do you want to Sign-Out ?");
			                    builder.setTitle("Alert");
			                    builder.setCancelable(false);
			                    // Add the buttons
			                    builder.setPositiveButton("OK",
			                           new DialogInterface.OnClickListener() {
			                               public void onClick(
			                                       DialogInterface dialog, int id) {
			                               		// The FINISH_ACTION broadcast sent after the
			                               		// sign-out reaches the receiver, which dismisses
			                               		// the progress dialog and closes the screen.
			                               		showServiceProgressBar("Signing out");
			                            	   // Order matters here: the progress dialog exists
			                            	   // before the broadcast, so the receiver has
			                            	   // something to dismiss, and the broadcast is sent
			                            	   // only after logout and cleanup have returned.
			                            	   CallbackHandler.account.logOut();
			                            	   AppUtils.cleanUpDataStructures();
			                            	   sendBroadcast(new Intent(AppUtils.FINISH_ACTION));
			                               }
			                           });
			                    builder.setNegativeButton("Cancel",
			                            new DialogInterface.OnClickListener() {
			                                public void onClick(DialogInterface dialog,
			                                                    int id) {
			                                    dialog.dismiss();
			                                }
			                            });
			                    builder.show();
							
						}
					}
				}
			});
			return view;
		}
	}

}
