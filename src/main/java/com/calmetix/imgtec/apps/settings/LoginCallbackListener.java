/*
 * Callback contract for login phone-state changes with a reason, and for network-state changes;
 * LoginActivity registers one with CallbackHandler.
 */
package com.calmetix.imgtec.apps.settings;

import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;

public interface LoginCallbackListener {

    public void loginSystemCallback(ImgCommonInterface.ImgPhoneState systemState, ImgCommonInterface.SystemReason reasonCode);

    public void loginNetworkCallback(ImgCommonInterface.NetworkState networkState);

}
