/*
 * Scene mode entry for the grouped ScenesFragmentV2 screen. Unlike ScenesUiMode, it keeps one
 * fragment and hands out that same instance until it is being removed or detached. It reports the
 * same sub-mode type and icons and loads SubModeScenes from local storage.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h6159.R;
import com.lanronia.h6159.ble.SubModeScenes;

public class ScenesUiModeV1 extends AbsScenesUiMode {

    /**
     * Lazily created; it is replaced whenever the old instance is being removed or is detached.
     */
    private AbsModeFragment fragment;

    public ScenesUiModeV1(String sku) {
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
        // Reuse the cached fragment unless it is being removed or already detached
        if (fragment == null) {
            fragment = new ScenesFragmentV2();
        } else {
            if (fragment.isRemoving() || fragment.isDetached()) {
                fragment = new ScenesFragmentV2();
            }
        }
        // The sku is set again on every call, including on a reused fragment.
        fragment.setSku(getSku());
        return fragment;
    }
}
