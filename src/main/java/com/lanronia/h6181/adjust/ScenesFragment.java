/*
 * Scene-mode panel listing seven scenes; picking one posts a Mode with SubModeScenes on the
 * EventBus, shows a one-time hint for scene values 0 and 1, and records usage. The four static
 * arrays are parallel: index i of each gives one scene's icon, pressed icon, label and scene
 * value, and loadScenes walks them together. onModeSaved refreshes the items and marks the saved
 * scene as selected.
 */
package com.lanronia.h6181.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h6181.R;
import com.lanronia.h6181.ble.Mode;
import com.lanronia.h6181.ble.SubModeScenes;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {
    /**
     * Parallel to iconPressedRes, textRes and effectCodes. loadScenes loops over this array's
     * length, so the other arrays must be at least as long.
     */
    private static  int[] iconRes = new int[]{
            R.mipmap.new_light_btn_scenes_morning,
            R.mipmap.new_light_btn_scenes_sunset,
            R.mipmap.new_light_btn_scenes_movie,
            R.mipmap.new_light_btn_scenes_date,
            R.mipmap.new_light_btn_scenes_romantic,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_candle,
    };
    private static  int[] iconPressedRes = new int[]{
            R.mipmap.new_light_btn_scenes_morning_press,
            R.mipmap.new_light_btn_scenes_sunset_press,
            R.mipmap.new_light_btn_scenes_movie_press,
            R.mipmap.new_light_btn_scenes_date_press,
            R.mipmap.new_light_btn_scenes_romantic_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_candle_press ,

    };
    private static  int[] textRes = new int[]{
            R.string.b2light_scenes_gm,
            R.string.b2light_scenes_sunset,
            R.string.b2light_scenes_film,
            R.string.b2light_scenes_date,
            R.string.b2light_scenes_romantic,
            R.string.b2light_scenes_blinking,
            R.string.b2light_scenes_cl,
    };
    /**
     * Scene values sent to the device; item i in loadScenes gets effectCodes[i]. For example, the
     * movie icon at index 2 sends 4.
     */
    private static  int[] effectCodes = new int[]{
            0,
            1,
            4,
            5,
            7,
            8,
            9

    };


    /**
     * Reads whether the hint for scene value 0 was already shown; it returns false until markShown
     * saves that key.
     */
    private boolean isGmShown(){
        return SharedPreManager.getInstance().getBoolean("key_gm_show",false);
    }
    private void markShown(String key){
        SharedPreManager.getInstance().saveBoolean(key,true);
    }

    private boolean isSunsetShown(){
        return SharedPreManager.getInstance().getBoolean("key_sunset_show",false);
    }

    @Override
    protected void onSceneSelected(ScenesItem item) {
        final SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setScene(item.value);
        AbsMode h616xModel = new Mode();
        h616xModel.subMode = subModeScenes;
        EventBus.getDefault().post(h616xModel);
        // Each hint shows only until its own SharedPreManager key is saved as true, which happens
        // right after showing it. Scene values other than 0 and 1 show no hint.
        if(item.value==0){//gm模式
            if(!isGmShown()){
                HintDialog1.showWithText(getContext(), ResUtil.getString(R.string.b2light_hint_gm_label),ResUtil.getString(R.string.hint_done_got_it));
                markShown("key_gm_show");
            }
        }else if(item.value==1){//sunset模式
            if(!isSunsetShown()){
                HintDialog1.showWithText(getContext(), ResUtil.getString(R.string.b2light_hint_sunset_label),ResUtil.getString(R.string.hint_done_got_it));
                markShown("key_sunset_show");
            }
        }
        //--------------设备使用次数统计--------------------------------------------------------------
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        // Records the scene value as "scene_" plus the number, e.g. scene_7 for the romantic
        // scene.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_"+subModeScenes.getScene());

    }

    @Override
    public int getModeCode() {
        // Same width scaling as the other panels: screen width * 37 / 750 with integer division.
        return AppUtil.getScreenWidth()*37/750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
       refreshItems();
       // Casts without checking, so the saved sub-mode must be a SubModeScenes.
       setSelectedValue(((SubModeScenes)subMode).getScene());
    }

    @Override
    protected List<ScenesItem> loadScenes() {
        List<ScenesItem> items = new ArrayList<>();
        for (int i = 0; i < iconRes.length; i++) {
            final ScenesItem item = new ScenesItem();
            item.iconRes = iconRes[i];
            item.checkedIconRes = iconPressedRes[i];
            item.label = ResUtil.getString(textRes[i]);
            item.value = effectCodes[i];
            items.add(item);
        }
        return  items;
    }
    @Override
    public byte getMode() {
        // 4 matches ScenesUiMode.getSubModeType.
        return 4;
    }
}
