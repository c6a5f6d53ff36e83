/*
 * Stand-in for the animation library's object animator; hands on to android.animation.ObjectAnimator.
 */
package com.f.a;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;

public class j extends a_2 {
    private final ObjectAnimator objectAnimator;

    private j(ObjectAnimator animator) {
        super(animator);
        objectAnimator = animator;
    }

    /** Animates one float property of target through the values. */
    public static j a(Object target, String propertyName, float... values) {
        return new j(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    /** Animates several properties of target at once. */
    public static j a(Object target, l... holders) {
        PropertyValuesHolder[] values = new PropertyValuesHolder[holders.length];
        for (int i = 0; i < holders.length; i++) {
            values[i] = holders[i].holder;
        }
        return new j(ObjectAnimator.ofPropertyValuesHolder(target, values));
    }

    /** Sets the duration in milliseconds. */
    public j cN(long duration) {
        objectAnimator.setDuration(duration);
        return this;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        objectAnimator.setInterpolator(interpolator);
    }

    public void setRepeatCount(int count) {
        objectAnimator.setRepeatCount(count);
    }

    public void setRepeatMode(int mode) {
        objectAnimator.setRepeatMode(mode);
    }
}
