/*
 * Scene picker with a fixed list of seven scenes. loadScenes builds one item per position of four
 * parallel tables. Tapping an item posts a new SubModeScenes carrying that item's code, and a
 * saved mode coming back re-marks the matching code.
 */
package com.lanronia.tvlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.tvlightv1.R;
import com.lanronia.tvlightv1.ble.Mode;
import com.lanronia.tvlightv1.ble.SubModeScenes;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {
    /**
     * The four tables line up by position: the entries at one index are the icon, pressed icon,
     * title and device code of the same scene. Adding a scene needs one entry in each table, at
     * the same index.
     */
    private static int[] iconIds = new int[]{
            R.mipmap.new_light_btn_scenes_movie,      //movie
            R.mipmap.new_light_btn_scenes_date,       //date
            R.mipmap.new_light_btn_scenes_romantic,   //romantic
            R.mipmap.new_light_btn_scenes_blinking,   //blinking
            R.mipmap.new_light_btn_scenes_candle,     //cl
            R.mipmap.new_light_btn_scenes_breath,     //breath
            R.mipmap.new_light_btn_scenes_vivid       //vivid
    };

    private static int[] pressedIconIds = new int[]{
            R.mipmap.new_light_btn_scenes_movie_press,      //movie
            R.mipmap.new_light_btn_scenes_date_press,       //date
            R.mipmap.new_light_btn_scenes_romantic_press,   //romantic
            R.mipmap.new_light_btn_scenes_blinking_press,   //blinking
            R.mipmap.new_light_btn_scenes_candle_press,     //cl
            R.mipmap.new_light_btn_scenes_breath_press,     //breath
            R.mipmap.new_light_btn_scenes_vivid_press       //vivid
    };

    private static int[] titleIds = new int[]{
            R.string.b2light_scenes_film,   //movie
            R.string.b2light_scenes_date, //date
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_cl,
            R.string.b2light_scenes_breath,
            R.string.b2light_scenes_energetic
    };
    /**
     * The codes are not consecutive; for example, index 6 pairs the vivid icon and the energetic
     * title with code 16.
     */
    private static int[] sceneCodes = new int[]{4, 5, 7, 8, 9, 10, 16};

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        List<ScenesItem> scenesItems = new ArrayList<>();
        // The loop length comes from iconIds, so a shorter companion table throws
        // ArrayIndexOutOfBoundsException.
        int len = iconIds.length;
        for (int i = 0; i < len; i++) {
            ScenesItem scenesItem = new ScenesItem();
            scenesItem.iconRes = iconIds[i];
            scenesItem.checkedIconRes = pressedIconIds[i];
            scenesItem.label = ResUtil.getString(titleIds[i]);
            scenesItem.value = sceneCodes[i];
            scenesItems.add(scenesItem);
        }
        return scenesItems;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Rebuilds the items before marking the saved code; the cast on the next line assumes a
        // SubModeScenes.
        refreshItems();
        setSelectedValue(((SubModeScenes) subMode).getSceneCode());
    }

    @Override
    protected void onSceneSelected(ScenesItem item) {
        // The new sub-mode carries only the scene code; nothing is copied from the saved mode.
        SubModeScenes scene = new SubModeScenes();
        scene.setSceneCode(item.value);
        AbsMode mode = new Mode();
        mode.subMode = scene;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","times");
        // Per-scene count keyed by code; picking the candle item records "scene_9".
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","scene_" + scene.getSceneCode());
    }

    @Override
    public byte getMode() {
        return 4;
    }
}
