/*
 * Command named "color" that keeps a color as separate red, green and blue ints. toColor rebuilds
 * the int from them, isColorTem looks it up in Constant.warmColorList, and toColorMode wraps it in
 * a Mode whose SubModeColor has the second color off.
 */
package com.lanronia.h6160.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.SubModeColor;

@Keep
public class CmdColor extends AbsCmd {

    private int red;
    private int green;
    private int blue;

    public CmdColor(int color) {
        // Only the first three entries are kept, so anything beyond red, green and blue is not
        // stored.
        int[] argb8888 = UtilColor.toRgbInts(color);
        red = argb8888[0];
        green = argb8888[1];
        blue = argb8888[2];
    }

    public boolean isColorTem() {
        int argb = UtilColor.rgbToArgb(red, green, blue);
        return Constant.warmColorList.contains(argb);
    }

    public int toColor() {
        return UtilColor.rgbToArgb(red, green, blue);
    }


    public Mode toColorMode() {
        Mode mode = new Mode();

        SubModeColor subMode = new SubModeColor();
        subMode.setColor(toColor());
        subMode.setUseSecondColor(false);
        subMode.setSecondColor(0);
        mode.subMode = subMode;

        return mode;
    }


    @Override
    public String getCmd() {
        return "color";
    }
}
