package com.calmetix.imgtec.apps.ft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;

/**
 * Shows why a file transfer ended, usually with the peer's name added, and closes itself on OK.
 */
public class RejectFTDialog extends Activity {
	
	public static final String LOG_TAG = "RejectFTDialog";
    
    String reasonPhrase = null;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		Bundle bundle = intent.getExtras();
		
		String name = null;
		
		// name stays null when there are no extras, no contactUri, or no matching contact.
		if (bundle != null) {
			reasonPhrase = RejectFTDialog.this.getIntent().getExtras().getString("reasonPhrase");
            //mUser name as contact URI
            String mUser = RejectFTDialog.this.getIntent().getExtras().getString("contactUri");

            if(mUser != null) {           	
            	ContactInfo contactInFo = CallbackHandler.contact.getContactByUri(mUser);
            	
            	if(contactInFo != null) {
            		name = contactInFo.displayName;            		
            		if((name == null) || (name.trim().length() == 0)) {
            			// fall back to the contact URI when there is no display name
            			name = mUser;
            		}            		
            	}
            }
		}

		// Must be called before any content is added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AlertDialog alertDialog = new AlertDialog.Builder(RejectFTDialog.this).create();
			alertDialog.setCancelable(true);
		// An empty or blank reason falls back to the generic aborted text plus the name.
		if(reasonPhrase == null || reasonPhrase.trim().length() == 0) {
			reasonPhrase = getString(R.string.ft_aborted) + name;
			alertDialog.setMessage(reasonPhrase);
		} else if (name != null) {
			//Do not append Name to the reason text displaying for network failure (During File transfer).
			if (reasonPhrase
					.equalsIgnoreCase(getString(R.string.ft_cancelled_on_nw_down))
					|| reasonPhrase
							.equalsIgnoreCase(getString(R.string.ft_cancelled_on_wifi_down))) {
				// Network and wifi drop messages, compared ignoring case, are shown without the
				// name.
				alertDialog.setMessage(reasonPhrase);
			} else {
				alertDialog.setMessage(reasonPhrase + name);
			}

		} else {
			alertDialog.setMessage(reasonPhrase);
		}
		// When a reason is given but name is null, the reason is shown alone above this button.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok_cap),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					 RejectFTDialog.this.finish();
				}
			});
		alertDialog.show();

	}
}
