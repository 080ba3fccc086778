/*
 * Static catalog of scene buttons for the scenes panel, exposed through IScenes via the single
 * instance. Each row of the three tables holds a normal icon, a pressed icon, a name string and a
 * scene code. The tables are grouped under name-string keys in an ordered map built on first use.
 * They are also flattened into four parallel arrays, one per column, in the order natural, lives,
 * mood. supportEffects turns the code column into a list built once.
 */
package com.lanronia.tablelampv1.adjust.ui;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.tablelampv1.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {

    /**
     * Filled lazily by initSupportEffects; null until supportEffects is first called.
     */
    private List<Integer> supportEffectList;


    /**
     * Static initializers run in textual order, so this runs before the scene tables below are set
     * and the constructor sees them as null; the constructor must only create the empty map, and
     * getGroup fills it later.
     */
    public static IScenes instance = new ScenesV0();
    /**
     * Keyed by group name string; LinkedHashMap keeps the groups in insertion order natural,
     * lives, mood, and getGroup hands out this same map rather than a copy.
     */
    private LinkedHashMap<Integer, int[][]> groups;

    private ScenesV0() {
        groups = new LinkedHashMap<>();
    }


    /**
     * Ten rows of {normal icon, pressed icon, name string, scene code}; the code column is
     * collected into effectIds.
     */
    private static final int[][] naturalScenes = new int[][]{
            {R.mipmap.new_light_btn_scenes_morning, R.mipmap.new_light_btn_scenes_morning_press, R.string.b2light_scenes_gm, 300},
            {R.mipmap.new_light_btn_scenes_sunset, R.mipmap.new_light_btn_scenes_sunset_press, R.string.b2light_scenes_sunset, 301},
            {R.mipmap.new_light_btn_scenes_four_color, R.mipmap.new_light_btn_scenes_four_color_press, R.string.b2light_scenes_stream, 22},
            {R.mipmap.new_light_btn_scenes_sunset_glow, R.mipmap.new_light_btn_scenes_sunset_glow_press, R.string.b2light_scenes_sunset_glow, 27},
            {R.mipmap.new_light_btn_scenes_snow, R.mipmap.new_light_btn_scenes_snow_press, R.string.b2light_scenes_snow, 15},
            {R.mipmap.new_light_btn_scenes_northern_light, R.mipmap.new_light_btn_scenes_northern_light_press, R.string.b2light_scenes_aurora, 28},
            {R.mipmap.new_light_btn_scenes_green_forest, R.mipmap.new_light_btn_scenes_green_forest_press, R.string.b2light_scenes_forest, 18},
            {R.mipmap.new_light_btn_scenes_ocean, R.mipmap.new_light_btn_scenes_ocean_press, R.string.b2light_scenes_ocean, 32},
            {R.mipmap.new_light_btn_scenes_wave, R.mipmap.new_light_btn_scenes_wave_press, R.string.b2light_scenes_in_waves, 302},
            {R.mipmap.new_light_btn_scenes_fire, R.mipmap.new_light_btn_scenes_fire_press, R.string.b2light_scenes_fire, 33},
    };

    /**
     * Five rows in the same four-column layout.
     */
    private static final int[][] livesScenes = new int[][]{
            {R.mipmap.new_light_btn_scenes_reading, R.mipmap.new_light_btn_scenes_reading_press, R.string.b2light_scenes_reading, 13},
            {R.mipmap.new_light_btn_scenes_night_light, R.mipmap.new_light_btn_scenes_night_light_press, R.string.b2light_scenes_night_light, 2},
            {R.mipmap.new_light_btn_scenes_fish_tank, R.mipmap.new_light_btn_scenes_fish_tank_press, R.string.b2light_scenes_fish_tank, 303},
            {R.mipmap.new_light_btn_scenes_color_wall, R.mipmap.new_light_btn_scenes_color_wall_press, R.string.b2light_scenes_color_wall, 304},
            {R.mipmap.new_light_btn_scenes_shakura, R.mipmap.new_light_btn_scenes_shakura_press, R.string.b2light_scenes_cherry_blossom_festival, 307},
    };

    private static final int[][] moodScenes = new int[][]{
            {R.mipmap.new_light_btn_scenes_dance_wave, R.mipmap.new_light_btn_scenes_dance_wave_press, R.string.b2light_scenes_dancing, 31},
            {R.mipmap.new_light_btn_scenes_breath, R.mipmap.new_light_btn_scenes_breath_press, R.string.b2light_scenes_breath, 10},
            {R.mipmap.new_light_btn_scenes_fade, R.mipmap.new_light_btn_scenes_fade_press, R.string.b2light_bulb_scenes_fade, 17},
            {R.mipmap.new_light_btn_scenes_cheerful, R.mipmap.new_light_btn_scenes_cheerful_press, R.string.b2light_scenes_cheerful, 305},
            {R.mipmap.new_light_btn_scenes_warm, R.mipmap.new_light_btn_scenes_warm_press, R.string.b2light_scenes_warm, 306},
    };

    /**
     * Synchronized and guarded by the empty check, so concurrent or repeated calls add the three
     * groups only once.
     */
    private synchronized void initGroups() {
        if (groups.size() == 0) {
            groups.put(R.string.scenes_group_natural, naturalScenes);
            groups.put(R.string.scenes_group_lives, livesScenes);
            groups.put(R.string.scenes_group_mood, moodScenes);
        }
    }

    /**
     * Column 0 of every table in catalog order, with indexes 0-9 natural, 10-14 lives and 15-19
     * mood. Adding or removing a table row means changing this array and the three below at the
     * same position, since the four are read as parallel arrays. They must also stay below the
     * tables, because a static initializer cannot read by simple name a field declared after it.
     */
    private static final int[] defaultResIds = new int[]{
            naturalScenes[0][0],
            naturalScenes[1][0],
            naturalScenes[2][0],
            naturalScenes[3][0],
            naturalScenes[4][0],
            naturalScenes[5][0],
            naturalScenes[6][0],
            naturalScenes[7][0],
            naturalScenes[8][0],
            naturalScenes[9][0],

            livesScenes[0][0],
            livesScenes[1][0],
            livesScenes[2][0],
            livesScenes[3][0],
            livesScenes[4][0],

            moodScenes[0][0],
            moodScenes[1][0],
            moodScenes[2][0],
            moodScenes[3][0],
            moodScenes[4][0],
    };

    /**
     * Column 1, the pressed icons, in the same index order.
     */
    private static final int[] selectedResIds = new int[]{
            naturalScenes[0][1],
            naturalScenes[1][1],
            naturalScenes[2][1],
            naturalScenes[3][1],
            naturalScenes[4][1],
            naturalScenes[5][1],
            naturalScenes[6][1],
            naturalScenes[7][1],
            naturalScenes[8][1],
            naturalScenes[9][1],

            livesScenes[0][1],
            livesScenes[1][1],
            livesScenes[2][1],
            livesScenes[3][1],
            livesScenes[4][1],

            moodScenes[0][1],
            moodScenes[1][1],
            moodScenes[2][1],
            moodScenes[3][1],
            moodScenes[4][1],
    };

    /**
     * Column 2, the name strings, in the same index order.
     */
    private static final int[] strIds = new int[]{
            naturalScenes[0][2],
            naturalScenes[1][2],
            naturalScenes[2][2],
            naturalScenes[3][2],
            naturalScenes[4][2],
            naturalScenes[5][2],
            naturalScenes[6][2],
            naturalScenes[7][2],
            naturalScenes[8][2],
            naturalScenes[9][2],

            livesScenes[0][2],
            livesScenes[1][2],
            livesScenes[2][2],
            livesScenes[3][2],
            livesScenes[4][2],

            moodScenes[0][2],
            moodScenes[1][2],
            moodScenes[2][2],
            moodScenes[3][2],
            moodScenes[4][2],
    };

    /**
     * Column 3, the scene codes; for example index 10 is livesScenes[0][3], the first row of the
     * second group, which is 13.
     */
    private static final int[] effectIds = new int[]{
            naturalScenes[0][3],
            naturalScenes[1][3],
            naturalScenes[2][3],
            naturalScenes[3][3],
            naturalScenes[4][3],
            naturalScenes[5][3],
            naturalScenes[6][3],
            naturalScenes[7][3],
            naturalScenes[8][3],
            naturalScenes[9][3],

            livesScenes[0][3],
            livesScenes[1][3],
            livesScenes[2][3],
            livesScenes[3][3],
            livesScenes[4][3],

            moodScenes[0][3],
            moodScenes[1][3],
            moodScenes[2][3],
            moodScenes[3][3],
            moodScenes[4][3],
    };

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        // Fills the groups on first access, by which time all static tables are initialized.
        initGroups();
        return groups;
    }

    @Override
    public int[] defResSet() {
        return defaultResIds;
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
    public int[] scenesEffectSet() {
        return effectIds;
    }

    /**
     * Rebuilds the list from effectIds each time it runs, keeping their order and any duplicates;
     * supportEffects calls it only while the list is null.
     */
    private synchronized void initSupportEffects() {
        supportEffectList = new ArrayList<>();
        for (int effectId : effectIds) {
            supportEffectList.add(effectId);
        }
    }

    @Override
    public List<Integer> supportEffects() {
        if (supportEffectList == null) {
            initSupportEffects();
        }
        return supportEffectList;
    }
}
