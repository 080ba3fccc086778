/*
 * Turns a DiyProtocol into a mode 10 command under the mode key, the mode value that
 * CmdStatusV0.isNewDiyMode checks for.
 */
package com.lanronia.h608689.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.diy.DiyProtocol;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdDiy extends AbsCmd {

    //mode":10,"code":10019,"color":[{"b":0,"g":255,"r":255}],
    // "effect":1,"subEff":100,"effArr":[{"effect":1,"subEff":68},{"effect":1,"subEff":50}]}
    int mode = 10;//新diy
    int code;
    List<SubEffect> effArr;
    int effect;
    int subEff;
    List<CmdColor> color;
    int speed;

    public CmdDiy(DiyProtocol protocol) {
        this.code = protocol.getEffectCode();
        List<CmdColor> cmdColorList = new ArrayList<>();
        // Each color array needs at least three entries, read as r, g, b; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int[] colors : protocol.getColors()) {
            CmdColor cmdColor = new CmdColor();
            cmdColor.r = colors[0];
            cmdColor.g = colors[1];
            cmdColor.b = colors[2];
            cmdColorList.add(cmdColor);
        }
        this.color = cmdColorList;
        // Fields are taken from differently named protocol values: effect from speed, subEff from
        // brightness, and speed from flags.
        this.effect = protocol.getSpeed();
        this.subEff = protocol.getBrightness();
        List<SubEffect> effects = new ArrayList<>();
        // Only speed 255 reads the extras, each as an effect and sub-effect pair; otherwise effArr
        // is an empty list, not null.
        if(protocol.getSpeed()==255){
            for (int[] extras : protocol.getExtras()) {
                SubEffect effect = new SubEffect(extras[0],extras[1]);
                effects.add(effect);
            }
        }
        this.speed = protocol.getFlags();
        this.effArr = effects;
    }

    @Override
    public String getCmd() {
        return Cmd.mode;
    }

    @Keep
    private static class SubEffect{
        int effect;
        int subEff;

        private SubEffect(int effect, int subEff) {
            this.effect = effect;
            this.subEff = subEff;
        }
    }
}
