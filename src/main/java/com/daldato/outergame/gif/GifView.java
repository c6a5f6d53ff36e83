/*
 * An ImageView that plays a GIF through android.graphics.Movie. onMeasure scales the movie to fit
 * the bounds, onLayout centres it, and onDraw picks a frame from the time since the first draw and
 * then schedules the next draw while visible. After loopCount full loops it stops and calls the
 * listener once. With no movie, plain ImageView drawing is used.
 */
package com.daldato.outergame.gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.daldato.outergame.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class GifView extends ImageView {

    public interface OnStopListener {
        void onStop();
    }

    private Movie movie;
    private OnStopListener stopListener;

    /**
     * Set in onMeasure. It stays 1 when both measure specs are unspecified.
     */
    private float mScale;
    /**
     * View-pixel offsets that centre the movie. drawMovieFrame divides them by the scale.
     */
    private float offsetX, offsetY;
    private int movieWidth, movieHeight;
    /**
     * Zero means playback has not begun. It is set on the first draw and nothing here resets it.
     */
    private long startTime;
    private int movieTime;
    /**
     * Only ever set to true, by stop. Nothing in the class clears it.
     */
    private volatile boolean stopped;
    /**
     * With the default of 0, the first draw already counts 0 completed loops, which is at least 0,
     * so playback stops at once. A value of -1 never stops.
     */
    private int loopCount = 0;
    private int completedLoops = 0;
    private boolean keepLastFrame = false;
    private boolean visible = true;
    private int resId;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupLayer(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    private void setupLayer(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * If decoding yields null, the view falls back to ImageView drawing with no image set here.
     */
    public void setGifResource(int resId) {
        this.resId = resId;
        try (InputStream in = getResources().openRawResource(resId)) {
            movie = Movie.decodeStream(in);
        } catch (IOException e) {
            // Only closing failed; the movie is already decoded.
        }
        requestLayout();
    }

    public void setGifPath(String gifPath) {
        movie = AppUtils.decodeMovie(gifPath);
        // A zero duration is treated as a still image. It is shown by URI and the movie is
        // dropped, so ImageView draws it.
        if (movie == null || movie.duration() == 0) {
            setImageURI(Uri.fromFile(new File(gifPath)));
            movie = null;//不是真正的gif
        }
        requestLayout();
    }

    public int getGifResource() {
        return resId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            mScale = 1;
            int mwMode = MeasureSpec.getMode(widthMeasureSpec);
            int mhMode = MeasureSpec.getMode(heightMeasureSpec);

            if (mwMode != MeasureSpec.UNSPECIFIED || mhMode != MeasureSpec.UNSPECIFIED) {
                int mw = MeasureSpec.getSize(widthMeasureSpec);
                int mh = MeasureSpec.getSize(heightMeasureSpec);
                // Fits inside both bounds. Example: a 200x100 movie in 300x300 needs only 150
                // height at scale 1.5, so width wins and it measures 300x150. An unspecified side
                // bounds nothing, so the other side sets the scale.
                if (mwMode == MeasureSpec.UNSPECIFIED || (mhMode != MeasureSpec.UNSPECIFIED
                        && mh < movieHeight * ((float) mw / movieWidth))) {
                    mScale = (float) mh / movieHeight;
                } else {
                    mScale = (float) mw / movieWidth;
                }
            }
            // The measured size is the scaled movie size even under an EXACTLY spec. onLayout then
            // centres the movie in whatever size the parent grants.
            this.movieWidth = (int) (movieWidth * mScale);
            this.movieHeight = (int) (movieHeight * mScale);
            setMeasuredDimension(this.movieWidth, this.movieHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Example: a 300x150 movie in a 300x200 view gives offsets 0 and 25.
        offsetX = (getWidth() - movieWidth) / 2f;
        offsetY = (getHeight() - movieHeight) / 2f;
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            // A stopped view redraws its last chosen frame and schedules no further draws.
            if (!stopped) {
                updateFrameTime();
                drawMovieFrame(canvas);
                invalidateIfVisible();
            } else {
                drawMovieFrame(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    private void invalidateIfVisible() {
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                postInvalidateOnAnimation();
            else
                invalidate();
        }
    }

    private void updateFrameTime() {
        long time = SystemClock.uptimeMillis();
        if (startTime == 0) {
            // first time
            startTime = time;
        }

        int duration = movie.duration();
        if (duration == 0) {
            // Stands in for zero so the division and modulo below cannot divide by zero.
            duration = 1000;
        }

        // Example: duration 500 and 1250 ms elapsed give 2 completed loops. With loopCount 2
        // playback stops; with loopCount 3 the frame time is 250.
        completedLoops = (int) ((time - startTime) / duration);
        if (loopCount != -1 && completedLoops >= loopCount) {
            // keepLastFrame holds the end of the movie; otherwise the first frame is shown.
            if (keepLastFrame)
                movieTime = duration;
            else
                movieTime = 0;
            stop();
        } else {
            movieTime = (int) ((time - startTime) % duration);
        }
    }

    /**
     * Runs only once; later calls do nothing, so the listener fires a single time. Called from
     * onDraw, it runs on the drawing thread.
     */
    public void stop() {
        if (!stopped) {
            stopped = true;
            invalidate();
            if (stopListener != null)
                stopListener.onStop();
        }
    }

    public void setListener(OnStopListener l) {
        stopListener = l;
    }

    public void setLoop(int count, boolean keepLastFrame) {
        loopCount = count;
        this.keepLastFrame = keepLastFrame;
    }

    private void drawMovieFrame(Canvas canvas) {
        // The canvas is scaled, so dividing the offsets by mScale lands the movie at the unscaled
        // pixel position.
        movie.setTime(movieTime);
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(mScale, mScale);
        movie.draw(canvas, offsetX / mScale, offsetY / mScale);
        canvas.restore();
    }

    /**
     * Becoming visible again restarts the draw loop. Because time counts from startTime, playback
     * jumps ahead past the hidden period.
     */
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        visible = screenState == SCREEN_STATE_ON;
        invalidateIfVisible();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == View.VISIBLE;
        invalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == View.VISIBLE;
        invalidateIfVisible();
    }

}
