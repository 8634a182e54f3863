/*
 * Callbacks a pager calls on the page it leaves and on the page it shows.
 */
package com.calmetix.imgtec.apps;

/**
 * Told by a pager when its page is left or shown.
 */
public interface BaseFragmentLifecycle {

	void onPauseFragment();

	void onResumeFragment();
}
