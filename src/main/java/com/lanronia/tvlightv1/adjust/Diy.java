/*
 * Builds once, on first use, the DIY effect capabilities for this light. There are four effects
 * (fade, jumping, blinking and mix), and the three simple ones are the components allowed inside a
 * mix. Every effect gets a limit of 8 colors and a speed of 100. getEffectCode resolves a DIY
 * value key against the flag codes derived from these effect lists.
 */
package com.lanronia.tvlightv1.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {

    /**
     * Built on the first getSupport call and reused afterwards.
     */
    private static DiySupportV1 support;

    private Diy() {
    }

    public static DiySupportV1 getSupport() {
        if (support != null) {
            return support;
        }
        support = createSupport();
        return support;
    }

    public static String getEffectCode(String key, int mode) {
        // Goes through getSupport, so calling it first also builds the support object.
        return DiyOpM.instance.resolveDiyValueKey(key, getSupport().effectCodes, mode);
    }

    private static DiySupportV1 createSupport() {
        DiySupportV1 diySupport = new DiySupportV1();
        // The three simple effects take their whole code array from DiyM with a null sub-set.
        DiySupportV1.Effect fade = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        DiySupportV1.Effect jump = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        DiySupportV1.Effect blink = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);
        int[] mixEffect = DiyM.EffectCode.mixEffect;
        // The mix effect is made from elements 0 and 1 of the mix code array, not with a sub-set.
        DiySupportV1.Effect mix = DiySupportV1.Effect.makeEffect(mixEffect[0], mixEffect[1]);
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(fade);
        effects.add(jump);
        effects.add(blink);
        effects.add(mix);
        diySupport.effects = effects;

        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fade);
        mixEffects.add(jump);
        mixEffects.add(blink);
        diySupport.mixEffects = mixEffects;
        diySupport.mix4EffectsNum = 4;

//config effect4Colors
        ArrayList<DiySupportV1.Effect4Color> color4Effects = new ArrayList<>();
        // Each color limit is keyed by element 0 of the effect's code array, and all four allow at
        // most 8 colors.
        DiySupportV1.Effect4Color fade4Color = DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8);
        DiySupportV1.Effect4Color jump4Color = DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8);
        DiySupportV1.Effect4Color blink4Color = DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8);
        DiySupportV1.Effect4Color mix4Color = DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8);
        color4Effects.add(fade4Color);
        color4Effects.add(jump4Color);
        color4Effects.add(blink4Color);
        color4Effects.add(mix4Color);
        diySupport.effect4Colors = color4Effects;

//        config effect4Speeds
        ArrayList<DiySupportV1.Effect4Speed> speed4Effects = new ArrayList<>();
        // Speed limits use the same element-0 keys with a maximum of 100 for each effect.
        DiySupportV1.Effect4Speed fade4Speed = DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100);
        DiySupportV1.Effect4Speed jump4Speed = DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100);
        DiySupportV1.Effect4Speed blink4Speed = DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100);
        DiySupportV1.Effect4Speed mix4Speed = DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100);
        speed4Effects.add(fade4Speed);
        speed4Effects.add(jump4Speed);
        speed4Effects.add(blink4Speed);
        speed4Effects.add(mix4Speed);
        diySupport.effect4Speeds = speed4Effects;
        // Flag codes come from all four effects and, separately, from the three mix components;
        // getEffectCode resolves against these.
        diySupport.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance.toFlagCodeList(mixEffects));
        return diySupport;
    }
}
