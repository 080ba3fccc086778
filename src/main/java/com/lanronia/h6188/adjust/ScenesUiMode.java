/*
 * Scenes entry of the mode bar: gives its two icons, the stored scenes sub-mode and a
 * ScenesFragment.
 */
package com.lanronia.h6188.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h6188.R;
import com.lanronia.h6188.ble.BleProtocol;
import com.lanronia.h6188.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes subModeScenes = new SubModeScenes();
        // Each call returns a new sub-mode filled by loadLocal.
        subModeScenes.loadLocal();
        return subModeScenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ScenesFragment();
        // Only the sku is set on this fragment, unlike MusicUiMode, which also passes a device.
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        return BleProtocol.sub_mode_scenes;
    }
}
