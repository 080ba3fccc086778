/*
 * Builds and caches the DIY effect capabilities for this device: which effects exist and their
 * sub-effects, which effects may be combined in a mix, and the colour and speed limits per effect.
 * The table is built on the first getSupport call and reused after that. buildCommand passes the
 * table's effect codes, the device model and a value key to DiyOpM, which produces the command
 * string.
 */
package com.lanronia.h612526.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Color;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1.Effect4Speed;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;

import java.util.ArrayList;
import java.util.List;

public class Diy {
    /**
     * Static cache shared by all callers; it stays null until the first getSupport call.
     */
    private static DiySupportV1 support;

    private Diy() {
    }

    /**
     * Builds the table lazily on first use; every later call returns the same instance.
     */
    public static DiySupportV1 getSupport() {
        if (support != null)
            return support;
        support = Diy.createSupport();
        return support;
    }

    /**
     * Resolution is done entirely by DiyOpM; this class only supplies the effect codes from the
     * cached support table.
     */
    public static String buildCommand(String deviceModel, int valueKey) {
        return DiyOpM.instance.resolveDiyValueKey(deviceModel, getSupport().effectCodes, valueKey);
    }

    private static DiySupportV1 createSupport() {
        DiySupportV1 support = new DiySupportV1();
        // Each sub-effect set pairs an effect code with the sub-code arrays it offers: fade offers
        // three (whole, subsection, circulation), jumping offers only two.
        Effect fade = Effect.makeEffectWithSubSet(
                DiyM.EffectCode.fadeEffect,
                new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation}
        );
        Effect jumping = Effect.makeEffectWithSubSet(
                DiyM.EffectCode.jumpingEffect,
                new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeCirculation}
        );
        Effect blinking = Effect.makeEffectWithSubSet(
                DiyM.EffectCode.blinkingEffect,
                new int[][]{DiyM.EffectSubCode.subCodeWhole, DiyM.EffectSubCode.subCodeSubsection, DiyM.EffectSubCode.subCodeCirculation}
        );
        Effect marquee = Effect.makeEffectWithSubSet(
                DiyM.EffectCode.marqueeEffect,
                new int[][]{DiyM.EffectSubCode.subCodeAll, DiyM.EffectSubCode.subCodeGathered, DiyM.EffectSubCode.subCodeDispersive}
        );
        Effect music = Effect.makeEffectWithSubSet(
                DiyM.EffectCode.musicEffect,
                new int[][]{DiyM.EffectSubCode.subCodeRhythm, DiyM.EffectSubCode.subCodeSpectrum, DiyM.EffectSubCode.subCodeRolling}
        );
        Effect stream = Effect.makeEffectWithSubSet(
                DiyM.EffectCode.streamEffect,
                new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise}
        );
        Effect scenesStream = Effect.makeEffectWithSubSet(
                DiyM.EffectCode.scenesStreamEffect,
                new int[][]{DiyM.EffectSubCode.subCodeClockwise, DiyM.EffectSubCode.subCodeAnticlockwise}
        );
        // Chase and mix have no sub-effects, so they are built from the two elements of their
        // effect code arrays instead.
        Effect chase = Effect.makeEffect(
                DiyM.EffectCode.chaseEffect[0],
                DiyM.EffectCode.chaseEffect[1]
        );
        Effect mix = Effect.makeEffect(
                DiyM.EffectCode.mixEffect[0],
                DiyM.EffectCode.mixEffect[1]
        );
        // Music is added after chase here, even though it was created earlier; this list holds all
        // nine effects.
        ArrayList<Effect> effects = new ArrayList<>();
        effects.add(fade);
        effects.add(jumping);
        effects.add(blinking);
        effects.add(marquee);
        effects.add(stream);
        effects.add(scenesStream);
        effects.add(chase);
        effects.add(music);
        effects.add(mix);
        support.effects = effects;
        // Six effects may be used inside a mix; chase, music and mix itself are left out.
        ArrayList<Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fade);
        mixEffects.add(jumping);
        mixEffects.add(blinking);
        mixEffects.add(marquee);
        mixEffects.add(stream);
        mixEffects.add(scenesStream);
        support.mixEffects = mixEffects;
        // A mix combines up to 4 of the effects listed above.
        support.mix4EffectsNum = 4;
        // Colour limits are keyed by the first element of each effect code: 8 colours for every
        // effect except chase, which allows 3.
        ArrayList<Effect4Color> effect4Colors = new ArrayList<>();
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.streamEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.scenesStreamEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.chaseEffect[0], 3));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 8));
        effect4Colors.add(Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        support.effect4Colors = effect4Colors;
        // Every effect gets a speed limit of 100; the list has eight entries because no entry is
        // made for music.
        ArrayList<Effect4Speed> effect4Speeds = new ArrayList<>();
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.streamEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.scenesStreamEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.chaseEffect[0], 100));
        effect4Speeds.add(Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        support.effect4Speeds = effect4Speeds;
        // Built last, from the finished effect and mix lists, so the flag codes match exactly what
        // was registered above.
        support.effectCodes = new EffectCodes(
                DiyM.instance.toFlagCodeList(effects),
                DiyM.instance.toFlagCodeList(mixEffects)
        );
        return support;
    }
}
