/*
 * Scene screen that builds its item list from the shared ScenesV0 arrays. When the user taps an
 * item, it posts a Mode with a SubModeScenes for that scene code and may show a one-time hint
 * dialog for that scene. It records a total use count plus a per-scene count. onModeSaved
 * refreshes the list and marks the saved scene as selected.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h6159.R;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.SubModeScenes;
import com.lanronia.h6159.sku.Sku;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {


    @Override
    protected void onSceneSelected(ScenesItem item) {
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setScene(item.value);
        AbsMode mode = new Mode();
        mode.subMode = subModeScenes;
        EventBus.getDefault().post(mode);
        // Receives the scene code, not the list position, despite the parameter name below.
        showScenesHint(item.value);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // Per-scene key uses the code, e.g. a scene value of 5 is recorded as "scene_5".
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subModeScenes.getScene());
    }

    private void showScenesHint(int position) {
        ScenesHint hint = Sku.getScenesHint(position);
        // Scenes without a hint object show nothing.
        if (hint != null) {
            // The hint object decides whether its dialog is still due; the result is logged only
            // when logging is on.
            boolean needShowHint = hint.shouldShowHint();
            if (LogInfra.openLog()){
                LogInfra.Log.i(logTag,"checkScenesHint()  needShowHint =" + needShowHint);
            }
            if (needShowHint) {
                HintDialog1.showWithText(getContext(),
                        ResUtil.getString(hint.textId),
                        ResUtil.getString(R.string.hint_done_got_it));
            }
        }
    }

    private List<ScenesItem> buildDefaultItems() {
        IScenes iScenes = ScenesV0.sharedScenes;
        return buildItems(iScenes.defResSet(), iScenes.selectedResSet(), iScenes.strSet(), iScenes.scenesEffectSet());
    }

    /**
     * The four arrays are parallel: index i of each describes one item. So selectRes, strRes and
     * effects must be at least as long as defRes, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private List<ScenesItem> buildItems(int[] defRes, int[] selectRes, int[] strRes, int[] effects) {
        List<ScenesItem> items = new ArrayList<>();
        for (int i = 0; i < defRes.length; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = defRes[i];
            item.checkedIconRes = selectRes[i];
            item.label = ResUtil.getString(strRes[i]);
            item.value = effects[i];
            items.add(item);
        }
        return items;
    }


    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // The list is rebuilt before the saved scene code is marked as selected.
        refreshItems();
        // Throws ClassCastException if the saved sub-mode is not a SubModeScenes.
        setSelectedValue(((SubModeScenes) mode).getScene());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        return buildDefaultItems();
    }

    @Override
    public byte getMode() {
        return 4;
    }

}
