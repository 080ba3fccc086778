/*
 * Lists eight fixed scenes and posts the chosen one. loadScenes builds one ScenesItem per index
 * from four parallel arrays. onSceneSelected wraps the chosen value in a SubModeScenes inside a
 * Mode, posts it on the default EventBus and records two analytics counts. onModeSaved highlights
 * the scene whose value matches the saved one.
 */
package com.lanronia.h6119.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h6119.R;
import com.lanronia.h6119.ble.Mode;
import com.lanronia.h6119.ble.SubModeScenes;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {
    /**
     * Index i in iconRes, pressedIconRes, descRes and subModeCodes describes one scene, so all
     * four must keep the same order and length; loadScenes takes iconRes.length and indexes the
     * other three with it.
     */
    private static int[] iconRes = {
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_breath,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_vivid,
            R.mipmap.new_light_btn_scenes_chase,
            R.mipmap.new_light_btn_scenes_four_color,
    };
    private static int[] pressedIconRes = {
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_breath_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_vivid_press,
            R.mipmap.new_light_btn_scenes_chase_press,
            R.mipmap.new_light_btn_scenes_four_color_press,
    };
    private int[] descRes = {
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_breath,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_energetic,
            R.string.b2light_scenes_chase,
            R.string.b2light_scenes_stream,
    };
    /**
     * These are the values sent for each scene and matched by setSelectedValue; for example index
     * 2, the romantic entry, sends 7.
     */
    private int[] subModeCodes = {5, 9, 7, 10, 8, 16, 21, 22};

    @Override
    protected List<ScenesItem> loadScenes() {
        List<ScenesItem> scenes = new ArrayList<>();
        int size = iconRes.length;
        for (int i = 0; i < size; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes=iconRes[i];
            item.checkedIconRes=pressedIconRes[i];
            item.label= ResUtil.getString(descRes[i]);
            item.value=subModeCodes[i];
            scenes.add(item);
        }
        return scenes;
    }

    @Override
    protected void onSceneSelected(ScenesItem scene) {
        AbsMode mode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setScene(scene.value);
        mode.subMode = subModeScenes;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","times");
        // The second count is per scene and keyed by getScene, so a scene value of 5 gives the key
        // scene_5.
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","scene_"+subModeScenes.getScene());
    }

    @Override
    public int getModeCode() {
        // Same width scaling as MusicFragment: 20*750/375 = 40 on a 750 px wide screen.
        return 20 * AppUtil.getScreenWidth() / 375;
    }

    @Override
    public byte getMode() {
        return 4;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Requires a SubModeScenes; any other ISubMode makes the cast throw ClassCastException.
        SubModeScenes subModeScenes = (SubModeScenes) subMode;
        setSelectedValue(subModeScenes.getScene());
    }
}
