package com.daldato.outergame;

import android.content.Context;

import com.daldato.outergame.ad.AdManager;
import com.daldato.outergame.utils.AppUtils;

/**
 * The SDK's entry: a host app calls init first.
 */
public class DuOuterGamesMgr {

    /**
     * Where the SDK was entered from; reported with ad shows.
     */
    public enum EntryType {
        CLEAN,
        FLOAT_WINDOW,
        GAME
    }

    /**
     * Hands the SDK its context and the ad placement of its cards.
     */
    public static void init(Context context, int placement) {
        AppUtils.setContext(context);
        AdManager.init(context, placement);
    }
}
