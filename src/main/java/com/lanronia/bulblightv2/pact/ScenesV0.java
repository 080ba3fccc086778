/*
 * Describes the eight built-in scenes as four parallel arrays: icon, pressed icon, label and
 * effect code share an index, so scene i uses defResIds[i], selectedResIds[i], strResIds[i] and
 * effectIds[i]. A single shared instance hands out these arrays directly. supportEffects offers
 * the effect codes as a list built once on first use.
 */
package com.lanronia.bulblightv2.pact;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.bulblightv2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {
    public static ScenesV0 instance = new ScenesV0();

    /**
     * Adding or removing a scene means changing all four arrays at the same index; each one
     * currently holds eight entries.
     */
    private static final int[] defResIds = {
            R.mipmap.new_light_btn_scenes_reading,
            R.mipmap.new_light_btn_scenes_fade,
            R.mipmap.new_light_btn_scenes_breath,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_heartbeat,
            R.mipmap.new_light_btn_scenes_vivid,
            R.mipmap.new_light_btn_scenes_blinking,
    };
    private static final int[] selectedResIds = {
            R.mipmap.new_light_btn_scenes_reading_press,
            R.mipmap.new_light_btn_scenes_fade_press,
            R.mipmap.new_light_btn_scenes_breath_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_heartbeat_press,
            R.mipmap.new_light_btn_scenes_vivid_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
    };

    private static final int[] strResIds = {
            R.string.b2light_scenes_reading,
            R.string.b2light_bulb_scenes_fade,
            R.string.b2light_scenes_breath,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_heartbeat,
            R.string.b2light_scenes_energetic,
            R.string.b2light_bulb_scenes_blinking
    };

    /**
     * Effect codes in display order; for example, index 0 pairs the reading icon and label with
     * code 13.
     */
    private static final int[] effectIds = {
            13,
            17,
            10,
            7,
            9,
            20,
            16,
            25
    };

    private ScenesV0() {
    }

    /**
     * volatile, so a list published by initEffectList is seen whole by callers of supportEffects
     * that read it without taking the lock.
     */
    private volatile List<Integer> effectList;

    /**
     * The list is checked again under the lock, so two threads racing through supportEffects build
     * it only once.
     */
    private synchronized void initEffectList() {
        if (effectList != null) {
            return;
        }
        List<Integer> effects = new ArrayList<>();
        for (int i = 0; i < effectIds.length; i++) {
            effects.add(effectIds[i]);
        }
        effectList = effects;
    }

    @Override
    public int[] defResSet() {
        return defResIds;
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
        if (effectList == null) {
            initEffectList();
        }
        return effectList;
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        return null;
    }

}
