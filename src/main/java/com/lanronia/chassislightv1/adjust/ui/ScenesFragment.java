/*
 * Provides the scene picker for this light. loadScenes turns four parallel arrays into one
 * selectable item per scene. A tap wraps the item's scene value in a SubModeScenes inside a new
 * Mode and posts it on the default EventBus. When a saved mode is reported back, onModeSaved marks
 * the item whose value equals the saved scene. getMode returns 4, the same type ScenesUiMode
 * reports.
 */
package com.lanronia.chassislightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.chassislightv1.R;
import com.lanronia.chassislightv1.ble.Mode;
import com.lanronia.chassislightv1.ble.SubModeScenes;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {
    /**
     * Icons, pressed icons, names and codes are read by the same index, so all four arrays must
     * keep the same length and order. loadScenes takes its count from this array, so a shorter
     * companion array throws ArrayIndexOutOfBoundsException.
     */
    private static int[] normalIcons = new int[]{
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_vivid,
            R.mipmap.new_light_btn_scenes_breath,
            R.mipmap.new_light_btn_scenes_snow,
            R.mipmap.new_light_btn_scenes_chase,
            R.mipmap.new_light_btn_scenes_four_color,};
    private static int[] pressedIcons = new int[]{
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_vivid_press,
            R.mipmap.new_light_btn_scenes_breath_press,
            R.mipmap.new_light_btn_scenes_snow_press,
            R.mipmap.new_light_btn_scenes_chase_press,
            R.mipmap.new_light_btn_scenes_four_color_press,
    };
    private int[] sceneNameIds = new int[]{
            R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_energetic,
            R.string.b2light_scenes_breath,
            R.string.b2light_scenes_snow,
            R.string.b2light_scenes_chase,
            R.string.b2light_scenes_stream};
    /**
     * Each code becomes the item's value and is sent as the scene. The codes are not in ascending
     * order, so an entry must stay at the index of its icon and name.
     */
    private int[] sceneCodes = new int[]{
            0x04,
            0x05,
            0x07,
            0x08,
            0x09,
            0x10,
            0x0A,
            0x0F,
            0x15,
            0x16
    };

    @Override
    protected List<ScenesItem> loadScenes() {
        List<ScenesItem> sceneItems = new ArrayList<>();
        int size = normalIcons.length;
        for (int i = 0; i < size; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = normalIcons[i];
            item.checkedIconRes = pressedIcons[i];
            item.label = ResUtil.getString(sceneNameIds[i]);
            item.value = sceneCodes[i];
            sceneItems.add(item);
        }
        return sceneItems;
    }

    @Override
    protected void onSceneSelected(ScenesItem item) {
        AbsMode absMode = new Mode();
        SubModeScenes subModeDiy = new SubModeScenes();
        // The item's value becomes the scene, and the second analytics key is built from it, e.g.
        // code 0x05 gives scene_5.
        subModeDiy.setScene(item.value);
        absMode.subMode = subModeDiy;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subModeDiy.getScene());
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Assumes the saved sub mode is a SubModeScenes; any other type throws ClassCastException.
        setSelectedValue(((SubModeScenes) subMode).getScene());
    }

    @Override
    public int getModeCode() {
        // Scales 37 units of a 750-wide design to the screen width with integer division, e.g. a
        // 1080 px screen gives 39960 / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        return 4;
    }
}
