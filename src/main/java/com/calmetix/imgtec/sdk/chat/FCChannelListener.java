package com.calmetix.imgtec.sdk.chat;

/**
 * Callback that FCChannel invokes on channel shutdown or rejected login.
 */
public interface FCChannelListener {
    void onChannelDisconnected();
}
