/*
 * Holds the enums used in ICM/NCM exchanges. Only a constant's ordinal crosses the boundary, so
 * constants can be appended but not reordered or inserted without changing the numbers both sides
 * use.
 */
package com.calmetix.imgtec.systemsdk.api.icm;

/**
 * Codes of the ICM/NCM (call quality) exchange. Ordinals are the numbers the native stack sends
 * and receives, and some are shown to the user through toString().
 */
public class IcmConstants {

	/** Requests from the stack to the platform side; icmReqProcess/ncmReqProcess carry the ordinal. */
	public enum PalRequestType {
		/**
		 * Index 0. IcmEventListener maps an incoming int with values()[n], so 3 becomes
		 * HS_ICM_REQ_START_GPS_UPDATE and 10 becomes HS_NCM_PAL_REQ.
		 */
		HS_ICM_PAL_REQ_ALL_PARAMS,
		HS_ICM_REQ_START_ALL_PARAMS_UPDATE,
		HS_ICM_REQ_STOP_ALL_PARAMS_UPDATE,
		HS_ICM_REQ_START_GPS_UPDATE,
		HS_ICM_REQ_STOP_GPS_UPDATE,
		HS_ICM_REQ_START_AUDIO_MODE_UPDATE,
		HS_ICM_REQ_STOP_AUDIO_MODE_UPDATE,
		HS_ICM_PAL_REQ_MOB_DATA_OPERATOR,
		HS_ICM_REQ_WIFI_SSID,
		HS_ICM_REQ_DEV_DATA_RATES,
		HS_NCM_PAL_REQ
	}

	public enum NetworkType {
		ICM_VIABILITY,
		ICM_LOCAL_NETWORK,
		ICM_REMOTE_NETWORK
	}

	public enum DeviceInfo {
		LOCAL_BATTERY,
		REMOTE_AUDIO_MODE,
		REMOTE_BATTERY
	}

	/** One star to five stars. */
	public enum UserExpRating {
		/**
		 * Ordinal 0 is the lowest rating and 4 the highest.
		 */
		HS_ICM_USER_EXP_POOR,
		HS_ICM_USER_EXP_FAIR,
		HS_ICM_USER_EXP_GOOD,
		HS_ICM_USER_EXP_VERY_GOOD,
		HS_ICM_USER_EXP_EXCELLENT
	}

	public enum AudioType {
		EARPIECE,
		SPEAKER,
		HEADSET,
		BLUETOOTH
	}

	public enum DeviceMotion {
		STATIONARY,
		WALKING,
		DRIVING
	}

	public enum MediaQuality {
		GOOD,
		AVERAGE,
		POOR
	}

	public enum MediaType {
		ICM_LOCAL_MEDIA_TYPE,
		ICM_REMOTE_MEDIA_TYPE
	}

	public enum NetworkAdapterType {
		UNKNOWN,
		WIFI,
		CELLULAR_2G,
		CELLULAR_3G,
		CELLULAR_4G
	}
}
