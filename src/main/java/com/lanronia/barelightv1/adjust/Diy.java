/*
 * Holds three DIY effect catalogs as DiySupportV1 objects and hands one out by an int code: 1
 * gives the extended set, 2 the RGBIC set, and any other value the default set. Each catalog is
 * built on its first request and kept in a static field, so every later caller gets the same
 * instance. getEffectCode resolves a command and index through DiyOpM against the chosen catalog's
 * effectCodes. The three builders follow the same steps: create Effect objects, put them in the
 * effects and mixEffects lists, set the mix count, add per-effect colour and speed limits, then
 * derive effectCodes from the two lists. That derivation must stay last.
 */
package com.lanronia.barelightv1.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    /**
     * The private constructor stops instantiation; everything is reached through static methods.
     */
    private Diy() {
    }

    /**
     * Null until getDefaultSupport first runs; after that it holds the shared default catalog.
     */
    private static DiySupportV1 defaultSupport;

    /**
     * Lazy caching: the first call builds the catalog and every later call returns that same
     * object. Any change a caller makes to it is therefore seen by all other users of code 0 or an
     * unknown code.
     */
    private static DiySupportV1 getDefaultSupport() {
        if (defaultSupport != null) {
            return defaultSupport;
        }
        defaultSupport = buildDefaultSupport();
        return defaultSupport;
    }

    // Picks the effect set for the given support level, built lazily once
    public  static DiySupportV1 getSupport(int code){
        // Example: getSupport(1) gives the extended catalog and getSupport(2) the RGBIC one.
        // getSupport(0), getSupport(3) or a negative code all give the default catalog.
        if (code == 1){
            return getMode1Support();
        }else if (code == 2){
            return getMode2Support();
        }
        return getDefaultSupport();
    }

    /**
     * Cache for code 1; stays null until getMode1Support first runs.
     */
    private static DiySupportV1 mode1Support;

    /**
     * Same build-once pattern as getDefaultSupport, using the builder with the extra
     * parser-versioned effects.
     */
    private static DiySupportV1 getMode1Support() {
        if (mode1Support != null) {
            return mode1Support;
        }
        mode1Support = buildExtendedSupport();
        return mode1Support;
    }

    /**
     * Cache for code 2; stays null until getMode2Support first runs.
     */
    private static DiySupportV1 mode2Support;
    /**
     * Same build-once pattern, using the builder that adds the graffiti effect.
     */
    private static DiySupportV1 getMode2Support() {
        if (mode2Support != null) {
            return mode2Support;
        }
        mode2Support = buildRgbicSupport();
        return mode2Support;
    }

    /**
     * Calling this can trigger the first build of a catalog. Example: getEffectCode(2, cmd, i)
     * resolves against the RGBIC catalog's codes, while an unknown code such as 7 resolves against
     * the default catalog's codes.
     */
    public static String getEffectCode(int code,String cmd, int index) {
        return DiyOpM.instance.resolveDiyValueKey(cmd, getSupport(code).effectCodes, index);
    }

    // Base effect set
    private static DiySupportV1 buildDefaultSupport() {
        // Every builder starts from a fresh DiySupportV1 and fresh Effect objects, so no Effect
        // instance is shared between catalogs.
        DiySupportV1 diySupportV1 = new DiySupportV1();
        // makeEffectWithSubSet takes the whole effect code array plus one code array per sub-mode.
        // Fade allows whole, subsection and circulation.
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect,
                new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation});
        // Jumping lists only whole and circulation, with no subsection sub-mode.
        DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect,
                new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeCirculation});
        DiySupportV1.Effect blinkingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect,
                new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation});
        // Marquee draws on a different family of sub-codes (all, gathered, dispersive) from fade
        // and blinking.
        DiySupportV1.Effect marqueeEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.marqueeEffect,
                new int[][]{DiyM.EffectSubCode.subCodeAll, DiyM.EffectSubCode.subCodeGathered,
                        DiyM.EffectSubCode.subCodeDispersive});
        DiySupportV1.Effect musicEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.musicEffect,
                new int[][]{DiyM.EffectSubCode.subCodeRhythm, DiyM.EffectSubCode.subCodeSpectrum,
                        DiyM.EffectSubCode.subCodeRolling});
        DiySupportV1.Effect streamEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.streamEffect,
                new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise});

        // The scenes stream effect offers the same two direction sub-modes as the plain stream
        // effect.
        DiySupportV1.Effect scenesStreamEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.scenesStreamEffect,
                new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise});


        // Effects without sub-modes use makeEffect with the first two entries of their code array,
        // so that array must hold at least two values.
        int[] chaseEffectCode = DiyM.EffectCode.chaseEffect;
        DiySupportV1.Effect chaseEffect = DiySupportV1.Effect.makeEffect(chaseEffectCode[0], chaseEffectCode[1]);

        int[] mixEffectCode = DiyM.EffectCode.mixEffect;
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(mixEffectCode[0], mixEffectCode[1]);


        // These nine effects go in this order, with chase ahead of music even though music was
        // created earlier. effectCodes is later derived from this list, so reordering it changes
        // that output.
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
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

        // The same Effect objects are reused here. Six of the nine appear; chase, music and the
        // mix effect itself are left out.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fadeEffect);
        mixEffects.add(jumpingEffect);
        mixEffects.add(blinkingEffect);
        mixEffects.add(marqueeEffect);
        mixEffects.add(streamEffect);
        mixEffects.add(scenesStreamEffect);
        diySupportV1.mixEffects = mixEffects;
        // Mix count for this catalog; all three builders set it to 4.
        diySupportV1.mix4EffectsNum = 4;

        // Colour limits are keyed by the first entry of each effect's code array. Every effect
        // gets 8 except chase, which gets 3.
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.streamEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.scenesStreamEffect[0], 8));
        // Chase is the only effect capped at 3 colours.
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.chaseEffect[0], 3));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));

        diySupportV1.effect4Colors = effect4Colors;


        // Eight speed entries, each with a maximum of 100; the music effect gets no speed entry.
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.streamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.scenesStreamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.chaseEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        diySupportV1.effect4Speeds = effect4Speeds;

        // Built from the final effects and mixEffects lists, so it has to come after both are
        // complete. An effect added after this line would be missing from effectCodes.
        diySupportV1.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance.toFlagCodeList(mixEffects));
        return diySupportV1;
    }

    // Base effect set plus the effects that carry a parser version
    private static DiySupportV1 buildExtendedSupport() {
        // Starts with the same nine base effects and sub-mode sets as the default catalog, then
        // adds seven more.
        DiySupportV1 diySupportV1 = new DiySupportV1();
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect,
                new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation});
        DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect,
                new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeCirculation});
        DiySupportV1.Effect blinkingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect,
                new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation});
        DiySupportV1.Effect marqueeEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.marqueeEffect,
                new int[][]{DiyM.EffectSubCode.subCodeAll, DiyM.EffectSubCode.subCodeGathered,
                        DiyM.EffectSubCode.subCodeDispersive});
        DiySupportV1.Effect musicEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.musicEffect,
                new int[][]{DiyM.EffectSubCode.subCodeRhythm, DiyM.EffectSubCode.subCodeSpectrum,
                        DiyM.EffectSubCode.subCodeRolling});
        DiySupportV1.Effect streamEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.streamEffect,
                new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise});

        DiySupportV1.Effect scenesStreamEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.scenesStreamEffect,
                new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise});


        int[] chaseEffectCode = DiyM.EffectCode.chaseEffect;
        DiySupportV1.Effect chaseEffect = DiySupportV1.Effect.makeEffect(chaseEffectCode[0], chaseEffectCode[1]);

        int[] mixEffectCode = DiyM.EffectCode.mixEffect;
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(mixEffectCode[0], mixEffectCode[1]);

        // Each added effect carries a parser version: brilliant 2, colorful sky 3, shine 4, bloom
        // 5, colorful meteor 6, meteor shower 7, stack 9. The effects list below follows creation
        // order, not version order.
        int[] brilliantEffectCode = DiyM.EffectCode.brilliantEffect;
        DiySupportV1.Effect brilliantEffect = DiySupportV1.Effect.makeEffect(brilliantEffectCode[0], brilliantEffectCode[1]);
        brilliantEffect.setParserVersion(2);

        int[] colorfulSkyEffectCode = DiyM.EffectCode.colorfulSkyEffect;
        DiySupportV1.Effect colorfulSkyEffect = DiySupportV1.Effect.makeEffect(colorfulSkyEffectCode[0], colorfulSkyEffectCode[1]);
        colorfulSkyEffect.setParserVersion(3);

        int[] colorfulMeteorEffectCode = DiyM.EffectCode.colorfulMeteorEffect;
        DiySupportV1.Effect colorfulMeteorEffect = DiySupportV1.Effect.makeEffect(colorfulMeteorEffectCode[0], colorfulMeteorEffectCode[1]);
        colorfulMeteorEffect.setParserVersion(6);

        int[] meteorShowerEffectCode = DiyM.EffectCode.meteorShowerEffect;
        DiySupportV1.Effect meteorShowerEffect = DiySupportV1.Effect.makeEffect(meteorShowerEffectCode[0], meteorShowerEffectCode[1]);
        meteorShowerEffect.setParserVersion(7);

        int[] shineEffectCode = DiyM.EffectCode.shineEffect;
        DiySupportV1.Effect shineEffect = DiySupportV1.Effect.makeEffect(shineEffectCode[0], shineEffectCode[1]);
        shineEffect.setParserVersion(4);

        int[] bloomEffectCode = DiyM.EffectCode.bloomEffect;
        DiySupportV1.Effect bloomEffect = DiySupportV1.Effect.makeEffect(bloomEffectCode[0], bloomEffectCode[1]);
        bloomEffect.setParserVersion(5);

        int[] stackEffectCode = DiyM.EffectCode.stackEffect;
        DiySupportV1.Effect stackEffect = DiySupportV1.Effect.makeEffect(stackEffectCode[0], stackEffectCode[1]);
        stackEffect.setParserVersion(9);

        // Sixteen effects: the nine base ones in the default order, then the seven versioned ones.
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(marqueeEffect);
        effects.add(streamEffect);
        effects.add(scenesStreamEffect);
        effects.add(chaseEffect);
        effects.add(musicEffect);
        effects.add(mixEffect);
        effects.add(brilliantEffect);
        effects.add(colorfulSkyEffect);
        effects.add(colorfulMeteorEffect);
        effects.add(meteorShowerEffect);
        effects.add(shineEffect);
        effects.add(bloomEffect);
        effects.add(stackEffect);
        diySupportV1.effects = effects;

        // The mix list matches the default catalog; none of the versioned effects are offered for
        // mixing.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fadeEffect);
        mixEffects.add(jumpingEffect);
        mixEffects.add(blinkingEffect);
        mixEffects.add(marqueeEffect);
        mixEffects.add(streamEffect);
        mixEffects.add(scenesStreamEffect);
        diySupportV1.mixEffects = mixEffects;
        diySupportV1.mix4EffectsNum = 4;

        // The colour limits are the same nine entries as the default catalog, so the seven
        // versioned effects get no colour entry here.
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

        diySupportV1.effect4Colors = effect4Colors;


        // The speed limits are the same eight entries as the default catalog; the versioned
        // effects get none.
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.streamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.scenesStreamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.chaseEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        diySupportV1.effect4Speeds = effect4Speeds;

        // Derived last for the same reason as in the default builder, now covering all sixteen
        // effects.
        diySupportV1.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance.toFlagCodeList(mixEffects));
        return diySupportV1;
    }

    // Extended effect set with the RGBIC graffiti effect placed first
    private static DiySupportV1 buildRgbicSupport() {
        // Builds the extended catalog's effects plus a graffiti effect made from a separate alias
        // code.
        DiySupportV1 diySupportV1 = new DiySupportV1();
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect,
                new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation});
        DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect,
                new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeCirculation});
        DiySupportV1.Effect blinkingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect,
                new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation});
        DiySupportV1.Effect marqueeEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.marqueeEffect,
                new int[][]{DiyM.EffectSubCode.subCodeAll, DiyM.EffectSubCode.subCodeGathered,
                        DiyM.EffectSubCode.subCodeDispersive});
        DiySupportV1.Effect musicEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.musicEffect,
                new int[][]{DiyM.EffectSubCode.subCodeRhythm, DiyM.EffectSubCode.subCodeSpectrum,
                        DiyM.EffectSubCode.subCodeRolling});
        DiySupportV1.Effect streamEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.streamEffect,
                new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise});

        DiySupportV1.Effect scenesStreamEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.scenesStreamEffect,
                new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise});


        int[] chaseEffectCode = DiyM.EffectCode.chaseEffect;
        DiySupportV1.Effect chaseEffect = DiySupportV1.Effect.makeEffect(chaseEffectCode[0], chaseEffectCode[1]);

        int[] mixEffectCode = DiyM.EffectCode.mixEffect;
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(mixEffectCode[0], mixEffectCode[1]);

        // These parser versions match the extended catalog's, so a versioned effect is set up the
        // same way under code 1 and code 2.
        int[] brilliantEffectCode = DiyM.EffectCode.brilliantEffect;
        DiySupportV1.Effect brilliantEffect = DiySupportV1.Effect.makeEffect(brilliantEffectCode[0], brilliantEffectCode[1]);
        brilliantEffect.setParserVersion(2);

        int[] colorfulSkyEffectCode = DiyM.EffectCode.colorfulSkyEffect;
        DiySupportV1.Effect colorfulSkyEffect = DiySupportV1.Effect.makeEffect(colorfulSkyEffectCode[0], colorfulSkyEffectCode[1]);
        colorfulSkyEffect.setParserVersion(3);

        int[] colorfulMeteorEffectCode = DiyM.EffectCode.colorfulMeteorEffect;
        DiySupportV1.Effect colorfulMeteorEffect = DiySupportV1.Effect.makeEffect(colorfulMeteorEffectCode[0], colorfulMeteorEffectCode[1]);
        colorfulMeteorEffect.setParserVersion(6);

        int[] meteorShowerEffectCode = DiyM.EffectCode.meteorShowerEffect;
        DiySupportV1.Effect meteorShowerEffect = DiySupportV1.Effect.makeEffect(meteorShowerEffectCode[0], meteorShowerEffectCode[1]);
        meteorShowerEffect.setParserVersion(7);

        int[] shineEffectCode = DiyM.EffectCode.shineEffect;
        DiySupportV1.Effect shineEffect = DiySupportV1.Effect.makeEffect(shineEffectCode[0], shineEffectCode[1]);
        shineEffect.setParserVersion(4);

        int[] bloomEffectCode = DiyM.EffectCode.bloomEffect;
        DiySupportV1.Effect bloomEffect = DiySupportV1.Effect.makeEffect(bloomEffectCode[0], bloomEffectCode[1]);
        bloomEffect.setParserVersion(5);

        int[] stackEffectCode = DiyM.EffectCode.stackEffect;
        DiySupportV1.Effect stackEffect = DiySupportV1.Effect.makeEffect(stackEffectCode[0], stackEffectCode[1]);
        stackEffect.setParserVersion(9);

        // Graffiti takes the alias code array and six sub-modes: two directions, circulation,
        // fade, blinking and breath.
        int[] graffitiAliasEffectCode = DiyM.EffectCode.graffitiAliasEffect;
        DiySupportV1.Effect graffitiEffect = DiySupportV1.Effect.makeEffectWithSubSet(graffitiAliasEffectCode,
                new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise,
                        DiyM.EffectSubCode.subCodeCirculation, DiyM.EffectSubCode.subCodeFade,
                        DiyM.EffectSubCode.subCodeBlinking, DiyM.EffectSubCode.subCodeBreath});
        // Marks this graffiti effect as the RGBIC special case; no other catalog makes this call.
        graffitiEffect.setSpecialDiyGraffiti4Rgbic();

        // Seventeen effects: graffiti, then the same sixteen in the same order as the extended
        // catalog.
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(graffitiEffect);
        effects.add(fadeEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(marqueeEffect);
        effects.add(streamEffect);
        effects.add(scenesStreamEffect);
        effects.add(chaseEffect);
        effects.add(musicEffect);
        effects.add(mixEffect);
        effects.add(brilliantEffect);
        effects.add(colorfulSkyEffect);
        effects.add(colorfulMeteorEffect);
        effects.add(meteorShowerEffect);
        effects.add(shineEffect);
        effects.add(bloomEffect);
        effects.add(stackEffect);
        diySupportV1.effects = effects;

        // Graffiti is not added to the mix list, so mixing offers the same six effects as the
        // other catalogs.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fadeEffect);
        mixEffects.add(jumpingEffect);
        mixEffects.add(blinkingEffect);
        mixEffects.add(marqueeEffect);
        mixEffects.add(streamEffect);
        mixEffects.add(scenesStreamEffect);
        diySupportV1.mixEffects = mixEffects;
        diySupportV1.mix4EffectsNum = 4;

        // Graffiti gets no colour limit; only the nine base effects have one.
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

        diySupportV1.effect4Colors = effect4Colors;


        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.streamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.scenesStreamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.chaseEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        // Graffiti gets a speed limit of 100, making nine speed entries in this catalog against
        // eight in the other two.
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.graffitiAliasEffect[0], 100));
        diySupportV1.effect4Speeds = effect4Speeds;

        // Derived last from the seventeen-effect list and the six-effect mix list, so graffiti's
        // code is included in effectCodes.
        diySupportV1.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance.toFlagCodeList(mixEffects));
        return diySupportV1;
    }
}
