/*
 * Scene page: it lists the scenes of scene set 0 from Support as items with icon, pressed icon,
 * label and value. A pick posts a new SubModeScenes holding only the chosen scene code, wrapped in
 * a Mode, on EventBus. A saved scene sub-mode redraws the list and marks its code as selected.
 * ScenesUiMode is the mode that opens this page.
 */
package com.lanronia.carlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.carlightv1.ble.Mode;
import com.lanronia.carlightv1.ble.SubModeScenes;
import com.lanronia.carlightv1.pact.Support;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {
    /**
     * Builds one item per entry of res and reads resPress, title and values at the same index, so
     * they must be at least as long, e.g. res of length 3 reads indexes 0 to 2 of each.
     */
    private List<ScenesItem> getScenesItems(int[] res, int[] resPress, int[] title, int[] values) {
        List<ScenesItem> items = new ArrayList<>();
        ScenesItem scenesItem;
        for (int i = 0; i < res.length; i++) {
            scenesItem = new ScenesItem();
            scenesItem.iconRes = res[i];
            scenesItem.checkedIconRes = resPress[i];
            scenesItem.label = ResUtil.getString(title[i]);
            scenesItem.value = values[i];
            items.add(scenesItem);
        }
        return items;
    }

    @Override
    protected void onSceneSelected(ScenesItem scenesItem) {
        // A fresh sub-mode, so only the scene code is set.
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setSceneCode(scenesItem.value);
        Mode mode = new Mode();
        mode.subMode = subModeScenes;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // Per-scene counter key, e.g. scene code 5 gives scene_5.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subModeScenes.getSceneCode());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        IScenes iScenes = Support.getScenes(0);
        return getScenesItems(iScenes.defResSet(), iScenes.selectedResSet(), iScenes.strSet(), iScenes.scenesEffectSet());
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        refreshItems();
        // Expects a SubModeScenes, as any other type throws ClassCastException; the list refreshes
        // before the selection is set.
        setSelectedValue(((SubModeScenes) subMode).getSceneCode());
    }

    @Override
    public byte getMode() {
        return 4;
    }
}
