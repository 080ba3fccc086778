/*
 * Scene-mode panel: lists the scenes from Sku.getScenes(0), selects the scene code of each saved
 * sub-mode, and on a pick posts a Mode holding a new SubModeScenes on EventBus, plus two use
 * counts.
 */
package com.lanronia.h6188.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h6188.ble.BleProtocol;
import com.lanronia.h6188.ble.Mode;
import com.lanronia.h6188.ble.SubModeScenes;
import com.lanronia.h6188.sku.Sku;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {

    /**
     * Reads the four arrays in step by index; the icon array sets the count, so each other array
     * must be at least as long or an ArrayIndexOutOfBoundsException is thrown.
     */
    private List<ScenesItem> buildScenesItems(int icons[], int checkedIcons[], int strIds[], int values[]) {
        List<ScenesItem> scenesItems = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            ScenesItem scenesItem = new ScenesItem();
            scenesItem.iconRes = icons[i];
            scenesItem.checkedIconRes = checkedIcons[i];
            scenesItem.label = ResUtil.getString(strIds[i]);
            scenesItem.value = values[i];
            scenesItems.add(scenesItem);
        }
        return scenesItems;
    }


    @Override
    public byte getMode() {
        return BleProtocol.sub_mode_scenes;
    }

    @Override
    public int getModeCode() {
        // Scales 20 units of a 375-wide design; a 1080-pixel screen gives 20*1080/375 = 57 after
        // integer division.
        return 20* AppUtil.getScreenWidth()/375;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast expects a SubModeScenes; the items are refreshed before the saved code is
        // selected.
        SubModeScenes sceneMode = (SubModeScenes) subMode;
        refreshItems();
        setSelectedValue(sceneMode.getSceneCode());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        IScenes iScenes = Sku.getScenes(0);
        return buildScenesItems(iScenes.defResSet(), iScenes.selectedResSet(), iScenes.strSet(), iScenes.scenesEffectSet());
    }

    @Override
    protected void onSceneSelected(ScenesItem selectedItem) {
        // Starts from a new sub-mode rather than the saved one, and only the scene code is set on
        // it.
        SubModeScenes temp = new SubModeScenes();
        temp.setSceneCode(selectedItem.value);
        AbsMode absMode = new Mode();
        absMode.subMode = temp;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","times");
        // The second count is keyed by code, so a scene code of 13 records scene_13.
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","scene_"+temp.getSceneCode());

    }
}
