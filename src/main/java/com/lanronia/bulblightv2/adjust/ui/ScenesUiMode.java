/*
 * Describes the scenes mode to the mode bar: its two icons, sub-mode type 4, a SubModeScenes after
 * loadLocal, and a new ScenesFragment bound to this SKU.
 */
package com.lanronia.bulblightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.bulblightv2.R;
import com.lanronia.bulblightv2.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    public ScenesUiMode(String sku){
        super(sku);
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }

    @Override
    public ISubMode getSubMode() {
        // A new instance is built and loadLocal is called on every call, so each caller gets a
        // separate object.
        SubModeScenes modeScenes = new SubModeScenes();
        modeScenes.loadLocal();
        return modeScenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ScenesFragment();
        fragment.setSku(getSku());
        return fragment;
    }
}
