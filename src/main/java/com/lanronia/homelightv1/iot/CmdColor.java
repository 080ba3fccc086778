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
     * Keeps the color as separate red, green and blue fields taken from UtilColor.getRgb.
     */
    public CmdColor(int color) {
        int[] arr = UtilColor.getRgb(color);
        red = arr[0];
        green = arr[1];
        blue = arr[2];
    }

    /**
     * True only when the rebuilt color is one of the preset colors in Constant.colorTemColors.
     */
    public boolean isColorTem() {
        int color = toColor();
        return Constant.colorTemColors.contains(color);
    }

    public int toColor() {
        return UtilColor.toColor(red, green, blue);
    }

    @Override
    public String getCmd() {
        return "color";
    }
}
