/*
 * Holds one lazily built DiySupportV1 describing the DIY effects this light offers, and turns a
 * DIY value key plus index into the device's encoding through DiyOpM, using that support's effect
 * codes. The support lists fade, jumping and blinking as plain effects plus a mix effect, and
 * allows the first three inside a mix. Every effect is capped at 8 colours and speed 100.
 */
package com.lanronia.homelightv1.adjust;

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
     * Cached result of createDiySupport; null until getDiySupport is first called.
     */
    private static DiySupportV1 diySupport;

    private Diy() {

    }

    /**
     * The first call builds and stores the support, and later calls return that same instance, so
     * all callers share one object.
     */
    public static DiySupportV1 getDiySupport() {
        if (null != diySupport) {
            return diySupport;
        }
        diySupport = createDiySupport();
        return diySupport;
    }

    public static String encodeEffect(String key, int index) {
        return DiyOpM.instance.resolveDiyValueKey(key, getDiySupport().effectCodes, index);
    }

    private static DiySupportV1 createDiySupport() {
        DiySupportV1 diySupport = new DiySupportV1();
        Effect fadeEffect = Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        Effect jumpingEffect = Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        Effect blinkingEffect = Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);
        Effect mixEffect = Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);
        ArrayList<Effect> effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(mixEffect);
        diySupport.effects = effects;
        // The mix list holds the same three Effect objects as the main list but not the mix effect
        // itself, so a mix can only combine fade, jumping and blinking.
        ArrayList<Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fadeEffect);
        mixEffects.add(jumpingEffect);
        mixEffects.add(blinkingEffect);
        diySupport.mixEffects = mixEffects;
        diySupport.mix4EffectsNum = 4;
        ArrayList<Effect4Color> effect4Colors = new ArrayList<>();
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        diySupport.effect4Colors = effect4Colors;

        ArrayList<Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        diySupport.effect4Speeds = effect4Speeds;
        // Flag codes are taken from the two lists in their insertion order, so reordering the adds
        // above changes the codes that encodeEffect resolves against.
        EffectCodes effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance.toFlagCodeList(mixEffects));
        diySupport.effectCodes = effectCodes;
        return diySupport;
    }

}
