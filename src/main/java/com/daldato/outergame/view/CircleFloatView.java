/*
 * Draws one filled, anti-aliased white circle whose centre comes from the circle coordinates
 * stored in GameSettings and whose radius is the value last passed to setHeight. Each draw
 * overwrites the radius taken from a dimension resource in init with mHeight, so only setHeight
 * controls the size. Each setHeight call schedules a redraw through invalidate.
 */
package com.daldato.outergame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.outergame.R;
import com.daldato.outergame.utils.GameSettings;

public class CircleFloatView extends View {
    private Context mContext;
    private Paint mPaint;
    private int circleRadius;
    /**
     * Radius in pixels for the next draw. It stays 0 until setHeight is called.
     */
    private int mHeight=0;

    public CircleFloatView(Context context) {
        this(context, null);
    }

    public CircleFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init (Context context) {
        mContext = context;
        // This resource value is replaced by mHeight at the start of every draw, so it never
        // reaches the canvas.
        circleRadius = context.getResources().getDimensionPixelSize(R.dimen.outer_game_float_search_window_width);
        initPaint();
    }


    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The radius is always taken from setHeight, whatever init loaded.
        circleRadius=mHeight;
        mPaint.setColor(Color.WHITE);
        // The centre is read from GameSettings on each draw, so a stored change appears only after
        // the next invalidate.
        canvas.drawCircle( GameSettings.getInstance(mContext).getCircleX(), GameSettings.getInstance(mContext).getCircleY(), circleRadius, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Stores the radius and calls invalidate, so the new size shows on the next frame.
     */
    public void setHeight(int height) {
        mHeight=height;
        invalidate();
    }
}
