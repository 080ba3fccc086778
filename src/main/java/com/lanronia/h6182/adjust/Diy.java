/*
 * Builds, once and lazily, a description of which DIY effects the device supports, and resolves
 * effect codes from it. getSupport caches the result in a static field. getEffectCode asks DiyOpM
 * to resolve a value key from the cached effect codes for a given sku and value.
 */
package com.lanronia.h6182.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    private static DiySupportV1 cachedSupport;

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private Diy() {

    }

    public static DiySupportV1 getSupport() {
        return cachedSupport != null ? cachedSupport : (cachedSupport = buildSupport());
    }

    public static String getEffectCode(String sku, int value) {
        return DiyOpM.instance.resolveDiyValueKey(sku, getSupport().effectCodes, value);
    }

    private static DiySupportV1 buildSupport() {
        DiySupportV1 diySupport = new DiySupportV1();

        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        DiySupportV1.Effect jumpEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        DiySupportV1.Effect blinkEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);
        // The mix effect is made from the two entries of its code array. The other three effects
        // pass their whole array with a null subset.
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);

        ArrayList<DiySupportV1.Effect> otherEffects = new ArrayList<>();
        otherEffects.add(fadeEffect);
        otherEffects.add(jumpEffect);
        otherEffects.add(blinkEffect);
        otherEffects.add(mixEffect);
        diySupport.effects = otherEffects;

        // The mix list reuses the same three effect objects as the main list and leaves out mix
        // itself.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fadeEffect);
        mixEffects.add(jumpEffect);
        mixEffects.add(blinkEffect);
        diySupport.mixEffects = mixEffects;
        diySupport.mix4EffectsNum = 4;


        //Specifies the number of color segments supported by each effect
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        // Each of the four effects is capped at 8 colors, keyed by the first entry of its code
        // array.
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        diySupport.effect4Colors = effect4Colors;

        //Specifies the maximum speed supported by each effect
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        // All four effects get the same maximum speed of 100.
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        diySupport.effect4Speeds = effect4Speeds;


        // Built last, from the finished lists, so an effect added to either list earlier in this
        // method also gets its code here.
        diySupport.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(otherEffects),
                DiyM.instance.toFlagCodeList(mixEffects));
        return diySupport;
    }
}
