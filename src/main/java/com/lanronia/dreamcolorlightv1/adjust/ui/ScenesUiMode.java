/*
 * Scene mode entry that loads the saved SubModeScenes from local storage and builds a
 * ScenesFragment for its screen.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // A new instance is created and loaded on every call.
        SubModeScenes scenesModeV1 = new SubModeScenes();
        scenesModeV1.loadLocal();
        return scenesModeV1;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is built on each call and given only the sku, whereas the music entries
        // also pass a device.
        AbsModeFragment fragment = new ScenesFragment();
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
