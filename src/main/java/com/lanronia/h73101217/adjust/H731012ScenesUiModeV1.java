/*
 * Provides the H731012 scenes tab with full-size icons. It restores the stored scene sub mode and
 * creates a new scenes fragment carrying the sku on every request. It reports sub mode type 4,
 * which matches the fragment's getMode.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h73101217.R;

public class H731012ScenesUiModeV1 extends AbsScenesUiMode {

    H731012ScenesUiModeV1(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        H731012SubModeScenes subMode = new H731012SubModeScenes();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // No fragment is kept between calls; each request gets a new one.
        AbsModeFragment fragment = new H731012ScenesFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene, R.mipmap.new_control_light_btb_mode_scene_press};
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }
}
