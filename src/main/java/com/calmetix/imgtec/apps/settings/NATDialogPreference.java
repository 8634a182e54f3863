/*
 * Edits NAT-related domain parameters in a dialog preference: STUN, TURN and SIP ALG detect
 * servers, their ports, the TURN credentials and three option spinners. onCreateDialogView loads
 * the struct from ApiUtils.getDomainParameters into the views. onItemSelected records each
 * spinner's position in static fields. onDialogClosed reloads the struct, overlays the edited
 * values, raises the domain change flag when certain values differ, and saves the struct with
 * setDomainParameters.
 */
package com.calmetix.imgtec.apps.settings;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;

public class NATDialogPreference extends DialogPreference implements
		AdapterView.OnItemSelectedListener {

	Context mcontext;
	EditText stunserver, turnserver, turnusername, turnpassword,
			sipalgserver, stunport, turnport, sipalgserverport;
	Spinner turnmode, nattraversaloptions, algdetectoptions;
	/**
	 * These are static, so the last positions are shared by every instance. onDialogClosed writes
	 * these, not the spinners' current positions, into the struct.
	 */
	static int nattraversalvalue, algdetectvalue, turnmodevalue;
	static ApiUtils imgracAppUtils = ApiUtils.getInstance();
	public NATDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		mcontext = context;
		setDialogLayoutResource(R.layout.natdialog_layout);
	}

	@Override
	protected View onCreateDialogView() {
		View view = super.onCreateDialogView();
		System.out.println("onCreateDialogView()");
		stunserver = (EditText) view.findViewById(R.id.stunip_name);
		turnserver = (EditText) view.findViewById(R.id.turnip_name);
		turnusername = (EditText) view.findViewById(R.id.turn_name);
		turnpassword = (EditText) view.findViewById(R.id.turnpass);
		sipalgserver = (EditText) view.findViewById(R.id.sipalgip_name);
		stunport = (EditText) view.findViewById(R.id.stunport);
		turnport = (EditText) view.findViewById(R.id.turnport);
		sipalgserverport = (EditText) view.findViewById(R.id.sipserverport);
		turnmode = (Spinner) view.findViewById(R.id.mainListView1);
		turnmode.setOnItemSelectedListener(this);
		nattraversaloptions = (Spinner) view.findViewById(R.id.mainListView2);
		nattraversaloptions.setOnItemSelectedListener(this);
		algdetectoptions = (Spinner) view.findViewById(R.id.mainListView3);
		algdetectoptions.setOnItemSelectedListener(this);

		// Null strings leave their text fields empty.
		DomainInfoStruct obj = ApiUtils.getDomainParameters(mcontext);
		if (obj.stun != null)
			stunserver.setText(obj.stun);
		if (obj.turnProxy != null)
			turnserver.setText(obj.turnProxy);
		if (obj.turnUserName != null)
			turnusername.setText(obj.turnUserName);
		if (obj.turnPassword != null)
			turnpassword.setText(obj.turnPassword);
		if (obj.sipAlgDetectServer != null)
			sipalgserver.setText(obj.sipAlgDetectServer);
		// -1 marks an unset port
		if (obj.stunPort != -1)
			stunport.setText(Integer.toString(obj.stunPort));
		if (obj.turnProxyPort != -1)
			turnport.setText(Integer.toString(obj.turnProxyPort));
		if (obj.sipAlgDetectPort != -1)
			sipalgserverport.setText(Integer.toString(obj.sipAlgDetectPort));
		// Stored option values are used directly as spinner positions.
		turnmode.setSelection(obj.turnProtocolMode);
		nattraversaloptions.setSelection(obj.sipNatTraversalOption);
		algdetectoptions.setSelection(obj.sipAlgDetectOption);

		return view;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		parent.getItemAtPosition(position).toString();
		// The spinner's id picks which static field gets the position.
		switch (parent.getId()) {
		case R.id.mainListView1:
			turnmodevalue = position;
			break;
		case R.id.mainListView2:
			nattraversalvalue = position;
			break;
		case R.id.mainListView3:
			algdetectvalue = position;
			break;

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	protected void onDialogClosed(boolean positiveResult) 
	{
		super.onDialogClosed(positiveResult);
		
		// A cancelled dialog saves nothing.
		if (positiveResult)
		{
			// The struct is reloaded here and updated field by field, so members not edited in
			// this dialog are written back as loaded.
			DomainInfoStruct obj = ApiUtils.getDomainParameters(mcontext);
			if(stunserver.getText().toString() != null)
			{
				// The change flag is raised only when the old value was non-blank and differs. An
				// empty old value with a new host gives no flag, while old host A and new host B
				// does. The same rule applies to the other TURN fields below.
				if(obj.stun != null && obj.stun.trim().length() > 0
						&& !obj.stun.equals(stunserver.getText().toString()))
				{
					ApiUtils.setChangeInDomainParams(mcontext,true);		
				}
				obj.stun = stunserver.getText().toString();
			}
			if(turnserver.getText().toString() != null)
			{
				if(obj.turnProxy != null && obj.turnProxy.trim().length() > 0
						&& !obj.turnProxy.equals(turnserver.getText().toString()))
				{
					ApiUtils.setChangeInDomainParams(mcontext,true);					
				}
				obj.turnProxy = turnserver.getText().toString();
			}
			
			if(turnusername.getText().toString() != null)
			{
				if(obj.turnUserName != null && obj.turnUserName.trim().length() > 0
						&& !obj.turnUserName.equals(turnusername.getText().toString()))
				{
					ApiUtils.setChangeInDomainParams(mcontext,true);				
				}
				obj.turnUserName = turnusername.getText().toString();
			}
			
			if(turnpassword.getText().toString() != null)
			{
				if(obj.turnPassword != null && obj.turnPassword.trim().length() > 0
						&& !obj.turnPassword.equals(turnpassword.getText().toString()))
				{
					ApiUtils.setChangeInDomainParams(mcontext,true);				
				}
				obj.turnPassword = turnpassword.getText().toString();
			}
			// The ALG detect server, its port and its option are saved without raising the change
			// flag.
			if(sipalgserver.getText().toString() != null)
				obj.sipAlgDetectServer = sipalgserver.getText().toString();
			try
			{
				// Empty or non-numeric text throws and is caught, leaving the stored port as it
				// was. Typing -1 also leaves it unchanged.
				int temp = Integer.parseInt(stunport.getText().toString());
				if(temp != -1)
				{
					// Unlike the text fields, any differing port raises the flag, even when the
					// old port was -1.
					if(temp != obj.stunPort)
					{
						ApiUtils.setChangeInDomainParams(mcontext,true);						
					}
					obj.stunPort = temp;
				}
			}catch(Exception ex){}
			try
			{
				int temp = Integer.parseInt(turnport.getText().toString());
				if(temp != -1)
				{
					if(temp != obj.turnProxyPort)
					{
						ApiUtils.setChangeInDomainParams(mcontext,true);						
					}
					obj.turnProxyPort = temp;
				}
			}catch(Exception ex){}
			try{
				int temp = Integer.parseInt(sipalgserverport.getText().toString());
				if(temp != -1)
					obj.sipAlgDetectPort = temp;
			}catch(Exception ex){}
			// Turn mode and NAT traversal option flag a change when they differ from the stored
			// values.
			if(obj.turnProtocolMode != turnmodevalue)
			{
				ApiUtils.setChangeInDomainParams(mcontext,true);		
			}
			obj.turnProtocolMode = turnmodevalue;
			
			if(obj.sipNatTraversalOption != nattraversalvalue)
			{
				ApiUtils.setChangeInDomainParams(mcontext,true);
				
			}
			obj.sipNatTraversalOption = nattraversalvalue;
			
			obj.sipAlgDetectOption = algdetectvalue;
			
			// One write persists every field gathered above.
			ApiUtils.setDomainParameters(mcontext,obj);
		} else 
			System.out.println("cancel");
	}
}
