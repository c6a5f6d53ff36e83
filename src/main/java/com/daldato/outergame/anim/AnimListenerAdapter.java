package com.daldato.outergame.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * Empty animation listener; subclasses override only the callbacks they need.
 */
public class AnimListenerAdapter extends AnimatorListenerAdapter {
}
