/*
 * Describes the seven scenes of the oldest scene set, which Sku.getScenes returns for type 0. It
 * holds unpressed icons, pressed icons, name strings and the effect codes sent to the light as
 * parallel arrays, where index i in each array is the same scene. supportEffects exposes the
 * effect codes as a list built on first use. A shared instance sits in INSTANCE.
 */
package com.lanronia.h6160.sku;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.h6160.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class ScenesV0 implements IScenes {

    public static IScenes INSTANCE = new ScenesV0();

    /**
     * Order must match selectedResIds, strResIds and scenesEffectIds. Adding a scene means adding
     * one entry at the same index in all four arrays.
     */
    private int[] defResIds = new int[]{
            R.mipmap.new_light_btn_scenes_morning,//GM
            R.mipmap.new_light_btn_scenes_sunset,//日落
            R.mipmap.new_light_btn_scenes_movie,//电影
            R.mipmap.new_light_btn_scenes_date,//约会
            R.mipmap.new_light_btn_scenes_romantic,//浪漫
            R.mipmap.new_light_btn_scenes_blinking,//闪烁
            R.mipmap.new_light_btn_scenes_candle,//烛光
    };

    private int[] selectedResIds = new int[]{
            R.mipmap.new_light_btn_scenes_morning_press,
            R.mipmap.new_light_btn_scenes_sunset_press,
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_candle_press};
    /**
     * Name string ids in the same order as the icons. For example, index 2 is the film string, the
     * movie icons and effect code 4.
     */
    private int[] strResIds = new int[]{
            R.string.b2light_scenes_gm,//GM
            R.string.b2light_scenes_sunset,//日落
            R.string.b2light_scenes_film,//电影
            R.string.b2light_scenes_date,//约会
            R.string.b2light_scenes_romantic,//浪漫
            R.string.b2light_scenes_blinking,//闪烁
            R.string.b2light_scenes_cl,//烛光
    };
    /**
     * GM，日落，电影，约会，浪漫，闪烁，烛焰
     */
    private int[] scenesEffectIds = new int[]{0, 1, 4, 5, 7, 8, 9};
    /**
     * volatile, so a list written by loadEffects under the lock is seen by readers that check it
     * without the lock.
     */
    private volatile List<Integer> effectCache;

    @Override
    public int[] defResSet() {
        return defResIds;
    }

    @Override
    public int[] scenesEffectSet() {
        return scenesEffectIds;
    }

    /**
     * Copies the codes in order, so {0, 1, 4, 5, 7, 8, 9} becomes the list [0, 1, 4, 5, 7, 8, 9].
     * Two threads that pass the null check together can each build an equal list, and the later
     * write is kept.
     */
    private synchronized void loadEffects() {
        List<Integer> list = new ArrayList<>();
        for (int effectId : scenesEffectIds) {
            list.add(effectId);
        }
        effectCache = list;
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
        // The lazy load happens once in the common case; later calls return the same list object.
        if (effectCache == null) {
            loadEffects();
        }
        return effectCache;
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        // This set has no scene groups, and callers get null rather than an empty map.
        return null;
    }


}
