// Stand-in for com.imgtec.flow.BalanceStruct of the maker's Flow billing client: the balance that the
// last Provisioning.getBalance call fetched. It is kept in the app's preferences, so it starts unpaid
// (no balance, no subscription minutes) for every fresh app.
package com.imgtec.flow;

public class BalanceStruct {

	private static final BalanceStruct sInstance = new BalanceStruct();

	public static BalanceStruct getBalanceStructInstance() {
		return sInstance;
	}

	public float getBalance() {
		return Provisioning.clientStore().getFloat("balance", 0f);
	}

	public int getSubscriptionMins() {
		return Provisioning.clientStore().getInt("subscriptionMins", 0);
	}
}
