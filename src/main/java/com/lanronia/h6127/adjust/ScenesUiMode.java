/*
 * Plugs the scenes mode into the mode picker: it supplies a SubModeScenes restored from local
 * storage, a ScenesFragment set up with this mode's arguments and the sku, the scene icon pair,
 * and the type byte 0x04.
 */
package com.lanronia.h6127.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.h6127.R;
import com.lanronia.h6127.ble.BleProtocol;
import com.lanronia.h6127.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    private IArguments arguments;

    public ScenesUiMode(String sku, IArguments arguments) {
        super(sku);
        this.arguments = arguments;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes subMode = new SubModeScenes();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ScenesFragment() ;
        // Arguments are looked up by this mode's type byte; when none were supplied the fragment
        // receives null, and ScenesFragment lists snow only when its arguments bundle enables it.
        fragment.setSkuArguments(arguments != null ? arguments.arguments(getSubModeType()) : null, getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return BleProtocol.sub_mode_scenes;
    }

}
