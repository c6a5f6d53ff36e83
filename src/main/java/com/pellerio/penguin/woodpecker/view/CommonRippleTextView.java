/*
 * Text view that hands ripple drawing and touch tracking to a RippleDrawer, configured from the
 * TBRipple styleable attributes with translucent black defaults. Touches reach the drawer before
 * normal handling, and the ripple is painted under the text. A click that arrives while the ripple
 * is still running goes to the drawer's delayed click instead of firing right away.
 */
package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.pellerio.penguin.R;

public class CommonRippleTextView extends TextView {
    private final RippleDrawer mDuRippleDrawer;
    private int DEFAULT_RIPPLE_BACKGROUND = 0x09000000;
    private int DEFAULT_RIPPLE_COLOR = 0x80000000;

    public CommonRippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ensures onDraw is called, since the ripple is painted there.
        this.setWillNotDraw(false);
        this.mDuRippleDrawer = new RippleDrawer(this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TBRipple);
        // Radius defaults to 0 px; the default background alpha 0x09 is about 4% black and the
        // ripple alpha 0x80 about 50%.
        int cornerRadius = a.getDimensionPixelSize(R.styleable.TBRipple_TBRippleCornerRadius, 0);
        int background = a.getColor(R.styleable.TBRipple_TBRippleBackground, this.DEFAULT_RIPPLE_BACKGROUND);
        int rippleColor = a.getColor(R.styleable.TBRipple_TBRippleColor, this.DEFAULT_RIPPLE_COLOR);
        this.mDuRippleDrawer.setCornerRadius(cornerRadius);
        this.mDuRippleDrawer.setRippleBackground(background);
        this.mDuRippleDrawer.setRippleColor(rippleColor);
        // The TypedArray is recycled only after all three values are read and applied.
        a.recycle();
    }

    public CommonRippleTextView(Context context) {
        this(context, null);
    }

    public boolean onTouchEvent(MotionEvent event) {
        this.mDuRippleDrawer.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public final void disableRipple() {
        this.mDuRippleDrawer.disableRipple();
    }

    public final void enableRipple() {
        this.mDuRippleDrawer.enableRipple();
    }

    protected void onDraw(Canvas canvas) {
        // The ripple is drawn before the text, so the text stays on top.
        this.mDuRippleDrawer.draw(canvas);
        super.onDraw(canvas);
    }

    public boolean performClick() {
        if (this.mDuRippleDrawer.isRippling()) {
            // Returning true reports the click as handled even though the drawer performs it
            // later.
            this.mDuRippleDrawer.performDelayedClick();
            return true;
        } else {
            return super.performClick();
        }
    }

    public void setRippleColor(int rippleColor) {
        this.mDuRippleDrawer.setRippleColor(rippleColor);
    }
}
