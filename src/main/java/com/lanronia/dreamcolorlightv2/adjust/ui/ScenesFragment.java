/*
 * Shows a grid of scenes and sends the picked one to the light. loadScenes builds the items from
 * the scene set Support returns for 0, onSceneSelected posts a Mode holding a new SubModeScenes
 * with that code on the default EventBus, shows a one-time hint dialog when Support has one, and
 * counts the use. onModeSaved marks the saved scene as selected, and onDestroy asks any open hint
 * dialog to close.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {

    /**
     * Reads all four arrays by the same index, so each must be at least as long as defResIds or an
     * ArrayIndexOutOfBoundsException is thrown; an empty defResIds gives an empty list.
     */
    private List<ScenesItem> buildScenesItems(final int[] defResIds, int[] selectedResIds, int[] strIds, int[] values) {
        List<ScenesItem> list = new ArrayList<>();
        for (int i = 0; i < defResIds.length; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = defResIds[i];
            item.checkedIconRes = selectedResIds[i];
            item.label = ResUtil.getString(strIds[i]);
            item.value = values[i];
            list.add(item);
        }
        return list;
    }

    @Override
    protected void onSceneSelected(ScenesItem scene) {
        AbsMode mode = new Mode();
        // A new sub mode carrying only the scene code, not a copy of the saved one.
        SubModeScenes scenesV1 = new SubModeScenes();
        scenesV1.setSceneCode(scene.value);
        mode.subMode = scenesV1;
        EventBus.getDefault().post(mode);
        checkScenesHint(scene.value);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // Counts twice: once in total and once per scene, e.g. code 3 gives the key "scene_3".
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + scenesV1.getSceneCode());
    }

    private void checkScenesHint(int sceneCode) {
        ScenesHint hint = Support.getScenesHint(sceneCode);
        // A null hint means the scene has none and nothing is shown; otherwise shouldShowHint
        // decides whether the dialog appears.
        if (hint != null) {
            boolean needShowHint = hint.shouldShowHint();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "checkScenesHint()  needShowHint =" + needShowHint);
            }
            if (needShowHint) {
                HintDialog1.showWithText(getContext(), ResUtil.getString(hint.textId), ResUtil.getString(R.string.hint_done_got_it));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Sent before super.onDestroy so an open hint dialog is asked to close along with the
        // fragment.
        HintDialog1.sendHideEvent();
        super.onDestroy();
    }

    @Override
    public byte getMode() {
        return 4;
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mSubMode) {
        SubModeScenes scenesV1 = (SubModeScenes) mSubMode;
        setSelectedValue(scenesV1.getSceneCode());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        IScenes iScenes = Support.getScenes(0);
        return buildScenesItems(iScenes.defResSet(), iScenes.selectedResSet(), iScenes.strSet(), iScenes.scenesEffectSet());
    }
}
