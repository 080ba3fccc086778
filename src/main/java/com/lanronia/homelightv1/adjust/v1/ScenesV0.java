/*
 * Static scene table for the light: four parallel arrays, indexed alike, give each scene's normal
 * icon, pressed icon, label string and effect id. supportEffects lazily wraps the effect ids in a
 * List once, using double-checked initialisation on a volatile field. getGroup returns null, so no
 * grouping is offered.
 */
package com.lanronia.homelightv1.adjust.v1;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.homelightv1.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {
    /**
     * All four arrays must keep the same length (10) and order, because index i describes one
     * scene across them.
     */
    private static final int[] defResIds = {
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_reading,
            R.mipmap.new_light_btn_scenes_bright,
            R.mipmap.new_light_btn_scenes_northern_light,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_vivid,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_fade,
            R.mipmap.new_light_btn_scenes_sleep
    };
    private static final int[] selectedResIds = {
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_reading_press,
            R.mipmap.new_light_btn_scenes_bright_press,
            R.mipmap.new_light_btn_scenes_northern_light_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_vivid_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_fade_press,
            R.mipmap.new_light_btn_scenes_sleep_press
    };

    private static final int[] strResIds = {
            R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_reading,
            R.string.b2light_scenes_brightness,
            R.string.b2light_scenes_aurora,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_energetic,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_gradual,
            R.string.b2light_scenes_sleep
    };

    /**
     * Entry i pairs with entry i of the other arrays; for example, index 2 links the reading icons
     * and label to effect 13.
     */
    private static final int[] scenesEffectIds = {
            4, 5, 13, 23, 24, 9, 16, 7,17, 26
    };

    /**
     * Volatile so that a list published by initSupportEffects is seen fully by threads that read
     * it without taking the lock.
     */
    private volatile List<Integer> supportEffectList;

    private synchronized void initSupportEffects() {
        // Checked again under the lock, because two threads may both have seen null before
        // entering.
        if (supportEffectList != null) {
            return;
        }
        List<Integer> list = new ArrayList<>();
        for (int setting : scenesEffectIds) {
            list.add(setting);
        }
        // Assigned only after it is fully filled, so readers never see a partial list.
        supportEffectList = list;
    }

    @Override
    public int[] defResSet() {
        return defResIds;
    }

    @Override
    public int[] scenesEffectSet() {
        // The shared static arrays are returned directly, not as copies.
        return scenesEffectIds;
    }

    @Override
    public int[] selectedResSet() {
        return selectedResIds;
    }

    @Override
    public int[] strSet() {
        return strResIds;
    }

    @Override
    public List<Integer> supportEffects() {
        if (supportEffectList == null) {
            initSupportEffects();
        }
        return supportEffectList;
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        return null;
    }
}
