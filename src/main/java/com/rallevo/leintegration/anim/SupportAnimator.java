/*
 * Abstract animator contract: a subclass wraps some underlying animation object, which get
 * returns, and exposes start, duration, interpolator, running state and listener registration
 * through the nested callback interface.
 */
package com.rallevo.leintegration.anim;

import android.view.animation.Interpolator;

public abstract class SupportAnimator {

    public abstract boolean isNativeAnimator();
    public abstract Object get();
    public abstract void start ();
    public abstract void setDuration(int duration);
    public abstract void setInterpolator(Interpolator interpolator);
    public abstract boolean isRunning();

    public abstract void addListener(AnimatorListener animatorListener);

    public interface AnimatorListener{
        void onAnimationStart();
        void onAnimationEnd();
        void onAnimationCancel();
        void onAnimationRepeat();
    }


}
