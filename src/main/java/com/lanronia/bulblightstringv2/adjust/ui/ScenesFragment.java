/*
 * Scene mode panel for this light: loadScenes builds six scene items from parallel resource and
 * code arrays. Picking a scene, or finishing a speed drag, posts a Mode carrying the shared
 * SubModeScenes on the EventBus. onModeSaved puts the device's saved scene back into that same
 * field and updates the selection and the speed control, so later posts build on it.
 */
package com.lanronia.bulblightstringv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV6;
import com.lanronia.bulblightstringv2.R;
import com.lanronia.bulblightstringv2.ble.Mode;
import com.lanronia.bulblightstringv2.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV6 {
    /**
     * These four arrays are read by the same index in loadScenes, so they must keep equal length
     * and order; the loop count comes from sceneIcons.
     */
    private static int[] sceneIcons = {R.mipmap.new_light_btn_scenes_bright, R.mipmap.new_light_btn_scenes_breath, R.mipmap.new_light_btn_scenes_star_sky, R.mipmap.new_light_btn_scenes_drumming, R.mipmap.new_light_btn_scenes_blinking, R.mipmap.new_light_btn_scenes_candle,};
    private static int[] sceneIconsPressed = {R.mipmap.new_light_btn_scenes_bright_press, R.mipmap.new_light_btn_scenes_breath_press, R.mipmap.new_light_btn_scenes_star_sky_press, R.mipmap.new_light_btn_scenes_drumming_press, R.mipmap.new_light_btn_scenes_blinking_press, R.mipmap.new_light_btn_scenes_candle_press};
    private static int[] sceneNameIds = {R.string.b2light_scenes_steady_on, R.string.b2light_scenes_breath, R.string.b2light_scenes_sky, R.string.b2light_scenes_drumming, R.string.b2light_scenes_blinking, R.string.b2light_scenes_cl};
    /**
     * Each code becomes an item value and is compared against sceneMode; the first code, 44,
     * equals the 0x2c that onModeSaved checks.
     */
    private static int[] sceneEffectCodes = {44, 10, 45, 43, 8, 9};
    SubModeScenes scenesSubMode = new SubModeScenes();

    @Override
    protected void onSceneSelected(AbsScenesFragmentV1.ScenesItem si) {
        AbsMode mode = new Mode();
        // Tapping the scene that is already active keeps it and only takes the item's alpha as the
        // speed. A different scene starts a fresh SubModeScenes with only sceneMode set.
        if (scenesSubMode.sceneMode == si.value) {
            scenesSubMode.speed = si.getAlpha();
        } else {
            scenesSubMode = new SubModeScenes();
            scenesSubMode.sceneMode = si.value;
        }
        mode.subMode = scenesSubMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + scenesSubMode.sceneMode);
    }

    /**
     * Progress during a drag is not sent; only onProgressChangeEnd posts a speed.
     */
    @Override
    public void onProgressUser(int progress) {
    }

    @Override
    public void onProgressChangeEnd(int progress) {
        super.onProgressChangeEnd(progress);
        AbsMode mode = new Mode();
        scenesSubMode.speed = progress;
        mode.subMode = scenesSubMode;
        EventBus.getDefault().post(mode);
    }

    @Override
    public int getModeCode() {
        // Scales 37 by screen width over 750 with integer division; for example, a width of 1080
        // gives 39960 / 750 = 53.
        return (37 * AppUtil.getScreenWidth()) / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // The saved sub mode replaces the local one, so a later speed change is applied to the
        // device's current scene.
        scenesSubMode = (SubModeScenes) mode;
        int sceneMode = scenesSubMode.sceneMode;
        setSelectedValue(sceneMode);
        // the steady-on scene has no speed to adjust
        if (scenesSubMode.sceneMode == BleUtil.unsignedByte((byte) 0x2c)) {
            setExtVisibleAndSpeed(false, 0);
        } else {
            setExtVisibleAndSpeed(true, scenesSubMode.speed);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("场景切换", "effect = " + scenesSubMode.sceneMode + " speed = " + scenesSubMode.speed);
        }
        int effect = scenesSubMode.sceneMode;
    }

    @Override
    protected List<AbsScenesFragmentV1.ScenesItem> loadScenes() {
        List<AbsScenesFragmentV1.ScenesItem> items = new ArrayList<>();
        final int size = sceneIcons.length;
        for (int i = 0; i < size; i++) {
            AbsScenesFragmentV1.ScenesItem item = new AbsScenesFragmentV1.ScenesItem();
            item.iconRes = sceneIcons[i];
            item.checkedIconRes = sceneIconsPressed[i];
            item.label = ResUtil.getString(sceneNameIds[i]);
            item.value = sceneEffectCodes[i];
            items.add(item);
        }
        return items;
    }

    /**
     * Returns 4, the same value that ScenesUiMode.getSubModeType reports.
     */
    @Override
    public byte getMode() {
        return 4;
    }
}
