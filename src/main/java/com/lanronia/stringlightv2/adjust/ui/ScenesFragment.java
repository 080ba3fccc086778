/*
 * Scenes panel built from four parallel ScenesV0 arrays: icon, checked icon, label and scene code.
 * Choosing an item posts a Mode holding a SubModeScenes with that code on EventBus. It may then
 * show a one-time hint dialog from Support.getHint and records usage counts. onModeSaved rebuilds
 * the items and highlights the saved code, and onDestroy hides any open hint dialog.
 */
package com.lanronia.stringlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.stringlightv2.R;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.lanronia.stringlightv2.pact.ScenesV0;
import com.lanronia.stringlightv2.pact.Support;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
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
    protected void onModeSaved(ISubMode subMode) {
        // The list is refreshed first, then the saved scene code is marked as selected.
        refreshItems();
        setSelectedValue(((SubModeScenes) subMode).getSceneCode());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        return getScenesItems();
    }

    private List<ScenesItem> getScenesItems() {
        return buildScenesItems(ScenesV0.instance.defResSet(), ScenesV0.instance.selectedResSet(),
                ScenesV0.instance.strSet(), ScenesV0.instance.scenesEffectSet());
    }

    @Override
    protected void onSceneSelected(ScenesItem item) {
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setSceneCode(item.value);
        Mode mode = new Mode();
        mode.subMode = subModeScenes;
        EventBus.getDefault().post(mode);
        // The hint check runs after the command is posted, so showing the dialog does not delay
        // the scene change.
        checkSceneHint(item.value);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // The per-scene key embeds the code; for example, code 5 records "scene_5".
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subModeScenes.getSceneCode());
    }

    /**
     * Index i of all four arrays describes one item, and the count comes from defRes. The other
     * arrays must be at least that long, or indexing throws. For example, item 2 takes defRes[2],
     * selectedRes[2], the string for strRes[2] and effect[2] as its value.
     */
    private List<ScenesItem> buildScenesItems(int[] defRes, int[] selectedRes, int[] strRes, int[] effect) {
        List<ScenesItem> scenesItems = new ArrayList<>();
        for (int i = 0; i < defRes.length; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = defRes[i];
            item.checkedIconRes = selectedRes[i];
            item.label = ResUtil.getString(strRes[i]);
            item.value = effect[i];
            scenesItems.add(item);
        }
        return scenesItems;
    }

    private void checkSceneHint(int effect) {
        ScenesHint hint = Support.getHint(effect);
        // A null hint means the scene has none, and nothing is shown.
        if (hint != null) {
            boolean needShowHint = hint.shouldShowHint();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "checkScenesHint()  needShowHint =" + needShowHint);
            }
            // shouldShowHint decides whether the dialog appears at all; the result is only logged
            // when logging is on.
            if (needShowHint) {
                String description = ResUtil.getString(hint.textId);
                HintDialog1.showWithText(getContext(), description, ResUtil.getString(R.string.hint_done_got_it));
            }
        }
    }

    // 37 units of a 750-wide design, scaled to the screen width
    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public void onDestroy() {
        // The hide event goes out before super.onDestroy so the dialog does not stay up after the
        // panel is gone.
        HintDialog1.sendHideEvent();
        super.onDestroy();
    }
}
