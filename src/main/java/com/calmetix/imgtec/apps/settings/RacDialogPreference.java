/*
 * A settings dialog preference that edits the server name, port and secure flag held in the
 * DomainInfoStruct returned by ApiUtils.getDomainParameters. onCreateDialogView prefills the three
 * inputs from the stored values each time the dialog opens. onDialogClosed writes them back
 * through ApiUtils.setDomainParameters, but only when the positive button closed the dialog.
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

public class RacDialogPreference extends DialogPreference {

    /** The dialogue field */
    EditText xdms;
    EditText xdmsport;
    Context mcontext;
    static ApiUtils imgracAppUtils = ApiUtils.getInstance();
    CheckBox xdmssecure;
    public RacDialogPreference(Context context, AttributeSet attrs) {

        super(context, attrs);
        mcontext = context;
        setDialogLayoutResource(R.layout.xdms_dialog_layout);

    }

    /**
     * A stored port of -1 is treated as unset and leaves the port field empty; any non-zero
     * impssecure checks the box.
     */
    protected View onCreateDialogView() {

        View view = super.onCreateDialogView();
        xdms = (EditText) view.findViewById(R.id.xdms_name);
        xdmsport = (EditText) view.findViewById(R.id.xdmsport);
        xdmssecure = (CheckBox) view.findViewById(R.id.check1);
        DomainInfoStruct domainmParams =  ApiUtils.getDomainParameters(mcontext);
        if(domainmParams.impsserver !=  null){
            xdms.setText(domainmParams.impsserver);
        }

        if(domainmParams.impsport != -1){
            xdmsport.setText(Integer.toString(domainmParams.impsport));
        }

        if(domainmParams.impssecure != 0 ){
            xdmssecure.setChecked(true);
        }else {
            xdmssecure.setChecked(false);
        }

        System.out.println("onCreateDialogView()");
        return view;
    }


    /**
     * Starts from the freshly loaded stored struct, so values this dialog does not edit are
     * written back unchanged. The server is replaced by the entered text even when it is empty.
     * The port and secure flag change together, and only when the port text parses to a value
     * other than -1. For example, "abc" gives -1 and keeps both stored values, yet the server
     * change is still saved.
     */
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {

            DomainInfoStruct Params =  ApiUtils.getDomainParameters(mcontext);
            if(xdms.getText().toString() != null){
                Params.impsserver = xdms.getText().toString();

            }
            int port = -1;
            try {
                port = Integer.parseInt(xdmsport.getText().toString());
            }catch (NumberFormatException e){

            }
            if(!xdmsport.getText().toString().isEmpty() && port != -1 ){
                try {
                    Params.impsport =  Integer.parseInt(xdmsport.getText().toString());
                }catch (Exception e){

                }
                if(xdmssecure.isChecked()){
                    Params.impssecure = 1;
                }else {
                    Params.impssecure = 0;
                }

            }else{
                System.out.println("cancel");
            }
            ApiUtils.setDomainParameters(mcontext,Params);
        }

    }

}
