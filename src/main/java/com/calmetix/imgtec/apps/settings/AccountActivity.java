/*
 * Shows the account screen: a themed toolbar, a voucher row that opens VoucherActivity, and two
 * text fields for balance and subscription minutes. onCreate binds the views and the click
 * listener once. onResume applies the saved theme colour to the toolbar and starts a background
 * balance request each time the screen comes back. The request calls Provisioning.getBalance off
 * the main thread. Back on the main thread, a 200 result fills both fields from the shared
 * BalanceStruct instance, and any other code shows placeholder text.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.imgtec.flow.BalanceStruct;
import com.imgtec.flow.Provisioning;

public class AccountActivity extends AppCompatActivity {
    ProgressDialog progressDialog = null;

    private RelativeLayout voucherLayout;
    private TextView voucherTv;
    private TextView mAccountBalHeaderTv, mAccountBalValue, mAccountSubHeaderTv;
    private TextView mAccountSubscriptionValue;
    private Context mContext;
    private static final String TAG = "AccountActivity";
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.account_activity);
        // Kept so the anonymous click listener can build its Intent with the activity as its
        // context.
        mContext=this;
        // initUI must run before setlisteners, because the listener is attached to voucherLayout,
        // which is only assigned inside initUI.
        initUI();
        setlisteners();
    }

    private void setlisteners() {
        // Tapping anywhere in the voucher row opens the voucher screen, and
        // overridePendingTransition right after startActivity sets the slide animation for that
        // switch.
        voucherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, VoucherActivity.class);
                if ( intent != null) {
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
                }
            }
        });
    }

    private void initUI() {
        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(10);
        }
        // The toolbar and the support action bar are used here outside the null check, so the
        // layout must contain app_toolbar.
        toolbar.setNavigationIcon(R.drawable.ic_back);
        getSupportActionBar().setTitle(getString(R.string.account_title));
        toolbar.setTitleTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c0));

        voucherLayout = (RelativeLayout) findViewById(R.id.account_voucher_layout);
        voucherTv = (TextView) findViewById(R.id.account_voucher_tv);
        mAccountBalHeaderTv = (TextView) findViewById(R.id.account_bal_header_tv);
        mAccountBalValue = (TextView) findViewById(R.id.account_bal_value_tv);
        mAccountSubHeaderTv = (TextView) findViewById(R.id.account_subscription_header_tv);
        mAccountSubscriptionValue = (TextView) findViewById(R.id.account_subscription_value_tv);

        // Each of the five text views gets the same "Regular" typeface, looked up through
        // FontCache.
        voucherTv.setTypeface(FontCache.getFont(this, FontCache.setFont("Regular")));
        mAccountBalHeaderTv.setTypeface(FontCache.getFont(this, FontCache.setFont("Regular")));
        mAccountBalValue.setTypeface(FontCache.getFont(this, FontCache.setFont("Regular")));
        mAccountSubHeaderTv.setTypeface(FontCache.getFont(this, FontCache.setFont("Regular")));
        mAccountSubscriptionValue.setTypeface(FontCache.getFont(this, FontCache.setFont("Regular")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme colour is applied again on every resume, so a colour changed on another screen
        // shows when the user returns here.
        updateUiWithSelectedThemeColor();

        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // waiting behind them on the default serial executor. The flow user id arrives in
        // doInBackground as params[0]. A new task starts on each resume, so the fields refresh
        // every time the screen is shown.
        new AsyncTaskRunnerForBalance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,AppUtils.getFlowUserId(AppMain.rcsAppMain));
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "Inside onPause");
        // Sets the animation used as this screen leaves, the reverse of the slide used when the
        // voucher screen opens.
        overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "Inside onDestroy");
        super.onDestroy();
    }

    private void updateUiWithSelectedThemeColor() {
        // Maps the stored theme number to a colour: 1 to 9 each pick one colour, and any other
        // value, for example 0 or 10, falls through to purple.
        switch (AppUtils.getSelectedThemeColor(this)) {
            case 1:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange));
                break;
            case 2:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_green));
                break;
            case 3:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink));
                break;
            case 4:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue));
                break;
            case 5:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_red));
                break;
            case 6:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown));
                break;
            case 7:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray));
                break;
            case 8:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal));
                break;
            case 9:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue));
                break;
            default:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple));
                break;
        }
    }

    public void setThemecolor(int color) {
        LightingColorFilter colorfilter = new LightingColorFilter(color, color);
        // Only the toolbar background is recoloured.
        toolbar.setBackgroundColor(color);
    }

    /**
     * The result is the status code returned by getBalance, boxed as an Integer, or null when the
     * call threw.
     */
    private class AsyncTaskRunnerForBalance extends AsyncTask<String, String, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            int retCode;
            try {
                retCode = Provisioning.getInstance().getBalance(params[0]);
                Log.d(TAG, "RetCode:" + retCode);
            } catch (Exception e) {
                e.printStackTrace();
                // Returning null tells onPostExecute that the call failed.
                return null;
            }
            return new Integer(retCode);
        }

        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            // A null result, meaning an exception, skips the update entirely, so both fields keep
            // whatever text they already had.
            if (ret != null) {
                Log.d(TAG, "Ret:" + ret);
                // Only 200 counts as success; for example, a 404 or 500 falls to the else branch
                // and shows "not available" and zero minutes.
                if (Integer.valueOf(ret).intValue() == 200) {
                    BalanceStruct balanceStruct = BalanceStruct.getBalanceStructInstance();
                    Log.d(TAG, "Balance:" + balanceStruct.getBalance() + getString(R.string.cent_sign));
                    Log.d(TAG, "Subscription mins:" + balanceStruct.getSubscriptionMins());
                    // Built as currency + separator + balance, so a balance of 25 shows the
                    // currency string, then the separator string, then "25".
                    mAccountBalValue.setText(getString(R.string.currency) + getString(R.string.text_seperator) + String.valueOf(balanceStruct.getBalance()));
                    mAccountSubscriptionValue.setText(String.valueOf(balanceStruct.getSubscriptionMins()) + getString(R.string.min));
                } else {
                    mAccountBalValue.setText(getString(R.string.not_available));
                    mAccountSubscriptionValue.setText(getString(R.string.zero_mins));
                }
            }
        }
    }
}
