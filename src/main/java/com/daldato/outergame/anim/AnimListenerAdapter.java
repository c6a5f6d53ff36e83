package com.daldato.outergame.anim;

import com.f.a.a_2;

/**
 * Empty animation listener; subclasses override only the callbacks they need.
 */
public class AnimListenerAdapter implements a_2.a {
    @Override
    public void a(a_2 animation) {
    }

    @Override
    public void b(a_2 animation) {
    }
}
