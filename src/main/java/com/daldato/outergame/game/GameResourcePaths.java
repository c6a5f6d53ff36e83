package com.daldato.outergame.game;

import android.content.Context;

import com.daldato.outergame.R;
import com.daldato.outergame.utils.AppUtils;

import java.io.File;

/**
 * Where a game's files lie: one folder per title under the app's files dir, and the same names
 * under the base URL.
 */
public class GameResourcePaths {

    public static String getDefaultTitle() {
        return AppUtils.getContext().getString(R.string.outer_game_default_title);
    }

    public static String getDefaultIndexUrl() {
        return AppUtils.getContext().getString(R.string.outer_game_default_index_url);
    }

    public static String getLocalPath(String title, String name, String ext) {
        Context context = AppUtils.getContext();
        return new File(new File(context.getFilesDir(), title), name + ext).getPath();
    }

    public static String getUrl(String title, String name, String ext) {
        return AppUtils.getContext().getString(R.string.outer_game_base_url) + title + "/" + name + ext;
    }
}
