/*
 * Describes which DIY effects this light supports and builds DIY codes from them. getSupport
 * creates the DiySupportV1 on its first call and returns the same static instance after that.
 * buildDiyCode passes that instance's effect codes to DiyOpM together with the key and code.
 */
package com.lanronia.h7318.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Color;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Speed;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {


    /**
     * Null until the first getSupport or buildDiyCode call.
     */
    private static DiySupportV1 support;

    private Diy() {
    }

    public static DiySupportV1 getSupport() {
        if (support != null) return support;
        support = createSupport();
        return support;
    }

    public static String buildDiyCode(String diyValueKey, int diyCode) {
        // Calling this also creates the support object if it does not exist yet.
        return DiyOpM.instance.resolveDiyValueKey(diyValueKey, getSupport().effectCodes, diyCode);
    }

    private static DiySupportV1 createSupport() {
        DiySupportV1 support = new DiySupportV1();
        // Fade, jumping and blinking are built with no subset, while mix is built from the first
        // two entries of DiyM.EffectCode.mixEffect.
        Effect fadeEffect = Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        Effect jumpingEffect = Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        Effect blinkingEffect = Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);
        Effect mixEffect = Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);
        ArrayList<Effect> effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(mixEffect);
        support.effects = effects;
        // 组合模式能选择的模式
        ArrayList<Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fadeEffect);
        mixEffects.add(jumpingEffect);
        mixEffects.add(blinkingEffect);
        support.mixEffects = mixEffects;
        support.mix4EffectsNum = 4;
        ArrayList<Effect4Color> effect4Colors = new ArrayList<>();
        // Each of the four effects allows at most 8 colors and, below, a top speed of 100, keyed
        // by the first entry of its effect code.
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        support.effect4Colors = effect4Colors;
        ArrayList<Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        support.effect4Speeds = effect4Speeds;
        // Effect codes are derived from both lists, so adding an effect to effects or mixEffects
        // also changes what buildDiyCode resolves against.
        support.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance.toFlagCodeList(mixEffects));
        return support;
    }
}
