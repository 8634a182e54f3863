/*
 * Reacts to three broadcasts: replacement of the app package, a change of system time or timezone,
 * and incoming SMS. After a package replacement it flags the version change, resets the cached
 * server time, fetches it again on a new thread and may delete two stale config entries. On a time
 * change it tells FlowChat if registered, fetches server time again if the network is up, and
 * re-syncs and re-logs in on a background thread. For an SMS from a provisioning sender it cuts a
 * seven-character code from the body and hands it to AppUtils.flowSmsVerifyHandler.
 */
package com.calmetix.imgtec.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;

import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.imgtec.flow.FlowCustomException;
import com.imgtec.flow.Provisioning;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.xml.xpath.XPathExpressionException;

import org.json.JSONException;

public class PowerDownReceiver extends BroadcastReceiver {
	String LOG_TAG = "PowerDownReceiver";
	private static final String SMS_RECEIVE_ACTION_4_3 = "android.provider.Telephony.SMS_RECEIVED";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(LOG_TAG, "PowerDownReceiver :::: ");
		if (intent != null) {

			if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
				Log.d(LOG_TAG,
						"My Package is Replaced :::: "
								+ AppUtils.getAppVersion(context));
				// The flag is set before deleteOldDummyDomain, which acts only when
				// isChangeInAppVersion reports it.
				ApiUtils.setChangeInAppVersion(context.getApplicationContext(),
						true);
				// Zero clears the cached server time until the new fetch thread stores a fresh
				// value.
				AppMain.serverTimeInMills = 0L;
				new Thread(AppMain.rcsAppMain.getFlowServerTimeRun()).start();
				deleteOldDummyDomain();
			} else if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)
					|| intent.getAction().equals(
							Intent.ACTION_TIMEZONE_CHANGED)) {
				Log.d(LOG_TAG,
						"Inside ACTION_TIME_CHANGED or ACTION_TIMEZONE_CHANGED");
				// FlowChat is told only when it is registered.
				if (AppMain.isFlowChatRegistred()) {
					FlowChat.getInstance().setDeviceTimeChange();
				}
				if (CallbackHandler.isNetworkAvailable()) {
					new Thread(AppMain.rcsAppMain.getFlowServerTimeRun())
							.start();
				}
				// Runs even without network; any failure inside is only printed.
				syncUpdatedTimeWithFlowServer();
			} else if(intent.getAction().equals(SMS_RECEIVE_ACTION_4_3) ||intent.getAction().equals(SMS_RECEIVE_ACTION_4_3)) {
				String msgStr = "";
				Bundle bundle = intent.getExtras();           //---get the SMS message passed in---
				SmsMessage[] msgs = null;
				if (bundle != null)       {
					// A missing or empty PDU array ends handling without notifying the verify
					// handler.
					Object[] pdus = (Object[]) bundle.get("pdus");
					if (pdus == null || pdus.length == 0) {
						return;
					}

					msgs = new SmsMessage[pdus.length];         
					// Only the first PDU is parsed, so text after the first part of a multi-part
					// SMS is not examined.
					for (int i=0; i<1; i++){             
						msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);

						if (msgs[i] == null) {
							return;
						}
						String msgBody = msgs[i].getMessageBody();
						// A body without the marker ends handling at once, and the verify handler
						// is not told.
						if (msgBody != null && msgBody.contains(Provisioning.calmeTixCodeStr)) {
							String code = msgs[i].getOriginatingAddress();
							if (code!= null && (code.contains(Provisioning.originatingAddr) || code.contains(Provisioning.originatingAddr1))) {           // if sender matches, take the code from the message
								int codeLen = (Provisioning.calmeTixCodeStr).length();
								final int STR_LENGTH = 7;
								// The code is read from offset codeLen, which is right after the
								// marker when the body starts with it. With a 10-character marker,
								// characters 10 to 16 are taken and the body needs at least 17
								// characters; otherwise msgStr stays empty.
								if (msgBody.length() >= codeLen + STR_LENGTH) {
									msgStr = msgBody.substring(codeLen, codeLen+STR_LENGTH);
								}
							}              
						} else {
							return;
						}

					}
					// Also fires when the sender did not match or the body was too short, so the
					// handler then receives an empty string.
					if (AppUtils.flowSmsVerifyHandler != null) {
						Message message = AppUtils.flowSmsVerifyHandler.obtainMessage();
						message.what = 1; 
						if (msgStr != null) {
							message.obj = msgStr.trim();
						}
						AppUtils.flowSmsVerifyHandler.sendMessage(message);
					}
					Log.d(LOG_TAG, "Received SMS :::: " + msgStr);
				} 
			}
		}
	}

	/**
	 * Fetches the server time before logging the user in again, and only prints any exception.
	 */
	private final Runnable timeSyncRunnable = new Runnable() {
		public void run() {
			try {
				Log.d(LOG_TAG, "Synching server with local time");
				Provisioning.getInstance().getFlowServerTime();
				Provisioning.getInstance().loginFlowUser(
						AppUtils.getFlowUserId(AppMain.mContext), null);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (FlowCustomException e) {
				e.printStackTrace();
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}
		}
	};

	private void syncUpdatedTimeWithFlowServer() {
		Log.d(LOG_TAG, "Inside syncUpdatedTimeWithFlowServer");
		// Keeps the blocking Provisioning calls, which can throw IOException, off the thread that
		// runs onReceive.
		new Thread() {
			public void run() {
				timeSyncRunnable.run();
			}
		}.start();
	}

	private void deleteOldDummyDomain() {
		int appVer = AppUtils.getAppVersion(AppMain.mContext);
		android.util.Log.d(LOG_TAG, "appVersion:" + appVer);
		android.util.Log.d(LOG_TAG,
				"isChangeInAppVersion:"
						+ ApiUtils.isChangeInAppVersion(AppMain.mContext));
		String domain = ApiUtils.getCurrentDomain(AppMain.mContext);
		// Cleanup needs a stored non-blank domain, an app version no higher than 52014 and the
		// version-change flag, all three together; the state is then set to IMG_PHONE_FAILED
		// before the files go.
		if (domain != null && domain.trim().length() > 0 && appVer <= 52014
				&& ApiUtils.isChangeInAppVersion(AppMain.mContext)) {
			ApiUtils.setSystemState(AppMain.mContext,
					ImgCommonInterface.ImgPhoneState.IMG_PHONE_FAILED);
			String dummyDomainPath = AppMain.mContext.getFilesDir()
					+ File.separator + "config" + File.separator
					+ "hsdUmm1cf9.test";
			android.util.Log.d(LOG_TAG, "Deleting Dummy domain:" + dummyDomainPath);
			deleteDir(new File(dummyDomainPath));

			String ncmPath = AppMain.mContext.getFilesDir() + File.separator
					+ "config" + File.separator + "hs_ncm_cfg.xml";
			android.util.Log.d(LOG_TAG, "Deleting Dummy ncmPath:" + ncmPath);
			deleteDir(new File(ncmPath));
		}

	}

	/**
	 * Deletes depth-first, because File.delete fails on a directory that still has children. It
	 * stops and returns false at the first child that cannot be removed, and a path that does not
	 * exist counts as success.
	 */
	private boolean deleteDir(File dir) {
		android.util.Log.d(LOG_TAG, "**************Inside deleteDir");
		if (dir.exists()) {
			if (dir.isDirectory()) {
				android.util.Log.d(LOG_TAG, "Deleting ... " + dir.getName());
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success) {
						android.util.Log.d(LOG_TAG, "************** Delete failed ");
						return false;
					}
					android.util.Log.d(LOG_TAG, "************** Delete success ");
				}
			}
			// Also deletes plain files, which skip the directory branch.
			return dir.delete();
		} else {
			android.util.Log.d(LOG_TAG, "************** Dir doesn't exist ");
		}
		return true;
	}
}
