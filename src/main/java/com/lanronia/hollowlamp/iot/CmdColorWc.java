/*
 * Builds a "colorwc" command in one of two ways: for a color, with the color temperature set to 0,
 * or for a color temperature sent together with the white color from UtilColor.
 */
package com.lanronia.hollowlamp.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.iot.Color;

@Keep
public class CmdColorWc extends AbsCmd {

    Color color;
    int   colorTemInKelvin;

    @Override
    public String getCmd() {
        return "colorwc";
    }

    public static CmdColorWc makeCmdColorWc4Color(int color) {
        CmdColorWc cmdColorWc = new CmdColorWc();
        cmdColorWc.color = new Color(color);
        cmdColorWc.colorTemInKelvin = 0;
        return cmdColorWc;
    }

    public static CmdColorWc makeCmdColorWc4Kelvin(int kelvin) {
        CmdColorWc cmdColorWc = new CmdColorWc();
        // The kelvin value is kept only if it appears in the brightness or power option list from
        // Constant. A kelvin found in neither list is sent as 0, still paired with white.
        boolean isWhite = Constant.getBrightnessOptions().contains(kelvin) || Constant.getPowerOptions().contains(kelvin);
        if (isWhite) {
            cmdColorWc.colorTemInKelvin = kelvin;
        } else {
            cmdColorWc.colorTemInKelvin = 0;
        }
        cmdColorWc.color = new Color(UtilColor.getWhite());
        return cmdColorWc;
    }
}
