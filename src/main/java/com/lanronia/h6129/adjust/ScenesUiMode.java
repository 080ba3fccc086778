/*
 * Plugs the scene mode into the mode UI: it reports the scenes sub mode type, supplies the small
 * mode icons, restores the last locally stored scene, and creates a ScenesFragment whose arguments
 * come from the optional provider, keyed by that type.
 */
package com.lanronia.h6129.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.h6129.R;
import com.lanronia.h6129.ble.BleProtocol;
import com.lanronia.h6129.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    private IArguments argumentsProvider;

    public ScenesUiMode(String sku, IArguments provider) {
        super(sku);
        this.argumentsProvider = provider;
    }

    @Override
    public ISubMode getSubMode() {
        // loadLocal fills the fresh object from local storage, so callers get the last saved scene
        // rather than a blank one.
        ISubMode mode = new SubModeScenes();
        mode.loadLocal();
        return mode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ScenesFragment();
        // A null provider passes null arguments on instead of failing.
        Bundle arguments = argumentsProvider != null ? argumentsProvider.arguments(getSubModeType()) : null;
        fragment.setSkuArguments(arguments, getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        // The normal icon comes first and the pressed icon second.
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return BleProtocol.sub_mode_scenes;
    }
}
