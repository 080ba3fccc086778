/*
 * Scene panel built on AbsScenesFragmentV4, taking its grouped scene map from Support's set for 1
 * and hints from Support. A scene from the service is posted as it is on the default EventBus,
 * while a local one is wrapped in a Mode holding a new SubModeScenes; both are counted, and
 * onModeSaved marks the saved scene.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV4;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragmentV2 extends AbsScenesFragmentV4 {

    @Override
    protected LinkedHashMap<Integer, int[][]> getSceneMap() {
        return Support.getScenes(1).getGroup();
    }

    @Override
    protected ScenesHint getScenesHint(int sceneCode) {
        return Support.getScenesHint(sceneCode);
    }

    @Override
    protected void onServiceSceneChosen(CategoryV1.SceneV1 scene) {
        // The scene object itself is posted, not a Mode.
        EventBus.getDefault().post(scene);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        int sceneCode = scene.getSceneCode();
        // Negative codes get only the total count; e.g. -1 skips the per-scene key, while 0
        // records "scene_0".
        if (sceneCode > -1) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + sceneCode);
        }
    }

    @Override
    protected void onLocalSceneChosen(ScenesLayout.ScenesItem item) {
        AbsMode mode = new Mode();
        SubModeScenes scenesV1 = new SubModeScenes();
        scenesV1.setSceneCode(item.sceneCode);
        mode.subMode = scenesV1;
        EventBus.getDefault().post(mode);
        // Checks the hint with the same code that was just sent.
        checkScenesHint(item.sceneCode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + scenesV1.getSceneCode());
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
    protected void onModeSaved(ISubMode mSubMode) {
        SubModeScenes scenes = (SubModeScenes) mSubMode;
        updateSelectedScenes(scenes.getSceneCode());
    }
}
