/*
 * Colour-temperature command: the constructor's int is stored as the Kelvin value, while the
 * colour field always stays opaque white.
 */
package com.lanronia.bulblightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdColorTem extends AbsCmd {
    CmdColor color = new CmdColor(0xFFFFFFFF);
    int colorTemInKelvin;

    @Override
    public String getCmd() {
        return "colorTem";
    }

    public CmdColorTem(int color) {
        colorTemInKelvin = color;
    }
}
