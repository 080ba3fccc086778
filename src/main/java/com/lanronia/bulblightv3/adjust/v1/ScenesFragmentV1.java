/*
 * Scene picker for the first version. Scenes come from ScenesV1's grouped map and hints from
 * Support. A tap posts an event on the default EventBus, shows any hint for the scene and records
 * two analytics counts. When a mode is saved, its scene code becomes the selected one.
 */
package com.lanronia.bulblightv3.adjust.v1;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV5;
import com.lanronia.bulblightv3.ble.Mode;
import com.lanronia.bulblightv3.ble.SubModeScenes;
import com.lanronia.bulblightv3.pact.Support;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragmentV1 extends AbsScenesFragmentV5 {
    @Override
    protected LinkedHashMap<Integer, int[][]> getSceneMap() {
        return ScenesV1.instance.getGroup();
    }

    @Override
    protected ScenesHint getSceneHint(int sceneCode) {
        return Support.getScenesHint(sceneCode);
    }

    @Override
    protected void onSceneClick(Category.Scene scene) {
        // 监听场景发送全局事件
        EventBus.getDefault().post(scene);
        checkSceneHint(scene);
        // 统计上报
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // Each tap counts twice: once under "times" and once under its scene code, for example
        // "scene_12" for scene code 12.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + scene.sceneCode);
    }

    @Override
    protected void onItemClick(AbsScenesFragmentV5.ScenesLayout.ScenesItem scenesItem) {
        // A new Mode whose sub-mode carries only the tapped scene code is posted on the default
        // EventBus.
        Mode mode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.sceneCode = scenesItem.sceneCode;
        mode.subMode = subModeScenes;
        EventBus.getDefault().post(mode);
        checkHintByCode(scenesItem.sceneCode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subModeScenes.sceneCode);
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        // The cast in onModeSaved assumes every sub-mode reaching this fragment is a
        // SubModeScenes.
        return 4;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        updateSelectedScenes(((SubModeScenes) subMode).sceneCode);
    }
}
