/*
 * Reads and writes one private SharedPreferences file; every getter falls back to a default when
 * its key is missing, and every setter saves with apply. The cleaner defaults to on, both Facebook
 * flags to off, and counts, times and circle coordinates to 0. getLastAdShownTime feeds
 * AppUtils.shouldHideAd.
 */
package com.daldato.outergame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings and records. The framework caches the preferences, so an instance is
 * cheap to make.
 */
public class GameSettings {
    private static final String PREFS_NAME = "outer_game_settings";
    private static final String KEY_CLEANER_ENABLED = "cleaner_enabled";
    private static final String KEY_CLEAN_OPENED_COUNT = "clean_opened_count";
    private static final String KEY_LAST_CLEAN_TIME = "last_clean_time";
    private static final String KEY_LAST_AD_SHOWN_TIME = "last_ad_shown_time";
    private static final String KEY_FACEBOOK_AD_ENABLED = "facebook_ad_enabled";
    private static final String KEY_FACEBOOK_AD_ALLOWED = "facebook_ad_allowed";
    private static final String KEY_CIRCLE_X = "circle_x";
    private static final String KEY_CIRCLE_Y = "circle_y";

    private final SharedPreferences mPrefs;

    private GameSettings(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static GameSettings getInstance(Context context) {
        return new GameSettings(context);
    }

    public boolean isCleanerEnabled() {
        // Defaults to true, so the cleaner is on until it is turned off.
        return mPrefs.getBoolean(KEY_CLEANER_ENABLED, true);
    }

    public void setCleanerEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(KEY_CLEANER_ENABLED, enabled).apply();
    }

    public void recordCleanOpened() {
        // Reads the count and stores one more; the first call stores 1.
        mPrefs.edit().putInt(KEY_CLEAN_OPENED_COUNT, mPrefs.getInt(KEY_CLEAN_OPENED_COUNT, 0) + 1).apply();
    }

    public void updateCleanTime() {
        // Wall-clock milliseconds.
        mPrefs.edit().putLong(KEY_LAST_CLEAN_TIME, System.currentTimeMillis()).apply();
    }

    public void recordAdShown() {
        mPrefs.edit().putLong(KEY_LAST_AD_SHOWN_TIME, System.currentTimeMillis()).apply();
    }

    public long getLastAdShownTime() {
        // 0 means never shown, so shouldHideAd sees a gap far past thirty minutes and does not
        // hide ads.
        return mPrefs.getLong(KEY_LAST_AD_SHOWN_TIME, 0L);
    }

    public boolean isFacebookAdEnabled() {
        return mPrefs.getBoolean(KEY_FACEBOOK_AD_ENABLED, false);
    }

    public void setFacebookAdEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(KEY_FACEBOOK_AD_ENABLED, enabled).apply();
    }

    /**
     * Kept under its own key, apart from the enabled flag; both default to false.
     */
    public boolean isFacebookAdAllowed() {
        return mPrefs.getBoolean(KEY_FACEBOOK_AD_ALLOWED, false);
    }

    public void setFacebookAdAllowed(boolean allowed) {
        mPrefs.edit().putBoolean(KEY_FACEBOOK_AD_ALLOWED, allowed).apply();
    }

    public int getCircleX() {
        return mPrefs.getInt(KEY_CIRCLE_X, 0);
    }

    public int getCircleY() {
        return mPrefs.getInt(KEY_CIRCLE_Y, 0);
    }

    public void setCirclePosition(int x, int y) {
        // Both coordinates go in one edit, so they are saved together.
        mPrefs.edit().putInt(KEY_CIRCLE_X, x).putInt(KEY_CIRCLE_Y, y).apply();
    }
}
