/*
 * Static scene table made of four parallel arrays of twelve entries each. Index i of each array
 * gives the same scene's normal icon, pressed icon, label string and effect id. The getters return
 * the arrays themselves. supportEffects lazily builds one list of the effect ids and returns that
 * same list on every later call.
 */
package com.lanronia.pact_tvlightv4.adjust.ui;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.pact_tvlightv4.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {
    static private final int[] defaultResIcons = new int[]{
            R.mipmap.new_light_btn_scenes_reading,
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_northern_light,
            R.mipmap.new_light_btn_scenes_breath,
            R.mipmap.new_light_btn_scenes_vivid,
            R.mipmap.new_light_btn_scenes_snow,
            R.mipmap.new_light_btn_scenes_four_season,
            R.mipmap.new_light_btn_scenes_water_flow,
            R.mipmap.new_light_btn_scenes_chase,
            R.mipmap.new_light_btn_scenes_four_color
    };
    /**
     * Must keep the same order and length as defaultResIcons, since the arrays are matched by
     * index.
     */
    static private final int[] selectedResIcons = new int[]{
            R.mipmap.new_light_btn_scenes_reading_press,
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_northern_light_press,
            R.mipmap.new_light_btn_scenes_breath_press,
            R.mipmap.new_light_btn_scenes_vivid_press,
            R.mipmap.new_light_btn_scenes_snow_press,
            R.mipmap.new_light_btn_scenes_four_season_press,
            R.mipmap.new_light_btn_scenes_water_flow_press,
            R.mipmap.new_light_btn_scenes_chase_press,
            R.mipmap.new_light_btn_scenes_four_color_press
    };
    static private final int[] stringIds = new int[]{
            R.string.b2light_scenes_reading,
            R.string.b2light_scenes_film,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_aurora,
            R.string.b2light_scenes_breath,
            R.string.b2light_scenes_energetic,
            R.string.b2light_scenes_snow,
            R.string.b2light_scenes_seasons,
            R.string.b2ight_scenes_bloom,
            R.string.b2light_scenes_chase,
            R.string.b2light_scenes_stream
    };

    /**
     * Effect ids handed out through scenesEffectSet as item values. 04 and 07 are octal literals
     * because of the leading zero; they equal 4 and 7, and an entry written as 08 would not
     * compile.
     */
    static private final int[] effectIds = new int[]{
            13,
            04,
            9,
            07,
            24,
            10,
            16,
            15,
            29,
            30,
            21,
            22,
    };

    @Override
    public int[] defResSet() {
        // Returns the shared static array, so a caller that writes into it changes the table for
        // every user.
        return defaultResIcons;
    }

    @Override
    public int[] selectedResSet() {
        return selectedResIcons;
    }

    @Override
    public int[] scenesEffectSet() {
        return effectIds;
    }

    @Override
    public int[] strSet() {
        return stringIds;
    }

    /**
     * volatile, so a thread that sees the non-null list also sees it fully built.
     */
    private volatile List<Integer> supportedEffects;

    /**
     * synchronized, and the null check is repeated inside, so two threads racing through
     * supportEffects build the list only once.
     */
    private synchronized void initSupportedEffects() {
        if (supportedEffects != null)
            return;
        List<Integer> list = new ArrayList<>();
        for (int v : effectIds)
            list.add(v);
        supportedEffects = list;
    }

    @Override
    public List<Integer> supportEffects() {
        // Unsynchronized fast path; only calls made before the list exists take the lock.
        if (supportedEffects == null) {
            initSupportedEffects();
        }
        return supportedEffects;
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        // Returns null, so callers get no scene grouping.
        return null;
    }
}
