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
        // Same command name as CmdMode. Mode 3 marks the DIY variant.
        return "mode";
    }


    /**
     * Each DIY color becomes an RGB triple. Sub-effect pairs are copied only when the effect is
     * 0xFF; otherwise effArr stays empty.
     */
    public CmdModeDiy(DiyProtocol diyProtocol) {
        this.code = diyProtocol.getCode();

        List<CmdColor> list = new ArrayList<>();
        for (int[] colors : diyProtocol.getColors()) {
            list.add(new CmdColor(colors));
        }
        this.color = list;

        this.effect = diyProtocol.getEffect();
        this.subEff = diyProtocol.getSubEffect();

        List<SubEffect> diyEffList = new ArrayList<>();
        if (diyProtocol.getEffect() == 0xFF){
            for (int[] eff : diyProtocol.getEffectPairs()) {
                diyEffList.add(new SubEffect(eff[0],eff[1]));
            }
        }
        this.speed = diyProtocol.getSpeed();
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
