/*
 * Wraps a bound remote account service behind a lazily created singleton. initService binds
 * through the system context from ImgPhone, and the connection callback stores the remote handle,
 * registers one shared event bridge and broadcasts a local status intent. Most account calls
 * forward to the remote handle along with the stored appID, which registerService fills in, and
 * turn the integer result into an ApiReturnType by index offset. Sign-in, sign-out and auto-config
 * requests go as messages to ApiUtils.mHandler instead. Until the service connects, remote-backed
 * methods return their default values.
 */
package com.calmetix.imgtec.systemsdk.api.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ApiReturnType;
import com.calmetix.imgtec.systemsdk.api.ImgService;
import com.calmetix.imgtec.systemsdk.api.Log;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import java.util.Vector;

public class ImgAccount extends ImgService {
    private static final String TAG = "ImgAccount";
    /**
     * The one instance created by getInstance; all state below lives on it.
     */
    private static ImgAccount sMe = null;
    /**
     * -1 means no id yet. Only registerService sets it, and only to a positive id; resetAppId
     * clears it. Every remote call that takes an id sends this value.
     */
    private long appID = -1;
    /**
     * Null until onServiceConnected and again after disconnect or release; each remote call checks
     * it first.
     */
    private IImgRacAccount mImgRacAccount;
    /**
     * Each registration with the remote service uses this same object, however many local
     * listeners are added.
     */
    private IAccountEventListener accountListener = new AccountEventListener();
    /**
     * Returned as-is by getAccountListeners, so callers share this list rather than a copy.
     */
    private Vector<ImgAccountListener> listeners = new Vector<ImgAccountListener>();

    private ServiceConnection accountConnection = new ServiceConnection() {

        @Override public void onServiceConnected (ComponentName name, IBinder service) {

            mImgRacAccount = IImgRacAccount.Stub.asInterface(service);
            // addListener skips the remote call while unbound, so listeners added before the
            // connection are registered here in one step.
            if (!listeners.isEmpty()) {
                try {
                    mImgRacAccount.addAccountSessionListener (accountListener);
                } catch (RemoteException e) {
                    e.printStackTrace ();
                }
            }
            // Other components learn of the binding through this local broadcast, sent only when a
            // system context exists.
            Intent i = new Intent();
            i.setAction ("com.calmetix.imgtec.systemsdk.api.ACCOUNT_SERVICE_STATUS");
            i.putExtra ("status", true);

            if (ImgPhone.getSystemContext() != null) {
                LocalBroadcastManager.getInstance (ImgPhone.getSystemContext()).sendBroadcast (i);
            }

            setAccountState (AccountState.IN_SERVICE);
            Log.d(TAG, "Connected");
        }

        @Override public void onServiceDisconnected (ComponentName name) {

            Intent i = new Intent();
            i.setAction ("com.calmetix.imgtec.systemsdk.api.ACCOUNT_SERVICE_STATUS");
            i.putExtra ("status", false);

            if (ImgPhone.getSystemContext() != null) {
                LocalBroadcastManager.getInstance (ImgPhone.getSystemContext()).sendBroadcast (i);
            }

            // Listeners are dropped on disconnect, so they must be added again after a reconnect.
            listeners.clear();

            mImgRacAccount = null;
            setAccountState (AccountState.IDLE);
            Log.d(TAG, "DisConnected");
        }
    };

    /**
     * Only IDLE, IN_SERVICE and SERVICE_RELEASING are assigned in this class; the other enum
     * values are never set here.
     */
    private AccountState mPresentState = AccountState.IDLE;

    private enum AccountState
    {
        IDLE,
        ACCOUNT_CREATED,
        ACCOUNT_CONFIGURED,
        ACCOUNT_PROVISIONED,
        SERVICES_REGISTERED,
        SIGNING_IN,
        SIGNED_IN,
        IN_SERVICE,
        ACCOUNT_HALTED,
        SERVICE_RELEASING
    }

    private ImgAccount () { }

    public static ImgAccount getInstance () {
        if (null == sMe) {
            sMe = new ImgAccount();
        }
        return sMe;
    }

    public long getAppID() {
        return appID;
    }

    private AccountState getAccountState () {
        return mPresentState;
    }

    private synchronized void setAccountState (AccountState inState) {
        mPresentState = inState;
    }

    public Vector <ImgAccountListener> getAccountListeners () {
        return listeners;
    }

    public void getSessionList () {

    }

    /**
     * Does nothing unless ImgPhone has both a phone object and a system context.
     */
    public void initService () {

        if ((ImgPhone.getPhoneObject() != null) && (ImgPhone.getSystemContext() != null)) {

            if (mImgRacAccount == null) {

                // The service is looked up by the interface's class name as the action, restricted
                // to this app's package; BIND_AUTO_CREATE starts it if needed.
                Intent intent = new Intent (IImgRacAccount.class.getName());
                intent.setPackage (ImgPhone.getSystemContext().getPackageName());
                ImgPhone.getSystemContext().bindService (intent, accountConnection, Context.BIND_AUTO_CREATE);

            } else {

                // Already bound, so callers are sent the same true status that onServiceConnected
                // would send.
                Intent i = new Intent();
                i.setAction ("com.calmetix.imgtec.systemsdk.api.ACCOUNT_SERVICE_STATUS");
                i.putExtra ("status", true);

                if (ImgPhone.getSystemContext() != null) {
                    LocalBroadcastManager.getInstance (ImgPhone.getSystemContext()).sendBroadcast (i);
                }
            }
        }
    }

    /**
     * The state is set before unbinding. Unbinding does not invoke onServiceDisconnected, so the
     * remote handle is cleared here and the listener list is left as it is.
     */
    public void releaseService () {

        if (accountConnection != null) {
			setAccountState (AccountState.SERVICE_RELEASING);
            if (ImgPhone.getSystemContext() != null) {
                ImgPhone.getSystemContext().unbindService (accountConnection);
                mImgRacAccount = null;
            }

            Log.d(TAG, "releaseService()");
        } else {
			Toast.makeText (ImgPhone.getSystemContext(), "Cannot unbind - service not bound", Toast.LENGTH_SHORT).show();
		}
    }

    /**
     * Objects that are not ImgAccountListener, and listeners already present, are ignored. The
     * remote registration runs first, so if it throws the listener is not added locally.
     */
    public void addListener (Object listener) {
        try {
            if (listener instanceof ImgAccountListener) {
                if (!listeners.contains (listener)) {
                    if (mImgRacAccount != null) {
                        mImgRacAccount.addAccountSessionListener (accountListener);
                    }

                    listeners.addElement ((ImgAccountListener)listener);
                }
            }
        } catch (RemoteException e) {
          e.printStackTrace ();
        }
    }

    /**
     * The bridge is unregistered remotely on any removal, before the local list changes; a
     * RemoteException leaves the listener in the list.
     */
    public void removeListener (Object listener) {
        try {
            if (listener instanceof ImgAccountListener) {
                if (mImgRacAccount != null) {
                    mImgRacAccount.removeAccountSessionListener (accountListener);				
                }
    
                if (!listeners.isEmpty()) {
                    listeners.removeElement ((ImgAccountListener)listener);
                }
            }
        } catch (RemoteException e) {
          e.printStackTrace ();
        }
    }

    /**
     * After this call, the next registerService sends -1 as the id.
     */
    public void resetAppId() {

        appID = -1;
    }

    /**
     * Returns null when unbound or on RemoteException. The current appID is sent, so the first
     * call sends -1.
     */
    public AorOutParam registerService (String userName,
                                        int service,
                                        String domain,
                                        String userId,
                                        String password,
                                        int expires) {

        AorOutParam retVal = null;

        try {
            Log.d(TAG, "Inside RegisterService");
			
            if (mImgRacAccount != null) {

                retVal = mImgRacAccount.registerService (userName,
                                                         service,
                                                         domain,
                                                         userId,
                                                         password,
                                                         expires,
                                                         appID);								 
            } else {

	            Log.d(TAG, "mImgRacAccount is NULLLLLLLLLLLLLLLLLLLLLL");
            }

            // An id of zero or less leaves the stored appID unchanged.
            if (retVal != null && retVal.appId > 0) {

                appID = retVal.appId;
            }
        } catch (RemoteException e) {

            retVal = null;
            e.printStackTrace ();
        }

        return retVal;
    }

    public ApiReturnType deRegisterService () {

        int iRet = -1;

        try {

            if (mImgRacAccount != null) {

                iRet = mImgRacAccount.deRegisterService (appID);
            }
        } catch (RemoteException e) {
       
            iRet = -1;
            e.printStackTrace();
        }

        // The remote code is shifted by one to index the enum: 0 from the service gives
        // values()[1], while unbound or failed calls keep -1 and give values()[0]. Codes from the
        // service therefore have to start at -1.
        return ApiReturnType.values()[++iRet];
    }



	public ApiReturnType enableService (String userName, String domain, int serviceType) {

        int iRet = -1;

        try {

            if (mImgRacAccount != null) {

                iRet = mImgRacAccount.enableService (appID, userName, domain, serviceType);
            }
        } catch (RemoteException e) {
       
            iRet = -1;
            e.printStackTrace();
        }

        // Same offset mapping as deRegisterService: unbound or failed gives values()[0].
        return ApiReturnType.values()[++iRet];
    }

    public ApiReturnType disableService (String userName, String domain, int serviceType) {

        int iRet = -1;

        try {

            if (mImgRacAccount != null) {

                iRet = mImgRacAccount.disableService (appID, userName, domain, serviceType);
            }
        } catch (RemoteException e) {
       
            iRet = -1;
            e.printStackTrace();
        }

        return ApiReturnType.values()[++iRet];
    }

    /**
     * The obtained message only carries the code here. sendEmptyMessage builds its own message
     * with what 1003, so this one is never sent.
     */
    public void autoConfigLogin () {
    
        Log.d(TAG, "Inside autoConfigLogin.................");
    
        Message message = ApiUtils.mHandler.obtainMessage();
    
        if (message != null) {
    
            // auto-config login request
            message.what = 1003;
            ApiUtils.mHandler.sendEmptyMessage (  message.what);
        }
    }

    /**
     * Queues the request on the handler's thread instead of calling the service. domain is not put
     * in the bundle. Returns values()[1] once queued, and values()[0] if userName is null or empty
     * or no message was obtained.
     */
    public ApiReturnType siginIn (String userName, String domain, String password) {

        if ((userName != null) && (userName.length() > 0)) {
            Log.d(TAG, "Inside siginIn................." + android.os.Process.myTid());

            Message message = ApiUtils.mHandler.obtainMessage();

            if (message != null) {

                // sign-in request
                message.what = 1000;

                Bundle bundle = new Bundle();
                bundle.putString ("USER_NAME", userName);
                bundle.putString ("PASS_WORD", password);

                message.setData (bundle);

                ApiUtils.mHandler.sendMessage (message);

                return ApiReturnType.values()[1];
            }
        }

        Log.d(TAG, "Inside siginin.API....Failed............");
        return ApiReturnType.values()[0];
    }

    /**
     * Returns values()[0] whether or not the 1001 message was queued.
     */
    public ApiReturnType logOut () {

        Message message = ApiUtils.mHandler.obtainMessage();

        if (message != null) {

            // sign-out request
            message.what = 1001;
            ApiUtils.mHandler.sendMessage (message);
        }

        return ApiReturnType.values()[0];
    }

    /**
     * Calls the service directly, unlike siginIn, and uses the same one-step offset: a remote 0
     * maps to values()[1].
     */
    public ApiReturnType logIn (String userName, String domain, String password) {

        if (mImgRacAccount != null) {

            int iReturn = -1;

            try {

                if (mImgRacAccount != null) {

                    iReturn = mImgRacAccount.siginIn (appID, userName, domain, password);
                }
            } catch (RemoteException e) {
             
                iReturn = -1;
                e.printStackTrace ();
            }

            return ApiReturnType.values()[++iReturn];
        }

        return ApiReturnType.values()[0];
    }

    /**
     * A RemoteException falls through to values()[0], just as when unbound.
     */
    public ApiReturnType siginOut (String userName, String domain) {
        if(mImgRacAccount != null) {

            try {

                int iReturn = mImgRacAccount.siginOut (appID, userName, domain);
                return ApiReturnType.values() [++iReturn];
            } catch (RemoteException e) {
           
                e.printStackTrace();
            }
        }

        return ApiReturnType.values() [0];
    }

    /**
     * Returns -1 when unbound or when the remote call fails; otherwise returns the service's value
     * unchanged.
     */
    public int getLocalCapabilities (String userName, String domain) {

        int iCaps = -1;

        try {
            if (mImgRacAccount != null) {
    
                iCaps = mImgRacAccount.getLocalCapabilities (appID, userName, domain);
            }

        } catch (RemoteException e) {
           
            e.printStackTrace();
			iCaps = -1;
        }

        return iCaps;
    }

    /**
     * Null means unbound or a failed remote call.
     */
    public AorOutParam addAccount (int type,
                                   String userName, 
                                   String domain, 
                                   String password, 
                                   int interfaceFlag) {
    
        AorOutParam result = null;

        try {
            if(mImgRacAccount != null) {

                result = mImgRacAccount.addAccount (appID, 
                                                    type,
                                                    userName,
                                                    domain,
                                                    password,
                                                    interfaceFlag);
            }
        } catch (RemoteException e) {
           
            e.printStackTrace();
        }
        return result;
    }

    public ApiReturnType deleteAccount (String userName, String domain) {

        int iRet = -1;
    
        try {
    
            if(mImgRacAccount != null) {
                
                iRet = mImgRacAccount.deleteAccount (appID, userName, domain);
            }
        } catch (RemoteException e) {
			
            e.printStackTrace();
        }
    
        // iRet stays -1 when unbound or after an exception, so those cases give values()[0].
        return ApiReturnType.values()[++iRet];
    }

    public ApiReturnType registerRefreshAccount (String userName, String domain) {

        try {
            if (mImgRacAccount != null) {
    
                mImgRacAccount.registerRefreshAccount (appID, userName, domain);
            }
        } catch (RemoteException e) {
          
            e.printStackTrace();
        }
    
        // Always returns values()[0]; the remote outcome is not reported.
        return ApiReturnType.values()[0];
    }

    /**
     * Unlike the other calls, no appID is sent; failures are only logged.
     */
    public void deleteDomainDir (String user) {

        try {

            if (mImgRacAccount != null) {

                mImgRacAccount.deleteDomainDir (user);				
            }
        } catch (RemoteException e) {
           
            e.printStackTrace();
        }
    }
}
