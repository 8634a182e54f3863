/*
 * Wraps an Android MediaCodec video encoder whose input frames arrive through a Surface, and
 * drives it with numeric commands from native code. The constructor checks the codec list once and
 * marks whether an H.264 or VP8 encoder with one of the listed name prefixes exists. The command
 * handlers report those marks and start, retune, resize and stop the encoder. Start configures the
 * codec from an int array, creates the input surface and launches a thread that keeps draining
 * encoded output to native code, rebuilding the codec whenever a reconfig flag is set. Stop only
 * sets flags; the draining thread does the release and reports it, and all coordination goes
 * through plain int fields shared with that thread.
 */
package com.hs.videosdk;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import java.nio.ByteBuffer;

public class HsVideoSdkMcodecEnc {
    /**
     * Passed as the two array arguments of both ToNativeSetData calls in RestartMediacodecEnc.
     */
    int param1[];
    int param2[];

    /**
     * The drain thread started by startMediaCodec; it runs until
     * mediaCodecEncProcessingRequestStop becomes 1.
     */
    Thread threadEnc;
    /**
     * Key frame interval, bitrate and frame rate are kept so RestartMediacodecEnc can rebuild the
     * format with the same settings.
     */
    private int mediaCodecEncKFperiod = 0;;
    private int mediaCodecEncBitrate = 0;;
    private int mediaCodecEncFramerate = 0;;
    /**
     * Becomes 1 once command 1147002 has handed the current input surface to native code, and goes
     * back to 0 when the surface is missing or the encoder is released.
     */
    private int mEncoderSurfaceSent = 0;
    /**
     * 0 means idle, 1 means running, and -1 means a stop was requested that the drain thread has
     * not yet carried out.
     */
    private int mEncoderStarted = 0;

    /**
     * The order fixes the indexes of mCodecAvailableArr: index 0 is H.264 and index 1 is VP8.
     */
    private static final String mCodecNameArr[] = {
         MediaFormat.MIMETYPE_VIDEO_AVC, // H.264 Advanced Video
            "video/x-vnd.on2.vp8" // VP8 Codec
			};

	 /**
	  * An encoder counts as available only if its codec name starts with one of these prefixes.
	  */
	 private static final String supportedHwCodecPrefixes[] = {
                             "OMX.qcom.",
                             "OMX.Nvidia.",
                             "OMX.MTK.",
                             "OMX.Exynos.",
                             "OMX.allwinner.",
                             "OMX.IMG."
							};

    /**
     * Entry k is set to 1 when a matching encoder for mCodecNameArr[k] is found, and stays 0
     * otherwise.
     */
    private int mCodecAvailableArr[] = {
            0, 0 };
    private Surface inputSurface = null;
    private MediaCodec mediaCodecEnc = null;
    /**
     * Set to 1 by stopMediaCodec so the drain loop exits; the release branch of
     * DequeueMediaCodecBuffers clears it back to 0.
     */
    private int mediaCodecEncProcessingRequestStop = 0;
    private int MediaEncoderWidth = 0;
    private int MediaEncoderHeight = 0;
    /**
     * Set to 1 by command 1147008; the drain thread rebuilds the codec and RestartMediacodecEnc
     * clears it.
     */
    private int mEncoderReconfig = 0;
    private int MediaEncoderType = 0; // 1->h264 2->VP8
    private String MIME_TYPE=null;



public HsVideoSdkMcodecEnc() 
 {
	 // Below API 19 both availability flags stay 0, so startMediaCodec returns early for encoder
	 // types 1 and 2.
	 if (Build.VERSION.SDK_INT >= 19) {
		 Log.d ("HsVideoSdkEncoder", "API 19 "+ "");
                             Log.e  ("HsVideoSdkEncoder", "!!!!!!!!!!!!!!!!!!!! Init !!!!!!!!!!!!!! "+ "");
                             String mime;
                             int k=0;

                             // k is the index of s in mCodecNameArr and advances after each MIME
                             // type whether or not a match was found.
                             for (String s : mCodecNameArr) {
                                 for (int nIdx = 0; nIdx < MediaCodecList.getCodecCount(); nIdx++) {

                                     MediaCodecInfo info = MediaCodecList.getCodecInfoAt(nIdx);
                                     if (info.isEncoder()) {
                                         mime = null;
                                         for (String nMime : info.getSupportedTypes()) {
                                             if (nMime.equals(s)) {
                                                 // Despite its name, mime holds the codec's name
                                                 // rather than a MIME type, which is what the prefix
                                                 // check below compares.
                                                 mime = info.getName();
                                                 break;
                                             }
                                         }

                                         if (mime != null) {
                                             for (String prefix : supportedHwCodecPrefixes) {
                                                 if (mime.startsWith(prefix)) {
                                                   	 Log.e("VSERVICE", "MENC: Found candidate encoder "+ mime );
                                                         mCodecAvailableArr[k] = 1;
                                                 }
                                             }
                                         }
                                     }
                                 }
                                 k++;
                             }
        } else {
                             Log.e("VSERVICE", "MENC: Media Codec Encoder doesnot Support in API level " + Build.VERSION.SDK_INT);
                          

    }

 }

    

    /**
     * Answers queries from native code: 1144002 and 1144003 write 1 or 0 into param1[0], and
     * 1144001 drains output once using the caller's arrays. Every case returns null.
     */
    private int[] GetDataCallbackHsEncoder(int LineId, int cmd, int[] param1,
            int[] param2, int[] param3) {
        switch (cmd) {
          case 1144001: { // encoder buffer dequeue
                DequeueMediaCodecBuffers(LineId, param1, param2, null);
                break;
            }

          case 1144002: { // H.264 encoder available
                if (mCodecAvailableArr != null)
                    param1[0] = mCodecAvailableArr[0];
                break;
            }
          case 1144003: { // VP8 encoder available

                if (mCodecAvailableArr != null)
                    param1[0] = mCodecAvailableArr[1];
                break;
            }

        }
		
        return null;
		
    }

    /**
     * Dispatches control commands from native code; the cases are gated on mEncoderStarted so that
     * they only act in the encoder state each one needs.
     */
    private void SetDataCallbackHsEncoder(int LineId, int cmd, int param1,
            int param2, int[] param3) {
        // Single-element arrays wrap the scalar parameters for 1147004, because
        // DequeueMediaCodecBuffers takes arrays.
        int[] data_param1 = new int[1];
        int[] data_param2 = new int[1];
         Log.d ("HsVideoMCEnc", "encoder cmd entered "+ "");
        switch (cmd) {
            
         
                
            case 1147001: { // encoder start
                Log.d("HsVideoSdkActivity", "cmdCbSetEncoderStart");
                              // A start is accepted only from state 0; a start while running (1),
                              // or while a stop is still pending (-1), is dropped.
                              if (mEncoderStarted == 0) {

                  Log.d("HsVideoSdkEncoder", "encoder width "+ param3[1]);
                    startMediaCodec(LineId, param1, param2, param3);
                    Log.d ("HsVideoMCEnc", "encoder started sucessfully"+ "");

                              }
                break;
            }

          case 1147002: { // encoder surface request

                              // Native code may ask for the surface before start has created it;
                              // nothing is sent then, and a later request after start delivers it
                              // once.
                              if (inputSurface == null) {
                                  mEncoderSurfaceSent = 0;
                                  Log.i("MediacodecEncoder", "cmdCbSetEncoderSurfaceRequestCreate-Requested but not yet available "+ "");
                              }
                else if (mEncoderSurfaceSent == 0) {
                    mEncoderSurfaceSent = 1;
                    Log.i("MediacodecEncoder", "cmdCbSetEncoderSurfaceRequestCreate- Sent to Native"+ "");
                    Log.i("MediacodecEncoder" , "calling Encoder surface creaed"+ "");
                    ToNativeEncoderSurfaceCreated(LineId, inputSurface);
                    Log.i("MediacodecEncoder" , "called Encoder surface creaed"+ "");
                }
                else {
                	 Log.i("HsVideoSdkActivity" , "cmdCbSetEncoderSurfaceRequestCreate-Multiple times called"+ "");
                }
                break;
            }
          case 1147006: { // force IDR
                              if (mEncoderStarted == 1) {
                                  Bundle params = new Bundle();
                                  // The value is ignored; the key's presence is what asks the
                                  // encoder for a sync frame.
                                  params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                                  mediaCodecEnc.setParameters(params);
                                  Log.d("HsVideoSdkActivity", "cmdCbSetEncoderForceIDR");
                              }

                break;
            }
          case 1147007: { // bitrate change
                              // The value is stored even when idle, but startMediaCodec overwrites
                              // it from param3[7]; only RestartMediacodecEnc reuses the stored
                              // value.
                              mediaCodecEncBitrate = param1;
                              if (mEncoderStarted == 1) {
                                  Bundle params = new Bundle();
                                  params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, param1);
                                 mediaCodecEnc.setParameters(params);
                                  Log.d("HsVideoSdkActivity", "cmdCbSetEncoderBitrate");
                              }

                break;
            }
          case 1147003: { // encoder buffer queue
                if (mEncoderStarted == 1)
                    QueueMediaCodecBuffers(LineId, param1, param2, null);
                break;
            }
            
          
         
                
           // Drains ready output on the caller's thread, separate from the drain thread's own
           // loop.
           case 1147004: { // encoder buffer dequeue
                data_param1[0] = param1;
                data_param2[0] = param2;
                              if (mEncoderStarted == 1) {                     
                                  DequeueMediaCodecBuffers(LineId, data_param1, data_param2, null);

                          }


                break;
            }

		  case 1147005: { // encoder stop
				Log.d ("HsVideoMCEnc", "encoder stoped "+ "");
                          // Only flags the stop; the drain thread performs the release.
                          if (mEncoderStarted == 1)
                              stopMediaCodec(LineId, param1, param2);
                break;
            }

           // Only records the new size and raises the flag; the drain thread applies it through
           // RestartMediacodecEnc.
           case 1147008: { // encoder reconfig (new width / height)
                              MediaEncoderWidth = param1;
                              MediaEncoderHeight = param2;
                              Log.d ("HsVideoMCEnc", "encoder reconfig request "+ MediaEncoderWidth + "heoght "+ MediaEncoderHeight);
                              mEncoderReconfig = 1;
                               
                break;
            }

           

        }

    }

    /**
     * The param3 layout used here is: [1] width, [2] height, [3] frame rate, [7] bitrate, [11] key
     * frame interval, and [12] encoder type (1 = H.264, 2 = VP8).
     */
    public void startMediaCodec (final int LineId , int param1 ,int param2, int[] param3)
    {
    	  try {

           
                              // Any other type value leaves MIME_TYPE as it was before this call.
                              MediaEncoderType = param3[12];

                               if(MediaEncoderType == 1) {
                                  MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
                                  if (mCodecAvailableArr[0] == 0) {
                                 	 Log.e("VSERVICE", "MENC: Unexpected Error!!! Failed to Start Mediacodec AVC Encoder...since unavailable");
                                     return;
                                  }
                              }
                              else if (MediaEncoderType == 2) {
                                  MIME_TYPE = "video/x-vnd.on2.vp8";
                                  if (mCodecAvailableArr[1] == 0) {
                                    Log.e("VSERVICE", "MENC: Unexpected Error!!! Failed to Start Mediacodec VP8 Encoder...since unavailable");
                                      return;
                                  }
                              }


    		mediaCodecEnc = MediaCodec.createEncoderByType(MIME_TYPE);
                    Log.d("VSERVICE", "MENC:   width is :" + param3[1] + "  height is :"+param3[2]);
                    // MediaEncoderWidth and MediaEncoderHeight are not set here; only command
                    // 1147008 sets them for a restart.
                    MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE,param3[1],param3[2]);
                   
                    mediaCodecEncBitrate = param3[7];
                    format.setInteger(MediaFormat.KEY_BIT_RATE, param3[7]);
                    mediaCodecEncFramerate = param3[3];
                    format.setInteger(MediaFormat.KEY_FRAME_RATE, param3[3]);
                    // Surface input needs createInputSurface to be called after configure and
                    // before start, which is the order below.
                    format.setInteger(MediaFormat.KEY_COLOR_FORMAT,MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                    mediaCodecEncKFperiod = param3[11];
                    format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, param3[11]);
    		 mediaCodecEnc.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);



		  		// The surface is not sent to native code here; it is delivered later through
		  		// command 1147002.
		  		inputSurface = mediaCodecEnc.createInputSurface();
	  		
                          
                     Log.d("VSERVICE", "MENC:   inputsurface isss "+inputSurface+"bitrate "+param3[4] );
		     mediaCodecEnc.start();
		  
	              // Set before the thread starts, so the loop begins draining at once.
	              mEncoderStarted = 1;
                      threadEnc = new Thread(new Runnable(){
                 @Override
    	         public void run() {


                              // Each pass either rebuilds the codec or waits up to 5000 µs (5 ms)
                              // for output inside DequeueMediaCodecBuffers.
                              while (mediaCodecEncProcessingRequestStop == 0) {

                                 if (mEncoderReconfig == 1)
                                       RestartMediacodecEnc(LineId);

				           else if (mEncoderStarted == 1)
					DequeueMediaCodecBuffers(LineId,null,null,null);
		  		
                               
                              }


                         // The stop flag is still 1 here, so this final call takes the release
                         // branch, resets the state and reports 147010.
                         DequeueMediaCodecBuffers(LineId,null, null, null);


                     }

                 });
    	      
		  
    	      
			threadEnc.start();
		  
    	      }catch (Throwable th) {
    	          // Rethrows checked exceptions such as IOException from createEncoderByType
    	          // unchanged, without declaring them.
    	          throw sneakyThrow(th);
    	}
    	
    }

    /**
     * Tears down the running codec and reports 287026 to native code. It then builds a new codec
     * from the stored size, bitrate, frame rate and interval, hands the new surface straight to
     * native code, and reports 297003.
     */
    public void RestartMediacodecEnc(int LineId) {
      try {

        mediaCodecEnc.stop();
        mediaCodecEnc.release();
        mediaCodecEnc = null;
        inputSurface = null;
        ToNativeSetData(LineId, 287026, param1, param2);
        mediaCodecEnc = MediaCodec.createEncoderByType(MIME_TYPE);
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE,MediaEncoderWidth,MediaEncoderHeight);
                    format.setInteger(MediaFormat.KEY_BIT_RATE, mediaCodecEncBitrate);
                    format.setInteger(MediaFormat.KEY_FRAME_RATE, mediaCodecEncFramerate);
                      format.setInteger(MediaFormat.KEY_COLOR_FORMAT,MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                      format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL,mediaCodecEncKFperiod);
    				                            
    		mediaCodecEnc.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    		
    		inputSurface = mediaCodecEnc.createInputSurface();
                          
    		mediaCodecEnc.start();


       
        

        ToNativeEncoderSurfaceCreated(LineId, inputSurface);
        // Cleared only after every step succeeds; if any step throws, the exception leaves the
        // drain thread's run method with the flag still set to 1.
        mEncoderReconfig = 0;
        ToNativeSetData(LineId, 297003, param1, param2);
      } catch (Throwable th) {
          throw sneakyThrow(th);
      }
    }

    /**
     * -1 blocks the commands that need state 1, and start needs state 0, so neither runs until the
     * drain thread resets the state to 0.
     */
    public void stopMediaCodec(int LineId, int param1, int param2) {
	Log.d("VSERVICE", "MENC:  mediacodec encoder stop request");
        mediaCodecEncProcessingRequestStop = 1;
        mEncoderStarted = -1;
    }
    
    /**
     * The byte-buffer input path: it waits without a timeout (-1) for an input buffer, then queues
     * Buff with size param1 and presentation time param2 in microseconds.
     */
    public void QueueMediaCodecBuffers(int LineId, int param1, int param2,
            byte Buff[]) {
         if ((mediaCodecEnc != null) && (mEncoderStarted == 1) && (Buff != null)) {
		ByteBuffer[] inputBuffers = mediaCodecEnc .getInputBuffers();

		int inputBufferIndex = mediaCodecEnc .dequeueInputBuffer(-1L);

		if (inputBufferIndex >= 0) {
			ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
			inputBuffer.clear();
			inputBuffer.put(Buff);

			mediaCodecEnc .queueInputBuffer(inputBufferIndex, 0,
					param1, param2, 0);

	}
    
        }
    }

    /**
     * In release mode, used once a stop is pending, it frees the codec and reports 147010 with
     * zero arguments. Otherwise it forwards every ready encoded buffer to
     * ToNativeProvideEncodedFrame. param1 and param2 are never read.
     */
    public void DequeueMediaCodecBuffers(int LineId, int[] param1, int[] param2,
            byte Buff[]) {
        int[] data_param3 = new int[1];
        int[] data_param2 = new int[1];
        if ((mediaCodecEncProcessingRequestStop == 1) && (mediaCodecEnc != null)) {
        	Log.d("HsVideoActivity", " Media Codec Encoder stop executing");
		mediaCodecEnc.stop();
		mediaCodecEnc.release();
		 Log.d("HsVideoActivity", " Media Codec Encoder stop executed");
		mediaCodecEnc = null;
		inputSurface = null;
		mediaCodecEncProcessingRequestStop = 0;
		mEncoderSurfaceSent = 0;
		mEncoderStarted = 0;
		data_param3[0] = 0;
		data_param2[0] = 0;
		ToNativeSetData(LineId, 147010, data_param3, data_param2);
	} else if (mediaCodecEnc != null) {

		ByteBuffer[] outputBuffers = mediaCodecEnc.getOutputBuffers();

		MediaCodec.BufferInfo mediaInfo = new MediaCodec.BufferInfo();
		int outputBufferIndex;

                        try {
			// The first dequeue waits up to 5 ms; a negative index, such as a timeout or a format
			// change, skips the loop.
			outputBufferIndex = mediaCodecEnc.dequeueOutputBuffer(mediaInfo, 5000L);
                                  } catch (java.lang.IllegalStateException e) {
                        	e.printStackTrace();
                        	return;
                        }

                
    while (outputBufferIndex >= 0) {
		ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
		if (outputBuffer == null) {
                        Log.d("HsVideoSdkActivity", "mediacodec encoder failed ");
			continue;
		}
		// Narrowing the buffer to offset..offset+size makes get(Data) copy exactly mediaInfo.size
		// bytes.
		outputBuffer.position(mediaInfo.offset);
                                	outputBuffer.limit(mediaInfo.offset + mediaInfo.size);
			// Config buffers are only logged, then forwarded like frames.
			if ((mediaInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
				// contains SPS/PPS
                               	 Log.d("VSERVICE", "MENC: Got config bytes means SPS and PPS");
			}

			if ((mediaInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0) {
                               	Log.d("VSERVICE", "MENC: Got Sync Frame");
			}
        


			

			byte Data[] = new byte[mediaInfo.size];

			outputBuffer.get(Data);

                         Log.d("HsVideoSdkActivity", "mediacodec encoder size is =  " + mediaInfo.size);
                         ToNativeProvideEncodedFrame(LineId,Data, mediaInfo.presentationTimeUs);
                                            
// The buffer must go back to the codec after copying so it can be reused for later output.
mediaCodecEnc.releaseOutputBuffer(outputBufferIndex,false);

                          
                                try {
					// Later dequeues use a zero timeout, so the loop takes only what is already
					// ready and then ends.
					outputBufferIndex = mediaCodecEnc.dequeueOutputBuffer(mediaInfo,0L);
                                            } catch (java.lang.IllegalStateException e) {
                                        	e.printStackTrace();
                                        	return;
                                        	}
                    
	}
    
}
}

/**
 * The void return type makes this an ordinary empty method, not a constructor.
 */
public void HsVideoSdkMediaCodecEncoder() {}

/**
 * Native methods, implemented outside Java, that receive the input surface, encoded frames with
 * their microsecond timestamps, and status codes.
 */
public native void ToNativeEncoderSurfaceCreated( int LineId,Surface param1);
public native void ToNativeProvideEncodedFrame(int LineId,byte[] data, long param1);
public native int ToNativeSetData(int LineId, int param0, int[] param1,int[] param2);

// Rethrows any throwable (including checked ones) without declaring it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at runtime, so the original throwable is thrown as it is; the
    // RuntimeException return type only lets callers write "throw sneakyThrow(th)".
    throw (T) thrown;
}


}
