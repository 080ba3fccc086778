/*
 * Describes the colour tab: a blank H7022SubModeColor, its two icons, sub-mode type 0x0B and a new
 * ColorFragmentV1. getUiFragment passes the fragment the arguments the provider gives for type
 * 0x0B, or null when there is no provider, together with the sku.
 */
package com.lanronia.h7022.adjust.mode;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.h7022.R;

public class H7022ColorUiMode extends AbsColorUiMode {
    private IArguments argumentsProvider;

    H7022ColorUiMode(IArguments argumentsProvider, String sku) {
        super(sku);
        this.argumentsProvider = argumentsProvider;
    }

    @Override
    public ISubMode getSubMode() {
        // Returns a new empty sub-mode on each call, whereas the music and scene tabs fill theirs
        // with loadLocal.
        return new H7022SubModeColor();
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color, R.mipmap.new_control_light_btb_mode_color_press};
    }

    @Override
    public byte getSubModeType() {
        return 0x0B;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ColorFragmentV1 fragment = new ColorFragmentV1();
        fragment.setSkuArguments(null != argumentsProvider ? argumentsProvider.arguments(getSubModeType()) : null, getSku());
        return fragment;
    }
}
