/*
 * Scene picker whose groups and hints come from Support. A local scene is posted as a Mode
 * wrapping a SubModeScenes and is then checked for a hint. A service scene is posted as its own
 * SceneV1 object. A saved mode coming back updates the selected code.
 */
package com.lanronia.tvlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV4;
import com.lanronia.tvlightv1.ble.Mode;
import com.lanronia.tvlightv1.ble.SubModeScenes;
import com.lanronia.tvlightv1.pact.Support;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragmentV2 extends AbsScenesFragmentV4 {

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected LinkedHashMap<Integer, int[][]> getSceneMap() {
        // Groups are taken from Support's scene set 1.
        return Support.getScenes(1).getGroup();
    }

    @Override
    protected ScenesHint getScenesHint(int sceneCode) {
        return Support.getSceneHint(sceneCode);
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast assumes a SubModeScenes; any other type throws ClassCastException.
        int sceneCode = ((SubModeScenes) subMode).getSceneCode();
        updateSelectedScenes(sceneCode);
    }

    @Override
    protected void onServiceSceneChosen(CategoryV1.SceneV1 sceneV1) {
        // Posts the SceneV1 itself rather than a Mode, so on the EventBus it is a different event
        // type from local scenes.
        EventBus.getDefault().post(sceneV1);
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","times");
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","scene_" + sceneV1.getSceneCode());

    }

    @Override
    protected void onLocalSceneChosen(ScenesLayout.ScenesItem scenesItem) {
        AbsMode mode = new Mode();
        SubModeScenes scene = new SubModeScenes();
        scene.setSceneCode(scenesItem.sceneCode);
        mode.subMode = scene;
        EventBus.getDefault().post(mode);
        // The hint check runs after the mode is posted and uses the same scene code.
        checkScenesHint(scenesItem.sceneCode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","times");
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","scene_" + scene.getSceneCode());
    }

    @Override
    public byte getMode() {
        return 4;
    }
}
