/*
 * Stand-in for the ad SDK's native ad loader. The ad service is not rebuilt: this reaches no
 * network and has no ad of its own. A host (a launcher or a test) hands it ads with offer(); fill()
 * loads the next one handed for the placement, and getCacheAd() gives it once.
 */
package com.duapps.ad;

import android.content.Context;

import com.duapps.ad.entity.a.d_2;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class DuNativeAd {
    private static final Map<Integer, ArrayDeque<d_2>> OFFERED = new HashMap<>();

    private final int placement;
    private final int total;
    private d_2 cacheAd;

    public DuNativeAd(Context context, int placement, int total) {
        this.placement = placement;
        this.total = total;
    }

    /** Hands the stand-in an ad for the placement, as the ad service would serve it. */
    public static synchronized void offer(int placement, d_2 ad) {
        ArrayDeque<d_2> ads = OFFERED.get(placement);
        if (ads == null) {
            ads = new ArrayDeque<>();
            OFFERED.put(placement, ads);
        }
        ads.add(ad);
    }

    public int getTotal() {
        return total;
    }

    /** Loads the next offered ad unless one is already cached. */
    public void fill() {
        synchronized (DuNativeAd.class) {
            ArrayDeque<d_2> ads = OFFERED.get(placement);
            if (cacheAd == null && ads != null) {
                cacheAd = ads.poll();
            }
        }
    }

    /** The loaded ad, once; null when none is loaded. */
    public d_2 getCacheAd() {
        d_2 ad = cacheAd;
        cacheAd = null;
        return ad;
    }
}
