/*
 * Connects the app to the image share service by binding it, wraps its calls for sending an image
 * and for answering a share session, and announces connection changes with a local
 * IS_SERVICE_STATUS broadcast carrying a boolean status extra. Local ImgIsListener objects are
 * kept in a Vector, while one IIsEventListener is what the service receives: it is registered when
 * a local listener is added while bound, or on connect if listeners exist, and unregistered once
 * the Vector empties. The proxy field is the state every call checks, so initService must run and
 * the connection must complete before any call reaches the service. Integer return codes from the
 * service become ApiReturnType values by shifting them up by one.
 */
package com.calmetix.imgtec.systemsdk.api.is;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import com.calmetix.imgtec.systemsdk.api.ApiOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.ApiRetParamStruct;
import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.ImgService;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import java.util.Vector;

/**
 * Client wrapper around the bound IImgRacIs (image share) service. mImgRacIs stays null until
 * onServiceConnected and again after a disconnect, so every call into it checks for null first.
 */
public class ImgIs extends ImgService {

    private static final String TAG = "ImgIs";
    /**
     * Set in onServiceConnected and cleared by onServiceDisconnected and releaseService; while
     * null, every wrapper below returns its unbound result instead of calling the service.
     */
    private IImgRacIs           mImgRacIs = null;
    /**
     * The same object is passed on every register and unregister call, whichever local listener
     * caused it.
     */
    private IIsEventListener    isListener = null;
    /**
     * Kept as a field because unbindService in releaseService must get the same connection object
     * that bindService was given.
     */
    private ServiceConnection   isConnection = null;
    private static ImgIs        sMe;

    private Vector<ImgIsListener> listeners = null;

    /**
     * Private, so instances come only from getInstance, and the connection callbacks below write
     * this instance's fields.
     */
    private ImgIs(){
        isListener = new IsEventListener();
        listeners = new Vector<ImgIsListener>();

        isConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className,
                                           IBinder service) {
                // Status true is broadcast only after the proxy is set, so receivers can call into
                // ImgIs right away. LocalBroadcastManager delivers it only inside this process.
                mImgRacIs = IImgRacIs.Stub.asInterface(service);
                // Example: if two listeners were added before binding, addListener skipped the
                // remote call both times, so this is where the service first gets the remote
                // listener.
                if (!listeners.isEmpty()) {
                    try {
                        mImgRacIs.addSessionListener(isListener);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent();
                intent.setAction("com.calmetix.imgtec.systemsdk.api.IS_SERVICE_STATUS");
                intent.putExtra("status", true);
                // With no system context the broadcast is skipped, but the proxy above is still
                // set.
                if (ImgPhone.getSystemContext() != null) {
                    LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                Intent intent = new Intent();
                intent.setAction("com.calmetix.imgtec.systemsdk.api.IS_SERVICE_STATUS");
                intent.putExtra("status", false);
                if (ImgPhone.getSystemContext() != null) {
                    LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
                }
                // Registered listeners are dropped on disconnect, so clients must add them again
                // after the service is bound again.
                listeners.clear();
                mImgRacIs = null;
            }
        };
    }

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static ImgIs getInstance() {
        if (sMe==null){
            synchronized(ImgIs.class){
                sMe = new ImgIs();
            }
        }
        return sMe;
    }

    /**
     * Returns the live Vector, not a copy, so callers see later adds, removes and the clear on
     * disconnect.
     */
    public Vector<ImgIsListener> getIsListeners(){
        return listeners;
    }

    /**
     * Binds only when not yet connected. When already bound, the status=true broadcast is sent
     * again so a late subscriber still learns the service is up. Does nothing without a system
     * context.
     */
    @Override
    public void initService() {

        if (ImgPhone.getSystemContext() != null) {
            if (mImgRacIs == null) {
                // The action is the interface's class name and the package is the app's own, so
                // the bind targets a service in this app that handles that action.
                Intent intent = new Intent(IImgRacIs.class.getName());
                intent.setPackage(ImgPhone.getSystemContext()
                        .getPackageName());
                ImgPhone.getSystemContext().bindService(intent,
                        isConnection, Context.BIND_AUTO_CREATE);
            }else{
                // Already bound, so nothing is bound again; only the status is repeated.
                Intent intent = new Intent();
                intent.setAction("com.calmetix.imgtec.systemsdk.api.IS_SERVICE_STATUS");
                intent.putExtra("status", true);
                if (ImgPhone.getSystemContext() != null) {
                    LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
                }
            }
        }
    }

    @Override
    public void releaseService() {
        // Unlike a disconnect, release keeps the listeners, so a later initService registers the
        // remote listener again in onServiceConnected.
        if (ImgPhone.getSystemContext() != null){
            ImgPhone.getSystemContext().unbindService(isConnection);
        }
        // Cleared even without a context, so later calls take the unbound path.
        mImgRacIs = null;
    }

    @Override
    public void addListener(Object l) {
        // Only ImgIsListener instances are kept, and duplicates are ignored. If addSessionListener
        // throws, the listener is not added locally either.
        try {
            // While bound, each new local listener calls addSessionListener again with the same
            // remote listener object.
            if (l instanceof ImgIsListener && !listeners.contains(l)) {

                if (mImgRacIs != null) {
                    mImgRacIs.addSessionListener(isListener);
                }
                listeners.addElement((ImgIsListener) l);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeListener(Object l) {
        try {
            if (l instanceof ImgIsListener) {

                // Removing a listener that is not in the Vector leaves it unchanged, but the empty
                // check below still runs.
                if (!listeners.isEmpty())
                    listeners.removeElement((ImgIsListener) l);

                // The shared remote listener is unregistered only once no local listener remains.
                if (mImgRacIs != null && listeners.isEmpty()) {
                    mImgRacIs.removeSessionListener(isListener);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body is empty, so calling it neither contacts the service nor notifies listeners.
     */
    @Override
    public void getSessionList() {
    }

    public ApiRetParamStruct shareImage(IdentityInfoStruct from, IdentityInfoStruct to, String fileName, ContentTypeStruct contentType, ThumbnailStruct thumbnail){
        // On RemoteException this struct is returned with its default fields.
        ApiRetParamStruct isSessionId = new ApiRetParamStruct();
        try {
            ApiOutParamStruct apiReturn = null;
            if (mImgRacIs != null){
                // The app ID is read from the ImgAccount singleton on each call, so it reflects
                // the account at call time.
                apiReturn = mImgRacIs.shareImage(ImgAccount.getInstance().getAppID(), from, to, fileName, contentType, thumbnail);
            }
            if (apiReturn != null) {
                // The service code is shifted by one to index the enum: -1 maps to values()[0] and
                // 0 to values()[1]. A code outside -1..values().length-2 throws
                // ArrayIndexOutOfBoundsException.
                isSessionId.ret = ImgCommonInterface.ApiReturnType.values()[apiReturn.ret + 1];
                // sessionId is set only when the service answered; otherwise it keeps its default.
                isSessionId.sessionId = apiReturn.xact_id;
            } else {
                // service not bound: same result as a -1 return code
                isSessionId.ret = ImgCommonInterface.ApiReturnType.values()[0];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isSessionId;
    }

    /**
     * Unlike shareImage, a RemoteException reaches the caller here. When unbound, ret stays -1 and
     * maps to values()[0].
     */
    public ImgCommonInterface.ApiReturnType sendAcceptResponse(long sessionId, String file_name) throws RemoteException {
        int ret = -1;
        if (mImgRacIs != null){
            ret =mImgRacIs.sendAccept(ImgAccount.getInstance().getAppID(), sessionId, file_name);
        }
        // Example: a service return of 0 gives values()[1]; codes outside -1 to values().length-2
        // throw ArrayIndexOutOfBoundsException, as in shareImage.
        return ImgCommonInterface.ApiReturnType.values()[ret+1];
    }

    public ImgCommonInterface.ApiReturnType sendRejectResponse(long sessionId, long cause, String warning) throws RemoteException {
        int ret = -1;
        if (mImgRacIs != null){
            // cause and warning are passed to the service unchanged along with the session id.
            ret = mImgRacIs.sendReject(ImgAccount.getInstance().getAppID(), sessionId, cause, warning);
        }
        return ImgCommonInterface.ApiReturnType.values()[ret+1];
    }

    public ImgCommonInterface.ApiReturnType sendCompleteResponse(long sessionId) throws RemoteException {
        int ret = -1;
        if (mImgRacIs != null){
            // The reason is always IMG_IS_REASON_NORMAL, so callers cannot pass any other
            // completion reason.
            ret = mImgRacIs.sendComplete(ImgAccount.getInstance().getAppID(), sessionId, ImgIsListener.IMG_IS_REASON_NORMAL);
        }
        return ImgCommonInterface.ApiReturnType.values()[ret+1];
    }

}
