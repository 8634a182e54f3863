/*
 * Lets the user switch individual communication services on or off from a dialog preference with
 * nine checkboxes. When the dialog view is built, the checkboxes are looked up, filled from
 * ApiUtils.getServiceValues, and some are then locked by handleAutoConfig. Confirming the dialog
 * copies every checkbox back into the same ServicesInfoStruct, sends four of them as 0/1
 * authorization parameters through ImgSettings.setOtherParam, and stores all nine with
 * ApiUtils.setServiceValues. Cancelling leaves the stored values untouched.
 */
package com.calmetix.imgtec.apps.settings;

import android.content.Context;
import android.os.RemoteException;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.settings.ConfigParam;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.settings.ServicesInfoStruct;

public class ServiceSettings extends DialogPreference{
	Context mcontext;
	/**
	 * Holds the values loaded on each dialog open. handleAutoConfig reads them, and onDialogClosed
	 * edits them in place before writing them back.
	 */
	ServicesInfoStruct services;
	CheckBox audioCall;
	CheckBox videoCall;
	CheckBox chat;
	CheckBox groupChat;
	CheckBox imageShare;
	CheckBox fileTransfer;
	CheckBox videoShare;
	CheckBox mms;
	CheckBox sms;
	/**
	 * Static and reassigned each time the dialog view is created. onDialogClosed relies on it
	 * being set by then.
	 */
	static ImgSettings img_set_obj;

	public ServiceSettings(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mcontext = context;
		// The layout must contain the nine checkbox ids that onCreateDialogView looks up.
		setDialogLayoutResource(R.layout.service_config);
	}

	@Override
	protected View onCreateDialogView() {
		View v =super.onCreateDialogView();
		img_set_obj = ImgSettings.getInstance(mcontext);
		audioCall = (CheckBox)v.findViewById(R.id.audioservice);
		videoCall = (CheckBox)v.findViewById(R.id.videoservice);
		chat = (CheckBox)v.findViewById(R.id.chatservice);
		groupChat = (CheckBox)v.findViewById(R.id.groupchatservice);
		imageShare = (CheckBox)v.findViewById(R.id.isservice);
		fileTransfer = (CheckBox)v.findViewById(R.id.ftservice);
		videoShare = (CheckBox)v.findViewById(R.id.vsservice);
		sms = (CheckBox)v.findViewById(R.id.smsservice);
		mms = (CheckBox)v.findViewById(R.id.mmsservice);
		// This must come after the findViewById calls because it ticks the checkboxes. It must
		// also come before handleAutoConfig, which reads the freshly loaded services.
		getServiceValues();
		handleAutoConfig();
		return v;
	}

	/**
	 * When the auto-config parameter is true, chat, image share, video share and file transfer are
	 * disabled if they are currently off, so the user cannot turn them on. Boxes that are already
	 * ticked stay editable. The other five services are never disabled here.
	 */
	public void handleAutoConfig(){

		if(ApiUtils.getEnableAutoConfigParam(mcontext)){
			if(!services.chat){
				chat.setEnabled(false);
			}
			if(!services.imageShare){
				imageShare.setEnabled(false);
			}
			if(!services.videoShare){
				videoShare.setEnabled(false);
			}
			if(!services.fileTransfer){
				fileTransfer.setEnabled(false);
			}
		}
	}

	/**
	 * Replaces services with a fresh read each time the dialog opens and mirrors every flag onto
	 * its checkbox.
	 */
	public void getServiceValues(){
		services = ApiUtils.getServiceValues(mcontext);
		audioCall.setChecked(services.audioCall);
		videoCall.setChecked(services.videoCall);
		chat.setChecked(services.chat);
		groupChat.setChecked(services.groupChat);
		imageShare.setChecked(services.imageShare);
		fileTransfer.setChecked(services.fileTransfer);
		videoShare.setChecked(services.videoShare);
		sms.setChecked(services.smsService);
		mms.setChecked(services.mmsService);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		// A negative close skips everything below, so the checkbox changes are simply dropped.
		if (positiveResult) {
			services.audioCall = audioCall.isChecked();
			services.videoCall = videoCall.isChecked();
			services.chat = chat.isChecked();
			services.groupChat = groupChat.isChecked();
			services.imageShare = imageShare.isChecked();
			services.fileTransfer = fileTransfer.isChecked();
			services.videoShare = videoShare.isChecked();
			services.smsService = sms.isChecked();
			services.mmsService = mms.isChecked();
			// Setting service authorization parameters
			ConfigParam configParam = new ConfigParam();
			configParam.type = 0;
			if(chat.isChecked()){
				configParam.intValue = 1;
			}else{
				configParam.intValue = 0;
			}
			// A RemoteException is only printed. The remaining writes and the local save still
			// run, so local values may differ from what the remote side accepted.
			try {
				img_set_obj.setOtherParam(CallbackHandler.account.getAppID(), ApiUtils.activeAOR, configParam, 
						"i_chat_auth");
			} catch (RemoteException e) {

				e.printStackTrace();
			}
			configParam = new ConfigParam();
			configParam.type = 0;
			if(imageShare.isChecked()){
				configParam.intValue = 1;
			}else{
				configParam.intValue = 0;
			}
			try {
				img_set_obj.setOtherParam(CallbackHandler.account.getAppID(), ApiUtils.activeAOR, configParam, 
						"i_is_auth");
			} catch (RemoteException e) {

				e.printStackTrace();
			}
			configParam = new ConfigParam();
			configParam.type = 0;
			if(fileTransfer.isChecked()){
				configParam.intValue = 1;
			}else{
				configParam.intValue = 0;
			}
			try {
				img_set_obj.setOtherParam(CallbackHandler.account.getAppID(), ApiUtils.activeAOR, configParam, 
						"i_ftAuth");
			} catch (RemoteException e) {

				e.printStackTrace();
			}
			configParam = new ConfigParam();
			configParam.type = 0;
			if(videoShare.isChecked()){
				configParam.intValue = 1;
			}else{
				configParam.intValue = 0;
			}
			try {
				img_set_obj.setOtherParam(CallbackHandler.account.getAppID(), ApiUtils.activeAOR, configParam, 
						"i_vs_auth");
			} catch (RemoteException e) {

				e.printStackTrace();
			}
			// Persists all nine flags, including the five that have no authorization parameter.
			ApiUtils.setServiceValues(mcontext, services);
		}
	}

}
