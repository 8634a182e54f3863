/*
 * Implements the IImgRacAccount Binder stub. Each call forwards its arguments to the
 * ImgRacAccountNative singleton and returns that result. Registration, account add and account
 * delete also update ImgRacServerContext. Events flow the other way: ImgRacAccountNative's static
 * callbacks invoke the notify methods on the first bound instance. That instance fans them out to
 * registered IAccountEventListeners unless the application state is RCS_APPLICATION_NONE.
 */
package com.calmetix.imgtec.systemsdk.service.account;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.account.AorOutParam;
import com.calmetix.imgtec.systemsdk.api.account.IAccountEventListener;
import com.calmetix.imgtec.systemsdk.api.account.IImgRacAccount;
import com.calmetix.imgtec.systemsdk.api.account.RegInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.ImgExtractApk;
import com.calmetix.imgtec.systemsdk.service.ImgRacServer;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext;
import com.calmetix.imgtec.systemsdk.service.Log;

import java.io.File;
import java.io.IOException;

/**
 *  This class provides methods to add, run and delete an account. 
 */
public class ImgAccountService extends IImgRacAccount.Stub
{
	private static final String TAG = "ImgAccountService";

	/**
	 * RemoteCallbackList keys listeners by their Binder and drops those whose process dies.
	 */
	private RemoteCallbackList<IAccountEventListener> listeners = null;
	
	private ImgRacAccountNative accountNative = null;

	/**
	 * Only the first instance ever constructed becomes the event target in ImgRacAccountNative.
	 * Later instances share the native singleton, but their own listener lists never receive
	 * events.
	 */
	public ImgAccountService() {
		
		accountNative = ImgRacAccountNative.getInstance( this);
		listeners = new RemoteCallbackList<IAccountEventListener>();

	}

	/**
	 * Creates a throwaway instance just to call deRegisterService with the stored application ID.
	 * A RemoteException is printed, not rethrown.
	 */
	public static void cleanAccountService()
	{
		ImgAccountService oObject = new ImgAccountService();

		try {
			oObject.deRegisterService(ImgRacServerContext.getRcsApplicationID());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public AorOutParam registerService(String name ,int serviceType,
			String uName, String pwd,String domain, int locPort, long serviceId) throws RemoteException {
	
		AorOutParam out = new AorOutParam();
		
		// The placeholder is replaced by the native result. A null result would throw
		// NullPointerException on the next line, before the context changes.
		out = accountNative.accountRegisterApplication(name,serviceType,uName,pwd,domain,locPort,serviceId);

		ImgRacServerContext.setRcsApplicationID(out.appId);
		ImgRacServerContext.setAor(out.aor);
		ImgRacServerContext.setDomain(domain);
		
		return out;
	}

	@Override
	public int deRegisterService(long appID) throws RemoteException {
	
		int returnValue = 0;

		returnValue = accountNative.accountDeRegisterApplication(appID);

		// Runs whatever the native return code was, so the service state is reset even when
		// deregistration fails.
		ImgRacServerContext.setRcsServiceState(ImgRacServerContext.RcsServiceState.RCS_SERVICE_SERVICE_STARTED);
		
		return returnValue;
	}

	@Override
	public int enableService(long appId, String aor, String didName, int func) throws RemoteException {

		int returnValue = 0;
		
		returnValue = accountNative.accountEnableService(appId, aor, didName, func);
		
		return returnValue;
		
	}


	@Override
	public int disableService(long appId, String aor, String didName, int func) throws RemoteException {

		int returnValue = 0;
		
		returnValue = accountNative.accountDisableService(appId, aor, didName,  func);
		
		return returnValue;
	}

	@Override
	public int siginIn(long appId, String aor, String didName, String features) throws RemoteException {

		int returnValue = 0;

		returnValue = accountNative.accountSignIn(appId, aor, didName,features,null);

		return returnValue;

	}

	@Override
	public int siginOut(long appID, String aor, String didName) throws RemoteException {
	
		int returnValue = 0;

		returnValue = accountNative.accountSignOut(appID,aor,didName);
		
		return returnValue;
	}


	@Override
	public int getLocalCapabilities(long appId, String aor, String didName)
			throws RemoteException {

		int returnValue = 0;

		returnValue = accountNative.accountGetLocalCapabilities(appId, aor, didName);

		return returnValue;

	}
	@Override
	public AorOutParam addAccount(long appId, int type, String configName, String aor, String domain, int locPort)
			throws RemoteException {

		AorOutParam out = new AorOutParam();
		
		out = accountNative.accountAddAccount(appId, type, configName, aor,domain, locPort);
		
		// The native result is not inspected, so domain and profile are stored even when the add
		// fails.
		ImgRacServerContext.setDomain(domain);
		ImgRacServerContext.setProfile(configName);
		
		return out;
	}

	@Override
	public int deleteAccount(long appID, String aor, String didName) throws RemoteException {

		int returnValue = 0;

		returnValue = accountNative.accountDeleteAccount(appID, aor, didName);
		
		// Cleared unconditionally after the native delete.
		ImgRacServerContext.setDomain(null);
		ImgRacServerContext.setProfile(null);
		
		return returnValue;

	}

	@Override
	public int registerRefreshAccount(long appId, String aor, String didName) throws RemoteException {

		int returnValue = 0;

		returnValue = accountNative.accountRegisterRefresh(appId, aor, didName);

		return returnValue;

	}

	@Override
	public void deleteDomainDir(String domain) throws RemoteException {
		
		String configPath = ImgRacServer.getAppContext().getFilesDir()+File.separator+"config";
		String path = configPath+File.separator+domain;
		Log.i(TAG, "Domain Directory path :- "+path);
		File domainDir = new File(path);
		try {
			// Canonicalizing both paths resolves ".." segments and symbolic links before
			// comparing. With config at /files/config, domain "example" becomes
			// /files/config/example and is deleted. "../bin" resolves to /files/bin, and an empty
			// domain resolves to the config directory itself. Both fail the prefix test and return
			// without deleting.
			String basePath = new File(configPath).getCanonicalPath();
			String targetPath = domainDir.getCanonicalPath();
			if(!targetPath.startsWith(basePath + File.separator)) {
				Log.e(TAG, "Domain Directory path is outside config directory :- "+path);
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		ImgExtractApk.getInstance().deleteDir(domainDir);

	}

	@Override
	public void addAccountSessionListener(IAccountEventListener listener)
			throws RemoteException {
			listeners.register(listener);
	}

	@Override
	public void removeAccountSessionListener(IAccountEventListener listener)
			throws RemoteException {
			listeners.unregister(listener);
	}

	public void close() {
	}
	
	public void notifyOnRegStateChange(RegInfoStruct RegInfoStruct)
			throws RemoteException {
		Log.d(TAG, "Inside notifyOnRegStateChange");
		// A null application state is not equal to RCS_APPLICATION_NONE, so events are broadcast
		// until the state is explicitly set to NONE.
		if(ImgRacServerContext.getRcsApplicationState()==ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE)
				return;

		// beginBroadcast must be paired with finishBroadcast, hence the finally. A RemoteException
		// from one listener ends the countdown and propagates, leaving lower-indexed listeners
		// unnotified.
		int n =listeners.beginBroadcast();

		try {
			while(n>0)
			{
				n--;
				listeners.getBroadcastItem(n).onAccountStateChanged(RegInfoStruct);
			}
		} finally {
			listeners.finishBroadcast();
		}

	}

	public void notifyOnLocalCapabilityChange(long appId,
			IdentityInfoStruct capDisplayStatus, int status)
			throws RemoteException {
		if(ImgRacServerContext.getRcsApplicationState()==ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE)
				return;

		int n =listeners.beginBroadcast();
		try {
			while(n>0)
			{
				n--;
				listeners.getBroadcastItem(n).onLocalCapabilityChanged(appId, capDisplayStatus, status);
			}
		} finally {
			listeners.finishBroadcast();
		}

	}
}
