/*
 * Hosts a preference screen from more_settings that shows and edits the NAT traversal switch and
 * the transport protocol through ApiUtils. The activity only swaps OtherSettingsFragment into its
 * content area. The fragment's onCreate loads the XML, and getAccountPreferences seeds both
 * preferences from stored values and attaches change listeners. Each listener stores the new value
 * and raises the domain change flag when it differs from what was stored.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.EditText;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;

public class OtherSettings extends Activity 
{
	public static final String LOG_TAG=OtherSettings.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction().replace(android.R.id.content, new OtherSettingsFragment())
		.commit();
	}
	
	@Override
	protected void onPause() 
	{
		Log.i(LOG_TAG, "Inside onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() 
	{
		Log.i(LOG_TAG, "Inside onDestroy");
		super.onDestroy();
	}
	
	public static class OtherSettingsFragment extends PreferenceFragment
	{
		PreferenceScreen preferenceScreen;
		CheckBoxPreference nattraversal;
		ListPreference transportProtocol;
		private final String KEY_NATTRAVERSAL = "nattraversal";
		private final String KEY_TRANPORT_PROTOCOL = "transport_protocol";
		/**
		 * Stored transport protocol, 1-based; subtract 1 to index the list and the array.
		 */
		int exitingTransportProtocol=0;
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			// Preferences must be loaded before getAccountPreferences, which looks them up by key.
			addPreferencesFromResource(R.xml.more_settings);
			preferenceScreen = getPreferenceScreen();
			getAccountPreferences();
		}
		
		@Override
		public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
				Preference prefencePreferenceScreen) 
		{
			// When an edit-text preference with a summary is tapped, its editor is prefilled with
			// that summary. Returning false lets the default click handling go on.
			if (prefencePreferenceScreen instanceof EditTextPreference) 
			{
				if (prefencePreferenceScreen.getSummary() != null) 
				{
					EditText editBox = ((EditTextPreference) prefencePreferenceScreen)
							.getEditText();
					editBox.setText(prefencePreferenceScreen.getSummary());
				}
			}
			return false;
		}
		
		private void getAccountPreferences() {
			int nattr = ApiUtils.getNatOption(getActivity().getApplicationContext());
			nattraversal = (CheckBoxPreference) findPreference(KEY_NATTRAVERSAL);
			transportProtocol = (ListPreference) findPreference(KEY_TRANPORT_PROTOCOL);
			if (nattraversal != null) {
				boolean value = false;
				// Only a stored value of 1 shows the box checked; any other value shows it
				// unchecked.
				if (1 == nattr) 
				{
					value = true;
				}
				nattraversal.setChecked(value);
				nattraversal
						.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
							@Override
							public boolean onPreferenceChange(
									Preference preferenceScreen, Object newValue) {
								Log.d(LOG_TAG,"Prefe   natttttttttttttt");
								if (newValue instanceof Boolean) 
								{
									// The stored option is reread on each change and compared with
									// the new 1 or 0, so unchecking a box stored as 1 flags a
									// change.
									int opt = ApiUtils.getNatOption(getActivity().getApplicationContext());
									int newV = 0;
									Boolean bvalue = ((Boolean) newValue);
									if (true == bvalue.booleanValue()) {
										newV = 1;
									}
									if (opt != newV) 
									{
										ApiUtils.setChangeInDomainParams(getActivity().getApplicationContext(),
												true);
									}
									nattraversal.setChecked(bvalue);
									ApiUtils.setNatOption(getActivity().getApplicationContext(),
											newV);
								}
								// Returning true lets the preference keep the new value.
								return true;
							}
						});
			} else {
				Log.d(LOG_TAG,
						"Preference nattraversal does not exist or domain info is null");
			}
			if (transportProtocol != null) 
			{
				exitingTransportProtocol = ApiUtils.getTransportProtocol(getActivity()
						.getApplicationContext());
				String[] transport_protocol_list = getResources()
						.getStringArray(R.array.transport_protocol_list);
				
				// A stored 2 shows list entry 1 as the summary and selects value index 1.
				transportProtocol.setSummary(transport_protocol_list[exitingTransportProtocol-1]);
				transportProtocol.setValueIndex(exitingTransportProtocol-1);
				transportProtocol
						.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
							@Override
							public boolean onPreferenceChange(
									Preference preferenceScreen, Object newValue) 
							{
								// Null or empty values are accepted without changing anything.
								if (newValue != null) 
								{
									String value = (String) newValue;
									if (value.length() != 0) {
										
										// findIndexOfValue gives the 0-based position of the
										// chosen value.
										int transportPotocolIndex=transportProtocol.findIndexOfValue(value);
										// Checking if the selected transport protocol is same as existing one.
										exitingTransportProtocol = ApiUtils.getTransportProtocol(getActivity().getApplicationContext());
										// Picking the protocol already stored returns early, so
										// neither the setting nor the flag is written.
										if(transportPotocolIndex == exitingTransportProtocol-1)
											return true;
											
										// The summary shows the selected value string, and the
										// protocol is stored as the index plus one, so index 0
										// becomes 1.
										transportProtocol.setSummary(value);
										ApiUtils.setTransportProtocol(
												getActivity()
														.getApplicationContext(),transportPotocolIndex+1);
										ApiUtils.setChangeInDomainParams(getActivity()
												.getApplicationContext(), true);
										
									}
								}
								return true;
							}
						});
			}
		}
	}
}
