/*
 * Mode entry for scenes (type 4) using `ScenesFragment`. It keeps one fragment and reuses it until
 * that fragment is detached or being removed, then makes a new one. The SKU is set on each
 * request.
 */
package com.lanronia.hollowlamp.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.hollowlamp.R;
import com.lanronia.hollowlamp.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {

    private AbsModeFragment fragment;

    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes subMode = new SubModeScenes();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A detached or removing fragment is replaced rather than handed back to be shown again.
        // Otherwise the same instance is returned across calls.
        if (fragment == null) {
            fragment = new ScenesFragment();
        } else {
            boolean isDetached = fragment.isDetached();
            boolean isRemoving = fragment.isRemoving();
            if (isDetached || isRemoving) {
                fragment = new ScenesFragment();
            }
        }
        // The SKU is set on every call, on both reused and new fragments.
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Same type code as the fragment's `getMode()`.
        return 4;
    }
}
