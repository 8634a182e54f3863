/*
 * Rings or vibrates the phone for an alert, following the phone's sound mode. startRing reads the
 * mode, then a shared countdown timer calls ring every 3 seconds for up to 5 minutes. Each ring
 * call either starts a background vibration loop or posts play requests to a handler on a
 * dedicated looper thread, which loads and plays a ringtone. stopRing cancels the timer, queues a
 * stop message that stops the ringtone and ends that thread, and clears the vibration flag. State
 * shared with the handler thread is guarded by synchronizing on the Ringer instance.
 */
package com.calmetix.imgtec.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;

public class Ringer {
	private static final String LOG_TAG = "HsRinger";
	private static final int PAUSE_LENGTH = 1000; // ms
	private static final int VIBRATE_LENGTH = 1000; // ms

	/**
	 * Static, so one timer serves every Ringer instance; starting or stopping any instance cancels
	 * whichever timer is running.
	 */
	private static CountDownTimer mCountDownTimer;

	/**
	 * Read by the vibrator thread on each loop pass; volatile so that clearing it in stopRing is
	 * seen by that thread, which then exits after its current sleep.
	 */
	volatile boolean mContinueVibrating;
	VibratorThread mVibratorThread;
	Context mContext;
	Ringtone mRingtone;
	Vibrator mVibrator;
	private Handler mRingHandler;
	Uri mCustomRingtoneUri;
	GlobalData globalData = GlobalData.getInstance();
	ApiUtils globalUtils = ApiUtils.getInstance();

	private static final int PLAY_RING_ONCE = 1;
	private static final int STOP_RING = 3;
	/**
	 * Elapsed realtime of the first ring request, or -1 before one is made; together with
	 * mFirstRingStartTime it gives the delay between a request and actual playback.
	 */
	private long mFirstRingEventTime = -1;
	/**
	 * Elapsed realtime when the ringtone first began playing, set on the handler thread; -1 until
	 * then.
	 */
	private long mFirstRingStartTime = -1;
	private boolean mRingPending;
	private Worker mRingThread;
	private AudioManager audioManager;
	private boolean isOnSilentMode = false;
	private boolean isOnVibrationMode = false;
	private boolean isOnRingMode = false;

	public Ringer(Context context) {

		mContext = context;
		mCustomRingtoneUri = Settings.System.DEFAULT_RINGTONE_URI;

		audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

	}

	private static void log(String msg) {
		Log.d("HsRinger", msg);
	}

	/**
	 * Clears all three mode flags before setting one, so a state outside the three cases leaves
	 * all false, and ring then neither vibrates nor plays. The vibrator service is fetched only in
	 * vibration mode, which is why stopRing cancels it only under that flag.
	 */
	private void updatePhoneRingStates() {

		AppUtils.SoundState soundState = AppUtils.returnPhoneSoundState();
		isOnVibrationMode = false;
		isOnSilentMode = false;
		isOnRingMode = false;

		switch (soundState) {

		case ON_VIBRATION: {
			Log.d("HsRinger", "Vibrate mode");
			isOnVibrationMode = true;
			mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

			break;
		}

		case ON_SILENT: {
			Log.d("HsRinger", "Silent mode");
			isOnSilentMode = true;

			break;
		}

		case ON_RING: {
			Log.d("HsRinger", "Normal mode");
			isOnRingMode = true;
			break;
		}

		}

	}

	/**
	 * Called on every timer tick. For later calls, take a first request at 10000 ms and playback
	 * starting at 10150 ms: each tick then posts PLAY_RING_ONCE 150 ms delayed. If playback has
	 * not started yet, the request time is reset instead and nothing is posted.
	 */
	void ring() {
		synchronized (this) {

			if (isOnSilentMode) {
				return;
			}

			// The null check keeps a single vibrator thread alive across repeated ticks.
			if (shouldVibrate() && mVibratorThread == null && isOnVibrationMode) {
				mContinueVibrating = true;
				mVibratorThread = new VibratorThread();
				Log.d("HsRinger", "Starting vibrator...");
				mVibratorThread.start();
			}

			if (audioManager != null && isOnRingMode) {
				// A ring-stream volume of zero skips playback for this tick only; the timer keeps
				// calling.
				int ringerMode = audioManager.getStreamVolume(AudioManager.STREAM_RING);
				if (ringerMode == 0) {
					log("skipping ring because volume is zero");
					return;
				}
				makeLooper();
				if (mFirstRingEventTime < 0) {
					mFirstRingEventTime = SystemClock.elapsedRealtime();
					mRingHandler.sendEmptyMessage(PLAY_RING_ONCE);
				} else {
					if (mFirstRingStartTime > 0) {
						mRingHandler.sendEmptyMessageDelayed(PLAY_RING_ONCE, mFirstRingStartTime
								- mFirstRingEventTime);
					} else {
						mFirstRingEventTime = SystemClock.elapsedRealtime();
					}
				}
			}
		}
	}

	boolean shouldVibrate() {
		AudioManager audioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);
	}

	public void stopRing() {
		synchronized (this) {

			// Cancelled first so no further tick calls ring while the ring state below is being
			// cleared.
			if (mCountDownTimer != null) {
				mCountDownTimer.cancel();
				mCountDownTimer = null;
			}

			if (mRingHandler != null) {
				// Pending play requests are dropped before the stop message is queued, so no
				// delayed PLAY_RING_ONCE runs after it.
				mRingHandler.removeCallbacksAndMessages(null);
				Message msg = mRingHandler.obtainMessage(STOP_RING);
				// The ringtone travels in the message because the field is nulled right after; the
				// handler thread stops this instance and quits its looper.
				msg.obj = mRingtone;
				mRingHandler.sendMessage(msg);
				mRingThread = null;
				mRingHandler = null;
				mRingtone = null;
				mFirstRingEventTime = -1;
				mFirstRingStartTime = -1;
				mRingPending = false;
			}

			if (mVibratorThread != null) {
				// The thread is not interrupted; it stops after its current vibrate-and-sleep pass
				// of up to 2 seconds.
				mContinueVibrating = false;
				mVibratorThread = null;
			}

			if (isOnVibrationMode) {
				mVibrator.cancel();
			}
		}
	}

	void setCustomRingtoneUri(Uri uri) {
		if (uri != null)
			mCustomRingtoneUri = uri;
	}

	/**
	 * Vibrates for 1000 ms, then sleeps 2000 ms (vibration plus pause), giving one second on and
	 * one second off while the flag stays true.
	 */
	private class VibratorThread extends Thread {
		@Override
		public void run() {
			while (mContinueVibrating) {

				mVibrator.vibrate(VIBRATE_LENGTH);
				SystemClock.sleep(VIBRATE_LENGTH + PAUSE_LENGTH);
			}
		}
	}

	private class Worker implements Runnable {
		private final Object mLock = new Object();
		private Looper mLooper;

		/**
		 * Blocks the caller until the new thread has prepared its looper, so getLooper never
		 * returns null once construction ends; interrupts are ignored and the wait continues.
		 */
		Worker(String name) {
			Thread t = new Thread(null, this, name);
			t.start();
			synchronized (mLock) {
				while (mLooper == null) {
					try {
						mLock.wait();
					} catch (InterruptedException ex) {
					}
				}
			}
		}

		public Looper getLooper() {
			return mLooper;
		}

		@Override
		public void run() {
			synchronized (mLock) {
				Looper.prepare();
				mLooper = Looper.myLooper();
				mLock.notifyAll();
			}
			Looper.loop();
		}

		public void quit() {
			mLooper.quit();
		}
	}

	/**
	 * Lazily creates the worker thread and handler; after stopRing nulls them, the next ring call
	 * builds both again.
	 */
	private void makeLooper() {
		if (mRingThread == null) {
			mRingThread = new Worker("ringer");
			mRingHandler = new Handler(mRingThread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case PLAY_RING_ONCE:

						log("mRingHandler: PLAY_RING_ONCE...");
						Ringtone ringtone = mRingtone;
						// Loads the ringtone only when none is held and no stop is queued; if the
						// custom URI yields none, it falls back to the system default and keeps
						// that URI for later loads.
						if (ringtone == null && !hasMessages(STOP_RING)) {

							ringtone = RingtoneManager.getRingtone(mContext, mCustomRingtoneUri);
							// if unable to create ringtone using custom ringtone uri, use default
							// ringtone
							if (ringtone == null) {
								mCustomRingtoneUri = Settings.System.DEFAULT_RINGTONE_URI;
								ringtone = RingtoneManager.getRingtone(mContext, mCustomRingtoneUri);
							}

							// Rechecks for a queued stop under the Ringer lock, which stopRing
							// also holds while clearing state, so a ringtone loaded during a stop
							// is not stored.
							synchronized (Ringer.this) {
								if (!hasMessages(STOP_RING)) {
									mRingtone = ringtone;
								}
							}

						}
						ringtone = mRingtone;
						// Skips a ringtone that is still playing, so repeated ticks do not restart
						// it; the first successful play fixes mFirstRingStartTime, which ring uses
						// for later delays.
						if (ringtone != null && !hasMessages(STOP_RING) && !ringtone.isPlaying()) {

							AudioManager audioManager = (AudioManager) mContext
									.getSystemService(Context.AUDIO_SERVICE);

							audioManager.setMode(AudioManager.MODE_CURRENT);

							ringtone.play();
							mRingPending = false;
							if (mFirstRingStartTime < 0) {
								mFirstRingStartTime = SystemClock.elapsedRealtime();
							}
						}

						break;
					case STOP_RING:

						AudioManager audioManager = (AudioManager) mContext
								.getSystemService(Context.AUDIO_SERVICE);
						audioManager.setMode(AudioManager.MODE_CURRENT);

						Ringtone stoppingRingtone = (Ringtone) msg.obj;
						if (stoppingRingtone != null) {
							stoppingRingtone.stop();
						}
						// Ends the worker thread, so nothing else runs on this handler.
						getLooper().quit();
						break;
					default:
						break;
					}
				}
			};
		}
	}

	/**
	 * Ticks start immediately and repeat every 3000 ms until 300000 ms pass, about 100 ring calls;
	 * onFinish does nothing, so no further ring calls are made after that unless startRing runs
	 * again.
	 */
	public void startRing() {

		updatePhoneRingStates();

		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}

		mCountDownTimer = new CountDownTimer(300000, 3000) {
			@Override
			public void onTick(long millisUntilFinished) {
				ring();
			}

			@Override
			public void onFinish() {

			}
		}.start();
	}
}
