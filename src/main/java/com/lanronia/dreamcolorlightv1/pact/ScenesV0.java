/*
 * Gives the fixed scene set to the lighting UI through IScenes. Four parallel arrays give each
 * scene's normal icon, pressed icon, label and effect code, and supportEffects exposes the effect
 * codes as a lazily built list. getGroup returns null, so this set declares no grouping.
 */
package com.lanronia.dreamcolorlightv1.pact;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.dreamcolorlightv1.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class ScenesV0 implements IScenes {
    /**
     * All four arrays have 12 entries and are matched by position, so index i in each one
     * describes the same scene. Adding or reordering a scene means changing every array in the
     * same way.
     */
    private static final int[] defResArray = new int[]{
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
            R.mipmap.new_light_btn_scenes_four_color,
    };
    private static final int[] selectedResArray = new int[]{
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
            R.mipmap.new_light_btn_scenes_four_color_press,
    };
    private static final int[] strArray = new int[]{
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
            R.string.b2light_scenes_stream,
    };
    /**
     * The effect codes are not in ascending order (16 comes before 10). They follow the positions
     * of the icons and labels, not a numeric order.
     */
    private static final int[] scenesEffectArray = new int[]{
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
            22,
    };

    /**
     * Stays null until supportEffects is first called, then holds the codes from scenesEffectArray
     * in the same order.
     */
    private List<Integer> supportEffectList;

    /**
     * Builds a fresh list each time it is called. Because the null check in supportEffects is
     * outside this lock, two threads that both see null can each build the list, and the second
     * assignment replaces the first.
     */
    private synchronized void initSupportEffects() {
        supportEffectList = new ArrayList<>();
        int l = scenesEffectArray.length;
        for (int i = 0; i < l; ++i) {
            supportEffectList.add(scenesEffectArray[i]);
        }
    }

    @Override
    public int[] defResSet() {
        return defResArray;
    }

    @Override
    public int[] scenesEffectSet() {
        // Returns the internal array itself, so callers see the same instance on each call.
        return scenesEffectArray;
    }

    @Override
    public int[] selectedResSet() {
        return selectedResArray;
    }

    @Override
    public int[] strSet() {
        return strArray;
    }

    @Override
    public List<Integer> supportEffects() {
        if (supportEffectList == null)
            initSupportEffects();
        return supportEffectList;
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        // A null group means this scene set has no grouping for the caller to show.
        return null;
    }
}
