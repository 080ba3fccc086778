/*
 * Scene-mode page. Items are built from the scene table that Support.getScenes(0) returns, and a
 * chosen scene is posted on the default EventBus as a new Mode with usage counters. A saved
 * SubModeScenes reloads the items and marks its scene as selected.
 */
package com.lanronia.homelightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.homelightv1.ble.Mode;
import com.lanronia.homelightv1.ble.SubModeScenes;
import com.lanronia.homelightv1.pact.Support;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // Items are rebuilt before selecting so the saved scene is marked among the current items;
        // the cast requires mode to be a SubModeScenes.
        refreshItems();
        SubModeScenes subMode = (SubModeScenes) mode;
        setSelectedValue(subMode.getScene());
    }

    @Override
    public byte getMode() {
        return 0x04;
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        IScenes scenes = Support.getScenes(0);
        return buildItems(scenes.defResSet(), scenes.selectedResSet(), scenes.strSet(), scenes.scenesEffectSet());
    }

    @Override
    protected void onSceneSelected(ScenesItem item) {
        // A fresh SubModeScenes carries only the chosen scene value, not a copy of any saved
        // state.
        SubModeScenes mode = new SubModeScenes();
        mode.setScene(item.value);
        AbsMode mode1 = new Mode();
        mode1.subMode = mode;
        EventBus.getDefault().post(mode1);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // The second counter is keyed by scene value, so scene 3 is recorded as scene_3.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + mode.getScene());
    }

    private List<ScenesItem> buildItems(int[] ints, int[] intsPress, int[] strs, int[] ids) {
        List<ScenesItem> scenesItems = new ArrayList<>();
        // The four arrays are parallel and ints sets the count, so each of the others needs at
        // least as many entries; item i takes its icon, pressed icon, label text and value from
        // index i.
        for (int i = 0; i < ints.length; i++) {
            ScenesItem scenesItem = new ScenesItem();
            scenesItem.iconRes = ints[i];
            scenesItem.checkedIconRes = intsPress[i];
            scenesItem.label = ResUtil.getString(strs[i]);
            scenesItem.value = ids[i];
            scenesItems.add(scenesItem);
        }
        return scenesItems;
    }
}
