/*
 * Builds colorwc commands through two factories: one carries an RGB color with kelvin set to 0,
 * the other carries a kelvin value with an all-zero color.
 */
package com.lanronia.stringlightv2.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.iot.Color;

@Keep
public class CmdColorWc extends AbsCmd {

    public static CmdColorWc makeCmdColorWc4Color(int color) {
        CmdColorWc cmdColorWc = new CmdColorWc();
        cmdColorWc.color = new Color(color);
        cmdColorWc.colorTemInKelvin = 0;
        return cmdColorWc;
    }

    public static CmdColorWc makeCmdColorWc4Kelvin(int powerInKelvin) {
        CmdColorWc cmdColorWc = new CmdColorWc();
        // Only kelvin values listed in Constant.getPowerOptions are kept, and they zero the color;
        // any other value falls back to white with kelvin 0.
        if (Constant.getPowerOptions().contains(powerInKelvin)) {
            cmdColorWc.colorTemInKelvin = powerInKelvin;
            cmdColorWc.color = new Color(new int[]{0, 0, 0});
        } else {
            cmdColorWc.colorTemInKelvin = 0;
            cmdColorWc.color = new Color(UtilColor.getWhite());
        }
        return cmdColorWc;
    }

    /**
     * Package-private, so outside callers go through the two factories and get one of their field
     * combinations.
     */
    CmdColorWc() {
    }


    @Override
    public String getCmd() {
        return "colorwc";
    }

    Color color;
    int colorTemInKelvin;

}
