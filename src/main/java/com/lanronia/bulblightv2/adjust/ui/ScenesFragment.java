/*
 * Shows this bulb's scene choices as items built from ScenesV0.instance. A tap becomes a Mode
 * carrying a SubModeScenes, which is posted on the default EventBus, and two analytics counters
 * are recorded. When the base class reports a saved scene sub-mode, the items are refreshed and
 * the saved scene code is marked as selected.
 */
package com.lanronia.bulblightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.bulblightv2.ble.Mode;
import com.lanronia.bulblightv2.ble.SubModeScenes;
import com.lanronia.bulblightv2.pact.ScenesV0;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {

    /**
     * Returns the same byte 4 that ScenesUiMode.getSubModeType returns.
     */
    @Override
    public byte getMode() {
        return 4;
    }

    /*
     * Scaled from a 750-wide design to the current screen width.
     */
    @Override
    public int getModeCode() {
        // Integer division truncates: on a 1080-pixel-wide screen, 1080 * 37 = 39960, and 39960 /
        // 750 gives 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        IScenes scenes = ScenesV0.instance;
        // The four arrays are parallel, one entry per scene, so index i in each describes the same
        // scene.
        return buildItems(scenes.defResSet(), scenes.selectedResSet(), scenes.strSet(), scenes.scenesEffectSet());
    }

    @Override
    protected void onSceneSelected(AbsScenesFragmentV1.ScenesItem item) {
        // The tapped item's value becomes the scene code of a fresh sub-mode, and the second
        // counter is keyed by that code, for example scene_3 for value 3.
        SubModeScenes modeScenes = new SubModeScenes();
        modeScenes.setSceneCode(item.value);
        AbsMode absMode = new Mode();
        absMode.subMode = modeScenes;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes ("use_count","scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes ("use_count", "scene_mode", "scene_"+modeScenes.getSceneCode());
    }

    /**
     * The loop length comes from scenesResIds, so the other three arrays must be at least as long
     * or an ArrayIndexOutOfBoundsException is thrown; an empty first array yields an empty list.
     */
    private List<ScenesItem> buildItems(int[] scenesResIds, int[] scenesSelectedResIds, int[] labelIds, int[] values) {
        List<ScenesItem> items = new ArrayList<>();
        for (int i = 0; i < scenesResIds.length; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = scenesResIds[i];
            item.checkedIconRes = scenesSelectedResIds[i];
            item.label = ResUtil.getString(labelIds[i]);
            item.value = values[i];
            items.add(item);
        }
        return items;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        refreshItems();
        // The cast assumes the saved sub-mode is a SubModeScenes; any other type throws
        // ClassCastException.
        SubModeScenes modeScenes = (SubModeScenes) subMode;
        setSelectedValue(modeScenes.getSceneCode());
    }
}
