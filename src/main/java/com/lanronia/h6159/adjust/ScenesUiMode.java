/*
 * Scene mode entry that supplies the scene icons and the locally stored SubModeScenes. Each time
 * it is asked for a UI, it builds a new ScenesFragment bound only to the sku.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h6159.R;
import com.lanronia.h6159.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {

    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }


    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini,
                R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes subMode = new SubModeScenes();
        // State comes from local storage, not from the device.
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // No device is passed, only the sku.
        AbsModeFragment frag = new ScenesFragment();
        frag.setSku(getSku());
        return frag;
    }
}
