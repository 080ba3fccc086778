/*
 * Provides a fixed catalog of seven scenes as parallel arrays of normal icons, pressed icons,
 * label strings and effect codes, exposed through the IScenes getters of one shared instance.
 * supportEffects boxes the effect codes into a list, built lazily under a lock on its first call,
 * and getGroup offers no grouping.
 */
package com.lanronia.stringlightv2.pact;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.stringlightv2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {
    /**
     * The four arrays are parallel: entry i of each describes the same scene, so an entry added to
     * or removed from one must be mirrored in the other three.
     */
    private final int[] defResIds =
            new int[]{R.mipmap.new_light_btn_scenes_movie,
                    R.mipmap.new_light_btn_scenes_date,
                    R.mipmap.new_light_btn_scenes_romantic,
                    R.mipmap.new_light_btn_scenes_blinking,
                    R.mipmap.new_light_btn_scenes_candle,
                    R.mipmap.new_light_btn_scenes_breath,
                    R.mipmap.new_light_btn_scenes_vivid,
            };
    private final int[] selectedResIds =
            new int[]{R.mipmap.new_light_btn_scenes_movie_press,
                    R.mipmap.new_light_btn_scenes_date_press,
                    R.mipmap.new_light_btn_scenes_romantic_press,
                    R.mipmap.new_light_btn_scenes_blinking_press,
                    R.mipmap.new_light_btn_scenes_candle_press,
                    R.mipmap.new_light_btn_scenes_breath_press,
                    R.mipmap.new_light_btn_scenes_vivid_press,
            };
    private final int[] strIds =
            new int[]{R.string.b2light_scenes_film,
                    R.string.b2light_scenes_date,
                    R.string.b2light_scenes_romantic,
                    R.string.b2light_scenes_blinking,
                    R.string.b2light_scenes_cl,
                    R.string.b2light_scenes_breath,
                    R.string.b2light_scenes_energetic,
            };
    /**
     * Effect codes are not positions: code 4 sits at index 0 and code 16 at index 6, so callers
     * must match codes by value.
     */
    private final int[] effectCodes =
            new int[]{4,
                    5,
                    7,
                    8,
                    9,
                    10,
                    16,
            };
    /**
     * Volatile so that the unlocked null check in supportEffects sees the list only once
     * loadEffects has fully built it.
     */
    private volatile List<Integer> effects;

    private ScenesV0() {
    }

    public final static IScenes instance = new ScenesV0();

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        return null;
    }

    private synchronized void loadEffects() {
        // Re-checked under the lock because another thread may have built the list after the
        // caller's unlocked check.
        if (effects != null) {
            return;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < effectCodes.length; i++) {
            list.add(effectCodes[i]);
        }
        effects = list;
    }

    @Override
    public int[] defResSet() {
        return defResIds;
    }

    @Override
    public int[] scenesEffectSet() {
        return effectCodes;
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
        if (effects == null) {
            loadEffects();
        }
        return effects;
    }
}
