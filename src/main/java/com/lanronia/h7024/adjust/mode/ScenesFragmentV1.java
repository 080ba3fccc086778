/*
 * Scene-mode screen for the light. Selecting a scene, editing its colors or resetting it rewrites
 * selectedScenes and then calls sendScene. sendScene packs the scene into a MultiSceneModel and
 * posts it on the EventBus inside a ScenesModeController. When the device reports the saved mode,
 * onModeSaved stores pendingExt as that scene's preset. restorePreset then redraws the selection
 * and color panel from the stored config, so a preset is kept only once a save is confirmed.
 */
package com.lanronia.h7024.adjust.mode;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV2;
import com.lanronia.h7024.R;
import com.lanronia.h7024.adjust.mode.SubModeScenes.ScenesExt;
import com.lanronia.h7024.ble.ScenesModeController;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragmentV1 extends AbsScenesFragmentV2 {


    private SubModeScenes selectedScenes = new SubModeScenes();

    /**
     * Colors and speed of the last sent scene, written to H7024ScenesConfig and cleared in
     * onModeSaved; null means nothing is waiting to be saved.
     */
    private ScenesExt pendingExt;

    /**
     * Builds the scene command from selectedScenes and posts it. Colors and speed are held as pendingExt
     * until the mode is saved.
     */
    private void sendScene() {
        showLoading();
        MultiSceneModel model = new MultiSceneModel();
        model.effectType = selectedScenes.type;
        // The device code is the type plus one, so type 2 (raindrop) is sent as code 3.
        model.code = model.effectType+1;
        model.speed = selectedScenes.speed;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int[][] e4sColors= selectedScenes.colors;
        if (e4sColors != null) {
            for (int[] colors : e4sColors) {
                // Entries whose first three channels are zero are skipped, and each remaining int
                // is cut to its low eight bits; {{255,0,0},{0,0,0},{0,128,255}} packs to FF 00 00
                // 00 80 FF.
                if (colors[0] != 0 || colors[1] != 0 || colors[2] != 0) {
                    byte[] dest1 = new byte[colors.length];
                    for (int i = 0; i < dest1.length; i++) {
                        dest1[i] = (byte) colors[i];
                    }
                    outputStream.write(dest1,0,dest1.length);
                }
            }
            // Stays null when selectedScenes.colors is null. A list of only black colors gives an empty
            // array.
            model.colors = outputStream.toByteArray();
        }
        // Holds the original int arrays, black entries included, not the packed bytes.
        pendingExt = new ScenesExt(e4sColors,selectedScenes.speed);
        ScenesModeController controller = new ScenesModeController(model);
        EventBus.getDefault().post(controller);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_"+selectedScenes.type);
    }



    /**
     * Analytics names indexed by scene type 0 to 7, in the same order as getSceneNames.
     */
    private String[] getAnalyticSceneNames() {
        return new String[]{"Illumination","Gradual","Raindrop","Colorful","Marquee","Blinking","Snow","Starry-sky"};
    }

    /**
     * 恢复上次选择的场景及其预设
     */
    private void restorePreset() {
        if (!isViewAlive()) return;
        if (selectedScenes == null) return;
        // 未选择过则读取预设场景，否则记录为最后选择的场景
        if (selectedScenes.type < 0) {
            selectedScenes.type = H7024ScenesConfig.read().getPresetCode(getSku());
        } else {
            H7024ScenesConfig.read().updateLastCode(getSku(), selectedScenes.type);
        }

        setSelectedType(selectedScenes.type);

        // 获取该场景的预设
        ScenesExt scenesExt = H7024ScenesConfig.read().getPreset(getSku(), selectedScenes.type);
        // The color panel shows only when a preset exists for this sku and type; otherwise loading
        // stops here.
        showColorPanel(scenesExt != null);
        if (scenesExt == null) return;
        loadColors(scenesExt.colors, scenesExt.speed);
    }

    @Override
    protected  String[] getSceneNames() {
        // Entry i labels scene type i; keeps the same order and length of eight as both icon
        // arrays and getSceneTypes.
        return new String[]{ResUtil.getString(R.string.b2light_scenes_illumination),
                ResUtil.getString(R.string.scenes_fade),
                ResUtil.getString(R.string.b2light_scenes_raindrop),
                ResUtil.getString(R.string.b2light_scenes_colorful),
                ResUtil.getString(R.string.b2light_diy_marquee),
                ResUtil.getString(R.string.b2light_bulb_scenes_blinking),
                ResUtil.getString(R.string.b2light_scenes_snow),
                ResUtil.getString(R.string.b2light_scenes_sky),
        };
    }

    @Override
    protected int[] getSceneIcons() {
        return new int[]{R.mipmap.new_light_btn_scenes_bright, R.mipmap.new_light_btn_scenes_fade, R.mipmap.new_light_btn_scenes_raindrop, R.mipmap.new_light_btn_scenes_colorful,
                R.mipmap.new_light_btn_scenes_running, R.mipmap.new_light_btn_scenes_blinking, R.mipmap.new_light_btn_scenes_snow, R.mipmap.new_light_btn_scenes_sky};
    }


    @Override
    protected int[] getSceneCheckedIcons() {
        return new int[]{R.mipmap.new_light_btn_scenes_bright_press,
                R.mipmap.new_light_btn_scenes_fade_press,
                R.mipmap.new_light_btn_scenes_raindrop_press,
                R.mipmap.new_light_btn_scenes_colorful_press,
                R.mipmap.new_light_btn_scenes_running_press,
                R.mipmap.new_light_btn_scenes_blinking_press,
                R.mipmap.new_light_btn_scenes_snow_press,
                R.mipmap.new_light_btn_scenes_sky_press};
    }

    @Override
    protected int[] getSceneTypes() {
        // These values match the value_sub_mode_scenes constants in BleProtocol and are sent to
        // the device as the type plus one.
        return new int[]{0,1,2,3,4,5,6,7};
    }

    @Override
    protected void onSceneTypeSelected(int type) {
        // A fresh SubModeScenes drops the previous scene's colors; a stored preset refills speed
        // and colors, otherwise speed stays 0 and colors stay null.
        selectedScenes = new SubModeScenes();
        selectedScenes.type = type;
        ScenesExt scenesExt = H7024ScenesConfig.read().getPreset(getSku(), selectedScenes.type);
        if (scenesExt != null){
            selectedScenes.speed = scenesExt.speed;
            selectedScenes.colors = scenesExt.colors;
        }
        sendScene();
    }

    @Override
    protected void applyScenes(int[][] colors, int speed) {
        selectedScenes.speed = speed;
        selectedScenes.colors = colors;
        sendScene();
    }

    @Override
    protected void resetScenes() {
        // 获取默认的预设，然后发送数据到设备
        ScenesExt defaultScenesExt = H7024ScenesConfig.read().getDefault(selectedScenes.type);
        selectedScenes.speed = defaultScenesExt.speed;
        selectedScenes.colors = defaultScenesExt.colors;
        sendScene();
    }

    @Override
    protected void initViews() {
        super.initViews();
        restorePreset();
    }
    @Override
    public int getModeCode() {
        // Scales 37 by screen width over 750, multiplying first so the integer division keeps
        // precision: a width of 1080 gives 39960 / 750 = 53.
        return 37*AppUtil.getScreenWidth()/750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The saved mode replaces selectedScenes, so its type drives restorePreset below.
        selectedScenes = (SubModeScenes)subMode;
        // If no scene was sent since the last save, the config and analytics are left unchanged
        // and only the view is refreshed.
        if (pendingExt != null){
            H7024ScenesConfig.read().update(getSku(), selectedScenes.type, pendingExt);
            AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(),
                    ParamFixedValue.appendOptional("scenes",getAnalyticSceneNames()[selectedScenes.type]));
            pendingExt = null;
        }
        restorePreset();
    }

    @Override
    public byte getMode() {
        // Same value as BleProtocol.sub_mode_scenes, the command type that SubModeScenes writes.
        return 9;
    }
}
