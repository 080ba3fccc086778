/*
 * Scene screen. Selecting a type, editing colors or speed, and resetting all build a
 * MultiSceneModel from the held SubModeScenes and post it inside a ScenesModeController. Each send
 * keeps the sent colors and speed as pendingPreset. When onModeSaved delivers the saved sub mode,
 * that preset is stored in ScenesConfig under the saved scene type, and the panel is reloaded from
 * the stored preset. Type numbers from getSceneTypes are used directly as ScenesType ordinals.
 */
package com.lanronia.h700123.adjust;

import android.os.Bundle;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV2;
import com.lanronia.h700123.R;
import com.lanronia.h700123.ble.ScenesModeController;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV2 {
    /**
     * Scene being edited; rebuilt on each type selection and replaced by onModeSaved.
     */
    private SubModeScenes subMode = new SubModeScenes();
    /**
     * Colors and speed from the last send, held until the saved mode arrives; null when nothing is
     * pending.
     */
    private SubModeScenes.ScenesExt pendingPreset;

    @Override
    protected String[] getSceneNames() {
        return new String[]{ResUtil.getString(R.string.b2light_scenes_illumination),
                ResUtil.getString(R.string.b2light_bulb_scenes_fade),
                ResUtil.getString(R.string.b2light_scenes_raindrop),
                ResUtil.getString(R.string.b2light_scenes_colorful),
                ResUtil.getString(R.string.b2light_diy_marquee),
                ResUtil.getString(R.string.b2light_bulb_scenes_blinking),
                ResUtil.getString(R.string.b2light_scenes_snow),
        };
    }

    @Override
    protected int[] getSceneIcons() {
        return new int[]{R.mipmap.new_light_btn_scenes_bright,
                R.mipmap.new_light_btn_scenes_fade,
                R.mipmap.new_light_btn_scenes_raindrop,
                R.mipmap.new_light_btn_scenes_colorful,
                R.mipmap.new_light_btn_scenes_running,
                R.mipmap.new_light_btn_scenes_blinking,
                R.mipmap.new_light_btn_scenes_snow
        };
    }

    @Override
    protected int[] getSceneCheckedIcons() {
        return new int[]{R.mipmap.new_light_btn_scenes_bright_press,
                R.mipmap.new_light_btn_scenes_fade_press,
                R.mipmap.new_light_btn_scenes_raindrop_press,
                R.mipmap.new_light_btn_scenes_colorful_press,
                R.mipmap.new_light_btn_scenes_running_press,
                R.mipmap.new_light_btn_scenes_blinking_press,
                R.mipmap.new_light_btn_scenes_snow_press
        };
    }

    @Override
    protected int[] getSceneTypes() {
        // Type 6, the seventh name (snow), is offered only when the arguments flag is set.
        return supportsSnow() ? new int[]{0, 1, 2, 3, 4, 5, 6}
                : new int[]{0, 1, 2, 3, 4, 5};
    }

    private boolean supportsSnow() {
        Bundle arguments = getArguments();
        // Missing arguments count as no snow support.
        return arguments != null && arguments.getBoolean("arguments_key_support_snow",false);
    }

    @Override
    protected void onSceneTypeSelected(int type) {
        // A fresh sub mode keeps nothing from the previous type. A stored or default preset fills
        // speed and frames; illumination has no preset and is sent with no frames.
        subMode = new SubModeScenes();
        subMode.scenesType = SubModeScenes.ScenesType.values()[type];
        SubModeScenes.ScenesExt ext = ScenesConfig.read().getPreset(subMode.scenesType);
        if (ext != null) {
            subMode.index = ext.count;
            subMode.frames = ext.grid;
        }
        applyScene();
    }

    @Override
    protected void applyScenes(int[][] frames, int speed) {
        // index holds the speed; the same value becomes count in ScenesExt.
        subMode.index = speed;
        subMode.frames = frames;
        applyScene();
    }

    @Override
    protected void resetScenes() {
        // Uses the built-in default, not the stored preset, so the stored preset is overwritten
        // once this send is saved.
        SubModeScenes.ScenesExt ext = ScenesConfig.read().getDefault(subMode.scenesType);
        subMode.index = ext.count;
        subMode.frames = ext.grid;
        applyScene();
    }

    private void applyScene() {
        MultiSceneModel model = new MultiSceneModel();
        model.effectType = subMode.scenesType.ordinal();
        model.speed = subMode.index;
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        int[][] colors = subMode.frames;
        if (colors != null) {
            // Each row is written as its own bytes in order, and all-zero rows are skipped. Ints
            // are cut to their low byte, so rows {255,0,0}, {0,0,0}, {0,0,255} give the bytes ff
            // 00 00 00 00 ff.
            for (int[] cs : colors) {
                if (cs[0] == 0
                        && cs[1] == 0
                        && cs[2] == 0) {
                    continue;
                }
                byte[] bs = new byte[cs.length];
                for (int i = 0, len = bs.length; i < len; i++) {
                    bs[i] = (byte) cs[i];
                }
                arrayOutputStream.write(bs, 0, bs.length);
            }
            // With no frames, colors stays null rather than an empty array.
            model.colors = arrayOutputStream.toByteArray();
        }
        // Keeps the original frames, including any all-zero rows left out of the sent bytes.
        pendingPreset = new SubModeScenes.ScenesExt(colors, subMode.index);
        ScenesModeController controller = new ScenesModeController(model);
        EventBus.getDefault().post(controller);
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","times");
        // The second record is keyed by the scene type's string form.
        AnalyticsRecorder.getInstance().recordTimes("use_count","scene_mode","scene_"+subMode.scenesType);
    }


    private void loadPreset() {
        if (!isViewAlive()) {
            return;
        }
        if (subMode == null || subMode.scenesType == null) {
            return;
        }
        setSelectedType(subMode.scenesType.ordinal());
        SubModeScenes.ScenesExt ext = ScenesConfig.read().getPreset(subMode.scenesType);
        // The color panel appears only when the type has a preset, so it stays hidden for
        // illumination.
        showColorPanel(ext != null);
        if (ext == null) {
            return;
        }
        loadColors(ext.grid, ext.count);
    }

    @Override
    public int getModeCode() {
        // Scales 37 by screen width over 750 with integer division, e.g. 1080 pixels gives 53.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // The saved mode is taken first, so the pending preset is stored under the scene type that
        // was actually saved.
        subMode = (SubModeScenes) mode;
        if (pendingPreset != null) {
            ScenesConfig config = ScenesConfig.read();
            config.update(subMode.scenesType, pendingPreset);
            pendingPreset = null;
            AnalyticsRecorder.getInstance().recordTimes("use_count",getSku(),ParamFixedValue.appendOptional("scenes",subMode.scenesType.getAnalyticName()));
        }
        loadPreset();
    }

    @Override
    public byte getMode() {
        return 0x09;
    }

}
