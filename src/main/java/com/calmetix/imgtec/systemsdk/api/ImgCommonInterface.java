/*
 * Enum holder with no behaviour. Constants are converted to and from ints by position, so
 * inserting, removing or reordering a constant changes what stored or native values mean.
 */
package com.calmetix.imgtec.systemsdk.api;

/**
 * Holder of the enums shared by the SDK clients, the services and the app. Ordinals cross to the
 * native stack and into preferences, so the order of each enum is part of its meaning: a native
 * result code r reads as ApiReturnType.values()[r + 1] (-1 is FAILURE, 0 is SUCCESS), and an id
 * above IMG_API_INTERNAL_ERR.ordinal() is a valid id.
 */
public class ImgCommonInterface {

	public enum ApiReturnType {
		/**
		 * For example, native result 2 reads as values()[3], which is IMG_API_DUPLICATE_REQ.
		 */
		IMG_API_FAILURE,
		IMG_API_SUCCESS,
		IMG_API_NOT_ALLOWED,
		IMG_API_DUPLICATE_REQ,
		IMG_API_INVALID_ARGS,
		IMG_API_REQ_INVALID,
		IMG_API_CALLER_INVALID,
		IMG_API_CALLEE_INVALID,
		IMG_API_INVALID_SESSION,
		/**
		 * Ordinal 9, the last constant.
		 */
		IMG_API_INTERNAL_ERR
	}

	/** Stored by ordinal under DEFAULT_CLIENT_MODE. */
	public enum ImgDefaultClientMode {
		/**
		 * For example, FLOWCLIENT is stored as 2.
		 */
		VOIP,
		VVOIP,
		FLOWCLIENT,
		RCSCLIENT,
		RCSSMSCLIENT
	}

	/** Stored by ordinal under CURRENT_SYSTEM_STATE. */
	public enum ImgPhoneState {
		IMG_PHONE_IDLE,
		IMG_PHONE_READY,
		IMG_PHONE_AOR_REGISTRED,
		IMG_PHONE_AOR_CHANGED,
		IMG_PHONE_SIGNING_IN,
		IMG_PHONE_SIGNED_IN,
		IMG_PHONE_SIGNING_FAILED,
		IMG_PHONE_SIGNED_OUT,
		IMG_PHONE_FAILED
	}

	/** Native states -1..9, mapped one by one in ApiCallbackHandler. */
	public enum SystemState {
		/**
		 * Native -1..9 is eleven values, one for each of these eleven constants.
		 */
		IMG_VOIP_SYS_NEED_STARTUPINFO,
		IMG_VOIP_SYS_DOWN,
		IMG_VOIP_SYS_STARTING,
		IMG_VOIP_SYS_NORMAL,
		IMG_VOIP_SYS_IN_CONFIG_MODE,
		IMG_VOIP_SYS_IN_LOOPBACK_MODE,
		IMG_VOIP_SYS_START_FAIL,
		IMG_VOIP_SYS_SIGN_IN_PROGRESS,
		IMG_VOIP_SYS_SIGNED_IN,
		IMG_VOIP_SYS_SIGN_OUT_IN_PROGRESS,
		IMG_VOIP_SYS_SHUTTING_DOWN
	}

	/** A native reason code of 0 or more is used directly as the ordinal. */
	public enum SystemReason {
		IMG_VOIP_SYS_SUCCESS,
		IMG_VOIP_SYS_INVALID_ARGS,
		IMG_VOIP_SYS_INTERNAL_ERROR,
		IMG_VOIP_SYS_RECEIVED_IP,
		IMG_VOIP_SYS_SIGNED_OUT,
		IMG_VOIP_SYS_SIGN_IN_FAILED,
		IMG_VOIP_SYS_START_DUPLICATE,
		IMG_VOIP_SYS_BAD_CONFIG,
		IMG_VOIP_SYS_BAD_DOMAIN,
		IMG_VOIP_SYS_INVALID_PROFILE,
		IMG_VOIP_SYS_INVALID_USERNAME,
		IMG_VOIP_SYS_REG_RETRY,
		IMG_VOIP_SYS_SIGN_IN_TIMEOUT_RETRY,
		IMG_VOIP_SYS_REG_TERMINATED,
		IMG_VOIP_SYS_INIT_FAIL,
		IMG_VOIP_SYS_EMERGENCY_MODE,
		IMG_VOIP_SYS_CRITICAL_ERROR,
		/**
		 * Ordinal 17, the last constant, so a reason code of 18 or more falls past the end of
		 * values().
		 */
		IMG_VOIP_SYS_REASON_UNKNOWN
	}

	public enum SystemOpMode {
		IMG_VOIP_SYS_OPMODE_NORMAL,
		IMG_VOIP_SYS_OPMODE_DIAGNOSTIC
	}

	/** Native network indications 0..4; anything above is CONNECTED. */
	public enum NetworkState {
		HS_VOIP_NWK_DOWN_IND,
		HS_VOIP_NWK_HOFF_IND,
		HS_VOIP_NWK_HOFF_COMPLETE_IND,
		HS_VOIP_NWK_OTHER_IF_DOWN_IND,
		HS_VOIP_NWK_IF_INUTILE,
		HS_VOIP_NWK_CONNECTED
	}

	/** Posted by ordinal as message 514. */
	public enum PhoneSystemState {
		/**
		 * For example, message 514 carrying 3 means EMERGENCY_ONLY.
		 */
		IMG_VOIP_PHONE_AIR_PLANE_MODE_ON,
		IMG_VOIP_PHONE_AIR_PLANE_MODE_OFF,
		IMG_VOIP_PHONE_AIR_PLANE_NO_CS_SERVICE,
		IMG_VOIP_PHONE_EMERGENCY_ONLY
	}

	public enum StartMode {
		IMG_VOIP_NORMAL_MODE,
		IMG_VOIP_CONFIG_ONLY_MODE
	}

	/** Ordinal sent to the native setInstanceId. */
	public enum ImgPhoneInstanceType {
		/**
		 * The only constant, so the value sent is always 0.
		 */
		HS_VOIP_INSTID_IMEI
	}
}
