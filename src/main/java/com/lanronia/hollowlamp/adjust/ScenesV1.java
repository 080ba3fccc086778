/*
 * Same catalog shape as the other scene classes but with nine scenes: one table of {normal icon,
 * pressed icon, name string, effect id} rows, four hand-built column arrays that share row
 * positions, a single group built on the first getGroup call, and an effect list built on the
 * first supportEffects call. One eager instance is shared through the static field.
 */
package com.lanronia.hollowlamp.adjust;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.hollowlamp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV1 implements IScenes {
    /**
     * Rows 4 and 5 take their icons and names from the base2light module's R class rather than
     * this module's; the effect ids differ from ScenesV0 for the same scenes, for example the
     * candle row carries 9 instead of 1000.
     */
    private static final int[][] sceneTable = new int[][]{
            {R.mipmap.new_light_btn_scenes_rest, R.mipmap.new_light_btn_scenes_rest_press, R.string.b2light_scenes_rest,
                    34},
            {R.mipmap.new_light_btn_scenes_night_light, R.mipmap.new_light_btn_scenes_night_light_press,
                    R.string.b2light_scenes_night_light, 2},

            {R.mipmap.new_light_btn_scenes_candle, R.mipmap.new_light_btn_scenes_candle_press, R.string.b2light_scenes_cl,
                    9},
            {R.mipmap.new_light_btn_scenes_romantic, R.mipmap.new_light_btn_scenes_romantic_press,
                    R.string.b2light_scenes_romantic, 7},
            {com.lanronia.base2light.R.mipmap.new_light_btn_scenes_grassland,
                    com.lanronia.base2light.R.mipmap.new_light_btn_scenes_grassland_press,
                    com.lanronia.base2light.R.string.b2light_scenes_grassland, 46},
            {com.lanronia.base2light.R.mipmap.new_light_btn_scenes_sundown,
                    com.lanronia.base2light.R.mipmap.new_light_btn_scenes_sundown_press,
                    com.lanronia.base2light.R.string.b2light_scenes_sunset_1, 47},
            {R.mipmap.new_light_btn_scenes_breath, R.mipmap.new_light_btn_scenes_breath_press, R.string.b2light_scenes_breath,
                    10},
            {R.mipmap.new_light_btn_scenes_fade, R.mipmap.new_light_btn_scenes_fade_press,
                    R.string.b2light_gradual_change, 17},
            {R.mipmap.new_light_btn_scenes_vivid, R.mipmap.new_light_btn_scenes_vivid_press,
                    R.string.b2light_scenes_energetic, 16}
    };

    /**
     * Nine entries, one per table row; all four column arrays must keep that count and order.
     */
    private static final int[] defResIds = new int[]{
            sceneTable[0][0], sceneTable[1][0], sceneTable[2][0], sceneTable[3][0], sceneTable[4][0],
            sceneTable[5][0], sceneTable[6][0], sceneTable[7][0], sceneTable[8][0]
    };

    private static final int[] selectedResIds = new int[]{
            sceneTable[0][1], sceneTable[1][1], sceneTable[2][1], sceneTable[3][1], sceneTable[4][1],
            sceneTable[5][1], sceneTable[6][1], sceneTable[7][1], sceneTable[8][1]
    };

    private static final int[] strResIds = new int[]{
            sceneTable[0][2], sceneTable[1][2], sceneTable[2][2], sceneTable[3][2], sceneTable[4][2],
            sceneTable[5][2], sceneTable[6][2], sceneTable[7][2], sceneTable[8][2]
    };

    /**
     * Index 4 yields 46 and index 8 yields 16, matching rows 4 and 8 of the table.
     */
    private static final int[] effectIds = new int[]{
            sceneTable[0][3], sceneTable[1][3], sceneTable[2][3], sceneTable[3][3], sceneTable[4][3],
            sceneTable[5][3], sceneTable[6][3], sceneTable[7][3], sceneTable[8][3]
    };

    private final LinkedHashMap<Integer, int[][]> groups = new LinkedHashMap<>();
    private List<Integer> effectList;

    /**
     * Synchronized and guarded by the empty check, so only the first call puts the one group
     * entry.
     */
    private synchronized void fillGroups() {
        if (groups.size() == 0) {
            groups.put(R.string.scenes_group_natural, sceneTable);
        }
    }

    /**
     * Copies effectIds in order into a fresh list, keeping positions aligned with the arrays.
     */
    private synchronized void fillEffects() {
        effectList = new ArrayList<>();
        for (int effectId : effectIds) {
            effectList.add(effectId);
        }
    }

    private ScenesV1() {
    }

    public static IScenes instance = new ScenesV1();

    @Override
    public int[] defResSet() {
        return defResIds;
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        fillGroups();
        return groups;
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
        // Lazily built once; later calls return the same list.
        if (effectList == null) {
            fillEffects();
        }
        return effectList;
    }
}
