/*
 * Describes the DIY effects this light supports and resolves effect codes against that
 * description. The description is built on first use and cached in a static field, and
 * getEffectCode reads it through getSupport. It lists ten effects, including an extra effect
 * defined here and a mix effect. A mix may combine the other nine, and every effect gets the same
 * colour and speed limits.
 */
package com.lanronia.pact_tvlightv4.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.lanronia.pact_tvlightv4.R;

import java.util.ArrayList;

public class Diy {

    /**
     * Null until the first getSupport call; later calls return the same instance.
     */
    private static DiySupportV1 cachedSupport;

    /**
     * Used in place of a DiyM effect-code array: element 0 is the code and element 1 a string
     * resource.
     */
    public final static int[] extraEffectIds = new int[]{8, R.string.b2ight_scenes_bloom};

    /**
     * Static-only holder; the private constructor prevents instances.
     */
    private Diy() {
    }

    public static DiySupportV1 getSupport() {
        if (cachedSupport != null) {
            return cachedSupport;
        }

        cachedSupport = createSupport();
        return cachedSupport;
    }


    /**
     * Resolves a DIY key and value against the combined effect codes. The first call also builds
     * and caches the support.
     */
    public static String getEffectCode(String key, int value) {
        return DiyOpM.instance.resolveDiyValueKey(key, getSupport().effectCodes, value);
    }


    private static DiySupportV1 createSupport() {
        // Every effect except mix is built from its whole code array with no subset; mix is built
        // from the first two elements of its array instead.
        DiySupportV1 o = new DiySupportV1();
        DiySupportV1.Effect fade = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect, null);
        DiySupportV1.Effect jumping = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect, null);
        DiySupportV1.Effect breath = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.breathEffect, null);
        DiySupportV1.Effect blinking = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect, null);
        DiySupportV1.Effect aurora = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.auroraEffect, null);
        DiySupportV1.Effect snow = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.snowEffect, null);
        DiySupportV1.Effect extra = DiySupportV1.Effect.makeEffectWithSubSet(extraEffectIds, null);
        DiySupportV1.Effect chase = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.chaseEffect, null);
        DiySupportV1.Effect scenesStream = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.scenesStreamEffect, null);
        DiySupportV1.Effect mix = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);

        // Full DIY list of ten effects, which is the order fed to toFlagCodeList below.
        ArrayList<DiySupportV1.Effect> diyEffects = new ArrayList<>();
        diyEffects.add(fade);
        diyEffects.add(jumping);
        diyEffects.add(breath);
        diyEffects.add(blinking);
        diyEffects.add(aurora);
        diyEffects.add(snow);
        diyEffects.add(extra);
        diyEffects.add(chase);
        diyEffects.add(scenesStream);
        diyEffects.add(mix);
        o.effects = diyEffects;

        // The same effects minus mix itself, so mix cannot be chosen as one of its own parts. The
        // count field set just after is 4.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fade);
        mixEffects.add(jumping);
        mixEffects.add(breath);
        mixEffects.add(blinking);
        mixEffects.add(aurora);
        mixEffects.add(snow);
        mixEffects.add(extra);
        mixEffects.add(chase);
        mixEffects.add(scenesStream);
        o.mixEffects = mixEffects;
        o.mix4EffectsNum = 4;

        // Each of the ten effects gets the same colour limit of 8, keyed by the first element of
        // its code array.
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.breathEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.auroraEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.snowEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(extraEffectIds[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.chaseEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.scenesStreamEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        o.effect4Colors = effect4Colors;

        // Likewise, each effect gets the same speed limit of 100.
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.breathEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.auroraEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.snowEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(extraEffectIds[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.chaseEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.scenesStreamEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        o.effect4Speeds = effect4Speeds;

        // Both lists are turned into flag code lists, which getEffectCode resolves keys against.
        o.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(diyEffects), DiyM.instance.toFlagCodeList(mixEffects));
        return o;
    }
}
