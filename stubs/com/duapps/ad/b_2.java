/*
 * Stand-in for the ad SDK's ad error, which the listener is told of. The stand-in serves no
 * failing ads, so it never makes one.
 */
package com.duapps.ad;

public class b_2 {
}
