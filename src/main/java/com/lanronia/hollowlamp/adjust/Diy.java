/*
 * Builds and caches two DIY effect configurations, A and B. Both hold the same effects: breath,
 * gradual, jumping and a mix effect. Three of them can be mixed, up to four at a time, each with
 * at most 8 colors and a speed limit of 100. A lists breath first and B lists gradual first, and
 * that order carries into effectCodes. Each configuration is built on the first call to its getter
 * and kept in a static field. formatEffectA and formatEffectB resolve a DIY value key against the
 * matching configuration's codes.
 */
package com.lanronia.hollowlamp.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
    private static DiySupportV1 supportA;
    private static DiySupportV1 supportB;
    private Diy(){}

    public static DiySupportV1 getSupportA () {
        // Lazy cache: the first call builds the configuration and stores it, and later calls
        // return that same instance.
        DiySupportV1 ret = supportA;
        if (ret != null) {
            return ret;
        }
        // The chained assignment stores the new instance in the static field and returns it in one
        // step.
        supportA = ret = createSupportA();
        return ret;
    }

    public static DiySupportV1 getSupportB() {
        DiySupportV1 ret = supportB;
        if (ret != null) {
            return ret;
        }
        supportB = ret = createSupportB();
        return ret;
    }

    /**
     * Resolves a key using A's effect codes. The same effectStr and value can give a different key
     * through formatEffectB, because B orders its codes differently.
     */
    public static String formatEffectA(String effectStr,int value){
        EffectCodes effectCodes = getSupportA().effectCodes;
        return DiyOpM.instance.resolveDiyValueKey(effectStr,effectCodes,value);
    }

    public static String formatEffectB(String effectStr,int value){
        EffectCodes effectCodes = getSupportB().effectCodes;
        return DiyOpM.instance.resolveDiyValueKey(effectStr,effectCodes,value);
    }

    private static DiySupportV1 createSupportA() {
        DiySupportV1 support = new DiySupportV1();
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        ArrayList<DiySupportV1.Effect> mixs = new ArrayList<>();
        int[] breathEffect = DiyM.EffectCode.breathEffect;
        int[] gradualEffect = DiyM.EffectCode.gradualEffect;
        int[] jumpingEffect = DiyM.EffectCode.jumpingEffect;
        int[] mixEffect = DiyM.EffectCode.mixEffect;
        // The three basic effects are built from their full code arrays with no subset. The mix
        // effect is built from only the first two entries of mixEffect.
        DiySupportV1.Effect effectBreath = DiySupportV1.Effect.makeEffectWithSubSet(breathEffect, null);
        DiySupportV1.Effect effectGradual = DiySupportV1.Effect.makeEffectWithSubSet(gradualEffect, null);
        DiySupportV1.Effect effectJumping = DiySupportV1.Effect.makeEffectWithSubSet(jumpingEffect, null);
        DiySupportV1.Effect effectMix = DiySupportV1.Effect.makeEffect(mixEffect[0],mixEffect[1]);
        //effects
        effects.add(effectBreath);
        effects.add(effectGradual);
        effects.add(effectJumping);
        effects.add(effectMix);
        support.effects = effects;
        //mixs
        mixs.add(effectBreath);
        mixs.add(effectGradual);
        mixs.add(effectJumping);
        support.mixEffects = mixs;
        //mix of four
        int mix4Num = 4;
        support.mix4EffectsNum = mix4Num;
        //colors of four
        ArrayList<DiySupportV1.Effect4Color> color4Effects = new ArrayList<>();
        // Limits are keyed by each effect's first code: at most 8 colors per effect.
        color4Effects.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(breathEffect[0], 8));
        color4Effects.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(gradualEffect[0], 8));
        color4Effects.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(jumpingEffect[0], 8));
        color4Effects.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(mixEffect[0], 8));
        support.effect4Colors = color4Effects;
        //speed of four
        ArrayList<DiySupportV1.Effect4Speed> speed4Effects = new ArrayList<>();
        // At most 100 for speed, again keyed by each effect's first code.
        speed4Effects.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(breathEffect[0], 100));
        speed4Effects.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(gradualEffect[0], 100));
        speed4Effects.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(jumpingEffect[0], 100));
        speed4Effects.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(mixEffect[0], 100));
        support.effect4Speeds = speed4Effects;
        // effectCodes is derived from the two lists in their current order, so reordering them
        // changes the resulting codes.
        support.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects),DiyM.instance.toFlagCodeList(mixs));
        return support;
    }

    private static DiySupportV1 createSupportB() {
        DiySupportV1 support = new DiySupportV1();
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        ArrayList<DiySupportV1.Effect> mixs = new ArrayList<>();
        int[] gradualEffect = DiyM.EffectCode.gradualEffect;
        int[] breathEffect = DiyM.EffectCode.breathEffect;
        int[] jumpingEffect = DiyM.EffectCode.jumpingEffect;
        int[] mixEffect = DiyM.EffectCode.mixEffect;
        DiySupportV1.Effect effectBreath = DiySupportV1.Effect.makeEffectWithSubSet(breathEffect, null);
        DiySupportV1.Effect effectGradual = DiySupportV1.Effect.makeEffectWithSubSet(gradualEffect, null);
        DiySupportV1.Effect effectJumping = DiySupportV1.Effect.makeEffectWithSubSet(jumpingEffect, null);
        DiySupportV1.Effect effectMix = DiySupportV1.Effect.makeEffect(mixEffect[0],mixEffect[1]);
        //effects
        effects.add(effectGradual);
        effects.add(effectBreath);
        effects.add(effectJumping);
        effects.add(effectMix);
        support.effects = effects;
        //mixs
        mixs.add(effectGradual);
        mixs.add(effectBreath);
        mixs.add(effectJumping);
        support.mixEffects = mixs;
        //mix of four
        int mix4Num = 4;
        support.mix4EffectsNum = mix4Num;
        //colors of four
        ArrayList<DiySupportV1.Effect4Color> color4Effects = new ArrayList<>();
        color4Effects.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(gradualEffect[0], 8));
        color4Effects.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(breathEffect[0], 8));
        color4Effects.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(jumpingEffect[0], 8));
        color4Effects.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(mixEffect[0], 8));
        support.effect4Colors = color4Effects;
        //speed of four
        ArrayList<DiySupportV1.Effect4Speed> speed4Effects = new ArrayList<>();
        speed4Effects.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(gradualEffect[0], 100));
        speed4Effects.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(breathEffect[0], 100));
        speed4Effects.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(jumpingEffect[0], 100));
        speed4Effects.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(mixEffect[0], 100));
        support.effect4Speeds = speed4Effects;
        support.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects),DiyM.instance.toFlagCodeList(mixs));
        return support;
    }
}
