/*
 * Drives an Android camera for a native video pipeline: it takes numeric commands from native code
 * and sends frames and rotation values back through native methods. Commands enter through
 * ServiceCameraSetCallback, which passes camera commands to SetDataCallbackHsCamera; these open or
 * close the camera, change size or device, and bind or release an external GL texture id. Capture
 * starts only once a camera and an external SurfaceTexture both exist; StartCapture then picks a
 * preview size and fps range, queues four callback buffers and starts the preview. Each frame goes
 * out either as a byte buffer or as a texture update, depending on a read-enable flag that native
 * code reports per frame. An orientation listener recomputes rotation when the device turns, and
 * the instance monitor plus lock guard the shared camera state.
 */
package com.hs.videosdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.zenrero.Accelerator;

import java.util.List;

public class HsVideoSdkServiceCamera{
    
	private List<int[]> fpslist;
	private List<Camera.Size> FrontSizes;
	private List<Camera.Size> RearSizes; 
	private List<Camera.Size> PreviewSizes;
    
    private Camera.Size size;
    
    private Camera.Parameters  parameters;
    public Accelerator ACC; 
   
	/**
	 * Scratch values for the size and fps search in StartCapture; they only carry state within one
	 * call.
	 */
	private int mTmpWidth, mTmpHeight,mTmpMinFps,mTmpMaxFps;
	private int mBestWidth=0,mBestHeight=0,mBestMinFps=0,mBestMaxFps=0;
	private int mSizeFound;
	public SensorManager mSensorManager;	
	public static int mCurrentOrientation = 0xFF;
	
	private float [] mCameraTransformMatrix;
	
	public static int mOrientation=0;
	
	/**
	 * Buffer path: each frame asks native code for the read-enable flag. Only when that flag is 0
	 * is the frame passed on and its buffer returned to the camera queue. Otherwise the buffer is
	 * held back, and case 1127008 refills the queue later.
	 */
	public final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback(){

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			 
			ToNativeCameraGetData(mChId,224004,param1,param2);
			
			mCameraTextureReadEnable = param1[0];
			
			if(mCameraTextureReadEnable==0)
			{	
				mCameraTimestamp=System.nanoTime();
				ToNativeProvideCameraFrame(mChId, data ,mWidth, mHeight, mPreprocRotation,mCameraTimestamp);	
				camera.addCallbackBuffer(data);
			}
		
		}		
			
	};
	
	/**
	 * Texture path: frames that arrive on the external texture are forwarded only when the
	 * read-enable flag from native code is 1. Native code receives the texture transform, the
	 * frame timestamp and the current sensor arrays, not pixel data.
	 */
	SurfaceTexture.OnFrameAvailableListener FrameAvailableListener = 
	new SurfaceTexture.OnFrameAvailableListener() {

		@Override
		public void onFrameAvailable(SurfaceTexture surfacetexture) {
									
			// The identity check ignores callbacks from any texture other than the one currently
			// bound by case 1127005.
			if(surfacetexture == mCameraExtSurfaceTexture)
			{

				param1 = new int[1];
				param2 = new int[1];				 
				param1[0]=-1; 
				param2[0]=-1;
				
				ToNativeCameraGetData(mChId,224004,param1,param2);
				
				mCameraTextureReadEnable = param1[0];
				
				if(mCameraTextureReadEnable==1)
				{
					if((mCameraTransformMatrix != null)&&(mCameraExtSurfaceTexture!=null))
					{
						mCameraExtSurfaceTexture.getTransformMatrix(mCameraTransformMatrix);
						mCameraTimestamp=mCameraExtSurfaceTexture.getTimestamp();

						ToNativeCameraSurfaceUpdated(mChId, mCameraTransformMatrix,mCameraTimestamp,mWidth, mHeight,SensorAx,SensorAy,SensorAz,SensorTs,SensorCounter);
					}
				}
				
			}
		}

	};
	
	
	private int mDeviceId = 0;
	private int mCameraId = -1;
	private int mWidth = 640;   		// default
	private int mHeight = 480; 			// default
	private int mReqMaxFps = 30;
	private int mReqMinFps ;
	private int bTxStarted = 0;
	private Camera mCamera = null;
	private int mFirst = 0;
	/**
	 * Four preview buffers of equal size, created in StartCapture and given to the camera for
	 * setPreviewCallbackWithBuffer; CloseCamera drops them.
	 */
	private byte[] buffer1, buffer2,buffer3,buffer4;

	
	public static MyOrientationEventListener mOrientationListener;
	public static Context appcxt = null;	
	
	private static int mPreviewRotation;
	public static int mCameraSurfaceCreateRequested =0;
	public static int mCameraStartCapture = 0;
	private static int mPreprocRotation;

	/**
	 * Static, and adopted from the first command whose id arrives while this is -1; case 1127002
	 * resets it so the next channel can take over.
	 */
	private static int mChId = -1;
	private int mCameraExtTextureId = 0;
	/**
	 * 0 selects the byte-buffer path and 1 the texture path; it is overwritten by every frame
	 * callback and by case 1127008.
	 */
	private int mCameraTextureReadEnable = 0;
	
	// this is for decoder surface
	private int mDecoderSurface = 0;

	private TextureView mCameraTextureView = null;
	private SurfaceTexture mCameraSurfaceTexture = null;
	private SurfaceTexture mCameraExtSurfaceTexture = null;
	private Surface mCameraSurface = null;
	
	private int mCameraSurfaceSent = 0;
	long mCameraTimestamp;
	
	/**
	 * The value of each state is a bit pattern of Svc*4 + Surf*2 + Tx, for example
	 * SvcOnSurfOnTxOff = 4 + 2 + 0 = 6.
	 */
	final int SvcOffSurfOffTxOff = 0;
	final int SvcOffSurfOffTxOn  = 1;
	final int SvcOffSurfOnTxOff  = 2;
	final int SvcOffSurfOnTxOn   = 3;
	final int SvcOnSurfOffTxOff  = 4;
	final int SvcOnSurfOffTxOn   = 5;
	final int SvcOnSurfOnTxOff   = 6;
	final int SvcOnSurfOnTxOn    = 7;
	final int EventTxStop2Start = 5;
	final int EventTxStart2Stop = 6;
	final int EventExtTexNone2Add = 7;
	final int EventExtTexAdd2None = 8;
	
	/**
	 * Guards mCamera and its parameters. StartCapture, StopCapture and case 1127002 take the
	 * instance monitor first and then this lock.
	 */
	private final Object lock = new Object();
	
	//values to be sent to native
	public static float[] SensorAx; 
	public static float[] SensorAy;
	public static float[] SensorAz;
	public static double[] SensorTs;
	public static int SensorCounter;
	
	public native void ToNativeSdkCameraStarted(int ChId,int DeviceId);
	public native void ToNativeSdkCameraStopped(int ChId,int DeviceId);	
	public native int[] ToNativeCameraGetData(int ChId,int CmdCameraGetPreviewFrameid,int [] param1, int [] param2);
	public native int ToNativeCameraSetData(int ChId,int DataTypeStateid,int [] param1, int [] param2);
	public native void ToNativeCameraTextureReadEnable(int ChId,int Enable);
	public native void ToNativeProvideCameraFrame(int ChId,byte []data, int width, int height,int mPreviewRotation,long timestamp);
	public native Object ToNativeSdkGetAppCxt(int ch_id);
	public native void ToNativeCameraSurfaceUpdated(int ChId,float[] ctm,long timestamp,int Width,int Height,float[] SensorAx,float [] SensorAy,float [] SensorAz,double [] SensorTs,int SensorCounter);
	public native void ToNativeSdkSetPreviewRotation(int ChId,int mRotation);
	public native void ToNativePreprocRotation(int ChId,int mRotation);
	
	/**
	 * Only the first call does the setup: it fetches the application context and builds the
	 * orientation listener, and if no context is available it returns -1 without dispatching. The
	 * source group comes from the command id, so 1127001 gives (1127001 - 1100000) / 10000 = 2,
	 * which goes to the camera handler with CameraCall as its channel id. Groups 1 and 3, and any
	 * unknown group, return -1.
	 */
	public int ServiceCameraSetCallback(int CameraCall,int CmdId,int data1,int data2,int[] CmdData)
	{
		int Ret=-1;
		
		int SrcIndId = ((CmdId - 1100000) / 10000);
		
		if(mFirst==0)
		{
			appcxt = HsVideoSdkAndroidHelper.getApplicationContext();
			
			if(appcxt==null)
			{
				return -1;
			}
			
			mOrientationListener = new MyOrientationEventListener(appcxt);	
			mFirst=1;
		}
		
		switch(SrcIndId)
		{
			case 1:
				    break;
			case 2: // Camera
					Ret = SetDataCallbackHsCamera(CameraCall,CmdId, data1, data2,CmdData);
					break;
				
			case 3:
					break;
				
			default: break;
		}
		
		return Ret;
	}
	
	public static int setAppCxt(Context appxt)
	{
		appcxt = appxt;
		return 0;
	}
	
/***********************************************************Camera State Machine*************************************************************************/	
	public int SetDataCallbackHsCamera(int ch_id, int cmd, int param1, int param2, int[] datap)
	{
		int bOpResult = -1;
		int pr1[] = new int[1];
		int pr2[] = new int[1];
		
		if(mChId==-1) mChId = ch_id;
		
		switch(cmd)
		{
		    case 1127001:
		    					if(mCamera == null)
		    					{
		    						bOpResult = OpenCamera();
		    					}
		    					break;
	   
			case 1127002:
						// CloseCamera is itself synchronized, so taking this monitor again is
						// reentrant. After the close, the channel is cleared so that a later
						// command can supply a new one.
						synchronized(this)
						{
						synchronized(lock)
						{
							if(mCamera != null) CloseCamera();
						}
						}
						if(mChId!=-1){ mChId = -1; }
						break;		
						
			case 1127003:
						SetCameraWidthHeight(mChId,param1,param2);
						break; 
						
			case 1127004:		
						SetCameraId(mChId,param1);	
						break;
						
			case 1127005:
						
						// A different texture id replaces the bound texture: the old one is
						// detached from its GL context, cleared and capture is stopped. The null
						// check below then builds the new texture. Sending the same id again
						// changes nothing.
						if(mCameraExtSurfaceTexture!=null)
						{
							 if(param1!=mCameraExtTextureId)
							 {
								Log.i("VSERVICE","MCAM:  " + "cmdCbSetCameraTextureIdCreated:"+ "Detaching active texture...");
								
								 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
								     Log.d("VSERVICE","MCAM:  " +" API 16 ");
								     mCameraExtSurfaceTexture.detachFromGLContext();
								 } else {
								     Log.d("VSERVICE","MCAM:  " + " API 16 <");
								 }
								
								mCameraExtSurfaceTexture = null;
								mCameraExtTextureId= 0;
								
								// restart capture
								StopCapture();
								StartCapture();

								pr1[0] = 1;
								ToNativeCameraSetData(mChId, 287003,pr1,pr2);
	
							 }
								else
								{
									Log.i("VSERVICE","MCAM:  " + "cmdCbSetCameraTextureIdCreated:" + "Multiple times called");
								}
						}
						 
						 if(mCameraExtSurfaceTexture==null)
						 {
							Log.d("VSERVICE","MCAM:  " + "cmdCbSetCameraTextureIdCreated:"+ "CameraTexture is/will be Replaced" + " with TextureId:"+param1);
							mCameraExtTextureId = param1;
								
							// Binding the texture is what lets StartCapture proceed, so a camera
							// opened earlier begins its preview here.
							mCameraExtSurfaceTexture = new SurfaceTexture(mCameraExtTextureId);
							mCameraExtSurfaceTexture.setOnFrameAvailableListener(FrameAvailableListener);	
																		
							StartCapture();
								
							pr1[0] = 1;
							ToNativeCameraSetData(mChId, 287003,pr1,pr2);
						 }
						 
						 break; 
						
			case 1127007:						
							// Capture stops before the texture is detached, so the camera no
							// longer renders into a texture that is being released.
							StopCapture();
							if(mCameraExtSurfaceTexture!=null)
							{

								 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
								     Log.d("VSERVICE","MCAM:  " +" API 16 ");
								     mCameraExtSurfaceTexture.detachFromGLContext();
								 } else {
								     Log.d("VSERVICE","MCAM:  " + " API 16 <");
								 }
								
								Log.i("VSERVICE","MCAM:  " + "cmdCbSetCameraTextureIdReleased:"+ "Detaching active texture...");
								
								mCameraExtSurfaceTexture = null;
								mCameraExtTextureId= 0;						 
							}else 
							{ Log.i("VSERVICE", "MCAM:  cmdCbSetPreviewTextureIdReleased- Already Released Multiple times called"); }
							break; 
						

			case 1127006:
						// updateTexImage latches the newest camera frame into the GL texture.
						// Android requires the call on the thread that owns that GL context.
						if(mCameraExtSurfaceTexture!=null) mCameraExtSurfaceTexture.updateTexImage();
						break;
						
			case 1127008:
													
					Log.i("VSERVICE","MCAM:  " + "cmdCbSetCameraTextureStreamingStatus:"+ "mCameraTextureReadEnable: "+mCameraTextureReadEnable);					
					// The preview callback returns buffers only when the flag is 0, so the queue
					// drains while the texture path is active. Switching back to 0 therefore
					// re-queues all four buffers.
					mCameraTextureReadEnable = param1;
											
					if(mCameraTextureReadEnable==0)
					{
						// hand the preview buffers back to the camera
						synchronized(lock)
						{
							if(mCamera != null)
							{
							mCamera.addCallbackBuffer(buffer1);			
							mCamera.addCallbackBuffer(buffer2);
							mCamera.addCallbackBuffer(buffer3);
							mCamera.addCallbackBuffer(buffer4);
							}
						}
					}
		    				break;
						
			default:
		    				Log.d("VSERVICE", "MCAM:  SetDataCallbackHsCamera: invalid cmd: ......"+cmd);
		    				break;		
		}
		
		return bOpResult;
	}
	
	
	/**
	 * The device id only changes when it differs from the current one. With the camera open,
	 * OpenCamera then closes and reopens it if the id maps to another physical camera; if it maps
	 * to the same one, OpenCamera leaves things as they are.
	 */
	public synchronized void SetCameraId(int idx,int DeviceId) 
	{
		if(DeviceId!=mDeviceId)
		{
			mDeviceId = DeviceId;	
			if(mCamera!=null) 
			{
				Log.i("VSERVICE","MCAM:  " + "SetCameraId:"+ "Restarting Camera... "+ mDeviceId);
				OpenCamera();
			}
		}
	}
	
	/**
	 * While the camera is closed the size is only stored. While it is open, a new size restarts
	 * capture, and StartCapture may snap it to a supported size, which then replaces mWidth and
	 * mHeight.
	 */
	public void SetCameraWidthHeight(int idx,int width, int height) 
	{
		if(mCamera==null)
		{
			mWidth = width;
			mHeight = height;
		} else if((mWidth!=width) || (mHeight!=height))
		{
			StopCapture();
			mWidth = width;
			mHeight = height;			
			StartCapture();
		}
	}
	
	// Configures preview size and fps range, attaches the external texture and starts the preview.
	private synchronized void StartCapture()
	{

		// This does nothing while capture is running, while no camera is open or while no external
		// texture is bound. That makes repeated calls harmless and lets the texture or the camera
		// arrive in either order.
		if((mCameraStartCapture == 0)&&(mCamera!=null) &&(mCameraExtSurfaceTexture!=null))
		{
			synchronized(lock)
			{	
				parameters = mCamera.getParameters();
				
				 PreviewSizes = parameters.getSupportedPreviewSizes();			 
				 mBestWidth = 0;mBestHeight=0;				 
				 Log.i("HsVideoActivity", "Number of Preview Sizes="+PreviewSizes.size());
				 Log.i("HsVideoActivity", "Requested Preview Size-W:"+mWidth+",H:"+mHeight);  
				 mSizeFound =0;
				 for(int i=0;i<PreviewSizes.size();i++)
				 {
					 mTmpWidth = PreviewSizes.get(i).width;
					 mTmpHeight = PreviewSizes.get(i).height;
					 Log.i("HsVideoActivity", "Current Preview Size-W:"+mTmpWidth+",H:"+mTmpHeight);
					 // An exact width and height match wins and freezes the choice. Otherwise the
					 // largest size strictly smaller in both dimensions is kept. For example, a
					 // request of 800x600 against 1280x720, 640x480 and 320x240 picks 640x480. If
					 // nothing qualifies, the smallest supported size is used.
					 if(mSizeFound!=1) 
					 {
						 if((mTmpWidth==mWidth) &&(mTmpHeight==mHeight))
						 {
								mBestWidth =  mTmpWidth;
								mBestHeight = mTmpHeight;								
								Log.i("HsVideoActivity", "Exact Preview Size Match Found");
								mSizeFound = 1;								
						 }	 
						 else
						 {	 
								if((mTmpWidth<mWidth) && (mTmpHeight<mHeight))
								{						
									if((mTmpWidth>mBestWidth) && (mTmpHeight>mBestHeight))
									{
										mBestWidth=mTmpWidth;
										mBestHeight=mTmpHeight;
									}
								}
						 } 
					 }
				 }
				 
				 // Fallback to the smallest area: with sizes 1280x720 and 640x480 and a request of
				 // 320x240, nothing is strictly smaller, so 640x480 is chosen.
				 if(mBestWidth==0)
				 {
					 for(int i=0;i<PreviewSizes.size();i++)
					 {
						 mTmpWidth = PreviewSizes.get(i).width;
						 mTmpHeight = PreviewSizes.get(i).height;
						 if((mBestWidth==0) || (mTmpWidth*mTmpHeight < mBestWidth*mBestHeight))
						 {
							 mBestWidth=mTmpWidth;
							 mBestHeight=mTmpHeight;
						 }
					 }
				 }
				 // The requested size is overwritten by the configured one, so later comparisons
				 // in SetCameraWidthHeight use the supported size.
				 mWidth = mBestWidth;
				 mHeight= mBestHeight;
				 
				 Log.i("HsVideoActivity", "Configured Preview Size-W:"+mWidth+",H:"+mHeight);
				 
				 parameters.setPreviewSize(mWidth,mHeight);				 
				 List<int[]> FpsRange = parameters.getSupportedPreviewFpsRange();
				
				 Log.i("HsVideoActivity", "Number of FPS Ranges=" + FpsRange.size());
				 mBestMinFps = 0;mBestMaxFps=0;
				 for(int i=0;i<FpsRange.size();i++)
				 {
					 mTmpMinFps = FpsRange.get(i)[0];
					 mTmpMaxFps = FpsRange.get(i)[1];
				
					 Log.i("HsVideoActivity", ""+i+":-"+mTmpMinFps+ " to " + mTmpMaxFps + " fps");
				
					 // The >= comparison keeps the last range with the highest maximum. For
					 // example, ranges [15,15], [7,30] and [30,30] yield 30 to 30.
					 if(mTmpMaxFps>=mBestMaxFps) 
					 {
						    mBestMinFps = mTmpMinFps;
						    mBestMaxFps = mTmpMaxFps;
					 }
				 }

				 Log.i("HsVideoActivity", "Configured FpsRange:"+mBestMinFps+ " to " + mBestMaxFps + " fps");				 
				 parameters.setPreviewFpsRange(mBestMinFps, mBestMaxFps);
				 mCamera.setParameters(parameters);
				 
				// 1.5 bytes per pixel matches a 12-bit-per-pixel preview format, so for example
				// 640x480 needs 460800 bytes per buffer.
				int mpreviewsize = ((mWidth * mHeight) * 3) / 2;
				buffer1 = new byte[mpreviewsize];
				buffer2 = new byte[mpreviewsize];
				buffer3 = new byte[mpreviewsize];
				buffer4 = new byte[mpreviewsize];
				mCameraTransformMatrix = new float[16];
			
				mCamera.addCallbackBuffer(buffer1);			
				mCamera.addCallbackBuffer(buffer2);
				mCamera.addCallbackBuffer(buffer3);
				mCamera.addCallbackBuffer(buffer4);
			
				mOrientationListener.enable();
				try
				{
					// If binding the preview texture fails, the exception is only logged and the
					// preview still starts.
					mCamera.setPreviewTexture(mCameraExtSurfaceTexture);
				}catch (Exception e)
				{
					Log.i("VSERVICE", "MCAM:  handling exception--");
					e.printStackTrace(); 
				}
				
				mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
				mCamera.startPreview();
							
				ToNativeSdkCameraStarted(mChId,mDeviceId);	 
				
				// Capture start resets the sensor arrays and counter, because onFrameAvailable
				// sends them with each texture frame.
				SetAccelerator();
				
				// Rotation is applied after the preview starts, because CamPreviewRotate needs an
				// open camera and may call setDisplayOrientation.
				GetSetOrientation(appcxt); 
			
				mCameraStartCapture = 1;
			}	
		}
	}
	
	private void SetAccelerator()
	{
		// Each axis and timestamp array holds 20 samples. The arrays are static and shared with
		// the native call in onFrameAvailable.
		SensorAx = new float[20]; 
		SensorAy = new float[20];
		SensorAz = new float[20];
		SensorTs = new double[20];
		SensorCounter = 0;
		ACC = new Accelerator();
		ACC.counter = 0;	
	}


	/**
	 * Resetting mFirst makes the next ServiceCameraSetCallback call build a fresh orientation
	 * listener. Clearing mCameraStartCapture allows StartCapture to run again.
	 */
	private synchronized void StopCapture()
	{
		synchronized(lock)
		{
			if(mCamera!=null)
			{							
				mOrientationListener.disable();
				mFirst = 0;
				Log.i("VSERVICE", "MCAM:  "+ "StopCapture:Closing Camera Preview...");
				mCamera.stopPreview();
				mCamera.setPreviewCallbackWithBuffer(null);
				mCameraStartCapture = 0;
			}
		}
	}
	
	/**
	 * The buffers are dropped before release, and the capture flag is cleared so a reopened camera
	 * can start again. The native stop notice is sent even when no camera was open.
	 */
	private synchronized void CloseCamera()
	{
		Log.d("VSERVICE","MCAM:  "+ "CloseCamera:BEGIN");					
		if(mCamera!=null)
		{
			Log.i("VSERVICE", "MCAM:  "+ "CloseCamera:Closing Camera...");	
			buffer1 = null;
			buffer2 = null;
			buffer3 = null;
			buffer4 = null;
			mCamera.release();
			mCamera = null;
			mCameraStartCapture=0;
		}
		
		Log.d("VSERVICE","MCAM:  "+"CloseCamera: ID: "+mDeviceId);
		ToNativeSdkCameraStopped(mChId, mDeviceId);
		Log.d("VSERVICE", "MCAM:  "+"CloseCamera:END");
	}
	
	
	/**************************************************OPEN CAMERA*************************************************************/
	private int OpenCamera()
	{
		int Ret = -1;
		
		Log.d("VSERVICE", "MCAM:  "+"OpenCamera:BEGIN: mCameraId: "+mCameraId);
		
		// An unusable device id or a device with no cameras yields -1 before any lock is taken.
		int cameraId = MapDeviceIdToCameraId(mDeviceId);
		if(cameraId == -1) return Ret;
		
		synchronized(lock)
		{
			// Switching to another physical camera closes the current one first, so the code holds
			// at most one Camera object.
			if((cameraId!=mCameraId))
			{
				if(mCamera!=null) 
				{
					CloseCamera();
				}
				mCameraId=cameraId;
			}
			
			if(mCamera!=null) return Ret;
			
			try
			{
					// Camera.open throws a RuntimeException when the camera is busy or
					// unavailable. The exception is caught, and the method returns -1.
					mCamera = Camera.open(mCameraId);	
			} catch (RuntimeException e) 
			{
			    	Log.e("VSERVICE","MCAM:  "+"OpenCamera Failed as camera is already open: "+Ret);
			    	return Ret;
			}  
			
		}
		
		if (mCamera != null) 
		{
			// A successful open reports 0 even if no texture is bound yet; in that case
			// StartCapture waits until case 1127005.
			StartCapture();
			Ret = 0;
		}else 
		{
				Log.e("VSERVICE", "MCAM:  "+"OpenCamera:Failed to Open Camera");
		}
	
		Log.d("VSERVICE", "MCAM:  "+"OpenCamera:END");
		
		return Ret;
	}			    
			    
    /**
     * The device id is clamped to 0 or 1, and camera 0's facing decides the mapping. If camera 0
     * faces back, device 0 maps to camera 1 and device 1 to camera 0; otherwise the ids pass
     * through. For example, with two cameras and camera 0 back-facing, device 5 becomes 1 and maps
     * to camera 0. With exactly one camera, every device maps to 0.
     */
    private int MapDeviceIdToCameraId(int deviceId)
    {	  
      Log.d("VSERVICE", "MCAM:  "+"MapDeviceIdToCameraId:"+deviceId);
      int cameraId = 0;
      int maxCount = Camera.getNumberOfCameras();
      if(deviceId<=0) 
      {
    		  deviceId=0;
      } else if(deviceId>1)
      {
    		  deviceId = 1;
      }
            
      if(maxCount==0) 
      {
    	  return -1;
      }else if(maxCount==1) 
      {
    	  return cameraId;
      } else
      {
    	  Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		  Camera.getCameraInfo(0, cameraInfo); 
			  
	      if(cameraInfo.facing==Camera.CameraInfo.CAMERA_FACING_BACK)
	      { 
	    	  		cameraId = (deviceId ==0) ? 1:0;
	      } else 
	      {
					cameraId = (deviceId==0) ? 0:1;
		  }
      }

         return cameraId;
    }	
    
//********************************************************************************** Camera Rotation Handling
		
	//Call GetSetOrientation when there is a change or a rotate
	private synchronized void GetSetOrientation(Context mainAppActivity2)
	{
			WindowManager wmgr;
			int orientation1;
			if(appcxt==null) return; 
		
			wmgr = (WindowManager) appcxt.getSystemService(Context.WINDOW_SERVICE);
			orientation1 = wmgr.getDefaultDisplay().getOrientation();					

			switch(orientation1)
			{
			  case Surface.ROTATION_0 : 	mCurrentOrientation = 0;
			  											break;
			  case Surface.ROTATION_90 :  mCurrentOrientation = 90;
			  											break;
			  case Surface.ROTATION_180 : mCurrentOrientation = 180;
              												  break;
			  default : 					mCurrentOrientation = 270;
			  									  break;
			}
			
			if(mCamera == null) return;	
			
			param1 = new int[1];
			param2 = new int[1];				 
			param1[0]=-1; 
			param2[0]=-1;
			 
			// set Preview frame rotation 
			CamPreviewRotate(mCurrentOrientation);
	}
	
	int param1[] ;
	int param2[] ;
	
	// This is for preview frame rotation. 
	private synchronized void CamPreviewRotate(int displayRotation)
	{
			int Rotation =0;
			int PreviewRotation =0;
			int cameraId  = mCameraId;
			int  BuildVer = android.os.Build.VERSION.SDK_INT;		
				
			if(mCamera == null) return; 
			
			param1 = new int[1];
			param2 = new int[1];					 
			// Front Camera 
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			    Rotation = (info.orientation + displayRotation) % 360;
			    PreviewRotation = (360 - Rotation) % 360;  
			  
			    if (Rotation == 0) {
					  param1[0]=0; 
					} else if (Rotation == 90) {
					  param1[0]=1; 
					} else if (Rotation == 180) {
					  param1[0]=2; 
					} else {
					  param1[0]=3; 
					}
					
					param2[0]=0; 
					
					ToNativeCameraSetData(mChId,287022,param1,param2);			      
			     
			    } else { 
			    	
				    param1[0]=4; 
					param2[0]=0; 
					
					ToNativeCameraSetData(mChId,287022,param1,param2);			      			    	
			    	
			  
			    // On this one hardware string the sensor orientation is treated as 0, so only the
			    // display rotation counts.
			    if(Build.HARDWARE.equals("mt8135"))
			    {
			    	 Rotation = (0 - displayRotation + 360) % 360;
			    }else 
			    { 
			    	Rotation = (info.orientation - displayRotation + 360) % 360; 
			    }
			 
			  if (Rotation == 0) {
				  param1[0]=0; 
			  } else if (Rotation == 90) {
				  param1[0]=1; 
			  } else if (Rotation == 180) {
				  param1[0]=2; 
			  } else {
				  param1[0]=3; 
			  }
			  
			  param2[0]=0; 
			  
			  ToNativeCameraSetData(mChId,287022,param1,param2);
			  
			  PreviewRotation = Rotation;
			}

			mPreviewRotation = PreviewRotation;
			mPreprocRotation = Rotation;
			
			// API 10 and below: restart the preview
			if(BuildVer<=10)
			{	
				synchronized(lock)
				{
					if(mCamera != null)
					{
					    StopCapture();	
					    Log.e("LOG_TAG", "**********CAMERA RESTART start***********");  
					    mPreviewRotation = PreviewRotation;
					    StartCapture();
					    Log.e("LOG_TAG", "**********CAMERA RESTART end***********");
					}
				}
			}
			else // newer APIs: rotate the display orientation
			{
				synchronized(lock)
				{
					if(mCamera != null)
					{
					    mCamera.setDisplayOrientation(PreviewRotation);
					}
				}
			}
			
			// Both values also go to native code: the preview rotation for display, and Rotation
			// for processing the buffer-path frames in onPreviewFrame.
			ToNativeSdkSetPreviewRotation(mChId,PreviewRotation);
			ToNativePreprocRotation(mChId,mPreprocRotation);
	}
	
	
		/**
		 * Each orientation event ignores its angle and recomputes everything from the current
		 * display rotation through GetSetOrientation. StartCapture enables it, and StopCapture
		 * disables it.
		 */
		private class MyOrientationEventListener extends OrientationEventListener {

		public MyOrientationEventListener(Context context) {
			super(context);		
		}

		@Override
		public synchronized void onOrientationChanged(int hangle) {

				GetSetOrientation(appcxt);	
		}
	
      }
}
