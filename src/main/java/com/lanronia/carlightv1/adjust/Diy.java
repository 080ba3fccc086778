/*
 * Holds the DIY effect configuration for this light and resolves DIY value keys against it.
 * getSupport builds a DiySupportV1 on first use and caches it in a static field, so later callers
 * share one instance. getDiyEffectCode passes that instance's effectCodes, with the device address
 * and command code, to DiyOpM. buildSupport lists fade, jumping, blinking and mix effects, lets a
 * mix combine the first three, and caps each of the four at 8 colors and speed 100.
 */
package com.lanronia.carlightv1.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;
import java.util.List;

public class Diy {
    /**
     * Null until the first getSupport call.
     */
    private static DiySupportV1 support;

    private Diy() {
    }

    public static DiySupportV1 getSupport() {
        if (support != null) {
            return support;
        }
        support = buildSupport();
        return support;
    }

    public static String getDiyEffectCode(String macAddress, int cmdCode) {
        // Triggers the lazy build if nothing has asked for the support yet.
        return DiyOpM.instance.resolveDiyValueKey(macAddress, getSupport().effectCodes, cmdCode);
    }

    private static DiySupportV1 buildSupport() {
        DiySupportV1 supportV1 = new DiySupportV1();
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        DiySupportV1.Effect jumpEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        DiySupportV1.Effect flashEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);
        // Mix is built from the two entries of the mix effect code array; the other three take the
        // whole array with no sub-set.
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpEffect);
        effects.add(flashEffect);
        effects.add(mixEffect);
        supportV1.effects = effects;
        // The mix effect itself is left out, so a mix combines only fade, jumping and blinking.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fadeEffect);
        mixEffects.add(jumpEffect);
        mixEffects.add(flashEffect);
        supportV1.mixEffects = mixEffects;
        supportV1.mix4EffectsNum = 4;
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        supportV1.effect4Colors = effect4Colors;
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        supportV1.effect4Speeds = effect4Speeds;

        // Both code lists come from the same effect objects added above, so effectCodes stays in
        // step with effects and mixEffects.
        List<Integer> effectCodes = DiyM.instance.toFlagCodeList(effects);
        List<Integer> mixEffectCodes = DiyM.instance.toFlagCodeList(mixEffects);
        supportV1.effectCodes = new EffectCodes(effectCodes, mixEffectCodes);
        return supportV1;
    }
}
