package com.lanronia.homelightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;

@Keep
public class CmdColor extends AbsCmd {
    private int red;
    private int green;
    private int blue;

    /**
     * Keeps the color as separate red, green and blue fields taken from UtilColor.toRgbInts.
     */
    public CmdColor(int color) {
        int[] arr = UtilColor.toRgbInts(color);
        red = arr[0];
        green = arr[1];
        blue = arr[2];
    }

    /**
     * True only when the rebuilt color is one of the preset colors in Constant.warmColorList.
     */
    public boolean isColorTem() {
        int color = toColor();
        return Constant.warmColorList.contains(color);
    }

    public int toColor() {
        return UtilColor.rgbToArgb(red, green, blue);
    }

    @Override
    public String getCmd() {
        return "color";
    }
}
