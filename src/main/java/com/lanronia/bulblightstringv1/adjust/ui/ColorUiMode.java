/*
 * Registers the color mode. It supplies a loaded SubModeColor, a ColorFragment set up with this
 * mode's arguments and SKU, and the mode's normal and pressed icons.
 */
package com.lanronia.bulblightstringv1.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.bulblightstringv1.R;
import com.lanronia.bulblightstringv1.ble.SubModeColor;

public class ColorUiMode extends AbsColorUiMode {
    /**
     * May be null, in which case the fragment receives null arguments.
     */
    private IArguments arguments;

    public ColorUiMode(String sku, IArguments arguments) {
        super(sku);
        this.arguments = arguments;
    }


    @Override
    public ISubMode getSubMode() {
        SubModeColor mode = new SubModeColor();
        // Each call builds and loads a new SubModeColor, so callers never share one instance.
        mode.loadLocal();
        return mode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        ColorFragment uiFragment = new ColorFragment();
        // Arguments are looked up by this mode's sub-mode type, 0xb.
        Bundle arg = arguments != null ? arguments.arguments(getSubModeType()) : null;
        uiFragment.setSkuArguments(arg, getSku());
        return uiFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_color, R.mipmap.new_control_light_btb_mode_color_press};
    }

    @Override
    public byte getSubModeType() {
        // Equals ColorFragment.getMode, so the page and the mode share one code.
        return 0xb;
    }
}
