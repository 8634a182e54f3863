/*
 * Adapts a framework android.animation.Animator to SupportAnimator by forwarding each call to the
 * wrapped instance. get returns that instance, and isNativeAnimator reports true so callers can
 * tell it apart from the library-backed wrapper.
 */
package com.calmetix.imgtec.apps.ft.audio.circularreveal.animation;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

/**
 * Marks the class for API level 11, where android.animation is available.
 */
@TargetApi(11)
final class SupportAnimatorLollipop extends SupportAnimator{
    Animator mNativeAnimator;

    /**
     * The constructor is package-private, so only this package can create the wrapper.
     */
    SupportAnimatorLollipop(Animator framework){
        mNativeAnimator = framework;
    }

    @Override
    public Object get() {
        return mNativeAnimator;
    }

    @Override
    public void start() {
        mNativeAnimator.start();
    }

    @Override
    public void setDuration(int duration) {
        mNativeAnimator.setDuration(duration);
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        mNativeAnimator.setInterpolator(interpolator);
    }

    @Override
    public boolean isRunning() {
        return mNativeAnimator.isRunning();
    }

    @Override
    public boolean isNativeAnimator() {
        return true;
    }
}
