package com.calmetix.imgtec.apps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.db.FtStatus;
import com.calmetix.imgtec.systemsdk.api.ft.FtParam;
import com.calmetix.imgtec.systemsdk.api.ft.FtReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.ft.ImgFt;
import java.io.File;

/**
 * All methods are static; contact, db and ft must be assigned before any callback runs, since they
 * are used without null checks.
 */
public class CallbackHandler {

	public static ImgContacts contact;
	public static DBInterface db;
	public static ImgFt ft;
	
	public static void handleFtAutoAccept(FtReceivedStruct ftStruct)
	{
		String strFilePath = null;

		// If mkdirs fails, or returns false because the fallback directory already exists, no path
		// is set and the transfer is rejected below.
		File pathDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!pathDir.exists() || !pathDir.isDirectory()) {
			File dir = new File("/sdcard/Pictures/");
			if(dir.mkdirs()) {
				strFilePath = dir.getAbsolutePath();
				Log.i("CallbackHandler","Strorage file path :::: "+ strFilePath);
			}
		}
		else {
			strFilePath = pathDir.getAbsolutePath();
			Log.i("CallbackHandler","Strorage file path :::: "+ strFilePath);
		}

		if(strFilePath != null)
		{
			FtParam param = new FtParam();
			param.ftSessionId = ftStruct.session_id;
			param.fileName = ftStruct.name;
			param.fileSize = ftStruct.size;
			param.remoteContactUri = ftStruct.remote_aor_uri;
			// Unlike handleFtRequest, the auto-accepted entry is stored as already processing
			// rather than pending.
			param.isFtCancel = true;
			param.isFtInProgress = false;
			param.ftType = GlobalData.INCOMING;
			param.ftRequestState = GlobalData.REQUEST_PROCESSING;
			
			//Replace any existing entry for this session in the map
			boolean isKeyExists = GlobalData.FtMap.containsKey(ftStruct.session_id);
			if(isKeyExists) {
				GlobalData.FtMap.remove(ftStruct.session_id);
			}
			GlobalData.FtMap.put(ftStruct.session_id, param);
			
			// A RemoteException is only logged, and the FtMap entry put above stays in place.
			try {
				ft.sendAcceptResponse(ftStruct.session_id, strFilePath);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		else //Send CANCEL
		{
			// Chat indication, history update and map removal happen only for a session already in
			// FtMap, but the reject is always sent.
			if(GlobalData.FtMap.containsKey(ftStruct.session_id)) {
				sendFtIndicationToChat(GlobalData.FtMap.get(ftStruct.session_id));
				db.updateFtHistory(null, FtStatus.FT_REJECTED.ordinal(), ftStruct.session_id);
				GlobalData.FtMap.remove(ftStruct.session_id);
			}
			try {
				ft.sendRejectResponse(ftStruct.session_id, 6L, AppMain.mContext.getString(R.string.ft_decliened));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static FtParam handleFtRequest(FtReceivedStruct ftStruct) 
	{
		FtParam param = new FtParam();
		param.ftSessionId = ftStruct.session_id;
		param.remoteContactUri = ftStruct.remote_aor_uri;
		
		param.fileName = ftStruct.name;
		param.fileSize = ftStruct.size;
		param.isFtCancel = false;
		param.isFtInProgress = false;
		param.fileThumbnail = new ThumbnailStruct();
		param.fileContentType = new ContentTypeStruct();
		param.ftType = GlobalData.INCOMING;
		param.ftRequestState = GlobalData.REQUEST_PENDING;
		
		// The thumbnail and content-type structs are always created, so readers can dereference
		// them; only their fields may be null.
		if(ftStruct.thumbnail != null)
		{
			param.fileThumbnail.file_path = ftStruct.thumbnail.file_path;
		}
		else
			param.fileThumbnail.file_path = null;
		
		if( ftStruct.type != null )
		{
			param.fileContentType.media_type_p = ftStruct.type.media_type_p;
			param.fileContentType.media_sub_type_p = ftStruct.type.media_sub_type_p;
		}
		else {
			param.fileContentType.media_type_p = null;
			param.fileContentType.media_sub_type_p = null;
		}
		
		//Put the param into map
		GlobalData.FtMap.put(param.ftSessionId, param);
		
		//Add to HISTORY
		addFtToHistory(param, FtStatus.FT_INITIATED);
		
		// The returned param is already in FtMap and in history as FT_INITIATED.
		return param;
	}
	
	public static void sendFtIndicationToChat(FtParam param)
	{
		if( param == null)
			return;
		
		ChatUtils.getChatItemByUri(param.remoteContactUri);
		ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
		
		Intent chatIntent = new Intent(AppMain.mContext, Chat.class)
		.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		Bundle bundle = new Bundle();
		bundle.putString("URI", param.remoteContactUri);
		bundle.putString("SUBTYPE", "FT");
		
		// Any ftType other than INCOMING is treated as outgoing, and any state other than
		// REQUEST_PENDING as progress.
		if(param.ftType == GlobalData.INCOMING)
		{
			if(param.ftRequestState == GlobalData.REQUEST_PENDING)
				bundle.putString("SUBTYPE_EVENT", "INCOMING_FT_INDICATION");
			else
				bundle.putString("SUBTYPE_EVENT", "INCOMING_FT_PROGRESS");
		}
		else
		{	
			if(param.ftRequestState == GlobalData.REQUEST_PENDING)
				bundle.putString("SUBTYPE_EVENT", "OUTGOING_FT_INDICATION");
			else
				bundle.putString("SUBTYPE_EVENT", "OUTGOING_FT_PROGRESS");
		}
		
		bundle.putLong("SUBSESSID", param.ftSessionId);
		chatIntent.putExtras(bundle);
		
		AppMain.mContext.startActivity(chatIntent);
	}
	
	public static void intimateUser(String ftMessage, String remoteUri) {
		ContactInfo contactInfo = contact.getContactByUri(remoteUri);
		String remoteName = null;
		if(contactInfo!=null){ 
			remoteName=contactInfo.displayName;
			if(remoteName == null || remoteName.trim().length() == 0){
				remoteName = remoteUri;
			}
		}
		
		// An empty or blank message becomes the abort text plus the name or URI. Otherwise the
		// name is appended unless the message matches a network-down or wifi-down cancellation
		// string, ignoring case.
		if(ftMessage == null || ftMessage.trim().length() == 0){
			if(remoteName != null)
				ftMessage = AppMain.mContext.getString(R.string.ft_aborted)+remoteName;
			else
				ftMessage = AppMain.mContext.getString(R.string.ft_aborted)+remoteUri;
		}
		else if(remoteName != null && (!(ftMessage.equalsIgnoreCase(AppMain.mContext.getString(R.string.ft_cancelled_on_nw_down))
				|| (ftMessage.equalsIgnoreCase(AppMain.mContext.getString(R.string.ft_cancelled_on_wifi_down)))))){
			ftMessage = ftMessage +remoteName;
		}
		
		Toast.makeText(AppMain.mContext, ftMessage, Toast.LENGTH_LONG).show();
	}
}
