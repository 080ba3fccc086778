/*
 * Holds a color as three int components for the "color" command and converts it back into app
 * state. The constructor splits a packed color with UtilColor.toRgbInts, and toColor packs the
 * components again with rgbToArgb. toColorMode wraps that color in a Mode whose SubModeColor has
 * multi off and second color 0.
 */
package com.lanronia.h6159.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.SubModeColor;

@Keep
public class CmdColor extends AbsCmd {
    private int red;
    private int green;
    private int blue;

    public CmdColor(int colorInt) {
        super();
        int[] rgbInts = UtilColor.toRgbInts(colorInt);
        red = rgbInts[0];
        green = rgbInts[1];
        blue = rgbInts[2];
    }


    @Override
    public String getCmd() {
        return "color";
    }

    /**
     * Compares the packed color against Constant.warmColorList, so it is true only for an exact
     * entry.
     */
    public boolean isColorTem() {
        return Constant.warmColorList.contains(UtilColor.rgbToArgb(red, green, blue));
    }

    public int toColor() {
        return UtilColor.rgbToArgb(red, green, blue);
    }

    public Mode toColorMode() {
        Mode mode = new Mode();
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setColor(toColor());
        subModeColor.setMulti(false);
        subModeColor.setSecondColor(0);
        mode.subMode = subModeColor;
        return mode;
    }
}
