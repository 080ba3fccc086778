/*
 * Builds and caches the DIY capability description for this bulb and uses it to resolve DIY value
 * keys. support() builds the description on first use and returns the same object afterwards;
 * encodeEffect needs it for its effect codes. The description lists seven effects and per-effect
 * limits on colors, speed and sensitivity, and its effect codes are derived from that same effect
 * list.
 */
package com.lanronia.bulblightv3.adjust.v2;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    private Diy() {

    }

    private static DiySupportV1 cachedSupport;

    public static DiySupportV1 support() {
        // Lazy cache: buildSupport runs only while cachedSupport is null.
        if (cachedSupport != null) return cachedSupport;
        return cachedSupport = buildSupport();
    }

    public static String encodeEffect(String type, int effect) {
        // Resolves the key for a type and effect against the cached support's effect codes,
        // building the support first if needed.
        return DiyOpM.instance.resolveDiyValueKey(type, support().effectCodes, effect);
    }

    private static DiySupportV1 buildSupport() {
        DiySupportV1 support = new DiySupportV1();
        // Each effect takes its code array from DiyM.EffectCode; six effects pass no sub-code set,
        // while music lists four sub-codes.
        DiySupportV1.Effect breath = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.breathEffect, null);
        DiySupportV1.Effect gradual = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.gradualEffect, null);
        DiySupportV1.Effect aurora = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.auroraEffect, null);
        DiySupportV1.Effect fantasy = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fantasyEffect, null);
        DiySupportV1.Effect scene = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.scenesStreamEffect, null);
        DiySupportV1.Effect fire = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fireEffect, null);
        DiySupportV1.Effect music = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.musicEffect,
                new int[][]{
                        DiyM.EffectSubCode.subCodeSpectrum,
                        DiyM.EffectSubCode.subCodeJet,
                        DiyM.EffectSubCode.subCodeEnergic,
                        DiyM.EffectSubCode.subCodeRhythm});
        // List order is kept in support.effects and is also the order passed to toFlagCodeList for
        // the effect codes.
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(breath);
        effects.add(gradual);
        effects.add(aurora);
        effects.add(fantasy);
        effects.add(scene);
        effects.add(fire);
        effects.add(music);
        support.effects = effects;

        ArrayList<DiySupportV1.Effect4Color> color4EffectList = new ArrayList<>();
        // The first element of each effect's code array identifies it in the limit lists; every
        // effect, music included, allows up to 8 colors.
        color4EffectList.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.breathEffect[0], 8));
        color4EffectList.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.gradualEffect[0], 8));
        color4EffectList.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.auroraEffect[0], 8));
        color4EffectList.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fantasyEffect[0], 8));
        color4EffectList.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.scenesStreamEffect[0], 8));
        color4EffectList.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fireEffect[0], 8));
        color4EffectList.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 8));
        support.effect4Colors = color4EffectList;

        ArrayList<DiySupportV1.Effect4Speed> speed4EffectList = new ArrayList<>();
        // Speed limits of 100 cover six effects; music has no speed entry and instead gets the
        // only sensitivity limit, also 100.
        speed4EffectList.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.breathEffect[0], 100));
        speed4EffectList.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.gradualEffect[0], 100));
        speed4EffectList.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.auroraEffect[0], 100));
        speed4EffectList.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fantasyEffect[0], 100));
        speed4EffectList.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.scenesStreamEffect[0], 100));
        speed4EffectList.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fireEffect[0], 100));
        support.effect4Speeds = speed4EffectList;

        ArrayList<DiySupportV1.Effect4Sensitivity> sensitivity4EffectList = new ArrayList<>();
        sensitivity4EffectList.add(DiySupportV1.Effect4Sensitivity.makeMaxSensitivity4Effect(DiyM.EffectCode.musicEffect[0], 100));
        support.effect4Sensitivities = sensitivity4EffectList;

        // Built last from the same effects list, so any effect added to that list above is also
        // encoded here.
        support.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), null);
        return support;
    }
}
