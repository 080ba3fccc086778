/*
 * Supplies the right scenes mode: a SubModeScenes loaded from local storage, a ScenesFragment
 * given the per-mode arguments for type 0x09, two icon states and sub mode type 0x09.
 */
package com.lanronia.h700123.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.h700123.R;

public class ScenesUiMode extends AbsScenesUiMode {
    private IArguments argumentsSource;
    ScenesUiMode(IArguments argumentsSource, String sku) {
        super(sku);
        this.argumentsSource = argumentsSource;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes scenes = new SubModeScenes();
        // The returned sub mode starts from what loadLocal reads rather than from constructor
        // defaults.
        scenes.loadLocal();
        return scenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ScenesFragment();
        // A null arguments source passes null arguments to the fragment.
        fragment.setSkuArguments(argumentsSource != null ? argumentsSource.arguments(getSubModeType()):null,getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene,
                R.mipmap.new_control_light_btb_mode_scene_press
        };
    }

    @Override
    public byte getSubModeType() {
        return 0x09;
    }
}
