/*
 * Builds this light's DIY support description once and uses it to turn DIY keys into value keys.
 * createSupport lists four effects: fade, jumping, blinking and mix. Only the first three may be
 * combined inside a mix. Each effect allows up to 8 colors and a maximum speed of 100. The lazily
 * built instance is kept in a static field.
 */
package com.lanronia.h6185.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    private static DiySupportV1 instance;

    /**
     * Builds the support on the first call and returns the same object afterwards.
     */
    public static DiySupportV1 getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = createSupport();
        return instance;
    }

    public static String encodeEffect(String key, int color) {
        DiyOpM diyOpManager = DiyOpM.instance;
        DiySupportV1 diySupport = getInstance();
        // Resolves the key through DiyOpM with this light's effect codes and the given color.
        return diyOpManager.resolveDiyValueKey(key, diySupport.effectCodes, color);
    }

    /**
     * Private constructor, so only the static methods are used.
     */
    private Diy() {
    }

    private static DiySupportV1 createSupport() {
        DiySupportV1 diySupportV1 = new DiySupportV1();

        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        DiySupportV1.Effect blinkingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);
        // The mix effect is built from the first two entries of its code array, not as a subset
        // effect.
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(mixEffect);
        diySupportV1.effects = effects;

        // Effects allowed inside a mix; the mix effect itself is not among them.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fadeEffect);
        mixEffects.add(jumpingEffect);
        mixEffects.add(blinkingEffect);
        diySupportV1.mixEffects = mixEffects;

        // Per-effect limits are keyed by the first entry of each effect's code array: 8 colors and
        // speed 100 for all four.
        diySupportV1.mix4EffectsNum = 4;
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        diySupportV1.effect4Colors = effect4Colors;
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        diySupportV1.effect4Speeds = effect4Speeds;
        // The flag code lists are derived from the effect lists filled above, so this step must
        // come after them.
        diySupportV1.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance.toFlagCodeList(mixEffects));

        return diySupportV1;
    }
}
