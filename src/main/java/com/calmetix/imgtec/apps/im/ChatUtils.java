/*
 * Holds the app's in-memory list of chats and the logic that sends text messages, file transfers
 * and delivery or display reports, either through FlowChat when AppUtils.isUsingRabbitMQ() is true
 * or through the CallbackHandler.chat session calls otherwise. Each step is also written to
 * CallbackHandler.db. All state is static and shared: chatUriList ordered newest first,
 * currentChatWinPos indexing the open chat in it, pending chat requests, a per-chat file-transfer
 * map, two pending-report tables and a block/mute cache. fillChatHistoryList rebuilds the list
 * from the database, sendMessage stores and sends one message, and sendPendingPageChat walks every
 * chat to push queued messages, reports and files. Lookups are linear scans on uri, contributionID
 * or sessionID, and any insert or removal can shift the index currentChatWinPos must hold.
 */
package com.calmetix.imgtec.apps.im;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.sdk.chat.ChatSdkObject;
import com.calmetix.imgtec.sdk.chat.ChatSendReturnObj;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.sdk.chat.FtObject;
import com.calmetix.imgtec.sdk.chat.StreamDetails;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.ChatBlockMuteInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.FtHistory;
import com.calmetix.imgtec.systemsdk.api.db.GroupInfo;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImTypeEnum;
import com.calmetix.imgtec.systemsdk.api.db.ImTypeStruct;
import com.calmetix.imgtec.systemsdk.api.db.MessageInfoStatus;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.MsgEditStatus;
import com.calmetix.imgtec.systemsdk.api.db.SessionStatus;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;
import com.calmetix.imgtec.systemsdk.api.im.ImConfInvStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImMessageParamStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReportStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSessionParamStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImTimeStampStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImgImListener;
import com.calmetix.imgtec.systemsdk.api.settings.ChatInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static-only utility; every field below is process-wide, so all screens and callbacks see the
 * same chat list, tables and caches.
 */
public class ChatUtils
{
	public final static int LAUNCH_CHAT_FROM_GROUP_CHAT_ACTIVITY = 789;
	public static final String ADD_PARTICIPANT_TO_CONFERENCE = "ADD_PARTICIPANT_TO_CONFERENCE";
	private static String TAG = "ChatUtils";
	public static long currentChatSession;
	/**
	 * Index into chatUriList of the chat shown on the chat screen, or -1 after
	 * removeChatItemByPosition. Inserts at index 0 shift the list, so CreateChatWindow and
	 * updateChatWindowPosition adjust it; other removals leave it unchanged.
	 */
	public static int currentChatWinPos;
	/**
	 * Chats ordered most recent first: CreateChatWindow and updateChatWindowPosition put items at
	 * index 0. A plain ArrayList; sendPendingPageChat is the only method here that locks on the
	 * list itself.
	 */
	public static ArrayList<ChatTitleItem> chatUriList = new ArrayList<ChatTitleItem>();
	
	// Pending chat requests
	public static ArrayList<ChatRequestInfo> chatRequestList = new ArrayList<ChatRequestInfo>();

	/**
	 * Block and mute flags per unique uri, filled from the database by fillBlockedMutedList and
	 * read by fillChatHistoryList when it builds each item.
	 */
	public static ArrayList<ChatBlockMuteInfo> chatBlockMuteInfoArrayList = new ArrayList<ChatBlockMuteInfo>();
	
	/**
	 * Shared handle to the SendMessageDisplayModelClass singleton; each sender sets it again and
	 * calls initSendMessageDisplayModelClass before asking it for a timestamp or offset.
	 */
	private static SendMessageDisplayModelClass sendMessageDisplayModelObj;
	
	/**
	 * File transfers per chat id. The synchronized static methods below guard the
	 * read-modify-write on each list, since the map only makes single get and put calls atomic.
	 */
	public static ConcurrentHashMap<String, ArrayList<FtHistory>> filesListMap = new ConcurrentHashMap<String, ArrayList<FtHistory>>();
	/**
	 * Keyed by a contact name, uri or group id, each value maps a message id to the text to show
	 * for it; filled by setChatMessagesMap.
	 */
	public static HashMap<String, Hashtable<String, String>> chatMessagesMap = new HashMap<String, Hashtable<String,String>>();
	
	public static final String mDownloadServiceAction = "com.calmetix.imgtec.apps.im.chat.DownloadService";
	public static final String mUploadServiceAction = "com.calmetix.imgtec.apps.im.chat.UploadService";

	public static final String mRmqConnectedAction = "com.calmetix.imgtec.apps.im.chat.RMQ_CONNECTED";
	public static final String mRmqDisConnectedAction = "com.calmetix.imgtec.apps.im.chat.RMQ_DISCONNECTED";
	
	/**
	 * Pending delivery or display reports keyed by the transaction id that sendImReport returns;
	 * retryChatReportSend re-keys an entry under the id of the new attempt.
	 */
	static ConcurrentHashMap<Long, ChatReportPending> chatReportPendingTable = new ConcurrentHashMap<Long, ChatReportPending>();
	/**
	 * Pending reports for the FlowChat path, keyed by message id instead of transaction id.
	 */
	static ConcurrentHashMap<String, ChatReportPending> chatReportPendingTableRmq = new ConcurrentHashMap<String, ChatReportPending>();
	
	// chat mode is 1 by default; it is set to 0 when the default client mode is RCSSMSCLIENT
	private static int CHAT_MODE = 1;
	
	/**
	 * Flag telling whether sending pending chat messages is allowed.
	 */
	public static boolean chatAllowed = true;

	/**
	 * -1 means the counter is not loaded yet; getSmsMessageId then seeds it from the database.
	 */
	private static int smsMessageIdCount = -1;

	/**
	 * One incoming invitation: singleChatRequest holds a one-to-one request, conferenceRequest a
	 * group one. isChatRequestPendingOfUri and appendChatRequestMessage read only
	 * singleChatRequest.
	 */
	public static class ChatRequestInfo
	{
        public GlobalData.eChatType chatType = GlobalData.eChatType.SINGLE_CHAT;
        public ImReceivedStruct singleChatRequest = null;
        public ImConfInvStruct conferenceRequest = null;
	}

	/**
	 * Per-member state of a group chat. typingTimerValue is a typing countdown in milliseconds,
	 * set to 6000 when the member types and reduced by 2000 per timer tick.
	 * isAddParticipantPending is set by updateParticipantList and read by
	 * addPendingParticipantsOfSession. colorCode comes from getRandomColorCode, so it lies in 0 to
	 * 10.
	 */
	public static class GroupUriInfo
	{
		public String uri;
		public int availableStatus;
		public int typingTimerValue;
		public boolean isAddParticipantPending = false;
		public int colorCode;
		public int isAdmin;
		
		GroupUriInfo()
		{
			uri = null;
			availableStatus = 0;
			typingTimerValue = 0;
			colorCode = 0;
			isAdmin = 0;
		}

	}
	/**
	 * One row of the chat list. For a single chat uri is the peer. For a group chat
	 * CreateChatWindow, fillChatHistoryList and updateGroupChatInfoByContributionID put the
	 * contribution id in uri, though updateConferenceUri can replace it with a conference uri.
	 * currentMsgId is the message now in flight in isUsingRabbitMQ() mode: while it is set,
	 * sendMessage queues new text instead of sending it.
	 */
	public static class ChatTitleItem
	{

        public String uri = null;
        public List<GroupUriInfo> groupUriList = null;
		public int numOfUnread = 0;
		public long startTime = 0;
		public long sessionID = 0;
		public Timer refreshTimer = null;
		public GlobalData.eComposeState receiveState = GlobalData.eComposeState.IDLE;
		public String name = null;
		public GlobalData.eChatType  chatType = GlobalData.eChatType.SINGLE_CHAT;
		public GlobalData.eChatSessionStatus sessionStatus;
		public boolean isCoordinator;
		public String contributionID;
		public String currentMsgId;
		public boolean sendAsSMS;
		public String mobileNumber;
		public int contactId;
		public int isMuted;
		public int isBlocked;
		public String draftMsg;
		public String groupImagePath;
		
		/**
		 * With isUsingRabbitMQ() true an item starts CHAT_SESSION_CONNECTED, so sendMessage takes
		 * its sending branch without any session setup. Otherwise it starts NO_CHAT_SESSION, which
		 * is the state createChatWindowWithSession and handlePendingMessagesLoop look for before
		 * they open a session. contactId -1 stands for no linked contact.
		 */
		ChatTitleItem()
		{
			if(AppUtils.isUsingRabbitMQ())
			{
				sessionStatus = GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED;
			}
			else
			{
				sessionStatus = GlobalData.eChatSessionStatus.NO_CHAT_SESSION;
			}
			isCoordinator = false;
			contributionID = null;
			currentMsgId = null;
			mobileNumber = null;
			contactId = -1;
			isMuted = 0;
			isBlocked = 0;
			draftMsg = null;
			groupImagePath = null;
		}

	}

	/**
	 * A report still to be confirmed: the message it is for, the remote party, and whether a
	 * delivery or a display report is owed.
	 */
	public static class ChatReportPending
	{
		public String msgID = null;
		public String remoteUri = null;
		public DeliveryStatus deliveryStatus = DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING;
	}

	
	/**
	 * Returns the chat mode; it is switched to 0 when the default client mode is RCSSMSCLIENT.
	 * @return chat mode
	 */
	public static int getChatMode()
	{		
		// Once the default client mode is found to be RCSSMSCLIENT the mode is set to 0 and never
		// goes back to 1 in this process, even if the setting later changes.
		if( ApiUtils.getDefaultClientMode( AppMain.mContext ) == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal())
		{
			ChatUtils.CHAT_MODE = 0;
		}
			
		return ChatUtils.CHAT_MODE;


	}
	
	
	public static boolean isChatAllowed()
	{
		return chatAllowed;
	}
	
	public static void setChatAllowed(boolean allow)
	{
		ChatUtils.chatAllowed = allow;
	}
	
	/**
	 * Only a running timer causes a reset. With refreshTimer already null, startTime and
	 * receiveState are left as they are.
	 */
	public static void clearComposeTimer(ChatTitleItem currenChatWin)
	{
		if (currenChatWin == null)
			return;

		if (currenChatWin.refreshTimer != null)
		{
			currenChatWin.refreshTimer.cancel();
			currenChatWin.refreshTimer = null;
			currenChatWin.startTime = 0;
			currenChatWin.receiveState = GlobalData.eComposeState.IDLE;
		}
	}

	// Returns the next sms message id, a number between 0 and 255.
		
	public  static int getSmsMessageId()
	{
		
			
		// The first call reads the last stored id from the database, so numbering continues across
		// restarts. The (int) cast assumes that stored value fits in an int.
		if(smsMessageIdCount<0)
		{
		 smsMessageIdCount = (int)CallbackHandler.db.getLastSmsId();
				
		}	
		// Ids cycle through 0 to 255: a stored last id of 254 gives 255 next, then 0, then 1.
		smsMessageIdCount++;
		if(smsMessageIdCount>255)
		{
			smsMessageIdCount = 0;
		}		
			
		
		return smsMessageIdCount;
		
	}

	/**
	 * The notification is removed only once the request list is empty, so it stays up while any
	 * invitation is still pending.
	 */
	public static void cancelChatInvitationNotification()
	{
		if (chatRequestList.size() <= 0)
		{
			NotificationMgr.getInstance(AppMain.mContext)
					.removeNotification(
							CallbackHandler.NotificationStates.CHAT_INVITATION
									.ordinal());
		}
	}
	
	/**
	 * Not used in isUsingRabbitMQ() mode, where chats have no session to open. Otherwise it opens
	 * a session for each single chat that has outgoing SENDING messages and none yet, and it
	 * rejoins each group chat marked GC_DOWN_NW_ERR.
	 */
	public static void createPendingSessions()
	{
		
		// Create sessions for chats that have pending messages
		int len = 0;
		
		if(AppUtils.isUsingRabbitMQ())
		{
			return;
		}


		Log.i(TAG, "createPendingSessions::::");
		len = chatUriList.size();
		if (len <= 0)
			return;
		
		for (int i = 0; i < len; i++)
		{
			ChatTitleItem currentItem = chatUriList.get(i);
			if (currentItem == null)
				continue;
			if((currentItem.chatType == GlobalData.eChatType.SINGLE_CHAT ) && (currentItem.uri != null) )
			{	

				if(currentItem.uri != null)
				{
					// The -1 argument is passed as is; the first row returned is the one handed to
					// createChatWindowWithSession, which with firstMsgInvite sends it inside the
					// invite.
					ArrayList<ImHistory> hisList = CallbackHandler.db.getOutgoingImHistoryByUriAndStatus(currentItem.uri, DeliveryStatus.DLVRY_STAT_SENDING,-1);
					
					
					if( hisList != null && currentItem.sessionStatus == GlobalData.eChatSessionStatus.NO_CHAT_SESSION )
					{
						ImHistory latestMessage = hisList.get(0);
						// A null first row ends the whole scan, so chats later in the list are not
						// handled in this call.
						if(latestMessage == null)
							return;
						ChatUtils.createChatWindowWithSession(currentItem.uri,  latestMessage);
					}
				}
				
			}
			
			else if (currentItem.chatType == GlobalData.eChatType.GROUP_CHAT)
			{
				
					// Only groups that have a contribution id and were marked as down from a
					// network error are rejoined; other group states are left alone.
					if(currentItem.contributionID != null && (currentItem.sessionStatus ==  GlobalData.eChatSessionStatus.GC_DOWN_NW_ERR))	
					{
						ImSessionParamStruct session_params = new ImSessionParamStruct();
						GroupInfo gInfo = null;
						gInfo = CallbackHandler.db.getGroupChatDetailsByContribId(currentItem.contributionID);
						if( gInfo != null)
						{
							session_params.subject = gInfo.groupName;
						}
						session_params.contribution_id = currentItem.contributionID;
						session_params.delreport_reqd = 0;
						session_params.dispreport_reqd = 0;
						session_params.first_msg = null;
						ImOutParamStruct conRetValue = null;
		
						// An exception is printed and leaves conRetValue null, so the item keeps
						// its old session id and status.
						try
						{
							
							Log.i(TAG, "Calling joinImConference::");
							conRetValue = CallbackHandler.chat.joinImConference(currentItem.uri,  ApiUtils.activeAOR, session_params );
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						// An xact_id above 0 means the join was accepted; that id becomes the
						// chat's new session id.
						if( conRetValue != null && conRetValue.xact_id > 0 )
						{
							Log.i(TAG, "JOIN IM CONFERENCE1:::::::::::::::::::" + conRetValue.xact_id );
							if( gInfo != null )
							{
								gInfo.confUri = currentItem.uri;
								gInfo.status = SessionStatus.SESS_STAT_STARTED;
								ArrayList<GroupMemberList> participants = CallbackHandler.db.getParticipantsByContributionId( currentItem.contributionID );
								
								ArrayList<String> participantList = new ArrayList<String>();
								
								if(participants != null && participants.size() > 0)
								{
									int participantCount = participants.size();
									for( int j=0;j<participantCount;j++ )
									{
										participantList.add( participants.get(j).groupMember );
									}
								
								}
								// The stored participants are registered again under the new
								// transaction id, so later lookups by session find them.
								CallbackHandler.db.addGroupChatParticipants( conRetValue.xact_id, participantList, gInfo);
								
							}
	
							// sessionID must be set before the two calls below:
							// updateGroupChatInfoByContributionID copies it from this item, and
							// updateChatSessionStatus finds the item by that new id to set
							// GC_REJOIN_PROGRESS.
							currentItem.sessionID = conRetValue.xact_id;
							ChatUtils.updateGroupChatInfoByContributionID(currentItem.contributionID, currentItem);
							ChatUtils.updateChatSessionStatus(conRetValue.xact_id, GlobalData.eChatSessionStatus.GC_REJOIN_PROGRESS);
		
						}
					}

				}
				
			}

	}

	/**
	 * Inserts a placeholder history entry for the given chat item.
	 * @param tempItem
	 */
	public static void insertDummyHistoryMessage(ChatTitleItem tempItem)
	{
		// The row is stored as outgoing and already DISPLAYED with a null body. Its message id is
		// the local time down to the millisecond, so two calls in the same millisecond give the
		// same id. A chat type other than single or group leaves subSessType and imTypeEnum unset.
		Log.d(TAG,"Inside insertDummyHistoryMessage:"+tempItem.uri);
		ImHistory tobeInsertedHistory = new ImHistory();

		String sUri = tempItem.uri;
		String strTime = null;
	    Calendar cal = Calendar.getInstance();
	    
	    // Formatted with the default locale, so the id text depends on the device language.
	    SimpleDateFormat sf = new SimpleDateFormat("E, MMM dd yyyy HH:mm:ss.SSS");
	    strTime = sf.format(cal.getTime());
	    

		
		if (tempItem.chatType == GlobalData.eChatType.GROUP_CHAT)
		{
			tobeInsertedHistory.subSessType = SubSessionType.SUB_SESS_DUMMY;
			tobeInsertedHistory.imTypeEnum = ImTypeEnum.GROUP_IM;
		}

		else if (tempItem.chatType == GlobalData.eChatType.SINGLE_CHAT)
		{
			tobeInsertedHistory.subSessType = SubSessionType.SUB_SESS_DUMMY;
			tobeInsertedHistory.imTypeEnum  = ImTypeEnum.SINGLE_IM;
		}
		
		tobeInsertedHistory.editStatus = MsgEditStatus.MSG_EDIT_NONE;
		tobeInsertedHistory.message = null;
		tobeInsertedHistory.messageID = strTime;
		tobeInsertedHistory.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
		tobeInsertedHistory.msg_typ = MessageType.OUT;
		tobeInsertedHistory.sessionID = tempItem.sessionID;
		tobeInsertedHistory.uri = sUri;
		tobeInsertedHistory.uniqueId = sUri;
		tobeInsertedHistory.accountID = CoreSystem.getIMSI();
		CallbackHandler.db.addImHistory( tobeInsertedHistory );
	
	}

	
	/**
	 * Returns the first member whose uri equals the given one; null when uri or item is null, the
	 * item has no member list, or no member matches.
	 */
	public static GroupUriInfo getGroupUriInfo(ChatTitleItem chatItem, String uri)
	{
		int i = 0;
		if (uri == null)
            return null;
		if (chatItem == null)
			return null;

		if (chatItem.groupUriList != null)
		{
			int len = chatItem.groupUriList.size();

			for (i = 0; i < len; i++)
			{
				GroupUriInfo ginfo = chatItem.groupUriList.get(i);
				if (ginfo.uri != null
						&& ginfo.uri.equals(uri))
				{
					return ginfo;
				}
			}
			
		}
		return null;
	}

	/**
	 * Looks at every chat with this session id, not just the first, and asks addPcptInImConference
	 * to add each member flagged as pending. The flag is not cleared here, so calling again sends
	 * the same requests again.
	 */
	public static void addPendingParticipantsOfSession(long xactid)
	{
		
			
		int len = 0, i = 0, j = 0;
		if (xactid <= 0)
			return;

		Log.i(TAG, "addPendingParticipantsOfSessionaddPendingParticipantsOfSession");
		len = chatUriList.size();
		for (i = 0; i < len; i++)
		{
			ChatTitleItem citem = chatUriList.get(i);
			if (citem.sessionID == xactid)
			{
				if (citem.groupUriList == null)
					continue;
				int ilen = citem.groupUriList.size();
				for (j = 0; j < ilen; j++)
				{
					
					GroupUriInfo uinfo = citem.groupUriList.get(j);
					Log.i(TAG, "addPendingParticipantsOfSession URI " + uinfo.uri);
					if( uinfo.isAddParticipantPending && uinfo.uri != null)
					{
						Log.i(TAG, "addPendingParticipantsOfSession PENDING URI " + uinfo.uri);
						
						IdentityInfoStruct identityStructure = new IdentityInfoStruct();
						identityStructure.uri = uinfo.uri;

						ImgCommonInterface.ApiReturnType retval = CallbackHandler.chat.addPcptInImConference(citem.sessionID,  identityStructure );
						Log.i(TAG, "UTILS ADD PARTICIPANTTTTTTTTTTTTTTTTTTTT " + retval );
					}
				}

			}
		}

	}

	/**
	 * Returns the session id of the first single-chat request from uri whose chatType matches, or
	 * -1. An entry that holds only a conference request is passed over without a match.
	 */
	public static long isChatRequestPendingOfUri( String uri, GlobalData.eChatType chatType )
	{
		int len = chatRequestList.size();
		if( uri == null )
			return -1;
				
		if( len > 0 ) 
		{
			for(int i=0;i<len;i++)
			{
				ChatRequestInfo cinfo = chatRequestList.get(i);
				if( cinfo != null )
				{
					if( cinfo.chatType == chatType )
					{
						if(cinfo.singleChatRequest != null)
						{
							ImReceivedStruct racinfo = cinfo.singleChatRequest;
							// src_aor must be non-null, since equals is called on it.
							if(racinfo.src_aor.equals(uri))
							{
								return racinfo.session_id;
							}
						}
						else
						{
								ImConfInvStruct rcinfo = cinfo.conferenceRequest;
						}
					}
				}
			}
		}
		return -1;
		
		
	}

	/**
	 * Works on the first chat with this contribution id. If it has members, each one missing from
	 * participantslist is flagged isAddParticipantPending, and every existing member uri is
	 * returned, matched or not. If it has no member list, each participant is added with
	 * addGroupChatParticipant and all are returned. Example: members [a, b] and participants [b,
	 * c] flag a and return [a, b]; c is not added. participantslist must be non-null; returns null
	 * when contributionId is null or no chat matches.
	 */
	public static ArrayList<String> updateParticipantList( String contributionId, ArrayList<String> participantslist )
	{
		int len = 0, i = 0, j=0;
		boolean found = false;
		ArrayList<String> addParticipantsList = null;

		Log.i(TAG, "updateParticipantListupdateParticipantList " + contributionId  );
		if( contributionId == null )
			return null;

		len = chatUriList.size();
		int pCount = participantslist.size();
		
		for( i = 0; i < len; i++ )
		{
				ChatTitleItem item = chatUriList.get(i);
				if( item.contributionID != null && item.contributionID.equals( contributionId ) )
				{
						if( item.groupUriList != null )
						{
								int ilen = item.groupUriList.size();
								for( int k=0;k<ilen;k++ )
								{
										GroupUriInfo ginfo = item.groupUriList.get(k);
										if( ginfo != null && ginfo.uri != null )
										{
											Log.i(TAG, "updateParticipantList EXISTING URI " + ginfo.uri  );
												{ // iterate through participants and check for url
													found = false;
													for(int m=0;m<pCount;m++)
													{
														Log.i(TAG, "updateParticipantList PARTICIPANT " + participantslist.get(m)  );
														if( ginfo.uri.equals(participantslist.get(m)))
														{
															found = true;
															break; // found break out of loop
														}
													}
													if(!found)
													{
														Log.i(TAG, "updateParticipantList PENDING PARTICIPANT " + ginfo.uri );
														ginfo.isAddParticipantPending = true;
														item.groupUriList.set(k,ginfo);
													}

													// This runs for every existing member, whether or
													// not the member was found above.
													if(addParticipantsList == null )
													{
															addParticipantsList = new ArrayList<String>();
													}
													addParticipantsList.add(ginfo.uri);
												}

										}
								}
							

						}	
						else
						{
							//add as new entries
							Log.i(TAG, "updateParticipantList NEW LISTT " );
							for(j=0;j<pCount;j++)
							{
								 addGroupChatParticipant( item.sessionID, participantslist.get(j));
								 if(addParticipantsList == null )
								 {
									addParticipantsList = new ArrayList<String>();
								 }
								 addParticipantsList.add(participantslist.get(j));
							}
						}


						return addParticipantsList;
				}


		}
		return null;

	}

	/**
	 * Fills the member list only when it exists and is still empty, so members are not added
	 * twice. A null list is not created, and a missing chat or null memberList changes nothing.
	 * isCordinator is copied into isAdmin.
	 */
	public static void addGroupMembersInChatTitleItem( String contributionID, ArrayList<GroupMemberList>memberList )
	{
		
			ChatTitleItem cnewitem = getChatItemByContributionID( contributionID );

			if( cnewitem != null )
			{
				if( cnewitem.groupUriList != null && cnewitem.groupUriList.isEmpty() )
				{
					if(memberList != null)
					{
						int mlen = memberList.size();
						for(int i=0;i<mlen;i++)
						{
							GroupUriInfo gmember = new GroupUriInfo();
							gmember.uri = memberList.get(i).groupMember;
							gmember.isAdmin = memberList.get(i).isCordinator;
							gmember.colorCode = getRandomColorCode();
							cnewitem.groupUriList.add(gmember);
						}
					}
				}
	
			}
		

	}

	/**
	 * Merges only: the newest request with the same session id gets the new text on a new line, so
	 * "hi" then "there" becomes "hi\nthere". A request with no match, or one without a single-chat
	 * part, is not added to the list.
	 */
	public static void appendChatRequestMessage(ChatRequestInfo newCRI)
	{
		ChatRequestInfo ceritem = null;
	
		int len =  chatRequestList.size();
		if( len > 0 && newCRI.singleChatRequest != null )
		{
			 for(int i=len-1;i>=0;i--)
			 {
				ceritem = chatRequestList.get(i);

				if( ceritem != null && ceritem.singleChatRequest != null && ceritem.singleChatRequest.session_id == newCRI.singleChatRequest.session_id )
				{
					String oldstr = ceritem.singleChatRequest.data;
					String newstr = newCRI.singleChatRequest.data;
					ceritem.singleChatRequest.data = oldstr + '\n' +  newstr;
					chatRequestList.set(i,ceritem);
					
					break;
				}
			 }
		}
		

	}

	/**
	 * Loads the chat's outgoing SENDING rows, by uri for a single chat or by contribution id for a
	 * group. When sendable is true each text row is sent again through sendMessage and its old row
	 * deleted on success; other row types are skipped. When sendable is false every row is marked
	 * FAILED.
	 */
	public static void sendUnsentMessages(ChatTitleItem citem, boolean sendable)
	{
		ArrayList<ImHistory> hisList = null;
		if(citem == null)
			return;
		Log.i(TAG, "sendUnsentMessages::: ");
		
		int startIndex = 0;
		if(citem.chatType == GlobalData.eChatType.SINGLE_CHAT)
		{
			if(citem.uri != null)
			{
				hisList = CallbackHandler.db.getOutgoingImHistoryByUriAndStatus(citem.uri, DeliveryStatus.DLVRY_STAT_SENDING,-1);
			}
		}
		else
		{
			hisList = CallbackHandler.db.getImHistoryByContribIDAndStatus(citem.contributionID,DeliveryStatus.DLVRY_STAT_SENDING);
		}
		if(hisList == null )
		{
			return;
		}
		int pendingMsgListcount = hisList.size();
		
		if(AppUtils.isUsingRabbitMQ())
		{
			startIndex=0;
		}
		else
		{
			ChatInfoStruct chatInfoStruture = ApiUtils.getChatParams(AppMain.mContext);
			// In chat mode 0 with firstMsgInvite, index 0 is skipped, since that row is the one
			// createPendingSessions hands to createChatWindowWithSession to go out inside the
			// invite.
			if( getChatMode() == 0 && citem.chatType == GlobalData.eChatType.SINGLE_CHAT && chatInfoStruture.firstMsgInvite )
			{
				startIndex = 1;
			}
		}
		
		for(int i=startIndex;i<pendingMsgListcount;i++)
		{
		
			ImHistory pimH = hisList.get(i);
			if (pimH!=null) {
				if (sendable) {
					boolean ret = false;
					try {
						if ((pimH.subSessType == SubSessionType.SUB_SESS_IM)
						|| pimH.subSessType == SubSessionType.SUB_SESS_GRP_IM) {
							ret = sendMessage(citem, pimH.message);
							// Runs after each text send and blocks the calling thread for 500 ms,
							// so ten queued messages take about five seconds.
							Thread.sleep(500);
						} else {
							continue;
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					// sendMessage writes a new history row for the text, so the old row is deleted
					// to keep only one copy.
					if (ret) {
						CallbackHandler.db.deleteChatMessage(-1, pimH.messageID);

					}

				}
				else
				{
					CallbackHandler.db.updateDeliveryStatus(-1, pimH.messageID, DeliveryStatus.DLVRY_STAT_FAILED);
				}
			}

		}

	}


	/**
	 * A null path makes the File constructor throw NullPointerException.
	 */
	public static boolean checkFileIsExistsWithFilePath(String filePath)
	{
		File f = new File(filePath);
        return f.exists(); 
	}

	/**
	 * Forwards only into a connected chat. The source must be in history under fileId. An incoming
	 * file needs FT_DOWNLOAD_COMPLETED and its local file on disk; an outgoing one needs
	 * FT_UPLOAD_COMPLETED, a local path and a server path, and the local file on disk. Any other
	 * case returns false.
	 */
	public static boolean sendForwardedFtMessage(ChatTitleItem forwardedItem, FtHistory receivedftHistory , String filePath)
	{
		Log.d(TAG,"Inside sendForwardedFtMessage");
		ImHistory currentImHistory = null;
		
		if(forwardedItem == null)
		{
			return false;
		}

		
		if(forwardedItem.sessionStatus == GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED)
		{
			currentImHistory = CallbackHandler.db.getImHistoryWithMessageId( receivedftHistory.fileId );
			
			if(currentImHistory == null)
				return false;
			if (currentImHistory.msg_typ == MessageType.IN)
			{
				if( receivedftHistory.fileStatus == FileUploadDwonloadStatus.FT_DOWNLOAD_COMPLETED.ordinal() )
				{
					if(receivedftHistory.localFilePath == null)
						return false;
					boolean isTrue = checkFileIsExistsWithFilePath(receivedftHistory.localFilePath);
					if(isTrue)
					{
						return forwardFtMessage(forwardedItem, receivedftHistory, filePath);
					}
				}
				else
				{	
					return false;
				}
				
			}
			else
			{
				if(receivedftHistory.fileStatus == FileUploadDwonloadStatus.FT_UPLOAD_COMPLETED.ordinal())
				{
					if( receivedftHistory.localFilePath == null || receivedftHistory.getUrlFilePath == null )
						return false;
					boolean isTrue = checkFileIsExistsWithFilePath(receivedftHistory.localFilePath);
					if(isTrue)
					{
						return forwardFtMessage(forwardedItem, receivedftHistory, filePath);
					}
				}
				else
				{
					return false;
				}
			}
			
		}
		
		return false;		
	}
		

	
	/**
	 * Sends a file that is already on the server by reusing its server path, so nothing is
	 * uploaded again. Then it writes an outgoing SUB_SESS_FT history row and a new FtHistory
	 * marked FT_UPLOAD_COMPLETED, and moves the chat to the top. Only the isUsingRabbitMQ()
	 * branches send anything or set a message id. Returns false only when the chat is not
	 * connected.
	 */
	private static boolean forwardFtMessage(ChatTitleItem currentItem, FtHistory receivedftHistory, String filePath)
	{
		boolean isGroup = true;
		Log.d(TAG,"Inside forwardFtMessage");
		
		if( currentItem.sessionStatus == GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED )
		{		
			sendMessageDisplayModelObj = SendMessageDisplayModelClass.getInstance();
			sendMessageDisplayModelObj.initSendMessageDisplayModelClass();
			ImHistory obj = null;

			
			// The send time is read once, so the history row, the timestamp and the offset all
			// come from the same value.
			String sendMsgButtonPressedTime = String.valueOf(AppMain.getLocalUTCNow());
			
			obj = new ImHistory();

			String sUri = currentItem.uri;
			String strTime = null;
		    Calendar cal = Calendar.getInstance();
		    
		    SimpleDateFormat sf = new SimpleDateFormat("E, MMM dd yyyy HH:mm:ss.SSS");
		    strTime = sf.format(cal.getTime());
		    
			String destination;
			if (currentItem.chatType == GlobalData.eChatType.SINGLE_CHAT)
			{
				destination = currentItem.uri;
				isGroup = false;
			} 
			else
			{
				destination = currentItem.contributionID;
				isGroup = true;
			}

			FtObject lFtObj = new FtObject();

			lFtObj.filePath = receivedftHistory.getUrlFilePath;
			lFtObj.contentType = receivedftHistory.contentType;
			lFtObj.duration = receivedftHistory.fileDuration;
			lFtObj.fileSize  = Long.valueOf(receivedftHistory.fileSize);

			// Audio files carry no thumbnail, both in the object sent and in the stored FtHistory
			// below.
			FileMimeType typeCode = AppUtils.getTypeCodeOfFileFromMimeType(receivedftHistory.contentType);
			if(typeCode == FileMimeType.FILE_TYPE_AUDIO)
			{
				lFtObj.thumbPath = null;
			}
			else
			{
				lFtObj.thumbPath = receivedftHistory.thumnailFilePath;
			}
			// Offset and timestamp are both derived from the same press time by the display model.
			long tempOffset = sendMessageDisplayModelObj.getMsgTimeOffsetToBeSent(Long.valueOf(sendMsgButtonPressedTime));
			lFtObj.timeStamp = String.valueOf(sendMessageDisplayModelObj.getMsgTimeStampToBeSent(Long.valueOf(sendMsgButtonPressedTime)));

			// The name is the text after the last '/': "/sdcard/dir/b.jpg" gives "b.jpg", and a
			// path without '/' gives lastIndexOf -1, so the whole path is kept.
			int lastIndex = receivedftHistory.localFilePath.lastIndexOf("/");
			lFtObj.nameOfFile = receivedftHistory.localFilePath.substring(lastIndex + 1 );
			Log.d(TAG,"lFtobj: " +lFtObj.nameOfFile);

			if (currentItem.chatType == GlobalData.eChatType.SINGLE_CHAT)
			{
				if(AppUtils.isUsingRabbitMQ())
				{
					String uri = AppUtils.getNumberWithCountryCode(currentItem.uri);
					Log.d(TAG,"item.currentMsgId:"+currentItem.currentMsgId);
					String uniqueMsgId = null;
					uniqueMsgId = FlowChat.getInstance().sendFtMessage(lFtObj, destination, isGroup, null,String.valueOf(tempOffset));
					// A null id means the send failed; the history row is still written below,
					// with a null message id.
					if(uniqueMsgId == null )
					{
						Log.d(TAG,"Failed to send FT Chat:"+uniqueMsgId);
					}
					else
					{
						Log.d(TAG,"Send FT Chat Success:"+uniqueMsgId);
						// The recipient list for delivery tracking holds the number with country
						// code, the same value used as the key.
						ArrayList<String> uniqueUriList = new ArrayList<String>();
						uniqueUriList.add(uri);
						CallbackHandler.db.addDeliveryDisplayOfIm(uri, uniqueMsgId, uniqueUriList, null, null, DeliveryStatus.DLVRY_STAT_SENDING,DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
					}

					obj.messageID = uniqueMsgId;
					obj.deliveryStatus = DeliveryStatus.DLVRY_STAT_SENDING;
					obj.imTypeEnum = ImTypeEnum.SINGLE_IM;
				}

			}
			else
			{
				if(AppUtils.isUsingRabbitMQ())
				{
					Log.d(TAG,"item.currentMsgId:"+currentItem.currentMsgId);
					Log.d(TAG,"item.contributionID:"+currentItem.contributionID);
					String uniqueMsgId = null;
					uniqueMsgId = FlowChat.getInstance().sendFtMessage(lFtObj, destination, isGroup, null,String.valueOf(tempOffset));
					if(uniqueMsgId == null )
					{
						Log.d(TAG,"Failed to send Group Chat FT Message:"+uniqueMsgId);
					}
					else
					{
						Log.d(TAG,"Send Group Chat Message FT Success:"+uniqueMsgId);
						ArrayList<String> uniqueUriList = new ArrayList<String>();
						// Every member uri goes into the recipient list, so delivery can be
						// tracked per member.
						if(currentItem.groupUriList != null && !currentItem.groupUriList.isEmpty())
						{
							for (int n = 0; n < currentItem.groupUriList.size(); n++)
							{
								uniqueUriList.add(currentItem.groupUriList.get(n).uri);
							}
						}

						CallbackHandler.db.addDeliveryDisplayOfIm(currentItem.contributionID, uniqueMsgId, uniqueUriList, null, null, DeliveryStatus.DLVRY_STAT_SENDING,DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
					}

					obj.messageID = uniqueMsgId;
					Log.d(TAG,"obj.messageID:"+uniqueMsgId);
					obj.uniqueId = currentItem.contributionID;
					obj.deliveryStatus = DeliveryStatus.DLVRY_STAT_SENDING;
					obj.imTypeEnum = ImTypeEnum.GROUP_IM;
				}
			}

			// Updating The Message in List
			obj.subSessType = SubSessionType.SUB_SESS_FT;
			obj.message = filePath;
			obj.msg_typ = MessageType.OUT;
			obj.sessionID = currentItem.sessionID;
			obj.uri = sUri;
			// uniqueId ends up as the chat uri for both chat types, replacing the contribution id
			// set in the group branch.
			obj.uniqueId = sUri;
			obj.time = sendMsgButtonPressedTime;
			obj.accountID = CoreSystem.getIMSI();
			CallbackHandler.db.addImHistory(obj);

			// Creating an FtHistory
			FtHistory tobeInsertedFtHistory = new FtHistory();
			tobeInsertedFtHistory.uniqueId = sUri;
			tobeInsertedFtHistory.fileId = obj.messageID;
			tobeInsertedFtHistory.localFilePath = receivedftHistory.localFilePath;
			tobeInsertedFtHistory.fileDuration = receivedftHistory.fileDuration;
			tobeInsertedFtHistory.fileSize = receivedftHistory.fileSize;

			if(typeCode == FileMimeType.FILE_TYPE_AUDIO)
			{
				tobeInsertedFtHistory.thumnailFilePath = null;
			}
			else
			{
				tobeInsertedFtHistory.thumnailFilePath = receivedftHistory.thumnailFilePath;
			}
			
			// For audio and video the duration is read again from the local file and replaces the
			// value copied above.
			if(typeCode == FileMimeType.FILE_TYPE_AUDIO  || typeCode == FileMimeType.FILE_TYPE_VIDEO)
			{
				String duration = getFileDurationFromFile(receivedftHistory.localFilePath);
				
				tobeInsertedFtHistory.fileDuration = duration;
				
			}
			
			// Stored in whole kilobytes: a 1500-byte file gives "1", and a missing file gives "0".
			long flsize = getFileSizeInKbFromFilePath(receivedftHistory.localFilePath);
			tobeInsertedFtHistory.fileSize = String.valueOf(flsize);
			tobeInsertedFtHistory.getUrlFilePath = receivedftHistory.getUrlFilePath;
			tobeInsertedFtHistory.contentType = receivedftHistory.contentType;
			// Marked upload-complete because the server path was reused, so sendNextPendingFtMsg
			// treats it as ready to send and does not upload it.
			tobeInsertedFtHistory.fileStatus = FileUploadDwonloadStatus.FT_UPLOAD_COMPLETED.ordinal();
			long retFtVal= CallbackHandler.db.addFtHistory(tobeInsertedFtHistory);
			Log.d(TAG,"retFtVal:"+retFtVal);

			updateChatWindowPosition(currentItem, false);
			
			// The chat list view is updated only from the main thread; calls from other threads
			// skip it.
			if(AppUtils.isRunningOnMainThread())
			{
				if(ChatList.getChatListInstance() != null)
				{
					ChatList.getChatListInstance().updateLastSentMessage(fileMediaType(lFtObj.contentType), currentItem);
				}
			}
			
			return true;

		}
		return false;
		
	}


	/**
	 * Integer division drops the remainder, so anything under 1024 bytes gives 0. File.length()
	 * gives 0 for a missing file rather than throwing.
	 */
	public static long getFileSizeInKbFromFilePath(String filePath)
	{
		try 
		{
		    File file = new File( filePath );
		    long fileSizeInKB = file.length() / 1024;
		    Log.d(TAG, "File Path : " + file.getPath() + ", File size : " + fileSizeInKB + " KB" );
		    return fileSizeInKB;
		} 
		catch (Exception e) 
		{
		    Log.d(TAG, "File not found : " + e.getMessage() + e);
		}
		return 0;
	
	}

	
	/**
	 * Reads the media duration in milliseconds and formats it as mm:ss, or hh:mm:ss from one hour
	 * up. Example: 3725000 ms is 3725 s, so 1 h, 125 s left, 2 min, 5 s, giving "01:02:05". 65000
	 * ms gives "01:05" and 5000 ms gives "00:05". Returns null for a null path or when the
	 * retriever or Long.parseLong throws a RuntimeException, which includes a null duration.
	 */
	public static String getFileDurationFromFile(String filePath)
	{
		String fileDurationInTime = null;
		if(filePath == null)
			return null;
		
		try 
		{
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(filePath);
			String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			long timeInMilliSeconds = Long.parseLong( time );
			long timeInSeconds = timeInMilliSeconds / 1000;
			
			// Whole seconds are split into hours, minutes and seconds; milliseconds below a second
			// are dropped.
			long hours = timeInSeconds / 3600;
		    long secondsLeft = timeInSeconds - hours * 3600;
		    long minutes = secondsLeft / 60;
		    long seconds = secondsLeft - minutes * 60;
		    String formattedTime = "";
		    
		    if (seconds < 10)
		    {
		        formattedTime = "0" + seconds;
		    }
		    else
		    {
		    	formattedTime += seconds;
		    }
		    String tmp = "";
		    if (minutes < 10)
		    {
		    	tmp = "0" + minutes;
		    }
		    else
		    {
		    	tmp += minutes;
		    }
		    // Under an hour the hour part is left out; the minutes == 0 branch gives the same
		    // "00:" prefix that tmp would hold.
		    if ( hours == 0 )
		    {
		    	
		    	if(minutes == 0)
		    	{
		    		formattedTime = "00:" + formattedTime;
		    	}
		    	else
		    	{
		    		formattedTime = tmp + ":" + formattedTime;
		    	}
		    }
		    else
		    {

		        formattedTime = tmp + ":" + formattedTime;

				String tmp1 = "";
			    if (hours < 10)
			    {
			    	tmp1 = "0" + hours;
			    }
			    else
			    {
			    	tmp1 += hours;
			    }
			    formattedTime = tmp1 + ":" + formattedTime;

		    }
		    
		    fileDurationInTime = formattedTime;
		}
		catch(RuntimeException e)
		{
			e.printStackTrace();
		}
		
		
		Log.d(TAG,"fileDurationInTime:"+fileDurationInTime);
		return fileDurationInTime;
	
	}

	
	/**
	 * With RabbitMQ, at most one message per chat is in flight. It is sent only while currentMsgId
	 * is null, and currentMsgId then holds the server id. Messages typed meanwhile are stored as
	 * SENDING under a nanoTime placeholder id, to be sent later by sendNextPendingMsg.
	 * It holds sendNextPendingMsg's lock, so a confirm handled early finds the stored row.
	 */
	public static synchronized boolean sendMessage( ChatTitleItem currentItem, String message  )
	{
		
		Log.i(TAG, "sendMessage:" + "msg: " + message );
		// Empty text, a missing database or a null chat makes it return false without storing
		// anything.
		if(message == null || message.length() <= 0)
		{
			return false;
		}
                 if( CallbackHandler.db == null )
                 {
                         return false;
                 }
		if( currentItem==null){
			return false;
		}
		String sUri = currentItem.uri;
		String sendMsgButtonPressedTime = null;
		long localUtcInMillisTime = AppMain.getLocalUTCNow();
		sendMsgButtonPressedTime= String.valueOf(localUtcInMillisTime);
		ImHistory obj = null;

		obj = new ImHistory();
		// Only a connected chat stores and sends here; the status checks at the end decide the
		// result for the other states.
		if(currentItem.sessionStatus == GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED) {
			if (currentItem.chatType == GlobalData.eChatType.SINGLE_CHAT) {

				if (AppUtils.isUsingRabbitMQ()) {
					String uri = AppUtils.getNumberWithCountryCode(currentItem.uri);
					Log.d(TAG, "item.currentMsgId:" + currentItem.currentMsgId);

					// No message in flight: this one is sent at once and its server id becomes
					// currentMsgId, so messages typed later are queued until the reply comes.
					if (currentItem.currentMsgId == null) {

						sendMessageDisplayModelObj = SendMessageDisplayModelClass.getInstance();
						sendMessageDisplayModelObj.initSendMessageDisplayModelClass();
						long lTmsgStamp = sendMessageDisplayModelObj.getMsgTimeStampToBeSent(localUtcInMillisTime);
						long lToffset = sendMessageDisplayModelObj.getMsgTimeOffsetToBeSent(localUtcInMillisTime);
						Log.d(TAG, "Time sendMsgButtonPressedTime:" + localUtcInMillisTime);
						Log.d(TAG, "Time lTmsgStamp:" + lTmsgStamp);

						
						ChatSendReturnObj chatRetSendReturnObj = FlowChat.getInstance().sendChat(message, uri, null, String.valueOf(lTmsgStamp), String.valueOf(lToffset), false);
						// A negative retVal means failure: handleApiFailCase is told, and no
						// delivery row is written, but the row is still stored with the returned
						// id, and currentMsgId is set below as well.
						if (chatRetSendReturnObj.retVal < 0)
						{
							AppMain.rcsAppMain.handleApiFailCase(chatRetSendReturnObj.retVal);
							Log.d(TAG, "Failed to send Chat:" + chatRetSendReturnObj.msgID);

						} else {
							Log.d(TAG, "Send Chat Success:" + chatRetSendReturnObj.msgID);
							ArrayList<String> uniqueUriList = new ArrayList<String>();
							uniqueUriList.add(uri);
							// One delivery row per recipient, keyed by the normalised number,
							// starts at SENDING.
							CallbackHandler.db.addDeliveryDisplayOfIm(uri,	chatRetSendReturnObj.msgID, uniqueUriList, null, null, DeliveryStatus.DLVRY_STAT_SENDING, DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
						}

						obj.messageID = chatRetSendReturnObj.msgID;
						currentItem.currentMsgId = chatRetSendReturnObj.msgID;
						obj.deliveryStatus = DeliveryStatus.DLVRY_STAT_SENDING;
					} else {

						// Another message is in flight: this one is stored as SENDING under a
						// nanoTime id and not sent. sendNextPendingMsg later sends it and replaces
						// that id with the server id.
						obj.messageID = Long.toString(System.nanoTime());
						obj.deliveryStatus = DeliveryStatus.DLVRY_STAT_SENDING;
					}

					obj.imTypeEnum = ImTypeEnum.SINGLE_IM;
				}
			} else {
				// Group rows are typed SUB_SESS_GRP_IM here; single-chat rows keep the default
				// subSessType.
				obj.subSessType = SubSessionType.SUB_SESS_GRP_IM;

				if (AppUtils.isUsingRabbitMQ()) {
					Log.d(TAG, "item.currentMsgId:" + currentItem.currentMsgId);
					Log.d(TAG, "item.contributionID:" + currentItem.contributionID);

					if (currentItem.currentMsgId == null) {

						sendMessageDisplayModelObj = SendMessageDisplayModelClass.getInstance();
						sendMessageDisplayModelObj.initSendMessageDisplayModelClass();
						long lTmsgStamp = sendMessageDisplayModelObj.getMsgTimeStampToBeSent(localUtcInMillisTime);
						long lToffset = sendMessageDisplayModelObj.getMsgTimeOffsetToBeSent(localUtcInMillisTime);

						// The final true sends it as a group message to the contribution id.
						ChatSendReturnObj chatRetSendReturnObj = FlowChat.getInstance().sendChat(message, currentItem.contributionID, null, String.valueOf(lTmsgStamp), String.valueOf(lToffset), true);
						if (chatRetSendReturnObj.retVal < 0) {
							AppMain.rcsAppMain.handleApiFailCase(chatRetSendReturnObj.retVal);
							Log.d(TAG, "Failed to send Group Chat Message:" + chatRetSendReturnObj.msgID);
						} else {
							Log.d(TAG, "Send Group Chat Message Success:" + chatRetSendReturnObj.msgID);
							ArrayList<String> uniqueUriList = new ArrayList<String>();
							if (currentItem.groupUriList != null && !currentItem.groupUriList.isEmpty()) {

								for (int n = 0; n < currentItem.groupUriList.size(); n++) {
									uniqueUriList.add(currentItem.groupUriList.get(n).uri);
								}
							}
							CallbackHandler.db.addDeliveryDisplayOfIm(currentItem.contributionID, chatRetSendReturnObj.msgID, uniqueUriList, null, null, DeliveryStatus.DLVRY_STAT_SENDING, DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);

						}

						obj.messageID = chatRetSendReturnObj.msgID;
						Log.d(TAG, "obj.messageID:" + chatRetSendReturnObj.msgID);
						obj.uniqueId = currentItem.contributionID;
						obj.deliveryStatus = DeliveryStatus.DLVRY_STAT_SENDING;

						currentItem.currentMsgId = obj.messageID;
					} else {
						obj.messageID = Long.toString(System.nanoTime());
						obj.deliveryStatus = DeliveryStatus.DLVRY_STAT_SENDING;
					}

					obj.imTypeEnum = ImTypeEnum.GROUP_IM;

				}
			}

			if (!sendMsgButtonPressedTime.isEmpty()) {
				obj.time = sendMsgButtonPressedTime;
			}

			obj.message = message;
			obj.msg_typ = MessageType.OUT;
			obj.sessionID = currentItem.sessionID;
			obj.uri = sUri;
			obj.uniqueId = sUri;
			obj.accountID = CoreSystem.getIMSI();
			// The chat moves to the top before the row is stored, and the list view is updated
			// only on the main thread.
			updateChatWindowPosition(currentItem, false);
			if (AppUtils.isRunningOnMainThread()) {
				if (ChatList.getChatListInstance() != null) {
					ChatList.getChatListInstance().updateLastSentMessage(message, currentItem);
				}
			}

			// The row is stored last, after sendChat has returned.
			CallbackHandler.db.addImHistory(obj);
			return true;
		}else if(currentItem.sessionStatus == GlobalData.eChatSessionStatus.NO_CHAT_SESSION || currentItem.sessionStatus == GlobalData.eChatSessionStatus.CHAT_SESSION_INITIATED){
			return false;

		}
		return true;
	}

	

	/**
	 * Not used in isUsingRabbitMQ() mode. For a single chat with no session it finds the first
	 * SENDING row still at session id 0 and starts one session for it; the remaining rows wait for
	 * later calls.
	 */
	public static void handlePendingMessagesLoop(ChatTitleItem chatItem)
	{
		
		
		if(AppUtils.isUsingRabbitMQ())
		{
			return;
		}
		if( chatItem != null )
		{
			if( chatItem.sessionStatus == GlobalData.eChatSessionStatus.NO_CHAT_SESSION &&  (chatItem.chatType == GlobalData.eChatType.SINGLE_CHAT) && ( chatItem.uri != null ) )
			{
				
				ArrayList<ImHistory> hisList = CallbackHandler.db.getOutgoingImHistoryByUriAndStatus(chatItem.uri, DeliveryStatus.DLVRY_STAT_SENDING,-1);
				
				if( hisList != null )
				{
					int len = hisList.size();
					for(int i=0;i<len;i++)
					{
						ImHistory imHisObj = hisList.get(i);
						if(imHisObj != null )
						{
							if( imHisObj.sessionID == 0 )
							{
								ChatUtils.createChatWindowWithSession(chatItem.uri,  imHisObj);
								return;
							}
						}
					}
				}
			}
			
		}
		
	}

		

	/**
	 * Makes sure a single chat for windowName exists, then opens a session if it has none, sets
	 * the item's session id and marks it CHAT_SESSION_INITIATED. With firstMsgInvite the text of
	 * pObj goes inside the invite, and its SENDING row is replaced by a SENT row under the id the
	 * invite returned. Returns true once the item exists, even if no session starts; pObj must be
	 * non-null when firstMsgInvite is set.
	 */
	public static boolean createChatWindowWithSession(String windowName, ImHistory pObj)
	{

		long sessinID = -1;
		IdentityInfoStruct remoteurl;
		if(windowName==null){
			return false;
		}
		Log.i(TAG,"createChatWindowWithSession::::");
		ImOutParamStruct retObj;
		ArrayList<String> urilist = new ArrayList<String>();

		boolean isCreated = ChatUtils.checkChatWindowByUri(windowName);
		if (!isCreated)
		{
			urilist.add(windowName);
			ChatUtils.CreateChatWindow(urilist, 0, GlobalData.eChatType.SINGLE_CHAT,
					false, null, null);

		}

		ChatTitleItem item = ChatUtils.getChatItemByUri(windowName);
		if (item == null)
			return false;

		// start a session if none exists yet

		if (item.sessionStatus == GlobalData.eChatSessionStatus.NO_CHAT_SESSION)

		{

			ImSessionParamStruct session_params = new ImSessionParamStruct();
			ChatInfoStruct chatInfoStruture = ApiUtils		.getChatParams(AppMain.mContext);
			// Delivery and display reports are both requested for this session.
			session_params.delreport_reqd = 1;
			session_params.dispreport_reqd = 1;

			if(chatInfoStruture.firstMsgInvite){
				session_params.first_msg = pObj.message;
				session_params.subject =pObj.message;

			}else{
				session_params.first_msg = null;
			}
			// This later assignment leaves subject null in both branches above.
			session_params.subject =null;

			remoteurl = new IdentityInfoStruct();

			remoteurl.uri = windowName;

			ContactInfo obj = CallbackHandler.contact
					.getContactByUri(windowName);

			if (obj != null)
			{

				remoteurl.displayname = obj.displayName;

			}

			retObj = CallbackHandler.chat.createImSession(
					ApiUtils.activeAOR, remoteurl, session_params);

			// An xact_id above 0 means the session was accepted; the item keeps its old state
			// otherwise.
			sessinID = retObj.xact_id;
			Log.i(TAG,"Session ID " + sessinID);

			if (sessinID > 0) {

				updateChatSessionIDofUri(windowName, sessinID);
				updateChatSessionStatus(sessinID, GlobalData.eChatSessionStatus.CHAT_SESSION_INITIATED);

				if(chatInfoStruture.firstMsgInvite)
				{
					// The pending row is dropped, since the text went out in the invite; the row
					// added below records it as SENT.
					CallbackHandler.db.deleteChatMessage(-1, pObj.messageID);
					// Now sending is done, update the history
					String strTime = null;
					Calendar cal = Calendar.getInstance();

					SimpleDateFormat sf = new SimpleDateFormat(
							"EEE, d-MMM, HH:mm:ss.SSS");
					strTime = sf.format(cal.getTime());

					ImHistory historyObj = new ImHistory();
					historyObj.message = pObj.message;
					historyObj.msg_typ = MessageType.OUT;
					historyObj.sessionID = sessinID;
					historyObj.uri = remoteurl.uri;
					historyObj.uniqueId = remoteurl.uri;
					historyObj.deliveryStatus = DeliveryStatus.DLVRY_STAT_SENT;
					historyObj.messageID = retObj.msg_id;
					historyObj.accountID = CoreSystem.getIMSI();


					CallbackHandler.db.addImHistory(historyObj);


				}

			}
		}
		return true;

	}

	
	/**
	 * Creates the single chat if it does not exist and hands the text to sendMessage. The result
	 * of sendMessage is not passed on; the method always returns false.
	 */
	public static boolean sendChatMessageFromISnVS( String  uri, String message )
	{
		ChatTitleItem chatItem = null;
		boolean isCreated = ChatUtils
				.checkChatWindowByUri(uri);
		ArrayList<String> urilist = new ArrayList<String>();
		if (!isCreated)
		{
			urilist.add(uri);
			ChatUtils.CreateChatWindow(urilist, 0,
					GlobalData.eChatType.SINGLE_CHAT, false, null,
					null);

		}
		if( (chatItem = ChatUtils.getChatItemByUri(uri)) != null )
		{

			sendMessage( chatItem, message);
			
		}
		return false;
		
	}

	/**
	 * Returns the first transfer in this chat's list whose fileId matches, or null. Holds the
	 * class lock like the other map methods, so it cannot see a list while one of them is changing
	 * it.
	 */
	public static synchronized  FtHistory isContainInFtMap(String uniqueId, String fileID)
	{
		ArrayList<FtHistory> ftList = filesListMap.get( uniqueId );
		if(ftList != null)
		{
				
			for(int i=0;i<ftList.size();i++)
			{
				FtHistory ftHisObj = ftList.get(i);
				if(ftHisObj != null )
				{
					if( ftHisObj.fileId != null && ftHisObj.fileId.equals( fileID ) )
					{
						return ftHisObj;
					}
				}
				
			}
			
		}
		return null;
	}

	/**
	 * Appends without checking for duplicates; a new list is created when the chat has none yet.
	 */
	public static synchronized void addFtToHashMap(String chatUri,  FtHistory ftHisObj)
	{

		ArrayList<FtHistory> ftHisList = filesListMap.get( chatUri );
		if(ftHisList == null)
		{
			ftHisList  = new ArrayList<FtHistory>();
		}
		ftHisList.add(ftHisObj);
		filesListMap.put( chatUri ,ftHisList );
	}

	public static synchronized int lengthOfFtItemsOfItem(String uniqueUri)
	{
		ArrayList<FtHistory> pList = filesListMap.get(uniqueUri);
 		int listSize;
		if( pList == null || pList.isEmpty() )
		{
			listSize = 0;
		}
		else
		{					
			listSize =  pList.size();
		}	
		return listSize;
	}

	public static synchronized FtHistory getFtFirstItemOfItem(String uniqueUri)
	{
		ArrayList<FtHistory> pList = filesListMap.get(uniqueUri);
		if( pList != null && !pList.isEmpty() )
		{
			return pList.get(0);
		}				
		return null;			
	}

	/**
	 * Removes the whole list for one chat; the size check only skips work on an empty map.
	 */
	public static synchronized void removeFtForItemFromHashMap(String uniqueUri)
	{
		 if(ChatUtils.filesListMap.size() > 0)
		 {
				
				 ChatUtils.filesListMap.remove(uniqueUri);		
		 }
	}

	/**
	 * Returns the stored list itself, not a copy; changes made to it later happen outside the
	 * class lock.
	 */
	public static synchronized ArrayList<FtHistory> getFtListOfItem(String uniqueUri)
	{
		ArrayList<FtHistory> ftList = null;
		ftList = filesListMap.get(uniqueUri);
		
		return ftList;

	}

	/**
	 * Removes the first transfer with a matching fileId, and drops the chat's key once its list is
	 * empty, so lengthOfFtItemsOfItem then reports 0.
	 */
	public static synchronized void removeSpecificFtItemFromHashMapForItem(String uri, String fileId)
	{
		Log.d(TAG,"Inside removeSpecificFtItemFromHashMapForItem:"+uri+"\n fileId:"+fileId);
		ArrayList<FtHistory> ftHisObjList = filesListMap.get( uri );
		if(ftHisObjList != null)
		{
			int lSize = ftHisObjList.size();
			if(lSize > 0)
			{
				
				for(int i=0;i<lSize;i++)
				{
					FtHistory ftHisObj = ftHisObjList.get(i);
					if(ftHisObj != null )
					{
						if( ftHisObj.fileId != null && ftHisObj.fileId.equals( fileId ) )
						{
							ftHisObjList.remove( i );		
							if(ftHisObjList == null || ftHisObjList.isEmpty() )
							{
								filesListMap.remove( uri );		
							}
							else
							{
								filesListMap.put( uri , ftHisObjList );
							}
							return;
						}
					}
					
				}
			}	
			

		}
			
	}


	public static void addChatReportPendingRmq(String uniqueId, ChatReportPending rObj)
	{
		chatReportPendingTableRmq.put( uniqueId , rObj );
	}

	public static void deleteFromChatReportPendingRmq(String messageId)
	{
		chatReportPendingTableRmq.remove(messageId);
	}

	public static ChatReportPending getChatReportPendingRmq(String uniqueId)
	{
		return chatReportPendingTableRmq.get(uniqueId);
	}


	public static void addChatReportPending(long uniqId, ChatReportPending rObj)
	{
		chatReportPendingTable.put( uniqId , rObj );
	}

	public static void deleteFromChatReportPending(long uniqId)
	{
		chatReportPendingTable.remove(uniqId);
	}

	public static ChatReportPending getChatReportPending(long uniqId)
	{
		return chatReportPendingTable.get(uniqId);
	}

	/**
	 * Linear scan of the table for the entry whose msgID equals msgId; returns its transaction id,
	 * or -1 if none. msgId must be non-null.
	 */
	public static long getChatReportPendingTransIdByMsgId(String msgId)
	{
		for ( Long key : chatReportPendingTable.keySet() ) 
		{
			Log.d(TAG,"Key is:::"+key);
		    ChatReportPending rObj = chatReportPendingTable.get(key);
			if( rObj != null &&  msgId.equals(rObj.msgID) )
			{
				return key;
			}			
		}
		return -1;
	}


	public static void uploadSelectedFilesToServer(String filename,
			String fileSize, String contributionId, String relativePath)
	{
		Log.d(TAG,"Inside uploadSelectedFilesToServer");
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss.SSS" in the default time zone; a null or unparsable string falls
	 * back to the current time. tm_mon adds 1 because Calendar months start at 0, so the first
	 * month gives 1. tm_wday keeps Calendar's 1 for Sunday through 7 for Saturday.
	 */
	public static ImTimeStampStruct getTimeStampFromString(String timeStamp)
	{
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		Date date = null;
		if(timeStamp != null)
		{
			try
			{
				date = format1.parse(timeStamp);
			} 
			catch (ParseException e) 
			{
				e.printStackTrace();
			}
		}
		if( date != null )
				cal.setTime(date);
		ImTimeStampStruct timestruct = new ImTimeStampStruct();
		timestruct = new ImTimeStampStruct();
		timestruct.tm_hour = cal.get(Calendar.HOUR_OF_DAY);
		timestruct.tm_year = cal.get(Calendar.YEAR);
		timestruct.tm_msec = cal.get(Calendar.MILLISECOND);
		timestruct.tm_sec = cal.get(Calendar.SECOND);
		timestruct.tm_min = cal.get(Calendar.MINUTE);
		timestruct.tm_mday = cal.get(Calendar.DAY_OF_MONTH);
		timestruct.tm_mon = cal.get(Calendar.MONTH) + 1;
		timestruct.tm_wday = cal.get(Calendar.DAY_OF_WEEK);
		return timestruct;
	}
	
	/**
	 * Goes through every outgoing SENDING file row of the chat. A file with no server path that is
	 * idle or uploading is uploaded. A file with a server path and FT_UPLOAD_COMPLETED is sent
	 * through FlowChat under its stored id. A file with a server path that is still idle is
	 * uploaded again. Nothing happens when chat is not allowed or FlowChat is not registered, and
	 * a null row or missing FtHistory stops the loop.
	 */
	public static synchronized void  sendNextPendingFtMsg(ChatTitleItem item)
	{
		Log.d(TAG,"Inisde sendNextPendingFtMsg");
		ArrayList<ImHistory> hisList = null;
		if(!isChatAllowed())
		{
			return;
		}
		
		ImHistory pendingImHistory = null;
		FtHistory pendingFtHisObj = null;

		if(item==null){
			return;
		}
		if(item.chatType == GlobalData.eChatType.GROUP_CHAT)
		{
			// Group files are found by contribution id and single-chat files by uri; the last
			// argument 0 is passed as is.
			hisList = CallbackHandler.db.getOutgoingImFtHistoryByUriAndStatus(item.contributionID, DeliveryStatus.DLVRY_STAT_SENDING,0);
		}
		else
		{
			hisList = CallbackHandler.db.getOutgoingImFtHistoryByUriAndStatus(item.uri, DeliveryStatus.DLVRY_STAT_SENDING,0);
		}

		if(hisList != null  && hisList.size() > 0 )
		{

			 for(int i=0;i<hisList.size();i++)
			 {
				pendingImHistory = hisList.get(i);
				if(pendingImHistory == null)
				{
					return;
				}

				if(AppMain.isFlowChatRegistred())
				{
					if(pendingImHistory.msg_typ == MessageType.OUT && pendingImHistory.subSessType == SubSessionType.SUB_SESS_FT)
					{
						
						pendingFtHisObj = CallbackHandler.db.getFtHistoryWithFileId(pendingImHistory.messageID);
						if(pendingFtHisObj == null)
						{
							return;
						}
						
						Log.d(TAG,"Inside sendNextPendingMsg ftHistory.fileId:"+pendingFtHisObj.fileId);							
						Log.d(TAG,"Inside sendNextPendingMsg ftHistory.fileStatus:"+pendingFtHisObj.fileStatus);
						
						// !(getUrlFilePath != null) means the file has no server path yet, so it
						// must be uploaded before it can be sent.
						if ( !(pendingFtHisObj.getUrlFilePath != null)  && (pendingFtHisObj.fileStatus == FileUploadDwonloadStatus.FT_UPLOAD_IDLE.ordinal() || pendingFtHisObj.fileStatus == FileUploadDwonloadStatus.FT_UPLOAD_IN_PROGRESS.ordinal() ))
						{
							if(pendingImHistory.imTypeEnum == ImTypeEnum.SINGLE_IM)
							{
								String fileName = pendingFtHisObj.localFilePath;
								String contentType = pendingFtHisObj.contentType;
								AppMain.rcsAppMain.uploadSingleFTFile(item.uri, fileName, contentType, pendingFtHisObj.fileId );
							}
							else
							{
								String fileNameTemp = pendingFtHisObj.localFilePath;
								String contentTypeTemp = pendingFtHisObj.contentType;
								AppMain.rcsAppMain.uploadSingleFTFile(item.contributionID, fileNameTemp, contentTypeTemp, pendingFtHisObj.fileId );
							}
						}		
						else if ((pendingFtHisObj.getUrlFilePath != null)  && (pendingFtHisObj.fileStatus == FileUploadDwonloadStatus.FT_UPLOAD_COMPLETED.ordinal()  ))
						{
							sendMessageDisplayModelObj = SendMessageDisplayModelClass.getInstance();
							sendMessageDisplayModelObj.initSendMessageDisplayModelClass();
							FtObject lFtObj = new FtObject();

							String sUri = null;
							boolean isGroup = true;
							if (item.chatType == GlobalData.eChatType.SINGLE_CHAT)
							{
								sUri = item.uri;
								isGroup = false;
							} 
							else
							{
								sUri = item.contributionID;
								isGroup = true;
							}

							Calendar cal = Calendar.getInstance();

							lFtObj.filePath = pendingFtHisObj.getUrlFilePath;
							lFtObj.contentType = pendingFtHisObj.contentType;
							lFtObj.thumbPath = pendingFtHisObj.thumnailFilePath;
							Log.d(TAG,"lFtObj.thumbPath:"+lFtObj.thumbPath);
							lFtObj.duration = pendingFtHisObj.fileDuration;
							lFtObj.fileSize  = Long.valueOf(pendingFtHisObj.fileSize);
							int lastIndex = pendingFtHisObj.getUrlFilePath.lastIndexOf("/");
							lFtObj.nameOfFile = pendingFtHisObj.getUrlFilePath.substring(lastIndex + 1 );

							// Timestamp and offset come from the time stored when the file was
							// queued, not from now.
							long currentOfSet = sendMessageDisplayModelObj.getMsgTimeOffsetToBeSent(Long.valueOf(pendingImHistory.time));
							lFtObj.timeStamp = String.valueOf(sendMessageDisplayModelObj.getMsgTimeStampToBeSent(Long.valueOf(pendingImHistory.time)));
							Log.d(TAG,"lftobj: " +lFtObj.nameOfFile);
							String UniqueMsgId = null;


							String uri = AppUtils.getNumberWithCountryCode(item.uri);
							// The stored message id is passed in, so the server message matches
							// the existing history row.
							UniqueMsgId = FlowChat.getInstance().sendFtMessage( lFtObj, sUri, isGroup, pendingImHistory.messageID ,String.valueOf(currentOfSet));
							if(item.chatType == GlobalData.eChatType.SINGLE_CHAT)
							{
								
								if(UniqueMsgId == null )
								{
									Log.d(TAG,"Failed to send FT Chat:"+UniqueMsgId);

								}
								else
								{
									Log.d(TAG,"Send FT Chat Success:"+UniqueMsgId);
									ArrayList<String> uniqueUriList = new ArrayList<String>();
									uniqueUriList.add(uri);
									CallbackHandler.db.addDeliveryDisplayOfIm(uri, UniqueMsgId, uniqueUriList, null, null, DeliveryStatus.DLVRY_STAT_SENDING,DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
								}
							}
							else
							{
								if(UniqueMsgId == null )
								{
									Log.d(TAG,"Failed to send FT Chat:"+UniqueMsgId);
								}
								else
								{
									Log.d(TAG,"Send FT Chat success:"+UniqueMsgId);
									ArrayList<String> uniqueUriList = new ArrayList<String>();
									if(item.groupUriList != null && !item.groupUriList.isEmpty())
									{
										for (int n = 0; n < item.groupUriList.size(); n++)
										{
											uniqueUriList.add(item.groupUriList.get(n).uri);
										}
									}
									CallbackHandler.db.addDeliveryDisplayOfIm(item.contributionID, UniqueMsgId, uniqueUriList, null, null, DeliveryStatus.DLVRY_STAT_SENDING,DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
								}
							}
						}
						else if ((pendingFtHisObj.getUrlFilePath != null)  && (pendingFtHisObj.fileStatus == FileUploadDwonloadStatus.FT_UPLOAD_IDLE.ordinal()))
						{
							if(pendingImHistory.imTypeEnum == ImTypeEnum.SINGLE_IM)
							{
								String fileName = pendingFtHisObj.localFilePath;
								String contentType = pendingFtHisObj.contentType;
								AppMain.rcsAppMain.uploadSingleFTFile(item.uri, fileName, contentType, pendingFtHisObj.fileId );
							}
							else
							{
								String fileNameTemp = pendingFtHisObj.localFilePath;
								String contentTypeTemp = pendingFtHisObj.contentType;
								AppMain.rcsAppMain.uploadSingleFTFile(item.contributionID, fileNameTemp, contentTypeTemp, pendingFtHisObj.fileId );

							}

						}
					}

				}
			}
		}
		else
		{
			Log.d(TAG,"imHistoryList null");
		}
	}


	/**
	 * Sends the oldest queued message of one chat; the last query argument, 1, is passed as is. A
	 * file row follows the same upload-or-send rules as sendNextPendingFtMsg. A text row is sent
	 * with its stored id and time. On success its placeholder id is replaced by the server id and
	 * becomes currentMsgId; on failure it is marked FAILED and the next row is tried. An empty
	 * queue clears currentMsgId, so sendMessage sends the next text at once.
	 */
	public static synchronized void  sendNextPendingMsg(ChatTitleItem item)
	{
		Log.d(TAG,"Inisde sendNextPendingMsg");
		ArrayList<ImHistory> hisList = null;
		if(!isChatAllowed())
		{
			return;
		}

		ImHistory currentImHistory = null;
		FtHistory ftHistory = null;
		String UniqueMsgId = null;

		if(item==null){
			return;
		}
		if(item.chatType == GlobalData.eChatType.GROUP_CHAT)
		{
			hisList = CallbackHandler.db.getOutgoingImHistoryByUriAndStatus(item.contributionID, DeliveryStatus.DLVRY_STAT_SENDING,1);
		}
		else
		{
			hisList = CallbackHandler.db.getOutgoingImHistoryByUriAndStatus(item.uri, DeliveryStatus.DLVRY_STAT_SENDING,1);
		}
		if(hisList != null  && hisList.size() > 0 )
		{
			currentImHistory = hisList.get(0);
			// A null first row clears currentMsgId, so the next sendMessage call sends directly.
			if(currentImHistory == null)
			{
				item.currentMsgId = null;
				return;
			}
			if(AppMain.isFlowChatRegistred())
			{
				if(currentImHistory.msg_typ == MessageType.OUT && currentImHistory.subSessType == SubSessionType.SUB_SESS_FT)
				{
					
					ftHistory = CallbackHandler.db.getFtHistoryWithFileId(currentImHistory.messageID);
					if(ftHistory == null)
					{
						return;
					}
					
					Log.d(TAG,"Inside sendNextPendingMsg ftHistory.fileId:"+ftHistory.fileId);							
					Log.d(TAG,"Inside sendNextPendingMsg ftHistory.fileStatus:"+ftHistory.fileStatus);
					
					if ( !(ftHistory.getUrlFilePath != null)  && (ftHistory.fileStatus == FileUploadDwonloadStatus.FT_UPLOAD_IDLE.ordinal() || ftHistory.fileStatus == FileUploadDwonloadStatus.FT_UPLOAD_IN_PROGRESS.ordinal() ))
					{
						if(currentImHistory.imTypeEnum == ImTypeEnum.SINGLE_IM)
						{
							String fileName = ftHistory.localFilePath;
							String contentType = ftHistory.contentType;
							AppMain.rcsAppMain.uploadSingleFTFile(item.uri, fileName, contentType, ftHistory.fileId );
						}
						else
						{
							String fileNameTemp = ftHistory.localFilePath;
							String contentTypeTemp = ftHistory.contentType;
							AppMain.rcsAppMain.uploadSingleFTFile(item.contributionID, fileNameTemp, contentTypeTemp, ftHistory.fileId );
						}
					}		
					else if ((ftHistory.getUrlFilePath != null)  && (ftHistory.fileStatus == FileUploadDwonloadStatus.FT_UPLOAD_COMPLETED.ordinal()  ))
					{
						sendMessageDisplayModelObj = SendMessageDisplayModelClass.getInstance();
						sendMessageDisplayModelObj.initSendMessageDisplayModelClass();
						FtObject lFtObj = new FtObject();

						String sUri = null;
						boolean isGroup = true;
						if (item.chatType == GlobalData.eChatType.SINGLE_CHAT)
						{
							sUri = item.uri;
							isGroup = false;
						} 
						else
						{
							sUri = item.contributionID;
							isGroup = true;
						}

						Calendar cal = Calendar.getInstance();

						lFtObj.filePath = ftHistory.getUrlFilePath;
						lFtObj.contentType = ftHistory.contentType;
						lFtObj.thumbPath = ftHistory.thumnailFilePath;
						Log.d(TAG,"lFtObj.thumbPath:"+lFtObj.thumbPath);
						lFtObj.duration = ftHistory.fileDuration;
						lFtObj.fileSize  = Long.valueOf(ftHistory.fileSize);
						int lastIndex = ftHistory.getUrlFilePath.lastIndexOf("/");
						lFtObj.nameOfFile = ftHistory.getUrlFilePath.substring(lastIndex + 1 );

						long currentOfSet = sendMessageDisplayModelObj.getMsgTimeOffsetToBeSent(Long.valueOf(currentImHistory.time));
						lFtObj.timeStamp = String.valueOf(sendMessageDisplayModelObj.getMsgTimeStampToBeSent(Long.valueOf(currentImHistory.time)));
						Log.d(TAG,"lftobj: " +lFtObj.nameOfFile);


						String uri = AppUtils.getNumberWithCountryCode(item.uri);
						UniqueMsgId = FlowChat.getInstance().sendFtMessage( lFtObj, sUri, isGroup, currentImHistory.messageID ,String.valueOf(currentOfSet));
						if(item.chatType == GlobalData.eChatType.SINGLE_CHAT)
						{
							
							if(UniqueMsgId == null )
							{
								Log.d(TAG,"Failed to send FT Chat:"+UniqueMsgId);

							}
							else
							{
								Log.d(TAG,"Send FT Chat Success:"+UniqueMsgId);
								ArrayList<String> uniqueUriList = new ArrayList<String>();
								uniqueUriList.add(uri);
								CallbackHandler.db.addDeliveryDisplayOfIm(uri, UniqueMsgId, uniqueUriList, null, null, DeliveryStatus.DLVRY_STAT_SENDING,DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
							}
						}
						else
						{
							if(UniqueMsgId == null )
							{
								Log.d(TAG,"Failed to send FT Chat:"+UniqueMsgId);
							}
							else
							{
								Log.d(TAG,"Send FT Chat success:"+UniqueMsgId);
								ArrayList<String> uniqueUriList = new ArrayList<String>();
								if(item.groupUriList != null && !item.groupUriList.isEmpty())
								{
									for (int n = 0; n < item.groupUriList.size(); n++)
									{
										uniqueUriList.add(item.groupUriList.get(n).uri);
									}
								}
								CallbackHandler.db.addDeliveryDisplayOfIm(item.contributionID, UniqueMsgId, uniqueUriList, null, null, DeliveryStatus.DLVRY_STAT_SENDING,DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
							}
						}
					}
					else if ((ftHistory.getUrlFilePath != null)  && (ftHistory.fileStatus == FileUploadDwonloadStatus.FT_UPLOAD_IDLE.ordinal()))
					{
						if(currentImHistory.imTypeEnum == ImTypeEnum.SINGLE_IM)
						{
							String fileName = ftHistory.localFilePath;
							String contentType = ftHistory.contentType;
							AppMain.rcsAppMain.uploadSingleFTFile(item.uri, fileName, contentType, ftHistory.fileId );
						}
						else
						{
							String fileNameTemp = ftHistory.localFilePath;
							String contentTypeTemp = ftHistory.contentType;
							AppMain.rcsAppMain.uploadSingleFTFile(item.contributionID, fileNameTemp, contentTypeTemp, ftHistory.fileId );

						}

					}
				
				}
				else
				{

					// sendMessage stores the time as String.valueOf of a millisecond clock, 13
					// digits for current dates; a longer string is not parsed, and the row stays
					// SENDING.
					if (currentImHistory.time.length()>13){
						Log.e(TAG,"currentImHistory.time:" + currentImHistory.time);
						return;
					}
					long msgTimeStamp = Long.valueOf(currentImHistory.time);
					Log.d(TAG,"msgTimeStamp::"+msgTimeStamp);
					sendMessageDisplayModelObj = SendMessageDisplayModelClass.getInstance();
					sendMessageDisplayModelObj.initSendMessageDisplayModelClass();
					String lTmsgStamp=String.valueOf(sendMessageDisplayModelObj.getMsgTimeStampToBeSent(msgTimeStamp));
					Log.d(TAG,"lTmsgStamp::"+lTmsgStamp);
					String lToffset=String.valueOf(sendMessageDisplayModelObj.getMsgTimeOffsetToBeSent(msgTimeStamp));
					Log.d(TAG,"lToffset::"+lToffset);
					Log.d(TAG,"getServerUtcTimeNow::"+AppMain.getServerUtcTimeNow());

					ChatSendReturnObj chatRetSendReturnObj = null;
					// A timestamp of "0" means the display model could not produce server time.
					// currentMsgId is set to the placeholder id, so new messages keep queuing and
					// retryChatSend can pick this one up later.
					if((lTmsgStamp != null && !lTmsgStamp.equals("0"))){
						if(currentImHistory.imTypeEnum == ImTypeEnum.SINGLE_IM)
						{
							chatRetSendReturnObj = FlowChat.getInstance().sendChat(currentImHistory.message, item.uri, currentImHistory.messageID, lTmsgStamp, lToffset, false);
						}
						else
						{
							chatRetSendReturnObj = FlowChat.getInstance().sendChat(currentImHistory.message, item.contributionID, currentImHistory.messageID, lTmsgStamp, lToffset, true);
						}
					}else{
						item.currentMsgId = currentImHistory.messageID;
						return;
					}

					if(chatRetSendReturnObj!=null){
						if (chatRetSendReturnObj.retVal >= 0) {

							// The placeholder id is replaced in the database and in the open chat
							// screen, so delivery reports for the server id find the row.
							CallbackHandler.db.replaceChatMessageId(currentImHistory.messageID,chatRetSendReturnObj.msgID);
							if (Chat.getChatInstance() != null)
								Chat.getChatInstance().replaceChatMessageId(currentImHistory.messageID,chatRetSendReturnObj.msgID,msgTimeStamp);
							item.currentMsgId = chatRetSendReturnObj.msgID;
							if (currentImHistory.imTypeEnum == ImTypeEnum.GROUP_IM) {
								ArrayList<String> uniqueUriList = new ArrayList<String>();
								if (item.groupUriList != null && !item.groupUriList.isEmpty()) {
									for (int n = 0; n < item.groupUriList.size(); n++) {
										uniqueUriList.add(item.groupUriList.get(n).uri);
									}
								}
								CallbackHandler.db.addDeliveryDisplayOfIm(item.contributionID, chatRetSendReturnObj.msgID, uniqueUriList, null, null, DeliveryStatus.DLVRY_STAT_SENDING, DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
							} else if (currentImHistory.imTypeEnum == ImTypeEnum.SINGLE_IM) {
								ArrayList<String> uniqueUriList = new ArrayList<String>();
								uniqueUriList.add(item.uri);
								CallbackHandler.db.addDeliveryDisplayOfIm(item.uri, chatRetSendReturnObj.msgID, uniqueUriList, null, null, DeliveryStatus.DLVRY_STAT_SENDING, DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
							}

						} else {
							AppMain.rcsAppMain.handleApiFailCase(chatRetSendReturnObj.retVal);
							CallbackHandler.db.updateDeliveryStatus(-1, currentImHistory.messageID, DeliveryStatus.DLVRY_STAT_FAILED);
							// The recursive call queries again; the FAILED row no longer matches
							// SENDING, so each level moves on by one row, and the depth equals the
							// run of consecutive failures.
							sendNextPendingMsg(item);
						}
					}else{
						CallbackHandler.db.updateDeliveryStatus(-1, currentImHistory.messageID, DeliveryStatus.DLVRY_STAT_FAILED);
						sendNextPendingMsg(item);

					}

				}
			}else{
				Log.d(TAG,"No RMQ connection");

			}
		}
		else
		{
			Log.d(TAG,"imHistoryList null");
			// No queued rows left: clearing currentMsgId lets sendMessage send the next text
			// immediately.
			item.currentMsgId = null;
		}

	}


	/**
	 * Maps the pending state to the report code sendDeliveryDisplayStatus expects: 2 for a
	 * delivery report, 3 for any other state.
	 */
	public static void retryChatReportSendRmq(String msgID, String groupId,ChatReportPending rObj, boolean isGroup)
	{
		int retval;
		int deliveryStatusOfReport;
		if(rObj.deliveryStatus == DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING)
		{
			deliveryStatusOfReport = 2;
		}
		else
		{
			deliveryStatusOfReport = 3;
		}
		
		Log.d(TAG,"-----13-----");
		retval = sendDeliveryDisplayStatus( rObj.remoteUri, groupId, msgID, deliveryStatusOfReport, isGroup, false );
		
		if(retval == 0)
		{
			addChatReportPendingRmq(msgID, rObj );
		}
		
		deleteFromChatReportPendingRmq( msgID );		
		
	}

	/**
	 * Sends the report again with session id -1, on the AOR taken from getAorFromMap while the raw
	 * remote uri goes into the display name. A positive result stores the entry under the new
	 * transaction id; the entry under the old id is then deleted.
	 */
	public static void retryChatReportSend(long uniqueId, ChatReportPending rObj )
	{
		long retval;

		IdentityInfoStruct remoteUrl = new IdentityInfoStruct();

		remoteUrl.displayname = rObj.remoteUri;
		remoteUrl.uri = CallbackHandler.getAorFromMap(rObj.remoteUri);
		ImReportStruct params = new ImReportStruct();
		params.msg_uid_p = rObj.msgID;
		params.type = ImgImListener.ImReportType.HS_IMS_IM_DELIVERY_SUCCESS.ordinal();

		Calendar cal = Calendar.getInstance();
		ImTimeStampStruct timestamp = new ImTimeStampStruct();
		timestamp.tm_hour = cal.get(Calendar.HOUR_OF_DAY);
		 timestamp.tm_year = cal.get(Calendar.YEAR);
		 timestamp.tm_msec = cal.get(Calendar.MILLISECOND);
		 timestamp.tm_sec = cal.get(Calendar.SECOND);
		 timestamp.tm_min = cal.get(Calendar.MINUTE);
		 timestamp.tm_mday = cal.get(Calendar.DAY_OF_MONTH);
		 params.timestamp = timestamp;
		
		// This choice replaces the type set above: a pending delivery report goes out as
		// DELIVERY_SUCCESS, any other pending state as DISPLAY_SUCCESS.
		if( rObj.deliveryStatus == DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING )
		{
			params.type = ImgImListener.ImReportType.HS_IMS_IM_DELIVERY_SUCCESS.ordinal();
		}
		else
		{
			params.type = ImgImListener.ImReportType.HS_IMS_IM_DISPLAY_SUCCESS.ordinal();
		}
		
		
	    retval = CallbackHandler.chat.sendImReport( -1,  ApiUtils.activeAOR, remoteUrl, params );

	    if( retval > 0 )
		{
			addChatReportPending(retval,rObj);
		}
	    deleteFromChatReportPending(uniqueId);
	}

	/**
	 * Joins the fields without zero padding: tm_mon 3, tm_mday 7, tm_hour 9, tm_min 5, tm_sec 2
	 * give "-3-7 9:5:2." after the year. A null timestamp gives the current local time as "E, MMM
	 * dd yyyy HH:mm:ss".
	 */
	public static String getReceivedChatFormattedTime(ImTimeStampStruct receivedTimestamp)
	{

		String currentUTCDate;
		if(receivedTimestamp != null)
		{
		
			 currentUTCDate = receivedTimestamp.tm_year+"-"+receivedTimestamp.tm_mon+"-"
						+receivedTimestamp.tm_mday+" "+receivedTimestamp.tm_hour+":"+
						receivedTimestamp.tm_min+":"+receivedTimestamp.tm_sec+"."+
						receivedTimestamp.tm_msec;
		}
		else
		{
			 currentUTCDate = new SimpleDateFormat("E, MMM dd yyyy HH:mm:ss").format(new Date());
		}

		return currentUTCDate;
		
	}

	/**
	 * Does nothing and returns false when displayNotification is off or the stream has no number
	 * or id. For a flow client a row already DISPLAYED is left as it is and true is returned.
	 * Otherwise the status is set and a pending report is registered under the stream id, always
	 * as DLVRY_REPORT_PENDING whatever status was passed in. Other clients only get the status
	 * update.
	 */
	public static boolean updateLiveStremStatusWithRMq(StreamDetails liveStreamObj, DeliveryStatus deliveryStatus)
	{
        if(!ApiUtils.getChatParams(AppMain.mContext).displayNotification){
            return false;
        }  
        if( (liveStreamObj.phoneNumber == null) || (liveStreamObj.streamID== null)){
			return false;
		} else {
			ImHistory pImHistory;
			DeliveryStatus dlvryStatus = DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING;

			if(AppUtils.isFlowClient())
			{
				pImHistory = CallbackHandler.db.getImHistoryByUriAndMessageId(liveStreamObj.phoneNumber, liveStreamObj.streamID);
				if(pImHistory != null  && pImHistory.deliveryStatus == DeliveryStatus.DLVRY_STAT_DISPLAYED)
				{
					return true;
				}
				CallbackHandler.db.updateDeliveryStatus(-1, liveStreamObj.streamID, deliveryStatus);
				ChatReportPending rObj = new ChatReportPending();
				rObj.msgID = liveStreamObj.streamID;
				rObj.remoteUri = liveStreamObj.phoneNumber;
				rObj.deliveryStatus = dlvryStatus;
				// Deleting before adding makes the new entry replace any earlier one for the same
				// id.
				ChatUtils.deleteFromChatReportPendingRmq(liveStreamObj.streamID);
				ChatUtils.addChatReportPendingRmq(liveStreamObj.streamID,rObj);
			}
			else
			{
				CallbackHandler.db.updateDeliveryStatus(-1, liveStreamObj.streamID, deliveryStatus);
			}
			
		}
		return true;
	}

	/**
	 * Same flow as updateLiveStremStatusWithRMq, keyed by the file id: a DISPLAYED row is never
	 * set back, and the pending entry for the id is replaced.
	 */
	public static boolean updateFtStatusWithRMq(FtObject lFtObject, DeliveryStatus deliveryStatus)
	{
		if(!ApiUtils.getChatParams(AppMain.mContext).displayNotification){
			return false;
		}
		if( (lFtObject.phoneNumber == null) || (lFtObject.fileID== null)){
			return false;
		} else {
			ImHistory pImHistory;
			DeliveryStatus dlvryStatus = DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING;

			if(AppUtils.isFlowClient())
			{
				pImHistory = CallbackHandler.db.getImHistoryByUriAndMessageId(lFtObject.phoneNumber, lFtObject.fileID);
				if(pImHistory != null  && pImHistory.deliveryStatus == DeliveryStatus.DLVRY_STAT_DISPLAYED)
				{
					return true;
				}
				CallbackHandler.db.updateDeliveryStatus(-1, lFtObject.fileID, deliveryStatus);
				ChatReportPending rObj = new ChatReportPending();
				rObj.msgID = lFtObject.fileID;
				rObj.remoteUri = lFtObject.phoneNumber;
				rObj.deliveryStatus = dlvryStatus;
				ChatUtils.deleteFromChatReportPendingRmq(lFtObject.fileID);
				ChatUtils.addChatReportPendingRmq(lFtObject.fileID,rObj);
			}
			else
			{
				CallbackHandler.db.updateDeliveryStatus(-1, lFtObject.fileID, deliveryStatus);
			}
			
		}
		return true;
	}

	/**
	 * Same flow as the two methods above, keyed by the chat message id.
	 */
	public static boolean updateMessageStatusWithRMq(ChatSdkObject chatSdkObject, DeliveryStatus deliveryStatus)
	{
		if(!ApiUtils.getChatParams(AppMain.mContext).displayNotification){
			return false;
		}
		if( (chatSdkObject.phoneNumber == null) || (chatSdkObject.msgID == null)){
			return false;
		} else {
			ImHistory pImHistory;
			DeliveryStatus dlvryStatus = DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING;

			if(AppUtils.isFlowClient())
			{
				pImHistory = CallbackHandler.db.getImHistoryByUriAndMessageId(chatSdkObject.phoneNumber, chatSdkObject.msgID);
				if(pImHistory != null  && pImHistory.deliveryStatus == DeliveryStatus.DLVRY_STAT_DISPLAYED)
				{
					return true;
				}
				CallbackHandler.db.updateDeliveryStatus(-1, chatSdkObject.msgID, deliveryStatus);
				ChatReportPending rObj = new ChatReportPending();
				rObj.msgID = chatSdkObject.msgID;
				rObj.remoteUri = chatSdkObject.phoneNumber;
				rObj.deliveryStatus = dlvryStatus;
				ChatUtils.deleteFromChatReportPendingRmq(chatSdkObject.msgID);
				ChatUtils.addChatReportPendingRmq(chatSdkObject.msgID,rObj);
			}
			else
			{
				CallbackHandler.db.updateDeliveryStatus(-1, chatSdkObject.msgID, deliveryStatus);
			}
			
		}
		return true;
	}

	 /**
	  * Sends a delivery report, or a display report when deliveryStatus is DISPLAYED, first in the
	  * given session and, if that fails, with session -1. Returns false when displayNotification
	  * is off, an argument is null or both tries fail. For a flow client the row moves to the
	  * matching report-pending state unless already DISPLAYED, and the pending entry is re-keyed
	  * under the new transaction id; other clients get the given status stored.
	  */
	 public static boolean sendChatReport(long session_id, String remoteUri, String uniqueMsgId, DeliveryStatus deliveryStatus)
	 {
        if(!ApiUtils.getChatParams(AppMain.mContext).displayNotification){
            return false;
        }
		if( remoteUri != null && uniqueMsgId != null)
		{
			IdentityInfoStruct remoteUrl = new IdentityInfoStruct();
			DeliveryStatus dlvryStatus;
			
			remoteUrl.uri = remoteUri;
			ContactInfo obj = CallbackHandler.contact.getContactByUri(remoteUri);
			if (obj != null)
			{
				remoteUrl.displayname = obj.displayName;

			}

			// The contact name wins when present; otherwise the profile name for the uri is used.
			if( obj != null && obj.displayName != null )
			{
				remoteUrl.displayname = obj.displayName;
			}
			else
			{
				
				remoteUrl.displayname = CallbackHandler.contact.getProfileNameFromUri(remoteUri);
			}


			
			ImReportStruct params = new ImReportStruct();
			params.msg_uid_p = uniqueMsgId;
			params.session_id = session_id;
			
			dlvryStatus = DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING;
			if(deliveryStatus == DeliveryStatus.DLVRY_STAT_DISPLAYED)
			{
				params.type = ImgImListener.ImReportType.HS_IMS_IM_DISPLAY_SUCCESS.ordinal();
				dlvryStatus = DeliveryStatus.DLVRY_STAT_DISP_REPORT_PENDING;
			}
			else
			{
				params.type = ImgImListener.ImReportType.HS_IMS_IM_DELIVERY_SUCCESS.ordinal();
			}
		
			Calendar cal = Calendar.getInstance();
			ImTimeStampStruct timestamp = new ImTimeStampStruct();
			timestamp.tm_hour = cal.get(Calendar.HOUR_OF_DAY);
			 timestamp.tm_year = cal.get(Calendar.YEAR);
			 timestamp.tm_msec = cal.get(Calendar.MILLISECOND);
			 timestamp.tm_sec = cal.get(Calendar.SECOND);
			 timestamp.tm_min = cal.get(Calendar.MINUTE);
			 timestamp.tm_mday = cal.get(Calendar.DAY_OF_MONTH);
			 params.timestamp = timestamp;

			long retval =-1;
			
			// A flow client addresses the report to the AOR that getAorFromMap returns for the
			// uri; other clients use the uri itself.
			if(AppUtils.isFlowClient())
			{

				remoteUrl.uri = CallbackHandler.getAorFromMap(remoteUri);
				Log.d(TAG,"Remote Uri:"+remoteUrl.uri);
			}
			else
			{
				remoteUrl.uri = remoteUri;
			}

			retval = CallbackHandler.chat.sendImReport( session_id,  ApiUtils.activeAOR, remoteUrl, params );
	
			if(retval < 0)
			{
				retval = CallbackHandler.chat.sendImReport( -1,  ApiUtils.activeAOR, remoteUrl, params );
				if(retval < 0)
				{
					return false;
				}
			}

			if(AppUtils.isFlowClient())
			{
				ImHistory pImHistory = CallbackHandler.db.getImHistoryByUriAndMessageId(remoteUri, uniqueMsgId);
				if(pImHistory != null  && pImHistory.deliveryStatus == DeliveryStatus.DLVRY_STAT_DISPLAYED)
				{
					return true;
				}
				CallbackHandler.db.updateDeliveryStatus(-1, uniqueMsgId, dlvryStatus);
				ChatReportPending rObj = new ChatReportPending();
				rObj.msgID = uniqueMsgId;
				rObj.remoteUri = remoteUri;
				rObj.deliveryStatus = dlvryStatus;
					
				// Any older entry for this message is dropped first, so one message has at most
				// one pending transaction at a time.
				long currentTransactionId = getChatReportPendingTransIdByMsgId(uniqueMsgId);
				if(currentTransactionId > 0 )
				{	
					ChatUtils.deleteFromChatReportPending(currentTransactionId);
				}
				ChatUtils.addChatReportPending(retval,rObj);
			}
			else
			{
				CallbackHandler.db.updateDeliveryStatus(-1, uniqueMsgId, deliveryStatus);
			}
			
		}
		else
		{
			return false;
		}
		
		 return true;
	 }

	/**
	 * Picks a new coordinator only when the current user, matched by getFlowUserId, is a
	 * coordinator and the group's only one. The choice is the next member in the stored order,
	 * wrapping to the first. Members [me, a, b] give a, [a, me, b] give b, and [a, b, me] give a.
	 * A one-member list returns the user's own id. Returns null when the user is not a
	 * coordinator, is not listed, or other coordinators exist.
	 */
	public static String getNextMemberAsAdminForGroup(String contributeId)
	{
		String coordinator = null;
		
		ArrayList<GroupMemberList> groupMembers = CallbackHandler.db.getParticipantsByContributionId(contributeId);
		if(groupMembers == null)
		{
			return null;
		}
		int isCoord = 0;
		int adminCount = 0;
		int index = 0;
		int size = 0;
		for(int i=0; i<groupMembers.size();i++)
		{
			GroupMemberList grpmember = groupMembers.get(i);
			if(grpmember != null)
			{
				if(grpmember.groupMember != null && grpmember.groupMember.equals(AppUtils.getFlowUserId(AppMain.mContext)))
				{
					isCoord = grpmember.isCordinator;
					index = i;
					break;
				}
			}
		}
		
		if(isCoord == 1)
		{
			
			for(int i=0; i<groupMembers.size();i++)
			{
				GroupMemberList member = groupMembers.get(i);
				if(member != null)
				{
					if(member.isCordinator == 1)
					{
						adminCount++;
					}
				}
			}
		}
		
		if(isCoord == 1 && adminCount == 1)
		{
			size = groupMembers.size();
			if(index == 0 && size > 1)
			{
				coordinator = groupMembers.get(1).groupMember;
			}
			else if (index == (size-1))
			{
				coordinator = groupMembers.get(0).groupMember;
			}
			else
			{
				coordinator = groupMembers.get(index+1).groupMember;
			}
		}
		
		return coordinator;
	}

	/**
	 * Sends the in-flight message, currentMsgId, again. The row is found by item.uri for both chat
	 * types. If the row is no longer SENDING, currentMsgId is cleared and the queue moves on. On a
	 * failed resend the row is marked FAILED and sendNextPendingMsg goes to the next one. Does
	 * nothing when chat is not allowed or the row is missing.
	 */
	public static synchronized void retryChatSend(ChatTitleItem item)
	{
		if(!isChatAllowed())
		{
			return;
		}

		ImHistory retryImHistory = null;

		if(item==null){
			return;
		}
		retryImHistory = CallbackHandler.db.getImHistoryByUriAndMessageId(item.uri,item.currentMsgId);
		if(retryImHistory == null)
		{
			return;
		}

		sendMessageDisplayModelObj = SendMessageDisplayModelClass.getInstance();
		sendMessageDisplayModelObj.initSendMessageDisplayModelClass();
		// Long.valueOf needs the stored time to be a plain number; a non-numeric time throws
		// NumberFormatException here.
		long currentOfSet = sendMessageDisplayModelObj.getMsgTimeOffsetToBeSent(Long.valueOf(retryImHistory.time));
		long lTmsgStamp = sendMessageDisplayModelObj.getMsgTimeStampToBeSent(Long.valueOf(retryImHistory.time));

		if( retryImHistory.deliveryStatus != DeliveryStatus.DLVRY_STAT_SENDING )
		{
			item.currentMsgId = null;
			sendNextPendingMsg(item);
			return;
		}


		if(AppUtils.isUsingRabbitMQ())
		{
			if( AppMain.isFlowChatRegistred() )
			{
				
				
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				ChatSendReturnObj chatRetSendReturnObj = null;
				if( retryImHistory.imTypeEnum == ImTypeEnum.SINGLE_IM)
				{
					// The same id is passed again, so the server can match the resend to the first
					// attempt.
					chatRetSendReturnObj = FlowChat.getInstance().sendChat(retryImHistory.message, item.uri,item.currentMsgId, Long.toString(lTmsgStamp), String.valueOf(currentOfSet), false);
				}
				else
				{
					chatRetSendReturnObj = FlowChat.getInstance().sendChat(retryImHistory.message, item.contributionID,item.currentMsgId, Long.toString(lTmsgStamp), String.valueOf(currentOfSet), true);
				}
				if (chatRetSendReturnObj.retVal >= 0)
				{
					// Only the open chat screen's copy of the row is updated with the server id
					// here.
					if(Chat.getChatInstance() != null)
					    Chat.getChatInstance().replaceChatMessageId(retryImHistory.messageID, chatRetSendReturnObj.msgID,lTmsgStamp);
					if (retryImHistory.imTypeEnum == ImTypeEnum.GROUP_IM)
					{
						ArrayList<String> uniqueUriList = new ArrayList<String>();
						if (item.groupUriList != null
								&& !item.groupUriList.isEmpty()) {
							for (int n = 0; n < item.groupUriList.size(); n++) {
								uniqueUriList.add(item.groupUriList.get(n).uri);
							}
						}
						CallbackHandler.db.addDeliveryDisplayOfIm(item.contributionID, chatRetSendReturnObj.msgID, uniqueUriList, null, null, DeliveryStatus.DLVRY_STAT_SENDING, DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
					} else if (retryImHistory.imTypeEnum == ImTypeEnum.SINGLE_IM) {
						ArrayList<String> uniqueUriList = new ArrayList<String>();
						uniqueUriList.add(item.uri);
						CallbackHandler.db.addDeliveryDisplayOfIm(item.uri, chatRetSendReturnObj.msgID, uniqueUriList, null, null, DeliveryStatus.DLVRY_STAT_SENDING, DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
					}
				} else {
					AppMain.rcsAppMain.handleApiFailCase(chatRetSendReturnObj.retVal);
					CallbackHandler.db.updateDeliveryStatus(-1, retryImHistory.messageID, DeliveryStatus.DLVRY_STAT_FAILED);
					sendNextPendingMsg(item);
				}
			}
		}
		else
		{
			boolean ret;
			IdentityInfoStruct remoteurl = new IdentityInfoStruct();

			ImMessageParamStruct msg_params = new ImMessageParamStruct();

			msg_params.delreport_req = 1;
			msg_params.dispreport_req = 1;
			// Outside isUsingRabbitMQ() mode the stored time string is parsed as "yyyy-MM-dd
			// HH:mm:ss.SSS"; anything else falls back to now.
			msg_params.timestamp = getTimeStampFromString(retryImHistory.time);
			remoteurl.displayname = item.uri;
			Log.i(TAG,"Retry chat send display name:: " +remoteurl.displayname);

			if(AppUtils.isFlowClient())
			{
				remoteurl.uri = CallbackHandler.getAorFromMap(item.uri);
			}
			else
			{
				remoteurl.uri = item.uri;
			}
			
			
			ImOutParamStruct retval = CallbackHandler.chat.sendIm(ApiUtils.activeAOR, remoteurl, retryImHistory.message, item.currentMsgId, msg_params);

			ret = retval != null && retval.msg_id != null;

			if (ret)
			{
				if(Chat.getChatInstance() != null)
				Chat.getChatInstance().replaceChatMessageId(retryImHistory.messageID, retval.msg_id,lTmsgStamp);
			}
			else
			{
				CallbackHandler.db.updateDeliveryStatus(-1, retryImHistory.messageID, DeliveryStatus.DLVRY_STAT_FAILED);
				sendNextPendingMsg(item);
			}
		}

	}

	/**
	 * For each chat in list order: queued text, then pending reports, then queued files. It holds
	 * the class lock, which the send methods share, and the list lock, so the list cannot be
	 * changed while it runs.
	 */
	public static synchronized void sendPendingPageChat()
	{
		synchronized (chatUriList) {
			int len = chatUriList.size();
			if (len <= 0)
				return;

			for (int i = 0; i < len; i++) {
				ChatTitleItem item = chatUriList.get(i);
				if (item == null)
					continue;

				ChatUtils.sendNextPendingMsg(item);
				ChatUtils.sendPendingPageChatReports(item);
				ChatUtils.sendNextPendingFtMsg(item);
			}
		}
	}

	public static void clearPendingPageReportsRmq()
	{
		chatReportPendingTableRmq.clear();
	}

	public static void clearPendingPageReports()
	{
		chatReportPendingTable.clear();
	}

	/**
	 * Resends every pending delivery or display report for the chat, found by item.uri, as code 2
	 * or 3 through sendDeliveryDisplayStatus. Each is first added to the FlowChat pending table
	 * under its message id, so the answer finds it. Only isUsingRabbitMQ() mode sends anything,
	 * and it stops as soon as FlowChat is not registered. For a group the remote party stored is
	 * the sender, uniqueImId.
	 */
	public static void sendPendingPageChatReports(ChatTitleItem item)
	{
		Log.d(TAG,"Inside sendPendingPageChatReports");
		MessageInfoStatus msgInfoObj;
		ChatReportPending rObj;
		if(CallbackHandler.db == null)
		{
			return;
		}
		ArrayList<MessageInfoStatus> dlvryMsgList = CallbackHandler.db.getPendingDeliveryDisplayMessageList(item.uri);
		if(dlvryMsgList == null)
		{
			return;
		}
		int listSize = dlvryMsgList.size();
		for(int i=0; i<listSize; i++)
		{
			msgInfoObj = dlvryMsgList.get(i);
			if(msgInfoObj != null )
			{
				Log.d("TECHMEE","msgInfoObj.messageId:"+msgInfoObj.messageId+"      msgInfoObj.deliveryDisplayStatus:"+msgInfoObj.deliveryDisplayStatus);
				if( msgInfoObj.deliveryDisplayStatus == DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING )
				{
					if(AppUtils.isUsingRabbitMQ())
					{
						if( !AppMain.isFlowChatRegistred() )
						{
							return;
						}
						rObj = new ChatReportPending();
						rObj.msgID = msgInfoObj.messageId;
						rObj.deliveryStatus = DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING;
						if(msgInfoObj.messageId == null)
						{
							Log.d("TAG","Mesage is without ID");
						}
						else if( item.chatType == GlobalData.eChatType.GROUP_CHAT)
						{	
							
							rObj.remoteUri = msgInfoObj.uniqueImId;
							addChatReportPendingRmq(msgInfoObj.messageId, rObj );
							sendDeliveryDisplayStatus( item.uri, item.contributionID, msgInfoObj.messageId, 2, true, false );
							
						}
						else
						{
							rObj.remoteUri = item.uri;
							addChatReportPendingRmq(msgInfoObj.messageId, rObj );
							sendDeliveryDisplayStatus( item.uri, null, msgInfoObj.messageId , 2, false, false );
						}
					}
				} 
				else if( msgInfoObj.deliveryDisplayStatus == DeliveryStatus.DLVRY_STAT_DISP_REPORT_PENDING )
				{						
					if(AppUtils.isUsingRabbitMQ())
					{
						if( !AppMain.isFlowChatRegistred() )
						{
							return;
						}
						rObj = new ChatReportPending();
						rObj.msgID = msgInfoObj.messageId;
						rObj.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISP_REPORT_PENDING;
						if( item.chatType == GlobalData.eChatType.GROUP_CHAT)
						{						
							rObj.remoteUri = msgInfoObj.uniqueImId;
							addChatReportPendingRmq(msgInfoObj.messageId, rObj );
							sendDeliveryDisplayStatus( item.uri, item.contributionID, msgInfoObj.messageId, 3, true, false );
							
						}
						else
						{
							rObj.remoteUri = item.uri;
							addChatReportPendingRmq(msgInfoObj.messageId, rObj );
							sendDeliveryDisplayStatus( item.uri, null, msgInfoObj.messageId, 3, false, false );
						}
					}
				}

			}
		
			}
	}


	/**
	 * Counts chats with at least one unread message, using the cached counts.
	 */
	public static int getUnreadChatUsersCount()
	{
		Log.i(TAG,"Inside getUnreadChatUsersCount: " + chatUriList.size());
		int total = 0, i = 0, len = chatUriList.size();

		for (i = 0; i < len; i++)
		{
			ChatTitleItem ct = chatUriList.get(i);
			if (ct == null)
				continue;
			if (ct.numOfUnread > 0)
			{
				total++;
			}
		}

		return total;
	}

	/**
	 * Reads each count again from the database, storing it in the item, and returns the sum.
	 * Single chats are always refreshed; group chats only in isUsingRabbitMQ() mode, otherwise
	 * their cached count is used.
	 */
	public static int getUnreadChatUsersAllMsgCount()
	{
		Log.i(TAG,"Inside getUnreadChatUsersCount");
		int total = 0, i = 0, len = chatUriList.size();

		for (i = 0; i < len; i++) {
			ChatTitleItem ct = chatUriList.get(i);
			if (ct == null)
				continue;
			if (ct.chatType == GlobalData.eChatType.SINGLE_CHAT) {
				Log.d(TAG,"Inside Single Chat item.uri:::" + ct.uri);
				ct.numOfUnread = CallbackHandler.db.getChatUnreadCountByUri(ct.uri);
			} else if (ct.chatType == GlobalData.eChatType.GROUP_CHAT
					&& AppUtils.isUsingRabbitMQ()) {
				Log.d(TAG,"Inside Group Chat item.uri:::" + ct.uri);
				ct.numOfUnread = CallbackHandler.db.getChatUnreadCountByUri(ct.uri);
			}
			if (ct.numOfUnread > 0) {
				total += ct.numOfUnread;
			}
		}
		return total;
	}

	
	/**
	 * Sum of the cached counts; nothing is read from the database.
	 */
	public static int getUnreadChatMessagesCount()
	{
		int total = 0, i = 0, len = chatUriList.size();

		for (i = 0; i < len; i++)
		{
			ChatTitleItem ct = chatUriList.get(i);
			if (ct == null)
				continue;
			if (ct.numOfUnread > 0)
			{
				total += ct.numOfUnread;
			}
		}
		return total;

	}

	
	/**
	 * A new list holding the same item objects, so changes to an item show in chatUriList too.
	 */
	public static ArrayList<ChatTitleItem> getUnreadChatUsersList()
	{
		ArrayList<ChatTitleItem> copyUriList = null;
		int i = 0, len = chatUriList.size();

		copyUriList = new ArrayList<ChatTitleItem>();
		for (i = 0; i < len; i++)
		{
			ChatTitleItem ct = chatUriList.get(i);
			if (ct == null)
				continue;
			if (ct.numOfUnread > 0)
			{

				copyUriList.add(ct);

			}
		}

		return copyUriList;
	}

	public static ArrayList<String> getUnreadChatMessagesByUri(String mob)
	{
		return CallbackHandler.db.getUnreadChatMessagesByUri(mob) ;
		
	}

	public static ArrayList<String> getUnreadChatMessagesByGroupId(String mob)
	{
		return CallbackHandler.db.getUnreadChatMessagesByGroupId(mob) ;
		
	}

	public static Hashtable<String,String> getUnreadChatMessagesWithMsgIdByUri(String mob)
	{
		return CallbackHandler.db.getUnreadChatMessagesWithMsgIdByUri(mob) ;
		
	}

	public static Hashtable<String,String> getUnreadChatMessagesWithMsgIdByGroupId(String mob)
	{
		return CallbackHandler.db.getUnreadChatMessagesWithMsgIdByGroupId(mob) ;
		
	}
	
	/**
	 * Records the text of a received message for display. When the map is empty it is first seeded
	 * with one table per unread chat, keyed by group id for groups in isUsingRabbitMQ() mode and
	 * by name, or uri when there is no name, for others; the received message is put into each
	 * table made in that pass. Once the map has entries the message goes only into the table of
	 * its sender, keyed by display name, or by group id in isUsingRabbitMQ() mode. File messages
	 * are stored as a resource text per media type, or "Message revoked" when their FtHistory is
	 * gone.
	 */
	public static void setChatMessagesMap(ImHistory receivedImHistory)
	{
		Hashtable<String, String> chatMessageList = null;
		if(chatMessagesMap.isEmpty())
		{
			Log.i(TAG,"Set chat messages map is null ...");
				
			ArrayList<ChatTitleItem> unReadMsgList = getUnreadChatUsersList();
			
			for(ChatTitleItem unreadItem : unReadMsgList)
			{
				Hashtable<String, String> chatMessageListTemp = null;
				String key = null;
				if( unreadItem.name != null )
				{
					key = unreadItem.name;
				}
				else
				{
					key = unreadItem.uri;
				}
				// Outside isUsingRabbitMQ() mode a group gets no tables from the database, so an
				// empty table is used.
				if(unreadItem.chatType == GlobalData.eChatType.GROUP_CHAT)
				{
					if(AppUtils.isUsingRabbitMQ())
					{
						
						chatMessageListTemp = getUnreadChatMessagesWithMsgIdByGroupId(unreadItem.contributionID);
						key = unreadItem.contributionID;
					}
				}
				else
				{
					chatMessageListTemp = getUnreadChatMessagesWithMsgIdByUri(unreadItem.uri);
				}
				
				if( chatMessageListTemp != null )
				{

					chatMessageList = chatMessageListTemp;
				}
				else
				{
					chatMessageList = new Hashtable<String, String>();
				}


         		if(receivedImHistory.subSessType == SubSessionType.SUB_SESS_FT)
				{
					FtHistory ftHistoryObj = CallbackHandler.db.getFtHistoryWithFileId(receivedImHistory.messageID);
					if(ftHistoryObj != null)
					{
						String lMsgString = null;
						FileMimeType typeCode = AppUtils.getTypeCodeOfFileFromMimeType(ftHistoryObj.contentType);
						if(typeCode == FileMimeType.FILE_TYPE_AUDIO)
						{
							lMsgString = AppMain.mContext.getString(R.string.you_rece_audio);
						}
						else if(typeCode == FileMimeType.FILE_TYPE_VIDEO)
						{
							lMsgString = AppMain.mContext.getString(R.string.you_rece_video);
						}
						else if(typeCode == FileMimeType.FILE_TYPE_IMAGE)
						{
							lMsgString = AppMain.mContext.getString(R.string.you_rece_image);
						}
						else
						{
							lMsgString = AppMain.mContext.getString(R.string.you_rece_other);
						}

				        
						chatMessageList.put(receivedImHistory.messageID, lMsgString);
					}
					else
					{
						chatMessageList.put(receivedImHistory.messageID, "Message revoked");
					}
				}
				else
				{

					chatMessageList.put(receivedImHistory.messageID, receivedImHistory.message);
				}
				
				chatMessagesMap.put(key, chatMessageList);
			
				
			}
		}
		else
		{
			Log.i(TAG,"Set chat messages map is not null ...");

			String receivedUri = null;
			// The contact's display name is the key; without a contact the profile name for the
			// uniqueId is used.
			ContactInfo chatUserName = CallbackHandler.contact.getContactByUri(receivedImHistory.uniqueId);
			if (chatUserName != null )
			{
				receivedUri = chatUserName.displayName;
			}
			else
			{
				receivedUri = CallbackHandler.contact.getProfileNameFromUri(receivedImHistory.uniqueId);
			}
						
			if(receivedImHistory.imTypeEnum == ImTypeEnum.GROUP_IM)
			{
				if(AppUtils.isUsingRabbitMQ())
				{
					
					chatMessageList = chatMessagesMap.get(receivedImHistory.uniqueId);
					receivedUri = receivedImHistory.uniqueId;
				}
			}
			else
			{
				chatMessageList = chatMessagesMap.get(receivedUri);
			}

			if(chatMessageList == null)
			{
				chatMessageList = new Hashtable<String, String>();
			}

			if(receivedImHistory.subSessType == SubSessionType.SUB_SESS_FT)
			{
				FtHistory ftHistoryObj = CallbackHandler.db.getFtHistoryWithFileId(receivedImHistory.messageID);
				if(ftHistoryObj != null)
				{
					String lMsgString = null;
					FileMimeType typeCode = AppUtils.getTypeCodeOfFileFromMimeType(ftHistoryObj.contentType);
					if(typeCode == FileMimeType.FILE_TYPE_AUDIO)
					{
						lMsgString = AppMain.mContext.getString(R.string.you_rece_audio);
					}
					else if(typeCode == FileMimeType.FILE_TYPE_VIDEO)
					{
						lMsgString = AppMain.mContext.getString(R.string.you_rece_video);
					}
					else if(typeCode == FileMimeType.FILE_TYPE_IMAGE)
					{
						lMsgString = AppMain.mContext.getString(R.string.you_rece_image);
					}
					else
					{
						lMsgString = AppMain.mContext.getString(R.string.you_rece_other);
					}
	
			        
					chatMessageList.put(receivedImHistory.messageID, lMsgString);
				}
				else
				{
					chatMessageList.put(receivedImHistory.messageID, "Message revoked");
				}
			}
			else
			{
				chatMessageList.put(receivedImHistory.messageID, receivedImHistory.message);
			}

			
			chatMessagesMap.put(receivedUri, chatMessageList);			
		}
	}
	
	/**
	 * Resets the unread count for uri or group id.
	 */
	
	public static void updateUnreadMessages(String id, GlobalData.eChatType chatType)
	{
		
		Log.d(TAG,"Inside updateUnreadMessages: " + id);
		if (id == null)
			return;
		
		if( chatType == GlobalData.eChatType.SINGLE_CHAT )
		{
			ChatUtils.ChatTitleItem ct = ChatUtils.getChatItemByUri(id);
			if (ct == null)
				return;
			if (ct.numOfUnread == 0)
			{
				return;
			}
			else
			{
				ct.numOfUnread = 0;
				
			}
		}
		else
		{
			ChatUtils.ChatTitleItem ct = ChatUtils.getChatItemByGroupId(id);
			if (ct == null)
				return;
			if (ct.numOfUnread == 0)
			{
				return;
			}
			else
			{
				ct.numOfUnread = 0;
				
			}
		}
	}
	
	

	
	/**
	 * Single chats are found by uri, others by contribution id among group items; 0 when uri is
	 * null or no chat matches.
	 */
	public static int getUnreadMessagesCount(String uri, GlobalData.eChatType chatTypeEnum)
	{
		Log.d("ChatList", "Inside getUnreadMessagesCount: " + uri);
		int numOfUnread = 0;
		ChatUtils.ChatTitleItem ct = null;

		if( uri == null)
		{
			return 0;
		}
		
		if (chatTypeEnum == GlobalData.eChatType.SINGLE_CHAT)
		{
			ct = ChatUtils.getChatItemByUri(uri);
			if(ct != null)
			{
				numOfUnread = ct.numOfUnread;
			}
		}
		else
		{
			ct = ChatUtils.getChatItemByContributionID(uri);
			if(ct != null)
			{
				numOfUnread = ct.numOfUnread;
			}
		}
		
		return numOfUnread;
	}
	
	/**
	 * Sets uri on the first group chat with this session id; session id 0 or below returns false.
	 */
	public static boolean updateConferenceUri(long sessionId, String imConferenceUri)
	{
		if( sessionId <= 0 )
			return false;
		Log.d(TAG,"Inside updateConferenceUri");
		
		int ilen = chatUriList.size();
		for( int i=0;i<ilen;i++ )
		{
			ChatTitleItem item = chatUriList.get(i);
			if( item.chatType == GlobalData.eChatType.GROUP_CHAT )
			{
				if(item.sessionID == sessionId)
				{
					item.uri = imConferenceUri;
					chatUriList.set(i,item);
					return true;
				}
			}					
		}
		return false;
	}


	/**
	 * With a uri, that member's countdown is set to 6000 ms and true is returned at once, so
	 * members after it are not counted down on that call. With a null uri, one timer tick, every
	 * member of each matching group drops by 2000 ms down to 0, and true means someone is still
	 * typing. Example: 6000, 4000, 2000, 0 means three ticks go by before false. Values only ever
	 * come from 6000 minus steps of 2000, so the floor step is never needed.
	 */
	public static boolean updateFlowGroupChatUriTimerValues( String groupId, String uri )
	{

		if( groupId == null )
			return false;
		int ilen = chatUriList.size();
		boolean isAnyValue = false;
		for(int i=0;i<ilen;i++)
		{
			ChatTitleItem item = chatUriList.get(i);
			if(item != null)
			{
				if(item.chatType == GlobalData.eChatType.GROUP_CHAT)
				{
					if(groupId.equals(item.contributionID))
                    {
                        if(item.groupUriList != null)
                        {
                            int len = item.groupUriList.size();
                            for(int j=0;j<len;j++)
                            {
                                GroupUriInfo ginfo = item.groupUriList.get(j);
                                if(ginfo != null)
                                {
                                    if( uri != null && ginfo.uri != null  && ginfo.uri.equals(uri))
                                    {
                                        ginfo.typingTimerValue = 6000;
										return true;
                                    }
                                    else
                                    {
                                        if(ginfo.typingTimerValue >= 2000)
                                        {
                                            ginfo.typingTimerValue -= 2000; // Time is 2 sec;
                                        }
                                        if(ginfo.typingTimerValue <= 0)
                                        {
                                            ginfo.typingTimerValue = 0;
                                        }
										if(ginfo.typingTimerValue > 0){
											isAnyValue = true;
										}
                                    }
                                }
                            }
                        }
                    }
				}
			}
		}

		return isAnyValue;
	}

	/**
	 * Same countdown as updateFlowGroupChatUriTimerValues, but the group is found by session id,
	 * and each member uri must be non-null since equals is called on it.
	 */
	public static boolean updateGroupChatUriTimerValues(long sessionId, String uri )
	{
		if( sessionId <= 0 )
			return false;
		int ilen = chatUriList.size();
		boolean isAnyValue = false;
		for( int i=0;i<ilen;i++ )
		{
			ChatTitleItem item = chatUriList.get(i);
			if( item.chatType == GlobalData.eChatType.GROUP_CHAT )
			{
					if(item.sessionID == sessionId)
					{
						if(item.groupUriList != null)
						{
							int len = item.groupUriList.size();
							for( int j=0;j<len;j++ )
							{
								GroupUriInfo ginfo = item.groupUriList.get(j);
								if( ginfo != null )
								{
										if( uri != null && ginfo.uri.equals(uri) )
										{
											ginfo.typingTimerValue = 6000;
											 return true;
										}	
										else
										{
											if(ginfo.typingTimerValue >= 2000)
											{
												ginfo.typingTimerValue -= 2000; // Time is 2 sec;
											}
											if(ginfo.typingTimerValue <= 0)
											{
												ginfo.typingTimerValue = 0;
											}

											if(ginfo.typingTimerValue > 0){
												isAnyValue = true;
											}
										}			
								}	
							}
						}
					}
			 }
		}	

		return isAnyValue;

	}

	/**
	 * Sets the status of the first member with this uri in the first group that has them; every
	 * group matched must have a non-null member list and member uris. A negative status or null
	 * argument is ignored.
	 */
	public static void updateGroupChatParticipantStatusWithGroupId(String gId, String uri, int availStatus )
	{
		if( gId == null || uri == null || availStatus < 0 )
			return;
		int len = chatUriList.size();
		
		for( int i=0;i< len ;i++ )
		{
			ChatTitleItem item = chatUriList.get(i);
			if( gId.equals(item.contributionID) )
			{
				int ilen = item.groupUriList.size();
				for( int j=0;j<ilen;j++ )
				{
					GroupUriInfo ginfo = item.groupUriList.get(j);
					if( ginfo.uri.equals(uri) )
					{
						ginfo.availableStatus = availStatus;
						item.groupUriList.set(j,ginfo);
						return;
					}
				}
			}
		}

	}

	/**
	 * Same as updateGroupChatParticipantStatusWithGroupId, with the group found by session id.
	 */
	public static void updateGroupChatParticipantStatus(long sessionId, String uri, int availStatus )
	{
		if( sessionId <= 0 || uri == null || availStatus < 0 )
			return;
		int len = chatUriList.size();
		for( int i=0;i< len ;i++ )
		{
			ChatTitleItem item = chatUriList.get(i);
			if( item.sessionID == sessionId )
			{
				int ilen = item.groupUriList.size();
				for( int j=0;j<ilen;j++ )
				{
					GroupUriInfo ginfo = item.groupUriList.get(j);
					if( ginfo.uri.equals(uri) )
					{
						ginfo.availableStatus = availStatus;
						item.groupUriList.set(j,ginfo);
						return;
					}
				}
			}
		}

	}


	/**
	 * Starts a new conference with every participant stored for the group. The call is
	 * synchronous, and the item must have a contribution id. On success the participants, plus the
	 * active AOR, are stored under the new transaction id, and the item gets that session id,
	 * CHAT_SESSION_INITIATED and coordinator rights. Returns false when no participant list is
	 * stored or xact_id is not above 0.
	 */
	public static boolean restartConference(ChatTitleItem currentChatWin)
	{
		
		ImSessionParamStruct session_params = new ImSessionParamStruct();
		GroupInfo gInfo = null;
		gInfo = CallbackHandler.db.getGroupChatDetailsByContribId(currentChatWin.contributionID);
		session_params.first_msg = "This is First Message in conf start";
		if( gInfo != null)
		{
					session_params.subject = gInfo.groupName;
		}
		session_params.delreport_reqd = 0;
		session_params.dispreport_reqd = 0;

		session_params.contribution_id = currentChatWin.contributionID;
		IdentityInfoStruct[] participants = null;
		ArrayList<GroupMemberList> participantsList = CallbackHandler.db.getParticipantsByContributionId( currentChatWin.contributionID );
		if( participantsList == null )
		{
			return false;
		}
		int len =  participantsList.size();

		participants = new IdentityInfoStruct[len];

		for(int i=0;i<len;i++)
		{
			participants[i] = new IdentityInfoStruct();
			participants[i].uri = participantsList.get(i).groupMember;

			ContactInfo obj = CallbackHandler.contact.getContactByUri( participants[i].uri );
			if (obj != null)
			{
				participants[i].displayname = obj.displayName;
			}
			Log.i(TAG, "RESTART PARTICIPANTS " + participantsList.get(i) );
		}



		ImOutParamStruct conRetValue =  CallbackHandler.chat.startImConference(
					ApiUtils.activeAOR, participants, session_params);

		if( conRetValue.xact_id > 0 )
		{
			Log.i(TAG, "restartConference:::::::::::::::::::" + conRetValue.xact_id );
			Log.i(TAG, "restartConference:::::::::::::::::::CONTRIBUTION ID " + conRetValue.contribution_id );
			if( gInfo != null )
			{
				gInfo.confUri = currentChatWin.uri;
				gInfo.status = SessionStatus.SESS_STAT_STARTED;
				ArrayList<String> participantList = new ArrayList<String>();
				if(participantsList != null && participantsList.size() > 0)
				{
					int len1 = participantsList.size();
					for( int i=0;i<len1;i++ )
					{
						participantList.add( participantsList.get(i).groupMember );
					}
				}
				if(participantList != null)
				{
					participantList.add( ApiUtils.activeAOR.uri );
				}
				CallbackHandler.db.addGroupChatParticipants( conRetValue.xact_id, participantList, gInfo);
			}
			currentChatWin.sessionID = conRetValue.xact_id;
			currentChatWin.sessionStatus = GlobalData.eChatSessionStatus.CHAT_SESSION_INITIATED;
			currentChatWin.isCoordinator = true;
			
			// Gives the item found by contribution id the new session id and coordinator flag;
			// when that is this same object, it also resets uri to the contribution id.
			updateGroupChatInfoByContributionID(session_params.contribution_id, currentChatWin);
			return true;
		}
		return false;

	}

	/**
	 * Adds uri to the first group with this contribution id unless it is already a member, with a
	 * random color. That group must have a non-null member list, since the new member is added to
	 * it directly.
	 */
	public static void addGroupChatParticipantWithGroupId( String gId, String uri )
	{
		Log.d(TAG,"Inside addGroupChatParticipantWithGroupId");
		if( gId == null || uri == null )
			return;
		int len = chatUriList.size();
		boolean isNewUri = true;
		for( int i=0;i< len ;i++ )
		{
			ChatTitleItem item = chatUriList.get(i);
			if( gId.equals(item.contributionID) )
			{
				if(item.groupUriList != null)
				{
					int ilen = item.groupUriList.size();
					for( int j=0;j<ilen;j++ )
					{
						if( item.groupUriList.get(j).uri.equals(uri) )
						{
							Log.i(TAG, "UTILS EXISTING PARTCIPANTTTTTTT " + uri );
							isNewUri = false;
							break;
						}
					}
				}
				
				if(isNewUri)
				{
					GroupUriInfo gup = new GroupUriInfo();
					gup.uri = uri;
					gup.colorCode = ChatUtils.getRandomColorCode();
					item.groupUriList.add(gup);
				}
				
				return;
			}
		}
		
	}

	/**
	 * Same as addGroupChatParticipantWithGroupId, with the chat found by session id; session id 0
	 * or below is ignored.
	 */
	public static void addGroupChatParticipant( long sessionId, String uri )
	{
		if( sessionId <= 0 || uri == null )
			return;
		int len = chatUriList.size();
		boolean isNewUri = true;
		for( int i=0;i< len ;i++ )
		{
			ChatTitleItem item = chatUriList.get(i);
			if( item.sessionID == sessionId )
			{
				if(item.groupUriList != null)
				{
					int ilen = item.groupUriList.size();
					for( int j=0;j<ilen;j++ )
					{
						if( item.groupUriList.get(j).uri.equals(uri) )
						{
							Log.i(TAG, "UTILS EXISTING PARTCIPANTTTTTTT " + uri );
							isNewUri = false;
							break;
						}
					}
				}
				
				if(isNewUri)
				{
					GroupUriInfo gup = new GroupUriInfo();
					gup.uri = uri;
					gup.colorCode = ChatUtils.getRandomColorCode();
					item.groupUriList.add(gup);
				}
				
				return;
			}
		}
		
	}

	/**
	 * Random.nextInt(11) gives 0 to 10 inclusive, so eleven color codes are possible.
	 */
	public static int getRandomColorCode()
	{
		Random random = new Random();

		return random.nextInt(11);
	}
	

	/**
	 * Removes only the first item with this contribution id; currentChatWinPos is not adjusted.
	 */
	public static void removeGroupChatTitleItemWithGroupId(String gId)
	{
		Log.d(TAG,"Inside removeGroupChatTitleItemWithGroupId:"+gId);
		if(gId == null)
		{
			return;
		}
		int len2 = chatUriList.size();
		for(int i=0; i<len2; i++)
		{
			if(gId.equals(chatUriList.get(i).contributionID))
			{
				chatUriList.remove(i);
				return;
			}
		}
				
	}
	

	/**
	 * Removes the member from the first group with this id, then returns even when no member
	 * matched. That group's member list and member uris must be non-null.
	 */
	public static void removeGroupChatParticipantWithGroupId( String gId, String uri )
	{
		Log.d(TAG,"Inside removeGroupChatParticipantWithGroupId");
		if( gId == null || uri == null )
			return;
		int len = chatUriList.size();
		for( int i=0;i< len ;i++ )
		{
			ChatTitleItem item = chatUriList.get(i);
			if( gId.equals(item.contributionID) )
			{
				int ilen = item.groupUriList.size();
				for( int j=0;j<ilen;j++ )
				{
					if( item.groupUriList.get(j).uri.equals(uri) )
					{
						Log.i(TAG, "removeGroupChatParticipant SUCCESS" );
						item.groupUriList.remove(j);
						return;
					}
				}
				

				return;
			}
		}
	}

	/**
	 * Same as removeGroupChatParticipantWithGroupId, with the chat found by session id.
	 */
	public static void removeGroupChatParticipant( long sessionId, String uri )
	{
		if( sessionId <= 0 || uri == null )
			return;
		int len = chatUriList.size();
		for( int i=0;i< len ;i++ )
		{
			ChatTitleItem item = chatUriList.get(i);
			if( item.sessionID == sessionId )
			{
				int ilen = item.groupUriList.size();
				for( int j=0;j<ilen;j++ )
				{
					if( item.groupUriList.get(j).uri.equals(uri) )
					{
						Log.i(TAG, "removeGroupChatParticipant SUCCESS" );
						item.groupUriList.remove(j);
						return;
					}
				}
				

				return;
			}
		}
	}


	/**
	 * In isUsingRabbitMQ() mode the value is read as a DeliveryStatus ordinal, and an index
	 * outside the enum throws ArrayIndexOutOfBoundsException. Otherwise the result is always
	 * DLVRY_STAT_FAILED.
	 */
	public static DeliveryStatus getDeliveryStatusOfReport(int positon)
	{
		 if(      AppUtils.isUsingRabbitMQ())
		 {
			 return DeliveryStatus.values()[positon];
		 }
		 else
		 {
			return DeliveryStatus.DLVRY_STAT_FAILED;
		 }
	}

	
	/**
	 * Sets the session id of the first item whose uri matches. Items checked before the match must
	 * have a non-null uri; an empty uri or an id of 0 or below returns false.
	 */
	public static boolean updateChatSessionIDofUri(String uri, long sessionID)
	{
		int i = 0, len = 0;
		if (uri == null || uri.length() <= 0)
			return false;
		if(sessionID <= 0)
			return false;
		if (chatUriList != null)
		{
			len = chatUriList.size();
			for (i = 0; i < len; i++)
			{
				ChatTitleItem item = chatUriList.get(i);
				if (item.uri.equals(uri))
				{
					item.sessionID = sessionID;
					
					
					return true;
						
				}
			}
		}
		return false;
	}

	/**
	 * First item whose uri equals the given one; group items can match too, since their uri
	 * usually holds the contribution id.
	 */
	public static ChatTitleItem getChatItemByUri(String uri)
	{

		if (uri == null || uri.length() <= 0)
			return null;
		int i = 0, len = chatUriList.size();
		for (i = 0; i < len; i++)
		{
			ChatTitleItem item = chatUriList.get(i);
			if (item == null)
				continue;
			if (item.uri == null)
				continue;

			if (item.uri.equals(uri))
			{
				return item;
			}
		}
		return null;
	}

	public static boolean updateFlowGroupChatStatusWithGroupId(String groupId, GlobalData.eChatSessionStatus status )
	{
		if( groupId == null )
			return false;

		int ilen = chatUriList.size();

		for(int i=0;i<ilen;i++ )
		{
			ChatTitleItem item = chatUriList.get(i);
			if(groupId.equals(item.contributionID))
			{
				item.sessionStatus = status;
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the status of the first item with this session id; the subtraction test is an equality
	 * check.
	 */
	public static boolean updateChatSessionStatus(long sessionID, GlobalData.eChatSessionStatus status)
	{
		int len = chatUriList.size();
		long diff1 = 0;
		if(sessionID <= 0 )
			return false;
		for (int i = 0; i < len; i++)
		{
			ChatTitleItem item = chatUriList.get(i);
			diff1 = item.sessionID - sessionID;
			if (diff1 == 0)
			{
				item.sessionStatus = status;
				return true;
			}
		}
		return false;
	}
	
	public static ChatTitleItem getChatItemByPosition(int noofitems)
	{
		int len = chatUriList.size();
		if (noofitems >= 0 && noofitems < len)
		{
			return chatUriList.get(noofitems);
		}
		return null;
	}

	/**
	 * Returns 1 when some item already has this value as its contribution id or uri, 0 when none
	 * does or uri is null.
	 */
	public static int isNewItem(String uri)
	{
		
		if (uri == null)
			return 0;

		int len = chatUriList.size();

		for (int i = 0; i < len; i++)
		{
			ChatTitleItem item = chatUriList.get(i);
			if ((uri.equals( item.contributionID) || uri.equals( item.uri) ))
			{
				return 1;
			}

		}
		return 0;
	}

	/**
	 * Matches contributionID on items of any chat type, unlike getChatItemByContributionID, which
	 * checks only group items.
	 */
	public static ChatTitleItem getChatItemByGroupId(String groupId)
	{
		if(groupId == null)
		{
			return null;
		}
		int len = chatUriList.size();

		for (int i = 0; i < len; i++)
		{
			ChatTitleItem item = chatUriList.get(i);
			if (groupId.equals( item.contributionID ))
			{
				return item;
			} 
		}		
		
		return null;
	}
	public static ChatTitleItem getChatItemBySessionID(long sessionID)
	{
		if(sessionID <= 0)
			return null;
		int len = chatUriList.size();
		long diff1;

		for (int i = 0; i < len; i++)
		{
			ChatTitleItem item = chatUriList.get(i);
			diff1 = item.sessionID - sessionID;
			if (diff1 == 0)
			{
				return item;
			}

		}
		return null;
	}

	/**
	 * Single chats are matched by uri and group chats by contribution id; the position stays
	 * unchanged when no item matches.
	 */
	public static void setCurrentChatWindowPostionToItem(ChatTitleItem item) {
		int index = -1;
		if (item == null)
			return;

		int len = chatUriList.size();
		for (int i = 0; i < len; i++) {
			ChatTitleItem itemTemp = chatUriList.get(i);
			if ((itemTemp != null)) {

				if (itemTemp.chatType == item.chatType) {

					if (itemTemp.chatType == GlobalData.eChatType.SINGLE_CHAT) {
						if (itemTemp.uri.equals(item.uri)) {
							index = i;
							break;
						}
					} else {
						if (itemTemp.contributionID != null
								&& itemTemp.contributionID
										.equals(item.contributionID)) {
							index = i;
							break;

						}

					}
				}
			}
		}
		if (index >= 0)
		{
			ChatUtils.currentChatWinPos = index;
		}
	}

	/**
	 * Moves a chat to the top of the list. add(0, item) shifts the old copy to i + 1, which is why
	 * i + 1 is removed. index stays 0 both when the chat is already first and when it is not
	 * found, so in both cases nothing moves. updateInUIThread false, with a chat screen present,
	 * keeps the open window tracked. If the moved chat is the open one, the position becomes 0.
	 * Otherwise it is moved down by one if it was above the moved chat, stopping at the last index.
	 */
	public static void updateChatWindowPosition(ChatTitleItem itemNew, boolean updateInUIThread)
	{
		int i = 0, len = 0;
		int index = 0; 
		
		if(itemNew == null)
			return;
		
		len = ChatUtils.chatUriList.size();
		ChatTitleItem item = null;
		for (i = 0; i < len; i++)
		{
			item = ChatUtils.chatUriList.get(i);
			if (item == null)
				continue;

			// Only items of the same chat type are compared, so a single chat and a group that
			// share the same text never match.
			if((item.chatType == itemNew.chatType))
			{
				 if (item.chatType == GlobalData.eChatType.SINGLE_CHAT)
				 {
						if (item.uri.equals(itemNew.uri)) {
							index = i;
							break;
						}
				 }
				 else
				 {
						if (item.contributionID != null
								&& item.contributionID
										.equals(itemNew.contributionID)) {
							index = i;
							break;
							
						}
						
				 }
			}
				
		}
		
		if (item != null && index != 0)
		{
			if(updateInUIThread == false && AppUtils.chathandler != null)
			{
				if( AppUtils.chathandler != null )
				{
					
					 ChatTitleItem  currentChatItem = getChatItemByPosition(ChatUtils.currentChatWinPos);
					 // Compared by uri for both chat types, so a group is matched through whatever
					 // its uri holds.
					 if( currentChatItem != null && currentChatItem.uri != null && currentChatItem.uri.equals(itemNew.uri))
					 {
						 ChatUtils.chatUriList.add(0, item);
						 ChatUtils.chatUriList.remove(i + 1); // remove duplicate
						ChatUtils.currentChatWinPos = 0;
					 }
					 else
					 {
						 ChatUtils.chatUriList.add(0, item);
						 ChatUtils.chatUriList.remove(i + 1); // remove duplicate
						 
						 // Example: list [A, B, C, D] with B open at 1; moving D (i = 3) gives [D,
						 // A, B, C], and 1 < 3 moves the position to 2, still B. An open chat
						 // below the moved one keeps its index.
						 if(ChatUtils.currentChatWinPos < i && ChatUtils.currentChatWinPos+1 < ChatUtils.chatUriList.size())
						 {
							ChatUtils.currentChatWinPos++;
						 }
						 else if(ChatUtils.currentChatWinPos < i)
						 {
							ChatUtils.currentChatWinPos = ChatUtils.chatUriList.size()-1;
						 }
					 }
				}
			}
			else
			{
					// This path sets the position to 0 whichever chat was open.
					ChatUtils.chatUriList.add(0, item);
					ChatUtils.chatUriList.remove(i + 1); // remove duplicate
					
					ChatUtils.currentChatWinPos = 0;
			}
		}
		
	}

	/**
	 * Removes a chat item for a given session id if present in the list and 
	 * returns the result in boolean value.
	 *  
	 * @param sessionID  Session id of the chat item
	 * @return true if the object has been removed otherwise false
	 */
	public static boolean removeChatItem(long sessionID)
	{
		// Removes the first item with this session id; currentChatWinPos is not adjusted, so it
		// may then point at a different chat.
		int i = 0, len = ChatUtils.chatUriList.size();
		long diff1;
		
		if(sessionID <= 0 )
			return false;
		
		for (i = 0; i < len; i++)
		{
			diff1 = ChatUtils.chatUriList.get(i).sessionID - sessionID;
			if (diff1 == 0)
			{
				ChatTitleItem item = ChatUtils.chatUriList.remove(i);
				if (item != null && (item.sessionID - sessionID) == 0)
					return true;
				else
					return false;
			}
			
		}
		return false;
	}

	/**
	 * The position is set to -1, so getChatItemByPosition returns null until a new chat is opened.
	 */
	public static boolean removeChatItemByPosition(int noofitems) {
		int len = ChatUtils.chatUriList.size();

		if (noofitems >= 0 && noofitems < len) {
			ChatTitleItem citem = ChatUtils.chatUriList.remove(noofitems);

			if (citem == null)
				return false;
			else {
				ChatUtils.currentChatWinPos = -1;
				return true;
			}

		} else
			return false;

	}

	/**
	 * Removes only the first item with this uri; currentChatWinPos is not adjusted.
	 */
	public static void removeChatItemByUri(String uri)
	{
		int i = 0, len = 0;
		if(uri == null )
		{
			return;
		}
		len = ChatUtils.chatUriList.size();
		ChatTitleItem item = null;
		for (i = 0; i < len; i++)
		{	
			item = ChatUtils.chatUriList.get(i);
			if (item == null)
				continue;
			if (item.uri == null)
			{
				continue;
			}
			if (item.uri.equals(uri))
			{
				ChatUtils.chatUriList.remove(i);
					return;
				
			}
		}
		
	}

	
	/**
	 * Check if chat window is already created for the given uri.
	 * 
	 * @param uri Remote URI to check for existing chat history
	 */
	public static boolean checkChatWindowByUri(String uri)
	{
		ChatTitleItem item = null;
		
		if (uri == null)
			return true;

		int len = ChatUtils.chatUriList.size();

		for (int i = 0; i < len; i++)
		{
			item = ChatUtils.chatUriList.get(i);
			if (item == null)
				continue;
			if (item.uri == null)
				continue;
			if (item.uri.equals(uri))
			{
				return true;
			}
		}
		return false;

	}
	
	public static ChatTitleItem getChatItemByContributionID(String contributionId)
	{ 
		if(contributionId == null)
			return null;
		int len = chatUriList.size();

		for (int i = 0; i < len; i++)
		{
			ChatTitleItem item = chatUriList.get(i);
			if (item == null)
				continue;

			if (item.chatType == GlobalData.eChatType.GROUP_CHAT)
			{
				if (item.contributionID != null && item.contributionID.equals(contributionId))
				{
					return item;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Copies the session id and coordinator flag from newchatitem into the first group item with
	 * this contribution id, and resets its uri to that id.
	 */
	public static boolean updateGroupChatInfoByContributionID(String contributeId, ChatTitleItem newchatitem)
	{
		if(contributeId == null)
			return false;
		int len = chatUriList.size();

		for (int i = 0; i < len; i++)
		{

			ChatTitleItem item = chatUriList.get(i);
			if (item == null)
			{
				continue;
			}
			if (item.chatType == GlobalData.eChatType.GROUP_CHAT)
			{
				if (item.contributionID != null && item.contributionID.equals(contributeId))
				{
					
					item.sessionID = newchatitem.sessionID;
					item.uri = contributeId;
					item.isCoordinator = newchatitem.isCoordinator;
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Replaces a temporary group id with the real one on the first group item holding it, and
	 * tells the chat list view. Group items checked before the match must have a non-null
	 * contributionID.
	 */
	public static boolean updateTempGroupIdWithGroupId(String tempId, String contributionID)
	{
		
		if(tempId == null || contributionID == null)
		{
			return false;
		}

		int len = chatUriList.size();
		
		for(int i=0;i<len;i++)
		{

			ChatTitleItem item = chatUriList.get(i);

			if( item.chatType == GlobalData.eChatType.GROUP_CHAT)
			{
				if(item.contributionID.equals(tempId))
				{
					item.contributionID = contributionID;
					
					if(ChatList.getChatListInstance() != null)
					{
						ChatList.getChatListInstance().updateTempGroupId( tempId, contributionID);										
					}
					chatUriList.set(i,item);
						
					return true;
				}
			}
		}

		return false;
	}

	
	/**
	 * Sets the contribution id of the first group item with this session id; session id 0 or below
	 * returns false.
	 */
	public static boolean updateContributionID(long session_id, String contribution_id)
	{
		int i = 0;
		long diff1 = 0;
		
		if(session_id <=0)
			return false;
		
		int len = chatUriList.size();

		for (i = 0; i < len; i++)
		{
			ChatTitleItem item = chatUriList.get(i);
			
			if( item.chatType == GlobalData.eChatType.GROUP_CHAT)
			{
				diff1 = item.sessionID - session_id;
			
				if (diff1 == 0)
				{
					item.contributionID = contribution_id;
					
					chatUriList.set(i,item);
					
					return true;
				}
			}
		}
		
		return false;
	}
	

	/**
	 * The cache is cleared before the database check, so a missing database leaves it empty and
	 * returns false. An empty result also leaves it empty but returns true. Each row is copied
	 * into a new object, so later updates to the cache do not change the rows the database
	 * returned.
	 */
	public static boolean fillBlockedMutedList() {
		if(chatBlockMuteInfoArrayList != null)
		{
			chatBlockMuteInfoArrayList.removeAll(chatBlockMuteInfoArrayList);

		}	
		if( CallbackHandler.db == null )
		{
			return false;
		}

		ArrayList<ChatBlockMuteInfo> muteBlockList = null;
		
		if(chatBlockMuteInfoArrayList == null)
			return false;
	
		muteBlockList = CallbackHandler.db.getAllBlockedMutedContacts();
		if((muteBlockList == null) || (muteBlockList.size() <= 0))
		{
			return true;
		}

		for(int i=0; i<muteBlockList.size(); i++)
		{
			ChatBlockMuteInfo tempChatBlockMute = muteBlockList.get(i);
			ChatBlockMuteInfo tempChatBlockMuteCopy = null;
			if(tempChatBlockMute != null)
			{

				tempChatBlockMuteCopy = new ChatBlockMuteInfo();
				tempChatBlockMuteCopy.uniqueUri = tempChatBlockMute.uniqueUri;
				tempChatBlockMuteCopy.blockedValue = tempChatBlockMute.blockedValue;
				tempChatBlockMuteCopy.muteValue = tempChatBlockMute.muteValue;
				tempChatBlockMuteCopy.patUri = tempChatBlockMute.patUri;
				Log.d(TAG,"uniqueUri:"+tempChatBlockMute.uniqueUri);

				Log.d(TAG,"blockedValue:"+tempChatBlockMute.blockedValue);

				Log.d(TAG,"muteValue:"+tempChatBlockMute.muteValue);


				if(tempChatBlockMuteCopy != null)
				{
					chatBlockMuteInfoArrayList.add(tempChatBlockMuteCopy);
				}
			}
		}
		
		
		return true;
	}

	public static ChatBlockMuteInfo getBlockMuteInfoByUniqueId(String uniqueId)
	{
		if( uniqueId ==  null )
		{
			return null;
		}
		ChatBlockMuteInfo chatBlockMuteInfoForUniqueId = null;
		
		int len = chatBlockMuteInfoArrayList.size();
		for(int i=0;i<len; i++)
		{
			ChatBlockMuteInfo tempChatBlockMuteInfo  = chatBlockMuteInfoArrayList.get(i);
			if( tempChatBlockMuteInfo != null && tempChatBlockMuteInfo.uniqueUri != null && uniqueId.equals(tempChatBlockMuteInfo.uniqueUri))
			{
				chatBlockMuteInfoForUniqueId = tempChatBlockMuteInfo;
				break;			
			}
		}

		return chatBlockMuteInfoForUniqueId;
		
	}
	
	/**
	 * Updates the cached flag, or adds an entry when the uri has none; only the cache changes, and
	 * no view is told.
	 */
	public static void updateBlockedByUniqueId(String uniqueId, int blockStatus)
	{
		if( uniqueId == null )
		{
			return;
		}

		ChatBlockMuteInfo tempChatBlockMuteInfo = getBlockMuteInfoByUniqueId(uniqueId);
		if(tempChatBlockMuteInfo != null)
		{	
			
			tempChatBlockMuteInfo.blockedValue = blockStatus;
		}
		else
		{
			tempChatBlockMuteInfo = new ChatBlockMuteInfo();
			tempChatBlockMuteInfo.uniqueUri = uniqueId;
			tempChatBlockMuteInfo.blockedValue = blockStatus;
			chatBlockMuteInfoArrayList.add(tempChatBlockMuteInfo);	
		}

		
	}
	
	/**
	 * Like updateBlockedByUniqueId, and the chat list view also gets the updated entry.
	 */
	public static void updateMuteByUniqueId(String uniqueId, int muteStatus)
	{
		if( uniqueId == null )
		{
			return;
		}

		ChatBlockMuteInfo tempChatBlockMuteInfo = getBlockMuteInfoByUniqueId(uniqueId);
		if(tempChatBlockMuteInfo != null)
		{
			
			tempChatBlockMuteInfo.muteValue = muteStatus;
		}
		else
		{
			tempChatBlockMuteInfo = new ChatBlockMuteInfo();
			tempChatBlockMuteInfo.uniqueUri = uniqueId;
			tempChatBlockMuteInfo.muteValue = muteStatus;
			chatBlockMuteInfoArrayList.add(tempChatBlockMuteInfo);	
		}
		
		if( ChatList.getChatListInstance() != null )
		{
			ChatList.getChatListInstance().updateMute( tempChatBlockMuteInfo );
		}
	}
	
	

	/**
	 * Performs as initialization API to get both unread message counter and uri
	 * list of chat window from the data base.
	 */
	public static boolean fillChatHistoryList()
	{
		ArrayList<ImTypeStruct> chatList = null;
		ImTypeStruct tempImTypeStruct = null; 
		ChatTitleItem tempChatTitleItem = null;
		
		Log.d(TAG,"Inside fillChatHistoryList");
		chatUriList.removeAll(chatUriList);
		if( CallbackHandler.db == null )
		{
			return false;
		}

		if( AppUtils.isUsingRabbitMQ() )
		{
			chatList = CallbackHandler.db.getLatestChatList(-1);
		}
		else
		{
			chatList = CallbackHandler.db.getLatestChatList(-1);
		}
		if(chatList == null )
		{
			return false;
		}

		int len = chatList.size();
		if(len <= 0)
			return false;
		
		for(int i=0; i<len; i++)
		{
			tempChatTitleItem = null;
			tempImTypeStruct = chatList.get(i);
			if( tempImTypeStruct.imType == SubSessionType.SUB_SESS_GRP_IM)
			{
				tempChatTitleItem = new ChatTitleItem();
				tempChatTitleItem.contributionID = tempImTypeStruct.id;
				GroupInfo gInfo = CallbackHandler.db.getGroupChatDetailsByContribId(tempChatTitleItem.contributionID);
				
				if(gInfo != null)
				{
					tempChatTitleItem.chatType = GlobalData.eChatType.GROUP_CHAT;
					tempChatTitleItem.isCoordinator = gInfo.isCoordinator;
					tempChatTitleItem.name = gInfo.groupName;
					tempChatTitleItem.uri = tempChatTitleItem.contributionID;
					tempChatTitleItem.numOfUnread = CallbackHandler.db.getChatUnreadCountByUri(tempChatTitleItem.contributionID);
					
					// Closed or left groups have no session, a started group is not connected yet,
					// and a group that lost the network is GC_DOWN_NW_ERR, the state
					// createPendingSessions rejoins. Any other status keeps the constructor
					// default.
					if(gInfo.status == SessionStatus.SESS_STAT_CLOSED )
					{
						tempChatTitleItem.sessionStatus = GlobalData.eChatSessionStatus.NO_CHAT_SESSION;
					}
					else if(gInfo.status == SessionStatus.SESS_STAT_STARTED )
					{
						tempChatTitleItem.sessionStatus = GlobalData.eChatSessionStatus.GC_NOT_CONNECTED;
					}
					else if(gInfo.status == SessionStatus.SESS_STAT_LEFT_SELF )
					{
						tempChatTitleItem.sessionStatus = GlobalData.eChatSessionStatus.NO_CHAT_SESSION;
					}
					else if(gInfo.status == SessionStatus.SESS_STAT_GC_NO_NW)
					{
						tempChatTitleItem.sessionStatus = GlobalData.eChatSessionStatus.GC_DOWN_NW_ERR;
					}
					ArrayList<GroupMemberList> membersList = CallbackHandler.db.getParticipantsByContributionId(tempChatTitleItem.contributionID);
					// The stored member list must be non-null for every group that has GroupInfo.
					int memcount = membersList.size();

					if (tempChatTitleItem.groupUriList == null)
					{
						tempChatTitleItem.groupUriList = new ArrayList<GroupUriInfo>();
					}

					for(int j=0; j<memcount; j++)
					{

						GroupUriInfo gup = new GroupUriInfo();
						gup.uri = membersList.get(j).groupMember;
						gup.isAdmin = membersList.get(j).isCordinator;
						gup.colorCode = getRandomColorCode();
						tempChatTitleItem.groupUriList.add(gup);
					}
					
				}
				else
				{
					continue;
				}
				
			}
			else
			{
				
				tempChatTitleItem  = new ChatTitleItem();
				tempChatTitleItem.uri = tempImTypeStruct.id;
				tempChatTitleItem.chatType = GlobalData.eChatType.SINGLE_CHAT;
				
				ContactInfo obj = CallbackHandler.contact.getContactByUri(tempChatTitleItem.uri);
				if( obj != null )
				{
					tempChatTitleItem.name = obj.displayName;
				}
				tempChatTitleItem.numOfUnread = CallbackHandler.db.getChatUnreadCountByUri(tempChatTitleItem.uri);
			}
			if(tempChatTitleItem != null)
			{
				
				ChatBlockMuteInfo chatBlockMuteInfo = getBlockMuteInfoByUniqueId(tempChatTitleItem.uri);
				if(chatBlockMuteInfo != null)
				{
					tempChatTitleItem.isBlocked = chatBlockMuteInfo.blockedValue;
					tempChatTitleItem.isMuted = chatBlockMuteInfo.muteValue;
				}
				ChatUtils.chatUriList.add(tempChatTitleItem);
			}
			
		}	

		return true;
	}

	
	/**
	 * No notification when the sender's chat is the one open, compared by uri. A null sender, or
	 * one with no chat, always notifies.
	 */
	public static void showChatNotification(Context ctx, String from,
			ImHistory receivedImHistory)
	{
		
		if (from != null)
		{


			ChatTitleItem ct = ChatUtils.getChatItemByUri(from);
			ChatUtils.ChatTitleItem currentChatItem = ChatUtils.getChatItemByPosition( ChatUtils.currentChatWinPos );
			if( ct != null && currentChatItem != null &&  currentChatItem.uri != null ) 
			{
				if( ct.uri != null && ct.uri.equals(currentChatItem.uri ))
				{
					return;
				}
		
			}

		}	
		NotificationMgr.getInstance(ctx).showIncomingIMMessageNotification( CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal(), receivedImHistory );
		
	}

	/**
	 * Creates a new instance of chat window with corresponding uri or group id.
	 */
	public static boolean CreateChatWindow(ArrayList<String> list, long sessionId, GlobalData.eChatType chatTypeEnum, boolean isCoordinator , String groupName, String contributionId)
	{
		ChatTitleItem item = null;
		if( chatTypeEnum == GlobalData.eChatType.SINGLE_CHAT)
		{
			String uri = list.get(0);
			
			int len1= ChatUtils.chatUriList.size();
			for( int i=0;i<len1;i++ )
			{
				ChatTitleItem chatItem = ChatUtils.chatUriList.get(i);
				if( chatItem != null )
				{
					if( chatItem.chatType == GlobalData.eChatType.SINGLE_CHAT && chatItem.uri.equals(uri) )
					{

							ChatUtils.chatUriList.add(0, chatItem);
							ChatUtils.chatUriList.remove(i + 1); // remove duplicate
							return false;

					}
				}
			}
			ContactInfo obj = CallbackHandler.contact.getContactByUri(uri);
			
			item = new ChatTitleItem();
			// Chat mode 1 marks a new single chat connected at once; in mode 0 it keeps the
			// constructor status, NO_CHAT_SESSION outside isUsingRabbitMQ() mode.
			if( getChatMode() == 1 )
			{
				item.sessionStatus = GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED;
			}
			if( obj != null )
			{
				item.name = obj.displayName;
			}
			item.uri = list.get(0);
			item.sessionID = sessionId;
			item.chatType = GlobalData.eChatType.SINGLE_CHAT;

		}
		else if( chatTypeEnum == GlobalData.eChatType.GROUP_CHAT)
		{
			item = new ChatTitleItem();

			if( groupName != null )
			{
				item.name = groupName;

			}
			else
			{
				item.name = AppMain.mContext.getString(R.string.group_chat);
			}

			if(item.groupUriList == null)
			{
				item.groupUriList = new ArrayList<GroupUriInfo>();
			}
			if(list != null)
			{
				int len = list.size();
				for(int i=0;i<len;i++)
				{
					GroupUriInfo groupUri = new GroupUriInfo();
					groupUri.uri = list.get(i);
					groupUri.colorCode = getRandomColorCode();
					item.groupUriList.add(groupUri);
				}
			}
			item.contributionID = contributionId;
			item.sessionID = sessionId;
			item.uri = contributionId;
			item.chatType = GlobalData.eChatType.GROUP_CHAT;
			item.isCoordinator = isCoordinator;
		}
		
		ChatUtils.chatUriList.add(0, item);

		// With the chat screen up, the index moves down by one so it still points at the open
		// chat, with the last index as the limit; otherwise the new item at 0 becomes the current
		// chat.
		if( AppUtils.chathandler != null )
		{

			if(ChatUtils.currentChatWinPos+1 < ChatUtils.chatUriList.size())
			{
				ChatUtils.currentChatWinPos++;
			}
			else
			{
				ChatUtils.currentChatWinPos = ChatUtils.chatUriList.size()-1;
			}
		}
		else
		{
			ChatUtils.currentChatWinPos = 0;
		}

		return true;
	}
	
	/**
	 * Formats in the default time zone and locale.
	 */
	public static String getFormattedDateFromTimestamp(long timestamp)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp);
		SimpleDateFormat sf = new SimpleDateFormat("E, MMM dd yyyy HH:mm:ss.SSS");
		String formattedDate = sf.format(cal.getTime());
		Log.d(TAG,"formattedDate:"+formattedDate);

		return formattedDate;
	}

	/**
	 * Twelve-hour time with AM or PM. The formatter uses the default time zone, so the UTC
	 * calendar only carries the instant. A non-numeric value throws NumberFormatException.
	 */
	public static String getPresenceTime(String mSeconds)
	{
		if(mSeconds == null){
			return  null;
		}
		Calendar currentUtcDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		currentUtcDate.setTimeInMillis(Long.parseLong(mSeconds));
		SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd, hh:mm aa");
		return sf.format(currentUtcDate.getTime());
	}

	/* method to add an image to device media library */
	public static void addImageToMediaLibrary(String imagePath)
	{
		Log.d(TAG,"Inside addImageToMediaLibrary imagePath:"+imagePath);
		File file = new File(imagePath);
		ContentValues values = new ContentValues();

		values.put(MediaStore.Images.Media.TITLE, AppMain.mContext.getString(R.string.app_name));
		values.put(MediaStore.Images.Media.DESCRIPTION, "");
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		// BUCKET_ID is the hash of the lowercased full path, and BUCKET_DISPLAY_NAME the
		// lowercased file name.
		values.put(MediaStore.Images.ImageColumns.BUCKET_ID, file.toString().toLowerCase(Locale.US).hashCode());
		values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getName().toLowerCase(Locale.US));
		values.put("_data", file.getAbsolutePath());

		AppMain.mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Returns the last-message label for a file message, or null if it is not a file message.
	 * @param lastImHistoryMessage
	 * @return the label for the file type
	 */
	@Nullable
	public static String getLastMsgMediaType(ImHistory lastImHistoryMessage)
	{

		String lastImHistoryMessageTemp = null;
		FtHistory ftHistoryObj = CallbackHandler.db.getFtHistoryWithFileId(lastImHistoryMessage.messageID);
		if(ftHistoryObj != null)
		{
			FileMimeType typeCode = AppUtils.getTypeCodeOfFileFromMimeType(ftHistoryObj.contentType);
			
			if(typeCode == FileMimeType.FILE_TYPE_AUDIO)
			{
				lastImHistoryMessageTemp = AppMain.mContext.getString(R.string.audio_last_msg);
			}
			else if(typeCode == FileMimeType.FILE_TYPE_VIDEO)
			{
				lastImHistoryMessageTemp = AppMain.mContext.getString(R.string.video_last_msg);
			}
			else if(typeCode == FileMimeType.FILE_TYPE_IMAGE)
			{
				lastImHistoryMessageTemp = AppMain.mContext.getString(R.string.image_last_msg);
			}
			else if(typeCode == FileMimeType.FILE_TYPE_PDF)
			{
				lastImHistoryMessageTemp = AppMain.mContext.getString(R.string.pdf_last_msg);
			}
			else if(typeCode == FileMimeType.FILE_TYPE_TXT)
			{
				lastImHistoryMessageTemp = AppMain.mContext.getString(R.string.txt_last_msg);
			}
			else if(typeCode == FileMimeType.FILE_TYPE_DOC)
			{
				lastImHistoryMessageTemp = AppMain.mContext.getString(R.string.doc_last_msg);
			}
			else if(typeCode == FileMimeType.FILE_TYPE_DOCX)
			{
				lastImHistoryMessageTemp = AppMain.mContext.getString(R.string.docx_last_msg);
			}
			else if(typeCode == FileMimeType.FILE_TYPE_XLS)
			{
				lastImHistoryMessageTemp = AppMain.mContext.getString(R.string.xls_last_msg);
			}
			else if(typeCode == FileMimeType.FILE_TYPE_XLSX)
			{
				lastImHistoryMessageTemp = AppMain.mContext.getString(R.string.xlsx_last_msg);
			}
			else if(typeCode == FileMimeType.FILE_TYPE_OTHER)
			{
				lastImHistoryMessageTemp = AppMain.mContext.getString(R.string.other_last_msg);
			}
			
			
		}
	return lastImHistoryMessageTemp;
	}


	/**
	 * Same mapping as getLastMsgMediaType, starting from a MIME type instead of a history row.
	 */
	public static String fileMediaType(String mimeType)
	{

		String mediaTypeTemp = null;
		

        FileMimeType typeCode = AppUtils.getTypeCodeOfFileFromMimeType(mimeType);
        if(typeCode == FileMimeType.FILE_TYPE_AUDIO)
        {
        	mediaTypeTemp = AppMain.mContext.getString(R.string.audio_last_msg);
        }
        else if(typeCode == FileMimeType.FILE_TYPE_VIDEO)
        {
        	mediaTypeTemp = AppMain.mContext.getString(R.string.video_last_msg);
        }
        else if(typeCode == FileMimeType.FILE_TYPE_IMAGE)
        {
        	mediaTypeTemp = AppMain.mContext.getString(R.string.image_last_msg);
        }
        else if(typeCode == FileMimeType.FILE_TYPE_PDF)
		{
		    mediaTypeTemp = AppMain.mContext.getString(R.string.pdf_last_msg);
		}
		else if(typeCode == FileMimeType.FILE_TYPE_TXT)
		{
		    mediaTypeTemp = AppMain.mContext.getString(R.string.txt_last_msg);
		}
		else if(typeCode == FileMimeType.FILE_TYPE_DOC)
		{
			mediaTypeTemp = AppMain.mContext.getString(R.string.doc_last_msg);
		}
		else if(typeCode == FileMimeType.FILE_TYPE_DOCX)
		{
			mediaTypeTemp = AppMain.mContext.getString(R.string.docx_last_msg);
		}
		else if(typeCode == FileMimeType.FILE_TYPE_XLS)
		{
			mediaTypeTemp = AppMain.mContext.getString(R.string.xls_last_msg);
		}
		else if(typeCode == FileMimeType.FILE_TYPE_XLSX)
		{
			mediaTypeTemp = AppMain.mContext.getString(R.string.xlsx_last_msg);
		}
		else if(typeCode == FileMimeType.FILE_TYPE_OTHER)
		{
			mediaTypeTemp = AppMain.mContext.getString(R.string.other_last_msg);
		}

	return mediaTypeTemp;
	}


	/**
	 * Fixed English labels: audio, video and image get their own, and every other type is
	 * "Document".
	 */
	public static String fileMediaTypeForWebClient(String mimeType)
	{

		String mediaTypeTemp = null;
		

        FileMimeType typeCode = AppUtils.getTypeCodeOfFileFromMimeType(mimeType);
        if(typeCode == FileMimeType.FILE_TYPE_AUDIO)
        {
        	mediaTypeTemp = "Audio";
        }
        else if(typeCode == FileMimeType.FILE_TYPE_VIDEO)
        {
        	mediaTypeTemp = "Video";
        }
        else if(typeCode == FileMimeType.FILE_TYPE_IMAGE)
        {
        	mediaTypeTemp = "Image";
        }
        else
        {
        	mediaTypeTemp = "Document";
        }
	return mediaTypeTemp;
	}

	
	/**
	 * The uri of the open chat when it is a group, which usually holds the contribution id; null
	 * for a single chat or when no chat is open.
	 */
	public static String getGroupId()
	{
		String lContributionId = null;
		ChatUtils.ChatTitleItem currentChatItem = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
		if(currentChatItem == null)
		{
			return null;
		}
		
		if(currentChatItem.chatType == GlobalData.eChatType.GROUP_CHAT)
		{
			if(currentChatItem.uri != null )
			{
				
				lContributionId = currentChatItem.uri;
			}
			
		}
		return lContributionId;
	}

	public static String getGroupName()
	{
		String groupName = null;
		ChatUtils.ChatTitleItem currentChatItem = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
		if(currentChatItem == null)
		{
			return null;
		}
		
		if(currentChatItem.chatType == GlobalData.eChatType.GROUP_CHAT)
		{
			groupName = currentChatItem.name;
			
		}
		
		return groupName;
	}

	/**
	 * Sends a report for one message through FlowChat; codes 2 and 3 are delivery and display, as
	 * retryChatReportSendRmq shows. For those two codes the time comes from the stored delivery or
	 * display row and is turned into a server timestamp; a zero stamp returns -1 without sending.
	 * Other codes are sent with no timestamp. Every result, -1 aside, is passed to
	 * handleApiFailCase and returned.
	 */
	public static int sendDeliveryDisplayStatus(String uri, String groupId, String messageObj, int deliveryStatusOfReport, boolean isForGroupChatObj, boolean forceDisplayReport)
	{

		sendMessageDisplayModelObj = SendMessageDisplayModelClass.getInstance();
		sendMessageDisplayModelObj.initSendMessageDisplayModelClass();
		int retVal;

		ArrayList<MessageInfoStatus> deliveryDisplayMessageInfoList = null;
		String destination;
		ChatReportPending pendingReport = null;
		long lTmsgStamp = 1;

		if(isForGroupChatObj)
		{
			destination = groupId;
		}
		else
		{
			destination = uri;
		}

		Log.d(TAG,"Inside sendDeliveryDisplayStatus destination:"+uri+"        groupId:"+groupId);

		if( (deliveryStatusOfReport == 2) || deliveryStatusOfReport == 3)
		{
		String timeToBeSentOfDeliveryOrDisplay = null;
		deliveryDisplayMessageInfoList = CallbackHandler.db.getDeliveryDisplayMessageInfo(destination, messageObj);
		if( (deliveryDisplayMessageInfoList != null) &&  (deliveryDisplayMessageInfoList.size() != 0 ) )
		{
				
				MessageInfoStatus msgInfoObj = deliveryDisplayMessageInfoList.get(0);
				// A display time of "0" means not yet displayed: without forceDisplayReport this
				// returns -1; with it the current time is stored and the message is marked
				// DISPLAYED first.
				if(deliveryStatusOfReport == 3)
                {
                        timeToBeSentOfDeliveryOrDisplay = msgInfoObj.displayTime;
                        if( !forceDisplayReport && timeToBeSentOfDeliveryOrDisplay.equals("0") ) {
                            return -1;
                        }

                    	//if time is 0 then create a time and update in delivery display table
						if(timeToBeSentOfDeliveryOrDisplay != null)
						{
							if(timeToBeSentOfDeliveryOrDisplay.equals("0"))
							{
		                        	timeToBeSentOfDeliveryOrDisplay = String.valueOf(AppMain.getLocalUTCNow());
									msgInfoObj.displayTime= timeToBeSentOfDeliveryOrDisplay;
								CallbackHandler.db.updateDeliveryStatusOfIm(destination, messageObj, destination, DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal(), timeToBeSentOfDeliveryOrDisplay, true);
								CallbackHandler.db.updateDeliveryStatus(-1, messageObj, DeliveryStatus.DLVRY_STAT_DISPLAYED);
								}
							
						}
                }
               ChatReportPending pendingRequest = getChatReportPendingRmq(messageObj);
                // While a delivery report is still pending, a display report is refused with -1,
                // so the delivery report goes first.
                if(pendingRequest != null && pendingRequest.deliveryStatus == DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING )
                {
                        timeToBeSentOfDeliveryOrDisplay = msgInfoObj.deliveryTime;
                        if(deliveryStatusOfReport == 3)
                        {
                                return -1;
                        }
                }
                else
                {
	                   if(deliveryStatusOfReport == 2)
	                   {
	                        timeToBeSentOfDeliveryOrDisplay = msgInfoObj.deliveryTime;
	                   }
                }
					
		}
		else
		{

			           // No stored row: one is created with the current time as its delivery time
			           // and registered as pending under the message id, so the reply finds it.
			           timeToBeSentOfDeliveryOrDisplay = String.valueOf(AppMain.getLocalUTCNow());
					   ArrayList<String> destList = new ArrayList<String>();
					   destList.add(destination);
						CallbackHandler.db.addDeliveryDisplayOfIm(destination, messageObj, destList, timeToBeSentOfDeliveryOrDisplay, null, DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING, DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
						pendingReport = new ChatReportPending();
						pendingReport.msgID = messageObj;
						pendingReport.deliveryStatus = DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING;
						pendingReport.remoteUri = destination;
						addChatReportPendingRmq(messageObj, pendingReport);
		
		}

		// Only a time of up to 13 characters is converted; a longer string is sent with
		// lTmsgStamp's starting value of 1.
		if(timeToBeSentOfDeliveryOrDisplay.length()<=13) {
			lTmsgStamp = sendMessageDisplayModelObj.getMsgTimeStampToBeSent(Long.valueOf(timeToBeSentOfDeliveryOrDisplay));
			if (lTmsgStamp == 0) {
				Log.d(TAG, "ServerUtc time could not be obtained and return value is :" + (-1));
				return -1;
			}
		}
		retVal = FlowChat.getInstance().sendDeliveryStatus(destination, groupId, messageObj,  deliveryStatusOfReport, isForGroupChatObj, String.valueOf(lTmsgStamp) );
		}
		else
		{
			retVal = FlowChat.getInstance().sendDeliveryStatus(destination, groupId, messageObj,  deliveryStatusOfReport, isForGroupChatObj, null );
		}

		AppMain.rcsAppMain.handleApiFailCase(retVal);

		return retVal;
	}
	
	/**
	 * Returns the HH:mm part. In the "EEE, MMM dd yyyy HH:mm:ss" layout with three-letter day and
	 * month names the hour starts at index 17, so characters 17 to 21 are taken. A value of up to
	 * 13 characters is taken as milliseconds and formatted first.
	 */
	public static String dateTobeShownInString(String time)
	{
		String shownTime;
		if(time.length()<=13) {
			shownTime = extractMillSecTimeInDateFormatString(time).substring(17,22);
		} else {
			shownTime = time.substring(17,22);
		}

		return shownTime;
		
		
	}
	
	public static String extractMillSecTimeInDateFormatString(String date)
	{
		Calendar cal = Calendar.getInstance();
		String dateString = null;
		SimpleDateFormat sf = new SimpleDateFormat("EEE, MMM dd yyyy HH:mm:ss");

		try {
			// The value is read as milliseconds since the epoch and formatted in the default time
			// zone; text that is not a number is returned unchanged.
			dateString = sf.format(Long.valueOf(date));

		} catch (NumberFormatException e) {
			Log.e(TAG,"Exception is :::" +e);
			return date;
			}

		return dateString;
		
	}

	/**
	 * Timer task that ends a typing indicator. A single chat goes idle on the first run. For a
	 * group each run counts the members' typing timers down by 2000 ms, and the chat goes idle
	 * only when no member is still typing. The item is then posted to the chat screen if it is the
	 * open chat, else to the chat list.
	 */
	public static class RefreshTimerTask extends TimerTask
	{
		String id = null;
		GlobalData.eChatType chatType = GlobalData.eChatType.SINGLE_CHAT;

		public RefreshTimerTask(String id, GlobalData.eChatType chatType)
		{
			this.id = id;
			this.chatType = chatType;
		}

		@Override
		public void run()
		{
			ChatTitleItem typingItem;
			if(chatType == GlobalData.eChatType.SINGLE_CHAT)
			{
				typingItem = ChatUtils.getChatItemByUri(id);
			}
			else
			{
				typingItem = ChatUtils.getChatItemByContributionID(id);
			}
			if(typingItem == null)
			{
				return;
			}
			// With no open chat nothing is posted, to the list or the screen, though the state
			// changes above are skipped too.
			ChatTitleItem currentChatItem = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
			if(currentChatItem == null)
			{
				return;
			}

			// whether the typing item is the currently open chat
			boolean isCurrentChat;
			if(typingItem.chatType == GlobalData.eChatType.SINGLE_CHAT)
			{
				typingItem.receiveState = GlobalData.eComposeState.IDLE;
				ChatUtils.clearComposeTimer(typingItem);
				isCurrentChat = currentChatItem.uri != null && currentChatItem.uri.equals(typingItem.uri);
			}
			else
			{
				boolean isAnyoneTyping;
				if(AppUtils.isUsingRabbitMQ())
				{
					// A null uri makes these calls count down every member's timer instead of
					// resetting one.
					isAnyoneTyping = ChatUtils.updateFlowGroupChatUriTimerValues(typingItem.contributionID, null);
				}
				else
				{
					isAnyoneTyping = ChatUtils.updateGroupChatUriTimerValues(typingItem.sessionID, null);
				}
				if(!isAnyoneTyping)
				{
					typingItem.receiveState = GlobalData.eComposeState.IDLE;
					ChatUtils.clearComposeTimer(typingItem);
				}
				isCurrentChat = currentChatItem.contributionID != null && currentChatItem.contributionID.equals(typingItem.contributionID);
			}

			if(AppUtils.chathandler != null && isCurrentChat)
			{
				Message message = AppUtils.chathandler.obtainMessage();
				if(message != null)
				{
					message.what = CallbackHandler.eAppServiceState.UPDATE_IS_TYPING.ordinal();
					message.obj = typingItem;
					// Posted at the front of the queue, so the typing state updates ahead of other
					// queued messages.
					AppUtils.chathandler.sendMessageAtFrontOfQueue(message);
				}
			}
			else if(AppUtils.chatListHandler != null)
			{
				Message message = AppUtils.chatListHandler.obtainMessage();
				if(message != null)
				{
					message.what = CallbackHandler.eAppServiceState.UPDATE_IS_TYPING.ordinal();
					message.obj = typingItem;
					AppUtils.chatListHandler.sendMessageAtFrontOfQueue(message);
				}
			}
		}
	}
	
}
