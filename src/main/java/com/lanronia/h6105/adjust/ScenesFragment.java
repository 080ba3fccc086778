/*
 * Scene-mode page: it builds the scene list from four parallel arrays, posts a Mode carrying the
 * chosen scene code on the EventBus, and marks the saved scene as selected. The last scene appears
 * only when the fragment arguments say snow is supported. The first time the scene with code 0x00
 * or 0x01 is picked, a one-off hint dialog is shown. A shared-preferences flag records that the
 * hint has been shown, so it does not appear again.
 */
package com.lanronia.h6105.adjust;

import android.os.Bundle;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h6105.R;
import com.lanronia.h6105.ble.Mode;
import com.lanronia.h6105.ble.SubModeScenes;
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
     * Icons, pressed icons, names and codes are parallel arrays in which index i of each describes
     * the same scene, so all four must keep the same length and order.
     */
    private final static int[] sceneIcons = new int[]{
            R.mipmap.new_light_btn_scenes_morning,
            R.mipmap.new_light_btn_scenes_sunset,
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_snow,
    };
    private final static int[] scenePressIcons = new int[]{
            R.mipmap.new_light_btn_scenes_morning_press,
            R.mipmap.new_light_btn_scenes_sunset_press,
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_snow_press,
    };
    private final static int[] sceneNames = new int[]{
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
     * Device scene codes sent in SubModeScenes. They are not contiguous, so a scene's list
     * position is not its code; for example, the third scene has code 0x04.
     */
    private final static int[] sceneCodes = new int[]{
            0x00,
            0x01,
            0x04,
            0x05,
            0x07,
            0x08,
            0x09,
            0x0F,
    };


    /**
     * Stays false until markShown("key_gm_show") has run, so the hint for code 0x00 is shown only
     * on the first pick.
     */
    private boolean isGmShown() {
        return SharedPreManager.getInstance().getBoolean("key_gm_show", false);
    }

    /**
     * Saving true is all that is needed, because both checks read their key with a default of
     * false.
     */
    private void markShown(String key) {
        SharedPreManager.getInstance().saveBoolean(key, true);
    }

    private boolean isSunsetShown() {
        return SharedPreManager.getInstance().getBoolean("key_sunset_show", false);
    }

    /**
     * The snow flag comes from the fragment arguments; with no arguments, snow is treated as
     * unsupported.
     */
    private boolean isSnowSupported() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getBoolean("arguments_key_support_snow");
        }
        return false;
    }

    @Override
    protected void onSceneSelected(ScenesItem item) {
        SubModeScenes sceneMode = new SubModeScenes();
        // item.value holds the entry taken from sceneCodes in loadScenes.
        sceneMode.setSceneCode(item.value);
        Mode mode = new Mode();
        mode.subMode = sceneMode;
        EventBus.getDefault().post(mode);

        // Hints are tied to codes 0x00 and 0x01 only; each flag is saved right after its dialog is
        // shown, so the dialog does not reappear while the preference keeps it.
        if (item.value == 0x00) {
            if (!isGmShown()) {
                HintDialog1.showWithText(getContext(), ResUtil.getString(R.string.b2light_hint_gm_label), ResUtil.getString(R.string.hint_done_got_it));
                markShown("key_gm_show");
            }
        } else if (item.value == 0x01) {
            if (!isSunsetShown()) {
                HintDialog1.showWithText(getContext(), ResUtil.getString(R.string.b2light_hint_sunset_label), ResUtil.getString(R.string.hint_done_got_it));
                markShown("key_sunset_show");
            }
        }

        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // The second count is keyed by the decimal scene code; for example, code 0x0F is recorded
        // as "scene_15".
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + sceneMode.getSceneCode());
    }

    @Override
    public int getModeCode() {
        // Same width-based formula as the other mode fragments.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The list is rebuilt before the saved code is selected; the saved sub-mode must be a
        // SubModeScenes for this cast to succeed.
        refreshItems();
        setSelectedValue(((SubModeScenes) subMode).getSceneCode());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        List<ScenesItem> ret = new ArrayList<>();

        boolean supportSnow = isSnowSupported();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "getSupportItems() supportSnow = " + supportSnow);
        }
        // Leaving off the last index removes snow, which works only while snow is the final entry
        // in every array; for example, 8 entries give 7 items when snow is unsupported.
        int itemSize = sceneIcons.length;
        if (!supportSnow) {
            itemSize--;
        }
        for (int i = 0; i < itemSize; ++i) {
            ScenesItem item = new ScenesItem();
            item.iconRes = sceneIcons[i];
            item.checkedIconRes = scenePressIcons[i];
            item.label = ResUtil.getString(sceneNames[i]);
            // The code goes into item.value, which onSceneSelected sends and setSelectedValue
            // matches against.
            item.value = sceneCodes[i];

            ret.add(item);
        }

        return ret;
    }

    @Override
    public byte getMode() {
        return 4;
    }
}
