/*
 * Command "colorTem" that pairs a colour with the kelvin value Constant.getPowerForColor gives for
 * it, and turns the pair into a colour-temperature Mode.
 */
package com.lanronia.h6104.iot;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.h6104.ble.Mode;
import com.lanronia.h6104.ble.SubModeColor;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdColorTem extends AbsCmd {

    private int colorTemInKelvin;

    private CmdStatusV0.Color color;

    public CmdColorTem(int color) {
        this.color = new CmdStatusV0.Color(color);
        this.colorTemInKelvin = Constant.getPowerForColor(color);
    }

    public int getColorTemInKelvin(){
        return colorTemInKelvin;
    }

    /**
     * Returns 0 when color is null; the constructor always sets it.
     */
    public int toColor(){
        if(color != null){
            return color.toColor();
        }
        return 0;
    }

    public Mode toColorMode(){
        Mode mode = new Mode();
        SubModeColor subMode = new SubModeColor();
        subMode.setColor(0xFFFFFFFF);
        subMode.setColorTemMode(true);
        // When the plan's first entry is 1, its third entry becomes the temperature colour;
        // otherwise the command's own colour is used. In both cases color stays opaque white.
        int[] ints = Constant.getPowerPlan(colorTemInKelvin);
        if(ints[0] == 1){
            subMode.setColorTem(ints[2]);
        }else{
            subMode.setColorTem(toColor());
        }
        mode.subMode = subMode;
        return mode;
    }

    @Override
    public String getCmd() {
        return "colorTem";
    }
}
