/*
 * Scene entry of the mode bar. It supplies the locally stored scene sub-mode, a new ScenesFragment
 * bound to the SKU, normal and pressed icons, and sub-mode type 4, the same value
 * ScenesFragment.getMode returns.
 */
package com.lanronia.h6185.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h6185.R;
import com.lanronia.h6185.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes scenes = new SubModeScenes();
        // Filled from the values stored locally.
        scenes.loadLocal();
        return scenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ScenesFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R
                .mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }
}
