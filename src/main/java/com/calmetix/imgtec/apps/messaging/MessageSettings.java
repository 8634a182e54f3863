/*
 * Lets the user toggle delivery reports with one switch that mirrors
 * GlobalData.delivery_report_flag. onCreate first copies the flag into the switch, then attaches a
 * listener that writes each later toggle back to the flag.
 */
package com.calmetix.imgtec.apps.messaging;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.systemsdk.api.GlobalData;

public class MessageSettings extends Activity 
{
	final String LOG_TAG = "SmsSettings";
	Switch mySwitch;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.messagesettings);
		mySwitch = (Switch) findViewById(R.id.switch1); 
		 // Set before the listener is attached, so loading the saved state does not trigger a
		 // write back.
		 setswitchstates();
		 mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
			 @Override  
			 public void onCheckedChanged(CompoundButton buttonView,  
			 boolean isChecked) {  
				 // Each toggle updates the shared flag at once; nothing is saved when the screen
				 // closes.
				 GlobalData.delivery_report_flag  = isChecked; 
			 }  
		 
		 }); 

	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onStart() {

		super.onStart();


	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	/**
	 * Copies the current shared flag into the switch; mySwitch must already be bound.
	 */
	public void setswitchstates() {
		 if(true == GlobalData.delivery_report_flag) {
		    	mySwitch.setChecked(true);
		    }
		    else {
		    	mySwitch.setChecked(false);
		    }	
	}

}
