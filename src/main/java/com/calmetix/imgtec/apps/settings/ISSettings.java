/*
 * Lets the user edit a maximum size and an auto-accept flag in a dialog. Opening the dialog binds
 * the two widgets, loads an IsInfoStruct from ApiUtils into them, and disables each widget while
 * its blocking condition holds. A positive close caps the size, pushes it to ImgSettings, then
 * saves the struct loaded at opening with the new values. Both the struct and the ImgSettings
 * instance are set in onCreateDialogView, which therefore must run before onDialogClosed.
 */
package com.calmetix.imgtec.apps.settings;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.settings.ConfigParam;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.settings.IsInfoStruct;

public class ISSettings extends DialogPreference {
    Context mcontext;
    EditText isMaxSize;
    CheckBox isAutoAccept;

    IsInfoStruct isParams;
    /**
     * This field is static, so it is shared by every instance and reassigned whenever any of these
     * dialogs opens.
     */
    static ImgSettings img_set_obj;

    public ISSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        setDialogLayoutResource(R.layout.is_config);
    }

    @Override
    protected View onCreateDialogView() {
        View v = super.onCreateDialogView();
        img_set_obj = ImgSettings.getInstance(mcontext);
        isMaxSize = (EditText) v.findViewById(R.id.ismaxsize1);
        isAutoAccept = (CheckBox) v.findViewById(R.id.autoacceptis);

        // Loading must happen here because onDialogClosed edits and saves this same isParams
        // object.
        getIsParams();
        handleAutoConfig();
        handleAutoAccept();
        return v;
    }

    public void handleAutoAccept() {
        // The pending flag is read only when the dialog opens and is not rechecked while the
        // dialog stays open.
        if (0 != GlobalData.IS_ISREQUEST_PENDING) {
            isAutoAccept.setEnabled(false);
        } else {
            isAutoAccept.setEnabled(true);
        }
    }

    public void handleAutoConfig() {
        // With automatic configuration on, the size field is shown but can't be edited. A positive
        // close still parses and applies whatever text it holds.
        if (ApiUtils.getEnableAutoConfigParam(mcontext)) {
            isMaxSize.setEnabled(false);
        } else {
            isMaxSize.setEnabled(true);
        }
    }

    public void getIsParams() {
        isParams = ApiUtils.getIsParams(mcontext);
        isMaxSize.setText(Integer.toString(isParams.maxSize));
        isAutoAccept.setChecked(isParams.autoAccept);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult == true) {
            try {
                // For example, entering 30000000 shows the is_max_size toast and saves 20971520,
                // which is 20 × 1024 × 1024. Entering -1 skips the size update entirely.
                if (Integer.parseInt(isMaxSize.getText().toString()) != -1) {
                  // Sizes above 20 MiB are capped
                  if(Integer.parseInt(isMaxSize.getText().toString())> 20971520) {
                    Toast.makeText(mcontext,mcontext.getString(R.string.is_max_size),Toast.LENGTH_LONG ).show();
                    isParams.maxSize = 20971520;
                  }else {
                        isParams.maxSize = Integer.parseInt(isMaxSize.getText().toString());
                  }
                  Log.i("ISSettings","FT Max Size is "+isParams.maxSize);
                  ConfigParam param = new ConfigParam();
                  param.type = 0;
                  param.intValue = isParams.maxSize;

                  // The size is sent with the current account's app ID and the active AOR. If this
                  // call throws, isParams.maxSize already holds the new value.
                  img_set_obj.setImageShareMaxSize(CallbackHandler.account.getAppID(),ApiUtils.activeAOR,isParams.maxSize);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs even when parsing the size failed, so the auto-accept choice is saved
            // either way, together with maxSize as loaded or as updated above.
            isParams.autoAccept = isAutoAccept.isChecked() ? true : false;
            ApiUtils.setIsParams(mcontext, isParams);
        } else {
            System.out.println("cancel");
        }
    }

}
