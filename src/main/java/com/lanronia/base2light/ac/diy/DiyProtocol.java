/*
 * Holds one DIY effect command: the effect code, the colors as per-color int rows, flags, speed,
 * brightness and extra int rows. The getters return the stored arrays themselves.
 */
package com.lanronia.base2light.ac.diy;

import com.lanronia.base2home.util.UtilColor;

public class DiyProtocol {
    private int effectCode;
    private int[][] colors;
    private int flags;
    private int speed;
    private int brightness;
    private int[][] extras;

    /**
     * Stores colors and extras by reference; num0 becomes speed and num1 brightness.
     */
    public DiyProtocol(int effectCode, int[][] colors, int flags, int num0, int num1, int[][] extras) {
        this.effectCode = effectCode;
        this.colors = colors;
        this.flags = flags;
        this.speed = num0;
        this.brightness = num1;
        this.extras = extras;
    }

    public int[][] getColors() {
        return colors;
    }

    public int getEffectCode() {
        return effectCode;
    }

    public int getSpeed() {
        return speed;
    }

    public int[][] getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public int getBrightness() {
        return brightness;
    }

    /**
     * Converts each packed color through UtilColor.toRgbInts, replacing the preallocated three-int
     * rows. It reads speed from speedBrightness[0] and brightness from [1], so that array needs at
     * least two elements.
     */
    public DiyProtocol(int effectCode, int[] colors, int flags, int[] speedBrightness, int[][] extras) {
        this.effectCode = effectCode;
        this.flags = flags;
        this.colors = new int[colors.length][3];
        for (int i = 0; i < colors.length; i++) {
            this.colors[i] = UtilColor.toRgbInts(colors[i]);
        }
        this.speed = speedBrightness[0];
        this.brightness = speedBrightness[1];
        this.extras = extras;
    }
}
