/*
 * Supplies the center color mode: a fresh SubModeColor, a ColorFragmentV1 given the per-mode
 * arguments, two icon states and sub mode type 0x08.
 */
package com.lanronia.h700123.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.h700123.R;

public class ColorUiMode extends AbsColorUiMode {
    private IArguments argumentsSource;
    ColorUiMode(IArguments argumentsSource, String sku) {
        super(sku);
        this.argumentsSource = argumentsSource;
    }

    @Override
    public ISubMode getSubMode() {
        return new SubModeColor();
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new ColorFragmentV1();
        // Arguments are looked up by this mode's type 0x08. A null source leaves the fragment
        // without arguments, so ColorFragmentV1 falls back to its bulb-count defaults.
        fragment.setSkuArguments(argumentsSource != null ? argumentsSource.arguments(getSubModeType()):null,getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color,
                R.mipmap.new_control_light_btb_mode_color_press
        };
    }

    @Override
    public byte getSubModeType() {
        return 0x08;
    }
}
