/*
 * Scene mode entry. It restores the stored scenes sub-mode and builds a ScenesFragment whose
 * arguments come from the shared IArguments for sub-mode type 4.
 */
package com.lanronia.h6104.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.h6104.R;
import com.lanronia.h6104.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    private IArguments arguments;

    public ScenesUiMode(String sku, IArguments arguments) {
        super(sku);
        this.arguments = arguments;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes scenesMode = new SubModeScenes();
        scenesMode.loadLocal();
        return scenesMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ScenesFragment();
        // A null IArguments passes null instead of calling arguments(), which avoids a
        // NullPointerException.
        fragment.setSkuArguments(null == arguments ? null : arguments.arguments(getSubModeType()), getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini,R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }


    @Override
    public byte getSubModeType() {
        // Type 4 matches ScenesFragment.getMode and also selects which arguments the fragment
        // receives.
        return 4;
    }
}
