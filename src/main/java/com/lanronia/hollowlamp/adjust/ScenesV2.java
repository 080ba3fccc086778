/*
 * Lists fifteen lighting scenes split across three tables that become three named groups for the
 * scene UI, each row being {normal icon, pressed icon, name string, effect id}. The four flat
 * column arrays concatenate the rows of the first, second and third table in that order, so flat
 * positions 0 to 6, 7 to 11 and 12 to 14 map back to those tables. getGroup fills the group map on
 * first use and supportEffects builds the boxed effect list on first use; one eager instance is
 * shared.
 */
package com.lanronia.hollowlamp.adjust;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.hollowlamp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV2 implements IScenes {
    //自然
    private static final int[][] oceanSceneTable = new int[][]{
            {R.mipmap.new_light_btn_scenes_ocean, R.mipmap.new_light_btn_scenes_ocean_press, R.string.b2light_scenes_ocean,
                    32},
            {R.mipmap.new_light_btn_scenes_green_forest, R.mipmap.new_light_btn_scenes_green_forest_press,
                    R.string.b2light_scenes_forest, 18},
            {R.mipmap.new_light_btn_scenes_sunset_glow, R.mipmap.new_light_btn_scenes_sunset_glow_press,
                    R.string.b2light_scenes_sunset_glow, 27},
            {R.mipmap.new_light_btn_scenes_wave, R.mipmap.new_light_btn_scenes_wave_press,
                    R.string.b2light_scenes_in_waves, 49},
            {R.mipmap.new_light_btn_scenes_four_color, R.mipmap.new_light_btn_scenes_four_color_press,
                    R.string.b2light_scenes_stream, 22},
            {R.mipmap.new_light_btn_scenes_star_meteor, R.mipmap.new_light_btn_scenes_star_meteor_press,
                    R.string.b2light_scenes_meteor, 50},
            {R.mipmap.new_light_btn_scenes_northern_light, R.mipmap.new_light_btn_scenes_northern_light_press,
                    R.string.b2light_scenes_aurora, 28},

    };

    //生活
    private static final int[][] loveSceneTable = new int[][]{
            {R.mipmap.new_light_btn_scenes_movie, R.mipmap.new_light_btn_scenes_movie_press, R.string.b2light_scenes_film,
                    4},
            {R.mipmap.new_light_btn_scenes_rest, R.mipmap.new_light_btn_scenes_rest_press, R.string.b2light_scenes_rest,
                    34},
            {R.mipmap.new_light_btn_scenes_night_light, R.mipmap.new_light_btn_scenes_night_light_press,
                    R.string.b2light_scenes_night_light, 2},
            {R.mipmap.new_light_btn_scenes_romantic, R.mipmap.new_light_btn_scenes_romantic_press,
                    R.string.b2light_scenes_romantic, 7},
            {com.lanronia.base2light.R.mipmap.new_light_btn_scenes_candle,
                    com.lanronia.base2light.R.mipmap.new_light_btn_scenes_candle_press, com.lanronia.base2light.R.string.b2light_scenes_cl,
                    9},
    };

    //心情
    private static final int[][] moodSceneTable = new int[][]{
            {R.mipmap.new_light_btn_scenes_breath, R.mipmap.new_light_btn_scenes_breath_press, R.string.b2light_scenes_breath,
                    10},
            {R.mipmap.new_light_btn_scenes_fade, R.mipmap.new_light_btn_scenes_fade_press, R.string.b2light_bulb_scenes_fade,
                    17},
            {R.mipmap.new_light_btn_scenes_vivid, R.mipmap.new_light_btn_scenes_vivid_press,
                    R.string.b2light_scenes_energetic, 16}
    };

    /**
     * Concatenates column 0 of oceanSceneTable rows 0 to 6, loveSceneTable rows 0 to 4 and
     * moodSceneTable rows 0 to 2; adding a row to any table needs a matching entry here and in the
     * three arrays below, at the same flat position.
     */
    private static final int[] defResIds = new int[]{
            oceanSceneTable[0][0], oceanSceneTable[1][0], oceanSceneTable[2][0], oceanSceneTable[3][0],
            oceanSceneTable[4][0], oceanSceneTable[5][0], oceanSceneTable[6][0],
            loveSceneTable[0][0], loveSceneTable[1][0], loveSceneTable[2][0], loveSceneTable[3][0],
            loveSceneTable[4][0], moodSceneTable[0][0], moodSceneTable[1][0], moodSceneTable[2][0]
    };

    private static final int[] selectedResIds = new int[]{
            oceanSceneTable[0][1], oceanSceneTable[1][1], oceanSceneTable[2][1], oceanSceneTable[3][1],
            oceanSceneTable[4][1], oceanSceneTable[5][1], oceanSceneTable[6][1],
            loveSceneTable[0][1], loveSceneTable[1][1], loveSceneTable[2][1], loveSceneTable[3][1],
            loveSceneTable[4][1], moodSceneTable[0][1], moodSceneTable[1][1], moodSceneTable[2][1]
    };

    /**
     * Position 11 takes its name string from base2light's R class, since loveSceneTable's candle
     * row uses that module's resources.
     */
    private static final int[] strResIds = new int[]{
            oceanSceneTable[0][2], oceanSceneTable[1][2], oceanSceneTable[2][2], oceanSceneTable[3][2],
            oceanSceneTable[4][2], oceanSceneTable[5][2], oceanSceneTable[6][2],
            loveSceneTable[0][2], loveSceneTable[1][2], loveSceneTable[2][2], loveSceneTable[3][2],
            loveSceneTable[4][2], moodSceneTable[0][2], moodSceneTable[1][2], moodSceneTable[2][2]
    };

    /**
     * Flat index 7 is loveSceneTable row 0 giving 4, and index 12 is moodSceneTable row 0 giving
     * 10.
     */
    private static final int[] effectIds = new int[]{
            oceanSceneTable[0][3], oceanSceneTable[1][3], oceanSceneTable[2][3], oceanSceneTable[3][3],
            oceanSceneTable[4][3], oceanSceneTable[5][3], oceanSceneTable[6][3],
            loveSceneTable[0][3], loveSceneTable[1][3], loveSceneTable[2][3], loveSceneTable[3][3],
            loveSceneTable[4][3], moodSceneTable[0][3], moodSceneTable[1][3], moodSceneTable[2][3]
    };

    /**
     * Insertion order in this map decides group order: natural, then lives, then mood, each keyed
     * by its group-name string id.
     */
    private LinkedHashMap<Integer, int[][]> groups = new LinkedHashMap<>();
    private List<Integer> effectList;

    /**
     * Synchronized with an emptiness check so the three groups are put once, in the order shown.
     */
    private synchronized void fillGroups() {
        if (groups.size() == 0) {
            groups.put(R.string.scenes_group_natural, oceanSceneTable);
            groups.put(R.string.scenes_group_lives, loveSceneTable);
            groups.put(R.string.scenes_group_mood, moodSceneTable);
        }
    }

    /**
     * Copies all fifteen effect ids in flat order into a new list.
     */
    private synchronized void fillEffects() {
        effectList = new ArrayList<>();
        for (int effectId : effectIds) {
            effectList.add(effectId);
        }
    }

    private ScenesV2() {
    }

    /**
     * Created at class load; the private constructor means no other instance exists.
     */
    public static IScenes instance = new ScenesV2();

    @Override
    public int[] defResSet() {
        return defResIds;
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        // Called on every request; only the first call actually fills the map.
        fillGroups();
        return groups;
    }

    @Override
    public int[] scenesEffectSet() {
        // Returns the shared array itself, ordered by flat position.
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
        // Built lazily on first call, then the same list object is returned.
        if (effectList == null) {
            fillEffects();
        }
        return effectList;
    }
}
