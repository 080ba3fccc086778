/*
 * Scene entry of the mode bar: it supplies its two icons, a ScenesFragment for the UI and a
 * SubModeScenes filled by loadLocal.
 */
package com.lanronia.bulblightstringv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.bulblightstringv2.R;
import com.lanronia.bulblightstringv2.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    private AbsModeFragment fragment;

    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene, R.mipmap.new_control_light_btb_mode_scene_press};
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // One fragment is reused across calls until it is removing or detached, and then a new one
        // replaces it; the sku is set again on every call.
        if (fragment == null) {
            fragment = new ScenesFragment();
        } else {
            boolean isRemoving = fragment.isRemoving();
            boolean isDetached = fragment.isDetached();
            if(isRemoving||isDetached){
                fragment = new ScenesFragment();
            }
        }
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public ISubMode getSubMode() {
        // Each call builds a new instance and fills it through loadLocal, so callers never share
        // one.
        SubModeScenes scenesSubMode = new SubModeScenes();
        scenesSubMode.loadLocal();
        return scenesSubMode;
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }

}
