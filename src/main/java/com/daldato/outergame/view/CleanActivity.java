/*
 * Shows a full-screen cleaning animation while a background thread kills running processes and
 * measures the memory freed. When the animation ends, it toasts the result and may show an ad
 * card. onCreate builds the views, starts the cleaning thread and builds the animator chain; a
 * one-shot pre-draw listener starts that chain once layout is done. The completion callback reads
 * cleanedMemory, which the background thread publishes, so the toast shows 0 if cleaning has not
 * finished by then. Back presses step through the ad card, the settings panel and the exit dialog
 * before calling destroy(); the home or recents key and the dialog's cancel button also end in
 * destroy().
 */
package com.daldato.outergame.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.outergame.R;
import com.daldato.outergame.anim.AnimListenerAdapter;
import com.daldato.outergame.ad.ADCardListener;
import com.daldato.outergame.ad.ADController;
import com.daldato.outergame.ad.AdManager;
import com.daldato.outergame.ad.BaseCardView;
import com.daldato.outergame.ad.PendingCardView;
import com.daldato.outergame.clean.ProcessItem;
import com.daldato.outergame.clean.ProcessManager;
import com.daldato.outergame.config.CleanConfig;
import com.daldato.outergame.config.ClickRecord;
import com.daldato.outergame.stats.AdStatsReporter;
import com.daldato.outergame.utils.AppUtils;
import com.daldato.outergame.utils.DebugLog;
import com.daldato.outergame.utils.GameSettings;
import com.daldato.outergame.utils.ThreadUtils;

import java.util.List;

public class CleanActivity extends Activity implements ADCardListener {
    private ImageView animIconLeft, animIconRight, animIconTop, animIconBottom;
    private View brushesView, completedIcon, cleanArea;
    private TextView hintView;
    private LinearLayout cleanView;
    private AnimatorSet animatorSet;
    /**
     * Written once by the background cleaning thread and read on the UI thread by
     * showCleanedToast. It is volatile so the UI thread sees the published total.
     */
    private volatile int cleanedMemory;
    private CommonDialog dialog;
    private boolean dialogShowing;
    /**
     * Set before animatorSet is cancelled, so the completion end callback skips the toast and the
     * ad.
     */
    private boolean animCancelled;

    private FrameLayout mContainer;
    private CleanerSettingView settingView;
    /**
     * True only after the completion animation ends without a cancel. It decides whether back
     * opens the exit dialog or tears down, and whether destroy reports "adfr7".
     */
    private boolean cleanFinished;
    /**
     * Time of the last accepted back press, used for the 50 ms debounce in onBackPressed.
     */
    private long mLastTime;

    private static final String TAG = "CleanActivity";
    private WindowManager.LayoutParams layoutParams;
    private BaseCardView cardView;
    private boolean cardShown;
    private boolean settingShowing;
    private boolean adEnabled;

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the caller's context may not be an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CleanActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * True from initView until destroy; the home-key receiver acts only while it is set.
     */
    private boolean mIsWindowShow = false;
    private BroadcastReceiver mHomeKeyDownReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (DebugLog.DEBUG) {
            DebugLog.d(TAG, "onCreate");
        }

        // On API 21 and above, the recents entry gets a null label and the default system app
        // icon. This is set before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    android.R.drawable.sym_def_app_icon);
            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(
                    null, icon);
            setTaskDescription(taskDesc);
        }
        super.onCreate(savedInstanceState);
        initView();
        // Cached once here and read later by destroy to decide on the "adfr7" report.
        adEnabled = AdManager.isAdEnabled();
        GameSettings.getInstance(this).recordCleanOpened();
        GameSettings.getInstance(this).updateCleanTime();
    }

    private void initView() {
        // Registered before the content is set; destroy or onDestroy unregisters it exactly once.
        registerHomeKeyDownReceiver();
        mIsWindowShow = true;
        setContentView(R.layout.outer_game_clean_activity);
        mContainer = findViewById(R.id.container);
        cleanView = mContainer.findViewById(R.id.clean_view);
        settingView = new CleanerSettingView(this);
        settingView.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingShowing = false;
                mContainer.removeView(settingView);
            }
        });
        // Full-size params used when the settings panel is added to mContainer by the settings
        // button.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        cleanView.findViewById(R.id.setting_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingView != null) {
                    mContainer.addView(settingView, layoutParams);
                    settingShowing = true;
                }
            }
        });

        brushesView = cleanView.findViewById(R.id.brushes);
        animIconLeft = cleanView.findViewById(R.id.anim_icon_left);
        animIconRight = cleanView.findViewById(R.id.anim_icon_right);
        animIconTop = cleanView.findViewById(R.id.anim_icon_top);
        animIconBottom = cleanView.findViewById(R.id.anim_icon_bottom);

        completedIcon = cleanView.findViewById(R.id.icon_completed);
        hintView = cleanView.findViewById(R.id.clean_hint);
        cleanArea = cleanView.findViewById(R.id.clean_area);

        // Removes itself on first call and then starts the chain, so the animation begins at the
        // first frame after layout. Returning true lets that frame draw.
        cleanView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                cleanView.getViewTreeObserver().removeOnPreDrawListener(this);
                startAnimator();
                return true;
            }
        });

        // Both calls run before the first draw, so animatorSet already exists when onPreDraw calls
        // startAnimator.
        cleanProcesses();
        initAnimators();
    }

    private void startAnimator() {
        // Skips the call when the set is null (after destroy) or already running.
        if (animatorSet != null && !animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    private void initAnimators() {
        animCancelled = false;
        // The brushes turn once every 600 ms and repeat endlessly. Because this animator is part
        // of animatorSet, the set keeps running until it is cancelled.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(brushesView, "rotation", 0.0f, 360.0f);
        rotation.setDuration(600);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator leftIconAlphaIn = ObjectAnimator.ofFloat(animIconLeft, "alpha", 0.0f, 1.0f);
        ObjectAnimator rightIconAlphaIn = ObjectAnimator.ofFloat(animIconRight, "alpha", 0.0f, 1.0f);
        ObjectAnimator topIconAlphaIn = ObjectAnimator.ofFloat(animIconTop, "alpha", 0.0f, 1.0f);
        ObjectAnimator bottomIconAlphaIn = ObjectAnimator.ofFloat(animIconBottom, "alpha", 0.0f, 1.0f);

        leftIconAlphaIn.setDuration(750);
        rightIconAlphaIn.setDuration(750);
        topIconAlphaIn.setDuration(750);
        bottomIconAlphaIn.setDuration(750);
        // The hint changes to "optimizing" when the bottom icon, which is delayed the longest,
        // starts to fade in.
        bottomIconAlphaIn.addListener(new AnimListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                hintView.setText(getResources().getText(R.string.outer_game_clean_optimizing));
            }

        });

        ObjectAnimator leftIconScaleX = ObjectAnimator.ofFloat(animIconLeft, "scaleX", 0.0f, 1.0f);
        ObjectAnimator rightIconScaleX = ObjectAnimator.ofFloat(animIconRight, "scaleX", 0.0f, 1.0f);
        ObjectAnimator topIconScaleX = ObjectAnimator.ofFloat(animIconTop, "scaleX", 0.0f, 1.0f);
        ObjectAnimator bottomIconScaleX = ObjectAnimator.ofFloat(animIconBottom, "scaleX", 0.0f, 1.0f);
        leftIconScaleX.setDuration(750);
        topIconScaleX.setDuration(750);
        rightIconScaleX.setDuration(750);
        bottomIconScaleX.setDuration(750);

        ObjectAnimator leftIconScaleY = ObjectAnimator.ofFloat(animIconLeft, "scaleY", 0.0f, 1.0f);
        ObjectAnimator rightIconScaleY = ObjectAnimator.ofFloat(animIconRight, "scaleY", 0.0f, 1.0f);
        ObjectAnimator topIconScaleY = ObjectAnimator.ofFloat(animIconTop, "scaleY", 0.0f, 1.0f);
        ObjectAnimator bottomIconScaleY = ObjectAnimator.ofFloat(animIconBottom, "scaleY", 0.0f, 1.0f);
        leftIconScaleY.setDuration(750);
        topIconScaleY.setDuration(750);
        rightIconScaleY.setDuration(750);
        bottomIconScaleY.setDuration(750);

        ObjectAnimator cleanAreaScaleY = ObjectAnimator.ofFloat(cleanArea, "scaleY", 1.0f, 0.0f);
        ObjectAnimator cleanAreaScaleX = ObjectAnimator.ofFloat(cleanArea, "scaleX", 1.0f, 0.0f);
        cleanAreaScaleX.setDuration(1000);
        cleanAreaScaleY.setDuration(1000);
        // The hint switches to "completed" when the clean area finishes shrinking to nothing after
        // 1000 ms.
        cleanAreaScaleX.addListener(new AnimListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hintView.setText(getResources().getText(R.string.outer_game_clean_completed));
            }
        });

        // The keyframes 0, 1, 1 over 2000 ms mean the icon reaches full size at 1000 ms and holds
        // there for the rest of the run.
        ObjectAnimator completedIconScaleY = ObjectAnimator.ofFloat(completedIcon, "scaleY", 0.0f, 1.0f, 1.0f);
        ObjectAnimator completedIconScaleX = ObjectAnimator.ofFloat(completedIcon, "scaleX", 0.0f, 1.0f, 1.0f);
        completedIconScaleX.addListener(new AnimListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                completedIcon.setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Skipped after a cancel from destroy or onDestroy, so a closed screen shows
                // neither a toast nor an ad.
                if (!animCancelled) {
                    showCleanedToast();
                    cleanFinished = true;

                    // An ad is shown only when it isn't hidden and a ready card (not a
                    // PendingCardView) is available. The card is added, any exit dialog is
                    // dismissed, and the show is reported and recorded.
                    if (!AppUtils.shouldHideAd(CleanActivity.this)) {
                        final BaseCardView card = AdManager.getCardView();
                        if (card != null && !(card instanceof PendingCardView)) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAdCard(card);
                                    dismissDialog();
                                    AdStatsReporter.reportAdShow(CleanActivity.this,card.getSourceType());
                                    GameSettings.getInstance(CleanActivity.this).recordAdShown();
                                }
                            });
                        }
                    }
                }
            }
        });
        completedIconScaleX.setDuration(2000);
        completedIconScaleY.setDuration(2000);
        AnimatorSet completedAnimSet = new AnimatorSet();
        completedAnimSet.playTogether(completedIconScaleX, completedIconScaleY, cleanAreaScaleX, cleanAreaScaleY);

        PropertyValuesHolder leftIconHideAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ObjectAnimator leftIconAlphaOut = ObjectAnimator.ofPropertyValuesHolder(animIconLeft, leftIconHideAlpha);
        leftIconAlphaOut.setDuration(250);

        PropertyValuesHolder rightIconHideAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ObjectAnimator rightIconAlphaOut = ObjectAnimator.ofPropertyValuesHolder(animIconRight, rightIconHideAlpha);
        rightIconAlphaOut.setDuration(250);

        PropertyValuesHolder topIconHideAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ObjectAnimator topIconAlphaOut = ObjectAnimator.ofPropertyValuesHolder(animIconTop, topIconHideAlpha);
        topIconAlphaOut.setDuration(250);

        PropertyValuesHolder bottomIconHideAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ObjectAnimator bottomIconAlphaOut = ObjectAnimator.ofPropertyValuesHolder(animIconBottom, bottomIconHideAlpha);
        bottomIconAlphaOut.setDuration(250);

        AnimatorSet leftIconAnimSet = new AnimatorSet();
        leftIconAnimSet.play(leftIconAlphaIn).with(leftIconScaleX).with(leftIconScaleY).before(leftIconAlphaOut);

        AnimatorSet rightIconAnimSet = new AnimatorSet();
        rightIconAnimSet.setStartDelay(500);
        rightIconAnimSet.play(rightIconAlphaIn).with(rightIconScaleX).with(rightIconScaleY).before(rightIconAlphaOut);

        AnimatorSet topIconAnimSet = new AnimatorSet();
        topIconAnimSet.setStartDelay(250);
        topIconAnimSet.play(topIconAlphaIn).with(topIconScaleX).with(topIconScaleY).before(topIconAlphaOut);

        AnimatorSet bottomIconAnimSet = new AnimatorSet();
        bottomIconAnimSet.setStartDelay(750);
        bottomIconAnimSet.play(bottomIconAlphaIn).with(bottomIconScaleX).with(bottomIconScaleY).before(bottomIconAlphaOut);

        // Timeline: the icons begin 750 ms after start, each offset by 0, 250, 500 or 750 ms, with
        // 750 ms in and 250 ms out. The bottom icon therefore runs from 1500 to 2500 ms. The
        // completion set follows at about 2500 ms and ends at about 4500 ms.
        AnimatorSet overallAnimSet = new AnimatorSet();
        overallAnimSet.setStartDelay(750);
        overallAnimSet.playTogether(leftIconAnimSet, rightIconAnimSet, topIconAnimSet, bottomIconAnimSet);

        animatorSet = new AnimatorSet();
        // The rotation plays alongside the icon set, and completedAnimSet starts only after
        // overallAnimSet ends.
        animatorSet.play(overallAnimSet).with(rotation).before(completedAnimSet);
    }

    private void cleanProcesses() {
        // Reset before the work starts; it becomes true again only through the completion
        // callback.
        cleanFinished = false;
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<ProcessItem> list = ProcessManager.getRunningProcesses();

                // Icons are set only when there are at least four processes. Items 0, 1, 2 and 3
                // go to left, top, right and bottom, in that order.
                if (list != null && list.size() >= 4) {
                    final ProcessItem item1 = list.get(0);
                    final ProcessItem item2 = list.get(1);
                    final ProcessItem item3 = list.get(2);
                    final ProcessItem item4 = list.get(3);

                    if (animIconLeft != null && animIconRight != null
                            && animIconTop != null && animIconBottom != null) {
                        // The view setters are posted to the UI thread because this code runs on a
                        // background thread.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                animIconLeft.setImageDrawable(item1.icon);
                                animIconRight.setImageDrawable(item3.icon);
                                animIconTop.setImageDrawable(item2.icon);
                                animIconBottom.setImageDrawable(item4.icon);
                            }
                        });
                    }
                }

                // Sums each process's memory before killing, then subtracts what each still holds
                // afterwards. Example: 50 before, one process still using 30 after, leaves 20. A
                // subtraction is skipped unless the total stays above zero. The total is summed
                // locally and published once, so the UI thread never reads a partial sum.
                if (list != null) {
                    ActivityManager activityManager = (ActivityManager) getApplication()
                            .getSystemService(ACTIVITY_SERVICE);
                    int freed = 0;

                    for (int i = 0; i < list.size(); i++) {
                        ProcessItem item = list.get(i);
                        ProcessManager.updateMemory(activityManager, item);
                        freed += item.memory;
                    }

                    ProcessManager.killProcesses(CleanActivity.this, list);

                    for (int i = 0; i < list.size(); i++) {
                        ProcessItem item = list.get(i);
                        ProcessManager.updateMemory(activityManager, item);

                        if (freed > item.memory) {
                            freed -= item.memory;
                        }
                    }
                    cleanedMemory = freed;
                }
            }
        });
    }

    /**
     * Registers a listener for ACTION_CLOSE_SYSTEM_DIALOGS and reads its "reason" extra.
     */
    private void registerHomeKeyDownReceiver() {
        // Close the screen when the home or recent apps key is pressed
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mHomeKeyDownReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");

                    if (reason != null) {
                        // Only the "homekey" and "recentapps" reasons close the screen; other
                        // reasons and a missing extra are ignored.
                        if (reason.equals("homekey") || reason.equals("recentapps")) {
                            if (mIsWindowShow) {
                                ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                                // Brings this task to the front, then removes it from recents on
                                // API 21 and above. destroy() then finishes the activity and
                                // unregisters this receiver.
                                activityManager.moveTaskToFront(getTaskId(), 0);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    finishAndRemoveTask();
                                }
                                destroy();
                            }
                        }
                    }
                }
            }
        };
        registerReceiver(mHomeKeyDownReceiver, intentFilter);
    }

    /**
     * Uses integer division by 1024*1024. For example, 52428800 becomes "50", and any value below
     * 1048576 shows "0". The number fills the string resource's format placeholder.
     */
    private void showCleanedToast() {
        String cleanedText = getResources().getString(R.string.outer_game_clean_toast_text);
        Toast.makeText(CleanActivity.this, String.format(cleanedText, String.valueOf(cleanedMemory / (1024 * 1024))),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps the dialog instance so showExitDialog can reuse it.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialogShowing = false;
        }
    }

    /**
     * Registers this activity for card clicks and adds the card on top of mContainer. The close
     * listener does nothing, so the card is removed only by back. Returns true when a card was
     * added.
     */
    private boolean showAdCard(final BaseCardView card) {
        boolean ret = false;

        if (card != null) {
            card.reportShow();
            card.setDXClickListener(this);
            cardView = card;
            card.setCloseViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            cardShown = true;
            mContainer.addView(cardView);

            ret = true;
        }
        return ret;
    }

    /**
     * Shared teardown for back, the dialog's cancel button and the home key. "adfr7" is reported
     * only when ads are enabled and the user leaves before cleaning finished. Public because the
     * full framework (API 35) declares a hidden public Context.destroy(), which only window
     * contexts call.
     */
    public void destroy() {
        if (!cleanFinished) {
            if (adEnabled) {
                AdStatsReporter.reportEvent(this, "adfr7");
            }
        }

        // Cleared so a late toast in this instance cannot show the old total.
        cleanedMemory = 0;

        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                // The flag is raised before cancel so the completion end callback, if triggered,
                // sees it.
                animCancelled = true;
                animatorSet.cancel();
            }

            animatorSet = null;
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            dialogShowing = false;
        }

        ThreadUtils.release();
        mIsWindowShow = false;

        // Nulled after unregistering so onDestroy does not unregister again, which would throw
        // IllegalArgumentException.
        if (mHomeKeyDownReceiver != null) {
            unregisterReceiver(mHomeKeyDownReceiver);
            mHomeKeyDownReceiver = null;
        }
        finish();
    }

    @Override
    public void onCardClick(com.duapps.ad.entity.a.d_2 ad, ADController.ADCardType adCardType) {
        AdStatsReporter.reportAdClick(this,ad.getSourceType());
    }

    @Override
    public void onBackPressed() {
        // Ignores a press within 50 ms of the last accepted back or of the click time kept by
        // ClickRecord. For example, an accepted press at 1000 means a press at 1030 is ignored and
        // mLastTime stays 1000.
        long curTime = System.currentTimeMillis();
        if (curTime - mLastTime < 50) {
            return;
        }

        if (curTime - ClickRecord.getInstance(this).getLastClickTime() < 50) {
            return;
        }
        mLastTime = curTime;

        // The order is ad card, then settings panel, then dialog toggle, then destroy. cardShown
        // is never reset, but cardView becomes null, so the next press falls through to the later
        // steps.
        if (cardShown && cardView != null) {
            mContainer.removeView(cardView);
            cardView = null;
            return;
        }

        if (settingShowing) {
            settingShowing = false;
            mContainer.removeView(settingView);
            return;
        }

        // settingShowing is already false here because of the return above, so this branch depends
        // only on cleanFinished.
        if (!cleanFinished && !settingShowing) {
            if (!dialogShowing) {
                showExitDialog();
            } else {
                dismissDialog();
            }
        } else {
            destroy();
        }
    }

    private void showExitDialog() {
        // Created lazily on the first back press and reused afterwards.
        if (dialog == null) {
            createDialog();
        }

        dialog.show();
        dialogShowing = true;
    }

    @SuppressLint("NewApi")
    private void createDialog() {
        dialog = new CommonDialog(this);
        dialog.setTitle(R.string.outer_game_clean_dialog_text);
        dialog.setNegativeButton(
                getResources().getText(R.string.outer_game_clean_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        destroy();
                    }
                }
        );

        dialog.setPositiveButton(
                getResources().getText(R.string.outer_game_clean_continue),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                }
        );

        // Below API 23 the dialog uses TYPE_PHONE. On API 23 and above it uses an overlay type
        // only with the overlay permission: TYPE_APPLICATION_OVERLAY above API 25, where
        // TYPE_PHONE is not allowed. Without the permission, the window type is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            if (Settings.canDrawOverlays(this)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared showing flag is cleared on every destruction, whichever path led here.
        CleanConfig.getInstance(this).setCleanShowing(false);
        // A destruction that skipped destroy() still releases the receiver and the endless
        // animator.
        if (mHomeKeyDownReceiver != null) {
            unregisterReceiver(mHomeKeyDownReceiver);
            mHomeKeyDownReceiver = null;
        }
        if (animatorSet != null) {
            animCancelled = true;
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
