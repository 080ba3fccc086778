/*
 * Supplies the scene buttons for one light model as parallel arrays. The normal icon, pressed
 * icon, label string and effect value for a scene sit at the same index in each array, so all four
 * must keep the same length and order. One shared instance is exposed. The list of supported
 * effects is built lazily from the effect array on first request, with a second check under a lock
 * so that concurrent first callers build it only once. No grouped scenes are provided.
 */
package com.lanronia.h6001.sku;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.h6001.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {

    /**
     * Created eagerly. The constructor is private, so callers can reach the class only through
     * this field.
     */
    public static ScenesV0 instance = new ScenesV0();

    private static final int[] defResIds = {
            R.mipmap.new_light_btn_scenes_vivid,
            R.mipmap.new_light_btn_scenes_reading,
            R.mipmap.new_light_btn_scenes_relax,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_breath,
            R.mipmap.new_light_btn_scenes_morning,
            R.mipmap.new_light_btn_scenes_sunset,
            R.mipmap.new_light_btn_scenes_colorful};
    private static final int[] selectedResIds = {
            R.mipmap.new_light_btn_scenes_vivid_press,
            R.mipmap.new_light_btn_scenes_reading_press,
            R.mipmap.new_light_btn_scenes_relax_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_breath_press,
            R.mipmap.new_light_btn_scenes_morning_press,
            R.mipmap.new_light_btn_scenes_sunset_press,
            R.mipmap.new_light_btn_scenes_colorful_press};
    private static final int[] strIds = {
            R.string.b2light_scenes_lively,
            R.string.b2light_scenes_reading,
            R.string.b2light_scenes_relax,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_breath,
            R.string.b2light_scenes_gm,
            R.string.b2light_scenes_sunset,
            R.string.b2light_scenes_colorful};

    /**
     * 每项: {场景效果值, 标记}
     */
    public static final int [] []scenesEffectTable = new int[][]{
            {12, 1},//生气
            {13, 1},//阅读
            {14, 1},//放松
            {7, 1},//浪漫
            {10, 1},//呼吸
            {0, 0},
            {1, 0},
            {11, 1},//炫彩
    };

    /**
     * Column 0 of the table, copied in row order, so index i here matches icon and label index i.
     * For example, entry 3 is 7 and pairs with the romantic icon and string. If rows are added to
     * the table without extending this list, the new rows are left out.
     */
    private static final int[] scenesEffectIds = {scenesEffectTable[0][0],
            scenesEffectTable[1][0],
            scenesEffectTable[2][0], scenesEffectTable[3][0], scenesEffectTable[4][0],
            scenesEffectTable[5][0], scenesEffectTable[6][0], scenesEffectTable[7][0]};


    /**
     * Volatile so that a thread reading it without the lock in supportEffects sees the list only
     * after it is fully built and assigned.
     */
    private volatile List<Integer> supportEffectList;

    private ScenesV0() {
    }
    /**
     * Second check under the lock: a thread that lost the race to build the list returns here
     * instead of rebuilding it. The list is filled completely before it is assigned to the field.
     */
    private synchronized void initSupportEffects() {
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
    public int[] defResSet() {
        return defResIds;
    }

    @Override
    public int[] scenesEffectSet() {
        // Returns the static array itself, so any change a caller makes is seen by every later
        // caller.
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

    @Override
    public List<Integer> supportEffects() {
        // Checking without the lock first avoids synchronizing on every call once the list exists.
        if (supportEffectList == null) {
            initSupportEffects();
        }
        return supportEffectList;
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        // Returns null, so callers get no scene grouping from this model.
        return null;
    }
}
