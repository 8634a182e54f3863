/*
 * Answers an account-manager request without asking the user anything. It returns a fixed account
 * name from resources and the app's account type, then closes.
 */
package com.calmetix.imgtec.apps.settings;

import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;

import com.calmetix.imgtec.R;

public class SetUpAccount extends AccountAuthenticatorActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle extras = getIntent().getExtras();
        // Without extras there is no response object to answer, so the activity just finishes.
        if(extras != null){
        	AccountAuthenticatorResponse resp = 	extras.getParcelable(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        	
        	Bundle result = new Bundle();
			result.putString(AccountManager.KEY_ACCOUNT_NAME, getString(R.string.img_account_username));
			result.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.calmetix.imgtec.apps");
			
			resp.onResult(result);
        }
		// Runs on both paths, so the activity never stays on screen.
		finish();
    }
}
