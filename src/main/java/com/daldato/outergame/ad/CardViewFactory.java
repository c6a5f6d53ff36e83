package com.daldato.outergame.ad;

import android.content.Context;

import com.daldato.outergame.DuOuterGamesMgr;
import com.duapps.ad.entity.a.d_2;

/**
 * Makes the card for an ad. One card layout serves every card type and entry here.
 */
public class CardViewFactory {
    public static BaseCardView createCardView(Context context, ADController.ADCardType cardType,
            DuOuterGamesMgr.EntryType position, d_2 ad, boolean getFirstAd) {
        return new BaseCardView(context, ad, cardType);
    }
}
