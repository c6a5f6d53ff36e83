/*
 * Stand-in for the ad SDK's callback that hands over ad strings.
 */
package com.duapps.ad;

public interface f_2 {
    void w(String[] adString);
}
