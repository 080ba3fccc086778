package com.solritor.lightbelt.adjust;

import android.graphics.Color;

/**
 * The preset colour swatches of the colour screens, in the order of their swatch views.
 */
public final class ColorConstants {
    public static final int[] COLORS = {
            Color.rgb(255, 0, 0), Color.rgb(255, 127, 0), Color.rgb(255, 255, 0), Color.rgb(0, 255, 0),
            Color.rgb(0, 255, 255), Color.rgb(0, 0, 255), Color.rgb(139, 0, 255), Color.rgb(255, 255, 255)
    };

    private ColorConstants() {
    }
}
