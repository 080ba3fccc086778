/*
 * Describes the scenes mode to the shared mode bar: a SubModeScenes filled by loadLocal, a new
 * ScenesFragment for its page, a normal and a pressed icon, and the type 4.
 */
package com.lanronia.pact_tvlightv3.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.pact_tvlightv3.R;
import com.lanronia.pact_tvlightv3.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // Each call creates a new instance and runs loadLocal on it before handing it out.
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.loadLocal();
        return subModeScenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        return new ScenesFragment();
    }

    @Override
    public int[] modeIcons() {
        // The normal icon comes first and the pressed icon second.
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }

}
