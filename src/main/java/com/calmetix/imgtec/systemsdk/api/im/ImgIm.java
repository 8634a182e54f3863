/*
 * A client-side wrapper that binds to a remote IM service and forwards page-mode IM, session IM
 * and conference calls to it. Each call is stamped with the current app ID from ImgAccount.
 * initService must run first. Until onServiceConnected stores the proxy, every operation returns
 * null, -1 or IMG_API_FAILURE without making a remote call. One internal callback object is
 * registered with the service on behalf of all ImgImListener objects held in the vector.
 * Connection changes are announced through a local broadcast with action IM_SERVICE_STATUS and a
 * boolean "status" extra.
 */
package com.calmetix.imgtec.systemsdk.api.im;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.ImgService;
import com.calmetix.imgtec.systemsdk.api.Log;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import java.util.Vector;

/**
 * ImgIM defines all the methods that enables IM
 * related functionality, as well as IM related service.
 *<p>
 * this class should only be instanced once
 *</p>
 */
public class ImgIm extends ImgService{

    /**
     * Binder proxy to the remote IM service. It is null before the first connection, after
     * releaseService and after a disconnect, and every operation below checks it before calling.
     */
    private IImgRacIm mImgRacIm = null;
    private static final String TAG = "ImgIm";

    /**
     * The same object is passed to addSessionListener and removeSessionListener, whichever
     * ImgImListener triggered the call.
     */
    private IImEventListener imListener = new ImEventListener();

    /**
     * Listeners added through addListener; Vector methods are synchronized. Whether this vector is
     * empty decides if imListener is registered on connect and if it is unregistered on removal. A
     * disconnect empties it.
     */
    private Vector<ImgImListener> listeners = new Vector<ImgImListener>();
    private ImgImListener mlistener;
    /**
     * Instance returned by getInstance, created on first use.
     */
    private static ImgIm sMe;

    private ImgIm() {

    }

    /**
     *
     * @return the singleton of imgim
     */
    public static ImgIm getInstance() {
        // The instance is created by the first call that finds sMe null; later calls return that
        // same object.
        if (sMe == null) {
            synchronized (ImgIm.class) {
                sMe = new ImgIm();
            }
        }
        return sMe;
    }

    /**
     * get the im listeners set by users
     * @return im listener list
     */
    public Vector<ImgImListener> getImListeners() {
        // Returns the live vector, not a copy, so changes a caller makes alter the emptiness
        // checks in removeListener and onServiceConnected.
        return listeners;
    }

    /**
     * service bind will asynchronously bind service
     *
     */
    @Override
    public void initService() {
        // Without a system context nothing happens: there is no bind and no status broadcast.
        if (ImgPhone.getSystemContext() != null) {
            if (mImgRacIm == null) {
                // The action is the fully qualified IImgRacIm interface name and the package is
                // the caller's own, so only a service in that package handling that action can
                // match. BIND_AUTO_CREATE creates the service if needed, and the result arrives
                // later in imConnection.
                Intent intent = new Intent(IImgRacIm.class.getName());
                intent.setPackage(ImgPhone.getSystemContext().getPackageName());
                ImgPhone.getSystemContext().bindService(
                        intent, imConnection, Context.BIND_AUTO_CREATE);
            } else {
                // Already connected: status true is broadcast again, so a caller waiting for the
                // status broadcast still receives one even though no new connection callback will
                // come.
                Intent intent = new Intent();
                intent.setAction("com.calmetix.imgtec.systemsdk.api.IM_SERVICE_STATUS");
                intent.putExtra("status", true);
                if (ImgPhone.getSystemContext() != null)
                    LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
            }
        }
    }

    /**
     * destory service
     */
    @Override
    public void releaseService() {
        // Unbinding clears mImgRacIm here; the listeners are cleared only by
        // onServiceDisconnected.
        if (ImgPhone.getSystemContext() != null) {
            // On Android, unbindService does not invoke onServiceDisconnected, so no false status
            // is broadcast. Listeners stay in the vector, and on the next initService,
            // onServiceConnected re-registers imListener because the list is not empty.
            ImgPhone.getSystemContext().unbindService(imConnection);
            mImgRacIm = null;
        }
    }

    /**
     * Bind callbacks for initService. Android delivers them on the main thread; each one updates
     * mImgRacIm and broadcasts the new status.
     */
    private ServiceConnection imConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Standard AIDL conversion of the binder into the IImgRacIm interface used by all
            // operations below.
            mImgRacIm =
                    IImgRacIm.Stub
                    .asInterface(service);
            // Listeners added while unbound were only stored, so imListener is registered once
            // here if any exist. A RemoteException is printed and the connection is still
            // announced.
            if (!listeners.isEmpty()) {
                try {
                    mImgRacIm.addSessionListener(imListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Receivers registered with LocalBroadcastManager for IM_SERVICE_STATUS read the
            // boolean "status" extra; true means calls will now reach the service.
            Intent intent = new Intent();
            intent.setAction("com.calmetix.imgtec.systemsdk.api.IM_SERVICE_STATUS");
            intent.putExtra("status", true);
            if (ImgPhone.getSystemContext() != null)
                LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
            Log.d(TAG, "Connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the connection is lost rather than on unbind. It broadcasts status false
            // and drops every listener, so callers have to add their listeners again after a later
            // reconnect.
            Intent intent = new Intent();
            intent.setAction("com.calmetix.imgtec.systemsdk.api.IM_SERVICE_STATUS");
            intent.putExtra("status", false);
            if (ImgPhone.getSystemContext() != null)
                LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(intent);
            listeners.clear();
            mImgRacIm = null;
        }
    };

    /**
     * add the a im listener
     *
     * @param listener the listener to be added
     */
    @Override
    public void addListener(Object listener) {
        try {
            // Only ImgImListener instances are accepted; other objects and duplicates are ignored
            // without notice.
            if (listener instanceof ImgImListener) {
                if ((!listeners.contains(listener))) {
                    // When connected, imListener is registered again for each new listener. When
                    // unbound, the listener is only stored and registration waits for
                    // onServiceConnected.
                    if(mImgRacIm != null)
                        mImgRacIm.addSessionListener(imListener);
                    // The listener is stored only after the remote call succeeds; a
                    // RemoteException skips this line, so that listener is not kept.
                    listeners.addElement((ImgImListener) listener);

                }

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** does nothing for IM
     */
    @Override
    public void getSessionList() {
    }

    /** remove the im listener registered
     *
     * @param listener the listener to be removed
     */
    @Override
    public void removeListener(Object listener) {
        try {
            if (listener instanceof ImgImListener) {
                // Removing a listener that was never added leaves the vector unchanged, but if the
                // vector is empty afterwards the remote callback is still removed.
                if (!listeners.isEmpty())
                    listeners.removeElement(listener);
                // The shared remote callback is removed only once no ImgImListener is left.
                if (null != mImgRacIm && listeners.isEmpty()) {
                    mImgRacIm.removeSessionListener(imListener);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * send im to certain aor
     *
     * @param mActiveAor aor
     * @param mRemoteAor remote aor
     * @param mDisplayName  display name
     * @param mImContent    IM content
     * @param mParam  IM param
     */
    public ImOutParamStruct sendIm(IdentityInfoStruct mActiveAor,
            IdentityInfoStruct mRemoteAor, String mDisplayName,
            String mImContent, ImMessageParamStruct mParam) {
        try {
            ImOutParamStruct sendRet = null;
            // The log reads uri from both identities before the connection check. A null identity
            // therefore throws NullPointerException even when unbound, and that exception is not
            // caught here.
            Log.i(TAG, "APP ID   IS " + ImgAccount.getInstance().getAppID()+
                    "ACTIVE AOR IS   " + mActiveAor.uri +
                    "REMOTE AOR  IS  "+ mRemoteAor.uri +
                    "DATA IS   " + mDisplayName);
            // Returns null when unbound or when the call throws; otherwise returns the struct from
            // the service.
            if (null != mImgRacIm)
                sendRet = mImgRacIm.sendIm(ImgAccount.getInstance().getAppID(), mActiveAor,
                        mRemoteAor, mDisplayName, mImContent, mParam);
            return sendRet;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * send im send-status
     *
     * @param msgOs msg Original Id
     * @param mActiveAor aor
     * @param mRemoteAor remote aor
     * @param mStatusParam status param
     */
    public long sendImStatus(long msgOs, IdentityInfoStruct mActiveAor,
            IdentityInfoStruct mRemoteAor, ImSendReceivedStatusStruct mStatusParam) {
        // -1 is returned when unbound or on RemoteException; any other value comes straight from
        // the service.
        long sendRet = -1;
        try {
            if (null != mImgRacIm)
                sendRet = mImgRacIm.sendImStatus(ImgAccount.getInstance().getAppID(), msgOs,
                        mActiveAor, mRemoteAor, mStatusParam);
            return sendRet;
        } catch (RemoteException e) {
            e.printStackTrace();
            return sendRet;
        }
    }

    /**
     * create an im session
     *
     * @param mActiveAor activie aor
     * @param mRemoteAor remote aor
     * @param mParam im param
     */
    public ImOutParamStruct createImSession(IdentityInfoStruct mActiveAor,
            IdentityInfoStruct mRemoteAor, ImSessionParamStruct mParam) {

        ImOutParamStruct sendRet = null;

        try {
            if (null != mImgRacIm)
                sendRet = mImgRacIm.createImSession(ImgAccount.getInstance().getAppID(),
                        mActiveAor, mRemoteAor, mParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return sendRet;
    }

    /**
     * stop a im session
     * @param mConnectionId connection id
     * @param mImResType im response code
     */
    public ImgCommonInterface.ApiReturnType stopImSession(long mConnectionId,
            ImgImListener.ImRespCode mImResType) {
        // Starts as success and becomes IMG_API_FAILURE only when the service returns -1, when
        // unbound (sendRet stays -1) or on RemoteException. Any other return, including other
        // negative values, counts as success.
        ImgCommonInterface.ApiReturnType retCode =
                ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS;
        int imResType;
        int sendRet;
        try {
            // The code is sent as its enum ordinal, e.g. IMG_IM_RESP_USERBUSY is sent as 6, so
            // reordering ImRespCode changes the number sent. A null code throws
            // NullPointerException, which is not caught.
            imResType = mImResType.ordinal();
            sendRet = -1;

            if (null != mImgRacIm)
                sendRet = mImgRacIm.stopImSession(ImgAccount.getInstance().getAppID(),
                        mConnectionId, imResType);
            if (sendRet == -1) {
                retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
        }

        return retCode;
    }

    /**
     * accept a im session
     * @param  mConnectionId im connection id
     */
    public ImgCommonInterface.ApiReturnType acceptImSession(long mConnectionId) {

        ImgCommonInterface.ApiReturnType retCode =
                ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS;
        int sendRet;

        try {
            // Same -1 convention as stopImSession: only -1 from the service, or having no service,
            // maps to failure.
            sendRet = -1;

            if (null != mImgRacIm)
                sendRet = mImgRacIm.acceptImSession(ImgAccount.getInstance().getAppID(),
                        mConnectionId);

            if (sendRet == -1) {
                retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
        }

        return retCode;
    }

    /**
     * reject a im session
     *
     * @param mConnectionId    im connection id
     * @param mRespCode  response code
     * @param mReason    reject reason
     */
    public ImgCommonInterface.ApiReturnType rejectImSession(long mConnectionId, int mRespCode,
            String mReason) {

        ImgCommonInterface.ApiReturnType retCode =
                ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS;
        int sendRet;

        try {
            sendRet = -1;

            // Unlike stopImSession, the response code is passed on as a raw int, not as an
            // ImRespCode ordinal.
            if (null != mImgRacIm)
                sendRet = mImgRacIm.rejectImSession(ImgAccount.getInstance().getAppID(),
                        mConnectionId, mRespCode, mReason);
            if (sendRet == -1) {
                retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
            retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
        }

        return retCode;
    }

    /**
     * send im message in a created session
     *
     * @param mConnectionId connection id
     * @param mImContent    IM content
     * @param mParam  IM param
     */
    public ImOutParamStruct sendImWithinSession(long mConnectionId,
            String mImContent, ImMessageParamStruct mParam) {
        ImOutParamStruct sendRet = null;

        try {
            // Null means unbound or a RemoteException; the caller cannot tell these cases apart
            // from the return value.
            if (null != mImgRacIm) {
                sendRet = mImgRacIm.sendImWithinSession(ImgAccount.getInstance().getAppID(),
                        mConnectionId, mImContent, mParam);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return sendRet;
    }

    /**
     * create an im conference
     *
     */
    public ImOutParamStruct startImConference(IdentityInfoStruct mActiveAor,IdentityInfoStruct[] mRemoteAor,ImSessionParamStruct mParam){
        ImOutParamStruct sendRet = null;

        try {
            // The remote identity array is handed to the service unchanged; this class does not
            // check it for null or empty.
            if(null!=mImgRacIm){
                sendRet=mImgRacIm.startImConference(ImgAccount.getInstance().getAppID(), mActiveAor,
                        mRemoteAor, mParam);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return sendRet;
    }

    /**
     * stop an ongoing im conference
     *
     * @param mConfId conference id
     * @param mImResType im response code
     */
    public ImgCommonInterface.ApiReturnType stopImConference(long mConfId, ImgImListener.ImRespCode mImResType){
        ImgCommonInterface.ApiReturnType retCode = ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS;
        long sendRet;
        int imResType;
        try {
            sendRet = -1;
            // Same ordinal encoding of ImRespCode as stopImSession; a null code throws before the
            // connection check.
            imResType = mImResType.ordinal();

            if(null != mImgRacIm)
                sendRet = mImgRacIm.stopImConference(ImgAccount.getInstance().getAppID(), mConfId,
                        imResType);
            if(sendRet == -1)
                retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
        } catch (RemoteException e) {
            e.printStackTrace();
            retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
        }
        return retCode;
    }

    /**
     * Failure only on -1, on no connection or on RemoteException, as in the other conference
     * calls.
     */
    public ImgCommonInterface.ApiReturnType acceptImConference(long mConfId){
        ImgCommonInterface.ApiReturnType retCode = ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS;
        long sendRet;
        try {
            sendRet = -1;
            if(null != mImgRacIm)
                sendRet = mImgRacIm.acceptImConference(ImgAccount.getInstance().getAppID(), mConfId);
            if (sendRet == -1)
                retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
        } catch (RemoteException e) {
            e.printStackTrace();
            retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
        }
        return retCode;
    }

    /**
     * The response code goes to the service as a raw int, as in rejectImSession.
     */
    public ImgCommonInterface.ApiReturnType rejectImConference(long mConfId, int mRespCode, String mReason){
        ImgCommonInterface.ApiReturnType retCode = ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS;
        long sendRet;
        try {
            sendRet = -1;
            if(null != mImgRacIm)
                sendRet = mImgRacIm.rejectImConference(ImgAccount.getInstance().getAppID(), mConfId,
                        mRespCode, mReason);
            if(sendRet == -1)
                retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
        } catch (RemoteException e) {
            e.printStackTrace();
            retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
        }
        return retCode;
    }

    /**
     * Same -1 to IMG_API_FAILURE mapping as the other conference methods.
     */
    public ImgCommonInterface.ApiReturnType addPcptInImConference(long mConfId,
            IdentityInfoStruct mDisplayName){
        ImgCommonInterface.ApiReturnType retCode = ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS;
        long sendRet;
        try {
            sendRet = -1;
            if(null != mImgRacIm)
                sendRet = mImgRacIm.addPcptInImConference(ImgAccount.getInstance().getAppID(),
                        mConfId, mDisplayName);
            if(sendRet == -1)
                retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
        } catch (RemoteException e) {
            e.printStackTrace();
            retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
        }
        return retCode;
    }

    public ImgCommonInterface.ApiReturnType deletePcptFromImConference(long mConfId,
            IdentityInfoStruct mDisplayName){
        ImgCommonInterface.ApiReturnType retCode = ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS;
        long sendRet;
        try {
            sendRet = -1;
            if(null != mImgRacIm)
                sendRet = mImgRacIm.deletePcptFromImConference(ImgAccount.getInstance().getAppID(),
                        mConfId, mDisplayName);
            if(sendRet == -1)
                retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
        } catch (RemoteException e) {
            e.printStackTrace();
            retCode = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
        }
        return retCode;
    }

    /**
     * Returns null when unbound or on RemoteException.
     */
    public ImOutParamStruct sendMsgInImConference(long mConfId,
            String message, ImMessageParamStruct mParam){
        ImOutParamStruct sendRet = null;
        try {
            if(null != mImgRacIm)
                sendRet = mImgRacIm.sendMsgInImConference(ImgAccount.getInstance().getAppID(), mConfId,
                        message, mParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return sendRet;
    }

    /**
     * The conference id is a String here, while the other conference methods take a long. Although
     * RemoteException is declared, the one from the remote call is caught below and yields null.
     */
    public ImOutParamStruct joinImConference(String mConfId,IdentityInfoStruct mActiveAor,
            ImSessionParamStruct mParam) throws RemoteException {

        ImOutParamStruct sendRet = null;

        try {
            if(null!=mImgRacIm){

                sendRet=mImgRacIm.joinImConference(ImgAccount.getInstance().getAppID(),
                        mConfId, mActiveAor, mParam);

            }

        } catch (RemoteException e) {

            e.printStackTrace();
        }


        return sendRet;
    }

    /**
     * report delivery result
     */
    public long sendImReport(long mRefMsgId, IdentityInfoStruct mActiveAor, IdentityInfoStruct mRemoteAor,
    ImReportStruct mParam) {
    // -1 stands for failure: when unbound, on RemoteException, or when the service result is
    // mapped below.
    long sendRet = -1;
    try {
        if (null != mImgRacIm) {
            sendRet = mImgRacIm.sendImReport(ImgAccount.getInstance().getAppID(), mRefMsgId,
                    mActiveAor, mRemoteAor, mParam);
                // Any result at or below the ordinal of IMG_API_INTERNAL_ERR becomes -1, so
                // callers test only for -1; larger values are passed through unchanged.
                if (sendRet <= ImgCommonInterface.ApiReturnType.IMG_API_INTERNAL_ERR.ordinal()) {
                    sendRet = -1;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    return sendRet;
    }
}
