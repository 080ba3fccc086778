package com.lanronia.h6001.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h6001.R;
import com.lanronia.h6001.ble.Mode;
import com.lanronia.h6001.ble.SubModeScenes;
import com.lanronia.h6001.sku.ScenesV0;
import com.lanronia.h6001.sku.Sku;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Scene picker. loadScenes builds items from the ScenesV0 arrays. Picking a scene posts a Mode
 * with a new SubModeScenes, may show a hint dialog and records analytics. onModeSaved refreshes
 * the items and marks the saved scene, and onDestroy hides any hint before teardown.
 */
public class ScenesFragment extends AbsScenesFragmentV1 {

    private void checkScenesHint(int scene) {
        ScenesHint hint = Sku.getHint(scene);
        // Scenes without a hint get null from Sku.getHint and show nothing; otherwise
        // shouldShowHint decides.
        if (hint == null) {
            return;
        }
        boolean showHint = hint.shouldShowHint();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "checkScenesHint()  needShowHint =" + showHint);
        }
        if (showHint) {
            HintDialog1.showWithText(getContext(), ResUtil.getString(hint.textId), ResUtil.getString(R.string.hint_done_got_it));
        }
    }


    /**
     * The four arrays are parallel; the loop is sized by defResSet, so each of the others must be
     * at least that long or an ArrayIndexOutOfBoundsException is thrown.
     */
    private List<ScenesItem> buildScenesItems(int[] defResSet, int[] selectedResSet, int[] strSet, int[] scenesEffectSet) {
        List<ScenesItem> scenesItems = new ArrayList<>();
        for (int i = 0; i < defResSet.length; i++) {
            ScenesItem e = new ScenesItem();
            e.iconRes = defResSet[i];
            e.checkedIconRes = selectedResSet[i];
            e.label = ResUtil.getString(strSet[i]);
            e.value = scenesEffectSet[i];
            scenesItems.add(e);
        }
        return scenesItems;
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The list is refreshed first so the selection is applied to the current items.
        refreshItems();
        // The cast throws ClassCastException if the sub mode is not a SubModeScenes.
        setSelectedValue(((SubModeScenes) subMode).getScene());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        IScenes iScenes = ScenesV0.instance;
        return buildScenesItems(iScenes.defResSet(), iScenes.selectedResSet(), iScenes.strSet(), iScenes.scenesEffectSet());
    }

    @Override
    protected void onSceneSelected(ScenesItem scenesItem) {
        // A new sub mode carrying only the scene, not a copy of saved state.
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setScene(scenesItem.value);
        AbsMode mode = new Mode();
        mode.subMode = subModeScenes;
        EventBus.getDefault().post(mode);
        // The hint check comes after the mode event is posted.
        checkScenesHint(scenesItem.value);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // The label is built from the scene value, for example scene 3 is recorded as "scene_3".
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subModeScenes.getScene());
    }

    @Override
    public byte getMode() {
        // 4 matches ScenesUiMode.getSubModeType.
        return 4;
    }

    /**
     * 销毁方法
     */
    @Override
    public void onDestroy() {
        // Hides any hint dialog from checkScenesHint before the fragment's own teardown runs.
        HintDialog1.sendHideEvent();
        super.onDestroy();
    }
}
