/*
 * Receives a click on an ad card, with its ad and card type.
 */
package com.daldato.outergame.ad;

import com.duapps.ad.entity.a.d_2;

public interface ADCardListener {
    void onCardClick(d_2 ad, ADController.ADCardType cardType);
}
