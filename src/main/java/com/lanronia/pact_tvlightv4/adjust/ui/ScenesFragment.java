/*
 * Shows the scene grid and sends the picked scene. loadScenes builds one item per scene from the
 * parallel arrays of Support.getScenes(0). A tap posts a new SubModeScenes holding only that scene
 * id, wrapped in a Mode, on the EventBus. onModeSaved rebuilds the items and marks the saved scene
 * id as selected.
 */
package com.lanronia.pact_tvlightv4.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.lanronia.pact_tvlightv4.ble.SubModeScenes;
import com.lanronia.pact_tvlightv4.pact.Support;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {

    @Override
    public byte getMode() {
        return 4;
    }

    @Override
    protected void onSceneSelected(ScenesItem item) {
        // Built fresh rather than copied, so the command carries only the scene id.
        SubModeScenes model = new SubModeScenes();
        model.setSceneId(item.value);
        AbsMode mode = new Mode();
        mode.subMode = model;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // The second counter is per scene; scene id 13, for example, is recorded under "scene_13".
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + model.getSceneId());
    }

    @Override
    public int getModeCode() {
        // Same integer formula as the other fragments: a 750-pixel-wide screen gives 750 * 37 /
        // 750 = 37.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subModeFromSdk) {
        refreshItems();
        // The cast throws ClassCastException if anything but a SubModeScenes arrives.
        SubModeScenes model = (SubModeScenes) subModeFromSdk;
        setSelectedValue(model.getSceneId());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        IScenes scenes = Support.getScenes(0);
        return buildItems(scenes.defResSet(),
                scenes.selectedResSet(),
                scenes.strSet(),
                scenes.scenesEffectSet()
        );
    }

    private List<ScenesItem> buildItems(int[] defRes, int[] selectedRes, int[] strings, int[] scenesEffect) {
        List<ScenesItem> list = new ArrayList<>();
        // Loop length comes from defRes; the other three arrays are indexed at the same i and must
        // be at least as long, or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < defRes.length; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = defRes[i];
            item.checkedIconRes = selectedRes[i];
            item.label = ResUtil.getString(strings[i]);
            item.value = scenesEffect[i];
            list.add(item);
        }
        return list;
    }
}
