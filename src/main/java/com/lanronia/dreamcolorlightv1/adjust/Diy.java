/*
 * Builds and caches three fixed catalogues of DIY lighting effects, one per DIY mode, and uses
 * them to resolve value keys. Each catalogue is a DiySupportV1 filled with the same nine base
 * effects, their mix subset, per-effect colour caps and per-effect speed caps. Mode 1 adds seven
 * effects that carry parser version numbers, and mode 2 adds a graffiti effect on top of mode 1.
 * Callers pass an integer mode to supportFor or resolveValueKey. The matching catalogue is built
 * on first request and then reused from a static field. The last step of each builder derives the
 * catalogue's effectCodes from its effect lists, and resolveValueKey hands those codes to DiyOpM.
 */
package com.lanronia.dreamcolorlightv1.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

/**
 * Static-only holder for the three catalogues; the private constructor stops anyone from creating
 * an instance.
 */
public class Diy {
    /**
     * Cache for the catalogue used by every mode other than 1 and 2. It stays null until
     * getDefaultSupport first runs.
     */
    private static DiySupportV1 defaultSupport;
    /**
     * Cache for the mode 1 catalogue, which is the base set plus seven parser-versioned effects.
     * It is filled lazily by getMode1Support.
     */
    private static DiySupportV1 mode1Support;
    /**
     * Cache for the mode 2 catalogue, which is the mode 1 set with a graffiti effect placed at the
     * front. It is filled lazily by getMode2Support.
     */
    private static DiySupportV1 mode2Support;

    /**
     * Private so that the class is used only through its static methods.
     */
    private Diy() {
    }

    /**
     * Returns the cached default catalogue, building it only when the field is still null. Later
     * calls return the same object, so any change a caller makes to it is seen by every later
     * caller.
     */
    private static DiySupportV1 getDefaultSupport() {
        if (defaultSupport != null) {
            return defaultSupport;
        }
        // Stores the result before returning it, so buildDefault runs at most once while the field
        // stays non-null.
        defaultSupport = buildDefault();
        return defaultSupport;
    }

    // Mode 1 and 2 select the extended effect sets, any other value the default set.
    public static DiySupportV1 supportFor(int diyMode) {
        // Only the exact values 1 and 2 are special. For example, 0, -1 and 3 all fall through to
        // the default catalogue on the last line.
        if (diyMode == 1) return getMode1Support();
        if (diyMode == 2) return getMode2Support();
        return getDefaultSupport();
    }

    /**
     * Same lazy pattern as getDefaultSupport. buildMode1 runs on the first call, and the cached
     * object is returned afterwards.
     */
    private static DiySupportV1 getMode1Support() {
        if (mode1Support != null) {
            return mode1Support;
        }
        mode1Support = buildMode1();
        return mode1Support;
    }

    /**
     * Same lazy pattern for mode 2. Each of the three caches is independent, so requesting mode 2
     * does not build the mode 1 or default catalogues.
     */
    private static DiySupportV1 getMode2Support() {
        if (mode2Support != null) {
            return mode2Support;
        }
        mode2Support = buildMode2();
        return mode2Support;
    }

    /**
     * Maps a sub value and an old value to a value key using the effect codes of the catalogue for
     * diyMode. For example, diyMode 2 uses the codes derived from mode 2's seventeen effects,
     * while diyMode 7 uses the default's nine.
     */
    public static String resolveValueKey(int diyMode, String sub, int oldValue) {
        DiySupportV1 support = supportFor(diyMode);
        // The lookup itself happens in DiyOpM. This class only picks which EffectCodes to pass,
        // which is why that call builds the catalogue if it is not yet cached.
        return DiyOpM.instance.resolveDiyValueKey(sub, support.effectCodes, oldValue);
    }

    /**
     * Builds the base catalogue in four stages: effect definitions, the full and mix lists, colour
     * caps, and speed caps. Then it derives effectCodes from the two lists. The other two builders
     * repeat this block and extend it, so a change to a base effect here must be copied into
     * buildMode1 and buildMode2 to keep the modes in line.
     */
    private static DiySupportV1 buildDefault() {
        DiySupportV1 support = new DiySupportV1();

        // makeEffectWithSubSet takes the whole code array of an effect plus an array of sub-code
        // arrays. Here fade offers three sub-modes: whole, subsection and circulation.
        DiySupportV1.Effect effectFade = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.fadeEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation});
        // Jumping offers only two sub-modes, whole and circulation. Unlike fade and blinking, it
        // has no subsection option.
        DiySupportV1.Effect effectJumping = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.jumpingEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeCirculation});
        DiySupportV1.Effect effectBlinking = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.blinkingEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation});
        // Marquee uses its own trio of sub-codes: all, gathered and dispersive.
        DiySupportV1.Effect effectMarquee = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.marqueeEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeAll,
                        DiyM.EffectSubCode.subCodeGathered,
                        DiyM.EffectSubCode.subCodeDispersive});
        // Music's sub-codes are rhythm, spectrum and rolling.
        DiySupportV1.Effect effectMusic = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.musicEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeRhythm,
                        DiyM.EffectSubCode.subCodeSpectrum,
                        DiyM.EffectSubCode.subCodeRolling});
        // Stream and scenes stream, below, share the same two direction sub-codes: clockwise and
        // anticlockwise.
        DiySupportV1.Effect effectStream = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.streamEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeClockwise,
                        DiyM.EffectSubCode.subCodeAnticlockwise});
        DiySupportV1.Effect effectScenesStream = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.scenesStreamEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeClockwise,
                        DiyM.EffectSubCode.subCodeAnticlockwise});
        // Chase and mix have no sub-modes. makeEffect receives the first two entries of each code
        // array separately instead of a sub-code set.
        DiySupportV1.Effect effectChase = DiySupportV1.Effect.makeEffect(
                DiyM.EffectCode.chaseEffect[0],
                DiyM.EffectCode.chaseEffect[1]);
        DiySupportV1.Effect effectMix = DiySupportV1.Effect.makeEffect(
                DiyM.EffectCode.mixEffect[0],
                DiyM.EffectCode.mixEffect[1]);

        // The full list of selectable effects, in display order. Chase is added before music here
        // even though music was defined first above.
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(effectFade);
        effects.add(effectJumping);
        effects.add(effectBlinking);
        effects.add(effectMarquee);
        effects.add(effectStream);
        effects.add(effectScenesStream);
        effects.add(effectChase);
        effects.add(effectMusic);
        effects.add(effectMix);
        support.effects = effects;

        // The effects that may be combined inside a mix. There are six here: chase, music and mix
        // itself are left out.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(effectFade);
        mixEffects.add(effectJumping);
        mixEffects.add(effectBlinking);
        mixEffects.add(effectMarquee);
        mixEffects.add(effectStream);
        mixEffects.add(effectScenesStream);
        support.mixEffects = mixEffects;
        // Set to 4 while the mix list above holds six candidates, in every catalogue.
        support.mix4EffectsNum = 4;

        // Colour caps are keyed by the first entry of each effect's code array. Every base effect
        // gets a cap of 8, except chase.
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.streamEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.scenesStreamEffect[0], 8));
        // Chase is limited to 3 colours, against 8 for the other base effects.
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.chaseEffect[0], 3));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        support.effect4Colors = effect4Colors;

        // Speed caps of 100 for eight of the nine base effects. Music appears in the colour list
        // but has no entry here.
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.streamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.scenesStreamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.chaseEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        support.effect4Speeds = effect4Speeds;

        // effectCodes is derived from the two finished lists, so it is the last step. An effect
        // must already be in effects or mixEffects by this point to be reflected in the codes that
        // resolveValueKey uses.
        support.effectCodes = new EffectCodes(
                DiyM.instance.toFlagCodeList(effects),
                DiyM.instance.toFlagCodeList(mixEffects));

        return support;
    }

    /**
     * Builds the mode 1 catalogue. It starts with the same nine base definitions as buildDefault
     * and then appends seven extra effects, each given a parser version with setParserVersion.
     */
    private static DiySupportV1 buildMode1() {
        DiySupportV1 support = new DiySupportV1();

        DiySupportV1.Effect effectFade = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.fadeEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation});
        DiySupportV1.Effect effectJumping = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.jumpingEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeCirculation});
        DiySupportV1.Effect effectBlinking = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.blinkingEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation});
        DiySupportV1.Effect effectMarquee = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.marqueeEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeAll,
                        DiyM.EffectSubCode.subCodeGathered,
                        DiyM.EffectSubCode.subCodeDispersive});
        DiySupportV1.Effect effectMusic = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.musicEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeRhythm,
                        DiyM.EffectSubCode.subCodeSpectrum,
                        DiyM.EffectSubCode.subCodeRolling});
        DiySupportV1.Effect effectStream = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.streamEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeClockwise,
                        DiyM.EffectSubCode.subCodeAnticlockwise});
        DiySupportV1.Effect effectScenesStream = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.scenesStreamEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeClockwise,
                        DiyM.EffectSubCode.subCodeAnticlockwise});
        DiySupportV1.Effect effectChase = DiySupportV1.Effect.makeEffect(
                DiyM.EffectCode.chaseEffect[0],
                DiyM.EffectCode.chaseEffect[1]);
        DiySupportV1.Effect effectMix = DiySupportV1.Effect.makeEffect(
                DiyM.EffectCode.mixEffect[0],
                DiyM.EffectCode.mixEffect[1]);

        // Each extended effect is made from the first two entries of its code array, like chase
        // and mix. It is then tagged with its own parser version number.
        DiySupportV1.Effect effectBrilliant = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.brilliantEffect[0], DiyM.EffectCode.brilliantEffect[1]);
        // The versions assigned across the seven effects are 2, 3, 6, 7, 4, 5 and 9. They are not
        // in list order, so each pairing has to be kept exactly as written.
        effectBrilliant.setParserVersion(2);

        DiySupportV1.Effect effectColorfulSky = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.colorfulSkyEffect[0], DiyM.EffectCode.colorfulSkyEffect[1]);
        effectColorfulSky.setParserVersion(3);

        DiySupportV1.Effect effectColorfulMeteor = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.colorfulMeteorEffect[0], DiyM.EffectCode.colorfulMeteorEffect[1]);
        effectColorfulMeteor.setParserVersion(6);

        DiySupportV1.Effect effectMeteorShower = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.meteorShowerEffect[0], DiyM.EffectCode.meteorShowerEffect[1]);
        effectMeteorShower.setParserVersion(7);

        DiySupportV1.Effect effectShine = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.shineEffect[0], DiyM.EffectCode.shineEffect[1]);
        effectShine.setParserVersion(4);

        DiySupportV1.Effect effectBloom = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.bloomEffect[0], DiyM.EffectCode.bloomEffect[1]);
        effectBloom.setParserVersion(5);

        DiySupportV1.Effect effectStack = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.stackEffect[0], DiyM.EffectCode.stackEffect[1]);
        effectStack.setParserVersion(9);


        // Sixteen entries: the nine base effects in the default order, followed by the seven
        // parser-versioned ones.
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(effectFade);
        effects.add(effectJumping);
        effects.add(effectBlinking);
        effects.add(effectMarquee);
        effects.add(effectStream);
        effects.add(effectScenesStream);
        effects.add(effectChase);
        effects.add(effectMusic);
        effects.add(effectMix);
        effects.add(effectBrilliant);
        effects.add(effectColorfulSky);
        effects.add(effectColorfulMeteor);
        effects.add(effectMeteorShower);
        effects.add(effectShine);
        effects.add(effectBloom);
        effects.add(effectStack);
        support.effects = effects;

        // The mix list is identical to the default one. None of the seven new effects can be
        // mixed.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(effectFade);
        mixEffects.add(effectJumping);
        mixEffects.add(effectBlinking);
        mixEffects.add(effectMarquee);
        mixEffects.add(effectStream);
        mixEffects.add(effectScenesStream);
        support.mixEffects = mixEffects;
        support.mix4EffectsNum = 4;

        // The colour caps match the default catalogue entry for entry. The seven extended effects
        // get no colour cap entries.
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.streamEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.scenesStreamEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.chaseEffect[0], 3));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        support.effect4Colors = effect4Colors;

        // The speed caps are also unchanged from the default, so the extended effects get no speed
        // entries either.
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.streamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.scenesStreamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.chaseEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        support.effect4Speeds = effect4Speeds;

        // These codes now cover all sixteen effects, while the mix codes still cover six.
        support.effectCodes = new EffectCodes(
                DiyM.instance.toFlagCodeList(effects),
                DiyM.instance.toFlagCodeList(mixEffects));

        return support;
    }

    /**
     * Builds the mode 2 catalogue: the mode 1 effects plus a graffiti effect with six sub-modes.
     * It also differs in two other ways from mode 1: graffiti is placed first in the list, and it
     * has a speed cap.
     */
    private static DiySupportV1 buildMode2() {
        DiySupportV1 support = new DiySupportV1();

        DiySupportV1.Effect effectFade = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.fadeEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation});
        DiySupportV1.Effect effectJumping = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.jumpingEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeCirculation});
        DiySupportV1.Effect effectBlinking = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.blinkingEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation});
        DiySupportV1.Effect effectMarquee = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.marqueeEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeAll,
                        DiyM.EffectSubCode.subCodeGathered,
                        DiyM.EffectSubCode.subCodeDispersive});
        DiySupportV1.Effect effectMusic = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.musicEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeRhythm,
                        DiyM.EffectSubCode.subCodeSpectrum,
                        DiyM.EffectSubCode.subCodeRolling});
        DiySupportV1.Effect effectStream = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.streamEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeClockwise,
                        DiyM.EffectSubCode.subCodeAnticlockwise});
        DiySupportV1.Effect effectScenesStream = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.scenesStreamEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeClockwise,
                        DiyM.EffectSubCode.subCodeAnticlockwise});
        DiySupportV1.Effect effectChase = DiySupportV1.Effect.makeEffect(
                DiyM.EffectCode.chaseEffect[0],
                DiyM.EffectCode.chaseEffect[1]);
        DiySupportV1.Effect effectMix = DiySupportV1.Effect.makeEffect(
                DiyM.EffectCode.mixEffect[0],
                DiyM.EffectCode.mixEffect[1]);

        DiySupportV1.Effect effectBrilliant = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.brilliantEffect[0], DiyM.EffectCode.brilliantEffect[1]);
        effectBrilliant.setParserVersion(2);

        DiySupportV1.Effect effectColorfulSky = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.colorfulSkyEffect[0], DiyM.EffectCode.colorfulSkyEffect[1]);
        effectColorfulSky.setParserVersion(3);

        DiySupportV1.Effect effectColorfulMeteor = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.colorfulMeteorEffect[0], DiyM.EffectCode.colorfulMeteorEffect[1]);
        effectColorfulMeteor.setParserVersion(6);

        DiySupportV1.Effect effectMeteorShower = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.meteorShowerEffect[0], DiyM.EffectCode.meteorShowerEffect[1]);
        effectMeteorShower.setParserVersion(7);

        DiySupportV1.Effect effectShine = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.shineEffect[0], DiyM.EffectCode.shineEffect[1]);
        effectShine.setParserVersion(4);

        DiySupportV1.Effect effectBloom = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.bloomEffect[0], DiyM.EffectCode.bloomEffect[1]);
        effectBloom.setParserVersion(5);

        DiySupportV1.Effect effectStack = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.stackEffect[0], DiyM.EffectCode.stackEffect[1]);
        effectStack.setParserVersion(9);

        // Graffiti effect for RGBIC strips, listed first in this set
        DiySupportV1.Effect effectGraffiti = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.graffitiAliasEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeClockwise,
                        DiyM.EffectSubCode.subCodeAnticlockwise,
                        DiyM.EffectSubCode.subCodeCirculation,
                        DiyM.EffectSubCode.subCodeFade,
                        DiyM.EffectSubCode.subCodeBlinking,
                        DiyM.EffectSubCode.subCodeBreath});
        // Marks this effect for the special RGBIC graffiti handling. None of the other effects in
        // any catalogue receives this setting.
        effectGraffiti.setSpecialDiyGraffiti4Rgbic();

        // Seventeen entries: graffiti, then the same sixteen as mode 1 in the same order.
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(effectGraffiti);
        effects.add(effectFade);
        effects.add(effectJumping);
        effects.add(effectBlinking);
        effects.add(effectMarquee);
        effects.add(effectStream);
        effects.add(effectScenesStream);
        effects.add(effectChase);
        effects.add(effectMusic);
        effects.add(effectMix);
        effects.add(effectBrilliant);
        effects.add(effectColorfulSky);
        effects.add(effectColorfulMeteor);
        effects.add(effectMeteorShower);
        effects.add(effectShine);
        effects.add(effectBloom);
        effects.add(effectStack);
        support.effects = effects;

        // Graffiti is not added to the mix list, so the mix candidates stay the same six as in the
        // other modes.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(effectFade);
        mixEffects.add(effectJumping);
        mixEffects.add(effectBlinking);
        mixEffects.add(effectMarquee);
        mixEffects.add(effectStream);
        mixEffects.add(effectScenesStream);
        support.mixEffects = mixEffects;
        support.mix4EffectsNum = 4;

        // Graffiti gets no colour cap, so this list is identical to the other two catalogues.
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.streamEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.scenesStreamEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.chaseEffect[0], 3));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        support.effect4Colors = effect4Colors;

        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.streamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.scenesStreamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.chaseEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        // Graffiti is the only effect beyond the base set that receives a speed cap, 100, and only
        // in mode 2. Its key is the first entry of its code array.
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.graffitiAliasEffect[0], 100));
        support.effect4Speeds = effect4Speeds;

        // Derived after graffiti has been inserted into effects, so mode 2's codes include it even
        // though its mix codes do not.
        support.effectCodes = new EffectCodes(
                DiyM.instance.toFlagCodeList(effects),
                DiyM.instance.toFlagCodeList(mixEffects));

        // The caller, getMode2Support, stores this object, so it is built once and then shared by
        // every later mode 2 request.
        return support;
    }
}
