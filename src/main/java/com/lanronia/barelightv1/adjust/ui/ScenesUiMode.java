/*
 * Serves the scenes mode screen. Each call builds a new scenes sub-mode, loaded from local data,
 * and a new fragment that carries this mode's sku. It also supplies the two icon resources and a
 * fixed sub-mode type.
 */
package com.lanronia.barelightv1.adjust.ui;

import com.lanronia.barelightv1.R;
import com.lanronia.barelightv1.ble.SubModeScenes;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;

public class ScenesUiMode extends AbsScenesUiMode {
    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // Each call makes its own SubModeScenes and fills it with loadLocal before returning it,
        // so callers never share one instance.
        SubModeScenes scenesMode = new SubModeScenes();
        scenesMode.loadLocal();
        return scenesMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Nothing is cached, so every call returns a new fragment with the sku already set.
        ScenesFragment scenesFragment = new ScenesFragment();
        scenesFragment.setSku(getSku());
        return scenesFragment;
    }

    @Override
    public int[] modeIcons() {
        // The array holds two resources: the plain icon first and the pressed icon second.
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};

    }

    @Override
    public byte getSubModeType() {
        return 4;
    }

}
