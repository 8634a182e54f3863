/*
 * Keeps one shared client for a remote session service and exposes its calls to the app.
 * initService binds by the IImgRacFt interface name inside the app's own package.
 * onServiceConnected stores the binder proxy and sends a local FT_SERVICE_STATUS broadcast whose
 * "status" extra is true; onServiceDisconnected sends false. While app listeners are held, the
 * single ftListener object is registered with the remote side. Every send method returns the
 * lowest return-type value until the connection has arrived, so callers should wait for the true
 * status broadcast after initService.
 */
package com.calmetix.imgtec.systemsdk.api.ft;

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

public class ImgFt extends ImgService {

    private static final String TAG = "ImgIm";
    /**
     * The remote proxy; it is null before onServiceConnected, after a disconnect and after
     * releaseService, and each call checks it first.
     */
    private IImgRacFt           mImgRacFt = null;
    /**
     * The one callback object handed to the remote side; the app's own listeners are kept
     * separately in listeners.
     */
    private IFtEventListener    ftListener = null;
    private ServiceConnection   ftConnection = null;
    private static ImgFt        sMe;

    /**
     * The app listeners; whether this is empty decides if onServiceConnected registers ftListener
     * with the remote side.
     */
    private Vector<ImgFtListener> listeners = null;

    /**
     * Cause passed by sendSessionCompleteResponse. It is not final, so assigning it changes what
     * later completions send.
     */
    public static long FT_REASON_NORMAL         = 0x10000000L;

    private ImgFt(){
        ftListener = new FtEventListener();
        listeners = new Vector<ImgFtListener>();

        ftConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className,
                                           IBinder service) {
                mImgRacFt = IImgRacFt.Stub.asInterface(service);
                // Listeners added before the connection existed could not register remotely in
                // addListener, so the registration is made here instead.
                if (!listeners.isEmpty()) {
                    try {
                        mImgRacFt.addSessionListener(ftListener);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Delivered only inside this process by LocalBroadcastManager, and skipped when
                // there is no system context.
                Intent intent = new Intent();
                intent.setAction("com.calmetix.imgtec.systemsdk.api.FT_SERVICE_STATUS");
                intent.putExtra("status", true);
                if (ImgPhone.getSystemContext() != null) {
                    LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                Intent intent = new Intent();
                intent.setAction("com.calmetix.imgtec.systemsdk.api.FT_SERVICE_STATUS");
                intent.putExtra("status", false);
                if (ImgPhone.getSystemContext() != null) {
                    LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
                }
                // A dropped connection forgets every app listener, so they must be added again
                // after the service reconnects.
                listeners.clear();
                mImgRacFt = null;
            }
        };
    }

    public static ImgFt getInstance() {
        if (sMe==null){
            synchronized(ImgFt.class){
                sMe = new ImgFt();
            }
        }
        return sMe;
    }

    /**
     * Returns the live vector, not a copy, so changes made by a caller alter the listeners this
     * class holds.
     */
    public Vector<ImgFtListener> getFtListeners(){
        return listeners;
    }

    @Override
    public void initService() {

        // Without a system context nothing happens. If no proxy exists yet, binding is
        // asynchronous and the result arrives in onServiceConnected; otherwise true is broadcast
        // at once, so callers get the same signal either way.
        if (ImgPhone.getSystemContext() != null) {
            if (mImgRacFt == null) {
                Intent intent = new Intent(IImgRacFt.class.getName());
                intent.setPackage(ImgPhone.getSystemContext()
                        .getPackageName());
                ImgPhone.getSystemContext().bindService(intent,
                        ftConnection, Context.BIND_AUTO_CREATE);
            }else{
                Intent intent = new Intent();
                intent.setAction("com.calmetix.imgtec.systemsdk.api.FT_SERVICE_STATUS");
                intent.putExtra("status", true);
                if (ImgPhone.getSystemContext() != null) {
                    LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
                }
            }
        }
    }

    @Override
    public void releaseService() {
        // Android does not call onServiceDisconnected for an explicit unbind, so the proxy is
        // cleared here while the listeners are kept.
        if (ImgPhone.getSystemContext() != null){
            ImgPhone.getSystemContext().unbindService(ftConnection);
        }
        mImgRacFt = null;
    }

    @Override
    public void addListener(Object l) {
        try {
            // Objects of other types and listeners already present are ignored.
            if (l instanceof ImgFtListener && !listeners.contains(l)) {

                // Each new listener added while connected repeats addSessionListener for the same
                // ftListener object.
                if (mImgRacFt != null) {
                    mImgRacFt.addSessionListener(ftListener);
                }
                listeners.addElement((ImgFtListener) l);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeListener(Object l) {
        try {
            if (l instanceof ImgFtListener) {

                // The remote registration is removed only when l is the last listener held.
                if (mImgRacFt != null && listeners.size() == 1 && listeners.contains(l)) {
                    mImgRacFt.removeSessionListener(ftListener);
                }

                if (!listeners.isEmpty())
                    listeners.removeElement((ImgFtListener) l);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSessionList() {
    }

    /**
     * For example, a remote ret of 0 maps to ApiReturnType.values()[1], and the session id is
     * taken from xact_id. On a RemoteException the struct comes back as constructed.
     */
    public ApiRetParamStruct sendFt(IdentityInfoStruct from, IdentityInfoStruct to, String fileName, ContentTypeStruct contentType, ThumbnailStruct thumbnail){
        ApiRetParamStruct ftSessionId = new ApiRetParamStruct();
        try {
            ApiOutParamStruct apiReturn = null;
            if (mImgRacFt != null){
                apiReturn = mImgRacFt.sendFt(ImgAccount.getInstance().getAppID(), from, to, fileName, contentType, thumbnail);
            }
            if (apiReturn != null) {
                ftSessionId.ret = ImgCommonInterface.ApiReturnType.values()[apiReturn.ret + 1];
                ftSessionId.sessionId = apiReturn.xact_id;
            } else {
                // service not bound: same result as a -1 return code
                ftSessionId.ret = ImgCommonInterface.ApiReturnType.values()[0];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ftSessionId;
    }

    /**
     * With no proxy, ret stays -1 and maps to values()[0]. Unlike sendFt, a RemoteException
     * reaches the caller.
     */
    public ImgCommonInterface.ApiReturnType sendAcceptResponse(long sessionId, String file_name) throws RemoteException {
        int ret = -1;
        if (mImgRacFt != null){
            ret =mImgRacFt.sendAccept(ImgAccount.getInstance().getAppID(), sessionId, file_name);
        }
        return ImgCommonInterface.ApiReturnType.values()[ret+1];
    }

    /**
     * cause and warning are passed unchanged to the remote reject, and the result is mapped as in
     * sendAcceptResponse.
     */
    public ImgCommonInterface.ApiReturnType sendRejectResponse(long sessionId, long cause, String warning) throws RemoteException {
        int ret = -1;
        if (mImgRacFt != null){
            ret = mImgRacFt.sendReject(ImgAccount.getInstance().getAppID(), sessionId, cause, warning);
        }
        return ImgCommonInterface.ApiReturnType.values()[ret+1];
    }

    /**
     * The session is always closed with FT_REASON_NORMAL as the cause.
     */
    public ImgCommonInterface.ApiReturnType sendSessionCompleteResponse(long sessionId) throws RemoteException {
        int ret = -1;
        if (mImgRacFt != null){
            ret = mImgRacFt.sendComplete(ImgAccount.getInstance().getAppID(), sessionId, FT_REASON_NORMAL);
        }
        return ImgCommonInterface.ApiReturnType.values()[ret+1];
    }

}
