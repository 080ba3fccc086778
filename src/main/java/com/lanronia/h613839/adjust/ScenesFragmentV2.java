/*
 * Scene screen for the grouped scene set, with its scene groups and hints taken from Support. A
 * scene from the service list is posted on the default EventBus as the SceneV1 itself. A local
 * scene is posted as a Mode holding a scene sub-mode, followed by a hint check and two scene_mode
 * usage counts. onModeSaved moves the selection to the saved scene code.
 */
package com.lanronia.h613839.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV4;
import com.lanronia.h613839.ble.Mode;
import com.lanronia.h613839.ble.SubModeScenes;
import com.lanronia.h613839.sku.Support;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragmentV2 extends AbsScenesFragmentV4 {
    @Override
    protected ScenesHint getScenesHint(int code) {
        return Support.getHint(code);
    }

    @Override
    protected void onServiceSceneChosen(CategoryV1.SceneV1 sceneV1) {
        // Posts the scene object unchanged, with no Mode wrapper and no usage count.
        EventBus.getDefault().post(sceneV1);
    }

    @Override
    protected void onLocalSceneChosen(ScenesLayout.ScenesItem item) {
        AbsMode mode = new Mode();
        SubModeScenes subMode = new SubModeScenes();
        subMode.setSceneCode(item.sceneCode);
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        checkScenesHint(item.sceneCode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode", "scene_"+subMode.getSceneCode());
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
    protected void onModeSaved(ISubMode subMode) {
        int sceneCode = ((SubModeScenes) subMode).getSceneCode();
        updateSelectedScenes(sceneCode);
    }

    @Override
    protected LinkedHashMap<Integer, int[][]> getSceneMap() {
        // Groups come from scene set 1 of Support.
        return Support.getScenes(1).getGroup();
    }


}
