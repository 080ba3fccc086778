/*
 * Scene-mode panel whose list comes from Support.getScenes(0); loadScenes turns its four resource
 * and value arrays into ScenesItem entries. Selecting a scene posts a Mode holding a SubModeScenes
 * with that value, may show a hint dialog for the scene, and records two analytics counts.
 * onModeSaved marks the saved scene as selected, and onDestroy asks any hint dialog to hide.
 */
package com.lanronia.barelightv1.adjust.ui;

import com.lanronia.barelightv1.R;
import com.lanronia.barelightv1.ble.Mode;
import com.lanronia.barelightv1.ble.SubModeScenes;
import com.lanronia.barelightv1.pact.Support;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {

    /**
     * A dialog appears only when Support has a hint for the value and that hint says to show now;
     * a null hint does nothing.
     */
    private void showScenesHint(int value) {
        ScenesHint hint = Support.getHint(value);
        if (null != hint) {
            boolean isShowNow = hint.shouldShowHint();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "checkScenesHint()  needShowHint =" + isShowNow);
            }
            if (isShowNow) {
                HintDialog1.showWithText(getContext(), ResUtil.getString(hint.textId), ResUtil.getString(R.string.hint_done_got_it));
            }
        }
    }

    /**
     * The four arrays are read in parallel by iconResIds's index. Any array shorter than iconResIds throws
     * ArrayIndexOutOfBoundsException, and an empty iconResIds yields an empty list.
     */
    private List<ScenesItem> getScenesItems(int[] iconResIds, int[] checkedIconResIds, int labelResIds[], int values[]) {
        List<ScenesItem> list = new ArrayList<>();
        for (int i = 0; i < iconResIds.length; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = iconResIds[i];
            item.checkedIconRes = checkedIconResIds[i];
            item.label = ResUtil.getString(labelResIds[i]);
            item.value = values[i];
            list.add(item);
        }
        return list;
    }

    @Override
    protected void onSceneSelected(ScenesItem item) {
        AbsMode mode = new Mode();
        SubModeScenes scenes = new SubModeScenes();
        scenes.setScene(item.value);
        mode.subMode = scenes;
        EventBus.getDefault().post(mode);
        showScenesHint(item.value);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // The second count is keyed by scenes.getScene(), which gives keys such as scene_3.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + scenes.getScene());
    }

    @Override
    public void onDestroy() {
        // The hide event goes out before super.onDestroy, so an open hint dialog is asked to close
        // while this fragment is torn down.
        HintDialog1.sendHideEvent();
        super.onDestroy();
    }

    @Override
    public byte getMode() {
        return 4;
    }


    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast throws ClassCastException for any sub-mode other than SubModeScenes.
        setSelectedValue(((SubModeScenes) subMode).getScene());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        IScenes scenes = Support.getScenes(0);
        // defResSet supplies the icons, selectedResSet the checked icons, strSet the label string
        // ids, and scenesEffectSet the values posted in SubModeScenes.
        return getScenesItems(scenes.defResSet(), scenes.selectedResSet(), scenes.strSet(), scenes.scenesEffectSet());
    }
}
