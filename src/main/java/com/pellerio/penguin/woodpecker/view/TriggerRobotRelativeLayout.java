/*
 * Relative layout whose drawing is clipped to a circle sized from its width, refreshed whenever
 * the size changes. From Honeycomb on it uses a software layer, because path clipping is not
 * supported by hardware acceleration on older releases.
 */
package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class TriggerRobotRelativeLayout extends RelativeLayout {
    private Path circlePath;

    public TriggerRobotRelativeLayout(Context context) {
        this(context, null);
    }

    public TriggerRobotRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriggerRobotRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        this.circlePath = new Path();
        // A view group skips onDraw by default, and the clip is set there.
        this.setWillNotDraw(false);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clip is set after super.onDraw, so it limits only later drawing on this canvas, such
        // as the children.
        canvas.clipPath(this.circlePath);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // keep only the circle for the current size
        this.circlePath.reset();
        // Center and radius both use w/2 with integer division, ignoring height: a 201x300 view
        // gets a circle centered at (100,100) with radius 100.
        this.circlePath.addCircle(w / 2, w / 2, w / 2, Path.Direction.CW);
    }
}
