package com.daldato.outergame.ad;

import android.content.Context;

/**
 * Holds the ADController for the placement that the SDK's init was given.
 */
public class AdManager {
    private static ADController sController;

    public static void init(Context context, int placement) {
        ADController.removeFacebookSources(context, placement);
        sController = new ADController(context, placement);
        sController.fill();
    }

    public static boolean isAdEnabled() {
        return sController != null;
    }

    /**
     * The full-screen card for the loaded ad, or null; the next ad is then loaded.
     */
    public static BaseCardView getCardView() {
        if (sController == null) {
            return null;
        }
        BaseCardView card = sController.getCardView(ADController.ADCardType.FULLSCREEN);
        sController.fill();
        return card;
    }
}
