package com.calmetix.imgtec.systemsdk.service.im;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.im.IImEventListener;
import com.calmetix.imgtec.systemsdk.api.im.IImgRacIm;
import com.calmetix.imgtec.systemsdk.api.im.ImConfInvStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImConfRecvMsgStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImConfStatusStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImMessageParamStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReportStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSendReceivedStatusStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSendResponseStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSessionParamStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext;

/**
 * 
 * The IM service forwards standalone messages, sessions and conferences
 * to the native layer and broadcasts the native events to the registered
 * listeners.
 */

public class ImgImService extends IImgRacIm.Stub {
	/**
	 * Holds the native bridge. getInstance binds the event target only on its first call, so
	 * native events go to the first ImgImService ever built, even if later instances also assign
	 * this field.
	 */
	private static ImgRacImNative imNInstance;
	// This is a list of callbacks that have been registered
	private RemoteCallbackList<IImEventListener> mCallbacks = null;
    
    /**
     * Registers this object as the event target, but only if no native instance exists yet.
     * Listeners can be added only after construction, since mCallbacks is created here.
     */
    public ImgImService() {
    	super();
    	imNInstance = ImgRacImNative.getInstance(this);
        mCallbacks = new RemoteCallbackList<IImEventListener>();
    }
    /**
	 * imSend
	 * @param ch_id:General Channel ID
	 * @param src_data:Source IMUser data
	 * @param dest_data:Destination IMUser data
	 * @param msg_data:Message Data
	 * @param msg_params:Message Parameters
	 * 
	 * @return session/xact Id
	 * */
	@Override
	public ImOutParamStruct sendIm(long ch_id, IdentityInfoStruct src_data,
			IdentityInfoStruct dest_data, String cont_type, String msg_data,
			ImMessageParamStruct msg_params)
			throws RemoteException {
		ImOutParamStruct out_param = new ImOutParamStruct();

		// The result comes straight from the native layer and is returned without checks or
		// copying. The struct allocated above is replaced and never used.
		out_param = imNInstance.imSend(ch_id, src_data, dest_data, cont_type,
				msg_data, msg_params);

		return out_param;
	}


	/**
	 * imSendStatus
	 * @param ch_id:General Channel ID
	 * @param session_id:Session Id
	 * @param src_data:Source IMUser data
	 * @param dest_data:Destination IMUser data
	 * @param status_params:Status Parameters
	 * 
	 * @return result of status send
	 * */
	@Override
	public long sendImStatus(long ch_id, long session_id,
			IdentityInfoStruct src_data, IdentityInfoStruct dest_data,
			ImSendReceivedStatusStruct status_params)
			throws RemoteException {
		long result;
		
		result = imNInstance.imSendStatus(ch_id,
				session_id, src_data, dest_data, status_params);
		return result;
	}

	/**
	 * imCreateSession
	 * @param ch_id:General Channel ID
	 * @param src_data:Source IMUser data
	 * @param dest_data:Destination IMUser data
	 * @param sess_params:Session Parameters
	 * 
	 * @return session/xact Id
	 * */
	@Override
	public ImOutParamStruct createImSession(long ch_id,
			IdentityInfoStruct src_data, IdentityInfoStruct dest_data,
			ImSessionParamStruct sess_params) throws RemoteException {
		ImOutParamStruct out_param;
		
		out_param = imNInstance.imCreateSession(ch_id, 
				src_data, dest_data, sess_params);
		return out_param;
	}

	/**
	 * imStopSession
	 * @param ch_id:General Channel ID
	 * @param session_id:Session Id
	 * @param reason:Reason for Stopping
	 * 
	 * @return result of Stopping
	 * */
	@Override
	public int stopImSession(long ch_id, long session_id, int reason)
			throws RemoteException {
		int result;
		
		result = imNInstance.imStopSession(ch_id, session_id, reason);

		return result;
	}

	/**
	 * imAcceptSession
	 * @param ch_id:General Channel ID
	 * @param session_id:Session Id
	 * 
	 * @return result of Accepting
	 * */
	@Override
	public int acceptImSession(long ch_id, long session_id) throws RemoteException {
		int result;
		 
		result = imNInstance.imAcceptSession(ch_id, session_id);
		
		return result;
	}

	/**
	 * imRejectSession
	 * @param ch_id:General Channel ID
	 * @param session_id:Session Id
	 * @param resp_code:Response Code for rejecting
	 * @param reason:reason to reject sending
	 * 
	 * @return result of rejecting
	 * */
	@Override
	public int rejectImSession(long ch_id, long session_id,
			int resp_code, String reason) throws RemoteException {
		int result;
		
		result = imNInstance.imRejectSession(ch_id, session_id,
				resp_code, reason);

		return result;
	}

	/**
	 * sendImWithinSession
	 * @param ch_id:General Channel ID
	 * @param session_id:Session Id
	 * @param msg:message data
	 * @param msg_params:message parameters
	 * 
	 * @return destination addr, xct_id,etc.
	 * */
	@Override
	public ImOutParamStruct sendImWithinSession(long ch_id, long session_id,
			String msg, ImMessageParamStruct msg_params)
			throws RemoteException {
		ImOutParamStruct out_param = new ImOutParamStruct();
		
		out_param = imNInstance.imSendInSession(ch_id, 
				session_id, msg, msg_params);
		
		return out_param;
	}

	/**
	 * startImConference
	 * @param ch_id:General Channel ID
	 * @param conf_aor:Conf Aor Id
	 * @param dest_data_w_strs:Destination IM User Data
	 * @param sess_params:Session Parameters
	 * 
	 * @return session id, xct_id, dest_data and result
	 * */
	@Override
	public ImOutParamStruct startImConference(long ch_id,
			IdentityInfoStruct conf_aor, IdentityInfoStruct[] dest_data_w_strs,
			ImSessionParamStruct sess_params) throws RemoteException {
		
		ImOutParamStruct out_param;
		
		out_param = imNInstance.imStartConference(ch_id,
				conf_aor, dest_data_w_strs, sess_params);
		
		return out_param;
	}

	/**
	 * stopImConference
	 * @param ch_id:General Channel ID
	 * @param session_id:Session Id
	 * @param reason:Reason to stop session
	 * 
	 * @return result of stop conf
	 * */
	@Override
	public int stopImConference(long ch_id, long session_id, 
			int reason) throws RemoteException {
		int result;
		
		result = imNInstance.imStopConference(ch_id, session_id, reason);

		return result;
	}

	/**
	 * acceptImConference
	 * @param ch_id:General Channel ID
	 * @param session_id:Session Id
	 * 
	 * @return result of accept conf
	 * */
	@Override
	public int acceptImConference(long ch_id, long session_id) throws RemoteException {
		int result;
		
		result = imNInstance.imAcceptConference(ch_id, 
				session_id);

		return result;
	}

	/**
	 * rejectImConference
	 * @param ch_id:General Channel ID
	 * @param session_id:Session Id
	 * @param resp_code:Response code 
	 * @param reason:reason of rejection
	 * 
	 * @return result of rejection
	 * */
	@Override
	public int rejectImConference(long ch_id, long session_id,
			int resp_code, String reason) throws RemoteException {
		int result;
		
		result = imNInstance.imRejectConference(ch_id, 
				session_id, resp_code, reason);

		return result;
	}

	/**
	 * addPcptInImConference
	 * @param ch_id:General Channel ID
	 * @param session_id:Session Id
	 * @param pcpt_data:Pcpt User data
	 * 
	 * @return xct Id
	 * */
	@Override
	public long addPcptInImConference(long ch_id, long session_id,
			IdentityInfoStruct pcpt_data) throws RemoteException {
		long result;
		
		result = imNInstance.imAddPcptInConference(ch_id, session_id, pcpt_data);

		return result;
	}

	/**
	 * deletePcptFromImConference
	 * @param ch_id:General Channel ID
	 * @param session_id:Session Id
	 * @param pcpt_data:Pcpt User data
	 * 
	 * @return xct Id
	 * */
	@Override
	public long deletePcptFromImConference(long ch_id, long session_id,
			IdentityInfoStruct pcpt_data) throws RemoteException {
		long result;
		
		result = imNInstance.imDeletePcptFromConference(ch_id, session_id,
				pcpt_data);

		return result;
	}

	/**
	 * sendMsgInImConference
	 * @param ch_id:General Channel ID
	 * @param session_id:Session Id
	 * @param msg_data:Msg data
	 * @param msg_params: Message Parameters
	 * 
	 * @return xct Id
	 * */
	@Override
	public ImOutParamStruct sendMsgInImConference(long ch_id,
			long session_id, String msg_data,
			ImMessageParamStruct msg_params) throws RemoteException {
		ImOutParamStruct out_param = new ImOutParamStruct();
		
		out_param = imNInstance.imSendMsgInConference(ch_id,
				session_id, msg_data, msg_params);

		return out_param;
	}

	/**
	 * joinImConference
	 * @param ch_id:General Channel ID
	 * @param contribution_id:contribution_id
	 * @param src_data:Source IMUser data
	 * @param sess_params:Session Parameters
	 * 
	 * @return session_id, xct_id, result
	 * */
	@Override
	public ImOutParamStruct joinImConference(long ch_id, String contribution_id,
			IdentityInfoStruct src_data, ImSessionParamStruct sess_params)
			throws RemoteException {
		ImOutParamStruct out_param = new ImOutParamStruct();
		
		out_param = imNInstance.imJoinConference(ch_id, 
				contribution_id, src_data, sess_params);

		return out_param;
	}

	/**
	 * sendImReport
	 * @param ch_id:General Channel ID
	 * @param session_id:Session Id
	 * @param src_data:Source IMUser data
	 * @param dest_data:Destination IMUser data
	 * @param report_params:Report Parameters
	 * 
	 * @return result of status send
	 * */
	@Override
	public long sendImReport(long ch_id, long session_id,
			IdentityInfoStruct src_data, IdentityInfoStruct dest_data,
			ImReportStruct report_params) throws RemoteException {
		long result;
		
		result = imNInstance.imSendReport(ch_id, session_id, 
				src_data, dest_data, report_params);

		return result;
	}

	/**
	 * RemoteCallbackList keys listeners by their binder. Registering the same listener twice keeps
	 * a single entry, and a client whose process dies is dropped without an unregister call.
	 */
	@Override
	public void addSessionListener(IImEventListener callback) throws RemoteException {
		mCallbacks.register(callback);
	}
	@Override
	public void removeSessionListener(IImEventListener callback) throws RemoteException {
		// Unregistering a listener that was never added is silently ignored. A broadcast already
		// in progress still holds its snapshot, so the removed listener may get that one last
		// event.
		mCallbacks.unregister(callback);
	}	
	public void close() {
	}

	/**
	 * Fans a native send response out to every registered listener. Events are delivered in the
	 * order the native layer calls this method, and each one goes to the whole snapshot of
	 * listeners.
	 */
	public void notifyOnImSendResponseEventRecevied(
			int status, ImSendResponseStruct param)
			throws RemoteException {
		
		//Do not send notification when rcsservice in Inactive state
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			// Events arriving while the state is RCS_APPLICATION_NONE are dropped, not queued.
			// Listeners therefore never see anything that happened during that state.
			return;
		}
		
		// beginBroadcast takes a snapshot of the listeners and returns its size. Only one
		// broadcast may be open on mCallbacks at a time, so it must be closed with finishBroadcast
		// before any other notify method begins.
		int N = mCallbacks.beginBroadcast();
		// The loop counts down, so listeners are called from the highest index to index 0. With N
		// = 3, items 2, 1 and 0 are called. When N is 0 the loop is skipped and the broadcast is
		// still closed below.
		try {
		while (N > 0) {
            N--;
        	mCallbacks.getBroadcastItem(N).onImSendResponseEventRecevied(status, param);
        }
		} finally {
        // Releases the snapshot. Without this call, the next beginBroadcast on mCallbacks would
        // fail.
        mCallbacks.finishBroadcast();
		}
	}
	
	/**
	 * Same state gate and broadcast pattern as notifyOnImSendResponseEventRecevied. The param
	 * object is the copy built in ImgRacImNative, so every listener gets that same instance.
	 */
	public void notifyOnImSendReceivedEventRecevied(
			int status, ImSendReceivedStatusStruct param)
			throws RemoteException {
		
		//Do not send notification when rcsservice in Inactive state
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}
		
		int N = mCallbacks.beginBroadcast();
		try {
		while (N > 0) {
            N--;
        	mCallbacks.getBroadcastItem(N).onImSendReceivedEventRecevied(status, param);
        }
		} finally {
        mCallbacks.finishBroadcast();
		}
	}
	
	/**
	 * Same state gate and broadcast pattern. The invitation's participant array is passed as it
	 * was copied, and it can be null when the native side sent none.
	 */
	public void notifyOnImConfInvEventRecevied(
			int status, ImConfInvStruct param)
			throws RemoteException {
		
		//Do not send notification when rcsservice in Inactive state
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}
		
		int N = mCallbacks.beginBroadcast();
		try {
		while (N > 0) {
            N--;
        	mCallbacks.getBroadcastItem(N).onImConfInvEventRecevied(status, param);
        }
		} finally {
        mCallbacks.finishBroadcast();
		}
	}
	
	/**
	 * Same state gate and broadcast pattern, for a message received inside a conference.
	 */
	public void notifyOnImConfRecvEventRecevied(
			int status, ImConfRecvMsgStruct param)
			throws RemoteException {
		
		//Do not send notification when rcsservice in Inactive state
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}
		
		int N = mCallbacks.beginBroadcast();
		try {
		while (N > 0) {
            N--;
        	mCallbacks.getBroadcastItem(N).onImConfRecvEventRecevied(status, param);
        }
		} finally {
        mCallbacks.finishBroadcast();
		}
	}
	
	/**
	 * Same state gate and broadcast pattern, for conference status changes.
	 */
	public void notifyOnImConfStatusEventRecevied(
			int status, ImConfStatusStruct param)
			throws RemoteException {
		
		//Do not send notification when rcsservice in Inactive state
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}
		
		int N = mCallbacks.beginBroadcast();
		try {
		while (N > 0) {
            N--;
        	mCallbacks.getBroadcastItem(N).onImConfStatusEventRecevied(status, param);
        }
		} finally {
        mCallbacks.finishBroadcast();
		}
	}
	
	/**
	 * Same state gate and broadcast pattern, for a standalone message whose text was decoded from
	 * the native byte buffer.
	 */
	public void notifyOnImReceivedEventRecevied(
			int status, ImReceivedStruct param)
			throws RemoteException {
		
		//Do not send notification when rcsservice in Inactive state
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}
		
		int N = mCallbacks.beginBroadcast();
		try {
		while (N > 0) {
            N--;
        	mCallbacks.getBroadcastItem(N).onImReceivedEventRecevied(status, param);
        }
		} finally {
        mCallbacks.finishBroadcast();
		}
	}

	/**
	 * Same state gate and broadcast pattern. Here the session and transaction ids come from inside
	 * param, not from separate arguments.
	 */
	public void notifyOnSessionImReceivedEventReceived(
			int status, ImReceivedStruct param)
			throws RemoteException {
		
		//Do not send notification when rcsservice in Inactive state
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}
		
		int N = mCallbacks.beginBroadcast();
		try {
		while (N > 0) {
            N--;
        	mCallbacks.getBroadcastItem(N).onSessionImReceivedEventReceived(status, param);
        }
		} finally {
        mCallbacks.finishBroadcast();
		}
	}

	/**
	 * Carries only ids and a status; no struct is built. The same gate and broadcast pattern
	 * applies.
	 */
	public void notifyOnSessionImConnectEventReceived(
			int status, long session_id, long xct_id)
			throws RemoteException {
		
		//Do not send notification when rcsservice in Inactive state
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}
		
		int N = mCallbacks.beginBroadcast();
		try {
		while (N > 0) {
            N--;
        	mCallbacks.getBroadcastItem(N).onSessionImConnectEventReceived(status, session_id, xct_id);
        }
		} finally {
        mCallbacks.finishBroadcast();
		}
	}

	/**
	 * Same gate and broadcast pattern. The reason code is passed through unchanged from the native
	 * layer.
	 */
	public void notifyOnSessionImConfReleasseEventReceived(
			int status, long session_id, long xct_id, int reason)
			throws RemoteException {
		
		//Do not send notification when rcsservice in Inactive state
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}
		
		int N = mCallbacks.beginBroadcast();
		try {
		while (N > 0) {
            N--;
        	mCallbacks.getBroadcastItem(N).onSessionImConfReleasseEventReceived(status, session_id, xct_id, reason);
        }
		} finally {
        mCallbacks.finishBroadcast();
		}
	}
	
	/**
	 * Same gate and broadcast pattern. The ids in param are always set, even when the native
	 * report body was null.
	 */
	public void notifyOnImDeliveryReportEventRecevied(
			int status, ImReportStruct param)
			throws RemoteException {
		
		//Do not send notification when rcsservice in Inactive state
		if(ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}
		
		int N = mCallbacks.beginBroadcast();
		try {
		while (N > 0) {
            N--;
        	mCallbacks.getBroadcastItem(N).onImDeliveryReportEventRecevied(status, param);
        }
		} finally {
        mCallbacks.finishBroadcast();
		}
	}
}
