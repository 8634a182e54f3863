/*
 * Shows a fixed list of three account names as preferences in a PreferenceFragment that fills the
 * whole activity content. The activity fills the static list_items and context fields. Once its
 * transaction runs, the fragment reads them and adds one CustomisePref per entry, records each in
 * mCustomisePrefList, and marks the entry whose title equals ActiveAccount. Tapping any entry
 * opens a dialog of options, and picking an option closes it. State passes through static fields
 * rather than fragment arguments, so the activity's onCreate must run before the fragment builds
 * its items.
 */
package com.calmetix.imgtec.apps.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;

import java.util.ArrayList;

public class AccountsList extends Activity {

    /**
     * True only while list_items holds the placeholder entry.
     */
    static boolean EmptyList = true;

    public static final String LOG_TAG = "AccountsList";
    /**
     * The application context, set in onCreate and used by the fragment to build the preferences
     * and the dialog adapter.
     */
    public static Context context;

    static PreferenceScreen preferenceScreen;
    static ArrayList<String> list_items;
    public final String EMPTY_DOMAINS = "No Accounts";
    /**
     * The title that highlightActiveAccount marks as active.
     */
    static String ActiveAccount = "globalserver";
    public CustomisePref clickedPrefItem = null;
    private static ArrayList<CustomisePref> mCustomisePrefList;
    static ApiUtils imgracAppUtils = ApiUtils.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Log.i(LOG_TAG, "*** in oncreate ***");
        context = getApplicationContext();
        // commit schedules the transaction instead of running it at once, so the list below is
        // already filled when the fragment's onCreate reads list_items.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsListFragment())
                .commit();
        
        list_items = new ArrayList<String>();
        list_items.add("Default Account");
        list_items.add("Universal Account");
        list_items.add("Private Account");

        // With the three entries added just above, size is 3 and EmptyList becomes false; only an
        // empty list would get the "No Accounts" placeholder.
        if (list_items != null && list_items.size() == 0) {
            list_items.add(EMPTY_DOMAINS);
            EmptyList = true;
        } else {
            EmptyList = false;
        }
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.account_settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every menu item is reported as handled, and no action is taken.
        return true;
    }
    /**
     * This fragment lists the accounts as preferences.
     */
    @SuppressLint("ValidFragment")
    public static class SettingsListFragment extends PreferenceFragment {

        ApiUtils imgracAppUtils = ApiUtils.getInstance();
        DomainInfoStruct accountSettingParam;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Log.i(LOG_TAG, "*** in fragment oncreate ***");
            // The items below are appended after whatever the account_list XML already defines.
            addPreferencesFromResource(R.xml.account_list);
            preferenceScreen = getPreferenceScreen();
            // The list is recreated here so it holds only the preferences this fragment adds;
            // highlightActiveAccount walks it by index.
            mCustomisePrefList = new ArrayList<CustomisePref>();
            updatePreferenceScreenItems();
        }

        public void updatePreferenceScreenItems() {
            if( list_items != null) {
                Log.i(LOG_TAG, "*** list_items is not null ***");

                for (int ind = 0; ind < list_items.size(); ind++) {
                    CustomisePref cp = new CustomisePref(context);
                    // The preference is added to the screen before its title is set.
                    preferenceScreen.addPreference(cp);
                    cp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference clickedPref) {

                            // The cast holds because every preference given this listener is a
                            // CustomisePref.
                            CustomisePref clickedPrefItem = (CustomisePref) clickedPref;    //getting the clicked preference Item
                            Log.i(LOG_TAG, "11111  clickedPrefItem.getTitle().toString()" + clickedPrefItem.getTitle().toString());

                            ShowOptions();

                            //if Empty list is displayed
                            if (true == EmptyList) {
                                Log.i(LOG_TAG, "*** true == EmptyList ***");
                            }

                            // Returning false reports the click as not handled, so the default
                            // preference click handling still runs.
                            return false;
                        }
                    });
                    Log.i(LOG_TAG, "*** list_items.get(ind) ***" + list_items.get(ind));
                    cp.setTitle(list_items.get(ind));
                    mCustomisePrefList.add(cp);


                }
                // Runs once after all items exist, so every entry is coloured in a single pass.
                highlightActiveAccount();
            } else {
                Log.i(LOG_TAG, "*** list_items is null ***");
            }
        }


        public void ShowOptions(){

            Log.i(LOG_TAG, "*** In ShowOptions");

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.accountlist_dialog);
            dialog.setCancelable(true);

            // The list is looked up in the dialog's own layout, not the activity's.
            ListView list = (ListView) dialog.findViewById(R.id.dialog_options);

            String[] inactiveAction = new String[]{
                    "Inactivate",
                    "Edit"
            };

            String [] activeAction = new String[]{
                    "Activate",
                    "Delete"
            };

            // The adapter uses the application context, and the dialog lists the inactiveAction
            // labels.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_list_item_1, android.R.id.text1, inactiveAction);
            if(dataAdapter != null){
                if(list != null) {
                    list.setAdapter(dataAdapter);
                }else{
                    Log.i(LOG_TAG, "*** list is null");
                }
            }
            else{
                Log.i(LOG_TAG, "*** adapter is null");
            }
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                    // Every option only closes the dialog; the chosen position is not used.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        private void highlightActiveAccount() {

            Log.i(LOG_TAG, "***********   In highlightActiveAccount *******************   ");
            int length = mCustomisePrefList.size();
            for (int i = 0; i < length; i++) {
                // With ActiveAccount set to "globalserver" and the titles "Default Account",
                // "Universal Account" and "Private Account", no title matches, so each entry takes
                // the white-title, empty-summary branch.
                if ((true == ApiUtils.isNotNull(ActiveAccount))
                        && mCustomisePrefList.get(i).getTitle().toString().equals(ActiveAccount)) {

                    Log.i(LOG_TAG, "***********   In GREEN *******************   ");
                    mCustomisePrefList.get(i).setTitleColor(Color.GREEN);
                    mCustomisePrefList.get(i).setSummary("Active account");
                } else {

                    Log.i(LOG_TAG, "***********   In WHITE *******************   ");
                    mCustomisePrefList.get(i).setTitleColor(Color.WHITE);
                    mCustomisePrefList.get(i).setSummary("");
                }
                mCustomisePrefList.get(i).getView(null, null);
            }
        }
    }
}
