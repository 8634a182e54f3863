/*
 * Holds RCS state for the whole process in static fields, so every component reads the same values
 * without sharing an instance. ImgAccountService writes these fields. Registering stores the
 * application ID, AOR and domain, and adding an account stores the domain and profile. Deleting an
 * account clears the domain and profile, and deregistering resets the service state to
 * RCS_SERVICE_SERVICE_STARTED. The application state controls whether listener broadcasts go out.
 */
package com.calmetix.imgtec.systemsdk.service;

public class ImgRacServerContext {

	public enum RcsServiceState {
		RCS_SERVICE_IDLE,
		RCS_SERVICE_STARTING_SERVICE,
		RCS_SERVICE_SERVICE_STARTED,
		RCS_SERVICE_PROVISION_IN_PROGRESS,
		RCS_SERVICE_PROVISION_SUCCESS,
		RCS_SERVICE_PROVISION_FAILED,
		RCS_SERVICE_AUTO_CONFIG_IN_PROGRESS,
		RCS_SERVICE_AUTO_CONFIG_SUCCESS,
		RCS_SERVICE_AUTO_CONFIG_FAILED,
		RCS_SERVICE_ACCOUNT_LOADED,
		RCS_SERVICE_STARTING_SYSTEM,
		RCS_SERVICE_SYSTEM_STARTED,
		RCS_SERVICE_SYSTEM_SIGNINGIN,
		RCS_SERVICE_SYSTEM_SIGNEDIN,
		RCS_SERVICE_SERVICE_IN_SERVICE,
		RCS_SERVICE_SYSTEM_SIGNING_OUT,
		RCS_SERVICE_SYSTEM_SIGNED_OUT,
		RCS_SERVICE_SYSTEM_STOP
	}

	public enum RcsApplicationState {
		RCS_APPLICATION_NONE,
		RCS_APPLICATION_CONNECTED
	}

	/**
	 * Both enum fields start as null. The broadcast check compares only against
	 * RCS_APPLICATION_NONE, so a null application state still lets broadcasts through.
	 */
	private static RcsServiceState mRcsServiceState;
	private static RcsApplicationState mRcsApplicationState;
	/**
	 * Stays 0 until registerService stores the ID returned by the native layer.
	 * cleanAccountService deregisters whatever value is here.
	 */
	private static long mAppID;
	private static String aor;
	private static String mDomainName;

	private static String mProfileName;

	public static RcsServiceState getRcsServiceState() {
		return mRcsServiceState;
	}
	public static void setRcsServiceState(RcsServiceState mRcsServiceState) {
		ImgRacServerContext.mRcsServiceState = mRcsServiceState;
	}

	public static RcsApplicationState getRcsApplicationState() {
		return mRcsApplicationState;
	}
	public static void setRcsApplicationState(RcsApplicationState mRcsApplicationState) {
		ImgRacServerContext.mRcsApplicationState = mRcsApplicationState;
	}

	public static long getRcsApplicationID() {
		return mAppID;
	}

	public static void setRcsApplicationID(long mAppID) {
		ImgRacServerContext.mAppID = mAppID;
	}

	public static String getDomain() {
		return mDomainName;
	}

	public static void setDomain(String domainName) {
		mDomainName = domainName;
	}

	public static String getProfile() {
		return mProfileName;
	}

	public static void setProfile(String profile) {
		ImgRacServerContext.mProfileName = profile;
	}

	public static String getAor() {
		return aor;
	}

	public static void setAor(String aor) {
		ImgRacServerContext.aor = aor;
	}

}
