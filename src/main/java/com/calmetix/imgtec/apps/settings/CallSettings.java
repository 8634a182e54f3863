/*
 * Shows call settings on a preference screen, loads them from an ImgSettings object and writes
 * them back when a menu item is chosen. The activity only hosts CallPrefsFragment, whose onCreate
 * reads each value from CallbackHandler.settings into static fields and then binds the preference
 * widgets to those fields. Change listeners copy edits into the static fields and widgets at once,
 * but nothing reaches ImgSettings until onOptionsItemSelected calls updateCallSettings, which
 * pushes the values and closes the screen. A back press closes the screen without that push, and
 * static fields are the channel between fragment and activity.
 */
package com.calmetix.imgtec.apps.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;

public class CallSettings extends Activity {

	public static final String LOG_TAG = "CallSettings";

	private final String KEY_CALLREDIRECT = "callredirect";

	private final String[] callredirectoption = { "Restricted", "Allow", "UserIntervention" };

	GlobalData globalData = GlobalData.getInstance();
	ApiUtils globalUtils = ApiUtils.getInstance();
	/**
	 * Working copy of the auto-answer timeout; 0 until the fragment reads it, and still 0 if that
	 * read throws.
	 */
	static int autoAnswerTimeout = 0;

	static int callFwdNoAnswerTimeout = 0;

	/**
	 * Forwarding targets passed from the fragment's listeners to updateCallSettings; a value that
	 * ApiUtils.isNotNull rejects turns that forwarding off on save.
	 */
	static String callForwardAlways = null;
	static String callForwardOnBusy = null;
	static String callForwardOnNoAnswerNumber = null;
	/**
	 * Redirect option held as the decimal string of the integer from getCallRedirection, e.g. 2
	 * becomes "2", and parsed back with Integer.parseInt on save.
	 */
	static String callredirectopt = null;
	/**
	 * Taken from CallbackHandler.settings in the fragment and used both to read the initial values
	 * and to write them back; while it is null, a save writes nothing.
	 */
	static ImgSettings settingsInstance = null;

	/**
	 * These keys must match the preference keys in R.xml.call_preferences; when findPreference
	 * returns null for one, the fragment skips that preference.
	 */
	private static String KEY_AUTOTMOUT = "autoanswertimeout";

	private static String KEY_CFWDALWAYS = "cfwdalways";

	private static String KEY_CFWDBUSY = "cfwdbusy";

	private static String KEY_CFWDNOANSWER = "cfwdnoanswer";

	private static String KEY_CFWDNOANSWERTIMEOUT = "cfwdnoanswertimeout";

	private static String KEY_AUTO = "autoansweruri";

	private static String KEY_DND = "dnd";

	private static String KEY_CLIR = "clir";

	private static String KEY_CALLWAITING = "callwaiting";

	private static String KEY_CALLTRANSFER = "calltransfer";

	private static String KEY_ANYCALLREJ = "anonymouscallrej";
	/**
	 * Widget references are static so the anonymous listeners and the activity's
	 * updateCallSettings can reach them; they are assigned in the fragment's onCreate.
	 */
	private static EditTextPreference autoanstimeout = null;
	private static EditTextPreference callfwdalways = null;

	private static EditTextPreference callfwdbusy = null;

	private static EditTextPreference callfwdonnoanswer = null;

	private static EditTextPreference callfwdonnoanswertimeout = null;

	private static EditTextPreference conferenceuri = null;

	private static CheckBoxPreference enableautoanswer = null;

	private static CheckBoxPreference enablednd = null;

	private static CheckBoxPreference enableCLIR = null;

	private static CheckBoxPreference enablecallwaiting = null;

	private static CheckBoxPreference enablecalltransfer = null;

	private static CheckBoxPreference enableanonymouscallrej = null;
	
	SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 

		super.onCreate(savedInstanceState);
		
		// The fragment replaces the root content view; all preference loading happens in its
		// onCreate, not here.
		getFragmentManager().beginTransaction().replace(android.R.id.content, 
                new CallPrefsFragment()).commit();
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		// Inflates save_menu; selecting any item from it triggers the save in
		// onOptionsItemSelected.
		menuInflater.inflate(R.menu.save_menu, menu);
		Log.i(LOG_TAG, "***********   In onCreateOptionsMenu ************************");
		return true;
	}

	@Override
	 public boolean onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);
		

		Log.i(LOG_TAG, "***********   In onPrepareOptionsMenu ************************");
		return true;
	}

	/**
	 * Resets the shared timeouts, forwarding numbers and redirect option to their initial 0 and
	 * null values.
	 */
	public void onDestory() {

		super.onDestroy();
		autoAnswerTimeout = 0;
		callFwdNoAnswerTimeout = 0;
		callForwardAlways = null;
		callForwardOnBusy = null;
		callForwardOnNoAnswerNumber = null;
		callredirectopt = null;
	}

	/**
	 * Initialize Call Preferences. The framework only adds a public static fragment, so the
	 * fields it shares with this activity are static.
	 */
	@SuppressLint("ValidFragment")
	public static class CallPrefsFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) { 
	      super.onCreate(savedInstanceState);
	      // Preferences must be inflated before any findPreference call below, or every lookup
	      // returns null.
	      addPreferencesFromResource(R.xml.call_preferences);
	      
	      // Values are read before the widgets are bound, since getCallPreferences fills the
	      // widgets from these static fields; if one getter throws, the fields after it keep their
	      // earlier values.
	      settingsInstance = CallbackHandler.settings;
					try {
						autoAnswerTimeout = settingsInstance.getAutoAnsrTimeout();
						callForwardAlways = settingsInstance.getCfwdAlways();
						callForwardOnBusy = settingsInstance.getCfwdOnBusy();
						callForwardOnNoAnswerNumber = settingsInstance
								.getCfwdOnNoAnswerNumber();
						callFwdNoAnswerTimeout = settingsInstance
								.getCfwdOnNoAnswerTimeout();
						callredirectopt = Integer
								.toString(settingsInstance.getCallRedirection());
						callForwardAlways = settingsInstance.getCfwdAlways();
						callForwardOnBusy = settingsInstance.getCfwdOnBusy();
						callForwardOnNoAnswerNumber = settingsInstance
								.getCfwdOnNoAnswerNumber();
					} catch (Exception exp) {
				
					}
			
			Log.i(LOG_TAG, "*********** callredirectopt" + "************************"
					+ callredirectopt);

			// The no-answer timeout is enabled only while a no-answer number is set, matching
			// updateCallSettings, which sends the stored timeout only together with that number.
			callfwdonnoanswertimeout = (EditTextPreference) findPreference(KEY_CFWDNOANSWERTIMEOUT);

			if (ApiUtils.isNotNull(callForwardOnNoAnswerNumber)) {
				callfwdonnoanswertimeout.setEnabled(true);
			} else {
				callfwdonnoanswertimeout.setEnabled(false);
			}
			// Text preferences are bound first from the static fields, then the checkboxes are set
			// straight from settingsInstance.
			getCallPreferences();
			getCallFeatures();
		}
	
	/**
	 * Binds the five text preferences: each gets its summary, stored text and dialog EditText set
	 * to the same value, then a listener that keeps the static field and the display in step with
	 * edits.
	 */
	private void getCallPreferences() {

		autoanstimeout = (EditTextPreference) findPreference(KEY_AUTOTMOUT);

		if (autoanstimeout == null) {
			Log.i(LOG_TAG, " Preference does not exist" + KEY_AUTOTMOUT);
		} else {
			// A timeout of 15, for example, shows "15" as summary and as prefilled text; the
			// numeric input type limits the keyboard to digits.
			autoanstimeout.setSummary(Integer
					.toString(autoAnswerTimeout));
			autoanstimeout.setText(Integer.toString(autoAnswerTimeout));
			autoanstimeout.getEditText().setText(
					Integer.toString(autoAnswerTimeout));
			autoanstimeout.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
			autoanstimeout
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference,
								Object newValue) {
							// A result of -1 is treated as invalid: field and summary stay
							// unchanged, though returning true still lets the preference store the
							// typed text.
							int val = ApiUtils
									.isValidNumeric((String) newValue);

							if (-1 != val) {
								autoAnswerTimeout = val;
								
								autoanstimeout.setSummary(Integer
										.toString(autoAnswerTimeout));
								
								autoanstimeout.getEditText().setText(Integer.toString(autoAnswerTimeout));
							}

							return true;
						}
					});
		}

		callfwdalways = (EditTextPreference) findPreference(KEY_CFWDALWAYS);

		if (callfwdalways == null) {
			Log.i(LOG_TAG, " Preference does not exist" + KEY_CFWDALWAYS);
		} else {
			
			// A null number leaves the summary and dialog text empty.
			callfwdalways.setSummary(callForwardAlways);
			callfwdalways.setText(callForwardAlways);
			callfwdalways.getEditText().setText(callForwardAlways);
			callfwdalways
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference,
								Object newValue) {

							// Any string is accepted here without checks; updateCallSettings
							// decides whether it turns forwarding on.
							callForwardAlways = (String) newValue;
							
							callfwdalways.setSummary(callForwardAlways);
							
							
							callfwdalways.getEditText().setText(callForwardAlways);

							return true;
						}
					});

		}

		callfwdbusy = (EditTextPreference) findPreference(KEY_CFWDBUSY);

		if (callfwdbusy == null) {
			Log.i(LOG_TAG, " Preference does not exist" + KEY_CFWDBUSY);
		} else {
			callfwdbusy.setSummary(callForwardOnBusy);
			callfwdbusy.setText(callForwardOnBusy);
			callfwdbusy.getEditText().setText(callForwardOnBusy);
			callfwdbusy
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference,
								Object newValue) {

							// Same pattern as callForwardAlways: the raw string is kept and judged
							// only on save.
							callForwardOnBusy = (String) newValue;
							callfwdbusy.setSummary(callForwardOnBusy);
							callfwdbusy.getEditText().setText(callForwardOnBusy);

							return true;
						}
					});
		}

		callfwdonnoanswer = (EditTextPreference) findPreference(KEY_CFWDNOANSWER);

		if (callfwdonnoanswer == null) {
			Log.i(LOG_TAG, " Preference does not exist" + KEY_CFWDNOANSWER);
		} else {
			callfwdonnoanswer.setSummary(callForwardOnNoAnswerNumber);
			callfwdonnoanswer.setText(callForwardOnNoAnswerNumber);
			callfwdonnoanswer.getEditText().setText(callForwardOnNoAnswerNumber);
			callfwdonnoanswer
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference,
								Object newValue) {

							callForwardOnNoAnswerNumber = ((String) newValue);

							callfwdonnoanswer.setSummary(callForwardOnNoAnswerNumber);
							callfwdonnoanswer.getEditText().setText(callForwardOnNoAnswerNumber);
							// Re-evaluates the timeout preference at once, so entering a number
							// enables the timeout before any save and clearing it disables the
							// timeout.
							if (ApiUtils.isNotNull(callForwardOnNoAnswerNumber)) {
								callfwdonnoanswertimeout.setEnabled(true);
							} else {
								callfwdonnoanswertimeout.setEnabled(false);
							}
							return true;
						}
					});
		}

		// Fetches the same timeout preference already found in onCreate.
		callfwdonnoanswertimeout = (EditTextPreference) findPreference(KEY_CFWDNOANSWERTIMEOUT);

		if (callfwdonnoanswertimeout == null) {
			Log.i(LOG_TAG, " Preference does not exist"
					+ KEY_CFWDNOANSWERTIMEOUT);
		} else {
			callfwdonnoanswertimeout.setSummary(Integer.toString(callFwdNoAnswerTimeout));
			callfwdonnoanswertimeout.setText(Integer.toString(callFwdNoAnswerTimeout));
			callfwdonnoanswertimeout.getEditText().setText(Integer.toString(callFwdNoAnswerTimeout));
			callfwdonnoanswertimeout.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
			callfwdonnoanswertimeout
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference,
								Object newValue) {
							int val = ApiUtils
									.isValidNumeric((String) newValue);

							// Accepts only 1 to 180: "30" is stored, while "0", "200" or input
							// that isValidNumeric maps to -1 shows a toast and returns false, so
							// the preference keeps its previous text.
							if ((-1 != val) && (1 <= val) && (180 >= val)) {
								callFwdNoAnswerTimeout = val;
								callfwdonnoanswertimeout.setSummary(Integer
										.toString(callFwdNoAnswerTimeout));
								callfwdonnoanswertimeout.getEditText().setText(Integer.toString(callFwdNoAnswerTimeout));
								return true;
							}
							Toast
									.makeText(
											getActivity(),
											getActivity()
													.getString(
															R.string.call_fwd_values_between),
											Toast.LENGTH_LONG).show();
								return false;
								
						
						}
					});
		}
	}

	/**
	 * gets the call features
	 */
	private void getCallFeatures() {
		
	

		// Each checkbox is set from the matching ImgSettings getter; if that getter throws, the
		// checkbox keeps the state from the XML.
		enableautoanswer = (CheckBoxPreference) findPreference(KEY_AUTO);

		if (enableautoanswer != null) {
			try {
				enableautoanswer.setChecked(settingsInstance.getAutoAnswer());
			} catch (Exception exp) {

			}
			// The listener only mirrors the new state; the flag reaches ImgSettings on save, when
			// updateCallSettings reads isChecked.
			enableautoanswer
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference,
								Object newValue) {

							enableautoanswer.setChecked((Boolean) newValue);

							Log.d(LOG_TAG, "Updating Auto Answer : " + newValue);
							return true;
						}
					});
		}

		enablednd = (CheckBoxPreference) findPreference(KEY_DND);
		if (enablednd != null) {
			try {
				// Same read-then-listen pattern as auto answer, here for the dnd flag.
				enablednd.setChecked(settingsInstance.getDndFlag());
			} catch (Exception exp) {

			}
			enablednd.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {

					enablednd.setChecked((Boolean) newValue);

					Log.d(LOG_TAG, "Updating dnd : " + newValue);

					return true;
				}
			});
		}

		enableCLIR = (CheckBoxPreference) findPreference(KEY_CLIR);
		
		if (enableCLIR != null) {
			try {
				// Same pattern for the CLIR flag; the value written back is whatever the checkbox
				// shows at save time.
				enableCLIR.setChecked(settingsInstance.getClirFlag());
			} catch (Exception exp) {

			}
			enableCLIR.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {

					enableCLIR.setChecked((Boolean) newValue);

					Log.d(LOG_TAG, "Updating CLIR : " + newValue);

					return true;
				}
			});

		}

		enablecallwaiting = (CheckBoxPreference) findPreference(KEY_CALLWAITING);
		if (enablecallwaiting != null) {
			try {
				// Same pattern for call waiting.
				enablecallwaiting.setChecked(settingsInstance.getCallWaitingFlag());
			} catch (Exception exp) {

			}
			enablecallwaiting
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference,
								Object newValue) {

							enablecallwaiting.setChecked((Boolean) newValue);

							Log.d(LOG_TAG, "Updating call waiting : " + newValue);

							return true;
						}
					});
		}

		enablecalltransfer = (CheckBoxPreference) findPreference(KEY_CALLTRANSFER);
		if (enablecalltransfer != null) {
			
			try {
				// Same pattern for call transfer, read through getCxferFlag and written through
				// setCxferFlag.
				enablecalltransfer.setChecked(settingsInstance.getCxferFlag());
			} catch (Exception exp) {

			}
			enablecalltransfer
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference,
								Object newValue) {

							enablecalltransfer.setChecked((Boolean) newValue);

							Log.d(LOG_TAG, "Updating call transfer : " + newValue);
							return true;
						}
					});

		}

		enableanonymouscallrej = (CheckBoxPreference) findPreference(KEY_ANYCALLREJ);
		if (enableanonymouscallrej != null) {
			try {
				// Same pattern for anonymous call rejection, the last checkbox written in
				// updateCallSettings.
				enableanonymouscallrej.setChecked(settingsInstance.getAnonymousCallRej());
			} catch (Exception exp) {

			}
			enableanonymouscallrej
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference,
								Object newValue) {

							enableanonymouscallrej.setChecked((Boolean) newValue);

							Log.d(LOG_TAG, "Updating anyonmouscall rej : " + newValue);
							return true;
						}
					});
		}
	}
	}

	@Override
	public void onBackPressed() {
		// Closing with back skips updateCallSettings, so edits made on this screen are not written
		// to ImgSettings.
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Any menu item triggers the save; the activity is finished inside updateCallSettings
		// either way.
		updateCallSettings();

		return false;

	}

	/**
	 * Method to set settings values to framework
	 */
	private void updateCallSettings() {

		// Writes each field in order inside one try; an exception from any call skips every call
		// after it, and finish still runs below.
		try {

			settingsInstance.setAutoAnsrTimeout(autoAnswerTimeout);

			// Forwarding is switched on with the stored number, or off with null when
			// ApiUtils.isNotNull rejects it.
			if (ApiUtils.isNotNull(callForwardAlways)) {
				settingsInstance.setCfwdAlways(true, callForwardAlways);
			} else {
				settingsInstance.setCfwdAlways(false, null);
			}
			if (ApiUtils.isNotNull(callForwardOnBusy)) {
				settingsInstance.setCfwdOnBusy(true, callForwardOnBusy);
			} else {
				settingsInstance.setCfwdOnBusy(false, null);
			}

			if (ApiUtils.isNotNull(callForwardOnNoAnswerNumber)) {
				// Re-applies the same enable rule to the timeout widget before sending the number
				// and its timeout together.
				callfwdonnoanswertimeout.setEnabled(true);
				settingsInstance.setCfwdOnNoAnswer(true, callForwardOnNoAnswerNumber,
						callFwdNoAnswerTimeout);
			} else {
				callfwdonnoanswertimeout.setEnabled(false);
				// The off case passes a fixed timeout of 10 instead of the stored one.
				settingsInstance.setCfwdOnNoAnswer(false, null, 10);
			}

			// Skipped when the initial read failed and left the option null.
			if (ApiUtils.isNotNull(callredirectopt)) {
				settingsInstance.setCallRedirection(Integer
						.parseInt(callredirectopt));
			}
			
			// Flags come from the checkbox widgets rather than ImgSettings, so they carry the
			// user's toggles from the listeners.
			settingsInstance.setAutoAnswer(enableautoanswer.isChecked());
			settingsInstance.setDndFlag(enablednd.isChecked());
			settingsInstance.setClirFlag(enableCLIR.isChecked());
			settingsInstance.setCallWaitingFlag(enablecallwaiting.isChecked());
			settingsInstance.setAnonymousCallrej(enableanonymouscallrej.isChecked());
			settingsInstance.setCxferFlag(enablecalltransfer.isChecked());

		} catch (Exception e) {

		}
		// Runs whether or not the writes succeeded, closing the screen.
		finish();
	}

}
