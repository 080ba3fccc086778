/*
 * Supplies the scenes mode entry: a locally loaded SubModeScenes, a new ScenesFragment set with
 * the sku, the scene icons and sub-mode type 0x04.
 */
package com.lanronia.h612526.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h612526.R;
import com.lanronia.h612526.ble.SubModeScenes;

public class H612526ScenesUiMode extends AbsScenesUiMode {

    H612526ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes subModeScenes = new SubModeScenes();
        // Each call creates a new sub-mode and fills it from local state.
        subModeScenes.loadLocal();
        return subModeScenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is created on every call and only the sku is passed to it.
        ScenesFragment fragment = new ScenesFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return (byte) 0x04;
    }

}
