/*
 * Static helpers that build analytics parameter values by joining a fixed prefix and arguments
 * with underscores. Most concatenate without checks, so a null String argument becomes the text
 * "null"; only pieceParam, appendOptional and paletteParam test for empty input.
 */
package com.lanronia.base2home.analytics;

import android.text.TextUtils;

public class ParamFixedValue {

    private ParamFixedValue() {
    }

    /**
     * A null or empty sku yields "" rather than "piece_".
     */
    public static String pieceParam(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return "";
        }
        return "piece_" + sku;
    }

    /**
     * No null handling: joinParams("a", null) gives "a_null".
     */
    public static String joinParams(String s1, String s2) {
        return s1 + "_" + s2;
    }

    public static String joinIntAndString(int i, String s) {
        return i + "_" + s;
    }

    public static String jumpAboutParam(String from) {
        return "jump_about_" + from;
    }

    public static String jumpDialogParam(String from) {
        return "jump_dialog_" + from;
    }

    public static String timeParam(String chooseTime) {
        return "time_" + chooseTime;
    }

    /**
     * Appends "_" and payload only when payload is non-empty, e.g. ("open", "") gives "open" but
     * ("open", "x") gives "open_x".
     */
    public static String appendOptional(String base, String payload) {
        if (TextUtils.isEmpty(payload)) {
            return base;
        }
        return base + "_" + payload;
    }

    /**
     * A long id prints in decimal, e.g. 42 gives "deal_42".
     */
    public static String dealParam(long dealId) {
        return "deal_" + dealId;
    }

    public static String dragParam(String hueValue) {
        return "drag_" + hueValue;
    }

    public static String lullabySongParam(int musicId) {
        return "lullaby_song_" + musicId;
    }

    public static String modeParam(String mode) {
        return "mode_" + mode;
    }

    public static String modeClickParam(String mode) {
        return "mode_click_" + mode;
    }

    public static String modeUseParam(String mode) {
        return "mode_use_" + mode;
    }

    public static String newArrivalsParam(long dealId) {
        return "new_arrivals_" + dealId;
    }

    public static String pairFailParam(String sku) {
        return "pair_fail_" + sku;
    }

    /**
     * true gives prefix + "_account", false gives prefix + "_no_account".
     */
    public static String accountParam(String prefix, boolean hasAccount) {
        return hasAccount ? prefix + "_account" : prefix + "_no_account";
    }

    public static String applyParam(int rate) {
        return "apply_" + rate;
    }

    public static String colorApplyParam(String hex) {
        return "color_apply_" + hex;
    }

    public static String colorApplyPairParam(int cw, int ww) {
        return "color_apply_" + cw + "_" + ww;
    }

    /**
     * colorModel 1 to 5 map to piece, bar, wcBar, wheel and camera in that order; any other value,
     * including 0 or negatives, yields "mode_color_type_unknown".
     */
    public static String modeColorTypeParam(int colorModel) {
        if (colorModel == 1) {
            return "mode_color_type_" + "piece";
        }
        if (colorModel == 2) {
            return "mode_color_type_" + "bar";
        }
        if (colorModel == 3) {
            return "mode_color_type_" + "wcBar";
        }
        if (colorModel == 4) {
            return "mode_color_type_" + "wheel";
        }
        if (colorModel == 5) {
            return "mode_color_type_" + "camera";
        }
        return "mode_color_type_unknown";
    }

    /**
     * e.g. colorId 12 with 1, 2, 3 gives "apply_suc_12_1_2_3".
     */
    public static String applySucParam(long colorId, int r, int g, int b) {
        return "apply_suc_" + colorId + "_" + r + "_" + g + "_" + b;
    }

    /**
     * Same layout as applySucParam with a "save_" prefix, e.g. colorId 7 with 255, 0, 0 gives
     * "save_7_255_0_0".
     */
    public static String saveParam(long colorId, int r, int g, int b) {
        return "save_" + colorId + "_" + r + "_" + g + "_" + b;
    }

    public static String colorSaveParam(int cw, int ww) {
        return "color_save_" + cw + "_" + ww;
    }

    public static String effectApplyParam(String effectId) {
        return "effect_apply_" + effectId;
    }

    public static String effectApplyPairParam(int cw, int ww) {
        return "effect_apply_" + cw + "_" + ww;
    }

    /**
     * Shares the "apply_suc_" prefix with applySucParam but puts a name before the deal id, e.g.
     * ("sunset", 5) gives "apply_suc_sunset_5".
     */
    public static String applySucNamedParam(String name, long dealId) {
        return "apply_suc_" + name + "_" + dealId;
    }

    public static String lastApplySucParam(String name, long dealId) {
        return "last_apply_suc_" + name + "_" + dealId;
    }

    public static String themeParam(int themeId) {
        return "theme_" + themeId;
    }

    /**
     * A null or empty palette gives "" instead of "palette_".
     */
    public static String paletteParam(String palette) {
        if (TextUtils.isEmpty(palette)) {
            return "";
        }
        return "palette_" + palette;
    }


}
