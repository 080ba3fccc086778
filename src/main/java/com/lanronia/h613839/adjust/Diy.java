/*
 * Describes the DIY effects this device supports and turns effect codes into value keys.
 * getSupport() builds one shared DiySupportV1 on first use. It lists the four base effects (fade,
 * jumping, blinking and mix) and the three that can be mixed, gives each base effect a colour
 * limit of 8 and a speed limit of 100, and adds the flag codes derived from both lists.
 * encodeEffect() passes those codes to DiyOpM.
 */
package com.lanronia.h613839.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    /**
     * Null until the first getSupport() call, then reused by every later call.
     */
    private static DiySupportV1 support;

    private Diy() {
    }

    public static DiySupportV1 getSupport() {
        if (null != support) {
            return support;
        }
        support = createSupport();
        return support;
    }

    /**
     * Looks up the key for one effect code under the given SKU using the cached effect codes; the
     * first call also builds the support.
     */
    public static String encodeEffect(final String sku, final int effectCode) {
        return DiyOpM.instance.resolveDiyValueKey(sku, getSupport().effectCodes, effectCode);
    }

    private static DiySupportV1 createSupport() {
        DiySupportV1 diySupport = new DiySupportV1();

        DiySupportV1.Effect fadeEffect;
        DiySupportV1.Effect jumpingEffect;
        DiySupportV1.Effect blinkingEffect;
        DiySupportV1.Effect mixEffect;
        ArrayList<DiySupportV1.Effect> effects;


        // Fade, jumping and blinking are built from their code arrays with no sub-effect set,
        // while mix passes the first two elements of its array as separate arguments.
        fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        blinkingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);
        mixEffect = DiySupportV1.Effect.makeEffect(
                DiyM.EffectCode.mixEffect[0],
                DiyM.EffectCode.mixEffect[1]);

        //基本 effect
        effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(mixEffect);
        diySupport.effects = effects;


        //mix Effect
        effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        diySupport.mixEffects = effects;
        diySupport.mix4EffectsNum = 4;

        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        // Each limit entry is keyed by the first element of its effect's code array, one entry for
        // each of the four base effects.
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        diySupport.effect4Colors = effect4Colors;
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        diySupport.effect4Speeds = effect4Speeds;

        // Must come after both lists are final: the flag code lists are computed from effects and
        // mixEffects at this point, so later changes to those lists would not show up in
        // effectCodes.
        diySupport.effectCodes = new EffectCodes(
                DiyM.instance.toFlagCodeList(diySupport.effects),
                DiyM.instance.toFlagCodeList(diySupport.mixEffects));
        return diySupport;
    }
}
