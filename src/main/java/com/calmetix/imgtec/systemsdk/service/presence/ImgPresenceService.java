/*
 * Exposes presence operations over Binder and relays presence events back to registered clients.
 * Each request method passes its arguments unchanged to the shared ImgRacPresenceNative instance,
 * and the long it returns comes from that class's native methods. The constructor hands this
 * service to ImgRacPresenceNative.getInstance, so that class's static callbacks can call the
 * notify methods here. Those methods then broadcast to the listeners registered through
 * addSessionListener. Events are dropped while the RCS application state is RCS_APPLICATION_NONE.
 */
package com.calmetix.imgtec.systemsdk.service.presence;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.presence.IImgRacPresence;
import com.calmetix.imgtec.systemsdk.api.presence.IPresenceEventListener;
import com.calmetix.imgtec.systemsdk.api.presence.PersonInfo;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceRuleStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceTupleStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceWatcherStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext;
import com.calmetix.imgtec.systemsdk.service.Log;

public class ImgPresenceService extends IImgRacPresence.Stub {

	private final static String TAG = "ImgPresenceService";

	/**
	 * Holds the client listeners; RemoteCallbackList drops a listener whose hosting process dies,
	 * so dead binders are not called during a broadcast.
	 */
	private RemoteCallbackList<IPresenceEventListener> mCallbacks = null;
	/**
	 * Static, so every instance of this service reaches the same native object; each constructor
	 * reassigns it, but getInstance hands back the one singleton every time.
	 */
	private static ImgRacPresenceNative presNInstance = null;

	public ImgPresenceService() {
		// Only the first service passed to getInstance is kept as the native callback target; a
		// later instance still forwards requests, but events are broadcast by the first one.
		presNInstance = ImgRacPresenceNative.getInstance(this);
		// ***Assign*** the ImgPresenceService ojbect to the static Object
		// available with ImgRacPresenceNative class.
		mCallbacks = new RemoteCallbackList<IPresenceEventListener>();
	}

	@Override
	public long presenceSetPresInfo(long session_key,
			IdentityInfoStruct identity, PresenceTupleStruct[] tuple,
			PersonInfo person, String[] pres_note) throws RemoteException {
	  Log.d(TAG, "Inside presenceSetPresInfo");
		return presNInstance.presenceSetPresInfo(session_key, identity, tuple,
				person, pres_note);
	}

	@Override
	public long presenceGetPresInfo(long session_key,
			IdentityInfoStruct identity, IdentityInfoStruct target)
			throws RemoteException {
		return presNInstance.presenceGetPresInfo(session_key, identity, target);
	}

	@Override
	public long presenceAddPresRule(long session_key,
			IdentityInfoStruct identity, IdentityInfoStruct target,
			PresenceRuleStruct[] rule) throws RemoteException {
		return presNInstance.presenceAddPresRule(session_key, identity, target,
				rule);
	}

	@Override
	public long presenceUpdatePresRule(long session_key,
			IdentityInfoStruct identity, IdentityInfoStruct target,
			PresenceRuleStruct[] rule) throws RemoteException {
		return presNInstance.presenceUpdatePresRule(session_key, identity,
				target, rule);
	}

	@Override
	public long presenceDeletePresRule(long session_key,
			IdentityInfoStruct identity, IdentityInfoStruct target)
			throws RemoteException {
		return presNInstance
				.presenceDeletePresRule(session_key, identity, target);
	}

	@Override
	public void addSessionListener(IPresenceEventListener event_listener)
			throws RemoteException {
		// RemoteCallbackList keys entries by the listener's binder, so registering the same
		// listener twice leaves a single entry.
		mCallbacks.register(event_listener);
	}

	@Override
	public void removeSessionListener(IPresenceEventListener event_listener)
			throws RemoteException {
		mCallbacks.unregister(event_listener);
	}

	public void notifyOnAddDeleteUpdatePresenceEventReceived(int session_key,
			int av_srv_num) throws RemoteException {
		// While no RCS application is active, the event is discarded before the listener list is
		// touched.
		if ((ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE)) {
			return;
		}
		// beginBroadcast snapshots the listeners and returns their count; the loop walks indexes
		// N-1 down to 0, so with three listeners it calls items 2, 1, then 0.
		int N = mCallbacks.beginBroadcast();
		try {
			while (N > 0) {
				// A RemoteException from one listener leaves the loop, skips the listeners not yet
				// called and propagates to the caller.
				mCallbacks.getBroadcastItem(N - 1)
						.onAddDeleteUpdatePresenceEventReceived(session_key,
								av_srv_num);
				N--;
			}
		} finally {
			// finishBroadcast has to follow every beginBroadcast, even after an exception, or the
			// next beginBroadcast throws IllegalStateException.
			mCallbacks.finishBroadcast();
		}
	}

	public void notifyOnRemotePresenceEventReceived(int session_key, String uri,
			String[] pres_note, PresenceTupleStruct[] tuple, PersonInfo person)
			throws RemoteException {
		if ((ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE)) {
			return;
		}
		// Same last-to-first broadcast as above, delivering the copied notes, tuples and person
		// info.
		int N = mCallbacks.beginBroadcast();
		try {
			while (N > 0) {
				mCallbacks.getBroadcastItem(N - 1).onRemotePresenceEventReceived(
						session_key, uri, pres_note, tuple, person);
				N--;
			}
		} finally {
			mCallbacks.finishBroadcast();
		}
	}

	public void notifyOnRemotePresenceRuleEventReceived(int session_key,
			String uri, PresenceRuleStruct[] rule) throws RemoteException {
		if ((ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE)) {
			return;
		}
		// Same broadcast pattern, delivering the copied rule array.
		int N = mCallbacks.beginBroadcast();
		try {
			while (N > 0) {
				mCallbacks.getBroadcastItem(N - 1)
						.onRemotePresenceRuleEventReceived(session_key, uri, rule);
				N--;
			}
		} finally {
			mCallbacks.finishBroadcast();
		}
	}

	public void notifyOnPresenceWatcherEventReceived(int session_key,
			String uri, PresenceWatcherStruct[] watcher) throws RemoteException {
		if ((ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE)) {
			return;
		}
		// Same broadcast pattern, delivering the copied watcher array.
		int N = mCallbacks.beginBroadcast();
		try {
			while (N > 0) {
				mCallbacks.getBroadcastItem(N - 1).onPresenceWatcherEventReceived(
						session_key, uri, watcher);
				N--;
			}
		} finally {
			mCallbacks.finishBroadcast();
		}
	}

	public void close() {

	}
}
