/*
 * Grouped scene screen with two sources. A scene chosen from the service list is posted on the
 * EventBus as the SceneV1 object itself, while a local scene is wrapped in a Mode with a
 * SubModeScenes. Groups come from Support.getScenes(1), and hints for local scenes come from
 * Support.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV4;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.SubModeScenes;
import com.lanronia.h6159.sku.Support;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragmentV2 extends AbsScenesFragmentV4 {


    @Override
    protected void onServiceSceneChosen(CategoryV1.SceneV1 item) {
        // Posted as is, with no Mode wrapper and no use count.
        EventBus.getDefault().post(item);
    }

    @Override
    protected void onLocalSceneChosen(ScenesLayout.ScenesItem item) {
        AbsMode mode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setScene(item.sceneCode);
        mode.subMode = subModeScenes;
        EventBus.getDefault().post(mode);
        // Runs the inherited hint check, which takes its hint from getScenesHint below.
        checkScenesHint(item.sceneCode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // Per-scene key uses the scene code, e.g. code 9 becomes "scene_9".
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subModeScenes.getScene());
    }

    @Override
    protected LinkedHashMap<Integer, int[][]> getSceneMap() {
        return Support.getScenes(1).getGroup();
    }

    @Override
    protected ScenesHint getScenesHint(int sceneCode) {
        return Support.getScenesHint(sceneCode);
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        return 4;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // Throws ClassCastException if the saved sub-mode is not a SubModeScenes.
        updateSelectedScenes(((SubModeScenes) mode).getScene());
    }
}
