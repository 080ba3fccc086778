/*
 * Scenes tab of the mode screen. Its seven scene items are built from four static arrays that run
 * in parallel by index: normal icons, pressed icons, titles and scene codes. Selecting an item
 * posts a new SubModeScenes carrying that item's code as a Mode on the EventBus and records
 * analytics. When a mode is saved, the list is refreshed and the item whose value equals the saved
 * scene code is marked.
 */
package com.lanronia.h6114.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h6114.R;
import com.lanronia.h6114.ble.Mode;
import com.lanronia.h6114.ble.SubModeScenes;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {
    @Override
    public int getModeCode() {
        int screenWidth = AppUtil.getScreenWidth();
        // Uses a different ratio from the other tabs: a width of 1080 gives 1080 * 20 / 375 = 57.
        return screenWidth * 20 / 375;
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        // The loop length comes from normalIcons, so the other three arrays must be at least as
        // long; for example, index 2 pairs the candle icons with the cl title and code 0x09.
        int normalLength = normalIcons.length;
        List<ScenesItem> items = new ArrayList<>();
        for (int i = 0; i < normalLength; i++) {
            ScenesItem item = new ScenesItem();
            item.iconRes = normalIcons[i];
            item.checkedIconRes = pressedIcons[i];
            item.label = ResUtil.getString(titleResIds[i]);
            item.value = sceneCodes[i];
            items.add(item);
        }
        return items;
    }

    private static int[] normalIcons = {R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_candle,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_breath,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_vivid,
    };

    private static int[] pressedIcons = {R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_candle_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_breath_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_vivid_press,
    };

    private static int[] titleResIds = {R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_breath,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_energetic,
    };

    // Scene codes sent to the device, in the same order as the icons and titles above.
    private static int[] sceneCodes = {0x04,
            0x05,
            0x09,
            0x07,
            0x0a,
            0x08,
            0x10};

    @Override
    protected void onModeSaved(ISubMode mode) {
        // The items are refreshed before the saved code is marked as selected.
        refreshItems();
        // Assumes the saved mode is a scenes sub-mode; any other type throws ClassCastException.
        SubModeScenes scenes = (SubModeScenes) mode;
        setSelectedValue(scenes.getSceneCode());
    }

    @Override
    protected void onSceneSelected(ScenesItem item) {
        // The scene sub-mode is built fresh with only the code set; it is not copied from a saved
        // mode.
        SubModeScenes scenesMode = new SubModeScenes();
        scenesMode.setSceneCode(item.value);
        AbsMode absMode = new Mode();
        absMode.subMode = scenesMode;
        EventBus.getDefault().post(absMode);

        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // An int code is appended in decimal, so 0x0a is recorded as scene_10.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + scenesMode.getSceneCode());
    }

    @Override
    public byte getMode() {
        // 4 matches ScenesUiMode.getSubModeType.
        return 4;
    }
}
