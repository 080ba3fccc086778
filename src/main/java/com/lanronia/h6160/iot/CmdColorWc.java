/*
 * Command named "colorwc" holding either a color or a kelvin value; outside this package it is
 * built through its two factories. The kelvin factory keeps the value only when
 * Constant.getPowerOptions lists it and pairs it with color components 0, 0, 0. Otherwise kelvin
 * becomes 0 and the color is UtilColor.getWhite().
 */
package com.lanronia.h6160.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.iot.Color;

@Keep
public class CmdColorWc extends AbsCmd {

    Color color;
    int colorTemInKelvin;

    CmdColorWc() {
    }

    public static CmdColorWc makeCmdColorWc4Color(int color) {
        CmdColorWc colorWcCmd = new CmdColorWc();
        colorWcCmd.color = new Color(color);

        colorWcCmd.colorTemInKelvin = 0;
        return colorWcCmd;
    }

    public static CmdColorWc makeCmdColorWc4Kelvin(int colorTemInKelvin) {
        CmdColorWc colorWcCmd = new CmdColorWc();

        if (Constant.getPowerOptions().contains(colorTemInKelvin)) {
            colorWcCmd.colorTemInKelvin = colorTemInKelvin;
            colorWcCmd.color = new Color(new int[]{0, 0, 0});
        } else {
            colorWcCmd.colorTemInKelvin = 0;
            colorWcCmd.color = new Color(UtilColor.getWhite());
        }

        return colorWcCmd;
    }

    @Override
    public String getCmd() {
        return "colorwc";
    }
}
