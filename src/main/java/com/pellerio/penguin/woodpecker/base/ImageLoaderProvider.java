package com.pellerio.penguin.woodpecker.base;

import android.content.Context;

import com.daldato.outergame.ad.AdImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's Universal Image Loader, which AdImageLoader sets up.
 */
public class ImageLoaderProvider {
    public static ImageLoader getImageLoader(Context context) {
        AdImageLoader.getInstance(context);
        return ImageLoader.getInstance();
    }
}
