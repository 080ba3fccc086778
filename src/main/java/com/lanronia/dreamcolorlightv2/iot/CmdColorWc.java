/*
 * Builds a "colorwc" IoT command carrying either an RGB color or a color temperature in kelvin,
 * with the unused part zeroed. A temperature comes with color (0, 0, 0), and a color comes with
 * kelvin 0.
 */
package com.lanronia.dreamcolorlightv2.iot;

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

    public static CmdColorWc makeCmdColorWc4Color(int argb) {
        CmdColorWc colorwc = new CmdColorWc();
        colorwc.color = new Color(argb);
        colorwc.colorTemInKelvin = 0;
        return colorwc;
    }

    public static CmdColorWc makeCmdColorWc4ColorTem(int argb) {
        CmdColorWc colorwc = new CmdColorWc();
        // A color found in warmColorList is sent as the kelvin value Constant gives for it rather
        // than as RGB.
        if (Constant.warmColorList.contains(argb)) {
            colorwc.colorTemInKelvin = Constant.getPowerForColor(argb);
            colorwc.color = new Color(new int[]{0, 0, 0});
            return colorwc;
        }
        colorwc.color = new Color(argb);
        colorwc.colorTemInKelvin = 0;
        return colorwc;
    }

    public static CmdColorWc makeCmdColorWc4Kelvin(int kelvin) {
        CmdColorWc colorwc = new CmdColorWc();
        // A kelvin value outside the power options falls back to white RGB with temperature 0.
        if (Constant.getPowerOptions().contains(kelvin)) {
            colorwc.colorTemInKelvin = kelvin;
            colorwc.color = new Color(new int[]{0, 0, 0});
        } else {
            colorwc.colorTemInKelvin = 0;
            colorwc.color = new Color(UtilColor.getWhite());
        }
        return colorwc;
    }

    @Override
    public String getCmd() {
        return "colorwc";
    }
}
