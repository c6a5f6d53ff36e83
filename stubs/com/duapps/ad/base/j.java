/*
 * Stand-in for the ad SDK's log; hands on to android.util.Log.
 */
package com.duapps.ad.base;

import android.util.Log;

public class j {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
