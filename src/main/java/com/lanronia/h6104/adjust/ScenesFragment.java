/*
 * Scene mode panel. It builds the scene buttons from four parallel arrays, posts a scenes command
 * when one is tapped, and highlights the scene from the saved mode. The snow scene is offered only
 * when the fragment arguments allow it. Tapping scene value 0 or 1 shows a one-time hint, which is
 * remembered in shared preferences.
 */
package com.lanronia.h6104.adjust;

import android.os.Bundle;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h6104.R;
import com.lanronia.h6104.ble.Mode;
import com.lanronia.h6104.ble.SubModeScenes;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {
    private static int[] normalIcons = new int[]{R.mipmap.new_light_btn_scenes_morning, R.mipmap.new_light_btn_scenes_sunset, R.mipmap.new_light_btn_scenes_movie, R.mipmap.new_light_btn_scenes_date, R.mipmap.new_light_btn_scenes_romantic, R.mipmap.new_light_btn_scenes_blinking, R.mipmap.new_light_btn_scenes_candle, R.mipmap.new_light_btn_scenes_snow};
    private static int[] pressedIcons = new int[]{R.mipmap.new_light_btn_scenes_morning_press, R.mipmap.new_light_btn_scenes_sunset_press, R.mipmap.new_light_btn_scenes_movie_press, R.mipmap.new_light_btn_scenes_date_press, R.mipmap.new_light_btn_scenes_romantic_press, R.mipmap.new_light_btn_scenes_blinking_press, R.mipmap.new_light_btn_scenes_candle_press, R.mipmap.new_light_btn_scenes_snow_press};
    private static int[] texts = new int[]{R.string.b2light_scenes_gm, R.string.b2light_scenes_sunset, R.string.b2light_scenes_film, R.string.b2light_scenes_date, R.string.b2light_scenes_romantic, R.string.b2light_scenes_blinking, R.string.b2light_scenes_cl, R.string.b2light_scenes_snow};
    /**
     * The four arrays are parallel and must keep the same length and order. Index i gives the
     * icon, pressed icon, label and command value; for example, index 2 is the movie scene with
     * value 4. Snow must stay last because loadScenes drops the last entry when snow is
     * unsupported.
     */
    private static int[] values = new int[]{0, 1, 4, 5, 7, 8, 9, 15};

    private boolean hasGm() {
        // The flag is stored under a fixed key, so once it is set the hint stays suppressed for
        // every device.
        return SharedPreManager.getInstance().getBoolean("key_gm_show", false);
    }

    private void showGm() {
        SharedPreManager.getInstance().saveBoolean("key_gm_show", true);
    }

    private boolean hasSunset() {
        return SharedPreManager.getInstance().getBoolean("key_sunset_show", false);
    }

    private void showSunset() {
        SharedPreManager.getInstance().saveBoolean("key_sunset_show", true);
    }

    private boolean isSupportSnow(){
        boolean isSupportSnow = false;
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Stays false when there is no bundle, and Bundle.getBoolean also returns false when
            // the key is missing.
            isSupportSnow = bundle.getBoolean("arguments_key_support_snow");
        }
       return isSupportSnow;

    }

    @Override
    public byte getMode() {
        return 4;
    }

    @Override
    protected void onSceneSelected(ScenesItem scenesItem) {
        int value = scenesItem.value;
        SubModeScenes command = new SubModeScenes();
        command.setScene(value);
        AbsMode modeEvent = new Mode();
        modeEvent.subMode = command;
        EventBus.getDefault().post(modeEvent);
        // Scene values 0 and 1 each show their hint dialog only the first time. The flag is saved
        // right after the dialog is shown, so later taps skip it.
        if (scenesItem.value == 0) {
            if (!hasGm()) {
                HintDialog1.showWithText(getContext(), ResUtil.getString(R.string.b2light_hint_gm_label), ResUtil.getString(R.string.hint_done_got_it));
                showGm();
            }
        } else if (scenesItem.value == 1) {
            if (!hasSunset()) {
                HintDialog1.showWithText(getContext(), ResUtil.getString(R.string.b2light_hint_sunset_label), ResUtil.getString(R.string.hint_done_got_it));
                showSunset();
            }
        }

        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // Counts each scene separately; for example, if getScene returns 4 the entry is recorded
        // as "scene_4".
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", ("scene_" + command.getScene()));
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode modeCmd) {
        // Rebuilds the item list before selecting, so the selection applies to the current items.
        refreshItems();
        setSelectedValue(((SubModeScenes) modeCmd).getScene());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        List<ScenesItem> itemList = new ArrayList<>();
        boolean isSupportSnow = isSupportSnow();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag,"getSupportItems() supportSnow = " + isSupportSnow);
        }

        // The snow scene is the last entry and is only offered when supported
        final int count = isSupportSnow?normalIcons.length:(normalIcons.length-1);
        // For example, with snow unsupported the count is 8 - 1 = 7, so indices 0 to 6 are added
        // and value 15 never appears.
        for (int i = 0; i < count; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = normalIcons[i];
            item.checkedIconRes = pressedIcons[i];
            item.label = ResUtil.getString(texts[i]);
            item.value = values[i];
            itemList.add(item);
        }
        return itemList;
    }
}
