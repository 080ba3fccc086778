/*
 * Holds one locally edited DIY light effect as plain public fields and turns it into one of three
 * parameter objects. makeEditDiy builds an instance from a DiyInfo. copy overwrites all fields
 * from another instance, so a stored entry can be updated in place. The three make methods choose
 * by graffitiEffect: makeParamsV0 works only when it is null, and makeParamsV1 and makeParamsV3
 * work only when its version is 1 or 8.
 */
package com.lanronia.base2light.ac.diy.local;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2light.ac.diy.DiyEffect;
import com.lanronia.base2light.ac.diy.DiyInfo;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.GraffitiEffect;
import com.lanronia.base2light.ac.diy.v2.ParamsV0;
import com.lanronia.base2light.ac.diy.v2.ParamsV1;
import com.lanronia.base2light.ac.diy.v2.ParamsV3;

import java.util.List;

@Keep
public class EditDiy {
    /**
     * Returns null when the color set or main effect is missing, or when a mixed effect has a null
     * or empty mix list, so callers must check the result. The effect and each mix entry are
     * stored as [code, subCode] pairs. For a non-mixed effect, mixEffect stays null when it is
     * passed to toFlagCodes.
     */
    public static EditDiy makeEditDiy(@NonNull DiyInfo diyInfo, long createTime) {
        int[] colorsSet = diyInfo.getColorsSet();
        if (colorsSet == null) {
            return null;
        }
        DiyEffect effect = diyInfo.getDiyEffect();
        if (effect == null) {
            return null;
        }
        EditDiy editDiy = new EditDiy();
        editDiy.diyName = diyInfo.getDiyName();
        editDiy.diyCode = diyInfo.getDiyCode();
        editDiy.effect = new int[]{effect.getCode(), effect.getSubCode()};
        if (diyInfo.isMixEffect()) {
            List<DiyEffect> mixEffects = diyInfo.getMixEffects();
            if (mixEffects == null || mixEffects.isEmpty()) {
                return null;
            }
            editDiy.mixEffect = new int[mixEffects.size()][2];
            for (int i = 0; i < editDiy.mixEffect.length; i++) {
                DiyEffect diyEffect = mixEffects.get(i);
                editDiy.mixEffect[i] = new int[]{diyEffect.getCode(), diyEffect.getSubCode()};
            }
        }
        // effectCodes is what LocalEditDiyConfig.getSupportEditDiy later matches against a
        // device's EffectCodes.
        editDiy.effectCodes = DiyM.instance.toFlagCodes(editDiy.effect, editDiy.mixEffect);
        editDiy.colors = colorsSet;
        // effect code 4 keeps the default speed
        if (effect.getCode() != 4) {
            // When this is skipped, speed stays at -1, which makeParamsV0 later replaces with
            // sensitivity.
            editDiy.speed = diyInfo.getSpeed();
        }
        editDiy.createTime = createTime;
        return editDiy;
    }

    public String diyName;
    public int diyCode;
    public int[] colors;
    public int[] effect;
    public int[][] mixEffect;
    /**
     * -1 marks an unset value; makeParamsV0 falls back to sensitivity when speed is -1.
     */
    public int speed = -1;
    public int sensitivity = -1;
    public int[] effectCodes;
    public long createTime;
    public GraffitiEffect graffitiEffect;

    /**
     * Shallow copy: the arrays and graffitiEffect are shared with the source object, not
     * duplicated.
     */
    public void copy(EditDiy editDiy) {
        diyName = editDiy.diyName;
        diyCode = editDiy.diyCode;
        colors = editDiy.colors;
        effect = editDiy.effect;
        mixEffect = editDiy.mixEffect;
        speed = editDiy.speed;
        sensitivity = editDiy.sensitivity;
        effectCodes = editDiy.effectCodes;
        createTime = editDiy.createTime;
        graffitiEffect = editDiy.graffitiEffect;
    }

    /**
     * Only a version 8 graffiti effect yields V3 params, and unlike makeParamsV1 they also carry
     * icNum.
     */
    public ParamsV3 makeParamsV3() {
        if (graffitiEffect == null) {
            return null;
        }
        if (graffitiEffect.version != 8) return null;
        return new ParamsV3(graffitiEffect.icNum, effect, speed, graffitiEffect.baseColor, graffitiEffect.baseBrightness, graffitiEffect.toColorMap());
    }

    /**
     * Built only for entries without graffiti. If speed and sensitivity are both -1, the params
     * receive -1.
     */
    public ParamsV0 makeParamsV0() {
        if (graffitiEffect == null) {
            int speed = this.speed;
            if (speed == -1) {
                speed = this.sensitivity;
            }
            return new ParamsV0(this.effect, this.mixEffect, this.colors, speed);
        }
        return null;
    }

    public ParamsV1 makeParamsV1() {
        if (graffitiEffect == null) {
            return null;
        }
        if (graffitiEffect.version != 1) return null;

        return new ParamsV1(effect, speed, graffitiEffect.baseColor, graffitiEffect.baseBrightness, graffitiEffect.toColorMap());
    }
}
