/*
 * Feeds AbsOldScenesFragment the eight-scene strip set: names from
 * lightbelt_mode_8_scenes_strip_array, types from stripSupport8ScenesTypes, and the plain and
 * pressed icon arrays.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.AbsOldScenesFragment;
import com.solritor.lightbelt.light.controller.mode.submode.ScenesMode;

public class Strip8ScenesFragment extends AbsOldScenesFragment {

    /**
     * Eight icons in the order morning, sunset, movie, date, romantic, blinking, candle, snow;
     * static, so every instance shares this array and getIconIds hands callers the same object.
     */
    private static int[] iconResIds = new int[]{R.mipmap.lightbelt_light_btn_scenes_morning, R.mipmap.lightbelt_light_btn_scenes_sunset, R.mipmap.lightbelt_light_btn_scenes_movie, R.mipmap.lightbelt_light_btn_scenes_date, R.mipmap.lightbelt_light_btn_scenes_romantic, R.mipmap.lightbelt_light_btn_scenes_blinking, R.mipmap.lightbelt_light_btn_scenes_candle, R.mipmap.lightbelt_btn_scenes_snow};

    /**
     * Pressed counterparts, entry by entry, of iconResIds; a scene added to one array needs its
     * partner at the same index in the other.
     */
    private static int[] pressedIconResIds = new int[]{R.mipmap.lightbelt_light_btn_scenes_morning_press, R.mipmap.lightbelt_light_btn_scenes_sunset_press, R.mipmap.lightbelt_light_btn_scenes_movie_press, R.mipmap.lightbelt_light_btn_scenes_date_press, R.mipmap.lightbelt_light_btn_scenes_romantic_press, R.mipmap.lightbelt_light_btn_scenes_blinking_press, R.mipmap.lightbelt_light_btn_scenes_candle_press, R.mipmap.lightbelt_btn_scenes_snow_press};

    @Override protected String[] getSceneNames() {
        return ResUtil.getStringArray(R.array.lightbelt_mode_8_scenes_strip_array);
    }

    @Override protected ScenesMode.ScenesType[] getSceneTypes() {
        return ScenesMode.ScenesType.stripSupport8ScenesTypes;
    }

    @Override protected int[] getSelectedIconIds() {
        return pressedIconResIds;
    }

    @Override protected int[] getIconIds() {
        return iconResIds;
    }

}
