/*
 * Shows the account server settings as editable preferences and writes each accepted edit back
 * through ApiUtils. onCreate stores the application context in the static mContext and then
 * installs CreateAccountFragment. The fragment loads the domain and server structures into static
 * fields and fills the server address, proxy and proxy port preferences from them. Each
 * preference's change listener updates the shared domain structure and persists the field. Proxy
 * and port edits also raise the domain-change flag when they replace a different value. onDestroy
 * clears the static structures.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.settings.ServerInfoStruct;

public class CreateAccount extends Activity{
	/**
	 * Static so the nested static fragment and its listeners can read and change the same
	 * structures the activity clears in onDestroy; they are null until the fragment's onCreate
	 * runs.
	 */
	static DomainInfoStruct accountSettingParam;
	static ServerInfoStruct serverSettingParam;
	static String profileName,domainAddress, sipProxy,proxyPort,activeUri, privateUri;
	static ApiUtils imgracAppUtils = ApiUtils.getInstance();
	static ApiUtils globalUtils = ApiUtils.getInstance();
	protected boolean mRequestNewAccount = true;

	ImgSettings settings = null;
	protected static Context mContext;

	public static final String LOG_TAG = "CreateAccount";
	static ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate, which re-creates a saved fragment, and before the
		// fragment is committed, because the fragment's onCreate and every change listener pass
		// mContext to ApiUtils.
		mContext = getApplicationContext();
		super.onCreate(savedInstanceState);
		settings = ImgSettings.getInstance(CreateAccount.this);
	 	Log.d(LOG_TAG, "Creating Account");
		// Replaces whatever fills the content area, so the fragment loads the parameters again on
		// every activity creation.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new CreateAccountFragment()).commit();		
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {		
		super.onPrepareOptionsMenu(menu);
		Log.i(LOG_TAG, "***********   In onPrepareOptionsMenu ************************");

		return true;
	}	


	public static class CreateAccountFragment extends PreferenceFragment {

		private final String KEY_SERVER = "rcs_server_address";
		private final String KEY_SIPPROXY = "rcs_server_proxy";
		private final String KEY_SIPPROXYPORT = "rcs_server_proxy_port";
		private final String KEY_MORE = "moresettings";
		 EditTextPreference serverAddress,serverProxy,serverProxyPort;
		  Preference moreSettings;
		 PreferenceScreen preferenceScreen;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.new_account);
			// Both loads must finish before getAccountPreferences, which reads domainName,
			// sipProxy and sipProxyPort from accountSettingParam without a null check.
			accountSettingParam = ApiUtils.getDomainParameters(mContext);
			serverSettingParam = ApiUtils.getServerParameters(mContext);
			preferenceScreen = getPreferenceScreen();
			
			getAccountPreferences();
		}

		/**
		 * Binds the three editable preferences by key. A key missing from new_account is skipped
		 * (the proxy and port cases log it). Each found preference shows the stored value as both
		 * its summary and the text of its edit box.
		 */
		private void getAccountPreferences()
		{
			serverAddress = (EditTextPreference)findPreference(KEY_SERVER);
			if (null != serverAddress)
			{
				serverAddress.setSummary(accountSettingParam.domainName);
				serverAddress.getEditText().setText(accountSettingParam.domainName);
				serverAddress.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					public boolean onPreferenceChange(Preference preference,Object newValue) {
						String newSrvAddress = (String) newValue;
						serverAddress.setSummary(newSrvAddress);
						serverAddress.getEditText().setText(newSrvAddress);
						// The static structure is updated before persisting, so later listeners
						// and a re-opened dialog see the new domain.
						accountSettingParam.domainName = new String(newSrvAddress);
						ApiUtils.setDomain(mContext, accountSettingParam.domainName);
						return true;
					}
				});
			}

			serverProxy = (EditTextPreference)findPreference(KEY_SIPPROXY);

			if(null != serverProxy)
			{	
				serverProxy.setSummary(accountSettingParam.sipProxy);
				serverProxy.getEditText().setText(accountSettingParam.sipProxy);
				serverProxy.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					public boolean onPreferenceChange(Preference preference,Object newValue) {
						String strProxyServer = (String) newValue;
						// An input that fails isNotNull changes nothing, but true is still
						// returned, so the framework accepts the entry.
						if(true == ApiUtils.isNotNull(strProxyServer)){
							String strServerProxy = new String(strProxyServer);
							// flag a domain change when an existing proxy is replaced
							if((null != accountSettingParam.sipProxy)
									&&(accountSettingParam.sipProxy.trim().length() > 0)
									&&(!accountSettingParam.sipProxy.equals(strServerProxy))) {
								// Only a real replacement sets the flag: a first proxy on a blank
								// or null value, or re-entering the same proxy, leaves it
								// untouched.
								ApiUtils.setChangeInDomainParams(mContext, true);
							}
							accountSettingParam.sipProxy = strServerProxy;
							serverProxy.setSummary(accountSettingParam.sipProxy);
							serverProxy.getEditText().setText(accountSettingParam.sipProxy);
							ApiUtils.setSipProxy(mContext, accountSettingParam.sipProxy);
						}						
						return true;
					}
				});
			}
			else
			{
				Log.d(LOG_TAG, "Preference " + KEY_SIPPROXY + " does not exist or domain info is null");
			}

			serverProxyPort = (EditTextPreference)findPreference(KEY_SIPPROXYPORT);

			if(null == serverProxyPort) {
				Log.d(LOG_TAG, "Preference " + KEY_SIPPROXYPORT + " does not exist or domain info is null");
			}
			else {
				// Restricts the dialog keyboard to digits. The listener still validates, since the
				// value arrives as a String.
				serverProxyPort.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
				serverProxyPort.setSummary(Integer.toString(accountSettingParam.sipProxyPort));
				serverProxyPort.getEditText().setText(Integer.toString(accountSettingParam.sipProxyPort));
				serverProxyPort.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					public boolean onPreferenceChange(Preference preference,Object newValue) {

						String strServerProxyPort = (String) newValue;
						int iPort = -1;
						if(true == ApiUtils.isNotNull(strServerProxyPort)) {
							// A result of -1 is treated as not a valid port and leaves the stored
							// port and the flag unchanged.
							iPort = ApiUtils.isValidNumeric(strServerProxyPort);
							if(-1 != iPort) {
								// For example, a stored port of 5060 and an entry of 5061 set the
								// change flag, then 5061 is saved. Entering 5060 again saves
								// without flagging.
								if(accountSettingParam.sipProxyPort != iPort) {
									ApiUtils.setChangeInDomainParams(mContext, true);
								}								
								accountSettingParam.sipProxyPort = iPort;
								serverProxyPort.setSummary(Integer.toString(accountSettingParam.sipProxyPort));
								serverProxyPort.getEditText().setText(Integer.toString(accountSettingParam.sipProxyPort));
								ApiUtils.setSipProxyPort(mContext, accountSettingParam.sipProxyPort);
							}
						}						
						return true;
					}
				});
			}
			moreSettings = findPreference(KEY_MORE);

		}

		/**
		 * Runs before a clicked preference opens. The more-settings entry launches OtherSettings.
		 * For an edit-text preference, the box is reset to the summary, so a dialog cancelled
		 * after typing reopens showing the last accepted value.
		 */
		@Override
		public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen2,
				Preference preference) {
            if(preference == moreSettings) {
                startActivity(new Intent(AppMain.mContext, OtherSettings.class));

            }
			if(preference instanceof EditTextPreference) {
				if ( preference.getSummary() != null)
				{
					((EditTextPreference) preference).getEditText().setText(preference.getSummary());
				}
			} 
			// Returning false lets the default handling proceed, which opens the edit dialog.
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reports every menu item as handled without acting on it.
		return true;
	}

	@Override
	protected void onPause() {
		Log.i(LOG_TAG,"Inside onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.i(LOG_TAG, "Inside onDestroy");
		// Dropping the static structures means a later CreateAccount must go through the
		// fragment's onCreate to reload them before any listener runs.
		accountSettingParam = null;
		serverSettingParam = null;
		super.onDestroy();
	}
	
}
