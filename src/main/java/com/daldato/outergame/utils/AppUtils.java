package com.daldato.outergame.utils;

import android.content.Context;
import android.graphics.Movie;

/**
 * The SDK's application context, which DuOuterGamesMgr.init hands in, and small helpers around it.
 */
public class AppUtils {
    /**
     * After an ad is shown, no other is shown for this long.
     */
    private static final long AD_INTERVAL = 30 * 60 * 1000L;

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Null when the file can't be read or decoded.
     */
    @SuppressWarnings("deprecation")
    public static Movie decodeMovie(String path) {
        return Movie.decodeFile(path);
    }

    /**
     * True while the last ad was shown less than AD_INTERVAL ago.
     */
    public static boolean shouldHideAd(Context context) {
        return System.currentTimeMillis() - GameSettings.getInstance(context).getLastAdShownTime() < AD_INTERVAL;
    }
}
