/*
 * Supplies the scene grid and hints to the base scenes fragment and turns taps into EventBus
 * events and usage counts. A tap on a Category.Scene posts that scene object as it is. A tap on a
 * grid item wraps its code in a new Mode holding a SubModeScenes and posts that Mode instead.
 * Either way the hint check runs and two counters go up. When a mode is saved, the selection
 * follows the saved scene code.
 */
package com.lanronia.bulblightv3.adjust.v2.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV5;
import com.lanronia.bulblightv3.ble.Mode;
import com.lanronia.bulblightv3.ble.SubModeScenes;
import com.lanronia.bulblightv3.pact.Support;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Scenes tab for this bulb. The grid comes from ScenesV2 and the hints from
 * Support.getScenesHint.
 */
public class ScenesFragmentV2 extends AbsScenesFragmentV5 {
    @Override
    protected LinkedHashMap<Integer, int[][]> getSceneMap() {
        return ScenesV2.instance.getGroup();
    }

    @Override
    protected ScenesHint getSceneHint(int code) {
        return Support.getScenesHint(code);
    }

    @Override
    protected void onSceneClick(Category.Scene scene) {
        EventBus.getDefault().post(scene);
        checkSceneHint(scene);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // The first count is total scene use and this one is per scene: code 13 becomes the key
        // scene_13.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + scene.sceneCode);
    }

    @Override
    protected void onItemClick(ScenesLayout.ScenesItem item) {
        AbsMode mode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.sceneCode = item.sceneCode;
        mode.subMode = subModeScenes;
        EventBus.getDefault().post(mode);
        checkHintByCode(item.sceneCode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_"+subModeScenes.sceneCode);
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Assumes the saved sub-mode is a SubModeScenes; any other type throws ClassCastException.
        SubModeScenes scenes = (SubModeScenes) subMode;
        updateSelectedScenes(scenes.sceneCode);
    }

    @Override
    public byte getMode() {
        // Same value as BleProtocol.sub_mode_scenes (0x04).
        return 4;
    }
}
