/*
 * Builds the scene picker for this light. loadScenes zips four index-aligned tables (icon, pressed
 * icon, label string and protocol value) into ScenesItem rows. Picking a row posts a new Mode
 * carrying a SubModeScenes on the EventBus and counts the use in analytics. When a mode is saved,
 * onModeSaved moves the selection to the saved scene value. The base class AbsScenesFragmentV1
 * drives these callbacks, and getMode tells it which sub-mode byte this fragment owns.
 */
package com.lanronia.h7308.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h7308.R;
import com.lanronia.h7308.ble.BleProtocol;
import com.lanronia.h7308.ble.Mode;
import com.lanronia.h7308.ble.SubModeScenes;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {

    /**
     * Index-aligned with pressIcons, nameResIds and subModeValues: entry i of each describes the
     * same scene, so reorder or extend all four together.
     */
    private static int[] icons = {
            R.mipmap.new_light_btn_scenes_combination,
            R.mipmap.new_light_btn_scenes_wave,
            R.mipmap.new_light_btn_scenes_sequential,
            R.mipmap.new_light_btn_scenes_slow_glow,
            R.mipmap.new_light_btn_scenes_flash,
            R.mipmap.new_light_btn_scenes_slow_fade,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_bright
    };
    private static int[] pressIcons = {
            R.mipmap.new_light_btn_scenes_combination_press,
            R.mipmap.new_light_btn_scenes_wave_press,
            R.mipmap.new_light_btn_scenes_sequential_press,
            R.mipmap.new_light_btn_scenes_slow_glow_press,
            R.mipmap.new_light_btn_scenes_flash_press,
            R.mipmap.new_light_btn_scenes_slow_fade_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_bright_press
    };
    private int[] nameResIds = {
            R.string.b2light_scenes_combination,
            R.string.b2light_scenes_in_waves,
            R.string.b2light_scenes_sequential,
            R.string.b2light_scenes_slow_glow,
            R.string.b2light_scenes_chasing,
            R.string.b2light_scenes_slow_fade,
            R.string.b2light_scenes_twinkle,
            R.string.b2light_scenes_steady_on
    };
    /**
     * Protocol values for each scene; a ScenesItem's value comes from here and is what
     * onSceneSelected writes into SubModeScenes.
     */
    private int[] subModeValues = {
            BleProtocol.value_sub_mode_scenes_combination,
            BleProtocol.value_sub_mode_scenes_in_waves,
            BleProtocol.value_sub_mode_scenes_sequential,
            BleProtocol.value_sub_mode_scenes_slow_glow,
            BleProtocol.value_sub_mode_scenes_chasing,
            BleProtocol.value_sub_mode_scenes_slow_fade,
            BleProtocol.value_sub_mode_scenes_twinkle,
            BleProtocol.value_sub_mode_scenes_steady_on
    };

    @Override
    protected void onSceneSelected(ScenesItem item) {
        // A fresh Mode wraps only the chosen scene; nothing else from the current state is carried
        // over.
        AbsMode mode=new Mode();
        SubModeScenes scenes=new SubModeScenes();
        scenes.setSceneValue(item.value);
        mode.subMode=scenes;
        EventBus.getDefault().post(mode);
        // Two counters per pick, one for scene mode overall and one keyed by value; for example,
        // picking Twinkle (26) records "scene_26".
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_"+ scenes.getSceneValue());
    }

    @Override
    public int getModeCode() {
        // 37 units on a 750-unit wide design
        int width = AppUtil.getScreenWidth();
        // Integer division truncates: a 1080-wide screen gives 37*1080/750 = 39960/750 = 53.
        int leftWith = 37 * width / 750;
        return leftWith;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast assumes the saved sub-mode is a SubModeScenes; any other ISubMode throws
        // ClassCastException.
        SubModeScenes scenes = (SubModeScenes) subMode;
        setSelectedValue(scenes.getSceneValue());
    }

    @Override
    public byte getMode() {
        return BleProtocol.sub_mode_scenes;
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        List<ScenesItem> sceneItems = new ArrayList<>();
        // The length is taken from icons alone, so a shorter partner array throws
        // ArrayIndexOutOfBoundsException and a longer one has its extra entries ignored.
        for (int i = 0, len = icons.length; i < len; i++) {
            ScenesItem scenesItem = new ScenesItem();
            scenesItem.iconRes = icons[i];
            scenesItem.checkedIconRes = pressIcons[i];
            scenesItem.label = ResUtil.getString(nameResIds[i]);
            scenesItem.value = subModeValues[i];
            sceneItems.add(scenesItem);
        }
        return sceneItems;
    }

}
