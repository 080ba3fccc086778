/*
 * Describes the scene mode for the plain ScenesFragment: it loads the stored SubModeScenes, builds
 * a new fragment set only with the SKU, and reports type 4, matching the fragment's getMode.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    public ScenesUiMode(String sku) {
        super(sku);
    }


    @Override
    public ISubMode getSubMode() {
        SubModeScenes scenesV1 = new SubModeScenes();
        scenesV1.loadLocal();
        return scenesV1;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Only the SKU is set, with no device and no arguments bundle.
        AbsModeFragment fragment = new ScenesFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }
}
