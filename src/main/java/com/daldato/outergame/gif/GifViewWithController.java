/*
 * Shows a GifView over a cover ImageView, both inflated from one layout. setGifUrl hides the cover
 * and starts the GIF, and when the GIF reports it has stopped, onStop swaps the cover back in. The
 * cover bitmap loads asynchronously through AdImageLoader.
 */
package com.daldato.outergame.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldato.outergame.R;
import com.daldato.outergame.ad.AdImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Plays a gif a set number of times, then shows a cover image in its place.
 */
public class GifViewWithController extends FrameLayout implements GifView.OnStopListener {

    /**
     * Found by id gif_cover in the inflated layout, so the layout must provide that id and the id
     * gif.
     */
    private ImageView coverView;
    private GifView gifView;
    private String gifUrl;

    public GifViewWithController(Context context) {
        super(context);
        init();
    }

    public GifViewWithController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifViewWithController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        initView();
    }

    /**
     * Inflates into this frame and registers itself as the stop listener; that link is what lets
     * onStop swap the views.
     */
    protected void initView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.outer_game_gif_controller, this);
        gifView = findViewById(R.id.gif);
        gifView.setListener(this);

        coverView = findViewById(R.id.gif_cover);
    }

    /**
     * Only a completed load changes the cover; a failure or cancellation leaves it as it was.
     * Visibility is not touched here.
     */
    public void setCoverUrl(String coverUrl) {
        AdImageLoader.getInstance(getContext().getApplicationContext()).loadImage(coverUrl,
                AdImageLoader.getDisplayOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        coverView.setBackgroundColor(Color.TRANSPARENT);
                        coverView.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    /**
     * The string goes to setGifPath, which also opens it as a local file when it is not an
     * animated GIF.
     */
    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
        coverView.setVisibility(View.GONE);
        gifView.setVisibility(View.VISIBLE);
        gifView.setGifPath(gifUrl);
    }

    /**
     * keepLastFrame is false, so the GIF ends on its first frame before the cover replaces it.
     * Without this call the loop count stays 0 and the cover appears on the first draw.
     */
    public void setCount(int count) {
        gifView.setLoop(count, false);
    }

    /**
     * Called once from GifView.stop, which runs during drawing.
     */
    @Override
    public void onStop() {
        gifView.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
    }
}
