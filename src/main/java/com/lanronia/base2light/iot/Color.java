/*
 * RGB triple kept under @Keep so its r, g, b field names survive shrinking. It is built from a
 * packed color int or a three-element array. It converts back through UtilColor.rgbToArgb, which
 * both toColor and isColorTem use.
 */
package com.lanronia.base2light.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.util.UtilColor;

@Keep
public class Color {
    private int r;
    private int g;
    private int b;

    /**
     * Relies on toRgbInts returning at least three values in r, g, b order.
     */
    public Color(int color) {
        int[] rgbInt = UtilColor.toRgbInts(color);
        this.r = rgbInt[0];
        this.g = rgbInt[1];
        this.b = rgbInt[2];
    }

    public boolean isColorBlack() {
        return r == 0 && g == 0 && b == 0;
    }

    public boolean isColorTem() {
        int color = UtilColor.rgbToArgb(r, g, b);
        // Only an exact match of the rebuilt value counts as a listed warm color.
        return Constant.warmColorList.contains(color);
    }

    public int toColor() {
        return UtilColor.rgbToArgb(r, g, b);
    }

    /**
     * Needs at least three elements or it throws ArrayIndexOutOfBoundsException. Extra elements
     * are ignored.
     */
    public Color(int[] rgbInt) {
        this.r = rgbInt[0];
        this.g = rgbInt[1];
        this.b = rgbInt[2];
    }
}
