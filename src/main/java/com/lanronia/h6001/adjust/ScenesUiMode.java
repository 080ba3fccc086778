/*
 * Describes the scenes mode tab. It loads the stored SubModeScenes as the first sub mode, builds a
 * ScenesFragment for this sku and supplies the normal and pressed icons. Its type 4 matches
 * ScenesFragment.getMode.
 */
package com.lanronia.h6001.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h6001.R;
import com.lanronia.h6001.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.loadLocal();
        return subModeScenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // The sku is set before the fragment is returned, as the other mode tabs do.
        AbsModeFragment fragment = new ScenesFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_scene,
                R.mipmap.new_control_light_btb_mode_scene_press
        };
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }
}
