/*
 * Describes the DIY effects this lamp offers, with their per-effect limits on colour count, speed
 * and sensitivity. The description is built once on first request and then reused. encodeEffect
 * turns a country code and a type into a DIY value key from the effect codes held by that
 * description.
 */
package com.lanronia.tablelampv1.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
  private Diy() {}

  /**
   * Lazily filled by getDiySupport; stays null until the first call.
   */
  private static DiySupportV1 diySupport;

  /**
   * The first call builds the support object and stores it, and later calls return that same
   * object.
   */
  public static DiySupportV1 getDiySupport() {
    if (diySupport != null) {
      return diySupport;
    }
    return diySupport = createDiySupport();
  }

  /**
   * Goes through getDiySupport, so it also triggers the one-time build if nothing has been built
   * yet.
   */
  public static String encodeEffect(String contryCode, int type) {
    return DiyOpM.instance.resolveDiyValueKey(contryCode, getDiySupport().effectCodes, type);
  }

  private static DiySupportV1 createDiySupport() {
    DiySupportV1 diySupport = new DiySupportV1();

    // A null subset means the effect has no sub-effects to choose from.
    DiySupportV1.Effect breathEffect =
        DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.breathEffect, null);
    DiySupportV1.Effect gradualEffect =
        DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.gradualEffect, null);
    DiySupportV1.Effect auroraEffect =
        DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.auroraEffect, null);
    DiySupportV1.Effect fantasyEffect =
        DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fantasyEffect, null);
    DiySupportV1.Effect scenesStreamEffect =
        DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.scenesStreamEffect, null);
    DiySupportV1.Effect fireEffect =
        DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fireEffect, null);
    DiySupportV1.Effect musicEffect =
        DiySupportV1.Effect.makeEffectWithSubSet(
            DiyM.EffectCode.musicEffect,
            new int[][] {
              DiyM.EffectSubCode.subCodeSpectrum,
              DiyM.EffectSubCode.subCodeJet,
              DiyM.EffectSubCode.subCodeEnergic,
              DiyM.EffectSubCode.subCodeRhythm
            });
    DiySupportV1.Effect graffitiEffect =
        DiySupportV1.Effect.makeEffectWithSubSet(
            DiyM.EffectCode.graffitiEffect,
            new int[][] {
              DiyM.EffectSubCode.subCodeClockwise,
              DiyM.EffectSubCode.subCodeAnticlockwise,
              DiyM.EffectSubCode.subCodeMoveUp,
              DiyM.EffectSubCode.subCodeMoveDown,
              DiyM.EffectSubCode.subCodeBlinking,
            });
    // Graffiti is the only effect given this special DIY flag.
    graffitiEffect.setSpecialDiyGraffiti();

    // The order of this list sets the order of effects, with graffiti first, and it also feeds the
    // effect codes built at the end.
    ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
    effects.add(graffitiEffect);
    effects.add(breathEffect);
    effects.add(gradualEffect);
    effects.add(auroraEffect);
    effects.add(fantasyEffect);
    effects.add(scenesStreamEffect);
    effects.add(fireEffect);
    effects.add(musicEffect);

    diySupport.effects = effects;

    // Seven effects are capped at 8 colours each; graffiti has no entry here.
    ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
    effect4Colors.add(
        DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.breathEffect[0], 8));
    effect4Colors.add(
        DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.gradualEffect[0], 8));
    effect4Colors.add(
        DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.auroraEffect[0], 8));
    effect4Colors.add(
        DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fantasyEffect[0], 8));
    effect4Colors.add(
        DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.scenesStreamEffect[0], 8));
    effect4Colors.add(
        DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fireEffect[0], 8));
    effect4Colors.add(
        DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 8));

    diySupport.effect4Colors = effect4Colors;

    // Seven effects get a speed cap of 100; music is left out, and graffiti is included.
    ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
    effect4Speeds.add(
        DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.breathEffect[0], 100));
    effect4Speeds.add(
        DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.gradualEffect[0], 100));
    effect4Speeds.add(
        DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.auroraEffect[0], 100));
    effect4Speeds.add(
        DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fantasyEffect[0], 100));
    effect4Speeds.add(
        DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(
            DiyM.EffectCode.scenesStreamEffect[0], 100));
    effect4Speeds.add(
        DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fireEffect[0], 100));
    effect4Speeds.add(
        DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.graffitiEffect[0], 100));
    diySupport.effect4Speeds = effect4Speeds;

    // Only the music effect has a sensitivity setting, capped at 100.
    ArrayList<DiySupportV1.Effect4Sensitivity> effect4Sensitivities = new ArrayList<>();
    effect4Sensitivities.add(
        DiySupportV1.Effect4Sensitivity.makeMaxSensitivity4Effect(
            DiyM.EffectCode.musicEffect[0], 100));
    diySupport.effect4Sensitivities = effect4Sensitivities;

    // Flag codes are derived from the effects list above, so they change with whatever is added to
    // or removed from that list.
    diySupport.effectCodes =
        new EffectCodes(DiyM.instance.toFlagCodeList(effects), null);
    return diySupport;
  }
}
