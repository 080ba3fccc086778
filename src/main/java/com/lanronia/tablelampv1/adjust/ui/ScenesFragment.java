/*
 * Scenes panel: the grid comes from the ScenesV0 catalog and hints come from Support. A tap is
 * forwarded on the EventBus, checked for a hint and counted twice, once overall and once per scene
 * code. onModeSaved only moves the selection to the saved scene.
 */
package com.lanronia.tablelampv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV5;
import com.lanronia.tablelampv1.ble.Mode;
import com.lanronia.tablelampv1.ble.SubModeScenes;
import com.lanronia.tablelampv1.pact.Support;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV5 {
    @Override
    protected LinkedHashMap<Integer, int[][]> getSceneMap() {
        return ScenesV0.instance.getGroup();
    }

    @Override
    protected ScenesHint getSceneHint(int sceneCode) {
        return Support.getScenesHint(sceneCode);
    }

    @Override
    protected void onSceneClick(Category.Scene scene) {
        // Posts the Scene object itself, not wrapped in a Mode as onItemClick does.
        EventBus.getDefault().post(scene);
        checkSceneHint(scene);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode",
                "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode",
                "scene_" + scene.sceneCode);
    }

    @Override
    protected void onItemClick(ScenesLayout.ScenesItem item) {
        AbsMode mode = new Mode();
        // Only sceneCode is set on a fresh SubModeScenes; nothing is copied from the saved state.
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.sceneCode = item.sceneCode;
        mode.subMode = subModeScenes;
        EventBus.getDefault().post(mode);
        checkHintByCode(item.sceneCode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode",
                "times");
        // The per-scene key is built from the code, so scene code 300 is counted as scene_300.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode",
                "scene_" + subModeScenes.sceneCode);
    }

    @Override
    public byte getMode() {
        return 4;
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Unchecked cast; another sub-mode type throws ClassCastException.
        SubModeScenes subModeScenes = (SubModeScenes) subMode;
        updateSelectedScenes(subModeScenes.sceneCode);
    }
}
