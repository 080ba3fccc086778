/*
 * Describes the scenes tab: sub-mode type 4, an initial SubModeScenes loaded from local storage, a
 * normal and pressed icon pair, and a new ScenesFragment bound to the sku.
 */
package com.lanronia.h6114.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h6114.R;
import com.lanronia.h6114.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    public ScenesUiMode(String deviceModel) {
        super(deviceModel);
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes scenesMode = new SubModeScenes();
        // Each call builds a fresh sub-mode from locally stored values.
        scenesMode.loadLocal();
        return scenesMode;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ScenesFragment();
        // A new fragment is created on every call; none is cached.
        fragment.setSku(getSku());
        return fragment;
    }
}
