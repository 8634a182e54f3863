/*
 * Callback contract an application implements to receive capability responses and indications,
 * with constants for the two event kinds and for response codes.
 */
package com.calmetix.imgtec.systemsdk.api.capability;

import java.util.List;

public interface ImgCapabilityListener {
	
	public final static int IMG_GET_CAPAB_RESP				= 0;  
	public final static int IMG_CAPAB_IND					= 1;
	 
	/**
	 * These values equal the SIP status codes 200, 403, 404, 405, 408 and 480.
	 */
	public final static int HS_GLM_CAPB_RESP_CODE_SUCCESS					= 200;
	public final static int HS_GLM_CAPB_RESP_CODE_USER_NOTFOUND				= 404;
	public final static int HS_GLM_CAPB_RESP_CODE_FORBIDDEN					= 403;
	public final static int HS_GLM_CAPB_RESP_CODE_TIMEOUT					= 408;
	public final static int HS_GLM_CAPB_RESP_CODE_METHOD_NOTALLOWED			= 405;
	public final static int HS_GLM_CAPB_RESP_CODE_TEMP_UNAVAIL				= 480;
	
	public  void onGetCapabilityResponseEventReceived(int event, CapabilityResEventStruct capability);
	public  void onCapabilityEventReceived(int event, List<CapabilityResEventStruct> capabilityReceivedList);
}
