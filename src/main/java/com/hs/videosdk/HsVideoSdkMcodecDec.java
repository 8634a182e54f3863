/*
 * Drives an Android MediaCodec hardware video decoder for AVC or VP8 through numeric commands
 * exchanged with native code. The constructor probes installed decoders from the listed vendor
 * prefixes and records, per type, availability and adaptive-playback support, which
 * GetDataCallbackHsDecoder reports back. A start command records size and type; once a
 * SurfaceTexture built from a GL texture id exists, the codec is configured onto its Surface,
 * native is notified, and a thread starts that keeps dequeuing output. Encoded frames enter
 * through QueueMediaCodecBuffersDec, and each rendered frame fires the frame-available listener,
 * which reports timestamp and size to native. A stop only sets flags; the decoder thread then
 * releases the codec and Surface and notifies native, so command 1187001 can start again only
 * after mDecoderStarted is back to 0.
 */
package com.hs.videosdk;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;

/*--------------------------------------------------------------------------------------*/

/* Video SDK Mediacodec Decoder Module Member functions */

/*--------------------------------------------------------------------------------------*/

public class HsVideoSdkMcodecDec {

    private static final String AVC_MIME_TYPE = "video/avc";
    private static final String VP8_MIME_TYPE = "video/x-vnd.on2.vp8";
    /**
     * Decoder state shared with the output thread: 0 idle, 1 running, -1 stop requested until the
     * thread finishes teardown and sets it back to 0.
     */
    private volatile int mDecoderStarted = 0;
    private int mDecoderProcessing = 0;
    /**
     * The order here fixes the slots of mCodecAvailableArr and mCodecdynsuppArr: index 0 for AVC,
     * index 1 for VP8.
     */
    private static final String[]mCodecNameArr = {AVC_MIME_TYPE,VP8_MIME_TYPE};
    /**
     * Only decoders whose name starts with one of these prefixes count as available; any other
     * decoder for the same type is ignored.
     */
    private static final String[] supportedHwCodecPrefixes =
    {"OMX.qcom.", "OMX.Nvidia.", "OMX.MTK.", "OMX.Exynos.", "OMX.allwinner.","OMX.IMG."};
    /**
     * Filled by the constructor: mCodecAvailableArr gets 1 in a slot when a matching decoder
     * exists, and mCodecdynsuppArr gets 1 when one of them supports adaptive playback.
     */
    private int[] mCodecAvailableArr = {0,0};
    private int[] mCodecdynsuppArr = {0,0};

    private MediaCodec mediaCodecDec = null;
    private MediaFormat mediaFormat2 = null;
    private int MediaDecoderWidth =0;
    private int MediaDecoderHeight = 0;
    /**
     * Set to 1 by stopMediaCodecDec; the output thread leaves its loop on it, and the teardown
     * branch of DequeueMediaCodecBuffersDec resets it to 0.
     */
    private volatile int mediaCodecDecProcessingRequestStop = 0;
    Thread threadDec;
    /**
     * Remembers a pending start so that command 1187005 can start the decoder once a texture
     * arrives; stopMediaCodecDec clears it.
     */
    private int mDecoderStartRequest = 0;
    private int mLineId;
    private int mRemoteExtTextureId = 0;
    private SurfaceTexture mRemoteExtSurfaceTexture = null;
    /**
     * Becomes 1 once the codec is configured with an output Surface, which makes
     * DequeueMediaCodecBuffersDec render frames instead of copying their bytes.
     */
    private int mDecoderSurface = 0;
    private Surface mRemoteDecoderSurface = null;
    /**
     * One-element arrays passed to ToNativeSetData; allocated in startMediaCodecDec1 and reused by
     * the teardown notification.
     */
    int dataFlags[];
    int dataValues[];
    /**
     * Presentation time of the last output buffer released for rendering, read by
     * FrameAvailableListener.
     */
    long DecodedTimeStamp = 0;
    private int MediaDecoderType = 0;

    /**
     * Written for every matching decoder in the constructor, so it holds the result of the last
     * one checked across both types; DequeueMediaCodecBuffersDec uses it to decide whether to
     * follow output size changes.
     */
    boolean  AdaptivePlayback;

    public HsVideoSdkMcodecDec(){
        // FEATURE_AdaptivePlayback exists from API 19; on older levels nothing is probed and both
        // types stay marked unavailable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Log.d("HsVideoSdkDecoder", "API 19 ");

                Log.e("HsVideoSdkDecoder","!!!!!!!!!!!!!!!!!!!! Init !!!!!!!!!!!!!! ");
                // Slot index, advanced once per MIME type, so AVC results land in slot 0 and VP8
                // results in slot 1.
                int iii=0;
                for (String mime : mCodecNameArr) {
                    // Get the list of available codecs.
                    int numCodecs = MediaCodecList.getCodecCount();
                    MediaCodecInfo codecInfo = null;
                    for (int i = 0; i < numCodecs; i++) {
                        MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                        if (info.isEncoder()) {
                            continue;
                        }

                        String[] types = info.getSupportedTypes();
                        boolean found = false;
                        for (String type : types) {
                            if (type.equals(mime) ) {
                                found = true;
                                break;
                            }
                        }
                        if (!found)
                            continue;



                        // Check if codec is provided by a whitelisted vendor.
                        for (String prefix : supportedHwCodecPrefixes) {
                            // Each decoder whose name matches sets the flags; several matches for
                            // one type just set the same slot to 1 again.
                            if (info.getName().startsWith(prefix)) {

                                codecInfo = info;
                                Log.d("VSERVICE", "MDEC:  Found candidate decoder "
                                        + codecInfo.getName());

                                mCodecAvailableArr[iii] = 1;
                                MediaCodecInfo.CodecCapabilities capabilities =
                                        codecInfo.getCapabilitiesForType(mime);
                                AdaptivePlayback = capabilities.isFeatureSupported(
                                        MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback);
                                Log.d("VSERVICE","MDEC:  supports adaptive playback: "
                                        + AdaptivePlayback);

                                if(AdaptivePlayback) {
                                    mCodecdynsuppArr[iii] =1;
                                }

                            }
                        }

                    }
                    iii++;
                }

        }
        else{
            Log.d("VSERVICE", "MDEC:  Media Codec Decoder doesnot Support in API level "+Build.VERSION.SDK_INT);

        }

    }

    private void SetDataCallbackHsDecoder(int dataLine, int dataCommand, int dataparam1, int dataparam2, int[] dataarray){
        switch (dataCommand) {
            // Ignored unless the decoder is idle, so a second start while it is running or still
            // stopping has no effect.
            case 1187001: {
                if(mDecoderStarted== 0 ) {
                    startMediaCodecDec(dataLine,dataparam1, dataparam2, dataarray);
                }
                break;
            }

            case 1187002: {
                if(mDecoderStarted == 1) {
                    QueueMediaCodecBuffersDec(dataLine,dataparam1, dataparam2, null);
                }

                break;
            }

            case 1187003: {
                if(mDecoderStarted == 1) {
                    // Wraps the scalar parameters into one-element arrays to fit
                    // DequeueMediaCodecBuffersDec's array parameters.
                    int[] tmpValueParam1 = new int[1];
                    tmpValueParam1[0] = dataparam1;
                    int[] tmpValueParam2 = new int[1];
                    tmpValueParam2[0] = dataparam2;
                    DequeueMediaCodecBuffersDec(dataLine,tmpValueParam1, tmpValueParam2, null);
                }

                break;
            }

            case 1187004: {
                // Forwarded in any state; stopMediaCodecDec itself does nothing but clear the
                // start request when the decoder is not running.
                stopMediaCodecDec(dataLine,dataparam1, dataparam2);
                break;
            }

            // dataparam1 is a GL texture id. A different id drops the current SurfaceTexture
            // reference and builds a new one; the same id keeps it. Example: current id 5, new id
            // 7, so the reference is cleared, a SurfaceTexture on 7 is created with a new Surface,
            // and a start that was requested but not yet done runs now.
            case 1187005:{
                if (mRemoteExtSurfaceTexture != null) {
                    if(dataparam1 !=mRemoteExtTextureId ) {
                        Log.i("HsVideoMcodecDec","RemoteReplaceTexture:Detaching active texture...");
                        mRemoteExtSurfaceTexture = null;
                        mRemoteExtTextureId=0;
                    } else {
                        Log.i("HsVideoMcodecDec","cmdCbSetDecoderTextureIdCreated:Multiple times called");
                    }
                }

                if( mRemoteExtSurfaceTexture == null) {

                    Log.d("HsVideoMcodecDec","cmdCbSetDecoderTextureIdCreated:RemoteTexture is/will be Replaced with TextureId:"+dataparam1);
                    mRemoteExtTextureId = dataparam1;
                    mRemoteExtSurfaceTexture = new SurfaceTexture(mRemoteExtTextureId);
                    mRemoteExtSurfaceTexture.setOnFrameAvailableListener(FrameAvailableListener);
                    // The codec is later configured with this Surface, so decoded frames go into
                    // the texture and fire FrameAvailableListener.
                    mRemoteDecoderSurface = new Surface(mRemoteExtSurfaceTexture);

                    Log.d("HsVideoMcodecDec","i m here in mediacodec decoder start start ");
                    if(mDecoderStartRequest == 1) {
                        if(mDecoderStarted !=  1) {
                            startMediaCodecDec1(dataLine);
                        }
                    }
                }
                break;
            }
            case 1187006:{

                if (mRemoteExtSurfaceTexture != null) {
                    Log.d("HsVideoMcodecDec","cmdCbSetDecoderTextureIdUpdated");
                    // updateTexImage latches the newest frame into the GL texture and must run on
                    // the thread whose GL context owns that texture.
                    mRemoteExtSurfaceTexture.updateTexImage();

                }
                break;
            }
            case 1187007:{

                if( mRemoteExtSurfaceTexture != null) {
                    Log.i("HsVideoMcodecDec","cmdCbSetDecoderTextureIdReleased:Detaching active texture...");
                    // detachFromGLContext exists from API 16; on older levels only the reference
                    // is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        Log.d("HsVideoMcodecDec", "API 16 ");
                        mRemoteExtSurfaceTexture.detachFromGLContext();
                    } else {
                        Log.d("HsVideoMcodecDec", "API 16 <");
                    }
                    mRemoteExtSurfaceTexture = null;
                    mRemoteExtTextureId = 0;
                } else {
                    Log.i("HsVideoMcodecDec","cmdCbSetDecoderTextureIdReleased- Already Released Multiple times called");

                }
                break;
            }


            default:
                break;
        }
    }

    /**
     * Entry for frames that carry bytes; only command 1187002 is handled, with dataParam1 as the
     * byte count and dataParam2 used as the presentation time.
     */
    public void McodecSetDataCallbackHsDecoder(int lineId,int dataCommand, int dataParam1, int dataParam2, byte[] databyte) {

        switch (dataCommand) {

            case 1187002: {
                Log.d("HsVideoMcodecDec", "XDecoder processinp");
                QueueMediaCodecBuffersDec(lineId,dataParam1, dataParam2, databyte);

                break;
            }


            default:
                break;
        }

    }




    /**
     * Writes probe results into element 0 of dataparam1 (decoder available) and dataparam2
     * (adaptive playback): command 1184002 for AVC, 1184003 for VP8. Both arrays need at least one
     * element, and results go out only through them.
     */
    private int[] GetDataCallbackHsDecoder(int dataLine,int dataCommand, int[] dataparam1, int[] dataparam2,int[] dataparam3) {
        int[] arrTemp = null;

        switch (dataCommand) {

            case 1184002: {

                if (mCodecAvailableArr != null) {
                    dataparam1[0] = mCodecAvailableArr[0];
                    dataparam2[0] = mCodecdynsuppArr[0];
                }
                break;
            }

            case 1184003: {

                if (mCodecAvailableArr != null) {
                    dataparam1[0] = mCodecAvailableArr[1];
                    dataparam2[0] = mCodecdynsuppArr[1];

                }
                break;
            }

            default:
                break;
        }

        return arrTemp;

    }

    /**
     * dataarray carries width at index 1, height at index 2 and decoder type at index 5 (1 selects
     * AVC, 2 VP8). The request flag and line id are stored before any check, so a start deferred
     * to command 1187005 still has them.
     */
    public void startMediaCodecDec(final int dataLine,final int dataparam1, final int dataparam2, int[] dataarray) {
        MediaDecoderWidth =dataarray[1];
        MediaDecoderHeight =dataarray[2];
        MediaDecoderType = dataarray[5];
        Log.d("HsVideoMCDecoder", " i m here  wiiii W:"+MediaDecoderWidth+"height :"+MediaDecoderHeight+"info width "+dataarray[1]+"info height"+dataarray[2]);
        mDecoderStartRequest = 1;
        mLineId = dataLine;
        // Rebuilds the Surface from a SurfaceTexture that is still held when an earlier teardown
        // released only the Surface.
        if(mRemoteDecoderSurface == null && mRemoteExtSurfaceTexture != null) {
            mRemoteDecoderSurface = new Surface(mRemoteExtSurfaceTexture);
        }
        // Without a texture, the start is deferred until command 1187005 creates one.
        if(mRemoteDecoderSurface != null) {
            startMediaCodecDec1(dataLine);
        }
    }

    public void startMediaCodecDec1(final int dataLine) {

                try {

                    String MediaCodecDecType = null;
                    // New arrays on each start; they must exist before the thread runs, because
                    // teardown passes them to native.
                    dataFlags = new int[1];
                    dataValues = new int[1];

                    // A type the constructor marked unavailable aborts the start with
                    // mDecoderStarted still 0 and mDecoderStartRequest still 1.
                    if( MediaDecoderType == 1) {
                        MediaCodecDecType = AVC_MIME_TYPE;
                        if(mCodecAvailableArr[0] == 0) {
                            Log.d("VSERVICE", "MDEC:  Unexpected Error!!! Failed to Start Mediacodec AVC Decoder...since unavailable");
                            return;
                        }
                    } else if( MediaDecoderType == 2) {
                        MediaCodecDecType = VP8_MIME_TYPE;
                        if(mCodecAvailableArr[1] == 0) {
                            Log.d("VSERVICE", "MDEC:  Unexpected Error!!! Failed to Start Mediacodec VP8 Decoder...since unavailable");
                            return;
                        }
                    }


                    mediaCodecDec = MediaCodec.createDecoderByType(MediaCodecDecType);
                    mediaFormat2 = MediaFormat.createVideoFormat(MediaCodecDecType,MediaDecoderWidth,MediaDecoderHeight);

                    mediaFormat2.setString(MediaFormat.KEY_MIME, MediaCodecDecType);
                    mediaFormat2.setInteger(MediaFormat.KEY_WIDTH, MediaDecoderWidth);
                    mediaFormat2.setInteger(MediaFormat.KEY_HEIGHT, MediaDecoderHeight);
                    mediaFormat2.setInteger(MediaFormat.KEY_COLOR_FORMAT,MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);

                    mediaCodecDec.configure(mediaFormat2,mRemoteDecoderSurface,null,0);
                    mediaCodecDec.start();

                    mDecoderSurface = 1;
                    // State is set before the thread starts, because its loop only dequeues while
                    // mDecoderStarted is 1; native is then told of the start with commands 317021
                    // and 187006, flag 1 and value 0.
                    mDecoderStarted = 1;
                    dataFlags[0] =1;
                    dataValues[0] =0;
                    ToNativeSetData(dataLine, 317021, dataFlags, dataValues);
                    ToNativeSetData(dataLine, 187006, dataFlags, dataValues);
                    threadDec = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Loops until a stop is requested, then makes one last call that takes
                            // the teardown branch, so the codec is stopped and released on this
                            // same thread.
                            while (mediaCodecDecProcessingRequestStop == 0) {
                                if(mDecoderStarted == 1) {
                                    DequeueMediaCodecBuffersDec(dataLine,null,null,null);
                                }
                            }
                            DequeueMediaCodecBuffersDec(dataLine,null,null,null);
                        }
                    });
                    threadDec.start();

                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }


    /**
     * Runs when a frame rendered into the SurfaceTexture is available; it passes null data with
     * the timestamp kept from the last rendered output buffer and the current width and height.
     */
    SurfaceTexture.OnFrameAvailableListener FrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {

            Log.d("HsVideoMcodecDec", "onRemoteSurfaceTextureFrameAvailable width " +MediaDecoderWidth +
                    "heigth is : "+MediaDecoderHeight);
ToNativeProvideDecodedFrame(mLineId, null, DecodedTimeStamp, MediaDecoderWidth,MediaDecoderHeight);

        }
    };

    /**
     * Only marks the stop: mDecoderStarted becomes -1 so the loop stops dequeuing, and the flag
     * sends the thread into teardown.
     */
    public void stopMediaCodecDec(final int dataLine, final int dataparam1, final int dataparam2){
        mDecoderStartRequest = 0;
        if(mDecoderStarted != 1) {
            return;
        }
        mediaCodecDecProcessingRequestStop = 1;
        mDecoderStarted = -1;
    }

    /**
     * Blocks in dequeueInputBuffer(-1) until an input buffer is free, copies all of data into it
     * and queues dataLenght bytes with entropy as the presentation time in microseconds; input is
     * dropped while the decoder is not running or when data is null.
     */
    public void QueueMediaCodecBuffersDec(int lineId,int dataLenght, int entropy, byte[] data) {

        if ((mediaCodecDec != null) && (mDecoderStarted == 1) && (data != null)) {
            ByteBuffer[] inputBuffers = mediaCodecDec.getInputBuffers();
            int inputBufferIndex = mediaCodecDec.dequeueInputBuffer(-1);

            if (inputBufferIndex >= 0) {

                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                if (null != inputBuffer) {
                    // clear resets position and limit so put writes from offset 0, matching the
                    // offset given to queueInputBuffer; data larger than the buffer makes put
                    // throw BufferOverflowException.
                    inputBuffer.clear();
                    inputBuffer.put(data);
                }
                // An input of exactly 21 bytes is queued with BUFFER_FLAG_CODEC_CONFIG; any other
                // length is queued as an ordinary frame.
                if(dataLenght==21)
                {
                    mediaCodecDec.queueInputBuffer(inputBufferIndex, 0, dataLenght, entropy,
                            MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                }
                else {
                    mediaCodecDec.queueInputBuffer(inputBufferIndex, 0, dataLenght, entropy, 0);
                }
            }
        }
    }

    /**
     * Called from the decoder thread. With a stop pending it tears down: it releases the Surface,
     * stops and releases the codec, resets the stop flag, notifies native with 187005 and returns
     * to idle. Otherwise it waits up to 5000 microseconds for one output buffer and handles it.
     */
    public void DequeueMediaCodecBuffersDec(int lineId,int[] tmpParam1, int[] tmpParam2, byte[] res1) {
        if ((mediaCodecDecProcessingRequestStop == 1) &&
                (mediaCodecDec != null)) {
            Log.d("HsVideoActivity", " Media Codec Decoder stop executing");
            if(mRemoteDecoderSurface != null)
            {
                mRemoteDecoderSurface.release();
                mRemoteDecoderSurface = null;
            }
            mediaCodecDec.stop();
            Log.d("HsVideoActivity", " Media Codec Decoder stop executed");
            mediaCodecDec.release();
            mediaCodecDec = null;
            // The stop flag is reset before mDecoderStarted returns to 0, so a later start finds
            // it cleared and its new thread loops.
            mediaCodecDecProcessingRequestStop = 0;
            ToNativeSetData(lineId, 187005, dataFlags, dataValues);
            mDecoderStarted = 0;
        } else if (mediaCodecDec != null) {

            ByteBuffer[] outputBuffers = mediaCodecDec.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outputBufferIndex = -1;
            try {
                // An IllegalStateException is printed and the call returns; the thread's loop just
                // calls again.
                outputBufferIndex = mediaCodecDec.dequeueOutputBuffer(info, 5000);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return;
            }


            switch (outputBufferIndex) {
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;

                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    // Only with adaptive playback are the new dimensions taken over; later frames
                    // report them to native.
                    if(AdaptivePlayback) {
                        MediaFormat format1 = mediaCodecDec.getOutputFormat();
                        MediaDecoderWidth = format1.getInteger(MediaFormat.KEY_WIDTH);
                        MediaDecoderHeight = format1.getInteger(MediaFormat.KEY_HEIGHT);
                        Log.d("HsVideoMcodecDec", "decoder output format changed: "
                                + "wdith "+ format1.getInteger(MediaFormat.KEY_WIDTH) + " height is " +
                                format1.getInteger(MediaFormat.KEY_HEIGHT));
                    }  else {

                        Log.d("HsVideoMcodecDec", "decoder does not support dynamic size change --- Adapative play back is not supported"
                                + " -- not yet implemented other methods like restarting the decoder with new resolution");
                    }
                    break;

                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    // The output buffer array is fetched anew at the start of every call, so this
                    // result is not kept.
                    mediaCodecDec.getOutputBuffers();
                    break;

                default:
                    // Without an output Surface, the info.size decoded bytes are copied out and
                    // passed to native with their timestamp, then the buffer is returned without
                    // rendering.
                    if(mDecoderSurface != 1) {
                        ByteBuffer buf = outputBuffers[outputBufferIndex];
                        byte[] ba = new byte[info.size];
                        buf.get(ba);

                        Log.d("HsVideoMcodecDec", "decoder output available: ");
                        ToNativeProvideDecodedFrame(lineId, ba, info.presentationTimeUs, MediaDecoderWidth, MediaDecoderHeight);

                        mediaCodecDec.releaseOutputBuffer(outputBufferIndex, false);
                    }
                    else
                    {
                        // The timestamp is stored before releasing with render true, which sends
                        // the frame to the Surface and leads FrameAvailableListener to report it.
                        DecodedTimeStamp = info.presentationTimeUs;

                        mediaCodecDec.releaseOutputBuffer(outputBufferIndex, true);
                    }

                    break;
            }
        }

    }

    /**
     * Native counterparts: decoded frames, with data null when the frame went to the texture, and
     * numeric state notifications with one-element flag and value arrays.
     */
    public native void ToNativeProvideDecodedFrame(int lineId,byte[] data,long PTS,int W,int H);
    public native int ToNativeSetData(int lineId, int dataCommand, int[] param1, int[] param2);

    // Lets checked exceptions thrown by MediaCodec pass through without being declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
