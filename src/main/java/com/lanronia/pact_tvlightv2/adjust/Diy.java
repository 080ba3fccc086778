/*
 * Builds and caches the DIY effect table for this light: which effects and sub-modes exist, which
 * may be mixed, how many colors each allows and its top speed. The first getSupport call builds
 * the table, and every later call shares it. encodeEffect reads the table's effect codes to turn a
 * flag and a color into a DIY value key. Callers all get the same object, so changing its lists
 * changes them for every caller.
 */
package com.lanronia.pact_tvlightv2.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    /**
     * Built on first use and kept for the life of the class.
     */
    private static DiySupportV1 support;

    private Diy() {
    }


    /**
     * Returns the cached table and builds it only when none exists yet, so every later call
     * returns the same instance.
     */
    public static DiySupportV1 getSupport() {
        if (support != null) return support;
        support = createSupport();
        return support;
    }

    /**
     * Passes the shared table's effect codes to DiyOpM, so the first call here also builds the
     * table.
     */
    public static String encodeEffect(String flag, int color) {
        return DiyOpM.instance.resolveDiyValueKey(flag, Diy.getSupport().effectCodes, color);
    }

    /**
     * Each effect pairs a code from DiyM.EffectCode with its allowed sub-modes. The same Effect
     * objects are reused in both the full list and the mix list.
     */
    private static DiySupportV1 createSupport() {
        DiySupportV1 diySupportV1 = new DiySupportV1();
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation);

        DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeCirculation);

        DiySupportV1.Effect blinkingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation);

        DiySupportV1.Effect marqueeEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.marqueeEffect, DiyM.EffectSubCode.subCodeAll, DiyM.EffectSubCode.subCodeGathered, DiyM.EffectSubCode.subCodeDispersive);

        DiySupportV1.Effect streamEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.streamEffect, DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise);

        DiySupportV1.Effect scenesStreamEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.scenesStreamEffect, DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise);

        // Chase and mix get no sub-mode set; elements 0 and 1 of their code arrays are passed to
        // makeEffect in that order.
        DiySupportV1.Effect chaseEffect = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.chaseEffect[0], DiyM.EffectCode.chaseEffect[1]);

        DiySupportV1.Effect musicEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.musicEffect, DiyM.EffectSubCode.subCodeRhythm, DiyM.EffectSubCode.subCodeSpectrum, DiyM.EffectSubCode.subCodeRolling);

        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);

        // Nine effects in total, kept in the order they are added; that order carries into the
        // flag code list built at the end.
        ArrayList<DiySupportV1.Effect> effects = new ArrayList();
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(marqueeEffect);
        effects.add(streamEffect);
        effects.add(scenesStreamEffect);
        effects.add(chaseEffect);
        effects.add(musicEffect);
        effects.add(mixEffect);
        diySupportV1.effects = effects;

        // Only the first six effects may be mixed; chase, music and mix are left out of this list.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList();
        mixEffects.add(fadeEffect);
        mixEffects.add(jumpingEffect);
        mixEffects.add(blinkingEffect);
        mixEffects.add(marqueeEffect);
        mixEffects.add(streamEffect);
        mixEffects.add(scenesStreamEffect);
        diySupportV1.mixEffects = mixEffects;

        diySupportV1.mix4EffectsNum = 4;//最多使用4个特效
        // Maximum colors per effect, keyed by element 0 of each effect code. All nine effects
        // allow 8, except chase, which allows 3.
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList();
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.streamEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.scenesStreamEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.chaseEffect[0], 3));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        diySupportV1.effect4Colors = effect4Colors;

        // Maximum speed is 100 for eight effects. Music is the one effect with no speed entry.
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.streamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.scenesStreamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.chaseEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        diySupportV1.effect4Speeds = effect4Speeds;
        // Effect codes are built from the two lists above, so this step must come after both lists
        // are final. Because the table is built only once, a list changed later is not reflected
        // in the codes encodeEffect uses.
        diySupportV1.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance.toFlagCodeList(mixEffects));

        return diySupportV1;
    }


}
