/*
 * Describes eight scenes as parallel arrays, where index i pairs a label string, a normal icon, a
 * pressed icon and an effect id. For example, index 1 pairs the gradual label and the fade icons
 * with effect 4. supportEffects builds a list from the effect ids once, on first use, and shares
 * that list afterwards.
 */
package com.lanronia.bulblightv1.adjust.ui.v1;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.bulblightv1.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {

    private static final int[] strResIds = new int[]{
            R.string.b2light_scenes_reading
            , R.string.b2light_scenes_gradual
            , R.string.b2light_scenes_breath
            , R.string.b2light_scenes_romantic
            , R.string.b2light_scenes_cl
            , R.string.b2light_scenes_heartbeat
            , R.string.b2light_scenes_energetic
            , R.string.b2light_bulb_scenes_blinking
    };

    private static final int[] defResIds = new int[]{
            R.mipmap.new_light_btn_scenes_reading
            , R.mipmap.new_light_btn_scenes_fade
            , R.mipmap.new_light_btn_scenes_breath
            , R.mipmap.new_light_btn_scenes_romantic
            , R.mipmap.new_light_btn_scenes_candle
            , R.mipmap.new_light_btn_scenes_heartbeat
            , R.mipmap.new_light_btn_scenes_vivid
            , R.mipmap.new_light_btn_scenes_blinking
    };

    private static final int[] selectedResIds = new int[]{
            R.mipmap.new_light_btn_scenes_reading_press
            , R.mipmap.new_light_btn_scenes_fade_press
            , R.mipmap.new_light_btn_scenes_breath_press
            , R.mipmap.new_light_btn_scenes_romantic_press
            , R.mipmap.new_light_btn_scenes_candle_press
            , R.mipmap.new_light_btn_scenes_heartbeat_press
            , R.mipmap.new_light_btn_scenes_vivid_press
            , R.mipmap.new_light_btn_scenes_blinking_press
    };

    /**
     * The effect ids are not in index order, so an effect id must be matched by position and not
     * used as an index into the other arrays.
     */
    public static final int[] scenesEffectIds = new int[]{
            0,
            4,
            3,
            2,
            1,
            5,
            6,
            7,
    };

    @Override
    public int[] defResSet() {
        // Returns the shared static array itself, so a change made by any caller is seen by every
        // instance.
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
        return strResIds;
    }

    /**
     * Declared volatile so that threads reading it without the lock see a list fully published by
     * initSupportEffects.
     */
    private volatile List<Integer> supportEffectList;

    @Override
    public List<Integer> supportEffects() {
        // Unlocked fast path: only callers that arrive before the list exists fall through to the
        // synchronized initializer.
        if (supportEffectList == null) {
            initSupportEffects();
        }
        return supportEffectList;
    }

    private synchronized void initSupportEffects() {
        // Checks again under the lock, because another thread may have built the list between the
        // unlocked check and entry into this method.
        if (supportEffectList != null) {
            return;
        }
        List<Integer> effects = new ArrayList<>();
        for (int effectId : scenesEffectIds) {
            effects.add(effectId);
        }
        // Assigned only after the list is filled, so readers never see a partly built list.
        supportEffectList = effects;
    }
    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        return null;
    }
}
