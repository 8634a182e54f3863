/*
 * Callback contract for app code receiving phone-state changes with a reason, and per-application
 * network-state changes with a message.
 */
package com.calmetix.imgtec.systemsdk.api.system;

import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;

public interface ImgSystemListener {

    public void onSystemStateChanged(ImgCommonInterface.ImgPhoneState state, ImgCommonInterface.SystemReason reason);

    public void onNetworkStateChanged(long AppId, ImgCommonInterface.NetworkState state, String message);

}
