/*
 * Connects the account service to native code. The instance methods are JNI declarations that
 * ImgAccountService calls. The two static methods receive registration and capability events, copy
 * them into fresh structs, and pass them to the service captured by getInstance. The singleton and
 * its service reference are set together on the first getInstance call.
 */
package com.calmetix.imgtec.systemsdk.service.account;

import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.account.AorOutParam;
import com.calmetix.imgtec.systemsdk.api.account.RegInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.Log;

/**
 *  This class provides methods to add, run and delete an account in the service. 
 */
public class ImgRacAccountNative {
	private static final String TAG = "ImgRacAccountNative";

	private static ImgRacAccountNative accountNativeInterface = null;

	private static ImgAccountService serviceObject = null;


	private ImgRacAccountNative() {

	}

	/**
	 * Only the first call stores its service. Later calls return the existing instance and keep
	 * the first service as the event target, whatever service they pass.
	 */
	public static ImgRacAccountNative getInstance(ImgAccountService service) {

		if(accountNativeInterface==null) {
			accountNativeInterface = new ImgRacAccountNative ();
			serviceObject = service;
		}

		return accountNativeInterface;

	}

	/**
	 * These methods are native, so their JNI library must be loaded before any call, or the call
	 * throws UnsatisfiedLinkError.
	 */
	public native AorOutParam accountRegisterApplication(String version,
			int tls,String appSettingsUri , String serverAddress, String regMode , int regExpire,long capabilities) ;

	public native int accountDeRegisterApplication(long app_id) ;

	public native int accountEnableService(long appID, String aor, String didName,int func );

	public native int accountDisableService(long appID, String aor, String didName,int func);

	public native int accountSignIn(long appID, String aor, String didName,String features,Object obj);

	public native int accountSignOut(long appID, String aor, String didName);

	public native int accountGetLocalCapabilities(long appID, String aor, String didName);

	public native AorOutParam accountAddAccount(long appID, int flags, String configPath, String aor, String aliasAor,int didType);

	public native int accountDeleteAccount(long appId, String aor ,  String didName);

	public native int accountRegisterRefresh(long appId, String aor ,  String didName);

	public static void onRegStateChange(RegInfoStruct statusRecv) throws RemoteException {

		Log.d(TAG, "Inside onRegStateChange");
		// Only these six fields are copied into the outgoing struct. With no service bound, the
		// event is dropped after copying.
		RegInfoStruct broadcastMessage = new RegInfoStruct();
		
		broadcastMessage.caller_display_name = statusRecv.caller_display_name;
		broadcastMessage.caller_uri = statusRecv.caller_uri;
		broadcastMessage.expires = statusRecv.expires;
		broadcastMessage.if_name = statusRecv.if_name;
		broadcastMessage.reason_code = statusRecv.reason_code;
		broadcastMessage.reason_phrase = statusRecv.reason_phrase;

		if(serviceObject!=null) {

			serviceObject.notifyOnRegStateChange(broadcastMessage);
		}

	}

	public static void onLocalCapabilityChange(long serviceId,int status,
			IdentityInfoStruct vcapDisplayStatus) throws RemoteException {

		Log.d(TAG, "Inside onLocalCapabilityChange");
		IdentityInfoStruct broadcastMessage = new IdentityInfoStruct();

		// A null status still produces a broadcast, carrying an empty IdentityInfoStruct.
		if(vcapDisplayStatus!=null) {

			broadcastMessage.displayname = vcapDisplayStatus.displayname;
			broadcastMessage.uri = vcapDisplayStatus.uri;
		}

		if(serviceObject!=null) {
			serviceObject.notifyOnLocalCapabilityChange(serviceId, broadcastMessage, status);
		}


	}

}
