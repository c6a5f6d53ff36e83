package com.daldato.outergame.config;

import android.content.Context;

/**
 * The time of the last click on an SDK view, so that a back press in the same gesture is dropped.
 */
public class ClickRecord {
    private static final ClickRecord sInstance = new ClickRecord();

    private volatile long mLastClickTime;

    public static ClickRecord getInstance(Context context) {
        return sInstance;
    }

    public void recordClick() {
        mLastClickTime = System.currentTimeMillis();
    }

    public long getLastClickTime() {
        return mLastClickTime;
    }
}
