/*
 * Scenes tab of the mode bar: it restores a SubModeScenes from local storage, creates a new scenes
 * page fragment tagged with the sku on every call, and supplies the tab's normal and pressed icons
 * and the scenes sub-mode type.
 */
package com.lanronia.h608689.adjust.mode;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h608689.R;

public class H608689ScenesUiMode extends AbsScenesUiMode {
    H608689ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes subMode = new SubModeScenes();
        // The restored effect is passed through Constant.validateRunMode before use.
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new H608689ScenesFragment();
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
        return SubModeType.sub_mode_scenes;
    }
}
