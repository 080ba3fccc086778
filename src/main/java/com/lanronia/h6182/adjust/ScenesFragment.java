/*
 * Scene-mode control panel: it builds the scene list from the IScenes set returned by
 * Sku.getScenes(0), turns a tapped item into a SubModeScenes wrapped in a Mode, and posts it on
 * the default EventBus. When the base class reports a saved sub mode, onModeSaved redraws the list
 * and marks the saved scene as selected.
 */
package com.lanronia.h6182.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h6182.ble.BleProtocol;
import com.lanronia.h6182.ble.Mode;
import com.lanronia.h6182.ble.SubModeScenes;
import com.lanronia.h6182.sku.Sku;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {


    /**
     * Turns four parallel arrays into items, where index i in every array describes the same
     * scene. The loop is sized by defaultRes, so each other array must be at least as long or an
     * ArrayIndexOutOfBoundsException is thrown. Empty arrays give an empty list.
     */
    private List<ScenesItem> buildItems(int[] defaultRes, int[] selectRes, int[] nameRes, int[] values){
        List<ScenesItem> items = new ArrayList<>();
        for (int i = 0; i < defaultRes.length; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = defaultRes[i];
            item.checkedIconRes = selectRes[i];
            item.label = ResUtil.getString(nameRes[i]);
            item.value = values[i];
            items.add(item);
        }
        return items;
    }


    @Override
    protected List<ScenesItem> loadScenes() {
        // The argument 0 is passed through to Sku.getScenes unchanged; the arrays are read from
        // the returned set in the order buildItems expects.
        IScenes scenes = Sku.getScenes(0);
        return buildItems(scenes.defResSet(),scenes.selectedResSet(),scenes.strSet(),scenes.scenesEffectSet());
    }

    @Override
    protected void onSceneSelected(ScenesItem item) {
        // A new SubModeScenes carries only the chosen scene value; it does not start from any
        // stored scene state.
        SubModeScenes scenes = new SubModeScenes();
        scenes.setScene(item.value);
        AbsMode mode = new Mode();
        mode.subMode = scenes;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // The per-scene counter name is built from the scene value, so if getScene() returns 4 the
        // recorded name is "scene_4".
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode","scene_"+ scenes.getScene());
    }

    @Override
    public byte getMode() {
        return BleProtocol.sub_mode_scenes;
    }

    @Override
    public int getModeCode() {
        // Integer arithmetic, truncating at each division: a width of 1080 gives 1080 * 74 =
        // 79920, / 750 = 106, / 2 = 53.
        return AppUtil.getScreenWidth() * 74 / 750 / 2;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The list is refreshed before the selection is set, so the highlighted value applies to
        // the refreshed items.
        refreshItems();
        // Casts without a check, so any sub mode that is not a SubModeScenes throws a
        // ClassCastException.
        setSelectedValue(((SubModeScenes) subMode).getScene());
    }
}
