/*
 * Plain mutable holder for one call session as app-side listeners see it, combining the
 * CallSession mode, state, hold and video enums with the last ImgCallListener event and the
 * call-history direction; it has no methods.
 */
package com.calmetix.imgtec.systemsdk.api.call;

import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

/**
 * This class is used to get callsession object
 *
 */
public class CallSessionObject {

	/**TAG used for debugging*/
	public static final String TAG = "CallSessionObject";

	/**
	 * -1 marks a session id not yet assigned; every other field except isTransferCall relies on
	 * Java defaults of null, false or 0.
	 */
	public long sessionId  = -1;
	public long newSessionId = -1;
	public String remoteUri;
	public String remoteDisplayName;
	public String reasonPhrase;
	public CallSession.eCallMode callMode;
	public CallSession.eCallState currState;
	public CallSession.eCallState prevState;
	public boolean isPSTNCall;
	public boolean conferenceStatus;
	public boolean isBconfMoCall;
	public boolean isBconfMtCall;
	public String groupIdOfBconf;
	public String bconfNumberTobeDial;
	public boolean muteStatus;
	public boolean waitingCall;
	public CallSession.eHeldState heldState;
	public CallSession.eVideoState videoState;
	public ImgCallListener.eCallEvent event;
	public boolean bconf_flag;
	public int initiaterBconfFlag;
	public boolean pause_flag;
	public boolean resume_flag;
	public InOutType callHistType;
	public boolean isTransferCall = false;
	public IdentityInfoStruct conf_add_participant;
	
}
