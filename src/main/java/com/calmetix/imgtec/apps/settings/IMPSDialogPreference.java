/*
 * Lets the user view and edit presence, resource-list and XCAP server settings in a dialog, with
 * the values kept through ApiUtils. When the dialog opens, onCreateDialogView binds the widgets
 * from impsdialog_layout and fills them from a ServerInfoStruct and a DomainInfoStruct read
 * through ApiUtils. When the dialog closes with a positive result, onDialogClosed reads both
 * structs again, copies the widget values over them and writes both back. A negative result saves
 * nothing. The widget fields are assigned only in onCreateDialogView, so onDialogClosed relies on
 * that having run first.
 */
package com.calmetix.imgtec.apps.settings;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ServerInfoStruct;

public class IMPSDialogPreference extends DialogPreference {
    Context mcontext;
    EditText presenceip;
    EditText rlsip;
    EditText xcapresourceip;
    EditText presenceport;
    EditText rlsport;
    EditText xcapresourceport;
    EditText xcapresuri;
    EditText xcappresruleuri;
    EditText xcapauthuri;
    EditText xcapauthpassword;
    EditText xcaproot;
    CheckBox enableressec;
    CheckBox enablepressec;
    static ApiUtils imgracAppUtils = ApiUtils.getInstance();

    public IMPSDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        // The dialog body comes from this layout, and onCreateDialogView looks up every widget in
        // it by id.
        setDialogLayoutResource(R.layout.impsdialog_layout);
    }

    @Override
    protected View onCreateDialogView() {
        View v = super.onCreateDialogView();
        presenceip = (EditText) v.findViewById(R.id.presence_name);
        xcapresourceip = (EditText) v.findViewById(R.id.resource_name);
        rlsip = (EditText) v.findViewById(R.id.rls_name);
        xcapresuri = (EditText) v.findViewById(R.id.xcapresuri_name);
        xcappresruleuri = (EditText) v.findViewById(R.id.xcappresruleuri_name);
        presenceport = (EditText) v.findViewById(R.id.presenceport);
        xcapresourceport = (EditText) v.findViewById(R.id.resourceport);
        rlsport = (EditText) v.findViewById(R.id.rlsport);
        enableressec = (CheckBox) v.findViewById(R.id.check1);
        enablepressec = (CheckBox) v.findViewById(R.id.check2);
        xcapauthuri = (EditText) v.findViewById(R.id.xcapauthuri_name);
        xcapauthpassword = (EditText) v.findViewById(R.id.xcapauthpass_name);
        xcaproot = (EditText) v.findViewById(R.id.xcaproot_name);

        // The stored settings are read each time the dialog opens, so text typed in an earlier,
        // cancelled dialog is not shown again.
        ServerInfoStruct serInfoStructObj = ApiUtils.getServerParameters(mcontext);
        DomainInfoStruct domainInfoStruct =ApiUtils.getDomainParameters(mcontext);
        // A null string skips setText, so the field keeps whatever text the layout gives it.
        if (serInfoStructObj.presServerIpAddress != null) {
            presenceip.setText(serInfoStructObj.presServerIpAddress);
        }
        if (serInfoStructObj.xcapResIpAddess != null) {
            xcapresourceip.setText(serInfoStructObj.xcapResIpAddess);
        }
        if (serInfoStructObj.RlsIpAddess != null) {
            rlsip.setText(serInfoStructObj.RlsIpAddess);
        }
        if (serInfoStructObj.xcapResUri != null) {
            xcapresuri.setText(serInfoStructObj.xcapResUri);
        }
        if (serInfoStructObj.xcapPresUri != null) {
            xcappresruleuri.setText(serInfoStructObj.xcapPresUri);
        }
        if (serInfoStructObj.xcapAuthUri != null) {
            xcapauthuri.setText(serInfoStructObj.xcapAuthUri);
        }
        if (serInfoStructObj.xcapAuthPassword != null) {
            xcapauthpassword.setText(serInfoStructObj.xcapAuthPassword);
        }
       if (domainInfoStruct.xcapRoot != null) {
           xcaproot.setText(domainInfoStruct.xcapRoot);
        }
        // A port of -1 is treated as no port and leaves the field unfilled. For example, a stored
        // RlsPort of 5060 shows as the text 5060.
        if (serInfoStructObj.presServerPort != -1) {
            presenceport.setText(Integer.toString(serInfoStructObj.presServerPort));
        }
        if (serInfoStructObj.xcapResPort != -1) {
            xcapresourceport.setText(Integer.toString(serInfoStructObj.xcapResPort));
        }
        if (serInfoStructObj.RlsPort != -1) {
            rlsport.setText(Integer.toString(serInfoStructObj.RlsPort));
        }
        // Any non-zero flag counts as on. A stored 2 shows as checked and is saved back as 1 when
        // the dialog is confirmed.
        if (serInfoStructObj.enableResourceSecurity != 0) {
            enableressec.setChecked(true);
        } else {
            enableressec.setChecked(false);
        }
        if (serInfoStructObj.enablePresenceRuleSecurity != 0) {
            enablepressec.setChecked(true);
        } else {
            enablepressec.setChecked(false);
        }
        System.out.println("onCreateDialogView()");
        return v;
    }

    /**
     * Saves only on a positive result. The structs are read again here rather than kept from
     * opening, so members this dialog doesn't show are passed back as the get calls returned them.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult == true) {
            ServerInfoStruct serInfoStructObj = ApiUtils.getServerParameters(mcontext);
            DomainInfoStruct domainInfoStruct =ApiUtils.getDomainParameters(mcontext);
            // Each text field's content replaces the stored value as it stands, so clearing a
            // field saves an empty string.
            if (presenceip.getText().toString() != null) {
                serInfoStructObj.presServerIpAddress = presenceip.getText().toString();
            }

            if (xcapresourceip.getText().toString() != null) {
                serInfoStructObj.xcapResIpAddess = xcapresourceip.getText().toString();
            }

            if (rlsip.getText().toString() != null) {
                serInfoStructObj.RlsIpAddess = rlsip.getText().toString();
            }
            if (xcapresuri.getText().toString() != null) {
                serInfoStructObj.xcapResUri = xcapresuri.getText().toString();
            }

            if (xcappresruleuri.getText().toString() != null) {
                serInfoStructObj.xcapPresUri = xcappresruleuri.getText().toString();
            }

            if (xcapauthuri.getText().toString() != null) {
                serInfoStructObj.xcapAuthUri = xcapauthuri.getText().toString();
            }

            if (xcapauthpassword.getText().toString() != null) {
                serInfoStructObj.xcapAuthPassword = xcapauthpassword.getText().toString();
            }
            if (xcaproot.getText().toString() != null) {
                domainInfoStruct.xcapRoot= xcaproot.getText().toString();
            }

            // Port fields that do not hold a number leave the stored port unchanged
            try {
                // Entering -1 leaves the stored port as it was, the same as text that is not a
                // number. Any other parsed integer, such as 8080, is stored as given.
                if (Integer.parseInt(presenceport.getText().toString()) != -1) {
                    serInfoStructObj.presServerPort = Integer.parseInt(presenceport.getText().toString());
                }
            } catch (Exception e) {
            }
            try {
                if (Integer.parseInt(xcapresourceport.getText().toString()) != -1) {
                    serInfoStructObj.xcapResPort = Integer.parseInt(xcapresourceport.getText().toString());
                }
            } catch (Exception e) {
            }
            try {
                if (Integer.parseInt(rlsport.getText().toString()) != -1) {
                    serInfoStructObj.RlsPort = Integer.parseInt(rlsport.getText().toString());
                }
            } catch (Exception e) {
            }
            // Both flags are always overwritten with 1 or 0 from the checkbox state.
            if (enableressec.isChecked()) {
                serInfoStructObj.enableResourceSecurity = 1;
            } else {
                serInfoStructObj.enableResourceSecurity = 0;

            }
            if (enablepressec.isChecked()) {
                serInfoStructObj.enablePresenceRuleSecurity = 1;
            } else {
                serInfoStructObj.enablePresenceRuleSecurity = 0;
            }
            // Domain settings are written before server settings, and both are written even when
            // nothing was edited.
            ApiUtils.setDomainParameters(mcontext, domainInfoStruct);
            ApiUtils.setServerParameters(mcontext, serInfoStructObj);
        } else {
            System.out.println("cancel");
        }
    }

}
