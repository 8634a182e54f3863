package com.calmetix.imgtec.apps;

import android.os.Message;
import com.calmetix.imgtec.apps.ft.FtTerminatedStruct;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccountListener;
import com.calmetix.imgtec.systemsdk.api.account.RegInfoStruct;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.CallSessionObject;
import com.calmetix.imgtec.systemsdk.api.call.CallStatsStruct;
import com.calmetix.imgtec.systemsdk.api.call.ImgCallListener;
import com.calmetix.imgtec.systemsdk.api.call.MsgWaitStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.db.CallType;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;
import com.calmetix.imgtec.systemsdk.api.ft.FtParam;
import com.calmetix.imgtec.systemsdk.api.ft.FtReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.ft.ImgFtListener;
import com.calmetix.imgtec.systemsdk.api.is.ImgIsListener;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import com.calmetix.imgtec.systemsdk.api.is.IsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.is.IsTerminatedStruct;
import com.calmetix.imgtec.systemsdk.api.messaging.ImgMessageListener;
import com.calmetix.imgtec.systemsdk.api.messaging.MessageInfoStruct;
import com.calmetix.imgtec.systemsdk.api.messaging.MmsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;
import com.calmetix.imgtec.systemsdk.api.videoshare.ImgVsListener;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareIndStruct;

/**
 * Turns SDK listener callbacks into Messages posted to callBackHandler. Each feature uses one
 * fixed "what" code (501 call, 509 file transfer, 510 video share, 511 message event, 512 IS, 513
 * MMS, 518 message waiting), so receivers branch on what first and then on arg1, which carries the
 * event.
 */
public class CallbackHandler {

	public static ImgContacts contact;

	public static DBInterface db;

	private static boolean isNetworkAvailable = true;

	/**
	 * Session id of the most recent call start as tracked in onCallStateChanged; -1 means none.
	 */
	static long isNewCall = -1;

	public static ImgPhone phone;

	/** flag to check for account registration */
	private static boolean isRegistration;

	/**
	 * Set only by a 2005 report that arrives while the state is signing in; stays null until then.
	 */
	public static String mServerFailureReasonPhrase = null; // String gives
															// server failure
															// reason phrase.

	public static ImgCommonInterface.ImgPhoneState mCurrentSystemState = ImgCommonInterface.ImgPhoneState.IMG_PHONE_IDLE;

	
	static ImgFtListener mFtListener = new ImgFtListener(){
		@Override
		public void onFtIncomingEventRecevied(int ftEvent, long session_id, FtReceivedStruct ftReceivedStruct){
			Log.i("CallbackHandler", "onFtIncomingEventRecevied");
			Message msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = 509;
				msg.arg1 = ftEvent;
				if(ftReceivedStruct != null)
				{
					Log.i("CallbackHandler", "onFtIncomingEventRecevied:: "+msg.arg1);
					msg.obj = ftReceivedStruct;
				}
				Log.i("CallbackHandler", "onFtIncomingEventRecevied:: "+msg.arg1);
				callBackHandler.sendMessage(msg);
			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}

		}


		@Override
		public void onFtInProgressEventRecevied(int event, long sessionId, int offset) {

			Log.i("CallbackHandler", "onFtEventReceived 111111111111111111111111111");

			Message msg;

			msg = callBackHandler.obtainMessage();

			if(msg != null)
			{

				msg.what = 509;
				msg.arg1 = event;
				msg.arg2 = offset;

				// Progress is posted only for sessions already in FtMap; for any other session the
				// obtained message is never sent.
				FtParam obj = ((FtParam)GlobalData.FtMap.get(sessionId));

				if(obj != null)
				{
					obj.fileOffSet = offset;
					obj.ftSessionId = sessionId;
					msg.obj = obj;

					callBackHandler.sendMessage(msg);
				}
			}

		}

		@Override
		public void onFtCompleteEventRecevied(int event, long sessionId) {

			Log.i("CallbackHandler", "onFtEventReceived 2222222222222222222222222");

			Message msg;

			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{

				msg.what = 509;
				msg.arg1 = event;
				msg.obj = sessionId;

				callBackHandler.sendMessage(msg);
			}

		}

		@Override
		public void onFtTerminatedEventRecevied(int event,long session_id,int reason_code, String reason_phrase){
			Log.i("CallbackHandler", "onFtEventReceived 3333333333333333333333333333");
			Message msg;

			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{

				msg.what = 509;
				msg.arg1 = event;
				// arg2 keeps only the low 32 bits of the long id. For example, 4294967297 arrives
				// as 1, so the full id is carried in obj.session_id.
				msg.arg2 = (int)session_id;

				FtTerminatedStruct obj = new FtTerminatedStruct ();

				obj.reason_code = reason_code;
				obj.reason_phrase = reason_phrase;
				obj.session_id = session_id;

				if(obj != null)
				{
					Log.i("CallbackHandler", "onFtEventReceived:: "+msg.arg1);
					msg.obj = obj;
				}
				Log.i("CallbackHandler", "onFtEventReceived:: "+msg.arg1);
				callBackHandler.sendMessage(msg);
			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning"); 
			}
		}
		
	};

	static ImgIsListener mIsListener = new ImgIsListener() {
		@Override
		public void onIsIncomingEventRecevied(int isEvent, long isSessionID, IsReceivedStruct isReceivedStruct){
			Message msg;
			msg = callBackHandler.obtainMessage();
			Log.i("CallbackHandler"," RECV SessionId is "+isSessionID);
			if(msg != null)
			{
				msg.what = 512;
				msg.arg1 = isEvent;
				msg.arg2 = (int)isSessionID;

				IsParam isParamObj = new IsParam();
				isParamObj.isSessionID = (long)isSessionID;
				isParamObj.isName = isReceivedStruct.name;
				isParamObj.isSize = isReceivedStruct.size;
				isParamObj.isUri = isReceivedStruct.remote_aor_uri;
				isParamObj.isType = GlobalData.INCOMING;
				isParamObj.thumbnailFilePath = isReceivedStruct.thumbnail.file_path;

				// isInCall stays false unless at least one call is present when the offer arrives.
				int allCalls = ApiUtils.getPresentCalls();

				if(allCalls > 0)
					isParamObj.isInCall = true;

				// The IsParam is stored before the message is posted, so progress and termination
				// callbacks for this id can find it in IsMap.
				GlobalData.IsMap.put(isSessionID,isParamObj);

				if(isReceivedStruct != null)
				{
					isReceivedStruct.session_id = isSessionID;
					msg.obj = isReceivedStruct;
				}
				callBackHandler.sendMessage(msg);
			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}
		}

		@Override
		public void onIsInProgressEventRecevied(int isEvent,long isSessionId, int isOffset){
			Message msg;
			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = 512;
				msg.arg1 = isEvent;

				IsParam isObj =  ((IsParam)GlobalData.IsMap.get(isSessionId));

				if(isObj != null)
				{
					isObj.isOffset = isOffset;
					msg.obj = isObj;
				}
				else
				{
					Log.i("CallbackHandler","Map Returned NULL");
				}

				// Unlike file transfer, IS progress is posted even when IsMap has no entry; obj is
				// then null and the offset is still in arg2.
				msg.arg2 = isOffset;

				callBackHandler.sendMessage(msg);

			}
		}

		@Override
		public void onIsCompleteEventRecevied(int event, long isSessionId) {
			Message msg;
			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				Log.i("CallbackHandler","RECV SessionId is "+isSessionId);
				msg.what = 512;
				msg.arg1 = event;
				// Complete events carry only the session id, boxed as a Long in obj.
				msg.obj = (long)isSessionId;
				callBackHandler.sendMessage(msg);
			}
		}

		@Override
		public void onIsTerminatedEventRecevied(int event, long session_id, int reason_code, String reason_phrase) {
			Message msg;
			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = 512;
				msg.arg1 = event;
				msg.arg2 = (int)session_id;
				if(reason_phrase != null)
					msg.obj = reason_phrase;
				
				Log.i("CallbackHandler","IS_TERMINATED:: ReasonCode "+reason_code+" ReasonPhrase "+reason_phrase );

				// remoteAor is filled only when the session was recorded at incoming time;
				// otherwise it stays unset in the struct.
				IsParam isParamObj = ((IsParam)GlobalData.IsMap.get(session_id));

				IsTerminatedStruct obj = new IsTerminatedStruct();

				obj.isSessionId = session_id;
				obj.reasonCode = reason_code;
				if(isParamObj != null)
				{
					obj.remoteAor = isParamObj.isUri;
				}
				if(reason_phrase != null)
					obj.reasonPhrase = reason_phrase;

				msg.obj = obj;
				callBackHandler.sendMessage(msg);

			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}
		}
	};


	static ImgVsListener mVsListener = new ImgVsListener() {

		@Override
		public void onVsEventReceived(VideoShareIndStruct  videoShareIndStruct)
		{
			Message msg;
			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = 510;
				msg.arg1 = videoShareIndStruct.ind_type;
				msg.obj = videoShareIndStruct;
				callBackHandler.sendMessage(msg);
			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}
		}

		@Override
		public void onVsAlertAcceptEventRecevied(int event, long session_id) {
			Message msg;
			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = 510;
				msg.arg1 = event;
				msg.obj = session_id;
				
				callBackHandler.sendMessage(msg);
			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}
		}

		@Override
		public void onVsAcceptFailedRejectEventRecevied(int event,long sessionId, int reason_code, String reason_phrase) {
			
			Message msg;
			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = 510;
				msg.arg1 = event;
				Log.i("CallbackHandler","SESSION ID Received FOR VS is "+sessionId);
				msg.obj = sessionId;
				callBackHandler.sendMessage(msg);
			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}

		}

		@Override
		public void onVsPauseResumeEventRecevied(int event,
				long sessionId,
				boolean remote) {

			Message msg;

			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = 510;
				msg.arg1 = event;

				Log.i("CallbackHandler","is remoteee "+remote);

				// arg2 is 1 for a remote pause or resume and 0 for a local one.
				if(remote)
				{
					msg.arg2 = 1;
				}
				else
				{
					msg.arg2 = 0;
				}

				Log.i("CallbackHandler","SESSION ID Received FOR VS is "+sessionId);

				msg.obj = sessionId;

				Log.i("CallbackHandler","SESSION ID Received FOR VS is "+sessionId);

				Log.i("CallbackHandler","SESSION ID Received FOR VS is Message.obj "+msg.obj);

				callBackHandler.sendMessage(msg);
			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}

		}


	};


	/**
	 * Indicates when a call is received/dialing/disconnected 
	 * and also when they are Put on Hold/Active. This is an event callback. 
	 * When this callback is called, everything related to the particular 
	 * calls(based on sessionId) is filled and posted.  
	 */
	static ImgCallListener mCallListener = new ImgCallListener() {

		@Override
		public void onIncomingCallReceived(long sessionId) {

		}

		// Synchronized on the listener instance, which onMsgWaitIndication shares, so slot
		// selection and the isNewCall update never interleave for two callbacks.
		@Override
		public synchronized void onCallStateChanged(CallSessionObject callSessionObject) {
			int index = 0;

			if ( callSessionObject == null ) {
				Log.i( "CallbackHandler" , "Inside Call_callback, CallSessionObject is null hence returing ::::::;" );
				return;
			}
			
			long sessionId           = callSessionObject.sessionId;
			ImgCallListener.eCallEvent  eventARG     = callSessionObject.event;
			String reasonPhrase      = callSessionObject.reasonPhrase;

			// callinfo has two slots. A known session keeps its slot. An unknown one takes slot 0
			// if its callId is -1, otherwise slot 1, replacing whatever id slot 1 held.
			if(ApiUtils.callinfo[0].callId == sessionId) 
			{ 
				index = 0; 
			}
			else if(ApiUtils.callinfo[1].callId == sessionId) 
			{ 
				index = 1; 
			}
			else 
			{ 
				if(ApiUtils.callinfo[0].callId == -1)
					index = 0; 
				else 
					index = 1; 
			}

			Log.i("CallbackHandler","addCallListener sessionId ::::::::::::::::::::::::::::;;"+sessionId);
			Log.i("CallbackHandler","addCallListener eCallEvent ::::::::::::::::::::::::::::;;"+eventARG);
			Log.i("CallbackHandler","addCallListener reasonPhrase ::::::::::::::::::::::::::::;;"+reasonPhrase);
			Log.i("CallbackHandler","index:"+index);

			Message msg;
			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				// The slot is claimed only when a message was obtained, so the id and the posted
				// event stay paired.
				ApiUtils.callinfo[index].callId = sessionId;
				Log.i("CallbackHandler","ApiUtils.callinfo[index].callId:"+ApiUtils.callinfo[index].callId);
				msg.what = 501;
				// Receivers decode arg1 by eCallEvent ordinal, so reordering that enum changes the
				// meaning of every posted call event.
				msg.arg1 = eventARG.ordinal();
				msg.obj  = callSessionObject;
				callBackHandler.sendMessage( msg );
			}

			CallSession.eCallState currState = callSessionObject.currState;
			CallSession.eCallState prevState = callSessionObject.prevState;
			// While a transfer flag is set, isNewCall is reset to -1. Otherwise it takes this
			// session id only for dialing, ringing in or out, or a dialing-to-idle step, and keeps
			// its previous value for any other state.
			if ( ApiUtils.callinfo[index].call_transfer_flag !=0 ) {
				isNewCall = -1; // In case of Call Transfer
			} else if (( CallSession.eCallState.CALL_STATE_DIALING == currState ) || 
					( CallSession.eCallState.CALL_STATE_RING_IN == currState ) || 
					( CallSession.eCallState.CALL_STATE_RING_OUT== currState ) || 
					(( CallSession.eCallState.CALL_STATE_DIALING == prevState) && (CallSession.eCallState.CALL_STATE_IDLE == currState))) {
				isNewCall = sessionId;
			}


		}

		/**
		 * Posts the message waiting indication to the callback handler.
		 */
		@Override
		public synchronized void onMsgWaitIndication(MsgWaitStruct  msgWaitStruct)
		{      

			Log.i("CallbackHandler","onMsgWaitIndication ");

			if(msgWaitStruct != null)
			{
				Message msg = callBackHandler.obtainMessage();
				if(msg != null)
				{
					msg.what = 518;
					msg.obj = msgWaitStruct;
					callBackHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void onCallStatsIndication(CallStatsStruct callStats) {
			Log.d("CallbackHandler","Inside onCallStatsIndication :"+callStats.sndPktsCount);
			// Stats are stored only when at least one packet was sent, but the loss update below
			// is posted for any non-null stats.
			if ( (callStats != null) && (callStats.sndPktsCount > 0) ){
				AppUtils.setCallStatsStruct(AppMain.mContext, callStats);
			}
			if( callStats != null ) {
			    Log.i("CallbackHandler","Audio intervalPktLoss loss: "+callStats.intervalPktLoss);
				if(AppUtils.incallhandler != null) {
					Message msg = AppUtils.incallhandler.obtainMessage();
					if(msg != null) {
						msg.what = eAppServiceState.UPDATE_AUDIO_PACKET_LOSS.ordinal();
						msg.arg1 = callStats.intervalPktLoss;
						// Posted at the front of the in-call queue so the loss figure is handled
						// ahead of messages already waiting.
						AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg);
					}
				}
			}
		}

		/**
		 * Stores a missed call in the call history and tells the main tab to refresh it.
		 */
		@Override
		public void onMissedCallReceived(CallSessionObject callSessionObject) {
			Log.d("CallbackHandler","Inside onMissedCallReceived :"+callSessionObject.sessionId);
			// Missed calls are written with a fixed "00:00" duration, under the account of the
			// current IMSI.
			UnifiedHistory history = new UnifiedHistory();
			history.historyType = HistoryType.CALL_HISTORY;
			history.inoutType = InOutType.MISSED;
			if(callSessionObject.callMode == CallSession.eCallMode.CALL_MODE_AUDIO)
				history.callType = CallType.AUDIO_CALL;
			else
				history.callType = CallType.VIDEO_CALL;
			history.sessionID = callSessionObject.sessionId;
			// Flow clients store the remote display name as the history uri; other builds store
			// the remote URI.
			if(AppUtils.isFlowClient())
				history.uri = callSessionObject.remoteDisplayName;
			else
				history.uri = callSessionObject.remoteUri;
			history.duration = "00:00";
			history.accountId = CoreSystem.getIMSI();
			// The row is added before the main tab is asked to refresh its call history.
			db.addHistory(history);
			if(AppUtils.mainTabHandler != null) {
				Message msg = AppUtils.mainTabHandler.obtainMessage();
				if(msg != null) {
					msg.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
					AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg);
				}
			}
		}
	};

	static ImgMessageListener mMessageListener = new ImgMessageListener() {

		@Override
		public void 
		 onMessageEventReceived(MessageInfoStruct obj) {

			Log.i("CallbackHandler","messageevent is::"+obj.messageevent); 
			Log.i("CallbackHandler","reasonecode is::"+obj.reasoncode);

			Message msg = callBackHandler.obtainMessage();
			msg.what = 511;
			msg.obj  = obj;
			callBackHandler.sendMessage( msg );
		}

		@Override
		public void onMmsReceivedEventReceived(int event, MmsReceivedStruct mmsReceivedStruct) {
			Message msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = 513;
				msg.arg1 = event;
				if(mmsReceivedStruct != null)
				{
					msg.obj = mmsReceivedStruct;

				}
				callBackHandler.sendMessage( msg );

			}else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}
		}

		@Override
		public void onMmsEventReceived(int mmsEvent,
				long mmsSessionId,
				int mmsOffset,
				String mmsMessageId) {
			Message msg = callBackHandler.obtainMessage();
			if(msg != null) {
				msg.what = 513;
				msg.arg1 = mmsEvent;
				msg.arg2 = mmsOffset;
				if(mmsMessageId != null) {
					msg.obj = mmsMessageId;
				}
				callBackHandler.sendMessage( msg );

			}else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}
		}
	};

	/******************************************************************************
	 * 
	 * Account listener 
	 *      
	 *****************************************************************************/

	static ImgAccountListener mAccountListener = new ImgAccountListener() {

		@Override
		public void onAccountStateChanged(RegInfoStruct regInfoStruct)
		{
			Log.i("CallbackHandler",">>>>>>>>>>>>>>>>>>> Inside ACCOUNT "+regInfoStruct.reason_code );

			// The target address is fetched once, on the first account report that finds it unset.
			if(ApiUtils.getTargetIpAddr()== null)
			{
				ApiUtils.setTargetIpAddr(phone.systemGetTargetIpAddr(ApiUtils.activeAOR));
			}
			switch(regInfoStruct.reason_code)
			{
			case 2000:
			{
				// A 2000 report with expires of 0 clears the registration flag instead of setting
				// it.
				if(regInfoStruct.expires != 0)
				{	
					isRegistration = true;
					if(MainTabActivity.getMainTabActivity()!=null)
					{
						MainTabActivity.getMainTabActivity().displayConnectionStatus(true);
					}
					ImgCommonInterface.ImgPhoneState phoneState = ApiUtils.getCurrentImgPhoneState();
					
					phoneState = ImgCommonInterface.ImgPhoneState.IMG_PHONE_SIGNED_IN;

				}
				else
				{
					isRegistration = false;
				}
				break;
			}
			case 2001:
				if(MainTabActivity.getMainTabActivity()!=null)
				{
					MainTabActivity.getMainTabActivity().displayConnectionStatus(false);
				}
				break;
			case 2005:
				// The reason phrase is kept only while signing in, then control falls through so
				// 2005 also gets the common handling below.
				if(mCurrentSystemState == ImgCommonInterface.ImgPhoneState.IMG_PHONE_SIGNING_IN) 
				{   
					mServerFailureReasonPhrase= regInfoStruct.reason_phrase;
					isRegistration = false;
				}
				// falls through to the common failure handling
			case 2003:
			case 2004:
			case 2007:
			case 2008:
			case 2010:
			case 2011:
			case 2012:
			case 2013:
				// These codes change the registration flag and the status display only while
				// isNetworkAvailable is true.
				if(isNetworkAvailable == true)
				{
					isRegistration = false;
					if(MainTabActivity.getMainTabActivity()!=null)
					{
						MainTabActivity.getMainTabActivity().displayConnectionStatus(false);
					}
				}
				break;
				
			default:
				break;
			}
		}

		@Override
		public void onLocalCapabilityChanged(long lAor, IdentityInfoStruct identityInfoStruct, int capModified)
		{
			Log.d("CallbackHandler", "Inside onLocalCapabilityChanged:::::::cap_modified:::"+capModified);
			Log.d("CallbackHandler", "Inside onLocalCapabilityChanged:::::::lAor:::"+identityInfoStruct.uri);
			// Capability changes are dropped while no contacts instance has been assigned.
			if(contact != null) {
				contact.setCapabilitiesOfContact( capModified,identityInfoStruct.uri);
			}

		}
	};

}
