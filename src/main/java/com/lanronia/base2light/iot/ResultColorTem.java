/*
 * Holds a color temperature in kelvin plus an optional Color, with the same red fallback as
 * ResultColor.
 */
package com.lanronia.base2light.iot;

import androidx.annotation.Keep;

@Keep
public class ResultColorTem {
    private int colorTemInKelvin;
    private Color color;

    public Color getColor() {
        // A new red Color is built on each call when none is stored.
        return color == null ? new Color(new int[]{255, 0, 0}) : color;
    }

    public int getColorTemInKelvin() {
        return colorTemInKelvin;
    }
}
