/*
 * Hands out native-ad views for one placement, all drawn from the DuNativeAd built in the
 * constructor. getCardWithFlag, getCardView and showAfterGameAd each check the ad total first,
 * then take one cached ad, and return null or false when either step finds nothing. getCardView
 * and showAfterGameAd give channel types 14, 16 and 17 special handling: they attach a listener
 * whose click callback reports stats, then register the ad with no view. Other ads become cards
 * through CardViewFactory. removeFacebookSources is static and separately rewrites the stored
 * source list for a placement.
 */
package com.daldato.outergame.ad;

import android.content.Context;
import android.text.TextUtils;

import com.daldato.outergame.DuOuterGamesMgr;
import com.daldato.outergame.stats.AdStatsReporter;
import com.daldato.outergame.utils.GameSettings;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.b_2;
import com.duapps.ad.base.j;
import com.duapps.ad.base.l;
import com.duapps.ad.entity.a.d_2;

public class ADController implements com.duapps.ad.f_2 {
    /**
     * Source of every ad this controller hands out. The card methods only read from it, through
     * getTotal and getCacheAd.
     */
    private DuNativeAd nativeAd;
    /**
     * The application context, used for stats and card creation. The caller's own context is
     * passed only to DuNativeAd.
     */
    private Context mContext;

    public enum ADCardType{
        BEFOREGAME,
        AFTERGAME,
        REPLAYGAME,
        FULLSCREEN
    }

    /**
     * Requests a total of one ad.
     */
    public ADController(Context context, int placement) {
        this(context, placement, 1);
    }

    public ADController(Context context, int placement, int total) {
        mContext = context.getApplicationContext();
        nativeAd = new DuNativeAd(context, placement, total);
    }

    public int getTotalAdCount() {
        return nativeAd.getTotal();
    }

    /**
     * Same as getCardWithFlag with getFirstAd set to false.
     */
    public BaseCardView getCard(ADCardType cardType, String funName, DuOuterGamesMgr.EntryType position, boolean canFeedBack, int sharePosition) {
        return getCardWithFlag(cardType, false, funName, position, canFeedBack, sharePosition);
    }

    /**
     * Returns null when the total is zero or negative, or when the cache gives no ad. Otherwise
     * the show is reported before the card is built, so it is counted even if the factory returns
     * null.
     */
    public BaseCardView getCardWithFlag(ADCardType cardType, boolean getFirstAd, String funName, DuOuterGamesMgr.EntryType position, boolean canFeedBack, int sharePosition) {
        BaseCardView ret = null;
        if (getTotalAdCount() <= 0) {
            j.d("ADController", "getCard null, Caused by no valid ad");
        } else {
            final d_2 ad = nativeAd.getCacheAd();
            if (ad != null) {
                AdStatsReporter.reportAdShow(mContext, funName, position.toString(), ad.getSourceType(), canFeedBack, sharePosition);
                ret = CardViewFactory.createCardView(mContext, cardType, position, ad, getFirstAd);
            }
        }
        return ret;
    }

    /**
     * Ordinary ads get a factory card with no position and no show report. Channel types 14, 16
     * and 17 get their show reported and recorded in GameSettings, and a PendingCardView is
     * returned.
     */
    public BaseCardView getCardView(ADCardType cardType) {
        BaseCardView ret = null;
        if (getTotalAdCount() <= 0) {
            j.d("ADController", "getCard null, Caused by no valid ad");
        } else {
            final d_2 ad = nativeAd.getCacheAd();
            if (ad != null) {
                // these channel types are registered here without a card view of their own
                if(ad.getAdChannelType() == 16 || ad.getAdChannelType() == 17
                        || ad.getAdChannelType() == 14) {
                    ad.b(new com.duapps.ad.d_2() {
                        @Override
                        public void a(com.duapps.ad.entity.a.d_2 adEntity) {
                        }

                        @Override
                        public void a(b_2 adResult) {
                        }

                        @Override
                        public void K() {
                            AdStatsReporter.reportCardClick(mContext, ad.getSourceType());
                        }

                    });
                    // Catching the exception still returns PendingCardView when registration
                    // fails. Show reporting and recording run first, so they happen whether or not
                    // registration succeeds.
                    try {
                        AdStatsReporter.reportCardShow(mContext, ad.getSourceType());
                        GameSettings.getInstance(mContext).recordAdShown();
                        ad.registerViewForInteraction(null);
                    } catch (NullPointerException npe) {
                        j.e("ADController", npe.toString());
                    }
                    ret = new PendingCardView(mContext);
                } else {
                    ret = CardViewFactory.createCardView(mContext, cardType, null, ad, false);
                }
            }
        }
        return ret;
    }

    /**
     * Returns true only for AFTERGAME with channel type 14, 16 or 17. Every other case returns
     * false and reports nothing.
     */
    public boolean showAfterGameAd(final ADCardType cardType, final String funName, final String classify, final boolean canFeedBack, final int sharePosition) {
        boolean ret = false;
        if (getTotalAdCount() <= 0) {
            j.d("ADController", "getCard null, Caused by no valid ad");
        } else {
            final d_2 ad = nativeAd.getCacheAd();
            if (ad != null) {
                if (cardType.equals(ADCardType.AFTERGAME)
                        && (ad.getAdChannelType() == 14
                        || ad.getAdChannelType() == 17
                        || ad.getAdChannelType() == 16)) {
                    ad.b(new com.duapps.ad.d_2() {
                        @Override
                        public void a(com.duapps.ad.entity.a.d_2 adEntity) {
                        }
                        @Override
                        public void a(b_2 adResult) {
                        }
                        @Override
                        public void K() {
                            // The click is reported with the same funName, classify and feedback
                            // values as the show.
                            AdStatsReporter.reportAdClick(mContext, funName, classify, ad.getSourceType(), canFeedBack, sharePosition);
                        }
                    });
                    try {
                        ad.registerViewForInteraction(null);
                    } catch (NullPointerException npe) {
                        j.e("ADController", npe.toString());
                    }
                    // Runs after the registration attempt, so the show is reported even when
                    // registration threw.
                    AdStatsReporter.reportAdShow(mContext, funName, classify, ad.getSourceType(), canFeedBack, sharePosition);
                    ret = true;
                }
            }
        }
        return ret;
    }

    public void fill() {
        nativeAd.fill();
    }

    @Override
    public void w(String[] adString) {
    }

    /**
     * Returns at once when Facebook ads are both enabled and allowed. Otherwise it drops
     * "facebook" and "facebook1" from the placement's sources and joins the rest with '#'.
     * Example: ["facebook","x","y"] builds "x#y#", and "x#y" is stored.
     */
    public static void removeFacebookSources(Context context, int placement) {
        if (GameSettings.getInstance(context).isFacebookAdEnabled() && GameSettings.getInstance(context).isFacebookAdAllowed()) {
            return;
        }
        String[] sources = l.lp(context).r(placement, "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sources.length; ++i) {
            if (sources[i] != null
                    && ("facebook".equals(sources[i]) || "facebook1".equals(sources[i]))) {
                continue;
            }
            sb.append(sources[i]).append('#');
        }
        String finalString = sb.toString();
        // Writes an empty list when every source was removed or none existed.
        if (TextUtils.isEmpty(finalString)) {
            l.lp(context).q(placement, "");
        } else if(!finalString.equals("#")) {
            // remove last '#'
            l.lp(context).q(placement, finalString.substring(0, finalString.length() - 1));
        }
    }
}
