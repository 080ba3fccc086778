/*
 * Builds and caches two DIY capability descriptions, and uses one of them to turn a DIY value key
 * into its encoded form. The basic description has fade, jumping and blinking effects, and the
 * full one adds a mix effect. Each getter builds its description on first use and then returns the
 * stored object, so all callers share one instance. encodeEffect picks a description by type and
 * passes its effect code lists to the shared DIY operation helper. The constructor is private, so
 * the class is used only through its static methods.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;
import java.util.List;

public class Diy {
    private Diy() {
    }

    /**
     * Stays null until getFullDiySupport first runs; after that it holds the object every caller
     * gets.
     */
    private static DiySupportV1 fullDiySupport;
    /**
     * Stays null until getBasicDiySupport first runs; after that it holds the object every caller
     * gets.
     */
    private static DiySupportV1 basicDiySupport;


    /**
     * The assignment inside the return stores the newly built description and returns it in one
     * step, so a second call skips createFullDiySupport.
     */
    public static DiySupportV1 getFullDiySupport() {
        if (fullDiySupport != null) return fullDiySupport;
        return fullDiySupport = createFullDiySupport();
    }

    public static DiySupportV1 getBasicDiySupport() {
        if (basicDiySupport != null) return basicDiySupport;
        return basicDiySupport = createBasicDiySupport();
    }

    /**
     * A type of 0 selects the basic description and any other value selects the full one. kv and
     * flagCode go to resolveDiyValueKey together with that description's effect codes, so the
     * basic case resolves against codes whose mix list is null.
     */
    public static String encodeEffect(int type, String kv, int flagCode) {
        DiySupportV1 diySupportV1 = type == 0 ? getBasicDiySupport() : getFullDiySupport();
        return DiyOpM.instance.resolveDiyValueKey(kv, diySupportV1.effectCodes, flagCode);
    }

    /**
     * Full set: fade, jumping, blinking and mix, each allowed at most 8 colors and a speed up to
     * 100. The first three are made from their whole code arrays, while mix passes the first two
     * entries of its array as separate arguments.
     */
    private static DiySupportV1 createFullDiySupport() {
        DiySupportV1 supportV1 = new DiySupportV1();
        //effect
        DiySupportV1.Effect fadingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        DiySupportV1.Effect blinkingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(fadingEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        effects.add(mixEffect);
        supportV1.effects = effects;

        // The mix list reuses the same Effect objects as the main list and leaves out the mix
        // effect itself, so it holds three entries.
        ArrayList<DiySupportV1.Effect> mix4EffectsEntity = new ArrayList<>();
        mix4EffectsEntity.add(fadingEffect);
        mix4EffectsEntity.add(jumpingEffect);
        mix4EffectsEntity.add(blinkingEffect);
        supportV1.mixEffects = mix4EffectsEntity;
        supportV1.mix4EffectsNum = 4;
        //effect-4-color
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        // Each color limit is tied to its effect by the first entry of that effect's code array,
        // and the order follows the effects list.
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        supportV1.effect4Colors = effect4Colors;
        //effect-4-speed
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        // The next statement builds effectCodes from the main and mix lists, so both must be
        // filled before it.
        supportV1.effect4Speeds = effect4Speeds;
        //effectCodes
        supportV1.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects),
                DiyM.instance.toFlagCodeList(mix4EffectsEntity));
        return supportV1;
    }

    /**
     * Basic set: the full set without the mix effect, so there is no mix list and the effect codes
     * get null in place of the mix flag codes.
     */
    private static DiySupportV1 createBasicDiySupport() {
        DiySupportV1 supportV1 = new DiySupportV1();
        //effect
        DiySupportV1.Effect fadingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        DiySupportV1.Effect blinkingEffect = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(fadingEffect);
        effects.add(jumpingEffect);
        effects.add(blinkingEffect);
        supportV1.effects = effects;
        //effect-4-color
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        supportV1.effect4Colors = effect4Colors;
        //effect-4-speed
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        supportV1.effect4Speeds = effect4Speeds;
        //effectCodes
        supportV1.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects),
                null);
        return supportV1;
    }
}
