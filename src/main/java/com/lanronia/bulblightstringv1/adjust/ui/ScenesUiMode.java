/*
 * Supplies the scenes mode to the shared mode framework. getSubMode returns a SubModeScenes filled
 * by loadLocal. getUiFragment builds a ScenesFragment with the arguments fetched for this sub-mode
 * type. modeIcons gives the normal and pressed tab icons.
 */
package com.lanronia.bulblightstringv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.bulblightstringv1.R;
import com.lanronia.bulblightstringv1.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    private IArguments arguments;

    public ScenesUiMode(String sku, IArguments arguments) {
        super(sku);
        this.arguments = arguments;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes sub = new SubModeScenes();
        sub.loadLocal();
        return sub;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ScenesFragment();
        // With no IArguments source, the fragment gets null arguments and ScenesFragment then uses
        // its fallback of 12 colors.
        fragment.setSkuArguments(arguments != null ? arguments.arguments(getSubModeType()) : null, getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        // Normal icon first, pressed icon second.
        return new int[]{
                R.mipmap.new_control_light_btb_mode_scene,
                R.mipmap.new_control_light_btb_mode_scene_press,
        };
    }

    @Override
    public byte getSubModeType() {
        // Same value that ScenesFragment.getMode returns, so the fragment and this mode refer to
        // the same sub-mode.
        return 9;
    }
}
