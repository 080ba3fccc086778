/*
 * Builds "colorwc" commands that carry either an RGB colour or a colour temperature in kelvin,
 * with the unused side set to black (0,0,0) or 0 kelvin. The factories choose the side from the
 * argument. The package-private constructor leaves both fields unset.
 */
package com.lanronia.dreamcolorlightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.iot.Color;

@Keep
public class CmdColorWc extends AbsCmd {

    com.lanronia.base2light.iot.Color color;
    int colorTemInKelvin;

    CmdColorWc() {
    }

    public static CmdColorWc makeCmdColorWc4Color(int color) {
        CmdColorWc cmdBulb = new CmdColorWc();
        cmdBulb.color = new Color(color);
        cmdBulb.colorTemInKelvin = 0;
        return cmdBulb;
    }

    public static CmdColorWc makeCmdColorWc4ColorTem(int color) {
        CmdColorWc cmdBulb = new CmdColorWc();
        // A colour in the warm list is sent as the kelvin value from getPowerForColor with black
        // RGB; any other colour goes as plain RGB with 0 kelvin.
        if (Constant.warmColorList.contains(color)) {
            cmdBulb.colorTemInKelvin = Constant.getPowerForColor(color);
            cmdBulb.color = new Color(new int[]{0, 0, 0});
        } else {
            cmdBulb.color = new Color(color);
            cmdBulb.colorTemInKelvin = 0;
        }
        return cmdBulb;
    }

    public static CmdColorWc makeCmdColorWc4Kelvin(int color) {
        CmdColorWc cmdBulb = new CmdColorWc();
        // The argument here is a kelvin value. A supported option is sent as is with black RGB;
        // any other value falls back to white RGB with 0 kelvin.
        if (Constant.getPowerOptions().contains(color)) {
            cmdBulb.colorTemInKelvin = color;
            cmdBulb.color = new Color(new int[]{0, 0, 0});
        } else {
            cmdBulb.colorTemInKelvin = 0;
            cmdBulb.color = new Color(UtilColor.getWhite());
        }
        return cmdBulb;
    }

    @Override
    public String getCmd() {
        return "colorwc";
    }

}
