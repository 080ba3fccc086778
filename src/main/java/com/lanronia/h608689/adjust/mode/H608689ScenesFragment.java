/*
 * Scenes page: loadScenes turns three parallel resource tables and the run-mode values from
 * Constant into eight selectable items. Picking one posts a Mode carrying a new SubModeScenes with
 * that item's value, then records usage counts. When a saved scenes sub-mode arrives, its effect
 * is passed to setSelectedValue.
 */
package com.lanronia.h608689.adjust.mode;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h608689.Constant;
import com.lanronia.h608689.R;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class H608689ScenesFragment extends AbsScenesFragmentV1 {


    @Override
    protected void onSceneSelected(ScenesItem scenesItem) {
        Mode mode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setEffect(scenesItem.value);
        mode.subMode = subModeScenes;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // The effect is appended to the event name, so effect 13 is recorded as scene_13.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_"+subModeScenes.getEffect());
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        // The cast assumes only scenes sub-modes are delivered here.
        SubModeScenes subMode = (SubModeScenes) iSubMode;
        setSelectedValue(subMode.getEffect());
    }


    /**
     * nameResIds, iconResIds and pressIconResIds line up by index, one entry per scene, and an
     * entry's position also selects its value from Constant.VALID_RUN_MODES.
     */
    private static final int[] nameResIds = {
            R.string.b2light_scenes_reading,
            R.string.b2light_scenes_gradual,
            R.string.b2light_scenes_breath,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_heartbeat,
            R.string.b2light_scenes_energetic,
            R.string.b2light_scenes_forest,
            R.string.b2light_scenes_fantasy,
    };
    private static final int[] iconResIds = {
            R.mipmap.new_light_btn_scenes_reading,
            R.mipmap.new_light_btn_scenes_fade,
            R.mipmap.new_light_btn_scenes_breath,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_heartbeat,
            R.mipmap.new_light_btn_scenes_vivid,
            R.mipmap.new_light_btn_scenes_green_forest,
            R.mipmap.new_light_btn_scenes_fantasy
    };

    private static final int[] pressIconResIds = {
            R.mipmap.new_light_btn_scenes_reading_press,
            R.mipmap.new_light_btn_scenes_fade_press,
            R.mipmap.new_light_btn_scenes_breath_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_heartbeat_press,
            R.mipmap.new_light_btn_scenes_vivid_press,
            R.mipmap.new_light_btn_scenes_green_forest_press,
            R.mipmap.new_light_btn_scenes_fantasy_press,
    };

    @Override
    protected List<ScenesItem> loadScenes() {
        List<ScenesItem> list = new ArrayList<>();
        // The count comes from iconResIds, so the other two tables and Constant.VALID_RUN_MODES
        // need at least as many entries or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0, j = iconResIds.length; i < j; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = iconResIds[i];
            item.checkedIconRes = pressIconResIds[i];
            item.label = ResUtil.getString(nameResIds[i]);
            // This value is what onSceneSelected sends as the scene effect when the item is
            // picked.
            item.value = Constant.VALID_RUN_MODES[i];
            list.add(item);
        }
        return list;
    }

    @Override
    public byte getMode() {
        return SubModeType.sub_mode_scenes;
    }
}
