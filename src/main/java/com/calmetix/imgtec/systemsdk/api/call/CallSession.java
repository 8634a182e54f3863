/*
 * Tracks the state of a single call. A session is built around an ImgCall, registered with it
 * through startSession and dropped through removeSession. User actions arrive as request codes in
 * processRequest, which checks the current state and either moves it forward or refuses. Stack
 * events arrive as CallInfoStruct records in processResponse, which updates the call, hold, mute,
 * video, conference and identity fields. Both methods share currState and prevState, so a request
 * usually puts the call into an in-between state (DIALING, HOLDING, UNHOLDING, RELEASING) that a
 * later response settles. getCallSessionObject copies these fields into a CallSessionObject
 * snapshot for callers.
 */
package com.calmetix.imgtec.systemsdk.api.call;

import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.Log;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

public class CallSession {
	
	/**
	 * Direction values stored in callType by setCallType: the incoming-call event maps to 0 and
	 * the call-initiated event maps to 1.
	 */
	final private int INCOMING = 0;
	final private int OUTGOING = 1;
	
	/**
	 * Stays -1 until startSession assigns an id, and removeSession resets it to -1.
	 */
	private long sessionId = -1;
	public static final String TAG = "CallSession";
	/**
	 * Stays -1 until setCallType receives the incoming or initiated event code.
	 */
	private int callType = -1;
	private ImgCall call = null;
	/**
	 * currState and prevState both start as IDLE. Transitions normally copy currState into
	 * prevState before changing it, so prevState holds the state just left.
	 */
	private eCallState currState;
	private eCallState prevState;

	/* Call request codes	*/
	public static final int CALL_REQUEST_MAKE_CALL    = 0;
	public static final int CALL_REQUEST_ANSWER_CALL  = 1;
	public static final int CALL_REQUEST_HOLD_CALL   = 2;
	public static final int CALL_REQUEST_UNHOLD_CALL = 3;
	public static final int CALL_REQUEST_RELEASE_CALL = 4;
	
	/* Call resposne codes	*/
	public static final int CALL_RESPONSE_INCOMING_CALL 	 = 0;
	/**
	 * CALL_RESPONSE codes are compared with callInfo.call_event in processResponse, and the values
	 * 0 and 1 also select the direction in setCallType.
	 */
	public static final int CALL_RESPONSE_CALL_INITIATED     = 1;
	public static final int CALL_RESPONSE_CALL_PROCEEDING    = 2;
	public static final int CALL_RESPONSE_MAKE_CALL_FAILED   = 3;
	public static final int CALL_RESPONSE_CALL_FAILED        = 4;
	public static final int CALL_RESPONSE_OG_CALL_REJECTED   = 5;
	public static final int CALL_RESPONSE_IC_CALL_REJECTED   = 6;
	public static final int CALL_RESPONSE_NEW_CALL_ACCPTD    = 7;
	public static final int CALL_RESPONSE_EARLY_MEDIA        = 8; 
	public static final int CALL_RESPONSE_RINGING            = 9; 
	public static final int CALL_RESPONSE_ANSWER        	 = 10; 
	public static final int CALL_RESPONSE_ANSWER_ACK         = 11;
	public static final int CALL_RESPONSE_ANSWER_CALL_FAILED = 12;
	public static final int CALL_RESPONSE_RELEASE_ALERT      = 13;
	public static final int CALL_RESPONSE_RELEASE_CALL       = 14;
	public static final int CALL_RESPONSE_RELEASE_COMP       = 15;
	public static final int CALL_RESPONSE_REL_CALL_FAILED    = 16;
	public static final int CALL_RESPONSE_REL_COMP_FAILED    = 17;
	public static final int CALL_RESPONSE_CALL_TERMINATED    = 18;
	public static final int CALL_RESPONSE_CALL_MUTE_SUCCESS  = 19;
	public static final int CALL_RESPONSE_CALL_MUTE_FAILED   = 20;
	public static final int CALL_RESPONSE_CALL_UNMUTE_SUCCESS = 21;
	public static final int CALL_RESPONSE_CALL_UNMUTE_FAILED  = 22; 
	public static final int CALL_RESPONSE_HOLD_CALL           = 23;
	public static final int CALL_RESPONSE_HOLD_CALL_RESP      = 24;
	public static final int CALL_RESPONSE_HOLD_CALL_FAILED    = 25;
	public static final int CALL_RESPONSE_HOLD_ALREADY_INIT   = 26;
	public static final int CALL_RESPONSE_UNHOLD_CALL_FAILED  = 27;
	public static final int CALL_RESPONSE_UNHOLD_CALL         = 28;
	public static final int CALL_RESPONSE_UNHOLD_CALL_RESP    = 29;
	public static final int CALL_RESPONSE_SWITCH_CALL         = 30;
	public static final int CALL_RESPONSE_SWITCH_CALL_FAILED  = 31;
	public static final int CALL_RESPONSE_CONF_STARTED        = 32;
	public static final int CALL_RESPONSE_CONF_FAILED         = 33;
	public static final int CALL_RESPONSE_CALL_EXIT_CONF 	  = 34;
	public static final int CALL_RESPONSE_CONF_ALREADY_STARTED = 35;
	public static final int CALL_RESPONSE_CONF_NOT_POSSIBLE    = 36;
	public static final int CALL_RESPONSE_CONF_NOT_STARTED	   = 37;
	public static final int CALL_RESPONSE_STOP_CONF_FAILED     = 38;
	public static final int CALL_RESPONSE_SPLIT_CONF_FAILED    = 39;
	public static final int CALL_RESPONSE_CONF_STOPPED         = 40;
	public static final int CALL_RESPONSE_CHANGE_CODEC          = 41;
	public static final int CALL_RESPONSE_CHANGE_CODEC_RESP     = 42;
	public static final int CALL_RESPONSE_CHANGE_CODEC_REQ_FAILED = 43;
	public static final int CALL_RESPONSE_CXFER                 = 44;
	public static final int CALL_RESPONSE_CXFER_REQUEST         = 45;
	public static final int CALL_RESPONSE_CXFER_RESP            = 46;
	public static final int CALL_RESPONSE_CXFER_CALL_FAILED     = 47;
	public static final int CALL_RESPONSE_REFER_REQUEST         = 48;
	public static final int CALL_RESPONSE_REFER_SENT         	= 49;
	public static final int CALL_RESPONSE_REFER_RESP_RCVD    	= 50;
	public static final int CALL_RESPONSE_REFER_NOTIFY_RCVD  	= 51;
	public static final int CALL_RESPONSE_OUT_SESS_REFER_REJECTED = 52;
	public static final int CALL_RESPONSE_OUT_SESS_REFER_REDIRECTED = 53;
	public static final int CALL_RESPONSE_CALL_FWD_TO 			= 54; 
	public static final int CALL_RESPONSE_CALL_FWD_REQUEST 		= 55;
	public static final int CALL_RESPONSE_CALL_DEFLECT_FAILED 	= 56;
	public static final int CALL_RESPONSE_IC_CALL_REDIRECTED 	= 57;
	public static final int CALL_RESPONSE_CALL_REPLACED 	    = 58;
	public static final int CALL_RESPONSE_CALL_NOT_REPLACED     = 59;
	public static final int CALL_RESPONSE_REQ_RETRY_RCVD 	    = 60;
	public static final int CALL_RESPONSE_DIGITMAP_MATCH_FAILED = 61; 
	public static final int CALL_RESPONSE_INVALID_REQUEST 	    = 62;
	public static final int CALL_RESPONSE_USER_RESP_FAILED 	    = 63;
	public static final int CALL_RESPONSE_PROVISION    			= 64;
	public static final int CALL_RESPONSE_HIGH_PACKET_LOSS 	    = 65;
	public static final int CALL_RESPONSE_HIGH_JITTER   	    = 66;
	public static final int CALL_RESPONSE_ME_STATUS    			= 67;
	public static final int CALL_RESPONSE_CALL_PARK_INIT 	    = 68;
	public static final int CALL_RESPONSE_CALL_PARK_FAILED 	    = 69;
	public static final int CALL_RESPONSE_CALL_PARK_SUCCESS     = 70;
	public static final int CALL_RESPONSE_CALL_PICKUP_FAILED    = 71;
	public static final int CALL_RESPONSE_CALL_PICKUP_SUCCESS   = 72;
	public static final int CALL_RESPONSE_MSG_WAIT        	    = 73;
	public static final int CALL_RESPONSE_MIME_FAIL        	    = 74;
	public static final int CALL_RESPONSE_MERGE_TO_BCONF_IND    = 75;
	public static final int CALL_RESPONSE_BCONF                 = 76;
	public static final int CALL_RESPONSE_BCONF_REQ_FAILED		= 77;
	public static final int CALL_RESPONSE_VIDEO_SHARE  		    = 78;
	public static final int CALL_RESPONSE_START_VIDEO_REQUEST   = 79;
	public static final int CALL_RESPONSE_STOP_VIDEO    	    = 80;
	public static final int CALL_RESPONSE_START_VIDEO_ALLOW     = 81;
	public static final int CALL_RESPONSE_START_VIDEO_DENY      = 82;
	public static final int CALL_RESPONSE_START_VIDEO_SUCCESS   = 83;
	public static final int CALL_RESPONSE_START_VIDEO_FAILED    = 84;
	public static final int CALL_RESPONSE_STOP_VIDEO_SUCCESS    = 85;
	public static final int CALL_RESPONSE_STOP_VIDEO_FAILED     = 86;
	public static final int CALL_RESPONSE_PAUSE_VIDEO_SUCCESS_IND = 87;
	public static final int CALL_RESPONSE_PAUSE_VIDEO_FAILED_IND  = 88;
	public static final int CALL_RESPONSE_RESUME_VIDEO_SUCCESS_IND = 89;
	public static final int CALL_RESPONSE_RESUME_VIDEO_FAILED_IND  = 90;
	/**
	 * These BCONF indication codes restart at 0 and overlap the response codes above. They are
	 * only matched against callInfo.bconf_ind_type inside the CALL_RESPONSE_BCONF branch of
	 * processResponse, never against call_event.
	 */
	public static final int CALL_RESPONSE_BCONF_INIT_IND            = 0;	
	public static final int CALL_RESPONSE_BCONF_INCOMING_IND        = 1;	
	public static final int CALL_RESPONSE_BCONF_RINGING_IND         = 2;
	public static final int CALL_RESPONSE_BCONF_CREATED_IND         = 3;
	public static final int CALL_RESPONSE_BCONF_MERGE_IND           = 4;
	public static final int CALL_RESPONSE_BCONF_CREATE_FAILED_IND   = 5;
	public static final int CALL_RESPONSE_BCONF_ANSR_ACK_IND        = 6;
	public static final int CALL_RESPONSE_BCONF_TERM_IND    			 = 7;
	public static final int CALL_RESPONSE_BCONF_TERM_FAILED_IND          = 8;
	public static final int CALL_RESPONSE_BCONF_SUBSCRP_TERM_IND         = 9;
	public static final int CALL_RESPONSE_BCONF_NOTIFY_RCVD_IND          = 10;
	public static final int CALL_RESPONSE_BCONF_PCPT_ADD_SUCCESS_IND     = 11;
	public static final int CALL_RESPONSE_BCONF_PCPT_REMV_SUCCESS_IND = 12;
	public static final int CALL_RESPONSE_BCONF_PCPT_ADD_FAILURE_IND      = 13;
	public static final int CALL_RESPONSE_BCONF_PCPT_REMV_FAILURE_IND  = 14;
	public static final int CALL_RESPONSE_BCONF_SUBSCRPTION_SENT_IND         = 15;
	public static final int CALL_RESPONSE_BCONF_JOIN_INITIATION_FAILED_IND   = 16;
	public static final int CALL_RESPONSE_BCONF_REQUEST_FAILED_IND 			= 17;
	public static final int CALL_RESPONSE_BCONF_NO_CONF_WITH_THIS_CALL_ID     = 18;



	
	
	/**
	 * Derived from the stack's numeric mode in setCallMode and processResponse: 1 maps to
	 * RECVONLY, 2 to SENDONLY, 3 to SENDRECV, and a non-video call to AUDIO.
	 */
	public enum eCallMode
	{
		CALL_MODE_AUDIO,
		CALL_MODE_VIDEO_RECVONLY,
		CALL_MODE_VIDEO_SENDONLY,
		CALL_MODE_VIDEO_SENDRECV
	}
	
	
	
	/**
	 * RINGING while a video call or video start is pending, CONNECTED once it is answered, allowed
	 * or succeeds, and NONE for audio or after video stops.
	 */
	public enum eVideoState
	{
		VIDEO_NONE,
		VIDEO_RINGING,
		VIDEO_CONNECTED
	}
	
	/**
	 * Set from held_unheld_info in hold and unhold events: 1 maps to LOCAL, 2 to REMOTE, 3 to
	 * BOTH, and 0 in unhold events maps to NONE.
	 */
	public enum eHeldState
	{
		HELD_NONE,
		HELD_LOCAL,
		HELD_REMOTE,
		HELD_BOTH
	}
	
	/* Call States */
	public enum eCallState{
		
		/**
		 * IDLE is both the starting state and the state that release, termination and failure
		 * events return the call to.
		 */
		CALL_STATE_IDLE,
		CALL_STATE_DIALING,
		CALL_STATE_RING_IN,
		CALL_STATE_EARLY_MEDIA,
		CALL_STATE_RING_OUT,
		CALL_STATE_ANSWERING,
		CALL_STATE_CONNECTED,
		CALL_STATE_HOLDING,
		CALL_STATE_HELD,
		CALL_STATE_UNHOLDING,
		CALL_STATE_RELEASING,
		CALL_STATE_REMOTE_RELEASE_ALERT
	};
	
	/**
	 * groupIdOfBconf and bconfNumberTobeDial change only through their protected setters and are
	 * copied into the snapshot unchanged.
	 */
	String groupIdOfBconf;
	String bconfNumberTobeDial; // To hold the number to be dial if invoked for bconf
	eCallMode				callMode;  // Holds the call mode 
	/**
	 * Set by CONF_STARTED and cleared by CALL_EXIT_CONF or CONF_STOPPED. The other conference
	 * events leave it alone.
	 */
	boolean					conferenceStatus; // To determine if the call is in conference
	/**
	 * Taken from callInfo.waiting_call on an incoming call or a BCONF incoming indication, where
	 * any nonzero value means true.
	 */
	boolean waitingCall;
	eHeldState				heldState;
	/**
	 * The constructor does not set this, so it stays null until a video or answer event assigns
	 * it.
	 */
	eVideoState				videoState;
	/**
	 * Changed only by the mute and unmute success events, so a failed mute or unmute leaves the
	 * previous value.
	 */
	boolean 				muteStatus;
	/**
	 * Copied from callInfo.bconf_flag on incoming events and read by isBconfIncomingCall.
	 */
	boolean 				bconf_flag;
	boolean					atFlag; 
	/**
	 * pause_flag and resume_flag have no getters here and reach callers only through the snapshot.
	 */
	boolean					pause_flag; 
	boolean					resume_flag; 
	boolean					isTransferCall; 
	
	boolean					isBconfMoCall; // Indicate the session is MO or MT BCONF call
	boolean					isBconfMtCall; // Indicate the session is MO or MT BCONF call
	
	/**
	 * Starts as InOutType.ALL until updateMoOrMtType sets it, and the snapshot exports it as
	 * callHistType.
	 */
	InOutType 				isMoOrMt; // To indiacte the call is MO or MT
	/**
	 * Identities are set by setUriInfo and overwritten from the event's caller and callee fields
	 * on incoming, BCONF incoming and call-replaced events. The caller becomes remote and the
	 * callee becomes local.
	 */
	private String local;
	private String localDisplayName;
	private String remote;
	private String remoteDisplayName;
	/**
	 * Defaults to 0, is set only through setBconfInitiaterFlowFlag, and is passed through to the
	 * snapshot.
	 */
	int initiaterBconfFlag;
	/**
	 * Set to true when a CALL_FWD_TO event arrives. Nothing in processResponse clears it.
	 */
	private boolean isPSTNCall;
	
	/**
	 * Starts with no session id, IDLE as both current and previous state, not held or muted, and
	 * direction ALL. callMode and videoState are left unset.
	 */
	public CallSession(ImgCall objImgCall)
	{
		this.call = objImgCall;
		prevState = currState = eCallState.CALL_STATE_IDLE;
		
		muteStatus = false;
		heldState = eHeldState.HELD_NONE;
		bconf_flag=false;
		atFlag = false;
		pause_flag = false;
		resume_flag = false;
		
		isBconfMoCall=false;
		isTransferCall = false;
		isMoOrMt = InOutType.ALL ;
		isPSTNCall =  false;
	}
	
	/**
	 * Stores the id first. It then adds this session to the ImgCall given to the constructor only
	 * when a lookup by that id on ImgCall.getInstance() returns null.
	 */
	public void startSession(long sessionId)
	{
		this.sessionId = sessionId;
		if(ImgCall.getInstance().getSessionById(sessionId) == null)
		{
			this.call.addSession(this);
		}
	}
	
	public int getBconfInitiaterFlowFlag()
	{
		return this.initiaterBconfFlag;
	}
	
	public void setBconfInitiaterFlowFlag(int bconfFlow)
	{
		this.initiaterBconfFlag = bconfFlow;
	}
	
	public void updateMoOrMtType(InOutType inotType)
	{
		this.isMoOrMt = inotType;
	}
	
	public InOutType getIsMoOrMtType()
	{
		return this.isMoOrMt;
	}
	

	/**
	 * Unregisters from the ImgCall and sets sessionId back to -1, the same value as an unstarted
	 * session.
	 */
	public void removeSession()
	{
		this.call.removeSession(this);
		sessionId = -1; 
	}
	public String getGroupIdOfBconf()
	{
		return groupIdOfBconf;
	}
	
	protected void setGroupIdOfBconf(String groupIdOfBconf){
		this.groupIdOfBconf = groupIdOfBconf;
	}
	public String getBconfNumberTobeDial()
	{
		return bconfNumberTobeDial;
	}
	
	protected void setBconfNumberTobeDial(String bconfNumberTobeDial){
		this.bconfNumberTobeDial = bconfNumberTobeDial;
	}
	private boolean getAtFlag() {
		return atFlag;
	}
	
	private void setAtFlag(boolean atFlag) {
		this.atFlag = atFlag;
	}
	public boolean getIsTransferCall() {
		return isTransferCall;
	}
	
	public void setIsTransferCall(boolean isTransferCall) {
		this.isTransferCall = isTransferCall;
	}
	
	public boolean getBconfMtFlag()
	{
		return isBconfMtCall;
	}
	protected void setBconfMtFlag(boolean val)
	{
		isBconfMtCall = val;
	}
	public boolean getBconfMoFlag()
	{
		return isBconfMoCall;
	}
	public void setBconfMoFlag(boolean val)
	{
		isBconfMoCall = val;
	}
	
	/**
	 * Builds the snapshot from the session passed in, not from this one. remote maps to remoteUri
	 * and isMoOrMt maps to callHistType. The local URI, local display name, callType and atFlag
	 * are not copied. conf_add_participant is a new IdentityInfoStruct with a null uri and display
	 * name.
	 */
	public CallSessionObject getCallSessionObject(CallSession callSession)
	{
		CallSessionObject callSessionObject = new CallSessionObject();
		callSessionObject.currState = callSession.currState;
		callSessionObject.prevState = callSession.prevState;
		callSessionObject.bconf_flag = callSession.bconf_flag;
		callSessionObject.pause_flag = callSession.pause_flag;
		callSessionObject.resume_flag = callSession.resume_flag;
		callSessionObject.callMode = callSession.callMode;
		callSessionObject.conferenceStatus = callSession.conferenceStatus;
		callSessionObject.heldState = callSession.heldState;
		callSessionObject.muteStatus = callSession.muteStatus;
		callSessionObject.sessionId = callSession.sessionId;
		callSessionObject.videoState = callSession.videoState;
		callSessionObject.waitingCall = callSession.waitingCall;
		callSessionObject.remoteUri = callSession.remote;
		callSessionObject.remoteDisplayName = callSession.remoteDisplayName;
		callSessionObject.isBconfMoCall = callSession.isBconfMoCall;
		callSessionObject.isBconfMtCall = callSession.isBconfMtCall;
		callSessionObject.conf_add_participant = new IdentityInfoStruct();
		callSessionObject.conf_add_participant.uri  = null;
		callSessionObject.conf_add_participant.displayname = null;
		callSessionObject.isTransferCall =  callSession.isTransferCall;
		callSessionObject.callHistType = callSession.isMoOrMt;
		callSessionObject.groupIdOfBconf = callSession.groupIdOfBconf;
		callSessionObject.bconfNumberTobeDial = callSession.bconfNumberTobeDial;
		callSessionObject.initiaterBconfFlag = callSession.initiaterBconfFlag;
		callSessionObject.isPSTNCall = callSession.isPSTNCall();
		return callSessionObject;
	}
	
	public long getSessionId() 
	{
		return sessionId;
	}
	
	public int getCallType()
	{
		return callType;
	}
	
	/**
	 * Takes an event code, not a direction: CALL_RESPONSE_INCOMING_CALL (0) stores INCOMING and
	 * CALL_RESPONSE_CALL_INITIATED (1) stores OUTGOING. Any other code, such as 9, keeps the
	 * earlier value or -1.
	 */
	public void setCallType(int callType)
	{
		if (callType == CALL_RESPONSE_INCOMING_CALL)
		{
			this.callType = INCOMING;
		} 
		else if (callType == CALL_RESPONSE_CALL_INITIATED)
		{ 
			this.callType = OUTGOING;
		}
	}
	
	
	public boolean isMuted(){
		return muteStatus;
	}
	
	public boolean inConference(){
		return conferenceStatus;
	}
	
	public boolean isWaitingCall(){
		return waitingCall;
	}
	
	public boolean isBconfIncomingCall(){
		return bconf_flag;
	}
	
	public eCallState getCurrentState()
	{
		return currState;
	}
	
	public eCallState getPreviousState()
	{
		return prevState;
	}
	
	public eHeldState getHeldState()
	{
		return heldState;
	}
	
	public eVideoState getVideoState()
	{
		return videoState;
	}
	
	/**
	 * A non-video call always becomes AUDIO. For video, mode 1, 2 or 3 selects RECVONLY, SENDONLY
	 * or SENDRECV, and any other mode keeps the previous callMode. Only a resulting video mode
	 * changes videoState, setting it to RINGING.
	 */
	public void setCallMode(int videoMode, boolean videoCall)
	{
		if (videoCall == false)
		{
			callMode = eCallMode.CALL_MODE_AUDIO;
		}
		else 
		{
			if(videoMode == 1)
				callMode = eCallMode.CALL_MODE_VIDEO_RECVONLY;
			else if (videoMode == 2)
				callMode = eCallMode.CALL_MODE_VIDEO_SENDONLY;
			else if (videoMode == 3)
				callMode = eCallMode.CALL_MODE_VIDEO_SENDRECV;
		}
		
		if (callMode != eCallMode.CALL_MODE_AUDIO)
			videoState = eVideoState.VIDEO_RINGING;
	}
	
	public eCallMode getCallMode()
	{
		return callMode;
	}
	
	public String getlocalUri(){
		return local;
	}
	
	public String getremoteUri(){
		return remote;
	}
	
	public String getlocalDisplayName(){
		return localDisplayName;
	}
	
	public String getremoteDisplayName(){
		return remoteDisplayName;
	}
	
	/**
	 * The local pair comes first and the remote pair second. Later incoming or replaced events
	 * overwrite all four values.
	 */
	public void setUriInfo(String local, String localDisplayName,String remote, String remoteDisplayName){
		this.local = local;
		this.remote = remote;
		this.localDisplayName = localDisplayName;
		this.remoteDisplayName = remoteDisplayName;
	}
	
	/**
	 * Checks a user request against currState and moves to the matching in-between state. A
	 * refused request returns IMG_API_REQ_INVALID and changes nothing. Release is accepted in
	 * every state, and an unknown request code returns IMG_API_SUCCESS without changing anything.
	 */
	public ImgCommonInterface.ApiReturnType processRequest(int callRequest)
	{
		Log.i(TAG,"processRequest request : " + callRequest);
		
		switch(callRequest)
		{
		case CALL_REQUEST_MAKE_CALL:
			// Only an IDLE session may dial, so a second MAKE_CALL while DIALING is refused.
			if(currState != eCallState.CALL_STATE_IDLE)
				return ImgCommonInterface.ApiReturnType.IMG_API_REQ_INVALID;
			prevState = eCallState.CALL_STATE_IDLE;
			currState = eCallState.CALL_STATE_DIALING;
			break;
			
		case CALL_REQUEST_ANSWER_CALL:
			if(currState != eCallState.CALL_STATE_RING_IN)
				return ImgCommonInterface.ApiReturnType.IMG_API_REQ_INVALID;
			prevState = currState;
			currState = eCallState.CALL_STATE_ANSWERING;
			break;
			
		case CALL_REQUEST_HOLD_CALL:
			Log.i(TAG,"CALL_REQUEST_HOLD_CALL currState : " + currState);
			// Hold is accepted from HELD as well as CONNECTED: from HELD the request gives
			// prevState HELD and currState HOLDING.
			if((currState == eCallState.CALL_STATE_CONNECTED)||(currState == eCallState.CALL_STATE_HELD))
			{
				prevState = currState;
				currState = eCallState.CALL_STATE_HOLDING;
			}
			else
				return ImgCommonInterface.ApiReturnType.IMG_API_REQ_INVALID;  
			break;

		case CALL_REQUEST_UNHOLD_CALL:
			// Unhold requires HELD, so a request made while still HOLDING or already UNHOLDING is
			// refused.
			if(currState != eCallState.CALL_STATE_HELD)
				return ImgCommonInterface.ApiReturnType.IMG_API_REQ_INVALID;
			prevState = currState;
			currState = eCallState.CALL_STATE_UNHOLDING;
			break;

		case CALL_REQUEST_RELEASE_CALL:
			// There is no precondition, so any state, even IDLE, moves to RELEASING. The old state
			// is kept in prevState, which is what CALL_RESPONSE_REL_CALL_FAILED restores.
			prevState = currState;
			currState = eCallState.CALL_STATE_RELEASING;
			break;
			
		default :
			break;
		}
	
	return ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS;	
	}
	
	/**
	 * Applies one stack event, chosen by callInfo.call_event, to the session fields. It returns
	 * IMG_API_SUCCESS for every code, including codes whose case only breaks and codes with no
	 * case at all.
	 */
	public ImgCommonInterface.ApiReturnType processResponse(CallInfoStruct callInfo)
	{
		Log.i(TAG,"processResponce event : " + callInfo.call_event + "reason code : " + callInfo.reason_code);
		switch(callInfo.call_event)
		{
			case  CALL_RESPONSE_INCOMING_CALL:
			prevState = currState;
			currState = eCallState.CALL_STATE_RING_IN;
			Log.i(TAG,"video mode : " + callInfo.video_mode + " call mode : " + callInfo.call_mode + " call waiting  : " + (int) callInfo.waiting_call);
			
			if (callInfo.waiting_call!=0)
			{
				waitingCall=true;
			} else {
				waitingCall=false;
			}
			
			if (callInfo.bconf_flag!=0)
			{
				bconf_flag = true;
			} else {
				bconf_flag = false;
			}
			// Incoming call details overwrite any identities set earlier, with the caller as
			// remote and the callee as local.
			remoteDisplayName = callInfo.caller_display_name;
			remote = callInfo.caller_uri;
			localDisplayName = callInfo.callee_display_name;
			local = callInfo.callee_uri;
			// A video call whose call_mode is outside 1 to 3 keeps the previous callMode. An audio
			// call leaves videoState as it was.
			if(callInfo.video_call == 0)
				callMode = eCallMode.CALL_MODE_AUDIO;
			else 
			{
				if(callInfo.call_mode == 1)
					callMode = eCallMode.CALL_MODE_VIDEO_RECVONLY;
				else if (callInfo.call_mode == 2)
					callMode = eCallMode.CALL_MODE_VIDEO_SENDONLY;
				else if (callInfo.call_mode == 3)
					callMode = eCallMode.CALL_MODE_VIDEO_SENDRECV;
			}
			if (callMode != eCallMode.CALL_MODE_AUDIO)
				videoState = eVideoState.VIDEO_RINGING;
			break;
			
		case CALL_RESPONSE_CALL_INITIATED:
			// Moves IDLE to DIALING only when both states are IDLE. If processRequest already
			// applied MAKE_CALL (prev IDLE, curr DIALING), this event changes nothing.
			if((prevState == eCallState.CALL_STATE_IDLE) && (currState == eCallState.CALL_STATE_IDLE ))
			{
				prevState = eCallState.CALL_STATE_IDLE;
				currState = eCallState.CALL_STATE_DIALING;
			}
			break;
			
		case  CALL_RESPONSE_MAKE_CALL_FAILED:
			prevState = currState;
			currState = eCallState.CALL_STATE_IDLE;
			break;
		case CALL_RESPONSE_CALL_FAILED:
			prevState = currState;
			currState = eCallState.CALL_STATE_IDLE;
			break;
		case CALL_RESPONSE_NEW_CALL_ACCPTD:
			break;
		
		case  CALL_RESPONSE_EARLY_MEDIA:
			prevState = currState;
			currState = eCallState.CALL_STATE_EARLY_MEDIA;
			// Early media clears videoState even on a video call. A later RINGING event sets it
			// back to RINGING for any non-audio callMode.
			videoState = eVideoState.VIDEO_NONE;
			break;
						
		case CALL_RESPONSE_RINGING:
			prevState = currState;
			currState = eCallState.CALL_STATE_RING_OUT;
			if(callMode != eCallMode.CALL_MODE_AUDIO)
				videoState = eVideoState.VIDEO_RINGING;
			break;
			
			case CALL_RESPONSE_ANSWER:
			prevState = currState;
			currState = eCallState.CALL_STATE_CONNECTED;
			
			// The mode is derived again from the answer event instead of kept from the offer. A
			// video call with a call_mode outside 1 to 3 keeps the previous callMode.
			if(callInfo.video_call == 0)
				callMode = eCallMode.CALL_MODE_AUDIO;
			else if(callInfo.call_mode == 1)
				callMode = eCallMode.CALL_MODE_VIDEO_RECVONLY;
			else if(callInfo.call_mode == 2)
				callMode = eCallMode.CALL_MODE_VIDEO_SENDONLY;
			else if(callInfo.call_mode == 3)
				callMode = eCallMode.CALL_MODE_VIDEO_SENDRECV;
			
			if (callMode != eCallMode.CALL_MODE_AUDIO)
				videoState = eVideoState.VIDEO_CONNECTED;
			else
				videoState = eVideoState.VIDEO_NONE;
			break;
			
		case  CALL_RESPONSE_ANSWER_ACK:
			// Same transition and mode derivation as CALL_RESPONSE_ANSWER, reached through the
			// acknowledgment event.
			prevState = currState;
			currState = eCallState.CALL_STATE_CONNECTED;
			
			if(callInfo.video_call == 0)
				callMode = eCallMode.CALL_MODE_AUDIO;
			else if(callInfo.call_mode == 1)
				callMode = eCallMode.CALL_MODE_VIDEO_RECVONLY;
			else if(callInfo.call_mode == 2)
				callMode = eCallMode.CALL_MODE_VIDEO_SENDONLY;
			else if(callInfo.call_mode == 3)
				callMode = eCallMode.CALL_MODE_VIDEO_SENDRECV;
			
			if (callMode != eCallMode.CALL_MODE_AUDIO)
				videoState = eVideoState.VIDEO_CONNECTED;
			else
				videoState = eVideoState.VIDEO_NONE;
			break;
		case CALL_RESPONSE_ANSWER_CALL_FAILED: 
			prevState = currState;
			currState = eCallState.CALL_STATE_CONNECTED;
			/* still in connected state */
			break;
			
		
		case CALL_RESPONSE_RELEASE_ALERT:
			prevState = currState;
			currState = eCallState.CALL_STATE_REMOTE_RELEASE_ALERT;
			break;
			
		case CALL_RESPONSE_RELEASE_CALL: 
			prevState = currState;
			currState = eCallState.CALL_STATE_IDLE;
			break;
			
		case CALL_RESPONSE_RELEASE_COMP: 
			prevState = currState;
			currState = eCallState.CALL_STATE_IDLE;
			break;
		case CALL_RESPONSE_REL_CALL_FAILED: 
			// Undoes a RELEASING step by swapping the states. For example, from CONNECTED a
			// release request gives prev CONNECTED and curr RELEASING, then this event gives curr
			// CONNECTED and prev RELEASING.
			currState = prevState;
			prevState = eCallState.CALL_STATE_RELEASING;
			break;
		case CALL_RESPONSE_REL_COMP_FAILED: 
			break;
		case CALL_RESPONSE_CALL_TERMINATED: 
			prevState = currState;
			currState = eCallState.CALL_STATE_IDLE;
			break;
			
			
			
		case CALL_RESPONSE_CALL_MUTE_SUCCESS:
			muteStatus = true;
			break;
		
		case CALL_RESPONSE_CALL_MUTE_FAILED:
			break;
			
		case CALL_RESPONSE_CALL_UNMUTE_SUCCESS:
			muteStatus = false;
			break;
		
		case CALL_RESPONSE_CALL_UNMUTE_FAILED:
			break;
			
		case CALL_RESPONSE_HOLD_CALL:
			// The call becomes HELD whatever held_unheld_info says. Info 0, 1 or any value outside
			// 0 to 3 leaves heldState unchanged, 2 gives HELD_REMOTE and 3 gives HELD_BOTH.
			prevState = currState;
			currState = eCallState.CALL_STATE_HELD;
			Log.i(TAG,"processResponce heldinfo : " + callInfo.held_unheld_info + " hold response info : " + callInfo.hold_unhold_response_code);
			switch(callInfo.held_unheld_info)
			{
			case 0:
			case 1:
				break;
			case 2:
				heldState = eHeldState.HELD_REMOTE;
				break;
			case 3:
				heldState = eHeldState.HELD_BOTH;
				break;
			}
			break;
		
		case CALL_RESPONSE_HOLD_CALL_RESP:			
				Log.i(TAG,"processResponce heldinfo : " + callInfo.held_unheld_info + " hold response info : " + callInfo.hold_unhold_response_code);
				// A response code of 0 confirms the hold: the call becomes HELD, with heldState
				// LOCAL for info 1, BOTH for info 3, and unchanged otherwise. Any other code
				// returns the call to CONNECTED.
				if(callInfo.hold_unhold_response_code == 0) 
				{
					prevState = currState;
					currState = eCallState.CALL_STATE_HELD;
					switch(callInfo.held_unheld_info)
					{
					case 0:				
						break;
					case 1:
						heldState = eHeldState.HELD_LOCAL;
						break;
					case 2:
						break;
					case 3:
						heldState = eHeldState.HELD_BOTH;
						break;
					}
				}
				else 
				{
					prevState = currState;
					currState = eCallState.CALL_STATE_CONNECTED;
				}
			break;
			
		case CALL_RESPONSE_HOLD_CALL_FAILED:
			prevState = currState;
			currState = eCallState.CALL_STATE_CONNECTED;
			break;
		case CALL_RESPONSE_HOLD_ALREADY_INIT:
			break;
			
			
		case CALL_RESPONSE_UNHOLD_CALL_FAILED:
			// Returns to HELD, replacing the UNHOLDING state that processRequest set.
			prevState = currState;
			currState = eCallState.CALL_STATE_HELD;
			break;
		case CALL_RESPONSE_UNHOLD_CALL:
			Log.i(TAG,"processResponce heldinfo : " + callInfo.held_unheld_info + " hold response info : " + callInfo.hold_unhold_response_code);
			// Info 0 means no hold remains, so the call becomes CONNECTED. Info 1 keeps it HELD
			// with heldState LOCAL. Any other value changes nothing.
			if(callInfo.held_unheld_info == 0) // HELD_NONE
			{
				heldState = eHeldState.HELD_NONE;
				
				prevState = currState;
				currState = eCallState.CALL_STATE_CONNECTED;
			}
			else if(callInfo.held_unheld_info == 1) // HELD_LOCAL
			{
				heldState = eHeldState.HELD_LOCAL;
				
				prevState = currState;
				currState = eCallState.CALL_STATE_HELD;
			}
			break;
		case CALL_RESPONSE_UNHOLD_CALL_RESP:			
			Log.i(TAG,"processResponce heldinfo : " + callInfo.held_unheld_info + " hold response info : " + callInfo.hold_unhold_response_code);
			// Only a response code of 0 is acted on: info 0 gives CONNECTED with HELD_NONE, and
			// info 2 keeps the call HELD with HELD_REMOTE. A nonzero code, or other info, leaves
			// the session in its current state, for example UNHOLDING.
			if(callInfo.hold_unhold_response_code == 0) 
			{
				if(callInfo.held_unheld_info == 0) // HELD_NONE
				{
					heldState = eHeldState.HELD_NONE;
					prevState = currState;
					currState = eCallState.CALL_STATE_CONNECTED;
				}
				else if(callInfo.held_unheld_info == 2) // HELD_REMOTE
				{
					heldState = eHeldState.HELD_REMOTE;
					prevState = currState;
					currState = eCallState.CALL_STATE_HELD;
				}	
			}
			break;
			
		case CALL_RESPONSE_SWITCH_CALL:
			break;
		case CALL_RESPONSE_SWITCH_CALL_FAILED:
			break;
		case CALL_RESPONSE_CONF_STARTED:
			conferenceStatus = true;
			break;
			
		case  CALL_RESPONSE_CONF_FAILED:
			break;
		case CALL_RESPONSE_CALL_EXIT_CONF:
			conferenceStatus = false;
			break;
		case CALL_RESPONSE_CONF_ALREADY_STARTED:
			break;
			
		case CALL_RESPONSE_CONF_NOT_POSSIBLE:
			break;
			
		case CALL_RESPONSE_CONF_NOT_STARTED:
			break;

		case CALL_RESPONSE_STOP_CONF_FAILED:
			break;
		case CALL_RESPONSE_SPLIT_CONF_FAILED:
			break;
		case CALL_RESPONSE_CONF_STOPPED:
			conferenceStatus = false;
			break;
			
		
		case CALL_RESPONSE_CXFER:
			break;
		case CALL_RESPONSE_CXFER_REQUEST:
			break;
		case CALL_RESPONSE_CXFER_RESP:
			break;
		case CALL_RESPONSE_CXFER_CALL_FAILED:
			break;
		case CALL_RESPONSE_REFER_REQUEST:
			break;
		case CALL_RESPONSE_REFER_SENT:
			break;
		case CALL_RESPONSE_REFER_RESP_RCVD:
			break;
		case CALL_RESPONSE_REFER_NOTIFY_RCVD:
			break;
			
		case CALL_RESPONSE_OUT_SESS_REFER_REJECTED:
			break;
			
		case CALL_RESPONSE_CALL_FWD_TO:
			setPSTNCall(true);  // Set Flag to indicate the call should be consider as PSTN 
			break;
		case CALL_RESPONSE_CALL_FWD_REQUEST:
			break;
		case CALL_RESPONSE_CALL_DEFLECT_FAILED:
			break;
			
		 // The call was replaced by another party; take over the new caller and callee identities
		case CALL_RESPONSE_CALL_REPLACED:
			remoteDisplayName = callInfo.caller_display_name;
			remote =callInfo.caller_uri;
			localDisplayName= callInfo.callee_display_name;
			local =callInfo.callee_uri;
			break;
			
		case CALL_RESPONSE_CALL_NOT_REPLACED:
			break;
			
		case CALL_RESPONSE_DIGITMAP_MATCH_FAILED:
			break;
			
		case CALL_RESPONSE_INVALID_REQUEST:
			break;
			
		case CALL_RESPONSE_USER_RESP_FAILED:
			break;
			
		case CALL_RESPONSE_PROVISION:
			break;
			
		case CALL_RESPONSE_HIGH_PACKET_LOSS:
			break;

		case CALL_RESPONSE_HIGH_JITTER:
			break;

		case CALL_RESPONSE_ME_STATUS:
			break;

		case CALL_RESPONSE_CALL_PARK_INIT:
			break;
		case CALL_RESPONSE_CALL_PARK_FAILED:
			break;
		case CALL_RESPONSE_CALL_PARK_SUCCESS:
			break;
			
		case  CALL_RESPONSE_CALL_PICKUP_FAILED:
			break;
		case  CALL_RESPONSE_CALL_PICKUP_SUCCESS:
			break;
		case CALL_RESPONSE_MSG_WAIT:
			break;
			
		case CALL_RESPONSE_MIME_FAIL:
			break;
		case CALL_RESPONSE_MERGE_TO_BCONF_IND:
			break;
			
		case CALL_RESPONSE_BCONF:
			// BCONF events carry a second code in bconf_ind_type, matched against the BCONF IND
			// constants. Sub-codes with no case here, such as RINGING or MERGE, leave the session
			// unchanged.
			switch (callInfo.bconf_ind_type)
			{
				case CALL_RESPONSE_BCONF_INIT_IND :
					// A BCONF set-up enters EARLY_MEDIA directly, while a plain outgoing call goes
					// through DIALING.
					prevState = currState;
					currState = eCallState.CALL_STATE_EARLY_MEDIA;
				break;
				case CALL_RESPONSE_BCONF_INCOMING_IND:
					// Same handling as CALL_RESPONSE_INCOMING_CALL: the flags, identities and mode
					// are all taken from this event.
					prevState = currState;
					currState = eCallState.CALL_STATE_RING_IN;
					
					Log.i(TAG,"video mode : " + callInfo.video_mode + " call mode : " + callInfo.call_mode + " call waiting  : " + (int) callInfo.waiting_call);
					
					if (callInfo.waiting_call!=0)
					{
						waitingCall=true;
					} else {
						waitingCall=false;
					}
					
					if (callInfo.bconf_flag!=0)
					{
						bconf_flag = true;
					} else {
						bconf_flag = false;
					}
					remoteDisplayName = callInfo.caller_display_name;
					remote = callInfo.caller_uri;
					localDisplayName = callInfo.callee_display_name;
					local = callInfo.callee_uri;
					if(callInfo.video_call == 0)
						callMode = eCallMode.CALL_MODE_AUDIO;
					else 
					{
						if(callInfo.call_mode == 1)
							callMode = eCallMode.CALL_MODE_VIDEO_RECVONLY;
						else if (callInfo.call_mode == 2)
							callMode = eCallMode.CALL_MODE_VIDEO_SENDONLY;
						else if (callInfo.call_mode == 3)
							callMode = eCallMode.CALL_MODE_VIDEO_SENDRECV;
					}
					if (callMode != eCallMode.CALL_MODE_AUDIO)
						videoState = eVideoState.VIDEO_RINGING;
				break;
				case CALL_RESPONSE_BCONF_CREATED_IND:
					prevState = currState;
					currState = eCallState.CALL_STATE_CONNECTED;
					// Any video call becomes SENDRECV here because call_mode is not consulted, so
					// call_mode 1 still yields SENDRECV.
					if(callInfo.video_call == 0)
						callMode = eCallMode.CALL_MODE_AUDIO;
					else 
					{
							callMode = eCallMode.CALL_MODE_VIDEO_SENDRECV;
					}
					if (callMode != eCallMode.CALL_MODE_AUDIO)
						videoState = eVideoState.VIDEO_CONNECTED;
					else
						videoState = eVideoState.VIDEO_NONE;
				break;
				case CALL_RESPONSE_BCONF_CREATE_FAILED_IND:
					prevState = currState;
					currState = eCallState.CALL_STATE_IDLE;
				break;
				case CALL_RESPONSE_BCONF_ANSR_ACK_IND:
					Log.d(TAG, "Inside BCONF ANSWER ACK IND...::callInfo.call_mode::"+callInfo.call_mode);
					Log.d(TAG, "Inside BCONF ANSWER ACK IND...::callInfo.video_call::"+(int) callInfo.video_call);
					prevState = currState;
					currState = eCallState.CALL_STATE_CONNECTED;
					if(callInfo.video_call == 0)
						callMode = eCallMode.CALL_MODE_AUDIO;
					else if(callInfo.call_mode == 1)
						callMode = eCallMode.CALL_MODE_VIDEO_RECVONLY;
					else if(callInfo.call_mode == 2)
						callMode = eCallMode.CALL_MODE_VIDEO_SENDONLY;
					else if(callInfo.call_mode == 3)
						callMode = eCallMode.CALL_MODE_VIDEO_SENDRECV;
					if (callMode != eCallMode.CALL_MODE_AUDIO)
						videoState = eVideoState.VIDEO_CONNECTED;
					else
						videoState = eVideoState.VIDEO_NONE;
					break;
					
				case CALL_RESPONSE_BCONF_TERM_IND:
					prevState = currState;
					currState = eCallState.CALL_STATE_IDLE;
				break;
			}
			break;
			
		case CALL_RESPONSE_BCONF_REQ_FAILED:
			break;
			
			
		case CALL_RESPONSE_VIDEO_SHARE:
			break;

		
		case CALL_RESPONSE_START_VIDEO_REQUEST:
			// videoState becomes RINGING even when video_mode is outside 1 to 3, in which case
			// callMode keeps its previous value.
			videoState = eVideoState.VIDEO_RINGING;
			
			switch(callInfo.video_mode)
			{
			case 1:
				callMode = eCallMode.CALL_MODE_VIDEO_RECVONLY;
				break;
			case 2:
				callMode = eCallMode.CALL_MODE_VIDEO_SENDONLY;
				break;
			case 3:
				callMode = eCallMode.CALL_MODE_VIDEO_SENDRECV;
				break;
			}
			break;
			
		case CALL_RESPONSE_STOP_VIDEO:
			// Stopping, denying and failing video all reset videoState to NONE and callMode to
			// AUDIO together.
			videoState = eVideoState.VIDEO_NONE;
			callMode = eCallMode.CALL_MODE_AUDIO;
			break;
			
			
		case CALL_RESPONSE_START_VIDEO_ALLOW:
			videoState = eVideoState.VIDEO_CONNECTED;
			break;
		
		case CALL_RESPONSE_START_VIDEO_DENY:
			videoState = eVideoState.VIDEO_NONE;
			callMode = eCallMode.CALL_MODE_AUDIO;
			break;
			
		case  CALL_RESPONSE_START_VIDEO_SUCCESS:
			// On success the mode comes from video_mode the same way as for a start request. An
			// out-of-range value keeps the old callMode, but videoState still becomes CONNECTED.
			videoState = eVideoState.VIDEO_CONNECTED;
			
			switch(callInfo.video_mode)
			{
			case 1:
				callMode = eCallMode.CALL_MODE_VIDEO_RECVONLY;
				break;
			case 2:
				callMode = eCallMode.CALL_MODE_VIDEO_SENDONLY;
				break;
			case 3:
				callMode = eCallMode.CALL_MODE_VIDEO_SENDRECV;
				break;
			}
			break;
			
			
		case  CALL_RESPONSE_START_VIDEO_FAILED:
			videoState = eVideoState.VIDEO_NONE;
			callMode = eCallMode.CALL_MODE_AUDIO;
			break;
			
		case CALL_RESPONSE_STOP_VIDEO_SUCCESS:
			videoState = eVideoState.VIDEO_NONE;
			callMode = eCallMode.CALL_MODE_AUDIO;
			break;
		
		case CALL_RESPONSE_STOP_VIDEO_FAILED:
			break;
			
		case CALL_RESPONSE_PAUSE_VIDEO_SUCCESS_IND:	
			// Both the success and the failure indication copy the stack's flag, where nonzero
			// means true, so a failed pause can still leave pause_flag true.
			pause_flag = callInfo.video_pause_flag==0?false:true;
			break;
		case CALL_RESPONSE_PAUSE_VIDEO_FAILED_IND:
			pause_flag = callInfo.video_pause_flag==0?false:true;
			break;
			
		case CALL_RESPONSE_RESUME_VIDEO_SUCCESS_IND:
			// Same rule for resume: success and failure both set resume_flag from
			// video_resume_flag.
			resume_flag = callInfo.video_resume_flag == 0?false:true;
			break;
		case CALL_RESPONSE_RESUME_VIDEO_FAILED_IND:
			resume_flag = callInfo.video_resume_flag == 0?false:true;
			break;
			
			}
		return ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS;
	}




/**
 * getCallSessionObject also reads the flag through this accessor to fill the snapshot.
 */
public boolean isPSTNCall() 
{
	return isPSTNCall;
}

/**
 * Public, so callers can set or clear the flag that a CALL_FWD_TO event sets to true.
 */
public void setPSTNCall(boolean isPSTNCall) 
{
	this.isPSTNCall = isPSTNCall;
}
	
	
	
	
}
