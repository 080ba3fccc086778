/*
 * Adds the scenes mode to the mode bar. It loads the local SubModeScenes, builds a ScenesFragment
 * given the sku, and reports type 0x04, equal to ScenesFragment's mode 4.
 */
package com.lanronia.pact_tvlightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes subMode = new SubModeScenes();
        subMode.loadLocal();
        return subMode;
    }

    /**
     * A new fragment on each call, unlike the cached fragment in DiyUiMode.
     */
    @Override
    public AbsModeFragment getUiFragment() {
        ScenesFragment scenesFragment = new ScenesFragment();
        scenesFragment.setSku(getSku());
        return scenesFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini,
                R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return (byte) 0x04;
    }


}
