/*
 * Builds the scene picker for this light: four parallel arrays give each scene its icon, pressed
 * icon, label and protocol value, and loadScenes combines them into list items, dropping the final
 * snow entry unless the fragment arguments enable it. Picking a scene wraps its value in a
 * SubModeScenes inside a Mode, posts it on the EventBus, shows a one-time hint for the gm and
 * sunset scenes, and counts the use. When the base class reports a saved mode, the list is rebuilt
 * and the saved scene code is selected again.
 */
package com.lanronia.h6129.adjust;

import android.os.Bundle;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h6129.R;
import com.lanronia.h6129.ble.BleProtocol;
import com.lanronia.h6129.ble.Mode;
import com.lanronia.h6129.ble.SubModeScenes;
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
     * The icon, pressed icon, label and value arrays are read at the same index i, so all four
     * must keep the same length and order. Snow must stay last, because loadScenes hides it by
     * shortening the count by one.
     */
    private final static int[] iconNormal = new int[]{
            R.mipmap.new_light_btn_scenes_morning
            , R.mipmap.new_light_btn_scenes_sunset
            , R.mipmap.new_light_btn_scenes_movie
            , R.mipmap.new_light_btn_scenes_date
            , R.mipmap.new_light_btn_scenes_romantic
            , R.mipmap.new_light_btn_scenes_blinking
            , R.mipmap.new_light_btn_scenes_candle
            , R.mipmap.new_light_btn_scenes_snow
    };
    private final static int[] iconPressed = new int[]{
            R.mipmap.new_light_btn_scenes_morning_press
            , R.mipmap.new_light_btn_scenes_sunset_press
            , R.mipmap.new_light_btn_scenes_movie_press
            , R.mipmap.new_light_btn_scenes_date_press
            , R.mipmap.new_light_btn_scenes_romantic_press
            , R.mipmap.new_light_btn_scenes_blinking_press
            , R.mipmap.new_light_btn_scenes_candle_press
            , R.mipmap.new_light_btn_scenes_snow_press
    };

    private final static int[] labelIds = {
            R.string.b2light_scenes_gm
            , R.string.b2light_scenes_sunset
            , R.string.b2light_scenes_film
            , R.string.b2light_scenes_date
            , R.string.b2light_scenes_romantic
            , R.string.b2light_scenes_blinking
            , R.string.b2light_scenes_cl
            , R.string.b2light_scenes_snow
    };

    /**
     * Protocol values sent to the device. They are not contiguous (0, 1, 4, 5, 7, 8, 9, 15), so an
     * item's value cannot be derived from its position in the list.
     */
    private final static int[] sceneValues = new int[]{
            BleProtocol.value_sub_mode_scenes_gm
            , BleProtocol.value_sub_mode_scenes_sunset
            , BleProtocol.value_sub_mode_scenes_film
            , BleProtocol.value_sub_mode_scenes_dating
            , BleProtocol.value_sub_mode_scenes_romantic
            , BleProtocol.value_sub_mode_scenes_blinking
            , BleProtocol.value_sub_mode_scenes_cl
            , BleProtocol.value_sub_mode_scenes_snow
    };

    /**
     * Each hint flag defaults to false when nothing is stored and is set to true once its dialog
     * has been shown, so each hint appears once per stored preferences.
     */
    private boolean isGmHintShown() {
        return SharedPreManager.getInstance().getBoolean("key_gm_show", false);
    }

    private void markHintShown(String key) {
        SharedPreManager.getInstance().saveBoolean(key, true);
    }

    private boolean isSunsetHintShown() {
        return SharedPreManager.getInstance().getBoolean("key_sunset_show", false);
    }

    /**
     * Missing arguments count as no snow support, and so does an absent key, since
     * Bundle.getBoolean returns false by default.
     */
    private boolean isSnowSupported() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getBoolean("arguments_key_support_snow");
        }
        return false;
    }

    /**
     * The mode is posted before any hint dialog, so the command goes out whether or not a hint is
     * shown.
     */
    @Override
    protected void onSceneSelected(ScenesItem scenesItem) {
        SubModeScenes modeCommand = new SubModeScenes();
        modeCommand.setSceneCode(scenesItem.value);
        AbsMode mode = new Mode();
        mode.subMode = modeCommand;
        EventBus.getDefault().post(mode);
        // Only the gm and sunset scenes have hints; every other value goes straight to analytics.
        if (scenesItem.value == BleProtocol.value_sub_mode_scenes_gm) {
            boolean isGmShown = isGmHintShown();
            if (!isGmShown) {
                HintDialog1.showWithText(getContext(), ResUtil.getString(R.string.b2light_hint_gm_label), ResUtil.getString(R.string.hint_done_got_it));
                // The flag is written right after showWithText returns, not when the dialog is
                // dismissed.
                markHintShown("key_gm_show");
            }
        } else if (scenesItem.value == BleProtocol.value_sub_mode_scenes_sunset) {
            if (!isSunsetHintShown()) {
                HintDialog1.showWithText(getContext(), ResUtil.getString(R.string.b2light_hint_sunset_label), ResUtil.getString(R.string.hint_done_got_it));
                markHintShown("key_sunset_show");
            }
        }
        // Two counters are recorded per pick: a total for scene mode, and one keyed by the scene
        // code read back from the command.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + modeCommand.getSceneCode());
    }

    @Override
    public int getModeCode() {
        // 37px on a 750px wide design, scaled to the screen width
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        return BleProtocol.sub_mode_scenes;
    }

    /**
     * The cast assumes the saved mode is a SubModeScenes; any other ISubMode type throws
     * ClassCastException. refreshItems runs first so that the selection applies to the rebuilt
     * list.
     */
    @Override
    protected void onModeSaved(ISubMode mode) {
        refreshItems();
        setSelectedValue(((SubModeScenes) mode).getSceneCode());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        List<ScenesItem> items = new ArrayList<>();
        boolean supportSnow = isSnowSupported();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "getSupportItems() supportSnow = " + supportSnow);
        }
        // the snow scene is the last entry and only shown when supported
        int count = supportSnow ? iconNormal.length : iconNormal.length - 1;
        // Example: with snow supported, count is 8 and every scene appears; without it, count is 7
        // and the loop stops at index 6, the cl entry.
        for (int i = 0; i < count; i++) {
            ScenesItem element = new ScenesItem();
            element.iconRes = iconNormal[i];
            element.checkedIconRes = iconPressed[i];
            element.label = ResUtil.getString(labelIds[i]);
            element.value = sceneValues[i];
            items.add(element);
        }
        return items;
    }
}
