/*
 * Command named "colorTem" built from one ARGB color. It stores the color and the value
 * Constant.getPowerForColor gives for it. toColorMode turns that value back into a two-color
 * SubModeColor, using Constant.getPowerPlan to choose the second color.
 */
package com.lanronia.h6182.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.h6182.ble.Mode;
import com.lanronia.h6182.ble.SubModeColor;

@Keep
public class CmdColorTem extends AbsCmd {
    private CmdStatusV0.Color color;
    private int colorTemInKelvin;

    public CmdColorTem(int argb) {
        this.color = new CmdStatusV0.Color(argb);
        // The kelvin field depends only on the argb passed in, so it stays consistent with color.
        colorTemInKelvin = Constant.getPowerForColor(argb);
    }

    public int getColorTemInKelvin() {
        return colorTemInKelvin;
    }

    public int toColor(){
        return color != null ? color.toColor() : 0;
    }

    /**
     * The main color is always -1 and two-color mode is on. If powerOption[0] is 1, the second
     * color is powerOption[2] from the plan; otherwise it falls back to this command's own color.
     */
    public Mode toColorMode(){
        Mode mode = new Mode();
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setMainColor(-1);
        subModeColor.setTwoColor(true);
        int[] powerOption = Constant.getPowerPlan(colorTemInKelvin);
        if(powerOption[0] == 1){
            subModeColor.setSecondColor(powerOption[2]);
        }else{
            subModeColor.setSecondColor(toColor());
        }
        mode.subMode = subModeColor;
        return mode;
    }

    @Override
    public String getCmd() {
        return "colorTem";
    }
}
