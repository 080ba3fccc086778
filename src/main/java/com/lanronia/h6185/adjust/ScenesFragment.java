/*
 * Scene mode page with mode type 4. It builds the scene list from four parallel arrays and posts a
 * mode holding the chosen scene code on the event bus. Each selection also records analytics
 * counts. A saved scene sub-mode passes its scene code back so the page can mark the selection.
 */
package com.lanronia.h6185.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h6185.R;
import com.lanronia.h6185.ble.Mode;
import com.lanronia.h6185.ble.SubModeScenes;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {

    /**
     * Icons, pressed icons, labels and codes are parallel arrays: index i of each describes one
     * scene. All four must keep the same length and order.
     */
    private static int[] iconResIds = {R.mipmap.new_light_btn_scenes_movie, R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_candle, R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_breath, R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_vivid};
    private static int[] pressedIconResIds = {R.mipmap.new_light_btn_scenes_movie_press, R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_candle_press, R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_breath_press, R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_vivid_press};
    private int[] labelResIds = {R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_breath,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_energetic};
    /**
     * Scene code sent for each entry, for example 4 for the first item and 16 for the last.
     */
    private int[] sceneCodes = {4, 5, 9, 7, 10, 8, 16};

    @Override
    protected void onModeSaved(ISubMode mode) {
        // Expects a SubModeScenes, or a ClassCastException is thrown. The scene code passed on is
        // the same value loadScenes stores in each item's value.
        SubModeScenes scenes = (SubModeScenes) mode;
        setSelectedValue(scenes.getScene());
    }

    @Override
    protected void onSceneSelected(ScenesItem item) {
        AbsMode mode = new Mode();
        SubModeScenes scenes = new SubModeScenes();
        scenes.setScene(item.value);
        mode.subMode = scenes;

        EventBus.getDefault().post(mode);

        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // The analytics key is built from the code: choosing code 9 records scene_9.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + scenes.getScene());

    }

    @Override
    protected List<ScenesItem> loadScenes() {
        List<ScenesItem> scenesItems = new ArrayList<>();
        // The loop length comes from the icon array, so a shorter parallel array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0, size = iconResIds.length; i < size; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = iconResIds[i];
            item.checkedIconRes = pressedIconResIds[i];
            item.label = ResUtil.getString(labelResIds[i]);
            item.value = sceneCodes[i];
            scenesItems.add(item);
        }
        return scenesItems;
    }

    @Override
    public byte getMode() {
        return 4;
    }

    @Override
    public int getModeCode() {
        // Width-scaled: on a 1080-px screen, 20*1080/375 = 21600/375 = 57 after integer division.
        return 20 * AppUtil.getScreenWidth() / 375;
    }
}
