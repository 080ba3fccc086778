/*
 * Holds this light's DIY effect rules in a DiySupportV1 that is built once and then cached.
 * createSupport lists four effects (fade, jumping, blinking and mix) as the selectable effects.
 * The first three double as mix components. Every effect gets a 8-colour cap and a speed cap of
 * 100. encodeEffect turns a DIY id and effect config into a value key using the cached effect
 * codes.
 */
package com.lanronia.stringlightv2.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    /**
     * Private constructor: the class is used only through its static methods.
     */
    private Diy() {
    }

    /**
     * Stays null until the first getSupport call, which fills it.
     */
    private static DiySupportV1 support;

    /**
     * Returns the cached support if present; otherwise builds it once and stores it for later
     * calls.
     */
    public static DiySupportV1 getSupport() {
        if (support != null) return support;
        support = createSupport();
        return support;
    }

    /**
     * Delegates to DiyOpM.resolveDiyValueKey and passes the effect codes, which builds the support
     * first if needed.
     */
    public static String encodeEffect(String diyId, int effectConfig) {
        return DiyOpM.instance.resolveDiyValueKey(diyId, getSupport().effectCodes,
                effectConfig);
    }

    private static DiySupportV1 createSupport() {
        DiySupportV1 support = new DiySupportV1();

        int[] fadeEffect = DiyM.EffectCode.fadeEffect;
        DiySupportV1.Effect cEffect1 = DiySupportV1.Effect.makeEffectWithSubSet(fadeEffect, null);
        int[] jumpingEffect = DiyM.EffectCode.jumpingEffect;
        DiySupportV1.Effect cEffect2 =
                DiySupportV1.Effect.makeEffectWithSubSet(jumpingEffect, null);
        int[] blinkingEffect = DiyM.EffectCode.blinkingEffect;
        DiySupportV1.Effect cEffect3 =
                DiySupportV1.Effect.makeEffectWithSubSet(blinkingEffect, null);
        int[] mixEffect = DiyM.EffectCode.mixEffect;
        // Unlike the others, the mix effect is made from just its first two codes rather than a
        // subset array.
        DiySupportV1.Effect cEffect4 = DiySupportV1.Effect.makeEffect(
                mixEffect[0], mixEffect[1]);

        ArrayList<DiySupportV1.Effect> cEffects = new ArrayList<>();
        cEffects.add(cEffect1);
        cEffects.add(cEffect2);
        cEffects.add(cEffect3);
        cEffects.add(cEffect4);
        support.effects = cEffects;

        // The mix effect itself is left out, so only fade, jumping and blinking can be combined
        // into a mix.
        ArrayList<DiySupportV1.Effect> cMixEffects = new ArrayList<>();
        cMixEffects.add(cEffect1);
        cMixEffects.add(cEffect2);
        cMixEffects.add(cEffect3);
        support.mixEffects = cMixEffects;
        support.mix4EffectsNum = 4;

        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        // Each limit is keyed by the first code of its effect array, and all four effects share
        // the same 8-colour cap.
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(mixEffect[0], 8));
        support.effect4Colors = effect4Colors;

        ArrayList<DiySupportV1.Effect4Speed> effect4speeds = new ArrayList<>();
        effect4speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(fadeEffect[0], 100));
        effect4speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(jumpingEffect[0], 100));
        effect4speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(blinkingEffect[0], 100));
        effect4speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(mixEffect[0], 100));
        support.effect4Speeds = effect4speeds;

        // Flag codes are derived from both lists built above, so any effect added there must also
        // be present here to be encodable.
        support.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(cEffects),
                DiyM.instance.toFlagCodeList(cMixEffects));
        return support;
    }
}
