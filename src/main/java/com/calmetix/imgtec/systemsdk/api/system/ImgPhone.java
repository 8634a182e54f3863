/*
 * Client-side wrapper around a bound Android service. A process-wide singleton binds to the remote
 * IImgRacSystem interface, then forwards start, stop, restart, shutdown, NAT and network calls to
 * it, turning integer results into ApiReturnType values. Binding is asynchronous, so the remote
 * handle stays null until the connection callback runs, and the forwarding methods skip the remote
 * call while it is null. Connection status is announced through a local PHONE_SERVICE_STATUS
 * broadcast. One shared SystemEventListener binder is registered remotely once app listeners
 * exist. The required order is getInstance with a non-null context, then initService; calls made
 * before the true status broadcast do nothing remotely.
 */
package com.calmetix.imgtec.systemsdk.api.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.Log;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import java.util.Vector;

public class ImgPhone {

    public static final String TAG = "ImgPhone";
    /**
     * Created once by getInstance and never replaced; getPhoneObject returns null until then.
     */
    private static ImgPhone mInstance;
    private ImgSystemListener mlistener;
    /**
     * App listeners stored by addSystemEventListener; cleared when the service disconnects, so
     * callers must add them again after a reconnect.
     */
    private Vector<ImgSystemListener> listeners = new Vector<ImgSystemListener>();
    /**
     * The single binder callback registered with the remote service for all app listeners; its
     * events go to ApiUtils.mHandler rather than to entries of listeners.
     */
    private ISystemEventListener systemListener = new SystemEventListener();
    /**
     * Static remote handle; null before onServiceConnected, after a disconnect and after
     * releaseService, and each forwarding method checks it before calling.
     */
    private static IImgRacSystem mImgRacSystem;

    /**
     * Reset to IMG_VOIP_SYS_NEED_STARTUPINFO whenever the singleton is constructed.
     */
    public static ImgCommonInterface.SystemState mSystemState = ImgCommonInterface.SystemState.IMG_VOIP_SYS_NEED_STARTUPINFO;

    /**
     * Set only by the constructor, so it keeps the context passed to the first getInstance call.
     */
    private static Context mSystemContext = null;

    private ImgPhone(Context context) {
        mSystemContext = context;
        mSystemState = ImgCommonInterface.SystemState.IMG_VOIP_SYS_NEED_STARTUPINFO;
    }

    /**
     * Creates and returns the object for ImgPhone.
     */
    public static ImgPhone getInstance(Context context) {
        // Double-checked creation: the outer test avoids locking once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one. Later calls
        // ignore their context argument.
        if (mInstance == null) {
            synchronized (ImgPhone.class) {
                if (mInstance == null) {
                    mInstance = new ImgPhone(context);
                }
            }
        }
        return mInstance;
    }

    public static ImgPhone getPhoneObject() {
        return mInstance;
    }

    public static Context getSystemContext() {
        return mSystemContext;
    }

    /**
     * To bind to the service required at system level.
     */
    private ServiceConnection systemConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {

            // Converts the raw binder into the AIDL proxy used by every forwarding method.
            mImgRacSystem = IImgRacSystem.Stub.asInterface(service);
            // Listeners added before binding were only stored, so the shared callback is
            // registered here on their behalf; with none, registration waits for the first
            // addSystemEventListener.
            if (!listeners.isEmpty()) {
                try {
                    mImgRacSystem.addSystemSessionListener(systemListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Receivers of the local PHONE_SERVICE_STATUS broadcast learn here that the service is
            // usable; LocalBroadcastManager delivers only inside this process.
            Intent ServiceStatusIntent = new Intent();
            ServiceStatusIntent.setAction("com.calmetix.imgtec.systemsdk.api.PHONE_SERVICE_STATUS");
            ServiceStatusIntent.putExtra("status", true);
            if (mSystemContext != null) {
                LocalBroadcastManager.getInstance(mSystemContext)
                        .sendBroadcast(ServiceStatusIntent);
            }
            Log.d(TAG, "Connected");
        }

        public void onServiceDisconnected(ComponentName className) {

            Intent ServiceStatusIntent = new Intent();
            ServiceStatusIntent.setAction("com.calmetix.imgtec.systemsdk.api.PHONE_SERVICE_STATUS");
            ServiceStatusIntent.putExtra("status", false);
            // The false status is sent only if a handle existed, meaning the service had connected
            // and had not been released.
            if (mImgRacSystem != null && mSystemContext != null) {
                LocalBroadcastManager.getInstance(mSystemContext)
                        .sendBroadcast(ServiceStatusIntent);
            }

            listeners.clear();
            mImgRacSystem = null;

            Log.d(TAG, "DisConnected");
        }
    };

    /**
     * API to initialize the ImgPhone service. This function should be the
     * first function to be invoked before calling any other functions.
     *
     * @return void
     */
    public void initService() {
        if (mSystemContext != null) {

            // Binds only when no handle exists. The intent action is the AIDL interface name,
            // limited to this app's package, and BIND_AUTO_CREATE starts the service if needed.
            // The result only says the bind request was accepted; the handle arrives later in
            // onServiceConnected.
            if (mImgRacSystem == null) {
                Intent serviceIntent = new Intent(IImgRacSystem.class.getName());
                serviceIntent.setPackage(mSystemContext.getPackageName());

                boolean returnvalue = mSystemContext.bindService(serviceIntent,
                        systemConnection, Context.BIND_AUTO_CREATE);
                Log
                        .d(TAG,
                                "Inside initPhone service.....bind phone service return value............"
                                        + returnvalue);
            } else {
                // Already connected: no new bind, but the true status is broadcast again so a
                // caller waiting for it still proceeds.
                Log.d(TAG, "Inside Else case of mImgRacSystem not nullll");
                Intent ServiceStatusIntent = new Intent();
                ServiceStatusIntent
                        .setAction("com.calmetix.imgtec.systemsdk.api.PHONE_SERVICE_STATUS");
                ServiceStatusIntent.putExtra("status", true);
                if (mSystemContext != null) {
                    LocalBroadcastManager.getInstance(mSystemContext)
                            .sendBroadcast(ServiceStatusIntent);
                }
            }
        } else {
            Log.d(TAG, "mSystemContext is nulllllllllllll................");
        }

    }

    /**
     * To release/unbind the service
     */
    public void releaseService() {
        if (systemConnection != null) {

            // Unbinds only when a handle exists, so a second call or a call before connecting does
            // nothing. The handle is cleared here directly, since Android does not call
            // onServiceDisconnected for an explicit unbind, so no false status broadcast is sent.
            if (mImgRacSystem != null) {

                if (mSystemContext != null) {
                    mSystemContext.unbindService(systemConnection);
                }
                mImgRacSystem = null;
            }
            Log.d(TAG, "releaseService()");
        } else {
            Toast.makeText(mSystemContext, "Cannot unbind - service not bound",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the internal Vector itself, not a copy, so changes made by the caller alter the
     * registered set.
     */
    public Vector<ImgSystemListener> getSystemListener() {
        return listeners;
    }

    /**
     * To add System event listener
     */
    public void addSystemEventListener(ImgSystemListener listener) {
        try {
            // Duplicates are detected with equals and ignored. While bound, the same shared
            // callback is passed to the service each time a new listener is added.
            if (!listeners.contains(listener)) {
                if (mImgRacSystem != null) {
                    mImgRacSystem.addSystemSessionListener(systemListener);
                }

                // The listener is still stored when unbound; the remote callback is registered for
                // it on connect.
                listeners.addElement(listener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To remove System Event Listener
     */
    public void removeSystemEventListener(ImgSystemListener listener) {
        try {
            if (mImgRacSystem != null) {

                // The shared callback is unregistered from the service on every call, whether or
                // not other app listeners remain.
                mImgRacSystem.removeSystemSessionListener(systemListener);
            }
            // Removing a listener that was never added leaves the vector unchanged.
            if (listeners != null && listeners.size() > 0) {
                listeners.removeElement(listener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * API to start the system with the configured settings of the user.
     *
     * @return ApiReturnType
     */
    public ImgCommonInterface.ApiReturnType systemStart(
            ImgCommonInterface.StartMode start_mode) {
        // Kept as -1 when the service is unbound or the mode matches no case; index ret_start + 1
        // then selects values()[0].
        int ret_start = -1;
        try {
            // Needs the non-null context from getInstance; the service receives filesDir plus
            // "/config" as its configuration location.
            String config_data_location = mSystemContext.getFilesDir()
                    .getAbsolutePath();
            switch (start_mode) {
                case IMG_VOIP_NORMAL_MODE:
                    if (mImgRacSystem != null) {
                        // The mode argument is 0 for normal start and 1 for configuration-only, as
                        // chosen by the switch.
                        ret_start = mImgRacSystem.systemStart(
                                config_data_location + "/config", 0);
                        // Service results map to the enum by an offset of one: a result of 0 gives
                        // values()[1], -1 gives values()[0]. A NOT_ALLOWED start marks the phone
                        // idle, runs systemInit, and retries the start only when init returned 0;
                        // otherwise the init result is what gets mapped and returned.
                        if (ImgCommonInterface.ApiReturnType.values()[ret_start + 1] == ImgCommonInterface.ApiReturnType.IMG_API_NOT_ALLOWED) {
                            ApiUtils.setCurrentImgPhoneState(ImgCommonInterface.ImgPhoneState.IMG_PHONE_IDLE);

                            ret_start = mImgRacSystem.systemInit();
                            if (ret_start == 0)
                                ret_start = mImgRacSystem.systemStart(config_data_location + "/config", 0);
                        }
                    }
                    break;
                case IMG_VOIP_CONFIG_ONLY_MODE:
                    if (mImgRacSystem != null) {
                        ret_start = mImgRacSystem.systemStart(
                                config_data_location + "/config", 1);
                    }
                    break;
                default:
                    break;
            }

            ImgCommonInterface.ApiReturnType res = ImgCommonInterface.ApiReturnType.values()[ret_start + 1];

            // A duplicate start request also posts message 1002 to ApiUtils.mHandler before the
            // result is returned.
            if (res == ImgCommonInterface.ApiReturnType.IMG_API_DUPLICATE_REQ) {

                Message message = ApiUtils.mHandler.obtainMessage();
                if (message != null) {
                    message.what = 1002;
                    ApiUtils.mHandler.sendMessage(message);
                }
            }

            return res;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException; values()[0] is the same value an unbound call
        // yields.
        return ImgCommonInterface.ApiReturnType.values()[0];
    }

    /**
     * API to re-start the system.
     *
     * @return ApiReturnType
     */

    public ImgCommonInterface.ApiReturnType systemReStart(boolean deactivateAllAccounts, ImgCommonInterface.StartMode start_mode) {
        // Same offset mapping as systemStart, but with no NOT_ALLOWED retry and no
        // duplicate-request message; an unbound service or unmatched mode returns values()[0].
        int ret_start = -1;
        try {
            switch (start_mode) {
                case IMG_VOIP_NORMAL_MODE:
                    if (mImgRacSystem != null) {
                        ret_start = mImgRacSystem.systemReStart(deactivateAllAccounts, 0);
                    }
                    break;
                case IMG_VOIP_CONFIG_ONLY_MODE:
                    if (mImgRacSystem != null) {
                        ret_start = mImgRacSystem.systemReStart(deactivateAllAccounts, 1);
                    }
                    break;
                default:
                    break;
            }

            ImgCommonInterface.ApiReturnType res = ImgCommonInterface.ApiReturnType.values()[ret_start + 1];

            return res;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ImgCommonInterface.ApiReturnType.values()[0];
    }


    /**
     * API to stop ImgPhone service.
     *
     * @return ApiReturnType
     */
    public ImgCommonInterface.ApiReturnType systemStop() {
        int returnvalue = -1;
        try {
            if (mImgRacSystem != null) {

                returnvalue = mImgRacSystem.systemStop();
            }
            // Unbound leaves -1, which maps to values()[0].
            return ImgCommonInterface.ApiReturnType.values()[returnvalue + 1];
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ImgCommonInterface.ApiReturnType.values()[0];
    }

    /**
     * API to shutdown VoIP service.
     *
     * @return ApiReturnType
     */
    public ImgCommonInterface.ApiReturnType systemShutdown() {
        int returnvalue = -1;
        try {
            if (mImgRacSystem != null) {
                returnvalue = mImgRacSystem.systemShutdown();
            }
            // Any other exception here, such as a result outside the enum's index range, is
            // swallowed and values()[0] is returned.
            return ImgCommonInterface.ApiReturnType.values()[returnvalue + 1];
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return ImgCommonInterface.ApiReturnType.values()[0];
    }

    public void natReset(IdentityInfoStruct data) {
        try {
            if (mImgRacSystem != null) {
                // The NAT reset carries the app ID held by the ImgAccount singleton; nothing
                // happens while unbound.
                mImgRacSystem.systemNatReset(data, ImgAccount.getInstance().getAppID());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public String systemGetTargetIpAddr(
            IdentityInfoStruct data) {
        // Stays null when unbound or when the remote call fails.
        String systemGetTargetIpAddr = null;
        try {
            if (mImgRacSystem != null) {
                systemGetTargetIpAddr = mImgRacSystem.systemGetTargetIpAddr(data);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return systemGetTargetIpAddr;
    }

    /**
     * To copy the log files to the specified location
     */
    public void systemCopyLogsToSdcard(String location) {
        try {
            if (mImgRacSystem != null) {
                mImgRacSystem.systemCopyLogsToSdcard(location);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * To Update the network type to the stack on new network connection
     */
    public void updateNetworkType(int nwk_type) {
        try {
            if (mImgRacSystem != null) {

                mImgRacSystem.updateNetworkType(nwk_type);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void notifyEventSystemDisconnected() {
        ImgSystemListener listener;
        for (int i = 0; i < listeners.size(); i++) {
            listener = listeners.elementAt(i);

        }

    }

    /**
     * Static, so it needs no instance, but it still depends on the static handle set by a
     * connection.
     */
    public static void setSystemServiceState(int state) {
        try {
            if (mImgRacSystem != null) {
                mImgRacSystem.setSystemServiceState(state);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public void addAccountToMap(ImgAccount imgaccount) {

    }

}
