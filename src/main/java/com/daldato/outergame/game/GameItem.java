/*
 * One game, identified only by its title. Local cover and index paths and the index URL are all
 * built from that title through GameResourcePaths. The game counts as available only when both
 * local files exist.
 */
package com.daldato.outergame.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class GameItem implements Serializable {
    private static final long serialVersionUID = -2072749270165054002L;

    private String gameTitle;

    public GameItem() {

    }

    /**
     * A null JSON leaves the title null. A missing "g_title" key gives the empty string, because
     * that is what optString returns.
     */
    public GameItem(JSONObject json) {
        if (json != null) {
            gameTitle = json.optString("g_title");
        }
    }

    public String getTitle() {
        return gameTitle;
    }

    public String getImagePath() {
        return GameResourcePaths.getLocalPath(gameTitle, "game_img", ".png");
    }

    public Bitmap getCoverImage() {
        // BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded.
        return BitmapFactory.decodeFile(getImagePath());
    }

    public String getIndexUrl() {
        return GameResourcePaths.getUrl(gameTitle, "index", ".html");
    }

    public String getIndexPath() {
        return GameResourcePaths.getLocalPath(gameTitle, "index", ".html");
    }

    /**
     * Both the index page and the cover image must be present.
     */
    public boolean isAvailable() {
        return new File(getIndexPath()).exists() && new File(getImagePath()).exists();
    }
}
