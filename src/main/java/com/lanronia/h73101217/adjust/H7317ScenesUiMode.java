/*
 * Provides the H7317 scenes tab with mini icons. It restores the stored scene sub mode and creates
 * a new scenes fragment carrying the sku on every request. It reports sub mode type 4, which
 * matches the fragment's getMode.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h73101217.R;

public class H7317ScenesUiMode extends AbsScenesUiMode {

    H7317ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        H7317SubModeScenes subMode = new H7317SubModeScenes();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // No fragment is kept between calls; each request gets a new one.
        AbsModeFragment fragment = new H7317ScenesFragment();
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
