/*
 * Scene screen that groups scenes by category and handles two kinds of choice. A scene from the
 * service is posted as-is on the default EventBus. A local scene is wrapped in a Mode holding a
 * SubModeScenes, and its code is then passed to checkScenesHint. Both kinds record analytics, and
 * onModeSaved highlights the saved scene code.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV4;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragmentV2 extends AbsScenesFragmentV4 {
    @Override
    protected LinkedHashMap<Integer, int[][]> getSceneMap() {
        // Type 1 selects the grouped scene set, and the map is returned just as Support gives it.
        IScenes iScenes = Support.getScenesForType(1);
        return iScenes.getGroup();
    }

    @Override
    protected ScenesHint getScenesHint(int sceneCode) {
        return Support.getScenesHint(sceneCode);
    }

    @Override
    protected void onServiceSceneChosen(CategoryV1.SceneV1 scene) {
        EventBus.getDefault().post(scene);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        int sceneCode = scene.getSceneCode();
        // Per-scene analytics are recorded only for codes of 0 or more; a code of -1 records only
        // the general count.
        if (sceneCode > -1) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + sceneCode);
        }
    }

    @Override
    protected void onLocalSceneChosen(ScenesLayout.ScenesItem item) {
        Mode mode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setSceneCode(item.sceneCode);
        mode.subMode = subModeScenes;
        EventBus.getDefault().post(mode);
        // Runs after the request is posted; the check uses getScenesHint above, which defers to
        // Support.
        checkScenesHint(item.sceneCode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subModeScenes.getSceneCode());
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // The cast assumes the saved mode is a SubModeScenes; any other type throws
        // ClassCastException.
        SubModeScenes subModeScenes = (SubModeScenes) mode;
        int sceneCode = subModeScenes.getSceneCode();
        updateSelectedScenes(sceneCode);
    }

    @Override
    public byte getMode() {
        return 4;
    }
}
