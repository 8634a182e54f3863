package com.calmetix.imgtec.apps.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.core.AppUtils;
import com.imgtec.flow.Provisioning;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Balance and voucher through the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AccountVoucherTest {

    @Before
    public void signIn() {
        SettingsTestSupport.signInFlowUser();
    }

    @Test
    public void accountShowsNoBalanceAndOpensTheVoucherScreen() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TextView balance = account.findViewById(R.id.account_bal_value_tv);
        TextView minutes = account.findViewById(R.id.account_subscription_value_tv);
        SettingsTestSupport.waitFor(() -> balance.getText().length() > 0);

        assertEquals(account.getString(R.string.currency) + account.getString(R.string.text_seperator) + "0.0",
                balance.getText().toString());
        assertEquals("0" + account.getString(R.string.min), minutes.getText().toString());

        account.findViewById(R.id.account_voucher_layout).performClick();
        assertEquals(VoucherActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpaidUserGetsTheVoucherFormAndAVoucherIsRefused() {
        VoucherActivity voucher = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        View form = voucher.findViewById(R.id.voucher_signupRL);
        SettingsTestSupport.waitFor(() -> form.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, voucher.findViewById(R.id.voucher_subscribed_layout).getVisibility());

        ((EditText) voucher.findViewById(R.id.voucher_verify_edittxt)).setText("FREE-MINUTES");
        voucher.findViewById(R.id.voucher_verify_verifybtn).performClick();
        SettingsTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(voucher.getString(R.string.flow_voucher_invalid_code), ShadowToast.getTextOfLatestToast());
        assertFalse(voucher.isFinishing());
    }

    @Test
    public void anEmptyVoucherCodeIsNotSent() {
        VoucherActivity voucher = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        View form = voucher.findViewById(R.id.voucher_signupRL);
        SettingsTestSupport.waitFor(() -> form.getVisibility() == View.VISIBLE);
        voucher.findViewById(R.id.voucher_verify_verifybtn).performClick();
        assertEquals(voucher.getString(R.string.verify_code_error),
                ((EditText) voucher.findViewById(R.id.voucher_verify_edittxt)).getError().toString());
    }

    @Test
    public void aSubscriptionCountsOnlyUntilItsExpiry() {
        String user = AppUtils.getFlowUserId(SettingsTestSupport.app());
        Provisioning.setSubscriptionForTest(user, 1, "2000-01-01T00:00:00");
        VoucherActivity expired = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        View expiredForm = expired.findViewById(R.id.voucher_signupRL);
        SettingsTestSupport.waitFor(() -> expiredForm.getVisibility() == View.VISIBLE);

        Provisioning.setSubscriptionForTest(user, 1, "2999-01-01T00:00:00");
        VoucherActivity active = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        View details = active.findViewById(R.id.voucher_subscribed_layout);
        SettingsTestSupport.waitFor(() -> details.getVisibility() == View.VISIBLE);
        assertEquals("2999-01-01T00:00:00",
                ((TextView) active.findViewById(R.id.voucher_expiry_value_tv)).getText().toString());
        assertEquals(View.GONE, active.findViewById(R.id.voucher_signupRL).getVisibility());
    }
}
