/*
 * Ties the scene mode to its sub-mode, its pair of icons and a cached ScenesFragment, which is
 * rebuilt once it is no longer usable.
 */
package com.lanronia.straightfloorlamp.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.straightfloorlamp.R;
import com.lanronia.straightfloorlamp.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    private AbsModeFragment uiFragment;

    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes scenes= new SubModeScenes();
        // The sub-mode is filled by loadLocal before it is returned.
        scenes.loadLocal();
        return scenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        if(uiFragment==null){
            uiFragment = new ScenesFragment();
        }else{
            // A detached or removing fragment is not reused, so a fresh one replaces it; otherwise
            // the cached instance comes back.
            if(uiFragment.isDetached()||uiFragment.isRemoving()){
                uiFragment = new ScenesFragment();
            }
        }
        // The sku is applied again on every call, including to a reused fragment.
        uiFragment.setSku(getSku());
        return uiFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini,R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 0x04;
    }
}
