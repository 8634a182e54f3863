/*
 * Client-side singleton that binds to the capability service, keeps the application's
 * ImgCapabilityListener objects, and forwards capability requests. initService starts the bind, or
 * reports an existing connection. The ServiceConnection stores the IImgRacCapability proxy and
 * announces availability through a local broadcast that carries a boolean status extra. The one
 * CapabilityEventListener is registered with the service when an application listener is added
 * while connected, or on connect if listeners already exist, and is unregistered once the list
 * empties. getRemoteCapabilities needs RCS client mode and a connection.
 */
package com.calmetix.imgtec.systemsdk.api.capability;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.ImgService;
import com.calmetix.imgtec.systemsdk.api.Log;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import java.util.Vector;

public class ImgCapability extends ImgService {
	private IImgRacCapability mImgRacCapability = null;
	private ImgCapabilityListener mlistener;
	/**
	 * One shared binder callback object, used for every registration with the service, however
	 * many application listeners there are.
	 */
	private ICapabilityEventListener capabilityListener = new CapabilityEventListener();
	/**
	 * A Vector, so each single add, remove or contains call is synchronized.
	 */
	private Vector<ImgCapabilityListener> listeners = new Vector<ImgCapabilityListener>();
	
	private static ImgCapability sMe = null;

	private ImgCapability(){};	

	/**
	 * The instance is created on the first call, and later calls return that same instance.
	 */
	public static ImgCapability getInstance(){
		if(sMe==null){
			sMe = new ImgCapability();
		}
		return sMe;
	}
	
	/**
	 * Returns the live list, not a copy, so any change a caller makes alters which listeners are
	 * held.
	 */
	public Vector<ImgCapabilityListener> getCapabilityListeners()
	{
		return this.listeners;
	}
	
   private ServiceConnection capabilityConnection = new ServiceConnection() {
   	@Override
		public void onServiceDisconnected(ComponentName componentName) 
		{
		 	Intent capabilitiesServiceIntent = new Intent();
		    capabilitiesServiceIntent.setAction("com.calmetix.imgtec.systemsdk.api.CAPABILITY_SERVICE_STATUS");
		    capabilitiesServiceIntent.putExtra("status", false);
		    if(ImgPhone.getSystemContext()!= null)
		    {
		    	LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(capabilitiesServiceIntent);
		    }
		    // On disconnect all application listeners are dropped and the proxy is cleared, so
		    // callers must add their listeners again after the next connection.
		    listeners.clear();
			mImgRacCapability = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder binder) 
		{
			mImgRacCapability = IImgRacCapability.Stub.asInterface(binder);
			// Listeners added before the bind completed could not register the shared callback, so
			// it is registered here instead.
			if(!listeners.isEmpty())
			{
				try {
					mImgRacCapability.addSessionListener(capabilityListener);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		    Intent capabilitiesServiceIntent = new Intent();
		    capabilitiesServiceIntent.setAction("com.calmetix.imgtec.systemsdk.api.CAPABILITY_SERVICE_STATUS");
		    capabilitiesServiceIntent.putExtra("status", true);
		    if(ImgPhone.getSystemContext()!= null)
		    {
		    	LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(capabilitiesServiceIntent);
		    }
			Log.d("ImgCapability", "Connected");			
		}
	};
	
	/**
	 * Initialize connections with ImgRACCapabilityService Service.
	 *
	 */
	@Override
	public void initService()
	{
		if(ImgPhone.getSystemContext() != null)
		{
			// Binds only when no proxy is held. If already connected, it just broadcasts status
			// true again, so a new caller still learns that the service is up.
			if(mImgRacCapability == null)
			{
				// The intent's action is the interface's class name, and the bind is limited to
				// this app's own package.
				Intent capabilitiesServiceIntent = new Intent(IImgRacCapability.class.getName());
				capabilitiesServiceIntent.setPackage(ImgPhone.getSystemContext().getPackageName());
				ImgPhone.getSystemContext().bindService(capabilitiesServiceIntent, capabilityConnection, Context.BIND_AUTO_CREATE);
			}
			else
			{
				Intent capabilitiesServiceIntent = new Intent();
			    capabilitiesServiceIntent.setAction("com.calmetix.imgtec.systemsdk.api.CAPABILITY_SERVICE_STATUS");
			    capabilitiesServiceIntent.putExtra("status", true);
			    if(ImgPhone.getSystemContext()!= null)
			    {
			    	LocalBroadcastManager.getInstance(ImgPhone.getSystemContext()).sendBroadcast(capabilitiesServiceIntent);
			    } 
			}
		}
	}
	
	/**
	 * Release connection with ImgRACCapabilityService Service.
	 *
	 */
	@Override
	public void releaseService()
	{
		if(ImgPhone.getSystemContext() != null)
		{
			// Remove connection
			ImgPhone.getSystemContext().unbindService(capabilityConnection);
			// Cleared here because Android does not call onServiceDisconnected after an explicit
			// unbindService. The listeners list is kept.
			mImgRacCapability = null;
		}
	}
	
	/**
	 * Add a listener for ImgCapabilityListener. ImgCapabilityListener defines
	 * the callbacks implemented by the application for capability events.
	 *
	 * @param AccountListener - Instance of the listener class.
	 */     
	@Override
	public void addListener(Object AccountListener)
	{  
		if (AccountListener instanceof ImgCapabilityListener) 
		{
			try {
				// Duplicates are ignored. For a new listener, the remote addSessionListener runs
				// before the listener is stored, so if that call throws, the listener is not
				// added.
				if(!listeners.contains(AccountListener))
				{
					if(mImgRacCapability != null)
					{
						mImgRacCapability.addSessionListener(capabilityListener);
						
					}
					listeners.addElement((ImgCapabilityListener) AccountListener);
				}				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Remove a listener for ImgCapabilityListener.
	 *
	 * @param AccountListener - Instance of the listener class.
	 */         
	@Override
	public void removeListener(Object AccountListener){
		try {
			if (AccountListener instanceof ImgCapabilityListener) 
			{
				if(!listeners.isEmpty())
				{
					listeners.removeElement(AccountListener);
				}
				// Unregisters the shared callback from the service only once the last application
				// listener is gone.
				if(mImgRacCapability != null && listeners.isEmpty())
				{
					mImgRacCapability.removeSessionListener(capabilityListener);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Api to get the capabilities of the remote endpoint(s)
	 *
	 * @param local_capability - required local capabilities
	 * @param localIdentity - required local identity
	 * @param remoteIdentity - remote entity's contact information
	 * @param allreqd - flag passed on to the capability service
	 * 
	 * @return the transaction ID returned by the service, -1 if the service
	 * 		   is not connected, or 1 when not in RCS client mode or on a
	 * 		   remote error.
	 */    
	public long getRemoteCapabilities(boolean local_capability, 
			                          IdentityInfoStruct localIdentity,
			                          IdentityInfoStruct remoteIdentity,
			                          boolean allreqd)
	{	
		// Outside RCS client mode, returns 1 without contacting the service.
		if(ApiUtils.getDefaultClientMode(ImgPhone.getSystemContext()) == 
				ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal())
		{
			if(!remoteIdentity.uri.startsWith("sip:"))
			{
				DomainInfoStruct domainInfo = ApiUtils.getDomainParameters(ImgPhone.getSystemContext());
				remoteIdentity.uri = "sip:" + remoteIdentity.uri + "@" + domainInfo.domainName;
			}
			long vResult = -1;		
			try{
				if(mImgRacCapability != null)
				{
					vResult =  mImgRacCapability.capabilityGetCapabilities(ImgAccount.getInstance().getAppID(), local_capability, 
							localIdentity, remoteIdentity, allreqd);
				}
			}catch(RemoteException e){
				e.printStackTrace();
				// A RemoteException returns 1, the same value as the non-RCS path.
				return 1;
			}
			if(vResult > ImgCommonInterface.ApiReturnType.IMG_API_INTERNAL_ERR.ordinal())
				return vResult;
			return vResult;
		}
		else
		{
			return 1;
		}
	}
	
	@Override
	public void getSessionList(){
		
	}
}
