// Stand-in for com.imgtec.flow.Provisioning, the maker's client of its Flow sign-in and billing server
// (not served anywhere and not rebuilt here). The server side is a registry in the app's own
// preferences ("flowserver"): the numbers that createAccount registered, their one-time codes and
// remember-me tokens, and their billing records. A one-time code reaches the phone the way the app
// reads it: an SMS broadcast from originatingAddr whose body is calmeTixCodeStr and the 7-digit code,
// 2 s after the request.
// The SIP/IMS profile it hands out is for a domain on this machine (127.0.0.1), and the sign-in it
// starts is the app's own. Billing answers unpaid unless a test calls setBalanceForTest or
// setSubscriptionForTest; every voucher is refused and no call has a rate. Server time is this clock.
package com.imgtec.flow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.AppUtils.eFlowState;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.xpath.XPathExpressionException;

import org.json.JSONException;

public class Provisioning {

	private static final String TAG = "Provisioning";

	/** Text of the code SMS before the 7-digit code. */
	public static final String calmeTixCodeStr = "Your sign-in code is ";
	/** Sender numbers of the code SMS. */
	public static final String originatingAddr = "5550100";
	public static final String originatingAddr1 = "5550101";

	/** The SIP/IMS domain and servers handed out: this machine. */
	private static final String FLOW_HOST = "127.0.0.1";

	private static final long SMS_DELIVERY_MS = 2000;

	private static final int STATE_IDLE = 0;
	private static final int STATE_SMS_SENT = 2;
	private static final int STATE_LOGGED_IN = 3;
	private static final int STATE_SMS_RESENT = 10;

	private static final Provisioning sInstance = new Provisioning();
	private static final SecureRandom sRandom = new SecureRandom();

	public static Provisioning getInstance() {
		return sInstance;
	}

	/** The client's own values: selected number, flow state and the last fetched billing answers. */
	static SharedPreferences clientStore() {
		return AppMain.mContext.getSharedPreferences("flowclient", 0);
	}

	private static SharedPreferences serverStore() {
		return AppMain.mContext.getSharedPreferences("flowserver", 0);
	}

	private static boolean isRegistered(String number) {
		return number != null && serverStore().contains("user:" + number);
	}

	private static String newSecret() {
		byte[] bytes = new byte[16];
		sRandom.nextBytes(bytes);
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format(Locale.US, "%02x", b));
		}
		return hex.toString();
	}

	/** Test hook, called only by tests: the stand-in server's balance for one user id. */
	public static void setBalanceForTest(String userId, float balance, int subscriptionMins) {
		serverStore().edit().putFloat("balance:" + userId, balance)
				.putInt("subscriptionMins:" + userId, subscriptionMins).commit();
	}

	/** Test hook, called only by tests: the stand-in server's subscription for one user id. */
	public static void setSubscriptionForTest(String userId, int totalCount, String expiryDate) {
		serverStore().edit().putString("subscriptionCount:" + userId, String.valueOf(totalCount))
				.putString("subscriptionExpiry:" + userId, expiryDate).commit();
	}

	public void setSelectedMobileNumber(String number) {
		clientStore().edit().putString("selectedNumber", number).commit();
	}

	public String getSelectedMobileNumberWithCountryCode() {
		return clientStore().getString("selectedNumber", null);
	}

	/** 2 once a code SMS is sent and 10 once it is sent again, until a sign-in succeeds. */
	public int getPresentFlowState() {
		return clientStore().getInt("flowState", STATE_IDLE);
	}

	private void setPresentFlowState(int state, eFlowState appState) {
		clientStore().edit().putInt("flowState", state).commit();
		AppUtils.setFlowState(appState);
	}

	public int checkUserExists(String number) throws KeyManagementException, NoSuchAlgorithmException,
			IOException, XPathExpressionException, FlowCustomException {
		if (number == null || number.length() == 0) {
			return FlowRestRet.FLOW_USER_FAILED_TO_FOUND.ordinal();
		}
		return (isRegistered(number) ? FlowRestRet.FLOW_USER_FOUND : FlowRestRet.FLOW_USER_NOT_FOUND).ordinal();
	}

	public int createAccount(String number, String email, String firstName) throws KeyManagementException,
			NoSuchAlgorithmException, IOException, XPathExpressionException, FlowCustomException {
		if (number == null || !number.matches("\\+[0-9]{6,15}")) {
			throw new FlowCustomException("Invalid mobile number");
		}
		if (isRegistered(number)) {
			return FlowRestRet.FLOW_USER_EXISTS_USER.ordinal();
		}
		serverStore().edit().putString("user:" + number, newSecret()).putString("email:" + number, email)
				.putString("name:" + number, firstName).commit();
		return FlowRestRet.FLOW_USER_CREATE_SUCCESS.ordinal();
	}

	/** Makes a new one-time code for the selected number and sends it to the phone by SMS. */
	public int sendMessageForOtp() throws KeyManagementException, NoSuchAlgorithmException, IOException,
			FlowCustomException {
		String number = getSelectedMobileNumberWithCountryCode();
		if (!isRegistered(number)) {
			return FlowRestRet.FLOW_SEND_OTP_FAILED.ordinal();
		}
		String code = String.format(Locale.US, "%07d", sRandom.nextInt(10000000));
		serverStore().edit().putString("otp:" + number, code).commit();
		int state = getPresentFlowState();
		if (state == STATE_SMS_SENT || state == STATE_SMS_RESENT) {
			setPresentFlowState(STATE_SMS_RESENT, eFlowState.FLOW_STATE_RE_SEND_SMS);
		} else {
			setPresentFlowState(STATE_SMS_SENT, eFlowState.FLOW_STATE_SMS_SENT);
		}
		deliverSms(originatingAddr, calmeTixCodeStr + code);
		return FlowRestRet.FLOW_SEND_OTP_SUCCESS.ordinal();
	}

	/**
	 * Signs the number in with its one-time code, or with the stored remember-me token when the code
	 * is null. A code sign-in issues a new remember-me token.
	 */
	public int loginFlowUser(String number, String code) throws KeyManagementException,
			NoSuchAlgorithmException, IOException, XPathExpressionException, JSONException, FlowCustomException {
		Context context = AppMain.mContext;
		if (!isRegistered(number)) {
			return FlowRestRet.FLOW_USER_NOT_FOUND.ordinal();
		}
		SharedPreferences server = serverStore();
		if (code != null) {
			if (!code.equals(server.getString("otp:" + number, null))) {
				return FlowRestRet.FLOW_USER_LOGIN_INVALID_CODE.ordinal();
			}
			String token = newSecret();
			server.edit().remove("otp:" + number).putString("token:" + number, token).commit();
			AppUtils.setFlowRememberMeToken(context, number, token);
		} else {
			String token = AppUtils.getFlowRememberMeToken(context, number);
			if (token == null || !token.equals(server.getString("token:" + number, null))) {
				return FlowRestRet.FLOW_USER_LOGIN_FAILED.ordinal();
			}
		}
		AppUtils.setFlowParameters(context, number, server.getString("user:" + number, null));
		setPresentFlowState(STATE_LOGGED_IN, eFlowState.FLOW_STATE_LOGGED_IN);
		return FlowRestRet.FLOW_USER_LOGIN_SUCCESS.ordinal();
	}

	/** Stores the signed-in user's SIP/IMS profile for the domain on this machine: 200, or 401. */
	public int getProvisioningDetails() {
		Context context = AppMain.mContext;
		String number = AppUtils.getFlowUserId(context);
		if (!isRegistered(number)) {
			return 401;
		}
		DomainInfoStruct domain = ApiUtils.getDomainParameters(context);
		domain.domainName = FLOW_HOST;
		domain.sipProxy = FLOW_HOST;
		domain.stun = FLOW_HOST;
		domain.turnProxy = FLOW_HOST;
		domain.impsserver = FLOW_HOST;
		ApiUtils.setDomainParameters(context, domain);
		ApiUtils.setProfileParameters(context, number, number, serverStore().getString("user:" + number, null));
		setPresentFlowState(STATE_LOGGED_IN, eFlowState.FLOW_STATE_PROVISIONED);
		return 200;
	}

	/** Starts the app's own sign-in with the stored profile; the flag (a repeat sign-in) changes nothing here. */
	public void triggerRcsLogin(boolean isRelogin) {
		Context context = AppMain.mContext;
		ImgAccount.getInstance().siginIn(ApiUtils.getPublicProfile(context), ApiUtils.getPrivatePofile(context),
				ApiUtils.getPassword(context));
	}

	public void triggerRcsLoginInSeperateThread() {
		new Thread() {
			@Override
			public void run() {
				triggerRcsLogin(true);
			}
		}.start();
	}

	/** The selected number changes: its remember-me sign-in is forgotten. */
	public void flowAccountChanged() {
		AppUtils.setFlowRememberMeToken(AppMain.mContext, getSelectedMobileNumberWithCountryCode(), null);
		setPresentFlowState(STATE_IDLE, eFlowState.FLOW_STATE_IDLE);
	}

	public int deleteFlowUser() {
		String number = AppUtils.getFlowUserId(AppMain.mContext);
		if (!isRegistered(number)) {
			return FlowRestRet.FLOW_USER_NOT_FOUND.ordinal();
		}
		serverStore().edit().remove("user:" + number).remove("otp:" + number).remove("token:" + number)
				.remove("email:" + number).remove("name:" + number).commit();
		return FlowRestRet.FLOW_USER_DELETE_SUCCESS.ordinal();
	}

	public void flowAccountDeleted() {
		AppUtils.setFlowRememberMeToken(AppMain.mContext, AppUtils.getFlowUserId(AppMain.mContext), null);
		setPresentFlowState(STATE_IDLE, eFlowState.FLOW_STATE_ACCOUNT_DELETED);
	}

	public int updateEmailAndDisplayName(String email, String displayName) {
		String number = AppUtils.getFlowUserId(AppMain.mContext);
		if (!isRegistered(number)) {
			return 404;
		}
		serverStore().edit().putString("email:" + number, email).putString("name:" + number, displayName).commit();
		return 200;
	}

	/** The AOR of a registered number, or "" when the number is no Flow user. */
	public String getFlowUserAorWithUserId(String number) {
		if (!isRegistered(number)) {
			return "";
		}
		String domain = ApiUtils.getCurrentDomain(AppMain.mContext);
		return "sip:" + number + "@" + (domain != null ? domain : FLOW_HOST);
	}

	/** Server UTC time from this machine's clock, with the seven-digit fraction the app reads (ss.SSSSSSS). */
	public String getFlowServerTime() throws KeyManagementException, NoSuchAlgorithmException, IOException,
			JSONException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	/** Fills BalanceStruct for the user id: 200. */
	public int getBalance(String userId) {
		SharedPreferences server = serverStore();
		clientStore().edit().putFloat("balance", server.getFloat("balance:" + userId, 0f))
				.putInt("subscriptionMins", server.getInt("subscriptionMins:" + userId, 0)).commit();
		return 200;
	}

	/** Fills SubscriptionDetails for the signed-in user: 200. */
	public int getSubscriptionDetails() {
		String userId = AppUtils.getFlowUserId(AppMain.mContext);
		SharedPreferences server = serverStore();
		clientStore().edit().putString("subscriptionCount", server.getString("subscriptionCount:" + userId, "0"))
				.putString("subscriptionExpiry", server.getString("subscriptionExpiry:" + userId, null)).commit();
		return 200;
	}

	/** 400: the stand-in server knows no voucher. */
	public int applyVoucher(String voucherCode) {
		return 400;
	}

	/** No call has a rate on the stand-in server. */
	public String getCallRate(String userId) {
		return null;
	}

	/**
	 * Delivers an SMS to this phone as the telephony stack would, an SMS_RECEIVED broadcast, after
	 * SMS_DELIVERY_MS as the SMS network takes a moment.
	 */
	private static void deliverSms(String from, final String body) {
		final Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { deliverPdu(from, body) });
		sms.putExtra("format", "3gpp");
		final Context context = AppMain.mContext;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					context.sendBroadcast(sms);
				} catch (SecurityException e) {
					// On a device only the telephony stack may send it; the code is then typed in.
					Log.d(TAG, "Code SMS not delivered: " + body);
				}
			}
		}, SMS_DELIVERY_MS);
	}

	/** A 3GPP SMS-DELIVER PDU from a numeric sender, text in the GSM 7-bit alphabet (plain ASCII). */
	private static byte[] deliverPdu(String from, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no service centre address
		pdu.write(0x04); // SMS-DELIVER, no more messages
		pdu.write(from.length());
		pdu.write(0x81); // national/unknown numbering
		for (int i = 0; i < from.length(); i += 2) {
			int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0x0F;
			pdu.write((high << 4) | (from.charAt(i) - '0'));
		}
		pdu.write(0x00); // protocol identifier
		pdu.write(0x00); // GSM 7-bit default alphabet
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		int[] stamp = { now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
				now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), 0 };
		for (int value : stamp) {
			pdu.write(((value % 10) << 4) | (value / 10));
		}
		pdu.write(body.length());
		int bits = 0;
		int buffer = 0;
		for (int i = 0; i < body.length(); i++) {
			buffer |= (body.charAt(i) & 0x7F) << bits;
			bits += 7;
			while (bits >= 8) {
				pdu.write(buffer & 0xFF);
				buffer >>>= 8;
				bits -= 8;
			}
		}
		if (bits > 0) {
			pdu.write(buffer & 0xFF);
		}
		return pdu.toByteArray();
	}
}
