/*
 * Stand-in for the ad SDK's ad listener.
 */
package com.duapps.ad;

public interface d_2 {
    /** The ad was loaded. */
    void a(com.duapps.ad.entity.a.d_2 ad);

    /** The ad failed. */
    void a(b_2 error);

    /** The ad was clicked. */
    void K();
}
