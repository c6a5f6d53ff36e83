/*
 * Wraps the Universal Image Loader singleton: getInstance makes one wrapper, which initialises the
 * library with its default configuration on the application context unless it is already
 * initialised. loadImage hands a request straight to the library, and getDisplayOptions builds
 * options that cache in memory and on disk.
 */
package com.daldato.outergame.ad;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The app's Universal Image Loader, set up once.
 */
public class AdImageLoader {
    private static AdImageLoader sInstance;

    private final ImageLoader mImageLoader;

    private AdImageLoader(Context context) {
        mImageLoader = ImageLoader.getInstance();
        // An earlier initialisation by any other caller is left in place.
        if (!mImageLoader.isInited()) {
            mImageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static synchronized AdImageLoader getInstance(Context context) {
        if (sInstance == null) {
            // The context is used only on this first call; later calls ignore theirs.
            sInstance = new AdImageLoader(context);
        }
        return sInstance;
    }

    public static DisplayImageOptions getDisplayOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public void loadImage(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
        mImageLoader.loadImage(uri, options, listener);
    }
}
