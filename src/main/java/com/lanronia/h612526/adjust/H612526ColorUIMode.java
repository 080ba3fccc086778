/*
 * Supplies the colour mode entry: a locally loaded SubModeColor, a new ColorFragmentV1 set up with
 * the sku and optional arguments, the colour icons and sub-mode type 0x0B.
 */
package com.lanronia.h612526.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.h612526.R;
import com.lanronia.h612526.ble.SubModeColor;

public class H612526ColorUIMode extends AbsColorUiMode {

    /**
     * May be null, in which case the fragment receives no argument bundle.
     */
    private IArguments arguments;

    H612526ColorUIMode(IArguments arguments, String sku) {
        super(sku);
        this.arguments = arguments;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.loadLocal();
        return subModeColor;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is created on every call; unlike DiyUiMode, none is reused.
        ColorFragmentV1 fragment = new ColorFragmentV1();
        // The provider is asked for the bundle of this mode's type (0x0B).
        Bundle arguments = this.arguments != null ? this.arguments.arguments(getSubModeType()) : null;
        fragment.setSkuArguments(arguments, getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Also the key used to fetch this mode's arguments.
        return (byte) 0x0B;
    }
}
