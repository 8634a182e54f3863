package com.calmetix.imgtec.systemsdk.api;

/**
 * This class defines all DataTypes needed for Api return parameter.
 */
public class ApiRetParamStruct {

	/** sessionId -1 means invalid session */
	public long                  sessionId;

	/** Different return types of API's */
	public ImgCommonInterface.ApiReturnType         ret;

	/**
	 * Defaults to failure with no session, so an instance that is never filled in reports a failed
	 * call.
	 */
	public ApiRetParamStruct() {
		sessionId = GlobalData.INVALID_CALL_ID;
		ret       = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
	}
}
