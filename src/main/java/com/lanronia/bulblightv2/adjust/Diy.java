/*
 * Builds and caches the DIY capability description for this light, and offers a helper that
 * encodes a DIY value key against it. getInstance creates the DiySupportV1 on its first call and
 * returns that same object afterwards. createSupport fills in which effects exist, which of them
 * may be mixed, and the color-count and speed limits for each effect. encodeEffect always goes
 * through getInstance, so the support and its effectCodes exist before DiyOpM is asked to resolve
 * the key.
 */
package com.lanronia.bulblightv2.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;
import java.util.List;

public class Diy {
    /**
     * Stays null until the first getInstance call, then holds the one support object that every
     * later call returns.
     */
    private static DiySupportV1 instance;

    private Diy() {
    }

    public static DiySupportV1 getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = createSupport();
        return instance;
    }

    private static DiySupportV1 createSupport() {
        DiySupportV1 support = new DiySupportV1();
        //---------基础------------
        DiySupportV1.Effect gradualEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.gradualEffect, null);
        DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        DiySupportV1.Effect breakEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.breathEffect, null);
        DiySupportV1.Effect hitEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);
        // The four effects above each take their whole code array with a null subset. The mix
        // effect instead is made from the first two entries of its code array.
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);
        // All five effects, in this order, form the list of selectable effects.
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(gradualEffect);
        effects.add(jumpingEffect);
        effects.add(breakEffect);
        effects.add(hitEffect);
        effects.add(mixEffect);
        support.effects = effects;
        //---------混合------------
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        // The mix list reuses the same four Effect objects and leaves out the mix effect.
        // mix4EffectsNum below equals this list's size, 4.
        mixEffects.add(gradualEffect);
        mixEffects.add(jumpingEffect);
        mixEffects.add(breakEffect);
        mixEffects.add(hitEffect);
        support.mixEffects = mixEffects;
        support.mix4EffectsNum = 4;
        //---------颜色最大数量------------
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        // Each of the five effects, mix included, gets the same color limit of 8, keyed by the
        // first element of its code array.
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.gradualEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.breathEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        support.effect4Colors = effect4Colors;
        //---------速度最大数量------------
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        // Likewise, each of the five codes gets a maximum speed of 100.
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.gradualEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.breathEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        support.effect4Speeds = effect4Speeds;

        // The flag codes come from the two lists built above. Adding an effect to either list
        // therefore also changes the codes that encodeEffect resolves against.
        support.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance.toFlagCodeList(mixEffects));
        return support;
    }


    /**
     * Merges effectAdded into oldValue through DiyOpM, using the shared support's effect codes. If
     * no earlier call built the support, this call builds it first.
     */
    public static String encodeEffect(String oldValue, int effectAdded) {
        return DiyOpM.instance.resolveDiyValueKey(oldValue, getInstance().effectCodes, effectAdded);
    }

}
