/*
 * Writes the chat server host into the flowsettings preferences before AppMain's own onCreate
 * runs.
 */
package com.calmetix.imgtec.apps;

/**
 * The app as every run in the host starts it (Robolectric takes Test + the manifest's application
 * class): the chat broker host that the app names is a setting, pointed here at this machine.
 */
public class TestAppMain extends AppMain {
    @Override
    public void onCreate() {
        // commit writes the value before super.onCreate starts.
        getSharedPreferences("flowsettings", 0).edit().putString("ChatServerHost", "127.0.0.1").commit();
        super.onCreate();
    }
}
