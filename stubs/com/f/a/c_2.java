/*
 * Stand-in for the animation library's animator set; hands on to android.animation.AnimatorSet.
 */
package com.f.a;

import android.animation.Animator;
import android.animation.AnimatorSet;

public class c_2 extends a_2 {
    private final AnimatorSet set;

    public c_2() {
        this(new AnimatorSet());
    }

    private c_2(AnimatorSet set) {
        super(set);
        this.set = set;
    }

    /** Plays the animators together. */
    public void a(a_2... animations) {
        Animator[] animators = new Animator[animations.length];
        for (int i = 0; i < animations.length; i++) {
            animators[i] = animations[i].animator;
        }
        set.playTogether(animators);
    }

    /** Plays the animator; the builder names what goes with it and what comes after it. */
    public b e(a_2 animation) {
        return new b(set.play(animation.animator));
    }

    public static class b {
        private final AnimatorSet.Builder builder;

        b(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        /** Plays with the first animator. */
        public b f(a_2 animation) {
            builder.with(animation.animator);
            return this;
        }

        /** Plays after the first animator ends. */
        public b g(a_2 animation) {
            builder.before(animation.animator);
            return this;
        }
    }
}
