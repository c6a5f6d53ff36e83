/*
 * A callback with a single no-argument method, onEnd, for a splash's end.
 */
package com.pellerio.penguin.woodpecker.splash;

public interface SplashEndCallback {
    void onEnd();
}
