package com.calmetix.imgtec.systemsdk.service.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.calmetix.imgtec.systemsdk.service.ImgRacServer;
import com.calmetix.imgtec.systemsdk.service.Log;

public class ImgRacSystemNative {
	private static final String LOG_TAG = "ImgRacSystemNative";
	private static final int HS_FWK_CELLDATA_TYPE_WIFI = -1;
	private static final int HS_FWK_CELLDATA_TYPE_2G = 0;
	private static final int HS_FWK_CELLDATA_TYPE_3G = 1;
	public static ImgRacSystemNative systemNativeInstance = null;
	private static ImgSystemService serviceObject = null;
	
	/**
	 * Constructor  (private!)
	 * 
	 */
	private ImgRacSystemNative(){

	}
	/**
	 *  Create ImgRacSystemNative object
	 *  
	 * @param obj service notified about native events
	 * @return the single ImgRacSystemNative instance
	 */
	public static ImgRacSystemNative getInstance(ImgSystemService obj){
		if(systemNativeInstance == null){
			serviceObject = obj;
			systemNativeInstance = new ImgRacSystemNative();
		}
		return systemNativeInstance;
	}
	
	/**
	 * 
	 * systemInit call to native layer to init RCS
	 * @return system init status
	 * 
	 */

	public native int systemInit(String path);
	
	/**
	 * 
	 * systemStart call to native layer to start RCS
	 * @return  system start status
	 */
	public native int systemStart(String path,int interface_type);
	
	/**
	 * 
	 * systemReStart call to native layer to restart RCS 
	 * @param refresh : refresh parameter
	 * @param Interface_type: Interface type for which restart has to be done
	 * @return	        : restart status
	 */
	public native int systemReStart(boolean refresh,int Interface_type);
	
	/**
	 * 
	 * systemStop call to native layer to stop RCS 
	 * @return		: stop status
	 */
	public native int systemStop();
	
	/**
	 * 
	 * systemShutdown call to native layer to shutdown RCS 
	 * @return        : shutdown status
	 */
	public native int systemShutdown();
	
	/**
	 * 
	 * RCS native entry for NAT reset 
	 * @param identity: Identity details
	 */
	public native void systemNatReset(Object identity, long callId);
		
	/**
	 * 
	 * systemGetTargetIpAddr call to native layer to fetch ip Address from interface type. 
	 * @param identity: indentity details
	 * @return string ip Address
	 */
	public native String systemGetTargetIpAddr(Object identity);
	
	/**
	 * 
	 * RCS method to update network information.This method depends on Network Type
	 */
	public native void updateNetworkType(int network_type);
	
	//-----------------------------static method recived from the layer-----------------//
	
	private static final String TAG = "ImgRacSystemNative";

	/**
	 *  Recived the system event notification from the  Native layer
	 *  This method notify the entire application about system event
	 * 
	 * 	@param enEventType
	 *  @param enEventState
	 *  @param dwRequestId
	 *  @param dwEventParam
	 */
	public static void onSystemEventReceived(int enEventType, int enEventState,
			int dwRequestId, int dwEventParam) throws RemoteException {
		
		Log.d("DEVLOG", "Insdie onSystemEventReceived threadId:"+android.os.Process.myTid());
		if(serviceObject != null){
			serviceObject.notifySystemEventChanged(enEventType,enEventState,dwRequestId,dwEventParam);
		}
	}
	
	/**
	 *  Recived the network event notification from the  Native layer
	 *  This method notify the entire application about network event
	 * 
	 * 	@param networkType
	 *  @param networkEvent
	 *  @param timeStamp
	 */
   public static void onNetworkEventReceived(int networkType, String networkEvent, long timeStamp) throws android.os.RemoteException {
		if (serviceObject != null) {
			serviceObject.notifyNetworkEventChanged(timeStamp, networkType,networkEvent);
		}
	}
	   
	   /**
	    * Decides whether the active connection is WiFi, 2G or 3G
	    * @return interface type 
	    */
	   public static int onCellEventReceived() throws android.os.RemoteException {
		   return getCurrentActiveNetwork();
		}

		static int getCurrentActiveNetwork()
		{
			ConnectivityManager mConnectivityManager = (ConnectivityManager)
					ImgRacServer.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mActiveNetwork = mConnectivityManager.getActiveNetworkInfo();
			try
			{
				boolean dataConnection = mConnectivityManager.getActiveNetworkInfo().isConnected();
				if(dataConnection){
					Log.d(LOG_TAG, "Data Connection################## On");
				}
				else{
					Log.d(LOG_TAG, "Data Connection ##################off");
				}
			}
			catch(NullPointerException e)
			{
				Log.d(LOG_TAG, "No Active ###################################Connection");
			}
			if(mActiveNetwork != null)
			{
				switch(mActiveNetwork.getType())
				{
				case ConnectivityManager.TYPE_WIFI:
					return HS_FWK_CELLDATA_TYPE_WIFI;
				case ConnectivityManager.TYPE_MOBILE:
					switch(mActiveNetwork.getSubtype())
					{
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					{ 
						Log.d(LOG_TAG, "Setting the Network to 2GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGg");
						return HS_FWK_CELLDATA_TYPE_2G;
					}
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_LTE:
					{
						Log.d(LOG_TAG, "Setting the Network to 3GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGg");
						return HS_FWK_CELLDATA_TYPE_3G; 
					}
					case TelephonyManager.NETWORK_TYPE_IDEN:
						break;

					}
					break;
				case ConnectivityManager.TYPE_MOBILE_MMS:
				case ConnectivityManager.TYPE_MOBILE_SUPL:
				case ConnectivityManager.TYPE_MOBILE_DUN:
				case ConnectivityManager.TYPE_MOBILE_HIPRI:
				case ConnectivityManager.TYPE_WIMAX:
				case ConnectivityManager.TYPE_BLUETOOTH:
				case ConnectivityManager.TYPE_DUMMY:
				case ConnectivityManager.TYPE_ETHERNET:
					break;
				default:
					Log.d(LOG_TAG, "Inside default case########");	
				}
			}
			else{
				Log.d(LOG_TAG, "Connection is networkInfo is NULLLLLLLLLLLLLLLLLL####################::::::");	

			}
			return HS_FWK_CELLDATA_TYPE_WIFI;


		}

}
