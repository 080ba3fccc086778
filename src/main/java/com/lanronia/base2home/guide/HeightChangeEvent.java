/*
 * Carries a height for getHeight; only this class can construct it.
 */
package com.lanronia.base2home.guide;

public class HeightChangeEvent {
    private int height;

    private HeightChangeEvent() {
    }

    public int getHeight() {
        return height;
    }
}
