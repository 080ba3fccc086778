/*
 * Holds one DIY light effect (code, name, effect and sub-effect type, speed, color rows and
 * mixture modes) together with two list-display flags, and defines the effect and sub-effect enums
 * whose labels come from string resources. The adapters in this package display these objects and
 * change them in place. copy and copyValue move fields by reference, so instances can end up
 * sharing one colors array and one mixtureModes list. The enums look values up by their localized
 * label and return the type lists offered for an SKU.
 */
package com.solritor.lightbelt.adjust.submode.diy;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.sku.Sku;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@KeepNoProguard
public class DiyInfo {
    public int diyCode;
    public String diyName;
    public EffectType effectType;
    public SubEffectType subEffectType;
    /**
     * Starts at -1 and is copied and compared like every other data field.
     */
    public int speed = -1;
    public int[][] colors;
    public List<MixtureMode> mixtureModes;

    /**
     * selected and add are list-display flags used by DiyStyleAdapter; equals, copy and copyValue
     * ignore them.
     */
    public boolean selected;
    public boolean add;

    /**
     * The parameter is typed DiyInfo, so this overloads Object.equals instead of overriding it,
     * and it is chosen only when the argument's static type is DiyInfo. diyCode is not compared,
     * so two entries that differ only in code are equal. mixtureModes goes through List.equals,
     * which calls MixtureMode.equals on each element.
     */
    public boolean equals(DiyInfo diy) {
        if (this == diy) {
            return true;
        } else if (diy == null) {
            return false;
        }
        return Objects.equals(this.diyName, diy.diyName)
                && Objects.equals(this.effectType, diy.effectType)
                && Objects.equals(this.subEffectType, diy.subEffectType)
                && equalsColor(this.colors, diy.colors)
                && Objects.equals(this.speed, diy.speed)
                && Objects.equals(this.mixtureModes, diy.mixtureModes);
    }

    /**
     * Compares row by row with Arrays.equals. Unlike Objects.equals, a null on either side gives
     * false, so two distinct entries that both lack colors never compare equal.
     */
    public boolean equalsColor(int[][] colors1, int[][] colors2) {
        boolean result = true;
        if (colors1 == null || colors2 == null || colors1.length != colors2.length) {
            result = false;
        } else {
            for (int i = 0; i < colors1.length; i++) {
                if (!Arrays.equals(colors1[i], colors2[i])) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Shallow copy: colors and mixtureModes are the same objects as in this instance, so editing a
     * row or the list in one shows in the other. selected and add keep their default false.
     */
    public DiyInfo copy() {
        DiyInfo diy = new DiyInfo();
        diy.diyCode = this.diyCode;
        diy.diyName = this.diyName;
        diy.effectType = this.effectType;
        diy.subEffectType = this.subEffectType;
        diy.speed = this.speed;
        diy.colors = this.colors;
        diy.mixtureModes = this.mixtureModes;
        return diy;
    }

    /**
     * Overwrites the data fields with diy's and shares its colors and mixtureModes; this
     * instance's selected and add flags stay as they were. A null argument changes nothing.
     */
    public void copyValue(DiyInfo diy) {
        if (diy == null)
            return;
        this.diyCode = diy.diyCode;
        this.diyName = diy.diyName;
        this.effectType = diy.effectType;
        this.subEffectType = diy.subEffectType;
        this.speed = diy.speed;
        this.colors = diy.colors;
        this.mixtureModes = diy.mixtureModes;
    }

    // <editor-fold defaultstate="collapsed" desc="EffectType">
    // 效果分类
    public enum EffectType {
        Fade(0, R.string.lightbelt_diy_fade),
        Jumping(0x01, R.string.lightbelt_diy_jumping),
        Flicker(0x02, R.string.lightbelt_diy_flicker),
        Marquee(0x03, R.string.lightbelt_diy_marquee),
        Music(0x04, R.string.lightbelt_icon_label_for_music),
        Mix(0xff, R.string.lightbelt_icon_label_for_mix);

        public int id;
        public String name;

        /**
         * Enum constructors run when the class is initialized, so name holds the label for the
         * locale at that moment, and getValue matches against that label.
         */
        EffectType(int id, int resID) {
            this.id = id;
            this.name = ResUtil.getString(resID);
        }

        /**
         * Looks up by the localized label, not by id; a null or empty name and an unknown label
         * both give null.
         */
        public static EffectType getValue(String name) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            for (EffectType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return null;
        }

        /**
         * These lists are fixed-size Arrays.asList views shared by all callers.
         * getMixSupportEffectTypes returns them directly, so callers must not add to them or
         * remove from them.
         */
        private static List<EffectType> SupportEffectTypeList =
                Arrays.asList(EffectType.Fade, EffectType.Jumping, EffectType.Flicker, EffectType.Marquee, EffectType.Music);
        //Rgb model diy only support three effectTypes
        private static List<EffectType> RgbDiySupportEffectTypeList =
                Arrays.asList(EffectType.Fade, EffectType.Jumping, EffectType.Flicker);
        private static List<EffectType> MixSupportEffectTypeList =
                Arrays.asList(EffectType.Fade, EffectType.Jumping, EffectType.Flicker, EffectType.Marquee);
        private static List<EffectType> RgbDiyMixSupportEffectTypeList =
                Arrays.asList(EffectType.Fade, EffectType.Jumping, EffectType.Flicker);

        /**
         * Builds a fresh, modifiable list. Example: an SKU in Sku.rgbDiySkuArray with isMixMode
         * true gives Fade, Jumping, Flicker, Mix; any other SKU with isMixMode false gives Fade,
         * Jumping, Flicker, Marquee, Music.
         */
        public static List<EffectType> getSupportEffectTypes(String sku, boolean isMixMode) {
            List<EffectType> effectTypeList = new ArrayList<>();
            if (Sku.rgbDiySkuArray.contains(sku)) {
                effectTypeList.addAll(RgbDiySupportEffectTypeList);
            } else {
                effectTypeList.addAll(SupportEffectTypeList);
            }
            if (isMixMode) {
                effectTypeList.add(Mix);
            }
            return effectTypeList;
        }

        /**
         * The types allowed inside a mix; neither list contains Music or Mix.
         */
        public static List<EffectType> getMixSupportEffectTypes(String sku) {
            return Sku.rgbDiySkuArray.contains(sku) ? RgbDiyMixSupportEffectTypeList : MixSupportEffectTypeList;
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="SubEffectType">
    // 每种效果的子分类
    public enum SubEffectType {
        Whole(R.string.lightbelt_diy_whole),
        Part(R.string.lightbelt_diy_subsection),
        Cycle(R.string.lightbelt_diy_circulation),
        All(R.string.lightbelt_diy_all),
        Gather(R.string.lightbelt_diy_gathered),
        Separate(R.string.lightbelt_diy_dispersive),
        Spectrum(R.string.lightbelt_mml_model_spectrum_label),
        Scroll(R.string.lightbelt_mml_model_scroll_label),
        Rhythm(R.string.lightbelt_mml_model_beats_label);

        public String name;

        /**
         * As in EffectType, the label is read from resources once, when the class is initialized.
         */
        SubEffectType(int resID) {
            this.name = ResUtil.getString(resID);
        }

        /**
         * Same label-based lookup as EffectType.getValue, with null for empty or unknown names.
         */
        public static SubEffectType getValue(String name) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            for (SubEffectType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return null;
        }

        // 渐变效果子效果
        public static List<SubEffectType> GradualSubEffectTypeList = Arrays.asList(Whole, Part, Cycle);

        public static List<SubEffectType> PartSubEffectTypeList = Arrays.asList(Whole, Cycle);

        // 追逐效果子效果
        public static List<SubEffectType> MarqueeSubEffectTypeList = Arrays.asList(All, Gather, Separate);

        // 音乐效果子效果
        private static List<SubEffectType> MusicSubEffectTypeList = Arrays.asList(Spectrum, Scroll);

        /**
         * With hasRhythmSymbol true this returns a new list Rhythm, Spectrum, Scroll; otherwise it
         * returns the shared fixed-size Spectrum, Scroll list itself.
         */
        public static List<SubEffectType> getMusicSubEffectTypeList(boolean hasRhythmSymbol) {
            if (hasRhythmSymbol) {
                List<SubEffectType> musicSubEffectTypeList2 = new ArrayList<>(MusicSubEffectTypeList);
                musicSubEffectTypeList2.add(0, SubEffectType.Rhythm);
                return musicSubEffectTypeList2;
            }
            return MusicSubEffectTypeList;
        }
    }
    // </editor-fold>
}
