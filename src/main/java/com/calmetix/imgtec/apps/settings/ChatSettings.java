/*
 * Edits chat settings in a preference dialog. When the dialog view is built, it binds the layout's
 * fields, fills them from ApiUtils.getChatParams and locks some of them if auto-configuration is
 * on. When the dialog closes with OK, each field is pushed to ImgSettings under the account's app
 * ID and ApiUtils.activeAOR, and then the whole struct is saved through ApiUtils.setChatParams.
 * onCreateDialogView must run before onDialogClosed, because it sets the widgets, chatParms and
 * img_set_obj that the close handler reads.
 */
package com.calmetix.imgtec.apps.settings;

import android.content.Context;
import android.os.RemoteException;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.settings.ChatInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ConfigParam;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;

public class ChatSettings extends DialogPreference {

	EditText chatSessionStart;
	EditText groupChatServerUri;
	EditText storeAndForwardUri;
	EditText imSessionTimer;
	EditText chatMaxSessions;
	EditText imMaxMessageSize;
	EditText gcMaxMessageSize;
	
	CheckBox displayNotification;
	CheckBox chatAutoAccept;
	CheckBox groupChatAutoAccept;
	CheckBox imWarnSf;
	CheckBox firstMsgInvite;
	CheckBox isTyping;
	
	Context context;
	
	/**
	 * Snapshot loaded in getChatParameters and edited in onDialogClosed before being saved whole,
	 * so any struct members this dialog does not show keep their loaded values.
	 */
	ChatInfoStruct chatParms;
	/**
	 * Static, so it is shared by every instance; it is reassigned each time a dialog view is
	 * created.
	 */
	static ImgSettings img_set_obj ;
	
	public ChatSettings(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout must contain every view id looked up in onCreateDialogView, or the casts
		// yield null widgets.
		setDialogLayoutResource(R.layout.chatsettings);
	}
	
	@Override
	protected View onCreateDialogView() {
		View view = super.onCreateDialogView();
		img_set_obj = ImgSettings.getInstance(context);
		chatSessionStart = (EditText) view.findViewById(R.id.chatsessionstart1);
		groupChatServerUri = (EditText)view.findViewById(R.id.grpchatserveruri1);
		storeAndForwardUri = (EditText)view.findViewById(R.id.storeandforwarduri1);
		imSessionTimer = (EditText)view.findViewById(R.id.imsessiontimer1);
		chatMaxSessions = (EditText)view.findViewById(R.id.chatmaxconcurrentsession1);
		displayNotification = (CheckBox) view.findViewById(R.id.displaynotification);
		chatAutoAccept = (CheckBox)view.findViewById(R.id.autoacceptchat);
		groupChatAutoAccept = (CheckBox)view.findViewById(R.id.autoacceptgrchat);
		imWarnSf = (CheckBox)view.findViewById(R.id.imwarnsf);
		firstMsgInvite = (CheckBox)view.findViewById(R.id.firstmsginvite);
		isTyping = (CheckBox)view.findViewById(R.id.istyping);
		imMaxMessageSize = (EditText)view.findViewById(R.id.chatmaxmessagesize1);
		gcMaxMessageSize = (EditText)view.findViewById(R.id.gcmaxmessagesize1);
		// The widgets must be bound before they are filled, and handleAutoConfig runs last so the
		// enabled states apply to views that already hold their values.
		getChatParameters();
		handleAutoConfig();
		return view;
	}

	/**
	 * Numbers are shown as decimal text, so a sessionStart of 3 appears as "3"; a null URI leaves
	 * that field as the layout inflated it.
	 */
	public void getChatParameters() {
		chatParms = ApiUtils.getChatParams(context);
		chatSessionStart.setText(Integer.toString(chatParms.sessionStart));
		if(chatParms.groupChatServeruri != null)
			groupChatServerUri.setText(chatParms.groupChatServeruri);
		if(chatParms.storeAndForwardUri != null)
			storeAndForwardUri.setText(chatParms.storeAndForwardUri);
		
		imSessionTimer.setText(Integer.toString(chatParms.imSessionTimer));
		chatMaxSessions.setText(Integer.toString(chatParms.maxSessions));
		imMaxMessageSize.setText(Integer.toString(chatParms.imMaxMsgSize));
		gcMaxMessageSize.setText(Integer.toString(chatParms.gcMaxMsgSize));
		Log.i("JDOE", "Display Notification Value is "+chatParms.displayNotification );
		displayNotification.setChecked(chatParms.displayNotification);
		chatAutoAccept.setChecked(chatParms.chatAutoAccept);
		groupChatAutoAccept.setChecked(chatParms.groupChatAutoAccept);
		imWarnSf.setChecked(chatParms.imWarnSf);
		firstMsgInvite.setChecked(chatParms.firstMsgInvite);
		isTyping.setChecked(chatParms.isTyping);
	}
	
	public void handleAutoConfig() {
		// With auto-configuration on, seven controls are disabled; the notification, typing and
		// two message-size fields stay editable. onDialogClosed does not check the enabled states,
		// so it still writes the disabled fields' shown values.
		if (ApiUtils.getEnableAutoConfigParam(context)) {
			chatAutoAccept.setEnabled(false);
			groupChatAutoAccept.setEnabled(false);
			chatSessionStart.setEnabled(false);
			imWarnSf.setEnabled(false);
			firstMsgInvite.setEnabled(false);
			imSessionTimer.setEnabled(false);
			chatMaxSessions.setEnabled(false);
		} else {
			chatAutoAccept.setEnabled(true);
			groupChatAutoAccept.setEnabled(true);
			chatSessionStart.setEnabled(true);
			imWarnSf.setEnabled(true);
			firstMsgInvite.setEnabled(true);
			imSessionTimer.setEnabled(true);
			chatMaxSessions.setEnabled(true);
		}
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// positiveResult is true only when the dialog was confirmed; otherwise nothing is written.
		if (positiveResult) {
			// Each numeric field has its own try, so text that does not parse, such as an empty
			// field, skips only that field; a value of -1 is also skipped and not written.
			try {
				if ( Integer.parseInt(chatSessionStart.getText().toString()) != -1)
				{
					Log.i("TAG", "Chat Session Start is " + Integer.parseInt(chatSessionStart.getText().toString()));
				chatParms.sessionStart = Integer.parseInt(chatSessionStart
						.getText().toString());
				ConfigParam param = new ConfigParam();
				// Every integer sent through setOtherParam here uses type 0 with the number in
				// intValue; checkboxes are sent the same way as 1 or 0.
				param.type = 0;
				param.intValue = Integer.parseInt(chatSessionStart.getText()
						.toString());
				img_set_obj.setOtherParam(CallbackHandler.account.getAppID() ,  ApiUtils.activeAOR,
						param, "i_im_sess_start");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// toString on the field text does not return null, so the URI is always written, even
			// as an empty string.
			if(groupChatServerUri.getText().toString() != null ) {
				Log.i("TAG", "Group Chat Server URI");
				chatParms.groupChatServeruri = groupChatServerUri.getText().toString();
				img_set_obj.setGroupChatUri( CallbackHandler.account.getAppID() ,  ApiUtils.activeAOR, groupChatServerUri.getText().toString());
			}
			if(storeAndForwardUri.getText().toString() != null) {
				chatParms.storeAndForwardUri = storeAndForwardUri.getText().toString();
				img_set_obj.setMessageStoreUrl( CallbackHandler.account.getAppID() ,  ApiUtils.activeAOR, storeAndForwardUri.getText().toString());
			}
			try {
			if ((Integer.parseInt(imSessionTimer.getText().toString())) != -1)
			{
				Log.i("TAG", "SESSION TIMER");
				chatParms.imSessionTimer = Integer.parseInt(imSessionTimer.getText().toString());
				ConfigParam param = new ConfigParam();
				param.type = 0;
				param.intValue = Integer.parseInt(imSessionTimer.getText().toString());
				img_set_obj.setOtherParam( CallbackHandler.account.getAppID() ,  ApiUtils.activeAOR, param, "i_im_sess_timer");
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(Integer.parseInt(chatMaxSessions.getText().toString()) != -1) {
					Log.i("TAG", "MAX SESSIONS");
					chatParms.maxSessions = Integer.parseInt(chatMaxSessions.getText().toString());
					ConfigParam param = new ConfigParam();
					param.type = 0;
					param.intValue = Integer.parseInt(chatMaxSessions.getText().toString());
					img_set_obj.setOtherParam( CallbackHandler.account.getAppID(), ApiUtils.activeAOR, param, "i_max_concurrent_sess");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The IM size goes through the dedicated setImMaxSzie call, while the group chat
				// size below goes through the generic setOtherParam with a key.
				if(Integer.parseInt(imMaxMessageSize.getText().toString()) != -1) {
					Log.i("TAG", "IM MAX Message Size");
					chatParms.imMaxMsgSize = Integer.parseInt(imMaxMessageSize.getText().toString());
					Log.i("TAG", "IM MAX Message Size is " + chatParms.imMaxMsgSize);
					img_set_obj.setImMaxSzie( CallbackHandler.account.getAppID() ,  ApiUtils.activeAOR, chatParms.imMaxMsgSize);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			try {
				if(Integer.parseInt(gcMaxMessageSize.getText().toString()) != -1) {
					Log.i("TAG", "GC MAX Message Size");
					chatParms.gcMaxMsgSize = Integer.parseInt(gcMaxMessageSize.getText().toString());
					Log.i("TAG", "GC MAX Message Size " + chatParms.gcMaxMsgSize);
					ConfigParam param = new ConfigParam();
					param.type = 0;
					param.intValue = Integer.parseInt(gcMaxMessageSize.getText().toString());
					img_set_obj.setOtherParam( CallbackHandler.account.getAppID(), ApiUtils.activeAOR, param, "i_gc_msg_maxsize");
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			// displayNotification is only kept in chatParms and saved with the struct; no
			// ImgSettings call carries it, and the same holds for isTyping.
			chatParms.displayNotification = displayNotification.isChecked();
			chatParms.chatAutoAccept = chatAutoAccept.isChecked();
			ConfigParam param = new ConfigParam();
			param.type = 0;
			if(chatAutoAccept.isChecked())
				param.intValue = 1;
			else
				param.intValue = 0;
			// RemoteException is caught for each call, so a failed push does not stop the
			// remaining settings from being written.
			try {
				img_set_obj.setOtherParam( CallbackHandler.account.getAppID(), ApiUtils.activeAOR, param, "i_sessim_autoaccept");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			chatParms.groupChatAutoAccept = groupChatAutoAccept.isChecked();
			ConfigParam param1 = new ConfigParam();
			param1.type = 0;
			if(groupChatAutoAccept.isChecked())
				param1.intValue = 1;
			else
				param1.intValue = 0;
			try {
				img_set_obj.setOtherParam( CallbackHandler.account.getAppID(),  ApiUtils.activeAOR, param1, "i_gc_auto_accpt");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			chatParms.imWarnSf = imWarnSf.isChecked();
			ConfigParam param2 = new ConfigParam();
			param2.type = 0;
			if(imWarnSf.isChecked())
				param2.intValue = 1;
			else
				param2.intValue = 0;
			try {
				img_set_obj.setOtherParam( CallbackHandler.account.getAppID(),  ApiUtils.activeAOR, param2, "i_im_warm_iw");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			chatParms.firstMsgInvite = firstMsgInvite.isChecked();
			img_set_obj.setFirstMsgInviteParam( CallbackHandler.account.getAppID(),  ApiUtils.activeAOR,firstMsgInvite.isChecked());
			
			chatParms.isTyping = isTyping.isChecked();
			// Saved last, after the per-field pushes, so the stored struct holds every edit,
			// including fields that were skipped in the ImgSettings calls.
			ApiUtils.setChatParams(context, chatParms);
			
		} else
			System.out.println("cancel");

		
	}
}
