package com.calmetix.imgtec.systemsdk.api.presence;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import com.calmetix.imgtec.systemsdk.api.ApiRetParamStruct;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ApiReturnType;
import com.calmetix.imgtec.systemsdk.api.ImgService;
import com.calmetix.imgtec.systemsdk.api.Log;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import java.util.Vector;

/**
 * Client-side front end for the bound presence service. Every request goes through
 * mImgRacPresence; while that is null, requests return an error result instead of calling the
 * service.
 */
public class ImgPresence extends ImgService{
    private static final String TAG = "ImgPresence";
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected and releaseService. Every request method checks
     * it for null before use.
     */
    private IImgRacPresence mImgRacPresence = null;
    private ImgPresenceListener mlistener;
    /**
     * A single callback stub is shared by all registered listeners, and it is what gets registered
     * with the service.
     */
    private IPresenceEventListener presenceListener = new PresenceEventListener();
    /**
     * Vector methods are synchronized, so adds, removes and reads of this list do not interleave.
     */
    private Vector<ImgPresenceListener> listeners = new Vector<ImgPresenceListener>();
    private static ImgPresence sMe;
  
    private ImgPresence() {
    }

    /**
     * Function to Get Instance(Singleton Pattern) of ImgPresence
     *
     * @return Returns Singleton Object of ImgPresence
     */
    public static ImgPresence getInstance() {
        // Created on the first call; every caller after that gets the same instance.
        if (sMe == null) {
            synchronized (ImgPresence.class) {
                sMe = new ImgPresence();
            }
        }
        return sMe;
    }
    
    /**
     * Returns the live list, not a copy, so changes made by the caller change this object's
     * registrations.
     */
    public Vector<ImgPresenceListener> getPresenceListeners() {
        return listeners;
    }
    
    private ServiceConnection mediaConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Requests can use the service from here on. The broadcast is process-local and
            // carries the boolean extra "status".
            mImgRacPresence = IImgRacPresence.Stub.asInterface(service);
            if(!listeners.isEmpty()) {
                try {
                    mImgRacPresence.addSessionListener(presenceListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            Intent regIntent = new Intent();
            regIntent
            .setAction("com.calmetix.imgtec.systemsdk.api.PRESENCE_SERVICE_STATUS");
            regIntent.putExtra("status", true);
            // Without a system context no broadcast is sent, but the binding is still kept.
            if(ImgPhone.getSystemContext()!=null)
            LocalBroadcastManager.getInstance(
            ImgPhone.getSystemContext()).sendBroadcast(
            regIntent);
        }

        public void onServiceDisconnected(ComponentName className) {
        	Intent regIntent = new Intent();
            regIntent
            .setAction("com.calmetix.imgtec.systemsdk.api.PRESENCE_SERVICE_STATUS");
            regIntent.putExtra("status", false);
            if(ImgPhone.getSystemContext()!=null)
            LocalBroadcastManager.getInstance(
            ImgPhone.getSystemContext()).sendBroadcast(
            regIntent);
            // Listeners are dropped on disconnect, so callers must add them again after
            // reconnecting. The stub is also cleared, so requests return error results until the
            // next connection.
            listeners.clear();
        	mImgRacPresence=null;
           
        }
    };

	@Override
	public void initService() {
		if(ImgPhone.getSystemContext() !=null) {
			// If the service is already bound, it is not bound again. Instead "status" true is
			// broadcast again, so a late caller still learns the service is up.
			if(mImgRacPresence==null) {
				
				  /* Bind the presence service */
	            Intent i = new Intent(IImgRacPresence.class.getName());

	            // Limiting the intent to this app's package makes it explicit, which bindService
	            // requires since Android 5.0.
	            i.setPackage(ImgPhone.getSystemContext().getPackageName());

	            ImgPhone.getSystemContext().bindService(i, mediaConnection,
	                    Context.BIND_AUTO_CREATE);
			} 
			else {
				Intent regIntent = new Intent();
		        regIntent
		        .setAction("com.calmetix.imgtec.systemsdk.api.PRESENCE_SERVICE_STATUS");
		        regIntent.putExtra("status", true);
		        if(ImgPhone.getSystemContext()!=null)
		        LocalBroadcastManager.getInstance(
		        ImgPhone.getSystemContext()).sendBroadcast(
		        regIntent);
			}
		}
	}

	@Override
	public void releaseService() {
		if(ImgPhone.getSystemContext() !=null) {
			// The same connection object given to bindService must be passed here.
			ImgPhone.getSystemContext().unbindService(mediaConnection);
			mImgRacPresence = null;
		}
	}
	
	@Override
	public void getSessionList() {
	}

	@Override
	public void addListener(Object listener) {
		try {
			// Only ImgPresenceListener instances are accepted. Other types and duplicates are
			// ignored. While unbound, the listener is stored only locally.
			if(listener instanceof ImgPresenceListener   && !listeners.contains(listener)) {
				if(mImgRacPresence !=null) {
					mImgRacPresence.addSessionListener(presenceListener);
				}
				// The listener is stored only if the remote registration did not throw.
				listeners.addElement((ImgPresenceListener)listener);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void removeListener(Object listener) {
		try {
			// The shared callback stub is unregistered from the service only once no listeners
			// remain.
			if(listener instanceof ImgPresenceListener) {
				if(!listeners.isEmpty()) {
					listeners.removeElement(listener);
				}
				if(mImgRacPresence !=null && listeners.isEmpty()) {
					mImgRacPresence.removeSessionListener(presenceListener);
					}
				
			
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
     *  API to set personal notes (text info) etc.  of the user to the server
     * @param presInfo Identity of the user
     * @param presenceInfo Presence information to publish
     * @return ApiRetParamStruct with the result and, on success, the session id
     */
	public ApiRetParamStruct setPresenceInfo(IdentityInfoStruct presInfo, PresenceInfo presenceInfo) {
		// Stays -1 when the service is unbound, which the shift below maps to values()[0].
		long ret = -1L;
		ApiRetParamStruct retStruct = new ApiRetParamStruct();
		try {
			// Only noteArray[0] is filled. The other nine entries are sent as null.
			String[] noteArray = new String[10];
			PersonInfo personInfo = new PersonInfo();
			// If either argument is null, nothing is sent and the default ApiRetParamStruct is
			// returned.
			if(presenceInfo != null && presInfo != null) {
				PresenceTupleStruct[] tuple = {new PresenceTupleStruct()};
				tuple[0].capabilities = presenceInfo.capabilities;
				tuple[0].availability = 1;
				Log.d(TAG, "Presence Status before setting the presence::"+presenceInfo.presenceStatus);
			    tuple[0].tuple_id = 0;
			    tuple[0].privacy = presInfo.uri;
			    tuple[0].potrait_icon = "potrait_icon";
			    tuple[0].fav_links    = "fav_links";
			    tuple[0].timestamp = "timestamp";
			    tuple[0].location = "location";
			    tuple[0].sphere   = "sphere";
		
			    tuple[0].contacts =new String[1];
			    tuple[0].contacts[0] = new String("215");
			    tuple[0].notes = new String[1];
			    tuple[0].notes[0] = "test";
		
			    personInfo.pstatus_icon = presenceInfo.portraitIcon;
			    personInfo.status= presenceInfo.iconStatus;
			    // presenceStatus must not be null, or ordinal() throws. The ordinals are CLOSED 0,
			    // OPEN 1, UNKNOWN 2.
			    personInfo.overridingWillingness =presenceInfo.presenceStatus.ordinal();
				
			    personInfo.note = presenceInfo.personalNote;
			    personInfo.link = presenceInfo.link;
			    personInfo.linkLabel = presenceInfo.linkLabel;
			    personInfo.priorityDecimal = presenceInfo.priorityDecimal;
			    personInfo.priorityIntegral = presenceInfo.priorityIntegral;
			
			    if(presenceInfo.personalNote != null) {
			    	noteArray[0] = presenceInfo.personalNote;
				    tuple[0].personal_note = presenceInfo.personalNote;
				    }
				else {
				    // A single space takes the place of a missing note, so personal_note is never
				    // null when sent.
				    noteArray[0] = " ";
				    tuple[0].personal_note = " ";
				    }
				    
				// With presence disabled in GlobalData, nothing is sent and the default result is
				// returned.
				if(GlobalData.getIsPresence()) {
					if (mImgRacPresence != null) {
						ret = mImgRacPresence.presenceSetPresInfo(ImgAccount.getInstance().getAppID(), presInfo, tuple, personInfo, noteArray);
					}
					// Values above the ordinal of IMG_API_INTERNAL_ERR are session ids. Anything
					// lower is an error code.
					if (ret > ApiReturnType.IMG_API_INTERNAL_ERR.ordinal()) {
						retStruct.sessionId = ret;
						retStruct.ret = ApiReturnType.IMG_API_SUCCESS;
						return retStruct;
					} else {
						/* Error codes start at -1, so they are shifted by one to index ApiReturnType */
						retStruct.ret = ApiReturnType.values()[(int) (ret + 1)];
						return retStruct;
					}
				}
		    }
			else {
			    return retStruct;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}  
		return retStruct;
	}
	
	/**
     *  API to Fetch presence info from the server
     *  @param info Identity of the user
     *  @param pInfo Information about remote party, for which presence info is to be fetched
     *  @return ApiReturnType result for completion of the request.
     */
	public ApiReturnType getPresenceInfo(IdentityInfoStruct info,IdentityInfoStruct pInfo) {
		long ret = -1L;
		try {
			if(mImgRacPresence !=null) {
		    	ret = mImgRacPresence.presenceGetPresInfo(ImgAccount.getInstance().getAppID(), info, pInfo);
		    }
			if (ret > ApiReturnType.IMG_API_INTERNAL_ERR.ordinal()) {
				// Any result above the error range is reported as values()[1], the entry that the
				// ret + 1 shift gives for a return code of 0.
				return ApiReturnType.values()[1];
			} else {
				// For example, ret -1 (also the value left when the service is unbound) gives
				// values()[0].
				return ApiReturnType.values()[(int) (ret + 1)];
			}
		    } catch (RemoteException e) {
			    e.printStackTrace();
			// A RemoteException gives the same result as an unbound service.
			return ApiReturnType.values()[0];
		}
	}
	
	/**
     *  API to insert presence rule to server
     *  @param info Identity of the user
     *  @param rInfo Information about remote party, for which presence rule is to be inserted
     *  @param ruleStruct<br> Contains Presence Rule struct with following parameters
     *   identity;URI about on whom the rule is to be applied
     *   sphere ; E.g. friends, co-workers, Relatives etc.
     *   int pres_rule_action; presence rule action to be taken
     *   int trans_attrs; transformation in presenece rules
     *  @return ApiReturnType<br> Listening to the callback is optional and application can use the return result<br>
     *                            to determine success/failure of the request.
     */
	public ApiReturnType addPresenceRule(IdentityInfoStruct info,IdentityInfoStruct rInfo,PresenceRuleStruct[] ruleStruct) {
		long ret = -1L;
		try {
			if(mImgRacPresence !=null) {
		    	ret = mImgRacPresence.presenceAddPresRule(ImgAccount.getInstance().getAppID(), info, rInfo, ruleStruct);
		    }
			// Same result mapping as getPresenceInfo.
			if (ret > ApiReturnType.IMG_API_INTERNAL_ERR.ordinal()) {
				return ApiReturnType.values()[1];
			} else {
				return ApiReturnType.values()[(int) (ret + 1)];
			}
		    } catch (RemoteException e) {
			    e.printStackTrace();
			return ApiReturnType.values()[0];
		}
	}
	
	/**
     * API to further update presence rule 
     * @param info Identity of the user
     * @param rInfo Information about remote party
     * @param rule<br> Contains Presence Rule struct with following parameters
     *                               identity ;URI about on whom the rule is to be applied
     *                               sphere ; E.g. friends, co-workers, Relatives etc.
     *                               int pres_rule_action; presence rule action to be taken
     *                               int trans_attrs; transformation in presenece rules
     * @return ApiReturnType <br>Listening to the callback is optional and application can use the return result<br>
     *                      to determine success/failure of the request.
     */
	public ApiReturnType updatePresenceRule(IdentityInfoStruct info,IdentityInfoStruct rInfo,PresenceRuleStruct[] rule) {
		long ret = -1L;
		try {
			if(mImgRacPresence !=null) {
		    	ret = mImgRacPresence.presenceUpdatePresRule(ImgAccount.getInstance().getAppID(), info, rInfo, rule);
		    }
			// Same result mapping as getPresenceInfo.
			if (ret > ApiReturnType.IMG_API_INTERNAL_ERR.ordinal()) {
				return ApiReturnType.values()[1];
			} else {
				return ApiReturnType.values()[(int) (ret + 1)];
			}
		    } catch (RemoteException e) {
			    e.printStackTrace();
			return ApiReturnType.values()[0];
		}
	}
	
	/**
     * API to Delete the Presence Rule from the Server 
     * @param info Identity of the user
     * @param rInfo  Information about remote party
     * @return ApiReturnType<br> Listening to the callback is optional and application can use the return result<br>
     */
	public ApiReturnType deletePresenceRule(IdentityInfoStruct info,IdentityInfoStruct rInfo) {
		long ret = -1L;
		try {
			if(mImgRacPresence !=null) {
		    	ret = mImgRacPresence.presenceDeletePresRule(ImgAccount.getInstance().getAppID(), info, rInfo);
		    }
			// Same result mapping as getPresenceInfo.
			if (ret > ApiReturnType.IMG_API_INTERNAL_ERR.ordinal()) {
				return ApiReturnType.values()[1];
			} else {
				return ApiReturnType.values()[(int) (ret + 1)];
			}
		    } catch (RemoteException e) {
			    e.printStackTrace();
			return ApiReturnType.values()[0];
		}
	}
}
