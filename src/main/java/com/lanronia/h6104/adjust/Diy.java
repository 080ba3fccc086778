/*
 * Builds and caches two DiySupportV1 tables that describe which DIY effects, sub-effects, color
 * counts and speeds are offered. It uses them to turn a DIY value key into an effect string. Each
 * table is built on the first call to its getter and reused afterwards, so changes to a returned
 * table are seen by every later caller. buildEffectString chooses a table by group type and passes
 * its effectCodes, with the key and arrayPass, to DiyOpM. The default table has six effects,
 * including a mix effect built from four of them. The alternate table has five effects, no mix
 * effect, and no rhythm sub-effect for music.
 */
package com.lanronia.h6104.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;
import java.util.List;

public class Diy {
    /**
     * Static-only holder; never instantiated.
     */
    private Diy() {
    }

    /**
     * Null until the first getter call; never reset afterwards.
     */
    private static DiySupportV1 defaultSupport;
    private static DiySupportV1 alternateSupport;

    public static DiySupportV1 getDefaultSupport() {
        if (defaultSupport != null) {
            return defaultSupport;
        }
        defaultSupport = createDefaultSupport();
        return defaultSupport;
    }

    public static DiySupportV1 getAlternateSupport() {
        if (alternateSupport != null) {
            return alternateSupport;
        }
        alternateSupport = createAlternateSupport();
        return alternateSupport;
    }

    public static String buildEffectString(int diyGroupType, String diyValueKey, int arrayPass) {
        // For example, a diyGroupType of 0 selects the alternate table, and 1 or any other value
        // selects the default table.
        DiySupportV1 diySupport = (diyGroupType == 0) ? getAlternateSupport() : getDefaultSupport();
        return DiyOpM.instance.resolveDiyValueKey(diyValueKey, diySupport.effectCodes, arrayPass);
    }

    private static DiySupportV1 createDefaultSupport() {
        DiySupportV1 diySupport = new DiySupportV1();

        // Each effect pairs its code array with the sub-effect codes it allows; fade here allows
        // whole, subsection and circulation.
        DiySupportV1.Effect effect1 = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.fadeEffect, new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation
                }
        );
        // Jumping allows whole and circulation but not subsection.
        DiySupportV1.Effect effect2 = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.jumpingEffect, new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeCirculation
                }
        );
        DiySupportV1.Effect effect3 = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.blinkingEffect, new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation
                }
        );
        DiySupportV1.Effect effect4 = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.marqueeEffect, new int[][]{
                        DiyM.EffectSubCode.subCodeAll,
                        DiyM.EffectSubCode.subCodeGathered,
                        DiyM.EffectSubCode.subCodeDispersive
                }
        );
        DiySupportV1.Effect effect5 = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.musicEffect, new int[][]{
                        DiyM.EffectSubCode.subCodeRhythm,
                        DiyM.EffectSubCode.subCodeSpectrum,
                        DiyM.EffectSubCode.subCodeRolling
                }
        );
        // The mix effect is built from the two entries of mixEffect and has no sub-effect set.
        DiySupportV1.Effect effect6 = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);

        ArrayList<DiySupportV1.Effect> diyEffects = new ArrayList<>();
        diyEffects.add(effect1);
        diyEffects.add(effect2);
        diyEffects.add(effect3);
        diyEffects.add(effect4);
        diyEffects.add(effect5);
        diyEffects.add(effect6);
        diySupport.effects = diyEffects;

        // Only fade, jumping, blinking and marquee can be combined in a mix; music and mix itself
        // are excluded. mix4EffectsNum matches this list's size of 4.
        ArrayList<DiySupportV1.Effect> diyMixEffects = new ArrayList<>();
        diyMixEffects.add(effect1);
        diyMixEffects.add(effect2);
        diyMixEffects.add(effect3);
        diyMixEffects.add(effect4);
        diySupport.mixEffects = diyMixEffects;
        diySupport.mix4EffectsNum = 4;

        ArrayList<DiySupportV1.Effect4Color> diyEffect4Colors = new ArrayList<>();
        // Every effect, keyed by the first entry of its code array, allows up to 8 colors.
        diyEffect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        diyEffect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        diyEffect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        diyEffect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0], 8));
        diyEffect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 8));
        diyEffect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        diySupport.effect4Colors = diyEffect4Colors;

        // The speed limit is 100 for five effects; music has no speed entry in this table.
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        diySupport.effect4Speeds = effect4Speeds;

        // Must run after effects and mixEffects are assigned, because the flag code lists are read
        // from those fields.
        EffectCodes effectCodes = new EffectCodes(
                DiyM.instance.toFlagCodeList(diySupport.effects),
                DiyM.instance.toFlagCodeList(diySupport.mixEffects)
        );
        diySupport.effectCodes = effectCodes;

        return diySupport;
    }

    /**
     * Same layout as the default table but without a mix effect.
     */
    private static DiySupportV1 createAlternateSupport() {
        DiySupportV1 diySupport = new DiySupportV1();

        DiySupportV1.Effect effect1 = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.fadeEffect, new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation
                }
        );
        DiySupportV1.Effect effect2 = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.jumpingEffect, new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeCirculation
                }
        );
        DiySupportV1.Effect effect3 = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.blinkingEffect, new int[][]{
                        DiyM.EffectSubCode.subCodeWhole,
                        DiyM.EffectSubCode.subCodeSubsection,
                        DiyM.EffectSubCode.subCodeCirculation
                }
        );
        DiySupportV1.Effect effect4 = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.marqueeEffect, new int[][]{
                        DiyM.EffectSubCode.subCodeAll,
                        DiyM.EffectSubCode.subCodeGathered,
                        DiyM.EffectSubCode.subCodeDispersive
                }
        );
        // Music here offers spectrum and rolling but not rhythm.
        DiySupportV1.Effect effect5 = DiySupportV1.Effect.makeEffectWithSubSet(
                DiyM.EffectCode.musicEffect, new int[][]{
                        DiyM.EffectSubCode.subCodeSpectrum,
                        DiyM.EffectSubCode.subCodeRolling
                }
        );

        // With no mix effect, mixEffects and mix4EffectsNum are not set in this table.
        ArrayList<DiySupportV1.Effect> diyEffects = new ArrayList<>();
        diyEffects.add(effect1);
        diyEffects.add(effect2);
        diyEffects.add(effect3);
        diyEffects.add(effect4);
        diyEffects.add(effect5);
        diySupport.effects = diyEffects;

        ArrayList<DiySupportV1.Effect4Color> diyEffect4Colors = new ArrayList<>();
        diyEffect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        diyEffect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        diyEffect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        diyEffect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0], 8));
        diyEffect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 8));
        diySupport.effect4Colors = diyEffect4Colors;

        // Speed entries exist only for the four non-music effects.
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
        diySupport.effect4Speeds = effect4Speeds;

        // The mix flag code list is null because this table has no mix effects.
        EffectCodes effectCodes = new EffectCodes(
                DiyM.instance.toFlagCodeList(diySupport.effects),
                null
        );
        diySupport.effectCodes = effectCodes;

        return diySupport;
    }
}
