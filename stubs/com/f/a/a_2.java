/*
 * Stand-in for the animation library that the project calls under these names. It hands every
 * call on to android.animation; only the members that the project calls are here.
 */
package com.f.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Animator base: wraps one android.animation.Animator. */
public abstract class a_2 {

    /** Animation listener: a is told of the start, b of the end. */
    public interface a {
        void a(a_2 animation);

        void b(a_2 animation);
    }

    final Animator animator;

    a_2(Animator animator) {
        this.animator = animator;
    }

    /** Adds a listener. */
    public void a(final a listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(a_2.this);
            }
        });
    }

    public void setStartDelay(long delay) {
        animator.setStartDelay(delay);
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }
}
