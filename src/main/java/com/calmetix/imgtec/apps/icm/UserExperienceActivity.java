/*
 * Shows a dialog-styled screen where the user rates a finished call with stars and an optional
 * review of up to 144 characters. onCreate reads the call id from the intent, takes and then
 * clears the app-wide "call from push" flag, removes the call-rating notification, and wires up
 * the rating bar, the character counter and the two buttons. Submit stays disabled until the
 * rating bar is tapped. Submitting maps the star rating to a UserExpRating value and either sends
 * it through ICM or stores it locally with AppUtils, then closes the screen. Cancel closes the
 * screen without saving anything.
 */
package com.calmetix.imgtec.apps.icm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.icm.IcmConstants;
import com.calmetix.imgtec.systemsdk.api.icm.ImgIcm;

public class UserExperienceActivity extends AppCompatActivity {

    private static final String TAG = "UserExperienceActivity";

    /*
    * Declaring Extended UI Components
    */
    private ImageButton mStarBtn1;
    private ImageButton mStarBtn2;
    private ImageButton mStarBtn3;
    private ImageButton mStarBtn4;
    private ImageButton mStarBtn5;
    private TextView mCharCountTextView;
    private Button mSubmitBtn;
    private Button mCancelBtn;
    private EditText mUserExpReviewBox;

    /*
    * Declaring Instance Variables
    */
    private final int CANCEL_BUTTON_TAG_VALUE = 6;
    private final int SUBMIT_BUTTON_TAG_VALUE = 7;
    /**
     * X positions of the last touch-up and touch-down on the rating bar, compared to tell a tap
     * from a drag.
     */
    private float currentPostion = 0;
    private float previousPosition = 0;
    /**
     * Serves both as the maximum review length and as the counter value shown when the box is
     * empty.
     */
    private int textCount = 144;
    /**
     * Defaults to 0 when the intent carries no CALL_ID extra.
     */
    private long callId;
    private IcmConstants.UserExpRating userExpRateValue = IcmConstants.UserExpRating.HS_ICM_USER_EXP_POOR;
    private RatingBar mRatingBar;
    private boolean isCallFromPush =false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the dialog from being dismissed by a touch outside it, so it closes only through
        // Cancel or Submit.
        this.setFinishOnTouchOutside(false);
        // Set before setContentView so that the inflated layout uses the dialog theme.
        this.setTheme(R.style.CallRatingDialogTheme);
        setContentView(R.layout.activity_user_experience);

        callId = getIntent().getLongExtra("CALL_ID", 0);
        Log.d(TAG, "Call Id:" + callId);

        // The flag is read and then reset, so a later rating screen sees false unless it is set
        // again.
        isCallFromPush = AppMain.rcsAppMain.getIsCallFromPush();
        AppMain.rcsAppMain.setIsCallFromPush(false);
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(CallbackHandler.NotificationStates.CALL_RATING_NOTI.ordinal());

        mRatingBar = findViewById(R.id.rateingBar);
        mRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    // Returning false lets the RatingBar handle the press itself.
                    case MotionEvent.ACTION_DOWN:
                        previousPosition = event.getX();
                        return false;

                    case MotionEvent.ACTION_UP: {
                        currentPostion = event.getX();

                        // Treat a short horizontal movement as a tap that selects a rating
                        if (Math.abs(previousPosition - currentPostion) < 10) {

                            if(!mSubmitBtn.isEnabled()){
                                mSubmitBtn.setEnabled(true);
                                mSubmitBtn.setTextColor(AppMain.rcsAppMain.getResources().getColor(R.color.black50));
                            }

                            // A tap that leaves the bar at one star or below is forced to exactly
                            // one star and consumed; otherwise false lets the bar apply the star
                            // that was tapped.
                            if (mRatingBar.getRating() <= 1.0) {
                                mRatingBar.setRating(1.0f);
                                return true;
                            }
                            return false;
                        } else
                            return true;
                    }

                    case MotionEvent.ACTION_MOVE:
                        // Consuming move events stops the rating from being changed by dragging.
                        return true;
                }

                return false;

            }
        });

        mCharCountTextView = findViewById(R.id.textCount);
        mUserExpReviewBox = findViewById(R.id.userExpReviewBox);
        mCancelBtn = findViewById(R.id.cancelBtn);
        mSubmitBtn = findViewById(R.id.submitBtn);

        mCancelBtn.setTag(CANCEL_BUTTON_TAG_VALUE);
        mCancelBtn.setOnClickListener(setOnclickListener());
        mSubmitBtn.setTag(SUBMIT_BUTTON_TAG_VALUE);
        mSubmitBtn.setOnClickListener(setOnclickListener());
        // Submit starts disabled and is enabled only by the first tap on the rating bar.
        mSubmitBtn.setEnabled(false);

        // Caps the review at 144 characters, which keeps the counter below from going negative.
        setEditTextMaxLength(textCount);

        mUserExpReviewBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                Log.d("TEXT", "the value is that :" + before);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the characters left, so 20 typed characters shows 124; an
                // empty box shows 144 and its content is centred, while any text is aligned to the
                // bottom left.
                if (mUserExpReviewBox.length() == 0) {
                    mCharCountTextView.setText(textCount + "");
                    mUserExpReviewBox.setGravity(Gravity.CENTER);
                } else {
                    int temp = 0;
                    temp = textCount - mUserExpReviewBox.length();
                    mCharCountTextView.setText(temp + "");
                    mUserExpReviewBox.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("TEXT", "before text changes");

            }
        });

    }

    /**
     * Replaces any existing input filters on the review box with this single length filter.
     */
    public void setEditTextMaxLength(int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        mUserExpReviewBox.setFilters(FilterArray);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Each call returns a new listener, and the listener picks its action from the tag of the
     * clicked view.
     */
    public View.OnClickListener setOnclickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks from views without an Integer tag are ignored.
                if (v.getTag() instanceof Integer) {
                    int tagId = (Integer) v.getTag();
                    switch (tagId) {
                        case CANCEL_BUTTON_TAG_VALUE:
                            finish();
                            break;

                        case SUBMIT_BUTTON_TAG_VALUE:

                            // Server UTC time reduced to whole seconds, the same form used for the
                            // GPS timestamps.
                            int date = (int) (AppMain.getServerUtcTimeNow() / 1000);
                            // The float rating is truncated and shifted to a zero-based index, so
                            // 3.0 gives index 2. This relies on the enum order matching the star
                            // count. No stars (the keys can take the bar to 0) is raised to 1 first.
                            if (mRatingBar.getRating() < 1.0) {
                                mRatingBar.setRating(1.0f);
                            }
                            // Truncation also drops half stars: 5.0 gives index 4, and 2.5 becomes
                            // 2, which gives index 1.
                            userExpRateValue = IcmConstants.UserExpRating.values()[((int) mRatingBar.getRating()) - 1];

                            // Ratings for calls opened from a push are only stored locally and are
                            // never sent through ICM here.
                            if (isCallFromPush) {
                                Log.d(TAG, "Call Received through PUSH");
                                AppUtils.storeCallUserExperience(AppMain.mContext, callId, mUserExpReviewBox.getText().toString(), userExpRateValue);
                            } else {
                                ImgIcm icmObject = AppMain.rcsAppMain.getIcm();
                                if (icmObject != null) {
                                    int rst = icmObject.updateUserExperience(date, userExpRateValue, mUserExpReviewBox.getText().toString(), callId);
                                    // A negative result counts as a failed send, and the same call
                                    // id, text and rating are then stored locally.
                                    if (rst < 0) {
                                        Log.d(TAG, "Failed to send UE");
                                        AppUtils.storeCallUserExperience(AppMain.mContext, callId, mUserExpReviewBox.getText().toString(), userExpRateValue);
                                    }
                                } else {
                                    Log.d(TAG, "ICM Object Not available");
                                    AppUtils.storeCallUserExperience(AppMain.mContext, callId, mUserExpReviewBox.getText().toString(), userExpRateValue);
                                }
                            }
                            // The screen closes after every submit path, whether the rating was
                            // sent or stored.
                            finish();
                            break;

                        default:
                            break;
                    }
                }
            }
        };
    }
}
