/*
 * Grouped scene page built on AbsScenesFragmentV5, reading the groups of scene set 1 and the hints
 * from Support. Two kinds of pick reach it. A Category.Scene from onSceneClick is posted on
 * EventBus as it is, while a local layout item is turned into a SubModeScenes wrapped in a Mode
 * before posting. Both then check the scene's hint and count the use, and a saved scene sub-mode
 * updates the selected scene.
 */
package com.lanronia.carlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV5;
import com.lanronia.carlightv1.ble.Mode;
import com.lanronia.carlightv1.ble.SubModeScenes;
import com.lanronia.carlightv1.pact.Support;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragmentV1 extends AbsScenesFragmentV5 {

    @Override
    protected LinkedHashMap<Integer, int[][]> getSceneMap() {
        // LinkedHashMap keeps the groups in the order the scene set inserted them.
        return Support.getScenes(1).getGroup();
    }

    @Override
    protected ScenesHint getSceneHint(int code) {
        return Support.getScenesHint(code);
    }

    @Override
    protected void onSceneClick(Category.Scene sceneV2) {
        // Posted unwrapped, unlike local item picks.
        EventBus.getDefault().post(sceneV2);
        checkSceneHint(sceneV2);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // Per-scene key built from sceneCode, e.g. 12 gives scene_12.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + sceneV2.sceneCode);
    }

    @Override
    protected void onItemClick(ScenesLayout.ScenesItem item) {
        Mode mode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        // The scene code comes from item.sceneCode, as in ScenesFragmentV2.
        subModeScenes.setSceneCode(item.sceneCode);
        mode.subMode = subModeScenes;
        EventBus.getDefault().post(mode);
        checkHintByCode(item.sceneCode);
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
        // 4, the same scene mode value as ScenesFragment and ScenesUiMode.
        return 4;
    }
}
