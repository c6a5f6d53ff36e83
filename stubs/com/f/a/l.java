/*
 * Stand-in for the animation library's property holder; hands on to
 * android.animation.PropertyValuesHolder.
 */
package com.f.a;

import android.animation.PropertyValuesHolder;

public class l {
    final PropertyValuesHolder holder;

    private l(PropertyValuesHolder holder) {
        this.holder = holder;
    }

    /** A float property and the values it goes through. */
    public static l b(String propertyName, float... values) {
        return new l(PropertyValuesHolder.ofFloat(propertyName, values));
    }
}
