/*
 * Scene picker that shows the `ScenesV0` group. A scene click posts the scene object itself, while
 * an item click posts a `Mode` holding a `SubModeScenes`. Both paths check the scene hint and bump
 * the "times" and per-scene use counters. `onModeSaved` moves the selection to the saved scene
 * code.
 */
package com.lanronia.hollowlamp.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV5;
import com.lanronia.hollowlamp.adjust.ScenesV0;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.SubModeScenes;
import com.lanronia.hollowlamp.pact.Support;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV5 {

    @Override
    protected LinkedHashMap<Integer, int[][]> getSceneMap() {
        return ScenesV0.instance.getGroup();
    }

    @Override
    protected ScenesHint getSceneHint(int scenesCode) {
        return Support.getScenesHint(scenesCode);
    }

    @Override
    protected void onSceneClick(Category.Scene scene) {
        // The `Category.Scene` itself goes on the bus, not a `Mode` wrapper, so subscribers must
        // handle that type.
        EventBus.getDefault().post(scene);
        checkSceneHint(scene);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // Per-scene counter key: scene code 3 gives "scene_3".
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + scene.sceneCode);
    }

    @Override
    protected void onItemClick(ScenesLayout.ScenesItem scenesItem) {
        // Builds a sub-mode holding only the tapped scene code and posts it wrapped in a new
        // `Mode`.
        AbsMode mode = new Mode();
        SubModeScenes subMode = new SubModeScenes();
        subMode.setSceneCode(scenesItem.sceneCode);
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        checkHintByCode(scenesItem.sceneCode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subMode.sceneCode);
    }

    @Override
    public byte getMode() {
        return 4;
    }

    // Size scaled to 37/750 of the screen width
    @Override
    public int getModeCode() {
        // At width 720: 720 * 37 = 26640, / 750 = 35 after truncation.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        // Throws ClassCastException for any other sub-mode type. Only the scene code is used to
        // mark the selection.
        SubModeScenes subMode = (SubModeScenes) iSubMode;
        updateSelectedScenes(subMode.sceneCode);
    }
}
