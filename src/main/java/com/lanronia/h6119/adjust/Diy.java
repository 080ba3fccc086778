/*
 * Builds and caches DIY effect capability tables for two modes and uses them to encode DIY
 * commands. Each table is a DiySupportV1 that lists the effects with their allowed sub-effects,
 * the effects allowed in a mix, the mix size, per-effect color and speed limits, and EffectCodes
 * derived from those lists. A table is built on first request and that same instance is returned
 * afterward. encodeDiyCommand picks the table by mode and passes its effectCodes to DiyOpM.
 */
package com.lanronia.h6119.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Color;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Speed;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    /**
     * Cached table for mode 0 and for any unknown mode; null until getDefaultSupport first runs.
     */
    private static DiySupportV1 defaultSupport;
    /**
     * Cached table for mode 1; null until getRgbicSupport first runs.
     */
    private static DiySupportV1 rgbicSupport;

    private Diy() {
    }

    public static DiySupportV1 getDefaultSupport() {
        // Built lazily: the first call creates the table and every later call returns that same
        // object, so a change any caller makes to its fields is seen by all callers.
        if (defaultSupport != null) {
            return defaultSupport;
        }
        defaultSupport = createDefaultSupport();
        return defaultSupport;
    }

    /**
     * Mode 0 maps to the default table and mode 1 to the RGBIC table; any other value, e.g. 5 or
     * -1, falls back to the default table.
     */
    public static DiySupportV1 getSupportByMode(int mode) {
        if (mode == 0) {
            return getDefaultSupport();
        } else if (mode == 1) {
            return getRgbicSupport();
        }

        return getDefaultSupport();
    }

    public static DiySupportV1 getRgbicSupport() {
        if (rgbicSupport != null) {
            return rgbicSupport;
        }
        rgbicSupport = createRgbicSupport();
        return rgbicSupport;
    }

    /**
     * Resolves the value key against the effect codes of the chosen mode's table; for mode 1 those
     * codes are built from a list that also holds the graffiti effect.
     */
    public static String encodeDiyCommand(int mode, String diyValueKey, int diyCode) {
        return DiyOpM.instance.resolveDiyValueKey(diyValueKey, getSupportByMode(mode).effectCodes, diyCode);
    }

    private static DiySupportV1 createDefaultSupport() {
        DiySupportV1 v1 = new DiySupportV1();

        int[] fade = DiyM.EffectCode.fadeEffect;
        // Each effect-code array is read by index, and makeEffectWithSubSet pairs it with the
        // sub-codes allowed for that effect; fade allows whole, subsection and circulation.
        Effect fadeEffect = Effect.makeEffectWithSubSet(fade, new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation});

        int[] jumping = DiyM.EffectCode.jumpingEffect;
        Effect jumpingEffect = Effect.makeEffectWithSubSet(jumping, new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeCirculation});
        int[] blinking = DiyM.EffectCode.blinkingEffect;
        Effect blinkingEffect = Effect.makeEffectWithSubSet(blinking, new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation});
        int[] marquee = DiyM.EffectCode.marqueeEffect;
        Effect marqueeEffect = Effect.makeEffectWithSubSet(marquee, new int[][]{DiyM.EffectSubCode.subCodeAll, DiyM.EffectSubCode.subCodeGathered, DiyM.EffectSubCode.subCodeDispersive});
        int[] stream = DiyM.EffectCode.streamEffect;
        Effect streamEffect = Effect.makeEffectWithSubSet(stream, new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise});
        int[] mix = DiyM.EffectCode.mixEffect;
        // Mix is built from its first two codes and gets no sub-effect set.
        Effect mixEffect = Effect.makeEffect(mix[0], mix[1]);

        // Build
        ArrayList<Effect> effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(marqueeEffect);
        effects.add(streamEffect);
        effects.add(mixEffect);
        // The main list holds all six effects and also feeds the first half of effectCodes below,
        // so editing it changes what encodeDiyCommand resolves against.
        v1.effects = effects;

        // Mix2
        ArrayList<Effect> mix2Effects = new ArrayList<>();
        mix2Effects.add(fadeEffect);
        mix2Effects.add(jumpingEffect);
        mix2Effects.add(blinkingEffect);
        mix2Effects.add(marqueeEffect);
        mix2Effects.add(streamEffect);
        // The mix list holds the five basic effects but not mix itself.
        v1.mixEffects = mix2Effects;

        // Mix4
        v1.mix4EffectsNum = 4;

        // Support Color count
        ArrayList<Effect4Color> effect4Colors = new ArrayList<>();
        // Limits are keyed by each effect's first code, with a maximum of 6 colors for every one
        // of the six effects.
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(fade[0], 6));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(jumping[0], 6));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(blinking[0], 6));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(marquee[0], 6));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(stream[0], 6));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(mix[0], 6));
        v1.effect4Colors = effect4Colors;

        // Support Speed
        ArrayList<Effect4Speed> effect4Speeds = new ArrayList<>();
        // Every one of the six effects gets a maximum speed of 100.
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(fade[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(jumping[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(blinking[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(marquee[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(stream[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(mix[0], 100));
        v1.effect4Speeds = effect4Speeds;

        // EffectCodes
        v1.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance.toFlagCodeList(mix2Effects));

        return v1;
    }

    /**
     * Builds the same effects, mix list, mix size, color limits and speed limits as
     * createDefaultSupport, and adds a graffiti effect in front of them.
     */
    private static DiySupportV1 createRgbicSupport() {
        DiySupportV1 v1 = new DiySupportV1();

        int[] fade = DiyM.EffectCode.fadeEffect;
        Effect fadeEffect = Effect.makeEffectWithSubSet(fade, new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation});

        int[] jumping = DiyM.EffectCode.jumpingEffect;
        Effect jumpingEffect = Effect.makeEffectWithSubSet(jumping, new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeCirculation});
        int[] blinking = DiyM.EffectCode.blinkingEffect;
        Effect blinkingEffect = Effect.makeEffectWithSubSet(blinking, new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation});
        int[] marquee = DiyM.EffectCode.marqueeEffect;
        Effect marqueeEffect = Effect.makeEffectWithSubSet(marquee, new int[][]{DiyM.EffectSubCode.subCodeAll, DiyM.EffectSubCode.subCodeGathered, DiyM.EffectSubCode.subCodeDispersive});
        int[] stream = DiyM.EffectCode.streamEffect;
        Effect streamEffect = Effect.makeEffectWithSubSet(stream, new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise});
        int[] mix = DiyM.EffectCode.mixEffect;
        Effect mixEffect = Effect.makeEffect(mix[0], mix[1]);

        // support graffiti
        int[] graffitiAlias = DiyM.EffectCode.graffitiAliasEffect;
        // Graffiti allows six sub-codes: clockwise, anticlockwise, circulation, fade, blinking and
        // breath.
        Effect graffitiAliasEffect = Effect.makeEffectWithSubSet(graffitiAlias, new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise, DiyM.EffectSubCode.subCodeCirculation
                , DiyM.EffectSubCode.subCodeFade, DiyM.EffectSubCode.subCodeBlinking, DiyM.EffectSubCode.subCodeBreath});
        // The flag is set before the effect is added to any list, so every list that holds this
        // object sees it.
        graffitiAliasEffect.setSpecialDiyGraffiti4Rgbic();
        // Build
        ArrayList<Effect> effects = new ArrayList<>();
        // Graffiti is added before the six effects shared with the default table, giving seven
        // entries.
        effects.add(graffitiAliasEffect);

        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(marqueeEffect);
        effects.add(streamEffect);
        effects.add(mixEffect);
        v1.effects = effects;

        // Mix2
        ArrayList<Effect> mix2Effects = new ArrayList<>();
        // The mix list here is identical to the default table's; graffiti is not in it.
        mix2Effects.add(fadeEffect);
        mix2Effects.add(jumpingEffect);
        mix2Effects.add(blinkingEffect);
        mix2Effects.add(marqueeEffect);
        mix2Effects.add(streamEffect);
        v1.mixEffects = mix2Effects;

        // Mix4
        v1.mix4EffectsNum = 4;

        // Support Color count
        ArrayList<Effect4Color> effect4Colors = new ArrayList<>();
        // Color limits cover only the six shared effects; graffiti has no color-count entry.
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(fade[0], 6));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(jumping[0], 6));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(blinking[0], 6));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(marquee[0], 6));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(stream[0], 6));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(mix[0], 6));
        v1.effect4Colors = effect4Colors;

        // Support Speed
        ArrayList<Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(fade[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(jumping[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(blinking[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(marquee[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(stream[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(mix[0], 100));
        // Graffiti does get a speed entry, which makes seven speed entries against six color
        // entries.
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(graffitiAlias[0], 100));
        v1.effect4Speeds = effect4Speeds;

        // EffectCodes
        v1.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance.toFlagCodeList(mix2Effects));

        return v1;
    }
}
