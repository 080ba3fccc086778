/*
 * Fixed scene table read by ScenesFragment through the shared instance. Four parallel arrays each
 * hold seven entries, and index i of each describes one scene: normal icon, pressed icon, label
 * string and the code sent as the scene value. supportEffects exposes the codes as a list that is
 * built once on first use.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.h6159.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {
    /**
     * Single shared instance used by ScenesFragment.buildDefaultItems.
     */
    public static IScenes sharedScenes = new ScenesV0();

    private int[] defaultResIds = new int[]{
            R.mipmap.new_light_btn_scenes_morning,
            R.mipmap.new_light_btn_scenes_sunset,
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_candle,
    };

    private int[] selectedResIds = new int[]{
            R.mipmap.new_light_btn_scenes_morning_press,
            R.mipmap.new_light_btn_scenes_sunset_press,
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_candle_press,
    };

    private int[] strIds = new int[]{
            R.string.b2light_scenes_gm,
            R.string.b2light_scenes_sunset,
            R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_cl,
    };

    /**
     * Codes are not consecutive, so the scene value differs from the list index, e.g. index 2
     * sends 0x04.
     */
    private int[] effectIds = new int[]{
            0x00,
            0x01,
            0x04,
            0x05,
            0x07,
            0x08,
            0x09,
    };

    /**
     * Volatile so that the unsynchronized null check in supportEffects sees a fully built list.
     */
    private volatile List<Integer> supportedEffects;

    private synchronized void initSupportEffects() {
        // The check is repeated inside the lock because two threads can both pass the outer null
        // check; the second one returns here without rebuilding.
        if (supportedEffects != null) {
            return;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < effectIds.length; i++) {
            list.add(effectIds[i]);
        }
        supportedEffects = list;
    }

    @Override
    public int[] defResSet() {
        // Returns the field array itself, not a copy; the other three getters do the same.
        return defaultResIds;
    }

    @Override
    public int[] scenesEffectSet() {
        return effectIds;
    }

    @Override
    public int[] selectedResSet() {
        return selectedResIds;
    }

    @Override
    public int[] strSet() {
        return strIds;
    }

    @Override
    public List<Integer> supportEffects() {
        if (supportedEffects == null) {
            initSupportEffects();
        }
        // After the first call, every call returns the same list instance.
        return supportedEffects;
    }
    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        return null;
    }
}
