/*
 * Grouped scene page built on AbsScenesFragmentV4, using scene set 1 and hints from Support. A
 * service scene is posted on EventBus as the SceneV1 object itself. A local item becomes a
 * SubModeScenes wrapped in a Mode and has its hint checked. Each pick records a use, and a saved
 * scene sub-mode updates the selection.
 */
package com.lanronia.carlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV4;
import com.lanronia.carlightv1.ble.Mode;
import com.lanronia.carlightv1.ble.SubModeScenes;
import com.lanronia.carlightv1.pact.Support;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragmentV2 extends AbsScenesFragmentV4 {

    @Override
    protected LinkedHashMap<Integer, int[][]> getSceneMap() {
        return Support.getScenes(1).getGroup();
    }

    @Override
    protected ScenesHint getScenesHint(int code) {
        return Support.getScenesHint(code);
    }

    @Override
    protected void onServiceSceneChosen(CategoryV1.SceneV1 item) {
        // Posted unwrapped, unlike local picks.
        EventBus.getDefault().post(item);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        int sceneCode = item.getSceneCode();
        // Only codes of 0 or more get a per-scene counter, e.g. code 3 records scene_3, while code
        // -1 records only the total.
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
        checkScenesHint(item.sceneCode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subModeScenes.getSceneCode());
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Expects a SubModeScenes; another type throws ClassCastException.
        updateSelectedScenes(((SubModeScenes) subMode).getSceneCode());
    }

    @Override
    public byte getMode() {
        return 4;
    }
}
