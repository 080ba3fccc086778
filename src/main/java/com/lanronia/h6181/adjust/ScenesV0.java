/*
 * Scene set for this device, given through IScenes. Four parallel arrays of seven entries give
 * each scene's normal icon, selected icon, label and effect value. supportEffects returns the
 * effect values as a list built on first request, and getGroup reports no groups by returning
 * null.
 */
package com.lanronia.h6181.adjust;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.h6181.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScenesV0 implements IScenes {

    static {
        new ScenesV0();
    }

    private int[] defRes= new int[]{
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_vivid,
            R.mipmap.new_light_btn_scenes_breath,
    };
    private int[] selectedRes= new int[]{
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_candle_press ,
            R.mipmap.new_light_btn_scenes_vivid_press ,
            R.mipmap.new_light_btn_scenes_breath_press ,

    };
    private int[] strRes= new int[]{
            R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_energetic,
            R.string.b2light_scenes_breath,
    };
    /**
     * Effect values in display order, index-matched with defRes, selectedRes and strRes. For
     * example, index 5 pairs the vivid icons and the energetic label with 16.
     */
    private int[] effects= new int[]{
            4,
            5,
            7,
            8,
            9,
            16,
            10

    };
    private List<Integer> supportList;
    /**
     * Rebuilds the list from effects in array order, giving [4, 5, 7, 8, 9, 16, 10].
     */
    private synchronized  void loadSupportEffects(){
        this.supportList = new ArrayList<>();
        for(int i=0;i<effects.length;i++){
            supportList.add(effects[i]);
        }
    }
    @Override
    public int[] defResSet() {
        return defRes;
    }

    @Override
    public int[] scenesEffectSet() {
        return effects;
    }

    @Override
    public int[] selectedResSet() {
        return selectedRes;
    }

    @Override
    public int[] strSet() {
        return strRes;
    }

    @Override
    public List<Integer> supportEffects() {
        // Built on the first call; later calls return the same list instance.
        if(this.supportList==null){
            loadSupportEffects();
        }
        return this.supportList;
    }

    @Override
    public LinkedHashMap<Integer, int[][]> getGroup() {
        // Null means no scene groups are defined for this set.
        return null;
    }
}
