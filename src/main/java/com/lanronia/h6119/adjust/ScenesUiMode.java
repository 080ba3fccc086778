/*
 * Supplies the scenes mode to the shared mode UI: a SubModeScenes filled by its loadLocal call, a
 * ScenesFragment given this sku, the two icon resources for the mode button, and the sub-mode type
 * byte sub_mode_scenes (0x04) from BleProtocol.
 */
package com.lanronia.h6119.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h6119.R;
import com.lanronia.h6119.ble.BleProtocol;
import com.lanronia.h6119.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // A new sub-mode is built on each call, and loadLocal fills it before it is returned.
        final SubModeScenes scenes = new SubModeScenes();
        scenes.loadLocal();
        return scenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        final AbsModeFragment scenesFragment = new ScenesFragment();
        scenesFragment.setSku(getSku());
        return scenesFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return BleProtocol.sub_mode_scenes;
    }
}
