/*
 * Scene picker for this device. loadScenes builds one item per icon from three parallel resource
 * arrays and ConsV1.wifiTypes. Selecting an item posts a Mode carrying a new SubModeScenesV2 on
 * the default EventBus and records usage analytics. onModeSaved marks the saved scene as selected.
 */
package com.lanronia.bulblightv1.adjust.ui.v2;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.bulblightv1.ConsV1;
import com.lanronia.bulblightv1.R;
import com.lanronia.bulblightv1.adjust.Mode;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragmentV2 extends AbsScenesFragmentV1 {

    /**
     * Parallel to sceneIcons and sceneIconsPressed, so entry i of each array describes the same
     * scene.
     */
    private static final int[] scenesNameRes = new int[]{
            R.string.b2light_scenes_illumination
            , R.string.h721214_header_nl
            , R.string.b2light_scenes_cl
            , R.string.b2light_scenes_blinking
            , R.string.b2light_scenes_breath
            , R.string.b2light_scenes_in_waves};

    private static final int[] sceneIcons = new int[]{
            R.mipmap.new_light_btn_scenes_bright
            , R.mipmap.new_light_btn_scenes_night_light
            , R.mipmap.new_light_btn_scenes_candle
            , R.mipmap.new_light_btn_scenes_blinking
            , R.mipmap.new_light_btn_scenes_breath
            , R.mipmap.new_light_btn_scenes_wave
    };

    private static final int[] sceneIconsPressed = new int[]{
            R.mipmap.new_light_btn_scenes_bright_press
            , R.mipmap.new_light_btn_scenes_night_light_press
            , R.mipmap.new_light_btn_scenes_candle_press
            , R.mipmap.new_light_btn_scenes_blinking_press
            , R.mipmap.new_light_btn_scenes_breath_press
            , R.mipmap.new_light_btn_scenes_wave_press
    };


    @Override
    protected void onSceneSelected(ScenesItem selectedItem) {
        Mode mode = new Mode();
        SubModeScenesV2 subModeScenes = new SubModeScenesV2();
        subModeScenes.setSceneId(selectedItem.value);
        mode.subMode = subModeScenes;
        // Posted to the default EventBus; this fragment does not apply the mode itself.
        EventBus.getDefault().post(mode);

        // Counts scene mode use first overall and then per scene; for example, scene id 3 is
        // recorded as "scene_3".
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","times");
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","scene_" + subModeScenes.getSceneId());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        List<ScenesItem> scenesItems = new ArrayList<>();
        // The loop length comes from sceneIcons, so scenesNameRes, sceneIconsPressed and
        // ConsV1.wifiTypes each need at least as many entries, or indexing throws.
        for (int i = 0, len = sceneIcons.length; i < len; i++) {
            ScenesItem scenesItem = new ScenesItem();
            scenesItem.iconRes = sceneIcons[i];
            scenesItem.checkedIconRes = sceneIconsPressed[i];
            scenesItem.label = ResUtil.getString(scenesNameRes[i]);
            // The value sent on selection is the wifiTypes entry at the same index, not the index
            // itself.
            scenesItem.value = ConsV1.wifiTypes[i];
            scenesItems.add(scenesItem);
        }
        return scenesItems;
    }

    @Override
    public int getModeCode() {
        // The multiplication comes before the integer division so fractions are not lost early.
        // For a 1080-pixel screen, 37 * 1080 = 39960, and dividing by 750 gives 53.
        return 37 * AppUtil.getScreenWidth()/750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // The cast throws ClassCastException if any other sub mode type is passed in.
        SubModeScenesV2 subModeScenesV2 = (SubModeScenesV2) mode;
        setSelectedValue(subModeScenesV2.getSceneId());
    }

    @Override
    public byte getMode() {
        //模式：场景模式
        return 0x01;
    }
}
