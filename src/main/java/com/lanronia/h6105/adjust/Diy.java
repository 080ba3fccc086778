/*
 * Builds, once and on first use, the table of DIY effects this light supports, and resolves DIY
 * value keys against it. createSupport lists the fade, jumping, blinking and mix effects, allows
 * the first three inside a mix, and limits each effect to 8 colours and a speed of 100. Flag codes
 * taken from these lists form the EffectCodes that getEffectCode passes to DiyOpM.
 */
package com.lanronia.h6105.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    /**
     * Null until the first getSupport call; that call's result is then returned by every later
     * call.
     */
    private static DiySupportV1 support;

    /**
     * Only static members are used; no instance is ever made.
     */
    private Diy() {
    }

    public static DiySupportV1 getSupport() {
        return support != null ? support : (support = createSupport());
    }

    public static String getEffectCode(String key, int position) {
        // The key and position are resolved by DiyOpM against the cached effect codes, so the
        // first call here also builds the support table.
        return DiyOpM.instance.resolveDiyValueKey(key,
                getSupport().effectCodes, position);
    }

    private static DiySupportV1 createSupport() {
        DiySupportV1 ret = new DiySupportV1();

        // Fade, jumping and blinking are built from their full code arrays with no sub-set; the
        // mix effect below takes the first two entries of its code array as separate arguments.
        DiySupportV1.Effect fadingEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.fadeEffect, null);
        DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.jumpingEffect, null);
        DiySupportV1.Effect blinkingEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.blinkingEffect, null);
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(
                DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);

        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(fadingEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(mixEffect);
        ret.effects = effects;

        // The mix list reuses the same three effect objects as the first three entries of effects
        // and leaves out the mix effect itself.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fadingEffect);
        mixEffects.add(jumpingEffect);
        mixEffects.add(blinkingEffect);
        ret.mixEffects = mixEffects;

        ret.mix4EffectsNum = 4;

        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        // Each limit is keyed by the first code of its effect, so the four colour limits and the
        // four speed limits line up with the four effects listed above.
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        ret.effect4Colors = effect4Colors;

        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        ret.effect4Speeds = effect4Speeds;

        // Built last, because both flag code lists are derived from the effect lists filled above.
        ret.effectCodes = new EffectCodes(
                DiyM.instance.toFlagCodeList(effects),
                DiyM.instance.toFlagCodeList(mixEffects)
        );

        return ret;
    }
}
