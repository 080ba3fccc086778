/*
 * Command named "colorTem" that stores a color and the kelvin value Constant.getPowerForColor
 * gives for it. toColorMode builds a SubModeColor with white as the main color and the second
 * color on, and picks that second color from Constant.getPowerPlan for the stored kelvin.
 */
package com.lanronia.h6160.iot;

import android.graphics.Color;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.SubModeColor;

/**
 * 设置色温的命令
 */
@Keep
public class CmdColorTem extends AbsCmd {
    private CmdStatusV0.Color color;
    private int colorTemInKelvin;

    public CmdColorTem(int color) {
        this.color = new CmdStatusV0.Color(color);
        colorTemInKelvin = Constant.getPowerForColor(color);
    }

    public int getColorTemInKelvin() {
        return colorTemInKelvin;
    }

    public int toColor() {
        return color != null ? color.toColor() : 0;
    }

    public Mode toColorMode() {
        Mode mode = new Mode();

        SubModeColor subMode = new SubModeColor();
        subMode.setColor(Color.WHITE);
        subMode.setUseSecondColor(true);

        int[] plan = Constant.getPowerPlan(colorTemInKelvin);

        // If plan[0] is 1, the second color is plan[2]; any other value, such as 0, falls back to
        // the stored color.
        switch (plan[0]) {
            case 1:
                subMode.setSecondColor(plan[2]);
                break;
            default:
                subMode.setSecondColor(toColor());
                break;
        }
        mode.subMode = subMode;

        return mode;
    }

    @Override
    public String getCmd() {
        return "colorTem";
    }
}
