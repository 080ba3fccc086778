/*
 * Builds and caches one DiySupportV1 that describes the DIY effects. It lists four effects: fade,
 * jumping, blinking and mix. Only the first three can be combined in a mix. Each of the four
 * allows at most 8 colors and a speed limit of 100. The effect codes are derived from the two
 * lists, and encodeDiyValue passes them with the sku and a code to DiyOpM to get a DIY value key.
 */
package com.lanronia.h6114.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    private Diy() {}

    /**
     * Null until the first getInstance call, which builds it once.
     */
    private static DiySupportV1 instance;

    public static DiySupportV1 getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = createDefaultSupport();
        return instance;
    }

    public static String encodeDiyValue(String sku, int code) {
        // The key depends on the sku, the cached support's effectCodes and the given code.
        return DiyOpM.instance.resolveDiyValueKey(sku, getInstance()
                .effectCodes, code);
    }

    private static DiySupportV1 createDefaultSupport() {
        DiySupportV1 diySupport = new DiySupportV1();
        // Fade, jumping and blinking take their whole code arrays with no subset; mix is built
        // from elements 0 and 1 of mixEffect.
        DiySupportV1.Effect fade = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        DiySupportV1.Effect jumping = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        DiySupportV1.Effect blinking = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);
        DiySupportV1.Effect mix = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);

        ArrayList<DiySupportV1.Effect> simpleList = new ArrayList<>();
        simpleList.add(fade);
        simpleList.add(jumping);
        simpleList.add(blinking);
        simpleList.add(mix);
        // The full list of four effects, mix included.
        diySupport.effects = simpleList;

        ArrayList<DiySupportV1.Effect> mixedList = new ArrayList<>();
        mixedList.add(fade);
        mixedList.add(jumping);
        mixedList.add(blinking);
        // The mix list holds only fade, jumping and blinking.
        diySupport.mixEffects = mixedList;
        diySupport.mix4EffectsNum = 4;

        ArrayList<DiySupportV1.Effect4Color> maxColor4Effects = new ArrayList<>();
        // Each color limit is keyed by the first element of the effect's code array.
        maxColor4Effects.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        maxColor4Effects.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        maxColor4Effects.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        maxColor4Effects.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        diySupport.effect4Colors = maxColor4Effects;

        ArrayList<DiySupportV1.Effect4Speed> maxSpeed4Effects = new ArrayList<>();
        maxSpeed4Effects.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        maxSpeed4Effects.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        maxSpeed4Effects.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        maxSpeed4Effects.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        diySupport.effect4Speeds = maxSpeed4Effects;

        // Both lists must be complete before this line, because the codes are derived from their
        // contents.
        EffectCodes effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(simpleList), DiyM.instance.toFlagCodeList(mixedList));
        diySupport.effectCodes = effectCodes;
        return diySupport;
    }
}
