package com.calmetix.imgtec.apps;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import com.calmetix.imgtec.apps.contacts.NewWatcher;
import com.calmetix.imgtec.apps.settings.LoginCallbackListener;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.AudioMgr;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.core.Ringer;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.account.AorOutParam;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.alarm.ImgAlarm;
import com.calmetix.imgtec.systemsdk.api.alarm.ImgAlarmListener;
import com.calmetix.imgtec.systemsdk.api.call.ImgCall;
import com.calmetix.imgtec.systemsdk.api.capability.ImgCapability;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactGroupInfoStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfoStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContactsListener;
import com.calmetix.imgtec.systemsdk.api.ft.ImgFt;
import com.calmetix.imgtec.systemsdk.api.im.ImgIm;
import com.calmetix.imgtec.systemsdk.api.is.ImgIs;
import com.calmetix.imgtec.systemsdk.api.messaging.ImgMessage;
import com.calmetix.imgtec.systemsdk.api.presence.ImgPresence;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceRuleStruct;
import com.calmetix.imgtec.systemsdk.api.provisioning.ImgProvisioning;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;
import com.calmetix.imgtec.systemsdk.api.system.ImgSystemListener;
import com.calmetix.imgtec.systemsdk.api.videoshare.ImgVs;
import java.util.ArrayList;

/**
 * Process-wide holder for the SDK service interfaces, their listeners and the network and sign-in
 * state. Every field that matters is static, so all callers share one copy.
 */
public class CallbackHandler {
	public final int INVALID_TYPE = -1;
	
	public static AudioMgr audiomgr;

	public static Ringer ringer;

	public Dialog subscriptionDialog = null;

	static NotificationMgr notimgr;

	private static TelephonyManager tm;

	/**
	 * Starts true. Only a handoff-complete indication sets it true and only a network-down
	 * indication sets it false; the other network states leave it as it is.
	 */
	private static boolean isNetworkAvailable = true;
	
	private static boolean isRegistration = false;

	Intent intent;

	// Service Interface definations
	public static ImgPhone phone;

	public static ImgSettings settings;

	public static ImgAccount account;

	public static ImgProvisioning provisioning;

	public static ImgCall call;

	public static ImgIm chat;

	public static ImgMessage imgmsg;

	public static ImgContacts contact;

	public static ImgFt ft;

	public static ImgVs vs;

	public static ImgIs is;

	public static ImgAlarm alarm;

	public static ImgCapability capability;

	public static ImgPresence presence;

	public static IdentityInfoStruct identity = new IdentityInfoStruct();

	/**
	 * Holds IDLE until the first onSystemStateChanged arrives.
	 */
	public static ImgCommonInterface.ImgPhoneState mCurrentSystemState = ImgCommonInterface.ImgPhoneState.IMG_PHONE_IDLE;

	static LoginCallbackListener mLoginListener;
	
	/**
	 * Null until the first addToWatcherRequestList call, so every reader checks for null first.
	 */
	public static ArrayList<String> watcherRequestList;

	static ImgAlarmListener mAlarmListener = new ImgAlarmListener() {
		@Override
		public void alarmCreate(long timerId) {
		}

	};

	/**
	 * Returns true on the first exact, case-sensitive match. A null or empty list gives false.
	 */
	static boolean checkWatcherRequestDisplayed(String pushWatchUri) {
		if (watcherRequestList == null)
			return false;

		int size = watcherRequestList.size();
		if (size <= 0)
			return false;

		for (int ii = 0; ii < size; ++ii) {
			String sUriStr = watcherRequestList.get(ii);
			if (sUriStr.equals(pushWatchUri))
				return true;
		}

		return false;
	}

	public static void respondRemoteWatchRequest(final int response, final String remoteUri) {

		// The URI is removed on the caller's thread before the worker starts. A repeat request for
		// it is no longer reported as displayed, even if adding the presence rule later fails.
		removeFromWatcherRequestList(remoteUri);

		Thread remoteWatchRequestThread = new Thread() {
			@Override
			public void run() {
				try {

					PresenceRuleStruct[] ruleStruct = new PresenceRuleStruct[] { new PresenceRuleStruct() };
					ruleStruct[0].pres_rule_action = response;
					ruleStruct[0].identity = "identity";
					ruleStruct[0].sphere = "spehere";
					String pusher_uri = remoteUri;
					IdentityInfoStruct responderinfo = new IdentityInfoStruct();
					responderinfo.uri = pusher_uri;
					// Falls back to the raw URI as the display name when no profile name is known.
					String profileName = contact.getProfileNameFromUri(pusher_uri);
					if (profileName != null) {
						responderinfo.displayname = profileName;
					} else {
						responderinfo.displayname = pusher_uri;
					}
					ImgCommonInterface.ApiReturnType presenceReturnType = presence.addPresenceRule(
							ApiUtils.activeAOR, responderinfo, ruleStruct);
					// The contact is added only when the rule was stored and the response is 1.
					// Any other response stops after the presence rule.
					if (presenceReturnType == ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS
							&& response == 1) {
						ContactInfoStruct[] mContactInfoStructs = new ContactInfoStruct[1];
						mContactInfoStructs[0] = new ContactInfoStruct();
						mContactInfoStructs[0].displayname = responderinfo.displayname;
						mContactInfoStructs[0].uri = responderinfo.uri;
						mContactInfoStructs[0].groupName = new ContactGroupInfoStruct[1];
						mContactInfoStructs[0].groupName[0] = new ContactGroupInfoStruct();
						// Stored as an enum ordinal, so reordering ContactGroupType changes the
						// value sent.
						mContactInfoStructs[0].groupName[0].groupType = ImgContactsListener.ContactGroupType.HS_GLM_GROUP_TYPE_VIP
								.ordinal();

						// A fresh default rule array, separate from the one already sent to
						// addPresenceRule.
						PresenceRuleStruct[] ruleStructs = new PresenceRuleStruct[] { new PresenceRuleStruct() };
						contact.addContact(ApiUtils.activeAOR, mContactInfoStructs[0], ruleStructs);
					}

				} catch (Exception e) {
					// Any exception, including a null contact or presence interface before
					// initialisation, is printed and ends the thread.
					e.printStackTrace();
				}
			}
		};
		remoteWatchRequestThread.start();
	}

	/**
	 * No duplicate check, so the same URI can be listed twice. The remove method drops only one
	 * entry per call.
	 */
	static void addToWatcherRequestList(String remoteUri) {
		if (watcherRequestList == null)
			watcherRequestList = new ArrayList<String>();

		watcherRequestList.add(remoteUri);
	}

	/**
	 * Removes the first matching entry only and reports whether anything was removed.
	 */
	static boolean removeFromWatcherRequestList(String remoteUri) {
		if (watcherRequestList == null)
			return false;

		int size = watcherRequestList.size();
		if (size <= 0)
			return false;

		for (int ii = 0; ii < size; ++ii) {
			String sUriStr = watcherRequestList.get(ii);
			if (sUriStr.equals(remoteUri)) {
				watcherRequestList.remove(ii);
				return true;
			}
		}

		return false;
	}

	static void openNewWatcherDialog(final String remoteUri) {
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. The
		// receiver reads the URI under the "URI" extra key.
		final Intent newWatcherIntent = new Intent(AppMain.mContext, NewWatcher.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle myParm = new Bundle();
		myParm.putString("URI", remoteUri);
		newWatcherIntent.putExtras(myParm);
		AppMain.mContext.startActivity(newWatcherIntent);
	}

	/**
	 * Relies on AppMain.mContext already being set; every service below is built from it.
	 */
	public static void setApplicationContext(Context context) {

		notimgr = NotificationMgr.getInstance(AppMain.mContext);

		audiomgr = new AudioMgr(AppMain.mContext);

		AppUtils.getInstance().initPanelNotiInfo();

		tm = (TelephonyManager) AppMain.mContext.getSystemService(Context.TELEPHONY_SERVICE);
		Log.d("CallbackHandler", "tm.getCallState() inside onCreate() of AppService::" + tm.getCallState());

		ringer = new Ringer(AppMain.mContext);

		CallbackHandler.updateProximitySensorMode(AppMain.mContext, true);
	}

	/**
	 * Only these services are initialised here, in this order. Each matching add*Listener call
	 * must come after its init. Otherwise the null field throws inside the try, and the exception
	 * is printed without adding the listener.
	 */
	public static void initAllServices() {
		initPhone();
		initSettings();
		initAccount();
		initCall();
		initIm();
		initAlarm();
		AppMain.rcsAppMain.initIcm();

	}

	private static void initAlarm() {
		alarm = ImgAlarm.getInstance(AppMain.mContext);
		alarm.initService();
	}

	private static void initMessaging() {
		imgmsg = ImgMessage.getInstance();
		imgmsg.initService();
	}

	private static void initIm() {
		chat = ImgIm.getInstance();
		chat.initService();
	}

	private static void initFt() {
		ft = ImgFt.getInstance();
		ft.initService();
	}

	private static void initVs() {
		vs = ImgVs.getInstance();
		vs.initService();
	}

	private static void initIs() {
		is = ImgIs.getInstance();
		is.initService();
	}

	public static void initContacts() {
		contact = ImgContacts.getInstance();
		contact.initService();
	}

	private static void initPresence() {
		presence = ImgPresence.getInstance();
		presence.initService();
	}

	private static void initCapability() {
		capability = ImgCapability.getInstance();
		capability.initService();
	}

	private static void initPhone() {
		phone = ImgPhone.getInstance(AppMain.mContext);
		phone.initService();
	}

	private static void initAccount() {
		account = ImgAccount.getInstance();
		account.initService();
	}

	private static void initProvisioning() {
		provisioning = ImgProvisioning.getInstance();
		provisioning.initService();
	}

	private static void initSettings() {
		settings = ImgSettings.getInstance(AppMain.mContext);
		settings.initService();
	}

	private static void initCall() {
		call = ImgCall.getInstance();
		call.initService();
	}

	public static void addAccountListener() {
		try {
			account.addListener(mAccountListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addContactListener() {
		try {
			contact.addListener(mContactsListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addPresenceListener() {
		try {
			presence.addListener(mPresenceListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addCapabilityListener() {
		try {
			capability.addListener(mCapabilityListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addChatListener() {
		// With RabbitMQ in use, chat events are not taken from the IM service.
		if (!AppUtils.isUsingRabbitMQ()) {
			try {
				chat.addListener(mImListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void addFtListener() {
		try {
			ft.addListener(mFtListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addIsListener() {
		try {
			is.addListener(mIsListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addVideoShareListener() {
		try {
			vs.addListener(mVsListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addAlarmListener() {
		try {
			alarm.addAlarmEventListener(mAlarmListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void removeAlarmListener() {
		// Unlike the add methods, exceptions here reach the caller.
		alarm.removeAlarmEventListener(mAlarmListener);
	}

	public static boolean isNetworkAvailable() {
		return isNetworkAvailable;
	}
	
	public static boolean isRegistred() {
		return isRegistration;
	}

	static ImgSystemListener mSystemListener = new ImgSystemListener() {

		@Override
		public void onNetworkStateChanged(long signal_startus, ImgCommonInterface.NetworkState nwk_ind_type, String targetip) {
			Log.d("CallbackHandler", "Inside onNetworkStateChanged:::::::::::nwk_ind_type::" + nwk_ind_type);
			switch (nwk_ind_type) {
			case HS_VOIP_NWK_HOFF_IND:
				ApiUtils.setTargetIpAddr(targetip);
				ApiUtils.setNetworkStatus(ImgCommonInterface.NetworkState.HS_VOIP_NWK_HOFF_IND);
				break;
			case HS_VOIP_NWK_HOFF_COMPLETE_IND: {
				isNetworkAvailable = true;

				/* Getting Server Time */
				if (AppMain.serverTimeInMills == 0) {
					// Fetches server time only while it is still unknown (0). Sign-in resets it to
					// 0 and fetches it again.
					new Thread(AppMain.rcsAppMain.getFlowServerTimeRun()).start();
				}

				ApiUtils.setNetworkStatus(ImgCommonInterface.NetworkState.HS_VOIP_NWK_HOFF_COMPLETE_IND);
				if (MainTabActivity.getMainTabActivity() != null) {
					MainTabActivity.getMainTabActivity().displayConnectionStatus(false);
				}
				/* send network status back to UI layer */
				Message msg = CallbackHandler.callBackHandler.obtainMessage();
				// This break leaves only the switch, so the login listener below is still
				// notified.
				if (msg == null)
					break;
				msg.what = 515;
				// The receiver gets the state as an ordinal, so NetworkState's declaration order
				// must match on both sides.
				msg.arg1 = ImgCommonInterface.NetworkState.HS_VOIP_NWK_HOFF_COMPLETE_IND.ordinal();
				CallbackHandler.callBackHandler.sendMessage(msg);
			}
				break;
			case HS_VOIP_NWK_OTHER_IF_DOWN_IND:
				ApiUtils.setNetworkStatus(ImgCommonInterface.NetworkState.HS_VOIP_NWK_OTHER_IF_DOWN_IND);
				break;
			case HS_VOIP_NWK_DOWN_IND:
				isNetworkAvailable = false;
				ApiUtils.setNetworkStatus(ImgCommonInterface.NetworkState.HS_VOIP_NWK_DOWN_IND);
				if (MainTabActivity.getMainTabActivity() != null) {
					MainTabActivity.getMainTabActivity().displayConnectionStatus(false);
				}
				/* send network status back to UI layer */
				Message msg = CallbackHandler.callBackHandler.obtainMessage();
				if (msg == null)
					break;
				msg.what = 515;
				msg.arg1 = ImgCommonInterface.NetworkState.HS_VOIP_NWK_DOWN_IND.ordinal();
				CallbackHandler.callBackHandler.sendMessage(msg);
				break;
			case HS_VOIP_NWK_IF_INUTILE:
				ApiUtils.setNetworkStatus(ImgCommonInterface.NetworkState.HS_VOIP_NWK_IF_INUTILE);
				break;
			default:
				break;
			}
			// Called for every indication, including those the switch ignores.
			if (mLoginListener != null) {
				mLoginListener.loginNetworkCallback(nwk_ind_type);
			}
		}

		@Override
		public void onSystemStateChanged(ImgCommonInterface.ImgPhoneState systemState, ImgCommonInterface.SystemReason reason) {
			// handleSystemStateChange also stores the state at its end. While it runs,
			// mCurrentSystemState still holds the previous state.
			handleSystemStateChange(systemState, reason);
			mCurrentSystemState = systemState;
		}

		private void handleSystemStateChange(ImgCommonInterface.ImgPhoneState systemState, ImgCommonInterface.SystemReason reason) {
			if (AppUtils.isFlowClient()) {
				if (systemState == ImgCommonInterface.ImgPhoneState.IMG_PHONE_SIGNED_IN) {
					/* Getting Server Time */
					AppMain.serverTimeInMills = 0;
					new Thread(AppMain.rcsAppMain.getFlowServerTimeRun()).start();

					if (AppUtils.isUsingRabbitMQ()) {
						/* Getting flow - flow users chats from history */
						if (!AppUtils.isFactoryLaunchForGroups(AppMain.mContext)) {
							AppMain.rcsAppMain.readChatListHistoryFromDb();
						}
						if (contact != null) {
							contact.getPhoneNativeContacts();
							contact.registerContactsContentObserver();
						}
					}
					// The check must come before auto-start is switched on below. That way this
					// message is sent only on the first sign-in after auto-start was off.
					if (!ApiUtils.getisAutoStartEnabled(AppMain.mContext) && AppUtils.flowSmsVerifyHandler != null) {
						Message msg = AppUtils.flowSmsVerifyHandler.obtainMessage();
						msg.what = 2;
						AppUtils.flowSmsVerifyHandler.sendMessage(msg);
					}
					ApiUtils.setisAutoStartEnabled(AppMain.mContext, true);
					// Replaces the display name with the flow user id on every sign-in.
					ApiUtils.activeAOR.displayname = AppUtils.getFlowUserId(AppMain.mContext);

				} else if ((systemState == ImgCommonInterface.ImgPhoneState.IMG_PHONE_READY)
						&& (reason == ImgCommonInterface.SystemReason.IMG_VOIP_SYS_SIGNED_OUT)
						&& ApiUtils.getisAutoStartEnabled(AppMain.mContext)) {
					AppMain.rcsAppMain.setIsSystemInitiated(false);
				}

			}
			// A registered login listener takes over all state handling. The branch below runs
			// only when none is set.
			if (mLoginListener != null) {
				mLoginListener.loginSystemCallback(systemState, reason);

			} else {
				/* No login listener registered: handle auto login and SMS verification here */
				Log.d("CallbackHandler", "Listener Object is NULLLL");
				switch (systemState) {
					case IMG_PHONE_READY:
						// Auto login starts only on READY with success or a received IP, and only
						// when auto-start is enabled. A new thread is created each time.
						if (((reason == ImgCommonInterface.SystemReason.IMG_VOIP_SYS_SUCCESS)
								|| (reason == ImgCommonInterface.SystemReason.IMG_VOIP_SYS_RECEIVED_IP))
								&& ApiUtils.getisAutoStartEnabled(AppMain.mContext)) {
							try {
								new FlowRcsLoginGlobalThread().start();
							} catch (IllegalThreadStateException e) {
								e.printStackTrace();
							}
						}
						break;
					case IMG_PHONE_SIGNED_OUT:
						// Signed-out and signing-failed both send the same message, and only while
						// auto-start is off.
						if (!ApiUtils.getisAutoStartEnabled(AppMain.mContext) && AppUtils.flowSmsVerifyHandler != null) {
							Message msg = AppUtils.flowSmsVerifyHandler.obtainMessage();
							msg.what = 3;
							AppUtils.flowSmsVerifyHandler.sendMessage(msg);
						}
						break;
					case IMG_PHONE_SIGNING_FAILED:
						if (!ApiUtils.getisAutoStartEnabled(AppMain.mContext) && AppUtils.flowSmsVerifyHandler != null) {
							Message msg = AppUtils.flowSmsVerifyHandler.obtainMessage();
							msg.what = 3;
							AppUtils.flowSmsVerifyHandler.sendMessage(msg);
						}
						break;
					default:
						break;
				}
			}
			mCurrentSystemState = systemState;
		}
	};

	public static void addSystemListener() {
		try {
			phone.addSystemEventListener(mSystemListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addProvisioningListener() {
		try {
			provisioning.addListener(mProvisioningListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addCallListener() {
		try {
			call.addListener(mCallListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addMessagingListener() {
		try {
			imgmsg.addListener(mMessageListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a new thread and writes ApiUtils.activeAOR from it. Both uri and display name start
	 * as the given AOR string.
	 */
	private static void register_auto_config_service(final String activeAOR, final String domain_name) {
		Log.d("CallbackHandler", "Inside register_auto_config_service");
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					ApiUtils.activeAOR.uri = activeAOR;
					ApiUtils.activeAOR.displayname = activeAOR;
					ApiUtils.setProfileParameters(AppMain.mContext, activeAOR, activeAOR, "");
					AorOutParam aor = null;

					int mode = ApiUtils.getDefaultClientMode(ImgPhone.getSystemContext());
					// Mode is compared against enum ordinals, so reordering ImgDefaultClientMode
					// changes which branch runs. VVOIP and VOIP share the same service value. A
					// mode matching no branch leaves aor null, so nothing is registered.
					if ((mode == ImgCommonInterface.ImgDefaultClientMode.VVOIP.ordinal() || (mode == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal())))
						aor = account.registerService("ALL", 1, ApiUtils.activeAOR.uri,
								ApiUtils.activeAOR.displayname, domain_name, 0);
					else if (mode == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal())
						aor = account.registerService("ALL", 7, ApiUtils.activeAOR.uri, ApiUtils.activeAOR.displayname,
								domain_name, 0);
					else if (mode == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal())
						aor = account.registerService("ALL", 5, ApiUtils.activeAOR.uri, ApiUtils.activeAOR.displayname,
								domain_name, 0);
					else if (mode == ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal())
						aor = account.registerService("ALL", 0xFF, ApiUtils.activeAOR.uri, ApiUtils.activeAOR.displayname,
								domain_name, 0);

					if (aor != null) {
						// The URI returned by the service replaces the one passed in; on a null
						// result the passed URI stays.
						ApiUtils.activeAOR.uri = aor.aor;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

}
