/*
 * Builds and caches the two DIY effect tables for this light and turns a stored DIY key into a
 * command. Each table is created on its first request and kept in a static field. buildDiyCommand
 * picks the plain table for type 0 and the mix table for any other type, then resolves the key
 * against that table's effect codes. The mix table adds a mix effect and a four-effect mix list
 * and allows 8 colors per effect; the plain table has no mix entries and allows 4.
 */
package com.lanronia.h6102.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;
import java.util.List;

public class Diy {

    private static DiySupportV1 plainSupport;//单色系统
    private static DiySupportV1 mixSupport;//多色系统

    private Diy() {
    }

    /**
     * Lazy: the first call builds the table, and later calls return the same object.
     */
    public static DiySupportV1 getMixSupport() {
        if (mixSupport != null) return mixSupport;
        mixSupport = createMixSupport();
        return mixSupport;
    }

    public static DiySupportV1 getPlainSupport() {
        if (plainSupport != null) return plainSupport;
        plainSupport = createPlainSupport();
        return plainSupport;
    }

    /**
     * Returns whatever DiyOpM resolves from the key, the chosen table's effect codes and the
     * source. For example, multipleType 1 and multipleType -1 both select the mix table.
     */
    public static String buildDiyCommand(int multipleType, String diyValueKey, int source) {
        DiySupportV1 supportV1;
        // type 0 uses the plain support, any other type the mix support
        if (multipleType == 0) {
            supportV1 = getPlainSupport();
        } else {
            supportV1 = getMixSupport();
        }
        return DiyOpM.instance.resolveDiyValueKey(diyValueKey, supportV1.effectCodes, source);
    }

    private static DiySupportV1 createMixSupport(){
        DiySupportV1 diySupport = new DiySupportV1();
        // Each effect lists the sub codes it allows: jumping allows only whole and circulation,
        // while fade and blinking also allow subsection.
        DiySupportV1.Effect Fade = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect,
                DiyM.EffectSubCode.subCodeWhole,DiyM.EffectSubCode.subCodeSubsection,DiyM.EffectSubCode.subCodeCirculation);
        DiySupportV1.Effect Jumping = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect,
                DiyM.EffectSubCode.subCodeWhole,DiyM.EffectSubCode.subCodeCirculation);
        DiySupportV1.Effect Blinking = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect,
                DiyM.EffectSubCode.subCodeWhole,DiyM.EffectSubCode.subCodeSubsection,DiyM.EffectSubCode.subCodeCirculation);
        DiySupportV1.Effect Marquee = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.marqueeEffect,
                DiyM.EffectSubCode.subCodeAll,DiyM.EffectSubCode.subCodeGathered,DiyM.EffectSubCode.subCodeDispersive);
        DiySupportV1.Effect Music = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.musicEffect,
                DiyM.EffectSubCode.subCodeRhythm,DiyM.EffectSubCode.subCodeSpectrum,DiyM.EffectSubCode.subCodeRolling);
        // The mix effect is built from the two entries of the mixEffect code array and has no sub
        // codes.
        DiySupportV1.Effect mixEffect = DiySupportV1.Effect.makeEffect(DiyM.EffectCode.mixEffect[0], DiyM.EffectCode.mixEffect[1]);
        ArrayList<DiySupportV1.Effect> diyEffects = new ArrayList<>();
        diyEffects.add(Fade);
        diyEffects.add(Jumping);
        diyEffects.add(Blinking);
        diyEffects.add(Marquee);
        diyEffects.add(Music);
        diyEffects.add(mixEffect);
        diySupport.effects = diyEffects;
        // Only fade, jumping, blinking and marquee can join a mix; music and the mix effect itself
        // cannot.
        ArrayList<DiySupportV1.Effect> mixEffectsSupport = new ArrayList<>();
        mixEffectsSupport.add(Fade);
        mixEffectsSupport.add(Jumping);
        mixEffectsSupport.add(Blinking);
        mixEffectsSupport.add(Marquee);
        diySupport.mixEffects = mixEffectsSupport;
        // Matches the four effects in the mix list above.
        diySupport.mix4EffectsNum = 4;
        //最多颜色
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        // Every effect in this table allows up to 8 colors, keyed by the first entry of its code
        // array.
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0],8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0],8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0],8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0],8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0],8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0],8));
        diySupport.effect4Colors = effect4Colors;
        //最大调速
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        // Speed limits of 100 cover five effects; music has no speed entry here.
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0],100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0],100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0],100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0],100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0],100));
        diySupport.effect4Speeds = effect4Speeds;

        // The codes come from the full effect list and the mix list, and buildDiyCommand resolves
        // keys against them.
        diySupport.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(diyEffects),DiyM.instance.toFlagCodeList(mixEffectsSupport));
        return diySupport;
    }

    /**
     * Same five base effects as the mix table, but without the mix effect or a mix list.
     */
    private static DiySupportV1 createPlainSupport(){
        DiySupportV1 diySupport = new DiySupportV1();
        DiySupportV1.Effect Fade = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.fadeEffect,
                DiyM.EffectSubCode.subCodeWhole,DiyM.EffectSubCode.subCodeSubsection,DiyM.EffectSubCode.subCodeCirculation);
        DiySupportV1.Effect Jumping = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.jumpingEffect,
                DiyM.EffectSubCode.subCodeWhole,DiyM.EffectSubCode.subCodeCirculation);
        DiySupportV1.Effect Blinking = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.blinkingEffect,
                DiyM.EffectSubCode.subCodeWhole,DiyM.EffectSubCode.subCodeSubsection,DiyM.EffectSubCode.subCodeCirculation);
        DiySupportV1.Effect Marquee = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.marqueeEffect,
                DiyM.EffectSubCode.subCodeAll,DiyM.EffectSubCode.subCodeGathered,DiyM.EffectSubCode.subCodeDispersive);
        DiySupportV1.Effect Music = DiySupportV1.Effect.makeEffectWithSubSet(DiyM.EffectCode.musicEffect,
                DiyM.EffectSubCode.subCodeRhythm,DiyM.EffectSubCode.subCodeSpectrum,DiyM.EffectSubCode.subCodeRolling);
        ArrayList<DiySupportV1.Effect> diyEffects = new ArrayList<>();
        diyEffects.add(Fade);
        diyEffects.add(Jumping);
        diyEffects.add(Blinking);
        diyEffects.add(Marquee);
        diyEffects.add(Music);
        diySupport.effects = diyEffects;
        //最多颜色
        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        // The plain table caps each effect at 4 colors, half the mix table's limit.
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0],4));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0],4));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0],4));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0],4));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0],4));
        diySupport.effect4Colors = effect4Colors;
        //最大调速
        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        // Only fade, jumping, blinking and marquee get speed limits; music has none.
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0],100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0],100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0],100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0],100));
        diySupport.effect4Speeds = effect4Speeds;

        // The second argument is null because this table has no mix list.
        diySupport.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(diyEffects),null);
        return diySupport;
    }
}
