/*
 * Builds the DIY effect table for this light once and resolves effect value keys from it.
 * getSupport lazily creates a DiySupportV1 with four pieces: the fade, jumping, blinking and mix
 * effects, the subset of those that can be mixed, per-effect color and speed limits, and the
 * flag-code lists. getEffectCode passes those codes, the SKU and an effect to DiyOpM.
 */
package com.lanronia.h6188.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Color;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Speed;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    private Diy() {

    }

    /**
     * Null until the first getSupport call, then reused by every later call.
     */
    private static DiySupportV1 support;

    public static DiySupportV1 getSupport() {
        if (support != null) {
            return support;
        }
        DiySupportV1 supportV1 = createSupport();
        return support = supportV1;
    }

    public static String getEffectCode(String sku, int effect) {
        return DiyOpM.instance.resolveDiyValueKey(sku, Diy.getSupport().effectCodes, effect);
    }

    private static DiySupportV1 createSupport() {
        DiySupportV1 support = new DiySupportV1();
        //effects
        int[] fade = DiyM.EffectCode.fadeEffect;
        // Fade, jumping and blinking take their whole code arrays as subsets, while mix is built
        // from only the first two entries of its array.
        Effect fadeEffect = Effect.makeEffectWithSubSet(fade, null);

        int[] jump = DiyM.EffectCode.jumpingEffect;
        Effect jumpEffect = Effect.makeEffectWithSubSet(jump, null);

        int[] blink = DiyM.EffectCode.blinkingEffect;
        Effect blinkEffect = Effect.makeEffectWithSubSet(blink, null);

        int[] mix = DiyM.EffectCode.mixEffect;
        Effect mixEffect = Effect.makeEffect(mix[0], mix[1]);

        ArrayList<Effect> effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpEffect);
        effects.add(blinkEffect);
        effects.add(mixEffect);
        support.effects = effects;

        //mixEffects
        ArrayList<Effect> mix4Effects = new ArrayList<>();
        mix4Effects.add(fadeEffect);
        mix4Effects.add(jumpEffect);
        mix4Effects.add(blinkEffect);
        support.mixEffects = mix4Effects;
        support.mix4EffectsNum = 4;

        //effect4Colors
        ArrayList<Effect4Color> effect4Colors = new ArrayList<>();
        // Each of the four effects is keyed by the first code of its array and given a maximum of
        // 8 colors.
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(fade[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(jump[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(blink[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(mix[0], 8));
        support.effect4Colors = effect4Colors;

        //effect4Speeds
        ArrayList<Effect4Speed> effect4Speeds = new ArrayList<>();
        // Likewise, each effect is given a maximum speed of 100, keyed by the first code of its
        // array.
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(fade[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(jump[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(blink[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(mix[0], 100));
        support.effect4Speeds = effect4Speeds;

        // Flag codes are built from both lists, so changing either list changes the codes that
        // getEffectCode resolves against.
        support.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance.toFlagCodeList(mix4Effects));
        return support;
    }
}
