/*
 * Bridges a native voice engine to Android audio I/O: capture comes from an AudioRecord with
 * optional platform echo cancelling, noise suppression and gain control, and playback goes to a
 * voice-call AudioTrack. All devices, buffers and effect objects live in static fields, so every
 * method works on one shared session. The expected order is AIFinit, then AIFstart with rates and
 * buffer sizes (which queries effects, opens the recorder and then the player, and starts
 * capture), then AIFstop, which stops and releases them, and finally AIFdeinit. Captured frames
 * reach native code through ndkPCMin from a Java record thread, or are pulled through AIFPCMin
 * when nativeRecordThread is nonzero. Playback data is pushed in through AIFPCMout.
 */
package com.hs.btaudio;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

public class TestBtAudio extends Activity {

    private static final String TAG = "HSVOIP_AIF";
    /**
     * Holder for the control thread. startdev, stopdev and the restart after a short read all go
     * through it, and a null value turns off the automatic restart in AudioRecordThread.
     */
    private static AIFThread mAIFThread = null;
    public static AIFHandler mHandler = null;
    /**
     * Message codes for AIFHandler. Only AIF_START and AIF_STOP do work; AIF_INIT and AIF_DEINIT
     * just log.
     */
    public static final int AIF_INIT = 111;
    public static final int AIF_START = 222;
    public static final int AIF_STOP = 333;
    public static final int AIF_DEINIT = 444;
    /**
     * Java capture thread. It stays null when nativeRecordThread is nonzero, and dev_stop must
     * clear it before dev_close will release anything.
     */
    private static AudioRecordThread mAudioRecordThread = null;
    /**
     * Set by AIFstart. A nonzero value makes dev_start, dev_stop and dev_close skip every use of
     * mAudioRecordThread, so capture must then be pulled through AIFPCMin.
     */
    public static int nativeRecordThread;
    /**
     * Effect instances bound to the record or track session. dev_close disables, releases and
     * nulls each one that is set.
     */
    private static AcousticEchoCanceler mAEC = null;
    private static AutomaticGainControl mAGC = null;
    private static NoiseSuppressor mNS = null;
    private static LoudnessEnhancer mLE = null;
    /**
     * Requested enable state for each effect. After each open the value is overwritten with what
     * getEnabled reports, so an enable the platform refused stays false for later opens.
     */
    private static boolean mUsePlatformAEC = true;
    private static boolean mUsePlatformAGC = true;
    private static boolean mUsePlatformNS = true;
    private static boolean mUsePlatformLE = false;
    /**
     * Set true by dev_qury when the platform lists the effect type. Nothing in this class resets
     * them, so they only move from false to true.
     */
    private static boolean hasAEC = false;
    private static boolean hasAGC = false;
    private static boolean hasNS = false;
    private static boolean hasLoudnessEnhancer = false;
    private static boolean hasBassBoost = true;
    private static boolean hasVirtualizer = true;
    private static boolean hasEQ = false;
    private static boolean hasEnvReverb = false;
    private static boolean hasPresetReverb = false;
    /**
     * Capture source for rec_open. rec_open's fallback and the short-read restart switch it to
     * DEFAULT, and only initdev sets it back to VOICE_COMMUNICATION.
     */
    public static int inputSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    private static AudioRecord mAudioRecord = null;
    private static AudioTrack mAudioTrack = null;
    /**
     * raudioData is the Java record thread's read buffer, allocated by rec_open on each open.
     */
    private static byte[] raudioData = null;
    private static byte[] paudioData = null;
    /**
     * Fixed stream formats. rec_open and ply_open accept only 1 or 2 channels and 8 or 16 bits,
     * and return false on anything else.
     */
    private static int rChannels = 1;
    private static int rBitsPerSample = 16;
    private static int pChannels = 1;
    private static int pBitsPerSample = 16;
    /**
     * Multiplier on the capture sizes. With 1, the AudioRecord buffer and raudioData use the sizes
     * exactly as computed in rec_open.
     */
    private static int rbufcnt = 1;
    private static int pbufcnt = 1;
    /**
     * Rates in Hz and requested buffer sizes in bytes. AIFstart writes them, and only just before
     * it opens the devices.
     */
    public static int rSampleRate;
    public static int rusrBufferSize;
    public static int pSampleRate;
    public static int pusrBufferSize;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public native int ndkAIFinit();

    public native int ndkAIFstart();

    public native int ndkAIFstop();

    public native int ndkAIFdeinit();

    /**
     * Receives each full capture frame from the record thread together with its byte count.
     */
    public static native int ndkPCMin(byte[] pcmin, int size);

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()...");
        super.onDestroy();
    }

    /**
     * Reopens or closes the devices on the handler's thread. Unlike startdev, AIF_START skips
     * dev_qury, so effects follow whatever flags an earlier query left.
     */
    private static class AIFHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "handleMessage " + msg);
            switch (msg.what) {
                case AIF_INIT:
                    Log.e(TAG, "AIF_INIT:");
                    break;
                case AIF_START:
                    Log.e(TAG, "AIF_START:");
                    rec_open();
                    ply_open();
                    dev_start();
                    break;
                case AIF_STOP:
                    Log.e(TAG, "AIF_STOP:");
                    dev_stop();
                    dev_close();
                    break;
                case AIF_DEINIT:
                    Log.e(TAG, "AIF_DEINIT:");
                    break;
            }
        }
    }

    /**
     * run only sets default priority, logs and returns, so the thread finishes right away.
     * initdev, startdev, stopdev and deinitdev therefore execute on whichever thread calls them.
     */
    private static class AIFThread extends Thread {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            Log.e(TAG, "Process.THREAD_PRIORITY_DEFAULT");
        }

        public void initdev() {
            Log.e(TAG, "AIFThread init");
            inputSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        }

        /**
         * Queries effects, opens the recorder before the player, then starts. The steps' return
         * values are ignored, so a failed open still proceeds, and dev_start then refuses if
         * either device is null.
         */
        public void startdev() {
            Log.e(TAG, "AIFThread start");
            dev_qury();
            rec_open();
            Log.e(TAG, "AIFThread rec_open done");
            ply_open();
            Log.e(TAG, "AIFThread ply_open done");
            dev_start();
        }

        /**
         * Stopping must come first because dev_close refuses while mAudioRecordThread is still
         * set.
         */
        public void stopdev() {
            Log.e(TAG, "AIFThread stop");
            dev_stop();
            Log.e(TAG, "AIFThread dev_stop done");
            dev_close();
            Log.e(TAG, "AIFThread dev_close done");
        }

        public void deinitdev() {
            Log.e(TAG, "AIFThread deinit");
        }

        public void joinAIFThread() {
            boolean retry = true;
            Log.e(TAG, "joinAIFThread");
            while (retry && isAlive()) {
                try {
                    join();
                    retry = false;
                } catch (InterruptedException e) {
                    // should never happen, try again.
                    retry = true;
                }
            }
        }
    }

    /**
     * Reads fixed-size frames from the shared AudioRecord and hands each full frame to ndkPCMin
     * until mKeepAlive is cleared, ERROR_INVALID_OPERATION is returned, or a short read triggers a
     * restart.
     */
    private static class AudioRecordThread extends Thread {
        /**
         * volatile because joinRecordThread clears it from another thread and the loop must see
         * that change.
         */
        private volatile boolean mKeepAlive = true;
        int recsize = 0;

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            try {
                // An IllegalStateException here, for example on an uninitialized record, ends the
                // thread before the loop begins.
                if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    mAudioRecord.startRecording();
                    Log.e(TAG, "Run startRecording");
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "startRecording failed", e);
                return;
            }
            // Each pass restarts recording if something else stopped it, before blocking on the
            // next read.
            while (mKeepAlive) {
                if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    mAudioRecord.startRecording();
                    Log.e(TAG, "Thread startRecording");
                }
                // Blocking read of a whole frame. For example, with 16 kHz mono 16-bit audio and a
                // 640 byte buffer, each pass waits for 320 samples, which is 20 ms.
                recsize = mAudioRecord.read(raudioData, 0, raudioData.length);
                if (recsize == raudioData.length) {
                    // Only a read that fills the whole buffer is passed on. Partial data is
                    // dropped.
                    ndkPCMin(raudioData, recsize);
                } else {
                    Log.i(TAG, "Failed to read all data, expected size: " + raudioData.length
                            + ", actual size: " + recsize);
                    // A short read reopens both devices through mAIFThread. inputSource is set to
                    // DEFAULT between stopdev and startdev so that rec_open picks up the fallback
                    // source. The restart runs on this record thread, which then ends and leaves
                    // reading to the new record thread.
                    if (mAIFThread != null) {
                        mAIFThread.stopdev();
                        inputSource = MediaRecorder.AudioSource.DEFAULT;
                        mAIFThread.startdev();
                        // Returning here skips the stop block below, which would otherwise act on
                        // the AudioRecord that startdev has just opened.
                        return;
                    }
                    // Without a restart, only ERROR_INVALID_OPERATION ends the loop. Other short
                    // or negative results keep reading.
                    if (recsize == AudioRecord.ERROR_INVALID_OPERATION) {
                        Log.i(TAG, "AudioRecord.ERROR_INVALID_OPERATION ");
                        mKeepAlive = false;
                    }
                }
            }
            try {
                // Stops capture only if it is still recording. The nested catches log a failure
                // from either the state query or stop.
                if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    try {
                        mAudioRecord.stop();
                        Log.e(TAG, "stopRecording ");
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        Log.e(TAG, "stopRecording failed", e);
                    }
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop failed", e);
            }
        }

        /**
         * Clears mKeepAlive and waits for run to finish. The loop sees the flag only at its next
         * pass, so the wait can last up to one blocking read.
         */
        public void joinRecordThread() {
            boolean retry = true;
            mKeepAlive = false;
            Log.e(TAG, "joinRecordThread");
            // The current-thread check matters on the short-read restart, where stopdev runs on
            // this very thread; a thread joining itself would block forever.
            while (retry && isAlive() && Thread.currentThread() != this) {
                try {
                    join();
                    retry = false;
                } catch (InterruptedException e) {
                    // should never happen, try again.
                    retry = true;
                }
            }
        }
    }

    /**
     * Requires both devices to be open. It starts only capture, because playback starts lazily in
     * AIFPCMout.
     */
    private static boolean dev_start() {
        Log.e(TAG, "dev_start()");
        if (mAudioRecord == null) {
            Log.e(TAG, "record start() called before open().");
            return false;
        }
        if (mAudioTrack == null) {
            Log.e(TAG, "play start() called before open().");
            return false;
        }

        // With a nonzero nativeRecordThread nothing is started and true is returned. Capture then
        // begins at the first AIFPCMin call.
        if (nativeRecordThread == 0) {
            if (mAudioRecordThread != null) {
                Log.e(TAG, "record start() was already called or called "
                        + "before open().");
                return false;
            }

            mAudioRecordThread = new AudioRecordThread();
            if (mAudioRecordThread == null) {
                Log.e(TAG, "AudioRecordThread creation failed ");
                return false;
            }
            mAudioRecordThread.start();
        }
        return true;
    }

    /**
     * Ends capture by joining the record thread, which stops the AudioRecord on its way out. Then
     * it stops and flushes the track if it is playing.
     */
    private static boolean dev_stop() {
        Log.e(TAG, "dev_stop()");
        if (nativeRecordThread == 0) {
            // This return comes before the track is touched, so with a Java record thread a second
            // stop leaves playback as it is.
            if (mAudioRecordThread == null) {
                Log.e(TAG, "record stop() was already called or start() was never called");
                return false;
            }
            mAudioRecordThread.joinRecordThread();
            mAudioRecordThread = null;
            Log.e(TAG, "Record Stopped");
        }

        if (mAudioTrack == null) {
            Log.e(TAG, "mAudioTrack NULL");
            return false;
        }
        try {
            if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    mAudioTrack.stop();
                    Log.e(TAG, "stopPlaying ");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Log.e(TAG, "stopPlaying failed ", e);
                }
                // flush discards data written but not yet played, so the next play starts without
                // stale audio.
                mAudioTrack.flush();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "Track stop failed", e);
            return false;
        }
        Log.e(TAG, "Track Stopped");
        return true;
    }

    /**
     * Opens a streaming track on the voice-call stream and, if dev_qury found one, attaches a
     * LoudnessEnhancer to its session.
     */
    private static boolean ply_open() {
        if (mAudioTrack != null) {
            Log.e(TAG, "play open() called twice without a close()");
            return false;
        }

        int channels;
        if (pChannels == 1) {
            channels = AudioFormat.CHANNEL_OUT_MONO;
        } else if (pChannels == 2) {
            channels = AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            Log.e(TAG, "Unsupported number of channels: " + pChannels);
            return false;
        }

        int bitsPerSample;
        if (pBitsPerSample == 8) {
            bitsPerSample = AudioFormat.ENCODING_PCM_8BIT;
        } else if (pBitsPerSample == 16) {
            bitsPerSample = AudioFormat.ENCODING_PCM_16BIT;
        } else {
            Log.e(TAG, "Unsupported bits per sample: " + pBitsPerSample);
            return false;
        }

        // A negative result is an error code from the platform, for example for an unsupported
        // rate or format.
        int minplybufSize = AudioTrack.getMinBufferSize(pSampleRate, channels, bitsPerSample);
        if (minplybufSize < 0) {
            Log.e(TAG, "Track getMinBufferSize error: " + minplybufSize);
            return false;
        }
        // The track gets at least the platform minimum. A request of 640 bytes against a minimum
        // of 1280 yields 1280.
        int userBufferSize = Math.max(pusrBufferSize, minplybufSize);
        Log.e(TAG, "Track usrSize  " + pusrBufferSize + " minSize " + minplybufSize);

        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }

        // create an instance of AudioTrack, used for playing out PCM,
        try {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                    pSampleRate,
                    channels,
                    bitsPerSample,
                    userBufferSize,
                    AudioTrack.MODE_STREAM);
            // A constructed track can still be uninitialized, so the state check decides success.
            if (mAudioTrack == null || mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                mAudioTrack = null;
                Log.d(TAG, "AudioTrack.STATE_UNINITIALIZED");
                return false;
            }
            Log.d(TAG, "AudioTrack Success : " + mAudioTrack.getAudioSessionId());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "AudioTrack failed", e);
            return false;
        }

        if (hasLoudnessEnhancer == true) {
            try {
                mLE = new LoudnessEnhancer(mAudioTrack.getAudioSessionId());
                if (mLE == null) {
                    Log.e(TAG, "LoudnessEnhancer.create failed");
                    return false;
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "LoudnessEnhancer IllegalStateException");
                return false;
            }

            int r = 0;
            try {
                // Gain 0 mB leaves the level unchanged, and mUsePlatformLE starts false, so by
                // default the enhancer is created but left disabled.
                mLE.setTargetGain(0);
                r = mLE.setEnabled(mUsePlatformLE);
                if (r != AudioEffect.SUCCESS) {
                    Log.e(TAG, "PlatformLE setEnabled error: " + r);
                    return false;
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "LoudnessEnhancer setEnabled() in wrong state");
            }

            //getDescriptor
            if (mUsePlatformLE == true) {
                AudioEffect.Descriptor mEffectDesc = mLE.getDescriptor();
                Log.d(TAG, "LoudnessEnhancer name: " + mEffectDesc.name
                        + ", implementor: " + mEffectDesc.implementor
                        + ", uuid: " + mEffectDesc.uuid);
            }

            // Keeps the state the effect actually reports, which the next open then requests.
            mUsePlatformLE = mLE.getEnabled();
            if (mUsePlatformLE) {
                Log.e(TAG, "PlatformLE ENABLED with gain: " + mLE.getTargetGain() + "mB");
            } else {
                Log.e(TAG, "PlatformLE DISABLED ");
            }

        } else {
            Log.e(TAG, "LoudnessEnhancer is NOT AVAILABLE");
        }
        return true;
    }

    /**
     * Scans every effect the platform reports and sets the matching has flags. Because of the
     * else-if chain, each descriptor sets at most one flag, and flags already true stay true.
     */
    private static boolean dev_qury() {
        AudioEffect.Descriptor[] res = AudioEffect.queryEffects();
        Log.d(TAG, "Enhancements available : " + res.length
                + " SDK version : " + Integer.valueOf(Build.VERSION.SDK));

        for (int i = 0; i < res.length; i++) {
            if (res[i].type != null) {
                // Build.VERSION.SDK is parsed on each test. Loudness enhancement is accepted only
                // from API 19, and the other three effects from API 16, the levels at which their
                // effect classes exist.
                if ((Integer.valueOf(Build.VERSION.SDK).intValue() >= 19) &&
                        res[i].type.equals(AudioEffect.EFFECT_TYPE_LOUDNESS_ENHANCER)) {
                    hasLoudnessEnhancer = true;
                    Log.d(TAG, "EFFECT_TYPE_LOUDNESS_ENHANCER is Present");
                } else if (((Integer.valueOf(Build.VERSION.SDK).intValue() >= 16) &&
                        res[i].type.equals(AudioEffect.EFFECT_TYPE_AEC))) {
                    hasAEC = true;
                    Log.d(TAG, "EFFECT_TYPE_AEC is Present");
                } else if (((Integer.valueOf(Build.VERSION.SDK).intValue() >= 16) &&
                        res[i].type.equals(AudioEffect.EFFECT_TYPE_NS))) {
                    hasNS = true;
                    Log.d(TAG, "EFFECT_TYPE_NS is Present");
                } else if (((Integer.valueOf(Build.VERSION.SDK).intValue() >= 16) &&
                        res[i].type.equals(AudioEffect.EFFECT_TYPE_AGC))) {
                    hasAGC = true;
                    Log.d(TAG, "EFFECT_TYPE_AGC is Present");
                }
            }
        }
        return true;
    }

    /**
     * Opens capture, falling back from inputSource to DEFAULT when the first AudioRecord is not
     * initialized. It then attaches each effect that dev_qury listed and the platform reports as
     * available, in the order AEC, NS, AGC.
     */
    private static boolean rec_open() {
        if (mAudioRecord != null) {
            Log.e(TAG, "open() called twice without a close()");
            return false;
        }

        int channels;
        if (rChannels == 1) {
            channels = AudioFormat.CHANNEL_IN_MONO;
        } else if (rChannels == 2) {
            channels = AudioFormat.CHANNEL_IN_STEREO;
        } else {
            Log.e(TAG, "Unsupported number of channels: " + rChannels);
            return false;
        }

        int bitsPerSample;
        if (rBitsPerSample == 8) {
            bitsPerSample = AudioFormat.ENCODING_PCM_8BIT;
        } else if (rBitsPerSample == 16) {
            bitsPerSample = AudioFormat.ENCODING_PCM_16BIT;
        } else {
            Log.e(TAG, "Unsupported bits per sample: " + rBitsPerSample);
            return false;
        }

        int minSize = AudioRecord.getMinBufferSize(
                rSampleRate, channels, bitsPerSample);
        if (minSize < 0) {
            Log.e(TAG, "Record getMinBufferSize error: " + minSize);
            return false;
        }
        // The device buffer is the larger of the request and the platform minimum, multiplied by
        // rbufcnt.
        int userrBufferSize = Math.max(rusrBufferSize, minSize);
        Log.e(TAG, "Record usrSize  " + rusrBufferSize + " minSize " + minSize);

        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
        try {
            // VOICE_COMMUNICATION / DEFAULT
            mAudioRecord = new AudioRecord(inputSource, rSampleRate,
                    channels, bitsPerSample,
                    userrBufferSize * rbufcnt);
            // inputSource is changed before the retry, so it stays DEFAULT for later opens until
            // initdev resets it.
            if (mAudioRecord == null ||
                    mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                // fall back to the default input source
                inputSource = MediaRecorder.AudioSource.DEFAULT;
                mAudioRecord = new AudioRecord(inputSource, rSampleRate,
                        channels, bitsPerSample,
                        userrBufferSize * rbufcnt);
                if (mAudioRecord == null ||
                        mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    mAudioRecord = null;
                    return false;

                } else {
                    Log.e(TAG, "AudioRecord DEFAULT Success : " +
                            mAudioRecord.getAudioSessionId());
                }
            } else {
                Log.e(TAG, "AudioRecord VOICE_COMMUNICATION Success : " +
                        mAudioRecord.getAudioSessionId());
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "AudioRecord failed", e);
            return false;
        }

        // The read buffer uses the requested size, not the enlarged one. With rusrBufferSize 640
        // and a minimum of 1280, the device buffer is 1280 bytes but each read asks for 640, and
        // only a full 640 bytes counts.
        raudioData = new byte[rusrBufferSize * rbufcnt];

        // Effects are created on the record's session id so that they act on captured audio.
        if ((hasAEC == true) && (AcousticEchoCanceler.isAvailable())) {
            Log.e(TAG, "AcousticEchoCanceler is AVAILABLE");
            mAEC = AcousticEchoCanceler.create(mAudioRecord.getAudioSessionId());

            // Any false return after the AudioRecord is created leaves mAudioRecord assigned.
            if (mAEC == null) {
                Log.e(TAG, "AcousticEchoCanceler.create failed");
                return false;
            }
            int r = 0;
            // An IllegalStateException from setEnabled is only logged and the open continues; a
            // non-success return code ends it with false.
            try {
                r = mAEC.setEnabled(mUsePlatformAEC);
                if (r != AudioEffect.SUCCESS) {
                    Log.e(TAG, "PlatformAEC setEnabled error: " + r);
                    return false;
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "PlatformAEC setEnabled() in wrong state");
            }

            //getDescriptor
            if (mUsePlatformAEC == true) {
                AudioEffect.Descriptor mEffectDesc = mAEC.getDescriptor();
                Log.d(TAG, "AcousticEchoCanceler name: " + mEffectDesc.name
                        + ", implementor: " + mEffectDesc.implementor
                        + ", uuid: " + mEffectDesc.uuid);
            }

            mUsePlatformAEC = mAEC.getEnabled();
            if (mUsePlatformAEC == true) {
                Log.e(TAG, "PlatformAEC ENABLED ");
            } else {
                Log.e(TAG, "PlatformAEC DISABLED ");
            }

        } else {
            Log.e(TAG, "AcousticEchoCanceler is NOT AVAILABLE");
        }

        // Same create, enable and verify sequence as AEC, attached after it on the same session.
        if ((hasNS == true) && (NoiseSuppressor.isAvailable())) {
            Log.e(TAG, "NoiseSuppressor is AVAILABLE");
            mNS = NoiseSuppressor.create(mAudioRecord.getAudioSessionId());

            if (mNS == null) {
                Log.e(TAG, " NoiseSuppressor.create failed");
                return false;
            }
            int r = 0;
            try {
                r = mNS.setEnabled(mUsePlatformNS);
                if (r != AudioEffect.SUCCESS) {
                    Log.e(TAG, "PlatformNS setEnabled error: " + r);
                    return false;
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "NoiseSuppressor setEnabled() in wrong state");
            }

            //getDescriptor
            if (mUsePlatformNS == true) {
                AudioEffect.Descriptor mEffectDesc = mNS.getDescriptor();
                Log.d(TAG, "NoiseSuppressor name: " + mEffectDesc.name
                        + ", implementor: " + mEffectDesc.implementor
                        + ", uuid: " + mEffectDesc.uuid);
            }
            mUsePlatformNS = mNS.getEnabled();
            if (mUsePlatformNS == true) {
                Log.e(TAG, "PlatformNS ENABLED ");
            } else {
                Log.e(TAG, "PlatformNS DISABLED ");
            }
        } else {
            Log.e(TAG, "NoiseSuppressor is NOT AVAILABLE");
        }

        // Last of the capture effects. A failed create or enable returns false after AEC and NS
        // may already be attached.
        if ((hasAGC == true) && (AutomaticGainControl.isAvailable())) {
            Log.e(TAG, "AutomaticGainControl is AVAILABLE");
            mAGC = AutomaticGainControl.create(mAudioRecord.getAudioSessionId());
            if (mAGC == null) {
                Log.e(TAG, " AutomaticGainControl.create failed");
                return false;
            }
            int r = 0;
            try {
                r = mAGC.setEnabled(mUsePlatformAGC);
                if (r != AudioEffect.SUCCESS) {
                    Log.e(TAG, "PlatformAGC setEnabled error: " + r);
                    return false;
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "AutomaticGainControl setEnabled() in wrong state");
            }
            //getDescriptor
            if (mUsePlatformAGC == true) {
                AudioEffect.Descriptor mEffectDesc = mAGC.getDescriptor();
                Log.d(TAG, "AutomaticGainControl name: " + mEffectDesc.name
                        + ", implementor: " + mEffectDesc.implementor
                        + ", uuid: " + mEffectDesc.uuid);
            }
            mUsePlatformAGC = mAGC.getEnabled();
            if (mUsePlatformAGC == true) {
                Log.e(TAG, "PlatformAGC ENABLED ");
            } else {
                Log.e(TAG, "PlatformAGC DISABLED ");
            }
        } else {
            Log.e(TAG, "AutomaticGainControl is NOT AVAILABLE");
        }

        return true;
    }

    /**
     * Refuses while a Java record thread is still set, or when either device was never opened.
     * Otherwise it releases the effects first and then the record and the track.
     */
    private static boolean dev_close() {
        Log.e(TAG, "dev_close()");

        if (nativeRecordThread == 0) {
            if (mAudioRecordThread != null) {
                Log.e(TAG, "record close() called before stop().");
                return false;
            }
        }

        if (mAudioRecord == null) {
            Log.e(TAG, "record open() was not called.");
            return false;
        }
        if (mAudioTrack == null) {
            Log.e(TAG, "play open() was not called.");
            return false;
        }

        if (mAEC != null) {
            Log.e(TAG, "AEC release()");
            // Each effect is disabled before release, and its field is nulled so that the next
            // open creates a fresh instance.
            mAEC.setEnabled(false);
            mAEC.release();
            mAEC = null;
        }

        if (mNS != null) {
            Log.e(TAG, "NS release()");
            mNS.setEnabled(false);
            mNS.release();
            mNS = null;
        }

        if (mAGC != null) {
            Log.e(TAG, "AGC release()");
            mAGC.setEnabled(false);
            mAGC.release();
            mAGC = null;
        }

        if (mLE != null) {
            Log.e(TAG, "LE release()");
            mLE.setEnabled(false);
            mLE.release();
            mLE = null;
        }

        if (mAudioRecord != null) {
            mAudioRecord.release();
            Log.e(TAG, "mAudioRecord.release");
            mAudioRecord = null;
        }
        if (mAudioTrack != null) {
            mAudioTrack.release();
            Log.e(TAG, "mAudioTrack.release");
            mAudioTrack = null;
        }
        return true;
    }

    /**
     * Creates and starts the control thread only once; repeated calls return true and change
     * nothing. The 100 ms sleep sits between start and initdev, which then resets inputSource on
     * the calling thread.
     */
    private static boolean AIFinit() {
        if (mAIFThread == null) {
            mAIFThread = new AIFThread();
            Log.e(TAG, "AIFThread creation done");
            if (mAIFThread != null) {
                mAIFThread.start();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (mAIFThread != null) {
                mAIFThread.initdev();
            }
        }
        return true;
    }

    /**
     * Stores rates, sizes and the record-thread mode before startdev reads them. Without a control
     * thread from AIFinit, nothing opens, yet true is still returned.
     */
    private static boolean AIFstart(int r_sr, int r_bufsz, int p_sr, int p_bufsz, int recordthread) {
        Log.e(TAG, "AIFstart: r_sr " + r_sr + " p_sr " + p_sr + " r_bufsz " + r_bufsz +
                " p_bufsz " + p_bufsz + " recordthread " + recordthread);
        rSampleRate = r_sr;
        rusrBufferSize = r_bufsz;
        pSampleRate = p_sr;
        pusrBufferSize = p_bufsz;
        nativeRecordThread = recordthread;

        if (mAIFThread != null) {
            mAIFThread.startdev();
        }
        return true;
    }

    private static boolean AIFstop() {
        Log.e(TAG, "AIFstop");
        if (mAIFThread != null) {
            mAIFThread.stopdev();
        }
        return true;
    }

    /**
     * Joins and drops the control thread. After this, AIFstart and AIFstop do nothing until
     * AIFinit runs again, and the short-read restart is turned off.
     */
    private static boolean AIFdeinit() {
        Log.e(TAG, "AIFdeinit");
        if (mAIFThread != null) {
            mAIFThread.deinitdev();
            mAIFThread.joinAIFThread();
            mAIFThread = null;
        }
        return true;
    }

    /**
     * Starts playback on the first write after each stop, then writes p_transct bytes from pcmout.
     * Returns true even with no track or a short write.
     */
    private static boolean AIFPCMout(byte[] pcmout, int p_transct) {
        if (mAudioTrack != null) {
            if (AudioTrack.PLAYSTATE_PLAYING != mAudioTrack.getPlayState()) {
                mAudioTrack.play();
                Log.e(TAG, "startPlaying ");
            }
            int ret = mAudioTrack.write(pcmout, 0, p_transct);
            // A mismatch is only logged. Nothing is retried or reported to the caller.
            if (pusrBufferSize != ret) {
                Log.i(TAG, "Failed to send all data to audio output, expected size: " +
                        pusrBufferSize + ", actual size: " + ret);
            }
        }
        return true;
    }

    /**
     * Pull-mode capture for when no Java record thread reads the device. Starts recording on the
     * first call and fills pcmin with p_transct bytes.
     */
    private static boolean AIFPCMin(byte[] pcmin, int p_transct) {
        if (mAudioRecord != null) {

            try {
                if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    mAudioRecord.startRecording();
                    Log.e(TAG, "PCM in startRecording");
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "startRecording failed", e);
                return false;
            }
            // Request n bytes of data from audio input device.
            int recsize = mAudioRecord.read(pcmin, 0, p_transct);
            // True only for a complete read. A short read, ERROR_INVALID_OPERATION or an open
            // failure all end in false, the last two after extra logging.
            if (recsize == p_transct) {
                return true;
            } else {
                Log.i(TAG, "Failed to read all data, expected size: " + p_transct
                        + ", actual size: " + recsize);
                if (recsize == AudioRecord.ERROR_INVALID_OPERATION) {
                    Log.i(TAG, "AudioRecord.ERROR_INVALID_OPERATION ");
                    return false;
                }
            }

        } else {
            return false;
        }
        return false;
    }

}
