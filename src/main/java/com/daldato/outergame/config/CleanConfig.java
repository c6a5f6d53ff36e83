/*
 * Stores whether the clean screen is showing in a private preferences file; each getInstance makes
 * a new wrapper over the same file.
 */
package com.daldato.outergame.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The clean screen's stored state.
 */
public class CleanConfig {
    private static final String PREFS_NAME = "outer_game_clean_config";
    private static final String KEY_CLEAN_SHOWING = "clean_showing";

    private final SharedPreferences mPrefs;

    private CleanConfig(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static CleanConfig getInstance(Context context) {
        return new CleanConfig(context);
    }

    public void setCleanShowing(boolean showing) {
        // apply updates the in-memory value at once and writes to disk in the background.
        mPrefs.edit().putBoolean(KEY_CLEAN_SHOWING, showing).apply();
    }
}
