/*
 * Scenes entry of the mode bar, with sub-mode type 4. It supplies the saved scene sub-mode and the
 * scene icons, plus a ScenesFragment whose bundle comes from the shared arguments.
 */
package com.lanronia.h6102.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.h6102.R;
import com.lanronia.h6102.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    private IArguments arguments;

    public ScenesUiMode(String device_sku, IArguments arguments) {
        super(device_sku);
        this.arguments = arguments;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.loadLocal();
        return subModeScenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ScenesFragment scenesFragment = new ScenesFragment();
        Bundle bundle = null;
        // Without arguments the fragment gets a null bundle, which ScenesFragment treats as no
        // snow support.
        if (arguments != null)
            bundle = arguments.arguments(getSubModeType());
        scenesFragment.setSkuArguments(bundle, getSku());
        return scenesFragment;
    }


    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // This type is also the key passed to arguments when building the fragment's bundle.
        return 4;
    }

}
