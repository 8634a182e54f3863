/*
 * Shows every pending incoming chat invitation, single or group, held in the shared
 * ChatUtils.chatRequestList as a card with accept and reject buttons. onCreate builds the cards
 * and installs a handler in the static AppUtils.chatRequestHandler, so other code can ask for a
 * rebuild or close the screen. callSetContactDetails clears the layout and calls setContactDetails
 * once for each usable entry. Each pair of buttons is tagged with its entry's list index. Accept
 * or reject acts on that entry through CallbackHandler.chat, removes it from the list, and then
 * rebuilds the cards or finishes. The notification tone starts on create and again on
 * DISCARD_SCREEN, and stops on accept, reject, pause and destroy.
 */
package com.calmetix.imgtec.apps.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.CallbackHandler.eAppServiceState;
import com.calmetix.imgtec.apps.im.ChatUtils.ChatRequestInfo;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.GlobalData.eChatSessionStatus;
import com.calmetix.imgtec.systemsdk.api.GlobalData.eChatType;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ApiReturnType;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.GroupInfo;
import com.calmetix.imgtec.systemsdk.api.db.SessionStatus;
import com.calmetix.imgtec.systemsdk.api.im.ImConfInvStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImgImListener.ImRespCode;

import java.util.ArrayList;

public class ChatRequest extends Activity {
	public static final String TAG = "ChatRequest";

	Ringtone ringtone = null;
	long callid = 0;
	String display_name = null;
	TableLayout table_layout = null;
	/**
	 * rl and ll_buttons hold the card and button row built most recently; setContactDetails
	 * overwrites them for every card, and the click handlers remove them before rebuilding.
	 */
	RelativeLayout rl = null;
	LinearLayout ll_buttons = null;
	String contactUri = null;
	long sessionID = 0;

	/**
	 * Heading view; it must be found before any card is built because setContactDetails writes to
	 * it.
	 */
	TextView titleView = null;

	
	/**
	 * Scans from the end and removes only the match nearest the end, because of the break. The
	 * single request is checked first, so an entry whose singleRequest is set is never matched by
	 * its conference session. An empty list or no match leaves the list unchanged.
	 */
	public static void removeChatRequest (long session_id) {
		int size = ChatUtils.chatRequestList.size();
		ChatRequestInfo chatReqInfo = null;
		
		if (size > 0) {
		    ImConfInvStruct req = null;
		    ImReceivedStruct singReq = null;
			// Walking backwards keeps the remaining indices valid after remove(i), although the
			// break stops the loop right after a removal anyway.
			for (int i = (size -1); i >= 0; i--){
				chatReqInfo = ChatUtils.chatRequestList.get(i);
				if (chatReqInfo != null) {
				    if (chatReqInfo.singleChatRequest != null) {
                        singReq = chatReqInfo.singleChatRequest;
                        if (singReq.session_id == session_id) {
                            ChatUtils.chatRequestList.remove(i);
                            break;
                        }
                    } else if (chatReqInfo.conferenceRequest != null) {
                        req = chatReqInfo.conferenceRequest;
                        if (req.session_id == session_id) {
                            ChatUtils.chatRequestList.remove(i);
                            break;
                        }
                    }
				}
			}
		}
	}
	
	/** Returns the session Id of a pending single chat request from this uri, or -1 if there is none */
    public static long getSessionIdForExistingUri (String uri) {
        int size = ChatUtils.chatRequestList.size();
        ChatRequestInfo chatReqInfo = null;
        
        // Walking from the end means that when several single requests share the uri, the one at
        // the highest index wins; entries holding only a conference request are skipped.
        for (int i = (size -1); i >= 0; i--){
            chatReqInfo = ChatUtils.chatRequestList.get(i);
			if (chatReqInfo != null && chatReqInfo.singleChatRequest != null) {
                if (chatReqInfo.singleChatRequest.src_aor != null && chatReqInfo.singleChatRequest.src_aor.equals(uri)) {
                    return chatReqInfo.singleChatRequest.session_id;
                }
            }
        }
        return -1;
    }
	
	// On Create
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		Log.i(TAG, "Inside On Create ::::::::::::;");
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.incoming_filetransfer);
		titleView = (TextView) findViewById(R.id.incoming_ft_heading);
		
		// If the request list is already empty, this finishes the activity straight away.
		callSetContactDetails();
		ApiUtils.playNotificationRingTone(ChatRequest.this);
		
		/** To receive messages from the Callback Handler */
		AppUtils.chatRequestHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Log.i(TAG, "In handler ");

				// Message codes are compared with eAppServiceState ordinals. DISCARD_SCREEN
				// replays the tone, then rebuilds if requests remain or shows a toast and closes.
				// APPEND_CHAT_REQUEST rebuilds. ADD_CHAT_REQEUST_MSG rebuilds only when msg.obj is
				// set. Any other code closes the screen.
				if (msg.what == eAppServiceState.DISCARD_SCREEN.ordinal()) {
				    ApiUtils.playNotificationRingTone(ChatRequest.this);
				    
				    if (ChatUtils.chatRequestList.size() > 0) {
				        callSetContactDetails();
				    } else {
				        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.chat_req_closed),
			                    Toast.LENGTH_SHORT).show();
	                    finish();
				    }
				} else if (msg.what == eAppServiceState.APPEND_CHAT_REQUEST.ordinal()) {
					callSetContactDetails();
				} else if (msg.what == eAppServiceState.ADD_CHAT_REQEUST_MSG.ordinal()) {
					if (msg.obj == null) {
						return;
					}
					
					callSetContactDetails();
				}
				else {
					finish();
				}
			}
		};
		
		Log.i(TAG, "Exist On Create ::::::::::::;");
	}

	void callSetContactDetails(){
		LinearLayout layout = (LinearLayout) findViewById(R.id.incoming_file_transfer);
		Log.i(TAG, "remove views called ");
		layout.removeView(rl);
		layout.removeView(ll_buttons);
		// Every child is cleared before rebuilding, so no card keeps a button tag that points at
		// an index that has since shifted.
		layout.removeAllViews();
		
		int size = ChatUtils.chatRequestList.size();
		
		if (size > 0) {		
		    ChatRequestInfo chatReqInfo = null;
		    ImConfInvStruct req = null;
		    ImReceivedStruct singReq = null;
            
            // Cards are appended from the highest index down, so the entry at the end of the list
            // is shown at the top. Entries that are null or hold neither request get no card.
            for (int i = (size -1); i >= 0; i--){
                chatReqInfo = ChatUtils.chatRequestList.get(i);
                if (chatReqInfo != null) {
                    if (chatReqInfo.singleChatRequest != null) {
                        singReq = chatReqInfo.singleChatRequest;

                        // Single chats show the sender and the message data; group chats below
                        // show the inviter and the subject.
                        setContactDetails(i, singReq.src_aor, singReq.session_id, singReq.data, eChatType.SINGLE_CHAT);
                    } else if (chatReqInfo.conferenceRequest != null) {
                        req = chatReqInfo.conferenceRequest;
                        
                        setContactDetails(i, req.rem_aor, req.session_id, req.subject, eChatType.GROUP_CHAT);
                    }
                }
            }
		} else {
			// With no requests left there is nothing to show, so the screen closes.
			finish();
		}
	}
	
	/**
	 * Builds one card for the entry at index: a RelativeLayout holding a horizontal row with an
	 * icon and a name, with the content text below it, followed by a separate button row. Both are
	 * appended to the layout, and the rl and ll_buttons fields are replaced.
	 */
	void setContactDetails(int index, String src_uri, long session_id, String content, eChatType type) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.incoming_file_transfer);
		// Creating Relative layout
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl = new RelativeLayout(this);
		rl.setLayoutParams(params);
		
		// Created Linear Layout
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout ll = new LinearLayout(this);
		// Each card reuses this fixed id. The BELOW rule only resolves among siblings inside the
		// same RelativeLayout, so each content text anchors to its own card's row.
		int linearId = 12345;
		ll.setId(linearId);
		lp.setMargins(20, 0, 0, 0);
		ll.setLayoutParams(lp);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		
		// Image View
		ImageView iv = new ImageView(this);
		// The icon is a fixed 70 by 70 pixels, with its own left margin of 20.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(70, 70);
		llp.setMargins(20, 0, 0, 0);
		iv.setLayoutParams(llp);
		
		TextView tv_name = new TextView(this);
		tv_name.setTextColor(Color.WHITE);			
		// The name shares the row's LayoutParams object, so it gets the same left margin of 20.
		tv_name.setLayoutParams(lp);
		tv_name.setGravity(Gravity.CENTER);
		tv_name.setMaxLines(5);
		

		// For a known sender the image depends on the presence flag. Without presence, the stored
		// photo bytes are used when photo_id is set and the default image otherwise. With
		// presence, the portrait icon is used when presence info exists. An unknown sender gets a
		// generic label and the default image.
		if (type == eChatType.SINGLE_CHAT) {
		    titleView.setText(getString(R.string.incoming_chat_request));
			// Get contact info from our contact list
			ContactInfo activeContact = CallbackHandler.contact.getContactByUri(src_uri);
			if (activeContact != null) { 
				tv_name.setText(activeContact.displayName);
				if (!GlobalData.getIsPresence()) { 
					if (activeContact.photo_id == null) {
						Log.i(TAG,"Photo ID is either unknown_contact chat req pendingor 0");
						iv.setBackgroundResource(R.drawable.default_cnt);
					} else {
						AppUtils.setContactImageBytesToView(iv, activeContact.contactPhotoBytes);
					}
				} else { // for presence
					if (activeContact.presence != null) {
						AppUtils.setImageOfView(iv,activeContact.presence.portraitIcon);
					} else {
						iv.setBackgroundResource(R.drawable.default_cnt);
					}
				}
			} else {
				tv_name.setText(getString(R.string.chat_request_unknown));
				iv.setBackgroundResource(R.drawable.default_cnt);
			}
		} else {
		    titleView.setText(getString(R.string.incoming_chat_request));
			
		    int contactUriCount = 0;
		    
		    // The entry is read again by index because the participant list is not among the
		    // parameters.
		    ImConfInvStruct req = ChatUtils.chatRequestList.get(index).conferenceRequest;
		    String nameStr = getString(R.string.invited_to_groupchat);
			
			if (req != null) {
			    // With no participants the method returns before any view is added, so this
			    // invitation gets no card and no buttons, though it stays in the list.
			    if (req.pcpts == null || req.pcpts.length == 0) {
	                return;
	            }
			    contactUriCount = req.pcpts.length;
				if (contactUriCount > 0) {
					for (int i = 0; i < contactUriCount; i++) {
					    // The text becomes the label, then each participant except the one equal
					    // to the active display name with a trailing comma, then the inviter. For
					    // example, participants {"sip:a","sip:me"} where the display name is
					    // "sip:me", "sip:a" known as Ann, and an unknown inviter "sip:b" give
					    // label + "Ann," + "sip:b".
					    if (!req.pcpts[i].equals(ApiUtils.activeAOR.displayname)) {
	                        ContactInfo cInfo = CallbackHandler.contact.getContactByUri(req.pcpts[i]);
	                        if (cInfo != null && cInfo.displayName != null) {
	                            nameStr = nameStr + cInfo.displayName + ",";
	                        } else {
	                            nameStr = nameStr + req.pcpts[i] + ",";
	                        }
					    }
					}
				}
				
				ContactInfo cInfo = CallbackHandler.contact.getContactByUri(req.rem_aor);
                if (cInfo != null && cInfo.displayName != null) {
                    nameStr = nameStr + cInfo.displayName;
                } else {
                    nameStr = nameStr + req.rem_aor;
                }
            }
			
			tv_name.setText(nameStr);
			iv.setBackgroundResource(R.drawable.default_cnt);
		}
		
		
		TextView tv_content = new TextView(this);
		tv_content.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.BELOW, linearId);
		rlp.setMargins(20, 5, 0, 3);
		tv_content.setLayoutParams(rlp);
		// Long text is cut with an ellipsis at the end instead of being wrapped.
		tv_content.setEllipsize(TruncateAt.END);
		tv_content.setText(content);
		tv_content.setTextAppearance(getApplicationContext(), R.style.italicText);
		
		ll.addView(iv);
		ll.addView(tv_name);
		rl.addView(ll);
		rl.addView(tv_content);
		layout.addView(rl);

		// Creating Horizontal Linear Layout
		LinearLayout.LayoutParams costomizeButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		costomizeButton.setMargins(20, 20, 20, 50);
		ll_buttons = new LinearLayout(this);
		ll_buttons.setLayoutParams(costomizeButton);
		ll_buttons.setOrientation(LinearLayout.HORIZONTAL);
		// Gravity is set on the params object after it was assigned; it is the same object, so the
		// gravity still applies when the row is laid out.
		costomizeButton.gravity = Gravity.CENTER_HORIZONTAL;
		ImageView accept = new ImageView(this);
		// The tag carries the list index to the click handlers; it stays correct only while the
		// list is unchanged since this card was built.
		accept.setTag(index);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.setMargins(10, 0, 10, 0);
		// The fixed 130 by 60 size overrides WRAP_CONTENT, and both buttons share these params.
		params2.height = 60;
		params2.width = 130;
		
		ImageView reject = new ImageView(this); 
		reject.setTag(index);
		reject.setLayoutParams(params2);
		accept.setLayoutParams(params2);
		ll_buttons.addView(accept);
		ll_buttons.addView(reject);

		accept.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {				

			    ApiUtils.stopNotificationTone();
			    
				int index = (Integer) v.getTag();				
				Intent startChat = null;
				Log.i(TAG, "acccept :::: ");
				
				// Nothing happens when the list is empty.
				if (ChatUtils.chatRequestList != null && ChatUtils.chatRequestList.size() <= 0) {
				    return;
				}
				
				final ChatRequestInfo reqInfo = ChatUtils.chatRequestList.get(index);
				if (reqInfo == null) {
				    return;
				}
				
				ArrayList<String> participants = new ArrayList<String>();
				
				if (reqInfo.singleChatRequest != null) {
				    
				    ImReceivedStruct chatReq = reqInfo.singleChatRequest;
				    
                    participants.add(chatReq.src_aor);
                    long session_id = chatReq.session_id;
                    // The new chat window gets only the sender as its participant.
                    if(!ChatUtils.CreateChatWindow(participants,chatReq.session_id,eChatType.SINGLE_CHAT,false,null,null)) {
                        //Update session_id of this uri
                        ChatUtils.updateChatSessionIDofUri(chatReq.src_aor,chatReq.session_id);      
                    }
                    
                    // With sessionStart at 0 the session is accepted now and marked initiated only
                    // if the accept succeeds; otherwise it is marked pending without calling
                    // accept.
                    if (ApiUtils.getChatParams(getApplicationContext()).sessionStart == 0) {
                        if (CallbackHandler.chat.acceptImSession(chatReq.session_id) == ApiReturnType.IMG_API_SUCCESS) {
                            ChatUtils.updateChatSessionStatus(chatReq.session_id, eChatSessionStatus.CHAT_SESSION_INITIATED);
                        }
                    } else {
                        ChatUtils.updateChatSessionStatus(chatReq.session_id, eChatSessionStatus.CHAT_REQUEST_PENDING);
                    } 
				} else if (reqInfo.conferenceRequest != null) {

				 // Received a group chat request, accept this request
	                ImConfInvStruct chatReq = reqInfo.conferenceRequest;
	                long session_id = chatReq.session_id;
	                // Only a successful accept sets up the group window and stored participants;
	                // on failure the entry is still removed and Chat is still started below.
	                ApiReturnType result = CallbackHandler.chat.acceptImConference(chatReq.session_id);

	                if (result == ApiReturnType.IMG_API_SUCCESS) {
	                    
	                    Log.i(TAG, "ChatRequest: accept im conference " + result);
	                    
	                    ArrayList<String> tempParticipants = new ArrayList<String>();
	                    
	                    // Participants are the invitation's list minus the entry equal to the
	                    // active display name, plus the inviter when rem_aor is set.
	                    String[] pcpts = chatReq.pcpts;
	                    int participantCount = pcpts.length;
	                    
	                    int reqParticipantsCount = 0;
	                    // Adding participants other than self to the participants list
	                    if (participantCount > 0) {
	                    	for (int i = 0; i < participantCount; i++) {
	                    		if (!chatReq.pcpts[i].equals(ApiUtils.activeAOR.displayname)) {
	                    			tempParticipants.add(chatReq.pcpts[i]);
	                    		}
	                    	}
	                    }
	                    
	                    
					    if (chatReq.rem_aor != null) {
	                        tempParticipants.add(chatReq.rem_aor);
	                    }
					    
					    
					    if(tempParticipants != null) {
	                        reqParticipantsCount = tempParticipants.size();
	                        
	                        Log.i(TAG, "pcpts.length "+reqParticipantsCount);
	                        Log.i(TAG, "REQUEST PARTICIPANTS ARE NOT NULL");
	                        participants = new ArrayList<String>();	                      
	                        
	                        for (int i = 0; i < reqParticipantsCount; i++) {
	                            participants.add(tempParticipants.get(i));
	                            Log.i(TAG, "REQUEST PARTICIPATNTTT  "+tempParticipants.get(i));
	                        }	                       
                        } 
					    
					    // Group details come from the invitation: the subject as name, the
					    // conference uri, the contribution id and a started status.
					    GroupInfo grpInfo = new GroupInfo();
					    grpInfo.groupName = chatReq.subject;
					    grpInfo.confUri = chatReq.conf_aor;
					    grpInfo.groupName = chatReq.subject;
					    grpInfo.status = SessionStatus.SESS_STAT_STARTED;
					    grpInfo.contribId=chatReq.contribution_id;
					    
					    // The window and the recorded contribution id and conference uri are all
					    // keyed by the session id.
					    ChatUtils.CreateChatWindow(participants, chatReq.session_id, eChatType.GROUP_CHAT, false, grpInfo.groupName, grpInfo.contribId);
					    ChatUtils.updateContributionID(chatReq.session_id, chatReq.contribution_id);
					    ChatUtils.updateConferenceUri(chatReq.session_id, chatReq.conf_aor);
					    
					    
	                    if (participants != null) {
	                        // Own uri is added after the window is created, so the window lists
	                        // only remote parties while the stored participant list includes self.
	                        participants.add(ApiUtils.activeAOR.uri);
	                    }
					    
						CallbackHandler.db.addGroupChatParticipants(chatReq.session_id, participants, grpInfo);
					    ChatUtils.updateChatSessionStatus(chatReq.session_id, eChatSessionStatus.CHAT_SESSION_INITIATED);
					}
				}
				
				// The entry, the notification and the card are removed whether or not the accept
				// succeeded.
				ChatUtils.chatRequestList.remove(index);
				ChatUtils.cancelChatInvitationNotification();
				
				LinearLayout layout = (LinearLayout) findViewById(R.id.incoming_file_transfer);
				layout.removeView(rl);
				layout.removeView(ll_buttons);
				// Chat is started with no extras in both branches.
				startChat = new Intent(getApplicationContext(),Chat.class);
				startActivity(startChat);
				
				// The remaining cards are rebuilt while requests remain; the screen closes only once
				// the list is empty.
				if (ChatUtils.chatRequestList.size() == 0) {
					finish();
				} else {
					callSetContactDetails();
				}
			}
		});

		// Onclick listener for reject
		reject.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						int index = (Integer) v.getTag();
						Log.i(TAG, "reject :::: ");
						
						if (ChatUtils.chatRequestList.size() <= 0) {
						    return;
						}
						
						final ChatRequestInfo reqInfo = ChatUtils.chatRequestList.get(index);
						if (reqInfo == null) {
						    return;
						}
						
						if (reqInfo.singleChatRequest != null) {

						    ImReceivedStruct chatReq = reqInfo.singleChatRequest;                       
                            long session_id = chatReq.session_id;
						    
	                        // The decline goes out with the USER_DECLINED ordinal and a localized
	                        // reason. A failure is only logged, and the entry is removed anyway.
	                        if (CallbackHandler.chat.rejectImSession(chatReq.session_id, ImRespCode.IMG_IM_RESP_USER_DECLINED.ordinal(), 
	                                getApplicationContext().getString(R.string.user_declined)) != ApiReturnType.IMG_API_SUCCESS) {
	                            Log.i(TAG, "Reject chat session failed!!");
	                        }
	                    } else if (reqInfo.conferenceRequest != null) {
	                        
	                     // Received a group chat request, reject this request
	                        ImConfInvStruct chatReq = reqInfo.conferenceRequest;                       
	                        long session_id = chatReq.session_id;
	                        
	                        if (CallbackHandler.chat.rejectImConference(chatReq.session_id, ImRespCode.IMG_IM_RESP_USER_DECLINED.ordinal(), 
	                                getApplicationContext().getString(R.string.user_declined)) != ApiReturnType.IMG_API_SUCCESS) {
	                            Log.i(TAG, "Reject group chat session failed!!");
	                        }
	                    }

						// As with accept, the entry is removed, the notification is cancelled and
						// the tone is stopped, whatever the reject call returned.
						ChatUtils.chatRequestList.remove(index);	
						ChatUtils.cancelChatInvitationNotification();
						ApiUtils.stopNotificationTone();
                        Log.i(TAG, "The reject clicked :::: ");
                        LinearLayout layout = (LinearLayout) findViewById(R.id.incoming_file_transfer);
                        layout.removeView(rl);
                        layout.removeView(ll_buttons);
						
						if (ChatUtils.chatRequestList.size() == 0) {
						    finish();
						} else {
						    callSetContactDetails();
						}
					}
				});

		ll_buttons.setBottom(20);
		// Each button row follows its card, so the layout alternates card, buttons, card, buttons.
		layout.addView(ll_buttons);
	}

	@Override
	protected void onPause() {
	   Log.i(TAG, "Inside onPause");
	   // Stopping the tone here keeps it from playing on after the screen leaves the foreground.
	   ApiUtils.stopNotificationTone();
	   super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "Inside onDestroy");
		// Clearing the static handler means it no longer refers to this destroyed activity.
		AppUtils.chatRequestHandler = null;
		
       // Stop the notification tone
       ApiUtils.stopNotificationTone();
       super.onDestroy();
	}
}
