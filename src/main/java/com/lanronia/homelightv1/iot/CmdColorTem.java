/*
 * Color-temperature command named "colorTem" built from one color int, keeping both a Color made
 * from it and the value Constant.getPowerForColor returns for it.
 */
package com.lanronia.homelightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.iot.Color;

@Keep
public class CmdColorTem extends AbsCmd
{
    private Color color;
    private int colorTemInKelvin;

    public int getColorTemInKelvin() {
        return colorTemInKelvin;
    }

    public int toColor()
    {
        // A null color yields 0 instead of throwing.
        if(color != null)
        {
            return color.toColor();
        }
        return 0;
    }

    public CmdColorTem(int color0)
    {

        color = new Color(color0);
        colorTemInKelvin = Constant.getPowerForColor(color0);
    }

    @Override
    public String getCmd()
    {
        return "colorTem";
    }
}
