// Stand-in for com.imgtec.flow.FlowRestRet, the result codes of the maker's Flow sign-in and billing
// server client (not served anywhere). Callers compare only ordinal() values.
package com.imgtec.flow;

public enum FlowRestRet {
	FLOW_USER_FOUND,
	FLOW_USER_NOT_FOUND,
	FLOW_USER_FAILED_TO_FOUND,
	FLOW_USER_LOGIN_SUCCESS,
	FLOW_USER_LOGIN_FAILED,
	FLOW_USER_LOGIN_NO_NETWORK,
	FLOW_USER_LOGIN_INVALID_CODE,
	FLOW_SEND_OTP_SUCCESS,
	FLOW_SEND_OTP_FAILED,
	FLOW_SEND_OTP_BAD_REQUEST,
	FLOW_USER_CREATE_SUCCESS,
	FLOW_USER_CREATE_FAILED,
	FLOW_USER_EXISTS_USER,
	FLOW_USER_INVALID_USER,
	FLOW_USER_DELETE_SUCCESS
}
