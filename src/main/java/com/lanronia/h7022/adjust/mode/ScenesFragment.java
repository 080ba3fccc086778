/*
 * Drives the scene picker for this light: choosing a scene, editing its colors and speed, or
 * resetting to defaults all lead to applyScenes. That method packs the selection into a
 * MultiSceneModel and posts it on the EventBus inside a ScenesModeController. The write stays
 * provisional until onEventMultiScene receives a write result. On success the type is taken from
 * the reply, the pending colors are saved per SKU and type, and a Mode change is posted; on
 * failure the previous type comes back. skipNextMode links that success path to onModeSaved. The
 * scene name, icon, checked icon and type arrays are matched by position.
 */
package com.lanronia.h7022.adjust.mode;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV2;
import com.lanronia.h7022.R;
import com.lanronia.h7022.ble.BleProtocol;
import com.lanronia.h7022.ble.EventMultiScenes;
import com.lanronia.h7022.ble.H7022Ble;
import com.lanronia.h7022.ble.ScenesModeController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Scene mode page. selectedScenes holds the current selection, writes go out through
 * ScenesModeController, and EventMultiScenes confirms them.
 */
public class ScenesFragment extends AbsScenesFragmentV2 {
    /**
     * Starts at type 0, which initViews treats as a known scene to restore from storage.
     */
    private SubModeScenes selectedScenes = new SubModeScenes();
    /**
     * Colors and speed of the last write that is still waiting for its result; restoreSavedScenes
     * stores them under the current type on success, and a failed write drops them.
     */
    private SubModeScenes.ScenesExt pendingExt;
    /**
     * Type shown before the latest selection, kept so the picker can roll back when the write
     * fails.
     */
    private int            previousType;
    /**
     * Set after a successful write so that onModeSaved does not reload the mode echoed by
     * postModeChange; every later pass through onModeSaved clears it.
     */
    private boolean        skipNextMode = false;

    /**
     * Builds and posts one scene write from selectedScenes. Every color entry must have at least three
     * values, because indexes 0 to 2 are read before the length is used.
     */
    private void applyScenes() {
        showLoading();
        MultiSceneModel model = new MultiSceneModel();
        model.effectType = selectedScenes.type;
        // The device numbers scenes from 1, so type 2 is sent as code 3.
        model.code = model.effectType + 1;
        model.speed = selectedScenes.speed;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int k = 0;
        int[][] colors = selectedScenes.colors;
        // With null colors, model.colors is left unset and only the type, code and speed go out.
        if (colors != null) {
            // Colors are packed back to back with no separator. For {{255,0,0},{0,0,0},{0,0,255}}
            // the middle entry is dropped and six bytes remain, each cast to its low 8 bits, so
            // 255 becomes (byte) -1.
            for (int i = 0; i < colors.length; i++) {
                int[] color = colors[i];
                // all-zero colors are not sent
                if (color[0] == 0 && color[1] == 0 && color[2] == 0) {
                    continue;
                }
                k = color.length;
                byte[] bytes = new byte[k];
                for (int j = 0; j < bytes.length; j++) {
                    bytes[j] = (byte) color[j];
                }
                b.write(bytes, 0, k);
            }
            model.colors = b.toByteArray();
        }
        // Captured before posting so the later write result can persist exactly what was sent; it
        // holds the same colors array reference.
        pendingExt = new SubModeScenes.ScenesExt(colors, selectedScenes.speed);
        ScenesModeController controller = new ScenesModeController(model);
        EventBus.getDefault().post(controller);
        // Usage is counted once per attempt, before the device answers.
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","times");
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","scene_"+selectedScenes.type);
    }

    /**
     * Analytics labels indexed by scene type, in the same 0 to 7 order as the scene values in
     * BleProtocol.
     */
    private String[] getAnalyticSceneNames() {
        return new String[]{"Illumination", "Gradual", "Raindrop", "Colorful", "Marquee", "Blinking", "Snow", "Starry-sky"};
    }

    /**
     * Posts a Mode whose sub mode carries only the confirmed type, with speed and colors left at
     * their defaults.
     */
    private void postModeChange() {
        Mode mode;
        SubModeScenes postedScenes = new SubModeScenes();
        postedScenes.type = selectedScenes.type;
        mode = new Mode();
        mode.subMode = postedScenes;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","times");
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","scene_"+postedScenes.type);
    }

    private void restoreSavedScenes() {
        // Returns early when onModeSaved has stored a null sub mode.
        if (selectedScenes == null) {
            return;
        }
        // The pending write is saved before the preset is read back below, so the loaded colors
        // can reflect what was just sent.
        if (pendingExt != null) {
            H7022ScenesConfig.read().update(getSku(), selectedScenes.type, pendingExt);
            pendingExt = null;
        }
        // Records this type as the SKU's last scene.
        H7022ScenesConfig.read().updateLastCode(getSku(), selectedScenes.type);
        setSelectedType(selectedScenes.type);
        SubModeScenes.ScenesExt ext = H7022ScenesConfig.read().getPreset(getSku(), selectedScenes.type);
        // A scene without a stored preset hides the color panel and loads nothing.
        showColorPanel(ext != null);
        if (ext == null) {
            return;
        }
        loadColors(ext.colors, ext.speed);
    }

    /**
     * Used when no valid type is known. It picks the SKU's stored preset code, copies that
     * preset's speed and colors when they exist, and then writes that scene to the device at once.
     */
    private void initPresetScenes() {
        selectedScenes = new SubModeScenes();
        selectedScenes.type = H7022ScenesConfig.read().getPresetCode(getSku());
        SubModeScenes.ScenesExt presetScenes = H7022ScenesConfig.read().getPreset(getSku(), selectedScenes.type);
        if (presetScenes != null) {
            selectedScenes.speed = presetScenes.speed;
            selectedScenes.colors = presetScenes.colors;
        }
        applyScenes();
    }

    @Override
    protected String[] getSceneNames() {
        // Each slot is filled by the protocol scene value 0 to 7, so every name lands at its type
        // whatever order the lines here are in.
        String[] names = new String[8];
        names[BleProtocol.value_sub_mode_scenes_illumination] = ResUtil.getString(R.string.b2light_scenes_illumination);
        names[BleProtocol.value_sub_mode_scenes_fade] = ResUtil.getString(R.string.scenes_fade);
        names[BleProtocol.value_sub_mode_scenes_raindrops] = ResUtil.getString(R.string.b2light_scenes_raindrop);
        names[BleProtocol.value_sub_mode_scenes_colorful] = ResUtil.getString(R.string.b2light_scenes_colorful);
        names[BleProtocol.value_sub_mode_scenes_marquee] = ResUtil.getString(R.string.b2light_diy_marquee);
        names[BleProtocol.value_sub_mode_scenes_blinking] = ResUtil.getString(R.string.b2light_bulb_scenes_blinking);
        names[BleProtocol.value_sub_mode_scenes_snow] = ResUtil.getString(R.string.b2light_scenes_snow);
        names[BleProtocol.value_sub_mode_scenes_sky] = ResUtil.getString(R.string.b2light_scenes_sky);
        return names;
    }

    @Override
    protected int[] getSceneIcons() {
        // This order must match getSceneTypes position by position, and the checked icons must
        // match it too.
        int[] iconId =
                new int[]{R.mipmap.new_light_btn_scenes_bright, R.mipmap.new_light_btn_scenes_fade,
                          R.mipmap.new_light_btn_scenes_raindrop,
                          R.mipmap.new_light_btn_scenes_colorful,
                          R.mipmap.new_light_btn_scenes_running,
                          R.mipmap.new_light_btn_scenes_blinking,
                          R.mipmap.new_light_btn_scenes_snow,
                          R.mipmap.new_light_btn_scenes_sky};

        return iconId;
    }

    @Override
    protected int[] getSceneCheckedIcons() {
        int[] checkedIconId =
                new int[]{R.mipmap.new_light_btn_scenes_bright_press, R.mipmap.new_light_btn_scenes_fade_press, R.mipmap.new_light_btn_scenes_raindrop_press,
                          R.mipmap.new_light_btn_scenes_colorful_press, R.mipmap.new_light_btn_scenes_running_press,
                          R.mipmap.new_light_btn_scenes_blinking_press, R.mipmap.new_light_btn_scenes_snow_press, R.mipmap.new_light_btn_scenes_sky_press};
        return checkedIconId;
    }

    @Override
    protected int[] getSceneTypes() {
        // The scene at position i here is the scene at position i of the name and icon arrays.
        return new int[]{BleProtocol.value_sub_mode_scenes_illumination, BleProtocol.value_sub_mode_scenes_fade, BleProtocol.value_sub_mode_scenes_raindrops,
                         BleProtocol.value_sub_mode_scenes_colorful, BleProtocol.value_sub_mode_scenes_marquee, BleProtocol.value_sub_mode_scenes_blinking,
                         BleProtocol.value_sub_mode_scenes_snow, BleProtocol.value_sub_mode_scenes_sky,};
    }

    @Override
    protected void onSceneTypeSelected(int type) {
        // Saved before the selection is replaced, so a failed write can restore it.
        previousType = selectedScenes.type;
        // A fresh selection drops the old scene's colors. Without a stored preset, speed stays 0
        // and colors stays null, so no color bytes are sent.
        selectedScenes = new SubModeScenes();
        selectedScenes.type = type;
        SubModeScenes.ScenesExt presetScenes = H7022ScenesConfig.read().getPreset(getSku(), selectedScenes.type);
        if (presetScenes != null) {
            selectedScenes.speed = presetScenes.speed;
            selectedScenes.colors = presetScenes.colors;
        }
        applyScenes();
    }

    @Override
    protected void applyScenes(int[][] colors, int speed) {
        // Keeps the current type and writes the edited colors and speed.
        selectedScenes.speed = speed;
        selectedScenes.colors = colors;
        applyScenes();
    }

    @Override
    protected void resetScenes() {
        // Takes the built-in defaults for the current type, not the stored preset, and sends them
        // at once.
        SubModeScenes.ScenesExt ext = H7022ScenesConfig.read().getDefault(selectedScenes.type);
        selectedScenes.speed = ext.speed;
        selectedScenes.colors = ext.colors;
        applyScenes();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A type of 0 or more is a known scene to restore; a negative type falls back to the
        // stored preset code.
        if (selectedScenes.type >= 0) {
            restoreSavedScenes();
        } else {
            initPresetScenes();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMultiScene(EventMultiScenes evt) {
        boolean result = evt.hasData();
        LogInfra.Log.w(logTag, "EventMultiScene() , isWrite = " + evt.isWrite() + ", result = " + result);
        // Closes the loading state opened by applyScenes, for every event whether read or write.
        hideLoading();
        if (evt.isWrite()) {
            if (result) {
                // Scene indexes arrive 1-based, so index 3 selects type 2.
                selectedScenes.type = evt.getSceneIndex() - 1;
                // Set before postModeChange so the echoed mode is ignored once by onModeSaved.
                skipNextMode = true;
                restoreSavedScenes();
                postModeChange();
                // selectedScenes.type must be 0 to 7 here, or the name lookup throws.
                AnalyticsRecorder.getInstance().recordTimes("use_count",getSku(), ParamFixedValue.appendOptional("scenes",getAnalyticSceneNames()[selectedScenes.type]));
            } else {
                // On failure the picker returns to the type chosen before the attempt, and the
                // unsent colors are discarded.
                selectedScenes.type = previousType;
                pendingExt = null;
                setSelectedType(previousType);
            }
        }

        // Every event, read or write, accepted or not, is passed on to H7022Ble.
        H7022Ble.instance.sendMultipleEvent(evt);
    }

    @Override
    public int getModeCode() {
        // Integer math with the multiplication first; a screen 1080 pixels wide gives 37 * 1080 /
        // 750 = 53.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // the mode echoed right after a successful scene write is ignored once
        if (selectedScenes != null && skipNextMode) {
            skipNextMode = false;
            return;
        }
        // The cast requires the saved sub mode to be a SubModeScenes or null.
        selectedScenes = (SubModeScenes) subMode;
        // With no live view the new selection is kept, but nothing is restored or sent.
        if (!isViewAlive()) {
            skipNextMode = false;
            return;
        }
        if (selectedScenes != null) {
            // Same choice as in initViews: restore a known type, or else write the stored preset.
            if (selectedScenes.type >= 0) {
                restoreSavedScenes();
            } else {
                initPresetScenes();
            }
        }
        skipNextMode = false;
    }

    @Override
    public byte getMode() {
        return BleProtocol.sub_mode_scenes;
    }
}
