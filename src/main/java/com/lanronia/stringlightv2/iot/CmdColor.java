/*
 * Color command that splits an int color into r, g and b fields with UtilColor.toRgbInts, under
 * the command name color.
 */
package com.lanronia.stringlightv2.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;

@Keep
public class CmdColor extends AbsCmd {

    public CmdColor(int color) {
        int[] rgb = UtilColor.toRgbInts(color);
        this.r = rgb[0];
        this.g = rgb[1];
        this.b = rgb[2];
    }

    @Override
    public String getCmd() {
        return "color";
    }

    int r, g, b;
}
