package com.calmetix.imgtec.apps;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.RemoteException;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.apps.im.GroupChatBridgeConfStates;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.OverlayService;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.ImgCall;
import com.calmetix.imgtec.systemsdk.api.call.ImgCallListener;
import com.calmetix.imgtec.systemsdk.api.capability.ImgCapability;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.settings.ChatInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ConfigParam;
import com.calmetix.imgtec.systemsdk.api.settings.FtInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.settings.IsInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ServicesInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.SessionInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.VsInfoStruct;

public class CallbackHandler {

	private static SensorManager sensorService;
	private static Sensor sensor;
	private static WifiManager.WifiLock mWiFiLock=null;
	private static PowerManager.WakeLock mProximityWakeLock;
	/**
	 * These service handles are shared statics. They must be assigned before any method below that
	 * uses them.
	 */
	public static ImgAccount account=null;
	public static ImgSettings settings=null;
	public static ImgContacts contact=null;
	public static ImgCall call=null;
	public static ImgCapability capability=null;
	public static DBInterface db=null;
	public static String dialingNumber;
	Intent intent;
	/**
	 * Reads the stack's configuration and writes it into the settings store, group by group. A
	 * null ConfigParam or a -1 result leaves that field at its prior value. account and settings
	 * must be set before this runs.
	 */
	static void getConfigParams() throws RemoteException {
		/*
		    To read the configuration parameters from the stack and update in APPs
		    settings interface global variable
		*/

		Log.i("CallbackHandler" ,"Inside getConfigParams......");
		//To get the Session settings
		SessionInfoStruct sessparams = new SessionInfoStruct();
		// Session parameters start from the stored values, so fields not read here keep what was
		// saved. The chat, FT, IS and VS groups start from fresh structs instead.
		sessparams = ApiUtils.getSessionParams(AppMain.mContext);
		long polltime = settings.getPollingPeriodParam(
				account.getAppID(), ApiUtils.activeAOR);
		if(polltime != -1){
				sessparams.pollingPeriod = polltime;
		}

		ApiUtils.setSessionParameters(AppMain.mContext, sessparams);

		//TO get the Chat Settings
		ChatInfoStruct chatparams = new ChatInfoStruct();

		ConfigParam cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_im_sess_start", 0);
		if(cp != null) {
			Log.i("CallbackHandler","Chat Session Start:: "+cp.intValue);
			chatparams.sessionStart = cp.intValue;


		}
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_im_sess_timer", 0);
		if(cp != null) {
			Log.i("CallbackHandler","IM SESSION TIMER "+cp.intValue);
			chatparams.imSessionTimer = cp.intValue;

		}
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_max_concurrent_sess", 0);
		if(cp != null) {
			Log.i("CallbackHandler","IM Max Sessions "+cp.intValue);
			chatparams.maxSessions= cp.intValue;

		}

		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_sessim_autoaccept", 0);
		if(cp != null) {
			Log.i("CallbackHandler","Chat Auto Accept is "+ cp.intValue);
			// Only exactly 1 enables the option; any other value, including 2, disables it.
			chatparams.chatAutoAccept = (cp.intValue == 1)? true : false;

		}

		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_gc_auto_accpt", 0);
		if(cp != null) {			
			chatparams.groupChatAutoAccept= (cp.intValue == 1)? true : false;

		}

		chatparams.firstMsgInvite = settings.getFirstMsgInviteParam(
				account.getAppID(), ApiUtils.activeAOR);
		Log.i("CallbackHandler", "firstMsgInvite is :: "+chatparams.firstMsgInvite);



		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_im_warm_iw", 0);
		if(cp != null) {			
			chatparams.imWarnSf = (cp.intValue == 1)?true:false; 

		}
		String url = settings.getMessageStoreUrl(
				account.getAppID(), ApiUtils.activeAOR);
		if(url != null) {
			Log.i("CallbackHandler", "Message URL is :: "+url);
			chatparams.storeAndForwardUri = url;

		}
		String uri = settings.getGroupChatUri(
				account.getAppID(), ApiUtils.activeAOR);
		if(uri != null) {
			Log.i("CallbackHandler", "Group Chat URI is :: "+uri);
			chatparams.groupChatServeruri= uri;

		}
		int size = settings.getImMaxSize(
				account.getAppID(), ApiUtils.activeAOR);
		if(size != -1){
			Log.i("CallbackHandler", "IM Max Message Size "+size);
			chatparams.imMaxMsgSize = size;

		}
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_gc_msg_maxsize", 0);
		if(cp != null) {
			Log.i("CallbackHandler", "GC Max Message Size "+cp.intValue);
			chatparams.gcMaxMsgSize= cp.intValue;

		}	

		ApiUtils.setChatParams(AppMain.mContext, chatparams);

		//To Get the FT settings
		FtInfoStruct ftparams = new FtInfoStruct();
		// Both FT sizes are copied as returned, with no -1 check.
		ftparams.maxSize = settings.getFtMaxSize(
				account.getAppID(), ApiUtils.activeAOR);
		ftparams.maxWarnSize = settings.getFtWarnSize(
				account.getAppID(), ApiUtils.activeAOR);		
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_ft_aut_accept", 0);
		if(cp != null) {
			ftparams.autoAccept = (cp.intValue == 1) ? true : false;

		}
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_ft_thumb", 0);
		if(cp != null) {
			ftparams.enableThumbnail = (cp.intValue == 1) ? true : false;

		}		

		ApiUtils.setFtParams(AppMain.mContext, ftparams);


		//To get the Image share settings
		IsInfoStruct isInfo = new IsInfoStruct();
		isInfo.maxSize = settings.getImageShareMaxSize(
				account.getAppID(), ApiUtils.activeAOR);
		ApiUtils.setIsParams(AppMain.mContext, isInfo);		

		//To get the VS settings
		VsInfoStruct vsInfo = new VsInfoStruct();		
		long vsMaxDur = settings.getVsMaxDurationParam(
				account.getAppID(), ApiUtils.activeAOR);
		if(vsMaxDur != -1) {
			vsInfo.maxduration = vsMaxDur;
			Log.i("CallbackHandler", "VS MAX DURATION IS " +vsMaxDur);
		}

		ApiUtils.setVsParams(AppMain.mContext, vsInfo);

		//To get the list of services configured
		ServicesInfoStruct services = ApiUtils.getServiceValues(AppMain.mContext);
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_chat_auth",
				0);
		if(cp != null) {			
			services.chat = (cp.intValue == 1) ? true : false;
		}
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_ftAuth",
				0);
		if(cp != null) {
			services.fileTransfer = (cp.intValue == 1) ? true : false;

		}
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_is_auth",
				0);
		if(cp != null) {
			services.imageShare = (cp.intValue == 1) ? true : false;

		}

		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_vs_auth",
				0);
		if(cp != null) {
			services.videoShare = (cp.intValue == 1) ? true : false;

		}

		ApiUtils.setServiceValues(AppMain.mContext, services);

	}

	/**
	 * Contacts are fetched off the caller's thread. Exceptions are printed, not passed back.
	 */
	public static void initApps() {
		//To init the APPS
		new Thread() {		     
			public void run() {
				try {
					getContacts();
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}.start();


	}

	public static void getContacts() {
		/*
	      Trigger to get the contacts
		 */
		Log.d("CallbackHandler", "Inside getContacts api....");

		Runnable r = new Runnable() {
			public void run() {
				try {
					Thread.sleep(2000);					
				} catch (InterruptedException e) {
					Log.i("CallbackHandler", "contact.getContacts ... ");
				}				
			}
		};
		new Thread(r).start();

		// The query runs only when presence is enabled, and then contact must be non-null.
		if(GlobalData.getIsPresence())
			contact.getContacts(ApiUtils.activeAOR, false,
					1);

	}

	public static void registerProximity() {
		GlobalData.setProximitySensorMode(true);
		sensorService = (SensorManager) AppMain.mContext.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorService.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		if (sensor != null) {
			Log.i("CallbackHandler", "screen proxmity has changedddddddddddddddddddd");
		}
	}

	/**
	 * Does nothing until mProximityWakeLock exists. Acquire and release are serialised on the lock
	 * object. Releasing is guarded by isHeld, because releasing an unheld wake lock throws.
	 */
	public static void updateProximitySensorMode(Context context, boolean ifBindWithCall) {
		if(null != mProximityWakeLock) {
			synchronized (mProximityWakeLock) {
				if (true == ifBindWithCall) {
					if (!mProximityWakeLock.isHeld()) {
						Log.d("CallbackHandler", "updateProximitySensorMode: acquiring...");
						mProximityWakeLock.acquire();
					} else {
						mProximityWakeLock.acquire();
					}
				} else {
					if (mProximityWakeLock.isHeld()) {
						Log.d("CallbackHandler", "updateProximitySensorMode: releasing...");
						mProximityWakeLock.release();
					}
				}
			}
		}
	}

	public static void unregisterProximity() {
		// The wake lock is released before the mode flag is cleared.
		updateProximitySensorMode(AppMain.mContext, false);
		GlobalData.setProximitySensorMode(false);
		if (sensor != null) {
		}
	}

	// This method is used to get the WiFi lock  
	public static void acquireWiFiLock(final Context m_cContext) {
		if (m_cContext == null) {
			Log.d("CallbackHandler", "Failed to aquire the WiFi lock");
			return;
		}
		if (mWiFiLock != null) {
			Log.d("CallbackHandler", "WiFi lock is aquired already");
			return;
		}

		Log.d("CallbackHandler", "Aquiring the WiFi lock ");

		final WifiManager wifi = (WifiManager) m_cContext
				.getSystemService(Context.WIFI_SERVICE);
		if (Build.VERSION.SDK_INT > 8) {
			mWiFiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF,
					"CallbackHandler");
		} else {
			mWiFiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL,
					"CallbackHandler");
		}

		mWiFiLock.acquire();
	}

	// This method is use to release the WiFi lock. 
	public static void releaseWiFiLock() {
		if (mWiFiLock == null) {
			return;
		}
		Log.d("CallbackHandler", "Releasing the WiFi lock");
		mWiFiLock.release();

		// Clearing the field lets the next acquire create a fresh lock.
		mWiFiLock = null;
	}

	/**
	 * Starts the overlay only in RCS client mode, and only when the contact's presence marks the
	 * number as an RCS client. A null number does nothing.
	 */
	public static void startOverlayService(String number) {
		ContactInfo ci;
		if (number == null) {
			return;
		}
		if (ApiUtils.getDefaultClientMode(AppMain.mContext)
				== ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal()) {
			ci = contact.getContactByUri(number);
			if (ci != null && ci.presence != null && ci.presence.isRcsClient) {
				Intent i1 = new Intent(AppMain.mContext, OverlayService.class);
				i1.putExtra("NUMBER", number);
				AppMain.mContext.startService(i1);
			}
		}
	}

	/**
	 * Outside RCS client mode, dialingNumber and the overlay handler are left untouched.
	 */
	public static void stopOverlayService() {
		if (ApiUtils.getDefaultClientMode(AppMain.mContext)
				== ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal()) {
			Intent i = new Intent(AppMain.mContext, OverlayService.class);
			AppMain.mContext.stopService(i);
			AppUtils.inCallOverlayHandler = null;
			dialingNumber = null;
		}
	}

	/**
	 * Both delays are in milliseconds. capability is read only after the first delay. The second
	 * sleep only holds the worker thread after the query. Any exception, including interruption,
	 * ends the thread silently.
	 */
	public static void initateCapabilityExchangeWithDelay(final String uri, final int delayBeforeInitiatingCapabilityQuery,
			final int delayAfterInitiatingCapabilityQuery){
		final IdentityInfoStruct lRemoteAor = new IdentityInfoStruct();
		lRemoteAor.uri = uri;
		lRemoteAor.displayname = uri;
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(delayBeforeInitiatingCapabilityQuery);
					Log.i("CallbackHandler", "Capability queried for: "+lRemoteAor.uri);
					if (capability != null){
						capability.getRemoteCapabilities(false, ApiUtils.activeAOR, lRemoteAor, true);
						Thread.sleep(delayAfterInitiatingCapabilityQuery);
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * Normalises a number to "+" form. With countryCode "44": "7700" gives "+447700", "0123" gives
	 * "+44123", "0044123" gives "+44123". A leading "+" is left as is. An empty string becomes
	 * "+44". A null number or null countryCode returns the input unchanged.
	 */
	public static String getInternationalNUmber(String number) {
		if (GlobalData.countryCode == null || number == null)
			return number;

		if (!number.startsWith("+") && !number.startsWith("0")) {
			number = "+" + GlobalData.countryCode + number;
		} else if (number.startsWith("0"))	{
			if (number.startsWith("00"))
				number = "+" + number.substring(2);
			else
				number = "+" + GlobalData.countryCode
					+ number.substring(1);
		}
		return number;
	}

	/**
	 * Holds the active PS call if it is connected or remotely held.
	 * Returns 0 if there is no valid call session, 1 otherwise.
	 */
	public static int holdActivePsCall() {
		//Hold the active psCall
		CallSession sessionInfo = null;
		int index = ApiUtils.getCallidIndexBySegIndex(0);
		if(!ApiUtils.isValidIndex(index)) {
			Log.i("CallbackHandler" ,"The call index is invalid : "+index);
			return 0;
		}

		sessionInfo = call.getSessionById(ApiUtils.callinfo[index].callId);

		if(sessionInfo == null) {
			Log.i("CallbackHandler" ,"Call Session object is null");
			return 0;
		}
		if(sessionInfo.getHeldState() == CallSession.eHeldState.HELD_REMOTE || 
				sessionInfo.getCurrentState() == CallSession.eCallState.CALL_STATE_CONNECTED) {     
			Log.i("CallbackHandler" ,"Hold Call with callid :::::::::::: "+ApiUtils.callinfo[index].callId);
			if(GlobalData.VsMap.size() > 0) {
				Toast.makeText(AppMain.mContext, "Video Share Stopped as Call is put into Hold",
						Toast.LENGTH_SHORT).show();
			}			
			call.holdCall(ApiUtils.callinfo[index].callId);

		}
		return 1;
	}

	/**
	 * Handles an outgoing cellular call. The CS call is recorded before the indications, so the
	 * count checked below already includes it.
	 */
	public static void updateMoCsCall(){
		String csMoNumber = dialingNumber;
		if (!AppUtils.getIsUsaRelianceClient()){
			ApiUtils.addCsCall(csMoNumber, ApiUtils.CsCallStatus.OUTGOING_OFFHOOK);
			if (call != null) {
				try {
					// The initiated and answer indications are sent back to back. Each
					// RemoteException is caught on its own, so a failed first send does not stop
					// the second.
					call.setCsCallStatus(ImgCallListener.CsCallIndication.HS_CELL_CALL_INITIATED_IND.ordinal(), ApiUtils.getTransactionIdOfTail(), ApiUtils.activeAOR.uri, csMoNumber);
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}

				try {
					call.setCsCallStatus(ImgCallListener.CsCallIndication.HS_CELL_ANSWER_IND.ordinal(), ApiUtils.getTransactionIdOfTail(), ApiUtils.activeAOR.uri, csMoNumber);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			}
			// The active PS call is held only when a CS and a PS call both exist.
			if (ApiUtils.getNumberOfPresentCsCalls() > 0 && ApiUtils.getPresentCalls() > 0) {
				holdActivePSCallWhileCsCallsPresent();
			}
			startOverlayService(csMoNumber);
		}
		// Image and video share are stopped for every client type, including the branch skipped
		// above.
		stopISInCall();
		stopVSInCall();		
	}

	/**
	 * Acts on the call in segment 0. A connected or remotely held call is put on hold, and an
	 * active bridge conference for the current group is held too. A call still in early media is
	 * released instead.
	 */
	public static void holdActivePSCallWhileCsCallsPresent() {

		CallSession session = null;
		int index = ApiUtils.getCallidIndexBySegIndex(0);
		if(!ApiUtils.isValidIndex(index)) {
			Log.i("CallbackHandler" ,"the index is invalid hence returing : "+index);
			return;
		}

		session = call.getSessionById(ApiUtils.callinfo[index].callId);

		if(session == null) {
			Log.i("CallbackHandler" ,"the session onject is null hence returing ::::: ");
			return;
		}
		if(session.getHeldState() == CallSession.eHeldState.HELD_REMOTE ||
				session.getCurrentState() == CallSession.eCallState.CALL_STATE_CONNECTED) {
			Log.i("CallbackHandler" ,"Hold Call with callid :::::::::::: "+ApiUtils.callinfo[index].callId);
			if(GlobalData.VsMap.size() > 0) {
				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.vs_stopped_as_call_hold),
						Toast.LENGTH_SHORT).show();
			}			
			call.holdCall(ApiUtils.callinfo[index].callId);

			String confnum;
			int confStatus;
			confnum = db.getGroupBconfNumberFromGroupId(ChatUtils.getGroupId());

			confStatus = db.getGroupBconfStatusFromConfNumber(confnum);
			// The stored status is compared against the enum ordinal, so the stored value depends
			// on that enum's order.
			boolean isConfActive = (confStatus == GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal()) ?
					true: false;

			if (isConfActive) {
				long localTime = AppMain.getServerUtcTimeNow();
				FlowChat.getInstance().holdBridgeConf(
						ChatUtils.getGroupId(), confnum, localTime);
			}

		} else if(session.getCurrentState() == CallSession.eCallState.CALL_STATE_EARLY_MEDIA) {
			call.releaseCall(ApiUtils.activeAOR, session.getSessionId(), 
					false, 0, 0x00001000);

		}

	}

	

}
