/*
 * Builds, once, the DiySupportV1 that lists the supported DIY effects, and resolves DIY value keys
 * against its effect codes. getInstance creates the object on first use and returns the same one
 * afterwards. buildEffectCode goes through getInstance, so it also triggers that creation.
 */
package com.lanronia.h6113.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;

public class Diy {
        private static DiySupportV1 instance;
        private Diy() {}
        public static DiySupportV1 getInstance(){
            if (instance != null) {
                return instance;
            }
            instance = createSupport();
            return instance;
        }

        public static String buildEffectCode(String sku, int modeValue) {
            // Passes the sku, the cached effect codes and the mode value to DiyOpM to get the key.
            return DiyOpM.instance.resolveDiyValueKey(sku,getInstance().effectCodes, modeValue);
        }

        private static DiySupportV1 createSupport() {
            DiySupportV1 diySupport = new DiySupportV1();
            int[] value = DiyM.EffectCode.fadeEffect;
            // Fade, jumping and blinking are made from their whole code arrays with no subset; mix
            // uses only the first two entries of its array.
            DiySupportV1.Effect fadingEffect = DiySupportV1.Effect.makeEffectWithSubSet(value, null);
            value = DiyM.EffectCode.jumpingEffect;
            DiySupportV1.Effect jumpingEffect = DiySupportV1.Effect.makeEffectWithSubSet(value, null);
            value = DiyM.EffectCode.blinkingEffect;
            DiySupportV1.Effect blinkingEffect = DiySupportV1.Effect.makeEffectWithSubSet(value, null);
            value = DiyM.EffectCode.mixEffect;
            DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(value[0], value[1]);
            ArrayList<DiySupportV1.Effect> effect = new ArrayList<>();
            effect.add(fadingEffect);
            effect.add(jumpingEffect);
            effect.add(blinkingEffect);
            effect.add(mixEffect);
            diySupport.effects = effect;

            // The mix list holds the three plain effects, not the mix effect itself.
            ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
            mixEffects.add(fadingEffect);
            mixEffects.add(jumpingEffect);
            mixEffects.add(blinkingEffect);
            diySupport.mixEffects = mixEffects;
            diySupport.mix4EffectsNum = 4;
            ArrayList<DiySupportV1.Effect4Color> maxColors = new ArrayList<>();
            // Each of the four effects is keyed by the first entry of its code array and given 8
            // here, and 100 in the speed list below.
            maxColors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
            maxColors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
            maxColors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
            maxColors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
            diySupport.effect4Colors = maxColors;
            ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
            effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
            effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
            effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
            effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
            diySupport.effect4Speeds = effect4Speeds;
            // Built last, from the flag codes of both finished lists, so it must follow their
            // construction; buildEffectCode reads these codes.
            EffectCodes effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effect),DiyM.instance.toFlagCodeList(mixEffects));
            diySupport.effectCodes = effectCodes;
            return diySupport;
        }
}
