/*
 * Runs the Flow and RCS login sequence on a worker thread. It checks that the selected number
 * belongs to a user, retrying with a growing sleep after exceptions. A user with a remember-me
 * token gets an RCS login first if a password is stored, then up to six Flow login attempts.
 * Provisioning details are fetched after login only when there is no password. A user without a
 * token is sent an OTP, and SmsVerificationActivity is opened. The final res and reasonPhrase are
 * only logged.
 */
package com.calmetix.imgtec.apps;

import android.content.Intent;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.settings.SmsVerificationActivity;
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

public class FlowRcsLoginGlobalThread extends Thread {

	private int res=FlowRestRet.FLOW_USER_FAILED_TO_FOUND.ordinal();

	private String reasonPhrase=null;

	private static final String TAG = "FlowRcsLoginGlobalThread";

	@Override
	public void run() {

		super.run();

		int loop;

		try {

			String mobileNumber = Provisioning.getInstance().getSelectedMobileNumberWithCountryCode();
			//check if user is a 2way user or not
			loop = 0;
			// The test is loop <= 10, so up to eleven lookups are made. An exception from
			// checkUserExists is caught per attempt, so it never reaches the outer catches.
			do {
				try {

					res = Provisioning.getInstance().checkUserExists(mobileNumber);

				} catch (Exception e) {
					try {
						
						// The sleep grows linearly: the first failing attempt waits 2000 ms and
						// the third waits 6000 ms. A lookup that returns normally but not
						// FLOW_USER_FOUND is retried without any wait.
						long delay = (loop+1) * 2000L;

						Thread.sleep(delay);

					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					Log.d(TAG, "Exception:" + e.getMessage());
				}
				loop++;

			} while ((loop <= 10) && (FlowRestRet.FLOW_USER_FOUND.ordinal() != res));


			if(res==FlowRestRet.FLOW_USER_FOUND.ordinal()) {

				//check for rememberme token	
				if(AppUtils.getFlowRememberMeToken(AppMain.mContext, mobileNumber)!=null) {

					// The password is read once, so the RCS trigger here and the provisioning skip
					// below decide on the same value.
					String password = ApiUtils.getPassword(AppMain.mContext);

					if(password!=null) {

						Provisioning.getInstance().triggerRcsLogin(true);
					}

					loop = 0;

					do {

						res = Provisioning.getInstance().loginFlowUser(mobileNumber, null);
						loop++;

					} while ((loop <= 5) && (FlowRestRet.FLOW_USER_LOGIN_SUCCESS.ordinal() != res));

					if(FlowRestRet.FLOW_USER_LOGIN_SUCCESS.ordinal()==res) {

						int getProvisioningDetailsStatus = 200;

						if(password== null) {

							// skip this call if we have already performed rcs login
							getProvisioningDetailsStatus = Provisioning.getInstance().getProvisioningDetails();
						}


						if(getProvisioningDetailsStatus != 200) {

							if(getProvisioningDetailsStatus == 408) {

								reasonPhrase = AppMain.mContext.getString(R.string.no_network);
								res = FlowRestRet.FLOW_USER_LOGIN_NO_NETWORK.ordinal();

							}
							else {

								res = FlowRestRet.FLOW_USER_LOGIN_FAILED.ordinal();

							}
						}


					}	

				}
				else	{	
					
					// Without a token, res is replaced by the OTP send status, and that status is
					// what the final log shows.
					res = Provisioning.getInstance().sendMessageForOtp();

					// A bad-request reply opens the verification screen just as success does.
					if(res==FlowRestRet.FLOW_SEND_OTP_SUCCESS.ordinal()||
							res==FlowRestRet.FLOW_SEND_OTP_BAD_REQUEST.ordinal()	)	{

						
						// NEW_TASK lets an activity be started from a context that is not an
						// activity. CLEAR_TASK replaces whatever was already in that task.
						Intent smsVerificationIntent = new Intent(AppMain.mContext,
								SmsVerificationActivity.class).setFlags(
										Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

						AppMain.mContext.startActivity(smsVerificationIntent);

					}
			

				}

			}
			else if(res==FlowRestRet.FLOW_USER_NOT_FOUND.ordinal()) {

			}		
		}

		catch (KeyManagementException e) {

			e.printStackTrace();
			reasonPhrase = e.getMessage();

		}
		catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
			reasonPhrase = e.getMessage();

		} 
		catch (IOException e) {

			e.printStackTrace();
			reasonPhrase = e.getMessage();

		} 
		catch (XPathExpressionException e) {

			e.printStackTrace();
			reasonPhrase = e.getMessage();

		}
		catch (FlowCustomException e) {

			e.printStackTrace();
			reasonPhrase = e.getMessage();

		}
		catch (JSONException e) {

			e.printStackTrace();
			reasonPhrase = e.getMessage();
			// As in the plain login thread, only a JSON failure rewrites res, to no network.
			res = FlowRestRet.FLOW_USER_LOGIN_NO_NETWORK.ordinal();

		}

		Log.d(TAG, "res:" + res + "\nreasonPhrase:" + reasonPhrase);

	}

}
