/*
 * Holds an optional Color. The two accessors treat a missing color differently.
 */
package com.lanronia.base2light.iot;

import androidx.annotation.Keep;

@Keep
public class ResultColor {
    private Color color;

    public Color getColor() {
        // A missing color gives a new red Color (255, 0, 0) on each call, while toColor below
        // gives 0.
        return color == null ? new Color(new int[]{255, 0, 0}) : color;
    }

    public int toColor() {
        return color != null ? color.toColor() : 0;
    }
}
