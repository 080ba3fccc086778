/*
 * Holds this bulb's scene catalogue as one table whose rows are default icon, pressed icon, name
 * string and effect code, and exposes each column as its own array in row order. getGroup lazily
 * fills a single group, keyed by the scenes_group_lives string, with the whole table.
 * supportEffects lazily builds a list of the effect codes. Both lazy steps run under the instance
 * lock, so concurrent first calls fill them only once.
 */
package com.lanronia.bulblightv3.adjust.v2.ui;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.bulblightv3.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV2 implements IScenes {
    /**
     * Static initializers run in textual order, so this instance is built before sceneTable and
     * the column arrays exist; the constructor must not read them.
     */
    public static IScenes instance = new ScenesV2();

    private ScenesV2() {
        groups = new LinkedHashMap<>();
    }
    /**
     * Row order sets display order and the index used by every column array below, so a new row
     * needs one matching entry in each of the four arrays.
     */
    private static final int[][] sceneTable = {
            {R.mipmap.new_light_btn_scenes_reading, R.mipmap.new_light_btn_scenes_reading_press, R.string.b2light_scenes_reading, 13},
            {R.mipmap.new_light_btn_scenes_weiguang, R.mipmap.new_light_btn_scenes_weiguang_press, R.string.b2light_scenes_weiguang, 9},
            {R.mipmap.new_light_btn_scenes_night_light, R.mipmap.new_light_btn_scenes_night_light_press, R.string.b2light_scenes_night_light, 2},
            {R.mipmap.new_light_btn_scenes_blinking, R.mipmap.new_light_btn_scenes_blinking_press, R.string.b2light_scenes_blinking, 8},
            {R.mipmap.new_light_btn_scenes_zhayan, R.mipmap.new_light_btn_scenes_zhayan_press, R.string.b2light_bulb_scenes_blinking, 25},
            {R.mipmap.new_light_btn_scenes_relax, R.mipmap.new_light_btn_scenes_relax_press, R.string.b2light_scenes_relax, 14},
            {R.mipmap.new_light_btn_scenes_breath, R.mipmap.new_light_btn_scenes_breath_press, R.string.b2light_scenes_breath, 10},
            {R.mipmap.new_light_btn_scenes_heartbeat, R.mipmap.new_light_btn_scenes_heartbeat_press, R.string.b2light_scenes_heartbeat, 20},

    };
    private final static int[] defaultResIds = new int[]{
            sceneTable[0][0],
            sceneTable[1][0],
            sceneTable[2][0],
            sceneTable[3][0],
            sceneTable[4][0],
            sceneTable[5][0],
            sceneTable[6][0],
            sceneTable[7][0],
    };
    private final static int[] selectedResIds = new int[]{
            sceneTable[0][1],
            sceneTable[1][1],
            sceneTable[2][1],
            sceneTable[3][1],
            sceneTable[4][1],
            sceneTable[5][1],
            sceneTable[6][1],
            sceneTable[7][1],
    };
    private final static int[] strIds = new int[]{
            sceneTable[0][2],
            sceneTable[1][2],
            sceneTable[2][2],
            sceneTable[3][2],
            sceneTable[4][2],
            sceneTable[5][2],
            sceneTable[6][2],
            sceneTable[7][2],
    };
    /**
     * Column 3, the effect codes: 13, 9, 2, 8, 25, 14, 10, 20 in row order.
     */
    private final static int[] effectIds = new int[]{
            sceneTable[0][3],
            sceneTable[1][3],
            sceneTable[2][3],
            sceneTable[3][3],
            sceneTable[4][3],
            sceneTable[5][3],
            sceneTable[6][3],
            sceneTable[7][3],
    };

    /**
     * Repeats the null test under the lock so two first callers build the list once; the volatile
     * field is assigned only after the list is complete.
     */
    private synchronized void initSupportEffects() {
        if (supportEffectList != null) {
            return;
        }
        List<Integer> effects = new ArrayList<>();
        for (int code : effectIds) {
            effects.add(code);
        }
        supportEffectList = effects;
    }

    private LinkedHashMap<Integer, int[][]> groups;

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        initGroups();
        return groups;
    }

    private synchronized void initGroups() {
        // Fills only while empty, so repeated calls keep a single entry.
        if (groups.size() == 0) {
            groups.put(R.string.scenes_group_lives, sceneTable);
        }
    }

    private volatile List<Integer> supportEffectList;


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

    @Override
    public List<Integer> supportEffects() {
        // Unlocked fast path; the volatile read sees the list once initSupportEffects has set it.
        if (supportEffectList == null) {
            initSupportEffects();
        }
        return supportEffectList;
    }
}
