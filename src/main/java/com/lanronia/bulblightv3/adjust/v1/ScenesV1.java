/*
 * Defines the scene list for this bulb as one table whose rows give a default icon, a pressed
 * icon, a label string and a device effect id. The four public arrays are columns cut from that
 * table, so index i in each refers to the same scene. getGroup wraps the whole table in a single
 * group, and supportEffects lazily turns the effect column into a list; each fills its data once
 * under the instance lock.
 */
package com.lanronia.bulblightv3.adjust.v1;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.bulblightv3.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV1 implements IScenes {
    /**
     * Shared singleton; the constructor is private, so callers use this instance.
     */
    public static IScenes instance = new ScenesV1();
    private LinkedHashMap<Integer, int[][]> groups = new LinkedHashMap<>();
    private volatile List<Integer> supportedEffects;

    private ScenesV1() {

    }

    /**
     * Row order sets the order of scenes in every column array; for example row 2 yields default
     * icon defResIds[2], label stringIds[2] and effect id 2 in effectIds[2].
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
    /**
     * Each column array lists rows 0 to 7, matching the eight table rows, so adding a row needs an
     * entry in all four arrays.
     */
    private static final int defResIds[] = new int[]{
            sceneTable[0][0],
            sceneTable[1][0],
            sceneTable[2][0],
            sceneTable[3][0],
            sceneTable[4][0],
            sceneTable[5][0],
            sceneTable[6][0],
            sceneTable[7][0],
    };
    private static final int selectedResIds[] = new int[]{
            sceneTable[0][1],
            sceneTable[1][1],
            sceneTable[2][1],
            sceneTable[3][1],
            sceneTable[4][1],
            sceneTable[5][1],
            sceneTable[6][1],
            sceneTable[7][1],
    };
    private static final int stringIds[] = new int[]{
            sceneTable[0][2],
            sceneTable[1][2],
            sceneTable[2][2],
            sceneTable[3][2],
            sceneTable[4][2],
            sceneTable[5][2],
            sceneTable[6][2],
            sceneTable[7][2],
    };
    private static final int effectIds[] = new int[]{
            sceneTable[0][3],
            sceneTable[1][3],
            sceneTable[2][3],
            sceneTable[3][3],
            sceneTable[4][3],
            sceneTable[5][3],
            sceneTable[6][3],
            sceneTable[7][3]
    };

    @Override
    public int[] defResSet() {
        return defResIds;
    }

    @Override
    public int[] selectedResSet() {
        return selectedResIds;
    }

    @Override
    public int[] strSet() {
        return stringIds;
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        fillGroups();
        return groups;
    }

    /**
     * Synchronized so two first callers cannot both put the group; later calls find one entry and
     * return at once.
     */
    private synchronized void fillGroups() {
        if (groups.size() == 0) {
            groups.put(R.string.scenes_group_lives, sceneTable);
        }
    }

    /**
     * Checked again under the lock because supportEffects tests the volatile field without it; the
     * list is built fully before it is assigned, so readers see either null or the complete list
     * of eight ids.
     */
    private synchronized void fillSupportedEffects() {
        if (supportedEffects != null) {
            return;
        }
        List<Integer> effects = new ArrayList<>();
        for (int effectId : effectIds) {
            effects.add(effectId);
        }
        supportedEffects = effects;
    }

    @Override
    public int[] scenesEffectSet() {
        return effectIds;
    }

    @Override
    public List<Integer> supportEffects() {
        if (supportedEffects == null) {
            fillSupportedEffects();
        }
        return supportedEffects;
    }
}
