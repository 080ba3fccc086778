/*
 * Supplies the newer scenes mode for the mode bar. It provides a SubModeScenes restored from local
 * storage, a cached ScenesFragmentV2 page, two mipmap icons and the sub-mode type code 4.
 */
package com.lanronia.carlightv1.adjust.ui;

import androidx.fragment.app.Fragment;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.carlightv1.R;
import com.lanronia.carlightv1.ble.SubModeScenes;

public class ScenesUiModeV1 extends AbsScenesUiMode {
    private AbsModeFragment fragment;


    public ScenesUiModeV1(String sku) {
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
        // A new fragment is made on first use and whenever the cached one is detached or being
        // removed. Otherwise the same instance is returned, with its sku set again on every call.
        Fragment current = fragment;
        if (current == null) {
            fragment = new ScenesFragmentV2();
        } else if (current.isDetached() || fragment.isRemoving()) {
            fragment = new ScenesFragmentV2();
        }
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini,
                R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }


}
