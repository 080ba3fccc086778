/*
 * Scene picker for the lamp. It hands the base fragment the grouped scene table from ScenesV0 and
 * the hints from Support, and turns taps into EventBus posts and analytics counters. When a mode
 * is saved, its scene code is marked as selected.
 */
package com.lanronia.straightfloorlamp.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV5;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.SubModeScenes;
import com.lanronia.straightfloorlamp.pact.Support;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV5 {
    @Override
    protected LinkedHashMap<Integer, int[][]> getSceneMap() {
        return ScenesV0.instance.getGroup();
    }

    @Override
    protected ScenesHint getSceneHint(int code) {
        return Support.getScenesHint(code);
    }

    @Override
    protected void onSceneClick(Category.Scene scene) {
        EventBus.getDefault().post(scene);
        checkSceneHint(scene);
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","times");
        // Each tap records two counters: one total for all scene uses, and one keyed by scene
        // code. For example, code 32 is recorded under scene_32.
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","scene_"+scene.sceneCode);
    }

    @Override
    protected void onItemClick(ScenesLayout.ScenesItem item) {
        // The tapped code is wrapped in a new SubModeScenes inside a Mode, so subscribers receive
        // a whole mode object rather than the bare Category.Scene that onSceneClick posts.
        AbsMode mode = new Mode();
        SubModeScenes scenes = new SubModeScenes();
        scenes.sceneCode = item.sceneCode;
        mode.subMode = scenes;
        EventBus.getDefault().post(mode);
        checkHintByCode(item.sceneCode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","times");
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","scene_"+scenes.sceneCode);

    }

    @Override
    public int getModeCode() {
        // Multiplying before dividing keeps integer precision. A width of 1500 gives 37*1500/750 =
        // 74.
        return 37*AppUtil.getScreenWidth()/750;
    }

    @Override
    public byte getMode() {
        return 0x04;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // The saved sub-mode must be a SubModeScenes; any other ISubMode throws ClassCastException
        // here.
        updateSelectedScenes(((SubModeScenes) mode).sceneCode);
    }

}
