/*
 * Describes a payload of DIY themes, a mini banner, recommended effects and ad banners, with a
 * nested holder type for each part. RecommendEffect and Recommend sort entries into color and
 * effect groups and test whether any usable entries exist. ColorEffect classifies a color set as
 * single or multi color, and ShareEffect checks an encoded effect string against the parser named
 * by parseVersion. Several types prefer gifUrl over imgUrl when it is non-empty.
 */
package com.lanronia.base2light.ac.club;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.android.gms.common.util.Base64Utils;
import com.lanronia.base2home.community.post.AdBanner;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.ScenesRgb;
import com.lanronia.base2light.ble.ScenesRgbIC;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class EffectData {
    public long appConfigLatestTime;
    public List<DiyTheme> diyThemes;
    public BestTheme minBanner;
    public RecommendEffect recommendEffects;
    public List<AdBanner> banners;

    @Keep
    public static class RecommendEffect {
        public int recommendId;
        public String title;
        public int sort;
        public String imgUrl;
        public List<Recommend> recommendEffects;

        public boolean isEmpty() {
            return isColorEmpty() && isEffectEmpty();
        }

        public boolean isEffectEmpty() {
            // Returns false on the first effect-type entry with a non-empty effectCategories list;
            // a null or empty recommendEffects list, or one with only color-type entries, yields
            // true.
            if (null != recommendEffects && !recommendEffects.isEmpty()) {
                for (Recommend recommend : recommendEffects) {
                    if (recommend.isEffectType()) {
                        if (null != recommend.effectCategories && !recommend.effectCategories.isEmpty()) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }

        public boolean isColorEmpty() {
            // Same scan as isEffectEmpty, applied to color-type entries and their colorEffects.
            if (null != recommendEffects && !recommendEffects.isEmpty()) {
                for (Recommend recommend : recommendEffects) {
                    if (recommend.isColorType()) {
                        if (null != recommend.colorEffects && !recommend.colorEffects.isEmpty()) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
    }

    @Keep
    public static class Recommend {
        /**
         * effectType 0 marks a color entry and 1 an effect entry; any other value is neither, so
         * both empty checks ignore that entry.
         */
        private static final int recommend_type_color = 0;
        private static final int recommend_type_effect = 1;
        public String title;
        public int effectType;
        public List<Effect> effectCategories;
        public List<ColorEffect> colorEffects;

        public boolean isEffectType() {
            return effectType == recommend_type_effect;
        }

        public boolean isColorType() {
            return effectType == recommend_type_color;
        }

        public boolean haveSingleColor() {
            // Entries with a null or empty colorSet are skipped, so a list holding only such
            // entries returns false.
            if (null == colorEffects) {
                return false;
            }
            for (ColorEffect colorEffect : colorEffects) {
                if (colorEffect.isInvalid()) {
                    continue;
                }
                if (colorEffect.isSingleColor()) {
                    return true;
                }
            }
            return false;
        }

        // no Single Color
        public boolean haveColorSet() {
            // Same scan as haveSingleColor, but it looks for a valid entry with two or more
            // colors.
            if (null == colorEffects) {
                return false;
            }
            for (ColorEffect colorEffect : colorEffects) {
                if (colorEffect.isInvalid()) {
                    continue;
                }
                if (!colorEffect.isSingleColor()) {
                    return true;
                }
            }
            return false;
        }
    }

    @Keep
    public static class Effect {
        public ShareEffect effect;
        public int effectId;
        public String imgUrl;
        public String gifUrl;
        public String desStr;
        /**
         * Prefers gifUrl, falling back to imgUrl when gifUrl is null or empty.
         */
        public String getImgUrl() {
            return TextUtils.isEmpty(gifUrl) ? imgUrl : gifUrl;
        }
    }

    @Keep
    public static class ColorEffect {
        public int effectId;
        public int[] colorSet;
        public int colorFade;
        public int[] brightnessSet;

        public boolean isSingleColor() {
            // The validity check runs first so that a null colorSet cannot throw on the length
            // read.
            if (isInvalid()) {
                return false;
            }
            return colorSet.length == 1;
        }

        public boolean isFade() {
            return colorFade == 1;
        }

        public boolean isInvalid() {
            return null == colorSet || colorSet.length == 0;
        }

        public void changeTransparentColor() {
            // Requires a non-null colorSet. Each entry equal to UtilColor.rgbToArgb(1, 1, 1) is
            // replaced in place with the ui_color_block_style_11 resource color, so every holder
            // of this array sees the change.
            for (int i = 0; i < colorSet.length; i++) {
                int color = colorSet[i];
                if (UtilColor.rgbToArgb(1, 1, 1) == color) {
                    colorSet[i] = ResUtil.getColor(R.color.ui_color_block_style_11);
                }
            }
        }
    }

    @Keep
    public static class ShareEffect {
        public String effectStr;
        public int[] effectCodes;
        public int parseVersion;
        /**
         * These values select how isValidEffect checks effectStr; any value outside 0 to 3 is
         * never valid.
         */
        public static final int parser_version_diy = 0;
        public static final int parser_version_scenes_rgb = 1;
        public static final int parser_version_scenes_rgbic_v0 = 2;
        public static final int parser_version_scenes_rgbic_v1 = 3;

        public boolean isValidEffect() {
            // DIY effects are accepted without decoding effectStr.
            if (parseVersion == parser_version_diy) {
                return true;
            }
            if (parseVersion == parser_version_scenes_rgb) {
                // effectStr is Base64-decoded and passed to the RGB scene protocol check.
                return ScenesRgb.isValidProtocolBytes2(Base64Utils.decode(effectStr));
            }
            if (parseVersion == parser_version_scenes_rgbic_v0 || parseVersion == parser_version_scenes_rgbic_v1) {
                // The parsed result is read as a flag in ints[0] and an effect type in ints[1]. A
                // zero flag rejects the effect, and the type must be 0 for version 2 or 1 for
                // version 3, so version 3 with {1, 0} fails.
                int[] ints = ScenesRgbIC.parseProtocol(Base64Utils.decode(effectStr));
                if (ints[0] == 0) return false;
                int effectType = ints[1];
                if (parseVersion == parser_version_scenes_rgbic_v0) {
                    if (effectType != 0) return false;
                } else {
                    if (effectType != 1) return false;
                }
                return true;
            }

            return false;
        }
    }

    @Keep
    public static class BestTheme {
        public String title;
        public List<RecommendVideo> recommendDiys;
    }

    @Keep
    public static class RecommendVideo {
        public int videoId;
        public String type;
        public String title;
        public String imgUrl;
        public String gifUrl;
        public String getImgUrl() {
            return TextUtils.isEmpty(gifUrl) ? imgUrl : gifUrl;
        }
    }

    @Keep
    public static class DiyTheme {
        private String imgUrl;
        private String gifUrl;
        public int diyClassifyId;
        public int themeId;
        public String title;
        public List<Video> diyVideos;

        public List<Video> getDiyVideos() {
            // Returns a new empty list when diyVideos is null, so callers can iterate without a
            // null check; adding to that list leaves diyVideos null.
            if (null == diyVideos) {
                return new ArrayList<Video>();
            }
            return diyVideos;
        }

        public String getImgUrl() {
            return TextUtils.isEmpty(gifUrl) ? imgUrl : gifUrl;
        }

        public boolean isValid() {
            // Returns true when the title or the chosen image URL is null or empty.
            return TextUtils.isEmpty(title) || TextUtils.isEmpty(getImgUrl());
        }
    }

    @Keep
    public static class RecommendTheme {
        public String imgUrl;
        public String gifUrl;
        public int diyClassifyId;
        public int themeId;
        public String title;
        public String getImgUrl() {
            return TextUtils.isEmpty(gifUrl) ? imgUrl : gifUrl;
        }
    }
}
