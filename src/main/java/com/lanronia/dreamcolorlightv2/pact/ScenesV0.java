/*
 * Describes twelve scenes as four parallel arrays indexed together: normal icon, pressed icon,
 * name string and effect code. The accessors return the static arrays themselves, so every caller
 * shares them. supportEffects builds its list lazily from effectCodes, and getGroup offers no
 * grouping.
 */
package com.lanronia.dreamcolorlightv2.pact;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.dreamcolorlightv2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class ScenesV0 implements IScenes {

    /**
     * All four arrays must keep the same length and order. For example, index 7 is the vivid icon,
     * its pressed icon, the energetic name and effect code 0x10.
     */
    private static final int[] defResIds = new int[]{
            R.mipmap.new_light_btn_scenes_morning,
            R.mipmap.new_light_btn_scenes_sunset,
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_vivid,
            R.mipmap.new_light_btn_scenes_breath,
            R.mipmap.new_light_btn_scenes_snow,
            R.mipmap.new_light_btn_scenes_chase,
            R.mipmap.new_light_btn_scenes_four_color,
    };

    private static final int[] selectedResIds = new int[]{
            R.mipmap.new_light_btn_scenes_morning_press,
            R.mipmap.new_light_btn_scenes_sunset_press,
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_vivid_press,
            R.mipmap.new_light_btn_scenes_breath_press,
            R.mipmap.new_light_btn_scenes_snow_press,
            R.mipmap.new_light_btn_scenes_chase_press,
            R.mipmap.new_light_btn_scenes_four_color_press,
    };

    private static final int[] strResIds = new int[]{
            R.string.b2light_scenes_gm,
            R.string.b2light_scenes_sunset,
            R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_energetic,
            R.string.b2light_scenes_breath,
            R.string.b2light_scenes_snow,
            R.string.b2light_scenes_chase,
            R.string.b2light_scenes_stream
    };

    /**
     * The codes are listed in icon order, not numeric order. 0x10 (16) comes before 0xA (10), and
     * 0xF, 0x15 and 0x16 are 15, 21 and 22.
     */
    private static final int[] effectCodes = new int[]{
            0x0,
            0x1,
            0x4,
            0x5,
            0x7,
            0x8,
            0x9,
            0x10,
            0xA,
            0xF,
            0x15,
            0x16
    };

    /**
     * Stays null until the first supportEffects call.
     */
    private List<Integer> supportEffectList;

    /**
     * Each call builds a new list holding effectCodes in array order and replaces any earlier
     * list.
     */
    private synchronized void initSupportEffects() {
        supportEffectList = new ArrayList<>();
        for (int per : effectCodes) {
            supportEffectList.add(per);
        }
    }

    @Override
    public int[] defResSet() {
        return defResIds;
    }

    @Override
    public int[] scenesEffectSet() {
        return effectCodes;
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
        // Only the first call builds the list. Later calls return that same list object, so any
        // change a caller makes to it persists.
        if (supportEffectList == null) {
            initSupportEffects();
        }
        return supportEffectList;
    }

    /**
     * Returns null rather than an empty map, so callers must handle null.
     */
    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        return null;
    }
}
