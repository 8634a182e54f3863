// Stand-in for IjkVideoView, the video view widget of the ijkplayer example that VideoLivePlayer
// uses; ijkplayer is a native media engine that is not available here. This view plays nothing: it
// keeps the stream address and the play/pause state so the player screen and its controller run.
package com.calmetix.imgtec.livevideo.imgmediaplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

	private Uri mUri;
	private boolean mPlaying;

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMediaController(AndroidMediaController controller) {
		controller.setMediaPlayer(this);
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		mUri = uri;
	}

	@Override
	public void start() {
		mPlaying = mUri != null;
	}

	@Override
	public void pause() {
		mPlaying = false;
	}

	/** Pauses a playing stream and returns true, or resumes a paused one and returns false. */
	public boolean stop() {
		if (mPlaying) {
			pause();
			return true;
		}
		start();
		return false;
	}

	public void stopPlayback() {
		mPlaying = false;
	}

	public void release(boolean clearTargetState) {
		mPlaying = false;
		if (clearTargetState) {
			mUri = null;
		}
	}

	/** Background play is off, so the player is released when the screen stops. */
	public boolean isBackgroundPlayEnabled() {
		return false;
	}

	public void enterBackground() {
	}

	public void stopBackgroundPlay() {
	}

	@Override
	public boolean isPlaying() {
		return mPlaying;
	}

	@Override
	public int getDuration() {
		return -1;
	}

	@Override
	public int getCurrentPosition() {
		return 0;
	}

	/**
	 * Seeking does nothing here, and both canSeek methods answer false. This is unlike ijkplayer's
	 * view, which seeks the playing stream.
	 */
	@Override
	public void seekTo(int position) {
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}
}
