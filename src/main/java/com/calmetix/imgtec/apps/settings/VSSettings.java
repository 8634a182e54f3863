/*
 * Preference dialog for the VS maximum duration and auto-accept flag: when the dialog view is
 * built, the fields are filled from ApiUtils.getVsParams and the duration is locked if
 * auto-configuration is on; on OK the duration goes to ImgSettings and the whole struct back
 * through ApiUtils.setVsParams.
 */
package com.calmetix.imgtec.apps.settings;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.settings.VsInfoStruct;

public class VSSettings extends DialogPreference
{
	Context mcontext;
	VsInfoStruct vsParams;
	/**
	 * Static, so all instances share it; it is reassigned each time a dialog view is built.
	 */
	static ImgSettings img_set_obj;

	CheckBox vsAutoAccept;
	EditText vsMaxDuration;
	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public VSSettings(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mcontext = context;
		setDialogLayoutResource(R.layout.vs_config);
	}

	/**
	 * Creates the dialog contents
	 */
	@Override
	protected View onCreateDialogView() {

		View v1 = super.onCreateDialogView();
		img_set_obj = ImgSettings.getInstance(mcontext);

		vsMaxDuration = (EditText) v1.findViewById(R.id.vsmaxduration1);
		vsAutoAccept = (CheckBox) v1.findViewById(R.id.autoacceptvs);
		getVsParams();
		handleAutoConfig();
		return v1;
	}

	public void handleAutoConfig()
	{
		// With auto-configuration on, the duration is read-only and only auto-accept can change.
		boolean autoConfg_Enabled = ApiUtils.getEnableAutoConfigParam(mcontext);

		if(autoConfg_Enabled) vsMaxDuration.setEnabled(false);
		else				  vsMaxDuration.setEnabled(true);

	}

	/**
	 * Keeps the loaded struct so onDialogClosed edits and writes back that same object; runs from
	 * onCreateDialogView before the dialog can close.
	 */
	public void getVsParams()
	{
		vsParams 	   = ApiUtils.getVsParams(mcontext);
		vsMaxDuration.setText(Long.toString(vsParams.maxduration));
		vsAutoAccept.setChecked(vsParams.autoAccept);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			try{
				// A value of -1 leaves the duration unchanged; non-numeric or out-of-int-range
				// text throws, is caught and skips the duration, while auto-accept below is still
				// saved.
				if(Integer.parseInt(vsMaxDuration.getText().toString())!=-1){
				vsParams.maxduration=Integer.parseInt(vsMaxDuration.getText().toString());
				Log.i("VSSettings", "VS Max Duration is "+Integer.parseInt(vsMaxDuration.getText().toString()));
				img_set_obj.setVsMaxDurationParam(ImgAccount.getInstance().getAppID(), ApiUtils.activeAOR, vsParams.maxduration);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			vsParams.autoAccept = vsAutoAccept.isChecked();
			ApiUtils.setVsParams(mcontext, vsParams);
		}
		else {
			System.out.println("cancel");
		}
	}
}
