/*
 * Builds and caches a single DIY capability description for this light, listing five effects, the
 * four that can be mixed, and per-effect color and speed limits. getSupport creates it on first
 * use and returns the same instance afterwards. encodeEffect passes the cached effect codes,
 * together with an sku and one effect code, to DiyOpM to resolve a value key.
 */
package com.lanronia.h608689.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Color;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Speed;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;
import java.util.List;

public class Diy {

    /**
     * Filled lazily by getSupport and null until the first call.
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

    public static String encodeEffect(String sku, int effectCode) {
        return DiyOpM.instance.resolveDiyValueKey(sku, getSupport().effectCodes, effectCode);
    }

    /**
     * Each effect appears in the same order in effects, effect4Colors and effect4Speeds; the mix
     * effect is the fifth entry and is left out of mixEffects, so a mix is built only from the
     * first four.
     */
    private static DiySupportV1 createSupport() {
        DiySupportV1 support = new DiySupportV1();
        Effect effect1 = Effect.makeEffectWithSubSet(
                DiyM.EffectCode.gradualEffect,
                null);
        Effect effect2 = Effect.makeEffectWithSubSet(DiyM.EffectCode.breathEffect, null);
        Effect effect3 = Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        Effect effect4 = Effect.makeEffectWithSubSet(DiyM.EffectCode.bulbBlinkingEffect, null);
        // Unlike the others, the mix effect is made from both elements of its code array rather
        // than with a null subset.
        Effect effect5 = Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);
        ArrayList<Effect> effects = new ArrayList<>();
        effects.add(effect1);
        effects.add(effect2);
        effects.add(effect3);
        effects.add(effect4);
        effects.add(effect5);
        support.effects = effects;

        ArrayList<Effect> mixEffects = new ArrayList<>();
        mixEffects.add(effect1);
        mixEffects.add(effect2);
        mixEffects.add(effect3);
        mixEffects.add(effect4);
        support.mixEffects = mixEffects;

        // Matches the four entries just added to mixEffects.
        support.mix4EffectsNum = 4;

        ArrayList<Effect4Color> effect4Colors = new ArrayList<>();
        // Every effect, mix included, allows up to 8 colors, keyed by the first element of its
        // code array.
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.gradualEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.breathEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.bulbBlinkingEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        support.effect4Colors = effect4Colors;

        ArrayList<Effect4Speed> effect4Speeds = new ArrayList<>();
        // Every effect gets the same maximum speed of 100.
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.gradualEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.breathEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.bulbBlinkingEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        support.effect4Speeds = effect4Speeds;
        // The flag codes are derived from the two lists built above, so changing either list
        // changes the codes that encodeEffect resolves against.
        support.effectCodes = new EffectCodes(
                DiyM.instance.toFlagCodeList(effects),
                DiyM.instance.toFlagCodeList(mixEffects)
        );

        return support;
    }


}
