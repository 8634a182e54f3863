/*
 * Receives capability callbacks from the service on a binder thread and repackages each one as a
 * Message on ApiUtils.mHandler, so the handling continues on that handler's thread.
 */
package com.calmetix.imgtec.systemsdk.api.capability;

import android.os.Message;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;

import java.util.List;

public class CapabilityEventListener  extends ICapabilityEventListener.Stub {
	
	@Override
	public void onGetCapabilityResponseEventReceived(int sessionId,
			CapabilityResEventStruct capability) throws RemoteException {
		Message v_MsgObject = ApiUtils.mHandler.obtainMessage();
		if(v_MsgObject != null)
		{
			// internal message handler event
			v_MsgObject.what = ApiUtils.CAPABILITY_CALL_BACK;
			v_MsgObject.obj = capability;
			v_MsgObject.arg1 = sessionId;
			ApiUtils.mHandler.sendMessage(v_MsgObject);
		}
	}

	@Override
	public void onCapabilityEventReceived(int sessionId,
			List<CapabilityResEventStruct> capabilityReceivedList)
			throws RemoteException {
		Message v_MsgObject = ApiUtils.mHandler.obtainMessage();
		if(v_MsgObject != null)
		{
			// internal message handler event
			v_MsgObject.what = ApiUtils.CAPABILITY_CALL_BACK;
			// Both callbacks post the same what code and put the session id in arg1. A handler can
			// therefore tell a single response from a list of indications only by checking whether
			// obj is a CapabilityResEventStruct or a List.
			v_MsgObject.obj = capabilityReceivedList;
			v_MsgObject.arg1 = sessionId;
			ApiUtils.mHandler.sendMessage(v_MsgObject);
		}
	}
	
	

}
