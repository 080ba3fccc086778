/*
 * Builds "colorwc" commands through two factory methods, one carrying an RGB color with Kelvin 0
 * and one carrying a white color with a color temperature.
 */
package com.lanronia.straightfloorlamp.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.iot.Color;

@Keep
public class CmdColorWc extends AbsCmd {
    Color color;
    int colorTemInKelvin;

    public static CmdColorWc makeCmdColorWc4Color(int color) {
        CmdColorWc cmdColorWc = new CmdColorWc();
        cmdColorWc.color = new Color(color);
        // Kelvin stays 0 when the command carries a plain color.
        cmdColorWc.colorTemInKelvin = 0;
        return cmdColorWc;
    }

    public static CmdColorWc makeCmdColorWc4Kelvin(int kelvin) {
        CmdColorWc cmdColorWc = new CmdColorWc();
        // A Kelvin value not found in Constant.getPowerOptions() is sent as 0, and this method
        // sets the color to UtilColor white whether or not the value was accepted.
        if (Constant.getPowerOptions().contains(kelvin)) {
            cmdColorWc.colorTemInKelvin = kelvin;
        } else {
            cmdColorWc.colorTemInKelvin = 0;
        }
        cmdColorWc.color = new Color(UtilColor.getWhite());
        return cmdColorWc;
    }


    @Override
    public String getCmd() {
        return "colorwc";
    }


}
