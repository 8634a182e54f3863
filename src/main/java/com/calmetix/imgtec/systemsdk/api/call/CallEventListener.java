/*
 * Turns numbered call, message-waiting, camera and statistics indications from the calling side
 * into work on the ImgCall singleton and into messages for the SDK's shared handler.
 * onCallStateChanged maps each call_event code to a CallSession, found by session id or created
 * for new incoming, failed or transferred calls. When processResponse accepts the indication, it
 * takes the session's CallSessionObject, stamps it with an eCallEvent and reason phrase, and posts
 * it as CALL_CALL_BACK. Each callback is posted at the front of ApiUtils.mHandler's queue, so the
 * app's listeners run on that handler's thread rather than on the thread that delivered the
 * indication.
 */
package com.calmetix.imgtec.systemsdk.api.call;

import android.os.Message;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ApiReturnType;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgDefaultClientMode;
import com.calmetix.imgtec.systemsdk.api.Log;
import com.calmetix.imgtec.systemsdk.api.call.CallSession.eCallMode;
import com.calmetix.imgtec.systemsdk.api.call.CallSession.eVideoState;
import com.calmetix.imgtec.systemsdk.api.call.ImgCallListener.eCallEvent;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

/**
 * Implements the callback methods of the ICallEventListener stub it extends and has no fields, so
 * every call only touches the ImgCall singleton, the sessions it holds and ApiUtils.mHandler.
 */
public class CallEventListener extends ICallEventListener.Stub {

	/**
	 * Routes one call indication by its numeric call_event and posts at most one CALL_CALL_BACK
	 * message at the end, carrying whatever callSessionobject the chosen case left behind. In most
	 * cases the session is looked up by session_id and an event is posted only when
	 * processResponse returns IMG_API_SUCCESS, so an unknown session id or a rejected response
	 * posts nothing. Some cases return early and skip the final post; others set the event without
	 * calling processResponse, or have no null check and need their session ids to be known.
	 */
	@Override
	public void onCallStateChanged(CallInfoStruct local) throws RemoteException {
		 
		CallSession session = null;
		CallSessionObject callSessionobject = null;
		// Starts as IMG_API_FAILURE, so a case that never calls processResponse leaves it failed,
		// but only callSessionobject decides whether anything is posted.
		ApiReturnType result = ApiReturnType.IMG_API_FAILURE;
		Log.i("CallEventListener","onCallStateChanged session id: "+local.session_id+" event : "+local.call_event+" reason : "+local.reason_phrase  );
		// No case in this switch falls through into another top-level case except 3 and 4, which
		// share one branch.
		switch (local.call_event) {
			case 3:
			case 4: {
				// Codes 3 and 4 both report a failed call. A known session is not passed through
				// processResponse here; its object is stamped CALL_EVENT_CALL_FAILED directly.
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					callSessionobject = session.getCallSessionObject(session);
					callSessionobject.event = eCallEvent.CALL_EVENT_CALL_FAILED;
					callSessionobject.reasonPhrase = local.reason_phrase;
					// Notifies the first registered listener straight away on this thread, so the
					// listener list must not be empty here or get(0) throws. Because
					// callSessionobject stays set, the common post after the switch also sends the
					// same object through the handler.
					ImgCallListener listener = ImgCall.getInstance().getCallListeners().get(0);
					listener.onCallStateChanged(callSessionobject);
				}else{
					// Dummy session Object creation 
					session = new CallSession(ImgCall.getInstance());
					// For an unknown id a fresh session is built and marked OUTGOING, so the
					// failure can still be reported for a call this side has no record of.
					session.startSession( local.session_id);
					session.updateMoOrMtType(InOutType.OUTGOING);
					// processRequest(0) runs before processResponse, so the new session has a
					// request in place when the failure response is applied to it. The failure
					// event is only set if that response is accepted.
					session.processRequest(0);
					if( session.processResponse(local) == ApiReturnType.IMG_API_SUCCESS){
						 callSessionobject = session.getCallSessionObject(session);
						 callSessionobject.event = eCallEvent.CALL_EVENT_CALL_FAILED;
						 callSessionobject.reasonPhrase = local.reason_phrase;
					}
					 
				}
				break;
			}
			// Codes 19 to 22 report mute and unmute results. All four follow the same pattern:
			// lookup, processResponse, then stamp the event only on success.
			case 19: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_MUTE_SUCCESS;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				break;
			}
			case 20: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_MUTE_FAILED;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				break;
			}
			case 21: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_UNMUTE_SUCCESS;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				break;
			}
			case 22: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_UNMUTE_FAILED;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				break;
			}
			// Code 30 applies the indication to both sessions, session_id and session_id2. Neither
			// lookup is null-checked, so both ids must belong to live sessions. The first call's
			// result is ignored; only the second session's result decides whether a switch-success
			// event is posted, and that event is built from the first session's object.
			case 30: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				session.processResponse(local);
				CallSession firstSession = ImgCall.getInstance().getSessionById(local.session_id2);
				result = firstSession.processResponse(local);
				if (result == ApiReturnType.IMG_API_SUCCESS) {
					callSessionobject = session.getCallSessionObject(session);
					callSessionobject.event = eCallEvent.CALL_EVENT_SWITCH_SUCCESS;
					callSessionobject.reasonPhrase = local.reason_phrase;
				}
				break;
			}
			// Unlike the mute cases, code 31 has no null check, so session_id must resolve to a
			// live session.
			case 31: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				result = session.processResponse(local);
				if (result == ApiReturnType.IMG_API_SUCCESS) {
					callSessionobject = session.getCallSessionObject(session);
					callSessionobject.event = eCallEvent.CALL_EVENT_SWITCH_FAILED;
					callSessionobject.reasonPhrase = local.reason_phrase;
				}
				break;
			}

			// Codes 32, 33, 40 and 34 use the same two-session pattern as code 30. Both ids must
			// resolve, the session_id2 result gates the post, and the posted object belongs to the
			// session_id session.
			case 32: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				session.processResponse(local);
				CallSession secondSession = ImgCall.getInstance().getSessionById(local.session_id2);
				result = secondSession.processResponse(local);
				if (result == ApiReturnType.IMG_API_SUCCESS) {
					callSessionobject = session.getCallSessionObject(session);
					callSessionobject.event = eCallEvent.CALL_EVENT_CONF_START;
					callSessionobject.reasonPhrase = local.reason_phrase;
				}

				break;
			}
			case 33: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				session.processResponse(local);
				CallSession secondSession = ImgCall.getInstance().getSessionById(local.session_id2);
				result = secondSession.processResponse(local);
				if (result == ApiReturnType.IMG_API_SUCCESS) {
					callSessionobject = session.getCallSessionObject(session);
					callSessionobject.event = eCallEvent.CALL_EVENT_CONF_FAIL;
					callSessionobject.reasonPhrase = local.reason_phrase;
				}
				break;
			}
			case 40: {
				session = ImgCall.getInstance().getSessionById(local.session_id);

				session.processResponse(local);
				CallSession secondSession = ImgCall.getInstance().getSessionById(local.session_id2);
				result = secondSession.processResponse(local);
				if (result == ApiReturnType.IMG_API_SUCCESS) {
					callSessionobject = session.getCallSessionObject(session);
					callSessionobject.event = eCallEvent.CALL_EVENT_CONF_END;
					callSessionobject.reasonPhrase = local.reason_phrase;
				}
				break;
			}
			case 34: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				session.processResponse(local);
				CallSession session4 = ImgCall.getInstance().getSessionById(local.session_id2);
				result = session4.processResponse(local);
				if (result == ApiReturnType.IMG_API_SUCCESS) {
					callSessionobject = session.getCallSessionObject(session);
					callSessionobject.event = eCallEvent.CALL_EVENT_CONF_PARTY_EXIT;
					callSessionobject.reasonPhrase = local.reason_phrase;
				}
				break;
			}

			// Codes 79 to 90 report video start, stop, allow, deny, pause and resume outcomes.
			// Each is gated on a known session and a successful processResponse.
			case 79: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_START_VIDEO_REQUEST;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				break;
			}
			case 80: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				 if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_STOP_VIDEO;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				 }
				break;
			}
			case 81: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_START_VIDEO_ALLOW;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				 
				break;
			}
			case 82: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				 if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_START_VIDEO_DENY;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				 }
				break;
			}
			case 83: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_START_VIDEO_SUCCESS;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				break;
			}
			case 84: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_START_VIDEO_FAILED;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				break;
			}
			case 85: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_STOP_VIDEO_SUCCESS;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				break;
			}
			case 86: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				 if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_STOP_VIDEO_FAILED;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				 }
				break;
			}
			case 87: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_PAUSE_VIDEO_SUCCESS;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				break;
			}
			case 88: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_PAUSE_VIDEO_FAILED;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				break;
			}
			case 89: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_RESUME_VIDEO_SUCCESS;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				break;
			}
			case 90: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_RESUME_VIDEO_FAILED;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				break;
			}
			// Code 0 is a new incoming call. No session exists yet, so none is looked up.
			case 0: {

				// When incoming calls are not allowed, the call is released with the flag set to
				// true and the method returns, so no session is created and nothing reaches the
				// app.
				if (!ImgCall.getInstance().checkIncomingCallAllow()) {
					ImgCall.getInstance().releaseComplete(local.session_id, true);
					return;
				}
				// check for bconf call.
				if (ImgCall.getInstance().checkIsBridgeConferenceGoingOn()) {
					// While a bridge conference is running, the incoming call is not given a
					// session. Instead a standalone CallSessionObject marked MISSED is built from
					// the caller details and posted as message 520.
					CallSessionObject temp = new CallSessionObject();
					temp.sessionId = local.session_id;
					temp.remoteUri = local.caller_uri;
					temp.remoteDisplayName = local.caller_display_name;
					temp.callHistType = InOutType.MISSED;
					// video_call 0 means audio. Otherwise call_mode picks the video direction: 1
					// is receive-only, 2 is send-only and 3 is send-receive. Any other call_mode
					// leaves callMode at whatever CallSessionObject starts with. For example,
					// video_call 1 with call_mode 2 gives CALL_MODE_VIDEO_SENDONLY, and videoState
					// then becomes VIDEO_RINGING.
					if (local.video_call == 0) {
						temp.callMode = eCallMode.CALL_MODE_AUDIO;
					} else {
						if (local.call_mode == 1) {
							temp.callMode = eCallMode.CALL_MODE_VIDEO_RECVONLY;
						} else if (local.call_mode == 2) {
							temp.callMode = eCallMode.CALL_MODE_VIDEO_SENDONLY;
						} else if (local.call_mode == 3) {
							temp.callMode = eCallMode.CALL_MODE_VIDEO_SENDRECV;
						}

					}
					// Every mode other than audio, including an unmatched one left at its initial
					// value, is marked VIDEO_RINGING.
					if (temp.callMode != eCallMode.CALL_MODE_AUDIO) {
						temp.videoState = eVideoState.VIDEO_RINGING;
					}
					// Returns right after posting, so the common CALL_CALL_BACK post at the end
					// never runs for this case.
					Message newMessage = ApiUtils.mHandler.obtainMessage();
					if (newMessage != null) {
						newMessage.what = 520;
						newMessage.obj = temp;
						ApiUtils.mHandler.sendMessageAtFrontOfQueue(newMessage);
					}
					return;
				}
				// The new session starts as MISSED, and the object is only stamped
				// CALL_EVENT_INCOMING_CALL if processResponse accepts the indication.
				session = new CallSession(ImgCall.getInstance());
				session.startSession(local.session_id);
				session.updateMoOrMtType(InOutType.MISSED);
				result = session.processResponse(local);
				if (result == ApiReturnType.IMG_API_SUCCESS) {
					callSessionobject = session.getCallSessionObject(session);
					callSessionobject.event = eCallEvent.CALL_EVENT_INCOMING_CALL;
					callSessionobject.reasonPhrase = local.reason_phrase;
				}

				break;
			}

			// Code 76 carries bridge-conference indications, dispatched a second time on
			// bconf_ind_type. Its inner cases either set callSessionobject for the common post or
			// return early. The break after the inner switch ends the outer case.
			case 76: {
				switch (local.bconf_ind_type) {
				case 0: {
					session = ImgCall.getInstance().getSessionById(local.session_id);
					if (session != null) {
						result = session.processResponse(local);
						if (result == ApiReturnType.IMG_API_SUCCESS) {
							callSessionobject = session.getCallSessionObject(session);
							callSessionobject.event = eCallEvent.CALL_EVENT_BCONF_INIT_SUCCESS;
							callSessionobject.reasonPhrase = local.reason_phrase;
						}
					}
					break;
				}
				// Type 1 is handled like a plain incoming call. A new session is created as MISSED
				// and reported as CALL_EVENT_INCOMING_CALL.
				case 1: {
					session = new CallSession(ImgCall.getInstance());
					session.startSession(local.session_id);
					session.updateMoOrMtType(InOutType.MISSED);
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_INCOMING_CALL;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
					break;
				}
				case 3: {
					session = ImgCall.getInstance().getSessionById(local.session_id);
					if (session != null) {
						// Reads the session's remote URI before processResponse runs, so the
						// stored number is the value the session held before this indication was
						// applied.
						session.setBconfNumberTobeDial(session.getremoteUri());
						result = session.processResponse(local);
						if (result == ApiReturnType.IMG_API_SUCCESS) {
							callSessionobject = session.getCallSessionObject(session);
							callSessionobject.event = eCallEvent.CALL_EVENT_BCONF_CREATED_SUCCESS;
							callSessionobject.reasonPhrase = local.reason_phrase;
						}
					}

					break;
				}
				case 5: {
					session = ImgCall.getInstance().getSessionById(local.session_id);
					if (session != null) {
						result = session.processResponse(local);
						if (result == ApiReturnType.IMG_API_SUCCESS) {
							callSessionobject = session.getCallSessionObject(session);
							callSessionobject.event = eCallEvent.CALL_EVENT_BCONF_CREATED_FAILED;
							callSessionobject.reasonPhrase = local.reason_phrase;
						}
					}
					break;
				}
				case 7: {
					session = ImgCall.getInstance().getSessionById(local.session_id);
					if (session != null) {
						result = session.processResponse(local);
						if (result == ApiReturnType.IMG_API_SUCCESS) {
							callSessionobject = session.getCallSessionObject(session);
							callSessionobject.event = eCallEvent.CALL_EVENT_BCONF_END;
							callSessionobject.reasonPhrase = local.reason_phrase;
						}
					}
					break;
				}
				// The merge indication skips processResponse. It only stamps the event on a known
				// session, so the session's state is not changed by it.
				case 4: {
					Log.i("CallEventListener","CALL_RESPONSE_BCONF_MERGE_IND");
					session = ImgCall.getInstance().getSessionById(local.session_id);
					if (session != null) {
	                    callSessionobject = session.getCallSessionObject(session);
	                    callSessionobject.event = eCallEvent.CALL_EVENT_BCONF_MEGRE_IND;
	                    callSessionobject.reasonPhrase = local.reason_phrase;
	                }
					break;
				}
				// These indications fall through each other's logs and are not posted to the app
				case 18:
					// These cases have no breaks and fall through one another down to the return
					// under 10. Type 18 therefore logs six lines and type 17 logs five. Every type
					// from here down to 10 returns without posting anything.
					Log.d("CallEventListener","Not posting the CALL_RESPONSE_BCONF_NO_CONF_WITH_THIS_CALL_ID to app");
				case 17:
					Log.d("CallEventListener","Not posting the CALL_RESPONSE_BCONF_REQUEST_FAILED_IND to app");
				case 16:
					Log.d("CallEventListener","Not posting the CALL_RESPONSE_BCONF_JOIN_INITIATION_FAILED_IND to app");
				case 15:
					Log.d("CallEventListener","Not posting the CALL_RESPONSE_BCONF_SUBSCRPTION_SENT_IND to app");
				case 9:
					Log.d("CallEventListener","Not posting the CALL_RESPONSE_BCONF_SUBSCRP_TERM_IND to app");
				case 10:
					Log.d("CallEventListener","Not posting the CALL_RESPONSE_BCONF_NOTIFY_RCVD_IND to app");
					return;
				// Participant-added indications skip processResponse and copy the participant's
				// uri and display name into the object's existing conf_add_participant. Only this
				// case checks the incoming participant for null.
				case 11: {
					Log.i("CallEventListener","  CALL_RESPONSE_BCONF_PCPT_ADD_SUCCESS_IND:: 11111 ");
					// this means partispant got added successfully in conf
					session = ImgCall.getInstance().getSessionById(local.session_id);
					if (session != null) {
						// update session object
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_BCONF_ADD_PARTY_SUCCESS;
						callSessionobject.reasonPhrase = local.reason_phrase;
						// When conf_add_participant is null, the event is still posted, without
						// participant details.
						if (local.conf_add_participant != null) {
							callSessionobject.conf_add_participant.uri = local.conf_add_participant.uri;
							callSessionobject.conf_add_participant.displayname = local.conf_add_participant.displayname;
						} else {
							Log.d("CallEventListener","conf_add_participant NULLLLLLLLLLLLLLL ");
						}
					}
					break;
				}
				// Types 12, 13 and 14 copy the participant fields with no null check, so the
				// indication must carry conf_add_participant for these types.
				case 12: {
					Log.i("CallEventListener","CALL_RESPONSE_BCONF_PCPT_REMV_SUCCESS_IND ::"+" 11111 ");
					// this means partispant got removed successfully from conf
					session = ImgCall.getInstance().getSessionById(local.session_id);
					if (session != null) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_BCONF_REMOVE_PARTY_SUCCESS;
						callSessionobject.reasonPhrase = local.reason_phrase;
						callSessionobject.conf_add_participant.uri = local.conf_add_participant.uri;
						callSessionobject.conf_add_participant.displayname = local.conf_add_participant.displayname;
					}
					break;
				}
				case 13: {
					Log.i("CallEventListener","CALL_RESPONSE_BCONF_PCPT_ADD_FAILURE_IND");
					session = ImgCall.getInstance().getSessionById(local.session_id);
					if (session != null) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_BCONF_ADD_PARTY_FAILURE;
						callSessionobject.reasonPhrase = local.reason_phrase;
						callSessionobject.conf_add_participant.uri = local.conf_add_participant.uri;
						callSessionobject.conf_add_participant.displayname = local.conf_add_participant.displayname;
					}
					break;
				}
				case 14: {
					Log.i("CallEventListener","CALL_RESPONSE_BCONF_PCPT_REMV_FAILURE_IND");
					session = ImgCall.getInstance().getSessionById(local.session_id);
					if (session != null) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_BCONF_REMOVE_PARTY_FAILURE;
						callSessionobject.reasonPhrase = local.reason_phrase;
						callSessionobject.conf_add_participant.uri = local.conf_add_participant.uri;
						callSessionobject.conf_add_participant.displayname = local.conf_add_participant.displayname;
					}
					break;
				}

				// Any other bridge-conference type falls back to the generic path: processResponse
				// on a known session, then CALL_EVENT_STATE_CHANGE on success.
				default:
					session = ImgCall.getInstance().getSessionById(local.session_id);
					if (session != null) {
						Log.d("CallEventListener","local.session_id:::"+local.session_id);
						Log.d("CallEventListener","local.callee_uri:::"+local.callee_uri);
						Log.d("CallEventListener","local.caller_uri:::"+local.caller_uri);
						result = session.processResponse(local);
						if (result == ApiReturnType.IMG_API_SUCCESS) {
							callSessionobject = session.getCallSessionObject(session);
							callSessionobject.event = eCallEvent.CALL_EVENT_STATE_CHANGE;
							callSessionobject.reasonPhrase = local.reason_phrase;
						}
					}
					break;
				}
				break;
			}

			// Code 55 is consumed without any lookup or callback.
			case 55:
				break;
			// Codes 54 and 57 report forwarding and redirection. Both follow the usual lookup and
			// success-gated pattern.
			case 54: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_FORWARDED;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				break;
			}
			case 57: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_REDIRECTED;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				break;
          }

			// The transfer response skips both processResponse and the null check, so session_id
			// must belong to a live session. The event is posted unconditionally.
			case 46: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				//update with event
				callSessionobject = session.getCallSessionObject(session);
				callSessionobject.event = eCallEvent.CALL_EVENT_TRANSFER_RESP;
				callSessionobject.reasonPhrase = local.reason_phrase;
				break;
			}
			// A transfer creates a new session keyed by session_id2, not session_id. The new call
			// gets its URIs from the indication's caller and callee fields.
			case 44: {
				Log.d("CallEventListener","Inside CALL_RESPONSE_CXFER:::");
				session = new CallSession(ImgCall.getInstance());
				session.startSession(local.session_id2);
				// Sets the mode with arguments 0 and false before the transfer flag and URIs, so
				// these are in place before processResponse is applied.
				session.setCallMode(0, false);
				// This call is from transfer between other person and current running call.
				session.setIsTransferCall(true);
				session.setUriInfo(local.caller_uri, local.caller_display_name, local.callee_uri, local.callee_display_name);
				// The processResponse result is ignored here, so CALL_EVENT_TRANSFER is posted
				// even if the response is rejected.
				session.processResponse(local);
				Log.d("CallEventListener","local.session_id:::"+local.session_id);
				Log.d("CallEventListener","local.session_id2:::"+local.session_id2);				
				//update with event
				callSessionobject = session.getCallSessionObject(session);
				callSessionobject.event = eCallEvent.CALL_EVENT_TRANSFER;
				callSessionobject.reasonPhrase = local.reason_phrase;
				 
				break;
			}

			// Every code not matched above goes through the generic path: update a known session
			// and report CALL_EVENT_STATE_CHANGE. An unknown session id posts nothing.
			default: {
				session = ImgCall.getInstance().getSessionById(local.session_id);
				if (session != null) {
					Log.d("CallEventListener","local.session_id:::"+local.session_id);
					Log.d("CallEventListener","local.callee_uri:::"+local.callee_uri);
					Log.d("CallEventListener","local.caller_uri:::"+local.caller_uri);
					// Code 9 arriving after the session has reached CALL_STATE_EARLY_MEDIA is
					// dropped before processResponse. This keeps the session in early media, and
					// the early return means no state-change event is posted.
					if ((session.getCurrentState() == CallSession.eCallState.CALL_STATE_EARLY_MEDIA)
							&& (local.call_event == 9)) {
						Log.d("CallEventListener","Ignoring the event when sdk get the CALL_STATE_EARLY_MEDIA first then get the CALL_RESPONSE_RINGING");
						/* Ignore the CALL_RESPONSE_RINGING indication, if it comes after CALL_STATE_EARLY_MEDIA */
						return;
					}

					result = session.processResponse(local);
					if (result == ApiReturnType.IMG_API_SUCCESS) {
						callSessionobject = session.getCallSessionObject(session);
						callSessionobject.event = eCallEvent.CALL_EVENT_STATE_CHANGE;
						callSessionobject.reasonPhrase = local.reason_phrase;
					}
				}
				break;
			}

		}

		// Only a non-null object is posted. Cases that found no session, were rejected by
		// processResponse, or handled nothing leave it null.
		if ( callSessionobject != null) {
			// obtainMessage may hand back a recycled Message, with its fields cleared, so arg1
			// stays 0 here. That is how this call-state message differs from the message-waiting
			// one, which shares the same what code.
			Message newMessage = ApiUtils.mHandler.obtainMessage();
			if (newMessage != null) {
				newMessage.what = ApiUtils.CALL_CALL_BACK;
				newMessage.obj = callSessionobject;
			// Putting the message at the front of the queue lets it skip pending work. If several
			// are posted before the handler runs, the most recent is handled first.
			ApiUtils.mHandler.sendMessageAtFrontOfQueue(newMessage);
			}
		}
		 
	}


	/**
	 * Forwards a message-waiting indication to the handler. When the default client mode is
	 * FLOWCLIENT, the local AoR fields are first rewritten in place on the received struct.
	 */
	@Override
	public void onMsgWaitIndication(MsgWaitStruct local) throws RemoteException {
		// The mode is compared by enum ordinal, so this depends on getDefaultClientMode returning
		// the same numbering that ImgDefaultClientMode uses.
		if (ApiUtils.getDefaultClientMode(ImgPhone.getSystemContext())== ImgDefaultClientMode.FLOWCLIENT.ordinal()) {
			// Each field is replaced by whatever getPhoneNumberFromUri extracts from it. A null
			// field is left untouched rather than passed in.
			if (local.localAorDisplayName != null) {
				local.localAorDisplayName = ApiUtils.getPhoneNumberFromUri(local.localAorDisplayName);
			}
			if (local.localAorUri != null) {
				local.localAorUri = ApiUtils.getPhoneNumberFromUri(local.localAorUri);
			}
		}

		Message newMessage = ApiUtils.mHandler.obtainMessage();
		if (newMessage != null) {
			newMessage.what = ApiUtils.CALL_CALL_BACK;
			newMessage.obj = local;
			// arg1 set to 1 marks this CALL_CALL_BACK message as a message-waiting struct rather
			// than a CallSessionObject, so the handler can tell the two payloads apart.
			newMessage.arg1 = 1;
			ApiUtils.mHandler.sendMessageAtFrontOfQueue(newMessage);
		}
	}

	/**
	 * Passes the camera index, duration in microseconds and frame size straight through to
	 * ImgCall. Nothing is posted to the handler.
	 */
	@Override
	public void onStartJavaCamera(int javaCameraIndex, int durationUsec,int width, int height) throws RemoteException {
		ImgCall.getInstance().StartJCamera(javaCameraIndex, durationUsec,width, height);
	}

	/**
	 * Asks ImgCall to stop the camera that the start callback opened.
	 */
	@Override
	public void onStopJavaCamera() throws RemoteException {
		ImgCall.getInstance().StopJCamera();
	}

	/**
	 * Forwards call statistics to the handler as message 519, at the front of its queue.
	 */
	@Override
	public void onCallStatsIndication(CallStatsStruct callStats) {
		Message newMessage = ApiUtils.mHandler.obtainMessage();
		if (newMessage != null) {
			// The stats' callId is treated as a session id. When it matches a live session,
			// phoneNumber is overwritten with that session's remote display name; otherwise it
			// keeps the value it arrived with.
			CallSession session = ImgCall.getInstance().getSessionById(callStats.callId);
			if( session != null)
				callStats.phoneNumber = session.getremoteDisplayName(); 
			// The message is only sent when obtainMessage returns one, and in that case the
			// session lookup also runs first.
			newMessage.what = 519;
			newMessage.obj = callStats;
			ApiUtils.mHandler.sendMessageAtFrontOfQueue(newMessage);
		}
	}


	/**
	 * Returns System.nanoTime as a decimal string. That clock is not tied to wall time, so the
	 * value only differs between calls as the clock advances and carries no date.
	 */
	private String getRandomConfNumber(){
		return Long.toString(System.nanoTime());
		 
	}
	 
}
