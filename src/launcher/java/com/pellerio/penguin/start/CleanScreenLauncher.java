package com.pellerio.penguin.start;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.outergame.DuOuterGamesMgr;
import com.daldato.outergame.R;
import com.daldato.outergame.ad.BaseCardView;
import com.daldato.outergame.utils.ThreadUtils;
import com.daldato.outergame.view.CleanActivity;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.a.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the clean screen under Robolectric as a host app would, on a device with five running
 * user apps, one system app and this app, and prints what the screen shows. Robolectric plays
 * Android's part: the device, the window and the clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceActivityManager.class)
public class CleanScreenLauncher {
    private static final int PLACEMENT = 136;

    @Test
    public void start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Frames come only as the clock is advanced, so the animation runs in its own time.
        ShadowChoreographer.setPaused(true);
        ShadowDeviceActivityManager.clear();
        String[] apps = {"com.example.chess", "com.example.maps", "com.example.music", "com.example.news", "com.example.photos"};
        for (int i = 0; i < apps.length; i++) {
            ShadowDeviceActivityManager.runApp(app, apps[i], false, 2000 + i, (i + 1) * 20 * 1024, IMPORTANCE_CACHED);
        }
        ShadowDeviceActivityManager.runApp(app, "com.example.system.ui", true, 1000, 80 * 1024, IMPORTANCE_CACHED);
        ShadowDeviceActivityManager.runApp(app, app.getPackageName(), false, 3000, 30 * 1024, IMPORTANCE_FOREGROUND);
        DuNativeAd.offer(PLACEMENT, new d_2("dl", 1, "Tetra Blast: play now"));

        DuOuterGamesMgr.init(app, PLACEMENT);
        CleanActivity.start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class, started).setup().get();
        CountDownLatch cleaned = new CountDownLatch(1);
        ThreadUtils.runInBackground(cleaned::countDown);
        cleaned.await(10, TimeUnit.SECONDS);

        TextView hint = activity.findViewById(R.id.clean_hint);
        play(2500);
        System.out.println("hint at 2.5 s: " + hint.getText());
        play(2500);
        System.out.println("hint at 5 s: " + hint.getText());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("packages killed: " + ShadowDeviceActivityManager.getKilledPackages());
        ViewGroup container = activity.findViewById(R.id.container);
        System.out.println("ad card up: " + (container.getChildAt(container.getChildCount() - 1) instanceof BaseCardView));
    }

    /** Runs the main looper frame by frame for ms milliseconds. */
    private static void play(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
