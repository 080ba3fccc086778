/*
 * Builds and caches the DIY effect configuration for this light. getSupport creates it on first
 * use and returns the same instance afterwards. getEffectCode relies on that cached
 * configuration's effect codes to resolve a DIY value key. The configuration lists five effects, a
 * four-effect mix set, and per-effect caps of 8 colors and speed 100.
 */
package com.lanronia.bulblightv1.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;
import java.util.List;

public class Diy {
    /**
     * Stays null until the first getSupport call fills it; it is never reset.
     */
    private static DiySupportV1 support = null;

    private Diy() {
    }

    /**
     * Lazy cache: the first call builds the configuration and every later call returns that same
     * object.
     */
    public static DiySupportV1 getSupport() {
        if (support != null) {
            return support;
        }
        support = createSupport();
        return support;
    }

    /**
     * Goes through getSupport, so calling this first also builds the configuration.
     */
    public static String getEffectCode(final String originalCode, int flagCode) {
        return DiyOpM.instance.resolveDiyValueKey(originalCode, getSupport().effectCodes, flagCode);
    }

    private static DiySupportV1 createSupport() {
        DiySupportV1 support = new DiySupportV1();
        int[] globalSubModes = DiyM.EffectCode.gradualEffect;
        // Each effect is built from one sub-mode code array with null as the second argument.
        DiySupportV1.Effect effect1 = DiySupportV1.Effect.makeEffectWithSubSet(
                globalSubModes, null);

        globalSubModes = DiyM.EffectCode.breathEffect;
        DiySupportV1.Effect effect2 = DiySupportV1.Effect.makeEffectWithSubSet(
                globalSubModes, null);

        globalSubModes = DiyM.EffectCode.jumpingEffect;
        DiySupportV1.Effect effect3 = DiySupportV1.Effect.makeEffectWithSubSet(
                globalSubModes, null);

        globalSubModes = DiyM.EffectCode.blinkingEffect;
        DiySupportV1.Effect effect4 = DiySupportV1.Effect.makeEffectWithSubSet(
                globalSubModes, null);

        globalSubModes = DiyM.EffectCode.mixEffect;
        DiySupportV1.Effect effect5 = DiySupportV1.Effect.makeEffectWithSubSet(
                globalSubModes, null);

        // The full effect list in order: gradual, breath, jumping, blinking, mix.
        ArrayList<DiySupportV1.Effect> list = new ArrayList<>();
        list.add(effect1);
        list.add(effect2);
        list.add(effect3);
        list.add(effect4);
        list.add(effect5);
        support.effects = list;

        // The mix set holds the first four effects and leaves out the mix effect itself, which
        // matches mix4EffectsNum of 4.
        ArrayList<DiySupportV1.Effect> mixList = new ArrayList<>();
        mixList.add(effect1);
        mixList.add(effect2);
        mixList.add(effect3);
        mixList.add(effect4);
        support.mixEffects = mixList;

        support.mix4EffectsNum = 4;
        // Color caps are listed in a different order (gradual, jumping, blinking, breath, mix) and
        // are keyed by code, not by position.
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        {
            int[] subModes = DiyM.EffectCode.gradualEffect;
            int max = 8;
            // Only the first code of each sub-mode array is used as the key, so each array must be
            // non-empty.
            DiySupportV1.Effect4Color effect4Color = DiySupportV1.Effect4Color.makeMaxColor4Effect(subModes[0], max);
            effect4Colors.add(effect4Color);
        }

        {
            int[] subModes = DiyM.EffectCode.jumpingEffect;
            int max = 8;
            DiySupportV1.Effect4Color effect4Color = DiySupportV1.Effect4Color.makeMaxColor4Effect(subModes[0], max);
            effect4Colors.add(effect4Color);
        }

        {
            int[] subModes = DiyM.EffectCode.blinkingEffect;
            int max = 8;
            DiySupportV1.Effect4Color effect4Color = DiySupportV1.Effect4Color.makeMaxColor4Effect(subModes[0], max);
            effect4Colors.add(effect4Color);
        }
        {
            int[] subModes = DiyM.EffectCode.breathEffect;
            int max = 8;
            DiySupportV1.Effect4Color effect4Color = DiySupportV1.Effect4Color.makeMaxColor4Effect(subModes[0], max);
            effect4Colors.add(effect4Color);
        }
        {
            int[] subModes = DiyM.EffectCode.mixEffect;
            int max = 8;
            DiySupportV1.Effect4Color effect4Color = DiySupportV1.Effect4Color.makeMaxColor4Effect(subModes[0], max);
            effect4Colors.add(effect4Color);
        }
        support.effect4Colors = effect4Colors;

        // Speed caps use the same five first codes with a maximum of 100 each.
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        {
            int[] subModes = DiyM.EffectCode.gradualEffect;
            int max = 100;
            DiySupportV1.Effect4Speed effect4Speed = DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(subModes[0], max);
            effect4Speeds.add(effect4Speed);
        }
        {
            int[] subModes = DiyM.EffectCode.jumpingEffect;
            int max = 100;
            DiySupportV1.Effect4Speed effect4Speed = DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(subModes[0], max);
            effect4Speeds.add(effect4Speed);
        }
        {
            int[] subModes = DiyM.EffectCode.blinkingEffect;
            int max = 100;
            DiySupportV1.Effect4Speed effect4Speed = DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(subModes[0], max);
            effect4Speeds.add(effect4Speed);
        }
        {
            int[] subModes = DiyM.EffectCode.breathEffect;
            int max = 100;
            DiySupportV1.Effect4Speed effect4Speed = DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(subModes[0], max);
            effect4Speeds.add(effect4Speed);
        }
        {
            int[] subModes = DiyM.EffectCode.mixEffect;
            int max = 100;
            DiySupportV1.Effect4Speed effect4Speed = DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(subModes[0], max);
            effect4Speeds.add(effect4Speed);
        }
        support.effect4Speeds = effect4Speeds;

        // Effect codes are derived from both lists, so adding an effect to a list also changes the
        // codes that getEffectCode resolves against.
        support.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(list), DiyM.instance.toFlagCodeList(mixList));
        return support;
    }
}
