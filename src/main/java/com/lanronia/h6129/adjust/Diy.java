/*
 * Builds and caches the diy effect table for this device. It holds fade, jumping, blinking and a
 * mix effect; the three simple effects allowed inside a mix; mix4EffectsNum of 4; and, for each of
 * the four effects, a max color count of 8 and a max speed of 100. encodeEffect resolves a value
 * key for an effect code through DiyOpM, using the effectCodes of the cached table.
 */
package com.lanronia.h6129.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    /**
     * Built on first use by getDiySupport and reused after that.
     */
    private static DiySupportV1 diySupport;

    private Diy() {
    }

    public static DiySupportV1 getDiySupport() {
        if (diySupport != null) {
            return diySupport;
        }
        return diySupport = createDiySupport();
    }

    public static String encodeEffect(String sku, int effectCode) {
        // Goes through getDiySupport, so the table is built first if it does not exist yet.
        return DiyOpM.instance.resolveDiyValueKey(sku, getDiySupport().effectCodes, effectCode);
    }


    private static DiySupportV1 createDiySupport() {
        DiySupportV1 diySupport = new DiySupportV1();
        final int[] fadeEffectCode = DiyM.EffectCode.fadeEffect;
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(fadeEffectCode, null);

        final int[] jumpingEffectCode = DiyM.EffectCode.jumpingEffect;
        DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(jumpingEffectCode, null);

        final int[] blinkingEffectCode = DiyM.EffectCode.blinkingEffect;
        DiySupportV1.Effect blinkingEffect = DiySupportV1.Effect.makeEffectWithSubSet(blinkingEffectCode, null);

        // mixEffect holds two codes, which become the two arguments of makeEffect. The other
        // effects are made from their whole code arrays with a null sub set.
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);

        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(mixEffect);
        diySupport.effects = effects;

        // Effects allowed inside a mix: the same three simple effect objects, without the mix
        // effect itself.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fadeEffect);
        mixEffects.add(jumpingEffect);
        mixEffects.add(blinkingEffect);
        diySupport.mixEffects = mixEffects;

        diySupport.mix4EffectsNum = 4;

        ArrayList<DiySupportV1.Effect4Color> maxColorEffectList = new ArrayList<>();
        // Each limit is keyed by the first code of its effect's array.
        maxColorEffectList.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(fadeEffectCode[0], 8));
        maxColorEffectList.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(jumpingEffectCode[0], 8));
        maxColorEffectList.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(blinkingEffectCode[0], 8));
        maxColorEffectList.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        diySupport.effect4Colors = maxColorEffectList;

        ArrayList<DiySupportV1.Effect4Speed> maxSpeedEffectList = new ArrayList<>();
        maxSpeedEffectList.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(fadeEffectCode[0], 100));
        maxSpeedEffectList.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(jumpingEffectCode[0], 100));
        maxSpeedEffectList.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(blinkingEffectCode[0], 100));
        maxSpeedEffectList.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        diySupport.effect4Speeds = maxSpeedEffectList;

        // Derived from effects and mixEffects, so this must run after both lists are set.
        diySupport.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(diySupport.effects), DiyM.instance.toFlagCodeList(diySupport.mixEffects));
        return diySupport;
    }

}
