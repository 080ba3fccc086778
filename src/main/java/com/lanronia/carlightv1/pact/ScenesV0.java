/*
 * Supplies a fixed scene set as one shared instance through the IScenes interface. Four parallel
 * arrays give, index by index, the normal icon, pressed icon, label string and effect code of
 * seven scenes. supportEffects builds a boxed list of the effect codes on first call and returns
 * that same list on later calls. getGroup returns null, so this set has no grouping.
 */
package com.lanronia.carlightv1.pact;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.carlightv1.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {
    public static final IScenes instance = new ScenesV0();
    private int[] defaultResIds = new int[]{R.mipmap.new_light_btn_scenes_movie, R.mipmap.new_light_btn_scenes_date, R.mipmap.new_light_btn_scenes_romantic, R.mipmap.new_light_btn_scenes_blinking, R.mipmap.new_light_btn_scenes_candle, R.mipmap.new_light_btn_scenes_breath, R.mipmap.new_light_btn_scenes_vivid};
    private int[] selectedResIds = new int[]{R.mipmap.new_light_btn_scenes_movie_press, R.mipmap.new_light_btn_scenes_date_press, R.mipmap.new_light_btn_scenes_romantic_press, R.mipmap.new_light_btn_scenes_blinking_press, R.mipmap.new_light_btn_scenes_candle_press, R.mipmap.new_light_btn_scenes_breath_press, R.mipmap.new_light_btn_scenes_vivid_press};
    private int[] stringResIds = new int[]{R.string.b2light_scenes_film, R.string.b2light_scenes_date, R.string.b2light_scenes_romantic, R.string.b2light_scenes_blinking, R.string.b2light_scenes_cl, R.string.b2light_scenes_breath, R.string.b2light_scenes_energetic};
    /**
     * Effect codes follow the same order as the icon and label arrays. Index 0 (0x04) is the code
     * Support.findScenesMode picks when it falls back to the version-0 set.
     */
    private int[] scenesEffectCodes = {0x04, 0x05, 0x07, 0x08, 0x09, 0x0A, 0x10};
    private List<Integer> supportEffectList;

    private ScenesV0() {
    }

    @Override
    public int[] defResSet() {
        return defaultResIds;
    }

    @Override
    public int[] scenesEffectSet() {
        return scenesEffectCodes;
    }

    @Override
    public int[] selectedResSet() {
        return selectedResIds;
    }

    @Override
    public int[] strSet() {
        return stringResIds;
    }

    @Override
    public List<Integer> supportEffects() {
        // The list is built lazily on the first request; later calls return the same list object.
        if (supportEffectList == null) {
            loadSupportEffects();
        }
        return supportEffectList;
    }

    /**
     * Copies each effect code into a boxed list so callers can use contains, as
     * Support.supportsEffect does with an int effect.
     */
    private synchronized void loadSupportEffects() {
        supportEffectList = new ArrayList<>();
        for (int code : scenesEffectCodes) {
            supportEffectList.add(code);
        }
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        return null;
    }
}
