/*
 * Holds the client's telephony side as static state. initSystem initialises the application core,
 * pauses briefly, gets the ImgPhone instance, initialises it and starts it in normal VoIP mode on
 * a background thread. initTelephonyManager registers a listener that passes service-state changes
 * to ApiUtils and the phone-system callback, and keeps the roaming flag current on cell location
 * changes. The remaining getters report device, build and client identity. Values that need
 * READ_PHONE_STATE come back null when it isn't granted. getDeviceId, getClientVersion and the
 * telephony logging read myContext, which is set by initSystem or initTelephonyManager.
 */
package com.calmetix.imgtec.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.systemsdk.api.ApiCallbackHandler;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

public class CoreSystem extends PhoneStateListener
{

	static final String LOG_TAG = "CoreSystem";

	/**
	 * Context from the most recent initSystem or initTelephonyManager call, shared by all static
	 * methods.
	 */
	static Context myContext = null;


	/**
	 * Created by initTelephonyManager, or lazily by a getter that finds it null.
	 */
	static TelephonyManager mTelephonyManager = null;

	/**
	 * Listener for cell location and service state changes
	 */
	static PhoneStateListener mPhoneStateListener = null;

	/**
	 * Connectivity Manager
	 */
	static ConnectivityManager mConnectivityManager = null;

	/**
	 * telephony instance object
	 */
	static ImgPhone phone = null;

	/**
	 * The order matters: the core is initialised first, then the phone object, and only then is
	 * startSystem called.
	 */
	public static void initSystem(Context context){
		Log.i(LOG_TAG, "Inside initSystem");
		myContext = context;

		AppMain.rcsAppMain.initializeSystem();					
		try
		{
			Thread.sleep(200);
		}catch (Exception e) {
			// interruption of the short start-up delay is ignored
		}

		phone = ImgPhone.getInstance(myContext);
		// If getInstance returns null, neither initService nor startSystem runs and phone stays
		// null.
		if (phone != null){
			phone.initService();
			startSystem();
		}		
	}

	/**
	 * Each call starts a new thread, so the caller does not block. Any exception from systemStart
	 * is printed and swallowed, and phone must already be set by initSystem.
	 */
	public static void startSystem()
	{
		new Thread(){
			public void run()
			{				
				try
				{
					phone.systemStart(ImgCommonInterface.StartMode.IMG_VOIP_NORMAL_MODE);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * Method to get the telephony mmanager instance
	 * 
	 * @param context
	 * @return always true
	 */
	public static boolean initTelephonyManager(Context context)
	{
		myContext = context;

		mTelephonyManager = (TelephonyManager) myContext.getSystemService(Context.TELEPHONY_SERVICE);

		Log.d(LOG_TAG, "initTelephonyManager ....................... >>>" + isAirplaneModeOn(myContext));

		mPhoneStateListener = new PhoneStateListener(){				
			@Override
			public void onCellLocationChanged(CellLocation location){
				// Runs on every cell location change; roaming is re-read each time, so the flag
				// also clears when roaming ends.
				TelephonyManager tManager = mTelephonyManager;
				boolean isRoaming = tManager.isNetworkRoaming();

				if (isRoaming) {
					Log.d(LOG_TAG,"Network in Roaming state::::");
					ApiUtils.setRoaming(true);
				} else {
					ApiUtils.setRoaming(false);
				}
			}
			@Override
			public void onServiceStateChanged(ServiceState serviceState)
			{				
				super.onServiceStateChanged(serviceState);
				// Service states map to phone-system events: in service means airplane mode off,
				// power off means airplane mode on, and out of service means no CS service. Any
				// other state is only logged.
				switch(serviceState.getState())
				{					
				case ServiceState.STATE_EMERGENCY_ONLY:					
					Log.d(LOG_TAG, "serviceState: "+serviceState.getState()+": STATE_EMERGENCY_ONLY");
					ApiUtils.setCurrentServiceState(myContext, ServiceState.STATE_EMERGENCY_ONLY);
					ApiCallbackHandler.handlePhoneSystemListener(ImgCommonInterface.PhoneSystemState.IMG_VOIP_PHONE_EMERGENCY_ONLY);
					break;
				case ServiceState.STATE_IN_SERVICE:
					Log.d(LOG_TAG, "serviceState: "+serviceState.getState()+": STATE_IN_SERVICE");
					ApiUtils.setCurrentServiceState(myContext, ServiceState.STATE_IN_SERVICE);
					ApiCallbackHandler.handlePhoneSystemListener(ImgCommonInterface.PhoneSystemState.IMG_VOIP_PHONE_AIR_PLANE_MODE_OFF);					
					break;
				case ServiceState.STATE_OUT_OF_SERVICE:					
					Log.d(LOG_TAG, "serviceState: "+serviceState.getState()+": STATE_OUT_OF_SERVICE");
					ApiUtils.setCurrentServiceState(myContext, ServiceState.STATE_OUT_OF_SERVICE);
					ApiCallbackHandler.handlePhoneSystemListener(ImgCommonInterface.PhoneSystemState.IMG_VOIP_PHONE_AIR_PLANE_NO_CS_SERVICE);
					break;
				case ServiceState.STATE_POWER_OFF:					
					Log.d(LOG_TAG, "serviceState: "+serviceState.getState()+": STATE_POWER_OFF");
					ApiUtils.setCurrentServiceState(myContext, ServiceState.STATE_POWER_OFF);
					ApiCallbackHandler.handlePhoneSystemListener(ImgCommonInterface.PhoneSystemState.IMG_VOIP_PHONE_AIR_PLANE_MODE_ON);
					break;					
				default:
					Log.d(LOG_TAG, "serviceState: "+"default: "+serviceState.getState());
					break;
				}				
			}			
		};				
		// Without coarse-location permission the listener is never registered, so no service-state
		// or roaming updates arrive.
		if (ContextCompat.checkSelfPermission(myContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
			// a later listen() call replaces the event mask, so both events are registered at once
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CELL_LOCATION);
		}

		// The telephony summary is gathered only when the phone-state permission is held, since
		// its getters need it.
		if (ContextCompat.checkSelfPermission(myContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
			get_all_telephony_data();
		}
		// Returns true whether or not either permission allowed registration or logging.
		return true;
	}

	public static boolean isAirplaneModeOn(Context context) {
		// The default of 0 treats a missing setting as airplane mode off.
		return Settings.Global.getInt(
				context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Method to get the telephony Subscriber ID
	 * 
	 * 
	 * @return string containing the telephony Subscriber ID, or null without the phone state permission.
	 */
	public static String getIMSI()
	{
		// Uses AppMain.mContext rather than myContext, so it does not depend on either init method
		// having run.
		if (ContextCompat.checkSelfPermission(AppMain.mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			if (mTelephonyManager == null)
				mTelephonyManager = (TelephonyManager) AppMain.mContext.getSystemService(Context.TELEPHONY_SERVICE);

			return mTelephonyManager.getSubscriberId();
		}
		return null;
	}


	/**
	 * Method to get the terminal Model
	 * 
	 * 
	 * @return string containing the terminal Model.
	 */
	public static String getTerminalModel()
	{
		// Reports Build.DEVICE, the device's industrial design name.
		return android.os.Build.DEVICE;
	}

	/**
	 * Method to get the terminal Software version
	 * 
	 * 
	 * @return string containing the version
	 */
	public static String getTerminalSoftwareVersion()
	{
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Method to get the terminal Vendor
	 * 
	 * @return string containing the Terminal Vendor.
	 */
	public static String getTerminalVendor()
	{
		return android.os.Build.MANUFACTURER;
	}


	/**
	 * Method to get the phone ID
	 * 
	 * 
	 * @return string containing the terminal ID, or null without the phone state permission.
	 */
	public static String getDeviceId()
	{


		// Returns null before touching the telephony manager when the permission is missing.
		if (ContextCompat.checkSelfPermission(myContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			return null;
		if (mTelephonyManager == null)

			mTelephonyManager = (TelephonyManager) myContext.getSystemService(Context.TELEPHONY_SERVICE);

		return mTelephonyManager.getDeviceId();
	}

	/**
	 * Method to get the client version
	 * 
	 * 
	 * @return string containing the version Number
	 */
	public static String getClientVersion()
	{
		// Null until an init method has stored a context.
		if (myContext == null)
			return null;
		return AppUtils.getAppVersionName(myContext);
	}

	/**
	 * Collects identifiers and network details only to log them as one multi-line string; nothing
	 * is returned or stored.
	 */
	private static void get_all_telephony_data() {  
		if (mTelephonyManager == null)
			mTelephonyManager = (TelephonyManager) myContext.getSystemService(Context.TELEPHONY_SERVICE);
		//---get the different telephony settings---
		String deviceId = mTelephonyManager.getDeviceId();
		String phNumber = mTelephonyManager.getLine1Number();
		String softwareVer = mTelephonyManager.getDeviceSoftwareVersion();
		String operatorName = mTelephonyManager.getNetworkOperatorName();
		String simCountryCode = mTelephonyManager.getSimCountryIso();
		String simOperatorName = mTelephonyManager.getSimOperatorName();
		String simSerialNumber = mTelephonyManager.getSimSerialNumber();
		String subscriberId = mTelephonyManager.getSubscriberId();
		// Raw type codes are turned into short labels by the two helpers below.
		String networkType = getNetworkTypeString(mTelephonyManager.getNetworkType());
		String phoneType = getPhoneTypeString(mTelephonyManager.getPhoneType());
		//---assign the different telephony values to a
		// string for display---
		String deviceInfo = "";
		deviceInfo += "Device ID: " + deviceId + "\n" +                 
				"Phone Number: " + phNumber + "\n" +                 
				"Software Version: "+ softwareVer + "\n" +                
				"Operator Name: " + operatorName + "\n" +                
				"SIM Country Code: "+ simCountryCode + "\n" +                
				"SIM Operator: " + simOperatorName + "\n" +                 
				"SIM Serial No.: " + simSerialNumber + "\n" +                
				"Subscriber ID: "+ subscriberId + "\n" +                
				"Network Type: " + networkType + "\n" +                
				"Phone Type: " + phoneType + "\n";
		Log.d(LOG_TAG, "deviceInfo::::"+deviceInfo);
	}

	/**
	 * Method to get the client terminal vendor
	 * 
	 * @return the client terminal vendor .
	 */
	public static String getClientVendor() {
		// A fixed vendor string, independent of the device.
		return "IMGH";
	}
	/**
	 * Only EDGE, GPRS and UMTS get names; any other code, for example NETWORK_TYPE_LTE, comes back
	 * as "UNKNOWN".
	 */
	private static String getNetworkTypeString(int type) {   
		String typeString = "UNKNOWN";   
		switch (type) {   
		case TelephonyManager.NETWORK_TYPE_EDGE:   
			typeString = "EDGE";   
			break;   
		case TelephonyManager.NETWORK_TYPE_GPRS:  
			typeString = "GPRS";   
			break;   
		case TelephonyManager.NETWORK_TYPE_UMTS:   
			typeString = "UMTS";   
			break;   
		default:   
			break;   
		}   
		return typeString;   
	}  
	/**
	 * Only GSM is named; a CDMA or SIP phone type comes back as "UNKNOWN".
	 */
	private static String getPhoneTypeString(int type) {   
		String typeString = "UNKNOWN";   
		switch (type) {   
		case TelephonyManager.PHONE_TYPE_GSM:   
			typeString = "GSM";   
			break;       
		default:   
			break;   
		}   
		return typeString;   
	}

	/**
	 * Get the RCS version
	 * 
	 * @return the RCS version
	 */
	public static String getRcsVersion() {
		// A fixed string, not read from any service.
		return "RCS-5.1";
	}

}
