/*
 * A bound Android service hosts the video engine. In onCreate it builds one
 * HsVideoSdkServiceMethods instance, then has HsVideoSdkAndroidHelper copy the native video
 * libraries out of the APK if needed and set their path. Every method of the AIDL binder returned
 * from onBind forwards its arguments to that single instance, so all clients share its state.
 * Android runs onCreate before any bind, which guarantees serviceapi is set before the first
 * binder call. onDestroy shuts the native engine down through the helper.
 */
package com.hs.videosdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;

public class HsVideoSdkAidlService extends Service 
{
		/**
		 * Returned from onUnbind; Android calls onRebind for later binds only when this is true,
		 * so with the default false a returning client goes through onBind again.
		 */
		public boolean mReBindAllowed = false;
		
		/**
		 * Holds one client callback at a time: a new registerCallback replaces the previous one
		 * and unregisterCallback clears it.
		 */
		private HsVideoSdkClientCallback myCallback = null;
		/**
		 * Created in onCreate and never replaced; every binder method dereferences it.
		 */
		private HsVideoSdkServiceMethods serviceapi = null;

		/**
		 * Creates the forwarding target first, then passes the files directory and APK path to
		 * InstallLibs, which is guarded by a static flag and does its work only once per process
		 * even if the service is created again.
		 */
		@Override
        public void onCreate() {
				Log.d("VSERVICE", "AS: Video Service: Video Library Initializing ");
				Log.d("VSERVICE", "AS: Video Service: appPath "+getApplicationContext().getFilesDir().getAbsolutePath());
				Log.d("VSERVICE", "AS: Video Service: apkPath "+getApplicationContext().getApplicationInfo().sourceDir);
				serviceapi = new HsVideoSdkServiceMethods();
				HsVideoSdkAndroidHelper.InstallLibs(getApplicationContext().getFilesDir().getAbsolutePath(), getApplicationContext().getApplicationInfo().sourceDir);
				Log.d("VSERVICE", "AS: Video Service: Video Library Installed");
                super.onCreate();
        }

        /**
         * START_STICKY asks the system to recreate the service after it is killed, without
         * redelivering the intent; the intent, flags and start id are not used.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
        	return START_STICKY;
        }

        /**
         * Calls the native deinit directly rather than through DeInitializeVideo, so the helper's
         * bVideoInitialized flag keeps its value.
         */
        @Override
        public void onDestroy() {
    		HsVideoSdkAndroidHelper.VideoEngineDeinit();
            super.onDestroy();
        }

        @Override 
        public boolean onUnbind(Intent intent) {
                return mReBindAllowed; 
        }

        /**
         * Every client receives the same binder object and so reaches the same serviceapi.
         */
        @Override 
        public IBinder onBind(Intent intent) {
                return mBinder;
        }

        /**
         * Implementation of the AIDL service API interface; every call is forwarded to the
         * service methods.
         */
        public final HsVideoSdkServiceApi.Stub mBinder = new HsVideoSdkServiceApi.Stub() 
        {
        	// The four channel calls and videoSetData report 0 to the client whatever the service
        	// method does.
        	@Override
        	public int hs_videosdk_channel_init(int line, long gHandle) throws RemoteException {
        		serviceapi.hs_videosdk_channel_init(line, gHandle);
        		return 0;
        	}
        	@Override
        	public int hs_videosdk_channel_deinit(int line) throws RemoteException {
        		serviceapi.hs_videosdk_channel_deinit(line);
        		return 0;
        	}
        	@Override
        	public int hs_videosdk_channel_start(int line, int mediaType) throws RemoteException {
        		serviceapi.hs_videosdk_channel_start(line, mediaType);
        		return 0;
        	}
        	@Override
        	public int hs_videosdk_channel_stop(int line, int mediaType) throws RemoteException {
        		serviceapi.hs_videosdk_channel_stop(line, mediaType);
        		return 0;
        	}            
        	// Keeps the callback in myCallback and hands it on, so the service methods and this
        	// service hold the same reference.
        	@Override             
        	public void registerCallback(HsVideoSdkClientCallback clientcallback) throws RemoteException {          
        		myCallback = clientcallback;
        		serviceapi.registerCallback(myCallback);
        	}                  
        	// The argument is not used: the field is cleared and its null value is forwarded.
        	@Override
        	public void unregisterCallback(HsVideoSdkClientCallback clientcallback) throws RemoteException { 
        		myCallback = null;
        		serviceapi.unregisterCallback(myCallback);
        	}
        	@Override
        	public void videoEngineInit() {
        		serviceapi.videoEngineInit();
        	}
        	@Override
        	public void videoEngineDeinit() {
        		serviceapi.videoEngineDeinit();
        	}
        	@Override
        	public void videoRegisterLine(int line) {
        		serviceapi.videoRegisterLine(line);
        	}
        	@Override
        	public void videoUnregisterLine(int line) {
        		serviceapi.videoUnregisterLine(line);
        	}
        	// The Surface objects arrive through binder parceling and are passed on unchanged with
        	// their line number.
        	@Override
        	public void videoCameraSurfaceCreated(int line, Surface surface) {
        		serviceapi.videoCameraSurfaceCreated(line, surface);
        	}
        	@Override
        	public void videoEncoderSurfaceCreated(int line, Surface surface) {
        		serviceapi.videoEncoderSurfaceCreated(line, surface);
        	}
        	@Override
        	public void videoRemoteSurfaceCreated(int line, Surface surface) {
        		serviceapi.videoRemoteSurfaceCreated(line, surface);
        	}
        	// All ten arguments go through unchanged in the same order.
        	@Override
        	public void videoCameraSurfaceUpdated(int line, float[] transform, long sd, int width, int height, float[] mtx, float[] blank, float[] stMatrix, double[] arr, int remotevt) {
        		serviceapi.videoCameraSurfaceUpdated(line, transform, sd, width, height, mtx, blank, stMatrix, arr, remotevt);
        	}
        	@Override
        	public void videoRemoteSurfaceUpdated(int line) {
        		serviceapi.videoRemoteSurfaceUpdated(line);
        	}
        	@Override
        	public void videoCameraSurfaceReleased(int line) {
        		serviceapi.videoCameraSurfaceReleased(line);
        	}
        	@Override
        	public void videoRemoteSurfaceReleased(int line) {
        		serviceapi.videoRemoteSurfaceReleased(line);
        	}
        	// Frame data arrives as the byte array unparcelled by the binder and is passed on
        	// without copying here.
        	@Override
        	public void videoProvideCameraFrame(int remote_view_id, byte[] data, int length, int width, int height, long rotation) {
        		serviceapi.videoProvideCameraFrame(remote_view_id, data, length, width, height, rotation);			    
        	}
        	@Override
        	public void videoProvideEncodedFrame(int remote_view_id, byte[] data, long length) {
        		serviceapi.videoProvideEncodedFrame(remote_view_id, data, length);			    
        	}
        	@Override
			public void videoProvideDecodedFrame(int remote_view_id, byte[] data, long sd, int width, int height) {
        		serviceapi.videoProvideDecodedFrame(remote_view_id, data, sd, width, height);			    
			}
        	@Override
        	public void videoDisplayRotation(int rem_id, int angle, int degree) {
        		serviceapi.videoDisplayRotation(rem_id, angle, degree);			    
        	}
        	@Override
        	public void videoPreprocRotation(int line, int angle) {
        		serviceapi.videoPreprocRotation(line, angle);			    
        	}
        	@Override
        	public void videoCameraTextureReadEnable(int line, int enable) {
        		serviceapi.videoCameraTextureReadEnable(line, enable);			    
        	}
        	@Override
        	public void videoRemoteTextureReadEnable(int line, int enable) {
        		serviceapi.videoRemoteTextureReadEnable(line, enable);			    
        	}
        	// The int array built by the service methods is returned as is and parcelled back to
        	// the client.
        	@Override
        	public int[] videoGetData(int nCode, int nData, int[] int_array, int[] objSize) {
        		return serviceapi.videoGetData(nCode, nData, int_array, objSize);
        	}
        	@Override
        	public int videoSetData(int nCode, int nData, int[] int_array, int[] objSize) {
        		serviceapi.videoSetData(nCode, nData, int_array, objSize);
        		return 0;
        	}
        	// Camera and encoder state notifications are forwarded with their two codes and return
        	// nothing to the client.
        	@Override
        	public void videoSdkCameraStarted(int nCode, int nData) {
        		serviceapi.videoSdkCameraStarted(nCode, nData);			    
        	}
        	@Override
        	public void videoSdkCameraStopped(int nCode, int nData) {
        		serviceapi.videoSdkCameraStopped(nCode, nData);			    
        	}
        	@Override
        	public void videoMediacodecEncStopped(int nCode, int nData) {
        		serviceapi.videoMediacodecEncStopped(nCode, nData);			    
        	}
        	// Returns the receive-statistics array produced by the service methods without
        	// changes.
        	@Override
        	public int[] videoGetRxStats(int nCode, int nData) {
        		return serviceapi.videoGetRxStats(nCode, nData);
        	}
        };
}
