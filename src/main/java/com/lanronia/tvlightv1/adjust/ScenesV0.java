/*
 * Fixed table of seven scenes. Each scene is described by the same index in the icon,
 * pressed-icon, label and effect-id arrays, so the four arrays must keep the same length and
 * order. supportEffects exposes the effect ids as a list that is built once on first use.
 */
package com.lanronia.tvlightv1.adjust;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.tvlightv1.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {

    /**
     * The volatile field together with the synchronized init means the unlocked read in
     * supportEffects sees either null or a fully built list.
     */
    private volatile List<Integer> supportEffectList;

    private int[] defResIds = new int[]{
            R.mipmap.new_light_btn_scenes_morning,
            R.mipmap.new_light_btn_scenes_sunset,
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_candle
    };

    private int[] selectedResIds = new int[]{
            R.mipmap.new_light_btn_scenes_morning_press,
            R.mipmap.new_light_btn_scenes_sunset_press,
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_candle_press
    };

    private int[] strResIds = new int[]{
            R.string.b2light_scenes_gm,
            R.string.b2light_scenes_sunset,
            R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_cl,
    };

    /**
     * Effect ids in table order; for example, index 2 pairs the movie icon and film label with
     * effect 4.
     */
    private int[] effectIds = new int[]{0, 1, 4, 5, 7, 8, 9};

    static {
        new ScenesV0();
    }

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

    @Override
    public List<Integer> supportEffects() {
        if (supportEffectList == null) {
            initSupportEffects();
        }
        return supportEffectList;
    }

    /**
     * Checks again under the lock, so concurrent first calls build the list only once.
     */
    private synchronized void initSupportEffects(){
        if (supportEffectList != null) {
            return;
        }
        List<Integer> list = new ArrayList<>();
        for (int effect : effectIds) {
            list.add(effect);
        }
        supportEffectList = list;
    }



    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        return null;
    }
}
