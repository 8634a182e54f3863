/*
 * Plays short keypad tones on the music stream. run reads the system setting "DTMF tone when
 * dialing" (treated as enabled when absent) and creates the ToneGenerator. playTone stays silent
 * until run has enabled tones and created the generator, and releaseAudio frees it. A lock guards
 * the generator across callers.
 */
package com.calmetix.imgtec.apps.call;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.provider.Settings;

import com.calmetix.imgtec.apps.AppMain;

public class ToneGeneratorMgr implements Runnable{
	
	private static final int DIAL_TONE_STREAM_TYPE = AudioManager.STREAM_MUSIC;
		
	/**
	 * Each tone plays for 150 ms.
	 */
	private static final int TONE_LENGTH_MS = 150;
	/**
	 * Volume on ToneGenerator's 0–100 scale, relative to the stream volume.
	 */
	private static final int TONE_RELATIVE_VOLUME = 80;
	private ToneGenerator mToneGenerator;
	private Object mToneGeneratorLock = new Object();
	
	/**
	 * Stays false until run has read the system setting.
	 */
	private boolean mDTMFToneEnabled;
	
	public ToneGeneratorMgr() {
		super();
	}

	public void playTone(int tone) {
		// if local tone playback is disabled, just return.
		if (!mDTMFToneEnabled)
			return;

		synchronized (mToneGeneratorLock) {
			if (mToneGenerator == null) {
				return;
			}
			mToneGenerator.startTone(tone, TONE_LENGTH_MS);
		}
	}
	
	public void releaseAudio() {
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator != null) {
				mToneGenerator.release();
				mToneGenerator = null;
			}
		}
	}

	@Override
	public void run() {
		mDTMFToneEnabled = Settings.System.getInt(AppMain.mContext.getContentResolver(),
				Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;

		// create the tone generator
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator == null) {
				try {
					AudioManager audioManager = (AudioManager)AppMain.mContext.getSystemService(Context.AUDIO_SERVICE);
		            int currentVolume = audioManager.getStreamVolume(DIAL_TONE_STREAM_TYPE);
					mToneGenerator = new ToneGenerator(DIAL_TONE_STREAM_TYPE, TONE_RELATIVE_VOLUME);
				} catch (RuntimeException e) {
					mToneGenerator = null;
				}
			}
		}
	}
}
