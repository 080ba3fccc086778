package com.lanronia.bulblightv1.adjust.ui.v1;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.bulblightv1.adjust.Mode;
import com.lanronia.bulblightv1.adjust.SubModeType;
import com.lanronia.bulblightv1.pact.Support;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Scenes page that builds its list of scenes from Support and posts a Mode event for each one
 * chosen. It selects the scene id from a saved SubModeScenesV1.
 */
public class ScenesFragmentV1 extends AbsScenesFragmentV1 {

    /**
     * The four arrays are parallel; each of the other three must be at least as long as icons, or
     * indexing throws. The label is resolved from a string resource id.
     */
    private List<ScenesItem> buildItems(int[] icons, int[] checked, int[] labels, int[] effects) {
        List<ScenesItem> items = new ArrayList<>();
        for (int index = 0; index < icons.length; ++index) {
            ScenesItem item = new ScenesItem();
            item.iconRes = icons[index];
            item.checkedIconRes = checked[index];
            item.label = ResUtil.getString(labels[index]);
            item.value = effects[index];
            items.add(item);
        }
        return items;
    }

    @Override
    protected void onSceneSelected(ScenesItem item) {
        AbsMode mode = new Mode();
        // The sub-mode sent carries only the scene id, which is taken from the item's value.
        SubModeScenesV1 subMode = new SubModeScenesV1();
        subMode.setSceneId(item.value);
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // The analytics key uses the scene id; for example, id 4 records "scene_4".
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subMode.getSceneId());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        // Scenes are always taken from Support for index 0, whatever the goods type.
        IScenes scenes = Support.getScenesFor(0);
        return buildItems(scenes.defResSet(), scenes.selectedResSet(), scenes.strSet(), scenes.scenesEffectSet());
    }

    @Override
    public byte getMode() {
        return SubModeType.sub_mode_scenes;
    }

    @Override
    public int getModeCode() {
        // The same width-based code as the other mode pages; for example, width 720 gives 26640 /
        // 750 = 35.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Unchecked cast: a saved mode of any other type throws here.
        SubModeScenesV1 modeScenesV1 = (SubModeScenesV1) subMode;
        setSelectedValue(modeScenesV1.getSceneId());
    }
}
