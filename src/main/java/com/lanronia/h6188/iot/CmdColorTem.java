/*
 * Color temperature command built from one RGB int. It keeps the color in a Color object and
 * stores the Kelvin value that Constant.getPowerForColor returns for that same int.
 */
package com.lanronia.h6188.iot;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.iot.Color;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdColorTem extends AbsCmd {
    private int colorTemInKelvin;
    private Color color;

    public CmdColorTem(int rgb) {
        color = new Color(rgb);
        colorTemInKelvin = Constant.getPowerForColor(rgb);
    }

    public int getColorTemInKelvin() {
        return colorTemInKelvin;
    }

    /**
     * Returns 0 when no Color is held.
     */
    public int toColor() {
        return null != color ? color.toColor() : 0;
    }

    @Override
    public String getCmd() {
        return "colorTem";
    }
}
