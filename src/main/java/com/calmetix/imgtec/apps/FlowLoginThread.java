/*
 * Runs a Flow login on its own thread: it reads the selected mobile number with its country code
 * and checks that the user exists. If the user exists and a remember-me token is stored for that
 * number, it logs the user in. After a successful login it fetches provisioning details, but only
 * when no password is saved. Each network step is tried up to six times. The outcome is kept in
 * res and reasonPhrase, and a checked exception ends the sequence early and stores its message.
 */
package com.calmetix.imgtec.apps;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.imgtec.flow.FlowCustomException;
import com.imgtec.flow.FlowRestRet;
import com.imgtec.flow.Provisioning;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.xml.xpath.XPathExpressionException;

import org.json.JSONException;

public class FlowLoginThread extends Thread{

	/**
	 * Starts as the failed-to-find ordinal, so this is the logged value if the first lookup throws
	 * before anything is assigned.
	 */
	private int res=FlowRestRet.FLOW_USER_FAILED_TO_FOUND.ordinal();

	private String reasonPhrase=null;

	private static final String TAG = "FlowLoginThread";
	
	@Override
	public void run() {
		super.run();
		try
		{
			String mobileNumber = Provisioning.getInstance().getSelectedMobileNumberWithCountryCode();
			//check if user is a 2way user or not
			int loop = 0;
			// loop is 1 after the first call and the test is loop <= 5, so at most six calls are
			// made. The loop ends early as soon as FLOW_USER_FOUND comes back.
			do 
			{
				res = Provisioning.getInstance().checkUserExists(mobileNumber);
				loop++;
			} while ((loop <= 5) && (FlowRestRet.FLOW_USER_FOUND.ordinal() != res));

			if(res==FlowRestRet.FLOW_USER_FOUND.ordinal())
			{
				//check for rememberme token	
				if(AppUtils.getFlowRememberMeToken(AppMain.mContext, mobileNumber)!=null)
				{
					loop = 0;
					do 
					{
					   res = Provisioning.getInstance().loginFlowUser(mobileNumber, null);
					   loop++;
					} while ((loop <= 5) && (FlowRestRet.FLOW_USER_LOGIN_SUCCESS.ordinal() != res));

					if(FlowRestRet.FLOW_USER_LOGIN_SUCCESS.ordinal()==res)
					{
						// Defaulting to 200 treats provisioning as done when a password is already
						// stored, because then the fetch below is skipped.
						int getProvisioningDetailsStatus = 200;
						
						if(ApiUtils.getPassword(AppMain.mContext)==null) {
							getProvisioningDetailsStatus=Provisioning.getInstance().getProvisioningDetails();
							
						}
						if(getProvisioningDetailsStatus==200)
						{
							Log.d(TAG,"Success of getProvisioning details");

						}
						else if(getProvisioningDetailsStatus==408)
						{
							reasonPhrase = AppMain.mContext.getString(R.string.no_network);
							res = FlowRestRet.FLOW_USER_LOGIN_NO_NETWORK.ordinal();
						}
						else
						{
							res = FlowRestRet.FLOW_USER_LOGIN_FAILED.ordinal();
						}
					}
				}
				else
				{
					Log.d(TAG, "No rememberme token");
				}
			}
			else if(res==FlowRestRet.FLOW_USER_NOT_FOUND.ordinal())
			{
				Log.d(TAG, "User Not found");
			}		
		}
		catch (KeyManagementException e) 
		{
			e.printStackTrace();
			reasonPhrase = e.getMessage();
		}
		catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
			reasonPhrase = e.getMessage();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			reasonPhrase = e.getMessage();
		} 
		catch (XPathExpressionException e) 
		{
			e.printStackTrace();
			reasonPhrase = e.getMessage();
		}
		catch (FlowCustomException e) 
		{
			e.printStackTrace();
			reasonPhrase = e.getMessage();
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
			reasonPhrase = e.getMessage();
			// Only a JSON failure changes res, to no network. The other exceptions leave res at
			// whatever the last call returned.
			res = FlowRestRet.FLOW_USER_LOGIN_NO_NETWORK.ordinal();
		}

		// Both fields are private and have no accessor here, so this log line is the only place
		// the outcome goes.
		Log.d(TAG, "res:" + res + "\nreasonPhrase:" + reasonPhrase);
	}

}
