/*
 * Registers the scene mode. It supplies the locally stored SubModeScenes, a new ScenesFragment
 * bound to the sku (not the V1 or V2 pages), the normal and pressed scene icons, and sub-mode type
 * 4, which ScenesFragment.getMode also returns.
 */
package com.lanronia.carlightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.carlightv1.R;
import com.lanronia.carlightv1.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {

    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.loadLocal();
        return subModeScenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Each call builds a new fragment.
        ScenesFragment scenesFragment = new ScenesFragment();
        scenesFragment.setSku(getSku());
        return scenesFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini,
                R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }
}
