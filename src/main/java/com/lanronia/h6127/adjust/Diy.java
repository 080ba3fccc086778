/*
 * Builds three cached DIY effect tables (full, lite and basic) and uses them to turn an effect
 * code into a DIY value key for a given SKU and firmware version. buildEffectCommand picks a table
 * by SKU first and then by version. It fetches that table through one of the lazy getters and
 * hands only its effectCodes to DiyOpM.instance.resolveDiyValueKey. Each create method fills a
 * fresh DiySupportV1 with an effect list, an optional mix list, per-effect colour and speed caps,
 * and finally an EffectCodes built from the flag codes of those lists. Tables live in static
 * fields and are built on first request, then reused.
 */
package com.lanronia.h6127.adjust;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ac.diy.v2.DiyOpM;
import com.lanronia.h6127.sku.Sku;

import java.util.ArrayList;

/**
 * 按固件版本 + SKU 解析 DIY 透传 KEY 与特效白名单。
 */
public class Diy {

    /**
     * Full table, null until the first getDiySupport call fills it; every later caller shares it.
     */
    private static DiySupportV1 diySupport;
    /**
     * Lite table, filled by getDiySupportLite on first use.
     */
    private static DiySupportV1 diySupportLite;
    /**
     * Basic table, filled by getDiySupportBasic on first use.
     */
    private static DiySupportV1 diySupportBasic;

    private Diy() {
    }

    /**
     * 完整 DIY 白名单（含全分类特效）
     */
    public static DiySupportV1 getDiySupport() {
        // Returns the cached table when present; otherwise it builds and stores it, so later
        // callers receive the same DiySupportV1 object and see any change made to it.
        if (diySupport != null) {
            return diySupport;
        }
        diySupport = createDiySupport();
        return diySupport;
    }

    public static DiySupportV1 getDiySupportLite() {
        // Same lazy pattern as getDiySupport, backed by createDiySupportLite.
        if (diySupportLite != null) {
            return diySupportLite;
        }
        diySupportLite = createDiySupportLite();
        return diySupportLite;
    }

    public static DiySupportV1 getDiySupportBasic() {
        // Same lazy pattern, backed by createDiySupportBasic.
        if (diySupportBasic != null) {
            return diySupportBasic;
        }
        diySupportBasic = createDiySupportBasic();
        return diySupportBasic;
    }

    /**
     * 根据固件版本与 SKU 构建透传 KEY
     */
    public static String buildEffectCommand(String version, String sku, int effectCode) {
        // Level 2 selects the basic table, 0 the lite table and 1 the full table. For example, any
        // sku other than "H6107" gets 0 when Sku.isVersionBelow10120 returns true for its version,
        // and 1 otherwise.
        int supportLevel;
        // The SKU test runs before the version test, so "H6107" gets the basic table whatever its
        // version. A null sku fails equals and falls through to the version check.
        if ("H6107".equals(sku)) {
            supportLevel = 2;
        } else if (Sku.isVersionBelow10120(version)) {
            supportLevel = 0;
        } else {
            supportLevel = 1;
        }
        // Maps the level to its lazily built table; any level other than 1 or 2 lands on the lite
        // table.
        DiySupportV1 support = supportLevel == 1 ? getDiySupport()
                : supportLevel == 2 ? getDiySupportBasic() : getDiySupportLite();
        // Only the table's effectCodes, built from the flag codes of its effect and mix lists, are
        // passed to the resolver along with the SKU and the requested effect code.
        return DiyOpM.instance.resolveDiyValueKey(sku, support.effectCodes, effectCode);
    }

    /**
     * Full table: six effects (fade, jump, blink, marquee, music, mix), a mix list of the first
     * four, colour caps of 8 and speed caps of 100.
     */
    private static DiySupportV1 createDiySupport() {
        DiySupportV1 support = new DiySupportV1();
        int[] effectCode = DiyM.EffectCode.fadeEffect;
        // Fade allows the whole, subsection and circulation sub-effects; jump below drops
        // subsection.
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(effectCode, new int[][]{
                DiyM.EffectSubCode.subCodeWhole,
                DiyM.EffectSubCode.subCodeSubsection,
                DiyM.EffectSubCode.subCodeCirculation});
        int[] code = DiyM.EffectCode.jumpingEffect;
        DiySupportV1.Effect jumpEffect = DiySupportV1.Effect.makeEffectWithSubSet(code, new int[][]{
                DiyM.EffectSubCode.subCodeWhole,
                DiyM.EffectSubCode.subCodeCirculation});
        code = DiyM.EffectCode.blinkingEffect;
        DiySupportV1.Effect blinkEffect = DiySupportV1.Effect.makeEffectWithSubSet(code, new int[][]{
                DiyM.EffectSubCode.subCodeWhole,
                DiyM.EffectSubCode.subCodeSubsection,
                DiyM.EffectSubCode.subCodeCirculation});
        code = DiyM.EffectCode.marqueeEffect;
        // Marquee uses its own sub-effect set: all, gathered and dispersive.
        DiySupportV1.Effect effect4 = DiySupportV1.Effect.makeEffectWithSubSet(code, new int[][]{
                DiyM.EffectSubCode.subCodeAll,
                DiyM.EffectSubCode.subCodeGathered,
                DiyM.EffectSubCode.subCodeDispersive});
        code = DiyM.EffectCode.musicEffect;
        // Music offers rhythm, spectrum and rolling here; the lite table drops rhythm.
        DiySupportV1.Effect effect5 = DiySupportV1.Effect.makeEffectWithSubSet(code, new int[][]{
                DiyM.EffectSubCode.subCodeRhythm,
                DiyM.EffectSubCode.subCodeSpectrum,
                DiyM.EffectSubCode.subCodeRolling});
        code = DiyM.EffectCode.mixEffect;
        // Mix is built from the first two entries of its code array with makeEffect, so it carries
        // no sub-effect set.
        DiySupportV1.Effect effect6 = DiySupportV1.Effect.makeEffect(code[0], code[1]);

        // List order fixes the order of the flag codes fed to EffectCodes below.
        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpEffect);
        effects.add(blinkEffect);
        effects.add(effect4);
        effects.add(effect5);
        effects.add(effect6);
        support.effects = effects;

        // The mix list reuses the same Effect objects as the effect list and holds fade, jump,
        // blink and marquee, leaving out music and mix itself.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fadeEffect);
        mixEffects.add(jumpEffect);
        mixEffects.add(blinkEffect);
        mixEffects.add(effect4);
        support.mixEffects = mixEffects;
        // Set to 4 alongside a four-entry mix list here; the basic table also sets 4 but with a
        // three-entry list.
        support.mix4EffectsNum = 4;

        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        // Each of the six effects, keyed by the first entry of its code array, gets a colour cap
        // of 8.
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        support.effect4Colors = effect4Colors;

        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        // Speed caps of 100 cover five effects; music has no speed entry in this table.
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        support.effect4Speeds = effect4Speeds;
        // Combines the flag codes of the effect list and of the mix list; this is the part of the
        // table that buildEffectCommand passes on.
        support.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance
                .toFlagCodeList(mixEffects));
        return support;
    }

    /**
     * Lite table: five effects without mix, no mix list assigned, colour caps of 4 and speed caps
     * of 100.
     */
    private static DiySupportV1 createDiySupportLite() {
        DiySupportV1 support = new DiySupportV1();
        int[] effectCode = DiyM.EffectCode.fadeEffect;
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(effectCode, new int[][]{
                DiyM.EffectSubCode.subCodeWhole,
                DiyM.EffectSubCode.subCodeSubsection,
                DiyM.EffectSubCode.subCodeCirculation});
        int[] code = DiyM.EffectCode.jumpingEffect;
        DiySupportV1.Effect jumpEffect = DiySupportV1.Effect.makeEffectWithSubSet(code, new int[][]{
                DiyM.EffectSubCode.subCodeWhole,
                DiyM.EffectSubCode.subCodeCirculation});
        code = DiyM.EffectCode.blinkingEffect;
        DiySupportV1.Effect blinkEffect = DiySupportV1.Effect.makeEffectWithSubSet(code, new int[][]{
                DiyM.EffectSubCode.subCodeWhole,
                DiyM.EffectSubCode.subCodeSubsection,
                DiyM.EffectSubCode.subCodeCirculation});
        code = DiyM.EffectCode.marqueeEffect;
        DiySupportV1.Effect effect4 = DiySupportV1.Effect.makeEffectWithSubSet(code, new int[][]{
                DiyM.EffectSubCode.subCodeAll,
                DiyM.EffectSubCode.subCodeGathered,
                DiyM.EffectSubCode.subCodeDispersive});
        code = DiyM.EffectCode.musicEffect;
        // Music here offers only spectrum and rolling.
        DiySupportV1.Effect effect5 = DiySupportV1.Effect.makeEffectWithSubSet(code, new int[][]{
                DiyM.EffectSubCode.subCodeSpectrum,
                DiyM.EffectSubCode.subCodeRolling});

        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpEffect);
        effects.add(blinkEffect);
        effects.add(effect4);
        effects.add(effect5);
        support.effects = effects;

        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        // Colour caps are 4 per effect, half the 8 used by the full and basic tables.
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 4));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 4));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 4));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.marqueeEffect[0], 4));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.musicEffect[0], 4));
        support.effect4Colors = effect4Colors;

        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        // Speed caps cover fade, jump, blink and marquee; music has no entry.
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.marqueeEffect[0], 100));
        support.effect4Speeds = effect4Speeds;
        // With no mix effects, the second argument of EffectCodes is null, and support.mixEffects
        // is never assigned in this method.
        support.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), null);
        return support;
    }

    /**
     * Basic table, the one buildEffectCommand picks for "H6107": fade, jump and blink without
     * sub-effects, plus mix, with no marquee or music.
     */
    private static DiySupportV1 createDiySupportBasic() {
        DiySupportV1 support = new DiySupportV1();
        int[] effectCode = DiyM.EffectCode.fadeEffect;
        // A null sub-set is passed for fade, jump and blink, unlike in the other two tables.
        DiySupportV1.Effect fadeEffect = DiySupportV1.Effect.makeEffectWithSubSet(effectCode, null);
        int[] code = DiyM.EffectCode.jumpingEffect;
        DiySupportV1.Effect jumpEffect = DiySupportV1.Effect.makeEffectWithSubSet(code, null);
        code = DiyM.EffectCode.blinkingEffect;
        DiySupportV1.Effect blinkEffect = DiySupportV1.Effect.makeEffectWithSubSet(code, null);
        code = DiyM.EffectCode.mixEffect;
        // Mix is built the same way as in the full table.
        DiySupportV1.Effect effect4 = DiySupportV1.Effect.makeEffect(code[0], code[1]);

        ArrayList<DiySupportV1.Effect> effects = new ArrayList<>();
        effects.add(fadeEffect);
        effects.add(jumpEffect);
        effects.add(blinkEffect);
        effects.add(effect4);
        support.effects = effects;

        // The mix list holds fade, jump and blink, while mix4EffectsNum is still set to 4.
        ArrayList<DiySupportV1.Effect> mixEffects = new ArrayList<>();
        mixEffects.add(fadeEffect);
        mixEffects.add(jumpEffect);
        mixEffects.add(blinkEffect);
        support.mixEffects = mixEffects;
        support.mix4EffectsNum = 4;

        ArrayList<DiySupportV1.Effect4Color> effect4Colors = new ArrayList<>();
        // Colour caps of 8 for all four effects.
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.fadeEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.jumpingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.blinkingEffect[0], 8));
        effect4Colors.add(DiySupportV1.Effect4Color.makeMaxColor4Effect(DiyM.EffectCode.mixEffect[0], 8));
        support.effect4Colors = effect4Colors;

        ArrayList<DiySupportV1.Effect4Speed> effect4Speeds = new ArrayList<>();
        // Speed caps of 100 for all four effects, mix included.
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.fadeEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.jumpingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.blinkingEffect[0], 100));
        effect4Speeds.add(DiySupportV1.Effect4Speed.makeMaxSpeed4Effect(DiyM.EffectCode.mixEffect[0], 100));
        support.effect4Speeds = effect4Speeds;
        // Effect codes come from both lists, as in the full table.
        support.effectCodes = new EffectCodes(DiyM.instance.toFlagCodeList(effects), DiyM.instance
                .toFlagCodeList(mixEffects));
        return support;
    }
}
