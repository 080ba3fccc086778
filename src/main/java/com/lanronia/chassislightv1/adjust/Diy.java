/*
 * Holds two lazily built, cached DIY effect configurations, a default one and one for diy type 1,
 * and turns a flag code into a command key through the chosen configuration. Each configuration
 * lists the selectable effects, the subset that can be mixed, a colour cap and a speed cap per
 * effect, and an EffectCodes object derived from the two effect lists. getSupportByType picks the
 * configuration, and buildEffectCommand passes its effectCodes to DiyOpM together with the sku and
 * flag code. The class cannot be instantiated and every member is static.
 */
package com.lanronia.chassislightv1.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;
import java.util.List;

public class Diy {
    /**
     * Null until the first getDefaultSupport call builds it, then reused.
     */
    private static DiySupportV1 defaultSupport;
    /**
     * Null until the first getRgbicSupport call builds it, then reused.
     */
    private static DiySupportV1 rgbicSupport;

    private Diy() {
    }

    /**
     * Builds the default configuration once and returns that same instance on every later call. A
     * change a caller makes to it is therefore seen by all later callers.
     */
    public static DiySupportV1 getDefaultSupport() {
        if (null != defaultSupport) return defaultSupport;
        defaultSupport = createDefaultSupport();
        return defaultSupport;
    }

    /**
     * Maps a diy type to a configuration: 0 gives the default, 1 gives the rgbic one. Any other
     * value, for example 5 or -1, falls back to the default.
     */
    public static DiySupportV1 getSupportByType(int diyType) {
        if (diyType == 0) return getDefaultSupport();
        if (diyType == 1) return getRgbicSupport();
        return getDefaultSupport();
    }

    /**
     * Same lazy caching as getDefaultSupport, for the configuration that adds the graffiti effect.
     */
    public static DiySupportV1 getRgbicSupport() {
        if (null != rgbicSupport) return rgbicSupport;
        rgbicSupport = createRgbicSupport();
        return rgbicSupport;
    }


    /**
     * With diyType 1 the lookup uses the rgbic effect codes, which include graffiti. With any
     * other type it uses the default codes. The key itself is resolved by DiyOpM from the sku,
     * those codes and flagCode.
     */
    public static String buildEffectCommand(int diyType, String sku, int flagCode) {
        DiySupportV1 support = getSupportByType(diyType);
        EffectCodes effectCodes = support.effectCodes;
        return DiyOpM.instance.resolveDiyValueKey(sku, effectCodes, flagCode);
    }

    /**
     * Builds the configuration without graffiti: eight effects, six of them mixable.
     */
    private static DiySupportV1 createDefaultSupport() {
        DiySupportV1 support = new DiySupportV1();
        // An effect with a sub-set is built from its full code array plus the sub-modes the user
        // may pick. Fade offers whole, subsection and circulation.
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.fadeEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation
                }
        );
        // Jumping offers only whole and circulation, with no subsection mode.
        DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.jumpingEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeCirculation
                }
        );

        DiySupportV1.Effect blinkingEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.blinkingEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation
                }
        );

        // Marquee has its own sub-modes: all, gathered and dispersive.
        DiySupportV1.Effect marqueeEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.marqueeEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeAll,
                        DiyM.EffectSubCode.subCodeGathered,
                        DiyM.EffectSubCode.subCodeDispersive
                }
        );

        // Stream and scenes stream both offer clockwise and anticlockwise.
        DiySupportV1.Effect streamEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.streamEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeClockwise,
                        DiyM.EffectSubCode.subCodeAnticlockwise
                }
        );

        DiySupportV1.Effect scenesStreamEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.scenesStreamEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeClockwise,
                        DiyM.EffectSubCode.subCodeAnticlockwise
                }
        );

        // Chase and mix have no sub-modes. makeEffect takes the first two entries of their code
        // arrays as separate arguments instead of the whole array.
        DiySupportV1.Effect chaseEffect = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.chaseEffect[0], DiyM.EffectCode.chaseEffect[1]);
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);

        // The order of adding here is the order of this list, and effectsList is derived from this
        // list below.
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(marqueeEffect);
        effects.add(streamEffect);
        effects.add(scenesStreamEffect);
        effects.add(chaseEffect);
        effects.add(mixEffect);
        support.effects = effects;

        // mix
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        // The mixable effects are the six effects with sub-modes; chase and mix themselves are
        // left out. The same Effect objects are shared with the effects list, so a change to one
        // shows in the other.
        mixEffects.add(fadeEffect);
        mixEffects.add(jumpingEffect);
        mixEffects.add(blinkingEffect);
        mixEffects.add(marqueeEffect);
        mixEffects.add(streamEffect);
        mixEffects.add(scenesStreamEffect);

        support.mixEffects = mixEffects;
        // Set to 4 in both configurations.
        support.mix4EffectsNum = 4;


        //Color
        ArrayList<DiySupportV1.Effect4Color> colors = new ArrayList<>();
        // Colour caps are keyed by the first entry of each effect's code array. Every effect
        // allows 8 colours except chase, which allows 3.
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0], 8));
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.streamEffect[0], 8));
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.scenesStreamEffect[0], 8));
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.chaseEffect[0], 3));
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        support.effect4Colors = colors;

        //Speed
        ArrayList<DiySupportV1.Effect4Speed> speeds = new ArrayList<>();
        // The speed cap is 100 for each of the eight effects.
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.streamEffect[0], 100));
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.scenesStreamEffect[0], 100));
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.chaseEffect[0], 100));
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        support.effect4Speeds = speeds;


        // Derived last, after both lists are complete, so the codes reflect every effect added
        // above. An effect added to a list after this line would not reach effectCodes.
        List<Integer> effectsList = DiyM.instance.toFlagCodeList(effects);
        List<Integer> mixEffectsList = DiyM.instance.toFlagCodeList(mixEffects);
        support.effectCodes = new EffectCodes(effectsList, mixEffectsList);
        return support;
    }

    /**
     * Builds the configuration for diy type 1: the default effects plus a graffiti effect that is
     * listed first.
     */
    private static DiySupportV1 createRgbicSupport() {
        DiySupportV1 support = new DiySupportV1();
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.fadeEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation
                }
        );
        DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.jumpingEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeCirculation
                }
        );

        DiySupportV1.Effect blinkingEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.blinkingEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation
                }
        );

        DiySupportV1.Effect marqueeEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.marqueeEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeAll,
                        DiyM.EffectSubCode.subCodeGathered,
                        DiyM.EffectSubCode.subCodeDispersive
                }
        );

        DiySupportV1.Effect streamEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.streamEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeClockwise,
                        DiyM.EffectSubCode.subCodeAnticlockwise
                }
        );

        DiySupportV1.Effect scenesStreamEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.scenesStreamEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeClockwise,
                        DiyM.EffectSubCode.subCodeAnticlockwise
                }
        );

        DiySupportV1.Effect chaseEffect = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.chaseEffect[0], DiyM.EffectCode.chaseEffect[1]);
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);
        // Graffiti is built from graffitiAliasEffect with six sub-modes. It is then marked with
        // the rgbic-specific graffiti setting before being listed.
        DiySupportV1.Effect graffitiEffect = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.graffitiAliasEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeClockwise,
                        DiyM.EffectSubCode.subCodeAnticlockwise,
                        DiyM.EffectSubCode.subCodeCirculation,
                        DiyM.EffectSubCode.subCodeFade,
                        DiyM.EffectSubCode.subCodeBlinking,
                        DiyM.EffectSubCode.subCodeBreath
                }
        );
        graffitiEffect.setSpecialDiyGraffiti4Rgbic();
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        // Graffiti goes first, so it comes before the eight default effects in this list and in
        // the codes derived from it. It is not added to mixEffects.
        effects.add(graffitiEffect);
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(marqueeEffect);
        effects.add(streamEffect);
        effects.add(scenesStreamEffect);
        effects.add(chaseEffect);
        effects.add(mixEffect);
        support.effects = effects;

        // mix
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        // Same six mixable effects as in the default configuration.
        mixEffects.add(fadeEffect);
        mixEffects.add(jumpingEffect);
        mixEffects.add(blinkingEffect);
        mixEffects.add(marqueeEffect);
        mixEffects.add(streamEffect);
        mixEffects.add(scenesStreamEffect);

        support.mixEffects = mixEffects;
        support.mix4EffectsNum = 4;


        //Color
        ArrayList<DiySupportV1.Effect4Color> colors = new ArrayList<>();
        // Colour caps match the default configuration: 8 per effect and 3 for chase, with no entry
        // for graffiti.
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0], 8));
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.streamEffect[0], 8));
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.scenesStreamEffect[0], 8));
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.chaseEffect[0], 3));
        colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        support.effect4Colors = colors;

        //Speed
        ArrayList<DiySupportV1.Effect4Speed> speeds = new ArrayList<>();
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.streamEffect[0], 100));
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.scenesStreamEffect[0], 100));
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.chaseEffect[0], 100));
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        // Graffiti is the only addition to the speed caps, also at 100, which gives nine entries.
        speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.graffitiAliasEffect[0], 100));
        support.effect4Speeds = speeds;


        // As in the default configuration, the codes are derived from the finished lists, so
        // effectsList here has one more entry than the default one.
        List<Integer> effectsList = DiyM.instance.toFlagCodeList(effects);
        List<Integer> mixEffectsList = DiyM.instance.toFlagCodeList(mixEffects);
        support.effectCodes = new EffectCodes(effectsList, mixEffectsList);
        return support;
    }


}
