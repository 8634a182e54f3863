// Stand-in for com.google.firebase.messaging.RemoteMessage of Firebase Cloud Messaging: a push message
// read from a Bundle. "from" is the sender, "gcm.notification.body" the notification text, and every
// other string extra is a data pair.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

	public static class Notification {
		private final String mBody;

		Notification(String body) {
			mBody = body;
		}

		public String getBody() {
			return mBody;
		}
	}

	private final Bundle mBundle;

	public RemoteMessage(Bundle bundle) {
		mBundle = bundle;
	}

	public String getFrom() {
		return mBundle.getString("from");
	}

	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<String, String>();
		for (String key : mBundle.keySet()) {
			Object value = mBundle.get(key);
			// Keys such as collapse_key or google.* land in the data here; Firebase leaves them
			// out.
			if (value instanceof String && !key.equals("from") && !key.startsWith("gcm.")) {
				data.put(key, (String) value);
			}
		}
		return data;
	}

	public Notification getNotification() {
		String body = mBundle.getString("gcm.notification.body");
		return body != null ? new Notification(body) : null;
	}
}
