/*
 * Tests woodpecker view classes on the main looper with a paused choreographer, so time passes
 * only through play. It covers ADSplashTimeView's countdown, a BaseGridView subclass written as
 * callers write one, CommonRippleTextView's touch ripple and TriggerRobotRelativeLayout's circular
 * clip. Callbacks append to calls so their order and count can be checked. Drawing uses native
 * graphics so pixel colours can be read from bitmaps.
 */
package com.pellerio.penguin.woodpecker.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dl.shell.common.download.AdData;
import com.dl.shell.grid.view.ItemData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellerio.penguin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WoodpeckerViewsTest {
    private Application app;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Paused so frames and timers move only when play idles the looper.
        ShadowChoreographer.setPaused(true);
    }

    private static void play(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static int shownTime(ADSplashTimeView view) {
        // Each shown digit is a drawable resource, so the resource id tells which second is
        // showing.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void splashCountsDownASecondATimeThenEndsOnce() {
        ADSplashTimeView view = new ADSplashTimeView(app);
        view.setTimeCallback(() -> calls.add("end"));
        // 3500 ms shows 3; the later starts show 7000 as 5 and 200 as 1.
        view.setStartTime(3500);
        view.run();
        assertEquals(R.drawable.ad_splash_time_3, shownTime(view));
        play(1000);
        assertEquals(R.drawable.ad_splash_time_2, shownTime(view));
        // While paused, 5 s pass without a change.
        view.pause();
        play(5000);
        assertEquals(R.drawable.ad_splash_time_2, shownTime(view));
        view.restart();
        play(1000);
        assertEquals(R.drawable.ad_splash_time_1, shownTime(view));
        assertTrue(calls.isEmpty());
        // The callback fires once the last second runs out, and not again over the next 5 s.
        play(1000);
        play(5000);
        assertEquals(Arrays.asList("end"), calls);

        view.setStartTime(7000);
        view.run();
        assertEquals(R.drawable.ad_splash_time_5, shownTime(view));
        view.setTimeCallback(() -> calls.add("end again"));
        // After destroy the countdown freezes, and the callback set just before never runs.
        view.destroy();
        play(10000);
        assertEquals(R.drawable.ad_splash_time_5, shownTime(view));
        view.setStartTime(200);
        // run shows a digit at once but does not end by itself, even for 200 ms.
        view.run();
        assertEquals(R.drawable.ad_splash_time_1, shownTime(view));
        assertEquals(Arrays.asList("end"), calls);
    }

    /** A grid item as its callers write one. */
    private class GridItem extends BaseGridView {
        GridItem(ItemData itemData) {
            super(app, itemData);
        }

        @Override
        protected void initViews() {
            // mView and closeView must be set before bindClickTargets, which throws
            // NullPointerException when called first.
            mView = this;
            closeView = new ImageView(getContext());
            bindClickTargets();
        }

        @Override
        protected void loadData() {
        }

        @Override
        protected void onAdClick(View v) {
            calls.add("ad");
        }
    }

    @Test
    public void gridItemBindsItsDataAndPassesAClickOnInOrder() {
        final ItemData itemData = new ItemData(new AdData());
        GridItem item = new GridItem(itemData);
        // The constructor keeps itemData, its AdData and the ImageLoader singleton.
        assertSame(itemData, item.itemData);
        assertSame(itemData.getAdData(), item.mAdData);
        assertSame(ImageLoader.getInstance(), item.mImageLoader);
        // A null ItemData, or one without AdData, is refused.
        assertThrows(IllegalArgumentException.class, () -> new GridItem(null));
        assertThrows(IllegalArgumentException.class, () -> new GridItem(new ItemData(null)));
        assertThrows(NullPointerException.class, item::bindClickTargets);

        item.initViews();
        item.setDXClickListener(() -> calls.add("listener, item clicks " + itemData.getClickCount()));
        // onAdClick runs before the listener, and the listener still sees a click count of 0; the
        // count is 1 after the click.
        item.performClick();
        assertEquals(Arrays.asList("ad", "listener, item clicks 0"), calls);
        assertEquals(1, itemData.getClickCount());

        item.setCloseVisible(false);
        assertEquals(View.GONE, item.closeView.getVisibility());
    }

    private CommonRippleTextView rippleView() {
        // Green ripple, blue background and 10 px corners, read back below as pixel colours.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.TBRippleColor, "#FF00FF00")
                .addAttribute(R.attr.TBRippleBackground, "#FF0000FF")
                .addAttribute(R.attr.TBRippleCornerRadius, "10px")
                .build();
        CommonRippleTextView view = new CommonRippleTextView(app, attrs);
        view.setOnClickListener(v -> calls.add("click"));
        view.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(40, EXACTLY));
        view.layout(0, 0, 100, 40);
        return view;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Touch at (10, 20), the point the ripple grows from.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, 10, 20, 0));
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void rippleGrowsFromThePressAndHoldsTheClickUntilItEnds() {
        CommonRippleTextView view = rippleView();
        touch(view, MotionEvent.ACTION_DOWN);
        play(100);
        Bitmap bitmap = drawn(view);
        // 100 ms after the press the ripple covers the press point, the background fills (95, 35),
        // and the corner pixel (0, 39) lies outside the 10 px rounding.
        assertEquals(Color.GREEN, bitmap.getPixel(10, 20));
        assertEquals(Color.BLUE, bitmap.getPixel(95, 35));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 39));
        touch(view, MotionEvent.ACTION_UP);
        // The click is held while the ripple runs and delivered once it ends, within the next
        // second.
        view.performClick();
        assertTrue(calls.isEmpty());
        play(1000);
        assertEquals(Arrays.asList("click"), calls);
        assertEquals(Color.TRANSPARENT, drawn(view).getPixel(10, 20));

        calls.clear();
        CommonRippleTextView disabled = rippleView();
        // With the ripple disabled, the click is delivered at once.
        disabled.disableRipple();
        touch(disabled, MotionEvent.ACTION_DOWN);
        disabled.performClick();
        assertEquals(Arrays.asList("click"), calls);
    }

    @Test
    public void circleLayoutWithoutBackgroundClipsWhatIsDrawnAfterItsOwnContent() {
        TriggerRobotRelativeLayout layout = new TriggerRobotRelativeLayout(app);
        View child = new View(app);
        child.setBackgroundColor(Color.RED);
        layout.addView(child, 100, 100);
        FrameLayout parent = new FrameLayout(app);
        parent.addView(layout, 100, 100);
        parent.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(100, EXACTLY));
        parent.layout(0, 0, 100, 100);
        // The layout has no background, yet its red child is clipped to a circle.
        Bitmap bitmap = drawn(parent);
        assertEquals(Color.RED, bitmap.getPixel(50, 2));
        // (50, 2) is 48 px from the centre (50, 50), inside a radius of 50, while (3, 3) is about
        // 66 px away and stays clear.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(3, 3));
    }
}
