/*
 * Drives the scenes screen. The list comes from the IScenes set returned by Support.getScenes(0).
 * A picked scene is posted as a SubModeScenes inside a Mode on the default EventBus. For two scene
 * values a one-time hint dialog follows, and whether each hint was shown is stored through
 * SharedPreManager under the two keys below.
 */
package com.lanronia.pact_tvlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.SubModeScenes;
import com.lanronia.pact_tvlightv2.pact.Support;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {
    /**
     * Flag keys for the two one-time hints, each read with a default of false.
     */
    private static final String HINT_GM = "key_gm_show_6100";
    private static final String HINT_SUNSET = "key_sunset_show_6100";

    @Override
    protected void onSceneSelected(AbsScenesFragmentV1.ScenesItem item) {
        SubModeScenes sub = new SubModeScenes();
        sub.setScene(item.value);
        AbsMode mode = new Mode();
        mode.subMode = sub;
        EventBus.getDefault().post(mode);
        // Values 0 and 1 are the first two effect values in ScenesV0's table, whose labels are
        // b2light_scenes_gm and b2light_scenes_sunset; any other value shows no hint.
        switch (item.value) {
            case 0:
                if (!isGmHintShown()) {
                    HintDialog1.showWithText(getContext(),
                            ResUtil.getString(R.string.b2light_hint_gm_label),
                            ResUtil.getString(R.string.hint_done_got_it));
                    // The flag is saved as soon as the dialog is shown, not on any reply, so the
                    // hint does not appear on later picks.
                    markHintShown(HINT_GM);
                }
                break;
            case 1:
                if (!isSunsetHintShown()) {
                    HintDialog1.showWithText(getContext(),
                            ResUtil.getString(R.string.b2light_hint_sunset_label),
                            ResUtil.getString(R.string.hint_done_got_it));
                    markHintShown(HINT_SUNSET);
                }
                break;
            default:
                break;
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // The second count is keyed per scene value read back from sub; a value of 4 is recorded
        // as "scene_4".
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + sub.getScene());
    }
    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    /**
     * Redraws the list before marking the saved scene; the cast throws ClassCastException for
     * other sub-mode types.
     */
    @Override
    protected void onModeSaved(ISubMode subMode) {
        refreshItems();
        setSelectedValue(((SubModeScenes) subMode).getScene());
    }

    @Override
    public byte getMode() {
        return 4;
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        IScenes scenesV0 = Support.getScenes(0);
        return buildScenesItems(scenesV0.defResSet(),scenesV0.selectedResSet(),scenesV0.strSet(),scenesV0.scenesEffectSet());
    }

    /**
     * Builds one item per entry of defIds and reads the same index from the other three arrays,
     * which must be at least as long. An empty defIds gives an empty list.
     */
    private List<ScenesItem> buildScenesItems(int[] defIds,int[] pressIds,int[] strIds,int[] values) {
        List<ScenesItem> list = new ArrayList<>();
        for (int i = 0; i < defIds.length; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = defIds[i];
            item.checkedIconRes = pressIds[i];
            item.label = ResUtil.getString(strIds[i]);
            item.value = values[i];
            list.add(item);
        }
        return list;
    }

    private boolean isGmHintShown() {
        return SharedPreManager.getInstance().getBoolean(HINT_GM, false);
    }

    private boolean isSunsetHintShown() {
        return SharedPreManager.getInstance().getBoolean(HINT_SUNSET, false);
    }

    private void markHintShown(String key) {
        SharedPreManager.getInstance().saveBoolean(key, true);
    }


}
