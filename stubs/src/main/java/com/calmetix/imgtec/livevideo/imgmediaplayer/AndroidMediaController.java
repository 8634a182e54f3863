// Stand-in for AndroidMediaController, the media controller widget of the ijkplayer example that
// VideoLivePlayer uses: the platform MediaController, which also shows and hides the given toolbar.
package com.calmetix.imgtec.livevideo.imgmediaplayer;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.MediaController;

public class AndroidMediaController extends MediaController {

	private Toolbar mToolbar;

	public AndroidMediaController(Context context, boolean useFastForward) {
		super(context, useFastForward);
	}

	public void setSupportActionBar(Toolbar toolbar) {
		mToolbar = toolbar;
	}

	@Override
	public void show() {
		super.show();
		if (mToolbar != null) {
			mToolbar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hide() {
		super.hide();
		if (mToolbar != null) {
			mToolbar.setVisibility(View.GONE);
		}
	}
}
