/*
 * Scenes entry of the mode bar: supplies the scene icons, a SubModeScenes loaded from local
 * storage, and a ScenesFragmentV1 configured with the arguments for sub mode type 0x09.
 * Mode.parseSubMode maps that same type to SubModeScenes.
 */
package com.lanronia.h7024.adjust.mode;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.h7024.R;

public class H7024ScenesUiMode extends AbsScenesUiMode {
    private IArguments argumentsProvider;

    H7024ScenesUiMode(IArguments argumentsProvider, String sku) {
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
    public AbsModeFragment getUiFragment() {
        AbsModeFragment modeFragment = new ScenesFragmentV1();
        // With a null provider the fragment gets null arguments.
        modeFragment.setSkuArguments(argumentsProvider != null ? argumentsProvider.arguments(getSubModeType()) : null, getSku());
        return modeFragment;
    }

    @Override
    public byte getSubModeType() {
        return 0x09;
    }

}
