/*
 * Scenes entry for the mode screen. getSubMode loads the stored H7318SubModeScenes, getUiFragment
 * makes a new H7318ScenesFragment with the sku on every call, and type 4 matches that fragment's
 * getMode().
 */
package com.lanronia.h7318.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h7318.R;

public class H7318ScenesUiMode extends AbsScenesUiMode {

    /**
     * Package-private, so only code in this package, such as H7318ModeUI, can create it.
     */
    H7318ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        H7318SubModeScenes scenesMode = new H7318SubModeScenes();
        scenesMode.loadLocal();
        return scenesMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment scenesFragment = new H7318ScenesFragment();
        scenesFragment.setSku(getSku());
        return scenesFragment;
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_scene_mini,
                R.mipmap.new_control_light_btb_mode_scenes_mini_press
        };
    }
}
