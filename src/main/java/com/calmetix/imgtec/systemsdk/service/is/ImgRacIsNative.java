/*
 * Bridge between image-share Java code and native methods. The four native methods carry requests
 * out. The static on...EventRecevied methods carry session events back to the ImgIsService stored
 * by the first getInstance call. Because the callbacks are static and read only the static
 * serviceObject, they drop events silently until that service is set.
 */
package com.calmetix.imgtec.systemsdk.service.is;

import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.ApiOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;
import com.calmetix.imgtec.systemsdk.api.is.IsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

public class ImgRacIsNative {

	private static final String TAG = "ImgRacIsNative";
	
	public static ImgRacIsNative isNativeInstance = null;
	private static ImgIsService serviceObject;
	
	private ImgRacIsNative(){
		
	}
	
	/**
	 * Creates the instance on the first call and saves its argument. Later calls ignore the
	 * argument and return the existing instance, so a second ImgIsService does not replace the
	 * first as the event target.
	 */
	public static ImgRacIsNative getInstance(ImgIsService serviceObject) {

		if (isNativeInstance == null) {
			isNativeInstance = new ImgRacIsNative();
			ImgRacIsNative.serviceObject = serviceObject;
		}
		return isNativeInstance;
	}
	
	public static void onIsIncomingEventRecevied(int event, long session_id, IsReceivedStruct data) throws RemoteException{
		// Builds a fresh IsReceivedStruct instead of forwarding data itself. data must be
		// non-null. type and thumbnail are always set on the copy, as empty structs when the
		// source fields are null.
		IsReceivedStruct data_struct = new IsReceivedStruct();
		ContentTypeStruct type_struct = new ContentTypeStruct();
		ContentTypeStruct thumb_type_struct = new ContentTypeStruct();
		ThumbnailStruct thumbnail_struct =  new ThumbnailStruct();
		
		data_struct.local_aor_uri = data.local_aor_uri;
		data_struct.local_aor_displayname = data.local_aor_displayname;
		
		data_struct.remote_aor_uri = data.remote_aor_uri;
		data_struct.remote_aor_displayname = data.remote_aor_displayname;
		
		data_struct.name = data.name;
		data_struct.size = data.size;
		
		if(data.type != null){
			type_struct.media_type_p = data.type.media_type_p;
			type_struct.media_sub_type_p = data.type.media_sub_type_p;
		}
		
		data_struct.type = type_struct;
		
		if(data.thumbnail != null){
			thumbnail_struct.file_path = data.thumbnail.file_path;
			
			if(data.thumbnail.type != null){
				thumb_type_struct.media_type_p = data.thumbnail.type.media_type_p;
				thumb_type_struct.media_sub_type_p = data.thumbnail.type.media_sub_type_p;
			}
			// Set only when a thumbnail exists; a thumbnail with no type still gets an empty
			// ContentTypeStruct.
			thumbnail_struct.type = thumb_type_struct;
		}
		
		
		data_struct.thumbnail = thumbnail_struct;
		
		// The copy takes its session id from the session_id argument, not from any session id held
		// in data.
		data_struct.session_id = session_id;
		
		if(serviceObject != null){
			serviceObject.notifyOnIsIncomingEventRecevied(event, session_id, data_struct);
		}
	}
	
	/**
	 * Forwards as is, with no copy; percent reaches listeners as the value argument of
	 * notifyOnIsInProgressEventRecevied.
	 */
	public static void onIsInProgressEventRecevied(int event, long session_id, int percent) throws RemoteException{
		if(serviceObject != null){
			serviceObject.notifyOnIsInProgressEventRecevied(event, session_id, percent);
		}
	}
	
	public static void onIsCompleteEventRecevied(int event, long session_id) throws RemoteException{
		System.out.println("Send Complete");
		if(serviceObject != null){
			serviceObject.notifyOnIsCompleteEventRecevied(event, session_id);
		}
	}
	
	public static void onIsTerminatedEventRecevied(int event, long session_id, int reason_code, String reason_str
			) throws RemoteException{
		System.out.println("Reason Phrase:" + reason_str);
		if(serviceObject != null){
			serviceObject.notifyOnIsTerminatedEventRecevied(event, session_id, reason_code, reason_str);
		}
	}
	
	public native ApiOutParamStruct shareImage(long appid, IdentityInfoStruct local_aor, IdentityInfoStruct remote_aor, String description,
			ContentTypeStruct content_type, ThumbnailStruct thumb);
	public native int sendReject(long appid, long session_id, long reason_code, String reason_code_str);
	public native int sendAccept(long appid, long session_id, String filepath);
	public native int sendComplete(long appid, long session_id, long reason_code);
	
	
}
