/*
 * Drives the real screens as a user would, for the start-up tests. signedUp walks from the launch
 * through the country and number entry, the confirmation dialog and the profile screen to the main
 * tabs. It calls StartApp.settle after each tap so that the next activity or dialog exists before
 * it is read. appClosed finishes every activity, sets the SDK's initiated flag back and clears
 * Robolectric's record of started activities, so that a following StartApp.launch starts with only
 * the stored account left.
 */
package com.calmetix.imgtec.apps.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.settings.FlowSignin;
import com.calmetix.imgtec.apps.settings.LoginUserDetailsActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps shared by the start-up tests: a number signed up and in, and the app started again. */
public final class StartupSupport {

    /**
     * Equals +44, the dialling code of the United Kingdom row, followed by the default national
     * digits that signedUp() enters.
     */
    static final String NUMBER = "+447700900123";

    private StartupSupport() {}

    /** First launch to the main tabs: the number signs up and the phone reads the code SMS itself. */
    public static MainTabActivity signedUp() {
        return signedUp("7700900123");
    }

    /** The same first launch, signing up this UK number (national digits). */
    static MainTabActivity signedUp(String national) {
        Activity signIn = StartApp.launch();
        assertEquals(FlowSignin.class, signIn.getClass());
        pickCountry(signIn, "United King", "United Kingdom(GB),+44");
        ((EditText) signIn.findViewById(R.id.signNum)).setText(national);
        signIn.findViewById(R.id.continue_bt).performClick();
        StartApp.settle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity profile = StartApp.settle();
        assertEquals(LoginUserDetailsActivity.class, profile.getClass());
        profile.findViewById(R.id.login_btn).performClick();
        return (MainTabActivity) StartApp.settle();
    }

    /** The user leaves the app and its process ends; the stored account stays. */
    static void appClosed() {
        StartApp.closeAll();
        // rcsAppMain outlives the closed activities, so the flag is set back by hand before the
        // process is treated as new.
        AppMain.rcsAppMain.setIsSystemInitiated(false);
        StartApp.freshProcess();
        // Clearing this stops activities started before the close from being taken for those of
        // the next launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** A tap on the country field, the start of the name typed, a tap on the country's row in the drop-down. */
    static void pickCountry(Activity signIn, String typed, String row) {
        AutoCompleteTextView country = signIn.findViewById(R.id.autocomplete_country);
        country.performClick();
        country.setText(typed);
        StartApp.settle();
        // The drop-down is never drawn in a test, so the row tap is made by calling the item
        // listener directly, with a throwaway ListView holding the same filtered adapter and the
        // row's index as both position and id. For example, typing "United King" filters the rows
        // down to ones that include "United Kingdom(GB),+44".
        ListAdapter adapter = country.getAdapter();
        ListView list = new ListView(signIn);
        list.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (row.equals(adapter.getItem(i))) {
                country.getOnItemClickListener().onItemClick(list, null, i, i);
                return;
            }
        }
        // Reached when no filtered row equals the wanted text exactly, for example when a typo in
        // the typed text filters the row away.
        throw new AssertionError("no country row " + row);
    }
}
