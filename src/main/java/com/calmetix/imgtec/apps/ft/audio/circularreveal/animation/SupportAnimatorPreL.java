/*
 * Adapts a NineOldAndroids Animator to SupportAnimator by forwarding each call to the wrapped
 * instance. get returns that instance, and isNativeAnimator reports false, which marks it as the
 * library-backed counterpart of the framework wrapper.
 */
package com.calmetix.imgtec.apps.ft.audio.circularreveal.animation;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

final class SupportAnimatorPreL extends SupportAnimator{
    Animator mSupportFramework;

    /**
     * The constructor is package-private, so only code in this package can wrap an animator.
     */
    SupportAnimatorPreL(Animator framework){
        mSupportFramework = framework;
    }

    @Override
    public Object get() {
        return mSupportFramework;
    }

    @Override
    public void start() {
        mSupportFramework.start();
    }

    @Override
    public void setDuration(int duration) {
        mSupportFramework.setDuration(duration);
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        mSupportFramework.setInterpolator(interpolator);
    }

    @Override
    public boolean isRunning() {
        return mSupportFramework.isRunning();
    }

    @Override
    public boolean isNativeAnimator() {
        return false;
    }
}
