/*
 * Stand-in for the ad SDK's per-placement ad source list: '#'-joined source names kept in
 * SharedPreferences.
 */
package com.duapps.ad.base;

import android.content.Context;
import android.content.SharedPreferences;

public class l {
    private final SharedPreferences prefs;

    private l(Context context) {
        prefs = context.getSharedPreferences("du_ad_sources", Context.MODE_PRIVATE);
    }

    public static l lp(Context context) {
        return new l(context.getApplicationContext());
    }

    /** The placement's source list split on '#', or def split so when none is stored. */
    public String[] r(int placement, String def) {
        return prefs.getString(String.valueOf(placement), def).split("#");
    }

    /** Stores the placement's '#'-joined source list. */
    public void q(int placement, String value) {
        prefs.edit().putString(String.valueOf(placement), value).apply();
    }
}
