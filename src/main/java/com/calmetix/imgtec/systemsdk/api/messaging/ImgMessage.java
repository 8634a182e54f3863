package com.calmetix.imgtec.systemsdk.api.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import com.calmetix.imgtec.systemsdk.api.ImgService;
import com.calmetix.imgtec.systemsdk.api.Log;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import java.util.Vector;

/**@brief This is the class which helps handling the SMS and MMS operations.This is 
 * through the method {@link ImgMessage#getInstance()} mechanism. Using the instance
 * operations like send SMS/MMS, can be handled.
 *
 */
public class ImgMessage extends ImgService {
    /**
     * The same stub object is passed to every addSessionListener and removeSessionListener call,
     * so the remote service only ever sees this one listener for this process.
     */
    private static final String TAG = "ImgMessage";
    private static ImgMessage sMe = null;
    private IImgRacMessage mImgRacMsg = null;
    private IMessageEventListener messageListener = new MessageEventListener();
    private Vector<ImgMessageListener> listeners = new Vector<ImgMessageListener>();
    
    /**
     * Both callbacks send the local broadcast MESSAGING_SERVICE_STATUS with a boolean "status"
     * extra: true on connect, false on disconnect.
     */
    private ServiceConnection messageConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName comp,IBinder serv) {
            // The binder is assigned before the broadcast, so receivers reacting to status true
            // already find the interface set.
            mImgRacMsg = IImgRacMessage.Stub.asInterface(serv);
            if (!listeners.isEmpty()) {
                try {
                    mImgRacMsg.addSessionListener(messageListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            Intent ix = new Intent();
            ix.setAction("com.calmetix.imgtec.systemsdk.api.MESSAGING_SERVICE_STATUS");
            ix.putExtra("status", true);
            if (ImgPhone.getSystemContext() != null) {
            	 
				LocalBroadcastManager.getInstance(ImgPhone.getSystemContext())
						.sendBroadcast(ix);
			}
        }

        public void onServiceDisconnected(ComponentName comp) {
            Intent ix = new Intent();
            ix.setAction("com.calmetix.imgtec.systemsdk.api.MESSAGING_SERVICE_STATUS");
            ix.putExtra("status", false);
            if (ImgPhone.getSystemContext() != null) {
            	
				LocalBroadcastManager.getInstance(ImgPhone.getSystemContext())
						.sendBroadcast(ix);
			}
            // After a disconnect every local listener is dropped and the send methods return 0
            // until a new connection arrives, so callers must add their listeners again.
            listeners.clear();
            mImgRacMsg = null;
        }
    };

    private ImgMessage() {
    }
    
    /** Retrieve the instance of the ImgMessage object
     * @return ImgMessage Message Instance Object
     */
    public static ImgMessage getInstance() {
    	if(sMe == null) {
    		synchronized(ImgMessage.class) {
    			sMe = new ImgMessage();
    		}
    	}
    	return sMe;
    }
    /**
     * This method retrieves the list of Message event listeners which are
     * registered.
     * 
     * @return Vector of ImgMessageListeners.
     */
    public Vector<ImgMessageListener> getMsgListeners() {
        return listeners;
    }
    
    /**@brief  This method is used to create the binding with the service for 
     * using the operations.We need to call this method before using any mehtod
     * in this class.
     */
    public void initService() {
        // Without a system context this does nothing: no bind and no broadcast.
        if(ImgPhone.getSystemContext() != null) {
            if(mImgRacMsg == null) {
                Intent ix = new Intent(IImgRacMessage.class.getName());
                // Limiting the intent to this app's own package lets it resolve to the service
                // here; newer Android versions reject implicit intents in bindService.
                ix.setPackage(ImgPhone.getSystemContext().getPackageName());
                // The connection completes asynchronously in onServiceConnected, so mImgRacMsg is
                // still null when this returns.
                ImgPhone.getSystemContext().bindService(ix, messageConnection, Context.BIND_AUTO_CREATE);
            } else {
                // If already bound, status true is broadcast again, so a caller waiting for the
                // status event still receives one.
                Intent ix = new Intent();
                ix.setAction("com.calmetix.imgtec.systemsdk.api.MESSAGING_SERVICE_STATUS");
                ix.putExtra("status", true);
                if (ImgPhone.getSystemContext() != null) {
                	
					LocalBroadcastManager.getInstance(ImgPhone.getSystemContext())
							.sendBroadcast(ix);
				}
            }
        }
    }

    /**@brief This is the API which is to be called before the application exits.
     * After this the user has to do the binding again.
     */
    public void releaseService(){
        if(ImgPhone.getSystemContext() != null) {
            // unbindService does not call onServiceDisconnected, so mImgRacMsg is cleared here;
            // the listener list keeps its values after this call.
            ImgPhone.getSystemContext().unbindService(messageConnection);
            mImgRacMsg = null;
        }
    }
    
    /**@brief This API is used for the register the Listeners.
     * Through this API we can register the listener whose object is
     * passed as the parameter.
     */
    public void addListener(Object oListener) {
        try {
            // Objects that are not ImgMessageListener, and listeners already present, are ignored,
            // so each listener is stored at most once.
            if ( !(oListener instanceof ImgMessageListener) || (listeners.contains(oListener)) )
               return;
            
            // If the service is not bound yet, the listener is only stored locally.
            if(mImgRacMsg != null) {
                mImgRacMsg.addSessionListener(messageListener);
            }
            
            //Save it in the local list
            listeners.addElement((ImgMessageListener)oListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**@brief This API is used for the unregister the Listeners.
     * Through this API we can un-register the listener whose object 
     * is passed as the parameter.
     */
    public void removeListener(Object oListener) {
        try {
            // Objects of any other type are ignored.
            if ( !(oListener instanceof ImgMessageListener) )
                return;
            
            if(mImgRacMsg != null && listeners.size() == 1 && listeners.contains(oListener)) {
                mImgRacMsg.removeSessionListener(messageListener);
            }
            
            //Remove it from the local list
            if (!listeners.isEmpty()) {
                // Removing a listener that is not in the list leaves the list unchanged.
                listeners.removeElement(oListener);
            }
            
        } catch (RemoteException e) {
            e.printStackTrace();
        }        
    }

    /**@brief This function is used to send a message to the remote party through
     * this SMS send operation. 
     * @param recipientidentity- This specifies the details like name, PhoneNumber etc 
     * of the recipient to whm the message is to be sent
     * @param msg- This specifies the message to be sent.
     * @param content_type- This value specifies the type of the content.
     * @param localidentitytype- This specifies which phone number the sender
     * identity has.
     * @param senderidentity- This values specifies sender identity of the sender of the
     * message.
     * @return  long variable that specifies the send status.
     *
     */
    public long sendSMS(IdentityInfoStruct recipientidentity,String msg,
                        int content_type,int localidentitytype,IdentityInfoStruct senderidentity) {
        try {
        	Log.i(TAG, "APPId is::"+ImgAccount.getInstance().getAppID() );
            // Returns 0 when not bound, -1 when the remote call fails, otherwise the service's
            // result. The remote call takes the sender before the recipient, the reverse of this
            // method's parameter order.
            return mImgRacMsg!=null?mImgRacMsg.sendSMS(ImgAccount.getInstance().getAppID(),senderidentity,recipientidentity,msg,content_type,localidentitytype):0;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    
    /**@brief This function is used to send a MMS message to the remote party through
     * this MMS send operation. 
     * @param recipientidentity- This specifies the details like name, PhoneNumber etc 
     * of the recipient to whm the message is to be sent
     * @param mmspath- This specifies the path of the created MMS message.
     * @param localidentitytype- This specifies which phone number the sender
     * identity has.
     * @param senderidentity- This values specifies sender identity of the sender of the
     * message.
     * @return  long variable that specifies the send status.
     *
     */
    public long sendMMS(IdentityInfoStruct recipientidentity,String mmspath,
                        int localidentitytype,IdentityInfoStruct senderidentity){
        try {
            // Same return rules as sendSMS: 0 when not bound, -1 on a RemoteException.
            return mImgRacMsg!=null?mImgRacMsg.sendMMS(ImgAccount.getInstance().getAppID(),senderidentity,recipientidentity,mmspath,localidentitytype):0;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }
    
    public void getSessionList() {
    	
    }
    
    
}
