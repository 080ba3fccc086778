/*
 * Builds colorwc commands that set either an RGB color or a color temperature, with
 * colorTemInKelvin left at zero whenever a plain color is sent.
 */
package com.lanronia.bulblightv3.iot;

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

    public static CmdColorWc makeCmdColorWc4Color(int val) {
        CmdColorWc cmd = new CmdColorWc();
        cmd.color = new Color(val);
        cmd.colorTemInKelvin = 0;
        return cmd;
    }

    public static CmdColorWc makeCmdColorWc4ColorTem(int val) {
        CmdColorWc cmd = new CmdColorWc();
        // A value in warmColorList is treated as a temperature: its kelvin comes from
        // getPowerForColor and the color is forced to white. Any other value is sent as a plain
        // color.
        if (Constant.warmColorList.contains(val)) {
            cmd.colorTemInKelvin = Constant.getPowerForColor(val);
            cmd.color = new Color(UtilColor.getWhite());
        } else {
            cmd.color = new Color(val);
            cmd.colorTemInKelvin = 0;
        }
        return cmd;
    }

    public static CmdColorWc makeCmdColorWc4Kelvin(int kelvin) {
        CmdColorWc cmd = new CmdColorWc();
        // Kelvin values outside getPowerOptions become 0, but the color is still white.
        if (Constant.getPowerOptions().contains(kelvin)) {
            cmd.colorTemInKelvin = kelvin;
        } else {
            cmd.colorTemInKelvin = 0;
        }
        cmd.color = new Color(UtilColor.getWhite());
        return cmd;
    }

    @Override
    public String getCmd() {
        return "colorwc";
    }

}
