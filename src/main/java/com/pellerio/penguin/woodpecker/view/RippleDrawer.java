/*
 * Draws a touch ripple for a host view that passes touches to onTouchEvent and calls draw while
 * drawing. mGrow runs 0 to 1 over 300 ms and scales the circle's radius; mFade runs 1 to 0 over
 * 200 ms and scales the alpha; every animator frame invalidates the host. The fade starts at the
 * later of grow's end and the touch's release. The fade's end calls finish, which clears mRippling
 * and performs any click requested through performDelayedClick; mRippling gates both new ripples
 * and drawing.
 */
package com.pellerio.penguin.woodpecker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a touch ripple for a host view: on touch down a circle of the ripple colour grows from the
 * touch point over the ripple background, inside the host's bounds rounded by the corner radius.
 * After the touch ends it finishes growing and fades out.
 */
public class RippleDrawer implements ValueAnimator.AnimatorUpdateListener {
    private static final long GROW_DURATION = 300L;
    private static final long FADE_DURATION = 200L;

    private final View mHost;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private final Path mClipPath = new Path();
    /**
     * Its value times maxRadius gives the circle's radius.
     */
    private final ValueAnimator mGrow = ValueAnimator.ofFloat(0f, 1f);
    private final ValueAnimator mFade = ValueAnimator.ofFloat(1f, 0f);

    private float mCornerRadius;
    private int mRippleBackground;
    private int mRippleColor;
    /**
     * False makes onTouchEvent ignore touches; draw still runs a ripple that is showing.
     */
    private boolean mEnabled = true;
    /**
     * True from the press until the fade ends; presses in between start nothing.
     */
    private boolean mRippling;
    /**
     * True while the finger is down; it holds the ripple at full size after growing until release.
     */
    private boolean mPressed;
    /**
     * Set by performDelayedClick and read only when a ripple finishes.
     */
    private boolean mClickPending;
    private float mTouchX, mTouchY;

    public RippleDrawer(View host) {
        mHost = host;
        mGrow.setDuration(GROW_DURATION);
        mFade.setDuration(FADE_DURATION);
        mGrow.addUpdateListener(this);
        mFade.addUpdateListener(this);
        mGrow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Still pressed, the grow waits at full size and the release starts the fade
                // instead.
                if (!mPressed) {
                    mFade.start();
                }
            }
        });
        mFade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
    }

    public void setRippleBackground(int color) {
        mRippleBackground = color;
    }

    public void setRippleColor(int color) {
        mRippleColor = color;
    }

    /**
     * A press starts a ripple unless one is running; the end of the touch lets it fade.
     */
    public void onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press during a running ripple is ignored, so the touch point stays put.
                if (!mRippling) {
                    mRippling = true;
                    mPressed = true;
                    mTouchX = event.getX();
                    mTouchY = event.getY();
                    mGrow.start();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressed) {
                    mPressed = false;
                    // While the grow runs, its end listener starts the fade instead.
                    if (!mGrow.isRunning()) {
                        mFade.start();
                    }
                }
                break;
            default:
                break;
        }
    }

    public boolean isRippling() {
        return mRippling;
    }

    /**
     * Clicks the host once the running ripple ends.
     */
    public void performDelayedClick() {
        // The click fires only from finish; with no ripple running it waits until the next ripple
        // ends.
        mClickPending = true;
    }

    /**
     * Ends a running ripple at once and starts no more.
     */
    public void disableRipple() {
        mEnabled = false;
        // Cleared first so that ending the grow goes on to start the fade, and ending the fade
        // then runs finish, which clears mRippling and fires any pending click.
        mPressed = false;
        if (mGrow.isStarted()) {
            mGrow.end();
        }
        if (mFade.isStarted()) {
            mFade.end();
        }
    }

    public void enableRipple() {
        mEnabled = true;
    }

    public void draw(Canvas canvas) {
        if (!mRippling) {
            return;
        }
        // Full alpha while growing or held; the fade's value once it has started.
        float alpha = mFade.isStarted() ? (Float) mFade.getAnimatedValue() : 1f;
        // Bounds come from the host's current size on every draw.
        mBounds.set(0, 0, mHost.getWidth(), mHost.getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mBounds, mCornerRadius, mCornerRadius, Path.Direction.CW);
        int saveCount = canvas.save();
        // The rounded clip keeps the background and circle inside the host's corners.
        canvas.clipPath(mClipPath);
        mPaint.setColor(withAlpha(mRippleBackground, alpha));
        canvas.drawRect(mBounds, mPaint);
        mPaint.setColor(withAlpha(mRippleColor, alpha));
        canvas.drawCircle(mTouchX, mTouchY, (Float) mGrow.getAnimatedValue() * maxRadius(), mPaint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mHost.invalidate();
    }

    /**
     * The distance from the touch point to the farthest corner.
     */
    private float maxRadius() {
        // For a 200 × 100 host touched at (50, 20): dx = 150, dy = 80, radius = hypot(150, 80) =
        // 170, so the full circle covers every corner.
        float dx = Math.max(mTouchX, mBounds.width() - mTouchX);
        float dy = Math.max(mTouchY, mBounds.height() - mTouchY);
        return (float) Math.hypot(dx, dy);
    }

    private static int withAlpha(int color, float alpha) {
        // Scales the colour's own alpha and keeps its RGB: 0x80FF0000 at 0.5 gives alpha 128 × 0.5
        // = 64, so 0x40FF0000.
        return (color & 0x00FFFFFF) | ((int) (Color.alpha(color) * alpha) << 24);
    }

    private void finish() {
        mRippling = false;
        mHost.invalidate();
        if (mClickPending) {
            // Cleared before the click so one request clicks once.
            mClickPending = false;
            mHost.performClick();
        }
    }
}
