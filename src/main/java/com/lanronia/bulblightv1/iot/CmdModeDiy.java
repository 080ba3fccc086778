/*
 * Builds the DIY mode command from a DiyProtocol: mode stays 3, each colour triple becomes a
 * CmdColor, and the protocol's numbers are copied into the command fields.
 */
package com.lanronia.bulblightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.diy.DiyProtocol;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdModeDiy extends AbsCmd {
    /**
     * 3: DIY mode
     */
    int mode = 3;

    int code;

    List<CmdColor> color;

    int effect;
    int subEff;
    int speed;
    List<SubEffect> effArr;

    @Override
    public String getCmd() {
        return "mode";
    }


    public CmdModeDiy(DiyProtocol diyProtocol) {
        // DiyInfo and DiyValue build the protocol as (code, colours, speed, effect, sub-effect,
        // effect pairs), which DiyProtocol keeps under flags, speed, brightness and extras.
        this.code = diyProtocol.getEffectCode();

        List<CmdColor> list = new ArrayList<>();
        for (int[] colors : diyProtocol.getColors()) {
            list.add(new CmdColor(colors));
        }
        this.color = list;

        // effect takes the protocol's speed value, subEff takes its brightness value, and speed
        // below takes the flags.
        this.effect = diyProtocol.getSpeed();
        this.subEff = diyProtocol.getBrightness();

        List<SubEffect> diyEffList = new ArrayList<>();
        // Extras are read only when speed is 0xFF; otherwise effArr is an empty list, not null.
        // Each extras row needs at least two entries.
        if (diyProtocol.getSpeed() == 0xFF){
            for (int[] eff : diyProtocol.getExtras()) {
                diyEffList.add(new SubEffect(eff[0],eff[1]));
            }
        }
        this.speed = diyProtocol.getFlags();
        this.effArr = diyEffList;
    }

    @Keep
    private static class SubEffect {
        int effect;
        int subEff;

        private SubEffect(int effect, int subEff) {
            this.effect = effect;
            this.subEff = subEff;
        }
    }
}
