/*
 * Builds two static DIY effect catalogs for this lamp and hands them out by ic count. Each catalog
 * is a DiySupportV1 that lists the offered effects with their sub-modes and the subset allowed
 * inside a mix. It also holds per-effect maximums for colours, speed and sensitivity, and
 * EffectCodes derived from the two effect lists. Both catalogs are built on first request and then
 * reused, and encodeEffect resolves keys against the default catalog.
 */
package com.lanronia.straightfloorlamp.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    /**
     * The private constructor means the class offers only static members.
     */
    private Diy(){}

    /**
     * Cached default catalog; it stays null until getDefaultSupport first runs.
     */
    private static DiySupportV1 defaultSupport;
    private static DiySupportV1 getDefaultSupport(){
        // The first call builds the catalog and later calls return the same instance. Any change a
        // caller makes to the returned object is therefore seen by every later caller.
        if (defaultSupport != null){
            return defaultSupport;
        }
        defaultSupport = createDefaultSupport();
        return defaultSupport;
    }

    /**
     * Picks a catalog by ic count: 0 gives the default, 1 gives the catalog with graffiti, and any
     * other value, such as 2 or -1, falls through to the default as well.
     */
    public static DiySupportV1 getSupport(int icNum){
        switch (icNum){
            case 0:
                return getDefaultSupport();
            case 1:
                return getRgbicSupport();
        }
        return getDefaultSupport();
    }

    /**
     * Cached catalog with graffiti; it stays null until getRgbicSupport first runs and is then
     * reused, in the same way as the default one.
     */
    private static DiySupportV1 rgbicSupport;
    public static DiySupportV1 getRgbicSupport(){
        if (rgbicSupport != null){
            return rgbicSupport;
        }
        rgbicSupport = createRgbicSupport();
        return rgbicSupport;
    }

    public static String encodeEffect(int effectCode, String vartyAfter2B, int colorNum) {
        // The key is resolved from vartyAfter2B and colorNum against the default catalog's
        // effectCodes. Reading them through getDefaultSupport builds that catalog first if it does
        // not exist yet.
        return DiyOpM.instance.resolveDiyValueKey(vartyAfter2B, getDefaultSupport().effectCodes, colorNum);
    }
    private static DiySupportV1 createDefaultSupport() {
        // Each effect below is made from its whole effect code array plus a set of sub-codes, and
        // null is passed where none is given. Mix is the exception: it is made from the first two
        // values of its code array and gets no sub-code set.
        DiySupportV1 support = new DiySupportV1();
        //Gradual
        DiySupportV1.Effect gradualEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.gradualEffect, new int[][]{
                DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection});
        // Breath
        DiySupportV1.Effect breathEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.breathEffect, new int[][]{
                DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation});
        // Jumping
        DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, new int[][]{
                DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeCirculation});
        // Accumulation
        DiySupportV1.Effect accumulationEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.accumulationEffect, null);
        // Chase
        DiySupportV1.Effect chaseEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.chaseEffect, null);
        // SceneStream
        DiySupportV1.Effect scenesStreamEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.scenesStreamEffect, new int[][]{
                DiyM.EffectSubCode.subCodeMoveDown,
                DiyM.EffectSubCode.subCodeMoveUp});
        // Jet
        DiySupportV1.Effect jetEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jetEffect, null);
        // Mix
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);
        // Music
        DiySupportV1.Effect musicEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.musicEffect, new int[][]{
                DiyM.EffectSubCode.subCodeRhythm,
                DiyM.EffectSubCode.subCodeJoy,
                DiyM.EffectSubCode.subCodeJump,
                DiyM.EffectSubCode.subCodeJet,
                DiyM.EffectSubCode.subCodeHit});

        // The full effect list holds nine entries in the order added here. These entries, in this
        // order, feed EffectCodes at the end, so adding, removing or reordering one changes what
        // EffectCodes receives.
        ArrayList<DiySupportV1.Effect> encodeFlagList = new ArrayList<>();
        encodeFlagList.add(gradualEffect);
        encodeFlagList.add(breathEffect);
        encodeFlagList.add(jumpingEffect);
        encodeFlagList.add(accumulationEffect);
        encodeFlagList.add(chaseEffect);
        encodeFlagList.add(scenesStreamEffect);
        encodeFlagList.add(jetEffect);
        encodeFlagList.add(mixEffect);
        encodeFlagList.add(musicEffect);
        support.effects = encodeFlagList;

        // The effects allowed inside a mix are the same list without mix and music, leaving seven
        // entries.
        ArrayList<DiySupportV1.Effect> encodeFlagListMix = new ArrayList<>();
        encodeFlagListMix.add(gradualEffect);
        encodeFlagListMix.add(breathEffect);
        encodeFlagListMix.add(jumpingEffect);
        encodeFlagListMix.add(accumulationEffect);
        encodeFlagListMix.add(chaseEffect);
        encodeFlagListMix.add(scenesStreamEffect);
        encodeFlagListMix.add(jetEffect);
        support.mixEffects = encodeFlagListMix;
        // A mix holds at most 4 of the seven mix effects.
        support.mix4EffectsNum = 4;

        // Colour limits are keyed by the first value of each effect code array and allow up to 8
        // colours each, with nine entries in all. The first entry is keyed by fadeEffect, while
        // the effect list above uses gradualEffect.
        ArrayList<DiySupportV1.Effect4Color> encodeFlagListEFColor = new ArrayList<>();
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.breathEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.accumulationEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.chaseEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.scenesStreamEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jetEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 8));
        support.effect4Colors = encodeFlagListEFColor;

        // Speed limits of 100 are given for eight effects. Music has no speed entry and gets a
        // sensitivity limit instead.
        ArrayList<DiySupportV1.Effect4Speed> encodeFlagListEFSpeed = new ArrayList<>();
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.breathEffect[0], 100));
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.accumulationEffect[0], 100));
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.chaseEffect[0], 100));
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.scenesStreamEffect[0], 100));
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jetEffect[0], 100));
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        support.effect4Speeds = encodeFlagListEFSpeed;

        ArrayList<DiySupportV1.Effect4Sensitivity> encodeFlagListEFSensitivity = new ArrayList<>();
        // Music is the only effect with a sensitivity limit, also capped at 100.
        encodeFlagListEFSensitivity.add(DiySupportV1.Effect4Sensitivity.makeMaxSensitivity4Effect(DiyM.EffectCode.musicEffect[0], 100));
        support.effect4Sensitivities = encodeFlagListEFSensitivity;

        // EffectCodes is built from the flag codes of the full list and of the mix list, each in
        // its add order. Both lists must therefore be complete before this line runs.
        support.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(encodeFlagList), DiyM.instance.toFlagCodeList(encodeFlagListMix));
        return support;
    }

    private static DiySupportV1 createRgbicSupport() {
        // Builds the same effects as the default catalog, plus a graffiti effect with six
        // sub-codes that only this catalog offers.
        DiySupportV1 support = new DiySupportV1();
        //Gradual
        DiySupportV1.Effect gradualEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.gradualEffect, new int[][]{
                DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection});
        // Breath
        DiySupportV1.Effect breathEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.breathEffect, new int[][]{
                DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation});
        // Jumping
        DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, new int[][]{
                DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeCirculation});
        // Accumulation
        DiySupportV1.Effect accumulationEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.accumulationEffect, null);
        // Chase
        DiySupportV1.Effect chaseEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.chaseEffect, null);
        // SceneStream
        DiySupportV1.Effect scenesStreamEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.scenesStreamEffect, new int[][]{
                DiyM.EffectSubCode.subCodeMoveDown,
                DiyM.EffectSubCode.subCodeMoveUp});
        // Jet
        DiySupportV1.Effect jetEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jetEffect, null);
        // Mix
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);
        // Music
        DiySupportV1.Effect musicEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.musicEffect, new int[][]{
                DiyM.EffectSubCode.subCodeRhythm,
                DiyM.EffectSubCode.subCodeJoy,
                DiyM.EffectSubCode.subCodeJump,
                DiyM.EffectSubCode.subCodeJet,
                DiyM.EffectSubCode.subCodeHit});

        // Graffiti
        DiySupportV1.Effect graffitiAliasEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.graffitiAliasEffect, new int[][]{
                DiyM.EffectSubCode.subCodeClockwise,
                DiyM.EffectSubCode.subCodeAnticlockwise,
                DiyM.EffectSubCode.subCodeCirculation,
                DiyM.EffectSubCode.subCodeFade,
                DiyM.EffectSubCode.subCodeBlinking,
                DiyM.EffectSubCode.subCodeBreath}
        );
        // Graffiti gets the rgbic special setting here, before it is added to any list, so every
        // list sees the marked object.
        graffitiAliasEffect.setSpecialDiyGraffiti4Rgbic();

        // Graffiti comes first, ahead of the nine default effects, giving ten entries. That order
        // is what feeds EffectCodes below.
        ArrayList<DiySupportV1.Effect> encodeFlagList = new ArrayList<>();
        encodeFlagList.add(graffitiAliasEffect);
        encodeFlagList.add(gradualEffect);
        encodeFlagList.add(breathEffect);
        encodeFlagList.add(jumpingEffect);
        encodeFlagList.add(accumulationEffect);
        encodeFlagList.add(chaseEffect);
        encodeFlagList.add(scenesStreamEffect);
        encodeFlagList.add(jetEffect);
        encodeFlagList.add(mixEffect);
        encodeFlagList.add(musicEffect);
        support.effects = encodeFlagList;

        // The mix list is the same as in the default catalog: graffiti, mix and music are left
        // out, leaving seven entries.
        ArrayList<DiySupportV1.Effect> encodeFlagListMix = new ArrayList<>();
        encodeFlagListMix.add(gradualEffect);
        encodeFlagListMix.add(breathEffect);
        encodeFlagListMix.add(jumpingEffect);
        encodeFlagListMix.add(accumulationEffect);
        encodeFlagListMix.add(chaseEffect);
        encodeFlagListMix.add(scenesStreamEffect);
        encodeFlagListMix.add(jetEffect);

        support.mixEffects = encodeFlagListMix;
        //Mix 最多4个effect
        support.mix4EffectsNum = 4;

        // The colour limits match the default catalog, with nine entries at 8 colours each;
        // graffiti has no colour entry.
        ArrayList<DiySupportV1.Effect4Color> encodeFlagListEFColor = new ArrayList<>();
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.breathEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.accumulationEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.chaseEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.scenesStreamEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jetEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        encodeFlagListEFColor.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 8));
        support.effect4Colors = encodeFlagListEFColor;

        // The speed limits match the default catalog with graffiti added at 100, giving nine
        // entries in all.
        ArrayList<DiySupportV1.Effect4Speed> encodeFlagListEFSpeed = new ArrayList<>();
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.breathEffect[0], 100));
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.accumulationEffect[0], 100));
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.chaseEffect[0], 100));
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.scenesStreamEffect[0], 100));
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jetEffect[0], 100));
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        encodeFlagListEFSpeed.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.graffitiAliasEffect[0], 100));
        support.effect4Speeds = encodeFlagListEFSpeed;

        ArrayList<DiySupportV1.Effect4Sensitivity> encodeFlagListEFSensitivity = new ArrayList<>();
        // Music again carries the only sensitivity limit.
        encodeFlagListEFSensitivity.add(DiySupportV1.Effect4Sensitivity.makeMaxSensitivity4Effect(DiyM.EffectCode.musicEffect[0], 100));
        support.effect4Sensitivities = encodeFlagListEFSensitivity;

        // These codes come from the ten-entry list and the seven-entry mix list, so they differ
        // from the default catalog's codes only by graffiti.
        support.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(encodeFlagList), DiyM.instance.toFlagCodeList(encodeFlagListMix));
        return support;
    }
}
