/*
 * Builds and caches two DIY effect tables and resolves DIY value keys against one of them. The
 * alternate table lists fade, jumping and blinking, each allowing up to 8 colors and a speed of up
 * to 100. The main table adds a mix effect whose parts may be those same three effects, with
 * mix4EffectsNum set to 4. Each table is built on first use and reused afterwards; getEffectCode
 * picks the table from the DIY type and hands its effect codes to DiyOpM.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Color;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Speed;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    private Diy() {

    }

    /**
     * A diyType of 0 selects the alternate table, and any other value selects the main one. For
     * example, type 1 resolves against codes that include the mix effect.
     */
    public static String getEffectCode(int diyType, String valueKey, int subModeType) {
        DiySupportV1 support;
        if (diyType == 0) {
            support = getAltSupport();
        } else {
            support = getMainSupport();
        }
        return DiyOpM.instance.resolveDiyValueKey(valueKey, support.effectCodes, subModeType);
    }

    private static DiySupportV1 mainSupport;

    /**
     * Built on the first call and returned from the static field after that.
     */
    public static DiySupportV1 getMainSupport() {
        if (mainSupport != null) return mainSupport;
        mainSupport = createMainSupport();
        return mainSupport;
    }

    private static DiySupportV1 altSupport;

    /**
     * Built on the first call and returned from the static field after that.
     */
    public static DiySupportV1 getAltSupport() {
        if (altSupport != null) return altSupport;
        altSupport = createAltSupport();
        return altSupport;
    }

    private static DiySupportV1 createAltSupport() {
        DiySupportV1 diySupport = new DiySupportV1();

        Effect fadeEffect = Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        Effect jumpingEffect = Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        Effect blinkingEffect = Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);

        ArrayList<Effect> effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        diySupport.effects = effects;


        ArrayList<Effect4Color> effect4Colors = new ArrayList<>();

        // Limits are keyed by element 0 of each effect code array, which is the same element used
        // as the effect's key in the main table's mix entry.
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));


        diySupport.effect4Colors = effect4Colors;


        ArrayList<Effect4Speed> effect4Speeds = new ArrayList<>();

        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));


        diySupport.effect4Speeds = effect4Speeds;


        // Passes null as the mix code list, because this table defines no mix effect.
        diySupport.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), null);

        return diySupport;
    }

    private static DiySupportV1 createMainSupport() {
        DiySupportV1 diySupport = new DiySupportV1();

        Effect fadeEffect = Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        Effect jumpingEffect = Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        Effect blinkingEffect = Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);
        // Unlike the other three, which are built from the whole code array, the mix effect is
        // built from elements 0 and 1 of its array.
        Effect mixEffect = Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);

        ArrayList<Effect> effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(mixEffect);
        diySupport.effects = effects;

        ArrayList<Effect> mixEffects = new ArrayList<>();
        // Only the three basic effects may be combined in a mix; the mix effect itself is left
        // out.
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


        // Effect codes come from all four effects, and mix codes only from the three basic ones.
        diySupport.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance.toFlagCodeList(mixEffects));

        return diySupport;
    }
}
