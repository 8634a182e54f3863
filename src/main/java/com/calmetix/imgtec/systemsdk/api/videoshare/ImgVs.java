/*
 * Client-side wrapper, kept as a process-wide singleton, around a bound remote video-share
 * service. initService binds to the service inside the package of ImgPhone's system context. When
 * the binding is made, or if it already exists, it sends a local VS_SERVICE_STATUS broadcast with
 * status true; on disconnect it sends status false. Callers should therefore wait for the true
 * broadcast before they start sessions. The videoShare methods pass each call to the remote
 * interface along with the account app ID and turn the integer result into an ApiReturnType.
 * addListener and removeListener keep the local listener list and register the shared event
 * callback with the service.
 */
package com.calmetix.imgtec.systemsdk.api.videoshare;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Surface;

import com.calmetix.imgtec.systemsdk.api.ApiOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.ApiRetParamStruct;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ApiReturnType;
import com.calmetix.imgtec.systemsdk.api.ImgService;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import java.util.Vector;

public class ImgVs extends ImgService {

	private static final String TAG = "ImgVs";
	/**
	 * Remote proxy: null until onServiceConnected runs, and set back to null on release or
	 * disconnect. Every forwarding method checks it before use.
	 */
	private IImgRacVs mImgRacVs = null;
	private static ImgVs sMe = null;
	private ImgVsListener mlistener;
	/**
	 * App-level listeners. getVsListeners returns this same Vector object, not a copy, and Vector
	 * methods are synchronized.
	 */
	private Vector<ImgVsListener> listeners;
	/**
	 * One callback stub shared by every app listener. This stub is what gets registered with the
	 * service, not the ImgVsListener objects themselves.
	 */
	private IVsEventListener vsListener = new VsEventListener();

	private ImgVs() {
		listeners = new Vector<ImgVsListener>();
	}

	/**
	 * Function for getting Singleton Instance of ImgVs
	 * 
	 * @return IM Videoshare Service
	 */
	public static ImgVs getInstance() {
		if (sMe == null) {
			synchronized (ImgVs.class) {
				sMe = new ImgVs();
			}
		}
		return sMe;
	}

	/**
	 * Function for getting the registered VS Event Listeners.
	 * 
	 * @return VS Listeners
	 */
	public Vector<ImgVsListener> getVsListeners() {
		return listeners;
	}

	/**
	 * Does nothing when ImgPhone has no system context. If already bound, it sends the status-true
	 * broadcast again so a caller that waits for it is still notified.
	 */
	public void initService() {
		if (ImgPhone.getSystemContext() != null) {
			if (mImgRacVs == null) {
				// The action is the interface's full class name, and setPackage limits the lookup
				// to this app, which makes the intent explicit enough for bindService.
				Intent serviceIntent = new Intent(IImgRacVs.class.getName());
				serviceIntent.setPackage(ImgPhone.getSystemContext()
						.getPackageName());
				ImgPhone.getSystemContext().bindService(serviceIntent,
						vsConnection, Service.BIND_AUTO_CREATE);
			} else {
				Intent intent = new Intent();
				intent.setAction("com.calmetix.imgtec.systemsdk.api.VS_SERVICE_STATUS");
				intent.putExtra("status", true);
				if (ImgPhone.getSystemContext() != null) {
					LocalBroadcastManager.getInstance(
							ImgPhone.getSystemContext()).sendBroadcast(intent);
				}
			}
		}
	}

	/**
	 * The proxy is cleared here because onServiceDisconnected is not called for an explicit
	 * unbind. No status-false broadcast is sent on this path.
	 */
	public void releaseService() {
		if (ImgPhone.getSystemContext() != null && mImgRacVs != null) {
			ImgPhone.getSystemContext().unbindService(vsConnection);
			mImgRacVs = null;
		}
	}

	private ServiceConnection vsConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			mImgRacVs = IImgRacVs.Stub.asInterface(service);
			Intent intent = new Intent();
			intent.setAction("com.calmetix.imgtec.systemsdk.api.VS_SERVICE_STATUS");
			intent.putExtra("status", true);
			if (ImgPhone.getSystemContext() != null) {
				LocalBroadcastManager.getInstance(ImgPhone.getSystemContext())
						.sendBroadcast(intent);
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			Intent intent = new Intent();
			intent.setAction("com.calmetix.imgtec.systemsdk.api.VS_SERVICE_STATUS");
			intent.putExtra("status", false);
			if (ImgPhone.getSystemContext() != null) {
				LocalBroadcastManager.getInstance(ImgPhone.getSystemContext())
						.sendBroadcast(intent);
			}
			// After a disconnect, all app listeners are dropped and the remote registration is
			// gone, so callers must call addListener again once the service comes back.
			listeners.clear();
			mImgRacVs = null;
		}
	};

	/**
	 * Returns a new ApiRetParamStruct each time. When the service is unbound or the call throws,
	 * op stays null and the struct keeps its constructor defaults.
	 */
	public ApiRetParamStruct videoShareStart(IdentityInfoStruct localIdentity,
			IdentityInfoStruct remoteIdentity,
			int resolution, String id, VideoShareParamsStruct info)
	{
		ApiRetParamStruct vst = new ApiRetParamStruct();
		ApiOutParamStruct op = null;
		try {
			if (mImgRacVs != null) {
				op = mImgRacVs.vsStart(ImgAccount.getInstance().getAppID(),
						localIdentity, remoteIdentity, resolution, id, info);
			}
			if (op != null) {
				// The remote code is shifted by one to index the enum: ret -1 gives values()[0]
				// and ret 0 gives values()[1].
				vst.ret = ImgCommonInterface.ApiReturnType.values()[(op.ret + 1)];
				vst.sessionId = op.xact_id;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return vst;
	}

	public ApiReturnType videoShareAccept(long videoID,
			VideoShareParamsStruct info) {
		// -1 stays when the service is unbound or the remote call throws. After the +1 below, that
		// selects ApiReturnType.values()[0].
		int reasonCode = -1;
		try {
			if (mImgRacVs != null) {
				reasonCode = mImgRacVs.vsAccept(ImgAccount.getInstance().getAppID(),
						videoID, info);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ApiReturnType.values()[(reasonCode + 1)];
	}

	public ApiReturnType videoShareStop(long videoID, int Type,
			String id) {
		// Uses the same -1 default and +1 enum mapping as videoShareAccept.
		int reasonCode = -1;
		try {
			if (mImgRacVs != null) {
				reasonCode = mImgRacVs.vsStop(ImgAccount.getInstance().getAppID(),
						videoID, Type, id);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ApiReturnType.values()[(reasonCode + 1)];
	}

	public ApiReturnType videoShareReject(long videoID, int Type,
			String id) {
		int reasonCode = -1;
		try {
			if (mImgRacVs != null) {
				reasonCode = mImgRacVs.vsReject(ImgAccount.getInstance().getAppID(),
						videoID, Type, id);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ApiReturnType.values()[(reasonCode + 1)];
	}

	public ApiReturnType videoSharePause(long videoID) {
		int reasonCode = -1;
		try {
			if (mImgRacVs != null) {
				reasonCode = mImgRacVs.vsPause(ImgAccount.getInstance().getAppID(),
						videoID);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ApiReturnType.values()[(reasonCode + 1)];
	}

	/**
	 * The remote display Surface and the isRec flag are passed straight through to the service.
	 */
	public ApiReturnType videoShareResume(long videoID,
			Surface rmtDispinfo, boolean isRec) {
		int reasonCode = -1;
		try {
			if (mImgRacVs != null) {
				reasonCode = mImgRacVs.vsResume(ImgAccount.getInstance().getAppID(),
						videoID, rmtDispinfo, isRec);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ApiReturnType.values()[(reasonCode + 1)];
	}

	/**
	 * Objects that are not ImgVsListener, and duplicates, are ignored. If the service is unbound,
	 * the listener is stored only locally. If addSessionListener throws, addElement is skipped and
	 * the listener is not stored.
	 */
	public void addListener(Object o) {

		try {
			if (o instanceof ImgVsListener) {
				if (!listeners.contains(o)) {
					// Do the basic two way registration
					if (mImgRacVs != null) {
						mImgRacVs.addSessionListener(vsListener);
					}
					listeners.addElement((ImgVsListener) o);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void getSessionList() {

	}

	/**
	 * The remote call always unregisters the shared vsListener, whether or not o was in the list.
	 * A RemoteException skips the local removal.
	 */
	public void removeListener(Object o) {
		try {
			if (o instanceof ImgVsListener) {
				// Do the basic two way De-registration
				if (mImgRacVs != null) {
					mImgRacVs.removeSessionListener(vsListener);
				}
				if (!listeners.isEmpty()) {
					listeners.removeElement(o);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
