/*
 * Color-temperature command that holds the color both as a Color object and as the kelvin value
 * from Constant.getPowerForColor, named colorTem.
 */
package com.lanronia.stringlightv2.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.iot.Color;

@Keep
public class CmdColorTem extends AbsCmd {

    public CmdColorTem(int color) {
        this.color = new Color(color);
        this.colorTemInKelvin = Constant.getPowerForColor(color);
    }

    @Override
    public String getCmd() {
        return "colorTem";
    }

    Color color;
    int colorTemInKelvin;

}
