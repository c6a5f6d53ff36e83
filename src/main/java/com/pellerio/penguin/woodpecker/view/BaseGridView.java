/*
 * Abstract base for grid ad item views. The ItemData constructor validates the item, keeps its
 * AdData and prepares an image loader with two display option sets. Subclasses are expected to
 * inflate mView and fill the protected view fields, populate them, and call bindClickTargets so
 * taps reach onClick. Each click runs the subclass's onAdClick, then the optional DXClickListener
 * under a lock, then itemData.onClick.
 */
package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl.shell.common.download.AdData;
import com.dl.shell.grid.view.ItemData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellerio.penguin.R;
import com.daldato.outergame.gif.GifViewWithController;
import com.pellerio.penguin.video.video.VideoViewWithController;
import com.pellerio.penguin.woodpecker.base.ImageLoaderProvider;

public abstract class BaseGridView extends FrameLayout implements View.OnClickListener {

    protected boolean mIsViewInited = false;
    protected Context mContext;
    protected AdData mAdData;

    protected ImageLoader mImageLoader;
    protected DisplayImageOptions imageOptions;
    protected DisplayImageOptions iconImageOptions;
    protected View mView;

    protected ImageView iconView;
    protected TextView titleView;
    protected TextView bodyView;
    protected TextView actionView;
    protected ImageView imageView;
    protected VideoViewWithController videoView;
    protected ImageView closeView;
    protected GifViewWithController gifView;

    /**
     * Guards clickListener so setDXClickListener and onClick see a consistent value when they run
     * on different threads.
     */
    private final Object clickListenerLock = new Object();
    protected ItemData itemData;
    private DXClickListener clickListener;

    /**
     * These constructors skip bindItemData, leaving mContext, mAdData, itemData and mImageLoader
     * null; destroy's null check covers that case.
     */
    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseGridView(Context context, ItemData itemData) {
        super(context, null);
        this.bindItemData(context, itemData);
    }

    private void bindItemData(Context context, ItemData itemData) {
        // Validation runs before any field is assigned, so a bad argument throws
        // IllegalArgumentException and leaves the view unbound.
        this.validateArguments(context, itemData);
        this.mContext = context;
        this.itemData = itemData;
        this.mAdData = itemData.getAdData();
        this.mImageLoader = ImageLoaderProvider.getImageLoader(this.mContext);
        // Icon images show the default notification icon while loading, for an empty URI and on
        // failure; both option sets decode as RGB_565 and cache on disk but not in memory.
        this.iconImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defualt_notification_icon).showImageForEmptyUri(R.drawable.defualt_notification_icon).showImageOnFail(R.drawable.defualt_notification_icon).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();
        // Main images set no placeholder for the loading, empty-URI or failure cases.
        this.imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();
    }

    private void validateArguments(Context context, ItemData itemData) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        } else if (itemData == null) {
            throw new IllegalArgumentException("ItemData is null");
        } else if (itemData.getAdData() == null) {
            throw new IllegalArgumentException("AdData is null");
        }
    }

    public void destroy() {
        if (this.mImageLoader != null) {
            this.mImageLoader.stop();
        }
    }

    protected void setCloseVisible(boolean visible) {
        if (this.closeView != null) {
            if (visible) {
                this.closeView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE also frees the close button's layout space; a null
                // closeView makes this a no-op.
                this.closeView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 设置view的点击事件
     */
    protected void bindClickTargets() {
        // Must be called after mView is inflated, otherwise it throws NullPointerException.
        if (mView == null) {
            throw new NullPointerException("mView is null, need inflate layout");
        }
        this.bindClickListener(this.mView);
        // actionView is optional; the root view and the action view share the same onClick.
        if (this.actionView != null) {
            this.bindClickListener(this.actionView);
        }
    }

    protected void bindClickListener(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The subclass handles the click first, before any external listener is told.
        this.onAdClick(v);
        synchronized (this.clickListenerLock) {
            if (this.clickListener != null) {
                this.clickListener.onClick();
            }
        }

        // Runs last and outside the lock, after both the subclass and the listener; it needs the
        // ItemData constructor, since itemData is otherwise null.
        this.itemData.onClick();
    }

    public void setDXClickListener(DXClickListener listener) {
        synchronized (this.clickListenerLock) {
            this.clickListener = listener;
        }
    }

    protected abstract void initViews();

    protected abstract void loadData();

    protected abstract void onAdClick(View v);
}
