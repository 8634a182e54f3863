/*
 * Robolectric tests that sign up a user, write a profile row for that user's number straight into
 * CallbackHandler.db, then open the Profile row of the settings and read the name, status and
 * number it shows. The first test also clicks the floating button and the backdrop, and checks
 * which activity each click starts and that the picture path travels in the intent. The second
 * renames the stored row before the screen opens. storeAlice must run after signedUp, because the
 * row is keyed by the number that sign-up produced.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.im.EditUserProfileActivity;
import com.calmetix.imgtec.apps.startup.StartupSupport;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.systemsdk.api.db.FlowProfileInfoStruct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile view: the stored profile shown, its edit button, the full-size picture. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    @Test
    public void showsTheStoredProfileAndOpensTheEditorAndThePicture() {
        MainTabActivity main = StartupSupport.signedUp();
        String number = AppUtils.getFlowUserId(main);
        storeAlice(number, "/data/profile.jpg");

        Activity activity = SettingsTestSupport.settingsRow(main, "Profile");
        TextView name = activity.findViewById(R.id.profile_user_name);
        // The name reaches the view after the screen opens, so the test polls for it; the status
        // and number are read only once the name is there.
        SettingsTestSupport.waitFor(() -> "Alice".contentEquals(name.getText()));
        assertEquals("Available", ((TextView) activity.findViewById(R.id.profile_user_status)).getText().toString());
        assertEquals(number, ((TextView) activity.findViewById(R.id.profile_user_phnum)).getText().toString());

        activity.findViewById(R.id.profile_fab).performClick();
        // getNextStartedActivity takes the started intents off in order, so the backdrop check
        // below sees only the intent its own click started.
        assertEquals(EditUserProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.backdrop).performClick();
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewProfileImageActivity.class.getName(), picture.getComponent().getClassName());
        // The path handed to storeAlice must arrive unchanged under this extra key.
        assertEquals("/data/profile.jpg", picture.getStringExtra("USER_PROFILE_SAVED_LOCALLY"));
    }

    @Test
    public void aRenamedProfileShowsTheNewNameAndKeepsItsStatus() {
        MainTabActivity main = StartupSupport.signedUp();
        String number = AppUtils.getFlowUserId(main);
        // No picture path is needed, since this test never opens the picture.
        storeAlice(number, null);
        // The rename looks the row up by its unique id, so it has to follow the insert in
        // storeAlice; the status written there is expected to survive it.
        CallbackHandler.db.updateProfileNameWithUniqueId(number, "Alice Smith");

        Activity activity = SettingsTestSupport.settingsRow(main, "Profile");
        TextView name = activity.findViewById(R.id.profile_user_name);
        // The wait is for any text rather than the new name, so a stale name fails the assertion
        // below and shows up in the message instead of timing out.
        SettingsTestSupport.waitFor(() -> name.getText().length() > 0);
        assertEquals("Alice Smith", name.getText().toString());
        assertEquals("Available", ((TextView) activity.findViewById(R.id.profile_user_status)).getText().toString());
    }

    /** Stores the signed-up user's profile as "Alice", "Available", with the given picture path. */
    private static void storeAlice(String number, String localFilePath) {
        FlowProfileInfoStruct profile = new FlowProfileInfoStruct();
        profile.uniqueId = number;
        profile.profileName = "Alice";
        profile.statusMsg = "Available";
        profile.localFilePath = localFilePath;
        // The row is written to the same database the profile screen reads, before that screen is
        // opened.
        CallbackHandler.db.addProfileInfo(profile);
    }
}
