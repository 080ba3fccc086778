/*
 * Registers scene mode in the mode list by supplying its stored sub mode, its panel, its two icons
 * and its protocol code.
 */
package com.lanronia.h6182.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h6182.R;
import com.lanronia.h6182.ble.BleProtocol;
import com.lanronia.h6182.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {

    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // Each call builds a new SubModeScenes and fills it from local storage, so callers never
        // share one instance.
        SubModeScenes scenes = new SubModeScenes();
        scenes.loadLocal();
        return scenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ScenesFragment scenesFragment = new ScenesFragment();
        // Only the sku is passed in; unlike the music panel, no device id is given.
        scenesFragment.setSku(getSku());
        return scenesFragment;
    }

    @Override
    public int[] modeIcons() {
        // The icons are ordered as the normal image first, then the pressed image.
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return BleProtocol.sub_mode_scenes;
    }
}
