/*
 * Describes the scene buttons for this light. Four arrays of twelve entries give, position by
 * position, the normal icon, pressed icon, label and effect value of each scene. The set methods
 * return these arrays directly. supportEffects builds a list of the effect values on first call
 * and returns that same list afterwards, while getGroup offers no grouping.
 */
package com.lanronia.barelightv1.pact;

import com.lanronia.barelightv1.R;
import com.lanronia.base2light.light.IScenes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

// 默认 12 个
class ScenesV0 implements IScenes {

    /**
     * Copies the effect values into a new list in array order; it is called only from
     * supportEffects while the list is still null.
     */
    private synchronized void initSupportEffects() {
        supportEffectList = new ArrayList<>();
        for (int scenesEffect : scenesEffectArray) {
            supportEffectList.add(scenesEffect);
        }
    }

    private static final int[] defResArray = {
            R.mipmap.new_light_btn_scenes_morning,
            R.mipmap.new_light_btn_scenes_sunset,
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_vivid,
            R.mipmap.new_light_btn_scenes_breath,
            R.mipmap.new_light_btn_scenes_snow,
            R.mipmap.new_light_btn_scenes_chase,
            R.mipmap.new_light_btn_scenes_four_color
    };

    /**
     * The values are not sorted (16 comes before 10), so a scene's position, not its value, links
     * it to its icons and label.
     */
    private static final int[] scenesEffectArray = {
            0,
            1,
            4,
            5,
            7,
            8,
            9,
            16,
            10,
            15,
            21,
            22

    };

    // 选中状态, 默认 12 个
    private static final int[] selectedResArray = {
            R.mipmap.new_light_btn_scenes_morning_press,
            R.mipmap.new_light_btn_scenes_sunset_press,
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_vivid_press,
            R.mipmap.new_light_btn_scenes_breath_press,
            R.mipmap.new_light_btn_scenes_snow_press,
            R.mipmap.new_light_btn_scenes_chase_press,
            R.mipmap.new_light_btn_scenes_four_color_press
    };

    private static final int[] strResArray = {
            R.string.b2light_scenes_gm,
            R.string.b2light_scenes_sunset,
            R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_energetic,
            R.string.b2light_scenes_breath,
            R.string.b2light_scenes_snow,
            R.string.b2light_scenes_chase,
            R.string.b2light_scenes_stream

    };

    /**
     * Built on first use by supportEffects.
     */
    private List<Integer> supportEffectList;


    @Override
    public int[] defResSet() {
        return defResArray;
    }

    @Override
    public int[] scenesEffectSet() {
        return scenesEffectArray;
    }

    @Override
    public int[] selectedResSet() {
        return selectedResArray;
    }

    @Override
    public int[] strSet() {
        return strResArray;
    }

    @Override
    public List<Integer> supportEffects() {
        // Created once, so later calls return the same list instance.
        if (null == supportEffectList) {
            initSupportEffects();
        }
        return supportEffectList;
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        return null;
    }
}
