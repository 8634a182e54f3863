/*
 * An activity that shows only a non-cancelable dialog asking whether to continue RCS while
 * roaming, then reports the answer to its caller and finishes. onCreate reads the stored roaming
 * setting and the URI, SERVICE and MODE extras. The checkbox switches the pending setting between
 * the ALWAYS_ON and ALWAYS_ASK ordinals, and ApiUtils.setRoamingParam saves it only on "Yes". Both
 * buttons return RESULT_OK, so callers tell the answer apart by the RETURN_VALUE boolean.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;

public class RoamingNotification extends Activity {

    public static final String LOG_TAG = "RoamingNotification";

    /**
     * The pending roaming setting, as a RoamingSetting ordinal; it starts as the stored value, so
     * "Yes" without touching the box saves it back unchanged.
     */
    public int roaming;

    public int serviceValue;

    public int mode;

    public boolean roamingRetValue=false;

    public String Uri=null;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        roaming = AppUtils.getRoamingParam(getApplicationContext());

        final Intent intent = getIntent();
        intent.getExtras();
        Uri = intent.getStringExtra("URI");

        // SERVICE defaults to 0 and MODE to 2 when the caller leaves them out.
        serviceValue = intent.getIntExtra("SERVICE",0);

        mode = intent.getIntExtra("MODE", 2);


        View checkBoxView = View.inflate(RoamingNotification.this, R.layout.roaming_checkbox, null);
        CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.roaming_checkbox);
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Unticking the box sets ALWAYS_ASK and ticking it sets ALWAYS_ON; nothing is
                // saved until "Yes" is pressed.
                if(!isChecked){
                    roaming = GlobalData.RoamingSetting.ALWAYS_ASK.ordinal();
                }else{

                    roaming = GlobalData.RoamingSetting.ALWAYS_ON.ordinal();
                }
                Log.i(LOG_TAG, "ALEX:: onCheckedChanged setServiceValues::::: " );
            }
        });
        // Because the dialog cannot be dismissed by back or by an outside touch, its two buttons
        // are the way out, and each one sets a result and finishes.
        new AlertDialog.Builder(RoamingNotification.this)
                .setMessage("Do you want to continue RCS in Roaming")
                .setView(checkBoxView)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {



                        // The roaming setting is persisted only on this path; "No" leaves the
                        // stored value as it was.
                        ApiUtils.setRoamingParam(getApplicationContext(), roaming);
                        Intent returnIntent = new Intent();
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("RETURN_VALUE", true);
                        bundle1.putInt("SERVICE" , serviceValue);
                        // Only for SERVICE 4 or 8 are the URI and MODE from the starting intent
                        // returned as well; other services get just the flag and the service
                        // value.
                        if(serviceValue == 4 || serviceValue == 8 ){
                            bundle1.putString("URI" , Uri);
                            bundle1.putInt("MODE", mode );
                        }
                        returnIntent.putExtras(bundle1);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // "No" returns RETURN_VALUE false with the service value, never the URI or
                        // MODE, and still uses RESULT_OK.
                        Intent rIntent = new Intent();
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("RETURN_VALUE", false);
                        bundle1.putInt("SERVICE" , serviceValue);
                        rIntent.putExtras(bundle1);
                        setResult(Activity.RESULT_OK, rIntent);
                        dialog.cancel();
                        finish();
                    }
                }).show();



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
