/*
 * Drives the scene picker for this light. loadScenes builds eight items from parallel resource
 * arrays. Selecting, applying or resetting a scene goes through sendScene, which posts a
 * MultiSceneModel on the EventBus and keeps the sent extension in pendingExt. When the base class
 * reports a saved mode through onModeSaved, that pending extension is stored in ScenesConfig and
 * becomes currentExt; otherwise the stored or default extension is used. restoreSceneView then
 * pushes the selected scene, colors and speed into the view.
 */
package com.lanronia.bulblightstringv1.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV3;
import com.lanronia.bulblightstringv1.R;
import com.lanronia.bulblightstringv1.ble.MultiSceneModel;
import com.lanronia.bulblightstringv1.ble.ScenesConfig;
import com.lanronia.bulblightstringv1.ble.SubModeScenes;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV3 {

    /**
     * Extension shown for the confirmed scene; null while scene 0 is active, and rebuilt from
     * defaults by restoreSceneView if still null.
     */
    private ScenesConfig.ScenesExt currentExt;
    /**
     * Copy of the extension last sent, held until onModeSaved confirms the mode; null after
     * sending scene 0 or once promoted to currentExt.
     */
    private ScenesConfig.ScenesExt pendingExt;
    /**
     * Last confirmed mode, starting as a fresh SubModeScenes so onSceneSelected and applyScene
     * have a scene to compare and send before any save.
     */
    private SubModeScenes subMode = new SubModeScenes();
    /**
     * icons, pressedIcons, titleIds and sceneCodes are read by the same index in loadScenes, which
     * loops over icons.length, so all four must stay in step.
     */
    private static int[] icons = new int[]{
            R.mipmap.new_light_btn_scenes_bright,
            R.mipmap.new_light_btn_scenes_fade,
            R.mipmap.new_light_btn_scenes_raindrop,
            R.mipmap.new_light_btn_scenes_colorful,
            R.mipmap.new_light_btn_scenes_running,
            R.mipmap.new_light_btn_scenes_blinking,
            R.mipmap.new_light_btn_scenes_snow,
            R.mipmap.new_light_btn_scenes_sky,
    };
    private static int[] pressedIcons = new int[]{
            R.mipmap.new_light_btn_scenes_bright_press,
            R.mipmap.new_light_btn_scenes_fade_press,
            R.mipmap.new_light_btn_scenes_raindrop_press,
            R.mipmap.new_light_btn_scenes_colorful_press,
            R.mipmap.new_light_btn_scenes_running_press,
            R.mipmap.new_light_btn_scenes_blinking_press,
            R.mipmap.new_light_btn_scenes_snow_press,
            R.mipmap.new_light_btn_scenes_sky_press,
    };

    private static int[] titleIds = new int[]{
            R.string.b2light_scenes_illumination,
            R.string.scenes_fade,
            R.string.b2light_scenes_raindrop,
            R.string.b2light_scenes_colorful,
            R.string.b2light_diy_marquee,
            R.string.b2light_bulb_scenes_blinking,
            R.string.b2light_scenes_snow,
            R.string.b2light_scenes_sky,
    };

    /**
     * Each scene code equals its index here, so the picker's item value is also its position.
     */
    private static int[] sceneCodes = new int[]{0, 1, 2, 3, 4, 5, 6, 7};

    // Scene 0 carries no speed or colors; other scenes send their ext as RGB bytes
    private void sendScene(ScenesConfig.ScenesExt ext, int code) {
        MultiSceneModel sceneModel = new MultiSceneModel();
        // The device id is the code plus one, e.g. code 3 gives sceneId 4; onEventMultiScenes in
        // BleOpV1 subtracts one to get the code back.
        sceneModel.sceneId = (code + 1);
        sceneModel.subMode = code;
        if (code != 0) {
            // A missing or invalid extension falls back to the scene's default, so a non-zero
            // scene always sends a speed and colors.
            if (ext == null || !ext.isValid()) {
                ext = ScenesConfig.getDefExt(code);
            }
            // Held until onModeSaved, which stores it as this scene's extension once the device
            // has accepted the mode.
            pendingExt = ext.copy();
            sceneModel.speed = ext.speed;
            int[] colors = ext.color;
            if (colors != null && colors.length > 0) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Each color becomes three bytes in RGB order, so two colors give six data bytes.
                for (int color : colors) {
                    int[] rgb = UtilColor.toRgbInts(color);
                    byte[] nums = new byte[]{(byte) rgb[0], (byte) rgb[1], (byte) rgb[2]};
                    out.write(nums, 0, nums.length);
                }
                sceneModel.data = out.toByteArray();
                // With no colors, data is left unset and only sceneId, subMode and speed are
                // posted.
                StreamUtil.closeStream(out);
            }
        } else {
            // Scene 0 has no extension, so nothing waits to be stored on save.
            pendingExt = null;
        }
        // The model is posted on the EventBus; the two analytics counts are recorded whether or
        // not the device later accepts it.
        EventBus.getDefault().post(sceneModel);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + sceneModel.subMode);
    }

    private void restoreSceneView() {
        // Mode callbacks can arrive after the view is gone, so nothing is drawn then.
        if (!isViewAlive()) {
            return;
        }
        int sceneId = subMode.scene;
        setSelectedValue(sceneId);
        // Scene 0 hides the speed and color controls.
        boolean showMode = sceneId != 0;
        setExtVisible(showMode);
        if (showMode) {
            if (currentExt == null) {
                currentExt = ScenesConfig.getDefExt(sceneId);
            }
            // The view is filled from a copy, so currentExt itself is not handed to the view.
            ScenesConfig.ScenesExt ext = currentExt.copy();
            setColors(ext.color);
            setSpeed(ext.speed);
        }
    }

    @Override
    protected void onSceneSelected(AbsScenesFragmentV1.ScenesItem item) {
        int scene = item.value;
        // Tapping the scene that is already active sends nothing.
        if (subMode.scene == scene) {
            return;
        }
        // The locally stored extension may be null or invalid; sendScene replaces it with the
        // default in that case.
        ScenesConfig.ScenesExt ext = ScenesConfig.getLocalExt(scene);
        sendScene(ext, scene);
    }

    @Override
    protected void applyScene() {
        // Builds an extension from the current view controls and sends it for the confirmed scene,
        // which is kept until onModeSaved runs.
        ScenesConfig.ScenesExt ext = new ScenesConfig.ScenesExt();
        ext.speed = getSpeed();
        ext.color = getColors();
        sendScene(ext, subMode.scene);
    }

    @Override
    protected int getMaxColorCount() {
        Bundle bundle = getArguments();
        // Falls back to 12 colors when there are no arguments or the key is absent.
        return bundle != null ? bundle.getInt("arguments_key_scenes_color_num", 12) : 12;
    }

    @Override
    protected void resetScene() {
        // Sends the scene's defaults; they are stored only when onModeSaved later promotes
        // pendingExt.
        ScenesConfig.ScenesExt ext = ScenesConfig.getDefExt(subMode.scene);
        sendScene(ext, subMode.scene);
    }

    @Override
    protected void initViews() {
        super.initViews();
        restoreSceneView();
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        return 9;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The saved mode is expected to be a SubModeScenes; the cast throws otherwise.
        this.subMode = (SubModeScenes) subMode;
        if (this.subMode.scene == 0) {
            pendingExt = currentExt = null;
        } else {
            // An extension sent from this screen wins over the stored one and is written to
            // ScenesConfig for this scene.
            if (pendingExt != null && pendingExt.isValid()) {
                ScenesConfig.read().updateScenesExt(this.subMode.scene, pendingExt);
                currentExt = pendingExt.copy();
                pendingExt = null;
            } else {
                // Otherwise the stored extension is used, or the default if none is stored or it
                // is invalid.
                ScenesConfig.ScenesExt ext = ScenesConfig.read().getExt(this.subMode.scene);
                if (ext == null || !ext.isValid()) {
                    ext = ScenesConfig.getDefExt(this.subMode.scene);
                }
                currentExt = ext.copy();
            }
        }
        // Refreshes the picker and controls for the newly confirmed scene.
        restoreSceneView();
    }

    @Override
    protected List<AbsScenesFragmentV1.ScenesItem> loadScenes() {
        List<AbsScenesFragmentV1.ScenesItem> scenesItems = new ArrayList<>();
        for (int i = 0, size = icons.length; i < size; i++) {
            AbsScenesFragmentV1.ScenesItem item = new AbsScenesFragmentV1.ScenesItem();
            item.iconRes = icons[i];
            item.checkedIconRes = pressedIcons[i];
            item.label = ResUtil.getString(titleIds[i]);
            item.value = sceneCodes[i];
            scenesItems.add(item);
        }
        return scenesItems;
    }
}
