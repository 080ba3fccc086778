/*
 * Describes the scene mode slot: its sub-mode loaded from local storage, a new ScenesFragment per
 * call given the sku, its icon pair and its sub-mode type 4.
 */
package com.lanronia.h6181.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h6181.R;
import com.lanronia.h6181.ble.SubModeScenes;

public class ScenesUiMode  extends AbsScenesUiMode {
    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // A fresh SubModeScenes on each call, filled by loadLocal before it is returned.
        final SubModeScenes subMode = new SubModeScenes();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ScenesFragment fragment = new ScenesFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene, R.mipmap.new_control_light_btb_mode_scene_press};
    }
    @Override
    public byte getSubModeType() {
        // Must stay equal to ScenesFragment.getMode.
        return 4;
    }
}
