package com.daldato.outergame.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread and the main thread. release() stops the background thread; the next
 * runInBackground starts a new one.
 */
public class ThreadUtils {
    private static ExecutorService sBackground;

    public static synchronized void runInBackground(Runnable runnable) {
        if (sBackground == null) {
            sBackground = Executors.newSingleThreadExecutor();
        }
        sBackground.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static synchronized void release() {
        if (sBackground != null) {
            sBackground.shutdown();
            sBackground = null;
        }
    }
}
