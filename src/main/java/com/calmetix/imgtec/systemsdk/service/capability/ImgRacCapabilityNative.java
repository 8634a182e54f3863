package com.calmetix.imgtec.systemsdk.service.capability;

import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.capability.CapabilityResEventStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * ImgRacCapabilityNative bridges the native capability APIs and the
 * capability service, which passes native events on to its listeners.
 */
public class ImgRacCapabilityNative {
	private static final String TAG = "ImgRacCapabilityNative";
	/** Constructor. */
	private ImgRacCapabilityNative() {

	}
	
	// Native service object reference
	private static ImgCapabilityService serviceObject = null;
	
	public static ImgRacCapabilityNative capabilityNativeInstance = null;
	
	/**
	 * The first call creates the instance and binds obj as the event target. Later calls return
	 * that same instance and ignore their argument.
	 */
	public static ImgRacCapabilityNative getInstance(ImgCapabilityService obj){
		if(capabilityNativeInstance == null){
			capabilityNativeInstance = new ImgRacCapabilityNative();
			serviceObject = obj;
		}
		return capabilityNativeInstance;
	}
	
	/**
	 * Called from native code with capability results; copies them and
	 * forwards them to the service.
	 * 
	 * @throws RemoteException
	 */
	public static void onCapabilityEventReceived(int cmd_code,
			CapabilityResEventStruct[] return_info_array) throws RemoteException {
		// A list is always forwarded. A null or empty native array yields an empty list.
		List<CapabilityResEventStruct> callInfoArray = new ArrayList<CapabilityResEventStruct>();

		if (return_info_array != null) {
			for (CapabilityResEventStruct element : return_info_array) {
				// Each element is rebuilt as a new struct. Its fields are reference assignments,
				// so their values are shared with the native-built element.
				CapabilityResEventStruct obj = new CapabilityResEventStruct();
				obj.aor_uri = element.aor_uri;
				obj.rcs_client = element.rcs_client;
				obj.resp_code = element.resp_code;
				obj.serv_tags = element.serv_tags;
				obj.xact_id = element.xact_id;

				callInfoArray.add(obj);
			}
		}
		// Events that arrive before any service has called getInstance are discarded.
		if(serviceObject != null){
			serviceObject.notifyOnCapabilityEventReceived(cmd_code,
					callInfoArray);
		}
		
	}

	/**
	 * Called from native code with a get-capability response; copies it and
	 * forwards it to the service.
	 * 
	 * @throws RemoteException
	 */
	public static void onGetCapabilityResponseEventReceived(int cmd_code,
			CapabilityResEventStruct returnStruct) throws RemoteException {

		// A struct is always forwarded. For a null response it keeps the defaults of a freshly
		// constructed struct.
		CapabilityResEventStruct obj = new CapabilityResEventStruct();
		if (null != returnStruct) {
			obj.xact_id = returnStruct.xact_id;
			obj.resp_code = returnStruct.resp_code;
			obj.serv_tags = returnStruct.serv_tags;
			obj.aor_uri = returnStruct.aor_uri;
			obj.rcs_client = returnStruct.rcs_client;
		}
		if(serviceObject != null){
			serviceObject.notifyOnGetCapabilityResponseEventReceived(
					cmd_code, obj);
		}
	}
	
	public native long capabilityGetCapabilities(long capabilityHandle,
			boolean getCurrentCapabilities, IdentityInfoStruct identityInfo,
			IdentityInfoStruct remoteSubscriberUri, boolean isCapability);
}
