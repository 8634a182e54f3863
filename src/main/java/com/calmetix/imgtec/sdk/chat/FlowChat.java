/*
 * Gives the app one chat client: getInstance lazily builds a single FlowChat together with one
 * shared FCProducer, and register opens an FCChannel to the given message broker, sets up the
 * producer and an FCConsumer on it and runs the consumer on its own thread. Connection state
 * reaches the app as status 40 or 41 through ChatSdkListener.onChatStatusListener. When the
 * channel drops, ChannelCB reports 41, and reConnect runs a Timer-driven loop that reconnects the
 * producer, then the consumer, and restarts the consumer thread. Nearly all other public methods
 * forward their arguments to the shared producer and return its result unchanged.
 */
package com.calmetix.imgtec.sdk.chat;

import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.core.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FlowChat 
{
	private static final String TAG="FlowChat";
	/**
	 * Created only in getInstance and at the same moment as fcProducer, so either both exist or
	 * neither does; both are static, so they outlive unRegisterConnectionChannel, and later
	 * register calls reuse the same producer through initProducer.
	 */
	private static FlowChat flowChat=null;
	private static FCProducer fcProducer=null;
	/**
	 * Listener set by register; the 40 and 41 reports from register, ChannelCB and the retry task
	 * all go to it.
	 */
	ChatSdkListener _callBack=null;
	String _selfPhoneNumber=null;
	FCConsumer fcConsumer=null;
	FCChannel fcChannel=null;
	Thread consumerThread=null;
	ChannelCB channelCB=null;
	/**
	 * Retry timer owned by reConnect; the retry task cancels and clears it once a cycle succeeds
	 * or gives up.
	 */
	Timer timer=null;
	/**
	 * -1 means no retry cycle is running, and it is the only value from which reConnect starts
	 * one. reConnect sets 0, each retry run adds one before its attempt so attempts are numbered
	 * 1, 2, 3, and a finished cycle resets it to -1.
	 */
	int timerRetryCount=-1;
	/**
	 * Read only when reConnect schedules the timer, so a change applies from the next retry cycle
	 * on.
	 */
	public static int CONN_RETRY_INTERVAL=1000; //1 second
	/**
	 * Attempt number at which a failing cycle stops. It is compared for equality against counts
	 * that start at 1, so it must be at least 1 for a failing cycle to ever end.
	 */
	public static int MAX_CONN_RETRY=3;
	
	/**
	 * Returns the same instance on every call after the first.
	 */
	public static FlowChat getInstance() 
	{
		if(flowChat==null)
		{
			flowChat=new FlowChat();
			fcProducer= new FCProducer();
		}
		return flowChat;
	}
	
	/**
	 * Returns at once while channelCB is set, so a second call is ignored until
	 * unRegisterConnectionChannel clears it. That happens only when the channel was ready and
	 * close() did not throw.
	 */
	public void register(ChatSdkListener callBack,String selfNumber,String rabbitMQServer,String userName,String password)
	{
		if(channelCB!=null)
			return;
		_callBack=callBack;
		_selfPhoneNumber=selfNumber;
		// The broker host is a setting (flowsettings/ChatServerHost); unset, the named host is used.
		rabbitMQServer=AppMain.mContext.getSharedPreferences("flowsettings",0).getString("ChatServerHost",rabbitMQServer);
		// Each step needs the one before: the channel takes channelCB as its listener, and the
		// producer and consumer are built on that channel. An exception stops the chain and is
		// only logged.
		try 
		{
			channelCB= new ChannelCB();
			fcChannel= new FCChannel(rabbitMQServer,userName,password,channelCB);
			fcProducer.initProducer(callBack, selfNumber, fcChannel);
			fcConsumer = new FCConsumer(callBack,selfNumber,fcChannel);
			fcProducer.createQueueExchange(selfNumber);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.d(TAG, "e.getMessage():"+e.getMessage());
		}
		// The reported status depends on the channel's readiness, not on whether the try block
		// finished. A channel that came up before a later step threw still yields 40, and 40 is
		// sent before the consumer thread starts.
		if(fcChannel!=null && fcChannel.isChannelReady())
		{
			_callBack.onChatStatusListener(40, null);
			startConsumer();
			setDeviceTimeChange();
		}
		else
			_callBack.onChatStatusListener(41, null);
	}
	
	/**
	 * Does nothing unless the channel is ready. It closes the channel first, then interrupts the
	 * consumer thread and clears channelCB so that register can run again; the fcChannel and
	 * fcConsumer objects are kept.
	 */
	public void unRegisterConnectionChannel()
	{
		Log.d(TAG, "Inside unRegisterConnectionChannel");
		if(fcChannel!=null && fcChannel.isChannelReady())
		{
			try 
			{
				fcChannel.close();
				if(consumerThread!=null)
					consumerThread.interrupt();
				consumerThread=null;
				channelCB=null;
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Log.d(TAG, "e.getMessage():"+e.getMessage());
			}
		}
	}
		
	/**
	 * Each call runs fcConsumer on a new thread; the retry task interrupts and drops the old
	 * thread before calling this.
	 */
	private void startConsumer()
	{
		consumerThread=new Thread(fcConsumer);
		consumerThread.start();
	}
	
	/**
	 * One timer run is one attempt. With the defaults, reConnect schedules at delay 0 and period
	 * 1000 ms, so attempts run at about 0, 1 and 2 s with counts 1, 2 and 3. If all of them fail,
	 * the third sees count == MAX_CONN_RETRY, stops the timer and reports 41.
	 */
	private class ConnectionRetryTask extends TimerTask 
	{

		@Override
		public void run() 
		{
			timerRetryCount++;
			// clearChannel runs before every attempt, including the first.
			if(fcChannel!=null)
				fcChannel.clearChannel();
			try 
			{
				// The producer connects first. Only on success does the consumer reconnect on the
				// same channel and get a fresh thread in place of the interrupted one.
				if(fcProducer.connect(fcChannel))
				{
					fcConsumer.connect(fcChannel);
					if(consumerThread!=null)
						consumerThread.interrupt();
					consumerThread=null;
					startConsumer();
					// Cancelling the Timer from inside its own task stops later runs. Resetting
					// the count to -1 lets reConnect start a new cycle.
					if(timer!=null)
						timer.cancel();
					timer=null;
					timerRetryCount=-1;
					_callBack.onChatStatusListener(40, null);
				}
				else if(timerRetryCount==MAX_CONN_RETRY)
				{
					if(timer!=null)
						timer.cancel();
					timer=null;
					timerRetryCount=-1;
					_callBack.onChatStatusListener(41, null);
				}
				else
					android.util.Log.d(TAG,"Inside ConnectionRetryTask: timerRetryCount != MAX_CONN_RETRY");
			} 
			catch (NullPointerException e) 
			{
				e.printStackTrace();
				System.out.println("Exception message:"+e.getMessage());
			}
			
		}
		
	}

	/**
	 * Ignored while a cycle is running, so repeated calls do not stack timers. Otherwise it
	 * cancels any leftover timer and schedules a ConnectionRetryTask to run at once and then every
	 * CONN_RETRY_INTERVAL ms.
	 */
	public void reConnect()
	{
		if(timerRetryCount<0)
		{
			timerRetryCount=0;
			try {
				if(timer!=null)
				{
					timer.cancel();
					timer.purge();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			timer= new Timer();
			timer.schedule(new ConnectionRetryTask(), 0, CONN_RETRY_INTERVAL);
		}
	}
	
	/**
	 * Given to the FCChannel in register. A disconnect only reports 41; no retry starts here, so
	 * reconnecting waits for a call to reConnect.
	 */
	class ChannelCB implements FCChannelListener
	{
		@Override
		public void onChannelDisconnected() 
		{
			System.out.println("Inside onChannelDisconnected of FCChannelListener");
			_callBack.onChatStatusListener(41, null);
		}
		
	}

	/**
	 * Like the send, group, profile, stream and bridge-conference methods below, this passes its
	 * arguments unchanged to the shared producer and returns that result as is.
	 */
	public ChatSendReturnObj sendChat(String toNumber,String msgData,String msgId,String offset,String groupId,boolean isPriority)
	{
		 return fcProducer.sendChat(toNumber,msgData,msgId,offset,groupId,isPriority);
	}
	
	public void setDeviceTimeChange()
	{
		fcProducer.setDeviceTimeChange();
	}
	
	public int sendTypingStatus(String toNumber,boolean isGroupChat,boolean isTyping)
	{
		return fcProducer.sendTypingStatus(toNumber,isGroupChat,isTyping);
	}
	
	public int sendDeliveryStatus(String msgId,String fromNumber,String groupId,int deliveryStatus,boolean isGroupChat,String timeStamp)
	{
		return fcProducer.sendDeliveryStatus(msgId, fromNumber, groupId, deliveryStatus,isGroupChat, timeStamp);
	}
	
	public int editMessage(String msgId,String toNumber,String msgData,boolean isGroupChat)
	{
		return fcProducer.editMessage(msgId, toNumber, msgData, isGroupChat);
	}
	
	public int revokeMessage(String msgId,String toNumber,boolean isGroupChat)
	{
		return fcProducer.revokeMessage(msgId, toNumber, isGroupChat);
	}
	
	public ChatSendReturnObj replyToMessage(String toNumber,String msgId,String msgData)
	{
		return fcProducer.replyToMessage(toNumber, msgId, msgData);
	}
	
	public long createGroup(String groupName,String[] members,String groupImage,long msgTime)
	{
		return fcProducer.createGroup(groupName, members, groupImage,msgTime);
	}
	public long createGroupForFireTv(String groupName,String groupImage)
	{
		return fcProducer.createGroupForFireTv(groupName, groupImage);
	}
	public int addToGroup(String selectedNumber,String groupId,long msgTime)
	{
		return fcProducer.addToGroup(selectedNumber, groupId,msgTime);
	}

	public int removeFromGroup(String selectedNumber,String groupId,long msgTime)
	{
		return fcProducer.removeFromGroup(selectedNumber, groupId,msgTime);
	}
	
	public int makeAsAdmin(String selectedNumber,String groupId,long msgTime)
	{
		return fcProducer.makeAsAdmin(selectedNumber, groupId,msgTime);
	}

	public int exitFromGroup(String selfNumber,String groupId,long msgTime)
	{
		return fcProducer.exitFromGroup(selfNumber, groupId,msgTime);
	}

	public int getGroupDetails(String groupId)
	{
		return fcProducer.getGroupDetails(groupId);
	}
	
	public int getGroupImage(String groupId)
	{
		return fcProducer.getGroupImage(groupId);
	}
	
	public int getGroupList()
	{
		return fcProducer.getGroupList();
	}
	
	public int getAllGroupsImages()
	{
		return fcProducer.getAllGroupsImages();
	}
	
	/**
	 * Forwards imagePath and contentType to the producer's upload-URL request.
	 */
	public long getSelfProfileImageUpDownLoadUrls(String imagePath,String contentType)
	{
		return fcProducer.getSelfProfileImageUploadUrls(imagePath,contentType);
	}
	
	public int updateDeviceId(String deviceId)
	{
		return fcProducer.updateDeviceId(deviceId);
	}
	
	public int getDeviceId()
	{
		return fcProducer.getDeviceId();
	}
	
	public int updateDeviceToken(String deviceToken)
	{
		return fcProducer.updateDeviceToken(deviceToken);
	}
	
	public int updateSelfPresenceStatus(int presenceFlag,String msgTime)
	{
		return fcProducer.updateSelfPresenceStatus(presenceFlag,msgTime);
	}
	
	public int getPresenceStatus(String toNumber)
	{
		return fcProducer.getPresenceStatus(toNumber);
	}
	
	/**
	 * Returns -1 before register has created the consumer. Otherwise it hands filePath to the
	 * consumer and returns 0; the other arguments are not read here.
	 */
	public int setFileDownloadPaths(String rootMsgId,String fileUrl,String thumbnailPath,String filePath,String contentType)
	{
		if(fcConsumer==null)
			return -1;
		fcConsumer.setThumbnailPath(filePath);
		return 0;
	}
	
	public int updateGroupName(String selectedNumber,String groupName)
	{
		return fcProducer.updateGroupName(selectedNumber, groupName);
	}
	
	public int updateGroupImage(String selectedNumber,String groupImage)
	{
		return fcProducer.updateGroupImage(selectedNumber, groupImage);
	}
	
	public String sendFtMessage(FtObject ftObject,String contentType,boolean isGroupChat,String fileName,String toNumber)
	{
		return fcProducer.sendFtMessage(ftObject, contentType, isGroupChat,fileName,toNumber);
	}
	
	/**
	 * The file name is the text after the last slash: "/pics/a.jpg" gives "a.jpg". A path with no
	 * slash gives -1 + 1 = 0, so the whole string is used. A null path passes a null name.
	 */
	public boolean getUploadUrls(String filePath,String contentType)
	{
		Log.d(TAG, "getUploadUrls");
		String fileName=null;
		if(filePath!=null)
			fileName=filePath.substring(filePath.lastIndexOf("/")+1);
		return fcProducer.getFileUploadUrls(filePath,fileName,contentType);
	}
		
	public int stopSelectedFileUpload(String msgId)
	{
		return 0;
	}
	
	public int updateProfileDetails(ProfileInfo profile)
	{
		return fcProducer.updateProfileDetails(profile);
	}
	
	public int updateProfileName(String name)
	{
		return fcProducer.updateProfileName(name);
	}
	
	public int updateProfileImage(String profileImagePath,String thumbnailPath)
	{
		return fcProducer.updateProfileImage(profileImagePath,thumbnailPath);
	}
	
	public int updateProfileStatusMessage(String status)
	{
		return fcProducer.updateProfileStatusMessage(status);
	}
	
	public int updateProfileGender(String status)
	{
		return fcProducer.updateProfileGender(status);
	}
	
	public int updateProfileDob(String status)
	{
		return fcProducer.updateProfileDob(status);
	}
	
	public int getProfileDetails()
	{
		return fcProducer.getProfileDetails();
	}
	
	public int getRemoteProfileDetails(String number)
	{
		return fcProducer.getRemoteProfileDetails(number);
	}
	
	public int getProfileImage()
	{
		return fcProducer.getProfileImage();
	}
	
	public int getRemoteProfileImage(String number)
	{
		return fcProducer.getRemoteProfileImage(number);
	}
	
	public int getLiveStreamUrls(String streamId,boolean isInitialUrlsNeeded)
	{
		return fcProducer.getLiveStreamUrls(streamId, isInitialUrlsNeeded);
	}
	
	public int stopLiveStream(String streamId,String streamUrl,boolean isRecordingNeeded)
	{
		return fcProducer.stopLiveStream(streamId, streamUrl, isRecordingNeeded);
	}
	
	public String sendLiveStream(StreamDetails lsObj,String toGroup,boolean isFreqMsg,String fileId,String toNumber)
	{
		return fcProducer.sendLiveStream(lsObj, toGroup, isFreqMsg, fileId, toNumber);
	}
	
	public int sendLikeStatus(String streamId,String creatorNumber,int likesCount)
	{
		return fcProducer.sendLikeStatus(streamId, creatorNumber, likesCount);
	}
	
	public int sendDisLikeStatus(String streamId,String creatorNumber,int likesCount)
	{
		return fcProducer.sendDisLikeStatus(streamId, creatorNumber, likesCount);
	}
	
	public int sendComment(String streamId,String creatorNumber,String comment)
	{
		return fcProducer.sendComment(streamId, creatorNumber, comment);
	}
	
	//***************************Live Stream Related ends*********************************//
	
	public int getListOfAorsFromUsers(ArrayList<String> usersList)
	{
		return fcProducer.getListOfAorsFromUsers(usersList);
	}
	
	public int sendBridgeConferenceInvite(ArrayList<String> usersList,String toGroup,String fileId,String toNumber,int isFreqMsg,long msgTime)
	{
		return fcProducer.sendBridgeConferenceInvite(usersList, toGroup, fileId, toNumber, isFreqMsg, msgTime);
	}
	
	public int sendBridgeConferenceEndRequest(String toGroup,String fileId,String toNumber,int isFreqMsg,long msgTime)
	{
		return fcProducer.sendBridgeConferenceEndRequest(toGroup, fileId, toNumber, isFreqMsg, msgTime);
	}
	
	public long createGroupForBridgeConf(String groupName,String[] members,long msgTime)
	{
		return fcProducer.createGroupForBridgeConference(groupName, members, msgTime);
	}
	
	public String deleteGroupOfBridgeConf(String groupId,long msgTime)
	{
		return fcProducer.deleteGroupOfBridgeConf(groupId,msgTime);
	}
	
	public String leaveFromBridgeConf(String confNumber,String groupId,long msgTime)
	{
		return fcProducer.leaveFromBridgeConf(confNumber,groupId,msgTime);
	}
	
	public String joinToBridgeConf(String confNumber,String groupId,long msgTime)
	{
		return fcProducer.joinToBridgeConf(confNumber,groupId,msgTime);
	}
	
	public String holdBridgeConf(String confNumber,String groupId,long msgTime)
	{
		return fcProducer.holdBridgeConf(confNumber,groupId,msgTime);
	}
	public String unholdBridgeConf(String confNumber,String groupId,long msgTime)
	{
		return fcProducer.unholdBridgeConf(confNumber,groupId,msgTime);
	}
	
	public String muteBridgeConf(String confNumber,String groupId,long msgTime)
	{
		return fcProducer.muteBridgeConf(confNumber,groupId,msgTime);
	}
	
	public String unmuteBridgeConf(String confNumber,String groupId,long msgTime)
	{
		return fcProducer.unmuteBridgeConf(confNumber,groupId,msgTime);
	}
	
	public String addToGroupBridgeConf(String confNumber,String groupId, String phoneNumber,long msgTime)
	{
		return fcProducer.addToGroupBridgeConf(confNumber,groupId,phoneNumber,msgTime);
	}
	
	public int getDetailsOfBridgeConf(String confNumber,String groupId)
	{
		return fcProducer.getDetailsOfBridgeConf(confNumber,groupId);
	}
	
	public int isBridgeConfPresent(String confNumber,String groupId)
	{
		return fcProducer.isBridgeConfPresent(confNumber,groupId);
	}
	
	public int getBridgeConfList()
	{
		return fcProducer.getBridgeConfList();
	}
}
