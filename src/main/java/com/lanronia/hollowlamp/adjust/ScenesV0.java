/*
 * Describes a fixed catalog of twenty lighting scenes for the shared scene UI. Each row of one
 * static table gives a scene's normal icon, pressed icon, name string and effect id, and four
 * parallel arrays copy those columns out so position i means the same scene in every array.
 * getGroup exposes the whole table as one group keyed by a group-name string, filled on first
 * call, and supportEffects lazily boxes the effect ids into a list. A single eager instance is
 * shared through the static field.
 */
package com.lanronia.hollowlamp.adjust;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.hollowlamp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {
    /**
     * Row layout is {normal icon, pressed icon, name string, effect id}; for example row 2 is the
     * candle scene with effect id 1000. Adding or reordering a row means updating the four column
     * arrays below too, since they index rows by hand.
     */
    private static final int[][] sceneTable = new int[][]{
            {R.mipmap.new_light_btn_scenes_rest, R.mipmap.new_light_btn_scenes_rest_press, R.string.b2light_scenes_rest,
                    34},
            {R.mipmap.new_light_btn_scenes_night_light, R.mipmap.new_light_btn_scenes_night_light_press,
                    R.string.b2light_scenes_night_light, 2},

            {R.mipmap.new_light_btn_scenes_candle, R.mipmap.new_light_btn_scenes_candle_press, R.string.b2light_scenes_cl,
                    1000},
            {R.mipmap.new_light_btn_scenes_romantic, R.mipmap.new_light_btn_scenes_romantic_press,
                    R.string.b2light_scenes_romantic, 1001},

            {R.mipmap.new_light_btn_scenes_ocean, R.mipmap.new_light_btn_scenes_ocean_press,
                    R.string.b2light_scenes_ocean, 1002},
            {R.mipmap.new_light_btn_scenes_sunset_glow, R.mipmap.new_light_btn_scenes_sunset_glow_press,
                    R.string.b2light_scenes_sunset_glow, 1003},
            {R.mipmap.new_light_btn_scenes_green_forest, R.mipmap.new_light_btn_scenes_green_forest_press,
                    R.string.b2light_scenes_forest, 1004},
            {R.mipmap.new_light_btn_scenes_breath, R.mipmap.new_light_btn_scenes_breath_press, R.string.b2light_scenes_breath,
                    10},
            {R.mipmap.new_light_btn_scenes_fade, R.mipmap.new_light_btn_scenes_fade_press,
                    R.string.b2light_gradual_change, 1005},
            {R.mipmap.new_light_btn_scenes_vivid, R.mipmap.new_light_btn_scenes_vivid_press,
                    R.string.b2light_scenes_energetic, 1006},
            {R.mipmap.new_light_btn_scenes_northern_light, R.mipmap.new_light_btn_scenes_northern_light_press,
                    R.string.b2light_scenes_aurora, 1007},
            {R.mipmap.new_light_btn_scenes_fire, R.mipmap.new_light_btn_scenes_fire_press, R.string.b2light_scenes_fire,
                    1008},
            {R.mipmap.new_light_btn_scenes_desert, R.mipmap.new_light_btn_scenes_desert_press,
                    R.string.b2light_scenes_desert, 1009},
            {R.mipmap.new_light_btn_scenes_early_morning, R.mipmap.new_light_btn_scenes_early_morning_press,
                    R.string.b2light_scenes_morning, 1010},
            {R.mipmap.new_light_btn_scenes_night, R.mipmap.new_light_btn_scenes_night_press, R.string.b2light_scenes_night,
                    1011},
            {R.mipmap.new_light_btn_scenes_quiet, R.mipmap.new_light_btn_scenes_quiet_press, R.string.b2light_scenes_quite,
                    1012},
            {R.mipmap.new_light_btn_scenes_warm_hot, R.mipmap.new_light_btn_scenes_warm_hot_press,
                    R.string.b2light_scenes_warm_1, 1013},
            {R.mipmap.new_light_btn_scenes_prom, R.mipmap.new_light_btn_scenes_prom_press, R.string.b2light_scenes_dance,
                    1014},
            {R.mipmap.new_light_btn_scenes_halloween, R.mipmap.new_light_btn_scenes_halloween_press,
                    R.string.b2light_scenes_halloween, 1015},
            {R.mipmap.new_light_btn_scenes_blinking, R.mipmap.new_light_btn_scenes_blinking_press,
                    R.string.b2light_bulb_scenes_blinking, 1016},
    };

    /**
     * Column 0 of rows 0 to 19 in table order; its length must stay equal to the other three
     * column arrays so one position maps to one scene across all of them.
     */
    private static final int[] defResIds = new int[]{
            sceneTable[0][0],  sceneTable[1][0],  sceneTable[2][0],  sceneTable[3][0],  sceneTable[4][0],
            sceneTable[5][0],  sceneTable[6][0],  sceneTable[7][0],  sceneTable[8][0],  sceneTable[9][0],
            sceneTable[10][0], sceneTable[11][0], sceneTable[12][0], sceneTable[13][0], sceneTable[14][0],
            sceneTable[15][0], sceneTable[16][0], sceneTable[17][0], sceneTable[18][0], sceneTable[19][0]
    };

    private static final int[] selectedResIds = new int[]{
            sceneTable[0][1],  sceneTable[1][1],  sceneTable[2][1],  sceneTable[3][1],  sceneTable[4][1],
            sceneTable[5][1],  sceneTable[6][1],  sceneTable[7][1],  sceneTable[8][1],  sceneTable[9][1],
            sceneTable[10][1], sceneTable[11][1], sceneTable[12][1], sceneTable[13][1], sceneTable[14][1],
            sceneTable[15][1], sceneTable[16][1], sceneTable[17][1], sceneTable[18][1], sceneTable[19][1]
    };

    private static final int[] strResIds = new int[]{
            sceneTable[0][2],  sceneTable[1][2],  sceneTable[2][2],  sceneTable[3][2],  sceneTable[4][2],
            sceneTable[5][2],  sceneTable[6][2],  sceneTable[7][2],  sceneTable[8][2],  sceneTable[9][2],
            sceneTable[10][2], sceneTable[11][2], sceneTable[12][2], sceneTable[13][2], sceneTable[14][2],
            sceneTable[15][2], sceneTable[16][2], sceneTable[17][2], sceneTable[18][2], sceneTable[19][2]
    };

    /**
     * Column 3, the ids reported by scenesEffectSet and supportEffects; index 7 gives 10 from the
     * breath row.
     */
    private static final int[] effectIds = new int[]{
            sceneTable[0][3],  sceneTable[1][3],  sceneTable[2][3],  sceneTable[3][3],  sceneTable[4][3],
            sceneTable[5][3],  sceneTable[6][3],  sceneTable[7][3],  sceneTable[8][3],  sceneTable[9][3],
            sceneTable[10][3], sceneTable[11][3], sceneTable[12][3], sceneTable[13][3], sceneTable[14][3],
            sceneTable[15][3], sceneTable[16][3], sceneTable[17][3], sceneTable[18][3], sceneTable[19][3]
    };

    /**
     * Keyed by group-name string id; LinkedHashMap keeps insertion order, so the UI sees groups in
     * the order they are put.
     */
    private final LinkedHashMap<Integer, int[][]> groups = new LinkedHashMap<>();
    private List<Integer> effectList;

    /**
     * Being synchronized and guarded by the size check, repeated or concurrent calls add the
     * single entry only once.
     */
    private synchronized void fillGroups() {
        if (groups.size() == 0) {
            groups.put(R.string.scenes_group_natural, sceneTable);
        }
    }

    /**
     * Rebuilds the list from scratch, copying effectIds in order, so the list matches the array
     * index for index.
     */
    private synchronized void fillEffects() {
        effectList = new ArrayList<>();
        for (int effectId : effectIds) {
            effectList.add(effectId);
        }
    }

    private ScenesV0() {
    }

    /**
     * Created eagerly at class load; the private constructor keeps this the only instance.
     */
    public static IScenes instance = new ScenesV0();

    @Override
    public int[] defResSet() {
        return defResIds;
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        // Runs on every call but only fills the map the first time.
        fillGroups();
        return groups;
    }

    @Override
    public int[] scenesEffectSet() {
        // Hands back the shared static array itself rather than a copy.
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
        // Built on first request and reused afterwards; later calls return the same list object.
        if (effectList == null) {
            fillEffects();
        }
        return effectList;
    }
}
