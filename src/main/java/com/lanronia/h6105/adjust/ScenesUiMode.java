/*
 * Supplies the scenes mode entry to the mode UI: its two icons, a scenes sub-mode restored from
 * local storage, the scenes type byte, and a ScenesFragment set up with arguments. The arguments
 * source is asked with the same type byte that getSubModeType returns, so the fragment receives
 * the bundle meant for scenes.
 */
package com.lanronia.h6105.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.h6105.R;
import com.lanronia.h6105.ble.BleProtocol;
import com.lanronia.h6105.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    /**
     * May be null; getUiFragment then gives the fragment a null bundle.
     */
    private IArguments arguments;

    public ScenesUiMode(String sku, IArguments arguments) {
        super(sku);
        this.arguments=arguments;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public ISubMode getSubMode() {
        ISubMode subMode = new SubModeScenes();
        // loadLocal replaces the default scene code only when a stored SubModeScenes exists, so
        // with nothing saved the film default stays.
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public byte getSubModeType() {
        return BleProtocol.sub_mode_scenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ScenesFragment fragment = new ScenesFragment();
        // Keyed by BleProtocol.sub_mode_scenes through getSubModeType.
        Bundle args = arguments!=null?arguments.arguments(getSubModeType()):null;
        fragment.setSkuArguments(args,getSku());
        return fragment;
    }

}
