/*
 * Picks one of four effect-capability tables for a DIY light effect and turns an effect code into
 * a value key. encodeDiyCode derives a type from whether Sku reports software support for the sku
 * and whether the app subtype is "H6160". It fetches the matching DiySupportV1 through a lazy
 * getter and hands that table's effectCodes to DiyOpM.instance.resolveDiyValueKey. Each getter
 * builds its table once with a private builder and caches it in a static field, so later callers
 * share one instance. Each builder fills the effect lists and the per-effect color and speed
 * limits, then derives the flag-code lists from those effect lists.
 */
package com.lanronia.h6160.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.lanronia.h6160.sku.Sku;

import java.util.ArrayList;

/**
 * Static-only holder: the private constructor prevents instances, and all state lives in the four
 * cached tables below.
 */
public class Diy {
    /**
     * Cache for the table from buildDefaultDiySupport; it stays null until getDefaultDiySupport
     * first runs and is reused after that.
     */
    private static DiySupportV1 defaultDiySupport;
    /**
     * Cache for buildBasicDiySupport's table, filled on the first getBasicDiySupport call.
     */
    private static DiySupportV1 basicDiySupport;
    /**
     * Cache for buildMixDiySupport's table, filled on the first getMixDiySupport call.
     */
    private static DiySupportV1 mixDiySupport;
    /**
     * Cache for buildCompactDiySupport's table, filled on the first getCompactDiySupport call.
     */
    private static DiySupportV1 compactDiySupport;

    /**
     * The assignment inside the conditional stores the built table, so the builder runs only while
     * the field is still null and later calls return the same object.
     */
    public static DiySupportV1 getDefaultDiySupport() {
        return defaultDiySupport != null ? defaultDiySupport : (defaultDiySupport = buildDefaultDiySupport());
    }

    public static DiySupportV1 getBasicDiySupport() {
        return basicDiySupport != null ? basicDiySupport : (basicDiySupport = buildBasicDiySupport());
    }

    public static DiySupportV1 getMixDiySupport() {
        return mixDiySupport != null ? mixDiySupport : (mixDiySupport = buildMixDiySupport());
    }

    public static DiySupportV1 getCompactDiySupport() {
        return compactDiySupport != null ? compactDiySupport : (compactDiySupport = buildCompactDiySupport());
    }

    private Diy() {
    }

    /**
     * Returns the value key for effectCode under the table chosen for this sku and app subtype.
     * Example: a sku that Sku.isSoftSupported accepts, with appSubType "H6160", gives diyType 3
     * and the mix table; the same sku with any other subtype gives 1 and the default table. An
     * unsupported sku gives 2 (compact) for "H6160" and 0 (basic) otherwise.
     */
    public static String encodeDiyCode(String sku, String appSubType, int effectCode) {
        int diyType;
        boolean isSupportSoftware = Sku.isSoftSupported(sku);
        if (isSupportSoftware) {
            diyType = 1;
        } else {
            diyType = 0;
        }
        // H6160 uses the variants without sub-effects
        if ("H6160".equals(appSubType)) {
            // Overrides the value set above, so for this subtype software support chooses between
            // mix (3) and compact (2) instead of default (1) and basic (0).
            diyType = isSupportSoftware ? 3 : 2;
        }
        // Maps the type to a table: 3 is mix, 2 is compact, 1 is default, and anything else is
        // basic; only 0 to 3 can reach this line.
        DiySupportV1 supportV1 = diyType == 3 ? getMixDiySupport() :
                (diyType == 2 ? getCompactDiySupport() :
                        (diyType == 1 ? getDefaultDiySupport() : getBasicDiySupport()));
        // Only the table's effectCodes is passed on; its color and speed lists play no part in the
        // key.
        return DiyOpM.instance.resolveDiyValueKey(appSubType, supportV1.effectCodes, effectCode);
    }

    /**
     * Builds the largest table: six single effects including music and mix, four effects usable
     * inside a mix, an 8-color limit for all six, and a speed limit of 100 for every effect except
     * music.
     */
    private static DiySupportV1 buildDefaultDiySupport() {
        DiySupportV1 supportV1 = new DiySupportV1();
        // Each effect pairs a code array from DiyM.EffectCode with the sub-codes offered for it;
        // fade and blink get three, and jump gets only whole and circulation.
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.fadeEffect,
                DiyM.EffectSubCode.subCodeWhole,
                DiyM.EffectSubCode.subCodeSubsection,
                DiyM.EffectSubCode.subCodeCirculation);
        DiySupportV1.Effect jumpEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.jumpingEffect,
                DiyM.EffectSubCode.subCodeWhole,
                DiyM.EffectSubCode.subCodeCirculation);
        DiySupportV1.Effect blinkEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.blinkingEffect,
                DiyM.EffectSubCode.subCodeWhole,
                DiyM.EffectSubCode.subCodeSubsection,
                DiyM.EffectSubCode.subCodeCirculation);
        // Marquee uses its own sub-codes (all, gathered, dispersive) rather than the
        // whole/subsection/circulation set.
        DiySupportV1.Effect marqueeEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.marqueeEffect,
                DiyM.EffectSubCode.subCodeAll,
                DiyM.EffectSubCode.subCodeGathered,
                DiyM.EffectSubCode.subCodeDispersive);
        // Music here offers rhythm, spectrum and rolling; the basic table drops rhythm.
        DiySupportV1.Effect musicEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.musicEffect,
                DiyM.EffectSubCode.subCodeRhythm,
                DiyM.EffectSubCode.subCodeSpectrum,
                DiyM.EffectSubCode.subCodeRolling);
        // The mix code array is read by index: elements 0 and 1 build the effect, and element 0
        // alone keys its color and speed limits.
        int[] mixCode = DiyM.EffectCode.mixEffect;
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(mixCode[0], mixCode[1]);
        {
            //v1单
            ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
            effects.add(fadeEffect);
            effects.add(jumpEffect);
            effects.add(blinkEffect);
            effects.add(marqueeEffect);
            effects.add(musicEffect);
            effects.add(mixEffect);
            // toFlagCodeList receives this list in the order the effects are added here when
            // effectCodes is built below.
            supportV1.effects = effects;
        }
        {
            //v1混
            ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
            mixEffects.add(fadeEffect);
            mixEffects.add(jumpEffect);
            mixEffects.add(blinkEffect);
            mixEffects.add(marqueeEffect);
            // Neither mix itself nor music is in this list, so only these four can be combined.
            supportV1.mixEffects = mixEffects;
            // This is a literal, not the list size: buildMixDiySupport sets the same 4 with only
            // three mixable effects.
            supportV1.mix4EffectsNum = 4;
        }
        {
            //v1 color number
            ArrayList<DiySupportV1.Effect4Color> effects4Color = new ArrayList<>();
            // Limits are keyed by element 0 of each code array, and every effect here is capped at
            // 8 colors.
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0], 8));
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 8));
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(mixCode[0], 8));
            supportV1.effect4Colors = effects4Color;
        }
        {
            //v1 color speed
            ArrayList<DiySupportV1.Effect4Speed> effects4Speeds = new ArrayList<>();
            // Music gets no speed entry, so this list has five entries against six effects.
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(mixCode[0], 100));
            supportV1.effect4Speeds = effects4Speeds;
        }
        {
            // This block runs last because it reads the effects and mixEffects lists assigned
            // above; placed earlier, it would pass toFlagCodeList fields that are not yet set.
            supportV1.effectCodes = new EffectCodes(
                    DiyM.instance.toFlagCodeList(supportV1.effects),
                    DiyM.instance.toFlagCodeList(supportV1.mixEffects));
        }
        return supportV1;
    }

    /**
     * Builds the table for the plain case: the same fade, jump, blink and marquee effects as the
     * default table, music without rhythm, and no mix effect or mix list.
     */
    private static DiySupportV1 buildBasicDiySupport() {
        DiySupportV1 supportV1 = new DiySupportV1();
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.fadeEffect,
                DiyM.EffectSubCode.subCodeWhole,
                DiyM.EffectSubCode.subCodeSubsection,
                DiyM.EffectSubCode.subCodeCirculation);
        DiySupportV1.Effect jumpEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.jumpingEffect,
                DiyM.EffectSubCode.subCodeWhole,
                DiyM.EffectSubCode.subCodeCirculation);
        DiySupportV1.Effect blinkEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.blinkingEffect,
                DiyM.EffectSubCode.subCodeWhole,
                DiyM.EffectSubCode.subCodeSubsection,
                DiyM.EffectSubCode.subCodeCirculation);
        DiySupportV1.Effect marqueeEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.marqueeEffect,
                DiyM.EffectSubCode.subCodeAll,
                DiyM.EffectSubCode.subCodeGathered,
                DiyM.EffectSubCode.subCodeDispersive);
        // Only spectrum and rolling are offered; the missing rhythm is the difference from the
        // default table's music effect.
        DiySupportV1.Effect musicEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.musicEffect,
                DiyM.EffectSubCode.subCodeSpectrum,
                DiyM.EffectSubCode.subCodeRolling);
        {
            //v1单
            ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
            effects.add(fadeEffect);
            effects.add(jumpEffect);
            effects.add(blinkEffect);
            effects.add(marqueeEffect);
            effects.add(musicEffect);
            supportV1.effects = effects;
        }
        {
            //v1 color number
            ArrayList<DiySupportV1.Effect4Color> effects4Color = new ArrayList<>();
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0], 8));
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 8));
            supportV1.effect4Colors = effects4Color;
        }
        {
            //v1 color speed
            ArrayList<DiySupportV1.Effect4Speed> effects4Speeds = new ArrayList<>();
            // Speed limits cover fade, jump, blink and marquee at 100, and music is again left
            // out.
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
            supportV1.effect4Speeds = effects4Speeds;
        }
        {
            // This table has no mix list, so null goes where the other builders pass mix flag
            // codes.
            supportV1.effectCodes = new EffectCodes(
                    DiyM.instance.toFlagCodeList(supportV1.effects),
                    null);
        }
        return supportV1;
    }

    /**
     * Builds the table chosen for "H6160" with software support: fade, jump and blink without
     * sub-codes plus the mix effect, with those three as the mixable effects.
     */
    private static DiySupportV1 buildMixDiySupport() {
        DiySupportV1 supportV1 = new DiySupportV1();
        // Passes null as the sub-code set, where the default table lists whole, subsection and
        // circulation.
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.fadeEffect,
                null);
        DiySupportV1.Effect jumpEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.jumpingEffect,
                null);
        DiySupportV1.Effect blinkEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.blinkingEffect,
                null);
        // Uses the same mix code as the default table, for the effect and for its limits.
        int[] mixCode = DiyM.EffectCode.mixEffect;
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(mixCode[0], mixCode[1]);
        {
            //v1单
            ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
            effects.add(fadeEffect);
            effects.add(jumpEffect);
            effects.add(blinkEffect);
            effects.add(mixEffect);
            supportV1.effects = effects;
        }
        {
            //v1混
            ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
            mixEffects.add(fadeEffect);
            mixEffects.add(jumpEffect);
            mixEffects.add(blinkEffect);
            // Three mixable effects; marquee and music, which the default mix list contains, are
            // absent.
            supportV1.mixEffects = mixEffects;
            supportV1.mix4EffectsNum = 4;
        }
        {
            //v1 color number
            ArrayList<DiySupportV1.Effect4Color> effects4Color = new ArrayList<>();
            // Every effect in this table, mix included, gets both an 8-color entry and a 100-speed
            // entry.
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(mixCode[0], 8));
            supportV1.effect4Colors = effects4Color;
        }
        {
            //v1 color speed
            ArrayList<DiySupportV1.Effect4Speed> effects4Speeds = new ArrayList<>();
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(mixCode[0], 100));
            supportV1.effect4Speeds = effects4Speeds;
        }
        {
            // Built after both lists for the same reason as in the default builder.
            supportV1.effectCodes = new EffectCodes(
                    DiyM.instance.toFlagCodeList(supportV1.effects),
                    DiyM.instance.toFlagCodeList(supportV1.mixEffects));
        }
        return supportV1;
    }

    /**
     * Builds the table chosen for "H6160" without software support: only fade, jump and blink,
     * each with a null sub-code set, and no mix effect or mix list.
     */
    private static DiySupportV1 buildCompactDiySupport() {
        DiySupportV1 supportV1 = new DiySupportV1();
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.fadeEffect,
                null);
        DiySupportV1.Effect jumpEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.jumpingEffect,
                null);
        DiySupportV1.Effect blinkEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.blinkingEffect,
                null);
        {
            //v1单
            ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
            effects.add(fadeEffect);
            effects.add(jumpEffect);
            effects.add(blinkEffect);
            supportV1.effects = effects;
        }
        {
            //v1 color number
            ArrayList<DiySupportV1.Effect4Color> effects4Color = new ArrayList<>();
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
            effects4Color.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
            supportV1.effect4Colors = effects4Color;
        }
        {
            //v1 color speed
            ArrayList<DiySupportV1.Effect4Speed> effects4Speeds = new ArrayList<>();
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
            effects4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
            supportV1.effect4Speeds = effects4Speeds;
        }
        {
            // The null second argument matches the absent mix list, as in the basic table.
            supportV1.effectCodes = new EffectCodes(
                    DiyM.instance.toFlagCodeList(supportV1.effects),
                    null);
        }
        return supportV1;
    }
}
