/*
 * Shows the scene picker and turns a tap into a device command. onSceneSelected wraps the tapped
 * scene code in a SubModeScenes inside a Mode and posts it on the EventBus, then shows a one-time
 * hint for the gm and sunset scenes and records usage counts. loadScenes builds the list from four
 * parallel arrays indexed alike, and drops the last (snow) entry unless the fragment arguments
 * enable it. After a save, onModeSaved rebuilds the list and reselects the saved scene code.
 */
package com.lanronia.h6127.adjust;

import android.os.Bundle;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h6127.R;
import com.lanronia.h6127.ble.BleProtocol;
import com.lanronia.h6127.ble.Mode;
import com.lanronia.h6127.ble.SubModeScenes;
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
     * Entry i of normalIcons, pressIcons, labelResIds and analyticsIds describes the same scene,
     * so all four must keep equal length and order, with snow last.
     */
    private static int[] normalIcons = new int[]{
            R.mipmap.new_light_btn_scenes_morning,
            R.mipmap.new_light_btn_scenes_sunset,
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_snow
    };
    private static int[] pressIcons = new int[]{
            R.mipmap.new_light_btn_scenes_morning_press,
            R.mipmap.new_light_btn_scenes_sunset_press,
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_snow_press
    };

    private static int[] labelResIds = new int[]{
            R.string.b2light_scenes_gm,
            R.string.b2light_scenes_sunset,
            R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_snow
    };

    /**
     * These scene codes become ScenesItem.value and are sent to the device through setSceneCode,
     * so they are not only used for analytics.
     */
    private static int[] analyticsIds = new int[]{
            BleProtocol.value_sub_mode_scenes_gm,
            BleProtocol.value_sub_mode_scenes_sunset,
            BleProtocol.value_sub_mode_scenes_film,
            BleProtocol.value_sub_mode_scenes_dating,
            BleProtocol.value_sub_mode_scenes_romantic,
            BleProtocol.value_sub_mode_scenes_blinking,
            BleProtocol.value_sub_mode_scenes_cl,
            BleProtocol.value_sub_mode_scenes_snow,
    };

    /**
     * Reads the flag that markHintShown sets; it reads false until the gm hint has been shown
     * once.
     */
    private boolean isGmHintShown(){
        return SharedPreManager.getInstance().getBoolean("key_gm_show",false);
    }
    private void markHintShown(String s){
        SharedPreManager.getInstance().saveBoolean(s,true);
    }
    private boolean isSunsetHintShown(){
        return  SharedPreManager.getInstance().getBoolean("key_sunset_show",false);
    }

    /**
     * With no arguments bundle the snow scene is hidden; a bundle without the key also reads as
     * false.
     */
    private boolean isSnowSupported() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            boolean support = arguments.getBoolean("arguments_key_support_snow");
            return support;
        }
        return false;
    }


    @Override
    protected void onSceneSelected(ScenesItem item) {
        // The mode event is posted before any hint dialog opens, so showing the hint never holds
        // back the command.
        AbsMode mode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setSceneCode(item.value);
        mode.subMode = subModeScenes;
        EventBus.getDefault().post(mode);
        // Each hint shows at most once per stored flag: the key is saved as true right after the
        // dialog opens, so later taps skip it.
        if(item.value==BleProtocol.value_sub_mode_scenes_gm){
            if(!isGmHintShown()){
                HintDialog1.showWithText(getContext(), ResUtil.getString(R.string.b2light_hint_gm_label),ResUtil.getString(R.string.hint_done_got_it));
                markHintShown("key_gm_show");
            }
        }else if(item.value==BleProtocol.value_sub_mode_scenes_sunset){
            if(!isSunsetHintShown()){
                HintDialog1.showWithText(getContext(), ResUtil.getString(R.string.b2light_hint_sunset_label),ResUtil.getString(R.string.hint_done_got_it));
                markHintShown("key_sunset_show");
            }
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");

        // The second counter is keyed by the scene code, so sunset (0x01) is recorded as scene_1.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subModeScenes.getSceneCode());
    }

    @Override
    public int getModeCode() {
        // Scales with screen width using integer division: a 1080-pixel-wide screen gives 1080 *
        // 37 / 750 = 53, with the fraction dropped.
        return AppUtil.getScreenWidth() * 37 / 750;
    }


    @Override
    protected void onModeSaved(ISubMode mode) {
        // Rebuilds the list first so setSelectedValue matches against the current items; the cast
        // requires the saved mode to be a SubModeScenes.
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
        // The snow scene is the last entry and is only listed when supported
        int length = supportSnow ? normalIcons.length : normalIcons.length - 1;
        // Example: without snow support length is 7, so indices 0..6 are listed and snow at index
        // 7 is skipped.
        for (int i = 0; i < length; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = normalIcons[i];
            item.checkedIconRes = pressIcons[i];
            item.label = ResUtil.getString(labelResIds[i]);
            // value carries the scene code that onSceneSelected sends, so a tap on index 2 sends
            // 0x04.
            item.value = analyticsIds[i];
            items.add(item);
        }
        return items;
    }


    @Override
    public byte getMode() {
        return BleProtocol.sub_mode_scenes;
    }
}
