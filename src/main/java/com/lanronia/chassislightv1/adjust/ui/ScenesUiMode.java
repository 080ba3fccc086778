/*
 * Registers the scenes mode. It supplies the mode's two icons, builds a new ScenesFragment bound
 * to this device's sku on each request, and hands out a sub mode filled from local storage.
 */
package com.lanronia.chassislightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.chassislightv1.R;
import com.lanronia.chassislightv1.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {

    public ScenesUiMode(String deviceModel) {
        super(deviceModel);
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ScenesFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        // Must match ScenesFragment.getMode, which also returns 4.
        return 4;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes subModeScenes = new SubModeScenes();
        // Reads the stored scene before the sub mode is handed out.
        subModeScenes.loadLocal();
        return subModeScenes;
    }
}
