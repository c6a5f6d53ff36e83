package com.daldato.outergame.utils;

import android.util.Log;

/**
 * Debug logging, on where the tag "OuterGame" is loggable at DEBUG level.
 */
public class DebugLog {
    public static final boolean DEBUG = Log.isLoggable("OuterGame", Log.DEBUG);

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
