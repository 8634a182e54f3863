/*
 * Keeps a static account slot that starts null and an init method that only writes a log line.
 */
package com.calmetix.imgtec.core;

import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;

public class CoreAccount {
    static ImgAccount account = null;

    static final String LOG_TAG = "CoreAccount";


    public static void initAccount() {

        Log.i(LOG_TAG, "Inside initAccount");

    }
}
