/*
 * Builds the scene picker for the light. loadScenes combines four parallel static arrays into
 * twelve ScenesItem entries. When one is tapped, onSceneSelected puts its value into a
 * SubModeScenes inside a Mode and posts it on the default EventBus, where a subscriber picks it
 * up. After a mode is saved, onModeSaved redraws the items and marks the stored scene as selected.
 */
package com.lanronia.pact_tvlightv3.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.pact_tvlightv3.R;
import com.lanronia.pact_tvlightv3.ble.Mode;
import com.lanronia.pact_tvlightv3.ble.SubModeScenes;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {
    /**
     * Normal icons. Index i here lines up with index i in pressedIconIds, titleIds and
     * subModeValues, so all four arrays must keep the same order and the same length (twelve now).
     */
    private static int[] iconIds = {
            R.mipmap.new_light_btn_scenes_reading,
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_northern_light,
            R.mipmap.new_light_btn_scenes_breath,
            R.mipmap.new_light_btn_scenes_vivid,
            R.mipmap.new_light_btn_scenes_snow,
            R.mipmap.new_light_btn_scenes_four_season,
            R.mipmap.new_light_btn_scenes_water_flow,
            R.mipmap.new_light_btn_scenes_chase,
            R.mipmap.new_light_btn_scenes_four_color};

    private static int[] pressedIconIds = {
            R.mipmap.new_light_btn_scenes_reading_press,
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_northern_light_press,
            R.mipmap.new_light_btn_scenes_breath_press,
            R.mipmap.new_light_btn_scenes_vivid_press,
            R.mipmap.new_light_btn_scenes_snow_press,
            R.mipmap.new_light_btn_scenes_four_season_press,
            R.mipmap.new_light_btn_scenes_water_flow_press,
            R.mipmap.new_light_btn_scenes_chase_press,
            R.mipmap.new_light_btn_scenes_four_color_press};

    private static int[] titleIds = {
            R.string.b2light_scenes_reading,
            R.string.b2light_scenes_film,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_aurora,
            R.string.b2light_scenes_breath,
            R.string.b2light_scenes_energetic,
            R.string.b2light_scenes_snow,
            R.string.b2light_scenes_seasons,
            R.string.b2ight_scenes_bloom,
            R.string.b2light_scenes_chase,
            R.string.b2light_scenes_stream
    };

    /**
     * The scene value for each position. The first item, for example, carries 13, which becomes
     * ScenesItem.value and later the argument to setScene.
     */
    private static int[] subModeValues = {13, 4, 9, 7, 24, 10, 16, 15, 29, 30, 21, 22};

    @Override
    protected void onSceneSelected(ScenesItem scenesItem) {
        SubModeScenes ysm = new SubModeScenes();
        ysm.setScene(scenesItem.value);
        AbsMode absMode = new Mode();
        absMode.subMode = ysm;
        // Nothing is written to the device here; the selection takes effect only through a
        // registered EventBus subscriber for the posted Mode.
        EventBus.getDefault().post(absMode);
        // Two counters are recorded: a total for any scene, and one keyed by the value read back
        // through ysm.getScene(), so every pick adds to both.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_"
                + ysm.getScene());
    }

    @Override
    public int getModeCode() {
        // The value is derived from the screen width with integer math scaling by 37/750. A
        // 1080-pixel screen gives 1080*37 = 39960, and 39960/750 = 53 with the fraction dropped.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode ism) {
        // The cast below needs ism to be a SubModeScenes; any other sub-mode throws
        // ClassCastException.
        refreshItems();
        setSelectedValue(((SubModeScenes) ism).getScene());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        List<ScenesItem> list = new ArrayList<>();
        // The loop length comes from iconIds alone. A shorter companion array throws
        // ArrayIndexOutOfBoundsException, and extra entries in a longer one are ignored.
        int size = iconIds.length;
        for (int i = 0; i < size; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = iconIds[i];
            item.checkedIconRes = pressedIconIds[i];
            // The label is resolved through ResUtil while the list is built, so the text is fixed
            // at load time.
            item.label = ResUtil.getString(titleIds[i]);
            item.value = subModeValues[i];
            list.add(item);
        }
        return list;
    }

    @Override
    public byte getMode() {
        // This is the same value 4 that ScenesUiMode.getSubModeType returns for this mode.
        return 0x04;
    }

}
