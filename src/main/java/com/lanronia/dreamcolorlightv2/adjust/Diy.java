/*
 * Holds three DIY effect configurations (a default set, mode1 and mode2), each built lazily on
 * first request and cached in a static field. getSupport maps a DIY version number to one of them,
 * and encodeEffect uses the chosen config's effectCodes to have DiyOpM resolve a value key for an
 * effect code and sub-code. The three builders follow the same order of steps: define effects with
 * their sub-codes, fill the effect list and the mix list, add per-effect colour and speed caps,
 * and last derive EffectCodes from the two finished lists. Mode1 extends the default with seven
 * parser-versioned effects, and mode2 extends mode1 with a graffiti effect.
 */
package com.lanronia.dreamcolorlightv2.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static members; the private constructor keeps the class from being instantiated.
 */
public class Diy {
    private Diy() {
    }

    /**
     * Cached fallback config for any version other than 1 or 2; null until getDefault first runs.
     */
    private static DiySupportV1 def;

    /**
     * The assignment expression both stores the new config and returns it, so later calls skip
     * createDef and get the same instance; changes a caller makes to its fields persist for every
     * later caller.
     */
    private static DiySupportV1 getDefault() {
        if (null != def) return def;
        return def = createDef();
    }

    /**
     * Version 1 gives mode1, 2 gives mode2, and every other value, including 0 and negatives,
     * gives the default set, so the result is never null.
     */
    public static DiySupportV1 getSupport(int diyVer) {
        if (diyVer == 1) {
            return getMode1();
        } else if (diyVer == 2) {
            return getMode2();
        }
        return getDefault();
    }

    /**
     * Cached config for DIY version 1, built once by createMode1.
     */
    private static DiySupportV1 mode1;

    /**
     * Same lazy pattern as getDefault: build on the first call, return the cached instance
     * afterwards.
     */
    private static DiySupportV1 getMode1() {
        if (null != mode1) return mode1;
        return mode1 = createMode1();
    }

    /**
     * Cached config for DIY version 2, built once by createMode2.
     */
    private static DiySupportV1 mode2;

    /**
     * Same lazy pattern as getDefault, over createMode2.
     */
    private static DiySupportV1 getMode2() {
        if (null != mode2) return mode2;
        return mode2 = createMode2();
    }


    /**
     * Selects the config through getSupport and resolves against its effectCodes; e.g. diyVer 3
     * falls back to the default set, so an effect that only mode1 or mode2 define is looked up in
     * a table that does not list it.
     */
    public static String encodeEffect(int diyVer, String effectCode, int effectSubCode) {
        DiySupportV1 diySupport = getSupport(diyVer);
        return DiyOpM.instance.resolveDiyValueKey(effectCode, diySupport.effectCodes, effectSubCode);
    }

    /**
     * Builds the baseline config of nine effects, six of them allowed in a mix; mode1 and mode2
     * repeat these definitions and caps unchanged.
     */
    private static DiySupportV1 createDef() {
        DiySupportV1 diySupport = new DiySupportV1();
        int[] effectCodeFade = DiyM.EffectCode.fadeEffect;
        // The whole int[] code is handed to makeEffectWithSubSet together with the sub-codes this
        // effect offers; fade offers three: whole, subsection and circulation.
        DiySupportV1.Effect fade = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeFade, new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation});

        int[] effectCodeJumping = DiyM.EffectCode.jumpingEffect;
        // Jumping offers only whole and circulation, with no subsection variant, unlike fade and
        // blinking.
        DiySupportV1.Effect jumping = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeJumping, new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeCirculation});

        int[] effectCodeBlinking = DiyM.EffectCode.blinkingEffect;
        DiySupportV1.Effect blinking = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeBlinking, new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation});

        int[] effectCodeMarquee = DiyM.EffectCode.marqueeEffect;
        // Marquee's sub-codes are all, gathered and dispersive rather than the whole/subsection
        // set.
        DiySupportV1.Effect marquee = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeMarquee, new int[][]{DiyM.EffectSubCode.subCodeAll, DiyM.EffectSubCode.subCodeGathered, DiyM.EffectSubCode.subCodeDispersive});

        int[] effectCodeStream = DiyM.EffectCode.streamEffect;
        // Stream and scenes stream share the same two direction sub-codes.
        DiySupportV1.Effect stream = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeStream, new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise});

        int[] effectCodeScenesStream = DiyM.EffectCode.scenesStreamEffect;
        DiySupportV1.Effect scenesStream = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeScenesStream, new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise});

        int[] effectCodeChase = DiyM.EffectCode.chaseEffect;
        // Chase and mix are built from the first two elements of their code arrays with no
        // sub-code set, so those arrays need at least two elements.
        DiySupportV1.Effect chase = DiySupportV1.Effect.makeEffect(effectCodeChase[0], effectCodeChase[1]);

        int[] effectCodeMusic = DiyM.EffectCode.musicEffect;
        DiySupportV1.Effect music = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeMusic, new int[][]{DiyM.EffectSubCode.subCodeRhythm, DiyM.EffectSubCode.subCodeSpectrum, DiyM.EffectSubCode.subCodeRolling});

        int[] effectCodeMix = DiyM.EffectCode.mixEffect;
        DiySupportV1.Effect mix = DiySupportV1.Effect.makeEffect(effectCodeMix[0], effectCodeMix[1]);

        // Nine effects in this order; the list also feeds toFlagCodeList at the end, so adding,
        // removing or reordering here changes effectCodes too.
        ArrayList<DiySupportV1.Effect> diyEffects = new ArrayList<>();
        diyEffects.add(fade);
        diyEffects.add(jumping);
        diyEffects.add(blinking);
        diyEffects.add(marquee);
        diyEffects.add(stream);
        diyEffects.add(scenesStream);
        diyEffects.add(chase);
        diyEffects.add(music);
        diyEffects.add(mix);
        diySupport.effects = diyEffects;

        // Mix candidates are the six basic effects; chase, music and mix itself are left out. The
        // same Effect objects sit in both lists, so a change to one instance shows in both.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fade);
        mixEffects.add(jumping);
        mixEffects.add(blinking);
        mixEffects.add(marquee);
        mixEffects.add(stream);
        mixEffects.add(scenesStream);
        diySupport.mixEffects = mixEffects;
        diySupport.mix4EffectsNum = 4;

        // Colour caps are keyed by each effect's first code element: 8 for eight effects and 3 for
        // chase.
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeFade[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeJumping[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeBlinking[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeMarquee[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeMusic[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeStream[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeScenesStream[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeChase[0], 3));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeMix[0], 8));
        diySupport.effect4Colors = effect4Colors;

        // Eight speed entries, all capped at 100; music has a colour cap but no speed entry.
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeFade[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeJumping[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeBlinking[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeMarquee[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeStream[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeScenesStream[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeChase[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeMix[0], 100));
        diySupport.effect4Speeds = effect4Speeds;

        // Built last because it reads the finished effect and mix lists; this is the table that
        // encodeEffect resolves against.
        diySupport.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(diyEffects), DiyM.instance.toFlagCodeList(mixEffects));
        return diySupport;
    }

    /**
     * Config for DIY version 1: the default's nine effects, sub-codes, mix list and caps, plus
     * seven effects built from code pairs, for sixteen effects in all.
     */
    private static DiySupportV1 createMode1() {
        DiySupportV1 diySupport = new DiySupportV1();
        int[] effectCodeFade = DiyM.EffectCode.fadeEffect;
        DiySupportV1.Effect fade = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeFade, new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation});

        int[] effectCodeJumping = DiyM.EffectCode.jumpingEffect;
        DiySupportV1.Effect jumping = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeJumping, new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeCirculation});

        int[] effectCodeBlinking = DiyM.EffectCode.blinkingEffect;
        DiySupportV1.Effect blinking = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeBlinking, new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation});

        int[] effectCodeMarquee = DiyM.EffectCode.marqueeEffect;
        DiySupportV1.Effect marquee = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeMarquee, new int[][]{DiyM.EffectSubCode.subCodeAll, DiyM.EffectSubCode.subCodeGathered, DiyM.EffectSubCode.subCodeDispersive});

        // Music is declared before stream here, but the lists below keep the default's order.
        int[] effectCodeMusic = DiyM.EffectCode.musicEffect;
        DiySupportV1.Effect music = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeMusic, new int[][]{DiyM.EffectSubCode.subCodeRhythm, DiyM.EffectSubCode.subCodeSpectrum, DiyM.EffectSubCode.subCodeRolling});

        int[] effectCodeStream = DiyM.EffectCode.streamEffect;
        DiySupportV1.Effect stream = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeStream, new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise});

        int[] effectCodeScenesStream = DiyM.EffectCode.scenesStreamEffect;
        DiySupportV1.Effect scenesStream = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeScenesStream, new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise});

        int[] effectCodeChase = DiyM.EffectCode.chaseEffect;
        DiySupportV1.Effect chase = DiySupportV1.Effect.makeEffect(effectCodeChase[0], effectCodeChase[1]);

        int[] effectCodeMix = DiyM.EffectCode.mixEffect;
        DiySupportV1.Effect mix = DiySupportV1.Effect.makeEffect(effectCodeMix[0], effectCodeMix[1]);

        int[] effectCodeBrilliant = DiyM.EffectCode.brilliantEffect;
        // Each of the seven added effects gets its own parser version: brilliant 2, colorful sky
        // 3, shine 4, bloom 5, colorful meteor 6, meteor shower 7, stack 9.
        DiySupportV1.Effect brilliant = DiySupportV1.Effect.makeEffect(effectCodeBrilliant[0], effectCodeBrilliant[1]);
        brilliant.setParserVersion(2);

        int[] effectCodeColorfulSky = DiyM.EffectCode.colorfulSkyEffect;
        DiySupportV1.Effect colorfulSky = DiySupportV1.Effect.makeEffect(effectCodeColorfulSky[0], effectCodeColorfulSky[1]);
        colorfulSky.setParserVersion(3);

        int[] effectCodeColorfulMeteor = DiyM.EffectCode.colorfulMeteorEffect;
        DiySupportV1.Effect colorfulMeteor = DiySupportV1.Effect.makeEffect(effectCodeColorfulMeteor[0], effectCodeColorfulMeteor[1]);
        colorfulMeteor.setParserVersion(6);

        int[] effectCodeMeteorShower = DiyM.EffectCode.meteorShowerEffect;
        DiySupportV1.Effect meteorShower = DiySupportV1.Effect.makeEffect(effectCodeMeteorShower[0], effectCodeMeteorShower[1]);
        meteorShower.setParserVersion(7);

        int[] effectCodeShine = DiyM.EffectCode.shineEffect;
        DiySupportV1.Effect shine = DiySupportV1.Effect.makeEffect(effectCodeShine[0], effectCodeShine[1]);
        shine.setParserVersion(4);

        int[] effectCodeBloom = DiyM.EffectCode.bloomEffect;
        DiySupportV1.Effect bloom = DiySupportV1.Effect.makeEffect(effectCodeBloom[0], effectCodeBloom[1]);
        bloom.setParserVersion(5);

        int[] effectCodeStack = DiyM.EffectCode.stackEffect;
        DiySupportV1.Effect stack = DiySupportV1.Effect.makeEffect(effectCodeStack[0], effectCodeStack[1]);
        stack.setParserVersion(9);

        // The nine base effects keep their default order and the seven added ones follow mix, so
        // the first nine entries match the default set.
        ArrayList<DiySupportV1.Effect> diyEffects = new ArrayList<>();
        diyEffects.add(fade);
        diyEffects.add(jumping);
        diyEffects.add(blinking);
        diyEffects.add(marquee);
        diyEffects.add(stream);
        diyEffects.add(scenesStream);
        diyEffects.add(chase);
        diyEffects.add(music);
        diyEffects.add(mix);
        diyEffects.add(brilliant);
        diyEffects.add(colorfulSky);
        diyEffects.add(colorfulMeteor);
        diyEffects.add(meteorShower);
        diyEffects.add(shine);
        diyEffects.add(bloom);
        diyEffects.add(stack);
        diySupport.effects = diyEffects;

        // Same six mix candidates as the default; none of the seven added effects can be mixed.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fade);
        mixEffects.add(jumping);
        mixEffects.add(blinking);
        mixEffects.add(marquee);
        mixEffects.add(stream);
        mixEffects.add(scenesStream);
        diySupport.mixEffects = mixEffects;
        diySupport.mix4EffectsNum = 4;

        // Identical to the default's colour caps; the seven added effects have no colour entry.
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeFade[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeJumping[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeBlinking[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeMarquee[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeMusic[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeStream[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeScenesStream[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeChase[0], 3));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeMix[0], 8));
        diySupport.effect4Colors = effect4Colors;

        // Identical to the default's speed caps; the seven added effects have no speed entry.
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeFade[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeJumping[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeBlinking[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeMarquee[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeStream[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeScenesStream[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeChase[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeMix[0], 100));
        diySupport.effect4Speeds = effect4Speeds;

        // Derived from this config's sixteen-effect list and six-effect mix list.
        diySupport.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(diyEffects), DiyM.instance.toFlagCodeList(mixEffects));

        return diySupport;
    }

    /**
     * Config for DIY version 2: everything in mode1 plus a graffiti effect, for seventeen effects
     * in all.
     */
    private static DiySupportV1 createMode2() {
        DiySupportV1 diySupport = new DiySupportV1();
        int[] effectCodeFade = DiyM.EffectCode.fadeEffect;
        DiySupportV1.Effect fade = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeFade, new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation});

        int[] effectCodeJumping = DiyM.EffectCode.jumpingEffect;
        DiySupportV1.Effect jumping = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeJumping, new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeCirculation});

        int[] effectCodeBlinking = DiyM.EffectCode.blinkingEffect;
        DiySupportV1.Effect blinking = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeBlinking, new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation});

        int[] effectCodeMarquee = DiyM.EffectCode.marqueeEffect;
        DiySupportV1.Effect marquee = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeMarquee, new int[][]{DiyM.EffectSubCode.subCodeAll, DiyM.EffectSubCode.subCodeGathered, DiyM.EffectSubCode.subCodeDispersive});

        int[] effectCodeMusic = DiyM.EffectCode.musicEffect;
        DiySupportV1.Effect music = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeMusic, new int[][]{DiyM.EffectSubCode.subCodeRhythm, DiyM.EffectSubCode.subCodeSpectrum, DiyM.EffectSubCode.subCodeRolling});

        int[] effectCodeStream = DiyM.EffectCode.streamEffect;
        DiySupportV1.Effect stream = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeStream, new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise});

        int[] effectCodeScenesStream = DiyM.EffectCode.scenesStreamEffect;
        DiySupportV1.Effect scenesStream = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeScenesStream, new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise});

        int[] effectCodeChase = DiyM.EffectCode.chaseEffect;
        DiySupportV1.Effect chase = DiySupportV1.Effect.makeEffect(effectCodeChase[0], effectCodeChase[1]);

        int[] effectCodeMix = DiyM.EffectCode.mixEffect;
        DiySupportV1.Effect mix = DiySupportV1.Effect.makeEffect(effectCodeMix[0], effectCodeMix[1]);

        int[] effectCodeBrilliant = DiyM.EffectCode.brilliantEffect;
        DiySupportV1.Effect brilliant = DiySupportV1.Effect.makeEffect(effectCodeBrilliant[0], effectCodeBrilliant[1]);
        brilliant.setParserVersion(2);

        int[] effectCodeColorfulSky = DiyM.EffectCode.colorfulSkyEffect;
        DiySupportV1.Effect colorfulSky = DiySupportV1.Effect.makeEffect(effectCodeColorfulSky[0], effectCodeColorfulSky[1]);
        colorfulSky.setParserVersion(3);

        int[] effectCodeColorfulMeteor = DiyM.EffectCode.colorfulMeteorEffect;
        DiySupportV1.Effect colorfulMeteor = DiySupportV1.Effect.makeEffect(effectCodeColorfulMeteor[0], effectCodeColorfulMeteor[1]);
        colorfulMeteor.setParserVersion(6);

        int[] effectCodeMeteorShower = DiyM.EffectCode.meteorShowerEffect;
        DiySupportV1.Effect meteorShower = DiySupportV1.Effect.makeEffect(effectCodeMeteorShower[0], effectCodeMeteorShower[1]);
        meteorShower.setParserVersion(7);

        int[] effectCodeShine = DiyM.EffectCode.shineEffect;
        DiySupportV1.Effect shine = DiySupportV1.Effect.makeEffect(effectCodeShine[0], effectCodeShine[1]);
        shine.setParserVersion(4);

        int[] effectCodeBloom = DiyM.EffectCode.bloomEffect;
        DiySupportV1.Effect bloom = DiySupportV1.Effect.makeEffect(effectCodeBloom[0], effectCodeBloom[1]);
        bloom.setParserVersion(5);

        int[] effectCodeStack = DiyM.EffectCode.stackEffect;
        DiySupportV1.Effect stack = DiySupportV1.Effect.makeEffect(effectCodeStack[0], effectCodeStack[1]);
        stack.setParserVersion(9);

        int[] effectCodeGraffitiAlias = DiyM.EffectCode.graffitiAliasEffect;
        // Graffiti offers six sub-codes: clockwise, anticlockwise, circulation, fade, blinking and
        // breath.
        DiySupportV1.Effect graffitiAlias = DiySupportV1.Effect.makeEffectWithSubSet(effectCodeGraffitiAlias, new int[][]{
                DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise,
                DiyM.EffectSubCode.subCodeCirculation, DiyM.EffectSubCode.subCodeFade,
                DiyM.EffectSubCode.subCodeBlinking, DiyM.EffectSubCode.subCodeBreath});
        // Only this effect, and only in mode2, is marked by setSpecialDiyGraffiti4Rgbic.
        graffitiAlias.setSpecialDiyGraffiti4Rgbic();

        ArrayList<DiySupportV1.Effect> diyEffects = new ArrayList<>();
        // Graffiti is added first, ahead of fade, so it leads this effect list and the flag codes
        // derived from it.
        diyEffects.add(graffitiAlias);
        diyEffects.add(fade);
        diyEffects.add(jumping);
        diyEffects.add(blinking);
        diyEffects.add(marquee);
        diyEffects.add(stream);
        diyEffects.add(scenesStream);
        diyEffects.add(chase);
        diyEffects.add(music);
        diyEffects.add(mix);
        diyEffects.add(brilliant);
        diyEffects.add(colorfulSky);
        diyEffects.add(colorfulMeteor);
        diyEffects.add(meteorShower);
        diyEffects.add(shine);
        diyEffects.add(bloom);
        diyEffects.add(stack);
        diySupport.effects = diyEffects;

        // The mix list stays the same six effects; graffiti is not a mix candidate.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fade);
        mixEffects.add(jumping);
        mixEffects.add(blinking);
        mixEffects.add(marquee);
        mixEffects.add(stream);
        mixEffects.add(scenesStream);
        diySupport.mixEffects = mixEffects;
        diySupport.mix4EffectsNum = 4;

        // No colour entry is added for graffiti, so these caps match mode1 and the default.
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeFade[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeJumping[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeBlinking[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeMarquee[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeMusic[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeStream[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeScenesStream[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeChase[0], 3));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(effectCodeMix[0], 8));
        diySupport.effect4Colors = effect4Colors;

        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeFade[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeJumping[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeBlinking[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeMarquee[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeStream[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeScenesStream[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeChase[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeMix[0], 100));
        // Graffiti is the only effect beyond the default nine that gets a speed cap, also 100.
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(effectCodeGraffitiAlias[0], 100));
        diySupport.effect4Speeds = effect4Speeds;

        // Derived from the seventeen-effect list, with graffiti first, and the same six-effect mix
        // list.
        diySupport.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(diyEffects), DiyM.instance.toFlagCodeList(mixEffects));
        return diySupport;
    }
    
}
