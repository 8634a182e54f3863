/*
 * Connects provisioning requests to native code and turns native callback arguments into the
 * structures that listeners receive. getInstance creates the single instance and records the first
 * ImgProvisioningService it is given. The static callbacks build a ProvisionResponseStruct or
 * ServiceAgrementStruct from their arguments and hand it to that service's notify methods. The
 * callbacks use serviceObject without a null check, so getInstance must run before any callback,
 * or a NullPointerException is thrown.
 */
package com.calmetix.imgtec.systemsdk.service.provisioning;

import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.provisioning.ProvisionParamsStruct;
import com.calmetix.imgtec.systemsdk.api.provisioning.ProvisionResponseStruct;
import com.calmetix.imgtec.systemsdk.api.provisioning.ServiceAgrementStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.Log;

public class ImgRacProvisioningNative {

	private static final String TAG = "ImgRacProvisioningNative";
	private static ImgProvisioningService serviceObject = null;

	/**
	 * Public, unlike the constructor; getInstance builds a new instance only while this field is
	 * null.
	 */
	public static ImgRacProvisioningNative provNativeInstance = null;

	private ImgRacProvisioningNative() {
	}

	public static ImgRacProvisioningNative getInstance(
			ImgProvisioningService provServiceObject) {
		if (provNativeInstance == null) {
			provNativeInstance = new ImgRacProvisioningNative();
			// Only the first service argument is kept; later calls return the existing instance
			// and ignore the one they pass.
			serviceObject = provServiceObject;
		}
		return provNativeInstance;
	}

	/*** Native Methods ***/

	public native long provisioningStart(String host_name, ProvisionParamsStruct param);
	public native int provisioningAccept(long session_key);
	public native int provisioningReject(long session_key);

	/*** call back function from native library ****/

	public static void onPrivisioningResponseEventReceived(long session_key,
			int error_code, int capabs, String service_url, IdentityInfoStruct[] identity)
			throws RemoteException {

		Log.d(TAG, "Enter onPrivisioningResponseEventReceived");
		ProvisionResponseStruct respStruct = new ProvisionResponseStruct();
		// The URL argument is stored as domain_name, and capabs becomes aor_capabs.
		respStruct.domain_name = service_url;
		respStruct.err_code = error_code;
		respStruct.aor_capabs = capabs;

		// With a null identity array, aor_list is not assigned. Otherwise each entry is a new
		// IdentityInfoStruct with only displayname and uri copied, so two identities give a
		// two-element aor_list.
		if (identity != null) {
			respStruct.aor_list = new IdentityInfoStruct[identity.length];

			for (int i = 0; i < identity.length; i++) {
				respStruct.aor_list[i] = new IdentityInfoStruct();
				respStruct.aor_list[i].displayname = identity[i].displayname;
				respStruct.aor_list[i].uri = identity[i].uri;
			}
		}

		serviceObject.notifyOnPrivisioningResponseEventReceived(session_key,
				respStruct);
		Log.d(TAG, "Exit onPrivisioningResponseEventReceived");
	}

	public static void onPrivisioningUserMessageEventReceived(
			long session_key, String title, String message,
			boolean type_accept, boolean type_reject)
			throws RemoteException {

		Log.d(TAG, "Enter onPrivisioningUserMessageEventReceived");
		ServiceAgrementStruct serviceStruct = new ServiceAgrementStruct();
		serviceStruct.title = title;
		serviceStruct.message = message;
		// The booleans become 1 or 0 flags, so accept true and reject false give accept_btn 1 and
		// reject_btn 0.
		if (type_accept) {
			serviceStruct.accept_btn = 1;
		} else {
			serviceStruct.accept_btn = 0;
		}
		if (type_reject) {
			serviceStruct.reject_btn = 1;
		} else {
			serviceStruct.reject_btn = 0;
		}

		serviceObject.notifyOnPrivisioningUserMessageEventReceived(session_key,
				serviceStruct);

		Log.d(TAG, "Exit onPrivisioningUserMessageEventReceived");
	}

}
