/*
 * Grouped scene panel built on Support.getScenes(1), with per-scene hints also taken from Support.
 * A chosen service scene is posted on the EventBus as it is. A chosen local scene is wrapped as a
 * SubModeScenes in a Mode, posted, checked for a hint and counted twice in analytics. onModeSaved
 * marks the saved scene code as selected.
 */
package com.lanronia.barelightv1.adjust.ui;

import com.lanronia.barelightv1.ble.Mode;
import com.lanronia.barelightv1.ble.SubModeScenes;
import com.lanronia.barelightv1.pact.Support;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV4;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragmentV1 extends AbsScenesFragmentV4 {
    @Override
    protected LinkedHashMap<Integer, int[][]> getSceneMap() {
        return Support.getScenes(1).getGroup();
    }

    @Override
    protected ScenesHint getScenesHint(int value) {
        return Support.getHint(value);
    }

    @Override
    protected void onServiceSceneChosen(CategoryV1.SceneV1 scene) {
        // Service scenes skip the Mode wrapper and analytics and are posted as the
        // CategoryV1.SceneV1 object itself.
        EventBus.getDefault().post(scene);
    }

    @Override
    protected void onLocalSceneChosen(AbsScenesFragmentV4.ScenesLayout.ScenesItem model) {
        AbsMode mode = new Mode();
        SubModeScenes scenes = new SubModeScenes();
        scenes.setScene(model.sceneCode);
        mode.subMode = scenes;
        EventBus.getDefault().post(mode);
        checkScenesHint(model.sceneCode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // Keyed by the scene value, giving keys such as scene_3, as in the single-list scene
        // panel.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + scenes.getScene());
    }

    @Override
    public byte getMode() {
        return 4;
    }


    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Expects a SubModeScenes; any other sub-mode type fails the cast.
        updateSelectedScenes(((SubModeScenes) subMode).getScene());
    }

}
