/*
 * Bridge between messaging Java code and native methods. msgSendSMS and msgSendMMS carry send
 * requests out. Three static callbacks copy incoming event data and hand it to the
 * ImgMessageService stored by the first getInstance call. Until that service is set, the callbacks
 * log or copy but deliver nothing.
 */
package com.calmetix.imgtec.systemsdk.service.messaging;

import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.messaging.MessageInfoStruct;
import com.calmetix.imgtec.systemsdk.api.messaging.MmsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.Log;

public class ImgRacMessageNative {

	private static final String TAG = "ImgRacMessageNative";

	public static ImgRacMessageNative MsgNativeInstance = null;
	private static ImgMessageService serviceObject;

	private ImgRacMessageNative(){		
	}

	/**
	 * Saves serviceObject only while creating the singleton, so later calls return the same
	 * instance and keep the first service.
	 */
	public static ImgRacMessageNative getInstance(ImgMessageService serviceObject) {

		if (MsgNativeInstance == null) {
			MsgNativeInstance = new ImgRacMessageNative();
			ImgRacMessageNative.serviceObject = serviceObject;
		}
		return MsgNativeInstance;
	}
	
	/**
	 * The returned long is what ImgMessageService.sendSMS passes back to its binder caller;
	 * msgSendMMS does the same for sendMMS.
	 */
	public native long msgSendSMS(long appid, IdentityInfoStruct local_aor,
			IdentityInfoStruct remote_aor, String text, int ssmOption,
			int transport);

	public native long msgSendMMS(long appid, IdentityInfoStruct local_aor,
			IdentityInfoStruct remote_aor, String file, int transport);

	public static void onMessageEvent(MessageInfoStruct messageEventStruct) throws RemoteException{
		
		// Copies five fields into a new struct. messageEventStruct must be non-null, and any field
		// not listed keeps its default in the copy.
		MessageInfoStruct message_struct = new MessageInfoStruct();
		
		message_struct.messageevent = messageEventStruct.messageevent;
		message_struct.remoteuri = messageEventStruct.remoteuri;
		message_struct.msgrecvd = messageEventStruct.msgrecvd;
		message_struct.reasoncode = messageEventStruct.reasoncode;
		message_struct.msgid = messageEventStruct.msgid;
		
		Log.i(TAG,"showMessageEventCallBackNotification() Event is" + message_struct.messageevent);
		Log.i(TAG,"showMessageEventCallBackNotification() reasoncode is" + message_struct.reasoncode);
		Log.i(TAG,"showMessageEventCallBackNotification() messageid is" + message_struct.msgid);
		if(serviceObject != null){
			serviceObject.notifyOnMessageEventReceived(message_struct);
		}
	}
	
	public static void onMmsReceivedEventReceived(int event, MmsReceivedStruct data) throws RemoteException{
		// Only the address, name and tx_id fields are copied; data must be non-null.
		MmsReceivedStruct data_struct = new MmsReceivedStruct();
		data_struct.local_aor_uri = data.local_aor_uri;
		data_struct.local_aor_displayname = data.local_aor_displayname;
		
		data_struct.remote_aor_uri = data.remote_aor_uri;
		data_struct.remote_aor_displayname = data.remote_aor_displayname;
		
		data_struct.name = data.name;
		
		data_struct.tx_id = data.tx_id;
		
		if(serviceObject != null){
			serviceObject.notifyOnMmsEventReceived(event, data_struct);
		}
	}

	public static void onmmsEventRecevied(int event, long tx_id, int reason_code, String reason_str
			) throws RemoteException{
		System.out.println("Reason Phrase:" + reason_str);
		if(serviceObject != null){
			// reason_code and reason_str become the val and errorcode arguments of the
			// four-argument notifyOnMmsEventReceived.
			serviceObject.notifyOnMmsEventReceived(event, tx_id, reason_code, reason_str);
		}
	}

}
