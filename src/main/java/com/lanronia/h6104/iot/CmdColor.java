/*
 * Command "color" that holds a colour as separate red, green and blue ints, with helpers that
 * rebuild the colour and turn it into a plain-colour Mode.
 */
package com.lanronia.h6104.iot;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.h6104.ble.Mode;
import com.lanronia.h6104.ble.SubModeColor;

public class CmdColor extends AbsCmd {

    private int red;
    private int green;
    private int blue;

    public CmdColor(int color) {
        // Keeps only the three components, so alpha is dropped; toColor rebuilds the colour
        // through rgbToArgb.
        int[] comps = UtilColor.toRgbInts(color);
        red = comps[0];
        green = comps[1];
        blue = comps[2];
    }

    /**
     * True only when the rebuilt colour exactly matches one of the entries in
     * Constant.warmColorList.
     */
    public boolean isColorTem() {
        int color = UtilColor.rgbToArgb(red, green, blue);
        return Constant.warmColorList.contains(color);
    }

    public int toColor() {
        return UtilColor.rgbToArgb(red, green, blue);
    }


    public Mode toColorMode() {
        Mode mode = new Mode();
        SubModeColor subMode = new SubModeColor();
        subMode.setColor(toColor());
        // Plain-colour mode with colorTem cleared to 0, the same state that SubModeColor.ofColor
        // builds.
        subMode.setColorTemMode(false);
        subMode.setColorTem(0);
        mode.subMode = subMode;
        return mode;
    }

    @Override
    public String getCmd() {
        return "color";
    }
}
