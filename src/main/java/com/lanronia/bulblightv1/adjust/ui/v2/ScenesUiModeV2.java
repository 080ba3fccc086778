/*
 * Supplies the scene mode for the v2 UI: a SubModeScenesV2 restored from local storage, a
 * ScenesFragmentV2 bound to the device SKU, and the normal and pressed mode icons.
 */
package com.lanronia.bulblightv1.adjust.ui.v2;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.bulblightv1.R;

public class ScenesUiModeV2 extends AbsScenesUiMode {

    /**
     * Package-private, so only code in this package, such as ModeUiV2, can create it.
     */
    ScenesUiModeV2(String modeTag) {
        super(modeTag);
    }

    @Override
    public ISubMode getSubMode() {
        // Builds a fresh instance on each call, loaded with the last saved scene id, or 0 if
        // nothing was stored.
        SubModeScenesV2 subModeScenesV2 = new SubModeScenesV2();
        subModeScenesV2.loadLocal();
        return subModeScenesV2;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ScenesFragmentV2 scenesFragmentV2 = new ScenesFragmentV2();
        scenesFragmentV2.setSku(getSku());
        return scenesFragmentV2;
    }

    @Override
    public int[] modeIcons() {
        // Index 0 holds the normal icon and index 1 the pressed icon.
        int[] ints = new int[2];
        ints[0] = R.mipmap.new_control_light_btb_mode_scene;
        ints[1] = R.mipmap.new_control_light_btb_mode_scene_press;
        return ints;
    }

    @Override
    public byte getSubModeType() {
        return 1;
    }
}
