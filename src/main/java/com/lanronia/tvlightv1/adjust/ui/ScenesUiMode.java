/*
 * Registers the scenes mode, sub-mode type 4, with the mode bar. It supplies a SubModeScenes
 * filled by loadLocal, a new ScenesFragment tagged with this SKU, and the normal and pressed
 * icons.
 */
package com.lanronia.tvlightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.tvlightv1.R;
import com.lanronia.tvlightv1.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {

    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes subMode = new SubModeScenes();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Uses the fixed-table ScenesFragment, not ScenesFragmentV2.
        AbsModeFragment fragment = new ScenesFragment();
        fragment.setSku(getSku());
        return fragment;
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
