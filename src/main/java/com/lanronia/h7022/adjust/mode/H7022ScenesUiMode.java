/*
 * Describes the scene tab: type 0x09, two icons and a ScenesFragment. getSubMode returns a
 * SubModeScenes filled by loadLocal. getUiFragment passes the fragment the provider's arguments
 * for type 0x09, or null without a provider, plus the sku.
 */
package com.lanronia.h7022.adjust.mode;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.h7022.R;

public class H7022ScenesUiMode extends AbsScenesUiMode {
    private IArguments argumentsProvider;

    H7022ScenesUiMode(IArguments argumentsProvider, String sku) {
        super(sku);
        this.argumentsProvider = argumentsProvider;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.loadLocal();
        return subModeScenes;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene, R.mipmap.new_control_light_btb_mode_scene_press};
    }

    @Override
    public byte getSubModeType() {
        // Matches the 0x09 that Mode.parseSubMode maps to SubModeScenes.
        return 0x09;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ScenesFragment fragment = new ScenesFragment();
        fragment.setSkuArguments(null != argumentsProvider ? argumentsProvider.arguments(getSubModeType()) : null, getSku());
        return fragment;
    }
}
