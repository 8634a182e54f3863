// Stand-in for com.imgtec.flow.SubscriptionDetails of the maker's Flow billing client: the
// subscription that the last Provisioning.getSubscriptionDetails call fetched, kept in the app's
// preferences. Without a subscription the count is "0" and there is no expiry date.
package com.imgtec.flow;

public class SubscriptionDetails {

	private static final SubscriptionDetails sInstance = new SubscriptionDetails();

	public static SubscriptionDetails getInstance() {
		return sInstance;
	}

	public String getTotalCount() {
		return Provisioning.clientStore().getString("subscriptionCount", "0");
	}

	/** "yyyy-MM-dd'T'HH:mm:ss" in UTC, or null when there is no subscription. */
	public String getExpiryDate() {
		return Provisioning.clientStore().getString("subscriptionExpiry", null);
	}
}
