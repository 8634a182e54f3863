/*
 * Each instance holds the four sign-in credentials, and only authName can change after
 * construction. The static part is shared by the whole process: the phone state passes through to
 * ApiUtils, while the last system reason lives here, starting at IMG_VOIP_SYS_SUCCESS.
 */
package com.calmetix.imgtec.systemsdk.api;

import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgPhoneState;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.SystemReason;

/**
 * The profile the stack signs in with, and the phone state of the state machine. The phone state
 * is the one ApiUtils holds, so the screens read what the state machine writes.
 */
public class ImgPhoneContext {

	private static SystemReason sysReasonCode = SystemReason.IMG_VOIP_SYS_SUCCESS;

	private String authName;
	private String profile;
	private String password;
	private String domain;

	public ImgPhoneContext(String authName, String profile, String password, String domain) {
		this.authName = authName;
		this.profile = profile;
		this.password = password;
		this.domain = domain;
	}

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public String getProfile() {
		return profile;
	}

	public String getPassword() {
		return password;
	}

	public String getDomain() {
		return domain;
	}

	public static ImgPhoneState getImgPhoneState() {
		// No copy is kept here, so a state set directly through ApiUtils is seen as well.
		return ApiUtils.getCurrentImgPhoneState();
	}

	public static void setImgPhoneState(ImgPhoneState state) {
		ApiUtils.setCurrentImgPhoneState(state);
	}

	public static SystemReason getSysReasonCode() {
		return sysReasonCode;
	}

	public static void setSysReasonCode(SystemReason reason) {
		sysReasonCode = reason;
	}
}
