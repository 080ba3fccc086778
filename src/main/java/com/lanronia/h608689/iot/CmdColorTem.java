/*
 * Color temperature command sent under the colorTem key, holding a Kelvin value and the color it
 * belongs to.
 */
package com.lanronia.h608689.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdColorTem extends AbsCmd {
    CmdColor color;
    int colorTemInKelvin;

    public CmdColorTem(int colorTemInKelvin, CmdColor color) {
        this.colorTemInKelvin = colorTemInKelvin;
        this.color = color;
    }

    /**
     * Maps a color's position in Constant.warmColorList to Kelvin: a missing color gives 2000,
     * otherwise 2000 plus 100 per pair of entries, capped at 9000; index 5 gives 2000+2*100=2200,
     * index 150 gives 9500, which is capped to 9000.
     */
    public static int getColorTemKelvin(int color){
       int index = Constant.warmColorList.indexOf(color);
       return index==-1 ? 2000 : Math.min(2000+ (index/2)*100,9000);
    }
    @Override
    public String getCmd() {
        return Cmd.colorTem;
    }
}
