/*
 * Builds "colorwc" commands that carry either an RGB color or a Kelvin color temperature. Each
 * factory sets both fields: a plain color goes with Kelvin 0, and a temperature goes with white as
 * the color.
 */
package com.lanronia.tablelampv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.iot.Color;

@Keep
public class CmdColorWc extends AbsCmd {
    Color color;
    int colorTemInKelvin;

    /**
     * Leaves both fields unset; the static factories below fill them in.
     */
    CmdColorWc() {
    }

    public static CmdColorWc makeCmdColorWc4Color(int color) {
        CmdColorWc cmdColorWc = new CmdColorWc();
        cmdColorWc.color = new Color(color);
        cmdColorWc.colorTemInKelvin = 0;
        return cmdColorWc;
    }

    public static CmdColorWc makeCmdColorWc4ColorTem(int colorTem) {
        CmdColorWc cmdColorWc = new CmdColorWc();
        // A value found in Constant.warmColorList is converted by getPowerForColor into a Kelvin
        // value and sent with white. Any other value is sent as an RGB color with Kelvin 0.
        if (Constant.warmColorList.contains(colorTem)) {
            cmdColorWc.colorTemInKelvin = Constant.getPowerForColor(colorTem);
            cmdColorWc.color = new Color(UtilColor.getWhite());
        } else {
            cmdColorWc.color = new Color(colorTem);
            cmdColorWc.colorTemInKelvin = 0;
        }
        return cmdColorWc;
    }

    public static CmdColorWc makeCmdColorWc4Kelvin(int colorTemInKelvin) {
        CmdColorWc cmdColorWc = new CmdColorWc();
        // A Kelvin value not in Constant.getPowerOptions() becomes 0. The color is white in both
        // cases.
        if (Constant.getPowerOptions().contains(colorTemInKelvin)) {
            cmdColorWc.colorTemInKelvin = colorTemInKelvin;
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
