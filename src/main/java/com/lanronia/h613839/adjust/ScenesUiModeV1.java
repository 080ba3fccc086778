/*
 * Scenes mode entry for the grouped scene set. It reuses one ScenesFragmentV2 across calls while
 * that fragment is still usable, and otherwise behaves like ScenesUiMode with sub-mode type 4.
 */
package com.lanronia.h613839.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h613839.R;
import com.lanronia.h613839.ble.SubModeScenes;

public class ScenesUiModeV1 extends AbsScenesUiMode {
    public ScenesUiModeV1(String sku) {
        super(sku);
    }

    /**
     * Cached fragment, null until the first getUiFragment call.
     */
    private AbsModeFragment fragment;
    @Override
    public ISubMode getSubMode() {
        SubModeScenes subMode = new SubModeScenes();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        if (fragment==null){
            fragment = new ScenesFragmentV2();
        } else {
            boolean detached = fragment.isDetached();
            boolean hidden = fragment.isRemoving();
            // A fragment that is detached or being removed is replaced by a new one; the sku is
            // set again on every call, whether the fragment is reused or not.
            if (detached || hidden){
                fragment = new ScenesFragmentV2();
            }
        }
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_scene_mini,
                R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }
}
