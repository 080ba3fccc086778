package com.solritor.lightbelt.util;

import android.graphics.Color;

/**
 * Colour helpers of the colour screens.
 */
public final class ColorUtil {
    private ColorUtil() {
    }

    /** The red, green and blue components (0..255) of a colour. */
    public static int[] toRgb(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }
}
