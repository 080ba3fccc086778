/*
 * Shows the local scene list and sends the chosen scene to the light. loadScenes reads the type-0
 * scene set from Support and turns its parallel icon, label and value arrays into ScenesItem
 * entries. Choosing an item posts a Mode holding a SubModeScenes on the default EventBus. It may
 * then show a hint dialog and records analytics. onModeSaved marks the saved scene code as
 * selected, and onDestroy hides any hint dialog still showing.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1{
    /**
     * A dialog appears only when Support has a hint for the code and that hint says it should be
     * shown; codes without a hint do nothing.
     */
    private void showSceneHint(int sceneCode) {
        ScenesHint scenesHint = Support.getScenesHint(sceneCode);
        if (scenesHint != null) {
            boolean needShowHint = scenesHint.shouldShowHint();
            if (LogInfra.openLog())
                LogInfra.Log.i(logTag, "checkScenesHint()  needShowHint =" + needShowHint);
            if (needShowHint) {
                HintDialog1.showWithText(getContext(), ResUtil.getString(scenesHint.textId), ResUtil.getString(R.string.hint_done_got_it));
            }
        }
    }

    private List<ScenesItem> buildScenesItems(int[] defRes, int[] selectedRes, int[] strings, int[] values) {
        List<ScenesItem> items = new ArrayList<>();
        // The length comes from defRes, so the other three arrays must be at least as long or
        // indexing throws ArrayIndexOutOfBoundsException. Item i takes entry i of each array.
        int len = defRes.length;

        for (int i = 0; i < len; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = defRes[i];
            item.checkedIconRes = selectedRes[i];
            item.label = ResUtil.getString(strings[i]);
            item.value = values[i];
            items.add(item);
        }
        return items;
    }

    @Override
    protected void onSceneSelected(ScenesItem item) {
        Mode mode = new Mode();
        SubModeScenes modeScenesV1 = new SubModeScenes();
        modeScenesV1.setSceneCode(item.value);
        mode.subMode = modeScenesV1;
        // The request is posted before the hint is checked, so it goes out whether or not a dialog
        // is shown.
        EventBus.getDefault().post(mode);
        showSceneHint(item.value);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // A second counter per scene: for example, code 7 is recorded as scene_7.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + modeScenesV1.getSceneCode());
    }

    @Override
    public void onDestroy() {
        // Hides any open hint dialog before the fragment is torn down.
        HintDialog1.sendHideEvent();
        super.onDestroy();
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // The cast assumes the saved mode is a SubModeScenes; any other type throws
        // ClassCastException.
        SubModeScenes subModeScenes = (SubModeScenes) mode;
        int sceneCode = subModeScenes.getSceneCode();
        setSelectedValue(sceneCode);
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        // Type 0 selects this fragment's scene set; ScenesFragmentV2 asks for type 1.
        IScenes iScenes = Support.getScenesForType(0);
        return buildScenesItems(iScenes.defResSet(), iScenes.selectedResSet(), iScenes.strSet(), iScenes.scenesEffectSet());
    }

    @Override
    public byte getMode() {
        return 4;
    }

}
