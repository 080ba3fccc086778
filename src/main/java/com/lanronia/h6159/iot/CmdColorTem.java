/*
 * Carries a color and its color temperature for the "colorTem" command. The constructor keeps the
 * color and derives the Kelvin value from it through Constant.getPowerForColor. toColorMode builds
 * a multi SubModeColor with main color -1, and picks its second color from the power plan or from
 * the stored color.
 */
package com.lanronia.h6159.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.SubModeColor;

@Keep
public class CmdColorTem extends AbsCmd {
    private CmdStatusV0.Color color;
    private int colorTemInKelvin;

    public CmdColorTem(int colorInt) {
        this.color = new CmdStatusV0.Color(colorInt);
        this.colorTemInKelvin = Constant.getPowerForColor(colorInt);
    }


    @Override
    public String getCmd() {
        return "colorTem";
    }

    public int getColorTemInKelvin(){
        return  this.colorTemInKelvin;
    }

    public int toColor() {
        return color == null ? 0 : color.toColor();
    }

    public Mode toColorMode() {
        Mode mode = new Mode();
        SubModeColor subMode = new SubModeColor();
        subMode.setColor(-1);
        subMode.setMulti(true);
        // Only entries 0 and 2 of the plan are read, so getPowerPlan must return at least three.
        // When entry 0 is 1, entry 2 becomes the second color.
        int[] plan = Constant.getPowerPlan(colorTemInKelvin);
        if (plan[0] == 1) {
            subMode.setSecondColor(plan[2]);
        } else {
            subMode.setSecondColor(toColor());
        }
        mode.subMode = subMode;
        return mode;
    }
}
