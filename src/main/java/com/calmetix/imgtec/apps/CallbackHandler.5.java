package com.calmetix.imgtec.apps;

import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.account.AorOutParam;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.call.ImgCall;
import com.calmetix.imgtec.systemsdk.api.capability.ImgCapability;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.ft.ImgFt;
import com.calmetix.imgtec.systemsdk.api.im.ImgIm;
import com.calmetix.imgtec.systemsdk.api.is.ImgIs;
import com.calmetix.imgtec.systemsdk.api.messaging.ImgMessage;
import com.calmetix.imgtec.systemsdk.api.presence.ImgPresence;
import com.calmetix.imgtec.systemsdk.api.provisioning.ImgProvisioning;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;
import com.calmetix.imgtec.systemsdk.api.videoshare.ImgVs;
import java.util.ArrayList;

/**
 * This class holds the implementation of the java callbacks.
 * Also the events that occur get handled in this class.
 */
public class CallbackHandler {

	/** The instance of account. */
	public static ImgAccount account;
	
	/** The instance of presence. */
	public static ImgPresence presence;
	
	/** The instance of contact. */
	public static ImgContacts contact;
	
	/** The instance of message. */
	public static ImgMessage imgmsg;
	
	/** The instance of call. */
	public static ImgCall call;
	
	/** The instance of chat. */
	public static ImgIm chat;
	
	/** The instance of file transfer. */
	public static ImgFt ft;
	
	/** The instance of instant session. */
	public static ImgIs is;
	
	/** The instance of video share. */
	public static ImgVs vs;
	
	/** The instance of capability. */
	public static ImgCapability capability;

	/** The instance of provisioning. */
	public static ImgProvisioning provisioning;
	
	/** The instance of database. */
	public static DBInterface db = null;
	
	/** The instance of phone. */
	public static ImgPhone phone;

    /** The files to be sent queue. */
    static ArrayList<FtQueue> filesToBeSentQueue;
	
	/**
	 * This method will be invoked when the system is started.
	 */
	public static void startSystem()
	{
	    Log.d("CallbackHandler", "Inside startSystem......");

        CoreSystem.initTelephonyManager(AppMain.mContext);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_REBOOT);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);

        // Once registered, the receiver can get events before initializeDB has run.
        AppMain.mContext.registerReceiver(deviceInfoReceiver, filter);

        // The queue is created once and kept across repeated startSystem calls.
        if(filesToBeSentQueue == null)
        {
                filesToBeSentQueue = new ArrayList<FtQueue>();
        }

	    // initializeDB runs before the thread starts, so the thread sees db already set on
	    // success. If init failed, db is null, the db calls in the thread throw, and the outer
	    // catch only prints the trace.
	    initializeDB();

        //Start the phone service here.
        new Thread() {
                public void run() {
                        try {
                                // This runs on its own thread so startSystem returns at once. The
                                // SIM bookkeeping below runs only when systemStart returns
                                // IMG_API_DUPLICATE_REQ. Any other return value skips straight to
                                // the domain check.
                                if(phone.systemStart(ImgCommonInterface.StartMode.IMG_VOIP_NORMAL_MODE) == ImgCommonInterface.ApiReturnType.IMG_API_DUPLICATE_REQ)
                                {
                                        String currentIMSI = CoreSystem.getIMSI();
                                        Log.d("CallbackHandler","IMSI numbwerrrrrrrrrrrr######:::"+currentIMSI);
                                        // A null or empty IMSI leaves currentSimIndex and the
                                        // config params as they were.
                                        if(currentIMSI!= null && currentIMSI.length() > 0)
                                        {
                                                // A positive addIMSI result looks up the stored
                                                // index for this IMSI. Zero or a negative result
                                                // falls back to index 0 and always resets the config
                                                // params.
                                                if(db.addIMSI(currentIMSI) > 0)
                                                {
                                                        GlobalData.currentSimIndex = db.getSimIndex(currentIMSI);
                                                        Log.d("CallbackHandler","SIM Index is "+GlobalData.currentSimIndex);

                                                        int flowSettingsParamDirtyFlag = 0;
                                                        flowSettingsParamDirtyFlag = db.getSettingsDirtyFlag(currentIMSI);
                                                        // The dirty flag is cleared only after
                                                        // resetConfigParams returns. If the reset throws,
                                                        // the outer catch ends the thread with the flag
                                                        // still set, so the next start resets again.
                                                        if(flowSettingsParamDirtyFlag > 0)
                                                        {
                                                                ApiUtils.resetConfigParams(AppMain.mContext);
                                                                db.updateSettingsDirtyFlag(currentIMSI,0);
                                                        }
                                                }
                                                else
                                                {
                                                        GlobalData.currentSimIndex = 0;
                                                        Log.d("CallbackHandler","SIM Index 1111 is "+GlobalData.currentSimIndex);
                                                        ApiUtils.resetConfigParams(AppMain.mContext);
                                                }
                                        }
                                }

                                String domainName = ApiUtils.getCurrentDomain(AppMain.mContext);
								Log.d("CallbackHandler","String domainName = ApiUtils.getCurrentDomain(ImgPhone.getSystemContext()):"+domainName);
                                // The trim applies only to the emptiness test; equals compares the
                                // untrimmed name, so only an exact match clears the contact AOR
                                // tables.
                                if((domainName != null) && (domainName.trim().length() > 0) && domainName.equals("vvoip.provider.example"))
                                {
                                        try
                                        {
                                                Log.d("CallbackHandler","Clearing clearFlowContactsAorTables");
                                                db.clearFlowContactsAorTables();
                                        }
                                        catch (NullPointerException e) 
                                        {
                                                e.printStackTrace();
                                        }
                                        catch (Exception e) 
                                        {
                                                e.printStackTrace();
                                        } 
                                }                       
                        } 
                        catch (Exception e) {
                                e.printStackTrace();
                        }
			}
		}.start();
	}
	
	/**
	 * Initialize DB.
	 */
	public static void initializeDB() {
		// This only acts while db is null. A successful init makes later calls no-ops, and a
		// failed one leaves db null so the next call tries again.
		if(db == null) {
			try {
				db = DBInterface.getInstance(AppMain.mContext);
				boolean dbInit = db.dbInit();
				db.mySQLiteAdapter.openToWrite();
				// A false result from dbInit resets db to null, so the shared handle never points
				// at an uninitialised database.
				if(!dbInit) {
					Log.i("CallbackHandler","DB Initialization failed!!");
					db = null;
					throw new Exception();
				}
			} catch(Exception e) {
				Toast.makeText(AppMain.mContext,AppMain.mContext.getString(R.string.db_err), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			} finally {
					ChatUtils.fillBlockedMutedList();
					AppMain.rcsAppMain.readCallHistoryFromDb();
			}
		}
	}
    
    /**
     * Generate simple md5 password.
     *
     * @return the string
     */
    public static String generateSimpleMD5Password() 
        {
        String uuid = "";
        // ANDROID_ID is returned as-is, and callers get whatever the setting holds, including null
        // or an empty string.
        uuid = Settings.Secure.getString(AppMain.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        if ((uuid != null) && (uuid.length() > 0)) 
        {
                Log.d("CallbackHandler", "uuid available");
        }

        return uuid;
        }
     
      /**
       * Inits the flow server.
       */
      private static void initFlowServer()
        {
                Log.d("CallbackHandler", "Inside initFlowServer...");

        }
	
	/**
	 * This method will be invoked if there is any registration state change.
	 *
	 * @param regState the reg state
	 */
	public static void handleRegStateChange(int regState){
		Log.d("CallbackHandler", "Inside handleRegStateChange");
	 }
	
	/**
	 * Gets the country ISD code.
	 *
	 * @return the country ISD code
	 */
	public static String getCountryISDCode()
	{
		String countryISDCode ="";
		String countryIso = "";
		TelephonyManager tm = (TelephonyManager) AppMain.mContext.getSystemService(AppMain.mContext.TELEPHONY_SERVICE);
		// getSimCountryIso gives a lowercase two-letter code, which is uppercased here for the
		// comparison.
		countryIso = tm.getSimCountryIso().toUpperCase();

		Log.i("CallbackHandler","Country code "+ countryIso);

		String[] countryList = AppMain.mContext.getResources().getStringArray(R.array.country_codes_str_array);


		for (int i=0; i< countryList.length; i++)
		{
			// Each entry is split as "ISD code,country ISO", e.g. "44,GB" yields "44" for GB.
			// Every entry must contain a comma, since g[1] is read without a length check.
			String[] g = countryList[i].split(",");
			if (g[1].trim().equals(countryIso.trim()))
			{
				// The first matching entry wins. With no match, the empty string is returned.
				countryISDCode = g[0];
				break;
			}
		}

		Log.i("CallbackHandler","Country ISD code "+countryISDCode);
		return countryISDCode;
	}

	/**
	 * Removes the call listener.
	 */
	public static void removeCallListener(){
		// Each remove and release method skips a handle that is still null, so these can be called
		// before the services exist.
		if(call != null){
			call.removeListener(mCallListener);
		}
	}

	/**
	 * Removes the message listener.
	 */
	public static void removeMessageListener(){
		if(imgmsg != null){
			imgmsg.removeListener(mMessageListener);
		}
	}

	/**
	 * Removes the vs listener.
	 */
	public static void removeVsListener(){
		if(vs != null){
			vs.removeListener(mVsListener);
		}
	}

	/**
	 * Removes the contacts listener.
	 */
	public static void removeContactsListener(){
		if(contact != null){
			contact.removeListener(mContactsListener);
		}
	}

	/**
	 * Removes the im listener.
	 */
	public static void removeImListener(){
		if(chat != null){
			chat.removeListener(mImListener);
		}
	}

	/**
	 * Removes the ft listener.
	 */
	public static void removeFtListener(){
		if(ft != null){
			ft.removeListener(mFtListener);
		}
	}

	/**
	 * Removes the is listener.
	 */
	public static void removeIsListener(){
		if(is != null){
			is.removeListener(mIsListener);
		}
	}

	/**
	 * Removes the presence listener.
	 */
	public static void removePresenceListener(){
		if(presence != null){
			presence.removeListener(mPresenceListener);
		}
	}

	/**
	 * Removes the capability listener.
	 */
	public static void removeCapabilityListener(){
		if(capability != null){
			capability.removeListener(mCapabilityListener);
		}
	}

	/**
	 * Removes the provisioning listener.
	 */
	public static void removeProvisioningListener(){
		if(provisioning != null){
			provisioning.removeListener(mProvisioningListener);
		}
	}

	/**
	 * Removes all listeners.
	 */
	private static void removeAllListeners(){
		// The account and provisioning listeners stay registered here and are removed by their own
		// methods.
		Log.d("CallbackHandler", "Inside removeAllListeners");
		if(call != null){
			call.removeListener(mCallListener);
		}
		if(imgmsg != null){
			imgmsg.removeListener(mMessageListener);
		}
		if(vs != null){
			vs.removeListener(mVsListener);
		}
		if(contact != null){
			contact.removeListener(mContactsListener);
		}
		if(chat != null){
			chat.removeListener(mImListener);
		}
		if(ft != null){
			ft.removeListener(mFtListener);
		}
		if(is != null){
			is.removeListener(mIsListener);
		}
		if(presence != null){
			presence.removeListener(mPresenceListener);
		}
		if(capability != null){
			capability.removeListener(mCapabilityListener);
		}
	}

	/**
	 * Removes the account listener.
	 */
	public static void removeAccountListener(){
		if(account != null){
			account.removeListener(mAccountListener);
		}
	}

	/**
	 * Release all connections.
	 */
	private static void releaseAllConnections(){
		// The phone service is released last, after every other service including account and
		// provisioning.
		Log.d("CallbackHandler", "Inside releaseAllConnections");
		if(call != null){
			call.releaseService();
		}

		if(imgmsg != null){
			imgmsg.releaseService();
		}

		if(vs != null){
			vs.releaseService();
		}

		if(contact != null){
			contact.releaseService();
		}

		if(chat != null){
			chat.releaseService();
		}

		if(ft != null){
			ft.releaseService();
		}

		if(is != null){
			is.releaseService();
		}

		if(presence != null){
			presence.releaseService();
		}

		if(capability != null){
			capability.releaseService();
		}

		if(account != null){
			account.releaseService();
		}

		if(provisioning != null){
			provisioning.releaseService();
		}

		if(phone != null){
			phone.releaseService();
		}
	}

	/**
	 * Release account connection.
	 */
	private static void releaseAccountConnection(){
		Log.d("CallbackHandler", "Releasing the account service.....");
		if(account != null){
			account.releaseService();
		}
	}

	/**
	 * Register account.
	 */
	    static void registerAccount()
        {
        	Log.i("CallbackHandler","Enter registerAccount :::::");
    		// Registration needs both an available account and one that is not deleted; otherwise
    		// nothing is registered.
    		if((true == ApiUtils.getisAccountAvailable(AppMain.mContext)) && !ApiUtils.isAccountDeleted())
            {
    			Log.i("CallbackHandler","account available");
    			Log.i("CallbackHandler","Go with available ACCOUNT :::::");

                final DomainInfoStruct accountSettingParam = ApiUtils.getDomainParameters(AppMain.mContext);

                // Null domain parameters skip registration, and the only trace is the exit log.
                if(accountSettingParam != null)
                {
                        final String primaryAorToBeRegistered = ApiUtils.getPublicProfile(AppMain.mContext);
                        IdentityInfoStruct activeAor = new IdentityInfoStruct();
                        activeAor.displayname = primaryAorToBeRegistered;
                        activeAor.uri = primaryAorToBeRegistered;

                        // The requested AOR becomes active before registration finishes. On
                        // success it is replaced by the AOR the server returns in out.aor. On
                        // failure the requested one stays.
                        GlobalData.setCurrentActiveAccount(activeAor.uri);
                        ApiUtils.activeAOR.uri = activeAor.uri;
                        ApiUtils.activeAOR.displayname = primaryAorToBeRegistered;

                        new Thread() {
                                public void run() {
                                        try{
                                                final String primaryaor = primaryAorToBeRegistered;
                                                AorOutParam out = null;
                                                Log.i("CallbackHandler","activeAOR :::::"+primaryaor);
                                                // Modes are compared by ordinal, so the order of
                                                // ImgDefaultClientMode must stay in step with what
                                                // getDefaultClientMode returns. A mode not listed
                                                // here leaves out null and registers nothing.
                                                int defult_client_mode = ApiUtils.getDefaultClientMode(ImgPhone.getSystemContext());
                                                if((defult_client_mode == ImgCommonInterface.ImgDefaultClientMode.VVOIP.ordinal()) || (defult_client_mode == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()))
                                                {
                                                        // Only the second argument differs between modes,
                                                        // and VVOIP and VOIP share the same value.
                                                        out = account.registerService("ALL", 1, primaryaor, primaryaor, accountSettingParam.domainName, 0);
                                                }
                                                else if(defult_client_mode == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal())
                                                {
                                                        out = account.registerService("ALL", 7, primaryaor, primaryaor, accountSettingParam.domainName, 0);
                                                }
                                                else if(defult_client_mode == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal())
                                                {
                                                        out = account.registerService("ALL", 5, primaryaor, primaryaor, accountSettingParam.domainName, 0);
                                                }
                                                else if(defult_client_mode == ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal())
                                                {
                                                        out = account.registerService("ALL", 255, primaryaor, primaryaor, accountSettingParam.domainName, 0);
                                                }
                                                if(out != null)
                                                {
                                                        // Any nonzero ret counts as failure.
                                                        if ((out.ret != 0))
                                                        {
                                                                Log.d("CallbackHandler", "Register app failed");
                                                                Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.reg_app_failed), Toast.LENGTH_SHORT).show();
                                                                return;
                                                        }
                                                        else
                                                        {
                                                                Log.d("CallbackHandler","out.aor:::::::::::"+out.aor);
                                                                ApiUtils.activeAOR.uri = out.aor;
                                                                Log.d("CallbackHandler", "ImgracAppUtils.activeAOR.uri:::::::::::"+ApiUtils.activeAOR.uri);
                                                        }
                                                }
                                        }catch(Exception e){
                                                e.printStackTrace();
                                        }
                                }
                        }.start();
                }
            }
            else
            {
                    Log.d("CallbackHandler", "Account not avaliable....");
            }
            Log.i("CallbackHandler","EXIT registerAccount :::::");
        }
}
