package com.calmetix.imgtec.systemsdk.api.icm;

/**
 * Callback interface to be implemented by the application when and ImgReceiver
 * object is created.The client within the appication context needs to implement
 * this interface as given below to process the ICM indications send by the
 * framework implementation.
 */

public interface ImgIcmListener {

	/**
	 * Registered function being called when ICM application sends a
	 * request to process.
	 */

	void icmReqProcess(IcmConstants.PalRequestType requestType);
	
	/**
     * Registered function being called when NCM sends a request to process
     * for an interface type.
     */

    void ncmReqProcess(int ifaceType);
    
    

	/**
	 * Function to be called with file name ,path and instance id for which file
	 * is being uploaded .
	 * 
	 * About the parameters: fileName: Name of the file to be uploaded. path: is
	 * a string has the path of the file to be uploaded. Instance id: is
	 * instance id for the client.
	 */

	void icmReqFileUpload(String fileName, String path, int instanceId);

	/**
	 * Request for the currently connected SSID.
	 * 
	 * This function will be called with the Application call back.
	 * 
	 * returns: SSID of device.
	 */

	String icmReqSsid();

	/**
	 * Will be called with different network quality events.
	 */

	void icmNetworkQualityNotify(int instanceId,NetworkTypeInfo netQualityInfo);
	
	
	/**
	 * Takes the client instance id first, like icmNetworkQualityNotify, and returns nothing.
	 */
	void icmDeviceInfoNotify(int instanceId, DeviceInfoType type);
	
	
	/**
     * Will be called with different media event .
     */

    void icmMediaNotify(int type, int mediaQuality, MediaQualityIndication mediaIndication);
    
     /**
      * No arguments and a void return, so any data rates must go back to the service through a
      * separate call.
      */
     void icmGetDataRates();
     
    /**
    * Will be called with device motion events.
    **/ 
     void icmDeviceMotionNotify(int deviceMotion);
    
}
