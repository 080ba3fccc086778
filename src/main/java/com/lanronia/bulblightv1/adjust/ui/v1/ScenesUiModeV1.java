/*
 * Supplies the scene mode for this light: a scene sub mode restored from local storage, a scene
 * fragment bound to the device SKU, and the normal and pressed mode icons.
 */
package com.lanronia.bulblightv1.adjust.ui.v1;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.bulblightv1.R;

public class ScenesUiModeV1 extends AbsScenesUiMode {

    public ScenesUiModeV1(String modeTag) {
        super(modeTag);
    }

    @Override
    public ISubMode getSubMode() {
        // Each call builds a new instance and loads the saved scene, so callers get the last
        // stored scene id, or 0 if nothing was saved.
        SubModeScenesV1 subModeScenesV1 = new SubModeScenesV1();
        subModeScenesV1.loadLocal();
        return subModeScenesV1;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ScenesFragmentV1 scenesFragment = new ScenesFragmentV1();
        scenesFragment.setSku(getSku());
        return scenesFragment;
    }

    @Override
    public int[] modeIcons() {
        // Index 0 holds the normal icon and index 1 the pressed one.
        int []ints = new int[2];
        ints[0] = R.mipmap.new_control_light_btb_mode_scene_mini;
        ints[1] = R.mipmap.new_control_light_btb_mode_scenes_mini_press;
        return ints;
    }

    @Override
    public byte getSubModeType() {
        // Matches SubModeScenesV1.subModeCommandType, which also returns 1.
        return 1;
    }
}
