/*
 * Runs the account screen and the voucher screen of a freshly signed-up client against a billing
 * service that reports nothing paid. Each test signs up anew in signUp, reaches the account screen
 * through the Settings tab's Account row, and opens the voucher screen from its voucher row. The
 * voucher screen shows either the sign-up form or the subscription details, and hides the other.
 * Screens fill in asynchronously, so every check first waits for the view it reads to change.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.startup.StartupSupport;
import com.calmetix.imgtec.core.AppUtils;
import com.imgtec.flow.Provisioning;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Balance and voucher through the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AccountVoucherTest {

    /**
     * The signed-up client's main tab activity, replaced before each test so no state leaks
     * between tests.
     */
    private MainTabActivity main;

    @Before
    public void signUp() {
        main = StartupSupport.signedUp();
    }

    /** The Settings tab's Account row. */
    private Activity account() {
        return SettingsTestSupport.settingsRow(main, "Account");
    }

    /** The account screen's voucher row. */
    private static Activity voucher(Activity account) {
        account.findViewById(R.id.account_voucher_layout).performClick();
        // settle returns the activity now in front, which must be the voucher screen that the row
        // started.
        Activity voucher = StartApp.settle();
        assertEquals(VoucherActivity.class, voucher.getClass());
        return voucher;
    }

    @Test
    public void accountShowsNoBalanceAndAVoucherIsRefused() {
        Activity account = account();
        TextView balance = account.findViewById(R.id.account_bal_value_tv);
        TextView minutes = account.findViewById(R.id.account_subscription_value_tv);
        // The balance label stays empty until the account query answers, so the test waits for any
        // text before comparing.
        SettingsTestSupport.waitFor(() -> balance.getText().length() > 0);
        // Expected text is the currency string, then the separator string, then a zero balance
        // written "0.0"; the minutes label reads "0" followed by the min string.
        assertEquals(account.getString(R.string.currency) + account.getString(R.string.text_seperator) + "0.0",
                balance.getText().toString());
        assertEquals("0" + account.getString(R.string.min), minutes.getText().toString());

        Activity voucher = voucher(account);
        View form = voucher.findViewById(R.id.voucher_signupRL);
        SettingsTestSupport.waitFor(() -> form.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, voucher.findViewById(R.id.voucher_subscribed_layout).getVisibility());
        ((EditText) voucher.findViewById(R.id.voucher_verify_edittxt)).setText("FREE-MINUTES");
        voucher.findViewById(R.id.voucher_verify_verifybtn).performClick();
        // The refusal arrives as a toast, and waiting for any toast text avoids racing the
        // verification request.
        SettingsTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(voucher.getString(R.string.flow_voucher_invalid_code), ShadowToast.getTextOfLatestToast());
        // A refused code leaves the voucher screen open for another try.
        assertFalse(voucher.isFinishing());
    }

    @Test
    public void anEmptyVoucherCodeIsNotSent() {
        Activity voucher = voucher(account());
        View form = voucher.findViewById(R.id.voucher_signupRL);
        SettingsTestSupport.waitFor(() -> form.getVisibility() == View.VISIBLE);
        // With the code field left empty, the click puts an error on the field itself instead of
        // sending a request, so this check needs no waiting.
        voucher.findViewById(R.id.voucher_verify_verifybtn).performClick();
        assertEquals(voucher.getString(R.string.verify_code_error),
                ((EditText) voucher.findViewById(R.id.voucher_verify_edittxt)).getError().toString());
    }

    @Test
    public void aSubscriptionCountsOnlyUntilItsExpiry() {
        String user = AppUtils.getFlowUserId(main);
        // The first subscription has an expiry in the past, and the voucher screen must still
        // offer the sign-up form, as if the user had no subscription.
        Provisioning.setSubscriptionForTest(user, 1, "2000-01-01T00:00:00");
        Activity account = account();
        Activity expired = voucher(account);
        View expiredForm = expired.findViewById(R.id.voucher_signupRL);
        SettingsTestSupport.waitFor(() -> expiredForm.getVisibility() == View.VISIBLE);
        expired.finish();
        // Closing the voucher screen must bring back the same account screen, so the second
        // voucher screen is opened from it without tapping Account again.
        assertEquals(account, StartApp.settle());

        // With an expiry far ahead, the same user counts as subscribed: the details show the
        // expiry text exactly as set, and the form is hidden.
        Provisioning.setSubscriptionForTest(user, 1, "2999-01-01T00:00:00");
        Activity active = voucher(account);
        View details = active.findViewById(R.id.voucher_subscribed_layout);
        SettingsTestSupport.waitFor(() -> details.getVisibility() == View.VISIBLE);
        assertEquals("2999-01-01T00:00:00",
                ((TextView) active.findViewById(R.id.voucher_expiry_value_tv)).getText().toString());
        assertEquals(View.GONE, active.findViewById(R.id.voucher_signupRL).getVisibility());
    }
}
