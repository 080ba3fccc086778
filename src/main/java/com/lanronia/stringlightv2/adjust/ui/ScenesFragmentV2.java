/*
 * Scenes panel on the AbsScenesFragmentV4 base. Scene groups come from Support.getScenes(1) and
 * hints from Support.getHint. A local scene is sent as a Mode with a SubModeScenes on EventBus,
 * followed by a hint check. A service scene is posted as the SceneV1 object itself, and both paths
 * record usage counts.
 */
package com.lanronia.stringlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV4;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.lanronia.stringlightv2.pact.Support;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragmentV2 extends AbsScenesFragmentV4 {
    @Override
    public byte getMode() {
        return 4;
    }

    @Override
    protected LinkedHashMap<Integer, int[][]> getSceneMap() {
        // The group map's insertion order is kept by LinkedHashMap.
        return Support.getScenes(1).getGroup();
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Only the highlight is updated; unlike ScenesFragment, the list is not rebuilt.
        updateSelectedScenes(((SubModeScenes) subMode).getSceneCode());
    }

    @Override
    protected ScenesHint getScenesHint(int index) {
        return Support.getHint(index);
    }

    @Override
    protected void onServiceSceneChosen(CategoryV1.SceneV1 serviceScene) {
        // The scene object itself is posted, not wrapped in a Mode, so a SceneV1 subscriber must
        // handle it.
        EventBus.getDefault().post(serviceScene);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        int sceneCode = serviceScene.getSceneCode();
        // Codes below 0 count only toward the total; no "scene_<code>" key is recorded.
        if (sceneCode > -1) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + sceneCode);
        }
    }

    @Override
    protected void onLocalSceneChosen(ScenesLayout.ScenesItem localScene) {
        Mode mode = new Mode   ();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setSceneCode((localScene.sceneCode));
        mode.subMode = subModeScenes;
        EventBus.getDefault().post(mode);
        // Runs after the post, so a hint dialog does not hold back the command.
        checkScenesHint(localScene.sceneCode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subModeScenes.getSceneCode());
    }

    // 37 units of a 750-wide design, scaled to the screen width
    @Override
    public int getModeCode() {
        // For example, a 1440-wide screen gives 1440*37/750 = 71 after integer division.
        return AppUtil.getScreenWidth()*37/750;
    }
}
