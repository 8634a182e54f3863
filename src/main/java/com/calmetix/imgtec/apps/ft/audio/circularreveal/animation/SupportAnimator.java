package com.calmetix.imgtec.apps.ft.audio.circularreveal.animation;

import android.view.animation.Interpolator;

/**
 * SupportAnimator provides one abstraction over a native animator and a NineOldAndroids animator.
 *
 */
public abstract class SupportAnimator {

    /**
     * Returns the wrapped animator as Object, since the two implementations hold unrelated
     * Animator types.
     */
    public abstract Object get();

    public abstract void start();

    public abstract void setDuration(int duration);

    public abstract void setInterpolator(Interpolator interpolator);

    public abstract boolean isRunning();

    /**
     * Tells callers which Animator type get() returns.
     */
    public abstract boolean isNativeAnimator();

}
