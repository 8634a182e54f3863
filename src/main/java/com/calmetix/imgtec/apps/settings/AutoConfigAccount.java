/*
 * Lets the user set an auto-configuration password and then sign in to an account while a progress
 * dialog shows. The activity stores the application context in a static field before it commits
 * the fragment, and the fragment's password listener later reads that field to write the new
 * password alongside the stored public and private profiles. Choosing the sign-in menu item first
 * turns the disabled services into a bitmask and disables them, then sets the device instance id,
 * and only then signs in. The progress dialog is a static field, so the static stopProgressBar can
 * dismiss it without holding a reference to the activity.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.settings.ServicesInfoStruct;

public class AutoConfigAccount extends Activity {


    /**
     * Static nested fragment, so it has no outer instance; it reaches the context only through the
     * outer class's static field.
     */
    public static class AutoConfigFragment extends PreferenceFragment{
        private EditTextPreference mPassword;
        PreferenceScreen preferenceScreen;
        private final String LOG_TAG = "AutoConfigAccount";
        private final String KEY_PASSWORD = "autoconfig_password";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.autoconfig);
            preferenceScreen = getPreferenceScreen();       

            // The cast requires the preference with this key in the autoconfig XML to be an
            // EditTextPreference.
            mPassword = (EditTextPreference) findPreference(KEY_PASSWORD);
            mPassword.getEditText().setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Returning true from the listener lets the preference store the new value as well as
            // running the profile update below.
            mPassword.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String password=newValue.toString();
                    if(password!= null){
                        // The summary shows a fixed mask, so the length and text of the password
                        // stay hidden.
                        mPassword.setSummary("********");
                        /**
                         * on change of password we need to reset the values
                         */
                        String profile = ApiUtils.getPublicProfile(context);
                        String privateProfile = ApiUtils.getPrivatePofile(context);

                        // The public and private profiles are read back unchanged, so only the
                        // password differs in what is written here.
                        ApiUtils.setProfileParameters(context, profile, privateProfile, password);                
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Set in onCreate; it stays null until an AutoConfigAccount has been created.
     */
    static Context context;
    public final static String LOG_TAG="AutoConfigAccount";

    static ApiUtils imgracAppUtils = ApiUtils.getInstance();

    /**
     * Shared by every instance of this class; it is null whenever no dialog is open.
     */
    static ProgressDialog progressDialog;

    /**
     * Dismisses and clears the dialog, so a repeat call, or a call when no dialog exists, does
     * nothing.
     */
    public static void stopProgressBar()
    {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the fragment is committed, so the fragment's listener never reads a null
        // context.
        context = getApplicationContext();
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new AutoConfigFragment())
                .commit();
    }
    
    @Override
    protected void onDestroy() 
    {

    	Log.i(LOG_TAG,"Inside onDestroy");
    	super.onDestroy();
    	// The dialog was built with this activity as its context, so it is dismissed here rather
    	// than left open after the activity is gone.
    	stopProgressBar();
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater= getMenuInflater();
        inflater.inflate(R.menu.autoconfig_menu, menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Log.i(LOG_TAG,"***********   In onPrepareOptionsMenu ************************");

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {

    	if(item.getItemId() == R.id.msignin_auto) 
    	{
    		String sipUri = ApiUtils.getPublicProfile(this);
    		String device = ApiUtils.getPrivatePofile(this);
    		String password = ApiUtils.getPassword(this);

    		int service_type = 0;

                String domain = ApiUtils.getCurrentDomain(this);
                
    		ServicesInfoStruct structServices = ApiUtils.getServiceValues(this);

    		// bit flags of the services to disable for the account
    		if(!structServices.audioCall)
    			service_type |= 0x01;

    		if(!structServices.chat)
    			service_type |= 0x04;

    		if(!structServices.fileTransfer)
    			service_type |=  0x10;

    		if(!structServices.imageShare)
    			service_type |=  0x80;

    		if(!structServices.videoShare)
    			service_type |=  0x40;

    		if(!structServices.smsService)
    			service_type |=  0x02;

    		if(!structServices.mmsService)
    			service_type |=  0x08;

            Log.d(LOG_TAG,"service_type:::"+service_type);
            // Each disabled service sets its own bit; for example, chat and SMS both disabled
            // gives 0x04 | 0x02 = 6. When every service is enabled the value stays 0 and no
            // disable call is made.
            if (service_type != 0) {
                CallbackHandler.account.disableService(sipUri,domain,service_type);
            }

    		String uuid = CoreSystem.getDeviceId();

    		// A null or empty device id is skipped, so no instance id is set for it.
    		if(uuid != null && uuid.length() > 0 ) {
    			Log.d(LOG_TAG, "uuid::::" + uuid);
    			CallbackHandler.settings.setInstanceId(
    					ImgCommonInterface.ImgPhoneInstanceType.HS_VOIP_INSTID_IMEI,
    					uuid);
    		}

    		// Signs in with the URI of ApiUtils.activeAOR, not with the sipUri read above. The
    		// progress dialog opens after the call returns.
    		CallbackHandler.account.siginIn(ApiUtils.activeAOR.uri, device, password);
    		showProgressBar("Registering.......");
    	}

    	// Returns true for every item, including items this method does not handle.
    	return true;
    }

    private void showProgressBar(String message) {
    	// A new dialog is built only when none exists or the current one is hidden. A dialog that
    	// is already showing keeps its old message and is shown again.
    	if(progressDialog == null || !progressDialog.isShowing()) {
    		progressDialog = new ProgressDialog(this);
    		progressDialog.setMessage(message);            
    		progressDialog.setCancelable(true);
    		progressDialog.setIndeterminate(true);
    	}
    	progressDialog.show();
    }

}
