/*
 * Describes the diy effects the device supports and keeps that description as a lazily built
 * shared instance. The same instance supplies the effect codes used to resolve diy value keys.
 */
package com.lanronia.h6165.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    private static DiySupportV1 instance;

    private Diy() {
    }

    /**
     * Built on the first call and reused on every later call.
     */
    public static DiySupportV1 getInstance() {
        if (null != instance) {
            return instance;
        }
        DiySupportV1 diySupportV1 = createSupport();
        instance = diySupportV1;
        return instance;
    }

    public static String encodeDiyValue(String diyValueKey, int diyCode) {
        // Resolves the key against the supported effects' codes, building the support description
        // first if it does not exist yet.
        return DiyOpM.instance.resolveDiyValueKey(diyValueKey, getInstance().effectCodes, diyCode);
    }

    private static DiySupportV1 createSupport() {
        DiySupportV1 support = new DiySupportV1();
        // Three effects, fade, jumping and blinking, each made with no sub set.
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        DiySupportV1.Effect blinkingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);

        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        support.effects = effects;
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        // Each limit is keyed by the first code of its effect's array, allowing up to 8 colors per
        // effect.
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        support.effect4Colors = effect4Colors;

        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        // Each of the three effects gets a speed limit of 100.
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        support.effect4Speeds = effect4Speeds;

        // Flag codes come from the same effects list, so an effect added above also adds its code
        // here.
        support.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), null);

        return support;
    }
}
