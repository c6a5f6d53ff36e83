/*
 * Drives CleanActivity through a faked process list from ShadowDeviceActivityManager. Each test
 * registers running processes, opens the activity from the intent CleanActivity.start sends, and
 * waits for background work. It then steps the main looper frame by frame to follow the clean
 * animation, the exit dialog, the settings panel and the ad card. The choreographer is paused, so
 * time passes only through play. Ad events are read back from the AdStats log tag, and
 * GameSettings holds the cleaner switch and the ad-shown record.
 */
package com.daldato.outergame.view;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.outergame.DuOuterGamesMgr;
import com.daldato.outergame.R;
import com.daldato.outergame.ad.AdManager;
import com.daldato.outergame.ad.BaseCardView;
import com.daldato.outergame.utils.GameSettings;
import com.daldato.outergame.utils.ThreadUtils;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.a.d_2;
import com.pellerio.penguin.start.ShadowDeviceActivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceActivityManager.class)
public class CleanActivityTest {
    private static final int PLACEMENT = 7;
    /**
     * Five user packages; runUserApps starts the first count of them.
     */
    private static final String[] APPS = {"com.example.a", "com.example.b", "com.example.c", "com.example.d", "com.example.e"};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Paused so animations advance only when play idles the main looper.
        ShadowChoreographer.setPaused(true);
        ShadowDeviceActivityManager.clear();
        // One process flagged true and the app's own foreground process; neither shows up among
        // the killed packages below.
        ShadowDeviceActivityManager.runApp(app, "com.example.system", true, 100, 50 * 1024, IMPORTANCE_CACHED);
        ShadowDeviceActivityManager.runApp(app, app.getPackageName(), false, 101, 50 * 1024, IMPORTANCE_FOREGROUND);
        // Run after the processes exist; tests that offer ads run it again afterwards.
        DuOuterGamesMgr.init(app, PLACEMENT);
    }

    private void runUserApps(int count) {
        for (int i = 0; i < count; i++) {
            // Pids 200 to 204 at 10 * 1024 each, all cached; iconPid reads these pids back.
            ShadowDeviceActivityManager.runApp(app, APPS[i], false, 200 + i, 10 * 1024, IMPORTANCE_CACHED);
        }
    }

    private CleanActivity open() throws InterruptedException {
        CleanActivity.start(app);
        // start only sends the intent, so the test builds the activity from it itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class, intent).setup().get();
        CountDownLatch cleaned = new CountDownLatch(1);
        // Waits up to 10 s for a task queued on the background runner after the activity started;
        // the assertions that follow expect the kill to have happened by then.
        ThreadUtils.runInBackground(cleaned::countDown);
        assertTrue(cleaned.await(10, TimeUnit.SECONDS));
        return activity;
    }

    private static void play(long ms) {
        for (long t = 0; t < ms; t += 16) {
            // 16 ms steps, about one frame each, let frame-driven animation run in order rather
            // than in one jump.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Back presses within 50 ms of the last one are dropped on purpose. */
    private static void back(CleanActivity activity) throws InterruptedException {
        // 60 ms clears the 50 ms window.
        Thread.sleep(60);
        activity.onBackPressed();
    }

    /** The pid of the app whose icon the view shows. */
    private static int iconPid(CleanActivity activity, int id) {
        // The faked icons are ColorDrawables; masking off alpha leaves the pid, for example 200
        // for the first app.
        return ((ColorDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getColor() & 0xFFFFFF;
    }

    private static View topOf(CleanActivity activity) {
        ViewGroup container = activity.findViewById(R.id.container);
        // The last child is the top view, where a card lands when one is shown.
        return container.getChildAt(container.getChildCount() - 1);
    }

    private static List<String> statsEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdStats")) {
            // Keeps only the value of the event key from each line.
            events.add(item.msg.replaceAll(".*\"event\":\"([^\"]+)\".*", "$1"));
        }
        return events;
    }

    @Test
    public void cleanKillsUserAppsAnimatesTheirIconsAndToastsTheMemoryFreed() throws Exception {
        runUserApps(5);
        // A second process of the first app is in the foreground and survives the kill.
        ShadowDeviceActivityManager.runApp(app, APPS[0], false, 300, 4 * 1024, IMPORTANCE_FOREGROUND);
        CleanActivity activity = open();
        TextView hint = activity.findViewById(R.id.clean_hint);
        play(100);
        // The four animated icons take the first four user apps in order, pids 200 to 203.
        assertEquals(200, iconPid(activity, R.id.anim_icon_left));
        assertEquals(201, iconPid(activity, R.id.anim_icon_top));
        assertEquals(202, iconPid(activity, R.id.anim_icon_right));
        assertEquals(203, iconPid(activity, R.id.anim_icon_bottom));
        // Each package appears once and in order, though com.example.a runs two processes.
        assertEquals(Arrays.asList(APPS), ShadowDeviceActivityManager.getKilledPackages());

        play(2400);
        // At 2500 ms the hint reads optimizing and no toast has come yet.
        assertEquals(app.getString(R.string.outer_game_clean_optimizing), hint.getText().toString());
        assertNull(ShadowToast.getLatestToast());
        back(activity);
        play(2100);
        // Cleaning went on under the exit dialog.
        assertEquals(app.getString(R.string.outer_game_clean_completed), hint.getText().toString());
        // Five cached apps at 10 * 1024 each give 50 MB; the foreground process and the flagged
        // system process are not counted.
        assertEquals("50 MB of memory freed", ShadowToast.getTextOfLatestToast());
        assertFalse("no ad, no card", topOf(activity) instanceof BaseCardView);
        // Once cleaning is done, a back press finishes the activity.
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withFewerThanFourAppsTheLayoutIconsStay() throws Exception {
        runUserApps(3);
        CleanActivity activity = open();
        play(100);
        // With three apps the layout's own icons stay, none replaced by a ColorDrawable, yet all
        // three are killed.
        assertFalse(((ImageView) activity.findViewById(R.id.anim_icon_left)).getDrawable() instanceof ColorDrawable);
        assertEquals(3, ShadowDeviceActivityManager.getKilledPackages().size());
    }

    @Test
    public void backBeforeTheEndTogglesTheExitDialogAndItsCancelClosesTheScreen() throws Exception {
        runUserApps(5);
        CleanActivity activity = open();
        play(500);
        // Before the clean ends, back shows the exit dialog instead of closing.
        back(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.outer_game_clean_dialog_text), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        TextView cancel = dialog.findViewById(R.id.cancel_btn);
        TextView ok = dialog.findViewById(R.id.ok_btn);
        assertEquals(app.getString(R.string.outer_game_clean_cancel), cancel.getText().toString());
        assertEquals(app.getString(R.string.outer_game_clean_continue), ok.getText().toString());

        // Further back presses alternate between hiding and showing the dialog.
        back(activity);
        assertFalse(dialog.isShowing());
        back(activity);
        assertTrue(dialog.isShowing());
        // The continue button only closes the dialog, while cancel finishes the activity.
        ok.performClick();
        assertFalse(dialog.isShowing());
        back(activity);
        assertTrue(dialog.isShowing());
        cancel.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsPanelFlipsTheStoredSwitchAndClosesByItsButtonOrBack() throws Exception {
        CleanActivity activity = open();
        activity.findViewById(R.id.setting_btn).performClick();
        ImageView cleanerSwitch = activity.findViewById(R.id.cleaner_switch);
        // The cleaner switch starts enabled, with the open drawable.
        assertTrue(GameSettings.getInstance(app).isCleanerEnabled());
        assertEquals(R.drawable.outer_game_saver_setting_switch_open, shadowOf(cleanerSwitch.getDrawable()).getCreatedFromResId());
        cleanerSwitch.performClick();
        assertFalse(GameSettings.getInstance(app).isCleanerEnabled());
        assertEquals(R.drawable.outer_game_saver_setting_switch_close, shadowOf(cleanerSwitch.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.setting_back).performClick();
        // The panel's own back button removes it, so the next back press reaches the exit dialog.
        assertNull(activity.findViewById(R.id.cleaner_switch));
        back(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        back(activity);

        activity.findViewById(R.id.setting_btn).performClick();
        // With the panel open, back closes the panel and does not open the dialog.
        back(activity);
        assertNull(activity.findViewById(R.id.cleaner_switch));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A new panel reads the stored value and shows the switch closed.
        ImageView reopened = new CleanerSettingView(app).findViewById(R.id.cleaner_switch);
        assertEquals(R.drawable.outer_game_saver_setting_switch_close, shadowOf(reopened.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeAndRecentsKeysCloseTheScreenOtherReasonsDoNot() throws Exception {
        for (String reason : new String[]{"homekey", "recentapps"}) {
            CleanActivity activity = open();
            // Each reason gets a fresh activity; only homekey and recentapps finish it.
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            play(100);
            assertTrue(reason, activity.isFinishing());
        }
        CleanActivity activity = open();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "globalactions"));
        play(100);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void adCardShowsAfterCleaningReportsItsShowAndClickAndBackRemovesItFirst() throws Exception {
        DuNativeAd.offer(PLACEMENT, new d_2("dl", 1, "Play Tetra"));
        DuNativeAd.offer(PLACEMENT, new d_2("dl", 1, "Play Chess"));
        // init is run again because the setUp call came before anything was offered to PLACEMENT.
        DuOuterGamesMgr.init(app, PLACEMENT);
        CleanActivity activity = open();
        // 4600 ms covers the whole clean, as in the first test.
        play(4600);
        assertTrue(topOf(activity) instanceof BaseCardView);
        // card_show is logged before ad_show.
        assertEquals(Arrays.asList("card_show", "ad_show"), statsEvents());
        topOf(activity).performClick();
        assertEquals(Arrays.asList("card_show", "ad_show", "ad_click"), statsEvents());
        // The first back only removes the card; the second one finishes.
        back(activity);
        assertFalse(topOf(activity) instanceof BaseCardView);
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());

        // A second clean within the interval shows no card, though an ad is loaded.
        CleanActivity second = open();
        play(4600);
        // No user processes run here, so nothing is freed.
        assertEquals("0 MB of memory freed", ShadowToast.getTextOfLatestToast());
        assertFalse(topOf(second) instanceof BaseCardView);
        // AdManager still holds a dl card, so only the interval keeps it off the screen.
        assertEquals("dl", AdManager.getCardView().getSourceType());
    }

    @Test
    public void noCardWhileAdsAreHidden() throws Exception {
        DuNativeAd.offer(PLACEMENT, new d_2("dl", 1, "Play Tetra"));
        DuOuterGamesMgr.init(app, PLACEMENT);
        // Recording a shown ad first hides ads for this clean.
        GameSettings.getInstance(app).recordAdShown();
        CleanActivity activity = open();
        play(4600);
        assertFalse(topOf(activity) instanceof BaseCardView);
        // Not even card_show is logged.
        assertEquals(new ArrayList<String>(), statsEvents());
    }
}
