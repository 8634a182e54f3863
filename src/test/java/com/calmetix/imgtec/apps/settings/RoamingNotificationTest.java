package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoamingNotificationTest {

    private ActivityController<RoamingNotification> open(int service) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoamingNotification.class).putExtra("SERVICE", service);
        return Robolectric.buildActivity(RoamingNotification.class, intent).setup();
    }

    @Test
    public void yesWithTheBoxTickedStoresAlwaysOnAndReturnsTheAnswer() {
        RoamingNotification activity = open(32).get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.roaming_checkbox)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(GlobalData.RoamingSetting.ALWAYS_ON.ordinal(), AppUtils.getRoamingParam(activity));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("RETURN_VALUE", false));
        assertEquals(32, result.getIntExtra("SERVICE", 0));
    }

    @Test
    public void noKeepsTheStoredSettingAndReturnsFalse() {
        RoamingNotification activity = open(2).get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.roaming_checkbox)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(GlobalData.RoamingSetting.ALWAYS_ASK.ordinal(), AppUtils.getRoamingParam(activity));
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("RETURN_VALUE", true));
    }
}
