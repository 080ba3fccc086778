/*
 * Fixed catalog of seven scenes held as parallel arrays, where the icon, pressed icon, label
 * string and effect code for one scene share an index. The getters return the arrays themselves,
 * so callers see and share the same storage. supportEffects builds, once and lazily, a list of the
 * effect codes in array order.
 */
package com.lanronia.h613839.adjust;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.h613839.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {

    /**
     * Shared instance that ScenesFragment reads when it builds its scene items.
     */
    public static IScenes instance = new ScenesV0();

    private int[] defResIds = new int[]{R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_vivid,
            R.mipmap.new_light_btn_scenes_breath,};
    private int[] selectedResIds = new int[]{R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_vivid_press,
            R.mipmap.new_light_btn_scenes_breath_press,};
    private int[] strIds = new int[]{R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_energetic,
            R.string.b2light_scenes_breath};
    /**
     * Effect codes in the same order as the icons, so movie maps to 4 and breath to 10.
     */
    private int[] scenesEffectIds = new int[]{4, 5, 7, 8, 9, 16, 10,};

    @Override
    public int[] defResSet() {
        return defResIds;
    }

    @Override
    public int[] scenesEffectSet() {
        return scenesEffectIds;
    }

    @Override
    public int[] selectedResSet() {
        return selectedResIds;
    }

    @Override
    public int[] strSet() {
        return strIds;
    }

    /**
     * Marked volatile so that a list published by initSupportEffects is seen whole by threads that
     * call supportEffects without the lock.
     */
    private volatile List<Integer> supportEffectList;

    @Override
    public List<Integer> supportEffects() {
        if (supportEffectList == null) {
            initSupportEffects();
        }
        return supportEffectList;
    }

    private synchronized void initSupportEffects() {
        // Re-checked under the lock so that two threads which both saw null build the list only
        // once.
        if (supportEffectList != null) {
            return;
        }
        List<Integer> list = new ArrayList<>();
        for (int scenesEffectId : scenesEffectIds) {
            list.add(scenesEffectId);
        }
        supportEffectList = list;
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        return null;
    }
}
