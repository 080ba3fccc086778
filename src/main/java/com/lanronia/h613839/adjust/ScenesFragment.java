/*
 * Scene grid screen for the first scene set. loadScenes turns the parallel arrays of ScenesV0 into
 * items. Choosing an item posts a scene sub-mode as a Mode on the default EventBus, may show a
 * hint dialog and records two usage counts. onModeSaved marks the saved scene as selected.
 */
package com.lanronia.h613839.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h613839.R;
import com.lanronia.h613839.ble.Mode;
import com.lanronia.h613839.ble.SubModeScenes;
import com.lanronia.h613839.sku.Sku;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {

    private void checkScenesHint(int scensCode) {
        ScenesHint scensHint = Sku.getHint(scensCode);
        // A scene without a hint gives null and shows nothing; otherwise the dialog opens only
        // when shouldShowHint returns true.
        if (scensHint != null) {
            boolean hint = scensHint.shouldShowHint();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "checkScenesHint()  needShowHint =" + hint);
            }
            if (hint) {
                HintDialog1.showWithText(getContext(), ResUtil.getString(scensHint.textId), ResUtil.getString(R.string.hint_done_got_it));
            }
        }
    }

    private List<ScenesItem> buildScenesItems() {
        IScenes iScenes = ScenesV0.instance;
        return createScenesItems(iScenes.defResSet(), iScenes.selectedResSet(), iScenes.strSet(), iScenes.scenesEffectSet());
    }

    private List<ScenesItem> createScenesItems(int[] res, int[] selectRes, int[] str, int[] value) {
        List<ScenesItem> items = new ArrayList<>();
        // The arrays are read in step by index, so selectRes, str and value must each be at least
        // as long as res, or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < res.length; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = res[i];
            item.checkedIconRes = selectRes[i];
            item.label = ResUtil.getString(str[i]);
            item.value = value[i];
            items.add(item);
        }
        return items;
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        return buildScenesItems();
    }

    @Override
    protected void onSceneSelected(ScenesItem item) {
        SubModeScenes subMode = new SubModeScenes();
        // Built fresh with only the scene code set.
        subMode.setSceneCode(item.value);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        checkScenesHint(item.value);
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode", "times");
        // The second count is tagged by code, so scene code 7 records scene_7.
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode", "scene_"+subMode.getSceneCode());
    }

    @Override
    public void onDestroy() {
        // Hides any hint dialog before the fragment is torn down.
        HintDialog1.sendHideEvent();
        super.onDestroy();
    }

    @Override
    public byte getMode() {
        return 4;
    }

    @Override
    public int getModeCode() {
        // Takes 20/375 of the screen width with integer division, so a width of 1080 gives
        // 21600/375 = 57.
        return AppUtil.getScreenWidth() * 20 / 375;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Refreshes the items, then marks the saved scene code as selected; the cast needs a
        // SubModeScenes.
        refreshItems();
        int sceneCode = ((SubModeScenes) subMode).getSceneCode();
        setSelectedValue(sceneCode);
    }
}
