package com.pellerio.penguin.video.video;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The grid item's video view. Grid items only declare it here.
 */
public class VideoViewWithController extends FrameLayout {
    public VideoViewWithController(Context context) {
        super(context);
    }
}
