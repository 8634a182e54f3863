/*
 * Dialog preference for file transfer limits: maximum size, warning size and thumbnail use.
 * Opening the dialog loads the stored values into the fields and disables them all under
 * auto-configuration. Confirming validates each value, pushes it to ImgSettings for the active
 * address, and then saves the whole structure with ApiUtils.setFtParams.
 */
package com.calmetix.imgtec.apps.settings;

import android.content.Context;
import android.os.RemoteException;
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
import com.calmetix.imgtec.systemsdk.api.settings.ConfigParam;
import com.calmetix.imgtec.systemsdk.api.settings.FtInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;

public class FTSettings extends DialogPreference {
	EditText ftMaxSize;
	EditText ftMaxWarnSize;
	CheckBox enableTumbnail;
	FtInfoStruct ftParams;
	Context mcontext;
	static ImgSettings img_set_obj;

	public FTSettings(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		setDialogLayoutResource(R.layout.ft_config);

	}

	@Override
	protected View onCreateDialogView() {
		View preview = super.onCreateDialogView();
		img_set_obj = ImgSettings.getInstance(mcontext);
		ftMaxSize = (EditText) preview.findViewById(R.id.ftmaxsize1);
		ftMaxWarnSize = (EditText) preview.findViewById(R.id.ftmaxwarnsize1);
		enableTumbnail = (CheckBox) preview.findViewById(R.id.ftthumbnail);
		// Must follow the view lookups, because getFtParams writes into those views.
		getFtParams();
		handleAutoConfig();
		return preview;
	}

	public void handleAutoConfig() {
		if (ApiUtils.getEnableAutoConfigParam(mcontext)) {
			ftMaxSize.setEnabled(false);
			ftMaxWarnSize.setEnabled(false);
			enableTumbnail.setEnabled(false);
		} else {
			ftMaxSize.setEnabled(true);
			ftMaxWarnSize.setEnabled(true);
			enableTumbnail.setEnabled(true);
		}
	}

	public void getFtParams() {
		ftParams = ApiUtils.getFtParams(mcontext);
		ftMaxSize.setText(Integer.toString(ftParams.maxSize));
		ftMaxWarnSize.setText(Integer.toString(ftParams.maxWarnSize));
		enableTumbnail.setChecked(ftParams.enableThumbnail);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			try {
				// A parse failure is caught and keeps the loaded maximum. Processing then
				// continues with the warning size.
				if (Integer.parseInt(ftMaxSize.getText().toString()) != -1) {
					// For example, 30000 shows a warning and stores 20480, while 5000 is stored as
					// entered.
					if (Integer.parseInt(ftMaxSize.getText().toString()) > 20480) {
						Toast.makeText(mcontext,
								mcontext.getString(R.string.file_size_is_more),
								Toast.LENGTH_LONG).show();
						ftParams.maxSize = 20480;
					} else {
						ftParams.maxSize = Integer.parseInt(ftMaxSize
								.getText().toString());
						ftParams.maxSize = ftParams.maxSize;
					}
					Log.i("DEVLOG",
							"FT Max Size is "
									+ ftParams.maxSize);
					ConfigParam configParam = new ConfigParam();
					configParam.type = 0;
					configParam.intValue = ftParams.maxSize;

					img_set_obj.setFtMaxSzie(CallbackHandler.account.getAppID(),
							ApiUtils.activeAOR, ftParams.maxSize);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (Integer.parseInt(ftMaxWarnSize.getText().toString()) != -1) {
					// Compares against the maximum just set, or the loaded one if parsing failed.
					// For example, with a maximum of 20480, a warning size of 25000 shows a
					// message and keeps the old warning size.
					if (Integer.parseInt(ftMaxWarnSize.getText().toString()) > ftParams.maxSize) {
						Toast.makeText(mcontext,
								mcontext.getString(R.string.file_warn_size),
								Toast.LENGTH_LONG).show();
					} else {
						ftParams.maxWarnSize = Integer.parseInt(ftMaxWarnSize
								.getText().toString());
						ftParams.maxWarnSize = ftParams.maxWarnSize;
						ConfigParam configParam = new ConfigParam();
						configParam.type = 0;
						configParam.intValue = Integer.parseInt(ftMaxWarnSize
								.getText().toString());

						img_set_obj.setFtWarnSzie(
								CallbackHandler.account.getAppID(),
								ApiUtils.activeAOR, Integer.parseInt(ftMaxWarnSize
										.getText().toString()));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ftParams.enableThumbnail = enableTumbnail.isChecked();
			ConfigParam ft_configParam = new ConfigParam();

			ft_configParam.type = 0;

			// The thumbnail flag is sent as an int option, 1 when checked and 0 otherwise, under
			// the "i_ft_thumb" key.
			if (enableTumbnail.isChecked()) {
				ft_configParam.intValue = 1;
			} else {
				ft_configParam.intValue = 0;
			}


                        Log.i("DEVLOG", "FT Thumbnail Value SET is "+ft_configParam.intValue);
                        try{
                                img_set_obj.setOtherParam(CallbackHandler.account.getAppID(), ApiUtils.activeAOR,
                                ft_configParam, "i_ft_thumb");
                             } catch(RemoteException e) {
                                  e.printStackTrace();
                               }


                        // Saved whatever happened in the two size blocks, so a rejected warning
                        // size keeps its previous value in the stored structure.
                        ApiUtils.setFtParams(mcontext, ftParams);
		} else {
			System.out.println("cancel");
		}
	}
}
