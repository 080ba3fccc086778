/*
 * Builds and caches the DIY capability description for this device: which effects exist, which can
 * be combined in a mix, and the color and speed limits of each. getInstance creates the
 * description on first use and returns the cached one afterwards. buildEffectCode uses its effect
 * codes to resolve a DIY value key for a given sku and effect code.
 */
package com.lanronia.h6181.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Color;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Speed;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

import static com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect.makeEffect;
import static com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect.makeEffectWithSubSet;
import static com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Color.makeMaxColor4Effect;
import static com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Speed.makeMaxSpeed4Effect;

public class Diy {
    private Diy() {
    }

    /**
     * Cached result of createSupport; it stays null until the first getInstance call.
     */
    private static DiySupportV1 instance;

    public static DiySupportV1 getInstance() {
        if (instance == null) {
            instance = createSupport();
        } else {
            return instance;
        }
        return instance;
    }

    public static String buildEffectCode(String sku, int effectCode) {
        final DiySupportV1 diySupport = Diy.getInstance();
        final EffectCodes effectCodes = diySupport.effectCodes;
        // Delegates to DiyOpM with the cached effect codes, so a first call here also builds the
        // support description.
        final String code = DiyOpM.instance.resolveDiyValueKey(sku, effectCodes, effectCode);
        return code;
    }


    private static DiySupportV1 createSupport() {
        final DiySupportV1 diy = new DiySupportV1();
        // Fade, jumping and blinking are built from their full code arrays with no subset; mix is
        // built from the first two entries of its array.
        Effect fadeEffect = makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        Effect jumpingEffect = makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        Effect blinkingEffect = makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);
        Effect mixEffect = makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);

        final ArrayList<Effect> effects = new ArrayList<Effect>();
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(mixEffect);
        diy.effects = effects;


        // Only the three non-mix effects may be combined inside a mix, while mix4EffectsNum is set
        // to 4.
        final ArrayList<Effect> mixEffects = new ArrayList<Effect>();
        mixEffects.add(fadeEffect);
        mixEffects.add(jumpingEffect);
        mixEffects.add(blinkingEffect);
        diy.mixEffects = mixEffects;
        diy.mix4EffectsNum = 4;

        final ArrayList<Effect4Color> colors = new ArrayList<Effect4Color>();
        // Each of the four effects allows at most 8 colors and, below, a speed of up to 100. Each
        // limit is keyed by the first entry of that effect's code array.
        colors.add(makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        colors.add(makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        colors.add(makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        colors.add(makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        diy.effect4Colors = colors;

        final ArrayList<Effect4Speed> speeds = new ArrayList<Effect4Speed>();
        speeds.add(makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        speeds.add(makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        speeds.add(makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        speeds.add(makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        diy.effect4Speeds = speeds;

        // The flag code lists come from the two effect lists set above, so adding an effect to
        // either list also changes these codes.
        diy.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance.toFlagCodeList(mixEffects));

        return diy;
    }

}
