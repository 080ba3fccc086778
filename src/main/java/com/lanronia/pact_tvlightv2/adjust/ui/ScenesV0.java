/*
 * Holds a fixed table of twelve scenes as four parallel arrays; index i in each gives one scene's
 * icon, pressed icon, label string and effect value. The array getters return the static arrays
 * themselves, so a caller that writes into one changes it for every user. supportEffects lists the
 * effect values in table order and builds that list once, on first use.
 */
package com.lanronia.pact_tvlightv2.adjust.ui;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.pact_tvlightv2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {
    private static final int[] defResIds = {
            R.mipmap.new_light_btn_scenes_morning, R.mipmap.new_light_btn_scenes_sunset, R.mipmap.new_light_btn_scenes_movie, R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_romantic, R.mipmap.new_light_btn_scenes_blinking, R.mipmap.new_light_btn_scenes_candle, R.mipmap
            .new_light_btn_scenes_vivid, R.mipmap.new_light_btn_scenes_breath,
            R.mipmap.new_light_btn_scenes_snow, R.mipmap.new_light_btn_scenes_chase, R.mipmap.new_light_btn_scenes_four_color,
    };
    private static final int[] selectedResIds = {
            R.mipmap.new_light_btn_scenes_morning_press, R.mipmap.new_light_btn_scenes_sunset_press, R.mipmap.new_light_btn_scenes_movie_press, R.mipmap
            .new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_romantic_press, R.mipmap.new_light_btn_scenes_blinking_press, R.mipmap.new_light_btn_scenes_candle_press, R
            .mipmap.new_light_btn_scenes_vivid_press,
            R.mipmap.new_light_btn_scenes_breath_press, R.mipmap.new_light_btn_scenes_snow_press, R.mipmap.new_light_btn_scenes_chase_press, R.mipmap
            .new_light_btn_scenes_four_color_press,
    };

    private static final int[] strResIds = {
            R.string.b2light_scenes_gm, R.string.b2light_scenes_sunset, R.string.b2light_scenes_film, R.string.b2light_scenes_date,
            R.string.b2light_scenes_romantic, R.string.b2light_scenes_blinking, R.string.b2light_scenes_cl, R.string.b2light_scenes_energetic,
            R.string.b2light_scenes_breath, R.string.b2light_scenes_snow, R.string.b2light_scenes_chase, R.string.b2light_scenes_stream,
    };
    /**
     * Effect values by position, not sorted; for example, index 2 (b2light_scenes_film) is 4 and
     * index 7 (b2light_scenes_energetic) is 16.
     */
    private static final int[] effectIds = {
            0, 1, 4, 5, 7, 8, 9, 16, 10, 15, 21, 22,
    };

    /**
     * Volatile, so a thread that sees it non-null also sees the fully filled list.
     */
    private volatile List<Integer> supportEffectList;

    @Override
    public int[] defResSet() {
        return defResIds;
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
        return strResIds;
    }

    /**
     * An unsynchronized first check for the common case; initSupportEffects checks again under the
     * lock, so concurrent first calls build the list only once.
     */
    @Override
    public List<Integer> supportEffects() {
        if (supportEffectList == null) {
            initSupportEffects();
        }
        return supportEffectList;
    }

    private synchronized void initSupportEffects() {
        if (supportEffectList != null) {
            return;
        }
        // The list is filled before it is assigned, so no reader sees it half built.
        List<Integer> list = new ArrayList<>();
        for (int effect : effectIds) {
            list.add(effect);
        }
        supportEffectList = list;
    }

    /**
     * Returns null: this scene set gives no group map.
     */
    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        return null;
    }
}
