/*
 * Color command that holds a color as three separate r, g and b ints rather than one packed int.
 * Both isColorTem and toColor rebuild the packed value from those fields through
 * UtilColor.rgbToArgb.
 */
package com.lanronia.h6188.iot;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdColor extends AbsCmd {
    private int r;
    private int g;
    private int b;

    public CmdColor(int color) {
        // Only the first three entries of the split color are kept, read in red, green, blue
        // order.
        int[] rgb = UtilColor.toRgbInts(color);
        r = rgb[0];
        g = rgb[1];
        b = rgb[2];
    }

    /**
     * True only when the rebuilt color is one of the preset color-temperature colors in
     * Constant.warmColorList.
     */
    public boolean isColorTem() {
        int color = UtilColor.rgbToArgb(r, g, b);
        return Constant.warmColorList.contains(color);
    }

    /**
     * Builds the same value that isColorTem checks, so the two always agree.
     */
    public int toColor() {
        return UtilColor.rgbToArgb(r, g, b);
    }

    @Override
    public String getCmd() {
        return "color";
    }

}
