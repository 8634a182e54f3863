/*
 * Presents media options (ICE, AEC and DVQM checkboxes plus a codec spinner) and reads and writes
 * them through CallbackHandler.settings. onCreate binds the views and listeners, then
 * updateWithPresentDetails loads the current values and builds the codec adapter. Checkbox clicks
 * route through onClick to a per-box setter. Picking a codec other than the first sets its
 * priority to 1 for ApiUtils.activeAOR and then reloads the list.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.settings.CodecInfoStruct;

public class MediaSettings extends Activity implements View.OnClickListener {
	public final String TAG = "MediaSettings::";
    Context context = null;
	Spinner codecsListSelector = null;
	View iceRL = null,aecRL = null,dvqmRL = null;
	CheckBox iceCB = null,aecCB = null,dvqmCB = null;
	/**
	 * Codec array from the last getCodecList call. Spinner positions index straight into it
	 * because the adapter is filled from it in the same order.
	 */
	CodecInfoStruct [] codecList = null;
	ArrayAdapter<String> codecAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_settings);
		context = this;
		
		codecsListSelector = (Spinner)findViewById(R.id.mediaCodecsList);
		
		iceRL = findViewById(R.id.mediaIceRL);
		iceCB = (CheckBox)findViewById(R.id.mediaIceCB);
		
		aecRL = findViewById(R.id.mediaAecRL);
		aecCB = (CheckBox)findViewById(R.id.mediaAecCB);
		
		dvqmRL = findViewById(R.id.mediaDvqmRL);
		dvqmCB = (CheckBox)findViewById(R.id.mediaDvqmCB);
		
		codecsListSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Log.i(TAG,"Codec item selected ");
				// Both stay null until updateWithPresentDetails runs, so selection events before
				// then are ignored.
				if(codecAdapter == null || codecList == null ) return;
				// Position 0 is skipped, which also keeps the setSelection(0) done by
				// updateCodecList from setting a priority again.
				if(position != 0){
					CodecInfoStruct obj = codecList[position];
					Log.i(TAG,"Set code api return "+ 
							CallbackHandler.settings.setCodecPriority(ApiUtils.activeAOR, obj.codecIndex, 1));
					updateCodecList(); ////Update the codec List
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		iceCB.setOnClickListener(this);
		aecCB.setOnClickListener(this);
		dvqmCB.setOnClickListener(this);
		updateWithPresentDetails();
	}
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		 	case R.id.mediaIceCB : setICE(); break;
		 	case R.id.mediaAecCB : setAEC(); break;
		 	case R.id.mediaDvqmCB : setDVQM(); break;
		 }		
	}
	public void setICE(){
		// ICE is stored as 1 for on and 0 for off.
		if(iceCB.isChecked())
			CallbackHandler.settings.setIce(1);
		else
			CallbackHandler.settings.setIce(0);
	}
	public void setAEC(){
		// Checked sends 2 and unchecked sends 0; updateWithPresentDetails treats any value above 0
		// as checked.
		if(aecCB.isChecked())
			CallbackHandler.settings.setAec(2);
		else
			CallbackHandler.settings.setAec(0);	
	}
	public void setDVQM(){
		Log.i(TAG,"DVQM CHECKED " + dvqmCB.isChecked());	
	}
	public void updateCodecList(){
		// Needs the adapter built by updateWithPresentDetails first. A null codec list leaves the
		// spinner empty.
		if(codecAdapter == null) return ;
		codecAdapter.clear();
		codecList = CallbackHandler.settings.getCodecList(ApiUtils.activeAOR);
		if(codecList != null){
			for(int i = 0; i < codecList.length; i++){
				Log.d(TAG,"codecIndex::::" + codecList[i].codecIndex);
				Log.d(TAG,"codecMediaType::::" + codecList[i].codecMediaType);
				Log.d(TAG,"codecConnectMode::::" + codecList[i].codecConnectMode);
				Log.d(TAG,"codecName::::" + codecList[i].codecName);
				codecAdapter.add(codecList[i].codecName);
			}
		}
		codecAdapter.notifyDataSetChanged();
		// Selection returns to the first entry after every reload.
		codecsListSelector.setSelection(0);
	}
	public void updateWithPresentDetails(){
		////Update ice checkbox
		if(CallbackHandler.settings.getIce() > 0)
			iceCB.setChecked(true);
		else
			iceCB.setChecked(false);
		/////Update aec checkbox
		if(CallbackHandler.settings.getAec() > 0)
			aecCB.setChecked(true);
		else 
			aecCB.setChecked(false);
		/////Update dvqm checkbox
		dvqmCB.setChecked(true);
		////Update codec List
		codecAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item);
		// The adapter is created before this call, which returns at once without it, and is
		// attached to the spinner only after it is filled.
		updateCodecList();
		codecsListSelector.setAdapter(codecAdapter);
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
	protected void onPause() {
		Log.i(TAG, "Inside onPause");
		super.onPause();
	}
	@Override 
	protected void onDestroy(){
		Log.i(TAG, "Inside onDestroy");
		super.onDestroy();
	}
}
