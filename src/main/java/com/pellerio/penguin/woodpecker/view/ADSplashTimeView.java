/*
 * Shows a countdown image for one to five seconds on the main thread and calls a SplashEndCallback
 * once the count runs out. setStartTime sets the count. After run is first called, it shows the
 * image for the current second, lowers the count and reposts itself every second. pause drops
 * pending posts and restart reposts after one second, so run, pause, restart and destroy all share
 * the handler and the count.
 */
package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pellerio.penguin.R;
import com.pellerio.penguin.woodpecker.splash.SplashEndCallback;

public class ADSplashTimeView extends ImageView implements Runnable {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private SplashEndCallback timeCallback;
    private int countdownSeconds;
    private int[] countdownDrawables = new int[]{
            R.drawable.ad_splash_time_1,
            R.drawable.ad_splash_time_2,
            R.drawable.ad_splash_time_3,
            R.drawable.ad_splash_time_4,
            R.drawable.ad_splash_time_5
    };

    public ADSplashTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ADSplashTimeView(Context context) {
        this(context, null);
    }

    public ADSplashTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setStartTime(long time) {
        // Clamps the count to 1..5 because only five images exist; 3500 ms becomes 3 seconds by
        // integer division and 800 ms becomes 1.
        if (time > 5000L) {
            countdownSeconds = 5;
        } else if (time < 1000L) {
            countdownSeconds = 1;
        } else {
            countdownSeconds = (int) (time / 1000L);
        }
    }

    public void setTimeCallback(SplashEndCallback timeCallback) {
        this.timeCallback = timeCallback;
    }

    @Override
    public void run() {
        com.duapps.ad.base.j.d("ADSplashTimeView", "time :" + countdownSeconds);
        if (countdownSeconds > 0) {
            // A count of 3 shows ad_splash_time_3 at index 2, then drops to 2 before the next
            // post.
            setImageDrawable(getResources().getDrawable(countdownDrawables[countdownSeconds - 1]));
            countdownSeconds--;
            mHandler.postDelayed(this, 1000L);
        } else {
            // Reached one second after the image for 1 is shown; with no callback set, nothing is
            // reposted and the countdown just stops.
            if (timeCallback != null) {
                timeCallback.onEnd();
                // Clearing the callback and pending posts keeps onEnd from firing twice.
                destroy();
            }
        }
    }

    public void pause() {
        com.duapps.ad.base.j.d("ADSplashTimeView", "pause");
        // A null token removes every runnable and message on this handler, freezing the count
        // where it is.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void restart() {
        com.duapps.ad.base.j.d("ADSplashTimeView", "restart");
        // Resumes from the remaining count, so a pause at 2 shows image 2 one second later.
        mHandler.postDelayed(this, 1000L);
    }

    public void destroy() {
        com.duapps.ad.base.j.d("ADSplashTimeView", "destroy");
        timeCallback = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
