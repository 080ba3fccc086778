/*
 * Scenes tab of the mode screen. loadScenes builds seven items from four parallel arrays, and
 * picking one posts a Mode wrapping H7318SubModeScenes on EventBus and records analytics.
 * onModeSaved marks the saved scene as selected, and getMode 4 matches
 * H7318ScenesUiMode.getSubModeType().
 */
package com.lanronia.h7318.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h7318.R;
import com.lanronia.h7318.ble.Mode;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class H7318ScenesFragment extends AbsScenesFragmentV1 {
    /**
     * The four arrays are read by the same index i, so entry i of each describes one scene. They
     * must keep the same order and length, because loadScenes loops over sceneIcons.length and
     * uses that index for the others.
     */
    private static int[] sceneIcons = {
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_breath,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_vivid,
    };
    private static int[] sceneIconsPressed = {
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_breath_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_vivid_press,
    };
    private static int[] sceneNames = {
            R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_breath,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_energetic,
    };

    /**
     * Scene value for each position; for example, index 2 pairs the candle icon and the
     * b2light_scenes_cl name with the value 0x09.
     */
    private static int[] sceneCodes = {
            0x04, 0x05, 0x09,
            0x07, 0x0a, 0x08, 0x10,
    };

    @Override
    protected void onSceneSelected(ScenesItem selectScene) {
        // The scene value comes from the picked item, so it is one of sceneCodes; the second
        // analytics call labels the count "scene_" plus getScene().
        H7318SubModeScenes subMode = new H7318SubModeScenes();
        subMode.setScene(selectScene.value);
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode",
                "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode",
                "scene_" + subMode.getScene());
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        // Items are rebuilt before the selection is set, and the cast throws ClassCastException if
        // the saved sub mode is not an H7318SubModeScenes.
        refreshItems();
        H7318SubModeScenes subModeScenes = (H7318SubModeScenes) iSubMode;
        int scenes = subModeScenes.getScene();
        setSelectedValue(scenes);
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        List<ScenesItem> scenes = new ArrayList<>();
        for (int i = 0, count = sceneIcons.length; i < count; i++) {
            ScenesItem scene = new ScenesItem();
            scene.iconRes = sceneIcons[i];
            scene.checkedIconRes = sceneIconsPressed[i];
            scene.label = ResUtil.getString(sceneNames[i]);
            scene.value = sceneCodes[i];
            scenes.add(scene);
        }
        return scenes;
    }

    @Override
    public byte getMode() {
        return 4;
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }
}
