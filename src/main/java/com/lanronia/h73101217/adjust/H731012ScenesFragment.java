/*
 * Lists seven H731012 scenes built from four parallel arrays. When one is picked, it posts a Mode
 * holding that scene to the event bus and records two usage counts. loadScenes pairs the arrays
 * index by index, so all four must keep the same length and order. When the saved mode comes back,
 * onModeSaved rebuilds the items and marks the one whose value equals the saved scene id.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h73101217.R;
import com.lanronia.h73101217.ble.Mode;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class H731012ScenesFragment extends AbsScenesFragmentV1 {
    /**
     * Normal icons; entry i belongs with entry i of the pressed icons, the names and the values
     * below.
     */
    private static int[] sceneIcons = new int[]{
            R.mipmap.new_light_btn_scenes_morning,
            R.mipmap.new_light_btn_scenes_sunset,
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_candle
    };
    private static int[] sceneIconsPressed = new int[]{
            R.mipmap.new_light_btn_scenes_morning_press,
            R.mipmap.new_light_btn_scenes_sunset_press,
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_candle_press
    };

    private static int[] sceneNames = new int[]{
            R.string.b2light_scenes_gm,
            R.string.b2light_scenes_sunset,
            R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_cl
    };

    /**
     * Scene ids sent to the device. They are not consecutive, so the value, not the list position,
     * identifies a scene.
     */
    private static int[] sceneValues = new int[]{
            0,
            1,
            4,
            5,
            7,
            8,
            9,
    };

    @Override
    protected void onSceneSelected(ScenesItem item) {
        // The new sub mode carries only the chosen scene id, and the posted Mode holds it as its
        // sub mode.
        H731012SubModeScenes subMode = new H731012SubModeScenes();
        subMode.setSceneId(item.value);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // This count is keyed by scene id; for example, picking the candle item records scene_9.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subMode.getSceneId());
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        refreshItems();
        // The cast expects this fragment's scene sub mode; any other type throws
        // ClassCastException.
        H731012SubModeScenes scenes = (H731012SubModeScenes) subMode;
        setSelectedValue(scenes.getSceneId());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        List<ScenesItem> items = new ArrayList<>();
        // The loop runs over the icon array's length, so the other three arrays must be at least
        // as long.
        for (int i = 0, size = sceneIcons.length; i < size; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = sceneIcons[i];
            item.checkedIconRes = sceneIconsPressed[i];
            item.label = ResUtil.getString(sceneNames[i]);
            item.value = sceneValues[i];
            items.add(item);
        }
        return items;
    }

    @Override
    public byte getMode() {
        return 4;
    }
}
