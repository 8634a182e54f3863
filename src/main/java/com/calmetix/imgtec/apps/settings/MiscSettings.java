/*
 * Shows a dialog of call options (transport protocol, call transfer, VAD, DTMF, keep-alive option
 * and interval, registration refresh time) backed by CallbackHandler.settings. onCreateDialogView
 * inflates misc_settings, finds the spinners and text fields, and fills them from the current
 * settings. onDialogClosed reads them back and saves them only when the dialog was confirmed.
 * Spinner positions map straight to stored values, except the transport protocol, which is stored
 * one higher.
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
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;

public class MiscSettings extends DialogPreference 
	implements AdapterView.OnItemSelectedListener {

	private static final String TAG = "MiscSettings:::";
	/**
	 * Set in onCreateDialogView. onDialogClosed reads them, so the view must have been created
	 * first.
	 */
	Spinner transProtocol, vadType, dtmfType, outSessionKeepAliveOption,
			pAccessNwOption, callTransferOption;
	Context mcontext;
	EditText regTimeOut, keepAliveInterval;

	public MiscSettings(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		setDialogLayoutResource(R.layout.misc_settings);
	}

	@Override
	protected View onCreateDialogView() {
		View view = super.onCreateDialogView();
		System.out.println("onCreateDialogView()");
		regTimeOut = (EditText) view.findViewById(R.id.msRegTimeOutValue);
		keepAliveInterval = (EditText) view.findViewById(R.id.msKeepAliveValue);
		transProtocol = (Spinner) view.findViewById(R.id.msTransProtocolList);
		transProtocol.setOnItemSelectedListener(this);
		callTransferOption = (Spinner) view
				.findViewById(R.id.msTransferOptionList);
		callTransferOption.setOnItemSelectedListener(this);
		vadType = (Spinner) view.findViewById(R.id.msVadTypeList);
		vadType.setOnItemSelectedListener(this);
		dtmfType = (Spinner) view.findViewById(R.id.msDtmfTypeList);
		dtmfType.setOnItemSelectedListener(this);
		outSessionKeepAliveOption = (Spinner) view
				.findViewById(R.id.msOutSessOptList);
		outSessionKeepAliveOption.setOnItemSelectedListener(this);
		pAccessNwOption = (Spinner) view
				.findViewById(R.id.msPaccessNwOptionList);
		pAccessNwOption.setOnItemSelectedListener(this);
		// Any exception here ends the loading, so fields after the failing call keep their layout
		// defaults.
		try {
			int vadTypeVal = CallbackHandler.settings.getVadType();
			vadType.setSelection(vadTypeVal);

			int transptProto = CallbackHandler.settings.getTransProtocolType();
			// The stored protocol is 1-based and the spinner 0-based, so a stored 2 selects
			// position 1.
			transProtocol.setSelection(transptProto-1);

			int keepAlive = CallbackHandler.settings.getKeepAliveOption();
			outSessionKeepAliveOption.setSelection(keepAlive);

			int timeOut = CallbackHandler.settings.getKeepAliveTimeout();
			// Numbers are shown as plain decimal text so they can be parsed back on close.
			keepAliveInterval.setText("" + timeOut);

			int dtmfTypeValue = CallbackHandler.settings.getDTMFType();
			dtmfType.setSelection(dtmfTypeValue);

			int tranOption = CallbackHandler.settings.getCallTransferOption();
			callTransferOption.setSelection(tranOption);

			int refreshTime = CallbackHandler.settings.getRegistrationRefreshTime();
			regTimeOut.setText("" + refreshTime);
		} catch (Exception ex) {
		}
		return view;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		// A cancelled dialog changes nothing.
		if (positiveResult) {
			String value ;
			try
			{
				int transportType = transProtocol.getSelectedItemPosition();
				// This is the inverse of the load: position 1 is saved as 2. The domain change
				// flag is then raised on every confirmed close, whether or not the protocol moved.
				CallbackHandler.settings.setTransProtocolType(transportType + 1);
				ApiUtils.setChangeInDomainParams(mcontext,true);
				int tranOption = callTransferOption.getSelectedItemPosition();
				CallbackHandler.settings.setCallTransferOption(tranOption);
				int vadTypeVal = vadType.getSelectedItemPosition();
				CallbackHandler.settings.setVadType(vadTypeVal);
				int dtmfTypeValue = dtmfType.getSelectedItemPosition();
				CallbackHandler.settings.setDTMFType(dtmfTypeValue);
				int keepAlive = outSessionKeepAliveOption.getSelectedItemPosition();
				CallbackHandler.settings.setKeepAliveOption(keepAlive);
				value = regTimeOut.getText().toString();
				if (value != null) {
					// Empty or non-numeric text throws NumberFormatException, which skips this
					// save and every later one, including the keep-alive timeout.
					int timeOut = Integer.parseInt(value);
					CallbackHandler.settings.setRegistrationRefreshTime(timeOut);
				}
				value = keepAliveInterval.getText().toString();
				if (value != null) {
					int keepAliveTimeout = Integer.parseInt(value);
					CallbackHandler.settings.setKeepAliveTimeout(keepAliveTimeout);			
				}
			}catch(Exception ex){}
		}
	}
	/**
	 * Selections are not tracked here; onDialogClosed reads each spinner's current position
	 * instead.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
