/*
 * Maps numeric scene codes to English scene names. A built-in table for codes 0 to 50 is filled on
 * the first lookup. getSceneName falls back to ScenesRgb, ScenesRgbIC and ScenesGraffiti in turn,
 * and returns "unknown" when all of them fail.
 */
package com.lanronia.base2light.ble.scenes;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.ScenesGraffiti;
import com.lanronia.base2light.ble.ScenesRgb;
import com.lanronia.base2light.ble.ScenesRgbIC;
import com.solritor.base2app.util.ResUtil;

import java.util.HashMap;

public class ScenesStr {

    public static ScenesStr instance = new ScenesStr();
    /**
     * Filled once by initNames, and touched only inside the synchronized getName and initNames,
     * because HashMap has no locking of its own.
     */
    private HashMap<Integer, String> sceneNames = new HashMap<>();

    private ScenesStr() {
    }

    private void putName(int code, @StringRes int redId) {
        // The text comes from ResUtil.getString4English for the given resource id. Only initNames
        // calls this, so it runs under that method's lock.
        sceneNames.put(code, ResUtil.getString4English(redId));
    }

    private synchronized String getName(int code) {
        // Lazy fill: the first lookup builds the table. Both methods lock the same object, so
        // concurrent first callers cannot read the table half built; the nested lock in initNames
        // is reentrant.
        if (sceneNames.isEmpty()) {
            initNames();
        }
        return sceneNames.get(code);
    }

    private synchronized void initNames() {
        putName(0, R.string.b2light_scenes_gm);
        putName(1, R.string.b2light_scenes_sunset);
        putName(2, R.string.b2light_scenes_night_light);
        putName(3, R.string.b2light_scenes_party);
        putName(4, R.string.b2light_scenes_film);
        putName(5, R.string.b2light_scenes_date);
        putName(6, R.string.b2light_scenes_warm_1);
        putName(7, R.string.b2light_scenes_romantic);
        putName(8, R.string.b2light_scenes_blinking);
        putName(9, R.string.b2light_scenes_cl);
        putName(10, R.string.b2light_scenes_breath);
        putName(11, R.string.b2light_scenes_colorful);
        putName(12, R.string.b2light_scenes_lively);
        putName(13, R.string.b2light_scenes_reading);
        putName(14, R.string.b2light_scenes_relax);
        putName(15, R.string.b2light_scenes_snow);
        putName(16, R.string.b2light_scenes_energetic);
        putName(17, R.string.b2light_bulb_scenes_fade);
        putName(18, R.string.b2light_scenes_forest);
        putName(19, R.string.b2light_scenes_twinkle);
        putName(20, R.string.b2light_scenes_heartbeat);
        putName(21, R.string.b2light_scenes_chase);
        putName(22, R.string.b2light_scenes_stream);
        putName(23, R.string.b2light_scenes_brightness);
        putName(24, R.string.b2light_scenes_aurora);
        putName(25, R.string.b2light_bulb_scenes_blinking);
        putName(26, R.string.b2light_scenes_sleep);
        putName(27, R.string.b2light_scenes_sunset_glow);
        // Codes 24 and 28 use the same string resource, so both return the same name.
        putName(28, R.string.b2light_scenes_aurora);
        putName(29, R.string.b2light_scenes_seasons);
        putName(30, R.string.b2ight_scenes_bloom);
        putName(31, R.string.b2light_scenes_dancing);
        putName(32, R.string.b2light_scenes_ocean);
        putName(33, R.string.b2light_scenes_fire);
        putName(34, R.string.b2light_scenes_rest);
        putName(35, R.string.b2light_scenes_ripple);
        putName(36, R.string.b2light_diy_effect_accumulation);
        putName(37, R.string.b2light_scenes_snake);
        putName(38, R.string.b2light_scenes_jump_ball);
        putName(39, R.string.effect_hit_des);
        putName(40, R.string.b2light_scenes_bubble);
        putName(41, R.string.b2light_scenes_fireworks);
        putName(42, R.string.b2light_scenes_christmas);
        putName(43, R.string.b2light_scenes_drumming);
        putName(44, R.string.b2light_scenes_steady_on);

        putName(45, R.string.b2light_scenes_sky);
        putName(46, R.string.b2light_scenes_grassland);
        putName(47, R.string.b2light_scenes_sunset_1);
        putName(48, R.string.b2light_scenes_deep_sea);
        putName(49, R.string.b2light_scenes_in_waves);
        putName(50, R.string.b2light_scenes_meteor);

    }

    /**
     * The first non-empty result wins. A code with a non-empty table entry never reaches the other
     * sources, while a code mapped to an empty string falls through to them. For example, code 60
     * has no table entry, so getName returns null and ScenesRgb.getSceneName(60) is tried next.
     */
    public String getSceneName(int scenCode) {
        String name = getName(scenCode);

        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        name = ScenesRgb.getSceneName(scenCode);

        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        name = ScenesRgbIC.getEffectName(scenCode);

        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        name = ScenesGraffiti.getEnglishName(scenCode);

        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        // Reached only when all four sources give null or empty text, so this method never returns
        // null.
        return "unknown";
    }

}
