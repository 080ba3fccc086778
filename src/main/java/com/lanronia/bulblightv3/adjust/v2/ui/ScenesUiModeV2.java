/*
 * Scenes entry of the mode picker: reports sub-mode type 4, builds a SubModeScenes filled from
 * local storage, and hands out a ScenesFragmentV2 with its normal and pressed icons.
 */
package com.lanronia.bulblightv3.adjust.v2.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.bulblightv3.R;
import com.lanronia.bulblightv3.ble.SubModeScenes;

public class ScenesUiModeV2 extends AbsScenesUiMode {
    private AbsModeFragment fragment;

    public ScenesUiModeV2(String sku) {
        super(sku);
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes scenes = new SubModeScenes();
        // Starts from the locally stored scene rather than a blank one.
        scenes.loadLocal();
        return scenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Reuses the cached fragment unless none exists yet or it is being removed or is detached,
        // in which case a new one is built; the sku is set on every call.
        if (fragment == null) {
            fragment = new ScenesFragmentV2();
        } else if (fragment.isRemoving() || fragment.isDetached()) {
            fragment = new ScenesFragmentV2();
        }
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }
}
