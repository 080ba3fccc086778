/*
 * Describes which DIY effects this light offers and caches that description. createSupport builds
 * one DiySupportV1 listing ten single effects, nine of which are also listed for mixes, with
 * mix4EffectsNum set to 4. Each effect gets a limit of 8 colors and 100 speed, and the effect
 * codes are derived from both lists. getSupport builds the object on its first call and returns
 * the same object afterward. getEffectCode resolves a key against those codes through DiyOpM.
 */
package com.lanronia.pact_tvlightv3.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.lanronia.pact_tvlightv3.R;

import java.util.ArrayList;
import java.util.List;

public class Diy {

    private Diy() {
    }

    /**
     * Null until the first getSupport call.
     */
    private static DiySupportV1 support;

    // Lazily built and cached DIY support description
    public static DiySupportV1 getSupport() {
        if (null == support) {
            support = createSupport();
        }
        return support;
    }

    // Resolves the value through DiyOpM using this support's effect codes
    public static String getEffectCode(String sku, int key) {
        // Because the support is built on demand, a first call here also runs createSupport.
        return DiyOpM.instance.resolveDiyValueKey(sku, getSupport().effectCodes, key);
    }

    private static DiySupportV1 createSupport() {
        DiySupportV1 diySupport = new DiySupportV1();
        //单个
        DiySupportV1.Effect effect1 = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        DiySupportV1.Effect effect2 = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.breathEffect, null);
        DiySupportV1.Effect effect3 = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        DiySupportV1.Effect effect4 = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);
        DiySupportV1.Effect effect5 = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.auroraEffect, null);
        DiySupportV1.Effect effect6 = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.snowEffect, null);
        DiySupportV1.Effect effect7 = DiySupportV1.Effect.makeEffectWithSubSet(bloomEffect, null);
        DiySupportV1.Effect effect8 = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.chaseEffect, null);
        DiySupportV1.Effect effect9 = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.scenesStreamEffect, null);
        // The mix effect is the only one made with makeEffect from the two elements of its array
        // rather than from the whole array.
        DiySupportV1.Effect effect10 = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        // The list order is effect1, effect3, effect2 and then 4 through 10, so jumping comes
        // before breath; toFlagCodeList receives this same order.
        effects.add(effect1);
        effects.add(effect3);
        effects.add(effect2);
        effects.add(effect4);
        effects.add(effect5);
        effects.add(effect6);
        effects.add(effect7);
        effects.add(effect8);
        effects.add(effect9);
        effects.add(effect10);
        diySupport.effects = effects;

        //组合
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        // The same nine single effects in the same order, without effect10, the mix itself.
        mixEffects.add(effect1);
        mixEffects.add(effect3);
        mixEffects.add(effect2);
        mixEffects.add(effect4);
        mixEffects.add(effect5);
        mixEffects.add(effect6);
        mixEffects.add(effect7);
        mixEffects.add(effect8);
        mixEffects.add(effect9);
        diySupport.mixEffects = mixEffects;

        diySupport.mix4EffectsNum = 4;

        // 每个模式选中上限数量
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        // Limits are keyed by element 0 of each code array; all ten effects, the mix included,
        // allow 8 colors.
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.breathEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.auroraEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.snowEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(bloomEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.chaseEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.scenesStreamEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        diySupport.effect4Colors = effect4Colors;

        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        // All ten effects, the mix included, get the same speed limit of 100.
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.breathEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.auroraEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.snowEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(bloomEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.chaseEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.scenesStreamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        diySupport.effect4Speeds = effect4Speeds;

        // DiySupportV1 effectCodes
        diySupport.effectCodes = new EffectCodes(
                DiyM.instance.toFlagCodeList(effects),
                DiyM.instance.toFlagCodeList(mixEffects)
        );
        // getSupport stores this object and returns it on every later call, so all callers share
        // one instance.
        return diySupport;
    }

    /**
     * Declared here and passed where the DiyM.EffectCode arrays are expected; element 0 is the key
     * the color and speed limits use. It is set during class initialization, before any getSupport
     * call can reach createSupport.
     */
    public static final int[] bloomEffect = {8, R.string.b2ight_scenes_bloom};
}
