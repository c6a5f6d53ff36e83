/*
 * Stand-in for the app-wall SDK's grid item: it holds its AdData and counts the clicks it is told
 * of, where a caller can see them.
 */
package com.dl.shell.grid.view;

import com.dl.shell.common.download.AdData;

public class ItemData {
    private final AdData adData;
    private int clickCount;

    public ItemData(AdData adData) {
        this.adData = adData;
    }

    public AdData getAdData() {
        return adData;
    }

    public void onClick() {
        clickCount++;
    }

    public int getClickCount() {
        return clickCount;
    }
}
