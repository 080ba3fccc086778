/*
 * Registers scene mode. It supplies a locally loaded SubModeScenes and a new ScenesFragment on
 * each call, with no sku set. It also supplies sub-mode type 4, matching ScenesFragment.getMode,
 * and the normal and pressed icons.
 */
package com.lanronia.pact_tvlightv4.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {

    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes subModeScenes = new SubModeScenes();
        // A fresh instance per call, filled by loadLocal.
        subModeScenes.loadLocal();
        return subModeScenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        return new ScenesFragment();
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }
}
