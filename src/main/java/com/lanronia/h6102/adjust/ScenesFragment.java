/*
 * Scene picker that builds its tiles from four parallel static tables and sends a chosen scene as
 * a Mode over EventBus. It also shows a one-time hint for two of the scenes. Whether the last
 * table entry appears depends on a flag in the fragment arguments. When the base class reports a
 * saved mode, the tiles are rebuilt and the saved scene code is marked selected. Analytics counts
 * every selection, both in total and per scene code.
 */
package com.lanronia.h6102.adjust;

import android.os.Bundle;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h6102.R;
import com.lanronia.h6102.ble.Mode;
import com.lanronia.h6102.ble.SubModeScenes;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {
    /**
     * iconIds, pressedIconIds, labelIds and sceneCodes are read at the same index, so a new entry
     * must go into all four at the same position. The snow entry must stay last, since loadScenes
     * drops the final entry when snow is unsupported.
     */
    private static int[] iconIds = new int[]{
            R.mipmap.new_light_btn_scenes_morning,
            R.mipmap.new_light_btn_scenes_sunset,
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_snow,
    };
    private static int[] pressedIconIds = new int[]{
            R.mipmap.new_light_btn_scenes_morning_press,
            R.mipmap.new_light_btn_scenes_sunset_press,
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_snow_press
    };
    private static int[] labelIds = new int[]{
            R.string.b2light_scenes_gm,
            R.string.b2light_scenes_sunset,
            R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_snow,
    };
    /**
     * Values sent to the device for each tile in order. They are not contiguous, so a tile's index
     * cannot stand in for its code.
     */
    private static int[] sceneCodes = new int[]{
            0,
            1,
            4,
            5,
            7,
            8,
            9,
            15,
    };


    private boolean isGmShown() {
        return SharedPreManager.getInstance().getBoolean("key_gm_show", false);
    }

    /**
     * Stores true under the given key. The flag persists, so each hint shows at most once while
     * the preference survives.
     */
    private void markShown(String key) {
        SharedPreManager.getInstance().saveBoolean(key, true);
    }

    private boolean isSunsetShown() {
        return SharedPreManager.getInstance().getBoolean("key_sunset_show", false);
    }

    /**
     * Missing arguments, or a missing key, count as unsupported.
     */
    private boolean supportsSnow() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getBoolean("arguments_key_support_snow");
        }
        return false;
    }

    @Override
    protected void onSceneSelected(ScenesItem item) {
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setScene(item.value);
        AbsMode mode = new Mode();
        mode.subMode = subModeScenes;
        EventBus.getDefault().post(mode);
        // Scene codes 0 (first tile) and 1 (second tile) each have their own hint. The command is
        // posted before the dialog is shown.
        if (item.value == 0) {
            // gm
            if (!isGmShown()) {
                HintDialog1.showWithText(getContext(), ResUtil.getString(R.string.b2light_hint_gm_label), ResUtil.getString(R.string.hint_done_got_it));
                markShown("key_gm_show");
            }
        } else if (item.value == 1) {
            // sunset
            if (!isSunsetShown()) {
                HintDialog1.showWithText(getContext(), ResUtil.getString(R.string.b2light_hint_sunset_label), ResUtil.getString(R.string.hint_done_got_it));
                markShown("key_sunset_show");
            }
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // The per-scene key uses the code, not the index; e.g. the candle tile records "scene_9".
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subModeScenes.getScene());

    }


    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The list is rebuilt first so that the selection applies to the current items.
        refreshItems();
        // The cast assumes the base class passes only SubModeScenes here.
        SubModeScenes scenes = (SubModeScenes) subMode;
        setSelectedValue(scenes.getScene());
    }


    @Override
    protected List<ScenesItem> loadScenes() {
        List<ScenesItem> items = new ArrayList<>();
        boolean supportsSnow = supportsSnow();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "getSupportItems() supportSnow = " + supportsSnow);
        }
        // Example: the tables hold eight entries. With snow all 8 tiles appear; without it count
        // is 7, so scene code 15 is never offered.
        int count = supportsSnow ? iconIds.length : iconIds.length - 1;

        for (int j = 0; j < count; j++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = iconIds[j];
            item.checkedIconRes = pressedIconIds[j];
            item.label = ResUtil.getString(labelIds[j]);
            item.value = sceneCodes[j];
            items.add(item);
        }
        return items;
    }

    @Override
    public byte getMode() {
        return 0x04;
    }
}
