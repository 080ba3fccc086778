/*
 * Fixed scene table: four parallel nine-entry arrays give each scene's normal icon, pressed icon,
 * label and scene code, and the getters return the arrays themselves. supportEffects turns the
 * codes into a list that is built on first use, and getGroup returns null.
 */
package com.lanronia.h6188.adjust;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.h6188.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {
    /**
     * Index i of all four arrays describes one scene, so an entry must be added, removed or moved
     * in all four together; code building scene items, as in ScenesFragment, reads them by index.
     */
    private static final int[] DEF_ICONS = {
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_reading,
            R.mipmap.new_light_btn_scenes_bright,
            R.mipmap.new_light_btn_scenes_northern_light,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_vivid,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_fade,
    };

    private static final int[] PRESS_ICONS = {
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_reading_press,
            R.mipmap.new_light_btn_scenes_bright_press,
            R.mipmap.new_light_btn_scenes_northern_light_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_vivid_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_fade_press,
    };

    private static final int[] STR_IDS = {
            R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_reading,
            R.string.b2light_scenes_brightness,
            R.string.b2light_scenes_aurora,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_energetic,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_gradual,
    };

    /**
     * These codes match the value_sub_mode_scenes_* constants in BleProtocol, in the same order.
     */
    private static final int[] EFFECT_IDS = {
            0x04,
            0x05,
            0x0d,
            0x17,
            0x18,
            0x09,
            0x10,
            0x07,
            0x11,
    };

    /**
     * Null until the first supportEffects call.
     */
    private List<Integer> effectList;

    private synchronized void initEffectList() {
        effectList = new ArrayList<>();
        // Boxes each code in array order.
        for (int i : EFFECT_IDS) {
            effectList.add(i);
        }
    }

    @Override
    public int[] defResSet() {
        // The array itself is returned, so a caller writing into it changes it for every later
        // caller.
        return DEF_ICONS;
    }

    @Override
    public int[] selectedResSet() {
        return PRESS_ICONS;
    }

    @Override
    public int[] strSet() {
        return STR_IDS;
    }

    @Override
    public int[] scenesEffectSet() {
        return EFFECT_IDS;
    }

    @Override
    public List<Integer> supportEffects() {
        if (effectList == null) {
            initEffectList();
        }
        return effectList;
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        // No grouping: callers get null rather than an empty map.
        return null;
    }
}
