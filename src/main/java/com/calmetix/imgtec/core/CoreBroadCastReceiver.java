/*
 * Receives the system SDK's status broadcasts and keeps the set of live service listeners in step
 * with them. When a service reports it is up, its listener is registered through CallbackHandler
 * or AppMain and it is counted toward startup. Once the count reaches
 * CallbackHandler.noOfServices, the system is started. A service that reports it is down has its
 * listener removed and resets the shared count to zero, so startup waits again for a full set of
 * up reports. All of onReceive runs under a class-level lock, so concurrent broadcasts update the
 * count one at a time.
 */
package com.calmetix.imgtec.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;

public class CoreBroadCastReceiver extends BroadcastReceiver
{								
	long		timeOut			= 0;
	/**
	 * Number of up reports since the last reset. It is static, so every instance of this receiver
	 * shares it.
	 */
	static int count = 0;

	private static final String TAG = "CoreBroadCastReceiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The action picks the branch; an action not listed below falls through with no effect.
		String broadcastAction = intent.getAction();

		synchronized(CoreBroadCastReceiver.class) {
			// Server status never feeds the counter; on success it only asks CallbackHandler to
			// initialise the services.
			if(broadcastAction.equals("com.calmetix.imgtec.systemsdk.service.SERVER_STATUS"))
			{
				// The "status" extra defaults to false, so a broadcast without it is handled as a
				// failure.
				if(intent.getBooleanExtra("status", false))
				{
					Log.d(TAG, "Inside ServerStatus is TRUE....");
					CallbackHandler.initAllServices(); 
				}
				else
				{
					Log.d(TAG, "Server Failed");
				}
			}else if(broadcastAction.equals("com.calmetix.imgtec.systemsdk.api.PHONE_SERVICE_STATUS"))
			{
				// Phone-service loss is the broadest teardown: it ends video and image share
				// calls, finishes handlers, clears notifications and marks the client
				// unregistered.
				if(intent.getBooleanExtra("status", false))
				{
					CallbackHandler.addSystemListener();
					CoreBroadCastReceiver.this.checkToStartSystem();
				}
				else
				{

					// Resetting before teardown means a later phone-up report starts the startup
					// count over.
					count = 0;
					Toast.makeText(context, context.getString(R.string.server_connection_closed), Toast.LENGTH_LONG).show();
					CallbackHandler.stopISInCall();
					CallbackHandler.stopVSInCall();
					CallbackHandler.finishAllActiveHandlers();
					NotificationMgr.getInstance(context).cancelAllNotifications();
					ApiUtils.isRegistered = false;

				}
			}
			else if(broadcastAction.equals("com.calmetix.imgtec.systemsdk.api.CONTACTS_SERVICE_STATUS"))
			{
				// Every service branch below follows one pattern: up adds that service's listener
				// and counts toward startup; down removes the listener and resets the count.
				if(intent.getBooleanExtra("status", false))
				{
					CallbackHandler.addContactListener();
					CoreBroadCastReceiver.this.checkToStartSystem();
				}
				else
				{
					CallbackHandler.removeContactsListener();
					count = 0;
				}
			}
			else if(broadcastAction.equals("com.calmetix.imgtec.systemsdk.api.CALL_SERVICE_STATUS"))
			{
				if(intent.getBooleanExtra("status", false))
				{
					CallbackHandler.addCallListener();
					CoreBroadCastReceiver.this.checkToStartSystem();
				}
				else
				{
					CallbackHandler.removeCallListener();
					count = 0;
				}
			}
			else if(broadcastAction.equals("com.calmetix.imgtec.systemsdk.api.ACCOUNT_SERVICE_STATUS"))
			{
				if(intent.getBooleanExtra("status", false))
				{
					CallbackHandler.addAccountListener();
					CoreBroadCastReceiver.this.checkToStartSystem();
				}
				else
				{
					CallbackHandler.removeAccountListener();
					count = 0;
				}
			}
			else if(broadcastAction.equals("com.calmetix.imgtec.systemsdk.api.SETTINGS_SERVICE_STATUS"))
			{
				if(intent.getBooleanExtra("status", false))
				{
					// The settings service has no listener to add, but its up report still counts
					// toward the total.
					CoreBroadCastReceiver.this.checkToStartSystem();
				}
				else
				{
					count = 0;
				}
			}
			else if(broadcastAction.equals("com.calmetix.imgtec.systemsdk.api.PROVISIONING_SERVICE_STATUS"))
			{
				if(intent.getBooleanExtra("status", false))
				{
					CallbackHandler.addProvisioningListener();
					CoreBroadCastReceiver.this.checkToStartSystem();
				}
				else
				{
					CallbackHandler.removeProvisioningListener();
					count = 0;
				}
			}
			else if(broadcastAction.equals("com.calmetix.imgtec.systemsdk.api.IM_SERVICE_STATUS"))
			{
				if(intent.getBooleanExtra("status", false))
				{
					CallbackHandler.addChatListener();
					CoreBroadCastReceiver.this.checkToStartSystem();
				}
				else
				{
					CallbackHandler.removeImListener();
					count = 0;
				}
			}	
			else if(broadcastAction.equals("com.calmetix.imgtec.systemsdk.api.VS_SERVICE_STATUS"))
			{
				if(intent.getBooleanExtra("status", false))
				{
					CallbackHandler.addVideoShareListener();					
					CoreBroadCastReceiver.this.checkToStartSystem();

				}
				else
				{
					CallbackHandler.removeVsListener();
					count = 0;
				}
			}

			else if(broadcastAction.equals("com.calmetix.imgtec.systemsdk.api.FT_SERVICE_STATUS"))
			{
				if(intent.getBooleanExtra("status", false))
				{
					CallbackHandler.addFtListener();					
					CoreBroadCastReceiver.this.checkToStartSystem();
				}
				else
				{
					CallbackHandler.removeFtListener();
					count = 0;
				}
			}
			else if(broadcastAction.equals("com.calmetix.imgtec.systemsdk.api.MESSAGING_SERVICE_STATUS")){

				if(intent.getBooleanExtra("status", false)){

					CallbackHandler.addMessagingListener();
					CoreBroadCastReceiver.this.checkToStartSystem();
				}
				else {
					CallbackHandler.removeMessageListener();
					count = 0;
				}
			}
			else if(broadcastAction.equals("com.calmetix.imgtec.systemsdk.api.IS_SERVICE_STATUS"))
			{
				if(intent.getBooleanExtra("status", false))
				{
					CallbackHandler.addIsListener();					
					CoreBroadCastReceiver.this.checkToStartSystem();
				}
				else
				{
					CallbackHandler.removeIsListener();
					count = 0;
				}
			}
			else if(broadcastAction.equals("com.calmetix.imgtec.systemsdk.api.PRESENCE_SERVICE_STATUS"))
			{
				if(intent.getBooleanExtra("status", false))
				{
					CallbackHandler.addPresenceListener();					
					CoreBroadCastReceiver.this.checkToStartSystem();
				}
				else
				{
					CallbackHandler.removePresenceListener();
					count = 0;
				}
			}
			else if(broadcastAction.equals("com.calmetix.imgtec.systemsdk.api.CAPABILITY_SERVICE_STATUS"))
			{
				if(intent.getBooleanExtra("status", false))
				{
					CallbackHandler.addCapabilityListener();					
					CoreBroadCastReceiver.this.checkToStartSystem();
				}
				else
				{
					CallbackHandler.removeCapabilityListener();
					count = 0;
				}
			}
			else if (broadcastAction.equals("com.calmetix.imgtec.systemsdk.api.ALARM_SERVICE_STATUS")) {
				if (intent.getBooleanExtra("status", false)) {

					CallbackHandler.addAlarmListener();
					CoreBroadCastReceiver.this.checkToStartSystem();
				} else {
					CallbackHandler.removeAlarmListener();
					count = 0;
				}
			}else if(broadcastAction.equals("com.calmetix.imgtec.systemsdk.api.ICM_SERVICE_STATUS"))
			{
				if(intent.getBooleanExtra("status", false))
				{
					// The ICM listener is held by the application object rather than
					// CallbackHandler.
					AppMain.rcsAppMain.addIcmListener();					
					CoreBroadCastReceiver.this.checkToStartSystem();
				}
				else {
					AppMain.rcsAppMain.removeIcmListener();
					count = 0;
				}
			}

			else if(broadcastAction.equals("com.calmetix.imgtec.RCS_ALARM"))
			{



			}
			else if(broadcastAction.equals("com.calmetix.imgtec.RCS_ALARM_IND"))
			{


			}				
		}		
	}

	/**
	 * Counts the services that came up and starts the system once all of them are ready.
	 */
	private synchronized void checkToStartSystem()
	{	
		// Example with noOfServices = 3: up reports move the count 1, 2, 3; at 3 it returns to 0
		// and startSystem runs once. A down report after two ups sets it to 0, so three more ups
		// are needed. A repeated up report from the same service counts again.
		count++;
		if(count == CallbackHandler.noOfServices){

			count = 0;
			CallbackHandler.startSystem();

		}
	}
}
