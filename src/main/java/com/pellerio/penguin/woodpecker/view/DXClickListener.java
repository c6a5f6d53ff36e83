/*
 * A callback with a single no-argument method, onClick.
 */
package com.pellerio.penguin.woodpecker.view;

public interface DXClickListener {
    void onClick();
}
