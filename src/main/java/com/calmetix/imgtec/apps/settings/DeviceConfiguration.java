/*
 * Dialog preference for the polling period and auto-start session settings. Opening the dialog
 * loads the stored session parameters into the fields and locks the period field when
 * auto-configuration is on. Confirming caps and pushes the period to ImgSettings, saves both
 * values with ApiUtils, and may start contact polling.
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
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.settings.SessionInfoStruct;

public class DeviceConfiguration extends DialogPreference {
	EditText pollingperiod;
    CheckBox autostart;
	static ImgSettings img_set_obj;
	Context mcontext;
	SessionInfoStruct sessionParams;
    /**
     * Set only when the stored period was 0 at dialog open. onDialogClosed then starts polling if
     * a positive period is saved, since no polling was running before.
     */
    public boolean doPolling =false;

	public DeviceConfiguration(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext=context;
		setDialogLayoutResource(R.layout.device_config);
	}
	@Override
	protected View onCreateDialogView() {
		View preview = super.onCreateDialogView();
		pollingperiod=(EditText) preview.findViewById(R.id.pollingperiod1);
		autostart=(CheckBox) preview.findViewById(R.id.autostartcheck);
		img_set_obj = ImgSettings.getInstance(mcontext);
		// Must follow the findViewById calls, because getSessionParams writes into both views.
		getSessionParams();
		handleAutoConfig();
		
		return preview;
	}

	public void getSessionParams()
	{
		sessionParams=ApiUtils.getSessionParams(mcontext);
		this.doPolling = false;
		if (sessionParams.pollingPeriod == 0) {
			Log.i("TAG", "make Polling Flag as True");
			this.doPolling = true;
			
		}
		pollingperiod.setText(Long.toString(sessionParams.pollingPeriod));
		autostart.setChecked(sessionParams.autoStart);
	}
	public void handleAutoConfig()
	{
		if(ApiUtils.getEnableAutoConfigParam(mcontext))
	    {
		   pollingperiod.setEnabled(false);
	    }
	    else
	    {
	    	pollingperiod.setEnabled(true);
	    }
	}
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			try{
				// Any parse failure jumps to the catch, keeping the loaded period. Auto-start is
				// still saved after it.
				if(Long.parseLong(pollingperiod.getText().toString())!=-1)
				{if(Long.parseLong(pollingperiod.getText().toString())>36000)
					{
					  Toast.makeText(mcontext, mcontext.getString(R.string.poll_period_condition), Toast.LENGTH_LONG).show();
  					  sessionParams.pollingPeriod=36000;
					}
					else
					{
				sessionParams.pollingPeriod=Long.parseLong(pollingperiod.getText().toString());}
				img_set_obj.setPollingPeriodParam(CallbackHandler.account.getAppID(),ApiUtils.activeAOR, sessionParams.pollingPeriod);}}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			sessionParams.autoStart=autostart.isChecked();
			ApiUtils.setSessionParameters(mcontext, sessionParams);
			 // For example, with a stored period of 0 and an entry of 30, doPolling is true and
			 // polling starts. With a stored period of 60, nothing starts here.
			 if(sessionParams.pollingPeriod>0 && this.doPolling) {
		            Log.i("TAG", "Start Polling in Configuraion");
		            CallbackHandler.contact.startPolling();
		        }
		} else {
			System.out.println("cancel");
		}
	}
}
