/*
 * Scene mode entry for the mode bar. It supplies a locally loaded SubModeScenes, a new
 * ScenesFragment tagged with the sku on each call, the normal and pressed icons, and sub-mode type
 * 4, the same value ScenesFragment.getMode returns as 0x04.
 */
package com.lanronia.homelightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.homelightv1.R;
import com.lanronia.homelightv1.ble.SubModeScenes;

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
        AbsModeFragment modeFragment = new ScenesFragment();
        modeFragment.setSku(getSku());
        return modeFragment;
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
