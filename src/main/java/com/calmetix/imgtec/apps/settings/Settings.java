/*
 * Hosts a preference screen built from R.xml.settings. Clicking the call-settings entry opens
 * CallSettings, and opening a text preference pre-fills its editor with the summary. onCreate
 * stores the application context in a static field that the fragment uses, and it registers a
 * Handler in AppUtils.createSettingshandler that closes the screen on a DISCARD_SCREEN message.
 * onDestroy dismisses any progress dialog and clears that handler reference.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;

public class Settings extends Activity {

    /**
     * Public, static and given a no-argument constructor, so the framework can recreate it on its
     * own.
     */
    public static class SettingsFragment extends PreferenceFragment {
        private final String LOG_TAG = "Settings";
        private final String KEY_CALL_SETTINGS = "callsettings";
        PreferenceScreen preferenceScreen;
        private Preference mCallSettings;

        public SettingsFragment(){}

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
            preferenceScreen = getPreferenceScreen();
            initPreferences();
        }

        void initPreferences() {
            mCallSettings = findPreference(KEY_CALL_SETTINGS);
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            if(preference == mCallSettings){
                System.out.println("calsettings...........................");
				// Uses the outer class's static context, which is only set once Settings.onCreate
				// has run.
				startActivity(new Intent(context, CallSettings.class));
            }
            // Copies a non-null summary into the edit box, so the dialog opens showing the value
            // displayed under the entry.
            if(preference instanceof EditTextPreference) {
                //Need to set the text to summary
                if (preference.getSummary() != null) {
                    Log.i("LOG_TAG", "we are in on preference tree click aznd inside if..............");
                    ((EditTextPreference) preference).getEditText().setText(
                            preference.getSummary());
                }
            }
            // Returning false leaves the click unhandled, so the framework's normal handling still
            // follows.
            return false;
        }
    }

    public static final String LOG_TAG = "Settings";

    /**
     * Static, so one dialog is shared across instances. stopProgressBar resets it to null.
     */
    static ProgressDialog progressDialog;
    static ApiUtils imgracAppUtils = ApiUtils.getInstance();
    static Context context;
	static ImgSettings img_set_obj;

    /**
     * Does nothing when no dialog exists, so onDestroy can call it whether or not one was shown.
     */
    private static void stopProgressBar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Settings");
        context = getApplicationContext();
		img_set_obj = ImgSettings.getInstance(this);

        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        handlerInitialized();
    }


    @Override
    protected void onPause() {
        Log.d(LOG_TAG, "Inside onPause of Settings");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(LOG_TAG, "Inside onResume of Settings");
        super.onResume();
    }

    
    @Override
    protected void onDestroy() {
        Log.i(LOG_TAG, "Inside onDestroy");
        super.onDestroy();
       
        stopProgressBar();
        // Clears the shared reference so it no longer points at this destroyed activity's handler.
        AppUtils.createSettingshandler=null;
        
    }

    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(LOG_TAG, "Inside onCreateOptionsMenu#################");
        MenuInflater inflate = getMenuInflater();
        inflate.inflate(R.menu.settings_menu, menu);
        return true;
    }

    /** Called when prepare option menu */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    
        Log.i(LOG_TAG, "***********   In onPrepareOptionsMenu ************************");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
        case R.id.msactive :
            // Both items open MainTabActivity only when AppUtils.getIsUsaRelianceClient() returns
            // false. Otherwise nothing happens, and the item still counts as consumed because the
            // method returns true.
            if(!AppUtils.getIsUsaRelianceClient()){
                startActivity(new Intent(getApplicationContext(),MainTabActivity.class));            
            }
            break;
        case R.id.mscontact :
            System.out.println("Opening Contacts.......");
            if(!AppUtils.getIsUsaRelianceClient()){
                startActivity(new Intent(context,MainTabActivity.class));                
            }
            break;
        }
        return true;
    }

    private void showProgressBar(String message){
        // A new dialog is built only when none is showing. If one is already visible, it is shown
        // again and the new message is not applied.
        if(progressDialog == null || !progressDialog.isShowing()){
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);          
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);         
        }
        progressDialog.show();      
    }

    private void handlerInitialized(){
        // Created during onCreate on the main thread, so it handles messages there.
        AppUtils.createSettingshandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Compares the message code with the enum constant's ordinal. Every other code is
                // ignored.
                if (msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal()) {
                    finish();
                    return;
                }
            }
        };
    }   
}
