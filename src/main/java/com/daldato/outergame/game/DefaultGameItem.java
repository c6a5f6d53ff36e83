/*
 * A placeholder game: its title and index URL are fixed defaults from GameResourcePaths, and its
 * cover is decoded from a bundled drawable. The parent has no title to build file paths from, so
 * these overrides supply one.
 */
package com.daldato.outergame.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldato.outergame.R;
import com.daldato.outergame.utils.AppUtils;

public class DefaultGameItem extends GameItem {
    @Override
    public String getTitle() {
        return GameResourcePaths.getDefaultTitle();
    }

    @Override
    public String getIndexUrl() {
        return GameResourcePaths.getDefaultIndexUrl();
    }

    @Override
    public Bitmap getCoverImage() {
        return BitmapFactory.decodeResource(AppUtils.getContext().getResources(),
                R.drawable.outer_game_default_game_img);
    }

    /**
     * Always false, whatever files exist on disk, unlike the file check in the parent.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }
}
