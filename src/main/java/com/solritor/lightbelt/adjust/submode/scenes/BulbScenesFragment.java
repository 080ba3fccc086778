/*
 * Provides the scene names, scene types and normal and pressed icon arrays for the bulb's older
 * scene screen to AbsOldScenesFragment. The names come from a string array resource and the types
 * from ScenesMode.ScenesType.bulbSupportScenesTypes.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.AbsOldScenesFragment;
import com.solritor.lightbelt.light.controller.mode.submode.ScenesMode;

public class BulbScenesFragment extends AbsOldScenesFragment {
    /**
     * These icons must follow the same order as the names resource and bulbSupportScenesTypes,
     * because entries are matched by position.
     */
    private static int[] iconResIds = new int[]{
            R.mipmap.lightbelt_light_btn_scenes_vivid,
            R.mipmap.lightbelt_light_btn_scenes_reading,
            R.mipmap.lightbelt_light_btn_scenes_relax,
            R.mipmap.lightbelt_light_btn_scenes_romantic,
            R.mipmap.lightbelt_light_btn_scenes_breath,
            R.mipmap.lightbelt_light_btn_scenes_morning,
            R.mipmap.lightbelt_light_btn_scenes_sunset,
            R.mipmap.lightbelt_light_btn_scenes_colorful
    };

    /**
     * Each entry is the pressed variant of the icon at the same index in iconResIds, so both
     * arrays must keep the same length and order.
     */
    private static int[] pressedIconResIds = new int[]{
            R.mipmap.lightbelt_light_btn_scenes_vivid_press,
            R.mipmap.lightbelt_light_btn_scenes_reading_press,
            R.mipmap.lightbelt_light_btn_scenes_relax_press,
            R.mipmap.lightbelt_light_btn_scenes_romantic_press,
            R.mipmap.lightbelt_light_btn_scenes_breath_press,
            R.mipmap.lightbelt_light_btn_scenes_morning_press,
            R.mipmap.lightbelt_light_btn_scenes_sunset_press,
            R.mipmap.lightbelt_light_btn_scenes_colorful_press
    };

    @Override
    protected String[] getSceneNames() {
        return ResUtil.getStringArray(R.array.lightbelt_mode_scenes_bulb_array);
    }

    @Override
    protected ScenesMode.ScenesType[] getSceneTypes() {
        return ScenesMode.ScenesType.bulbSupportScenesTypes;
    }

    @Override
    protected int[] getSelectedIconIds() {
        return pressedIconResIds;
    }

    @Override
    protected int[] getIconIds() {
        return iconResIds;
    }
}
