/*
 * Connects a video call's local camera preview and remote video view to a background service,
 * reached per line id through HsVideoSdkAidlClient. Commands from the service arrive through
 * mVSdkCb, which routes each code by its module number to a per-module handler. The preview,
 * display and encoder handlers pass TextureView surfaces and codec surfaces to the service when it
 * asks for them. H.264 encoding and decoding run on MediaCodec instances, and each codec is
 * drained by its own thread that also releases the codec once a stop flag is set. Connection and
 * hand-off flags (mServiceConnected, mViewLost, the *SurfaceSent fields) decide what is sent, and
 * onCreate(Bundle, int) must run before any view is added because it builds the client and the
 * param arrays.
 */
package com.hs.videosdk;

import android.app.Activity;
import android.content.ServiceConnection;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import com.zenrero.Accelerator;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Subclasses supply the UI hooks (AnimateSendVideoView, firstVideoFrameDisplayed,
 * DisconnectVideoCall and the others), which are empty here and are called from the service
 * command handlers.
 */
public class HsVideoSdkActivity extends Activity {
	private Camera mCamera = null;
	private int mDeviceId = 0;
	private int mCameraId = -1;
	/**
	 * Defaults to 640x480. These are passed with every camera frame update and returned by
	 * GetCameraWidth and GetCameraHeight.
	 */
	private int mWidth = 640;
	private int mHeight = 480;
	private int mReqMaxFps = 30;
	private int bTxStarted = 0;
	private int mCameraExtTextureId = 0;
	private int mRemoteExtTextureId = 0;
	/**
	 * Set to 1 while camera frames should be forwarded to the service. OnServiceConnected reloads
	 * it from the service, and command 1137003 overwrites it.
	 */
	private int mCameraTextureReadEnable = 0;
	private int mRemoteTextureReadEnable = 0;
	/**
	 * Becomes 1 once a decoder is configured with an output surface. While it is 1, decoded
	 * buffers are rendered to that surface instead of being copied out.
	 */
	private int mDecoderSurface = 0;
	/**
	 * Set to 1 by OnServiceConnected as its last step and to 0 by OnServiceDisconnected. Most
	 * calls to the service check it first.
	 */
	public int mServiceConnected = 0;

	private TextureView mCameraTextureView = null;
	private SurfaceTexture mCameraSurfaceTexture = null;
	private SurfaceTexture mCameraExtSurfaceTexture = null;
	private Surface mCameraSurface = null;
	/**
	 * DecodedTimeStamp holds the presentation time of the last decoder output rendered to the
	 * surface. It is reported when the remote texture signals that frame.
	 */
	long DecTimeStamp = 0;
	long PrevDecTimeStamp = 0;
	long DecodedTimeStamp;

	/**
	 * Set to 1 on disconnect and cleared on connect. While it is 1, encoder start, decoder start
	 * and remote texture creation are ignored.
	 */
	private int mViewLost = 0;

	private TextureView mRemoteTextureView = null;
	private SurfaceTexture mRemoteSurfaceTexture = null;
	private SurfaceTexture mRemoteExtSurfaceTexture = null;
	private Surface mRemoteSurface = null;
	/**
	 * Surface over mRemoteExtSurfaceTexture that the decoder renders into. It is released and
	 * cleared when the drain thread releases the decoder.
	 */
	private Surface mRemoteDecoderSurface = null;

	/**
	 * Each of these flags is 1 once its surface has been handed to the service, so a repeated
	 * request does not send the same surface twice.
	 */
	private int mCameraSurfaceSent = 0;
	private int mRemoteSurfaceSent = 0;
	private int mEncoderSurfaceSent = 0;
	/**
	 * 0 means stopped, 1 means running, and -1 means a stop was requested but the drain thread has
	 * not yet released the codec. Start commands need 0, so a restart is refused while the state
	 * is -1.
	 */
	private volatile int mDecoderStarted = 0;
	/**
	 * The decoder lock and the encoder lock serialize each codec's drain with its release, so the
	 * codec is never used after release() on another thread.
	 */
	private final Object mDecoderLock = new Object();
	private volatile int mEncoderStarted = 0;
	private final Object mEncoderLock = new Object();


	private int mDecoderProcessing = 0;
	Handler mMediacodecThreadhandlerEnc = null;
	Handler mMediacodecThreadhandlerDec = null;

	private Surface inputSurface = null;
	private MediaCodec mediaCodecEnc = null;
	private MediaCodec mediaCodecDec = null;
	private MediaFormat mediaFormat2 = null;

	private int MediaDecoderWidth = 0;
	private int MediaDecoderHeight = 0;

	private Camera.Parameters parameters;
	private List<int[]> fpslist;
	private int mBestMinFps;
	private int mBestMaxFps;
	private int mTmpMaxFps;
	private int mTmpMinFps;
	private int mReqMinFps;
	private List<Camera.Size> PreviewSizes;
	private List<Camera.Size> RearSizes;
	private List<Camera.Size> FrontSizes;
	private int mBestWidth;
	private int mBestHeight;
	private int mTmpWidth;
	private int mTmpHeight;
	private int mSizeFound;
	/**
	 * Set by the stop methods and polled by the drain threads. The drain pass that releases the
	 * codec resets it to 0.
	 */
	private volatile int mediaCodecDecProcessingRequestStop = 0;
	private volatile int mediaCodecEncProcessingRequestStop = 0;
	/**
	 * Stays 1 from a decoder start request until stopMediaCodecDec. This lets command 1197001
	 * start the decoder later, once the remote texture exists.
	 */
	private int mDecoderStartRequest = 0;

	Thread threadDec;
	Thread threadEnc;
	private Camera.Size size;

	// scratch buffers for the GetData/SetData calls
	int[] param1;
	int[] param2;

	public Accelerator ACC;
	public int rotation;
	private static int mPreprocRotation;
	private static int mPreviewRotation;

	public Sensor mAccelerometer;

	public SensorManager mSensorManager;

	/**
	 * These arrays are static, so every instance shares them. They are passed unchanged with each
	 * camera frame update, together with SensorCounter.
	 */
	public static double[] SensorTs;
	public static float[] SensorAx;
	public static float[] SensorAy;
	public static float[] SensorAz;

	public static int SensorCounter = 0;
	/**
	 * Incremented in onCreateVideoInstance and decremented in onDestroyVideoInstance.
	 */
	public static int numInstances = 0;
	/**
	 * Set to 1 after a camera frame is forwarded to the service; nothing here resets it.
	 */
	public static int cam_frame_sent = 0;

	/**
	 * Line id of this instance. Service callbacks that carry a different id are dropped.
	 */
	private int mLineId;

	int mParam1;
	int mParam2;
	int mCmd;
	/**
	 * These four buffers are handed back to the camera with addCallbackBuffer whenever camera
	 * texture reading is turned off.
	 */
	private byte[] buffer1;
	private byte[] buffer2;
	private byte[] buffer3;
	private byte[] buffer4;
	long temp;
	long mCameraTimestamp;

	/**
	 * Filled by getTransformMatrix on each camera frame. It is cleared in onDestroy, and while it
	 * is null no camera frames are forwarded.
	 */
	private float[] mCameraTransformMatrix;

	int mCount = 0;
	int mCountInterval = 10;

	/**
	 * Codec names that start with one of these prefixes are only logged as candidates. The codec
	 * is still created by MIME type.
	 */
	private static final String[] supportedHwCodecPrefixes = { "OMX.qcom.",
			"OMX.Nvidia.", "OMX.MTK.", "OMX.Exynos." };
	/**
	 * Set from each matching hardware decoder's capabilities during the scan, so the last match
	 * wins. When true, a decoder output format change updates MediaDecoderWidth and
	 * MediaDecoderHeight.
	 */
	boolean AdaptivePlayback;

	/**
	 * Built on every service connect and torn down on disconnect. View additions and removals are
	 * forwarded to it when it exists.
	 */
	HsVideoSdkMenu mHsMenu = null;
	public HsVideoSdkAidlClient mConnectionMethods = null;
	public ServiceConnection sconnobj1 = null;
	/**
	 * Makes the 224005 read and 227007 write happen once per camera surface. It is reset to 0
	 * whenever the camera surface is released, so the next surface repeats them.
	 */
	private int firsttime = 0;

	// Connection states
	final int SvcOffSurfOffTxOff = 0;
	final int SvcOffSurfOffTxOn = 1;
	final int SvcOffSurfOnTxOff = 2;
	final int SvcOffSurfOnTxOn = 3;
	final int SvcOnSurfOffTxOff = 4;
	final int SvcOnSurfOffTxOn = 5;
	final int SvcOnSurfOnTxOff = 6;
	final int SvcOnSurfOnTxOn = 7;

	// Events handled by HandleRemoteStateMachine
	final int EventServiceDisconn2Conn = 1;
	final int EventServiceConn2Disconn = 2;
	final int EventSurfNone2Created = 3;
	final int EventSurfCreated2None = 4;
	final int EventTxStop2Start = 5;
	final int EventTxStart2Stop = 6;
	final int EventExtTexNone2Add = 7;
	final int EventExtTexAdd2None = 8;

	// Surface texture listener to get the call backs on surface
	// availability/destruction
	TextureView.SurfaceTextureListener TextureListener = new TextureView.SurfaceTextureListener() {
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
				int height) {
			// The check compares against the view's current texture rather than
			// mCameraSurfaceTexture, because that field is only set in this branch.
			if (mCameraTextureView != null
					&& surface == mCameraTextureView.getSurfaceTexture()) {
				Log.d("VCLIENT", "onCameraSurfaceTextureAvailable:BEGIN");
				mCameraSurfaceTexture = mCameraTextureView.getSurfaceTexture();
				mCameraSurface = new Surface(mCameraSurfaceTexture);
				// param1 is filled by the GetData call and then passed unchanged to the SetData
				// call.
				if (firsttime == 0) {
					mConnectionMethods.GetData(mLineId, 224005, param1, param2);
					mConnectionMethods.SetData(mLineId, 227007, param1, param2);
					firsttime = 1;
				}

				Log.d("VCLIENT", "onCameraSurfaceTextureAvailable:END");
			}
			if (mRemoteTextureView != null
					&& surface == mRemoteTextureView.getSurfaceTexture()) {
				Log.d("VCLIENT", "onRemoteSurfaceTextureAvailable:BEGIN");
				mRemoteSurfaceTexture = mRemoteTextureView.getSurfaceTexture();
				mRemoteSurface = new Surface(mRemoteSurfaceTexture);

				// Only the event is recorded here. The remote surface itself is sent only when the
				// service asks for it with command 1197004.
				HandleRemoteStateMachine(mLineId, EventSurfNone2Created);
				Log.d("VCLIENT", "onRemoteSurfaceTextureAvailable:END");
			}
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
				int width, int height) {
			// Any surface other than the camera's, the remote one included, is reported through
			// DisplayRotation. For the camera, the width goes in the first array and the height in
			// the second.
			if (surface == mCameraSurfaceTexture) {
				int WH[] = new int[1];
				int WH1[] = new int[1];
				WH[0] = width;
				WH1[0] = height;
				Log.d("VCLIENT",
						"onCameraSurfaceTextureSizeChanged-W/H:" + width + "/"
								+ height);
				mConnectionMethods.SetData(mLineId, 227008, WH, WH1);
			} else {
				mConnectionMethods.DisplayRotation(mLineId, width, height);
				Log.d("VCLIENT",
						"onRemoteSurfaceTextureSizeChanged-W/H:" + width + "/"
								+ height);
			}
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			// Returning true lets the TextureView release the SurfaceTexture itself. The camera
			// surface is released on the service without checking mCameraSurfaceSent.
			if (surface == mCameraSurfaceTexture) {
				Log.d("VCLIENT", "onCameraSurfaceTextureDestroyed:BEGIN");
				firsttime = 0;
				mConnectionMethods.CameraSurfaceReleased(mLineId);
				mCameraSurfaceSent = 0;
				mCameraSurface = null;
				Log.d("VCLIENT", "onCameraSurfaceTextureDestroyed:END");

			} else {
				Log.d("VCLIENT", "onRemoteSurfaceTextureDestroyed:BEGIN");
				HandleRemoteStateMachine(mLineId, EventSurfCreated2None);
				mRemoteSurface = null;
				Log.d("VCLIENT", "onRemoteSurfaceTextureDestroyed:END");
			}
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		}
	};

	/**
	 * Camera frames are forwarded with the texture transform, the timestamp and the shared sensor
	 * arrays. Any other texture is treated as the remote decoder texture.
	 */
	SurfaceTexture.OnFrameAvailableListener FrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
		@Override
		public void onFrameAvailable(SurfaceTexture st) {
			if (st == mCameraExtSurfaceTexture) {
				// All three conditions must hold, so turning texture read off or clearing the
				// matrix in onDestroy stops forwarding without removing the listener.
				if (mCameraTextureReadEnable == 1
						&& mCameraTransformMatrix != null
						&& mCameraExtSurfaceTexture != null) {
					mCameraExtSurfaceTexture
							.getTransformMatrix(mCameraTransformMatrix);
					mCameraTimestamp = mCameraExtSurfaceTexture.getTimestamp();
					if (mServiceConnected == 1) {
						mConnectionMethods.CameraSurfaceUpdated(mLineId,
								mCameraTransformMatrix, mCameraTimestamp,
								mWidth, mHeight, SensorAx, SensorAy, SensorAz,
								SensorTs, SensorCounter);

						cam_frame_sent = 1;
					}
				}
			} else {
				if (mServiceConnected == 1) {

					Log.d("VCLIENT", "onRemoteSurfaceTextureFrameAvailable");

					// The remote frame already sits on the texture, so no bytes are sent. Only the
					// last rendered timestamp and the decoder size go to the service.
					mConnectionMethods.ProvideDecodedFrame(mLineId, null,
							DecodedTimeStamp, MediaDecoderWidth,
							MediaDecoderHeight);
				}
			}
		}
	};

	@Override
	public void onPause() {
		Log.i("VCLIENT", "OnPause: lineid:" + mLineId);
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.i("VCLIENT", "OnResume: lineid:" + mLineId);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		Log.i("VCLIENT", "OnDestroy: lineid:" + mLineId);
		// The service connection is torn down before super.onDestroy(). The matrix is cleared
		// afterwards, which stops any further camera frame forwarding.
		onDestroyVideoInstance(mLineId);
		super.onDestroy();
		mCameraTransformMatrix = null;
	}

	/**
	 * Takes an extra line id, so it does not override Activity.onCreate(Bundle). A video instance
	 * is created on every create, including when the activity is restored from saved state.
	 */
	public void onCreate(Bundle savedInstanceState, int lineid) {
		Log.d("VCLIENT", "OnCreate:lineid:" + lineid
				+ ", savedInstanceState:" + savedInstanceState);
		super.onCreate(savedInstanceState);
		onCreateVideoInstance(lineid);
	}

	/**
	 * Builds the service client. If the client's static flag shows the service is already bound,
	 * OnServiceConnected runs immediately; otherwise callback 10001 triggers it later.
	 */
	public void onCreateVideoInstance(int lineid) {
		mLineId = lineid;
		param1 = new int[1];
		param2 = new int[1];
		mConnectionMethods = new HsVideoSdkAidlClient(getApplicationContext(),
				mLineId, mVSdkCb);
		if (HsVideoSdkAidlClient.mServiceConnected == 1)
			OnServiceConnected(lineid);
		numInstances++;
	}

	public void onDestroyVideoInstance(int lineid) {
		numInstances--;
		OnServiceDisconnected(lineid);
	}

	// GetTexture Read Status
	public int GetCameraTextureReadStatus(int lineId) {
		Log.d("VCLIENT",
				"GetCameraTextureReadStatus: TextureEnable:"
						+ mCameraTextureReadEnable);
		return mCameraTextureReadEnable;
	}

	/**
	 * This call only acts on a 0-to-1 change. When disconnected, only the local flag changes, and
	 * OnServiceConnected later replaces it with the service's value.
	 */
	public void EnableCameraTextureRead(int lineId) {
		if (mCameraTextureReadEnable == 0) {
			mCameraTextureReadEnable = 1;
			if (mServiceConnected == 1) {
				this.mConnectionMethods.CameraTextureReadEnable(mLineId,
						mCameraTextureReadEnable);
			}
		}
	}

	public void DisableCameraTextureRead(int lineId) {
		if (mCameraTextureReadEnable == 1) {
			/*
			 * Since We can disble from even activity life cycle, we have to
			 * queue the buffers also else native may blocks and other
			 * callabcks/processes may not executed
			 */
			if (mCamera != null) {
				mCamera.addCallbackBuffer(buffer1);
				mCamera.addCallbackBuffer(buffer2);
				mCamera.addCallbackBuffer(buffer3);
				mCamera.addCallbackBuffer(buffer4);
			}
			mCameraTextureReadEnable = 0;
			if (mServiceConnected == 1) {
				this.mConnectionMethods.CameraTextureReadEnable(mLineId,
						mCameraTextureReadEnable);
			}
		}
	}

	public int GetRemoteTextureReadStatus(int lineId) {
		return mRemoteTextureReadEnable;
	}

	/**
	 * This follows the same pattern as the camera flag, except that OnServiceConnected does not
	 * reload this flag.
	 */
	public void EnableRemoteTextureRead(int lineId) {
		if (mRemoteTextureReadEnable == 0) {
			mRemoteTextureReadEnable = 1;
			if (mServiceConnected == 1) {
				this.mConnectionMethods.RemoteTextureReadEnable(mLineId,
						mRemoteTextureReadEnable);
			}
		}
	}

	public void DisableRemoteTextureRead(int lineId) {
		if (mRemoteTextureReadEnable == 1) {
			mRemoteTextureReadEnable = 0;
			if (mServiceConnected == 1) {
				this.mConnectionMethods.RemoteTextureReadEnable(mLineId,
						mRemoteTextureReadEnable);
			}
		}
	}

	/**
	 * Checks whether a camera is open.
	 * 
	 * @param lineId
	 *            The line id
	 * @return 1 if a camera is open, 0 otherwise
	 */
	public int GetCameraStatus(int lineId) {
		if (mCamera == null) {
			return 0;
		} else
			return 1;
	}

	/**
	 * Both entries are pre-filled with -1, so -1 is returned if the service leaves the array
	 * untouched. This replaces the shared param1 and param2 arrays.
	 */
	public int GetCameraId(int lineId) {
		param1 = new int[1];
		param2 = new int[1];
		param1[0] = -1;
		param2[0] = -1;
		this.mConnectionMethods.GetData(lineId, 124003, param1, param2);
		Log.i("VCLIENT", "GetCameraId: " + param1[0]);

		return param1[0];
	}

	public int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	/**
	 * The same id is placed in both parameters. Synchronized, so concurrent calls do not
	 * interleave their writes to the shared param arrays.
	 */
	public synchronized void SetCameraId(int lineId, int cameraId) {
		param1 = new int[1];
		param2 = new int[1];
		Log.i("VCLIENT", "SetCameraId: " + cameraId);
		param1[0] = cameraId;
		param2[0] = cameraId;
		this.mConnectionMethods.SetData(lineId, 117023, param1, param2);
	}

	public int GetNumCameras(int lineId) // get numebr of cameras call
	{
		return Camera.getNumberOfCameras();
	}

	public int GetCameraWidth(int lineId) // get the camera width
	{
		return mWidth;
	}

	public int GetCameraHeight(int lineId) // get the camera height
	{
		return mHeight;
	}

	/**
	 * If the view already has a surface, this does the same work as onSurfaceTextureAvailable
	 * right away; otherwise the listener does it when the surface appears. It needs
	 * onCreateVideoInstance to have run first, because it uses mConnectionMethods and param1.
	 */
	public void onAddCameraView(int lineId, TextureView tv) {
		Log.d("VCLIENT", "onAddCameraView:BEGIN lineid:" + lineId
				+ ",TexView:" + tv);
		if (tv != null) {
			mCameraTextureView = tv;
			mCameraTextureView.setSurfaceTextureListener(TextureListener);
			Log.d(
					"VCLIENT",
					"onAddCameraView: mCameraTextureView availability: "
							+ mCameraTextureView.isAvailable());
			if (mCameraTextureView.isAvailable() == true) {
				mCameraSurfaceTexture = mCameraTextureView.getSurfaceTexture();
				mCameraSurface = new Surface(mCameraSurfaceTexture);
				if (firsttime == 0) {
					mConnectionMethods.GetData(lineId, 224005, param1, param2);
					mConnectionMethods.SetData(lineId, 227007, param1, param2);
					firsttime = 1;
				}

			}
			if (mHsMenu != null) {
				mHsMenu.OnAddCameraView(mCameraTextureView);
			}
		} else {
			Log.e("VCLIENT", "onAddCameraView lineid:" + lineId
					+ "null TexView passed");
		}
		Log.d("VCLIENT", "onAddCameraView:END: lineid:" + lineId
				+ ",TexView:" + tv);
	}

	/**
	 * If the view already has a surface, the remote-surface setup runs now; otherwise the listener
	 * runs it when the surface appears. The surface is sent to the service only later, when
	 * command 1197004 arrives.
	 */
	public void onAddRemoteView(int lineId, TextureView tv) {
		Log.d("VCLIENT", "onAddRemoteView:BEGIN lineid:" + lineId
				+ ",TexView:" + tv);
		if (tv != null) {
			mRemoteTextureView = tv;
			mRemoteTextureView.setSurfaceTextureListener(TextureListener);

			Log.d(
					"VCLIENT",
					"onAddRemoteView: mRemoteTextureView availability: "
							+ mRemoteTextureView.isAvailable());

			if (mRemoteTextureView.isAvailable() == true) {
				mRemoteSurfaceTexture = mRemoteTextureView.getSurfaceTexture();
				mRemoteSurface = new Surface(mRemoteSurfaceTexture);

				HandleRemoteStateMachine(mLineId, EventSurfNone2Created);
			}
			if (mHsMenu != null) {
				mHsMenu.OnAddRemoteView(mRemoteTextureView);
			}
		} else {
			Log.e("VCLIENT", "onAddRemoteView for lineid:" + lineId
					+ "null TexView passed");
		}
		Log.d("VCLIENT", "onAddRemoteView:END lineid:" + lineId
				+ ",TexView:" + tv);
	}

	// lineid is self explanatory and tv is the textureview that the camera
	// surface is added
	public void onRemoveCameraView(int lineId, TextureView tv) {
		Log.d("VCLIENT", "onRemoveCameraView:BEGIN");
		if (mHsMenu != null) {
			mHsMenu.OnRemoveCameraView();
		}
		firsttime = 0;

		// The release is sent to the service even when the surface was never handed over. The
		// local references are cleared only if a surface exists.
		mConnectionMethods.CameraSurfaceReleased(mLineId);
		if (mCameraSurface != null) {
			mCameraSurface = null;
			mCameraSurfaceTexture = null;
			mCameraTextureView = null;
			mCameraSurfaceSent = 0;
		}
		Log.d("VCLIENT", "onRemoveCameraView:END");
	}

	public void onRemoveRemoteView(int lineId, TextureView tv) {
		Log.d("VCLIENT", "onRemoveRemoteView:BEGIN");
		if (mHsMenu != null) {
			mHsMenu.OnRemoveRemoteView();
		}

		// The state machine tells the service about the release only if the surface had been sent
		// and the service is connected.
		HandleRemoteStateMachine(lineId, EventSurfCreated2None);

		if (mRemoteSurface != null) {
			mRemoteSurface = null;
			mRemoteSurfaceTexture = null;
			mRemoteTextureView = null;
		}
		Log.d("VCLIENT", "onRemoveRemoteView:END");
	}
	
	//Videosdk interface callback registration -observer pattern
	public final HsVideoSdkAidlClient.MyCallback mVSdkCb = new HsVideoSdkAidlClient.MyCallback() {

		@Override
		public int NativeCallbackSetData(int linid, int callback, int param1,
				int param2, int[] param3) {
			// module index of the command
			int nless = (callback - 1100000) / 10000;
			switch (callback) {
			// The bind and unbind codes are matched before the line-id check, so they apply
			// whatever id they carry.
			case 10001: // service bound
				OnServiceConnected(linid);
				break;
			case 10002: // service unbound
				OnServiceDisconnected(linid);
				break;
			default:
				if (linid != mLineId)
					return -1;

				// Worked example: code 1147001 gives (1147001 - 1100000) / 10000 = 4, the encoder
				// module; 1197002 gives 9, the display module. A routed command returns 0, while a
				// foreign line, module 12 or an unknown module returns -1.
				switch (nless) {
				case 1:
				case 5:
				case 7:
					return 0;
				case 3:
					SetDataCallbackHsPreview(linid, callback, param1, param2,
							null);
					return 0;
				case 4:
					SetDataCallbackHsEncoder(linid, callback, param1, param2,
							param3);
					return 0;
				case 6:
					SetDataCallbackHsVPlay(linid, callback, param1, param2,
							null);
					return 0;
				case 8:
					SetDataCallbackHsDecoder(linid, callback, param1, param2,
							param3);
					return 0;
				case 9:
					SetDataCallbackHsDisplay(linid, callback, param1, param2,
							null);
					return 0;
				case 12:// dqm
					break;
				case 14:// dvqmtx
					SetDataCallbackHsDvqm(linid, callback, param1, param2, null);
					return 0;
				case 23:// stats
					SetDataCallbackHsStats(linid, callback, param1, param2, null);
					return 0;
				}
			}

			return -1;
		}

		@Override
		public int NativeCallbackGetData(int linid, int callback, int[] param1,
				int[] param2, int[] param3) {
			// Only the first element of each array is passed to most handlers. The encoder and
			// decoder handlers get the arrays themselves. The method always returns -1, so any
			// result travels back only through the arrays.
			int _Param1 = param1[0];
			int _Param2 = param2[0];

			int nless = (callback - 1100000) / 10000;
			if (linid != mLineId)
				return -1;
			switch (nless) {
			case 1:
				break;
			case 2: // Camera
				GetDataCallbackHsCamera(linid, callback, _Param1, _Param2);
				break;
			case 3: // preview
				GetDataCallbackHsPreview(linid, callback, _Param1, _Param2);
				break;
			case 4: // encoder
				GetDataCallbackHsEncoder(linid, callback, param1, param2,
						param3);
				break;
			case 5:
				break;
			case 6: // vplay
				GetDataCallbackHsVPlay(linid, callback, _Param1, _Param2);
				break;
			case 7:
				break;
			case 8: // decoder
				GetDataCallbackHsDecoder(linid, callback, param1, param2,
						param3);
				break;
			case 9: // display
				GetDataCallbackHsDisplay(linid, callback, _Param1, _Param2);
				break;
			case 22: // Preproc
				GetDataCallbackHsPreproc(linid, callback, _Param1, _Param2);
				break;
			case 23: // stats
				GetDataCallbackHsStats(linid, callback, _Param1, _Param2);
				break;
			default:
			}
			Log.d("VCLIENT", "NativeCallbackGetData:END");
			return -1;
		}
	};

	/**************** NATIVE CALLBACK FUNCTIONS ************************************************/

	/* HANDLING SET CALL BACKS */

	// set encoder callbacks---- calls from native
	private void SetDataCallbackHsEncoder(int linid, int callback, int param1,
			int param2, int[] param3) {
		if (linid != mLineId)
			return;

		int[] PTS = new int[1];
		int[] BufIdx = new int[1];

		switch (callback) {
		case 1147001:
			// Start encoder
			if ((mEncoderStarted == 0) && (mViewLost != 1)) {
				startMediaCodec(mLineId, param1, param2, param3);
				Log.d("VCLIENT", "encoder started sucessfully");
			}
			break;
		case 1147002:
			// hand the encoder input surface to native
			if (inputSurface == null) {
				mEncoderSurfaceSent = 0;
			} else if (mEncoderSurfaceSent == 0) {
				mEncoderSurfaceSent = 1;
				mConnectionMethods.EncoderSurfaceCreated(mLineId, inputSurface);
			} else
				Log.i("VCLIENT",
						"cmdCbSetEncoderSurfaceRequestCreate-Multiple times called");

			break;
		case 1147003:
			if (mEncoderStarted == 1)
				QueueMediaCodecBuffers(mLineId, param1, param2, null);
			break;
		// PTS and BufIdx are filled here, but DequeueMediaCodecBuffers does not read them; the
		// call only drains ready output.
		case 1147004:
			PTS[0] = param1;
			BufIdx[0] = param2;
			if (mEncoderStarted == 1)
				DequeueMediaCodecBuffers(mLineId, PTS, BufIdx, null);
			break;
		case 1147005:
			// STOP encoder
			if (mEncoderStarted == 1)
				stopMediaCodec(mLineId, param1, param2);
			break;
		case 1147006:
			// request a key frame
			if (mEncoderStarted == 1) {
				Bundle params = new Bundle();
				// The value is not used; setting this key asks the running encoder for a sync
				// frame soon.
				params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
				mediaCodecEnc.setParameters(params);
			}

			break;
		case 1147007:
			// change the bitrate
			if (mEncoderStarted == 1) {
				Bundle params = new Bundle();
				// param1 is the new target bitrate in bits per second, applied while the encoder
				// runs.
				params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, param1);
				mediaCodecEnc.setParameters(params);
			}

			break;
		}

	}

	/**
	 * Handles the video play callbacks.
	 * 
	 * @param linid
	 *            : id
	 * @param callback
	 *            : callback cmd
	 * @param param1
	 *            : cmd param1
	 * @param param2
	 *            : cmd param2
	 * @param param3
	 *            : cmd param3
	 */
	private void SetDataCallbackHsVPlay(int linid, int callback, int param1,
			int param2, int[] param3) {

		if (linid != mLineId)
			return;

		switch (callback) {
		case 1167001:
			AnimateRemoteVideoView(param1);
			break;
		case 1167002:
			ResumeRemoteVideoView(param1);
			break;
		default:
			break;
		}

	}

	/**
	 * Handles the decoder callbacks.
	 */
	private void SetDataCallbackHsDecoder(int linid, int callback, int param1,
			int param2, int[] param3) {

		int[] PTS = new int[1];
		int[] BufIdx = new int[1];
		if (linid != mLineId)
			return;
		switch (callback) {
		case 1187001:
			// The decoder start goes through startMediaCodecDec, which may only record the request
			// if no remote texture exists yet.
			if ((mDecoderStarted == 0) && (mViewLost != 1)) {
				startMediaCodecDec(linid, param1, param2, param3);
			}
			break;
		case 1187004:
			// The decoder stop also runs when the decoder is not running, so that it clears any
			// pending start request.
			stopMediaCodecDec(linid, param1, param2);
			break;
		case 1187002:
			// To shorten video latencies we shall push input bitstream data as
			// soon as the packet is recieved
			if (mDecoderStarted == 1) {
				QueueMediaCodecBuffersDec(mLineId, param1, param2, null);
			}
			break;
		case 1187003:
			if (mDecoderStarted == 1) {
				PTS[0] = param1;
				BufIdx[0] = param2;
				DequeueMediaCodecBuffersDec(mLineId, PTS, BufIdx, null);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Handles the dvqm callbacks.
	 * 
	 * @param linid
	 * @param callback
	 * @param param1
	 * @param param2
	 * @param param3
	 */
	private void SetDataCallbackHsDvqm(int linid, int callback, int param1,
			int param2, int[] param3) {

		if (linid != mLineId)
			return;

		switch (callback) {
		case 1247001:
			AnimateSendVideoView(param1);
			break;
		case 1247002:
			ResumeSendVideoView(param1);
			break;
		case 1247003:
			DisconnectVideoCall();
			break;
		}

	}

	private void SetDataCallbackHsDisplay(int linid, int callback, int param1,
			int param2, int[] param3) {

		if (linid != mLineId)
			return;

		switch (callback) {
		case 1197002:
			// Latches the newest decoded frame into the remote texture's GL texture.
			if (mRemoteExtSurfaceTexture != null) {
				Log.d("VCLIENT", "cmdCbSetDisplayTextureIdUpdated");
				mRemoteExtSurfaceTexture.updateTexImage();
			}
			break;
		case 1197001:
			// mRemoteExtSurfaceTexture allocated based upon our remote surface
			// texture created
			if (mRemoteExtSurfaceTexture != null) {
				/* Remote out of context */
				if (param1 != mRemoteExtTextureId) {
					Log.i("VCLIENT",
							"RemoteReplaceTexture:Detaching active texture...");
					HandleRemoteStateMachine(linid, EventExtTexAdd2None);
					if (Build.VERSION.SDK_INT >= 16) {
						Log.d("VCLIENT", "API 16 ");
						mRemoteExtSurfaceTexture.detachFromGLContext();
					} else
						Log.d("VCLIENT", "API 16 < ");
					mRemoteExtSurfaceTexture = null;
					mRemoteExtTextureId = 0;
				} else {
					Log.i("VCLIENT",
							"cmdCbSetDisplayTextureIdCreated:Multiple times called");
				}
			}

			// A texture is created here only if none is kept and the views are not lost. The
			// decoder output surface is built on it.
			if ((mRemoteExtSurfaceTexture == null) && (mViewLost != 1)) {
				Log.d("VCLIENT",
						"cmdCbSetDisplayTextureIdCreated:RemoteTexture is/will be Replaced with TextureId:"
								+ param1);
				mRemoteExtTextureId = param1;
				mRemoteExtSurfaceTexture = new SurfaceTexture(
						mRemoteExtTextureId);
				mRemoteExtSurfaceTexture
						.setOnFrameAvailableListener(FrameAvailableListener);
				mRemoteDecoderSurface = new Surface(mRemoteExtSurfaceTexture);

				// This starts a decoder whose start command arrived before any texture existed.
				if (this.mDecoderStartRequest == 1
						&& this.mDecoderStarted != 1)
					startMediaCodecDec1(linid);

				HandleRemoteStateMachine(linid, EventExtTexNone2Add);
			}
			break;

		case 1197003:
			HandleRemoteStateMachine(linid, EventExtTexAdd2None);
			if (mRemoteExtSurfaceTexture != null) {
				Log.i("VCLIENT",
						"cmdCbSetDisplayTextureIdReleased:Detaching active texture...");
				// Detach from the Gl context--- can be attached any time
				HandleRemoteStateMachine(linid, EventExtTexAdd2None);
				if (Build.VERSION.SDK_INT >= 16) {
					Log.d("VCLIENT", "API 16 ");
					mRemoteExtSurfaceTexture.detachFromGLContext();
				} else
					Log.d("VCLIENT", "API 16 <");
				mRemoteExtSurfaceTexture = null;
				mRemoteExtTextureId = 0;
			} else
				Log.i("VCLIENT",
						"cmdCbSetDisplayTextureIdReleased- Already Released Multiple times called");
			break;
		case 1197004:
			// The remote surface is sent once and only when it exists. A request made before the
			// surface exists resets the flag, so a later request sends it.
			if (mRemoteSurface == null) { // remote surface destroyed or not
											// available yet
				mRemoteSurfaceSent = 0;
				Log.i("VCLIENT",
						"cmdCbSetDisplaySurfaceRequestCreate-Requested but not yet available ");
			} else if (mRemoteSurfaceSent == 0) {
				mRemoteSurfaceSent = 1;
				Log.i("VCLIENT",
						"cmdCbSetDisplaySurfaceRequestCreate- Sent to Native");
				mConnectionMethods.RemoteSurfaceCreated(linid, mRemoteSurface);
			} else
				Log.i("VCLIENT",
						"cmdCbSetDisplaySurfaceRequestCreate-Multiple times called");
			break;
		case 1197005:
			if (mRemoteSurface == null) { // remote surface destroyed or not
											// available yet
				Log.i("VCLIENT",
						"cmdCbSetDisplaySurfaceRequestRelease-Requested Release , but not yet created/available ");

			} else if (mRemoteSurfaceSent == 0) {
				mRemoteSurfaceSent = 1;
				Log.d("VCLIENT", "cmdCbSetDisplaySurfaceRequestRelease "
						+ " Sent to native");
				mConnectionMethods.RemoteSurfaceReleased(linid);
			} else
				Log.d("VCLIENT",
						"cmdCbSetDisplaySurfaceRequestRelease- Multiple times Calls");

			break;
		case 1197006:
			firstVideoFrameDisplayed(param1);
			break;
		default:
			break;
		}

	}

	private void SetDataCallbackHsPreview(int linid, int callback, int param1,
			int param2, int[] param3) {

		if (linid != mLineId)
			return;

		switch (callback) {
		case 1137001:
			// The camera surface is sent to the service only when it exists and has not been sent
			// already.
			if (mCameraSurface == null) {
				mCameraSurfaceSent = 0;
				Log.i("VCLIENT",
						"cmdCbSetPreviewSurfaceRequestCreate-Requested but not yet available ");
			} else if (mCameraSurfaceSent == 0) {
				mCameraSurfaceSent = 1;
				mConnectionMethods.CameraSurfaceCreated(linid, mCameraSurface);
				Log.i("VCLIENT",
						"cmdCbSetPreviewSurfaceRequestCreate- Sent to Native");
			} else
				Log.i("VCLIENT",
						"cmdCbSetPreviewSurfaceRequestCreate-Multiple times called");
			break;
		case 1137002:
			if (mCameraSurface == null) {
				Log.i("VCLIENT",
						"cmdCbSetPreviewSurfaceRequestRelease-already released ");
			} else if (mCameraSurfaceSent == 1) {
				mCameraSurfaceSent = 0;
				firsttime = 0;
				mConnectionMethods.CameraSurfaceReleased(linid);
				Log.d("VCLIENT", "cmdCbSetPreviewSurfaceRequestRelease");
			} else
				Log.d("VCLIENT",
						"cmdCbSetPreviewSurfaceRequestRelease- Multiple times Calls");
			break;
		case 1137003:
			// The service sets the read flag directly. Turning it off gives the callback buffers
			// back to the camera.
			mCameraTextureReadEnable = param1;
			// give the callback buffers back to the camera when reading stops
			if (mCameraTextureReadEnable == 0 && mCamera != null) {
				mCamera.addCallbackBuffer(buffer1);
				mCamera.addCallbackBuffer(buffer2);
				mCamera.addCallbackBuffer(buffer3);
				mCamera.addCallbackBuffer(buffer4);
			}
			break;
		case 1137004:
			if (mCameraTextureView != null) {
				// The value goes into a field that the UI-thread Runnable reads when it runs, so a
				// later 1137004 that arrives before then changes the rotation applied. setRotation
				// must run on the UI thread.
				rotation = param1;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mCameraTextureView.setRotation(rotation);
					}
				});
			}
			break;
		default:
			break;
		}
		Log.d("VCLIENT", "SetDataCallbackHsPreview:END: cmd:" + callback
				+ ",param1:" + param1 + ",param2:" + param2);
	}

	private void SetDataCallbackHsStats(int linid, int callback, int param1,
			int param2, int[] param3) {
		if (linid != mLineId)
			return;
	}

	/**
	 * Called on display command 1197006 with that command's first parameter. Empty here so that a
	 * subclass can override it.
	 */
	public void firstVideoFrameDisplayed(int firstframe) {
	}

	/* Abstract functions of activity introduced for testing with other apps */
	public void showVideoFullScreen(int mLineId, int state) {
		// Writes into the shared param1 array and passes param2 unchanged to the service.
		param1[0] = state;
		this.mConnectionMethods.SetData(mLineId, 317003, param1, param2);
	}

	public void showVideoPreviewFullScreen(int mLineId, int state) {
		param1[0] = state;
		this.mConnectionMethods.SetData(mLineId, 287021, param1, param2);
	}

	// menu
	public void AnimateSendVideoView(int showState) {
	}

	/**
	 * These empty hooks are called from the play and quality command handlers with the state the
	 * service sends. A subclass gives them behavior.
	 */
	public void AnimateRemoteVideoView(int showState) {
	}

	public void ResumeSendVideoView(int showState) {
	}

	public void ResumeRemoteVideoView(int showState) {
	}

	public void DisconnectVideoCall() {

	}

	private int[] GetDataCallbackHsCamera(int linid, int method, int param1,
			int param2) {
		if (linid != mLineId)
			return null;

		return null;
	}

	private int[] GetDataCallbackHsPreproc(int linid, int method, int param1,
			int param2) {
		if (linid != mLineId)
			return null;

		return null;
	}

	/**
	 * Command 1144001 only drains ready encoder output. The method always returns null.
	 */
	private int[] GetDataCallbackHsEncoder(int linid, int method, int[] cpicData,
			int[] cpciLen, int[] outData) {
		if (linid != mLineId)
			return null;

		switch (method) {
		case 1144001:
			DequeueMediaCodecBuffers(linid, cpicData, cpciLen, null);
			break;
		}
		return null;
	}

	private int[] GetDataCallbackHsVPlay(int linid, int method, int param1,
			int param2) {
		if (linid != mLineId)
			return null;

		return null;
	}

	/**
	 * Command 1184001 only drains ready decoder output. The method always returns null.
	 */
	private int[] GetDataCallbackHsDecoder(int linid, int method, int[] cpicData,
			int[] cpciLen, int[] outData) {
		if (linid != mLineId)
			return null;

		switch (method) {
		case 1184001:
			DequeueMediaCodecBuffersDec(linid, cpicData, cpciLen, null);
			break;
		}
		return null;
	}

	private int[] GetDataCallbackHsDisplay(int linid, int method, int param1,
			int param2) {
		if (linid != mLineId)
			return null;

		return null;
	}

	private int[] GetDataCallbackHsPreview(int linid, int method, int param1,
			int param2) {
		if (linid != mLineId)
			return null;

		return null;
	}

	private int[] GetDataCallbackHsStats(int linid, int method, int param1,
			int param2) {
		if (linid != mLineId)
			return null;

		return null;
	}

	/**
	 * Order matters here. The read flag is loaded, the menu is built, the existing views are
	 * reattached and the remote state is reset, and only then is mServiceConnected set to 1. Calls
	 * that check it during these steps still see the disconnected state.
	 */
	private void OnServiceConnected(int lineid) {
		mViewLost = 0;
		this.mConnectionMethods.GetData(mLineId, 224004, param1, param2);
		mCameraTextureReadEnable = param1[0];
		mHsMenu = new HsVideoSdkMenu(this, lineid);

		if (mCameraTextureView != null) {
			mCameraTextureView.bringToFront();
			mCameraTextureView.setKeepScreenOn(true);
			mHsMenu.OnAddCameraView(mCameraTextureView);
		}
		if (mRemoteTextureView != null) {
			mRemoteTextureView.setKeepScreenOn(true);
			mHsMenu.OnAddRemoteView(mRemoteTextureView);
		}

		HandleRemoteStateMachine(lineid, EventServiceDisconn2Conn);
		mServiceConnected = 1;

	}

	/**
	 * The codec stops only raise flags, and the drain threads do the release. Every view reference
	 * is cleared, so views must be added again after a reconnect. mServiceConnected drops to 0
	 * only after the releases have been sent.
	 */
	private void OnServiceDisconnected(int lineid) {

		if (mHsMenu != null) {
			mHsMenu.OnRemoveCameraView();
			mHsMenu.OnRemoveRemoteView();
			mHsMenu.OnDeinitMenu();
			mHsMenu = null;
		}
		mViewLost = 1;
		stopMediaCodec(mLineId, 0, 0); // stop the encoder explicitly
		stopMediaCodecDec(mLineId, 0, 0); // stop the decoder explicitly

		Log.e("VCLIENT", " CameraSurface releasing-- ");
		firsttime = 0;
		mConnectionMethods.CameraSurfaceReleased(lineid);
		HandleRemoteStateMachine(lineid, EventServiceConn2Disconn);
		if (mCameraSurface != null) {
			mCameraSurface = null;
			mCameraSurfaceTexture = null;
			mCameraExtSurfaceTexture = null;
			mCameraTextureView = null;
		}
		if (mRemoteSurface != null) {
			mRemoteSurface = null;
			mRemoteSurfaceTexture = null;
			mRemoteExtSurfaceTexture = null;
			mRemoteTextureView = null;
		}
		if (this.mConnectionMethods != null)
			this.mConnectionMethods.UnregisterObserver(mVSdkCb);
		mServiceConnected = 0;
	}

	/**
	 * Only three events change anything: connect clears the remote hand-off state, while
	 * disconnect and surface loss release a surface that was sent. The other events do nothing.
	 * The parameter mLineId hides the field of the same name.
	 */
	public synchronized void HandleRemoteStateMachine(int mLineId, int state) {
		if (state == EventServiceDisconn2Conn) {
			mRemoteSurfaceSent = 0;
			mRemoteExtTextureId = 0;
			mRemoteExtSurfaceTexture = null;
		} else if (state == EventServiceConn2Disconn) {
			if (mRemoteSurfaceSent == 1) {
				mRemoteSurfaceSent = 0;
				mConnectionMethods.RemoteSurfaceReleased(mLineId);
			}
		} else if (state == EventSurfCreated2None) {
			if ((mServiceConnected == 1) && (mRemoteSurfaceSent == 1)) {
				mRemoteSurfaceSent = 0;
				mConnectionMethods.RemoteSurfaceReleased(mLineId);
			}
		}

	}

	/**
	 * Only initbuf[1] and initbuf[2] are used, as the decoder size. The codec needs
	 * mRemoteDecoderSurface as its output; it is rebuilt from a kept texture, and without a
	 * texture the start is only recorded in mDecoderStartRequest, and command 1197001 starts the
	 * decoder once the texture surface exists.
	 */
	public void startMediaCodecDec(int linid, int mWidth, int mHeight,
			int[] initbuf) {

		MediaDecoderWidth = initbuf[1];
		MediaDecoderHeight = initbuf[2];
		mDecoderStartRequest = 1;
		// A surface is rebuilt from a kept texture after an earlier release cleared it. Without a
		// texture, only the start request remains set.
		if (this.mRemoteDecoderSurface == null && this.mRemoteExtSurfaceTexture != null)
			this.mRemoteDecoderSurface = new Surface(this.mRemoteExtSurfaceTexture);
		if (this.mRemoteDecoderSurface != null)
			startMediaCodecDec1(linid);

	}

	public void startMediaCodecDec1(int linid) {
		MediaCodecInfo codecInfo = null;
		String MIME = "video/avc";

		// The scan only logs candidate hardware decoders and sets AdaptivePlayback.
		// createDecoderByType below picks the actual codec.
		for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
			codecInfo = MediaCodecList.getCodecInfoAt(i);

			if (codecInfo.isEncoder()) {
				continue;
			}

			for (String type : codecInfo.getSupportedTypes()) {
				if (type.equals(MIME)) {
					String decodername = codecInfo.getName();
					for (String prefix : supportedHwCodecPrefixes) {
						if (decodername.startsWith(prefix)) {
							Log.e("VCLIENT",
									"ACTIVITY: Found candidate decoder "
											+ decodername);
							MediaCodecInfo.CodecCapabilities capabilities = codecInfo
									.getCapabilitiesForType(MIME);
							AdaptivePlayback = codecInfo
									.getCapabilitiesForType(MIME)
									.isFeatureSupported(
											MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback);
							Log.i("HsVideoMcodecDec",
									"supports adaptive playback: "
											+ AdaptivePlayback);
							for (int cf : capabilities.colorFormats) {
								Log.d(
										"VCLIENT",
										"ACTIVITY:  supported color formats are: 0x"
												+ Integer.toHexString(cf));
							}
						}
					}
					// Stops checking this codec's types once the MIME has matched.
					break;
				}
			}

		}

		try {
			mediaCodecDec = MediaCodec.createDecoderByType(MIME);
			mediaFormat2 = MediaFormat.createVideoFormat(MIME,
					MediaDecoderWidth, MediaDecoderHeight);

			mediaFormat2.setString(MediaFormat.KEY_MIME, MIME);
			mediaFormat2.setInteger(MediaFormat.KEY_WIDTH, MediaDecoderWidth);
			mediaFormat2.setInteger(MediaFormat.KEY_HEIGHT, MediaDecoderHeight);
			mediaFormat2.setInteger(MediaFormat.KEY_COLOR_FORMAT,
					MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
			// With an output surface, decoded frames are rendered into the remote texture rather
			// than handed back as bytes.
			mediaCodecDec.configure(mediaFormat2, mRemoteDecoderSurface, null,
					0);
			mediaCodecDec.start();
			mDecoderSurface = 1;



			// The state is set to running before the service is told and before the drain thread
			// starts, because that thread only drains while the state is 1.
			mDecoderStarted = 1;
			this.mConnectionMethods.SetData(mLineId, 187006, param1, param2);
			this.mConnectionMethods.SetData(mLineId, 317021, param1, param2);

			// The thread polls the decoder until a stop is requested, then makes one more pass
			// that releases the decoder and notifies the service.
			threadDec = new Thread(new Runnable() {
				@Override
				public void run() {
					while (mediaCodecDecProcessingRequestStop == 0) {
						if (mDecoderStarted == 1) {
							DequeueMediaCodecBuffersDec(mLineId, null, null,
									null);

						}
					}
					// one more pass to release the decoder after the stop request
					DequeueMediaCodecBuffersDec(mLineId, null, null, null);
				}
			});
			threadDec.start();

		} catch (Throwable t) {
			// A checked exception from MediaCodec setup propagates unchanged without being
			// declared.
			throw rethrow(t);
		}
	}

	/**
	 * Start the H.264 encoder that reads its input from a surface
	 */
	public void startMediaCodec(int linid, int mWidth, int mHeight, int[] initbuf) {
		MediaCodecInfo codecInfo = null;
		String MIME = "video/avc";

		try {
			for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
				codecInfo = MediaCodecList.getCodecInfoAt(i);

				if (!codecInfo.isEncoder()) {
					continue;
				}

				for (String type : codecInfo.getSupportedTypes()) {
					if (type.equals(MIME)) {
						String encodername = codecInfo.getName();
						for (String prefix : supportedHwCodecPrefixes) {
							if (encodername.startsWith(prefix)) {
								Log.e("VCLIENT",
										"ACTIVITY: Found candidate encoder "
												+ encodername);

							}
						}
						break;
					}
				}

			}
			mediaCodecEnc = MediaCodec.createEncoderByType(MIME);

			// The initbuf indexes used are: 1 and 2 for the size, 7 for the bitrate, 3 for the
			// frame rate and 11 for the I-frame interval.
			MediaFormat format = MediaFormat.createVideoFormat(MIME,
					initbuf[1], initbuf[2]);
			format.setInteger(MediaFormat.KEY_BIT_RATE, initbuf[7]);// videoBiteRate
			format.setInteger(MediaFormat.KEY_FRAME_RATE, initbuf[3]);// frameRate
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
					MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, initbuf[11]);// iFrameInterval

			mediaCodecEnc.configure(format, null, null,
					MediaCodec.CONFIGURE_FLAG_ENCODE);
			// The input surface must be created after configure and before start, as MediaCodec
			// requires. It stays null until the encoder is running.
			inputSurface = mediaCodecEnc.createInputSurface();
			mediaCodecEnc.start();
			mEncoderStarted = 1;


			threadEnc = new Thread(new Runnable() {
				@Override
				public void run() {
					while (mediaCodecEncProcessingRequestStop == 0) {
						if (mEncoderStarted == 1) {
							DequeueMediaCodecBuffers(mLineId, null, null, null);

						}
					}
					// one more pass to release the encoder after the stop request
					DequeueMediaCodecBuffers(mLineId, null, null, null);

				}
			});
			threadEnc.start();

		} catch (Throwable t) {
			throw rethrow(t);
		}

	}

	/**
	 * Request the encoder to stop; it is released by the encoder thread
	 */
	public void stopMediaCodec(int linid, int mWidth, int mHeight) {

		if (mEncoderStarted != 1)
			return;
		mediaCodecEncProcessingRequestStop = 1;
		// State -1 makes the command handlers skip the encoder and blocks a new start until the
		// drain thread's release sets it back to 0.
		mEncoderStarted = -1;
	}

	public void stopMediaCodecDec(int linid, int mWidth, int mHeight) {

		// The pending start is cleared even when no decoder is running, so a texture created later
		// will not start one.
		mDecoderStartRequest = 0;
		if (mDecoderStarted != 1)
			return;
		mediaCodecDecProcessingRequestStop = 1;
		mDecoderStarted = -1;
	}

	public void QueueMediaCodecBuffers(int linid, int inData1, int inData2,
			byte[] buffer) {
		// This returns without touching the codec unless the encoder exists, is running and a byte
		// buffer is supplied.
		if ((mediaCodecEnc == null) || (mEncoderStarted != 1) || (buffer == null))
			return;
		ByteBuffer[] codecInputBuffers = mediaCodecEnc.getInputBuffers();
		int inBufIndex;
		// A timeout of -1 blocks until an input buffer is free. inData1 is the byte count and
		// inData2 the presentation time.
		inBufIndex = mediaCodecEnc.dequeueInputBuffer(-1);
		if (inBufIndex >= 0) {
			ByteBuffer inputBuffer = codecInputBuffers[inBufIndex];
			inputBuffer.clear();
			inputBuffer.put(buffer);
			mediaCodecEnc.queueInputBuffer(inBufIndex, 0, inData1, inData2, 0);
		}
	}

	/**
	 * Release the encoder after a stop request, otherwise pass the encoded
	 * frames to the service
	 */
	public void DequeueMediaCodecBuffers(int linid, int[] OutData1,
			int[] OutData2, byte[] buffer) {

		// Holding the lock keeps a release on one thread from overlapping a drain on another.
		synchronized (mEncoderLock) {
		if (mediaCodecEncProcessingRequestStop == 1 && mediaCodecEnc != null) {
			mediaCodecEnc.stop();
			mediaCodecEnc.release();
			mediaCodecEnc = null;
			inputSurface = null;
			// Resetting the flag before the service call makes MediacodecEncStopped report 0.
			// mEncoderStarted returns to 0 even when the service is gone.
			mediaCodecEncProcessingRequestStop = 0;
			if (mServiceConnected == 1) {
				this.mConnectionMethods.SetData(mLineId, 287026, param1, param2);
				this.mConnectionMethods.MediacodecEncStopped(mLineId,
						mediaCodecEncProcessingRequestStop);
				mEncoderSurfaceSent = 0;
			}
			mEncoderStarted = 0;

		} else if (mediaCodecEnc != null) {
			ByteBuffer[] codecOutputBuffers = mediaCodecEnc
					.getOutputBuffers();

			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			// The first wait is up to 5000 microseconds. Later calls use a timeout of 0, so only
			// output that is already ready is drained.
			int outBufIndex = mediaCodecEnc.dequeueOutputBuffer(bufferInfo,
					5000);
			while (outBufIndex >= 0) {
				ByteBuffer outbuf = codecOutputBuffers[outBufIndex];
				if (outbuf == null) {
					Log.d("VCLIENT", "mediacodec encoder failed ");
					continue;
				}
				// Position and limit bound the copy to the valid bytes. For example, offset 0 with
				// size 1200 copies exactly 1200 bytes.
				outbuf.position(bufferInfo.offset);
				outbuf.limit(bufferInfo.offset + bufferInfo.size);
				byte[] ba = new byte[bufferInfo.size];
				outbuf.get(ba);
				mConnectionMethods.ProvideEncodedFrame(mLineId, ba,
						bufferInfo.presentationTimeUs);
				mediaCodecEnc.releaseOutputBuffer(outBufIndex, false); // false:
																		// do not
																		// render
				outBufIndex = mediaCodecEnc.dequeueOutputBuffer(bufferInfo, 0);
			}
		}
		}

	}

	/** ******************************************* */
	public void QueueMediaCodecBuffersDec(int linid, int inData1, int inData2,
			byte[] buffer) {
		if (mediaCodecDec == null || mDecoderStarted != 1 || buffer == null)
			return;

		ByteBuffer[] codecInputBuffers = mediaCodecDec.getInputBuffers();

		int inBufIndex = mediaCodecDec.dequeueInputBuffer(-1);
		if (inBufIndex >= 0) {
			ByteBuffer inputBuffer = codecInputBuffers[inBufIndex];
			inputBuffer.clear();
			inputBuffer.put(buffer);
			// a size of 21 bytes marks the codec config data
			if (inData1 == 21) {
				mediaCodecDec.queueInputBuffer(inBufIndex, 0, inData1, inData2,
						MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
			} else
				mediaCodecDec.queueInputBuffer(inBufIndex, 0, inData1, inData2,
						0);

		}

	}

	/**
	 * Release the decoder after a stop request, otherwise render or pass on
	 * the decoded frames
	 */
	public void DequeueMediaCodecBuffersDec(int linid, int[] OutData1,
			int[] OutData2, byte[] buffer) {

		synchronized (mDecoderLock) {
		// The stop branch releases the output surface first, then stops and releases the codec. It
		// notifies the service without checking the connection.
		if (mediaCodecDecProcessingRequestStop == 1 && mediaCodecDec != null) {

			// Clearing mRemoteDecoderSurface means a later 1187001 builds a new one from the kept
			// 1197001 texture, or waits for a new texture if none is kept.
			if (mRemoteDecoderSurface != null) {
				mRemoteDecoderSurface.release();
				mRemoteDecoderSurface = null;
			}
			mediaCodecDec.stop();
			Log.d("VCLIENT",
					"ACTIVITY:  mediacodec decoder stoped entered4444 ");
			mediaCodecDec.release();
			mediaCodecDec = null;
			mediaCodecDecProcessingRequestStop = 0;
			this.mConnectionMethods.SetData(mLineId, 317020, param1, param2);
			this.mConnectionMethods.SetData(mLineId, 187005, param1, param2);
			mDecoderStarted = 0;
		} else if (mediaCodecDec != null) {
			ByteBuffer[] codecOutputBuffers = mediaCodecDec
					.getOutputBuffers();

			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			int outBufIndex = mediaCodecDec.dequeueOutputBuffer(bufferInfo,
					5000);

			// Try-again-later does nothing. A buffers-changed result only refreshes the local
			// array for this call.
			if (outBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
				if (outBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					codecOutputBuffers = mediaCodecDec.getOutputBuffers();

				} else if (outBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) { // frame
																					// size
																					// changed

					if (AdaptivePlayback) {
						MediaFormat format = mediaCodecDec.getOutputFormat();
						MediaDecoderWidth = format
								.getInteger(MediaFormat.KEY_WIDTH);
						MediaDecoderHeight = format
								.getInteger(MediaFormat.KEY_HEIGHT);
						Log.d(
								"VCLIENT",
								"ACTIVITY: decoder output format changed: wdith "
										+ format.getInteger("width")
										+ " height is "
										+ format.getInteger("height"));
					} else {
						Log.d(
								"VCLIENT",
								"ACTIVITY: decoder does not support dynamic size change --- Adapative play back is not supported -- not yet implemented other methods like restaart ");

					}
				} else if (mDecoderSurface == 1) {
					// reported when the rendered frame becomes available
					DecodedTimeStamp = bufferInfo.presentationTimeUs;
					mediaCodecDec.releaseOutputBuffer(outBufIndex, true); // true:
																			// render
																			// on
																			// the
																			// surface
				} else {
					// Without an output surface, the decoded bytes are copied out and sent to the
					// service with the current decoder size.
					ByteBuffer outbuf = codecOutputBuffers[outBufIndex];
					byte[] ba = new byte[bufferInfo.size];
					outbuf.get(ba);
					mConnectionMethods.ProvideDecodedFrame(mLineId, ba,
							bufferInfo.presentationTimeUs, MediaDecoderWidth,
							MediaDecoderHeight);
					mediaCodecDec.releaseOutputBuffer(outBufIndex, false); // false:
																			// do
																			// not
																			// render
				}

			}
		}
		}

	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the cast is unchecked and the
		// original throwable is thrown as is. The return type lets callers write "throw
		// rethrow(t)".
		throw (T) thrown;
	}

}
