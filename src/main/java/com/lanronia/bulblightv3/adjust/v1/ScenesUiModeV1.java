/*
 * Describes the scenes mode for the light control screen: getSubMode builds a scenes sub-mode from
 * locally saved data, getUiFragment hands out one cached ScenesFragmentV1, and the mode reports
 * its icon pair and sub-mode type 4.
 */
package com.lanronia.bulblightv3.adjust.v1;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.bulblightv3.R;
import com.lanronia.bulblightv3.ble.SubModeScenes;

public class ScenesUiModeV1 extends AbsScenesUiMode {
    private AbsModeFragment fragment;

    public ScenesUiModeV1(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes scenes = new SubModeScenes();
        scenes.loadLocal();
        return scenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is made when none exists or the cached one is being removed or is
        // detached; the SKU is set again on every call.
        if (fragment == null) {
            fragment = new ScenesFragmentV1();
        } else if (fragment.isRemoving() || fragment.isDetached()) {
            fragment = new ScenesFragmentV1();
        }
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
