package com.calmetix.imgtec.systemsdk.api.icm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.calmetix.imgtec.systemsdk.api.Log;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import java.util.Vector;

/**
 * Wrapper class for the ICM service implementation. This class
 * provides the interface to utilize the ICM service implementation which has
 * been implemented in the framework to perform ICM related operations.
 */
public class ImgIcm {

    public static final String TAG = "ImgAlarm";
    /**
     * Shared by every instance. While it is null every wrapper below returns -1 (or does nothing)
     * without calling the service.
     */
    private static IImgRacIcm mImgRacIcm;
    /**
     * Local listeners kept by this wrapper. The service only ever sees the single icmListener
     * below, never these objects.
     */
    private Vector<ImgIcmListener> listeners = new Vector<ImgIcmListener>();
    /**
     * The same object is passed to both addIcmSessionListener and removeIcmSessionListener, so the
     * service can match the two calls.
     */
    private IIcmEventListener icmListener = new IcmEventListener();
    /**
     * Static and set only by the constructor, so it holds the context passed to the first
     * getInstance call.
     */
    private static Context mIcmContext;
    private ImgIcmListener mlistener;
    private static ImgIcm mInstance = null;

    /**
     * Both callbacks announce the binding state as a local broadcast with action
     * ICM_SERVICE_STATUS and a boolean "status" extra.
     */
    private ServiceConnection icmConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // From here on, the wrapper methods reach the service through this proxy.
            mImgRacIcm = IImgRacIcm.Stub.asInterface(service);
            if (!listeners.isEmpty()) {
                try {
                    mImgRacIcm.addIcmSessionListener(icmListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent();
            intent.setAction("com.calmetix.imgtec.systemsdk.api.ICM_SERVICE_STATUS");
            intent.putExtra("status", true);
            // LocalBroadcastManager delivers only inside this process, so only receivers
            // registered in the same app see the status.
            if (mIcmContext != null)
                LocalBroadcastManager.getInstance(mIcmContext).sendBroadcast(
                        intent);

            Log.d(TAG, "Connected");

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {

            Intent intent = new Intent();
            intent.setAction("com.calmetix.imgtec.systemsdk.api.ICM_SERVICE_STATUS");
            intent.putExtra("status", false);

            // The false status is sent only when a proxy existed. This check must come before the
            // proxy is nulled below, or the broadcast would never go out.
            if (mImgRacIcm != null && mIcmContext != null) {
                LocalBroadcastManager.getInstance(mIcmContext).sendBroadcast(
                        intent);
            }

            // Clients must add their listeners again after a reconnect, since this list starts
            // empty.
            listeners.clear();
            mImgRacIcm = null;
            Log.d(TAG, "DisConnected");

        }
    };

    /**
     * Private, so instances come only from getInstance.
     */
    private ImgIcm(Context context) {
        mIcmContext = context;
    }

    /**
     * Get instance of the ImgIcm based on the android application context.
     * 
     * @param context
     *            is the application context of where the client is being called
     *            from.
     */
    public static ImgIcm getInstance(Context context) {
        // Double-checked creation. Once an instance exists, the context argument of later calls is
        // ignored.
        if (mInstance == null) {
            synchronized (ImgIcm.class) {
                if (mInstance == null) {
                    mInstance = new ImgIcm(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null until getInstance has been called once.
     */
    public static ImgIcm getIcmObject() {
        return mInstance;
    }

    /**
     * The context from the first getInstance call, or null before that.
     */
    public static Context getIcmContext() {
        return mIcmContext;
    }

    /**
     * Returns the live Vector, not a copy, so changes made by the caller change the registered
     * set.
     */
    public Vector<ImgIcmListener> getIcmListener() {
        return listeners;
    }

    /**
     * Binding completes asynchronously through onServiceConnected. If the proxy already exists,
     * the true status is broadcast again at once, so a caller waiting for it is not left hanging.
     */
    public void initService() {

        if (mIcmContext != null) {
            if (mImgRacIcm == null) {
                // The action is the interface's class name, and the package is fixed to the system
                // context's package. On newer Android versions bindService rejects implicit
                // service intents.
                Intent intent = new Intent(IImgRacIcm.class.getName());
                intent.setPackage(ImgPhone.getSystemContext().getPackageName());
                // A false result means no connection callback will follow, and the proxy stays
                // null. This result is only logged.
                boolean ret = mIcmContext.bindService(intent, icmConnection,
                        Context.BIND_AUTO_CREATE);
                Log.d(TAG,
                        "Inside initIcm service.....bind icm service return value............"
                                + ret);
            } else {
                Log.d(TAG, "Inside Else case of mImgRacIcm not nullll");
                Intent intent = new Intent();
                intent.setAction("com.calmetix.imgtec.systemsdk.api.ICM_SERVICE_STATUS");
                intent.putExtra("status", true);
                if (mIcmContext != null)
                    LocalBroadcastManager.getInstance(mIcmContext)
                            .sendBroadcast(intent);
            }

        } else {

            Log.d(TAG, "mIcmContext is nulllllllllllll................");
        }
    }

    public void releaseService() {
        if (icmConnection != null) {
            if (mImgRacIcm != null && mIcmContext != null) {
                mIcmContext.unbindService(icmConnection);
                mImgRacIcm = null;
            }
            Log.d(TAG, "releaseService()");
        } else {
            Toast.makeText(mIcmContext, "Cannot unbind - service not bound",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A listener already in the list is ignored. The remote call runs before the local add, so a
     * RemoteException leaves the listener out of the list. While unbound, the listener is stored
     * locally and registered with the service once it connects.
     */
    public void addIcmEventListener(ImgIcmListener listener) {
        try {
            if (listeners.contains(listener) == false) {
                if (mImgRacIcm != null) {
                    mImgRacIcm.addIcmSessionListener(icmListener);
                }
                listeners.addElement(listener);

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the remote call throws, the local listener is not removed.
     */
    public void removeIcmEventListener(ImgIcmListener listener) {
        try {
            if (mImgRacIcm != null) {
                mImgRacIcm.removeIcmSessionListener(icmListener);
            }
            if (listeners != null && listeners.size() > 0) {
                listeners.removeElement(listener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /** @brief NCM event notification (WIFI). */

    /**
     * Configure NCM event notification (WIFI SS monitoring).
     * 
     * @param ifaceName
     *            Specifies the interface on which to register the event
     * @param threshVal
     *            WiFi Signal strength to trigger event
     * @return result from the service, or -1 on failure
     */

    public int ncmWifiMonitorSsNotify(String ifaceName, int threshVal) {

        // The service's result is passed through unchanged. -1 is returned both when unbound and
        // on RemoteException, so a service result of -1 cannot be told apart from those cases. The
        // other ncm* methods follow the same pattern.
        if (mImgRacIcm != null) {
            try {
                return mImgRacIcm.ncmWifiMonitorSsNotify(ifaceName, threshVal);
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }

    /**
     * Configure NCM event notification (WIFI signal to noise ratio monitoring).
     * 
     * @param ifaceName
     *            Specifies the interface on which to register the event
     * @param threshVal
     *            WiFi SNR in dB to trigger event
     * @return result from the service, or -1 on failure
     */

    public int ncmWifiMonitorSnrNotify(String ifaceName, int threshVal) {

        if (mImgRacIcm != null) {
            try {
                return mImgRacIcm.ncmWifiMonitorSnrNotify(ifaceName, threshVal);
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }

    /**
     * Configure NCM event notification (Cellular Signal strength monitoring).
     * 
     * @param ifaceName
     *            Specifies the interface on which to register the event
     * @param cellularEnabled
     *            whether cellular is enabled
     * @param threshVal
     *            Cellular Signal strength to trigger event
     * @return result from the service, or -1 on failure
     */

    public int ncmCellMonitorSsNotify(String ifaceName,
            boolean cellularEnabled, int threshVal) {

        if (mImgRacIcm != null) {
            try {
                return mImgRacIcm.ncmCellMonitorSsNotify(ifaceName,
                        cellularEnabled, threshVal);
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }

    /**
     * Configure NCM event notification (Cellular Signal to noise ratio
     * monitoring).
     * 
     * @param ifaceName
     *            Specifies the interface on which to register the event
     * @param cellularEnabled
     *            whether cellular is enabled
     * @param threshVal
     *            Cellular SNR in dB to trigger event
     * @return result from the service, or -1 on failure
     */

    public int ncmCellMonitorSnrNotify(String ifaceName,
            boolean cellularEnabled, int threshVal) {

        if (mImgRacIcm != null) {
            try {
                return mImgRacIcm.ncmCellMonitorSnrNotify(ifaceName,
                        cellularEnabled, threshVal);
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }

    /**
     * Configure NCM event notification (Signal strenth).
     * 
     * @param mobOper
     *            mobile operator on which to register the event
     * @param threshVal
     *            Signal strength to trigger event
     * @return result from the service, or -1 on failure
     */

    public int ncmCelldataMonitorSsNotify(String mobOper, int threshVal) {

        if (mImgRacIcm != null) {
            try {
                return mImgRacIcm.ncmCelldataMonitorSsNotify(mobOper, threshVal);
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;

    }

    /**
     * Configure NCM event notification (SignaltoNoise).
     * 
     * @param mobOper
     *            mobile operator on which to register the event
     * @param threshVal
     *            SNR to trigger event
     * @return result from the service, or -1 on failure
     */

    public int ncmCelldataMonitorSnrNotify(String mobOper, int threshVal) {

        if (mImgRacIcm != null) {
            try {
                return mImgRacIcm.ncmCelldataMonitorSnrNotify(mobOper, threshVal);
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;

    }

    /**
     * Configure NCM event notification (EcIOnoise).
     * 
     * @param mobOper
     *            mobile operator on which to register the event
     * @param threshVal
     *            Ec/Io value to trigger event
     * @return result from the service, or -1 on failure
     */

    public int ncmCelldataMonitorEcioNotify(String mobOper, int threshVal) {

        if (mImgRacIcm != null) {
            try {
                return mImgRacIcm.ncmCelldataMonitorEcioNotify(mobOper, threshVal);
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }

    // --------------------------------------------------------------------------
    /**
     * update mobile number of Subscriber identity module (SIM card) .
     * 
     * @param id
     *            of clent.
     * @param mobileNumber
     *            number to be updated.
     * @return 0 on success, -1 on failure
     */

    public int updateMobileNumber(int id, String mobileNumber) {

        if (mImgRacIcm != null) {
            try {
                // Any value from the service call is dropped. 0 only means no RemoteException was
                // thrown, and -1 covers both unbound and remote failure. The other update methods
                // follow the same pattern.
                mImgRacIcm.updateMobileNumber(id, mobileNumber);
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }

    // --------------------------------------------------------------------------
    /**
     * update Device Id of telephony manager.
     * 
     * @param id
     *            of clent.
     * @param deviceId
     *            contains Device Id of the device.
     * @return 0 on success, -1 on failure
     */

    public int updateDeviceId(int id, String deviceId) {
        if (mImgRacIcm != null) {
            try {
                mImgRacIcm.updateDeviceId(id, deviceId);
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }

    // --------------------------------------------------------------------------
    /**
     * update Mobile devce Information.
     * 
     * @param id
     *            of clent.
     * @param info
     *            contains Mobile Device Information.
     * @return 0 on success, -1 on failure
     */

    public int updateMobileDeviceInfo(int id, MobileDeviceInfo info) {
        if (mImgRacIcm != null) {
            try {
                mImgRacIcm.updateMobileDeviceInfo(id, info);
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }

    /**
     * Update the Battery Status.
     * 
     * @param id
     *            of clent.
     * @param batteryLevel
     *            battery level.
     * @param chargingStatus
     *            charging status.
     * @return 0 on success, -1 on failure
     */
    // --------------------------------------------------------------------------
    public int updateBatteryInfo(int id, int batteryLevel, int chargingStatus) {
        if (mImgRacIcm != null) {
            try {
                mImgRacIcm.updateBatteryInfo(id, batteryLevel, chargingStatus);
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }

        } else
            return -1;
    }
    
    // --------------------------------------------------------------------------
    /**
     * Update screen orientation.
     * 
     * @param id
     *            of clent.
     * @param screenOrientation contains Screen orientation.
     */

    public int updateScreenOrientation(int id, int screenOrientation) {
    	// Same 0 / -1 convention as the other update methods, although the comment above does not
    	// mention a return value.
    	if (mImgRacIcm != null) {
            try {
                mImgRacIcm.updateScreenOrientation(id, screenOrientation);
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }   
    
    
    // --------------------------------------------------------------------------
    /**
     * Update GPS status.
     * 
     * @param id
     *            of clent.
     * @param info
     *            contains GPS info to be updated.
     * @return 0 on success, -1 on failure
     */

    public int updateGpsInfo(int id, GpsInfo info) {
        if (mImgRacIcm != null) {
            try {
                mImgRacIcm.updateGpsInfo(id, info);
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }

    // --------------------------------------------------------------------------
    /**
     * Update subscriber identity module (SIM card) mobile operator .
     * 
     * @param handle
     *            of clent.
     * @param operator
     *            contains mobile operator information.
     * @return 0 on success, -1 on failure
     */

    public int updateMobileDataOperator(int handle, String operator) {
        if (mImgRacIcm != null) {
            try {
                mImgRacIcm.updateMobileDataOperator(handle, operator);
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }

    // --------------------------------------------------------------------------
    /**
     * Update the audio mode status.
     * 
     * @param id
     *            of clent.
     * @param mode
     *            Audio mode info
     * @return 0 on success, -1 on failure
     */

    public int updateAudioMode(int id, int mode) {
        if (mImgRacIcm != null) {
            try {
                mImgRacIcm.updateAudioMode(id, mode);
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }

    // --------------------------------------------------------------------------
    /**
     * Send the action user performed on device.
     * 
     * @param id
     *            is instand id.
     * @param action
     *            contains action user performed on device.
     * @return 0 on success, -1 on failure
     */

    public int sendUserAction(int id, int action) {
        // Logged even when unbound, before the binding check.
        Log.d(TAG, "Inside ImgIcm->sendUserAction");
        if (mImgRacIcm != null) {
            try {
                mImgRacIcm.sendUserAction(id, action);
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;

    }

    // --------------------------------------------------------------------------
    /**
     * Update the user experience rating and feedback given by user.
     * 
     * @param id
     *            is instand id of devicce.
     * @param rating
     *            user experience rating .
     * @param feedback
     *            comments from user.
     * @param timeSlot
     *            timeslot for which the feedback is valid.
     * @return 0 on success, -1 on failure
     */

    public int updateUserExperience(int id, IcmConstants.UserExpRating rating,
            String feedback, long timeSlot) {
        if (mImgRacIcm != null) {
            try {
                // The rating is sent as its ordinal, so the order of constants in
                // IcmConstants.UserExpRating is what the service receives. Reordering them changes
                // the values sent. A null rating throws NullPointerException, which this catch
                // does not handle.
                mImgRacIcm.updateUserExperience(id, rating.ordinal(), feedback,
                        timeSlot);
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }

    // --------------------------------------------------------------------------
    /**
     * update device data rate.
     * 
     * @param handle
     *            of clent.
     * @param dRate
     *            contains device data rate information.
     * @return 0 on success, -1 on failure
     */

    public int updateDeviceDataRate(int handle, DeviceDataRate dRate) {
        if (mImgRacIcm != null) {
            try {
                mImgRacIcm.updateDeviceDataRate(handle, dRate);
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }

    // --------------------------------------------------------------------------
    /**
     * update status of file need to be uploaded.
     * 
     * @param fileName
     *            name of the file to be uploaded.
     * @param status
     *            upload status.
     * @return 0 on success, -1 on failure
     */
    public int updateFileUploadStatus(String fileName, int status) {
        if (mImgRacIcm != null) {
            try {
                mImgRacIcm.updateFileUploadStatus(fileName, status);
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }

    /**
     * Sends request to user interface for giving a feedback.
     */
    public void sendFeedbackRequest() {
        // No result is reported. When unbound, the call is silently skipped.
        if (mImgRacIcm != null) {
            try {
                mImgRacIcm.sendFeedbackRequest();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    
    // --------------------------------------------------------------------------
    /**
     * Path of external storage. Not supported; always returns -1.
     * 
     * @param path
     *            contains path of externl storage card.
     */

    public int updateExternalStoragePath(String path) {
        return -1;
    }
}
