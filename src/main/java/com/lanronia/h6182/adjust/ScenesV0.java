/*
 * Fixed scene catalogue for this light. It is made of four parallel arrays with seven entries
 * each, where index i gives one scene's normal icon, pressed icon, label string and protocol
 * value, in the same order. The arrays are returned as they are, and supportEffects wraps the
 * protocol values in a lazily built list.
 */
package com.lanronia.h6182.adjust;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.h6182.R;
import com.lanronia.h6182.ble.BleProtocol;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {


    private static final int[] defaultResIds = {
            R.mipmap.new_light_btn_scenes_movie, R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_breath, R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_vivid
    };
    private static final int[] selectedResIds = {
            R.mipmap.new_light_btn_scenes_movie_press, R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_breath_press, R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_vivid_press
    };
    private static final int[] stringResIds = {
            R.string.b2light_scenes_film, R.string.b2light_scenes_date, R.string.b2light_scenes_cl,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_breath, R.string.b2light_scenes_blinking, R.string.b2light_scenes_energetic
    };
    /**
     * Values follow display order, not numeric order (4, 5, 9, 7, 10, 8, 16), so a lookup must go
     * by index or by value, never by assuming the list is sorted.
     */
    private static final int[] scenesEffectValues = new int[]{
            BleProtocol.value_sub_mode_scenes_film,
            BleProtocol.value_sub_mode_scenes_dating,
            BleProtocol.value_sub_mode_scenes_cl,
            BleProtocol.value_sub_mode_scenes_romantic,
            BleProtocol.value_sub_mode_scenes_breath,
            BleProtocol.value_sub_mode_scenes_blinking,
            BleProtocol.value_sub_mode_scenes_energetic
    };


    /**
     * Stays null until the first supportEffects call, then holds the protocol values in array
     * order.
     */
    private List<Integer> effectList;

    /**
     * Each call replaces the list with a new one built from scenesEffectValues. Only this method
     * is synchronized; the null check in supportEffects is not.
     */
    private synchronized void initEffectList() {
        effectList = new ArrayList<>();
        for (int id : scenesEffectValues) {
            effectList.add(id);
        }
    }

    @Override
    public int[] defResSet() {
        // This returns the static array itself, so a caller that writes into it changes the
        // catalogue for every user. The same holds for the other three getters.
        return defaultResIds;
    }

    @Override
    public int[] scenesEffectSet() {
        return scenesEffectValues;
    }

    @Override
    public int[] selectedResSet() {
        return selectedResIds;
    }

    @Override
    public int[] strSet() {
        return stringResIds;
    }

    @Override
    public List<Integer> supportEffects() {
        if (effectList == null) {
            initEffectList();
        }
        // Every call after the first returns the same list instance.
        return effectList;
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        // This scene set has no groups, so callers get null and must handle it.
        return null;
    }
}
