package com.daldato.outergame.ad;

import android.content.Context;

/**
 * Stands for an ad that the ad SDK shows itself: there is nothing to put on screen.
 */
public class PendingCardView extends BaseCardView {
    public PendingCardView(Context context) {
        super(context);
    }
}
